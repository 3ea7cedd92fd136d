/*
 * Lists device images from a MediaStore cursor as a grid of thumbnails, and keeps a list of
 * selected file paths. Each cell shows the image at its cursor row and marks it when its path is
 * selected. toggleSelection edits the selection and redraws the list. Reading a path also removes
 * the MediaStore entry when the file no longer exists.
 */
package com.alsano.ly.ui.adapter;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.widget.CursorAdapter;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.alsano.mrht.R;
import com.bramezo.ui.widget.ViewHolderUtil;
import com.bramezo.util.FileNameUtil;

import java.io.File;
import java.util.ArrayList;

/**
 * 图片选择列表
 */
public class AdapterPhotoChooseList extends CursorAdapter {
	/**
	 * Pixel size, taken from the deliver_image_width dimension, that each thumbnail is loaded at.
	 */
	private int imageWidth;
	private LayoutInflater inflater;
	/**
	 * False means at most one path stays selected, because each toggle first clears the list.
	 */
	private boolean multiSelect = false;
	ArrayList<String> selectedPaths;

	public AdapterPhotoChooseList(Context context, Cursor c) {
		super(context, c);
		inflater = LayoutInflater.from(context);
		imageWidth = context.getResources().getDimensionPixelSize(R.dimen.deliver_image_width);
		selectedPaths = new ArrayList<String>();
	}

	private void deleteFromMediaStore(String path) {
		Uri uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
		// Removes every MediaStore image row whose DATA column equals the path.
		mContext.getContentResolver().delete(uri, MediaStore.Images.Media.DATA + "=?", new String[] { path });
	}

	public String getPathAt(int position) {
		// Returns null for a position outside 0..getCount()-1, and toggleSelection then ignores
		// it.
		return position >= 0 && position < getCount() ? getPath((Cursor) getItem(position)) : null;
	}

	public String getPath(Cursor cursor) {
		String path = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));
		// A path whose file is gone is still returned, but its MediaStore row is deleted and the
		// list is told to refresh.
		if (!new File(path).exists()) {
			deleteFromMediaStore(path);
			notifyDataSetChanged();
		}
		return path;
	}

	public ArrayList<String> getSelectedPaths() {
		return selectedPaths;
	}

	public void setMultiSelect(boolean multiSelect) {
		this.multiSelect = multiSelect;
	}

	public void toggleSelection(int position) {
		// In single-select mode, tapping the already selected image clears it and then adds it
		// back, so it stays selected rather than being deselected.
		if (!multiSelect)
			selectedPaths.clear();

		String path = getPathAt(position);
		if (!TextUtils.isEmpty(path))
			if (selectedPaths.contains(path)) {
				selectedPaths.remove(path);
			} else
				selectedPaths.add(path);

		notifyDataSetChanged();
	}

	@Override
	public void bindView(View view, Context context, Cursor cursor) {
		ImageView imageView = (ImageView) ViewHolderUtil.get(view, R.id.image);
		final ImageView selectedFlagView = (ImageView) ViewHolderUtil.get(view, R.id.selected_flag);

		// Clearing the image first keeps a recycled cell from showing its earlier picture while
		// the new one loads.
		imageView.setImageDrawable(null);
		String path = getPath(cursor);
		FileNameUtil.loadImage(mContext, imageView, path, imageWidth);

		// The flag's selected state is set for every bind, so a recycled cell never keeps a mark
		// from its earlier item.
		if (selectedPaths.contains(path))
			selectedFlagView.setSelected(true);
		else
			selectedFlagView.setSelected(false);
	}

	@Override
	public View newView(Context context, Cursor cursor, ViewGroup parent) {
		return inflater.inflate(R.layout.adapter_deliver_album_list_item, null);
	}
}
