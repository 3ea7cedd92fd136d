/*
 * Shows the logged-in user's profile screen: a pull-to-zoom header with avatar, background and
 * nickname above a content area of counters and entries that open other screens. onCreateView
 * takes the root from the base class and runs initViews, which builds the zoom scroll view, binds
 * fields and shows the draft count. It then runs initData, which registers for bus events. Each
 * onResume requests the user detail, and the ResponseCallback methods fill the counters, store any
 * returned user in AppSession and refresh the header. Bus events refresh the header from
 * AppSession or the draft count from CaoGaoDBManager. onDestroyView unbinds the fields and
 * unregisters from events.
 */
package com.alsano.ly.ui.fragment;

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

import com.alibaba.fastjson.JSON;
import com.avos.avoscloud.HaiTaiAnalytics;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.alsano.ly.request.RequestBuilder;
import com.alsano.ly.app.AppSession;
import com.alsano.ly.config.ApiUrls;
import com.alsano.ly.event.BusEvent;
import com.alsano.ly.net.bean.UserDetail;
import com.alsano.ly.net.bean.UserLogin;
import com.alsano.ly.ui.act.ActArticlePublish;
import com.alsano.ly.ui.act.ActFeedback;
import com.alsano.ly.ui.act.ActMyAttention;
import com.alsano.ly.ui.act.ActMyCaoGao;
import com.alsano.ly.ui.act.ActMyDeliver;
import com.alsano.ly.ui.act.ActMyFans;
import com.alsano.ly.ui.act.ActMyMessage;
import com.alsano.ly.ui.act.ActMyOwn;
import com.alsano.ly.ui.act.ActMySetting;
import com.alsano.ly.ui.act.ActMySupport;
import com.alsano.ly.ui.act.ActMyWant;
import com.alsano.ly.ui.act.ActMyZan;
import com.alsano.ly.ui.act.ActUserInfo;
import com.alsano.ly.ui.act.ActWebView;
import com.alsano.ly.ui.dialog.TipDialog;
import com.alsano.ly.ui.widget.pulltozoomview.PullToZoomScrollViewEx;
import com.alsano.mrht.R;
import com.bramezo.sdk.constants.HttpMethod;
import com.bramezo.sdk.image.glide.transform.AvatarTransformation;
import com.bramezo.sdk.util.AppUtils;
import com.bramezo.sdk.net.request.CacheMode;
import com.bramezo.sdk.net.request.RequestManager;
import com.bramezo.sdk.net.request.ResponseCallback;
import com.bramezo.sdk.net.bean.ResponseData;
import com.bramezo.ui.base.BaseFragment;
import com.bramezo.ui.widget.scale.ScaleImageView;
import com.bramezo.ui.widget.scale.ScaleTextView;
import com.bramezo.util.ViewUtils;
import com.bramezo.util.database.CaoGaoDBManager;
import com.tencent.connect.auth.QQAuth;
import com.tencent.open.wpa.WPA;

import java.net.ConnectException;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * des:主列表我的
 */

public class FragmentMainMe extends BaseFragment implements DialogInterface.OnCancelListener, ResponseCallback {

    /**
     * These fields are filled by the generated view binder and set back to null in onDestroyView.
     * Any code touching them must run between binding and destruction, and they must stay
     * non-private for the binder to reach them.
     */
    @Bind(R.id.my_user_bg)
    ScaleImageView myUserBg;
    @Bind(R.id.my_icon)
    ScaleImageView myIcon;
    @Bind(R.id.my_nickname)
    ScaleTextView myNickname;
    @Bind(R.id.my_own_num)
    ScaleTextView myOwnNum;
    @Bind(R.id.my_want_num)
    ScaleTextView myWantNum;
    @Bind(R.id.my_deliver_num)
    ScaleTextView myDeliverNum;
    @Bind(R.id.my_order_num)
    ScaleTextView myOrderNum;
    @Bind(R.id.my_attention_num)
    ScaleTextView myAttentionNum;
    @Bind(R.id.my_fans_num)
    ScaleTextView myFansNum;
    @Bind(R.id.my_zan_num)
    ScaleTextView myZanNum;
    @Bind(R.id.my_supply_num)
    ScaleTextView mySupplyNum;
    @Bind(R.id.my_message_num)
    ScaleTextView myMessageNum;
    @Bind(R.id.my_setting)
    ScaleImageView mySetting;
    @Bind(R.id.my_caogao_num)
    ScaleTextView myCaogaoNum;

    /**
     * This field has no annotation, so ButterKnife never sets it; initViews fetches it by id
     * instead.
     */
    PullToZoomScrollViewEx pullToZoomScrollView;

    /**
     * The layout is inflated without a parent, so the container passed in is not used here and the
     * layout params declared on the root of fragment_main_me are not applied.
     */
    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_main_me, null);
        return view;
    }

    @Override
    protected void initViews(View root) {
        super.initViews(root);
        // The header and the content are inflated from two separate layouts and handed to the
        // scroll view. The header becomes the zoomable part and the content the scrolling part.
        pullToZoomScrollView = (PullToZoomScrollViewEx) root.findViewById(R.id.scroll_view);

        View headView = getHostActivity().getLayoutInflater().inflate(R.layout.fragment_main_me_head, null);
        View contentView = getHostActivity().getLayoutInflater().inflate(R.layout.fragment_main_me_content, null);

        setupChildView(headView);
        setupChildView(contentView);
        int mScreenWidth = AppUtils.screenWidth;
        int mHeaderHeight = ViewUtils.scale(446);

        // The header spans the full screen width. Its height is a fixed design value passed
        // through ViewUtils.scale.
        pullToZoomScrollView.setHeaderSize(mScreenWidth, mHeaderHeight);
        pullToZoomScrollView.setZoomView(headView);
        pullToZoomScrollView.setScrollContentView(contentView);
        pullToZoomScrollView.setParallax(false);
        // Binding happens after the header and content are handed to the scroll view and before
        // myCaogaoNum is read on the next line. Until bind runs, that field is null.
        ButterKnife.bind(this, root);

        // The draft count is read from the local database with a counter suffix appended. The bus
        // handler repeats this so the label follows draft changes made on other screens.
        myCaogaoNum.setText(CaoGaoDBManager.getCaoGaoCount(getHostActivity()) + "条");
    }

    /**
     * Registering here is paired with unregisterEvents in onDestroyView, so handleEvent only fires
     * while this fragment's views exist.
     */
    @Override
    protected void initData() {
        super.initData();
        registerEvents();
    }

    @Override
    public void onShow() {
        super.handleShow();
    }

    /**
     * update user info
     */
    public void updateUserInfo() {
        // Nothing changes when no login is stored or it has no principal, so the header keeps
        // whatever it last showed. When a principal exists, the avatar goes through
        // AvatarTransformation. Both images show a placeholder while loading and use Glide's ALL
        // disk strategy, which keeps both the source and the transformed result on disk.
        UserLogin userLogin = AppSession.getUserLogin();
        if (userLogin != null && userLogin.principal != null) {
            Glide.with(getHostActivity())
                    .load(userLogin.principal.headUrl)
                    .placeholder(R.drawable.me_camera_icon)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .transform(new AvatarTransformation(getHostActivity()))
                    .into(myIcon);
            Glide.with(getHostActivity())
                    .load(userLogin.principal.background)
                    .placeholder(R.drawable.user_default_bg)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(myUserBg);
            myNickname.setText(userLogin.principal.nickname);
        }

    }

    /**
     * Handlers run on the main thread so they can touch views directly. Type 7 reloads the header
     * from the session, type 11 recounts drafts, and every other type is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleEvent(BusEvent event) {
        if (event.type == 7) {
            updateUserInfo();
            return;
        } else if (event.type == 11) {
            myCaogaoNum.setText(CaoGaoDBManager.getCaoGaoCount(getHostActivity()) + "条");
            return;
        }
    }

    @Override
    public void onRequestStart(ResponseData data) {
        // The fragment itself is passed because it implements DialogInterface.OnCancelListener;
        // onCancel then cancels the request held in requestTag.
        showLoading(FragmentMainMe.this);
    }

    @Override
    public void onRequestSuccess(ResponseData data, ResponseData response) {
        dismissLoading();
        // Flag 1 is the value loadUserDetail sets, so only the user-detail response is parsed.
        // Other flags just close the loading indicator.
        switch (data.flag) {
            case 1:
                UserDetail userDetail = JSON.parseObject(response.data.toString(), UserDetail.class);
                // Counts are turned into strings by concatenating with an empty string. For
                // example, ownCount 3 shows "3", while agreeCount 5 shows "5" followed by the
                // counter suffix, as do the link and notice counts.
                myOwnNum.setText(userDetail.ownCount + "");
                myWantNum.setText(userDetail.desireCount + "");
                myDeliverNum.setText(userDetail.articleCount + "");
                myOrderNum.setText(userDetail.orderCount + "");
                myAttentionNum.setText(userDetail.followCount + "");
                myFansNum.setText(userDetail.fansCount + "");
                myOwnNum.setText(userDetail.ownCount + "");

                myZanNum.setText(userDetail.agreeCount + "条");
                mySupplyNum.setText(userDetail.buyLinkCount + "条");
                myMessageNum.setText(userDetail.noticeCount + "条");

                // When the response carries a user, it replaces the principal in the stored login
                // and is saved back. The following updateUserInfo reads the session again, so the
                // header shows the values from the server.
                if (userDetail.user != null) {
                    UserLogin userLogin = AppSession.getUserLogin();
                    userLogin.principal = userDetail.user;
                    AppSession.saveUserLogin(userLogin);
                }
                updateUserInfo();
                break;
            default:
                break;
        }
    }

    @Override
    public void onRequestError(ResponseData data, ResponseData response, Exception e) {
        dismissLoading();
        String errString;
        // Messages are picked in priority order: a ConnectException gives the network-error
        // string, otherwise the server's message is used, and if neither exists a generic error
        // string is shown.
        if (e != null && e instanceof ConnectException) {
            errString = getString(R.string.dialog_tip_net_error);
        } else if (response != null && response.message != null) {
            errString = response.message.toString();
        } else {
            errString = getString(R.string.dialog_tip_null_error);
        }
        showTip(errString);
    }

    /**
     * Unbinding nulls the view fields, and unregistering stops bus events from reaching a fragment
     * whose views are gone.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
        unregisterEvents();
    }

    private void loadUserDetail() {
        // The request goes out only when a user is logged in and the request tracked by requestTag
        // is not still running. This keeps repeated resumes from stacking duplicate requests. Flag
        // 1 routes the success callback, and the returned tag is kept for this check and for
        // onCancel.
        if (AppSession.isLogin() && !RequestManager.getInstance().isRunning(requestTag)) {
            ResponseData data = RequestBuilder.create(ApiUrls.USER_DETAIL)
                    .build(HttpMethod.GET_REQUEST.toString());
            data.flag = 1;
            data.isCached = true;
            requestTag = RequestManager.getInstance().request(FragmentMainMe.this, data, CacheMode.FROM_CACHE_LAZY_NET);
        }
    }

    /**
     * Reloading on every resume refreshes the counters after the user comes back from one of the
     * screens opened in onClick.
     */
    @Override
    public void onResume() {
        super.onResume();
        loadUserDetail();
    }

    /**
     * All sixteen ids the generated binder wires up end here. Most cases start a screen and log an
     * analytics event with a category and label; the phone and QQ cases log nothing.
     */
    @OnClick({R.id.my_want, R.id.my_own, R.id.my_deliver, R.id.my_order, R.id.my_attention, R.id.my_fans,
                     R.id.my_caogao, R.id.my_zan, R.id.my_supply, R.id.my_message, R.id.my_kefu, R.id.my_qqkefu,
                     R.id.my_fankui, R.id.my_setting, R.id.my_icon, R.id.my_tougao})
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            /*
            我想要
             */
            case R.id.my_want:
                startActivity(new Intent(getHostActivity(), ActMyWant.class));
                HaiTaiAnalytics.onEvent(getHostActivity(), "我的", "跳转我想要的");
                break;
            /*
            我拥有
             */
            case R.id.my_own:
                Intent ownIntent = new Intent(getHostActivity(), ActMyOwn.class);
                startActivity(ownIntent);
                HaiTaiAnalytics.onEvent(getHostActivity(), "我的", "跳转我拥有的");
                break;
            /*
            我发布
             */
            case R.id.my_deliver:
                Intent deliverIntent = new Intent(getHostActivity(), ActMyDeliver.class);
                startActivity(deliverIntent);
                HaiTaiAnalytics.onEvent(getHostActivity(), "我的", "跳转我的发布");
                break;
            /*
            我的订单
             */
            case R.id.my_order:
                Intent orderIntent = new Intent(getHostActivity(), ActWebView.class);
                orderIntent.putExtra("NAME", "我的订单");
                orderIntent.putExtra("URL", ApiUrls.MY_ORDER);
                startActivity(orderIntent);
                HaiTaiAnalytics.onEvent(getHostActivity(), "我的", "跳转我的订单");
                break;
            /*
            我的关注
             */
            case R.id.my_attention:
                Intent attentionIntent = new Intent(getHostActivity(), ActMyAttention.class);
                startActivity(attentionIntent);
                HaiTaiAnalytics.onEvent(getHostActivity(), "我的", "跳转我的关注");
                break;
            /*
            我的粉丝
             */
            case R.id.my_fans:
                Intent fansIntent = new Intent(getHostActivity(), ActMyFans.class);
                startActivity(fansIntent);
                HaiTaiAnalytics.onEvent(getHostActivity(), "我的", "跳转我的粉丝");
                break;
            /*
            我的草稿
             */
            case R.id.my_caogao:
                Intent caogaoIntent = new Intent(getHostActivity(), ActMyCaoGao.class);
                startActivity(caogaoIntent);
                HaiTaiAnalytics.onEvent(getHostActivity(), "我的", "跳转我的草稿");
                break;

            /*
            我的点赞
             */
            case R.id.my_zan:
                Intent zanIntent = new Intent(getHostActivity(), ActMyZan.class);
                startActivity(zanIntent);
                HaiTaiAnalytics.onEvent(getHostActivity(), "我的", "跳转我赞过的");
                break;
            /*
            我的供货
             */
            case R.id.my_supply:
                Intent supplyIntent = new Intent(getHostActivity(), ActMySupport.class);
                startActivity(supplyIntent);
                HaiTaiAnalytics.onEvent(getHostActivity(), "我的", "跳转我的供货");
                break;
            /*
            消息通知
             */
            case R.id.my_message:
                Intent messageIntent = new Intent(getHostActivity(), ActMyMessage.class);
                startActivity(messageIntent);
                HaiTaiAnalytics.onEvent(getHostActivity(), "我的", "跳转消息通知");
                break;
            /*
            客服电话
             */
            case R.id.my_kefu:
                // Hyphens are stripped from the call_400 string before it is put into the tel:
                // URI, so for instance "12-34" becomes "tel:1234". ACTION_DIAL only opens the
                // dialer with the number filled in; it does not place the call.
                Intent kefuIntent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + getString(R.string.call_400).replaceAll("-", "")));
                startActivity(kefuIntent);
                break;
            /*
            qq客服
             */
            case R.id.my_qqkefu:
                // An auth instance is created from the application and used to start a
                // conversation. startWPAConversation returns a code, and any nonzero value shows
                // an error tip instead.
                QQAuth mQQAuth = QQAuth.createInstance("YOUR_QQ_APP_ID", getActivity().getApplication());
                WPA wpa = new WPA(getActivity(), mQQAuth.getQQToken());
                int ret = wpa.startWPAConversation(getActivity(), "123456789", "");
                if (ret != 0) {
                    TipDialog.show("抱歉，联系客服出现了错误哦", 2000);
                }
                break;
            /*
            反馈
             */
            case R.id.my_fankui:
                Intent fanKuiIntent = new Intent(getHostActivity(), ActFeedback.class);
                startActivity(fanKuiIntent);
                HaiTaiAnalytics.onEvent(getHostActivity(), "我的", "反馈");
                break;
            /*
            设置
             */
            case R.id.my_setting:
                Intent settingIntent = new Intent(getHostActivity(), ActMySetting.class);
                // Unlike the other cases, this one logs its event before starting the activity.
                HaiTaiAnalytics.onEvent(getHostActivity(), "我的", "跳转设置页面");
                startActivity(settingIntent);
                break;
            /*
            用户资料
             */
            case R.id.my_icon:
                Intent userInfoIntent = new Intent(getHostActivity(), ActUserInfo.class);
                startActivity(userInfoIntent);
                HaiTaiAnalytics.onEvent(getHostActivity(), "我的", "跳转用户资料");
                break;
            case R.id.my_tougao:
                Intent intent = new Intent(getHostActivity(), ActArticlePublish.class);
                startActivity(intent);
                HaiTaiAnalytics.onEvent(getHostActivity(), "我的", "跳转文章发布");
                break;

        }
    }

    /**
     * Cancelling the loading dialog also cancels the in-flight request by requestTag and dismisses
     * the loading state.
     */
    @Override
    public void onCancel(DialogInterface dialog) {
        RequestManager.getInstance().cancel(requestTag);
        FragmentMainMe.this.dismissLoading();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The root comes from the base class. Views are then set up and events registered, and
        // fields are bound against root again after initViews has already bound them once.
        View root = super.onCreateView(inflater, container, savedInstanceState);
        initViews(root);
        initData();
        ButterKnife.bind(this, root);
        return root;
    }

}
