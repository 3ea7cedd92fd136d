/*
 * Shows a list of image file paths as a grid where the user picks photos, with an optional camera
 * tile at position 0 that shifts every path index by one. A tap on a cell's flag goes to
 * PhotoSelectListener, which calls toggleSelect to update the shared selectedPaths list. In
 * single-select mode it then trims the list to one entry, and it undoes the tap when existingCount
 * plus the selection exceeds maxCount. createItemView reads selectedPaths on every redraw to mark
 * selected cells and, in multi-select mode, to number them by the order they were picked.
 */
package com.alsano.mrht.ui.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alsano.mrht.R;
import com.alsano.mrht.ui.dialog.ToastUtils;
import com.bramezo.ui.adapter.BaseListAdapter;
import com.bramezo.util.AppUiUtils;

import java.util.ArrayList;

/**
 * 图片选择
 */
public class AdapterPhotoChooseListM extends BaseListAdapter {
    private boolean multiSelect = false;//是否多选
    private int itemSize; //图片大小
    /**
     * Images the caller already holds; they count against maxCount together with selectedPaths.
     */
    private int existingCount; //已有的图片数量
    private int maxCount;
    /**
     * Paths in the order they were picked. getSelectedPaths returns this list itself, so callers
     * and the adapter share and change the same list.
     */
    ArrayList<String> selectedPaths = new ArrayList<String>();
    private boolean showCamera = false;  //是否显示拍照按钮

    /**
     * size is the edge length in pixels given to each cell's image through its layout params, and
     * it is passed on to loadImage.
     */
    public AdapterPhotoChooseListM(Activity activity,int size,int existingCount,int maxCount) {
        super(activity);
        itemSize =size;
        this.existingCount =existingCount;
        this.maxCount=maxCount;
    }


    @Override
    public View createItemView(int position, View itemView, ViewGroup parent) {
        ViewHolder holder = null;

        // Rows are recycled: a reused view already carries its ViewHolder as tag, so only new
        // views inflate and bind.
        if (itemView == null) {
            itemView = inflater.inflate(R.layout.adapter_deliver_album_list_item, null);
            holder = new ViewHolder(itemView);
            itemView.setTag(holder);
        } else {
            holder = (ViewHolder) itemView.getTag();
        }



        // The camera tile hides the flag and the count and centres the camera icon instead of
        // cropping it.
        if( showCamera && position==0){  //是否显示拍照按钮
            holder.ivSelectFlag.setVisibility(View.GONE);
            holder.tvImageCount.setVisibility(View.GONE);
            holder.ivImage.setScaleType(ImageView.ScaleType.CENTER);
            AppUiUtils.loadImage(activity,holder.ivImage,R.drawable.fabu_zhaoxiang,null,0,0);
        }else {
            String filePath = getItemPath(position);
            holder.ivSelectFlag.setVisibility(View.VISIBLE);
            holder.ivImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
            // The placeholder goes in first so that a recycled cell does not keep showing the
            // previous path's image while the new one loads.
            holder.ivImage.setImageResource(R.drawable.home_morenjiazai_jiazai);
            // A new listener is made on every bind so it captures this position and not the one
            // the recycled view was built for.
            PhotoSelectListener photoSelectListener=new PhotoSelectListener(position);
            holder.ivSelectFlag.setOnClickListener(photoSelectListener);
            AppUiUtils.loadImage(activity, holder.ivImage, filePath, itemSize);

            // 设置当前单选和多选所在位置的角标显示
            if (selectedPaths.contains(filePath)) {
                holder.ivSelectFlag.setSelected(true);
                if(multiSelect){
                    holder.tvImageCount.setVisibility(View.VISIBLE);
                    // indexOf is 0-based. With selectedPaths [a, b, c], the cell for c shows 3.
                    int index=selectedPaths.indexOf(filePath)+1;
                    holder.tvImageCount.setText(String.valueOf(index));
                }

            } else {
                holder.ivSelectFlag.setSelected(false);
                holder.tvImageCount.setVisibility(View.GONE);
            }
        }

        return itemView;
    }

    class PhotoSelectListener implements View.OnClickListener{
        int position;
        public PhotoSelectListener(int position){
            this.position=position;
        }
        @Override
        public void onClick(View v) {
            // The tap is applied first and then checked against the limit. If the limit is
            // exceeded, the tapped path is removed again.
            toggleSelect(position);

            //若当前为单选，则每选择一张新图 除去原来选中的图片
            if(!multiSelect){
                if(getSelectedPaths().size()>1){
                    getSelectedPaths().remove(0);
                }
            }
            // Example: existingCount 3, maxCount 5 and two paths already picked. A third tap makes
            // 3 + 3 = 6 > 5, so that path is removed again and a toast names the limit.
            if(existingCount + getSelectedPaths().size()> maxCount){
                getSelectedPaths().remove(getItemPath(position));
                // toggleSelect has already redrawn with the rejected path marked, so a second
                // redraw is needed to clear its flag.
                notifyDataSetChanged();
                ToastUtils.showToast(activity.getString(R.string.you_can_choose_picture_count,maxCount),Toast.LENGTH_SHORT);
            }
        }
    }


    public ArrayList<String> getSelectedPaths() {
        return selectedPaths;
    }

    /**
     * A null or empty path, such as the camera tile's, leaves the selection as it is, but a redraw
     * still follows.
     */
    public void toggleSelect(int position) {

        //若选择为单选 则只保存最新选择的选中图片
        if(!multiSelect){
            // The clear runs before the contains check. In single-select mode, tapping the
            // selected image therefore adds it again instead of removing it.
            selectedPaths.clear();
        }

        String filePath = getItemPath(position);
        if (!TextUtils.isEmpty(filePath)) {
            if (selectedPaths.contains(filePath))
                selectedPaths.remove(filePath);
            else
                selectedPaths.add(filePath);
        }



        notifyDataSetChanged();
    }

    public void setMultiSelect(boolean b){
        multiSelect=b;
    }

    /**
     * With the camera tile on, position 0 returns null and every other position reads the item one
     * lower. For example, position 3 reads item 2.
     */
    public String getItemPath(int position) {
        if(showCamera){
            if( position==0 ){
                return null;
            }
            position = position-1;
        }

        // The cast requires the base adapter's items to be path strings.
        return (String) super.getItem(position);
    }

    class ViewHolder {
        @BindView(R.id.image)
        ImageView ivImage;
        @BindView(R.id.selected_flag)
        ImageView ivSelectFlag;
        @BindView(R.id.tv_image_count)
        TextView tvImageCount;

        /**
         * Forces the image to an itemSize square, so each inflated cell keeps that size across
         * reuse.
         */
        ViewHolder(View view) {
            ButterKnife.bind(this, view);
            ViewGroup.LayoutParams params = ivImage.getLayoutParams();
            params.width = itemSize;
            params.height = itemSize;
            ivImage.setLayoutParams(params);

        }
    }

    public void setShowCamera(boolean b){
        showCamera=b;
    }

    /**
     * One extra slot for the camera tile, matching the shift in getItemPath.
     */
    @Override
    public int getCount() {
        if (showCamera)
            return super.getCount() + 1;
        return super.getCount();
    }

    /**
     * Returns the path, so getItem gives null for the camera tile.
     */
    @Override
    public Object getItem(int position) {
        return getItemPath(position);
    }
}
