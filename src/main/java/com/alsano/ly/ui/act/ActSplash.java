/*
 * Plays a chained splash animation and then opens ActMain, while initParams starts app setup work.
 * One Handler, animHandler, drives the chain by message number. Message 1 scales in yueqiuImg, and
 * when that ends, message 2 slides in xiaorenImg and fades in yinyingImg. When the fade ends,
 * message 3 starts the frame animation and leads to message 4, which fades in one letter every 50
 * ms and posts launchTask after the last letter. Message 0 runs alongside, pulsing the five star
 * views 125 ms apart. finish sets the finishing flag so any queued message does nothing, and the
 * back key exits the whole app.
 */
package com.alsano.ly.ui.act;

import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.OvershootInterpolator;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.avos.avoscloud.AVException;
import com.avos.avoscloud.AVInstallation;
import com.avos.avoscloud.PushService;
import com.avos.avoscloud.SaveCallback;
import com.alsano.ly.app.AppSession;
import com.alsano.ly.request.ConfigRequest;
import com.alsano.ly.request.PushLinkRequest;
import com.alsano.mrht.R;
import com.bramezo.sdk.app.AppHandler;
import com.bramezo.sdk.net.bus.EventBus;
import com.bramezo.sdk.net.manager.RequestManager;
import com.bramezo.sdk.util.AppUtils;
import com.bramezo.sdk.util.PrefsUtils;
import com.bramezo.sdk.util.ThreadUtils;
import com.bramezo.ui.base.BaseActivity;
import com.bramezo.ui.base.stack.ActivityStack;
import com.bramezo.util.FileNameUtil;

import java.util.LinkedList;
import java.util.Queue;

/**
 * 开场
 */
public class ActSplash extends BaseActivity {

    @Bind(R.id.splash_loading)
    ImageView splashLoading;
    @Bind(R.id.yueqiu_img)
    ImageView yueqiuImg;
    @Bind(R.id.xiaoren_img)
    ImageView xiaorenImg;
    @Bind(R.id.yinying_img)
    ImageView yinyingImg;
    @Bind(R.id.loge_text)
    LinearLayout logeText;
    @Bind(R.id.xingxing_1)
    ImageView xingxing1;
    @Bind(R.id.xingxing_2)
    ImageView xingxing2;
    @Bind(R.id.xingxing_3)
    ImageView xingxing3;
    @Bind(R.id.xingxing_4)
    ImageView xingxing4;
    @Bind(R.id.xingxing_5)
    ImageView xingxing5;

    /**
     * Set in finish; while true, handleMessage skips every message, so late steps don't touch
     * views that were unbound.
     */
    private boolean finishing;
    /**
     * Star views in pulse order, filled by startStarAnimations and emptied by message 0.
     */
    private Queue<ImageView> starQueue = new LinkedList<ImageView>();
    /**
     * One TextView per letter of loge_text in string order, filled in initViews and emptied by
     * message 4.
     */
    private Queue<TextView> logeQueue = new LinkedList<TextView>();
    private Handler animHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (!finishing) {
                ImageView ii;
                switch (msg.what) {
                    case 0:
                        // Each message starts one star and reschedules itself while stars remain.
                        // With five stars they start at 500, 625, 750, 875 and 1000 ms, and the
                        // last poll leaves the queue empty, so no sixth message is sent.
                        ii = starQueue.poll();
                        if (ii != null) {
                            ii.startAnimation(createPulseAnimation(ii));
                        }
                        if (!starQueue.isEmpty()) {
                            sendEmptyMessageDelayed(0, 125);
                        }
                        break;
                    case 1:
                        yueqiuImg.startAnimation(createMoonAnimation());
                        break;
                    case 2:
                        // 开始执行两个动画
                        xiaorenImg.startAnimation(createSlideInAnimation());
                        yinyingImg.startAnimation(createShadowAnimation());
                        break;
                    case 3:
                        // The background drawable of xiaorenImg runs as a frame animation once the
                        // slide and the fade have ended.
                        AnimationDrawable frameAnim = (AnimationDrawable)xiaorenImg.getBackground();
                        if (frameAnim instanceof AnimationDrawable) {
                            frameAnim.start();
                        }
                        sendEmptyMessageDelayed(4, 50);
                        break;
                    case 4:
                        // Message 4 is first sent 50 ms after the fade ends. For a four-letter
                        // text, letters appear at 50, 100, 150 and 200 ms, and launchTask is
                        // posted for 300 ms. An empty text polls null and posts launchTask on the
                        // first message.
                        TextView tv = logeQueue.poll();
                        if (tv != null) {
                            tv.startAnimation(createFadeInAnimation(tv));
                        }
                        if (logeQueue.isEmpty()) {
                            postDelayed(launchTask, 100);
                        } else {
                            sendEmptyMessageDelayed(4, 50);
                        }
                        break;
                }
            }
        }
    };

    /**
     * Grows the view from nothing to twice its size about its centre while fading it in, over 450
     * ms. Both parts repeat in reverse without end, so each star keeps pulsing after it appears.
     */
    private Animation createPulseAnimation(View view) {
        AnimationSet set = new AnimationSet(true);
        ScaleAnimation scaleAnimation = new ScaleAnimation(0, 2.0f, 0, 2.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        AlphaAnimation alpha = new AlphaAnimation(0, 1);
        set.addAnimation(scaleAnimation);
        set.addAnimation(alpha);
        set.setDuration(450);
        scaleAnimation.setRepeatMode(Animation.REVERSE);
        scaleAnimation.setRepeatCount(Animation.INFINITE);
        alpha.setRepeatMode(Animation.REVERSE);
        alpha.setRepeatCount(Animation.INFINITE);
        // The listener makes the view visible at the first frame, so views can stay hidden until
        // their turn.
        set.setAnimationListener(new ShowViewListener(view));
        return set;
    }

    private Animation createFadeInAnimation(TextView view) {
        AlphaAnimation anim = new AlphaAnimation(0, 1);
        // 50 ms matches the gap between letters, so each letter finishes fading in as the next one
        // begins.
        anim.setDuration(50);
        anim.setAnimationListener(new ShowViewListener(view));
        return anim;
    }

    /**
     * Queue order sets which star pulses first: 1, 5, 3, 2, 4. Message 1 is sent at 125 ms, so the
     * yueqiuImg chain starts before the first star at 500 ms.
     */
    private void startStarAnimations() {
        starQueue.add(xingxing1);
        starQueue.add(xingxing5);
        starQueue.add(xingxing3);
        starQueue.add(xingxing2);
        starQueue.add(xingxing4);
        animHandler.sendEmptyMessageDelayed(0, 500);
        animHandler.sendEmptyMessageDelayed(1, 125);
    }

    private Animation createShadowAnimation() {
        AlphaAnimation anim = new AlphaAnimation(0, 1);
        // Lasts as long as the slide-in on xiaorenImg, so both end together and only this listener
        // moves the chain on.
        anim.setDuration(1500);
        anim.setInterpolator(new AccelerateInterpolator());
        anim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                yinyingImg.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                animHandler.sendEmptyMessage(3);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        return anim;
    }

    /**
     * Shared listener that only reveals its view when an animation starts; its end and repeat
     * callbacks do nothing.
     */
    private class ShowViewListener implements Animation.AnimationListener {
        private View v;

        ShowViewListener(View v) {
            this.v = v;
        }

        @Override
        public void onAnimationStart(Animation animation) {
            v.setVisibility(View.VISIBLE);
        }

        @Override
        public void onAnimationEnd(Animation animation) {

        }

        @Override
        public void onAnimationRepeat(Animation animation) {

        }
    }

    private Animation createSlideInAnimation() {
        AnimationSet set = new AnimationSet(true);
        // Moves the view down from 0.8 of the parent's height above its place while fading it in;
        // with a parent 1000 px tall, it starts 800 px higher. The decelerate factor 2.0 makes it
        // slow sharply near the end.
        TranslateAnimation ta = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0,
            Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_PARENT, -0.8f,
            Animation.RELATIVE_TO_SELF, 0);
        AlphaAnimation alpha = new AlphaAnimation(0, 1);
        set.setDuration(1500);
        set.addAnimation(ta);
        set.addAnimation(alpha);
        set.setInterpolator(new DecelerateInterpolator(2.0f));
        set.setAnimationListener(new ShowViewListener(xiaorenImg));
        return set;
    }

    private Animation createMoonAnimation() {
        AnimationSet set = new AnimationSet(true);
        // Scales from 0 to full size about the centre over 550 ms, and the overshoot interpolator
        // lets it pass full size briefly before settling.
        ScaleAnimation scaleAnimation = new ScaleAnimation(0, 1, 0, 1, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        AlphaAnimation alpha = new AlphaAnimation(0, 1);
        set.addAnimation(scaleAnimation);
        set.addAnimation(alpha);
        set.setDuration(550);
        set.setInterpolator(new OvershootInterpolator());
        set.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                yueqiuImg.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Message 2 comes only from here, so the slide and fade wait for this scale-in to
                // end.
                animHandler.sendEmptyMessage(2);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        return set;
    }

    /**
     * Posted by message 4 after the last letter; opens ActMain with a custom transition and then
     * finishes this screen.
     */
    private Runnable launchTask = new Runnable() {
        @Override
        public void run() {
            Intent intent = new Intent(ActSplash.this, ActMain.class);
            startActivity(intent);
            overridePendingTransition(R.anim.right_enter_no_alpha,
                R.anim.left_out_no_alpha);
            // Finishing here also stops any further messages through the finishing flag.
            ActSplash.this.finish();
        }
    };

    @Override
    protected int getFragmentContainerId() {
        // No fragment is shown on this screen, so no container id is given.
        return 0;
    }

    @Override
    protected void initViews() {
        super.initViews();
        String text = getString(R.string.loge_text);
        LayoutInflater inflater = LayoutInflater.from(this);
        TextView tv;
        // Each character of the string becomes its own TextView, added to logeText and to
        // logeQueue in the same order.
        for (int i = 0; i < text.length(); i++) {
            tv = (TextView)inflater.inflate(R.layout.splash_text, null);
            tv.setText(text.charAt(i) + "");
            logeText.addView(tv);
            logeQueue.add(tv);
        }
        // The view with id baidu is shown only when the meta value for leancloudTemp equals this
        // literal.
        if ("BaiDu".equals(AppUtils.getMetaValue(this, "leancloudTemp"))) {
            findViewById(R.id.baidu).setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void initParams() {
        super.initParams();
        // Reset before any message is sent, so the chain started at the end of this method can
        // run.
        finishing = false;
        AppUtils.init(this);
        EventBus.post(new ConfigRequest());
        // File preparation runs off the main thread; a failure is only printed and does not stop
        // the splash.
        ThreadUtils.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    FileNameUtil.prepare();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        String id = PrefsUtils.getInstance().getString("PUSH_LINK_ID");
        // A request goes out only when a stored id exists and differs from the session's. It
        // carries the session's id, not the stored one, and a missing stored id sends nothing.
        if (id != null && !id.equals(AppSession.getPushLinkId())) {
            EventBus.post(new PushLinkRequest(AppSession.getPushLinkId()));
        }

        // On failure the save is retried once with no callback, so a second failure goes
        // unreported.
        AVInstallation.getCurrentInstallation().saveInBackground(new SaveCallback() {
            @Override
            public void done(AVException e) {
                if (e != null) {
                    AVInstallation.getCurrentInstallation().saveInBackground();
                }
            }
        });
        // 保存默认的推送行为
        PushService.setDefaultPushCallback(this, ActMain.class);
        // 开始动画
        startStarAnimations();
    }

    @Override
    public void finish() {
        finishing = true;
        // launchTask is removed from both handlers, so ActMain is not opened after finish.
        AppHandler.handler.removeCallbacks(launchTask);
        animHandler.removeCallbacks(launchTask);
        // Queues are nulled only after finishing is set, and handleMessage checks that flag before
        // it touches them.
        starQueue = null;
        logeQueue = null;
        ButterKnife.unbind(this);
        super.finish();
        System.gc();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fullscreen is requested before the layout is inflated.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_splash);
        // Views are bound before initViews, which adds letters to logeText, and before initParams
        // starts animations on them.
        ButterKnife.bind(this);
        initViews();
        initParams();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean handled;
        // Only the first press of back is handled: requests tagged with requestTag are cancelled,
        // the whole app exits, and returning true keeps the default back handling from running.
        // Held-key repeats and other keys go to super.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            RequestManager.getInstance().cancel((Object) requestTag);
            ActivityStack.getInstance().exitApp();
            handled = true;
        } else {
            handled = super.onKeyDown(keyCode, event);
        }
        return handled;
    }
}
