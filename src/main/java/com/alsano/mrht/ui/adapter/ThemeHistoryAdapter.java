/*
 * Lists past themed activities as image rows, loads each row's image from the item's summary, and
 * opens the activity's detail screen for a chosen position.
 */
package com.alsano.mrht.ui.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.alsano.mrht.R;
import com.alsano.mrht.net.bean.ActivitySummary;
import com.alsano.mrht.ui.act.ActThemeTogether;
import com.bramezo.sdk.util.DisplayUtils;
import com.bramezo.ui.adapter.BaseListAdapter;
import com.bramezo.ui.widget.ViewFinder;
import com.bramezo.util.AppUiUtils;
import com.bramezo.util.ScaleUtil;

/**
 * 历史活动适配器
 */

public class ThemeHistoryAdapter extends BaseListAdapter<ActivitySummary> {

    public ThemeHistoryAdapter(Activity activity) {
        super(activity);
    }

    /**
     * Returns the id of the last item, or 0 when the list is empty or that item is null.
     */
    public long getLastId() {
        if (getCount() > 0) {
            ActivitySummary item = getItem(getCount() - 1);
            if (item != null)
                return item.id;
        }

        return 0;
    }

    @Override
    public View createItemView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.theme_history_list_item, null);

            ScaleUtil.scaleView(convertView);
        }
        ImageView themeImage = (ImageView) ViewFinder.findView(convertView, R.id.image_view);

        // The placeholder is set before the load so a recycled row does not keep showing the
        // previous item's image while the new one arrives.
        themeImage.setImageResource(R.drawable.home_morenjiazai_jiazai);

        ActivitySummary item = getItem(position);
        if (item != null) {
            AppUiUtils.loadImage(activity, themeImage, item.libg, DisplayUtils.dpToPx(250.0f));

        }

        return convertView;
    }

    public void openItem(int position) {
        ActivitySummary detail = getItem(position);
        if (detail != null) {
            // Nothing opens when the position holds no item; otherwise the item's id is passed in
            // the "activityId" extra.
            Intent intent = new Intent(activity, ActThemeTogether.class);
            intent.putExtra("activityId", detail.id);
            activity.startActivity(intent);
        }
    }
}
