/*
 * ButterKnife binding for ActGoodsSave. The constructor looks up the image view and both text
 * fields and assigns them to the activity's fields. It then wires the back, publish and
 * image-choose views to the activity's onClick through debouncing listeners. The findRequired
 * calls fail if an id is missing from the layout. unbind reverses all of this once.
 */
package com.alsano.mrht.ui.act;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.alsano.mrht.R;

public class ActGoodsSave_ViewBinding<T extends ActGoodsSave> implements Unbinder {
    protected T target;

    /**
     * These views are kept so unbind can remove the click listeners set on them.
     */
    private View imageChooseView;
    private View publishView;
    private View backView;

    @UiThread
    public ActGoodsSave_ViewBinding(final T target, View source) {
        this.target = target;

        View view;
        target.displayImage = Utils.findRequiredViewAsType(source, R.id.display_image, "field 'displayImage'", ImageView.class);
        target.goodsNameText = Utils.findRequiredViewAsType(source, R.id.goods_name_text, "field 'goodsNameText'", EditText.class);
        target.goodPhoneText = Utils.findRequiredViewAsType(source, R.id.goods_contact_text, "field 'goodPhoneText'", EditText.class);
        view = Utils.findRequiredView(source, R.id.back_btn, "method 'onClick'");
        backView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.publish_btn, "method 'onClick'");
        publishView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.image_choose_layout, "method 'onClick'");
        imageChooseView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @CallSuper
    @Override
    public void unbind() {
        T target = this.target;
        // target doubles as the bound flag: it is nulled at the end, so a second unbind throws
        // here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.displayImage = null;
        target.goodsNameText = null;
        target.goodPhoneText = null;

        backView.setOnClickListener(null);
        backView = null;
        publishView.setOnClickListener(null);
        publishView = null;
        imageChooseView.setOnClickListener(null);
        imageChooseView = null;

        this.target = null;
    }
}
