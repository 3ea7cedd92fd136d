/*
 * Wires a JingXuanItemTopInfoView to its child views. The constructor finds each annotated field
 * by id in source and assigns it. It also puts a debouncing click listener on the author area that
 * forwards to target.onClick. unbind reverses this by nulling every field and detaching the
 * listener. It may run once; a second call throws IllegalStateException.
 */
package com.alsano.mrht.ui.widget;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.alsano.mrht.R;

public class JingXuanItemTopInfoView_ViewBinding<T extends JingXuanItemTopInfoView> implements Unbinder {
  /**
   * Kept so that unbind clears the same target. It is null after unbind.
   */
  protected T target;

  /**
   * Held apart from the field so unbind can still detach the click listener after
   * target.authorInfoLayout has been nulled.
   */
  private View viewAuthorInfoLayout;

  @UiThread
  public JingXuanItemTopInfoView_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is absent from source. The quoted text names the field in
    // that error.
    target.mengCeng = Utils.findRequiredView(source, R.id.meng_ceng, "field 'mengCeng'");
    // The AsType variant also checks the view's class, so a layout whose meng_ceng_bottom is not
    // an ImageView fails here, at bind time.
    target.mengCengBottom = Utils.findRequiredViewAsType(source, R.id.meng_ceng_bottom, "field 'mengCengBottom'", ImageView.class);
    target.homenewZhiboFubiao = Utils.findRequiredViewAsType(source, R.id.homenew_zhibo_fubiao, "field 'homenewZhiboFubiao'", ImageView.class);
    target.homeJinghua = Utils.findRequiredViewAsType(source, R.id.home_jinghua, "field 'homeJinghua'", ImageView.class);
    target.videoLength = Utils.findRequiredViewAsType(source, R.id.video_length, "field 'videoLength'", TextView.class);
    target.authorImage = Utils.findRequiredViewAsType(source, R.id.author_image, "field 'authorImage'", ImageView.class);
    target.authorName = Utils.findRequiredViewAsType(source, R.id.author_name, "field 'authorName'", TextView.class);
    target.guankanCount = Utils.findRequiredViewAsType(source, R.id.guankan_count, "field 'guankanCount'", TextView.class);
    target.zhiboGuankanCount = Utils.findRequiredViewAsType(source, R.id.zhibo_guankan_count, "field 'zhiboGuankanCount'", TextView.class);
    target.yinpinImage = Utils.findRequiredViewAsType(source, R.id.yinpin_image, "field 'yinpinImage'", ImageView.class);
    // Found once as a plain View because it serves both the field and the click method. It is then
    // cast to LinearLayout separately.
    view = Utils.findRequiredView(source, R.id.author_info_layout, "field 'authorInfoLayout' and method 'onClick'");
    target.authorInfoLayout = Utils.castView(view, R.id.author_info_layout, "field 'authorInfoLayout'", LinearLayout.class);
    viewAuthorInfoLayout = view;
    // ButterKnife's DebouncingOnClickListener ignores rapid repeat clicks before target.onClick
    // applies its own isFastDoubleClick check.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.bottomInfoLayout = Utils.findRequiredViewAsType(source, R.id.bottom_info_layout, "field 'bottomInfoLayout'", LinearLayout.class);
    target.zhiboGuankanLayout = Utils.findRequiredViewAsType(source, R.id.zhibo_guankan_layout, "field 'zhiboGuankanLayout'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind fails loudly here instead of writing nulls into a target that is no longer
    // bound.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mengCeng = null;
    target.mengCengBottom = null;
    target.homenewZhiboFubiao = null;
    target.homeJinghua = null;
    target.videoLength = null;
    target.authorImage = null;
    target.authorName = null;
    target.guankanCount = null;
    target.zhiboGuankanCount = null;
    target.yinpinImage = null;
    target.authorInfoLayout = null;
    target.bottomInfoLayout = null;
    target.zhiboGuankanLayout = null;

    // Removing the listener drops its reference to target, so the view no longer keeps the bound
    // widget reachable.
    viewAuthorInfoLayout.setOnClickListener(null);
    viewAuthorInfoLayout = null;

    this.target = null;
  }
}
