/*
 * Reusable choice dialog with an emoji image, a title, a summary, a star view, and cancel, OK and
 * close buttons. Callers set its texts and image through the setters and register a
 * ChooseListener; each button tap, after fast double taps are filtered out, is passed to the
 * listener along with the dialog itself. The dialog never dismisses itself, so the listener must
 * decide whether to close it. show displays the window first and then sizes it to three quarters
 * of the screen width, with the height fitting its content.
 */
package com.alsano.mrht.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alsano.mrht.R;
import com.alsano.mrht.ui.widget.StarView;
import com.bramezo.sdk.util.DisplayUtils;
import com.bramezo.util.AppUiUtils;

public class CustomChooseDialog extends Dialog {

    @BindView(R.id.emoji_image)
    ImageView emojiImage;
    @BindView(R.id.title_text)
    TextView titleText;
    @BindView(R.id.summary_text)
    TextView summaryText;
    @BindView(R.id.star_view)
    StarView starView;
    @BindView(R.id.cancel_btn)
    Button cancelBtn;
    @BindView(R.id.ok_btn)
    Button okBtn;

    /**
     * The context is kept so show can measure the screen when it is an Activity.
     */
    private Context context;
    private ChooseListener listener;

    public CustomChooseDialog(Context context)
    {
        super(context, R.style.info_dialog_style);
        this.context = context;
        setContentView(R.layout.dialog_custom_choose);
        ButterKnife.bind(this);
    }

    public void setEmojiResource(int resId)
    {
        emojiImage.setImageResource(resId);
    }

    public void setListener(ChooseListener listener)
    {
        this.listener = listener;
    }

    public void setTitleText(CharSequence title)
    {
        titleText.setText(title);
    }

    public void setTitleRes(int resId)
    {
        titleText.setText(resId);
    }

    public void setSummaryRes(int resId)
    {
        summaryText.setText(resId);
    }

    public void setCancelRes(int resId)
    {
        cancelBtn.setText(resId);
    }

    public void setOkRes(int resId)
    {
        okBtn.setText(resId);
    }

    /**
     * close_btn has no bound field but is still handled here; with no listener set, every button
     * does nothing, and the dialog stays open.
     */
    @OnClick({R.id.close_btn, R.id.cancel_btn, R.id.ok_btn})
    public void onClick(View v)
    {
        if(AppUiUtils.isFastDoubleClick(v))
        {
            return;
        }
        switch (v.getId())
        {
            case R.id.close_btn:
                if(listener != null)
                {
                    listener.onCloseClick(this);
                }
                break;
            case R.id.cancel_btn:
                if(listener != null)
                {
                    listener.onCancelClick(this);
                }
                break;
            case R.id.ok_btn:
                if(listener != null)
                {
                    listener.onOkClick(this);
                }
                break;
        }
    }

    @Override
    public void show() {
        // The window is displayed first, and its attributes are then replaced with the width and
        // height set below.
        super.show();

        Window dialogWindow = getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();

        //取得屏幕宽度
        if(DisplayUtils.screenWidth == 0 && context instanceof Activity)
        {
            DisplayUtils.initScreenSize((Activity)context);
        }
        lp.width = (int)(DisplayUtils.screenWidth * 0.75);
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;

        dialogWindow.setAttributes(lp);
    }

    /**
     * Each callback receives the dialog, so one listener can serve several dialogs and dismiss the
     * right one.
     */
    public interface ChooseListener
    {
        void onCloseClick(CustomChooseDialog dialog);
        void onCancelClick(CustomChooseDialog dialog);
        void onOkClick(CustomChooseDialog dialog);
    }
}
