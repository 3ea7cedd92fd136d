/*
 * Connects ActModifyPass to its layout: the constructor fills commTitle and sends back-button
 * clicks, with rapid repeats dropped, to the activity's onClick. unbind undoes both and may run
 * only once.
 */
package com.alsano.mrht.ui.act;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.alsano.mrht.R;

public class ActModifyPass_ViewBinding<T extends ActModifyPass> implements Unbinder {
    protected T target;

    /**
     * Kept so that unbind can detach the click listener.
     */
    private View backBtnView;

    @UiThread
    public ActModifyPass_ViewBinding(final T target, View source) {
        this.target = target;

        View view;
        // Throws if the layout lacks comm_title or that view is not a TextView.
        target.commTitle = Utils.findRequiredViewAsType(source, R.id.comm_title, "field 'commTitle'", TextView.class);
        view = Utils.findRequiredView(source, R.id.back_btn, "method 'onClick'");
        backBtnView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // A second unbind call fails here because the first one nulled target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");


        target.commTitle = null;

        backBtnView.setOnClickListener(null);
        backBtnView = null;

        this.target = null;
    }
}
