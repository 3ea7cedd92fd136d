/*
 * Message notification settings: five type boxes (ATME, COMMENT, FOLLOW, INVITE, SYSTEM_PUSH) and
 * one block-all box, whose clicks go straight to the push-setting endpoint as GET requests of the
 * form pushSettingUrl/key/flag. A checked box means that type is on; blockedKeys tracks the
 * unchecked types, and block-all stands for all five being off. On create the boxes are mapped to
 * keys and restored from the BLOCK_VALUE preference; on finish the state is sent again as needed
 * and written back to that preference. The map must be filled in onInitViews before
 * restoreBlockSettings runs.
 */
package com.alsano.mrht.ui.act;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alsano.mrht.R;
import com.alsano.mrht.config.ApiConfig;
import com.alsano.mrht.request.ApiRequest;
import com.bramezo.sdk.constants.HttpMethod;
import com.bramezo.sdk.util.PrefsStore;
import com.bramezo.sdk.net.bean.ResponseData;
import com.bramezo.sdk.net.request.RequestCallback;
import com.bramezo.sdk.net.request.RequestManager;
import com.bramezo.ui.base.BaseActivity;
import com.bramezo.ui.widget.scale.ScaleCheckBox;

import java.net.ConnectException;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;

public class ActMessageManage extends BaseActivity implements RequestCallback {

	@BindView(R.id.comm_title)
	TextView commTitle;
	@BindView(R.id.message_manage_atme_checkbox)
	ScaleCheckBox atMeBox;
	@BindView(R.id.message_manage_comment_checkbox)
	ScaleCheckBox commentBox;
	@BindView(R.id.message_manage_follow_checkbox)
	ScaleCheckBox followBox;
	@BindView(R.id.message_manage_invite_checkbox)
	ScaleCheckBox inviteBox;
	@BindView(R.id.message_manage_push_checkbox)
	ScaleCheckBox pushBox;
	@BindView(R.id.message_manage_block_checkbox)
	ScaleCheckBox blockBox;
     
	
	/**
	 * Keys whose boxes are unchecked; left as they are when block-all is checked, which lets
	 * unchecking block-all bring back an earlier partial selection.
	 */
	private HashSet<String> blockedKeys = new HashSet<String>();
	/**
	 * Server key to box; iteration order is not fixed, so grouped requests may list keys in any
	 * order.
	 */
	private HashMap<String, ScaleCheckBox> checkBoxesByKey = new HashMap<String, ScaleCheckBox>();
	/**
	 * Set by any box click; without it finish sends nothing for a screen that was left unchanged
	 * and not fully blocked.
	 */
	private boolean userChanged = false;
	
	/**
	 * Called from finish. With block-all checked it resends ALL; otherwise it resends every box
	 * only if the user clicked one. It then stores blockedKeys comma-joined, with ",ALL" appended
	 * when block-all is checked, e.g. {ATME, FOLLOW} with block-all off gives "ATME,FOLLOW", and
	 * an empty set with block-all on gives ",ALL".
	 */
	private void saveBlockSettings() {
		if (blockBox.isChecked()) {
			sendBlockChange("ALL", blockBox.isChecked());
		} else if (userChanged) {
			sendAllBoxStates();
		}
		StringBuffer sb = new StringBuffer();
		for (String key : blockedKeys) {
			sb.append(key+",");
		}
		String value = "";
		if (sb.length() > 0) {
			// Drops the trailing comma left by the loop.
			value = sb.deleteCharAt(sb.length() - 1).toString();
		}
		if (blockBox.isChecked()) {
			value += ",ALL";
		}
		PrefsStore.getInstance().putString("BLOCK_VALUE", value);
	}
	
	@Override
	public void finish() {
		// Saving before super.finish covers the back button and any other finish path.
		saveBlockSettings();
		super.finish();
	}
	
	/**
	 * Sends two grouped requests, checked keys with flag 1 and unchecked keys with flag 0,
	 * skipping an empty group; e.g. ATME and COMMENT checked sends ATME,COMMENT/1 and
	 * FOLLOW,INVITE,SYSTEM_PUSH/0, keys in map order.
	 */
	private void sendAllBoxStates() {
		StringBuffer sb = new StringBuffer();
		StringBuffer sbb = new StringBuffer();
		Iterator<Map.Entry<String, ScaleCheckBox>> it = checkBoxesByKey.entrySet().iterator();
		Map.Entry<String, ScaleCheckBox> entry;
		while (it.hasNext()) {
			entry = it.next();
			if (entry.getValue().isChecked()) {
				sb.append(entry.getKey() + ",");
			} else {
				sbb.append(entry.getKey() + ",");
			}
		}
		if (!TextUtils.isEmpty(sb)) {
			sb.deleteCharAt(sb.length() - 1);
			sendBlockItems(sb.toString(), true);
		}
		if (!TextUtils.isEmpty(sbb)) {
			sbb.deleteCharAt(sbb.length() - 1);
			sendBlockItems(sbb.toString(), false);
		}
	}
	
	/**
	 * Handles one click: the change is sent at once, then the other boxes and blockedKeys are
	 * brought into line.
	 */
	private synchronized void onBlockItemChanged(String key, boolean checked) {
		userChanged = true;
		sendBlockChange(key, checked);
		// Turning a single type on while block-all is checked clears block-all.
		if (!"ALL".equals(key) && blockBox.isChecked() && checked) {
			blockBox.setChecked(false);
		}
		if ("ALL".equals(key)) {
			if (checked) {
				// Block-all on turns all five boxes off; blockedKeys keeps its previous contents.
				setAllBoxes(false);
			} else {
				setAllBoxes(true);
				// Block-all off turns all five on, then unchecks again the keys blocked before,
				// e.g. {INVITE} leaves only INVITE off; a full set of five is cleared instead so
				// all stay on, and the result is resent as two groups.
				if (blockedKeys.size() < 5) {
					for (String k : blockedKeys) {
						checkBoxesByKey.get(k).setChecked(false);
					}
				} else {
					blockedKeys.clear();
				}
				sendAllBoxStates();
			}
		} else {
			// Rebuilds blockedKeys from the unchecked boxes; when all five are off the block-all
			// box is checked to match.
			blockedKeys.clear();
			Iterator<Map.Entry<String, ScaleCheckBox>> it = checkBoxesByKey.entrySet().iterator();
			Map.Entry<String, ScaleCheckBox> entry = null;
			while (it.hasNext()) {
				entry = it.next();
				if (!entry.getValue().isChecked()) {
					blockedKeys.add(entry.getKey());
				}
			}
			if (blockedKeys.size() == 5) {
				blockBox.setChecked(true);
			}
		}
	}
	
	/**
	 * Sends one key's state as pushSettingUrl/key/1 or /0, e.g. ATME checked gives ATME/1 and ALL
	 * checked gives ALL/0.
	 */
	private synchronized void sendBlockChange(String key, boolean checked) {
		// the "ALL" box means blocking, so its flag is inverted
		boolean v;
		if (key.equals("ALL")) {
			v = !checked;
		} else {
			v = checked;
		}
		int open = v ? 1 : 0;
		String url = ApiConfig.pushSettingUrl+"/" + key + "/" + open;
		ResponseData rd = ApiRequest.newAuthRequest(url).sendRequest(HttpMethod.GET_REQUEST.toString());
		RequestManager.getInstance().sendRequest(null, rd);
	}
	
	/**
	 * Same request as sendBlockChange but for a comma-joined key list and with no inversion: close
	 * true sends 1.
	 */
	private synchronized void sendBlockItems(String items, boolean close) {
		int open = close ? 1 : 0;
		String url = ApiConfig.pushSettingUrl+"/" + items + "/" + open;
		ResponseData rd = ApiRequest.newAuthRequest(url).sendRequest(HttpMethod.GET_REQUEST.toString());
		RequestManager.getInstance().sendRequest(null, rd);
	}
	
	/**
	 * Reverses saveBlockSettings on create. An empty value changes nothing; one containing ALL
	 * checks block-all, unchecks all five and strips ",ALL". Each remaining key enters
	 * blockedKeys, and its box is unchecked only when ALL was absent; e.g. "ATME,COMMENT" unchecks
	 * those two, and five keys also check block-all.
	 */
	private void restoreBlockSettings() {
		String value = PrefsStore.getInstance().getString("BLOCK_VALUE");
		if (value.length() == 0) return;
		boolean checkAll = false;
		if (value.contains("ALL")) {
			checkAll = true;
			blockBox.setChecked(true);
			setAllBoxes(!checkAll);
			value = value.replace(",ALL", "");
		}
		// A stored ",ALL" on its own leaves nothing here after stripping.
		if (TextUtils.isEmpty(value)) return;
		String[] split = value.split(",");
		for (int i = 0; i < split.length; i++) {
			if (!checkAll) {
				checkBoxesByKey.get(split[i]).setChecked(false);
			}
			blockedKeys.add(split[i]);
		}
		if (blockedKeys.size() == 5) {
			blockBox.setChecked(true);
		}
	}
	
	@Override
	public void onStart(ResponseData requestData) {
	}

	@Override
	public void onSuccess(ResponseData requestData, ResponseData responseData) {
		
	}

	@Override
	public void onFailure(ResponseData requestData, ResponseData responseData,
			Exception e) {
		// Message choice: network error text for a ConnectException, otherwise the server's
		// message when present, otherwise the generic text.
		dismissProgressDialog();
		String errorMessage = getString(R.string.dialog_tip_null_error);
		if (e != null && e instanceof ConnectException) {
			errorMessage = getString(R.string.dialog_tip_net_error);
		} else {
			if (responseData != null && responseData.message != null) {
				errorMessage = responseData.message;
			}
		}
		showToast(errorMessage);
	}

	/**
	 * Covers the five type boxes only; callers set block-all separately.
	 */
	public void setAllBoxes(boolean isargs) {
		atMeBox.setChecked(isargs);
		commentBox.setChecked(isargs);
		followBox.setChecked(isargs);
		inviteBox.setChecked(isargs);
		pushBox.setChecked(isargs);
	}
	
	@Override
	protected void onBeforeInit() {
		super.onBeforeInit();
		commTitle.setText("消息设置");
		hideKeyboard();
	}

	@Override
	protected void onInitViews() {
		super.onInitViews();
		// Keys are the server names used in request paths and in the saved BLOCK_VALUE string.
		checkBoxesByKey.put("ATME", atMeBox);
		checkBoxesByKey.put("COMMENT", commentBox);
		checkBoxesByKey.put("FOLLOW", followBox);
		checkBoxesByKey.put("INVITE", inviteBox);
		checkBoxesByKey.put("SYSTEM_PUSH", pushBox);
	}

	@Override
	protected void onInitData() {
		super.onInitData();
		// Box clicks go through this activity's onClick; the generated binding wires the back
		// button instead.
		atMeBox.setOnClickListener(this);
		commentBox.setOnClickListener(this);
		followBox.setOnClickListener(this);
		inviteBox.setOnClickListener(this);
		pushBox.setOnClickListener(this);
		blockBox.setOnClickListener(this);
	}

	@OnClick(value = R.id.back_btn)
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_btn:
			finish();
			break;
		case R.id.message_manage_atme_checkbox:
			// Each box passes its checked state as read when the click arrives.
			onBlockItemChanged("ATME", atMeBox.isChecked());
			break;
		case R.id.message_manage_comment_checkbox:
			onBlockItemChanged("COMMENT", commentBox.isChecked());
			break;
		case R.id.message_manage_follow_checkbox:
			onBlockItemChanged("FOLLOW", followBox.isChecked());
			break;
		case R.id.message_manage_invite_checkbox:
			onBlockItemChanged("INVITE", inviteBox.isChecked());
			break;
		case R.id.message_manage_push_checkbox:
			onBlockItemChanged("SYSTEM_PUSH", pushBox.isChecked());
			break;
		case R.id.message_manage_block_checkbox:
			onBlockItemChanged("ALL", blockBox.isChecked());
			break;

		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_message_manage);
		// Bind before onBeforeInit, which sets the bound title.
		ButterKnife.bind(this);
		onBeforeInit();
		onInitViews();
		onInitData();
		// Restore runs last, after the key map exists.
		restoreBlockSettings();
	}
}
