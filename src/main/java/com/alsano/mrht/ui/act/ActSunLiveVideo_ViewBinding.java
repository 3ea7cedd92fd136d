/*
 * Fills an ActSunLiveVideo's view fields from a source view and routes clicks on the play, share
 * and close buttons to the target's onClick, then undoes all of that in unbind. The constructor
 * looks up each view by id and fails if one is missing or has the wrong type. The three clickable
 * views are also kept in this object so their listeners can still be detached after the target's
 * fields are cleared. unbind works once: it nulls the view fields, removes the listeners and drops
 * the target, so a second call throws IllegalStateException.
 */
package com.alsano.mrht.ui.act;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.alsano.mrht.R;
import com.alsano.mrht.ui.player.IjkVideoView;

public class ActSunLiveVideo_ViewBinding<T extends ActSunLiveVideo> implements Unbinder {
  /**
   * The activity whose fields are filled; set to null at the end of unbind, which is how a
   * repeated unbind is detected.
   */
  protected T target;

  /**
   * Kept apart from target.playBtn because unbind nulls the target's fields before it removes the
   * listeners, so by then this reference is the only way to reach the button.
   */
  private View playBtnView;

  private View shareBtnView;

  private View closeBtnView;

  @UiThread
  public ActSunLiveVideo_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.videoView = Utils.findRequiredViewAsType(source, R.id.video_view, "field 'videoView'", IjkVideoView.class);
    target.authorImage = Utils.findRequiredViewAsType(source, R.id.author_image, "field 'authorImage'", ImageView.class);
    target.authorName = Utils.findRequiredViewAsType(source, R.id.author_name, "field 'authorName'", TextView.class);
    target.videoType = Utils.findRequiredViewAsType(source, R.id.video_type, "field 'videoType'", TextView.class);
    target.authorSummary = Utils.findRequiredViewAsType(source, R.id.author_summary, "field 'authorSummary'", TextView.class);
    // The play button is both a field and a click source, so it is looked up untyped once, cast
    // for the field, and then given a listener.
    view = Utils.findRequiredView(source, R.id.play_btn, "field 'playBtn' and method 'onClick'");
    target.playBtn = Utils.castView(view, R.id.play_btn, "field 'playBtn'", ImageView.class);
    playBtnView = view;
    // All three buttons share target.onClick through ButterKnife's debouncing listener, which
    // ignores further clicks until the first one has been handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.seekBar = Utils.findRequiredViewAsType(source, R.id.seek_bar, "field 'seekBar'", SeekBar.class);
    target.timeText = Utils.findRequiredViewAsType(source, R.id.time_text, "field 'timeText'", TextView.class);
    view = Utils.findRequiredView(source, R.id.share_btn, "field 'shareBtn' and method 'onClick'");
    target.shareBtn = Utils.castView(view, R.id.share_btn, "field 'shareBtn'", ImageView.class);
    shareBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.close_btn, "field 'closeBtn' and method 'onClick'");
    target.closeBtn = Utils.castView(view, R.id.close_btn, "field 'closeBtn'", ImageView.class);
    closeBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.playControlLayout = Utils.findRequiredViewAsType(source, R.id.play_control_layout, "field 'playControlLayout'", RelativeLayout.class);
    target.bottomLayout = Utils.findRequiredViewAsType(source, R.id.bottom_layout, "field 'bottomLayout'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Stops a second unbind, since every field this method touches would already be null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.videoView = null;
    target.authorImage = null;
    target.authorName = null;
    target.videoType = null;
    target.authorSummary = null;
    target.playBtn = null;
    target.seekBar = null;
    target.timeText = null;
    target.shareBtn = null;
    target.closeBtn = null;
    target.playControlLayout = null;
    target.bottomLayout = null;

    // Listeners are removed through the saved views because target.playBtn, shareBtn and closeBtn
    // were already nulled above.
    playBtnView.setOnClickListener(null);
    playBtnView = null;
    shareBtnView.setOnClickListener(null);
    shareBtnView = null;
    closeBtnView.setOnClickListener(null);
    closeBtnView = null;

    this.target = null;
  }
}
