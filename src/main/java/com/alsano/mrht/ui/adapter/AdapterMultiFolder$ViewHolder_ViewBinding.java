/*
 * Fills AdapterMultiFolder's ViewHolder with the row's thumbnail and folder name views by id, and
 * clears both on unbind; a second unbind throws because target is already null.
 */
package com.alsano.mrht.ui.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alsano.mrht.R;

public class AdapterMultiFolder$ViewHolder_ViewBinding<T extends AdapterMultiFolder.ViewHolder> implements Unbinder {
    protected T target;

    @UiThread
    public AdapterMultiFolder$ViewHolder_ViewBinding(T target, View source) {
        this.target = target;

        // Each lookup fails with an error naming the field if the id is absent or the view's class
        // differs.
        target.ivThumb = Utils.findRequiredViewAsType(source, R.id.iv_item_multi_folder, "field 'ivThumb'", ImageView.class);
        target.tvFolderName = Utils.findRequiredViewAsType(source, R.id.tv_folder_name_item_multi_folder, "field 'tvFolderName'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.ivThumb = null;
        target.tvFolderName = null;

        this.target = null;
    }
}
