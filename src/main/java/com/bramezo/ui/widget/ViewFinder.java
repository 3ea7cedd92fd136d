/*
 * Finds a descendant view by id and caches it in a SparseArray stored as V's tag, so later lookups
 * skip findViewById; V's tag must be empty or already such an array.
 */
package com.bramezo.ui.widget;

import android.util.SparseArray;
import android.view.View;

public class ViewFinder {
	@SuppressWarnings("unchecked")
	public static <T extends View> T findView(View V, int id) {
		SparseArray<View> holder = (SparseArray<View>) V.getTag();
		if (holder == null) {
			holder = new SparseArray<View>();
			V.setTag(holder);
		}
		View child = holder.get(id);
		if (child == null) {
			child = V.findViewById(id);
			holder.put(id, child);
		}
		return (T) child;
	}
}
