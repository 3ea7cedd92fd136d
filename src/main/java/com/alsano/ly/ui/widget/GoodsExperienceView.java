/*
 * Shows a list of articles inside a frame, or a placeholder with two images when there are none,
 * and opens a detail screen for a tapped article. The constructor inflates the layout and binds
 * the fields before it attaches the item listener. setExperienceList then chooses which of the two
 * parts is visible and fills the list.
 */
package com.alsano.ly.ui.widget;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.alsano.ly.net.bean.Article;
import com.alsano.ly.ui.act.ActExperienceDetail;
import com.alsano.ly.ui.adapter.ArticleAdapter;
import com.alsano.mrht.R;
import com.bramezo.ui.base.BaseActivity;
import com.bramezo.util.FileNameUtil;

import java.util.List;

/**
 * @类描述：商品评测view
 */
public class GoodsExperienceView extends FrameLayout implements AdapterView.OnItemClickListener {
    @Bind(R.id.experience_list)
    ListView experienceList;
    @Bind(R.id.no_pingce_layout)
    LinearLayout noPingceLayout;
    @Bind(R.id.yaoqing_pingce)
    ImageView yaoqingPingce;
    @Bind(R.id.woyao_pingce)
    ImageView woyaoPingce;
    private BaseActivity activity;
    private LayoutInflater inflater;

    /**
     * Takes a BaseActivity rather than any context because the item handler starts activities from
     * it. Binding must follow inflate, since the bound ids only exist once the layout has been
     * added to this frame.
     */
    public GoodsExperienceView(BaseActivity context) {
        super(context);
        activity = context;
        inflater = LayoutInflater.from(context);
        inflater.inflate(R.layout.ui_goods_experience, this);
        ButterKnife.bind(this);
        experienceList.setOnItemClickListener(this);
    }

    /**
     * A null list and an empty list both show the placeholder. Otherwise a fresh adapter is built
     * on each call, so earlier items are not kept.
     */
    public void setExperienceList(List<Article> list) {
        if (list != null && list.size() > 0) {
            noPingceLayout.setVisibility(INVISIBLE);
            experienceList.setVisibility(VISIBLE);
            ArticleAdapter adapter = new ArticleAdapter(activity);
            adapter.setItems(list);
            experienceList.setAdapter(adapter);
            // Runs after setAdapter, so the height is worked out from the new items.
            FileNameUtil.setListViewHeight(experienceList);
        } else {
            noPingceLayout.setVisibility(VISIBLE);
            experienceList.setVisibility(GONE);
        }

    }

    /**
     * Nothing is registered on the frame itself. The same listener goes to both placeholder
     * images, so callers tell them apart by the view they receive.
     */
    @Override
    public void setOnClickListener(OnClickListener l) {
        yaoqingPingce.setOnClickListener(l);
        woyaoPingce.setOnClickListener(l);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // This is the adapter set in setExperienceList. The article's id travels as the "id"
        // extra.
        ArticleAdapter adapter = (ArticleAdapter) parent.getAdapter();
        Article article = adapter.getItem(position);
        if (article != null) {
            Intent intent = new Intent(activity, ActExperienceDetail.class);
            intent.putExtra("id", article.id);
            activity.startActivity(intent);
        }
    }
}
