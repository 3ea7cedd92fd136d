/*
 * A composed article's image block, which keeps an EntryInfo with contentType 1 as both its field
 * and its view tag, so callers can read the entry back from the view. init inflates the layout,
 * binds the views, hooks a gesture detector onto the image and builds the show and hide scale
 * animations. A confirmed single tap on the image toggles an overlay of option buttons near the
 * tap point. Button clicks and each showing of the overlay are reported to an OptionClickListener,
 * if one is set. setEntry and setImagePath load the image into entryImage and place tips in
 * tipsLayout according to entry.anchor.
 */
package com.alsano.mrht.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.OvershootInterpolator;
import android.view.animation.ScaleAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alsano.mrht.R;
import com.alsano.mrht.net.bean.EntryInfo;
import com.bramezo.util.AppUiUtils;
import com.bramezo.util.ImageTipTarget;

/**
 * 发表文章中的图片
 */
public class PublishTagImageView extends FrameLayout {

  /**
   * Kept for the image loads in setEntry and setImagePath.
   */
  private Context context;

  private LayoutInflater inflater;

  @BindView(R.id.entry_image)
  ImageView entryImage;

  @BindView(R.id.tips_layout)
  FrameLayout tipsLayout;

  @BindView(R.id.delete_btn)
  TextView deleteBtn;

  @BindView(R.id.edit_btn)
  TextView editBtn;

  @BindView(R.id.option_layout)
  LinearLayout optionLayout;

  @BindView(R.id.order_btn)
  TextView orderBtn;

  @BindView(R.id.entry_image_bg_layout)
  FrameLayout entryImageBgLayout;

  private GestureDetector gestureDetector;

  /**
   * Always the same object as the view tag, because both setEntry and init assign the two
   * together.
   */
  private EntryInfo entry;

  private OptionClickListener optionClickListener;

  /**
   * Both animation sets are built once in init and reused on every toggle.
   */
  private AnimationSet showAnimation = null;
  private AnimationSet hideAnimation = null;


  public PublishTagImageView (Context context) {
    this(context, null);
  }

  public PublishTagImageView (Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public PublishTagImageView (Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    init(context);
  }

  /**
   * The order matters: the layout must be inflated before binding, and binding must finish before
   * any bound field is touched below.
   */
  private void init (Context context) {
    this.context = context;
    inflater = LayoutInflater.from(context);
    inflater.inflate(R.layout.ui_entry_tag_image, this);
    ButterKnife.bind(this);

    // The default entry uses content type 1; the text block uses 0, which is how the two kinds of
    // entry differ.
    entry = new EntryInfo();
    entry.contentType = 1;
    setTag(entry);

    // 点击操作
    gestureDetector = new GestureDetector(context, new TapGestureListener());
    // Returning true consumes every touch so the detector sees the full down and up sequence;
    // without that it could not confirm a single tap.
    entryImage.setOnTouchListener(new OnTouchListener() {
      @Override
      public boolean onTouch (View v, MotionEvent event) {
        gestureDetector.onTouchEvent(event);
        return true;
      }
    });

    showAnimation = new AnimationSet(true);
    // The overshoot interpolator makes the options scale slightly past full size before settling.
    showAnimation.setInterpolator(new OvershootInterpolator());
    // Scales from nothing to full size around the view's center (pivot 0.5 of its own width and
    // height) over 200 ms.
    ScaleAnimation showScaleAnimation = new ScaleAnimation(0.0f, 1.0f, 0.0f, 1.0f,
      ScaleAnimation.RELATIVE_TO_SELF, 0.5f, ScaleAnimation.RELATIVE_TO_SELF, 0.5f);
    showScaleAnimation.setDuration(200);
    showAnimation.addAnimation(showScaleAnimation);

    hideAnimation = new AnimationSet(true);
    hideAnimation.setInterpolator(new AccelerateDecelerateInterpolator());
    ScaleAnimation hideScaleAnimation = new ScaleAnimation(1.0f, 0.0f, 1.0f, 0.0f,
      ScaleAnimation.RELATIVE_TO_SELF, 0.5f, ScaleAnimation.RELATIVE_TO_SELF, 0.5f);
    hideScaleAnimation.setDuration(200);
    hideAnimation.addAnimation(hideScaleAnimation);
    // Only the end callback matters: the overlay is hidden after the shrink finishes, so hiding it
    // any earlier would cut the animation off.
    hideAnimation.setAnimationListener(new Animation.AnimationListener() {
      @Override
      public void onAnimationStart (Animation animation) {

      }

      @Override
      public void onAnimationEnd (Animation animation) {
        entryImageBgLayout.setVisibility(View.INVISIBLE);
      }

      @Override
      public void onAnimationRepeat (Animation animation) {

      }
    });

    // Measuring with unspecified specs gives the overlay's natural height before layout; using
    // that as the image's minimum height keeps the overlay inside even a short image.
    entryImageBgLayout.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
    entryImage.setMinimumHeight(entryImageBgLayout.getMeasuredHeight());
  }

  /**
   * isShown is false when the overlay or any ancestor is not visible, so calling this while the
   * overlay is hidden does nothing.
   */
  public void hideOptions() {
    if (entryImageBgLayout.isShown()) {
      optionLayout.startAnimation(hideAnimation);
    }
  }

  public EntryInfo getEntry () {
    return entry;
  }

  public OptionClickListener getOptionClickListener () {
    return this.optionClickListener;
  }

  // 事件处理
  @OnClick({R.id.order_btn, R.id.delete_btn, R.id.edit_btn})
  public void onClick (View target) {
    // A second debounce on top of the binding's listener: quick repeat clicks on the same button
    // are dropped here.
    if (AppUiUtils.isFastDoubleClick(target)) {
      return;
    }
    if (optionClickListener != null) {
      optionClickListener.onOptionClicked(this, target);
    }
  }

  /**
   * A null entry is accepted: the tag becomes null and no image is loaded.
   */
  public void setEntry (EntryInfo entry) {
    this.entry = entry;
    setTag(entry);
    if (entry != null) {
      AppUiUtils.loadImage(context, new ImageTipTarget(context, entryImage, null, tipsLayout, entry.anchor, false), entry.path, 800);
    }
  }

  /**
   * Marks the current entry as edited and reloads the image from the new path, with tips placed
   * the same way as in setEntry.
   */
  public void setImagePath(String filePath) {
    entry.path = filePath;
    entry.isEdited = true;
    AppUiUtils.loadImage(context, new ImageTipTarget(context, entryImage, null, tipsLayout, entry.anchor, false), entry.path, 800);
  }

  public void setOptionClickListener (OptionClickListener optionClickListener) {
    this.optionClickListener = optionClickListener;
  }


  private class TapGestureListener extends GestureDetector.SimpleOnGestureListener {

    @Override
    public boolean onSingleTapConfirmed (MotionEvent e) {
      // A tap while the overlay is visible hides it; otherwise it shows the overlay.
      if (entryImageBgLayout.isShown()) {
        optionLayout.startAnimation(hideAnimation);
      } else {
        entryImageBgLayout.setVisibility(View.VISIBLE);
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) optionLayout.getLayoutParams();
        // The options are placed just above the tap, clamped to the top: with a tap at y=120 in
        // the image and options 80 high the margin is 40, while a tap at y=50 gives -30, which
        // becomes 0.
        int top = (int) e.getY() - optionLayout.getHeight();
        layoutParams.topMargin = (top >= 0) ? top : 0;
        optionLayout.setLayoutParams(layoutParams);
        optionLayout.startAnimation(showAnimation);
        // The listener is told only when the options appear, not when they hide.
        if (optionClickListener != null) {
          optionClickListener.onOptionsShown(PublishTagImageView.this);
        }
      }
      return super.onSingleTapConfirmed(e);
    }
  }


  /**
   * Callbacks for the host: which option button was clicked, and that this view has shown its
   * options.
   */
  public interface OptionClickListener {
    void onOptionClicked (PublishTagImageView entryImageView, View target);

    void onOptionsShown (PublishTagImageView targetView);
  }
}
