/*
 * Shows the user's reward balance and four pages of reward records in a ViewPager under a tab row
 * with a sliding underline. The balance comes from the rewardCount extra or, failing that, from
 * rewardAmountUrl via loadRewardCount and onSuccess. Tab taps move the pager, and onPageSelected
 * calls selectTab, which styles the tabs, moves the underline and asks the chosen page to load.
 * The withdraw button opens ActApplyCash for a balance of at least 10, and an OK result from it
 * replaces the balance and reloads the first and last pages.
 */
package com.alsano.mrht.ui.act;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alsano.mrht.R;
import com.alsano.mrht.config.ApiConfig;
import com.alsano.mrht.request.ApiRequest;
import com.alsano.mrht.ui.adapter.BaseViewPagerAdapter;
import com.alsano.mrht.ui.dialog.ToastUtils;
import com.alsano.mrht.ui.widget.RewardListView;
import com.bramezo.sdk.constants.HttpMethod;
import com.bramezo.sdk.net.bean.ResponseData;
import com.bramezo.sdk.net.request.RequestCallback;
import com.bramezo.sdk.net.request.RequestManager;
import com.bramezo.ui.base.SwipeBackBaseActivity;

import java.util.ArrayList;

public class ActMyReward extends SwipeBackBaseActivity implements
    ViewPager.OnPageChangeListener, RequestCallback {
  /**
   * Current balance; it stays 0 until an intent extra, a server reply or an ActApplyCash result
   * sets it.
   */
  private double totalReward = 0d;
  @BindView(R.id.comm_title)
  TextView commTitle;
  @BindView(R.id.yu_e_text)
  TextView yuEText;
  @BindView(R.id.all)
  TextView allText;
  @BindView(R.id.receive_reward)
  TextView receiveReward;
  @BindView(R.id.send_reward)
  TextView sendReward;
  @BindView(R.id.tixian_recode)
  TextView tixianRecode;
  @BindView(R.id.type_line)
  View typeLine;
  /**
   * Tab view ids in pager order: index i here matches page i in pageViews.
   */
  private int[] tabIds = new int[] { R.id.all, R.id.receive_reward, R.id.send_reward,
      R.id.tixian_recode };
  @BindView(R.id.reward_viewpager)
  ViewPager rewardViewpager;
  private ArrayList<View> pageViews = new ArrayList<View>();

  private void loadRewardCount() {
    // Skipped while the previous request keyed by the inherited pageUrl is still pending; flag 1
    // marks the reply for onSuccess.
    if (!RequestManager.getInstance().isPending(pageUrl)) {
      ApiRequest request = ApiRequest.newAuthRequest(ApiConfig.rewardAmountUrl);
      ResponseData requestData = request.sendRequest(HttpMethod.GET_REQUEST.toString());
      requestData.maxWait = 8000;
      requestData.flag = 1;
      pageUrl = RequestManager.getInstance().sendRequest(this, requestData);
    }
  }

  private void showRewardCount() {
    yuEText.setText(getString(R.string.reward_text, totalReward));
  }

  /**
   * Needs laid-out tabs, because widths and positions are 0 before layout; this is why
   * onBeforeInit waits for a layout pass before the first call.
   */
  private void selectTab(int selectIndex) {
    for (int i = 0; i < tabIds.length; i++) {
      TextView textView = (TextView) findViewById(tabIds[i]);
      if (i == selectIndex) {
        textView.setTextColor(0xFF000000);
        textView.getPaint().setFakeBoldText(true);
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) typeLine
            .getLayoutParams();
        // The underline spans the tab's text area: a tab at left 200 with width 180 and 20 padding
        // on each side gives width 140 and left margin 220.
        layoutParams.width = textView.getWidth() - textView.getPaddingLeft()
            - textView.getPaddingRight();
        layoutParams.leftMargin = textView.getLeft() + textView.getPaddingLeft();
        typeLine.setLayoutParams(layoutParams);
      } else {
        textView.setTextColor(0xFF929292);
        textView.getPaint().setFakeBoldText(false);
      }
    }
    // Asks the selected page to load each time it is selected; the size check guards against an
    // index past the pages built.
    if (selectIndex < pageViews.size()) {
      ((RewardListView) pageViews.get(selectIndex)).load();
    }
  }

  @Override
  public void onStart(ResponseData request) {
  }

  @Override
  public void onSuccess(ResponseData request, ResponseData response) {
    if (1 == request.flag) {
      // The reply body is parsed as a plain number; a non-numeric body throws
      // NumberFormatException here.
      totalReward = Double.parseDouble(response.data.toString());
      showRewardCount();
    }
  }

  @Override
  public void onFailure(ResponseData request, ResponseData response, Exception error) {
    // The text comes from the exception when there is one; otherwise from response.message, then
    // response.data, then the generic error string.
    String tip = "";
    if (error != null) {
      tip = error.getMessage();
    } else {
      tip = getString(R.string.dialog_tip_null_error);
      if (response != null) {
        if (response.message != null) {
          tip = response.message.toString();
        } else if (response.data != null) {
          tip = response.data.toString();
        }

      }
    }
    ToastUtils.showToast(tip, Toast.LENGTH_LONG);
  }

  @OnClick({ R.id.back_btn, R.id.all, R.id.receive_reward, R.id.send_reward,
      R.id.tixian_recode, R.id.tixian_btn })
  @Override
  public void onClick(View v) {
    switch (v.getId()) {
      case R.id.back_btn:
        finish();
        break;
      case R.id.all:
        rewardViewpager.setCurrentItem(0, true);
        break;
      case R.id.receive_reward:
        rewardViewpager.setCurrentItem(1, true);
        break;
      case R.id.send_reward:
        rewardViewpager.setCurrentItem(2, true);
        break;
      case R.id.tixian_recode:
        rewardViewpager.setCurrentItem(3, true);
        break;
      case R.id.tixian_btn:
        // A balance of zero or less does nothing; below 10 only a toast appears; at 10 or more the
        // balance is passed on with request code 200, which onActivityResult matches.
        if (totalReward > 0) {
          if (totalReward < 10) {
            ToastUtils.showToast("提现金额不能小于￥10元", Toast.LENGTH_SHORT);
          } else {
            Intent intent = new Intent(this, ActApplyCash.class);
            intent.putExtra("rewardCount", totalReward);
            startActivityForResult(intent, 200);
          }
        }

        break;
      default:
        break;
    }
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.act_my_reward);
    ButterKnife.bind(this);
    // onLoadViews runs before onBeforeInit so that showRewardCount there already shows a balance
    // passed in the intent; a server balance replaces it later in onSuccess.
    onLoadViews();
    onBeforeInit();
    onInitData();
  }

  @Override
  protected void onLoadViews() {
    if (getIntent().hasExtra("rewardCount")) {
      totalReward = getIntent().getDoubleExtra("rewardCount", 0);
    } else {
      loadRewardCount();
    }
  }

  @Override
  protected void onBeforeInit() {
    commTitle.setText("我的打赏");
    showRewardCount();
    // Selects tab 0 on the first layout pass in which allText has a width, then removes itself so
    // later passes do not reset the tab.
    allText.getViewTreeObserver().addOnGlobalLayoutListener(
        new ViewTreeObserver.OnGlobalLayoutListener() {
          @Override
          public void onGlobalLayout() {
            if (allText.getWidth() > 0) {
              selectTab(0);
              allText.getViewTreeObserver().removeGlobalOnLayoutListener(this);
            }
          }
        });
    // The second constructor argument runs 0, 2, 1, 3 across pages 0 to 3, so the page index and
    // that argument differ for the middle two pages.
    RewardListView allList = new RewardListView(this, 0);
    pageViews.add(allList);
    RewardListView receiveList = new RewardListView(this, 2);
    pageViews.add(receiveList);
    RewardListView sendRewardList = new RewardListView(this, 1);
    pageViews.add(sendRewardList);
    RewardListView transCashList = new RewardListView(this, 3);
    pageViews.add(transCashList);
    BaseViewPagerAdapter adapter = new BaseViewPagerAdapter(pageViews);
    rewardViewpager.setAdapter(adapter);
    // Setting the offscreen limit to the page count keeps all four list views alive while swiping.
    rewardViewpager.setOffscreenPageLimit(pageViews.size());
  }

  @Override
  protected void onInitData() {
    rewardViewpager.addOnPageChangeListener(this);
  }

  @Override
  protected void onNewIntent(Intent intent) {
    super.onNewIntent(intent);
    // A new intent only refetches the balance; its extras are not read.
    loadRewardCount();
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    if (resultCode == RESULT_OK && requestCode == 200) {
      // ActApplyCash returns the new balance as rewardCount; pages 0 and 3 are then asked to
      // reload through reloadIfLoaded.
      totalReward = data.getDoubleExtra("rewardCount", 0);
      showRewardCount();
      ((RewardListView) pageViews.get(0)).reloadIfLoaded();
      ((RewardListView) pageViews.get(3)).reloadIfLoaded();
    }
  }

  @Override
  public void onPageScrolled(int arg0, float arg1, int arg2) {
  }

  @Override
  public void onPageSelected(int arg0) {
    // Also reached from tab taps, since onClick only moves the pager.
    selectTab(arg0);
  }

  @Override
  public void onPageScrollStateChanged(int arg0) {
  }
}
