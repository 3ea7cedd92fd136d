/*
 * Main screen activity: puts the bottom menu fragment into the menu frame, swaps content fragments
 * into the content frame when tab events arrive on the event bus, and handles deep links, version
 * prompts, keyboard layout and back-press exit. onCreate sets the content view, binds views and
 * then runs onBeforeInit, onInitViews and onInitData in that order, because onLoadViews inside
 * onInitViews calls into the menu fragment created in onBeforeInit. A new intent replaces the
 * stored one and reruns onLoadViews, so tab extras and deep links are handled both at launch and
 * when the activity is reused. The keyboard callbacks hide or restore the menu and change the
 * content frame's bottom margin together.
 */
package com.alsano.mrht.ui.act;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSONObject;
import com.avos.avoscloud.AVAnalytics;
import com.avos.avoscloud.HaiTaiAnalytics;
import com.alsano.mrht.R;
import com.alsano.mrht.app.UserSession;
import com.alsano.mrht.util.crypto.Crypto;
import com.alsano.mrht.util.crypto.CryptoKeys;
import com.alsano.mrht.event.EventBusHolder;
import com.alsano.mrht.event.EventMessage;
import com.alsano.mrht.intent.WebActionHandler;
import com.alsano.mrht.ui.dialog.ToastUtils;
import com.alsano.mrht.ui.fragment.FragmentJingXuan;
import com.alsano.mrht.ui.fragment.FragmentMainMall;
import com.alsano.mrht.ui.fragment.FragmentMainMe;
import com.alsano.mrht.ui.fragment.FragmentMainMenuNew;
import com.alsano.mrht.ui.fragment.FragmentShaiWu;
import com.bramezo.sdk.app.AppManager;
import com.bramezo.sdk.util.DisplayUtils;
import com.bramezo.sdk.util.Logger;
import com.bramezo.sdk.util.PrefsStore;
import com.bramezo.sdk.util.StringUtils;
import com.bramezo.ui.base.BaseActivity;
import com.bramezo.util.SoftKeyboardListener;

import java.util.ArrayList;
import java.util.Iterator;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ActMain extends BaseActivity implements SoftKeyboardListener.OnKeyboardChangeListener {

    @BindView(R.id.shoucijinru_image_layout)
    FrameLayout shoucijinruImageLayout;
    @BindView(R.id.main_content_frame)
    FrameLayout mainContentFrame;
    @BindView(R.id.main_menu_frame)
    FrameLayout mainMenuFrame;
    @BindView(R.id.shoucijinru_image)
    ImageView shoucijinruImage;
    /**
     * Time of the last back press that showed the exit toast; starting at 0 means the first press
     * always shows the toast.
     */
    private long lastBackPressTime = 0;
    /**
     * Created in onBeforeInit; onLoadViews and the saved-state methods call it to open or read
     * tabs.
     */
    private FragmentMainMenuNew mainMenuFragment = null;
    /**
     * Optional receiver of keyboard shown/hidden callbacks, called after this activity adjusts its
     * own layout; nothing is forwarded while it is null.
     */
    private SoftKeyboardListener.OnKeyboardChangeListener menuListener = null;

    /**
     * Casts to RelativeLayout params, so the content frame must sit inside a RelativeLayout;
     * setting the params again makes the view apply the new margin.
     */
    private void setMainContentBottomMargin(int size) {
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mainContentFrame.getLayoutParams();
        params.bottomMargin = size;
        mainContentFrame.setLayoutParams(params);
    }

    /**
     * Reads the "version" config entry and opens ActUpgrade when status is nonzero and latest
     * compares greater than the installed version name, e.g. latest 2.1.0 against installed 2.0.5.
     * Any exception ends the check with no prompt.
     */
    private void checkVersionUpdate() {
        try {
            String desc;
            String url;
            String latest;
            JSONObject json = UserSession.getConfigObject("version");
            if (json != null) {
                latest = json.getString("latest");
                url = json.getString("url");
                desc = json.getString("desc");
                int status = json.getIntValue("status");
                if (status != 0 && latest != null && DisplayUtils.compareVersion(latest, DisplayUtils.getVersionName(this, getPackageName())) > 0) {
                    PrefsStore.getInstance().getString("OPTIONAL_UPDATE_TIP");
                    // The upgrade screen receives all four config values, status included, as
                    // extras.
                    Intent intent = new Intent(this, ActUpgrade.class);
                    intent.putExtra("latest", latest);
                    intent.putExtra("url", url);
                    intent.putExtra("desc", desc);
                    intent.putExtra("status", status);
                    startActivity(intent);
                }
            }
        } catch (Exception e) {
        }
    }

    @Override
    protected int getFragmentContainerId() {
        return R.id.main_content_frame;
    }

    @Override
    protected void onBeforeInit() {
        super.onBeforeInit();
        // The menu fragment must exist before onInitViews, since onLoadViews opens tabs on it;
        // commitAllowingStateLoss lets the commit go through even after state has been saved.
        this.mainMenuFragment = new FragmentMainMenuNew();
        getSupportFragmentManager().beginTransaction().replace(R.id.main_menu_frame, this.mainMenuFragment).commitAllowingStateLoss();
    }

    @Override
    protected void onInitViews() {
        super.onInitViews();
        // Registered before the tab events this activity handles can be posted; finish unregisters
        // it.
        registerEventBus();
        onLoadViews();
        checkVersionUpdate();
    }

    @Override
    protected void onInitData() {
        // The keyboard listener watches global layout of the menu frame and calls onKeyboardShown
        // and onKeyboardHidden on this activity.
        this.mainMenuFrame.getViewTreeObserver().addOnGlobalLayoutListener(new SoftKeyboardListener(this, this.mainMenuFrame, this));
    }

    @Override
    protected void onLoadViews() {
        super.onLoadViews();
        try {
            // -1 means no tab was requested; the top index is passed through unchanged, so a tab
            // request without it opens with -1.
            int tabIndex = getIntent().getIntExtra("MAIN_TAB_INDEX", -1);
            int topIndex = getIntent().getIntExtra("MAIN_TOPTAB_INDEX", -1);
            if (tabIndex >= 0) {
                System.out.println("index:"+tabIndex);
                this.mainMenuFragment.openTab(tabIndex, topIndex);
            }
            Uri uri = getIntent().getData();
            if (uri != null) {
                String urlString = uri.toString();
                Logger.debug(this.TAG, urlString);
                if (StringUtils.isNotEmpty(urlString) && urlString.startsWith("mrht://invokeApp")) {
                    WebActionHandler.invokeApp(this, "mrht://invokeApp?" + Crypto.decrypt(urlString.replaceAll("mrht://invokeApp[?]", ""), CryptoKeys.INVOKE_KEY), false, true);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected boolean onBackKeyPressed() {
        // Orientation value 2 is landscape; there the back key posts an EventMessage(2, 0) and
        // stops, without asking listeners or starting the exit countdown.
        if (getResources().getConfiguration().orientation == 2) {
            EventBusHolder.getEventBus().post(new EventMessage(2, 0));
            return true;
        }
        boolean handle = false;
        // Every listener is asked even after one has consumed the press, so each gets its
        // consumeBackPress call; the press counts as handled if any returns true.
        Iterator it = this.backPressListeners.iterator();
        while (it.hasNext()) {
            if (((BackPressListener) it.next()).consumeBackPress()) {
                handle = true;
            }
        }
        if (!handle) {
            // a second press within two seconds exits the app
            if (System.currentTimeMillis() - this.lastBackPressTime > 2000L) {
                // Example: a press at 10000 ms shows the toast and records the time; one at 11500
                // ms is 1500 ms later, not over 2000, so the app exits; one at 12500 ms would show
                // the toast again and reset the time.
                ToastUtils.showToast(R.string.toast_exit_tip, Toast.LENGTH_LONG);
                this.lastBackPressTime = System.currentTimeMillis();
            } else {
                AppManager.getInstance().exitApp();
            }
        }
        // True in every branch, so the back key never falls through to default handling.
        return true;
    }

    @Override
    public void finish() {
        super.finish();
        // Pairs with registerEventBus in onInitViews.
        unregisterEventBus();
    }

    @Override
    public void onKeyboardHidden() {
    	// Restores the 48dip gap below the content that onKeyboardShown removed, then shows the
    	// menu again.
    	setMainContentBottomMargin(getResources().getDimensionPixelSize(R.dimen.dimen_48dip));
        this.mainMenuFrame.setVisibility(View.VISIBLE);
        if (this.menuListener != null) {
            this.menuListener.onKeyboardHidden();
        }
    }

    @Override
    public void onKeyboardShown() {
    	// INVISIBLE hides the menu but keeps its layout slot; the zero margin lets the content
    	// frame extend to the bottom.
    	this.mainMenuFrame.setVisibility(View.INVISIBLE);
    	setMainContentBottomMargin(0);
        if (this.menuListener != null) {
            this.menuListener.onKeyboardShown();
        }
    }
    
    /**
     * Listeners consulted by onBackKeyPressed in insertion order.
     */
    private ArrayList<BackPressListener> backPressListeners = new ArrayList<>();

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleEvent(EventMessage message) {
    	// Every event first clicks the shoucijinruImageLayout view, before the tab check.
    	shoucijinruImageLayout.performClick();
        // Only what == 0 switches content; arg1 values 2, 4, 5 and 6 each show one fragment and
        // log an analytics event, and any other arg1 does nothing further.
        if (message.what == 0) {
            if (message.arg1 == 2) {
                showFragment(FragmentMainMall.class, null);
                HaiTaiAnalytics.onEvent(this, "主页面", "海苔商城");
            } else if (4 == message.arg1) {
                showFragment(FragmentJingXuan.class, null);
                HaiTaiAnalytics.onEvent(this, "主页面", "精选");
            } else if (5 == message.arg1) {
                showFragment(FragmentShaiWu.class, null);
                HaiTaiAnalytics.onEvent(this, "主页面", "晒物");
            } else if (6 == message.arg1) {
                showFragment(FragmentMainMe.class, null);
                HaiTaiAnalytics.onEvent(this, "主页面", "个人中心");
            }
        }
    }
   
    /**
     * Implemented by components that want a say in the back key; returning true from
     * consumeBackPress prevents the exit toast and the exit.
     */
    public static interface BackPressListener{
        public boolean consumeBackPress();

    }
   

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        AVAnalytics.trackAppOpened(getIntent());
        // Binding fills the four view fields that onInitData and the keyboard callbacks use, so it
        // must run before the init chain.
        ButterKnife.bind(this);
        onBeforeInit();
        onInitViews();
        onInitData();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
    	// The selected tab is saved under "tabIndex" so onRestoreInstanceState can reopen it.
    	int index = this.mainMenuFragment.getSelectedTab();
    	outState.putInt("tabIndex", index);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
    	super.onRestoreInstanceState(savedInstanceState);
    	if (savedInstanceState != null && mainMenuFragment != null) {
    		if (savedInstanceState.containsKey("tabIndex")) {
    			// The restored tab opens with top index 0, not the earlier top tab.
    			mainMenuFragment.openTab(savedInstanceState.getInt("tabIndex"), 0);
    		}
    	}
    }
    
    @Override
    protected void onNewIntent(Intent intent) {
    	super.onNewIntent(intent);
        // Storing the new intent is what lets onLoadViews read its tab extras and data instead of
        // those of the launching intent.
        setIntent(intent);
        onLoadViews();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Resets the layout to its keyboard-hidden state whenever the activity pauses.
        onKeyboardHidden();
    }

}
