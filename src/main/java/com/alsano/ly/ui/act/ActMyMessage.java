/*
 * Shows a tabbed message screen: three tab labels sit above a ViewPager of two fragments, with an
 * image cursor under the active label. Tab clicks and page swipes both end in setTabCursor, which
 * recolors the labels and resizes and shifts the cursor from the chosen label's measured bounds,
 * so it needs layout to have run. Selecting the second page also asks its fragment to load.
 * onCreate binds views before initView and initData, which both use the bound fields.
 */
package com.alsano.ly.ui.act;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.avos.avoscloud.HaiTaiAnalytics;
import com.alsano.ly.ui.adapter.AdapterViewPagerMenu;
import com.alsano.ly.ui.fragment.FragmentMyMessage2;
import com.alsano.ly.ui.fragment.FragmentMyMessage3;
import com.alsano.mrht.R;
import com.bramezo.sdk.util.AppUtils;
import com.bramezo.ui.base.BaseActivity;
import com.bramezo.ui.widget.scale.ScaleTextView;
import com.bramezo.util.FileNameUtil;

import java.util.ArrayList;

public class ActMyMessage extends BaseActivity implements ViewPager.OnPageChangeListener{
    @Bind(R.id.comm_title)
    TextView commTitle;

    @Bind(R.id.my_deliver_btn1)
    ScaleTextView myDeliverBtn1;

    @Bind(R.id.my_deliver_btn2)
    ScaleTextView myDeliverBtn2;

    @Bind(R.id.my_deliver_btn3)
    ScaleTextView myDeliverBtn3;

    @Bind(R.id.tab_cursor)
    ImageView tabCursor;

    @Bind(R.id.viewpager_menu)
    ViewPager mViewpagerMenu;

    /**
     * Page order matters: index 1 must hold FragmentMyMessage3, since onPageSelected casts it.
     */
    private ArrayList<Fragment> fragments = new ArrayList<>();

    /**
     * These are the labels setTabCursor recolors; a view outside this list leaves all three gray.
     */
    private int[] tabIds = new int[]{R.id.my_deliver_btn1,R.id.my_deliver_btn2,R.id.my_deliver_btn3};

    private AdapterViewPagerMenu pagerAdapter;

    @Override
    protected void initView() {
        super.initView();
        commTitle.setText("消息通知");
        initTitleBar();
        // Before the first layout pass getWidth and getLeft return 0, so the cursor is placed from
        // inside this callback. Removing the listener stops later layout passes from snapping it
        // back to the second tab.
        findViewById(R.id.my_deliver_btn2).getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        // 布局完成后定位指示条，只执行一次
                        setTabCursor(findViewById(R.id.my_deliver_btn2));
                        findViewById(R.id.my_deliver_btn2).getViewTreeObserver()
                                .removeGlobalOnLayoutListener(this);
                    }
                });
    }

    @Override
    protected void initData() {
        super.initData();
        fragments.add(new FragmentMyMessage2());
        fragments.add(new FragmentMyMessage3());
        pagerAdapter = new AdapterViewPagerMenu(getSupportFragmentManager(), fragments);
        mViewpagerMenu.addOnPageChangeListener(this);
        mViewpagerMenu.setAdapter(pagerAdapter);
        // With two pages, a limit of 2 keeps both fragments alive instead of recreating the one
        // scrolled away from.
        mViewpagerMenu.setOffscreenPageLimit(fragments.size());
    }

    @Override
    @OnClick({R.id.my_deliver_btn1,R.id.my_deliver_btn2,R.id.my_deliver_btn3,R.id.back_btn})
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.my_deliver_btn1:
                setTabCursor(view);
                mViewpagerMenu.setCurrentItem(0);
                HaiTaiAnalytics.onEvent(this,"消息通知","提到我的");
                break;
            case R.id.my_deliver_btn2:
                setTabCursor(view);
                mViewpagerMenu.setCurrentItem(0);
                HaiTaiAnalytics.onEvent(this,"消息通知","评论我的");
                break;
            case R.id.my_deliver_btn3:
                setTabCursor(view);
                mViewpagerMenu.setCurrentItem(1);
                HaiTaiAnalytics.onEvent(this,"消息通知","消息通知");
                break;
            case R.id.back_btn:
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // 第0页对应按钮2，第1页对应按钮3
        setTabCursor(findViewById((R.id.my_deliver_btn2)+position));
        // loadOnce is called on every selection of page 1; the cast depends on initData adding
        // FragmentMyMessage3 second.
        if(position ==1){
            //加载数据
            FragmentMyMessage3 fragment = (FragmentMyMessage3)fragments.get(1);
            fragment.loadOnce();
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    public void setTabCursor(View view){
        view.startAnimation(FileNameUtil.createAnimation(this));
        for(int i=0;i<tabIds.length;i++){
            // Labels are compared by reference, so the one passed in turns black and the rest get
            // opaque gray.
            TextView textView = (TextView)findViewById(tabIds[i]);
            if(textView == view){
                textView.setTextColor(Color.BLACK);
            }else{
                textView.setTextColor(0xFF929292);
            }
        }

        // 指示条比标签宽5dp，并与标签居中对齐
        int w = view.getWidth();
        int w2 = w + AppUtils.dpToPx(5.0F);
        // Example: for a 100px label, if dpToPx(5.0F) returns 15, then w2 = 115 and left2 = left -
        // 7, since the 15px surplus halves to 7 by integer division. getLeft is relative to the
        // label's parent, so this lines up only when the cursor's parent starts at the same x.
        int left2 = view.getLeft() - (w2 - view.getWidth()) / 2;

        ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) tabCursor.getLayoutParams();
        lp.width = w2;
        lp.leftMargin = left2;

        tabCursor.setLayoutParams(lp);
    }

    @Override
    protected boolean onBackKey() {
        finish();
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_message);
        // Binding must follow setContentView so the ids resolve, and precede initView and
        // initData, which dereference the bound fields.
        ButterKnife.bind(this);
        initView();
        initData();
    }
}
