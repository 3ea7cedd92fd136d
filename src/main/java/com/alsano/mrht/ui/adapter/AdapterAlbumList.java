/*
 * Binds rows of a media cursor to image cells. Each image is loaded from the file path in the DATA
 * column, and the cell whose cursor position equals selectedPosition is marked selected.
 */
package com.alsano.mrht.ui.adapter;

import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore.MediaColumns;
import android.support.v4.widget.CursorAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.alsano.mrht.R;
import com.bramezo.ui.widget.ViewFinder;
import com.bramezo.util.AppUiUtils;

import java.io.File;

public class AdapterAlbumList extends CursorAdapter {

    private LayoutInflater inflater;
    private int selectedPosition;
    private int imageSize;

    /**
     * Returns null when the file at the stored path no longer exists, so the loader gets null
     * instead of a missing path.
     */
    public String getPath(Cursor cursor) {
        String filepath = cursor.getString(cursor.getColumnIndex(MediaColumns.DATA));
        return !new File(filepath).exists() ? null : filepath;
    }

    @Override
    public void bindView(View view, Context context, Cursor cursor) {
        ImageView image = (ImageView) ViewFinder.findView(view, R.id.image);
        ImageView selectedFlag = (ImageView) ViewFinder.findView(view, R.id.selected_flag);

        // Clearing the old image stops a recycled cell from showing the previous picture while the
        // new one loads.
        image.setImageDrawable(null);
        AppUiUtils.loadImage(mContext, image, getPath(cursor), imageSize);
        if (selectedPosition == cursor.getPosition())
            selectedFlag.setSelected(true);
        else
            selectedFlag.setSelected(false);
    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {
        return inflater.inflate(R.layout.adapter_deliver_album_list_item, null);
    }

    /**
     * The adapter starts with no context and no cursor, so it has no rows until a cursor is
     * supplied.
     */
    protected AdapterAlbumList() {
        super(null, null);
    }

}
