/*
 * Binds product tag items into text labels. Tapping a label opens the goods detail screen with the
 * tag's goodsId and the article id set on the adapter.
 */
package com.alsano.mrht.ui.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alsano.mrht.R;
import com.alsano.mrht.net.bean.ProduceTipInfo;
import com.alsano.mrht.ui.act.ActGoodsDetail;
import com.bramezo.ui.adapter.BaseListAdapter;
import com.bramezo.ui.widget.ViewFinder;
import com.bramezo.util.AppUiUtils;

public class TagAdapter extends BaseListAdapter<ProduceTipInfo> {
    /**
     * Read at click time rather than at bind time, so calling setArticleId after binding still
     * affects later taps; it stays null until set.
     */
    private Long articleId;
    public TagAdapter(Activity activity) {
        super(activity);
    }

    @Override
    public View createItemView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.ui_jingxuan_tag_item, null);
        }
        
        TextView tagText = ViewFinder.findView(convertView, R.id.tag_text);
        ProduceTipInfo info = getItem(position);
        tagText.setText(info.name);
        // A new listener is attached on each bind so a recycled label targets its current
        // position.
        tagText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (AppUiUtils.isFastDoubleClick(v))
                    return;
                // The item is looked up again when clicked, so the goods id reflects the list
                // contents at tap time for the captured position.
                ProduceTipInfo info = getItem(position);
                Intent intent = new Intent(activity,ActGoodsDetail.class);
                intent.putExtra("id", info.goodsId);
                intent.putExtra("artid",articleId);
                activity.startActivity(intent);
            }
        });
        
        return convertView;
    }
    public void setArticleId(Long id) {
        this.articleId = id;
    }
}
