/*
 * Base class for list adapters that keep their rows in a List and leave row views to a subclass
 * through createItemView. Each mutating method changes the list and then calls
 * notifyDataSetChanged, so the attached view reads getCount and getItem again. A list passed in is
 * used as given and is not copied, so changes made to it from outside show only after a notify.
 */
package com.bramezo.ui.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/*
BaseListAdapter用于列表Adapter的简单封装
 */
public abstract class BaseListAdapter<T> extends BaseAdapter {

    protected Activity activity;
    protected LayoutInflater inflater;
    protected List<T> items;

    /**
     * Called from getView for each row. It may reuse convertView when that is not null.
     */
    public abstract View createItemView(int position, View convertView, ViewGroup parent);

    public BaseListAdapter(Activity activity) {
        this.activity = activity;
        inflater = this.activity.getLayoutInflater();
        items = new ArrayList<T>();
    }

    /**
     * items may be null here. getCount then reports 0, but add and insert assume a list.
     */
    public BaseListAdapter(Activity activity, List<T> items) {
        this.activity = activity;
        this.items = items;
        inflater = LayoutInflater.from(this.activity);
    }

    /**
     * 向指定位置插入一条数据
     * @param itemT 数据信息
     */
    public void insert(int position, T itemT){
        // Null items are ignored. position must lie between 0 and the current size.
        if(itemT != null){
            items.add(position, itemT);
            notifyDataSetChanged();
        }
    }

    /**
     * 在最后增加一条数据
     * @param itemT 数据信息
     */
    public void add(T itemT){
        if(itemT != null){
            items.add(itemT);
            notifyDataSetChanged();
        }
    }


    /**
     * Replaces the list reference itself, so later add and remove calls change the list passed
     * here.
     */
    public void setItems(List<T> items){
        this.items = items;
        this.notifyDataSetChanged();
    }

    public void addAll(List<T> itemListT) {
        if (items != null && itemListT != null) {
            items.addAll(itemListT);
            notifyDataSetChanged();
        }
    }

    /**
     * pos must be a valid index. The size check only guards an empty list.
     */
    public void removeAt(int pos) {
        if (items != null && items.size() > 0) {
            items.remove(pos);
            notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        return items != null ? items.size() : 0;
    }

    @Override
    public T getItem(int posiotion) {
        return items == null ? null : items.get(posiotion);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so a row's id changes whenever rows before it are inserted or
        // removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = null;
        try {
            view = createItemView(position, convertView, parent);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // A blank View stands in whenever createItemView returns null or throws, so getView never
        // returns null, nor a view that another row shows.
        if(view == null){
            view = new View(activity);
        }
        return view;
    }


    /**
     * Notifies even when the list is null, so the view refreshes either way.
     */
    public void clear() {
        if (items != null) {
            items.clear();
        }
        notifyDataSetChanged();
    }



    public List<T> getItems() {
        return this.items;
    }
}
