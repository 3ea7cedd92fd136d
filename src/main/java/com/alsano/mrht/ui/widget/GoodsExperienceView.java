/*
 * Shows a product's review articles in a list, or an empty placeholder with two image buttons when
 * there are none. setExperienceList picks between these two states. Tapping a row opens
 * ActArticleDetail with that article's id. setOnClickListener hands the caller's listener to the
 * two image buttons.
 */
package com.alsano.mrht.ui.widget;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import butterknife.BindView;

import com.alsano.mrht.R;
import com.alsano.mrht.net.bean.Article;
import com.alsano.mrht.ui.act.ActArticleDetail;
import com.alsano.mrht.ui.adapter.GoodsExperienceAdapter;
import com.bramezo.ui.base.BaseActivity;
import com.bramezo.util.AppUiUtils;

import java.util.List;

public class GoodsExperienceView extends FrameLayout implements AdapterView.OnItemClickListener {

    @BindView(R.id.experience_list)
    ListView experienceList;
    @BindView(R.id.no_pingce_layout)
    LinearLayout noPingceLayout;
    @BindView(R.id.yaoqing_pingce)
    ImageView yaoqingPingce;
    @BindView(R.id.woyao_pingce)
    ImageView woyaoPingce;

    private BaseActivity        activity;

    protected GoodsExperienceView(){
        super(null);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (AppUiUtils.isFastDoubleClick(view)) return ;
        // The adapter must be a GoodsExperienceAdapter for this cast; a null item at the position
        // opens nothing.
        Article article = ((GoodsExperienceAdapter) parent.getAdapter()).getItem(position);
        if (article != null) {
            Intent intent = new Intent(activity, ActArticleDetail.class);
            intent.putExtra("id", article.id);
            activity.startActivity(intent);
        }
    }

    public void setExperienceList(List<Article> list) {
        // Null and empty lists both take the placeholder branch. Otherwise a fresh adapter is
        // built on each call, replacing any earlier one.
        if (list != null && list.size() > 0) {
            // INVISIBLE keeps the placeholder's space in the layout, unlike the GONE used for the
            // list in the empty case.
            noPingceLayout.setVisibility(View.INVISIBLE);
            experienceList.setVisibility(View.VISIBLE);
            GoodsExperienceAdapter adapter = new GoodsExperienceAdapter(activity);
            adapter.addAll(list);
            experienceList.setAdapter(adapter);
            AppUiUtils.setListViewHeightBasedOnChildren(experienceList);
        }else{
            noPingceLayout.setVisibility(View.VISIBLE);
            experienceList.setVisibility(View.GONE);
        }
    }

    @Override
    public void setOnClickListener(OnClickListener l) {
        yaoqingPingce.setOnClickListener(l);
        woyaoPingce.setOnClickListener(l);
    }
}
