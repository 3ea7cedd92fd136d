/*
 * Lets the user rearrange a list of entries in a drag-and-drop grid and returns the result.
 * onCreate sets the layout, then onLoadViews reads the serialized list from the Entry_List extra.
 * onBeforeInit then either finishes at once when no list arrived, or binds views and hands the
 * list to an EntryDragAdapter. The confirm button returns the list and the adapter's delete list
 * with RESULT_OK; the back button finishes without setting a result.
 */
package com.alsano.mrht.ui.act;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alsano.mrht.R;
import com.alsano.mrht.net.bean.EntryInfo;
import com.alsano.mrht.ui.adapter.EntryDragAdapter;
import com.alsano.mrht.ui.widget.draggridview.DragGridView;
import com.bramezo.ui.base.BaseActivity;
import com.bramezo.util.AppUiUtils;

import java.util.ArrayList;

public class ActOrderEntry extends BaseActivity {
    @BindView(R.id.drag_grid_view) DragGridView dragGridView;
    private ArrayList<EntryInfo> entryList;
    private EntryDragAdapter entryAdapter;

    @Override
    protected void onBeforeInit() {
        // A missing or uncastable extra leaves entryList null, so the screen closes before binding
        // views or building the adapter.
        if (entryList == null) {
            finish();
        } else {
            ButterKnife.bind(this);

            // Column width is the item width plus half the delete icon's intrinsic width: an
            // 80-pixel item and a 40-pixel icon give 80 + 40/2 = 100.
            dragGridView.setColumnWidth(getResources().getDimensionPixelOffset(R.dimen.entry_item_width) + getResources().getDrawable(R.drawable.shangchuan_shanchutupian).getIntrinsicWidth() / 2);
            entryAdapter = new EntryDragAdapter(this, dragGridView);
            entryAdapter.setData(entryList);
            dragGridView.setAdapter(entryAdapter);
        }
    }

    @Override
    protected void onLoadViews() {
        Intent intent = getIntent();

        try {
            // Unchecked cast: the extra must hold an ArrayList of EntryInfo. Any exception is
            // logged and leaves entryList null.
            entryList = (ArrayList<EntryInfo>) intent.getSerializableExtra("Entry_List");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @OnClick({R.id.back_btn, R.id.ok_btn})
    @Override
    public void onClick(View v) {
        // Fast repeat taps are ignored before either button acts.
        if (!AppUiUtils.isFastDoubleClick(v)) {
            switch (v.getId()) {
                case R.id.back_btn:
                    finish();
                    break;

                case R.id.ok_btn: {
                    Intent result = new Intent();
                    result.putExtra("Entry_List", entryList);
                    // Returns entryList, the list handed to the adapter, and the adapter's delete
                    // list under these two keys.
                    result.putExtra("Delete_List", entryAdapter.getDeleteList());
                    setResult(RESULT_OK, result);
                    finish();
                }
                break;
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_order_entry);

        // onLoadViews must run before onBeforeInit, which tests the list it loads.
        onLoadViews();
        onBeforeInit();
    }
}
