/*
 * Runs the first page of password recovery, where the user enters a phone number and asks for a
 * verification code. Typing goes into the hidden showSoft field and is copied into eleven digit
 * boxes. The confirm button, or the keyboard's Done action, checks the number and sends one code
 * request at a time to the forget-password code endpoint. The request carries flag 1 and the
 * phone, so onSuccess can build a User and post it on the shared event bus as message (6, 1).
 * While the request runs, a progress dialog is shown, and cancelling that dialog cancels the
 * request through the key kept in pageUrl.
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
import com.bramezo.util.AppUiUtils;
import com.bramezo.util.ScaleUtil;

import java.net.ConnectException;

/**
 * Description：找回密码-第一步
 */
public class FragmentFindPassStep1 extends BaseFragment implements DialogInterface.OnCancelListener, RequestCallback {
  /**
   * Root view returned by onCreateView; showPhoneDigits looks up the digit boxes under it, so it
   * stays null until onCreateView has run.
   */
  private View rootView;
  /**
   * Kept as a field so onDestroyView can remove this exact instance from the main handler.
   */
  private Runnable showSoftRunnable;

  @BindView(R.id.showSoft)
  EditText showSoft;
  @BindView(R.id.login_btn)
  ScaleButton loginBtn;

  @Override
  protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    return inflater.inflate(R.layout.fragment_find_pass_step1, null);
  }

  @Override
  protected void onPreload() {
    super.onPreload();
    // Every edit is copied into the digit boxes, and Done on the keyboard acts as a tap on the
    // confirm button, so both paths meet the same checks in onClick.
    showSoft.addTextChangedListener(phoneTextWatcher);
    showSoft.setOnEditorActionListener(new TextView.OnEditorActionListener() {
      @Override
      public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_DONE) {
          loginBtn.performClick();
        }

        // Returns false, so the editor action is not reported as consumed even after the click.
        return false;
      }
    });
  }

  @Override
  protected void onBindViews(View rootView) {
    super.onBindViews(rootView);
    ScaleUtil.scaleView(rootView);
    FragmentThirdLogin fragment = new FragmentThirdLogin();

    // commitAllowingStateLoss lets the child transaction go through even if the host state was
    // already saved; the third-party login fragment then fills the third_login_fragment container.
    getChildFragmentManager().beginTransaction().replace(R.id.third_login_fragment, fragment).commitAllowingStateLoss();
    showSoftRunnable = new Runnable() {
      @Override
      public void run() {
        showSoft.requestFocus();
        DisplayUtils.showKeyboard(getHostActivity(), showSoft);
      }
    };
    // Focus and keyboard are requested 150 ms later on the main handler instead of at once.
    AppContext.mainHandler.postDelayed(showSoftRunnable, 150);
  }

  private void sendCode(String phone) {
    // pageUrl holds the key returned by the last sendRequest; while that request is pending, taps
    // do nothing.
    if (!RequestManager.getInstance().isPending(pageUrl)) {
      final ApiRequest apiRequest = ApiRequest.newAuthRequest(ApiConfig.forgetVerifyCodeUrl);
      apiRequest.putParam("phone", phone);
      ResponseData responseData = apiRequest.post();
      // flag 1 lets onSuccess recognise this request, and extraStr carries the phone, which
      // onSuccess reads back from the request object.
      responseData.flag = 1;
      responseData.extraStr = phone;
      pageUrl = RequestManager.getInstance().sendRequest(this, responseData);
    }
  }

  @Override
  public void onStart(ResponseData responseData) {
    // This fragment is passed as the dialog's cancel listener, so cancelling the dialog runs
    // onCancel.
    showProgressDialog(this);
  }

  @Override
  public void onSuccess(ResponseData request, ResponseData responseData) {
    dismissProgressDialog();
    if (request.flag == 1) {
      showToast("验证码已经发送到您的手机，请注意查收");
      User user = new User();
      // The User carries only the phone, as username, and is posted as message (6, 1).
      user.username = request.extraStr;
      EventBusHolder.getEventBus().post(new EventMessage(6, 1, user));
    }
  }

  @Override
  public void onFailure(ResponseData request, ResponseData responseData, Exception error) {
    dismissProgressDialog();
    // A ConnectException gives the network-error text; otherwise the server's message is shown if
    // present, and the generic error text if not.
    showToast(error != null && error instanceof ConnectException ? getString(R.string.dialog_tip_net_error) : (responseData != null && responseData.message != null) ? responseData.message.toString() : getString(R.string.dialog_tip_null_error));
  }

  private TextWatcher phoneTextWatcher = new TextWatcher() {
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
      showPhoneDigits(s.toString());
    }
  };

  /**
   * Fills 11 boxes whose ids follow phone_num_0 in steps of one: for "138", boxes 0 to 2 show 1, 3
   * and 8, and boxes 3 to 10 show "*". Characters past the eleventh are not shown.
   */
  public void showPhoneDigits(String phone) {
    for (int i = 0; i < 11; i++) {
      TextView text = (TextView) rootView.findViewById(R.id.phone_num_0 + i);
      if (i < phone.length()) {
        text.setText(phone.charAt(i) + "");
      } else {
        text.setText("*");
      }
    }
  }

  @Override
  public boolean onBackPressed() {
    getHostActivity().finish();
    return super.onBackPressed();
  }

  @Override
  public void onCancel(DialogInterface dialogInterface) {
    RequestManager.getInstance().cancel((Object) pageUrl);
    dismissProgressDialog();
  }

  @Override
  @OnClick({R.id.login_quxiao, R.id.register_phone_num_layout, R.id.login_btn})
  public void onClick(View v) {
    // A repeat tap that comes too quickly is dropped, on top of the debouncing listener the
    // binding class installs.
    if (AppUiUtils.isFastDoubleClick(v)) {
      return;
    }

    switch (v.getId()) {
      case R.id.login_quxiao:
        getHostActivity().finish();
        HaiTaiAnalytics.onEvent(getHostActivity(), "找回密码填写手机号" ,"取消") ;
        break;
      case R.id.register_phone_num_layout:
        showSoft.requestFocus();
        DisplayUtils.toggleKeyboard();
        HaiTaiAnalytics.onEvent(getHostActivity(), "找回密码填写手机号" ,"输入手机号码") ;
        break;
      case R.id.login_btn:
        String phone = showSoft.getText().toString().trim();
        // Length is checked first so a short number gets its own message; only then does
        // isValidPhone judge the format.
        if (phone.length() < 11) {
          showToast("填写的手机号码少于11位");
          return;
        }
        if (!DisplayUtils.isValidPhone(phone)) {
          showToast("请填写正确的手机号码");
          return;
        }

        sendCode(phone);
        HaiTaiAnalytics.onEvent(getHostActivity(), "找回密码填写手机号" ,"登录") ;
        break;
    }
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    // ButterKnife.bind fills showSoft and loginBtn, so it must run before onBindViews and
    // onPreload, which both use them.
    rootView = super.onCreateView(inflater, container, savedInstanceState);
    ButterKnife.bind(this, rootView);
    onBindViews(rootView);
    onPreload();

    return rootView;
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    // The pending keyboard request must not run after the view is gone.
    AppContext.mainHandler.removeCallbacks(showSoftRunnable);
  }
}
