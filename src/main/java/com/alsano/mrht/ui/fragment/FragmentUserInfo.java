/*
 * Lets the signed-in user edit their profile: fillFormFromLogin fills the nickname, phone, sex
 * label and both images from the stored login, and loadUserInfo fetches the feature list. Clicks
 * open picker, crop, sex and feature screens, whose results return through onActivityResult;
 * cropped image paths are kept in iconPath or bgPath. saveUserInfo validates the form, then either
 * uploads the chosen images first (flag 1), whose URLs then feed submitUserEdit (flag 2), or
 * submits directly. Each request is sent through RequestManager with this fragment as callback,
 * onSuccess branches on the request's flag, and pageUrl keeps the key of the latest request so a
 * pending one blocks new uploads or edits.
 */
package com.alsano.mrht.ui.fragment;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.avos.avoscloud.HaiTaiAnalytics;
import com.avos.avoscloud.HaiTaiStatistics;
import com.alsano.mrht.R;
import com.alsano.mrht.app.UserSession;
import com.alsano.mrht.config.ApiConfig;
import com.alsano.mrht.event.EventBusHolder;
import com.alsano.mrht.event.EventMessage;
import com.alsano.mrht.net.bean.FirstInterceptList;
import com.alsano.mrht.net.bean.UserLogin;
import com.alsano.mrht.request.ApiRequest;
import com.alsano.mrht.ui.act.ActCropImage;
import com.alsano.mrht.ui.act.ActModifyFeatures;
import com.alsano.mrht.ui.act.ActModifyPass;
import com.alsano.mrht.ui.act.ActPhotoChoose;
import com.alsano.mrht.ui.act.ActUserSex;
import com.alsano.mrht.ui.dialog.ToastUtils;
import com.bramezo.sdk.constants.HttpMethod;
import com.bramezo.sdk.image.loader.cache.ImageCache;
import com.bramezo.sdk.util.DisplayUtils;
import com.bramezo.sdk.util.PrefsStore;
import com.bramezo.sdk.util.StringUtils;
import com.bramezo.sdk.net.bean.ResponseData;
import com.bramezo.sdk.net.request.RequestCallback;
import com.bramezo.sdk.net.request.RequestManager;
import com.bramezo.ui.base.BaseFragment;
import com.bramezo.ui.widget.scale.ScaleEditText;
import com.bramezo.ui.widget.scale.ScaleImageView;
import com.bramezo.ui.widget.scale.ScaleTextView;
import com.bramezo.util.AppUiUtils;

import java.io.File;
import java.net.ConnectException;
import java.util.ArrayList;
import java.util.List;

public class FragmentUserInfo extends BaseFragment implements
		DialogInterface.OnCancelListener, RequestCallback {

	@BindView(R.id.my_user_bg)
	ScaleImageView myUserBg;
	@BindView(R.id.my_icon)
	ScaleImageView myIcon;
	@BindView(R.id.nickname)
	ScaleEditText nickname;
	@BindView(R.id.sex)
	ScaleTextView sex;
	@BindView(R.id.telephone)
	ScaleEditText telephone;
	@BindView(R.id.modify_layout)
	View modify_layout;
	@BindView(R.id.like_layout)
	View like_layout;
	@BindView(R.id.tv_feature_desc)
	 ScaleTextView tvFeature;
	/**
	 * Set by onClick before the photo picker opens, so the crop result (code 400) knows whether it
	 * belongs to the background or the icon.
	 */
	private boolean pickingBackground;
	/**
	 * Server URLs of freshly uploaded images; while empty or null, submitUserEdit leaves the
	 * matching parameter out and the profile keeps its old image.
	 */
	private String headUrl, bgUrl;
	/**
	 * Local paths of cropped images; a non-null value means that image still has to be uploaded
	 * before the edit is submitted.
	 */
	private String iconPath,bgPath;
	
	/**
	 * Joins the names of owned features, e.g. owned "A" and "C" give "A,C", stores that under
	 * FEATURE_VALUE and shows it as "A、C", but only if the store call reports success; with no
	 * owned feature nothing changes.
	 */
	private void showFeatures(List<FirstInterceptList> features) {
		StringBuffer sb = new StringBuffer();
		for (FirstInterceptList feature : features) {
			if (feature.owned) {
				sb.append(feature.name + ",");
			}
		}
		if (sb.length() > 0) {
			// Drops the trailing comma left by the last append.
			String value = sb.deleteCharAt(sb.length() - 1).toString();
			if (PrefsStore.getInstance().putString("FEATURE_VALUE", value)) {
				tvFeature.setText(value.replaceAll(",", "、"));
			}
		}
	}
	
	private void loadUserInfo() {
		// Tagged flag 3 so onSuccess routes the reply to showFeatures.
		ApiRequest request = ApiRequest.newAuthRequest(ApiConfig.userFeaturesAltUrl);
		ResponseData data = request.sendRequest(HttpMethod.GET_REQUEST.toString());
		data.flag = 3;
		pageUrl = RequestManager.getInstance().sendRequest(this, data);
	}
	
	/**
	 * Reads back what showFeatures stored; used after the features screen returns (code 600)
	 * instead of fetching the list again.
	 */
	private void showSavedFeatures() {
		String value = PrefsStore.getInstance().getString("FEATURE_VALUE");
    	if (value != null && value.length() != 0) {
    		tvFeature.setText(value.replaceAll(",", "、"));
    	}
    }

	private void uploadImages() {
		// A request still pending under pageUrl makes this call do nothing.
		if (!RequestManager.getInstance().isPending(pageUrl)) {
			ApiRequest request = ApiRequest.newAuthRequest(ApiConfig.uploadImageUrl + "User");
			ArrayList<File> imageFiles = new ArrayList<>();
			// Icon is added before background; onSuccess relies on this order when two URLs come
			// back.
			if (iconPath != null) {
				imageFiles.add(new File(iconPath));
			}
			if (bgPath != null) {
				imageFiles.add(new File(bgPath));
			}
			request.putParam("images", imageFiles);
			ResponseData data = request.post();
			data.flag = 1;
			data.isForm = true;
			pageUrl = RequestManager.getInstance().sendRequest(this, data);
		}
	}

	@Override
	protected View createContentView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_user_info, null);
	}

	@Override
	protected void onBindViews(View parent) {
		super.onBindViews(parent);
		hideKeyboard(parent);
	}

	@Override
	public void onStart(ResponseData request) {
		// Passing this as the cancel listener means dismissing the dialog runs onCancel, which
		// cancels the request under pageUrl.
		showProgressDialog(this);
	}

	@Override
	public void onSuccess(ResponseData request, ResponseData response) {
		dismissProgressDialog();
		if (request.flag == 1) {
			// urls of the uploaded images, in upload order (icon first, then background)
			List<String> imageUrls = JSON.parseArray(response.data.toString(),
					String.class);
			// An empty list ends in a failure toast and no edit is sent. With one URL it goes to
			// the icon if an icon was picked, otherwise to the background; e.g. only a background
			// chosen leaves iconPath null, so the URL becomes bgUrl.
			if (imageUrls.size() > 0) {
				if (imageUrls.size() == 1) {
					if (iconPath != null) {
						headUrl = imageUrls.get(0);
					} else {
						bgUrl = imageUrls.get(0);
					}
				} else if (imageUrls.size() == 2) {
					headUrl = imageUrls.get(0);
					bgUrl = imageUrls.get(1);
				}
				submitUserEdit();
			} else {
				ToastUtils.showToast(getString(R.string.image_update_failed),Toast.LENGTH_LONG);
			}
		} else if(request.flag == 2) {
			// After a successful edit the stored login is updated with the same values that were
			// sent, so other screens see them without a reload, and event 7 is posted.
			showToast("个人资料修改成功");
			getHostActivity().finish();
			UserLogin login = UserSession.getCurrentLogin();
			if (StringUtils.isNotEmpty(headUrl)) {
				login.principal.headUrl = headUrl;
				// Maps the new remote URL to the local cropped file so the image can show without
				// a fresh download.
				ImageCache.getInstance().put(headUrl, iconPath);
			}
			if (StringUtils.isNotEmpty(bgUrl)) {
				login.principal.background = bgUrl;
				ImageCache.getInstance().put(bgUrl, bgPath);
			}
			
			login.principal.nickname = nickname.getText().toString().trim();
			// The stored phone is only replaced when the field is non-empty, although
			// submitUserEdit always sends it.
			if(StringUtils.isNotEmpty(telephone.getText().toString().trim()))
				login.principal.telephone = telephone.getText().toString().trim();
			String sexStr = sex.getText().toString().trim();
			// Keep this mapping in step with submitUserEdit and fillFormFromLogin. Any text
			// other than 男 or 女 saves as UNKNOWN.
			if ("男".equals(sexStr)) {
				login.principal.sex = "MALE";
			} else if ("女".equals(sexStr)) {
				login.principal.sex = "FEMALE";
			} else {
				login.principal.sex = "UNKNOWN";
			}
			UserSession.saveUserLogin(login);
			EventBusHolder.getEventBus().post(new EventMessage(7));
		}else if(request.flag == 3){
			List<FirstInterceptList> features = JSON.parseArray(response.data.toString(),
					FirstInterceptList.class);
			if (features != null && features.size() > 0) {
				showFeatures(features);
			}
		}
	}

	@Override
	public void onFailure(ResponseData request, ResponseData response,
			Exception exception) {
		dismissProgressDialog();
		String msg = null;
		// A connect failure gets the network message; otherwise the server's message is shown, or
		// a generic one when there is none.
		if (exception != null && exception instanceof ConnectException) {
			msg = getString(R.string.dialog_tip_net_error);
		} else {
			if (response != null && response.message != null) {
				msg = response.message.toString();
			} else {
				msg = getString(R.string.dialog_tip_null_error);
			}
		}
		showToast(msg);
	}

	@Override
	protected void onInitViews() {
		super.onInitViews();
		// The form is filled from the stored login first; the feature list arrives later through
		// flag 3.
		fillFormFromLogin();
		loadUserInfo();
	}

	/**
	 * The nickname is required; the phone is optional, but a non-empty one must be 11 characters
	 * and pass isValidPhone, so "1380013800" (10 characters) is rejected.
	 */
	public void saveUserInfo() {
		String nicknameStr = nickname.getText().toString().trim();
		if(StringUtils.isEmpty(nicknameStr)){
			showToast("用户昵称不能为空");
			return ;
		}
		String phoneStr = telephone.getText().toString().trim();
		if(phoneStr.length() > 0 && (phoneStr.length() != 11 ||!DisplayUtils.isValidPhone(phoneStr))){
			showToast("请填写正确的手机号码");
			return ;
		}
		// With no new image the edit goes out at once; otherwise the upload goes first and
		// onSuccess calls submitUserEdit when the URLs arrive.
		if (iconPath == null && bgPath == null) {
			submitUserEdit();
		} else {
			uploadImages();
		}
	}

	/**
	 * Nickname and telephone are always sent, the image URLs only when set, and the sex label is
	 * mapped back to MALE, FEMALE or UNKNOWN. Any exception is printed and swallowed, so the user
	 * gets no request and no message.
	 */
	public void submitUserEdit() {
		try {
			if (!RequestManager.getInstance().isPending(pageUrl)) {
				ApiRequest request = ApiRequest
						.newAuthRequest(ApiConfig.userEditUrl);
				if (StringUtils.isNotEmpty(headUrl)) {
					request.putParam("headUrl", headUrl);
				}
				if (StringUtils.isNotEmpty(bgUrl)) {
					request.putParam("background", bgUrl);
				}
				request.putParam("nickname", nickname.getText().toString().trim());
				request.putParam("telephone", telephone.getText().toString().trim());
				String sexStr = sex.getText().toString().trim();
				if ("男".equals(sexStr)) {
					request.putParam("sex", "MALE");
				} else if ("女".equals(sexStr)) {
					request.putParam("sex", "FEMALE");
				} else {
					request.putParam("sex", "UNKNOWN");
				}

				ResponseData data = request.post();
				data.flag = 2;
				pageUrl = RequestManager.getInstance().sendRequest(this, data);
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	public void fillFormFromLogin() {
		UserLogin login = UserSession.getCurrentLogin();
		if (login != null && login.principal != null) {
			// The password row is shown only for logins whose platform is "self"; without a login
			// it is hidden.
			if ("self".equals(login.principal.platform)) {
				modify_layout.setVisibility(View.VISIBLE);
			} else {
				modify_layout.setVisibility(View.GONE);
			}
			AppUiUtils.loadImage(getHostActivity(), myIcon, R.drawable.me_camera_icon,
					login.principal.headUrl, 0, 0, -1, null);
			AppUiUtils.loadImage(getHostActivity(), myUserBg, R.drawable.user_default_bg,
					login.principal.background, DisplayUtils.dpToPx(250.0F), 0, 0, null);
			// Any value other than MALE or FEMALE shows 保密, which submitUserEdit sends back as
			// UNKNOWN.
			if("MALE".equals(login.principal.sex)){
				sex.setText("男");
			}else if("FEMALE".equals(login.principal.sex)){
				sex.setText("女");
			}else{
				sex.setText("保密");
			}
			
			nickname.setText(login.principal.nickname);
			telephone.setText(login.principal.telephone);
		} else {
			modify_layout.setVisibility(View.GONE);
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == Activity.RESULT_OK) {
			switch (requestCode) {
			case 300:
				if (data != null) {
					ArrayList<String> paths = data
							.getStringArrayListExtra("photos");
					if (paths != null && paths.size() > 0) {
						// The crop aspect is taken from the current size of the target view, so
						// the cropped image matches the shape it will fill; the output goes to a
						// new temporary .jpg.
						String path = AppUiUtils.createTempImageFile(".jpg");
						Intent intent = new Intent(getHostActivity(), ActCropImage.class);
						intent.putExtra("input", paths.get(0));
						intent.putExtra("aspectX", pickingBackground ? myUserBg.getWidth() : myIcon.getWidth());
						intent.putExtra("aspectY", pickingBackground ? myUserBg.getHeight() : myIcon.getHeight());
						intent.putExtra("output", path);
						startActivityForResult(intent, 400);
					}
				}
				break;
			case 400:
				String path = data.getStringExtra("output");
				if (pickingBackground) {
					bgPath = path;
					AppUiUtils.loadImage(getHostActivity(), myUserBg,
							R.drawable.user_default_bg, path, 0, 0, 0, null);
				} else {
					iconPath = path;
					AppUiUtils.loadImage(getHostActivity(), myIcon,
							R.drawable.me_camera_icon, path, 0, 0, -1, null);
				}
				break;
			case 500:
				String sexStr = data.getStringExtra("sex");
				if ("MALE".equals(sexStr)) {
					sex.setText("男");
				} else if ("FEMALE".equals(sexStr)) {
					sex.setText("女");
				} else {
					sex.setText("保密");
				}
				break;
			case 600:
				showSavedFeatures();
				break;
			}
		}
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		// Cancelling the request key leaves pageUrl free, so a later save is no longer blocked.
		RequestManager.getInstance().cancel(pageUrl);
		dismissProgressDialog();
	}

	@OnClick({R.id.my_user_bg,R.id.my_icon, R.id.sex_layout, R.id.modify_layout,R.id.like_layout})
	@Override
	public void onClick(View v) {
		// Rapid repeat taps on the same view are dropped here before any screen opens.
		if (AppUiUtils.isFastDoubleClick(v)) {
			return;
		}
		Intent intent = null;
		switch (v.getId()) {
		case R.id.my_user_bg:
			// Set before the picker starts because the crop result arrives later, in a separate
			// callback.
			pickingBackground = true;
			HaiTaiStatistics.addStatistics("个人中心","P8");
			if (DisplayUtils.isSdCardAvailable()) {
				intent = new Intent(getHostActivity(), ActPhotoChoose.class);
				intent.putExtra("TITLE_NAME", "更改背景");
				intent.putExtra("IS_Multi_Flag", false);
				intent.putExtra("IS_Camera_Flag", true);
				startActivityForResult(intent, 300);
			} else {
				ToastUtils.showToast(getString(R.string.sd_disable),Toast.LENGTH_LONG);
			}
			HaiTaiAnalytics.onEvent(getHostActivity(), "用户资料", "选择背景图片");
			break;
		case R.id.my_icon:
			pickingBackground = false;
			HaiTaiStatistics.addStatistics("个人中心","P5");
			if (DisplayUtils.isSdCardAvailable()) {
				intent = new Intent(getHostActivity(), ActPhotoChoose.class);
				intent.putExtra("IS_Multi_Flag", false);
				intent.putExtra("IS_Camera_Flag", true);
				startActivityForResult(intent, 300);
			} else {
				ToastUtils.showToast(getString(R.string.sd_disable),Toast.LENGTH_LONG);
			}
			HaiTaiAnalytics.onEvent(getHostActivity(), "用户资料", "选择头像");
			break;
		case R.id.sex_layout:
			startActivityForResult(new Intent(getHostActivity(), ActUserSex.class), 500);
			HaiTaiAnalytics.onEvent(getHostActivity(), "用户资料", "选择性别");
			break;
		case R.id.modify_layout:
			startActivity(new Intent(getHostActivity(), ActModifyPass.class));
			HaiTaiAnalytics.onEvent(getHostActivity(), "用户资料", "密码管理");
			break;
		case R.id.like_layout:
			startActivityForResult(new Intent(getHostActivity(),ActModifyFeatures.class), 600);
			HaiTaiAnalytics.onEvent(getHostActivity(), "用户资料", "偏好设置");
			break;
		}
	}
	
	/**
	 * Views are bound before onBindViews and onInitViews run, so the fields are set when
	 * fillFormFromLogin uses them.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View add = super.onCreateView(inflater, container, savedInstanceState);
		ButterKnife.bind(this, add);
		onBindViews(add);
		onInitViews();
		return add;
	}

	@Override
	public void onResume() {
		super.onResume();
	}
}
