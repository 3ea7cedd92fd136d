/*
 * Runs the second page of password recovery, where the user enters the verification code sent to
 * their phone. onInitViews takes a User from extraData and shows its phone as three groups. Input
 * in showSoft is copied into four code boxes. The resend button sends a flag-1 request; when it
 * succeeds, the resend option is hidden behind a 60-second countdown driven by countdownRunnable
 * on the main handler. The confirm button stores the code in user and sends a flag-2 check; when
 * it succeeds, user is posted as message (6, 2). As on the first page, pageUrl keeps one request
 * in flight at a time, and cancelling the progress dialog cancels it.
 */
package com.alsano.mrht.ui.fragment;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.avos.avoscloud.HaiTaiAnalytics;
import com.alsano.mrht.R;
import com.alsano.mrht.config.ApiConfig;
import com.alsano.mrht.event.EventBusHolder;
import com.alsano.mrht.event.EventMessage;
import com.alsano.mrht.net.bean.User;
import com.alsano.mrht.request.ApiRequest;
import com.bramezo.sdk.app.AppContext;
import com.bramezo.sdk.net.bean.ResponseData;
import com.bramezo.sdk.net.request.RequestCallback;
import com.bramezo.sdk.net.request.RequestManager;
import com.bramezo.sdk.util.DisplayUtils;
import com.bramezo.ui.base.BaseFragment;
import com.bramezo.ui.widget.scale.ScaleButton;
import com.bramezo.ui.widget.scale.ScaleLinearLayout;
import com.bramezo.ui.widget.scale.ScaleTextView;
import com.bramezo.util.AppUiUtils;
import com.bramezo.util.ScaleUtil;

import java.net.ConnectException;

/**
 * Description：找回密码-第二步
 */
public class FragmentFindPassStep2 extends BaseFragment implements DialogInterface.OnCancelListener, RequestCallback {
  /**
   * Seconds left before resend is offered again; each successful resend sets it back to 60, and
   * countdownRunnable counts it down.
   */
  private int countdown = 60;
  private View rootView;
  private Runnable showSoftRunnable;
  /**
   * Set from extraData in onInitViews; its username is the phone for both requests, and its
   * verifyCode is filled from the input on confirm.
   */
  private User user;
  @BindView(R.id.showSoft)
  EditText showSoft;
  @BindView(R.id.user_phone)
  ScaleTextView userPhone;
  @BindView(R.id.code_resend_layout)
  ScaleLinearLayout codeResendLayout;
  @BindView(R.id.code_resend_tip)
  ScaleLinearLayout codeResendTip;
  @BindView(R.id.code_resend_tip_txt)
  ScaleTextView code_resend_tip_txt;
  @BindView(R.id.login_btn)
  ScaleButton loginBtn;

  @Override
  protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    return inflater.inflate(R.layout.fragment_find_pass_step2, null);
  }

  @Override
  protected void onPreload() {
    super.onPreload();
    showSoft.addTextChangedListener(codeTextWatcher);
    showSoft.setOnEditorActionListener(new TextView.OnEditorActionListener() {
      @Override
      public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_DONE) {
          loginBtn.performClick();
        }

        return false;
      }
    });
  }

  @Override
  protected void onBindViews(View rootView) {
    super.onBindViews(rootView);
    ScaleUtil.scaleView(rootView);
    // The page starts with the resend option showing and the countdown hidden; a successful resend
    // swaps the two.
    codeResendLayout.setVisibility(View.VISIBLE);
    codeResendTip.setVisibility(View.GONE);
    showSoftRunnable = new Runnable() {
      @Override
      public void run() {
        showSoft.requestFocus();
        DisplayUtils.showKeyboard(getHostActivity(), showSoft);
      }
    };
    AppContext.mainHandler.postDelayed(showSoftRunnable, 150);
  }

  private void resendVerifyCode() {
    if (!RequestManager.getInstance().isPending(pageUrl)) {
      final ApiRequest apiRequest = ApiRequest.newAuthRequest(ApiConfig.forgetVerifyCodeUrl);
      apiRequest.putParam("phone", user.username);
      ResponseData responseData = apiRequest.post();
      // flag 1 marks a resend; onSuccess uses it to start the countdown.
      responseData.flag = 1;
      pageUrl = RequestManager.getInstance().sendRequest(this, responseData);
    }
  }

  private void checkVerifyCode() {
    if (!RequestManager.getInstance().isPending(pageUrl)) {
      final ApiRequest apiRequest = ApiRequest.newAuthRequest(ApiConfig.verifyCodeValidUrl);
      apiRequest.putParam("phone", user.username);
      apiRequest.putParam("verifyCode", user.verifyCode);
      ResponseData responseData = apiRequest.post();
      // flag 2 marks the code check; when it succeeds, user, now holding the code, is posted on
      // the event bus.
      responseData.flag = 2;
      pageUrl = RequestManager.getInstance().sendRequest(this, responseData);
    }
  }

  @Override
  public void onStart(ResponseData responseData) {
    showProgressDialog(this);
  }

  @Override
  public void onSuccess(ResponseData request, ResponseData responseData) {
    dismissProgressDialog();
    if (request.flag == 1) {
      showToast("验证码已经发送到您的手机，请注意查收");
      codeResendLayout.setVisibility(View.GONE);
      codeResendTip.setVisibility(View.VISIBLE);
      // countdown is reset before posting, so a later successful resend starts again from 60.
      countdown = 60;
      AppContext.mainHandler.post(countdownRunnable);
    } else if (request.flag == 2) {
      EventBusHolder.getEventBus().post(new EventMessage(6, 2, user));
    }
  }

  @Override
  public void onFailure(ResponseData request, ResponseData responseData, Exception error) {
    dismissProgressDialog();
    showToast(error != null && error instanceof ConnectException ? getString(R.string.dialog_tip_net_error) : (responseData != null && responseData.message != null) ? responseData.message.toString() : getString(R.string.dialog_tip_null_error));
  }

  private TextWatcher codeTextWatcher = new TextWatcher() {
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
      showCodeDigits(s.toString());
    }
  };

  private Runnable countdownRunnable = new Runnable() {
    @Override
    public void run() {
      // The first run shows "60S" and schedules the next run a second later. Each run lowers the
      // count by one, so the 61st run shows "0S" and brings the resend option back, about 60
      // seconds after the send.
      code_resend_tip_txt.setText(countdown + "S");
      if (countdown > 0) {
        countdown--;
        AppContext.mainHandler.postDelayed(countdownRunnable, 1000);
      } else {
        codeResendLayout.setVisibility(View.VISIBLE);
        codeResendTip.setVisibility(View.GONE);
      }
    }
  };

  public void showCodeDigits(String code) {
    // Four boxes whose ids follow phone_code_0 in steps of one: for "12", boxes 0 and 1 show 1 and
    // 2 on the focus background, and boxes 2 and 3 are blank on the default background.
    for (int i = 0; i < 4; i++) {
      TextView text = (TextView) rootView.findViewById(R.id.phone_code_0 + i);
      if (i < code.length()) {
        text.setBackgroundResource(R.drawable.register_phone_focus);
        text.setText(code.charAt(i) + "");
      } else {
        text.setBackgroundResource(R.drawable.register_phone_default);
        text.setText("");
      }
    }
  }

  @Override
  protected void onInitViews() {
    super.onInitViews();
    // extraData must hold a User whose username has at least 11 characters, or substring throws;
    // "13812345678" is shown as "138-1234-5678".
    user = (User) extraData;
    String usernameString = user.username.substring(0, 3) + "-" + user.username.substring(3, 7) + "-" + user.username.substring(7, 11);
    userPhone.setText(usernameString);
  }

  @Override
  public void onCancel(DialogInterface dialogInterface) {
    RequestManager.getInstance().cancel((Object) pageUrl);
    dismissProgressDialog();
  }

  @Override
  @OnClick({R.id.login_quxiao, R.id.register_phone_code_layut, R.id.code_resend, R.id.login_btn})
  public void onClick(View v) {
    if (AppUiUtils.isFastDoubleClick(v)) {
      return;
    }

    switch (v.getId()) {
      case R.id.login_quxiao:
        // Cancel on this page calls goBack on the host, where the first page finishes the
        // activity.
        getHostActivity().goBack();
        HaiTaiAnalytics.onEvent(getHostActivity(), "找回密码填写验证码" ,"返回上一页面") ;
        break;
      case R.id.register_phone_code_layut:
        showSoft.requestFocus();
        DisplayUtils.toggleKeyboard();
        HaiTaiAnalytics.onEvent(getHostActivity(), "找回密码填写验证码" ,"显示键盘") ;
        break;
      case R.id.code_resend:
        resendVerifyCode();
        HaiTaiAnalytics.onEvent(getHostActivity(), "找回密码填写验证码" ,"重新获取验证码") ;
        break;
      case R.id.login_btn:
        String code = showSoft.getText().toString().trim();
        // Only shorter codes are rejected here; a longer one passes and is sent whole, even though
        // the boxes show only four characters.
        if (code.length() < 4) {
          showToast("填写的验证码少于4位");
          return;
        }
        // Must come before checkVerifyCode, which reads verifyCode from user.
        user.verifyCode = code;
        checkVerifyCode();
        HaiTaiAnalytics.onEvent(getHostActivity(), "找回密码填写验证码" ,"确定") ;
        break;
    }
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    rootView = super.onCreateView(inflater, container, savedInstanceState);
    ButterKnife.bind(this, rootView);
    // onInitViews runs between onBindViews and onPreload, so user and the shown phone are set
    // before the input listeners are attached.
    onBindViews(rootView);
    onInitViews();
    onPreload();

    return rootView;
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    // Stops the countdown and the pending keyboard request so they no longer touch views after
    // they are gone.
    AppContext.mainHandler.removeCallbacks(countdownRunnable);
    AppContext.mainHandler.removeCallbacks(showSoftRunnable);
  }

  @Override
  public void onResume() {
    super.onResume();
  }
}
