/*
 * Wires ArtDetailImageView's three fields to views found in an inflated root and routes clicks on
 * the image and the failure text to the target's onClick. unbind reverses this by clearing the
 * fields, detaching both listeners and dropping the target. A second call to unbind then throws.
 */
package com.alsano.mrht.ui.widget;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.alsano.mrht.R;

public class ArtDetailImageView_ViewBinding<T extends ArtDetailImageView> implements Unbinder {
    protected T target;
    /**
     * Kept separately from the target's fields so unbind can still detach their listeners after it
     * has nulled those fields.
     */
    private View entryImageView;
    private View loadingFailedTextView;

    @UiThread
    public ArtDetailImageView_ViewBinding(final T target, View source) {
        this.target = target;

        View view;
        // The description string names the field and method, and it is used in the error raised
        // when the required view is absent from the layout.
        view = Utils.findRequiredView(source, R.id.entry_image, "field 'entryImage' and method 'onClick'");
        target.entryImage = Utils.castView(view, R.id.entry_image, "field 'entryImage'", ImageView.class);
        entryImageView = view;
        // DebouncingOnClickListener drops clicks that arrive in rapid succession, so a double tap
        // triggers a single reload or forward.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.loading_failed_text, "field 'loadingFailedText' and method 'onClick'");
        target.loadingFailedText = Utils.castView(view, R.id.loading_failed_text, "field 'loadingFailedText'", TextView.class);
        loadingFailedTextView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // The tips layout only needs a field and gets no click listener.
        target.tipsLayout = Utils.findRequiredViewAsType(source, R.id.tips_layout, "field 'tipsLayout'", FrameLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // Target is nulled at the end of unbind, so a repeated call fails here instead of on null
        // views.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.entryImage = null;
        target.loadingFailedText = null;
        target.tipsLayout = null;

        entryImageView.setOnClickListener(null);
        entryImageView = null;
        loadingFailedTextView.setOnClickListener(null);
        loadingFailedTextView = null;

        this.target = null;
    }
}
