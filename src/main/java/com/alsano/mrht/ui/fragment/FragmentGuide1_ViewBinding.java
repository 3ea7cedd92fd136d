/*
 * Binds the three option views of FragmentGuide1 to fields and routes clicks on them, and on
 * guide1_next, to target.onClick, each through a DebouncingOnClickListener. unbind reverses this
 * once: it nulls the fields, removes each listener it set and clears the target.
 */
package com.alsano.mrht.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.alsano.mrht.R;
import com.bramezo.ui.widget.scale.ScaleTextView;

public class FragmentGuide1_ViewBinding<T extends FragmentGuide1> implements Unbinder {
  protected T target;

  private View viewGuide1Btn1;

  private View viewGuide1Btn2;

  private View viewGuide1Btn3;

  private View viewGuide1Next;

  @UiThread
  public FragmentGuide1_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.guide1_btn1, "field 'guide1Btn1' and method 'onClick'");
    // Options 1 and 2 are cast to LinearLayout and option 3 to ScaleTextView, so the layout must
    // use those view classes for these ids.
    target.guide1Btn1 = Utils.castView(view, R.id.guide1_btn1, "field 'guide1Btn1'", LinearLayout.class);
    viewGuide1Btn1 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.guide1_btn2, "field 'guide1Btn2' and method 'onClick'");
    target.guide1Btn2 = Utils.castView(view, R.id.guide1_btn2, "field 'guide1Btn2'", LinearLayout.class);
    viewGuide1Btn2 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.guide1_btn3, "field 'guide1Btn3' and method 'onClick'");
    target.guide1Btn3 = Utils.castView(view, R.id.guide1_btn3, "field 'guide1Btn3'", ScaleTextView.class);
    viewGuide1Btn3 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // guide1_next has no field on the target. It is looked up only to attach the click listener,
    // and it is kept in viewGuide1Next so that unbind can detach it.
    view = Utils.findRequiredView(source, R.id.guide1_next, "method 'onClick'");
    viewGuide1Next = view;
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
    // Called after the bindings were cleared, this throws instead of failing on the null view
    // fields below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.guide1Btn1 = null;
    target.guide1Btn2 = null;
    target.guide1Btn3 = null;

    viewGuide1Btn1.setOnClickListener(null);
    viewGuide1Btn1 = null;
    viewGuide1Btn2.setOnClickListener(null);
    viewGuide1Btn2 = null;
    viewGuide1Btn3.setOnClickListener(null);
    viewGuide1Btn3 = null;
    viewGuide1Next.setOnClickListener(null);
    viewGuide1Next = null;

    this.target = null;
  }
}
