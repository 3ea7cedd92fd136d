/*
 * Backs a DragGridView. The grid calls setHidePosition, reorderItems and removeItem while the user
 * drags or deletes, and each call changes the shared items list or the hidden slot and then
 * redraws. createItemView shows an entry as an image when it has a path and as text otherwise, and
 * it sends delete-mark clicks to the grid view rather than straight to this adapter. Removed
 * entries pile up in deleteList so that the caller can read them through getDeleteList.
 */
package com.alsano.mrht.ui.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.alsano.mrht.R;
import com.alsano.mrht.net.bean.EntryInfo;
import com.alsano.mrht.ui.widget.draggridview.DragGridAdapter;
import com.alsano.mrht.ui.widget.draggridview.DragGridView;
import com.bramezo.ui.adapter.BaseListAdapter;
import com.bramezo.ui.widget.ViewFinder;
import com.bramezo.util.AppUiUtils;

import java.util.ArrayList;

/**
 * The entries of a post in a grid the user reorders by dragging; the delete mark on an entry takes
 * it out and keeps it in the delete list. The list given to setData is reordered in place.
 */
public class EntryDragAdapter extends BaseListAdapter<EntryInfo> implements DragGridAdapter {

    /**
     * Delete-mark clicks go to the grid view's removeItem, not to this adapter.
     */
    private final DragGridView gridView;
    private final ArrayList<EntryInfo> deleteList = new ArrayList<>();
    /**
     * The row at this position is drawn invisible but keeps its slot, and INVALID_POSITION hides
     * none.
     */
    private int hidePosition = AdapterView.INVALID_POSITION;

    public EntryDragAdapter(Activity activity, DragGridView gridView) {
        super(activity);
        this.gridView = gridView;
    }

    public void setData(ArrayList<EntryInfo> entries) {
        setItems(entries);
    }

    public ArrayList<EntryInfo> getDeleteList() {
        return deleteList;
    }

    @Override
    public void setHidePosition(int position) {
        hidePosition = position;
        notifyDataSetChanged();
    }

    @Override
    public void reorderItems(int initPosition, int position) {
        // Remove first, then insert at the target index. For [A,B,C,D] moving 0 to 2: A is
        // removed, leaving [B,C,D], and inserting at 2 gives [B,C,A,D].
        items.add(position, items.remove(initPosition));
        notifyDataSetChanged();
    }

    @Override
    public void removeItem(int position) {
        // The entry is recorded before it is removed, so it survives in deleteList.
        deleteList.add(items.get(position));
        removeAt(position);
    }

    @Override
    public View createItemView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.adapter_entry_drag_item, null);
        }
        EntryInfo entry = getItem(position);
        ImageView image = ViewFinder.findView(convertView, R.id.entry_image);
        TextView text = ViewFinder.findView(convertView, R.id.entry_text);
        // A non-empty path decides the entry's look: the image is shown and the text hidden, and
        // with no path the text is shown and the image hidden.
        boolean hasImage = !TextUtils.isEmpty(entry.path);
        image.setVisibility(hasImage ? View.VISIBLE : View.GONE);
        text.setVisibility(hasImage ? View.GONE : View.VISIBLE);
        if (hasImage) {
            AppUiUtils.loadImage(activity, image, entry.path);
        } else {
            text.setText(entry.content);
        }
        // Each bind sets a new listener holding this row's position, so a recycled view never
        // deletes the row it showed before.
        ViewFinder.findView(convertView, R.id.entry_delete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gridView.removeItem(position);
            }
        });
        // Set on every bind, because a recycled view may still be invisible from an earlier hidden
        // position.
        convertView.setVisibility(position == hidePosition ? View.INVISIBLE : View.VISIBLE);
        return convertView;
    }
}
