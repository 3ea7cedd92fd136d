/*
 * Shows a one-button notice dialog with an image, a title, a summary, a confirm button and a close
 * button. The constructor inflates and binds the layout, then installs a default listener that
 * dismisses the dialog on either button. This means the dialog closes even if the caller never
 * sets a listener. setListener replaces that default, after which dismissing the dialog is up to
 * the new listener. clickViews maps the pressed view's id to onConfirm or onClose, and show widens
 * the window to three quarters of the screen width.
 */
package com.alsano.ly.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alsano.mrht.R;
import com.bramezo.sdk.util.AppUtils;

public class CustomInfoDialog extends Dialog{

    @Bind(R.id.emoji_image)
    ImageView emojiImage;
    @Bind(R.id.title_text)
    TextView titleText;
    @Bind(R.id.summary_text)
    TextView summaryText;
    @Bind(R.id.confirm_btn)
    Button confirmBtn;

    /**
     * Held so that show can measure the screen when no width has been recorded yet.
     */
    private Activity activity;
    private InfoListener listener;

    public CustomInfoDialog(Activity activity) {
        super(activity, R.style.info_dialog_style);
        this.activity = activity;
        setContentView(R.layout.dialog_custom_info);
        ButterKnife.bind(this);
        // By default, both buttons just dismiss the dialog. Passing null to setListener removes
        // this, and the buttons then do nothing.
        listener = new InfoListener() {
            @Override
            public void onClose(CustomInfoDialog dialog) {
                dismiss();
            }

            @Override
            public void onConfirm(CustomInfoDialog dialog) {
                dismiss();
            }
        };
    }

    public void setEmojiImage(int resId) {
        this.emojiImage.setImageResource(resId);
    }

    public void setListener(InfoListener listener) {
        this.listener = listener;
    }

    public void setSummary(CharSequence text) {
        this.summaryText.setText(text);
    }

    public void setTitleText(int resId) {
        this.titleText.setText(resId);
    }

    public void setConfirmText(CharSequence text) {
        this.confirmBtn.setText(text);
    }

    public void setSummary(int resId) {
        this.summaryText.setText(resId);
    }

    @OnClick({R.id.confirm_btn, R.id.close_btn})
    public void clickViews(View view) {
        switch (view.getId()) {
            case R.id.confirm_btn:
                if (listener != null) {
                    listener.onConfirm(this);
                }
                break;
            case R.id.close_btn:
                if (listener != null) {
                    listener.onClose(this);
                }
                break;
        }
    }

    public void setConfirmText(int resId) {
        confirmBtn.setText(resId);
    }

    /**
     * 设置confirmbtn背景
     */
    public void setConfirmBackground(int resId) {
        confirmBtn.setBackgroundResource(resId);
    }

    @Override
    public void show() {
        super.show();
        Window dialogWindow = getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        // Here the stored Activity is always passed, so the screen is measured whenever the
        // recorded width is still 0.
        if (AppUtils.screenWidth == 0) {
            AppUtils.initScreenSize(activity);
        }
        // Example: a screenWidth of 720 gives a window width of 540, and the height then wraps the
        // content.
        lp.width = (int) (AppUtils.screenWidth * 0.75);
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialogWindow.setAttributes(lp);
    }

    public interface InfoListener {
        void onClose(CustomInfoDialog dialog);

        void onConfirm(CustomInfoDialog dialog);
    }
}
