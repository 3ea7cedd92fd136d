/*
 * A bottom menu fragment with three tabs: discover, deliver and me. Every selection, including the
 * first one made in onCreateView, goes through clickViews, either from a real tap or from
 * performClick in selectTab. Discover and me toggle the selected state of their icon and label and
 * post a BusEvent through EventDispatcher. Deliver spins the hat image and then posts an event.
 * When AppSession reports that the main activity is not running, the me and deliver tabs start
 * ActMain or ActDeliver instead of posting.
 */
package com.alsano.ly.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.OvershootInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.avos.avoscloud.HaiTaiAnalytics;
import com.alsano.ly.app.AppSession;
import com.alsano.ly.event.BusEvent;
import com.alsano.ly.event.EventDispatcher;
import com.alsano.ly.ui.act.ActDeliver;
import com.alsano.ly.ui.act.ActMain;
import com.alsano.mrht.R;
import com.bramezo.ui.base.BaseFragment;
import com.bramezo.util.ActivityUtils;
import com.bramezo.util.FileNameUtil;

public class FragmentMainMenu extends BaseFragment {

    @Bind(R.id.main_menu_discover)
    LinearLayout mainMenuDiscover;

    @Bind(R.id.main_menu_deliver)
    LinearLayout mainMenuDeliver;

    @Bind(R.id.main_menu_me)
    LinearLayout mainMenuMe;

    @Bind(R.id.maozi_2_image)
    ImageView maozi2Image;

    /**
     * Starts at -1. It is set to 2 once the me tab takes effect.
     */
    private int selectedIndex = -1;

    /**
     * Holds the last value passed to selectTab. It is sent as the third argument of the discover
     * tab's BusEvent.
     */
    private int subIndex = -1;

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout is inflated with a null parent, so the layout_ attributes on its root are not
        // applied.
        View contentView = inflater.inflate(R.layout.fragment_main_menu, null);
        return contentView;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // Binding must come before selectTab. Otherwise the null checks in selectTab would find no
        // fields and no tab would be selected.
        ButterKnife.bind(this, view);
        selectTab(0, 0);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding nulls the fields, so a later selectTab call only stores subIndex and clicks
        // nothing.
        ButterKnife.unbind(this);
    }

    /**
     * Toggles the selected state on the item's menu_image and menu_text children. The item must
     * contain both ids.
     */
    private void setMenuSelected(View item, boolean visible) {
        item.findViewById(R.id.menu_image).setSelected(visible);
        item.findViewById(R.id.menu_text).setSelected(visible);
    }

    /**
     * Example: selectTab(0, 3) stores 3 and simulates a tap on discover. If discover was not yet
     * selected, clickViews posts BusEvent(0, 0, 3). An index outside 0 to 2, or an unbound view,
     * only updates subIndex.
     */
    public void selectTab(int tabIndex, int subIndex) {
        this.subIndex = subIndex;
        if (tabIndex == 0 && mainMenuDiscover != null) {
            mainMenuDiscover.performClick();
        } else if (tabIndex == 1 && mainMenuDeliver != null) {
            mainMenuDeliver.performClick();
        } else if (tabIndex == 2 && mainMenuMe != null) {
            mainMenuMe.performClick();
        }
    }

    @OnClick({R.id.main_menu_discover, R.id.main_menu_deliver, R.id.main_menu_me})
    public void clickViews(View view) {
        switch (view.getId()) {
            case R.id.main_menu_discover:
                view.startAnimation(FileNameUtil.loadClickAnimation(getHostContext()));
                // The icon's selected state is what decides whether the tab is already active. A
                // repeat tap on discover still animates and logs analytics but posts no event.
                if (!view.findViewById(R.id.menu_image).isSelected()) {
                    setMenuSelected(mainMenuDiscover, true);
                    setMenuSelected(mainMenuMe, false);
                    EventDispatcher.getInstance().post(new BusEvent(0, 0, subIndex));
                }
                // The analytics event is logged on every tap, including repeats.
                HaiTaiAnalytics.onEvent(getHostContext(), "主页菜单", "发现");
                break;
            case R.id.main_menu_deliver:
                // Deliver has no selected check and never changes the other tabs' selected state.
                // Each tap starts the spin again.
                animateDeliver();
                HaiTaiAnalytics.onEvent(getHostContext(), "主页菜单", "发布");
                break;
            case R.id.main_menu_me:
                Animation animation = FileNameUtil.loadClickAnimation(getHostContext());
                if (!view.findViewById(R.id.menu_image).isSelected()) {
                    // The listener is attached only when me is not yet selected, so the switch
                    // waits until the click animation ends. A repeat tap just plays the animation.
                    animation.setAnimationListener(new Animation.AnimationListener() {
                        @Override
                        public void onAnimationStart(Animation animation) {
                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {
                            // If the main activity is running, the tabs are updated in place and
                            // BusEvent(0, 2) is posted. Otherwise ActMain is started with
                            // MAIN_TAB_INDEX 2, so it can open on this tab.
                            if (AppSession.isMainActivityRunning()) {
                                selectedIndex = 2;
                                setMenuSelected(mainMenuDiscover, false);
                                setMenuSelected(mainMenuMe, true);
                                EventDispatcher.getInstance().post(new BusEvent(0, 2));
                            } else {
                                Bundle intentData = new Bundle();
                                intentData.putInt("MAIN_TAB_INDEX", 2);
                                ActivityUtils.startActivity(getHostContext(), ActMain.class, intentData);
                            }
                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {

                        }
                    });
                }
                view.startAnimation(animation);
                HaiTaiAnalytics.onEvent(getHostContext(), "主页菜单", "我");
                break;
        }
    }

    private void animateDeliver() {
        // Taps on deliver are blocked until the spin's onAnimationEnd makes it clickable again.
        // This stops a second tap from restarting the spin halfway through.
        mainMenuDeliver.setClickable(false);
        // Rotates from 0 to 180 degrees around the view's centre for 500 ms with an overshoot.
        // setFillAfter keeps the 180 degree pose afterwards, and the next run starts again from 0.
        RotateAnimation animation = new RotateAnimation(0, 180, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        animation.setDuration(500);
        animation.setInterpolator(new OvershootInterpolator());
        animation.setFillAfter(true);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                mainMenuDeliver.setClickable(true);
                if (AppSession.isMainActivityRunning()) {
                    // Posts BusEvent(0, 1) when the main activity is running; otherwise it opens
                    // ActDeliver directly.
                    EventDispatcher.getInstance().post(new BusEvent(0, 1));
                } else {
                    ActivityUtils.startActivity(getHostContext(), ActDeliver.class);
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        // The animation runs on the hat image, not on the tapped item, and its listener does the
        // follow-up work.
        maozi2Image.startAnimation(animation);
    }
}
