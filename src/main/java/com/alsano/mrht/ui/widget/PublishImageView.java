/*
 * Image item shown on the publish screen. It inflates ui_entry_image and keeps an EntryInfo with
 * contentType 1, both as a field and as the view's tag. A single tap on the image toggles an
 * option bar. Showing makes the background layout visible, places the bar near the tap and scales
 * it in. Hiding scales the bar out and hides the layout when that animation ends. Taps on the four
 * option buttons, and each showing of the bar, are reported to an optional OptionClickListener.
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

/**
 * 发布界面的图片视图
 */
public class PublishImageView extends FrameLayout {

    /**
     * LayoutInflater实例
     */
    private LayoutInflater inflater;

    /**
     * 图片
     */
    @BindView(R.id.entry_image)
    ImageView entryImage;

    /**
     * 图片背景布局
     */
    @BindView(R.id.entry_image_bg_layout)
    FrameLayout entryImageBgLayout;

    /**
     * 选项布局
     */
    @BindView(R.id.option_layout)
    LinearLayout optionLayout;

    /**
     * 剪切
     */
    @BindView(R.id.cut_btn)
    TextView cutBtn;

    /**
     * 编辑
     */
    @BindView(R.id.edit_btn)
    TextView editBtn;

    /**
     * 排序
     */
    @BindView(R.id.order_btn)
    TextView orderBtn;

    /**
     * 删除
     */
    @BindView(R.id.delete_btn)
    TextView deleteBtn;

    /**
     * 手势探测器
     */
    private GestureDetector gestureDetector;

    /**
     * Context实例
     */
    private Context context;

    /**
     * 显示动画
     */
    private AnimationSet showAnimation = null;

    /**
     * 隐藏动画
     */
    private AnimationSet hideAnimation = null;

    /**
     * 条目
     */
    private EntryInfo entry;

    /**
     * 选项点击监听器
     */
    private OptionClickListener optionClickListener;

    public PublishImageView(Context context) {
        this(context, null);
    }

    public PublishImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PublishImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        inflater.inflate(R.layout.ui_entry_image, this);
        ButterKnife.bind(this);

        // Each instance starts with its own entry; setEntry can replace it.
        entry = new EntryInfo();
        entry.contentType = 1;
        setTag(entry);

        // The Context-taking GestureDetector constructor is used, so the tap timeouts and touch
        // slop follow that context's configuration.
        gestureDetector = new GestureDetector(context, new OptionsTapListener());
        entryImage.setOnTouchListener(new OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                //将触摸事件交给手势探测器处理
                gestureDetector.onTouchEvent(event);
                // Returning true claims the gesture from ACTION_DOWN on, which the detector needs
                // in order to confirm a single tap. As a result, the image's own touch handling
                // never runs.
                return true;
            }
        });
        //创建显示动画
        showAnimation = new AnimationSet(true);
        //设置插值器
        showAnimation.setInterpolator(new OvershootInterpolator());
        //创建缩放动画
        ScaleAnimation scaleAnimation = new ScaleAnimation(0,1,0,1, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        //设置时间
        scaleAnimation.setDuration(200);
        //添加缩放动画
        showAnimation.addAnimation(scaleAnimation);

        //创建隐藏动画
        hideAnimation = new AnimationSet(true);
        // Hiding eases in and out, while showing uses an overshoot, so the bar briefly passes full
        // size as it appears. Both scale about the centre over 200 ms.
        hideAnimation.setInterpolator(new AccelerateDecelerateInterpolator());
        //创建缩放动画
        ScaleAnimation scaleAnimationHidden = new ScaleAnimation(1,0,1,0, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        //设置时间
        scaleAnimationHidden.setDuration(200);
        //添加缩放动画
        hideAnimation.addAnimation(scaleAnimationHidden);
        //设置动画监听器
        hideAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // The background layout is hidden only after the shrink finishes, so the bar stays
                // on screen while it animates. This also makes isShown false, which tells the next
                // tap to show rather than hide.
                entryImageBgLayout.setVisibility(View.INVISIBLE);
            }
        });

        // Measured with UNSPECIFIED specs, so the layout reports its natural height before any
        // layout pass.
        entryImageBgLayout.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));

        // The image is then never shorter than the option overlay, so the bar fits over it even
        // before an image loads.
        entryImage.setMinimumHeight(entryImageBgLayout.getMeasuredHeight());
    }

    public void hideOptions() {
        // isShown is true only when this layout and all its ancestors are visible. A call while
        // the bar is hidden, or while the item itself is hidden, does nothing.
        if (entryImageBgLayout.isShown()) {
            optionLayout.startAnimation(hideAnimation);
        }
    }

    public EntryInfo getEntry() {
        return entry;
    }

    public OptionClickListener getOptionClickListener() {
        return optionClickListener;
    }

    @OnClick({R.id.cut_btn, R.id.edit_btn, R.id.order_btn, R.id.delete_btn})
    public void onClick(View view) {
        // Fast repeat taps are dropped. The listener receives this view and the pressed button,
        // whose id identifies the option.
        if (!AppUiUtils.isFastDoubleClick(view)) {
            if (null != optionClickListener)
                optionClickListener.onOptionClicked(this, view);
        }
    }

    public void setEntry(EntryInfo entry) {
        this.entry = entry;
        // Entry and tag are replaced together. A non-null entry has its path loaded with the same
        // 800 argument that setImagePath passes.
        setTag(entry);
        if (entry != null) {
            AppUiUtils.loadImage(context, entryImage, entry.path, 800);
        }
    }

    public void setImagePath(String path) {
        // Unlike setEntry, this writes into the current entry and sets isEdited to true.
        entry.path = path;
        entry.isEdited = true;
        AppUiUtils.loadImage(context, entryImage, path, 800);
    }

    public void setOptionClickListener(OptionClickListener optionClickListener) {
        this.optionClickListener = optionClickListener;
    }

    /**
     * 选项点击监听器
     */
    public interface OptionClickListener {
        void onOptionClicked(PublishImageView imageView, View view);

        /**
         * Called when the bar starts showing, never when it hides.
         */
        void onOptionsShown(PublishImageView imageView);
    }

    private class OptionsTapListener extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            // While the background layout is visible, a tap hides the bar; otherwise it shows it.
            if (entryImageBgLayout.isShown()) {
                optionLayout.startAnimation(hideAnimation);
            } else {
                entryImageBgLayout.setVisibility(View.VISIBLE);
                LayoutParams layoutParams = (LayoutParams) optionLayout.getLayoutParams();
                // Places the bar so its bottom edge sits at the tap's y, clamped at 0. For
                // example, a tap at y=300 with a 120-pixel bar gives topMargin 180. A tap at y=50
                // gives -70, which is clamped to 0.
                int top = (int) e.getY() - optionLayout.getHeight();
                layoutParams.topMargin = top < 0 ? 0 : top;
                optionLayout.setLayoutParams(layoutParams);
                // The animation starts after the new margin is applied, so the bar scales in at
                // its new place.
                optionLayout.startAnimation(showAnimation);
                if (null != optionClickListener) {
                    optionClickListener.onOptionsShown(PublishImageView.this);
                }
            }
            return super.onSingleTapConfirmed(e);
        }
    }
}
