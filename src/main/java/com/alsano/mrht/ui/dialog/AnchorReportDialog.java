/*
 * Shows an end-of-broadcast summary with the guest count, praise count and live duration from a
 * RoomInfoBean, or a plain message in place of that summary. Both showReport and showMessage fill
 * the views and then call the overridden show, which stretches the window to full screen before
 * displaying it. The dialog is cancelable and listens to its own dismissal, so closing it by the
 * OK button, the back key or any other dismiss also finishes the activity passed to the
 * constructor.
 */
package com.alsano.mrht.ui.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alsano.mrht.R;
import com.alsano.mrht.net.bean.RoomInfoBean;
import com.bramezo.ui.base.BaseActivity;

public class AnchorReportDialog extends Dialog implements DialogInterface.OnDismissListener {

    private BaseActivity activity;

    @BindView(R.id.guest_total_text)
    TextView guestTotalText;
    @BindView(R.id.prise_total_text)
    TextView priseTotalText;
    @BindView(R.id.live_total_text)
    TextView liveTotalText;
    @BindView(R.id.zhibo_info_layout)
    LinearLayout zhiboInfoLayout;
    @BindView(R.id.msg_text)
    TextView msgText;

    public AnchorReportDialog(BaseActivity context)
    {
        super(context, R.style.disable_dim_dialog_style);
        this.activity = context;
        setContentView(R.layout.ui_anchor_report);
        ButterKnife.bind(this);
        setCancelable(true);
        setOnDismissListener(this);
    }

    /**
     * Turns a millisecond span into "H:MM:SS", or "MM:SS" when under an hour; hours are not
     * zero-padded. Example: 3725000 ms gives 3725 seconds, 62 minutes and 1 hour, so the result is
     * "1:" then 62 % 60 = 2 as "02:", then 3725 % 60 = 5 as "05", giving "1:02:05".
     */
    private String formatDuration(long duration)
    {
        int seconds = (int)(duration / 1000);
        int minute = seconds / 60;
        int hour = minute / 60;
        String durationStr = "";
        if(hour > 0)
        {
            durationStr = hour + ":";
        }

        minute = minute % 60;
        if(minute < 10)
        {
            durationStr += "0" + minute + ":";
        }
        else
        {
            durationStr += minute + ":";
        }

        seconds = seconds % 60;
        if(seconds < 10)
        {
            durationStr += "0" + seconds;
        }
        else
        {
            durationStr += seconds;
        }

        return durationStr;
    }

    public void showReport(RoomInfoBean roomInfo)
    {
        guestTotalText.setText(""+roomInfo.guestCount);
        priseTotalText.setText(""+roomInfo.praiseCount);
        // The difference is read as milliseconds, because formatDuration divides by 1000.
        long duration = roomInfo.endTime - roomInfo.beginTime;
        liveTotalText.setText(formatDuration(duration));
        show();
    }

    public void showMessage(String msg)
    {
        msgText.setText(msg);
        // INVISIBLE rather than GONE keeps the info block's space in the layout, so the message
        // appears without the dialog changing size.
        zhiboInfoLayout.setVisibility(View.INVISIBLE);
        msgText.setVisibility(View.VISIBLE);
        show();
    }

    @OnClick(R.id.ok_btn)
    public void onClick(View v)
    {
        dismiss();
    }

    /**
     * Every dismissal path ends here, so this dialog always closes the activity that owns it.
     */
    @Override
    public void onDismiss(DialogInterface dialog) {
        activity.finish();
    }

    @Override
    public void show() {

        Window dialogWindow = getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();

        // Size is set on the window before super.show so it is applied when the dialog first
        // appears.
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;

        dialogWindow.setAttributes(lp);
        super.show();
    }


}
