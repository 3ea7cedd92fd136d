/*
 * Lists the images picked for a new post, plus one extra add-image slot at the end while fewer
 * than nine items are held. getCount includes that slot; getRealCount and super.getCount return
 * only the real items. The adapter keeps one selected position and highlights that row. It reports
 * selection changes and delete taps to the hosting activity, which it casts to ActNewDeliver, so
 * it works only inside that activity.
 */
package com.alsano.mrht.ui.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alsano.mrht.R;
import com.alsano.mrht.net.bean.DeliverItem;
import com.alsano.mrht.ui.act.ActNewDeliver;
import com.bramezo.ui.adapter.BaseListAdapter;
import com.bramezo.ui.widget.scale.ScaleFrameLayout;
import com.bramezo.util.AppUiUtils;
import com.bramezo.util.ScaleUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class AdapterDeliverImageList extends BaseListAdapter<DeliverItem> {

    /**
     * -1 means nothing is selected yet; the first bind of a real item changes it to 0.
     */
    private int selectedPosition = -1;

    public AdapterDeliverImageList(Activity activity) {
        super(activity);
    }

    @Override
    public View createItemView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.ui_deliver_image_list_item, null);
            ScaleUtil.scaleView(convertView);
            convertView.setTag(new ViewHolder(convertView));
        }
        // Recycled rows keep their last state, so the delete button, highlight and image are reset
        // before this position is drawn.
        ViewHolder holder = (ViewHolder) convertView.getTag();
        holder.deleteBtn.setVisibility(View.VISIBLE);
        holder.photoImageLayout.setSelected(false);
        holder.photoImage.setImageResource(R.drawable.experience_default);// 设置加载时默认的图片
        // The last position is the add slot only while fewer than nine real items exist. For
        // example, with three items getCount is 4 and position 3 shows the add image with no
        // delete button.
        if (position == getCount() - 1 && super.getCount() < 9) {
            holder.photoImage.setImageResource(R.drawable.fabu_tuanjiatu);
            holder.deleteBtn.setVisibility(View.INVISIBLE);
        } else {
            DeliverItem item = items.get(position);
            AppUiUtils.loadImage(activity, holder.photoImage, item.mPath);

            if (selectedPosition == -1) {
                // 默认选中第一张图
                setSelectedPosition(0);
            }
            if (position == selectedPosition) {
                holder.photoImageLayout.setSelected(true);
            }
        }
        holder.deleteBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Guards against the add slot, whose position equals items.size().
                if (position < items.size()) {
                    ((ActNewDeliver) activity).confirmRemove(getItem(position));
                }
            }
        });
        return convertView;
    }

    public DeliverItem getSelectedItem() {
        // Returns null when nothing is selected or the index is past the real items, for example
        // after removals.
        if (selectedPosition >= 0 && selectedPosition <= getRealCount() - 1) {
            return getItem(selectedPosition);
        }
        return null;
    }

    public void setSelectedPosition(int position) {
        // Ignores a position equal to the current one or at or past the real count. A negative
        // position is moved to 0 when items exist: -5 with three items ends as 0.
        if ((position != selectedPosition) && ((position < super.getCount()))) {
            selectedPosition = position;
            if (selectedPosition < 0 && getRealCount() > 0) {
                selectedPosition = 0;
            }
            notifyDataSetChanged();
            ((ActNewDeliver) activity).selectItem(getSelectedItem());
        }
    }

    /**
     * Hands every item whose mEditPath file no longer exists to confirmRemove and returns the
     * items list. Missing items are collected first and passed on after the loop, so items is not
     * changed while it is being iterated.
     */
    public List<DeliverItem> pruneMissingItems() {
        if (items != null) {
            ArrayList<DeliverItem> toRemove = new ArrayList<DeliverItem>();
            for (DeliverItem item : items) {
                File testFile = new File(item.mEditPath);
                if (!testFile.exists()) {
                    toRemove.add(item);
                }
            }

            // remove missing items
            for (DeliverItem item : toRemove) {
                ((ActNewDeliver) activity).confirmRemove(item);
            }
        }
        return items;
    }

    public int getRealCount() {
        return super.getCount();
    }


    /**
     * Collects mPath, not mEditPath, of each item in list order; the result is empty when items is
     * null.
     */
    public ArrayList<String> getImagePaths() {
        ArrayList<String> result = new ArrayList<String>();

        if (items != null) {
            for(DeliverItem di : items){
                result.add(di.mPath);
            }
        }
        return result;
    }

    @Override
    public int getCount() {
        // Adds the add-image slot: 8 items give 9 rows, while 9 items give 9 rows and no slot.
        int count = super.getCount();
        if (count < 9) {
            return count + 1;
        }
        return count;
    }

    public class ViewHolder {
        @BindView(R.id.photo_image_layout)
        ScaleFrameLayout photoImageLayout;
        @BindView(R.id.photo_image)
        ImageView photoImage;
        @BindView(R.id.delete_btn)
        ImageView deleteBtn;

        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
