/*
 * Base class for RecyclerView adapters that keep their items in a List, expose them by position
 * and can animate each item into view as it is bound. The visible-range lookups and the animation
 * delay read the layout manager of the RecyclerView given to setRecyclerView. setRecyclerView must
 * therefore be called before getLastVisiblePosition, getFirstVisiblePosition or animateItem.
 * lastAnimatedPosition and animationStartTime are shared between animateItem and computeDelay, so
 * each position slides in once, and start times are staggered by position.
 */
package com.bramezo.ui.adapter;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.os.Build;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/*
BaseRecyclerAdapter用于RecyclerView Adapter的简单封装
 */
public abstract class BaseRecyclerAdapter<T, S extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<S> {
    protected Activity activity;
    protected LayoutInflater inflater;
    protected List<T> items;
    /**
     * Stays null until setRecyclerView is called.
     */
    protected RecyclerView recyclerView;//需要外部设置

    public BaseRecyclerAdapter(Activity activity) {
        this.activity = activity;
        inflater = this.activity.getLayoutInflater();
        items = new ArrayList<T>();
    }

    public BaseRecyclerAdapter(Activity activity, List<T> items) {
        this.activity = activity;
        this.items = items;
        inflater = LayoutInflater.from(this.activity);
    }


    public void addAll(List<T> itemListT) {
        if (items != null && itemListT != null) {
            items.addAll(itemListT);
            notifyDataSetChanged();
        }
    }

    @Override
    public int getItemCount(){
        return getDataCount();
    }

    public int getDataCount(){
        return items !=null ? items.size() : 0;
    }

    @Override
    public long getItemId(int position){
        return position;
    }

    public void clear() {
        if (items != null) {
            items.clear();
        }
        notifyDataSetChanged();
    }

    public T getItem(int position) {
        return items == null ? null : items.get(position);
    }

    public void setRecyclerView(RecyclerView recyclerView){
        this.recyclerView = recyclerView;
    }


    /**
     * Merges per-span positions; an empty array gives Integer.MIN_VALUE.
     */
    protected int maxOf(int[] values) {
        int max = Integer.MIN_VALUE;
        for (int i : values) max = Math.max(max, i);
        return max;
    }

    /**
     * An empty array gives Integer.MAX_VALUE.
     */
    protected int minOf(int[] values) {
        int min = Integer.MAX_VALUE;
        for (int i : values) min = Math.min(min, i);
        return min;
    }

    /**
     * A staggered grid reports one position per span, and the largest is taken; spans reporting
     * {7, 9} give 9. Any other layout manager gives the index of its last item.
     */
    public int getLastVisiblePosition(){
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        int lastVisibleItemPosition = 0;
        if (layoutManager instanceof LinearLayoutManager) {
            lastVisibleItemPosition = ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition();
        } else if (layoutManager instanceof GridLayoutManager) {
            lastVisibleItemPosition = ((GridLayoutManager) layoutManager).findLastVisibleItemPosition();
        } else if (layoutManager instanceof StaggeredGridLayoutManager) {
            StaggeredGridLayoutManager staggeredGridLayoutManager = (StaggeredGridLayoutManager) layoutManager;
            int[] lastPositions = new int[staggeredGridLayoutManager.getSpanCount()];
            staggeredGridLayoutManager.findLastVisibleItemPositions(lastPositions);
            lastVisibleItemPosition = maxOf(lastPositions);
        }else{
            lastVisibleItemPosition = layoutManager.getItemCount() - 1;
        }
        return lastVisibleItemPosition;
    }

    /**
     * A staggered grid gives the smallest position over its spans. Layout managers not handled
     * here give 0.
     */
    public int getFirstVisiblePosition(){
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        int firstVisibleItemPosition = 0;
        if (layoutManager instanceof LinearLayoutManager) {
            firstVisibleItemPosition = ((LinearLayoutManager) layoutManager).findFirstVisibleItemPosition();
        } else if (layoutManager instanceof GridLayoutManager) {
            firstVisibleItemPosition = ((GridLayoutManager) layoutManager).findFirstVisibleItemPosition();
        } else if (layoutManager instanceof StaggeredGridLayoutManager) {
            StaggeredGridLayoutManager staggeredGridLayoutManager = (StaggeredGridLayoutManager) layoutManager;
            int[] lastPositions = new int[staggeredGridLayoutManager.getSpanCount()];
            staggeredGridLayoutManager.findFirstVisibleItemPositions(lastPositions);
            firstVisibleItemPosition = minOf(lastPositions);
        }
        return firstVisibleItemPosition;
    }


    //动画

    private int lastAnimatedPosition = -1;
    private long animationStartTime = -1;

    /**
     * If more items have been animated than fit on screen, as when scrolling, the delay is a fixed
     * 100 ms. A staggered grid adds 100 ms per column offset: with 3 spans and
     * lastAnimatedPosition 4, (5 % 3) * 100 = 200, so the delay is 300 ms. Otherwise, while the
     * screen first fills, item n is scheduled at start + 150 + n * 100 ms. With
     * lastAnimatedPosition 2 and 100 ms elapsed, that is 300 + 150 - 100 = 350 ms. Negative
     * results are clamped to 0.
     */
    private long computeDelay(boolean delayForPreviousView) {
        long delay = 0;
        if (getLastVisiblePosition() - getFirstVisiblePosition() + 1 < lastAnimatedPosition) {
            delay = 100;
            if (recyclerView.getLayoutManager() instanceof StaggeredGridLayoutManager && Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                delay += ((lastAnimatedPosition + 1) % ((StaggeredGridLayoutManager) recyclerView.getLayoutManager()).getSpanCount()) * 100;
            }
        } else {
            delay = (((lastAnimatedPosition + 1) * 100) + (animationStartTime + 150)) - System.currentTimeMillis()
                    - (delayForPreviousView && lastAnimatedPosition > 0 ? 100 : 0);
        }
        return Math.max(0, delay);
    }

    /**
     * A zero-duration animator sets alpha to 0 at once, so the view stays hidden during the start
     * delay.
     */
    private void resetAlpha(View view){
        ObjectAnimator fadeOut = ObjectAnimator.ofFloat(view, "alpha", 0f);
        AnimatorSet animSetXY = new AnimatorSet();
        animSetXY.play(fadeOut);
        animSetXY.setDuration(0);
        animSetXY.start();
    }

    /**
     * Only positions beyond the last animated one are animated, so scrolling back or rebinding
     * does not replay. The view slides up 500 px and fades in over 300 ms.
     */
    protected void animateItem(View view, int position) {
        if (position > lastAnimatedPosition) {
            // The time of the first animated item is the base for the staggered schedule in
            // computeDelay.
            if (animationStartTime == -1) {
                animationStartTime = System.currentTimeMillis();
            }
            resetAlpha(view);
            ObjectAnimator translationY = ObjectAnimator.ofFloat(view, "translationY", 500f, 0f);
            ObjectAnimator fadeIn = ObjectAnimator.ofFloat(view, "alpha", 0f, 1f);
            AnimatorSet animSetXY = new AnimatorSet();
            animSetXY.playTogether(translationY, fadeIn);
            animSetXY.setStartDelay(computeDelay(false));
            animSetXY.setDuration(300);
            animSetXY.start();
            // Updated only after computeDelay, since the delay is based on the previous position.
            lastAnimatedPosition = position;
        }

    }


}
