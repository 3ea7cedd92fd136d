/*
 * Shows entries passed in the intent in a drag grid and returns them, together with the adapter's
 * deleted entries, to the caller. onCreate reads the intent before building views. With no list
 * the screen closes; ok_btn returns both lists with RESULT_OK, and back_btn closes without setting
 * a result.
 */
package com.alsano.ly.ui.act;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alsano.ly.net.bean.EntryInfo;
import com.alsano.ly.ui.adapter.EntryGridAdapter;
import com.alsano.ly.ui.widget.draggridview.DragGridView;
import com.alsano.mrht.R;
import com.bramezo.ui.base.BaseActivity;

import java.util.ArrayList;

@SuppressWarnings("unchecked")
public class ActOrderEntry extends BaseActivity {

    @Bind(R.id.drag_grid_view) DragGridView dragGridView;
    private ArrayList<EntryInfo> entryList;
    private EntryGridAdapter entryAdapter;

    @Override
    protected void initViews() {
        // Binding happens only on this branch, so when the list is missing the activity finishes
        // before any view field is set.
        if (entryList == null) {
            finish();
        } else {
            ButterKnife.bind(this);
            // Each column is the entry item width plus half the intrinsic width of a drawable. For
            // example, 100 px plus 40/2 gives 120 px.
            int width = this.getResources().getDimensionPixelOffset(R.dimen.entry_item_width) +
                    this.getResources().getDrawable(R.drawable.shangchuan_shanchutupian).getIntrinsicWidth() / 2;
            dragGridView.setColumnWidth(width);
            entryAdapter = new EntryGridAdapter(this, dragGridView);
            entryAdapter.setEntries(entryList);
            dragGridView.setAdapter(entryAdapter);
        }
    }

    @Override
    protected void parseIntent() {
        Intent intent = getIntent();
        try {
            // A failed read or cast is caught and only printed, leaving entryList null so that
            // initViews finishes the screen.
            entryList = (ArrayList<EntryInfo>) intent.getSerializableExtra("Entry_List");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @OnClick({ R.id.back_btn, R.id.ok_btn })
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back_btn:
                finish();
                break;
            case R.id.ok_btn:
                Intent intent = new Intent();
                intent.putExtra("Entry_List", entryList);
                intent.putExtra("Delete_List", entryAdapter.getDeletedList());
                setResult(RESULT_OK, intent);
                finish();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_entry);
        parseIntent();
        initViews();
    }

}
