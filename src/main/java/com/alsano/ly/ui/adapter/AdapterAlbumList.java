/*
 * Cursor adapter that shows pictures from the MediaStore image table, one row per cursor row, and
 * marks a single row as selected. newView inflates the row layout, and bindView reads the row's
 * file path through getImagePath, hands it to FileNameUtil.loadImage, and sets the selection
 * marker when the cursor position equals selectedPosition.
 */
package com.alsano.ly.ui.adapter;

import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;
import android.support.v4.widget.CursorAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.alsano.mrht.R;
import com.bramezo.ui.widget.ViewFinder;
import com.bramezo.util.FileNameUtil;

import java.io.File;

/**
 * 发布提交页面，此部分可以直接显示相册
 */
public class AdapterAlbumList extends CursorAdapter {

    /**
     * Cursor position of the selected row, compared with cursor.getPosition() in bindView.
     */
    private int selectedPosition;      //被选中的位置
    private LayoutInflater inflater;
    private int imageSize;


    protected AdapterAlbumList() {
        super(null, null);
    }

    /**
     * 取得图片路径
     */
    public String getImagePath(Cursor cursor) {
        // The DATA column holds the image's file path on the device.
        String filePath = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));
        File iFile = new File(filePath);
        // A path whose file no longer exists yields null rather than the path.
        if (!iFile.exists()) return null;
        return filePath;
    }

    @Override
    public void bindView(View view, Context context, Cursor cursor) {
        ImageView iconImage = (ImageView) ViewFinder.findView(view, R.id.image);
        ImageView selectedImage = (ImageView) ViewFinder.findView(view, R.id.selected_flag);

        // Clears the picture left over from the row this view showed before it was recycled.
        iconImage.setImageDrawable(null);
        FileNameUtil.loadImage(mContext, iconImage, getImagePath(cursor), imageSize);

        // The else branch matters for recycled views, which may still carry the selected state
        // from an earlier row.
        if (selectedPosition == cursor.getPosition()) {
            selectedImage.setSelected(true);
        } else {
            selectedImage.setSelected(false);
        }
    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {
        return inflater.inflate(R.layout.adapter_deliver_album_list_item, null);
    }
}
