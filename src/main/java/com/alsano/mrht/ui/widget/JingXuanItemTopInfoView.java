/*
 * Overlay drawn on top of a feed item. It inflates jingxuan_item_top_info_layout into itself,
 * binds the child views with ButterKnife and scales them with ScaleUtil. Callers fill it through
 * the setters, and each setter makes visible the views it writes. reset hides or blanks everything
 * again, so a reused view shows no old data. setAuthorId and setAuthorName store the author that a
 * tap on the author area opens, once a scale animation on the avatar has finished.
 */
package com.alsano.mrht.ui.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alsano.mrht.R;
import com.alsano.mrht.ui.act.ActUserHomePage;
import com.bramezo.sdk.util.DisplayUtils;
import com.bramezo.util.AppUiUtils;
import com.bramezo.util.ScaleUtil;

public class JingXuanItemTopInfoView extends FrameLayout {

    @BindView(R.id.meng_ceng)
    View mengCeng;

    @BindView(R.id.meng_ceng_bottom)
    ImageView mengCengBottom;

    @BindView(R.id.homenew_zhibo_fubiao)
    ImageView homenewZhiboFubiao;

    @BindView(R.id.home_jinghua)
    ImageView homeJinghua;

    @BindView(R.id.video_length)
    TextView videoLength;

    @BindView(R.id.author_image)
    ImageView authorImage;

    @BindView(R.id.author_name)
    TextView authorName;

    @BindView(R.id.guankan_count)
    TextView guankanCount;

    @BindView(R.id.zhibo_guankan_count)
    TextView zhiboGuankanCount;

    @BindView(R.id.yinpin_image)
    ImageView yinpinImage;

    @BindView(R.id.author_info_layout)
    LinearLayout authorInfoLayout;

    @BindView(R.id.bottom_info_layout)
    LinearLayout bottomInfoLayout;

    @BindView(R.id.zhibo_guankan_layout)
    LinearLayout zhiboGuankanLayout;

    /**
     * Null until setAuthorId is called. While it is null, a tap still plays the avatar animation
     * but opens no user page.
     */
    private Long authorId;
    /**
     * Written only by setAuthorName. It is sent as the nickName extra of the user page intent.
     */
    private String authorNickName;
    private LayoutInflater inflater;

    /**
     * Every constructor ends in init, so the layout is inflated once per instance whichever
     * constructor the framework uses.
     */
    public JingXuanItemTopInfoView(Context context) {
        this(context, null);
    }

    public JingXuanItemTopInfoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public JingXuanItemTopInfoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * The four-argument FrameLayout constructor exists only from API 21, hence the TargetApi mark.
     * Like the others, it calls init.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public JingXuanItemTopInfoView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    private void init(Context context){
        inflater = LayoutInflater.from(context);
        // Inflating with this view as root attaches the layout's views as children. That must
        // happen before ButterKnife.bind, which looks them up by id.
        inflater.inflate(R.layout.jingxuan_item_top_info_layout, this);
        ButterKnife.bind(this);
        ScaleUtil.scaleView(this);
    }

    /**
     * Puts every indicator back to its empty state. Overlays and labels become INVISIBLE and keep
     * their space, counters return to zero, and the avatar returns to the default drawable. The
     * plain count and the live count layout become GONE.
     */
    public void reset(){
        mengCeng.setVisibility(View.INVISIBLE);
        mengCengBottom.setVisibility(View.INVISIBLE);
        homenewZhiboFubiao.setVisibility(View.INVISIBLE);
        homeJinghua.setVisibility(View.INVISIBLE);
        videoLength.setVisibility(View.INVISIBLE);
        authorImage.setImageResource(R.drawable.home_morentouxiang);//默认头像
        authorName.setText("");
        guankanCount.setText("0");
        zhiboGuankanCount.setText("0人观看");
        ((AnimationDrawable)yinpinImage.getBackground()).stop();
        guankanCount.setVisibility(View.GONE);
        zhiboGuankanLayout.setVisibility(View.GONE);
        bottomInfoLayout.setVisibility(View.INVISIBLE);//底部信息不显示
    }

    @OnClick(R.id.author_info_layout)
    public void onClick(View view) {
        // Taps that isFastDoubleClick reports as too quick are dropped. This check comes on top of
        // the debouncing listener that the binding installs.
        if (!AppUiUtils.isFastDoubleClick(view)) {
        	//点击动画结束后进入作者主页
        	Animation animation = AppUiUtils.loadScaleAnimation(getContext());
        	animation.setAnimationListener(new Animation.AnimationListener() {
				
				@Override
				public void onAnimationStart(Animation animation) {
				}
				
				@Override
				public void onAnimationRepeat(Animation animation) {
				}
				
				@Override
				public void onAnimationEnd(Animation animation) {
					// Navigation waits for onAnimationEnd, so the press animation on the avatar is
					// seen before the next screen starts.
					if (authorId != null) {
		                Intent intent = new Intent(getContext(), ActUserHomePage.class);
		                intent.putExtra("id", authorId);
		                intent.putExtra("nickName", authorNickName);
		                getContext().startActivity(intent);
		            }
				}
			});
        	//作者头像播放点击动画
        	authorImage.startAnimation(animation);
        }
    }

    public void setAuthorId(Long authorId) {
        this.authorId = authorId;
    }

    public void setAuthorImage(String avatar) {
        // The avatar is requested at 80dp, converted to pixels for the current display.
        AppUiUtils.loadImage(getContext(), authorImage, avatar, DisplayUtils.dpToPx(80f), -1);
        // Showing an avatar also reveals the bottom info band and the bottom overlay, which reset
        // had hidden.
        bottomInfoLayout.setVisibility(View.VISIBLE);
        mengCengBottom.setVisibility(View.VISIBLE);
    }

    public void setAuthorName(String nickName) {
        authorNickName = nickName;
        // The label goes through AppUiUtils.setEllipsizedText, while the raw nickname is kept for
        // the intent.
        AppUiUtils.setEllipsizedText(authorName, nickName);
        bottomInfoLayout.setVisibility(View.VISIBLE);
        mengCengBottom.setVisibility(View.VISIBLE);
    }
    
    /**
     * 设置观看人数
     */
    public void setGuankanCount(int guankanCount) {
        // Appending to an empty string turns the int into decimal text; for example, 1234 becomes
        // "1234".
        this.guankanCount.setText(guankanCount + "");
        this.guankanCount.setVisibility(View.VISIBLE);
        mengCengBottom.setVisibility(View.VISIBLE);
    }
    
    /**
     * The value is passed straight to setVisibility, so View.VISIBLE, INVISIBLE or GONE. reset
     * sets INVISIBLE.
     */
    public void setHomeJinghuaVisibility(int visibility) {
        this.homeJinghua.setVisibility(visibility);
    }

    public void setVideoLength(long videoLength) {
        // A zero or negative length leaves the label and the top overlay as they were, so after
        // reset they stay hidden.
        if (videoLength > 0) {
            this.videoLength.setText(AppUiUtils.formatDuration(videoLength));
            mengCeng.setVisibility(View.VISIBLE);
            this.videoLength.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 设置直播相关信息
     */
    public void setZhiBoGuankanCount(int zhiboGuankanCount) {
        // For example, 56 becomes "56人观看", the same suffix that reset writes with 0.
        this.zhiboGuankanCount.setText(zhiboGuankanCount + "人观看");
        ((AnimationDrawable)yinpinImage.getBackground()).start();
        homenewZhiboFubiao.setVisibility(View.VISIBLE);
        zhiboGuankanLayout.setVisibility(View.VISIBLE);
        mengCengBottom.setVisibility(View.VISIBLE);
    }
}
