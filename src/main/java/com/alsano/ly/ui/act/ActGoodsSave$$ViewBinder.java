/*
 * Binds the goods-saving screen to an ActGoodsSave instance. bind stores the preview image and the
 * two text inputs on the target and routes clicks on the back button, the publish button and the
 * image chooser area to the target's onClick through debouncing listeners, which collapse rapid
 * repeat clicks. unbind nulls only the three stored fields.
 */
package com.alsano.ly.ui.act;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.alsano.mrht.R;

public class ActGoodsSave$$ViewBinder<T extends ActGoodsSave> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.display_image, "field 'displayImage'");
    target.displayImage = finder.castView(view, R.id.display_image, "field 'displayImage'");
    view = finder.findRequiredView(source, R.id.goods_name_text, "field 'goodsNameText'");
    target.goodsNameText = finder.castView(view, R.id.goods_name_text, "field 'goodsNameText'");
    // The goodPhoneText field is filled from the goods_contact_text view, so it holds the contact
    // input.
    view = finder.findRequiredView(source, R.id.goods_contact_text, "field 'goodPhoneText'");
    target.goodPhoneText = finder.castView(view, R.id.goods_contact_text, "field 'goodPhoneText'");
    view = finder.findRequiredView(source, R.id.back_btn, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    // The publish button and the image chooser area are click-only bindings with no field.
    view = finder.findRequiredView(source, R.id.publish_btn, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = finder.findRequiredView(source, R.id.image_choose_layout, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
  }

  @Override public void unbind(T target) {
    target.displayImage = null;
    target.goodsNameText = null;
    target.goodPhoneText = null;
  }
}
