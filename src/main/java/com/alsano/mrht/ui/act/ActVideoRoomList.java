/*
 * Shows a paged list of video rooms with pull-to-refresh, loaded from the room list API. loadRooms
 * sends a GET request paged by the last loaded id, 15 rooms per page. It tags the request with
 * flag 1 for a first page or 2 for a follow-up page, and keeps the request handle in pageUrl so
 * that isPending checks stop loads from overlapping. onSuccess clears the adapter on flag 1,
 * appends the rooms and turns hasMore off on a short page. When scrolling stops near the end of
 * the list, the next page is fetched. A pull-down refresh and EventBus message 20 both reset
 * hasMore and reload from id 0.
 */
package com.alsano.mrht.ui.act;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.avos.avoscloud.HaiTaiStatistics;
import com.alsano.mrht.R;
import com.alsano.mrht.app.UserSession;
import com.alsano.mrht.config.ApiConfig;
import com.alsano.mrht.event.EventMessage;
import com.alsano.mrht.net.bean.VideoRoomBean;
import com.alsano.mrht.request.ApiRequest;
import com.alsano.mrht.ui.adapter.VideoRoomAdapter;
import com.alsano.mrht.ui.adapter.wrapper.AbsListAdapterWrapper;
import com.alsano.mrht.ui.dialog.ToastUtils;
import com.alsano.mrht.ui.widget.pulltorefresh.PullToRefreshListView;
import com.alsano.mrht.ui.widget.pulltorefresh.PullToRefreshListeners;
import com.bramezo.sdk.constants.HttpMethod;
import com.bramezo.sdk.net.bean.ResponseData;
import com.bramezo.sdk.net.request.RequestCallback;
import com.bramezo.sdk.net.request.RequestManager;
import com.bramezo.ui.base.SwipeBackBaseActivity;
import com.bramezo.util.AppUiUtils;
import com.bramezo.util.LoginNavigator;

import java.net.ConnectException;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 直播间列表
 */
public class ActVideoRoomList extends SwipeBackBaseActivity implements DialogInterface.OnCancelListener,
        AbsListView.OnScrollListener, AdapterView.OnItemClickListener, PullToRefreshListeners.OnRefreshListener,
        RequestCallback {

    @BindView(R.id.room_list)
    PullToRefreshListView roomList;

    @BindView(R.id.layout_data_null)
    LinearLayout layoutDataNull;

    /**
     * Holds the loaded rooms; the list view is given a wrapper around it, not the adapter itself.
     */
    private VideoRoomAdapter adapter;
    private boolean hasMore = true;// 是否还有更多直播间未加载
    /**
     * Counts how many times scrolling came to rest; the total is sent with the statistics call in
     * finish().
     */
    private int scrollCount = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_room_list);
        // Binding has to happen first because onBeforeInit reads roomList.
        ButterKnife.bind(this);
        onBeforeInit();
        onInitViews();
        onInitData();
        registerEventBus();
    }

    @Override
    protected void onBeforeInit() {
        hideKeyboard();
        // The wrapper gets the refreshable list so it can work against that view; onItemClick
        // still indexes this inner adapter directly.
        adapter = new VideoRoomAdapter(this);
        AbsListAdapterWrapper wrapper = new AbsListAdapterWrapper(adapter);
        wrapper.setAbsListView(roomList.getRefreshableView());
        roomList.getRefreshableView().setAdapter(wrapper);
    }

    @Override
    protected void onInitViews() {
        // Passing this as the cancel listener means that cancelling the dialog runs onCancel,
        // which also cancels the pending page request.
        showProgressDialog(this);
        loadRooms(0);
    }

    @Override
    protected void onInitData() {
        roomList.setOnRefreshListener(this);
        roomList.setOnScrollListener(this);
        roomList.getRefreshableView().setOnItemClickListener(this);
    }

    @Override
    public void finish() {
        // Unsubscribes before the activity finishes so that message 20 is no longer delivered to
        // it.
        unregisterEventBus();
        super.finish();
        // Sends scrollCount as a string, e.g. 4 idle stops gives "4".
        HaiTaiStatistics.addStatistics("直播", "L23", "", scrollCount+"");
    }

    @Override
    @OnClick({R.id.back_btn, R.id.right_title})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_btn:
                finish();
                // Still runs after finish(), because finish() does not return from this method.
                HaiTaiStatistics.addStatistics("直播", "L17");
                break;
            case R.id.right_title:
                // Logged-in users open ActAddRoom directly; others go through login with
                // ActAddRoom as the destination.
                if (UserSession.isLoggedIn()) {
                    startActivity(new Intent(ActVideoRoomList.this, ActAddRoom.class));
                } else {
                    LoginNavigator.startLogin(ActVideoRoomList.this, ActAddRoom.class);
                }
                HaiTaiStatistics.addStatistics("直播", "L18");
                break;
        }
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        dismissProgressDialog();
        // Uses the handle stored by loadRooms so that only this screen's page request is
        // cancelled.
        RequestManager.getInstance().cancel((Object) pageUrl);
        // Stops any refresh indicator that is still showing, since no success or failure callback
        // will follow the cancel.
        roomList.onRefreshComplete();
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Ignores a quick second tap on the same row.
        if (AppUiUtils.isFastDoubleClick(view)) {
            return;
        }
        // Shifts the list position down by one before indexing the adapter, so list position 1
        // reads adapter item 0; a null item is skipped.
        int itemPos = position - 1;
        VideoRoomBean item = adapter.getItem(itemPos);
        if (item != null) {
            Bundle b = new Bundle();
            // The room id travels in the "id" extra, whether the target opens now or after login.
            b.putLong("id", item.id);
            if (UserSession.isLoggedIn()) {
                Intent i = new Intent(ActVideoRoomList.this, ActAnchorVideoMain.class);
                i.putExtras(b);
                startActivity(i);
            } else {
                LoginNavigator.startLogin(ActVideoRoomList.this, ActAnchorVideoMain.class, b);
            }
            HaiTaiStatistics.addStatistics("直播", "L19", ""+item.id);
        }
    }

    @Override
    public void onRefresh() {
        // Only mode 1 triggers a reload from the start; other modes do nothing here, because
        // paging is driven by onScrollStateChanged.
        switch (roomList.getCurrentMode()) {
            case 1:
                hasMore = true;
                loadRooms(0);
                break;
            default:
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleIndex, int currentVisibleCount, int totalCount) {
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        switch (scrollState) {
            case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
                scrollCount++;
                // 获得最后一个Item的Index
                int lastIndex = view.getLastVisiblePosition();
                // Loads more when fewer than 5 items lie past the last visible one; e.g. 30 items
                // with last visible index 26 gives 4, so the next page starts after
                // adapter.getLastId().
                if (hasMore && adapter.getCount() - lastIndex < 5) {
                    if (!RequestManager.getInstance().isPending(pageUrl)) {
                        loadRooms(adapter.getLastId());
                    }
                }
            default:
                break;
        }
    }

    /**
     * Does nothing while a previous page request is still pending, so repeated scroll or refresh
     * triggers do not stack up.
     */
    private void loadRooms(long lastId) {
        if (!RequestManager.getInstance().isPending(pageUrl)) {
            ApiRequest request = ApiRequest.newAuthRequest(ApiConfig.roomListUrl);
            // The page size of 15 must match the check in onSuccess that decides whether more
            // pages exist.
            request.setPaging(lastId, 15);
            ResponseData request1 = request.sendRequest(HttpMethod.GET_REQUEST.toString());
            // Flag 1 marks a reload from the start and flag 2 an appended page; onSuccess uses it
            // to decide whether to clear the list.
            if(lastId == 0){
                request1.flag = 1;
            }else{
                request1.flag = 2;
            }
            // The returned handle is what isPending and the cancel in onCancel look up.
            pageUrl = RequestManager.getInstance().sendRequest(this, request1);
        }
    }

    @Override
    public void onStart(ResponseData requestData) {

    }

    @Override
    public void onSuccess(ResponseData requestData, ResponseData responseData) {
        int type = requestData.flag;
        // Responses carrying any other flag are ignored.
        if (1 == type || 2 == type) {
            roomList.onRefreshComplete();
            dismissProgressDialog();

            // Parses the response data as a JSON array of rooms; the result may be null or empty.
            List<VideoRoomBean> rooms = JSON.parseArray(responseData.data.toString(), VideoRoomBean.class);
            // A first page replaces the list, and the empty-data layout is shown only when it
            // holds no rooms.
            if (1 == type) {
                adapter.clear();
                if (rooms==null || (rooms.size() == 0)) {
                    layoutDataNull.setVisibility(View.VISIBLE);
                } else {
                    // INVISIBLE hides the empty-data layout but keeps its space in the layout.
                    layoutDataNull.setVisibility(View.INVISIBLE);
                }
            }

            if (rooms != null && rooms.size() > 0) {
                // A page shorter than 15 ends paging; e.g. 9 rooms are added and hasMore becomes
                // false.
                if (rooms.size() < 15) {
                    hasMore = false;
                }
                adapter.addAll(rooms);
            }else{
                // An empty or unparsable page also ends paging, until a refresh or message 20
                // resets hasMore.
                hasMore = false;
            }
        }
    }

    @Override
    public void onFailure(ResponseData requestData, ResponseData responseData, Exception exception) {
        roomList.onRefreshComplete();
        dismissProgressDialog();
        String msg = null;
        // A connection failure shows the network-error text; the instanceof test is also false
        // when exception is null.
        if (exception != null && exception instanceof ConnectException) {
            msg = getString(R.string.dialog_tip_net_error);
        } else {
            // Otherwise the default text is replaced by the response's message, or failing that
            // its data, when present.
            msg = getString(R.string.dialog_tip_null_error);
            if (responseData != null) {
                if (responseData.message != null) {
                    msg = responseData.message.toString();
                } else if (responseData.data != null) {
                    msg = responseData.data.toString();
                }
            }
        }
        ToastUtils.showToast(msg, Toast.LENGTH_LONG);
    }


    /**
     * Delivered on the main thread so that loadRooms and the adapter run on the UI thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleEvent(EventMessage event) {
        switch (event.what) {
            case 20:
                hasMore = true;
                loadRooms(0);
                break;
        }
    }
}
