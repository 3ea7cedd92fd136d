/*
 * Connects ActPhotoChoose's bound fields to views in its layout and sends taps on the title,
 * confirm button, arrow and close button to its onClick. Each required lookup fails, naming the
 * quoted field or method, when the view is missing or of another type. The four clicked views are
 * also kept here so that unbind can detach their listeners. unbind nulls the activity's view
 * fields, and a second call throws because target is already null.
 */
package com.alsano.mrht.ui.act;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.alsano.mrht.R;

public class ActPhotoChoose_ViewBinding<T extends ActPhotoChoose> implements Unbinder {
  protected T target;

  private View viewCloseBtn;

  private View viewTitleName;

  private View viewScrollArrow;

  private View viewConfirmBtn;

  @UiThread
  public ActPhotoChoose_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.title_name, "field 'title_name' and method 'onClick'");
    target.title_name = Utils.castView(view, R.id.title_name, "field 'title_name'", TextView.class);
    viewTitleName = view;
    // The debouncing listener ignores further taps until the main thread re-enables it after the
    // current click; onClick adds its own isFastDoubleClick check on top of this.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.photosGrid = Utils.findRequiredViewAsType(source, R.id.photos_grid, "field 'photosGrid'", GridView.class);
    view = Utils.findRequiredView(source, R.id.confirm_btn, "field 'confirmBtn' and method 'onClick'");
    target.confirmBtn = Utils.castView(view, R.id.confirm_btn, "field 'confirmBtn'", TextView.class);
    viewConfirmBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.titleBar = Utils.findRequiredViewAsType(source, R.id.title_bar_choose_photo, "field 'titleBar'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.scroll_arrow, "field 'scrollArrow' and method 'onClick'");
    target.scrollArrow = Utils.castView(view, R.id.scroll_arrow, "field 'scrollArrow'", ImageView.class);
    viewScrollArrow = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // close_btn has no field on the activity; only its click is wired.
    view = Utils.findRequiredView(source, R.id.close_btn, "method 'onClick'");
    viewCloseBtn = view;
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

    target.title_name = null;
    target.photosGrid = null;
    target.confirmBtn = null;
    target.titleBar = null;
    target.scrollArrow = null;

    viewTitleName.setOnClickListener(null);
    viewTitleName = null;
    viewConfirmBtn.setOnClickListener(null);
    viewConfirmBtn = null;
    viewScrollArrow.setOnClickListener(null);
    viewScrollArrow = null;
    viewCloseBtn.setOnClickListener(null);
    viewCloseBtn = null;

    // Clearing target is what makes a repeated unbind throw.
    this.target = null;
  }
}
