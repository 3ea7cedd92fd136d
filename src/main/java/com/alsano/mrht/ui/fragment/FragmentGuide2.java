/*
 * Shows a list of topics the user can pick, restores earlier picks from local preferences and
 * submits the chosen ids. onInitViews creates the adapter and calls loadFeatures; its reply (flag
 * 1) fills features and marks the names saved under FEATURE_VALUE. Each row tap flips one
 * feature's selected flag, and rebuildSelectedIds recomputes selectedIds and the bottom button
 * image. The bottom button saves the selected names locally, then posts the ids (flag 2). On
 * success, a host that is ActModifyFeatures returns RESULT_OK; any other host marks first launch
 * done and opens ActMain. The back button posts EventMessage(19, 0).
 */
package com.alsano.mrht.ui.fragment;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnItemClick;

import com.alibaba.fastjson.JSON;
import com.alsano.mrht.R;
import com.alsano.mrht.config.ApiConfig;
import com.alsano.mrht.event.EventBusHolder;
import com.alsano.mrht.event.EventMessage;
import com.alsano.mrht.net.bean.FirstInterceptList;
import com.alsano.mrht.request.ApiRequest;
import com.alsano.mrht.ui.act.ActMain;
import com.alsano.mrht.ui.act.ActModifyFeatures;
import com.alsano.mrht.ui.adapter.AdapterFirstIntercept;
import com.bramezo.sdk.constants.HttpMethod;
import com.bramezo.sdk.util.DisplayUtils;
import com.bramezo.sdk.util.PrefsStore;
import com.bramezo.sdk.net.bean.ResponseData;
import com.bramezo.sdk.net.request.CachePolicy;
import com.bramezo.sdk.net.request.RequestCallback;
import com.bramezo.sdk.net.request.RequestManager;
import com.bramezo.ui.base.BaseFragment;
import com.bramezo.ui.widget.scale.ScaleImageView;
import com.bramezo.util.AppUiUtils;

import java.net.ConnectException;
import java.util.ArrayList;
import java.util.List;

public class FragmentGuide2 extends BaseFragment implements DialogInterface.OnCancelListener, RequestCallback {
	/**
	 * Filled in place with clear and addAll when the list loads; each entry's selected flag is the
	 * source of truth for the picks.
	 */
	private List<FirstInterceptList> features = new ArrayList<>();
	/**
	 * Always rebuilt from the selected flags in rebuildSelectedIds. It is never edited
	 * directly.
	 */
	private List<Long> selectedIds = new ArrayList<>();
	private AdapterFirstIntercept adapter;
	@BindView(R.id.guide2_bottom) ScaleImageView guide2Bottom;
	@BindView(R.id.pull_list) ListView pullList;
	
	private void restoreSavedFeatures() {
		// FEATURE_VALUE holds names joined by commas, as written by saveFeatureNames; a feature is
		// marked when its name equals one of the parts.
		String val = PrefsStore.getInstance().getString("FEATURE_VALUE");
		String[] valarr = val.split(",");
		for(int i=0; i<valarr.length; i++) {
			for(int j=0; j<features.size(); j++) {
				if(valarr[i].equals(features.get(j).name)) {
					features.get(j).selected = true;
				}
			}
		}
		// Marks are restored before the ids are rebuilt, so the bottom image reflects the restored
		// picks.
		rebuildSelectedIds();
		adapter.notifyDataSetChanged();
	}
	
	private void saveFeatureNames() {
		StringBuffer buf = new StringBuffer();
		for(int i=0; i<features.size(); i++) {
			if(features.get(i).selected) {
				buf.append(features.get(i).name+",");
			}
		}
		// Drops the trailing comma: picks "A" and "B" build "A,B," and store "A,B". No picks store
		// an empty value.
		String val = buf.length() > 0 ? buf.deleteCharAt(buf.length()-1).toString() : "";
		PrefsStore.getInstance().putString("FEATURE_VALUE", val);
	}
	
	private void rebuildSelectedIds() {
		selectedIds.clear();
		for(int j=0; j<features.size(); j++) {
			if(features.get(j).selected) {
				selectedIds.add(Long.valueOf(features.get(j).id));
			}
		}
		// guide2_bottom shows when at least one feature is picked and guide2_bottom_a when none;
		// onClick also refuses to submit with none.
		if(selectedIds.size() > 0) {
			guide2Bottom.setImageResource(R.drawable.guide2_bottom);
		} else {
			guide2Bottom.setImageResource(R.drawable.guide2_bottom_a);
		}
	}
	
	private void loadFeatures() {
		if(!RequestManager.getInstance().isPending(this.pageUrl)) {
			ResponseData requestData = ApiRequest.newAuthRequest(ApiConfig.userFeaturesUrl).sendRequest(HttpMethod.GET_REQUEST.toString());
			requestData.flag = 1;
			// The load uses CachePolicy FROM_CACHE_LAZY_NET, while the save in submitFeatures uses
			// the two-argument sendRequest.
			pageUrl = RequestManager.getInstance().sendRequest(this, requestData, CachePolicy.FROM_CACHE_LAZY_NET);
			showProgressDialog(this);
		}
	}
	
	private void submitFeatures() {
		if(!RequestManager.getInstance().isPending(this.pageUrl)) {
			ApiRequest request = ApiRequest.newAuthRequest(ApiConfig.saveUserFeaturesUrl);
			// Sends the ids as a bare comma list: ids 3 and 7 serialise to "[3,7]", and removing
			// both brackets gives "3,7".
			request.putParam("features", JSON.toJSONString(selectedIds).replaceAll("\\[", "").replaceAll("]", ""));
			ResponseData requestData = request.post();
			requestData.flag = 2;
			pageUrl = RequestManager.getInstance().sendRequest(this, requestData);
			showProgressDialog(this);
		}
	}
	
	@OnItemClick(R.id.pull_list)
	void OnItemClick(int position) {
		// position is used directly as an index into features.
		features.get(position).selected = !features.get(position).selected;
		rebuildSelectedIds();
		adapter.notifyDataSetChanged();
	}

	@Override
	protected View createContentView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_guide2, null);
	}

	@Override
	protected void onBindViews(View rootView) {
		super.onBindViews(rootView);
		hideKeyboard(rootView);
	}

	@Override
	public void onStart(ResponseData requestData) {
		
	}

	@Override
	public void onSuccess(ResponseData requestData, ResponseData responseData) {
		dismissProgressDialog();
		if(requestData.flag == 1) {
			// responseData.data must hold a JSON array of FirstInterceptList objects.
			List<FirstInterceptList> bean = JSON.parseArray(responseData.data.toString(), FirstInterceptList.class);
			features.clear();
			features.addAll(bean);
			adapter.notifyDataSetChanged();
			// Saved picks are applied after the list is replaced, since they are matched by name
			// against the new entries.
			restoreSavedFeatures();
		} else if(requestData.flag == 2) {
			if(getActivity() instanceof ActModifyFeatures) {
				// When the host is ActModifyFeatures, the caller gets RESULT_OK and the screen
				// closes.
				getHostActivity().setResult(Activity.RESULT_OK);
				getHostActivity().finish();
			} else {
				DisplayUtils.setFirstLaunch(false);
				Intent it = new Intent(getHostActivity(), ActMain.class);
				// Carries the incoming intent's data on to ActMain.
				it.setData(getHostActivity().getIntent().getData());
				getHostActivity().overridePendingTransition(R.anim.right_enter_no_alpha, R.anim.left_out_no_alpha);
				getHostActivity().startActivity(it);
				getHostActivity().finish();
			}
		}
	}

	@Override
	public void onFailure(ResponseData requestData, ResponseData responseData, Exception error) {
		dismissProgressDialog();
		showToast(error instanceof ConnectException ? getString(R.string.dialog_tip_net_error)
			: (responseData != null && responseData.message != null ? responseData.message
			: getString(R.string.dialog_tip_null_error)));
	}

	@Override
	protected void onInitViews() {
		super.onInitViews();
		adapter = new AdapterFirstIntercept(getHostActivity(), features);
		pullList.setAdapter(adapter);
		// Starts with the no-selection image until the loaded picks are restored.
		guide2Bottom.setImageResource(R.drawable.guide2_bottom_a);
		// Called after the adapter exists, since the load reply notifies it.
		loadFeatures();
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		RequestManager.getInstance().cancel((Object) this.pageUrl);
		dismissProgressDialog();
	}
	
	@Override
	@OnClick({R.id.guide2_back, R.id.guide2_bottom})
	public void onClick(View v) {
		if (AppUiUtils.isFastDoubleClick(v)) return;
		switch (v.getId()) {
		case R.id.guide2_back:
			EventMessage msg = new EventMessage(19, 0);
			EventBusHolder.getEventBus().post(msg);
			break;
		case R.id.guide2_bottom:
			if(selectedIds.size() == 0) {
				showToast("请选择您感兴趣的话题");
				return;
			}
			// Names are saved before the request is sent, so they stay stored even if the submit
			// fails.
			saveFeatureNames();
			submitFeatures();
			break;
		default:
			break;
		}
	}
	
	@Override
	public void onResume() {
		super.onResume();
		
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = super.onCreateView(inflater, container, savedInstanceState);
		ButterKnife.bind(this, rootView);// 绑定
		onBindViews(rootView);
		onInitViews();
		return rootView;
	}
}
