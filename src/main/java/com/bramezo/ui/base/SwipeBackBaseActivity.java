/*
 * Adds swipe-to-go-back to BaseActivity through BGASwipeBackHelper. The helper is built right
 * after the base onCreate, with this activity as its delegate: tracking from anywhere rather than
 * only the left edge, the WeChat style, and a fading shadow. A completed swipe calls
 * swipeBackward. The gesture turns off in landscape and back on in any other orientation.
 */
package com.bramezo.ui.base;

import android.content.res.Configuration;
import android.os.Bundle;

import cn.bingoogolapple.swipebacklayout.BGASwipeBackHelper;

import com.alsano.mrht.R;

public abstract class SwipeBackBaseActivity extends BaseActivity implements BGASwipeBackHelper.Delegate {
    protected BGASwipeBackHelper swipeBackLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initSwipeBackHelper();
    }

    private void initSwipeBackHelper() {
        swipeBackLayout = new BGASwipeBackHelper(this, this);
        swipeBackLayout.setSwipeBackEnable(true);
        swipeBackLayout.setIsOnlyTrackingLeftEdge(false);
        swipeBackLayout.setIsWeChatStyle(true);
        swipeBackLayout.setShadowResId(R.drawable.bga_sbl_shadow);
        swipeBackLayout.setIsNeedShowShadow(true);
        swipeBackLayout.setIsShadowAlphaGradient(true);
    }

    @Override
    public void onSwipeBackLayoutSlide(float v) {

    }

    /**
     * Uses the helper built in onCreate, so it must not be called before onCreate has run.
     */
    public void setSwipeBackEnabled(boolean enable) {
        swipeBackLayout.setSwipeBackEnable(enable);
    }

    @Override
    public boolean isSupportSwipeBack() {
        return true;
    }

    @Override
    public void onSwipeBackLayoutCancel() {

    }

    @Override
    public void onSwipeBackLayoutExecuted() {
        // Runs once the swipe passes the point of no return and hands the back navigation to the
        // helper.
        swipeBackLayout.swipeBackward();
    }

    public BGASwipeBackHelper getSwipeBackHelper() {
        return swipeBackLayout;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Only landscape disables the gesture; portrait and undefined orientations enable it
        // again.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            setSwipeBackEnabled(false);
        } else {
            setSwipeBackEnabled(true);
        }
    }

}
