/*
 * Shows the signed-in user's profile page: a zooming header with avatar, background and nickname
 * over a grid of counters and entries that open other screens. Each onResume refreshes the
 * reminder dots and the customer-service unread text, registers the unread listener, and requests
 * the user detail, whose response fills the counters, stores the returned user in the session and
 * redraws the header. The first successful detail response in a fragment's life then triggers one
 * block-list request, whose strings are saved to preferences. Both requests store their handle in
 * the shared pageUrl field, which onCancel and loadUserDetail both read.
 */
package com.alsano.mrht.ui.fragment;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.avos.avoscloud.HaiTaiAnalytics;
import com.avos.avoscloud.HaiTaiStatistics;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.alsano.mrht.R;
import com.alsano.mrht.app.UserSession;
import com.alsano.mrht.config.ApiConfig;
import com.alsano.mrht.event.EventMessage;
import com.alsano.mrht.net.bean.UserDetail;
import com.alsano.mrht.net.bean.UserLogin;
import com.alsano.mrht.request.ApiRequest;
import com.alsano.mrht.ui.act.ActExperienceGoodsPublish;
import com.alsano.mrht.ui.act.ActMyAttention;
import com.alsano.mrht.ui.act.ActMyCaoGao;
import com.alsano.mrht.ui.act.ActMyDeliver;
import com.alsano.mrht.ui.act.ActMyFans;
import com.alsano.mrht.ui.act.ActMyMessage;
import com.alsano.mrht.ui.act.ActMyOwn;
import com.alsano.mrht.ui.act.ActMyReward;
import com.alsano.mrht.ui.act.ActMySetting;
import com.alsano.mrht.ui.act.ActMySupport;
import com.alsano.mrht.ui.act.ActMyWant;
import com.alsano.mrht.ui.act.ActMyZan;
import com.alsano.mrht.ui.act.ActUserInfo;
import com.alsano.mrht.ui.act.ActWebView;
import com.alsano.mrht.ui.widget.pulltozoomview.PullToZoomScrollViewEx;
import com.bramezo.sdk.constants.HttpMethod;
import com.bramezo.sdk.image.glide.transform.CircleTransform;
import com.bramezo.sdk.util.DisplayUtils;
import com.bramezo.sdk.util.PrefsStore;
import com.bramezo.sdk.net.bean.ResponseData;
import com.bramezo.sdk.net.request.CachePolicy;
import com.bramezo.sdk.net.request.RequestCallback;
import com.bramezo.sdk.net.request.RequestManager;
import com.bramezo.ui.base.BaseFragment;
import com.bramezo.ui.widget.scale.ScaleImageView;
import com.bramezo.ui.widget.scale.ScaleTextView;
import com.bramezo.util.AppUiUtils;
import com.bramezo.util.ScaleUtil;
import com.bramezo.util.database.CaoGaoDBManager;
import com.qiyukf.unicorn.api.ConsultSource;
import com.qiyukf.unicorn.api.Unicorn;
import com.qiyukf.unicorn.api.UnreadCountChangeListener;

import java.net.ConnectException;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class FragmentMainMe extends BaseFragment implements DialogInterface.OnCancelListener, RequestCallback {

    @BindView(R.id.my_icon)
    ScaleImageView myIcon;
    @BindView(R.id.my_nickname)
    ScaleTextView myNickname;
    @BindView(R.id.my_own_num)
    ScaleTextView myOwnNum;
    @BindView(R.id.my_want_num)
    ScaleTextView myWantNum;
    @BindView(R.id.my_order_num)
    ScaleTextView myOrderNum;
    @BindView(R.id.my_deliver_num)
    ScaleTextView myDeliverNum;
    @BindView(R.id.my_attention_num)
    ScaleTextView myAttentionNum;
    @BindView(R.id.my_fans_num)
    ScaleTextView myFansNum;
    @BindView(R.id.my_reward_num)
    ScaleTextView myRewardNum;
    @BindView(R.id.my_share_num)
    ScaleTextView myShareNum;
    @BindView(R.id.my_supply_num)
    ScaleTextView mySupplyNum;
    @BindView(R.id.my_message_num)
    ScaleTextView myMessageNum;
    @BindView(R.id.my_caogao_num)
    ScaleTextView myCaogaoNum;
    @BindView(R.id.my_qqkefu_num)
    ScaleTextView myQqkefuNum;
    @BindView(R.id.my_fans_remind)
    ScaleImageView myFansRemind;
    @BindView(R.id.my_message_remind)
    ScaleImageView myMessageRemind;
    @BindView(R.id.my_user_bg)
    ScaleImageView myUserBg;

    /**
     * Starts true so the block list is fetched once, after the first successful user-detail
     * response, and never again for this fragment instance.
     */
    private boolean needBlockList = true;
    /**
     * Last reward total from the user detail; stays 0 until a detail response arrives, and is what
     * the reward screen receives as its "rewardCount" extra.
     */
    private double rewardCount = 0;


    /**
     * Assigned in onBindViews rather than through ButterKnife; it holds the zoom header and the
     * scrolling content.
     */
    PullToZoomScrollViewEx scrollView;


    /**
     * Fires whenever the customer-service unread count changes while registered, so the text under
     * the service entry stays current without waiting for the next onResume.
     */
    private UnreadCountChangeListener unreadCountListener = new UnreadCountChangeListener() {
        @Override
        public void onUnreadCountChange(int i) {
            refreshQqkefuUnread();
        }
    };


    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
        return inflater.inflate(R.layout.fragment_main_me, null);
    }

    @Override
    protected void onBindViews(View rootView) {
        super.onBindViews(rootView);
        scrollView = (PullToZoomScrollViewEx) rootView.findViewById(R.id.scroll_view);
        // The head and content layouts are inflated on their own and handed to the scroll view,
        // which places the head in its zooming area and the content below it.
        View headView = getHostActivity().getLayoutInflater().inflate(R.layout.fragment_main_me_head, null);
        View contentView = getHostActivity().getLayoutInflater().inflate(R.layout.fragment_main_me_content, null);

        hideKeyboard(headView);
        hideKeyboard(contentView);

        final int screenWidth = DisplayUtils.screenWidth;
        // The zoom area spans the full screen width, with a height of 355 design units scaled by
        // ScaleUtil.
        int mScreenHeight = ScaleUtil.scaleWidthAlt(355);
        scrollView.setZoomViewSize(screenWidth, mScreenHeight);
        scrollView.setZoomView(headView);
        scrollView.setScrollContentView(contentView);
        scrollView.setParallax(false);
    }

    @Override
    public void onStart(ResponseData data) {
        // Passing this fragment as the cancel listener ties a dismissed dialog to onCancel, which
        // drops the request in flight.
        showProgressDialog(this);
    }

    @Override
    public void onSuccess(ResponseData request, ResponseData response) {
        dismissProgressDialog();
        // Flag 1 marks the user-detail response sent by loadUserDetail; flag 2 marks the response
        // sent by loadBlockList. Any other flag is ignored.
        if (request.flag == 1) {
            // The user-detail payload is parsed to UserDetail and each count is written to its
            // text view; order, like-share and supply counts get a "条" suffix, the others are bare
            // numbers.
            UserDetail detail = JSON.parseObject(response.data.toString(), UserDetail.class);
            myOwnNum.setText(detail.ownCount + "");
            myWantNum.setText(detail.desireCount + "");
            myDeliverNum.setText(detail.articleCount + "");
            myOrderNum.setText(detail.orderCount + "条");
            myAttentionNum.setText(detail.followCount + "");
            myFansNum.setText(detail.fansCount + "");
            myOwnNum.setText(detail.ownCount+"");
            myShareNum.setText(detail.agreeCount + "条");
            mySupplyNum.setText(detail.buyLinkCount + "条");
            myMessageNum.setText(detail.noticeCount + "");
            rewardCount = detail.rewardCount;
            myRewardNum.setText(getString(R.string.my_reward_text, rewardCount));
            // The session is saved before refreshUserHeader runs so that the avatar, background and
            // nickname come from the fresh principal. When detail.user is null, the stored login
            // stays as it was.
            if (detail.user != null) {
                UserLogin login = UserSession.getCurrentLogin();
                login.principal = detail.user;
                login.userDetail = detail;
                UserSession.saveUserLogin(login);
            }
            refreshUserHeader();
            // Setting the flag to false after the call keeps later onResume reloads from
            // requesting the block list again, even if this first request fails.
            if (needBlockList) {
                loadBlockList();
                needBlockList = false;
            }
        } else if (request.flag == 2) {
            // Builds a comma-separated list from the returned strings, skipping empty ones. For
            // ["a","","b"] the loop yields "a,b,", and the trailing comma is removed to give
            // "a,b".
            StringBuffer sb = new StringBuffer();
            JSONArray jsonArray = JSON.parseArray(response.data.toString());
            for (int i = 0; i < jsonArray.size(); i++) {
                if (jsonArray.getString(i).length() > 0) {
                    sb.append(jsonArray.getString(i)).append(",");
                }
            }
            // When the array is empty or holds only empty strings, nothing is appended and the
            // stored value becomes "".
            String blockValue = sb.length() > 0 ? sb.deleteCharAt(sb.length() - 1).toString() : "";
            PrefsStore.getInstance().putString("BLOCK_VALUE", blockValue);
        }
    }

    @Override
    public void onFailure(ResponseData request, ResponseData response, Exception exception) {
        dismissProgressDialog();
        String message;
        // Message priority: a connection failure shows the network-error text; otherwise the
        // server's message if the response carries one; otherwise a generic error text.
        if (exception != null && exception instanceof ConnectException)
            message = getString(R.string.dialog_tip_net_error);
        else if (response != null && response.message != null)
            message = response.message.toString();
        else
            message = getString(R.string.dialog_tip_null_error);
        showToast(message);
    }

    @Override
    protected void onInitViews() {
        super.onInitViews();
        // The draft count is read from the local draft database, not the server, so it is shown
        // before any request; event 11 reloads it later.
        myCaogaoNum.setText(CaoGaoDBManager.getCaoGaoCount(getHostActivity()) + "条");
        // Registration here is matched by the unregister in onDestroyView, so handleEvent only
        // receives events while this view exists.
        registerEventBus();
    }

    @Override
    public void onPhoneGranted() {
        super.onPhoneGranted();
    }

    /**
     * 刷新红点
     */
    public void refreshRemindDots() {
        if (PrefsStore.getInstance().getBoolean("PUSH_MY_FANS_NEW", false)) {
            myFansRemind.setVisibility(View.VISIBLE);
        } else {
            myFansRemind.setVisibility(View.GONE);
        }
        if (PrefsStore.getInstance().getBoolean("PUSH_MY_MESSAGE_SYS_NEW", false)) {
            myMessageRemind.setVisibility(View.VISIBLE);
        } else {
            myMessageRemind.setVisibility(View.GONE);
        }
    }

    /**
     * Reads the principal from the session, so it shows whatever was last saved, including the
     * copy stored by onSuccess. With no login or no principal, the header views keep their current
     * contents.
     */
    public void refreshUserHeader() {
        UserLogin loginModel = UserSession.getCurrentLogin();
        if (loginModel != null && loginModel.principal != null) {

            // The avatar is cropped to a circle and both images are cached on disk; the
            // placeholders show until loading finishes or when the URL yields nothing.
            Glide.with(getHostActivity()).load(loginModel.principal.headUrl).placeholder(R.drawable.me_camera_icon).diskCacheStrategy(DiskCacheStrategy.ALL).transform(new CircleTransform(getHostActivity())).into(myIcon);
            Glide.with(getHostActivity()).load(loginModel.principal.background).placeholder(R.drawable.user_bejing).diskCacheStrategy(DiskCacheStrategy.ALL).into(myUserBg);
            myNickname.setText(loginModel.principal.nickname);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleEvent(EventMessage msg) {
        // Event 7 redraws the header from the session, 11 re-reads the draft count, and 14 runs
        // the whole onResume refresh, including a new user-detail request.
        if (msg.what == 7) {
            refreshUserHeader();
        } else if (msg.what == 11) {
            myCaogaoNum.setText(CaoGaoDBManager.getCaoGaoCount(getHostActivity()) + "条");
        } else if (msg.what == 14) {
            onResume();
        }
    }

    @Override
    public void onCancel(DialogInterface dialogInterface) {
        // Cancels by the handle in pageUrl, which is whichever request, detail or block list, was
        // sent most recently.
        RequestManager.getInstance().cancel((Object) pageUrl);
        dismissProgressDialog();
    }

    @Override
    @OnClick({R.id.my_want, R.id.my_own, R.id.my_deliver, R.id.my_message, R.id.my_attention, R.id.my_fans,
            R.id.my_shop, R.id.my_order, R.id.my_supply, R.id.my_youhuiquan, R.id.my_reward,
            R.id.my_share, R.id.my_caogao, R.id.my_kefu, R.id.my_qqkefu, R.id.my_setting, R.id.my_icon, R.id.my_tougao})
    public void onClick(View v) {
        // A second tap arriving too soon on the same view is ignored, so one tap opens one screen.
        if (AppUiUtils.isFastDoubleClick(v)) {
            return;
        }
        switch (v.getId()) {
            case R.id.my_want:
                startActivity(new Intent(getHostActivity(), ActMyWant.class));
                HaiTaiStatistics.addStatistics("个人中心","P23");
                HaiTaiAnalytics.onEvent(getHostActivity(), "我的", "跳转我想要的");
                break;
            case R.id.my_own:
                startActivity(new Intent(getHostActivity(), ActMyOwn.class));
                HaiTaiStatistics.addStatistics("个人中心","P25");
                HaiTaiAnalytics.onEvent(getHostActivity(), "我的", "跳转我拥有的");
                break;
            case R.id.my_deliver:
                startActivity(new Intent(getHostActivity(), ActMyDeliver.class));
                HaiTaiStatistics.addStatistics("个人中心","P27");
                HaiTaiAnalytics.onEvent(getHostActivity(), "我的", "跳转我的发布");
                break;
            case R.id.my_message:
                startActivity(new Intent(getHostActivity(), ActMyMessage.class));
                HaiTaiStatistics.addStatistics("个人中心","P42");
                HaiTaiAnalytics.onEvent(getHostActivity(), "我的", "跳转消息通知");
                break;
            case R.id.my_attention:
                startActivity(new Intent(getHostActivity(), ActMyAttention.class));
                HaiTaiStatistics.addStatistics("个人中心","P46");
                HaiTaiAnalytics.onEvent(getHostActivity(), "我的", "跳转我的关注");
                break;
            case R.id.my_fans:
                startActivity(new Intent(getHostActivity(), ActMyFans.class));
                HaiTaiStatistics.addStatistics("个人中心","P51");
                HaiTaiAnalytics.onEvent(getHostActivity(), "我的", "跳转我的粉丝");
                break;
            // The shop, order and coupon entries all open the generic web view, passing a title
            // under "NAME" and a configured page address under "URL".
            case R.id.my_shop: {
                Intent intent = new Intent(getHostActivity(), ActWebView.class);
                intent.putExtra("NAME", "星河商城");
                intent.putExtra("URL", ApiConfig.shopIndexUrl);
                startActivity(intent);
            }
            break;
            case R.id.my_order: {
                Intent intent = new Intent(getHostActivity(), ActWebView.class);
                intent.putExtra("NAME", "我的订单");
                intent.putExtra("URL", ApiConfig.shopOrderListUrl);
                startActivity(intent);
                HaiTaiStatistics.addStatistics("个人中心","P58");
                HaiTaiAnalytics.onEvent(getHostActivity(), "我的", "跳转我的订单");
            }
            break;
            case R.id.my_supply:
                startActivity(new Intent(getHostActivity(), ActMySupport.class));
                HaiTaiStatistics.addStatistics("个人中心","P59");
                HaiTaiAnalytics.onEvent(getHostActivity(), "我的", "跳转我的供货");
                break;
            case R.id.my_youhuiquan: {
                Intent intent = new Intent(getHostActivity(), ActWebView.class);
                intent.putExtra("NAME", "我的优惠券");
                intent.putExtra("URL", ApiConfig.shopCouponUrl);
                startActivity(intent);
                HaiTaiAnalytics.onEvent(getHostActivity(), "我的", "跳转我的订单");
            }
            break;
            case R.id.my_reward: {
                Intent intent = new Intent(getHostActivity(), ActMyReward.class);
                // Hands over the total from the last detail response; it is 0 if no response has
                // arrived yet.
                intent.putExtra("rewardCount", rewardCount);
                startActivity(intent);
                HaiTaiAnalytics.onEvent(getHostActivity(), "我的", "跳转我的打赏");
            }
            break;
            case R.id.my_share:
                startActivity(new Intent(getHostActivity(), ActMyZan.class));
                HaiTaiStatistics.addStatistics("个人中心","P61");
                HaiTaiAnalytics.onEvent(getHostActivity(), "我的", "跳转我赞过的");
                break;
            case R.id.my_caogao:
                startActivity(new Intent(getHostActivity(), ActMyCaoGao.class));
                HaiTaiAnalytics.onEvent(getHostActivity(), "我的", "跳转我的草稿");
                break;
            case R.id.my_kefu:
                HaiTaiStatistics.addStatistics("个人中心","P67");
                // Dashes are stripped from the configured hotline before it becomes a tel: URI;
                // ACTION_DIAL only opens the dialer with the number filled in and does not place
                // the call.
                startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + getString(R.string.call_400).replaceAll("-", ""))));
                break;
            case R.id.my_qqkefu: {
                HaiTaiStatistics.addStatistics("个人中心","P68");
                // The consult source carries the app name as title and the current user's id, so
                // the customer-service session is tied to this user.
                String serviceName = getString(R.string.app_name);
                ConsultSource consultSource = new ConsultSource("http://service.example/", serviceName,
                        UserSession.getUserId());
                AppUiUtils.openCustomerService(getActivity(), consultSource);
            }
            break;
            case R.id.my_setting:
                Intent intent = new Intent(getHostActivity(), ActMySetting.class);
                HaiTaiAnalytics.onEvent(getHostActivity(), "我的", "跳转设置页面");
                startActivity(intent);
                HaiTaiStatistics.addStatistics("个人中心","P11");
                break;
            case R.id.my_icon:
                startActivity(new Intent(getHostActivity(), ActUserInfo.class));
                HaiTaiStatistics.addStatistics("个人中心","P2");
                HaiTaiAnalytics.onEvent(getHostActivity(), "我的", "跳转用户资料");
                break;
            case R.id.my_tougao:
                startActivity(new Intent(getHostActivity(), ActExperienceGoodsPublish.class));
                HaiTaiStatistics.addStatistics("个人中心","P22");
                HaiTaiAnalytics.onEvent(getHostActivity(), "我的", "跳转测评关联商品发布");
                break;
        }
    }

    //请求屏蔽列表
    private void loadBlockList() {
        // Flag 2 routes the response to the block-list branch of onSuccess; overwriting pageUrl
        // makes this request the one onCancel and the pending check in loadUserDetail act on.
        ResponseData request = ApiRequest.newAuthRequest(ApiConfig.pushStatusUrl).sendRequest(HttpMethod.GET_REQUEST.toString());
        request.flag = 2;
        pageUrl = RequestManager.getInstance().sendRequest(this, request);
    }

    //刷新客服未读消息提示
    private void refreshQqkefuUnread() {
        // Any nonzero unread count shows a fixed notice; zero clears the text rather than showing
        // a number.
        if (Unicorn.getUnreadCount() > 0) {
            myQqkefuNum.setText("您有未读消息");
        } else {
            myQqkefuNum.setText("");
        }
    }

    private void loadUserDetail() {
        // Nothing is sent when the user is signed out, or when the request last stored in pageUrl
        // is still pending, which keeps repeated resumes from stacking requests.
        if (UserSession.isLoggedIn() && !RequestManager.getInstance().isPending(pageUrl)) {
            ResponseData request = ApiRequest.newAuthRequest(ApiConfig.userDetailUrl).sendRequest(HttpMethod.GET_REQUEST.toString());
            request.flag = 1;
            // The cache-first-then-network policy lets counts appear from a stored response before
            // fresh data comes back; flag 1 routes the result to the detail branch of onSuccess.
            pageUrl = RequestManager.getInstance().sendRequest(this, request, CachePolicy.FROM_CACHE_LAZY_NET);
        }
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = super.onCreateView(inflater, container, savedInstanceState);
        // onBindViews runs first so the head and content layouts are placed in the scroll view
        // before ButterKnife looks up the annotated ids under rootView; onInitViews comes last
        // because it writes to a bound view.
        onBindViews(rootView);
        ButterKnife.bind(this, rootView);
        onInitViews();
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unregisterEventBus();
    }

    @Override
    public void onPause() {
        // The false argument withdraws the listener added with true in onResume, so unread changes
        // stop reaching this fragment while it is paused.
        Unicorn.addUnreadCountChangeListener(unreadCountListener, false);
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Dots and the unread text are refreshed on every resume because they may have changed
        // while another screen was in front.
        refreshRemindDots();
        refreshQqkefuUnread();
        Unicorn.addUnreadCountChangeListener(unreadCountListener, true);
        // Runs last; if a request goes out, onStart shows the progress dialog.
        loadUserDetail();
    }
}
