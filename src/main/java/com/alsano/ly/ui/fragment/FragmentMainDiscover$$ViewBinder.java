/*
 * Connects each view field of a FragmentMainDiscover to its view, found by resource id in the
 * given source. bind looks up twelve views, casts each to its field's type and stores it on the
 * target. Six of them also get a click listener that forwards to the target's single onClick,
 * which tells them apart by view id. unbind clears the same fields so the fragment holds no views
 * once its view is destroyed.
 */
package com.alsano.ly.ui.fragment;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.alsano.mrht.R;

public class FragmentMainDiscover$$ViewBinder<T extends FragmentMainDiscover> implements ButterKnife.ViewBinder<T> {
  /**
   * findRequiredView fails with an exception when the id is absent from source, and the quoted
   * text names the field in that message, so a layout missing any of these ids stops the bind at
   * the first missing one.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = (View) finder.findRequiredView(source, R.id.title_bar, "field 'titleBar'");
    target.titleBar = (LinearLayout) finder.castView(view, R.id.title_bar, "field 'titleBar'");
    view = (View) finder.findRequiredView(source, R.id.title_layout, "field 'titleLayout'");
    target.titleLayout = (FrameLayout) finder.castView(view, R.id.title_layout, "field 'titleLayout'");
    // The view is looked up once and used for both the field and the click listener, so the
    // listener lands on the same view instance the field holds.
    view = (View) finder.findRequiredView(source, R.id.mohu_layout, "field 'mohuLayout' and method 'onClick'");
    target.mohuLayout = (FrameLayout) finder.castView(view, R.id.mohu_layout, "field 'mohuLayout'");
    // DebouncingOnClickListener ignores further clicks until the main thread has handled the
    // current one, so a fast double tap reaches target.onClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // All clickable views share one handler on the target, which chooses its branch from
        // v.getId().
        target.onClick(v);
      }
    });
    view = (View) finder.findRequiredView(source, R.id.search_edit_text, "field 'searchEditText'");
    target.searchEditText = (EditText) finder.castView(view, R.id.search_edit_text, "field 'searchEditText'");
    view = (View) finder.findRequiredView(source, R.id.search_bar, "field 'searchBar'");
    target.searchBar = (LinearLayout) finder.castView(view, R.id.search_bar, "field 'searchBar'");
    view = (View) finder.findRequiredView(source, R.id.heard_sousuo_btn, "field 'heardSousuoBtn' and method 'onClick'");
    target.heardSousuoBtn = (ImageView) finder.castView(view, R.id.heard_sousuo_btn, "field 'heardSousuoBtn'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = (View) finder.findRequiredView(source, R.id.cancel_btn, "field 'cancelBtn' and method 'onClick'");
    target.cancelBtn = (TextView) finder.castView(view, R.id.cancel_btn, "field 'cancelBtn'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = (View) finder.findRequiredView(source, R.id.viewpager_menu, "field 'mViewpagerMenu'");
    target.mViewpagerMenu = (ViewPager) finder.castView(view, R.id.viewpager_menu, "field 'mViewpagerMenu'");
    view = (View) finder.findRequiredView(source, R.id.last_tip, "field 'lastTip' and method 'onClick'");
    target.lastTip = (TextView) finder.castView(view, R.id.last_tip, "field 'lastTip'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = (View) finder.findRequiredView(source, R.id.guanzhu_tip, "field 'guanzhuTip' and method 'onClick'");
    target.guanzhuTip = (TextView) finder.castView(view, R.id.guanzhu_tip, "");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // barLine is kept as a plain View, so it is stored without a cast.
    view = (View) finder.findRequiredView(source, R.id.bar_line, "field 'barLine'");
    target.barLine = view;
    view = (View) finder.findRequiredView(source, R.id.heard_more_btn, "field 'heardMoreBtn' and method 'onClick'");
    target.heardMoreBtn = (ImageView) finder.castView(view, R.id.heard_more_btn, "field 'heardMoreBtn'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  /**
   * Clears the same twelve fields that bind sets. The click listeners stay on the views, which are
   * dropped together with the view tree.
   */
  @Override public void unbind(T target) {
    target.titleBar = null;
    target.titleLayout = null;
    target.mohuLayout = null;
    target.searchEditText = null;
    target.searchBar = null;
    target.heardSousuoBtn = null;
    target.cancelBtn = null;
    target.mViewpagerMenu = null;
    target.lastTip = null;
    target.guanzhuTip = null;
    target.barLine = null;
    target.heardMoreBtn = null;
  }
}
