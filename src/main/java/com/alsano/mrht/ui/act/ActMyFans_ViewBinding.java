/*
 * Binds ActMyFans's title, pull-to-refresh list and empty-data layout to its fields, and sends
 * back-button clicks to its onClick. The constructor fails at once if any of these views is
 * missing. unbind undoes all of this and may run only once.
 */
package com.alsano.mrht.ui.act;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.alsano.mrht.R;
import com.alsano.mrht.ui.widget.pulltorefresh.PullToRefreshListView;

public class ActMyFans_ViewBinding<T extends ActMyFans> implements Unbinder {
    protected T target;

    /**
     * Kept only so unbind can detach the back button's listener.
     */
    private View backBtnView;

    @UiThread
    public ActMyFans_ViewBinding(final T target, View source) {
        this.target = target;

        View view;
        target.commTitle = Utils.findRequiredViewAsType(source, R.id.comm_title, "field 'commTitle'", TextView.class);
        target.pull_list = Utils.findRequiredViewAsType(source, R.id.pull_list, "field 'pull_list'", PullToRefreshListView.class);
        target.layout_data_null = Utils.findRequiredViewAsType(source, R.id.layout_data_null, "field 'layout_data_null'", LinearLayout.class);
        // The back button has no field; only its click is bound.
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
        // A second unbind throws instead of silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");


        target.commTitle = null;
        target.pull_list = null;
        target.layout_data_null = null;

        backBtnView.setOnClickListener(null);
        backBtnView = null;

        // Setting target to null marks the binding as cleared for the check above.
        this.target = null;
    }
}
