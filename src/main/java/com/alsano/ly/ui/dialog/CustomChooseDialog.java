/*
 * Shows a two-choice dialog with an image, a title, a summary, an optional star view and ok,
 * cancel and close buttons. The constructor inflates and binds the layout, and the setters then
 * fill in the bound views. Presses on the three buttons reach clickViews, which forwards each one
 * by view id to the listener's onOk, onCancel or onClose. clickViews never calls dismiss, so
 * closing the dialog on a button press is left to the listener. show resizes the window to three
 * quarters of the screen width once the dialog appears.
 */
package com.alsano.ly.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alsano.ly.ui.widget.StarView;
import com.alsano.mrht.R;
import com.bramezo.sdk.util.AppUtils;

public class CustomChooseDialog extends Dialog {

    @Bind(R.id.emoji_image)
    ImageView emojiImage;
    @Bind(R.id.title_text)
    TextView titleText;
    @Bind(R.id.summary_text)
    TextView summaryText;
    @Bind(R.id.star_view)
    StarView starView;
    @Bind(R.id.cancel_btn)
    Button cancelBtn;
    @Bind(R.id.ok_btn)
    Button okBtn;

    private ChooseListener listener;

    private Context context;

    /**
     * The context is kept so that show can measure the screen when that context is an Activity.
     * The setters only work after this constructor, because ButterKnife.bind is what fills the
     * view fields.
     */
    public CustomChooseDialog(Context context) {
        super(context, R.style.info_dialog_style);
        this.context = context;
        setContentView(R.layout.dialog_custom_choose);
        ButterKnife.bind(this);
    }

    public void setEmojiImage(int resId) {
        this.emojiImage.setImageResource(resId);
    }

    public void setListener(ChooseListener listener) {
        this.listener = listener;
    }

    public void setSummary(CharSequence text) {
        this.summaryText.setText(text);
    }

    public void setTitleText(int resId) {
        this.titleText.setText(resId);
    }

    public void setSummary(int resId) {
        this.summaryText.setText(resId);
    }

    /**
     * With no listener set, every button press is ignored. The switch has no default branch, so
     * ids other than these three do nothing.
     */
    @OnClick({R.id.ok_btn, R.id.cancel_btn, R.id.close_btn})
    public void clickViews(View view) {
        switch (view.getId()) {
            case R.id.ok_btn:
                if (listener != null) {
                    listener.onOk(this);
                }
                break;
            case R.id.cancel_btn:
                if (listener != null) {
                    listener.onCancel(this);
                }
                break;
            case R.id.close_btn:
                if (listener != null) {
                    listener.onClose(this);
                }
                break;
        }
    }

    public void setCancelText(int resId) {
        cancelBtn.setText(resId);
    }

    public void setOkText(int resId) {
        okBtn.setText(resId);
    }

    public void setStarVisibility(int visibility) {
        starView.setVisibility(visibility);
    }

    @Override
    public void show() {
        super.show();
        Window dialogWindow = getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        // The screen width is measured lazily: only while it is still 0, and only from an Activity
        // context. With any other context, the stored value is used as it is.
        if (AppUtils.screenWidth == 0) {
            if (context instanceof Activity) {
                AppUtils.initScreenSize((Activity) context);
            }
        }
        // Example: a screenWidth of 1080 gives 810, and a value of 1001 gives 750 because the cast
        // drops the fraction. The height wraps the content.
        lp.width = (int) (AppUtils.screenWidth * 0.75);
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialogWindow.setAttributes(lp);
    }

    public interface ChooseListener {
        void onClose(CustomChooseDialog dialog);

        void onCancel(CustomChooseDialog dialog);

        void onOk(CustomChooseDialog dialog);
    }
}
