/*
 * Binds a FragmentGuide2's list, bottom image and back button from a root view, and routes their
 * events to the fragment. The constructor looks up each required view, assigns the typed fields
 * and attaches listeners. It also keeps each clicked view in a private field so that unbind can
 * later detach those listeners. unbind must be called at most once; it clears the fragment's
 * fields, removes the listeners and drops the target.
 */
package com.alsano.mrht.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.alsano.mrht.R;
import com.bramezo.ui.widget.scale.ScaleImageView;

public class FragmentGuide2_ViewBinding<T extends FragmentGuide2> implements Unbinder {
  protected T target;

  private View pullListView;

  private View guide2BottomView;

  private View backView;

  @UiThread
  public FragmentGuide2_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // The lookup description names both the field and the method, so a missing view reports both
    // uses in its error.
    view = Utils.findRequiredView(source, R.id.pull_list, "field 'pullList' and method 'OnItemClick'");
    target.pullList = Utils.castView(view, R.id.pull_list, "field 'pullList'", ListView.class);
    pullListView = view;
    ((AdapterView<?>) view).setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView<?> p0, View p1, int p2, long p3) {
        // Only the item position is forwarded; the parent, view and row id are dropped.
        target.OnItemClick(p2);
      }
    });
    view = Utils.findRequiredView(source, R.id.guide2_bottom, "field 'guide2Bottom' and method 'onClick'");
    target.guide2Bottom = Utils.castView(view, R.id.guide2_bottom, "field 'guide2Bottom'", ScaleImageView.class);
    guide2BottomView = view;
    // Both this view and the back view call the same target.onClick, so the fragment must tell
    // them apart by view id; the debouncing listener filters rapid repeat clicks.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The back view gets no field on the fragment; it is kept only here, so its listener can be
    // removed in unbind.
    view = Utils.findRequiredView(source, R.id.guide2_back, "method 'onClick'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A null target means unbind already ran, so a second call fails instead of dereferencing the
    // cleared views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.pullList = null;
    target.guide2Bottom = null;

    ((AdapterView<?>) pullListView).setOnItemClickListener(null);
    pullListView = null;
    guide2BottomView.setOnClickListener(null);
    guide2BottomView = null;
    backView.setOnClickListener(null);
    backView = null;

    this.target = null;
  }
}
