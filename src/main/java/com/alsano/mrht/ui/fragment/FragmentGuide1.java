/*
 * Lets the user pick one of three sex options and saves the choice to the user profile endpoint.
 * The three buttons act as a single choice through selectButton. onBindViews preselects the second
 * button, and onInitViews replaces that with the logged-in user's stored value. The next button
 * calls submitSex. On success the same selection is copied into the session's UserLogin, and an
 * EventMessage(19, 1) is posted on the event bus.
 */
package com.alsano.mrht.ui.fragment;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alsano.mrht.R;
import com.alsano.mrht.app.UserSession;
import com.alsano.mrht.config.ApiConfig;
import com.alsano.mrht.event.EventBusHolder;
import com.alsano.mrht.event.EventMessage;
import com.alsano.mrht.net.bean.UserLogin;
import com.alsano.mrht.request.ApiRequest;
import com.bramezo.sdk.net.bean.ResponseData;
import com.bramezo.sdk.net.request.RequestCallback;
import com.bramezo.sdk.net.request.RequestManager;
import com.bramezo.ui.base.BaseFragment;
import com.bramezo.ui.widget.scale.ScaleTextView;
import com.bramezo.util.AppUiUtils;

import java.net.ConnectException;

public class FragmentGuide1 extends BaseFragment implements DialogInterface.OnCancelListener, RequestCallback {
	/**
	 * The three option ids: btn1 maps to MALE, btn2 to FEMALE, btn3 to UNKNOWN.
	 */
	private int[] guideButtonIds = {R.id.guide1_btn1,R.id.guide1_btn2,R.id.guide1_btn3};
	@BindView(R.id.guide1_btn1) LinearLayout guide1Btn1;
	@BindView(R.id.guide1_btn2) LinearLayout guide1Btn2;
	@BindView(R.id.guide1_btn3) ScaleTextView guide1Btn3;
	
	private void submitSex() {
		if(!RequestManager.getInstance().isPending(this.pageUrl)) {
			ApiRequest request = ApiRequest.newAuthRequest(ApiConfig.userEditUrl);
			// The value comes only from the selected state: btn1 gives MALE and btn2 gives FEMALE;
			// anything else, including btn3 or no selection, gives UNKNOWN.
			if(guide1Btn1.isSelected()) {
				request.putParam("sex", "MALE");
			} else if(guide1Btn2.isSelected()) {
				request.putParam("sex", "FEMALE");
			} else {
				request.putParam("sex", "UNKNOWN");
			}
			ResponseData requestData = request.post();
			requestData.flag = 1;
			pageUrl = RequestManager.getInstance().sendRequest(this, requestData);
			// The dialog is shown here rather than in onStart, which is empty in this class.
			showProgressDialog(this);
		}
	}

	@Override
	protected View createContentView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_guide1, null);
	}
	
	public void selectButton(int resId) {
		// Exactly one id ends up selected when resId is in the list. An id not in the list clears
		// all three, which submitSex then sends as UNKNOWN.
		for(int id: guideButtonIds) {
			if(id == resId) {
				findView(id).setSelected(true);
			} else {
				findView(id).setSelected(false);
			}
		}
	}

	@Override
	protected void onBindViews(View rootView) {
		super.onBindViews(rootView);
		hideKeyboard(rootView);
		// This is the default when no user is logged in; onInitViews runs afterwards and overrides
		// it for a logged-in user.
		guide1Btn2.setSelected(true);
	}

	@Override
	public void onStart(ResponseData requestData) {
		
	}

	@Override
	public void onSuccess(ResponseData requestData, ResponseData responseData) {
		dismissProgressDialog();
		if(requestData.flag == 1) {
			// The session copy is updated from the buttons' current selection, using the same
			// three-way mapping as submitSex.
			UserLogin userLogin = UserSession.getCurrentLogin();
			if(guide1Btn1.isSelected()) {
				userLogin.principal.sex = "MALE";
			} else if(guide1Btn2.isSelected()) {
				userLogin.principal.sex = "FEMALE";
			} else {
				userLogin.principal.sex = "UNKNOWN";
			}
			EventMessage msg = new EventMessage(19, 1);
			EventBusHolder.getEventBus().post(msg);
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
		if(UserSession.isLoggedIn()) {
			UserLogin userLogin = UserSession.getCurrentLogin();
			// Comparing from the constant side keeps a null sex from throwing; null or any other
			// value selects the third button.
			if("MALE".equals(userLogin.principal.sex)) {
				selectButton(R.id.guide1_btn1);
			} else if("FEMALE".equals(userLogin.principal.sex)) {
				selectButton(R.id.guide1_btn2);
			} else {
				selectButton(R.id.guide1_btn3);
			}
		}
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		RequestManager.getInstance().cancel((Object) this.pageUrl);
		dismissProgressDialog();
	}
	
	@Override
	@OnClick({R.id.guide1_btn1,R.id.guide1_btn2,R.id.guide1_btn3,R.id.guide1_next})
	public void onClick(View v) {
		if (AppUiUtils.isFastDoubleClick(v)) return;
		switch (v.getId()) {
		case R.id.guide1_btn1:
		case R.id.guide1_btn2:
		case R.id.guide1_btn3:
			selectButton(v.getId());
			break;
		case R.id.guide1_next:
			submitSex();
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
		// Views must be bound before onBindViews, which selects guide1Btn2.
		ButterKnife.bind(this, rootView);// 绑定
		onBindViews(rootView);
		onInitViews();
		return rootView;
	}
}
