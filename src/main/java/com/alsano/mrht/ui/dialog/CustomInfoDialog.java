/*
 * Shows an informational dialog with an emoji image, title, summary, a confirm button and a close
 * icon, sized to three quarters of the screen width. The constructor inflates the layout, binds
 * the views and installs a default listener that only dismisses. Callers may replace that listener
 * through setListener and fill in the texts through the setters. onClick drops fast repeat clicks,
 * then forwards confirm or close to the listener; on close it also records a statistics event when
 * statsName is set.
 */
package com.alsano.mrht.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.avos.avoscloud.HaiTaiStatistics;
import com.alsano.mrht.R;
import com.bramezo.sdk.util.DisplayUtils;
import com.bramezo.util.AppUiUtils;

public class CustomInfoDialog extends Dialog {

    private Activity activity;

    /**
     * When non-null, a close click logs a statistics event under this name in a fixed category;
     * when null, no event is logged.
     */
    public String statsName;

    @BindView(R.id.emoji_image)
    ImageView emojiImage;
    @BindView(R.id.title_text)
    TextView titleText;
    @BindView(R.id.summary_text)
    TextView summaryText;
    @BindView(R.id.confirm_btn)
    Button confirmBtn;
    @BindView(R.id.close_btn)
    ImageView closeBtn;

    private ActionListener listener;

    public CustomInfoDialog(Activity activity) {
        super(activity, R.style.info_dialog_style);
        this.activity = activity;
        setContentView(R.layout.dialog_custom_info);
        // Binding must follow setContentView, because the views are looked up in the inflated
        // content.
        ButterKnife.bind(this);
        // With this default, both buttons dismiss the dialog even if setListener is never called.
        listener = new ActionListener() {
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

    public void setEmojiResource(int resId) {
        emojiImage.setImageResource(resId);
    }

    /**
     * Passing null disables both callbacks; close then only records statistics, if statsName is
     * set.
     */
    public void setListener(ActionListener listener) {
        this.listener = listener;
    }

    public void setTitleText(CharSequence info) {
        titleText.setText(info);
    }

    public void setTitleText(int resId) {
        titleText.setText(resId);
    }

    public void setSummary(CharSequence info) {
        summaryText.setText(info);
    }

    public void setSummary(int resId) {
        summaryText.setText(resId);
    }

    public void setConfirmText(CharSequence info) {
        confirmBtn.setText(info);
    }

    public void setConfirmText(int resId) {
        confirmBtn.setText(resId);
    }

    public void setConfirmBackground(int resId) {
        confirmBtn.setBackgroundResource(resId);
    }

    public void setCloseVisibility(int visibility) {
        closeBtn.setVisibility(visibility);
    }

    @OnClick({R.id.confirm_btn, R.id.close_btn})
    public void onClick(View v) {
        // If AppUiUtils reports a fast repeat click on this view, the click is dropped entirely,
        // including the statistics call.
        if (AppUiUtils.isFastDoubleClick(v)) {
            return;
        }
        switch (v.getId()) {
            case R.id.confirm_btn:
                if (listener != null) {
                    listener.onConfirm(this);
                }
                break;
            case R.id.close_btn:
                if (listener != null) {
                    listener.onClose(this);
                }
                // Statistics are recorded after the listener runs, even when the listener has
                // already dismissed the dialog.
                if (statsName != null) {
                    HaiTaiStatistics.addStatistics("个人中心", statsName);
                }
                break;
        }
    }

    @Override
    public void show() {
        super.show();
        Window window = getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        // The screen size is measured from the activity the first time it is needed; a width of
        // zero marks it as not yet measured.
        if (DisplayUtils.screenWidth == 0) {
            DisplayUtils.initScreenSize(activity);
        }
        // Example: a screen width of 1080 pixels gives a dialog width of 810; the cast truncates
        // any fraction.
        layoutParams.width = (int) (DisplayUtils.screenWidth * 0.75);
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(layoutParams);
    }

    /**
     * Each callback receives the dialog so the handler can dismiss or update it; neither is called
     * while the listener is null.
     */
    public interface ActionListener {

        void onClose(CustomInfoDialog dialog);

        void onConfirm(CustomInfoDialog dialog);
    }

}
