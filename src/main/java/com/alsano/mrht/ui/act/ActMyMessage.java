/*
 * Shows the personal-center message screen: it hosts FragmentMyMessage2 in the fragment container
 * and opens a drop-down action popup under the title bar. onCreate binds the views, then
 * onBeforeInit builds the popup and the two 150 ms rotations of the settings icon, then
 * onInitViews adds the fragment and clears a stored new-message flag. Clicks from the bound title
 * buttons and from the popup's own buttons all go through onClick. There they open or close the
 * popup, post numbered EventMessage codes on the shared event bus, or start ActMessageManage.
 */
package com.alsano.mrht.ui.act;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.avos.avoscloud.HaiTaiStatistics;
import com.alsano.mrht.R;
import com.alsano.mrht.event.EventBusHolder;
import com.alsano.mrht.event.EventMessage;
import com.alsano.mrht.ui.fragment.FragmentMyMessage2;
import com.bramezo.sdk.util.PrefsStore;
import com.bramezo.ui.base.BaseActivity;
import com.bramezo.util.AppUiUtils;

/**
 * 个人中心的消息通知
 */
public class ActMyMessage extends BaseActivity {

    @BindView(R.id.comm_title)
    TextView commTitle;
    @BindView(R.id.my_message_main)
    RelativeLayout layoutTitle;
    @BindView(R.id.right_title)
    ImageView msgSetting;
    /**
     * Built once in onBeforeInit and reused for every opening; it is shown as a drop-down under
     * layoutTitle.
     */
    private PopupWindow popupWindow;
    private LinearLayout categoryLayout;
    /**
     * Rotations of msgSetting about its centre: expandAnim turns it from 0 to 90 degrees when the
     * popup opens, and collapseAnim turns it back; fillAfter keeps the end angle after each one
     * finishes.
     */
    private RotateAnimation collapseAnim, expandAnim;

    @Override
    protected int getFragmentContainerId() {
        return R.id.id_fragment;
    }

    @Override
    protected void onBeforeInit() {
        super.onBeforeInit();
        commTitle.setText("消息通知");
        collapseAnim = new RotateAnimation(90, 0, Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        collapseAnim.setDuration(150);
        collapseAnim.setFillAfter(true);
        expandAnim = new RotateAnimation(0, 90, Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        expandAnim.setDuration(150);
        expandAnim.setFillAfter(true);
        // Inflated with no parent because the popup, not the activity layout, holds this view; its
        // four buttons are all routed to this activity's onClick.
        View popupLayout = LayoutInflater.from(this).inflate(R.layout.ui_msg_pop_view, null);
        categoryLayout = (LinearLayout) popupLayout.findViewById(R.id.category_layout);
        ((ImageView) popupLayout.findViewById(R.id.close_btn)).setOnClickListener(this);
        ((TextView) popupLayout.findViewById(R.id.category_btn_read)).setOnClickListener(this);
        ((TextView) popupLayout.findViewById(R.id.category_btn_clean)).setOnClickListener(this);
        popupLayout.findViewById(R.id.category_btn_settting).setOnClickListener(this);
        // Full screen width, with the height wrapping the popup content.
        popupWindow = new PopupWindow(popupLayout, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        // Focusable and outside-touchable let a tap outside close the popup; PopupWindow on older
        // platform versions only handles such touches when a background drawable is set.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        // Every dismissal, whether from an outside tap or a button, turns the icon back to 0
        // degrees.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                msgSetting.startAnimation(collapseAnim);
            }
        });
    }

    @Override
    protected void onInitViews() {
        super.onInitViews();
        // Calls onLoadViews directly so the opening intent is read on first launch; onNewIntent
        // repeats this for later intents.
        showFragment(FragmentMyMessage2.class, null);
        onLoadViews();
        // The flag is cleared before event 14 is posted, so each stored flag yields the event
        // once; when the key is absent it reads as false and nothing is posted.
        boolean hasNew = PrefsStore.getInstance().getBoolean("PUSH_MY_MESSAGE_SYS_NEW", false);
        if (hasNew) {
            PrefsStore.getInstance().putBoolean("PUSH_MY_MESSAGE_SYS_NEW", false);
            EventBusHolder.getEventBus().post(new EventMessage(14));
        }
    }

    @Override
    protected void onLoadViews() {
        super.onLoadViews();
        try {
            // 读取打开参数，目前未使用
            getIntent().getStringExtra("openParams");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected boolean onBackKeyPressed() {
        // Returning true after finish marks the back key as handled here.
        finish();
        return true;
    }

    @OnClick({R.id.back_btn, R.id.right_title})
    @Override
    public void onClick(View v) {
        // Taps that AppUiUtils counts as a fast double click are dropped for every button,
        // including the popup buttons, which get no debouncing from the view binding.
        if (!AppUiUtils.isFastDoubleClick(v)) {
            switch (v.getId()) {
                case R.id.back_btn:
                    finish();
                    break;
                case R.id.right_title:
                    msgSetting.startAnimation(expandAnim);
                    popupWindow.showAsDropDown(layoutTitle);
                    break;
                // Popup buttons reach this switch because onBeforeInit set this activity as their
                // click listener.
                case R.id.close_btn:
                    popupWindow.dismiss();
                    msgSetting.startAnimation(collapseAnim);
                    break;
                // Mark-read and clean both close the popup, post their event code (15 or 17) on
                // the bus, and record a statistics entry.
                case R.id.category_btn_read:
                    popupWindow.dismiss();
                    msgSetting.startAnimation(collapseAnim);
                    EventBusHolder.getEventBus().post(new EventMessage(15));
                    HaiTaiStatistics.addStatistics("个人中心", "P44");
                    break;
                case R.id.category_btn_clean:
                    popupWindow.dismiss();
                    msgSetting.startAnimation(collapseAnim);
                    EventBusHolder.getEventBus().post(new EventMessage(17));
                    HaiTaiStatistics.addStatistics("个人中心", "P45");
                    break;
                case R.id.category_btn_settting:
                    // Settings closes the popup without the explicit collapse call; the dismiss
                    // listener still rotates the icon back.
                    popupWindow.dismiss();
                    startActivity(new Intent(this, ActMessageManage.class));
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The content view must be set before ButterKnife.bind, which looks up the fields in it,
        // and binding must come before onBeforeInit, which uses commTitle and msgSetting.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_message);
        ButterKnife.bind(this);
        this.onBeforeInit();
        this.onInitViews();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes getIntent in onLoadViews return the new intent rather than the one that
        // first started the activity.
        setIntent(intent);
        onLoadViews();
    }
}
