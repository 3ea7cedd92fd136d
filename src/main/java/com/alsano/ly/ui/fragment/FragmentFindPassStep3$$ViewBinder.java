/*
 * Binds the find-password step-three fragment's views. bind looks up each required view in source
 * by its resource id, casts it to the widget type of the matching target field and stores it
 * there. unbind clears the same six fields. The cancel image, the user image and the confirm
 * button also get a listener that forwards every click to the target's single onClick, which tells
 * them apart by view id.
 */
package com.alsano.ly.ui.fragment;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.alsano.mrht.R;
import com.bramezo.ui.widget.scale.ScaleButton;
import com.bramezo.ui.widget.scale.ScaleEditText;
import com.bramezo.ui.widget.scale.ScaleImageView;
import com.bramezo.ui.widget.scale.ScaleLinearLayout;

public class FragmentFindPassStep3$$ViewBinder<T extends FragmentFindPassStep3> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        // The description string names both the field and the method, so a failed lookup reports
        // what needed the view. findRequiredView fails rather than returning null when the id is
        // absent.
        View view = (View) finder.findRequiredView(source, R.id.login_quxiao, "field 'loginQuxiao' and method 'onClick'");
        target.loginQuxiao = (ScaleImageView) finder.castView(view, R.id.login_quxiao, "field 'loginQuxiao'");
        // DebouncingOnClickListener drops a repeat click that arrives before the previous one has
        // been handled, so rapid taps do not call onClick twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
        view = (View) finder.findRequiredView(source, R.id.login_user, "field 'loginUser' and method 'onClick'");
        target.loginUser = (ScaleImageView) finder.castView(view, R.id.login_user, "field 'loginUser'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
        // Views that take no clicks are found and cast in one expression, since the local view
        // variable is only needed to attach a listener.
        target.loginName = (ScaleEditText) finder.castView((View) finder.findRequiredView(source, R.id.login_name, "field 'loginName'"), R.id.login_name, "field 'loginName'");
        target.loginPass = (ScaleEditText) finder.castView((View) finder.findRequiredView(source, R.id.login_pass, "field 'loginPass'"), R.id.login_pass, "field 'loginPass'");
        view = (View) finder.findRequiredView(source, R.id.login_btn, "field 'loginBtn' and method 'onClick'");
        target.loginBtn = (ScaleButton) finder.castView(view, R.id.login_btn, "field 'loginBtn'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
        target.loginOpLayout = (ScaleLinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.login_op_layout, "field 'loginOpLayout'"), R.id.login_op_layout, "field 'loginOpLayout'");
    }

    @Override
    public void unbind(T target) {
        // Nulling the fields after the view is gone keeps the fragment from holding the old view
        // hierarchy.
        target.loginQuxiao = null;
        target.loginUser = null;
        target.loginName = null;
        target.loginPass = null;
        target.loginBtn = null;
        target.loginOpLayout = null;
    }
}
