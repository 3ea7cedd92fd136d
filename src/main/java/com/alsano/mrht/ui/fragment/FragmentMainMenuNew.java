/*
 * Bottom menu with four tabs and a publish button. A tap on a tab, or a selectTab call that runs
 * performClick on the tab layout, goes through onClick. onClick marks the chosen tab selected,
 * records selectedTab and posts an EventMessage on the shared event bus with a per-tab code and
 * pendingSubTab. openTab may be called before the view exists: it stores initialTab and
 * pendingSubTab, and onCreateView applies them once views and listeners are set. The fourth tab
 * becomes selected only for a logged-in user; otherwise a login screen starts, and a remind dot on
 * that tab is refreshed from two stored push flags and from bus events.
 */
package com.alsano.mrht.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.alsano.mrht.R;
import com.alsano.mrht.app.UserSession;
import com.alsano.mrht.event.EventBusHolder;
import com.alsano.mrht.event.EventMessage;
import com.alsano.mrht.ui.act.ActMain;
import com.alsano.mrht.ui.act.ActSelectPublish;
import com.bramezo.sdk.util.PrefsStore;
import com.bramezo.ui.base.BaseFragment;
import com.bramezo.util.AppUiUtils;
import com.bramezo.util.LoginNavigator;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class FragmentMainMenuNew extends BaseFragment {

    LinearLayout jingxuanLayout;
    LinearLayout shaiwuLayout;
    LinearLayout gouwuLayout;
    LinearLayout wodeLayout;
    ImageView meRemindImage;
    FrameLayout fabuLayout;

    /**
     * Stays -1 until a tab is first selected. Tabs 0, 1 and 2 set it at click time, but tab 3 sets
     * it only after the animation ends with a logged-in user.
     */
    private int selectedTab = -1;           //当前选中的Tab索引
    /**
     * Sent as the third argument of every tab event. Only selectTab changes it, so a later user
     * tap posts whatever sub index was last requested.
     */
    private int pendingSubTab = -1;         //待切换的子Tab索引
    /**
     * Above 0 only between an openTab call and the next onCreateView, which resets it to -1.
     */
    private int initialTab = -1;            //初始Tab索引

    /**
     * The layout and its menu_image and menu_text children are flagged together, so all three show
     * the same state.
     */
    private void setItemSelected(View view, boolean isSelected) {
        view.setSelected(isSelected);                                   //LinearLayout本身
        view.findViewById(R.id.menu_image).setSelected(isSelected);
        view.findViewById(R.id.menu_text).setSelected(isSelected);
    }

    /**
     * The views are null before onBindViews, so a call then only records subIndex; an index
     * outside 0 to 3 does the same. Otherwise performClick routes through onClick, which needs the
     * listeners set in initListeners.
     */
    private void selectTab(int index, int subIndex) {
        pendingSubTab = subIndex;
        if (index==0 && jingxuanLayout != null) {
            jingxuanLayout.performClick();
        } else if (index==1 && shaiwuLayout != null) {
            shaiwuLayout.performClick();
        } else if (index==2 && gouwuLayout != null) {
            gouwuLayout.performClick();
        } else if (index==3 && wodeLayout != null) {
            wodeLayout.performClick();
        }
    }

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_main_menu_new, null);
    }

    @Override
    protected void initListeners() {
        jingxuanLayout.setOnClickListener(this);
        shaiwuLayout.setOnClickListener(this);
        gouwuLayout.setOnClickListener(this);
        wodeLayout.setOnClickListener(this);
        fabuLayout.setOnClickListener(this);
    }

    /**
     * Before the view exists, the null checks make selectTab do nothing and onCreateView applies
     * initialTab later. After that, the tab is selected at once, and initialTab stays set until
     * the next onCreateView.
     */
    public void openTab(int tab, int subTab) {
        initialTab = tab;
        selectTab(tab, subTab);
    }

    @Override
    protected void onBindViews(View view) {
        meRemindImage = (ImageView) view.findViewById(R.id.main_menu_me_remind);
        jingxuanLayout = (LinearLayout) view.findViewById(R.id.main_menu_jingxuan);
        shaiwuLayout = (LinearLayout) view.findViewById(R.id.main_menu_shaiwu);
        gouwuLayout = (LinearLayout) view.findViewById(R.id.main_menu_gouwu);
        wodeLayout = (LinearLayout) view.findViewById(R.id.main_menu_wode);
        fabuLayout = (FrameLayout) view.findViewById(R.id.main_menu_fabu);
    }

    @Override
    protected void onInitViews() {
        refreshRemindDot();
    }

    public int getSelectedTab() {
        return selectedTab;
    }

    /**
     * Logged-in users see the dot only when either stored flag is true; logged-out users always
     * see it. meRemindImage must be bound first.
     */
    public void refreshRemindDot() {
        if (UserSession.isLoggedIn()) {
            boolean hasPushFans = PrefsStore.getInstance().getBoolean("PUSH_MY_FANS_NEW", false); //粉丝推送
            boolean hasPushMsgSys = PrefsStore.getInstance().getBoolean("PUSH_MY_MESSAGE_SYS_NEW", false); //消息推送(如系统消息)
            boolean hasPush = (hasPushFans || hasPushMsgSys);
            if (hasPush) {
                meRemindImage.setVisibility(View.VISIBLE);
            } else {
                meRemindImage.setVisibility(View.GONE);
            }
        } else {
            meRemindImage.setVisibility(View.VISIBLE);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleEvent(EventMessage message) {
        // Only these three message codes change the dot; all others are ignored.
        if (message.what == 14 || message.what == 25 || message.what == 26) {
            refreshRemindDot();
        }
    }

    @Override
    public void onClick(View v) {
        // A fresh animation is loaded per click, so a listener set on it for publish or the fourth
        // tab does not carry over to other taps.
        Animation animation = AppUiUtils.loadScaleAnimation(getHostActivity());
        switch (v.getId()) {
            case R.id.main_menu_jingxuan:
                // Recorded even when the tab was already selected; the event is posted only when
                // it was not.
                selectedTab = 0;
                v.startAnimation(animation);
                if (!v.isSelected()) {
                    setItemSelected(jingxuanLayout, true);
                    setItemSelected(shaiwuLayout, false);
                    setItemSelected(gouwuLayout, false);
                    setItemSelected(wodeLayout, false);
                    // The second argument differs per tab: 4 here, then 5, 2 and 6 for the other
                    // tabs.
                    EventBusHolder.getEventBus().post(new EventMessage(0, 4, pendingSubTab));
                }
                break;
            case R.id.main_menu_shaiwu:
                selectedTab = 1;
                v.startAnimation(animation);
                if (!v.isSelected()) {
                    setItemSelected(jingxuanLayout, false);
                    setItemSelected(shaiwuLayout, true);
                    setItemSelected(gouwuLayout, false);
                    setItemSelected(wodeLayout, false);
                    EventBusHolder.getEventBus().post(new EventMessage(0, 5, pendingSubTab));
                }
                break;
            case R.id.main_menu_fabu:
                animation.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        Intent intent = new Intent(getActivity(), ActSelectPublish.class);
                        startActivity(intent);
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                });
                v.startAnimation(animation);
                break;
            case R.id.main_menu_gouwu:
                selectedTab = 2;
                v.startAnimation(animation);
                if (!v.isSelected()) {
                    setItemSelected(jingxuanLayout, false);
                    setItemSelected(shaiwuLayout, false);
                    setItemSelected(gouwuLayout, true);
                    setItemSelected(wodeLayout, false);
                    EventBusHolder.getEventBus().post(new EventMessage(0, 2, pendingSubTab));
                }
                break;
            case R.id.main_menu_wode:
                // If the tab is already selected, the animation still plays but no listener is
                // set, so nothing is posted.
                if (!v.isSelected()) {
                    animation.setAnimationListener(new Animation.AnimationListener() {
                        @Override
                        public void onAnimationStart(Animation animation) {

                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {
                            // If the user is logged in when the animation ends, the tab is
                            // selected and the event posted. Otherwise the selection stays
                            // unchanged and login starts with MAIN_TAB_INDEX 3 in the bundle.
                            if (UserSession.isLoggedIn()) {
                                selectedTab = 3;
                                setItemSelected(jingxuanLayout, false);
                                setItemSelected(shaiwuLayout, false);
                                setItemSelected(gouwuLayout, false);
                                setItemSelected(wodeLayout, true);
                                EventBusHolder.getEventBus().post(new EventMessage(0, 6, pendingSubTab));
                            } else {
                                Bundle bundle = new Bundle();
                                bundle.putInt("MAIN_TAB_INDEX", 3);
                                LoginNavigator.startLogin(getHostActivity(), ActMain.class, bundle);
                            }
                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {

                        }
                    });
                }
                v.startAnimation(animation);
                break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View contentView = super.onCreateView(inflater, container, savedInstanceState);
        // The order matters: views must be bound before refreshRemindDot touches meRemindImage,
        // and listeners must be set before selectTab so that performClick reaches onClick.
        onBindViews(contentView);
        onInitViews();
        initListeners();
        if (initialTab > 0) {
            // Saved first because the extra selectTab(0, 0) for tab 2 overwrites pendingSubTab.
            // Example: openTab(2, 1) selects tab 0 with sub 0, then tab 2 with sub 1. openTab(0,
            // n) is not above 0, so it takes the else branch and selects tab 0 with sub 0.
            int subTab = pendingSubTab;
            if (initialTab == 2) {
                selectTab(0, 0);    //去购物车时，默认选中“精选”Tab
            }
            selectTab(initialTab, subTab);
        } else {
            selectTab(0, 0);
        }
        initialTab = -1;
        // Registered after the initial selection; onDestroyView unregisters, so events refresh the
        // dot only while the view exists.
        registerEventBus();
        return contentView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unregisterEventBus();
    }
}
