/*
 * Shows the state of a product upload as overlapping layers in one frame. The layers are a
 * progress bar with an animation, a failure panel with save and retry buttons, and short-lived
 * success and saved banners. Callers drive the view through setUploadProgress and
 * showUploadFailed. The save button shows the saved banner, and the retry button asks PublishTask
 * to retry. A Handler hides each banner two seconds after it appears.
 */
package com.alsano.mrht.ui.widget;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alsano.mrht.R;
import com.alsano.mrht.task.PublishTask;
import com.bramezo.sdk.util.DisplayUtils;
import com.bramezo.util.AppUiUtils;

/**
 * 商品发布状态view
 */
public class FabuStatusView extends FrameLayout {

    @BindView(R.id.fabu_status_root_layout)
    FrameLayout uploadStatusRootLayout;
    @BindView(R.id.fabu_status_success_layout)
    FrameLayout uploadStatusSuccess;
    @BindView(R.id.fabu_status_fail_layout)
    LinearLayout uploadStatusFail;
    @BindView(R.id.fabu_status_progress_root)
    FrameLayout uploadStatusProgressRoot;
    @BindView(R.id.fabu_status_progress_layout)
    LinearLayout uploadStatusProgress;
    @BindView(R.id.fabu_status_save_suc_layout)
    FrameLayout uploadStatusSave;
    @BindView(R.id.fabu_status_progress_anim)
    ImageView uploadProgressAnim;

    /**
     * Lower bound in pixels for the progress bar width, computed once from 42 dp in the
     * constructor.
     */
    private int minProgressWidth;
    /**
     * Created without a Looper argument, so it handles messages on the thread that constructs the
     * view. Message 200 hides the success banner and 300 hides the saved banner.
     */
    private Handler statusHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 200:
                    uploadStatusSuccess.setVisibility(GONE);
                    break;
                case 300:
                    uploadStatusSave.setVisibility(GONE);
                    break;
            }
        }
    };

    public FabuStatusView(Context context) {
        this(context, null);
    }

    public FabuStatusView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FabuStatusView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The layout must be inflated into this frame before ButterKnife.bind, which looks up the
        // ids among the inflated children.
        inflate(context, R.layout.ui_fabu_status, this);
        ButterKnife.bind(this, this);

        minProgressWidth = DisplayUtils.dpToPx(42f);
    }

    @OnClick({R.id.fabu_save_btn, R.id.fabu_retry_btn})
    public void onClick(View view) {
        // Returns early when AppUiUtils.isFastDoubleClick reports a repeated click.
        if (AppUiUtils.isFastDoubleClick(view)) return ;
        switch (view.getId()) {
            case R.id.fabu_save_btn:
                uploadStatusProgressRoot.setVisibility(GONE);
                uploadStatusFail.setVisibility(GONE);
                uploadStatusSave.setVisibility(View.VISIBLE);
                statusHandler.sendEmptyMessageDelayed(300, 2000);
                break;
            case R.id.fabu_retry_btn:
                uploadStatusProgressRoot.setVisibility(GONE);
                // The next setUploadProgress call below 1000 makes the progress layer visible
                // again.
                uploadStatusFail.setVisibility(GONE);

                //重试
                PublishTask.getInstance().retryCurrent();
                break;
        }
    }

    public void showUploadFailed() {
        uploadStatusProgressRoot.setVisibility(GONE);
        uploadStatusFail.setVisibility(View.VISIBLE);
    }

    /**
     * 设置 上传进度
     */
    public void setUploadProgress(int progress) {
        // Progress is in thousandths: values below 1000 resize the bar, and 1000 or more count as
        // finished.
        if (progress < 1000) {
            // The animation starts only when the layer turns visible, so repeated updates do not
            // restart it. The drawable must be an AnimationDrawable or the cast throws.
            if (uploadStatusProgressRoot.getVisibility() != View.VISIBLE) {
                uploadStatusProgressRoot.setVisibility(View.VISIBLE);
                ((AnimationDrawable)uploadProgressAnim.getDrawable()).start();
            }
            // With screenWidth 1080 and progress 500 the bar is 540 px. Progress 20 gives 21 px,
            // which is raised to minProgressWidth.
            int pWidth = (int) (DisplayUtils.screenWidth * (progress / 1000f));
            if (pWidth <= minProgressWidth) {
                pWidth = minProgressWidth;
            }
            ViewGroup.LayoutParams layoutParams = uploadStatusProgress.getLayoutParams();
            layoutParams.width = pWidth;
            uploadStatusProgress.setLayoutParams(layoutParams);
        } else { // 上传完成
            uploadStatusSuccess.setVisibility(View.VISIBLE);
            uploadStatusProgressRoot.setVisibility(GONE);
            ((AnimationDrawable)uploadProgressAnim.getDrawable()).stop();
            statusHandler.sendEmptyMessageDelayed(200, 2000);
        }
    }
}
