/*
 * Shows the shop as an embedded web fragment beneath native controls: a QR scan button, a search
 * entry and a cart button with a count badge. onInitViews places a FragmentWebView for the shop
 * index into the child container, and search and cart clicks open further pages through it. Each
 * onResume refreshes the badge by requesting the cart count while logged in, and onSuccess reads
 * that reply by its flag.
 */
package com.alsano.mrht.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alsano.mrht.R;
import com.alsano.mrht.app.UserSession;
import com.alsano.mrht.config.ApiConfig;
import com.alsano.mrht.request.ApiRequest;
import com.alsano.mrht.ui.act.ActScanQR;
import com.bramezo.sdk.constants.HttpMethod;
import com.bramezo.sdk.net.request.RequestCallback;
import com.bramezo.sdk.net.request.RequestManager;
import com.bramezo.sdk.net.bean.ResponseData;
import com.bramezo.ui.base.BaseFragment;
import com.bramezo.util.LoginNavigator;

public class FragmentMainMall extends BaseFragment implements RequestCallback
{
  @BindView(R.id.shop_cart_num)
  TextView shopCartNum;
  /**
   * Created in onInitViews; until then loadUrl does nothing.
   */
  private FragmentWebView webFragment;

  @Override
  protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    return inflater.inflate(R.layout.fragment_main_mall, null);
  }

  @Override
  protected void onBindViews(View rootView) {
    super.onBindViews(rootView);
    hideKeyboard(rootView);
  }

  private void loadUrl(String url) {
    if (this.webFragment != null) {
      this.webFragment.openWebActivity(url);
    }
  }

  // Opens the QR code scanner.
  private void openQrScanner() {
    Intent intent = new Intent(getHostActivity(), ActScanQR.class);
    startActivity(intent);
  }

  // Requests the cart item count when logged in, otherwise hides the badge.
  private void loadCartCount() {
    if (UserSession.isLoggedIn()) {
      ApiRequest request = ApiRequest.newAuthRequest(ApiConfig.cartCountUrl);
      ResponseData responseData = request.sendRequest(HttpMethod.GET_REQUEST.toString());
      responseData.flag = 1;
      // Flag 1 marks the reply for the cart count branch in onSuccess.
      this.pageUrl = RequestManager.getInstance().sendRequest(this, responseData);
    } else {
      this.shopCartNum.setVisibility(View.INVISIBLE);
    }
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
  {
    View rootView = super.onCreateView(inflater, container, savedInstanceState);

    ButterKnife.bind(this, rootView);

    onBindViews(rootView);

    onInitViews();

    return rootView;
  }

  @Override
  public void onStart(ResponseData request) {}

  @Override
  public void onSuccess(ResponseData request, ResponseData response)
    throws Exception
  {
    if (1 == request.flag) {
      // A missing count is raised as an exception instead of being parsed.
      if (response.data == null) {
        throw new Exception();
      }
      int count = Integer.valueOf(response.data.toString()).intValue();
      if (count > 0) {
        this.shopCartNum.setVisibility(View.VISIBLE);
        // Example: 7 shows "7", 150 shows "99+", and 0 or a negative count hides the badge.
        if (count > 99) {
          this.shopCartNum.setText("99+");
        } else {
          this.shopCartNum.setText("" + count);
        }
      }
      else
      {
        this.shopCartNum.setVisibility(View.INVISIBLE);
      }
    }
  }

  @Override
  public void onFailure(ResponseData request, ResponseData response, Exception error) {}

  @Override
  protected void onInitViews()
  {
    super.onInitViews();
    this.webFragment = new FragmentWebView();
    this.webFragment.url = ApiConfig.shopIndexUrl;
    this.webFragment.openInNativeView = true;
    // commitAllowingStateLoss lets the transaction go through even after state has been saved,
    // where a plain commit would throw.
    getChildFragmentManager().beginTransaction().replace(R.id.id_fragment, this.webFragment).commitAllowingStateLoss();
  }

  @Override
  @OnClick({R.id.sao_yi_sao_btn, R.id.search_text, R.id.buy_car_btn})
  public void onClick(View v)
  {
    switch (v.getId()) {
    case R.id.sao_yi_sao_btn:
      openQrScanner();
      break;
    case R.id.search_text:
      loadUrl(ApiConfig.shopSearchUrl);
      break;
    case R.id.buy_car_btn:
      // The cart page needs a session, so logged-out users are sent to login instead.
      if (UserSession.isLoggedIn()) {
        loadUrl(ApiConfig.shopCartUrl);
      } else {
        LoginNavigator.startLogin(getHostActivity());
      }
      break;
    }
  }

  @Override
  public void onResume()
  {
    super.onResume();
    // Refreshing on every resume picks up cart changes made on other screens.
    loadCartCount();
  }
}
