/*
 * Lists drafts saved in the local CaoGao database and lets the user reopen or delete them.
 * loadDrafts rereads the database and switches between the list and an empty-state layout; it runs
 * at start, on an EventBus message with what 11, and after a delete. A tap parses the draft's JSON
 * into ProduceSave and picks the editor screen from the cover type, while a long press asks for
 * confirmation and then deletes. The activity stays subscribed to EventBus from onCreate until
 * finish.
 */
package com.alsano.mrht.ui.act;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.avos.avoscloud.HaiTaiAnalytics;
import com.avos.avoscloud.HaiTaiStatistics;
import com.alsano.mrht.R;
import com.alsano.mrht.event.EventBusHolder;
import com.alsano.mrht.event.EventMessage;
import com.alsano.mrht.net.bean.ProduceSave;
import com.alsano.mrht.ui.adapter.DraftListAdapter;
import com.alsano.mrht.ui.dialog.CustomInfoDialog;
import com.alsano.mrht.ui.dialog.ToastUtils;
import com.bramezo.ui.base.BaseActivity;
import com.bramezo.util.AppUiUtils;
import com.bramezo.util.database.CaoGaoDBManager;
import com.bramezo.util.database.TMArticleSave;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * <我的草稿>
 *
 * @FileName: ActMyCaoGao.java
 */
public class ActMyCaoGao extends BaseActivity implements AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener {
    @BindView(R.id.comm_title)
    TextView commTitle;
    @BindView(R.id.right_title)
    TextView rightTitle;
    @BindView(R.id.caogao_list)
    ListView caogaoList;
    @BindView(R.id.layout_data_null)
    LinearLayout layoutDataNull;

    private DraftListAdapter caoGaoAdapter;
    /**
     * Replaced on each loadDrafts; item taps and deletes index into it by list position.
     */
    private List<TMArticleSave> articleList;

    private void loadDrafts() {
        articleList = CaoGaoDBManager.getCaoGaoList(this);
        // On a null or empty result the adapter keeps its earlier items, but the list is hidden
        // behind the empty layout.
        if (articleList != null && articleList.size() != 0) {
            caogaoList.setVisibility(View.VISIBLE);
            layoutDataNull.setVisibility(View.INVISIBLE);
            caoGaoAdapter.setItems(articleList);
        } else {
            caogaoList.setVisibility(View.INVISIBLE);
            layoutDataNull.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onBeforeInit() {
        commTitle.setText(R.string.my_caogao);
        rightTitle.setText("投稿");
        // The publish link is hidden, though its click handler in onClick still opens
        // ActArticlePublish.
        rightTitle.setVisibility(View.INVISIBLE);
    }

    @Override
    protected void onInitViews() {
        caoGaoAdapter = new DraftListAdapter(this);
        caogaoList.setAdapter(caoGaoAdapter);
        loadDrafts();
    }

    @Override
    protected void onInitData() {
        caogaoList.setOnItemClickListener(this);
        caogaoList.setOnItemLongClickListener(this);
    }

    @Override
    public void finish() {
        // Unsubscribes before super.finish, the counterpart of registerEventBus at the end of
        // onCreate.
        unregisterEventBus();
        super.finish();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleEvent(EventMessage msg) {
        switch (msg.what) {
            case 11:
                loadDrafts();
                break;
            default:
                break;
        }
    }

    @Override
    @OnClick({R.id.back_btn, R.id.right_title})
    public void onClick(View view) {
        // This check debounces both the back button and the publish link.
        if (AppUiUtils.isFastDoubleClick(view)) {
            return;
        }
        Intent intent;
        int id = view.getId();
        switch (id) {
            case R.id.back_btn:
                finish();
                break;
            case R.id.right_title:
                intent = new Intent(ActMyCaoGao.this, ActArticlePublish.class);
                startActivity(intent);
                HaiTaiStatistics.addStatistics("个人中心","P37");
                HaiTaiAnalytics.onEvent(ActMyCaoGao.this, "草稿", "跳转文章发布");
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_caogao);
        // Layout and binding must come before the init hooks, which all use the bound views.
        ButterKnife.bind(this);
        onBeforeInit();
        onInitViews();
        onInitData();
        // Registration comes last, so handleEvent never runs before caoGaoAdapter exists.
        registerEventBus();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (AppUiUtils.isFastDoubleClick(view)) {
            return;
        }
        ProduceSave produceSave = null;
        // Unreadable draft JSON is logged and the tap is ignored.
        try {
            produceSave = JSON.parseObject(articleList.get(position).artContent, ProduceSave.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (produceSave == null) {
            return;
        }
        Intent intent = null;
        // Cover type 0 opens ActArticlePublish, 2 opens ActExperienceGoodsPublish, and 3 opens
        // ActNewDeliver or, when video info is present, ActVideoDeliver. Any other type, such as
        // 1, opens nothing and records no statistic. Each editor gets the raw draft JSON under
        // "Article_Info_Flag".
        switch (produceSave.article.coverType) {
            case 0:
                intent = new Intent(this, ActArticlePublish.class);
                intent.putExtra("Article_Info_Flag", articleList.get(position).artContent);
                break;
            case 2:
                intent = new Intent(this, ActExperienceGoodsPublish.class);
                intent.putExtra("Article_Info_Flag", articleList.get(position).artContent);
                break;
            case 3:
                if (produceSave.videoInfo == null) {
                    intent = new Intent(this, ActNewDeliver.class);
                } else {
                    intent = new Intent(this, ActVideoDeliver.class);
                }
                intent.putExtra("Article_Info_Flag", articleList.get(position).artContent);
                break;
            default:
                break;
        }
        if (intent != null) {
            startActivity(intent);
            HaiTaiStatistics.addStatistics("个人中心","P38");
        }
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {
        CustomInfoDialog confirmDialog = new CustomInfoDialog(this);
        confirmDialog.setEmojiResource(R.drawable.nanner_tanchuang_shanchujingshi);
        confirmDialog.setTitleText(R.string.delete_info_title);
        confirmDialog.setSummary(R.string.delete_info_summary);
        confirmDialog.setConfirmText(R.string.delete_info_btn);

        confirmDialog.setListener(new CustomInfoDialog.ActionListener() {
            @Override
            public void onClose(CustomInfoDialog dialog) {
                dialog.dismiss();
            }

            @Override
            public void onConfirm(CustomInfoDialog dialog) {
                dialog.dismiss();
                // Deletes by the articleid of the pressed row, using the position captured when
                // the dialog was built.
                CaoGaoDBManager.deleteCaoGao(ActMyCaoGao.this, articleList.get(position).articleid);
                // Message 11 tells every subscriber, this activity included, that the drafts
                // changed.
                EventBusHolder.getEventBus().post(new EventMessage(11));
                loadDrafts();
                ToastUtils.showToast(getString(R.string.delete_success), Toast.LENGTH_SHORT);
                HaiTaiAnalytics.onEvent(ActMyCaoGao.this, "我的草稿", "删除草稿");
            }
        });
        confirmDialog.show();

        // Returning true consumes the long press, so no item click follows it.
        return true;
    }

}
