/*
 * Shows photos from a MediaStore image cursor, each with a selection mark. bindView takes each
 * row's file path through getFilePath, loads a thumbnail from it, and marks the row selected when
 * that path is in selectedPaths. getFilePath also deletes the MediaStore entry of any path whose
 * file is gone.
 */
package com.alsano.mrht.ui.adapter;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.widget.CursorAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.alsano.mrht.R;
import com.bramezo.ui.widget.ViewFinder;
import com.bramezo.util.AppUiUtils;

import java.io.File;
import java.util.ArrayList;

public class AdapterPhotoChooseList extends CursorAdapter {
    /**
     * Compared by exact string against the cursor's DATA column.
     */
    ArrayList<String> selectedPaths;
    private LayoutInflater inflater;
    private int thumbnailSize;

    private void deleteMediaEntry(String path) {
        Uri uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        // Deletes only the rows whose DATA column equals path, which is passed as a selection
        // argument.
        mContext.getContentResolver().delete(uri, MediaStore.Images.Media.DATA + "=?", new String[]{path});
    }


    public String getFilePath(Cursor cursor) {
        // The cursor must contain the DATA column, since getColumnIndex returns -1 otherwise.
        String mImagePath = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));
        File file = new File(mImagePath);
        // When the file no longer exists, its MediaStore row is deleted and the adapter is told to
        // refresh, but the stale path is still returned to the caller.
        if (!file.exists()) {
            deleteMediaEntry(mImagePath);
            notifyDataSetChanged();
        }
        return mImagePath;
    }

    @Override
    public void bindView(View view, Context context, Cursor cursor) {
        ImageView imageView = (ImageView) ViewFinder.findView(view, R.id.image);
        ImageView selected_flag = (ImageView) ViewFinder.findView(view, R.id.selected_flag);
        // Cleared before the new path is loaded into what may be a recycled view.
        imageView.setImageDrawable(null);
        String mImagePath = getFilePath(cursor);
        AppUiUtils.loadImage(mContext, imageView, mImagePath, thumbnailSize);
        // setSelected is called in both branches so a recycled row does not keep the previous
        // photo's mark.
        if (selectedPaths.contains(mImagePath)) {
            selected_flag.setSelected(true);
        } else {
            selected_flag.setSelected(false);
        }
    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup viewGroup) {
        return this.inflater.inflate(R.layout.adapter_deliver_album_list_item, null);
    }

    protected AdapterPhotoChooseList() {
        super(null, null);
    }
}
