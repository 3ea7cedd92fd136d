/*
 * Binds AdapterMyDeliver1's ViewHolder fields by id to the row's cover, summary, two count texts,
 * status icon and play icon, and clears all six fields on unbind.
 */
package com.alsano.mrht.ui.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alsano.mrht.R;
import com.bramezo.ui.widget.scale.ScaleTextView;

public class AdapterMyDeliver1$ViewHolder_ViewBinding<T extends AdapterMyDeliver1.ViewHolder> implements Unbinder {
    /**
     * Held until unbind; null marks the binding as cleared.
     */
    protected T target;

    @UiThread
    public AdapterMyDeliver1$ViewHolder_ViewBinding(T target, View source) {
        this.target = target;

        // The text views must be ScaleTextView in the layout; a missing id or a different class
        // fails here with the quoted field name.
        target.imageIcon = Utils.findRequiredViewAsType(source, R.id.image_icon, "field 'imageIcon'", ImageView.class);
        target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", ScaleTextView.class);
        target.bottomTv1 = Utils.findRequiredViewAsType(source, R.id.bottom_tv1, "field 'bottomTv1'", ScaleTextView.class);
        target.bottomTv2 = Utils.findRequiredViewAsType(source, R.id.bottom_tv2, "field 'bottomTv2'", ScaleTextView.class);
        target.fabu_status = Utils.findRequiredViewAsType(source, R.id.fabu_status, "field 'fabu_status'", ImageView.class);
        target.video_play = Utils.findRequiredViewAsType(source, R.id.video_play, "field 'video_play'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // A second unbind throws, because the first one set target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.imageIcon = null;
        target.tvName = null;
        target.bottomTv1 = null;
        target.bottomTv2 = null;
        target.fabu_status = null;
        target.video_play = null;

        this.target = null;
    }
}
