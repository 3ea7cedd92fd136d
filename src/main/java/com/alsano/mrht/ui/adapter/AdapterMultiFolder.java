/*
 * Lists photo folders for the photo chooser, one row per FolderInfo showing its name and cover
 * image. Rows are reused through a ViewHolder kept in the view's tag. getItem returns null and
 * every id is 0, so position is the only row key this adapter offers.
 */
package com.alsano.mrht.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alsano.mrht.R;
import com.alsano.mrht.ui.act.ActPhotoChoose;
import com.bramezo.util.AppUiUtils;

import java.util.List;

public class AdapterMultiFolder extends BaseAdapter {

    private Context context;
    private List<ActPhotoChoose.FolderInfo> folders;

    public AdapterMultiFolder(Context context, List<ActPhotoChoose.FolderInfo> folders) {
        this.context = context;
        this.folders = folders;
    }

    @Override
    public int getCount() {
        // The list must be non-null; its size is the row count.
        return folders.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ActPhotoChoose.FolderInfo folderInfo = folders.get(position);

        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_multi_folder, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        holder.tvFolderName.setText(folderInfo.folderName);
        // Crops the cover to fill the thumbnail and passes the default drawable for loading; name
        // and image are set on every bind, so a recycled row shows the current folder.
        AppUiUtils.loadImage(context, holder.ivThumb, R.drawable.home_morenjiazai_jiazai, folderInfo.coverPath, 0, 0, 0, ImageView.ScaleType.CENTER_CROP);

        return convertView;
    }

    static class ViewHolder {
        @BindView(R.id.iv_item_multi_folder)
        ImageView ivThumb;
        @BindView(R.id.tv_folder_name_item_multi_folder)
        TextView tvFolderName;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
