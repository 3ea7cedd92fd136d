/*
 * Lets the user pick a label for the shared static ProduceTipInfo: a goods item from a searchable
 * list, the typed text itself, or the fixed this_what string. On creation the list is filled from
 * the goods list cached in preferences, and then an unfiltered request refreshes it. Each
 * keystroke toggles the two action rows and sends a name-filtered request, first cancelling the
 * one still pending under pageUrl. Any choice writes name and goodsId into selectedTip, sets
 * RESULT_OK and finishes, so the value goes back through the static field rather than a result
 * Intent. setSelectedTip must be called before launch, or onCreate calls finish.
 */
package com.alsano.mrht.ui.act;

import android.app.Activity;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.avos.avoscloud.HaiTaiAnalytics;
import com.alsano.mrht.R;
import com.alsano.mrht.request.ApiRequest;
import com.alsano.mrht.config.ApiConfig;
import com.alsano.mrht.net.bean.Goods;
import com.alsano.mrht.net.bean.ProduceTipInfo;
import com.alsano.mrht.ui.adapter.GoodsListAdapter;
import com.bramezo.sdk.constants.HttpMethod;
import com.bramezo.sdk.net.bean.ResponseData;
import com.bramezo.sdk.net.request.RequestCallback;
import com.bramezo.sdk.net.request.RequestManager;
import com.bramezo.sdk.util.PrefsStore;
import com.bramezo.ui.base.BaseActivity;
import com.bramezo.util.AppUiUtils;

import java.util.ArrayList;
import java.util.List;

public class ActAddTag extends BaseActivity implements TextWatcher, AdapterView.OnItemClickListener, RequestCallback {
	/**
	 * Shared with the launching code; the pick is written into this object in place, and setResult
	 * carries only RESULT_OK.
	 */
	private static ProduceTipInfo selectedTip;
	@BindView(R.id.tag_list)
	ListView tagList;
	@BindView(R.id.input_text)
	EditText inputText;
	@BindView(R.id.what_text)
	TextView whatText;
	@BindView(R.id.display_tag_name)
	TextView displayTagName;
	@BindView(R.id.click_add_tag_layout)
	LinearLayout clickAddTagLayout;
	private GoodsListAdapter goodsAdapter;
	/**
	 * Starts empty so the adapter gets a non-null list when no cached list exists or it fails to
	 * parse.
	 */
	private List<Goods> goodsList = new ArrayList<>();

	public static void setSelectedTip(ProduceTipInfo tip) {
		ActAddTag.selectedTip = tip;
	}

	/**
	 * Null or empty text asks for the whole list; otherwise the text goes in the name parameter.
	 * The key that RequestManager returns is kept in pageUrl so the next call can cancel this
	 * request if it is still pending.
	 */
	private void searchGoods(CharSequence text) {
		// drop the previous search if it is still running
		if (RequestManager.getInstance().isPending(pageUrl)) {
			RequestManager.getInstance().cancel(pageUrl);
		}
		ApiRequest request = ApiRequest.newAuthRequest(ApiConfig.goodsListUrl);
		request.setPaging(0, 50);
		if (!TextUtils.isEmpty(text)) {
			request.putParam("name", text.toString());
		}
		ResponseData r = request.sendRequest(HttpMethod.GET_REQUEST.toString());
		pageUrl = RequestManager.getInstance().sendRequest(this, r);
	}

	public static ProduceTipInfo getSelectedTip() {
		return selectedTip;
	}

	@Override
	protected void onInitData() {
		inputText.addTextChangedListener(this);
		tagList.setOnItemClickListener(this);
	}

	@Override
	public void onStart(ResponseData r) {

	}

	@Override
	public void onSuccess(ResponseData r, ResponseData response) {
		// The response data is parsed as a Goods array; a null result leaves the shown list
		// unchanged.
		List<Goods> items = JSON.parseArray(response.data.toString(), Goods.class);
		if (items != null) {
			goodsAdapter.setItems(items);
			if (r.data != null) {
				// only the unfiltered list is cached
				if (!((JSONObject) r.data).containsKey("name")) {
					PrefsStore.getInstance().putString("GOODS_LSIT", JSON.toJSONString(items));
				}
			}
		}
	}

	@Override
	public void onFailure(ResponseData r, ResponseData response, Exception e) {

	}

	@Override
	public void afterTextChanged(Editable s) {

	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {

	}

	@OnClick({ R.id.cancel_btn, R.id.display_tag_name_layout, R.id.what_text })
	@Override
	public void onClick(View v) {
		if (AppUiUtils.isFastDoubleClick(v)) {
			return;
		}
		int id = v.getId();
		switch (id) {
		case R.id.cancel_btn:
			finish();
			HaiTaiAnalytics.onEvent(this, "添加标签", "取消");
			break;
		case R.id.display_tag_name_layout:
			// a typed tag that is not bound to any goods
			selectedTip.name = inputText.getText().toString();
			// goodsId -1 marks free text, 0 marks the fixed this_what answer, and any other value
			// comes from a chosen Goods.
			selectedTip.goodsId = -1;
			setResult(Activity.RESULT_OK);
			finish();
			HaiTaiAnalytics.onEvent(this, "添加标签", "点击标签" + ":" + selectedTip.name);
			break;
		case R.id.what_text:
			// Uses the same string that onCreate compares against, so reopening with this answer
			// shows no hint.
			selectedTip.name = getString(R.string.this_what);
			selectedTip.goodsId = 0;
			setResult(Activity.RESULT_OK);
			finish();
			HaiTaiAnalytics.onEvent(this, "添加标签", "告诉我这是什么");
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_add_tag);
		ButterKnife.bind(this);
		// Without a tip there is no object to write the choice into.
		if (selectedTip == null) {
			finish();
		} else if (TextUtils.isEmpty(selectedTip.name) || getString(R.string.this_what).equals(selectedTip.name)) {

		} else {
			inputText.setHint(selectedTip.name);
		}
		// onLoadViews creates the adapter that onItemClick and onSuccess use, so it runs before
		// onInitData attaches the listeners.
		onLoadViews();
		onInitData();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if (AppUiUtils.isFastDoubleClick(view)) {
			return;
		}
		// position indexes the adapter's current items, which onSuccess may have replaced since
		// the list was first shown.
		Goods goods = goodsAdapter.getItem(position);
		selectedTip.name = goods.name;
		selectedTip.goodsId = goods.id;
		setResult(Activity.RESULT_OK);
		finish();
		HaiTaiAnalytics.onEvent(this, "添加标签", "点击标签" + ":" + selectedTip.name);
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// Empty input shows the this_what option and hides the row echoing the typed text; any
		// text swaps them. Every change, clearing included, starts a new search, so clearing
		// reloads and re-caches the full list.
		if (TextUtils.isEmpty(s)) {
			whatText.setVisibility(View.VISIBLE);
			clickAddTagLayout.setVisibility(View.INVISIBLE);
		} else {
			whatText.setVisibility(View.INVISIBLE);
			clickAddTagLayout.setVisibility(View.VISIBLE);
			displayTagName.setText(s);
		}
		searchGoods(s);
	}

	@Override
	protected void onLoadViews() {
		// Shows the last cached unfiltered list at once; a parse failure keeps the empty list.
		String goodsStr = PrefsStore.getInstance().getString("GOODS_LSIT");
		if (!TextUtils.isEmpty(goodsStr)) {
			try {
				goodsList = JSON.parseArray(goodsStr, Goods.class);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		goodsAdapter = new GoodsListAdapter(this);
		tagList.setAdapter(goodsAdapter);
		goodsAdapter.setItems(goodsList);
		// Then refreshes from the server; success replaces the items and rewrites the cache.
		searchGoods(null);
	}

}
