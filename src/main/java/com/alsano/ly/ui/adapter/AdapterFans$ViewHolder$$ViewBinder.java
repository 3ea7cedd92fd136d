/*
 * ButterKnife binder for AdapterFans.ViewHolder: bind fills the avatar and nickname fields from
 * the row view, and unbind sets them back to null.
 */
package com.alsano.ly.ui.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.alsano.mrht.R;

public class AdapterFans$ViewHolder$$ViewBinder<T extends com.alsano.ly.ui.adapter.AdapterFans.ViewHolder> implements ButterKnife.ViewBinder<T> {

    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView fails when the id is missing, and the quoted text names the field in
        // that error.
        view = finder.findRequiredView(source, R.id.image_icon, "field 'imageIcon'");
        target.imageIcon = finder.castView(view, R.id.image_icon, "field 'imageIcon'");
        view = finder.findRequiredView(source, R.id.tv_nickname, "field 'tv_nickname'");
        target.tv_nickname = finder.castView(view, R.id.tv_nickname, "field 'tv_nickname'");
    }

    /**
     * Clears both fields so the holder stops pointing at the row's views.
     */
    @Override
    public void unbind(T target) {
        target.imageIcon = null;
        target.tv_nickname = null;
    }
}
