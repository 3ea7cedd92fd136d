/*
 * Wires ActMyCaoGao to its layout: the constructor fills commTitle, rightTitle, caogaoList and
 * layoutDataNull, and sends clicks on right_title and back_btn, with rapid repeats dropped, to the
 * activity's onClick. unbind clears the fields, detaches both listeners and nulls target, so a
 * second call throws.
 */
package com.alsano.mrht.ui.act;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.alsano.mrht.R;

public class ActMyCaoGao_ViewBinding<T extends ActMyCaoGao> implements Unbinder {
    protected T target;

    private View rightTitleView;
    /**
     * Both clickable views are held only so that unbind can remove their listeners.
     */
    private View backBtnView;

    @UiThread
    public ActMyCaoGao_ViewBinding(final T target, View source) {
        this.target = target;

        View view;
        target.commTitle = Utils.findRequiredViewAsType(source, R.id.comm_title, "field 'commTitle'", TextView.class);
        // right_title serves as both a field and a click source, so it is looked up once as a
        // plain View and then cast to TextView.
        view = Utils.findRequiredView(source, R.id.right_title, "field 'rightTitle' and method 'onClick'");
        target.rightTitle = Utils.castView(view, R.id.right_title, "field 'rightTitle'", TextView.class);
        rightTitleView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.caogaoList = Utils.findRequiredViewAsType(source, R.id.caogao_list, "field 'caogaoList'", ListView.class);
        target.layoutDataNull = Utils.findRequiredViewAsType(source, R.id.layout_data_null, "field 'layoutDataNull'", LinearLayout.class);
        view = Utils.findRequiredView(source, R.id.back_btn, "method 'onClick'");
        backBtnView = view;
        // The back button gets its own listener; both listeners end in the same onClick, which
        // switches on the view id.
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
        if (target == null) throw new IllegalStateException("Bindings already cleared.");


        target.commTitle = null;
        target.rightTitle = null;
        target.caogaoList = null;
        target.layoutDataNull = null;

        rightTitleView.setOnClickListener(null);
        rightTitleView = null;
        backBtnView.setOnClickListener(null);
        backBtnView = null;

        this.target = null;
    }
}
