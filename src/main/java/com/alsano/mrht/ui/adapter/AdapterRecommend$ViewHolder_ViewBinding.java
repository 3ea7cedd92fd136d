/*
 * Resolves the twelve views of a recommended-author row by id into the matching ViewHolder fields
 * and releases them on unbind. The row holds an avatar, a name, a detail line, follow and dislike
 * buttons, and a picture area with three image slots and three title slots paired by number. The
 * constructor must run before the holder's fields are used, and unbind may run only once.
 */
package com.alsano.mrht.ui.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alsano.mrht.R;

public class AdapterRecommend$ViewHolder_ViewBinding<T extends AdapterRecommend.ViewHolder> implements Unbinder {
  protected T target;

  @UiThread
  public AdapterRecommend$ViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup fails at once, with the field name in the message, if the row layout lacks the
    // id or holds another view type, so the layout and these fields must change together.
    target.ivIcon = Utils.findRequiredViewAsType(source, R.id.item_recommend_iv_icon, "field 'ivIcon'", ImageView.class);
    target.tvname = Utils.findRequiredViewAsType(source, R.id.item_recommend_tv_user, "field 'tvname'", TextView.class);
    target.tvDetail = Utils.findRequiredViewAsType(source, R.id.item_recommend_tv_detail, "field 'tvDetail'", TextView.class);
    target.ivAttention = Utils.findRequiredViewAsType(source, R.id.item_recommend_iv_attention, "field 'ivAttention'", ImageView.class);
    target.ivDislike = Utils.findRequiredViewAsType(source, R.id.item_recommend_iv_dislike, "field 'ivDislike'", ImageView.class);
    target.layoutPicture = Utils.findRequiredViewAsType(source, R.id.item_recommend_layout_picture, "field 'layoutPicture'", LinearLayout.class);
    // The numbered views pair up: image 1 and title 1 show the first article, and so on up to slot
    // 3.
    target.ivAdvert1 = Utils.findRequiredViewAsType(source, R.id.item_recommend_iv_advert1, "field 'ivAdvert1'", ImageView.class);
    target.ivAdvert2 = Utils.findRequiredViewAsType(source, R.id.item_recommend_iv_advert2, "field 'ivAdvert2'", ImageView.class);
    target.ivAdvert3 = Utils.findRequiredViewAsType(source, R.id.item_recommend_iv_advert3, "field 'ivAdvert3'", ImageView.class);
    target.tvAdvert1 = Utils.findRequiredViewAsType(source, R.id.item_recommend_tv_advert1, "field 'tvAdvert1'", TextView.class);
    target.tvAdvert2 = Utils.findRequiredViewAsType(source, R.id.item_recommend_tv_advert2, "field 'tvAdvert2'", TextView.class);
    target.tvAdvert3 = Utils.findRequiredViewAsType(source, R.id.item_recommend_tv_advert3, "field 'tvAdvert3'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind finds target already null and throws rather than passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.ivIcon = null;
    target.tvname = null;
    target.tvDetail = null;
    target.ivAttention = null;
    target.ivDislike = null;
    target.layoutPicture = null;
    target.ivAdvert1 = null;
    target.ivAdvert2 = null;
    target.ivAdvert3 = null;
    target.tvAdvert1 = null;
    target.tvAdvert2 = null;
    target.tvAdvert3 = null;

    // Dropping the reference marks this binding as spent for the check above.
    this.target = null;
  }
}
