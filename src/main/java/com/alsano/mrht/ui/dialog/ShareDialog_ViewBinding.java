/*
 * Wires the seven share buttons of a ShareDialog to its onClick and undoes that on unbind. The
 * constructor finds each view by id with Utils.findRequiredView, which throws when the view is
 * absent. It stores the view and sets a DebouncingOnClickListener that forwards the click to
 * target.onClick. unbind clears each listener and view reference and then the target, so a second
 * unbind throws IllegalStateException.
 */
package com.alsano.mrht.ui.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.alsano.mrht.R;

/**
 * Provides an unbinding contract to {@link ShareDialog} for use with view binding.
 */
public class ShareDialog_ViewBinding<T extends ShareDialog> implements Unbinder {
    /**
     * Non-null from construction until unbind, and used to detect bindings that were already
     * cleared.
     */
    protected T target;

    private View shareQqView;

    private View shareWeixinView;

    private View sharePyqView;

    private View shareKongjianView;

    private View shareWeiboView;

    private View copyUrlView;

    private View cancelShareView;

    @UiThread
    public ShareDialog_ViewBinding(final T target, View source) {
        this.target = target;

        // One local is reused for each lookup, while the matching field keeps the view so unbind
        // can detach its listener.
        View view;
        view = Utils.findRequiredView(source, R.id.share_qq, "method 'onClick'");
        shareQqView = view;
        // DebouncingOnClickListener ignores a click that follows another before it re-enables,
        // which guards against double taps across all bound buttons.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.share_weixin, "method 'onClick'");
        shareWeixinView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.share_pyq, "method 'onClick'");
        sharePyqView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.share_kongjian, "method 'onClick'");
        shareKongjianView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.share_weibo, "method 'onClick'");
        shareWeiboView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.copy_url_btn, "method 'onClick'");
        copyUrlView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.cancle_share_btn, "method 'onClick'");
        cancelShareView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    /**
     * Subclasses that override unbind must call this implementation.
     */
    @CallSuper
    @Override
    public void unbind() {
        T target = this.target;
        if (target == null)
            throw new IllegalStateException("Bindings already cleared.");

        // Listeners are removed before the references are dropped, so the views no longer reach
        // the target through their click handlers.
        shareQqView.setOnClickListener(null);
        shareQqView = null;

        shareWeixinView.setOnClickListener(null);
        shareWeixinView = null;

        sharePyqView.setOnClickListener(null);
        sharePyqView = null;

        shareKongjianView.setOnClickListener(null);
        shareKongjianView = null;

        shareWeiboView.setOnClickListener(null);
        shareWeiboView = null;

        copyUrlView.setOnClickListener(null);
        copyUrlView = null;

        cancelShareView.setOnClickListener(null);
        cancelShareView = null;

        // Cleared last; the null target makes any later unbind call fail.
        this.target = null;
    }
}
