/*
 * Connects a FragmentUserInfo to its inflated views. bind looks up each required view by id,
 * assigns the typed fields, and sends clicks on the background, avatar, password row and sex row
 * to target.onClick. unbind clears those same fields, so the fragment keeps no view references
 * once its view is torn down.
 */
package com.alsano.ly.ui.fragment;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.alsano.mrht.R;
import com.bramezo.ui.widget.scale.ScaleEditText;
import com.bramezo.ui.widget.scale.ScaleImageView;
import com.bramezo.ui.widget.scale.ScaleTextView;

public class FragmentUserInfo$$ViewBinder<T extends FragmentUserInfo> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails instead of returning null when the id is missing, so every bound
    // field is non-null after bind; the message string only labels that failure.
    view = finder.findRequiredView(source, R.id.my_user_bg, "field 'myUserBg' and method 'onClick'");
    target.myUserBg = finder.castView(view, R.id.my_user_bg, "field 'myUserBg'");
    // DebouncingOnClickListener ignores a click that arrives within the debounce window of an
    // earlier one, so a quick double tap does not open the photo picker twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.my_icon, "field 'myIcon' and method 'onClick'");
    target.myIcon = finder.castView(view, R.id.my_icon, "field 'myIcon'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.nickname = finder.castView(finder.findRequiredView(source, R.id.nickname, "field 'nickname'"), R.id.nickname, "field 'nickname'");
    target.sex = finder.castView(finder.findRequiredView(source, R.id.sex, "field 'sex'"), R.id.sex, "field 'sex'");
    target.telephone = finder.castView(finder.findRequiredView(source, R.id.telephone, "field 'telephone'"), R.id.telephone, "field 'telephone'");
    view = finder.findRequiredView(source, R.id.modify_layout, "field 'modify_layout' and method 'onClick'");
    target.modify_layout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The sex row gets only a listener and no field, which is why unbind has nothing to clear for
    // it.
    view = finder.findRequiredView(source, R.id.sex_layout, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override public void unbind(T target) {
    target.myUserBg = null;
    target.myIcon = null;
    target.nickname = null;
    target.sex = null;
    target.telephone = null;
    target.modify_layout = null;
  }
}
