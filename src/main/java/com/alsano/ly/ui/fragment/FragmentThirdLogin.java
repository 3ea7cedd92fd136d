/*
 * Third-party login screen: each provider button ends in one login request to THIRD_LOGIN. Weibo,
 * WeChat and QQ go through ShareSDK in authorizePlatform, which logs in at once when the platform
 * is already authorized and otherwise starts an authorization whose callback does so. Taobao uses
 * the Alibaba login service and passes its Session instead. loginWithThirdParty turns either
 * source into a request with flag 1. onRequestSuccess stores the returned UserLogin, then opens
 * the activity named by NEXT_ACT in args or returns RESULT_OK to the host.
 */
package com.alsano.ly.ui.fragment;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

import com.alibaba.fastjson.JSON;
import com.alibaba.sdk.android.AlibabaSDK;
import com.alibaba.sdk.android.login.LoginService;
import com.avos.avoscloud.HaiTaiAnalytics;
import com.alsano.ly.app.AppSession;
import com.alsano.ly.config.ApiUrls;
import com.alsano.ly.net.bean.UserLogin;
import com.alsano.ly.request.RequestBuilder;
import com.alsano.ly.ui.act.ActFindPass;
import com.alsano.ly.ui.act.ActLogin;
import com.alsano.ly.ui.act.ActWebView;
import com.alsano.ly.ui.dialog.CustomInfoDialog;
import com.alsano.mrht.R;
import com.bramezo.sdk.net.bean.ResponseData;
import com.bramezo.sdk.net.request.RequestManager;
import com.bramezo.sdk.net.request.ResponseCallback;
import com.bramezo.sdk.util.AppUtils;
import com.bramezo.sdk.util.StringUtils;
import com.bramezo.ui.base.BaseFragment;
import com.bramezo.ui.widget.scale.ScaleTextView;
import com.bramezo.util.ViewUtils;
import com.taobao.tae.sdk.callback.LoginCallback;
import com.taobao.tae.sdk.model.Session;

import java.net.ConnectException;
import java.util.HashMap;

public class FragmentThirdLogin extends BaseFragment implements ResponseCallback,DialogInterface.OnCancelListener {

	@Bind(R.id.userprotocol_tip)
	ScaleTextView userprotocolTip;

	/**
	 * Optional extras from params: when present they are forwarded to the NEXT_ACT activity; when
	 * null the host just returns a result.
	 */
	private Bundle args;

	@Override
	protected View inflateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View root=inflater.inflate(R.layout.fragment_third_login, null);
		return root;
	}

	@Override
	protected void initViews(View rootView) {
		super.initViews(rootView);
		ViewUtils.scaleViews(rootView);

		// Under ActLogin or ActFindPass the protocol tip reads as consent by continuing; other
		// hosts keep the layout's text.
		if (getHostActivity() instanceof  ActLogin || getHostActivity() instanceof  ActFindPass) {
			userprotocolTip.setText("继续使用即表示同意");
		}
	}

	@Override
	protected void initParams() {
		super.initParams();

		// params may be absent; args then stays null and onRequestSuccess takes the setResult
		// path.
		if (params != null){
			args=(Bundle) params;
		}

	}

	/**
	 * 通過第三方登录
	 */
	private void loginWithThirdParty(Platform platform, Session session) {
		try {
			// No new login is sent while the previous requestId is still running, so repeated taps
			// do not stack requests.
			if (!RequestManager.getInstance().isRunning(requestId)) {
				RequestBuilder builder = RequestBuilder.newBuilder(ApiUrls.THIRD_LOGIN);
				builder.addParam("channel", "app");
				builder.addParam("grantType", "third");
				builder.addParam("clientId", AppSession.getClientId());

				// platform takes precedence over session; with both null only channel, grantType
				// and clientId are sent.
				if (platform != null) {
					builder.addParam("thirdid", platform.getDb().getUserId());
					if (SinaWeibo.NAME.equals(platform.getName())) {
						builder.addParam("provider", "weibo");
					} else if (Wechat.NAME.equals(platform.getName())) {
						// WeChat adds a second thirdid, taken from the stored unionid, after the
						// generic user id above.
						builder.addParam("provider", "wechat");
						builder.addParam("thirdid",
								platform.getDb().get("unionid"));
					} else if (QQ.NAME.equals(platform.getName())) {
						builder.addParam("provider", "qq");
					}
					builder.addParam("token", platform.getDb().getToken());
					// The stored expiry time is divided by 1000 before sending, e.g. 7200000
					// becomes 7200.
					builder.addParam("tokenTimeOut",
							platform.getDb().getExpiresTime() / 1000);
					builder.addParam("nickname", platform.getDb().getUserName());
					builder.addParam("headUrl", platform.getDb().getUserIcon());

					// m maps to MALE and f to FEMALE; any other value, including null, sends
					// UNKNOWN.
					if ("m".equals(platform.getDb().getUserGender())) {
						builder.addParam("sex", "MALE");
					} else if ("f".equals(platform.getDb().getUserGender())) {
						builder.addParam("sex", "FEMALE");
					} else {
						builder.addParam("sex", "UNKNOWN");
					}
				} else if (session != null) {
					builder.addParam("thirdid", session.getUserId());
					builder.addParam("provider", "taobao");
					builder.addParam("nickname", session.getUser().nick);
					builder.addParam("headUrl",
							session.getUser().avatarUrl);
				}

				ResponseData request = builder.build();
				request.flag = 1;
				requestId = RequestManager.getInstance().request(this, request);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 獲取第三方登录信息
	 */
	private void authorizePlatform(final String name) {
		// ShareSDK is initialised on every call; any name other than Weibo, WeChat or QQ returns
		// without doing anything.
		ShareSDK.initSDK(getHostActivity());
		Platform platform = null;
		if (SinaWeibo.NAME.equals(name)) {
			platform = ShareSDK.getPlatform(getHostActivity(), SinaWeibo.NAME);
		} else if (Wechat.NAME.equals(name)) {
			platform = ShareSDK.getPlatform(getHostActivity(), Wechat.NAME);
		} else if (QQ.NAME.equals(name)) {
			platform = ShareSDK.getPlatform(getHostActivity(), QQ.NAME);
		} else {
			return;
		}
		// An already authorized platform skips authorization and logs in with its stored data at
		// once.
		if (platform.isValid()) {
			loginWithThirdParty(platform, null);
		} else {
			// The listener is set before authorize so that the result reaches it: completion logs
			// in, an error shows a failure tip, and a cancel is ignored.
			platform
					.setPlatformActionListener(new PlatformActionListener() {

						@Override
						public void onError(Platform failedPlatform, int action,
								Throwable e) {
							if (e != null) {
								e.printStackTrace();
							}
							showTip("第三方账号登录失败");
						}

						@Override
						public void onComplete(Platform authorizedPlatform, int action,
								HashMap<String, Object> result) {
							loginWithThirdParty(authorizedPlatform, null);
						}

						@Override
						public void onCancel(Platform cancelledPlatform, int action) {
						}
					});
			
			// An empty version name for the WeChat package means the client is not installed. In
			// that case, instead of authorizing, a dialog offers to open the WeChat web page, and
			// the listener set above never fires.
			if(Wechat.NAME.equals(name) && StringUtils.isEmpty(AppUtils.getVersionName(getHostActivity(), "com.tencent.mm"))){
				CustomInfoDialog dialog=new CustomInfoDialog(getHostActivity());
				dialog.setEmojiImage(R.drawable.nanner_tanchuang_xiaolian);
				dialog.setSummary("安装微信客户端后才能快速登录哦");
				dialog.setConfirmText("安装");
				dialog.setConfirmBackground(R.drawable.info_dialog_btn_red_bg);
				dialog.setCanceledOnTouchOutside(true);
				dialog.show();
				dialog.setListener(new CustomInfoDialog.InfoListener() {
					@Override
					public void onConfirm(CustomInfoDialog infoDialog) {
						infoDialog.dismiss();
						Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://weixin.qq.com/"));
						startActivity(intent);
					}
					
					@Override
					public void onClose(CustomInfoDialog infoDialog) {
						infoDialog.dismiss();
					}
				});
			}else{
				platform.SSOSetting(false);
				platform.authorize();
			}
		}
	}

	@Override
	public void onRequestSuccess(ResponseData request, ResponseData response) throws ClassNotFoundException {
		if (request.flag == 1) {
			// response.data is parsed as JSON into UserLogin and stored before the login is
			// announced.
			AppSession.setUserLogin(JSON.parseObject(response.data.toString(),UserLogin.class));
			AppSession.notifyLogin();
			String actName=null;
			if (args!=null) {
				actName=args.getString("NEXT_ACT");
			}
			// NEXT_ACT holds a class name, and Class.forName throws ClassNotFoundException for an
			// unknown name, which this method declares. The new activity receives all of args as
			// extras, and this host is finished.
			if (StringUtils.isNotEmpty(actName)) {
				Class<?> act=Class.forName(actName);
				Intent intent=new Intent(getHostActivity(), act);
				intent.putExtras(args);
				startActivity(intent);
				getHostActivity().finish();
			}else {
				// Without a next activity, the host returns RESULT_OK, with the intent it was
				// started with, to its caller.
				getHostActivity().setResult(Activity.RESULT_OK, getHostActivity().getIntent());
				getHostActivity().finish();
			}
		}
	}

	@Override
	public void onRequestError(ResponseData request, ResponseData response, Exception error) {
		dismissLoadingDialog();
		// A connection failure gives the network text, otherwise the server message if there is
		// one, otherwise the generic default.
		String message=getString(R.string.dialog_tip_null_error);
		if (error!=null&&error instanceof ConnectException) {
			message=getString(R.string.dialog_tip_net_error);
		}else if (response!=null&&response.message!=null) {
			message=response.message.toString();
		}
		showTip(message);
	}

	@Override
	public void onRequestStart(ResponseData request) {
		showLoadingDialog(this);
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		// Cancelling the loading dialog aborts the tracked request and hides the dialog.
		RequestManager.getInstance().cancel((Object) requestId);
		dismissLoadingDialog();
	}

	@Override
	@OnClick({ R.id.login_weibo_btn, R.id.login_weixin_btn, R.id.login_qq_btn,
			R.id.login_taobao_btn,R.id.userprotocol})
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.login_weibo_btn: {//新浪微博
			authorizePlatform(SinaWeibo.NAME);
			HaiTaiAnalytics.onEvent(getHostActivity(), "三方登录", "微博");
		}
			break;
		case R.id.login_weixin_btn: {//微信
			authorizePlatform(Wechat.NAME);
			HaiTaiAnalytics.onEvent(getHostActivity(), "三方登录", "微信");
		}
			break;
		case R.id.login_qq_btn: {//QQ
			authorizePlatform(QQ.NAME);
			HaiTaiAnalytics.onEvent(getHostActivity(), "三方登录", "QQ");
		}
			break;
		case R.id.login_taobao_btn: {// 淘宝登录
			// Taobao bypasses ShareSDK: LoginService shows its own login screen, and a successful
			// Session is sent as the third-party identity.
			LoginService loginService = AlibabaSDK.getService(LoginService.class);
			loginService.showLogin(getHostActivity(),
					new LoginCallback() {
						@Override
						public void onSuccess(Session session) {
							loginWithThirdParty(null, session);// 登录成功
						}

						@Override
						public void onFailure(int code, String msg) {
							// 登录失败(这里没有特别处理)
						}
					});
			HaiTaiAnalytics.onEvent(getHostActivity(), "三方登录", "淘宝");
		}
			break;
		case R.id.userprotocol:{//用户协议
			// Opens the bundled user agreement page from the app's assets in ActWebView, passing a
			// title and the asset URL as extras.
			Intent intent = new Intent(getHostActivity(), ActWebView.class);
			intent.putExtra("NAME", "海苔君用户协议");
			intent.putExtra(
					"URL",
					"file:///android_asset/userprotocol.html");
			startActivity(intent);
		}
			break;
		default:
			break;
		}

	}
	
	@Override
	public View onCreateView(LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState) {		
		View view = super.onCreateView(inflater, container,savedInstanceState);
		// Binding comes before initViews, which sets text on userprotocolTip.
		ButterKnife.bind(this, view);
		initViews(view);
		initParams();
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
