/*
 * Final registration step: collects a nickname, a password and an optional avatar, then submits
 * them with the User received as params. The avatar goes through two activities in turn: a photo
 * picker (request code 300) whose first result feeds a cropper (400). The cropped path waits in
 * avatarPath until submit copies it into user.headUrl. onClick validates the input and calls
 * register, which queues one form request with flag 2; the ResponseCallback methods show and hide
 * the loading dialog and finish the host on success.
 */
package com.alsano.ly.ui.fragment;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.avos.avoscloud.HaiTaiAnalytics;
import com.bumptech.glide.Glide;
import com.alsano.ly.app.AppSession;
import com.alsano.ly.config.ApiUrls;
import com.alsano.ly.net.bean.User;
import com.alsano.ly.request.RequestBuilder;
import com.alsano.ly.ui.act.ActCropImage;
import com.alsano.ly.ui.act.ActPhotoChoose;
import com.alsano.ly.ui.dialog.TipDialog;
import com.alsano.mrht.R;
import com.bramezo.sdk.crypto.CryptoUtils;
import com.bramezo.sdk.image.loader.transform.AvatarTransformation;
import com.bramezo.sdk.net.bean.ResponseData;
import com.bramezo.sdk.net.request.RequestManager;
import com.bramezo.sdk.net.request.ResponseCallback;
import com.bramezo.sdk.util.AppUtils;
import com.bramezo.sdk.util.StringUtils;
import com.bramezo.ui.base.BaseFragment;
import com.bramezo.ui.widget.scale.ScaleButton;
import com.bramezo.ui.widget.scale.ScaleEditText;
import com.bramezo.ui.widget.scale.ScaleImageView;
import com.bramezo.ui.widget.scale.ScaleLinearLayout;
import com.bramezo.util.ViewUtils;

import java.io.File;
import java.net.ConnectException;
import java.util.ArrayList;

public class FragmentRegisterStep3 extends BaseFragment implements ResponseCallback, DialogInterface.OnCancelListener {
	
	@Bind(R.id.login_quxiao)
	ScaleImageView loginQuxiao;
	@Bind(R.id.login_user)
	ScaleImageView loginUser;
	@Bind(R.id.login_name)
	ScaleEditText loginName;
	@Bind(R.id.login_pass)
	ScaleEditText loginPass;
	@Bind(R.id.login_btn)
	ScaleButton loginBtn;
	@Bind(R.id.login_op_layout)
	ScaleLinearLayout loginOpLayout;
	
	/**
	 * Registration data from the earlier steps, set in initParams; onClick fills in nickname, pass
	 * and headUrl before register reads it.
	 */
	private User user;
	/**
	 * Path of the cropped avatar, set on crop result 400; it stays null if no avatar was chosen,
	 * and then no headUrl file is sent.
	 */
	private String avatarPath;

	@Override
	protected View inflateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View root=inflater.inflate(R.layout.fragment_register_step3, null);
		return root;
	}
	
	@Override
	protected void initViews(View rootView) {
		super.initViews(rootView);
		ViewUtils.scaleViews(rootView);
	}
	
	@Override
	protected void initListeners() {		
		super.initListeners();
		
		// Pressing done on the password keyboard clicks the submit button, so it goes through the
		// same validation in onClick; returning false leaves the default IME handling in place.
		loginPass.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				// 6 is the "done" IME action
				if (actionId == 6) {
					loginBtn.performClick();
				}
				return false;
			}
		});

	}
	
	@Override
	protected void initParams() {
		super.initParams();
		
		// params must hold a User here; any other non-null type fails this cast.
		user=(User) params;
	}
	
	/** 
	* 上传头像和注册
	*/
     private void register() {
    	 // Nothing is sent while the previous requestId is still running, so repeated taps cannot
    	 // queue a second registration.
    	 if (!RequestManager.getInstance().isRunning(requestId)) {
    		 RequestBuilder builder = RequestBuilder.newBuilder(ApiUrls.REGISTER);
    		 builder.addParam("j_username", user.username);
    		 // The password is passed through encryptPassword together with the username rather
    		 // than sent as typed.
    		 builder.addParam("j_password", CryptoUtils.encryptPassword(user.pass, user.username));
    		 builder.addParam("clientId", AppSession.getClientId());
    		 builder.addParam("channel","app");
    		 builder.addParam("nickname", user.nickname);
    		 builder.addParam("verifyCode", user.verifyCode);
    		 // The image is attached only when an avatar was cropped, and it is attached as a
    		 // File, not as a path string.
    		 if(StringUtils.isNotEmpty(user.headUrl)){
    			 builder.addParam("headUrl", new File(user.headUrl));
    		 }
    		 ResponseData request = builder.build();
    		 // onRequestSuccess checks flag 2 before it finishes the host; requestId is kept so
    		 // that onCancel can abort this request.
    		 request.flag = 2;
    		 request.isForm = true;
    		 requestId = RequestManager.getInstance().request(this, request);
		}
	}

    @Override
	public void onRequestError(ResponseData request, ResponseData response, Exception error) {
    	dismissLoadingDialog();
		// Message precedence: a ConnectException gives the network error text, otherwise the
		// server message if there is one, otherwise the generic default.
		String message = getString(R.string.dialog_tip_null_error);
		if (error != null && error instanceof ConnectException) {
			message = getString(R.string.dialog_tip_net_error);
		} else if (response != null && response.message != null) {
			message = response.message.toString();
		}
		showTip(message);
	   }

     @Override
	public void onRequestSuccess(ResponseData request, ResponseData response) {
    	dismissLoadingDialog();
    	if(request.flag == 2){//注册
    		 showTip("注册成功，请登录");
    		 // The whole host activity is finished, not just this step.
    		 getHostActivity().finish();
     	}
	   }

     @Override
     public void onRequestStart(ResponseData request) {
         // Passes this fragment, whose onCancel aborts the request when the dialog is cancelled.
         showLoadingDialog(this);
       }
     
     @Override
     @OnClick({ R.id.login_quxiao, R.id.login_user, R.id.login_btn })
 	public void onClick(View v) {
 		switch (v.getId()) {
 		case R.id.login_quxiao: {// 关闭
 			getHostActivity().backToPrevious();
 			HaiTaiAnalytics.onEvent(getHostActivity(), "注册设置密码", "返回上一页");
 		}
 			break;
 		case R.id.login_user:{// 设置头像
 			// Without external storage only a long tip is shown and no picker opens; the analytics
 			// event is logged either way.
 			if(AppUtils.isSdCardAvailable()){
 				Intent intent=new Intent(getHostActivity(), ActPhotoChoose.class);
 				intent.putExtra("IS_Multi_Flag", false);
 				intent.putExtra("IS_Camera_Flag", true);
 				startActivityForResult(intent, 300);
 			}else{
 				TipDialog.show(
 	 					getString(R.string.sd_disable),
 	 					Toast.LENGTH_LONG);
 			}
 			HaiTaiAnalytics.onEvent(getHostActivity(), "注册设置密码", "选择照片");
 		}
 			break;
 		case R.id.login_btn: {
 			String nick = loginName.getText().toString().trim();
 			String pass = loginPass.getText().toString().trim();
 			String tip = null;
 			// Checks run in order and stop at the first failure: empty nickname, empty password,
 			// then a password under six characters after trimming. For example, "  abc12 " trims
 			// to 5 characters and is rejected.
 			if (TextUtils.isEmpty(nick)) {
 				tip = "用户昵称不允许为空";
 			} else if (TextUtils.isEmpty(pass)) {
 				tip = "密码不允许为空";
 			} else if (pass.length() < 6) {
 				tip = "密码不能小于六位";
 			}
 			if (StringUtils.isNotEmpty(tip)) {
 				showTip(tip);
 				return;
 			}
 			
 			// The values are written into user only after every check passes; register then reads
 			// them from there.
 			user.headUrl=avatarPath;
 			user.nickname = nick;
 			user.pass = pass;
 			register();
 			HaiTaiAnalytics.onEvent(getHostActivity(), "注册设置密码", "用户登录");
 		}
 			break;
 		default:
 			break;
 		}

 	}
     
     @Override
 	public void onActivityResult(int requestCode, int resultCode, Intent data) {
 		super.onActivityResult(requestCode, resultCode, data);
 		if (resultCode == Activity.RESULT_OK) {
 			switch (requestCode) {
 			// Only the first picked photo is used. It goes to the cropper with the avatar view's
 			// current width and height as the aspect ratio (a 200 by 200 view gives a square crop)
 			// and a new timestamped PNG in TempImage as the output.
 			case 300: {
 				if (data != null) {
 					ArrayList<String> result=data.getStringArrayListExtra(
 							"photos");
 					if (result != null && result.size() > 0) {
 						File imageFile=new File(AppUtils.getDirectory("TempImage"),
 								"postimagecut"+System.currentTimeMillis()+".png");
 						Intent intent=new Intent(getHostActivity(), ActCropImage.class);
 						intent.putExtra("input", result.get(0));
 						intent.putExtra("aspectX", loginUser.getWidth());
 						intent.putExtra("aspectY", loginUser.getHeight());
 						intent.putExtra("output", imageFile.getAbsolutePath());
 						startActivityForResult(intent, 400);
 					}
 				}
 			}
 				break;
 			// The cropper's output path becomes avatarPath and is drawn into the avatar view
 			// through AvatarTransformation.
 			case 400: {
 				avatarPath=data.getStringExtra("output");
 				Glide.with(getHostActivity())
 						.load(avatarPath)
 						.transform(new AvatarTransformation(getHostActivity()))
 						.into(loginUser);
 			}
 				break;
 			}
 		}
 	}
     
     @Override
  	public void onCancel(DialogInterface dialog) {
  		// Cancelling the loading dialog aborts the in-flight request and hides the dialog.
  		RequestManager.getInstance().cancel((Object) requestId);
  		dismissLoadingDialog();
  	}
     
     @Override
 	public View onCreateView(LayoutInflater inflater,
 			ViewGroup container, Bundle savedInstanceState) {
 		View view = super.onCreateView(inflater, container,
 				savedInstanceState);
 		// Views are bound before initViews and initListeners, which use loginPass and loginBtn;
 		// initParams loads user before any click can reach register.
 		ButterKnife.bind(this,view);
 		initViews(view);
 		initParams();
 		initListeners();
 		return view;
 	}
 	
 	@Override
 	public void onDestroyView() {
 		super.onDestroyView();
 		ButterKnife.unbind(this);
 	}
 	
 	@Override
 	public void onResume() {
 		super.onResume();
 	}

}
