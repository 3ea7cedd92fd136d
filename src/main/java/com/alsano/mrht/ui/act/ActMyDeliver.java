/*
 * Shows three publication tabs over a ViewPager of three fragments and keeps the tab highlight, a
 * sliding cursor image and the current page in step. onCreate binds views, then onBeforeInit
 * places the cursor on the first tab once layout gives it a width, and onInitViews builds the
 * pager and calls onLoadViews. onLoadViews reads the openParams extra and, after a short delay,
 * clicks the matching tab; onNewIntent repeats this for a new intent. Tab clicks and page swipes
 * both end in setTabCursor, and selecting page 1 or 2 calls into that page's fragment.
 */
package com.alsano.mrht.ui.act;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.avos.avoscloud.HaiTaiAnalytics;
import com.alsano.mrht.ui.adapter.AdapterViewPagerMenu;
import com.alsano.mrht.ui.fragment.FragmentMyDeliver1;
import com.alsano.mrht.ui.fragment.FragmentMyDeliver2;
import com.alsano.mrht.ui.fragment.FragmentMyDeliver3;
import com.alsano.mrht.R;
import com.bramezo.sdk.app.AppContext;
import com.bramezo.sdk.util.DisplayUtils;
import com.bramezo.ui.base.BaseActivity;
import com.bramezo.ui.widget.scale.ScaleTextView;
import com.bramezo.util.AppUiUtils;

import java.util.ArrayList;

/** 我的发布*/
public class ActMyDeliver extends BaseActivity implements ViewPager.OnPageChangeListener{


    @BindView(R.id.comm_title)
    TextView commTitle;
    @BindView(R.id.my_deliver_btn1)
    ScaleTextView myDeliverBtn1;
    @BindView(R.id.my_deliver_btn2)
    ScaleTextView myDeliverBtn2;
    @BindView(R.id.my_deliver_btn3)
    ScaleTextView myDeliverBtn3;
    @BindView(R.id.tab_cursor)
    ImageView tabCursor;//图片游标
    @BindView(R.id.viewpager_menu)
    ViewPager mViewpagerMenu;

    private AdapterViewPagerMenu pagerAdapter;
    private ArrayList<Fragment> fragments = new ArrayList<Fragment>();
    private int[] tabButtonIds = new int[]{R.id.my_deliver_btn1, R.id.my_deliver_btn2, R.id.my_deliver_btn3};

    @Override
    protected void onBeforeInit() {
        super.onBeforeInit();
        commTitle.setText("我的发布");
        hideKeyboard();

        // Before the first layout pass the tab's width and left are 0, so the cursor can only be
        // sized inside a global-layout callback.
        findViewById(R.id.my_deliver_btn1).getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                setTabCursor(findViewById(R.id.my_deliver_btn1));
                // Removing the listener makes the initial placement run once; otherwise every
                // later layout would snap the cursor back to the first tab.
                findViewById(R.id.my_deliver_btn1).getViewTreeObserver().removeGlobalOnLayoutListener(this);
            }
        });
    }

    @Override
    protected void onInitViews() {
        super.onInitViews();
        //预加载
        fragments.add(new FragmentMyDeliver1());
        fragments.add(new FragmentMyDeliver2());
        fragments.add(new FragmentMyDeliver3());
        // Order in this list is the page index: 0, 1 and 2 match the three tab buttons and the
        // casts in onPageSelected.
        pagerAdapter = new AdapterViewPagerMenu(getSupportFragmentManager(),fragments);
        mViewpagerMenu.addOnPageChangeListener(this);
        mViewpagerMenu.setAdapter(pagerAdapter);
        // With a limit of 3 and only three pages, every page fragment stays in memory once created
        // instead of being rebuilt on swipes.
        mViewpagerMenu.setOffscreenPageLimit(fragments.size());
        onLoadViews();
    }
    @Override
    protected void onLoadViews() {
        super.onLoadViews();
        try {
            // A missing extra yields null, which matches none of the keys, so the pager stays on
            // page 0 and no click is posted.
            String openParam = getIntent().getStringExtra("openParams");
            if("MYPUBLISH_SHAIWU".equals(openParam)){//晒物
                // Delayed 100 ms so the click lands after onBeforeInit and onInitViews have set up
                // the pager. performClick goes through onClick, which moves the cursor, selects the
                // page and logs the event.
                AppContext.mainHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        myDeliverBtn1.performClick();
                    }
                },100);
            }else if("MYPUBLISH_WENZHANG".equals(openParam)){//文章

                AppContext.mainHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        myDeliverBtn2.performClick();
                    }
                },100);
            }else if("MYPUBLISH_CEPING".equals(openParam)){//测评

                AppContext.mainHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        myDeliverBtn3.performClick();
                    }
                },100);
            }
        }catch(Exception e){
            e.printStackTrace();
        }
    }

    @Override
    protected boolean onBackKeyPressed() {
        // Returning true tells the base class the back key is handled, here by finishing.
        finish();
        return true;
    }

    @Override
    @OnClick({R.id.back_btn, R.id.my_deliver_btn1, R.id.my_deliver_btn2, R.id.my_deliver_btn3})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_btn:
                finish();
                HaiTaiAnalytics.onEvent(this, "我的发布", "返回");

                break;

            case R.id.my_deliver_btn1:
                setTabCursor(v);
                // setCurrentItem also fires onPageSelected when the page actually changes, which
                // repeats setTabCursor and runs the fragment call there.
                mViewpagerMenu.setCurrentItem(0);
                HaiTaiAnalytics.onEvent(this, "我的发布", "晒物");

                break;
            case R.id.my_deliver_btn2:
                setTabCursor(v);
                mViewpagerMenu.setCurrentItem(1);
                HaiTaiAnalytics.onEvent(this, "我的发布", "文章");

                break;
            case R.id.my_deliver_btn3:
                setTabCursor(v);
                mViewpagerMenu.setCurrentItem(2);
                HaiTaiAnalytics.onEvent(this, "我的发布", "测评");
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_deliver);
        // Binding must come before onBeforeInit and onInitViews, which use the bound fields.
        ButterKnife.bind(this);
        onBeforeInit();
        onInitViews();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replaces the stored intent so onLoadViews reads the new openParams rather than the launch
        // extras.
        setIntent(intent);
        onLoadViews();
    }

    /**
     * 设置游标移动
     */
    public void setTabCursor(View v) {
        v.startAnimation(AppUiUtils.loadScaleAnimation(this));//加个动画

        for(int i=0;i<tabButtonIds.length;i++){
            // Walks all three tab ids so the tapped tab turns black and the other two grey.
            TextView tv = (TextView) findViewById(tabButtonIds[i]);
            if (tv == v) {
                tv.setTextColor(0xff000000);
            } else {
                tv.setTextColor(0xff929292);
            }
        }

        // The cursor is 5 dp wider than the tab and centred on it: for a 100 px tab at left 40
        // where 5 dp is 10 px, w is 110 and l is 40 - 5 = 35.
        final int w = v.getWidth() + DisplayUtils.dpToPx(5.0F);//设置图片宽度
        int l = v.getLeft() - ((w - v.getWidth()) / 2);
        ViewGroup.MarginLayoutParams margin = (ViewGroup.MarginLayoutParams) tabCursor.getLayoutParams();
        margin.width = w;
        margin.leftMargin = l;
        tabCursor.setLayoutParams(margin);
    }


    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        setTabCursor(findViewById(R.id.my_deliver_btn1+position));
        // Page 0 gets no call; selecting page 1 or 2 calls into that page's fragment, cast from
        // the list built in onInitViews.
        if(position == 1){
            ((FragmentMyDeliver2)fragments.get(1)).addListFragmentOnce();
        }else if(position==2){
            ((FragmentMyDeliver3)fragments.get(2)).loadFirstPageOnce();
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
}
