/*
 * Shows a tabbed list screen whose tabs and pages come from a category list fetched from the
 * server. It keeps a camera button, an upload status view and the tab strip in step with the
 * pager. onResume calls loadCategories when there are no tabs or the login state has changed.
 * onSuccess parses the reply, and setCategories rebuilds the tab strip and one page per category
 * in the same order, so tab i maps to page i. Pager callbacks highlight the matching tab and
 * scroll the strip, while EventBus messages reset the pager, toggle the camera button or update
 * the upload status.
 */
package com.alsano.mrht.ui.fragment;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.avos.avoscloud.HaiTaiStatistics;
import com.alsano.mrht.R;
import com.alsano.mrht.request.ApiRequest;
import com.alsano.mrht.app.UserSession;
import com.alsano.mrht.config.ApiConfig;
import com.alsano.mrht.event.EventMessage;
import com.alsano.mrht.net.bean.CategoryList;
import com.alsano.mrht.task.PublishTask;
import com.alsano.mrht.ui.act.ActSelectPublish;
import com.alsano.mrht.ui.adapter.BaseViewPagerAdapter;
import com.alsano.mrht.ui.dialog.ToastUtils;
import com.alsano.mrht.ui.widget.FabuStatusView;
import com.alsano.mrht.ui.widget.ShaiWuListView;
import com.alsano.mrht.ui.widget.ShaiWuZhiBoListView;
import com.alsano.mrht.ui.widget.VisibilityToggle;
import com.bramezo.sdk.constants.HttpMethod;
import com.bramezo.sdk.util.StringUtils;
import com.bramezo.sdk.net.bean.ResponseData;
import com.bramezo.sdk.net.request.CachePolicy;
import com.bramezo.sdk.net.request.RequestCallback;
import com.bramezo.sdk.net.request.RequestManager;
import com.bramezo.ui.base.BaseActivity;
import com.bramezo.ui.base.BaseFragment;
import com.bramezo.util.AppUiUtils;
import com.bramezo.util.LoginNavigator;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class FragmentShaiWu extends BaseFragment implements DialogInterface.OnCancelListener, ViewPager.OnPageChangeListener, RequestCallback {

    @BindView(R.id.comm_title)
    TextView commTitle;

    @BindView(R.id.back_btn)
    ImageView backBtn;

    @BindView(R.id.right_title)
    TextView rightTitle;

    @BindView(R.id.category_list)
    LinearLayout categoryList;
    @BindView(R.id.category_viewpager)
    ViewPager categoryViewpager;
    @BindView(R.id.shaiwu_camera)
    ImageView shaiwuCamera;
    /**
     * Kept from createContentView so that setCategories can inflate tabs later.
     */
    private LayoutInflater inflater;
    /**
     * Page views in category order; index i is the page for tab i in categoryList.
     */
    private ArrayList<View> pages = new ArrayList<View>();
    @BindView(R.id.content_layout)
    LinearLayout contentLayout;
    private BaseViewPagerAdapter pagerAdapter;
    /**
     * Login state seen at view creation or at the last reload; onResume compares it with the
     * current session to decide whether to reload.
     */
    private boolean loginState;
    @BindView(R.id.category_list_scroll)
    HorizontalScrollView categoryListScroll;
    @BindView(R.id.fabu_status_view)
    FabuStatusView fabuStatusView;

    /**
     * The state the camera button was last asked to be in. It is set when the request is made, not
     * when the delayed show animation runs, so repeated hide or show events are ignored.
     */
    private boolean cameraShown = true;

    /**
     * Chooses the cache policy in loadCategories. It is cleared only by a successful flag 0 reply,
     * so after a failed first load the next load still tries the cache.
     */
    private boolean firstLoad = true;
    /**
     * Last x position passed to scrollTo; it lets repeated scrolls to the same spot be skipped
     * while the pager drags.
     */
    private int scrollPosition = 0;

    /**
     * Styles tab index at 16sp and every other tab at 14sp, then calls show on the matching page.
     * An index past the end of pages only changes the tab styles. Each page must be a
     * VisibilityToggle, or the cast throws.
     */
    private void selectCategory(int index) {
        for (int i = 0; i < categoryList.getChildCount(); i++) {
            TextView textView = (TextView) categoryList.getChildAt(i).findViewById(R.id.item_text);
            if (index == i) {
                textView.setSelected(true);
                textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            } else {
                textView.setSelected(false);
                textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            }
        }
        if (index < pages.size()) {
            ((VisibilityToggle) pages.get(index)).show();
        }
    }

    /**
     * Scrolls the strip so that a point inside the current tab, moved toward the next tab by the
     * drag offset, sits at the strip's centre. Example: a tab at left 200 with width 100, a next
     * tab of width 120, offset 0.5, strip width 600 and no padding give extraOffset (int)(220 ×
     * 0.5) / 2 = 55. scrollPos is then 200 + 55 + 50 = 305, and subtracting 300 gives 5.
     */
    private void scrollCategoryTabs(int position, float offset) {
        // The rounded position is 0 while the pager sits on page 0 or is less than halfway off it,
        // so in that range the strip is not scrolled.
        int pos = Math.round(position + offset);
        if (pos > 0 && pos <= categoryList.getChildCount()) {
            final View selectedChild = categoryList.getChildAt(position);
            final View nextChild = position + 1 < categoryList.getChildCount() ? categoryList.getChildAt(position + 1) : null;
            int selectedWidth = selectedChild != null ? selectedChild.getWidth() : 0;
            int nextWidth = nextChild != null ? nextChild.getWidth() : 0;
            // The cast applies to the product, and the following division by 2 is on an int, so
            // half pixels are dropped.
            int extraOffset = (int) ((selectedWidth + nextWidth) * offset) / 2;
            int scrollPos = selectedChild.getLeft() + extraOffset + selectedChild.getWidth() / 2;

            if (position > 0 || extraOffset > 0) {
                scrollPos -= (categoryList.getWidth() / 2 - categoryList
                        .getPaddingLeft());
            }

            if (scrollPos != scrollPosition) {
                scrollPosition = scrollPos;
                categoryListScroll.scrollTo(scrollPos, 0);
            }
        }
    }

    /**
     * Replaces all tabs and pages with one tab and one page per category, in list order; a null
     * list leaves an empty pager. A category with id 1 gets a ShaiWuZhiBoListView, and any other
     * id gets a ShaiWuListView built with that id.
     */
    private void setCategories(List<CategoryList> categories) {
        categoryList.removeAllViews();
        categoryListScroll.scrollTo(0, 0);
        pages.clear();
        if (categories != null) {
            for (CategoryList categorie : categories) {
                View v = inflater.inflate(R.layout.category_list_item, null);

                TextView tv = (TextView) v.findViewById(R.id.item_text);
                tv.setText(categorie.name);

                categoryList.addView(v);
                // The listener does not hold its tab's index; it finds the index by scanning
                // categoryList for the clicked view, then animates the pager there, and
                // onPageSelected restyles the tabs.
                v.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        if (!AppUiUtils.isFastDoubleClick(v)) {
                            for (int i = 0; i < categoryList.getChildCount(); i++) {
                                if (categoryList.getChildAt(i).equals(v)) {
                                    categoryViewpager.setCurrentItem(i, true);
                                    return;
                                }
                            }
                        }
                    }
                });
                FrameLayout list;
                // 自定义列表
                if (1L == categorie.id) {
                    list = new ShaiWuZhiBoListView((BaseActivity) getActivity());
                } else {
                    list = new ShaiWuListView((BaseActivity) getActivity(), categorie.id);
                }
                pages.add(list);
            }
        }
        pagerAdapter = new BaseViewPagerAdapter(pages);
        categoryViewpager.setAdapter(pagerAdapter);
        // An offscreen limit equal to the page count keeps every category page alive once it is
        // created, instead of destroying pages as the user swipes.
        categoryViewpager.setOffscreenPageLimit(pages.size());

        // Tab 0 is styled and its page shown directly here rather than waiting for a page change
        // callback from setCurrentItem.
        if (pages.size() > 0) {
            categoryViewpager.setCurrentItem(0);
            selectCategory(0);
        }
    }

    @Override
    protected View createContentView(LayoutInflater inflater,
                                     ViewGroup container, Bundle savedInstanceState) {
        this.inflater = inflater;
        return inflater.inflate(R.layout.fragment_shaiwu, null);
    }

    private boolean isFabuEventValid(EventMessage event) {
        // True only when obj is present and its title is empty, so a payload with a title, or no
        // payload, leaves the status view untouched. obj must be a PublishTask.EventPayload, or
        // the cast throws.
        return event.obj != null ? TextUtils
                .isEmpty(((PublishTask.EventPayload) event.obj).title) : false;
    }

    /**
     * Requests the category list tagged with flag 0, which onSuccess checks, and shows a progress
     * dialog whose cancel reaches onCancel. The first load may be answered from cache under
     * FROM_CACHE_LAZY_NET; later loads go to the network.
     */
    private void loadCategories() {
        // 加载分类列表
        ApiRequest request = ApiRequest.newAuthRequest(ApiConfig.categoryListUrl
                + "0");
        request.putParam("defaultType", true);
        ResponseData requestOption = request
                .sendRequest(HttpMethod.GET_REQUEST.toString());
        requestOption.flag = 0;
        requestOption.maxWait = 8000;
        RequestManager.getInstance().sendRequest(
                this,
                requestOption,
                firstLoad ? CachePolicy.FROM_CACHE_LAZY_NET
                        : CachePolicy.FROM_NET);
        showProgressDialog(this);
    }

    /**
     * Acts only when the button was hidden: it replaces any pending show and starts the show
     * animation 1000 ms later, so a hide within that second cancels it.
     */
    private void showCameraButtonDelayed() {
        if (!cameraShown) {
            cameraShown = true;
            handler.removeCallbacks(cameraShowRunnable);
            handler.postDelayed(cameraShowRunnable, 1000);
        }
    }

    /**
     * Acts only when the button was shown; removing the pending show first keeps a delayed show
     * animation from overriding this dismiss animation.
     */
    private void hideCameraButton() {
        if (cameraShown) {
            cameraShown = false;
            handler.removeCallbacks(cameraShowRunnable);
            shaiwuCamera.startAnimation(AnimationUtils.loadAnimation(
                    getActivity(), R.anim.camera_todismiss));
        }
    }

    @Override
    protected void onPreload() {
        // Registered here, after binding, because categoryViewpager is null before
        // ButterKnife.bind runs.
        categoryViewpager.addOnPageChangeListener(this);
    }

    /**
     * Posts cameraShowRunnable; onDestroyView removes any pending post.
     */
    private Handler handler = new Handler();

    private Runnable cameraShowRunnable = new Runnable() {

        @Override
        public void run() {
            shaiwuCamera.startAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.camera_toshow));
        }
    };

    @Override
    protected void onBindViews(View rootView) {
        commTitle.setText(R.string.shai_wu);
        backBtn.setVisibility(View.INVISIBLE);
        rightTitle.setVisibility(View.INVISIBLE);

        // Once contentLayout is laid out with a positive height, that height is written into its
        // layout params as a fixed value and the listener removes itself, so later layouts keep
        // that size. Passes with height 0 are skipped, and the listener stays registered.
        contentLayout.getViewTreeObserver().addOnGlobalLayoutListener(new
                                                                              ViewTreeObserver.OnGlobalLayoutListener() {
                                                                                  @Override
                                                                                  public void onGlobalLayout() {
                                                                                      if (contentLayout
                                                                                              .getHeight() > 0) {
                                                                                          ViewGroup.LayoutParams lp = contentLayout
                                                                                                  .getLayoutParams();
                                                                                          lp.height = contentLayout
                                                                                                  .getHeight();
                                                                                          contentLayout
                                                                                                  .setLayoutParams(lp);
                                                                                          contentLayout.getViewTreeObserver()
                                                                                                  .removeGlobalOnLayoutListener
                                                                                                          (this);
                                                                                      }
                                                                                  }
                                                                              });
    }

    @Override
    public void onStart(ResponseData rp) {
    }

    @Override
    public void onSuccess(ResponseData rp, ResponseData res) {
        dismissProgressDialog();
        // Only replies tagged with flag 0 by loadCategories rebuild the tabs; other replies only
        // close the dialog.
        if (rp.flag == 0) {
            firstLoad = false;
            // res.data is read through toString and parsed as a JSON array of CategoryList.
            List<CategoryList> categories = JSON.parseArray(res.data.toString(),
                    CategoryList.class);
            setCategories(categories);
        }
    }

    @Override
    public void onFailure(ResponseData rp, ResponseData res, Exception e) {
        dismissProgressDialog();
        // A null exception or an empty message shows no toast, but the dialog is still closed.
        String errorMessage = e != null ? e.getMessage() : null;
        if (TextUtils.isEmpty(errorMessage)) {
        }
        if (StringUtils.isNotEmpty(errorMessage)) {
            ToastUtils.showToast(errorMessage, Toast.LENGTH_LONG);
        }
    }

    @Override
    protected void onInitViews() {
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleEvent(EventMessage m) {
        // Delivered on the main thread, so each case may touch views directly.
        switch (m.what) {
            // When tabs exist, what 3 sends the pager back to page 0, shows that page through
            // selectCategory and then calls hide on it. With no tabs yet, it loads the categories
            // instead.
            case 3:
                if (categoryList.getChildCount() > 0) {
                    if (pages.size() > 0) {
                        categoryViewpager.setCurrentItem(0);
                        selectCategory(0);
                        ((VisibilityToggle) pages.get(0)).hide();
                    }
                } else {// 初始化加载晒物列表
                    loadCategories();
                }
                break;
            case 22:// 隐藏相机按钮
                hideCameraButton();
                break;
            case 23:// 延迟显示相机按钮
                showCameraButtonDelayed();
                break;
            case 28:
                if (isFabuEventValid(m)) {
                    // arg1 is passed on as the upload progress value.
                    fabuStatusView.setUploadProgress(m.arg1);
                }
                break;
            case 29:// 发布失败
                if (isFabuEventValid(m)) {
                    fabuStatusView.showUploadFailed();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        dismissProgressDialog();
        RequestManager.getInstance().cancel((Object) pageUrl);
    }

    @Override
    @OnClick({R.id.shaiwu_camera})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.shaiwu_camera:
                // Logged-in users go straight to ActSelectPublish. Other users are sent to login
                // with ActSelectPublish passed along, and only that path records a statistic.
                if (UserSession.isLoggedIn()) {
                    Intent intentPub = new Intent(getActivity(),
                            ActSelectPublish.class);
                    startActivity(intentPub);
                } else {
                    LoginNavigator.startLogin(getHostActivity(),
                            ActSelectPublish.class);
                    HaiTaiStatistics.addStatistics("晒海苔", "SH10");
                }
                break;
            default:
                break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Binding comes before onBindViews and onPreload, which use the bound fields. loginState
        // is captured here so that onResume compares against the state at creation.
        View rootView = super.onCreateView(inflater, container, savedInstanceState);
        ButterKnife.bind(this, rootView);
        onBindViews(rootView);
        onInitViews();
        onPreload();
        loginState = UserSession.isLoggedIn();
        registerEventBus();
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unregistering stops events reaching a fragment without views, and removing the runnable
        // stops a delayed show animation on a destroyed button.
        unregisterEventBus();
        handler.removeCallbacks(cameraShowRunnable);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // Called repeatedly during a drag, so the tab strip follows the pager.
        scrollCategoryTabs(position, positionOffset);
    }

    @Override
    public void onPageSelected(int position) {
        selectCategory(position);
        // Offset 0 scrolls the strip to the settled tab.
        scrollCategoryTabs(position, 0);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads when the strip is empty, which covers the first resume and a failed load, or
        // when the user has logged in or out since the last check. loginState is updated first, so
        // the next resume compares against the new state.
        if ((categoryList != null && categoryList.getChildCount() == 0) || loginState != UserSession.isLoggedIn()) {
            loginState = UserSession.isLoggedIn();
            loadCategories();
        }
    }
}
