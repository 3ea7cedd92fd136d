/*
 * Wires FragmentMainMenu's three menu items and its hat image to fields by resource id, and sends
 * clicks on the three items to clickViews. Each view is looked up with findRequiredView, so
 * binding fails at once if the inflated layout lacks any of the four ids. unbind clears the same
 * four fields, so the fragment holds no views after its view is destroyed.
 */
package com.alsano.ly.ui.fragment;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.alsano.mrht.R;

public class FragmentMainMenu$$ViewBinder<T extends com.alsano.ly.ui.fragment.FragmentMainMenu> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The description string names both the field and the method. If the id is missing, the lookup
    // error points at each of them.
    view = finder.findRequiredView(source, R.id.main_menu_discover, "field 'mainMenuDiscover' and method 'clickViews'");
    target.mainMenuDiscover = finder.castView(view, R.id.main_menu_discover, "field 'mainMenuDiscover'");
    // DebouncingOnClickListener drops a second click that arrives before the first has been
    // handled. The same routing is repeated for the deliver and me items below.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View v
      ) {
        target.clickViews(v);
      }
    });
    view = finder.findRequiredView(source, R.id.main_menu_deliver, "field 'mainMenuDeliver' and method 'clickViews'");
    target.mainMenuDeliver = finder.castView(view, R.id.main_menu_deliver, "field 'mainMenuDeliver'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View v
      ) {
        target.clickViews(v);
      }
    });
    view = finder.findRequiredView(source, R.id.main_menu_me, "field 'mainMenuMe' and method 'clickViews'");
    target.mainMenuMe = finder.castView(view, R.id.main_menu_me, "field 'mainMenuMe'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View v
      ) {
        target.clickViews(v);
      }
    });
    // The hat image is only bound to a field and gets no click listener; animateDeliver animates
    // it.
    target.maozi2Image = finder.castView(finder.findRequiredView(source, R.id.maozi_2_image, "field 'maozi2Image'"), R.id.maozi_2_image, "field 'maozi2Image'");
  }

  /**
   * Only fields are cleared here. The click listeners stay attached to the views, which are
   * discarded with the view tree.
   */
  @Override public void unbind(T target) {
    target.mainMenuDiscover = null;
    target.mainMenuDeliver = null;
    target.mainMenuMe = null;
    target.maozi2Image = null;
  }
}
