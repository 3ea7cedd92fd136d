/*
 * Adapts a list of HotKeyBean keywords into label views for a hot-search tag layout. The style
 * field chooses between two colour and background schemes and is read on each getView. A
 * ViewHolder caches the label TextView on each row. Every bind replays a show animation on the
 * row.
 */
package com.alsano.mrht.ui.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.alsano.mrht.R;
import com.alsano.mrht.net.bean.HotKeyBean;
import com.bramezo.util.AppUiUtils;

import java.util.List;

public class HotKeyAdapter extends BaseAdapter{
    private Context context;
    private List<HotKeyBean> keywords;
    private int style;
    
    public HotKeyAdapter(Context context,List<HotKeyBean> keywords){
        this.context = context;
        this.keywords = keywords;
    }
    
    /**
     * Reads straight from the list, so positions outside 0..size-1 throw.
     */
    public HotKeyBean getHotKey(int position){
        return keywords.get(position);
    }
    
    /**
     * Replaces the list reference and refreshes the views.
     */
    public void setKeywords(List<HotKeyBean> keywords) {
        this.keywords = keywords;
        super.notifyDataSetChanged();
    }
    
    /**
     * Does not refresh on its own; the new style applies to views bound after the change.
     */
    public void setStyle(int style) {
        this.style = style;
    }

    @Override
    public int getCount() {
        return keywords.size();
    }

    @Override
    public Object getItem(int position) {
        return getHotKey(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // The holder is stored as the view's tag on inflation and read back on reuse, avoiding
        // repeated findViewById calls.
        if(convertView == null){
            convertView = LayoutInflater.from(context).inflate(R.layout.item_labelview, parent, false);
            holder = new ViewHolder();
            holder.label = (TextView) convertView.findViewById(R.id.item_labelview);
            convertView.setTag(holder);
        } else{
            holder = (ViewHolder) convertView.getTag();
        }
        
        //label加载数据
        String keyword = getHotKey(position).keyword;
        AppUiUtils.setEllipsizedText(holder.label, keyword, 10);
        
        if (style == 0) {
            //显示颜色
            int[] attrs = new int[]{Color.rgb(0x8d, 0x8d, 0x8d), Color.rgb(0xff, 0xdd, 0x44)};
            // ColorStateList picks the first matching state set: a pressed, enabled label gets the
            // first color, and the empty set matches every other state.
            int[][] states = new int[][]{ new int[]{android.R.attr.state_pressed, android.R.attr.state_enabled}, new int[]{}};
            ColorStateList colors = new ColorStateList(states, attrs);
            holder.label.setTextColor(colors);
            
            //显示背景
            holder.label.setBackgroundResource(R.drawable.rect_label_yellow);
        } else if (style == 1) {
            // Style 1 swaps the two colors of style 0, so pressed becomes yellow and the normal
            // state gray. Any style other than 0 or 1 leaves a recycled label's previous colors
            // and background.
            int[] attrs = new int[]{Color.rgb(0xff, 0xdd, 0x44), Color.rgb(0x8d, 0x8d, 0x8d)};
            int[][] states = new int[][]{ new int[]{android.R.attr.state_pressed, android.R.attr.state_enabled}, new int[]{}};
            ColorStateList colors = new ColorStateList(states, attrs);
            holder.label.setTextColor(colors);

            holder.label.setBackgroundResource(R.drawable.rect_label_dark_gray);
        }
        
        
        //显示动画
        Animation animation = AnimationUtils.loadAnimation(context, R.anim.label_show);
        // The animation runs on every bind, including recycled views, so labels animate again
        // whenever they are rebound.
        convertView.startAnimation(animation);
        
        return convertView;
    }
    
    private class ViewHolder{
        private TextView label;
    }

}
