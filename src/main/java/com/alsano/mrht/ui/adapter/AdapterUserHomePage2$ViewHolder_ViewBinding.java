/*
 * Connects the fields of AdapterUserHomePage2.ViewHolder to the views of one list item, and clears
 * them again. The constructor looks up each view by its resource id inside the given source view
 * and stores it in the matching field. Required lookups fail at once if a view is missing or has
 * the wrong type, and the error names the field. unbind sets every field and the stored target to
 * null, so each binding can be released only once.
 */
package com.alsano.mrht.ui.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alsano.mrht.R;
import com.alsano.mrht.ui.widget.StarView;
import com.bramezo.ui.widget.scale.ScaleImageView;

public class AdapterUserHomePage2$ViewHolder_ViewBinding<T extends AdapterUserHomePage2.ViewHolder> implements Unbinder {
  /**
   * Holds the bound holder until unbind; null means the bindings were already cleared.
   */
  protected T target;

  /**
   * Runs on the UI thread; it must be given the inflated item view that contains every id listed
   * below.
   */
  @UiThread
  public AdapterUserHomePage2$ViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    // Every lookup searches only the subtree of source. A missing id stops the bind here instead
    // of causing a null field later.
    target.img_cover_layout = Utils.findRequiredViewAsType(source, R.id.img_cover_layout, "field 'img_cover_layout'", FrameLayout.class);
    target.imgCover1 = Utils.findRequiredViewAsType(source, R.id.img_cover1, "field 'imgCover1'", ImageView.class);
    // No cast is needed because coverLine1 is declared as a plain View.
    target.coverLine1 = Utils.findRequiredView(source, R.id.cover_line1, "field 'coverLine1'");
    target.imgCover2 = Utils.findRequiredViewAsType(source, R.id.img_cover2, "field 'imgCover2'", ImageView.class);
    target.imgCover3 = Utils.findRequiredViewAsType(source, R.id.img_cover3, "field 'imgCover3'", ImageView.class);
    target.coverRightLayout = Utils.findRequiredViewAsType(source, R.id.cover_right_layout, "field 'coverRightLayout'", LinearLayout.class);
    target.heartView = Utils.findRequiredViewAsType(source, R.id.heart_view, "field 'heartView'", StarView.class);
    target.titleText = Utils.findRequiredViewAsType(source, R.id.title_text, "field 'titleText'", TextView.class);
    target.timeText = Utils.findRequiredViewAsType(source, R.id.time_text, "field 'timeText'", TextView.class);
    target.bottomTv1 = Utils.findRequiredViewAsType(source, R.id.bottom_tv1, "field 'bottomTv1'", ScaleImageView.class);
    target.bottomTv2 = Utils.findRequiredViewAsType(source, R.id.bottom_tv2, "field 'bottomTv2'", ScaleImageView.class);
    target.bottomTv3 = Utils.findRequiredViewAsType(source, R.id.bottom_tv3, "field 'bottomTv3'", ScaleImageView.class);
    target.imageList5 = Utils.findRequiredViewAsType(source, R.id.image_list5, "field 'imageList5'", ScaleImageView.class);
    target.imageList4 = Utils.findRequiredViewAsType(source, R.id.image_list4, "field 'imageList4'", ScaleImageView.class);
    target.imageList3 = Utils.findRequiredViewAsType(source, R.id.image_list3, "field 'imageList3'", ScaleImageView.class);
    target.imageList2 = Utils.findRequiredViewAsType(source, R.id.image_list2, "field 'imageList2'", ScaleImageView.class);
    target.imageList1 = Utils.findRequiredViewAsType(source, R.id.image_list1, "field 'imageList1'", ScaleImageView.class);
    target.zhanwei = Utils.findRequiredViewAsType(source, R.id.zhanwei, "field 'zhanwei'", ScaleImageView.class);
    target.imageList = Utils.findRequiredViewAsType(source, R.id.image_list, "field 'imageList'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind call ends here, because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.img_cover_layout = null;
    target.imgCover1 = null;
    target.coverLine1 = null;
    target.imgCover2 = null;
    target.imgCover3 = null;
    target.coverRightLayout = null;
    target.heartView = null;
    target.titleText = null;
    target.timeText = null;
    target.bottomTv1 = null;
    target.bottomTv2 = null;
    target.bottomTv3 = null;
    target.imageList5 = null;
    target.imageList4 = null;
    target.imageList3 = null;
    target.imageList2 = null;
    target.imageList1 = null;
    target.zhanwei = null;
    target.imageList = null;

    // Clearing the reference lets the null check above catch a repeated unbind.
    this.target = null;
  }
}
