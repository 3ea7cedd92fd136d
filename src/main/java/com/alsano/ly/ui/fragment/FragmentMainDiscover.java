/*
 * Hosts a two-page list screen with a title bar, a slide-in search bar and a category popup.
 * initViews builds both list pages and starts the category request, and onSuccess fills the popup
 * from the result. Search runs through the search bar and the keyboard callbacks: submitting sets
 * searching, and cancel, back press or the keyboard closing decide whether the bar animates away
 * and the current list is reset. The searching, cancelSearchEnabled and openPopupAfterLoad flags
 * are shared between the click, keyboard and network callbacks. onCreateView fixes the setup
 * order, and setExtraData applies a page index either at once or at the end of setup.
 */
package com.alsano.ly.ui.fragment;

import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.RotateAnimation;
import android.view.animation.ScaleAnimation;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.avos.avoscloud.HaiTaiAnalytics;
import com.alsano.ly.api.RequestBuilder;
import com.alsano.ly.config.ApiUrls;
import com.alsano.ly.net.bean.CategoryList;
import com.alsano.ly.ui.act.ActMain;
import com.alsano.ly.ui.adapter.AdapterViewPagerMenu;
import com.alsano.mrht.R;
import com.bramezo.sdk.constants.HttpMethod;
import com.bramezo.sdk.net.bean.ResponseData;
import com.bramezo.sdk.net.http.CacheMode;
import com.bramezo.sdk.net.http.RequestManager;
import com.bramezo.sdk.net.http.ResponseCallback;
import com.bramezo.sdk.util.AppUtils;
import com.bramezo.sdk.util.PrefsUtils;
import com.bramezo.ui.base.BaseFragment;
import com.bramezo.util.FileNameUtil;
import com.bramezo.util.KeyboardListener;

import java.util.ArrayList;
import java.util.List;

public class FragmentMainDiscover extends BaseFragment implements DialogInterface.OnCancelListener,
        ViewPager.OnPageChangeListener, ActMain.BackHandler, FragmentMainList.DataLoadListener, ResponseCallback,
        KeyboardListener.KeyboardCallback {

    /**
     * Holds the root returned by super.onCreateView, which is the view the binder searches.
     */
    View rootView;
    @Bind(R.id.title_bar)
    LinearLayout titleBar;
    @Bind(R.id.title_layout)
    FrameLayout titleLayout;
    @Bind(R.id.mohu_layout)
    FrameLayout mohuLayout;
    @Bind(R.id.search_edit_text)
    EditText searchEditText;
    @Bind(R.id.search_bar)
    LinearLayout searchBar;
    @Bind(R.id.heard_sousuo_btn)
    ImageView heardSousuoBtn;
    @Bind(R.id.cancel_btn)
    TextView cancelBtn;
    @Bind(R.id.viewpager_menu)
    ViewPager mViewpagerMenu;
    @Bind(R.id.last_tip)
    TextView lastTip;
    @Bind(R.id.guanzhu_tip)
    TextView guanzhuTip;
    @Bind(R.id.bar_line)
    View barLine;
    @Bind(R.id.heard_more_btn)
    ImageView heardMoreBtn;

    /**
     * The popup view, its window and the LinearLayout of category buttons are created once per
     * view in initCategoryPopup and reused each time the popup is shown.
     */
    private View popupView;
    private PopupWindow categoryPopup;
    private LinearLayout categoryLayout;

    /**
     * Page 0 is the category list and page 1 the topic list (topicMode with listMode 4). The
     * click, search and page handlers cast entries back to FragmentMainList by these positions.
     */
    private ArrayList<Fragment> fragmentList = new ArrayList<Fragment>();
    private AdapterViewPagerMenu menuAdapter;

    private AnimationSet searchShowAnimation;
    private AnimationSet searchHideAnimation;
    private RotateAnimation expandArrowAnimation;
    private RotateAnimation collapseArrowAnimation;

    /**
     * True from a submitted search until cancel or a tap on the overlay. While it is true, cancel
     * restores the list, and a hidden keyboard leaves the bar open.
     */
    private boolean searching;
    /**
     * Lets only one back press trigger cancel. resetSearchBar sets it back to true when the hide
     * animation ends.
     */
    private boolean cancelSearchEnabled = true;

    /**
     * Set when the more button is tapped before categories exist, so the next category result
     * opens the popup.
     */
    private boolean openPopupAfterLoad;

    /**
     * Stays true until onCreateView has run, so setExtraData before that only stores the value and
     * restoreSelectedPage picks it up at the end of setup.
     */
    private boolean initializing = true;

    @Override
    protected View inflateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent, so root layout params from the XML are not applied against
        // the container.
        return inflater.inflate(R.layout.fragment_main_discover, null);
    }

    @Override
    protected void initViews(View root) {
        // Stays disabled until the keyboard shows or a search ends with the keyboard hidden.
        cancelBtn.setEnabled(false);
        FragmentMainList fragment1 = new FragmentMainList();
        FragmentMainList fragment2 = new FragmentMainList();
        fragment2.topicMode = true;
        fragment2.listMode = 4;

        // On first run, page 0 reports its first load through onDataLoaded, which shows the guide
        // overlay. Later runs only keep the overlay hidden with the guide background.
        if (PrefsUtils.getInstance().getBoolean("IS_FIRST_RUN", true)) {
            fragment1.setDataLoadListener((FragmentMainList.DataLoadListener) this);
        } else {

            mohuLayout.setVisibility(View.INVISIBLE);
            mohuLayout.setBackgroundResource(R.drawable.home_yindao_beijing);
        }

        // A recreated view keeps the pages the child fragment manager still holds.
        if (fragmentList.isEmpty()) {
            fragmentList.add(fragment1);
            fragmentList.add(fragment2);
        }
        // The adapter is rebuilt over the retained list on every new view, using the child
        // fragment manager so the pages belong to this fragment.
        menuAdapter = new AdapterViewPagerMenu(getChildFragmentManager(), fragmentList);
        mViewpagerMenu.addOnPageChangeListener(this);
        mViewpagerMenu.setAdapter(menuAdapter);
        // The popup must exist before requestCategories, because onSuccess fills categoryLayout
        // and may show the popup.
        initCategoryPopup();
        requestCategories();
    }

    @Override
    protected void initListeners() {
        mohuLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // pin the overlay to its first measured height
                int height = mohuLayout.getHeight();
                // Early layout passes can report 0. Waiting for a positive height and then
                // removing the listener fixes the overlay at its first real size, so later layout
                // passes no longer change it.
                if (height > 0) {
                    ViewGroup.LayoutParams lp = mohuLayout.getLayoutParams();
                    lp.height = height;
                    mohuLayout.setLayoutParams(lp);
                    mohuLayout.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                }
            }
        });

        ((ActMain) getActivity()).setLifecycleListener((KeyboardListener.KeyboardCallback) this);
        // Only the IME search action is handled. An empty field shows a toast and consumes the
        // action, so no empty search is sent.
        searchEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    if (TextUtils.isEmpty(searchEditText.getText())) {
                        showToast("");
                        return true;
                    }
                    String searchKey = searchEditText.getText().toString();
                    // Set before hiding the keyboard, because onKeyboardHidden reads it to keep
                    // the search bar open and enable cancel.
                    searching = true;
                    AppUtils.hideKeyboard(getActivity(), searchEditText);
                    ((FragmentMainList) fragmentList.get(mViewpagerMenu.getCurrentItem()))
                            .search(searchKey);
                }
                // Also returned after a search, so the edit text's default handling for the action
                // still runs.
                return false;
            }
        });
        ((ActMain) getActivity()).addBackHandler((ActMain.BackHandler) this);
    }

    @Override
    protected void initParams() {
        searchShowAnimation = new AnimationSet(false);
        // Scales x from 0 to 1 with the pivot at the right edge and the vertical middle, so the
        // field grows leftward out of the search button while fading in over 300 ms.
        ScaleAnimation showAnimation = new ScaleAnimation(0.0f, 1.0f, 1.0f, 1.0f, Animation.RELATIVE_TO_SELF,
                1.0f, Animation.RELATIVE_TO_SELF, 0.5f);
        AlphaAnimation alphaShowAnimation = new AlphaAnimation(0.0f, 1.0f);
        searchShowAnimation.addAnimation(showAnimation);
        searchShowAnimation.addAnimation(alphaShowAnimation);
        searchShowAnimation.setDuration(300);
        searchShowAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            // Focus and keyboard are requested only after the bar is fully shown. The keyboard
            // then brings onKeyboardShown, which enables cancel.
            @Override
            public void onAnimationEnd(Animation animation) {
                searchEditText.requestFocus();
                AppUtils.showKeyboard(getActivity(), searchEditText);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        searchHideAnimation = new AnimationSet(false);
        // Mirror of the show animation: the field shrinks back toward its right edge and fades
        // out.
        ScaleAnimation hideAnimation = new ScaleAnimation(1.0f, 0.0f, 1.0f, 1.0f, Animation.RELATIVE_TO_SELF,
                1.0f, Animation.RELATIVE_TO_SELF, 0.5f);
        AlphaAnimation alphaHideAnimation = new AlphaAnimation(1.0f, 0.0f);
        searchHideAnimation.addAnimation(hideAnimation);
        searchHideAnimation.addAnimation(alphaHideAnimation);
        searchHideAnimation.setDuration(300);
        searchHideAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            // The title bar comes back only after the field has finished shrinking, through
            // resetSearchBar.
            @Override
            public void onAnimationEnd(Animation animation) {
                resetSearchBar();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        // setFillAfter keeps the arrow at its end angle: 90 degrees while the popup is open and
        // back to 0 after dismissal.
        collapseArrowAnimation = new RotateAnimation(90.0f, 0.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        collapseArrowAnimation.setDuration(150);
        collapseArrowAnimation.setFillAfter(true);
        expandArrowAnimation = new RotateAnimation(0.0f, 90.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        expandArrowAnimation.setDuration(150);
        expandArrowAnimation.setFillAfter(true);
    }

    @Override
    @OnClick({R.id.mohu_layout, R.id.heard_sousuo_btn, R.id.cancel_btn, R.id.last_tip, R.id.guanzhu_tip, R.id.heard_more_btn})
    public void onClick(View v) {
        // One handler serves the bound views and the popup's close button, which initCategoryPopup
        // wires to this.
        switch (v.getId()) {
            case R.id.mohu_layout:
                // Tapping the overlay ends search mode, so the keyboard-hidden callback that
                // follows animates the bar away.
                searching = false;
                AppUtils.hideKeyboard(getActivity(), searchEditText);
                break;

            case R.id.heard_more_btn:
                // More than two children means loaded categories sit between the first and last
                // item. With two or fewer, categories are requested first and the progress dialog,
                // cancelable through onCancel, covers the wait.
                if (categoryLayout.getChildCount() > 2) {
                    if (categoryPopup.isShowing()) {
                        categoryPopup.dismiss();
                    } else {
                        heardMoreBtn.startAnimation(expandArrowAnimation);
                        categoryPopup.showAsDropDown(titleLayout);
                    }
                } else {
                    // categories not loaded yet: load them and open the popup when they arrive
                    openPopupAfterLoad = true;
                    requestCategories();
                    showProgressDialog(this);
                }
                HaiTaiAnalytics.onEvent(getHostContext(), "", "");
                break;

            case R.id.heard_sousuo_btn:
                // Disabled until resetSearchBar, so a second tap cannot restart the show animation
                // on a bar that is already open.
                heardSousuoBtn.setEnabled(false);
                titleBar.setVisibility(View.INVISIBLE);
                searchBar.setVisibility(View.VISIBLE);
                searchEditText.startAnimation(searchShowAnimation);
                HaiTaiAnalytics.onEvent(getHostContext(), "", "");
                break;

            case R.id.cancel_btn:
                // Disabled at once so repeated taps during the 300 ms hide animation do nothing.
                cancelBtn.setEnabled(false);
                if (searching) {
                    searching = false;
                    searchEditText.startAnimation(searchHideAnimation);
                    FragmentMainList fragment = (FragmentMainList) fragmentList.get(mViewpagerMenu.getCurrentItem());
                    // Page 0 goes back to the category last picked, whose id string is kept as the
                    // tag on lastTip. Page 1 clears its query with a null search.
                    if (mViewpagerMenu.getCurrentItem() == 0) {
                        fragment.setCategory(lastTip.getTag() != null ? lastTip.getTag().toString() : null);
                    } else {
                        fragment.search((String) null);
                    }
                } else {
                    // Without a submitted search, cancel only closes the keyboard.
                    // onKeyboardHidden then animates the bar away because the field is still
                    // shown.
                    AppUtils.hideKeyboard(getActivity(), searchEditText);
                }
                HaiTaiAnalytics.onEvent(getHostContext(), "", "");
                break;

            case R.id.close_btn:
                categoryPopup.dismiss();
                break;

            case R.id.last_tip:
                ((FragmentMainList) fragmentList.get(0)).listMode = 0;
                selectPage(0);
                HaiTaiAnalytics.onEvent(getHostContext(), "", lastTip.getText().toString());
                break;

            case R.id.guanzhu_tip:
                ((FragmentMainList) fragmentList.get(1)).topicMode = true;
                ((FragmentMainList) fragmentList.get(1)).listMode = 4;
                selectPage(1);
                HaiTaiAnalytics.onEvent(getHostContext(), "", guanzhuTip.getText().toString());
                break;

            default:
                break;
        }
    }

    /**
     * Scrolls smoothly, so onPageScrolled moves the indicator and onPageSelected restyles the
     * tabs.
     */
    public void selectPage(int index) {
        mViewpagerMenu.setCurrentItem(index, true);
    }

    @Override
    public void onDataLoaded() {
        mohuLayout.setVisibility(View.VISIBLE);
        ((ActMain) getActivity()).showGuideHint(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                mohuLayout.setVisibility(View.GONE);
                mohuLayout.setBackgroundResource(R.drawable.home_yindao_beijing);
                PrefsUtils.getInstance().putBoolean("IS_FIRST_RUN", false);
            }
        });
    }

    @Override
    public void onPreExecute(ResponseData response) {

    }

    @Override
    public void onSuccess(ResponseData request, ResponseData response) {
        // The dialog is dismissed for every response, shown or not.
        dismissProgressDialog();
        // flag 1 marks the category request set in requestCategories. Other flags are ignored.
        if (request.flag == 1) {
            renderCategories(JSON.parseArray(response.data.toString(), CategoryList.class));
            // The flag is cleared before the popup is toggled, so only the result that follows a
            // tap on the more button opens it.
            if (openPopupAfterLoad) {
                openPopupAfterLoad = false;
                if (categoryPopup.isShowing()) {
                    categoryPopup.dismiss();
                } else {
                    heardMoreBtn.startAnimation(expandArrowAnimation);
                    categoryPopup.showAsDropDown(titleLayout);
                }
            }
        }
    }

    @Override
    public void onError(ResponseData request, ResponseData response, Exception exception) {
        dismissProgressDialog();
    }

    @Override
    public void setExtraData(Object object) {
        // Stores the value first, so restoreSelectedPage reads the new extraData.
        super.setExtraData(object);
        if (!initializing) {
            restoreSelectedPage();
        }
    }

    @Override
    public boolean onBackPressed() {
        // isShown is true only while the bar and all its ancestors are visible. The flag blocks a
        // second back press from clicking cancel again before the hide animation ends.
        if (searchBar.isShown() && cancelSearchEnabled) {
            cancelSearchEnabled = false;
            cancelBtn.performClick();
            return true;
        } else {
            return super.onBackPressed();
        }
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        RequestManager.getInstance().cancel((Object) requestTag);
        dismissProgressDialog();
    }

    /**
     * Drops page 0's data, which this fragment does whenever page 1 is selected and on pause.
     */
    private void refreshFirstPage() {
        ((FragmentMainList) fragmentList.get(0)).clearData();
    }

    /**
     * Moves to page 0 and loads it for the given category id, where null stands for the leading
     * item with no id.
     */
    private void showSearchResults(String category) {
        selectPage(0);
        ((FragmentMainList) fragmentList.get(0)).setCategory(category);
    }

    private void requestCategories() {
        // flag 1 routes the reply in onSuccess. FROM_CACHE_LAZY_NET with isCached lets a cached
        // category list be used, and requestTag is kept so onCancel can abort the call.
        ResponseData request = RequestBuilder.create(ApiUrls.CATEGORY_LIST + "").build(HttpMethod.GET_REQUEST.toString());
        request.flag = 1;
        request.isCached = true;
        requestTag = RequestManager.getInstance().request(this, request, CacheMode.FROM_CACHE_LAZY_NET);
    }

    /**
     * The popup's first child, the null-id item, and its last child are fixed. Example: five
     * children means three loaded categories, so removeViews(1, 3) drops them and new items go in
     * before the last child. With fewer than two children there is no fixed last item, so nothing
     * is rendered.
     */
    private synchronized void renderCategories(List<CategoryList> data) {
        // keep the first and the last item, replace the loaded categories between them
        if (categoryLayout.getChildCount() > 2) {
            categoryLayout.removeViews(1, categoryLayout.getChildCount() - 2);
        } else if (categoryLayout.getChildCount() < 2) {
            return;
        }
        for (int i = 0; data != null && i < data.size(); i++) {
            View mainCategoryItem = LayoutInflater.from(getHostContext()).inflate(R.layout.main_category_item, null);
            TextView categoryButton = (TextView) mainCategoryItem.findViewById(R.id.category_btn);
            // Two-character names get a space between the characters, so "ab" shows as "a b".
            // CategoryClickListener strips spaces again before copying the text to lastTip.
            if (data.get(i).name != null && data.get(i).name.length() == 2) {
                categoryButton.setText(data.get(i).name.charAt(0) + " " + data.get(i).name.charAt(1));
            } else {
                categoryButton.setText(data.get(i).name);
            }
            categoryButton.setOnClickListener(new CategoryClickListener(data.get(i).id));
            // Inserting at childCount - 1 keeps the fixed last child at the end and the categories
            // in list order.
            categoryLayout.addView(mainCategoryItem, categoryLayout.getChildCount() - 1);
        }
    }

    /**
     * Tapping the selected item only closes the popup. Otherwise the selection mark is cleared on
     * every child except the fixed last one, and moved to the tapped item. Either way, the caller
     * then loads the category.
     */
    private void toggleCategory(View target) {
        if (target.isSelected()) {
            categoryPopup.dismiss();
        } else {
            for (int i = 0; i < categoryLayout.getChildCount() - 1; i++) {
                TextView btn = (TextView) categoryLayout.getChildAt(i).findViewById(R.id.category_btn);
                btn.setSelected(false);
            }
            target.setSelected(true);
            categoryPopup.dismiss();
        }
    }

    private void initCategoryPopup() {
        popupView = LayoutInflater.from(getHostContext()).inflate(R.layout.ui_main_pop_view, null);
        categoryLayout = (LinearLayout) popupView.findViewById(R.id.category_layout);
        ((ImageView) popupView.findViewById(R.id.close_btn)).setOnClickListener(this);
        View mainCategoryItem = LayoutInflater.from(getHostContext()).inflate(R.layout.main_category_item, null);
        TextView categoryButton = (TextView) mainCategoryItem.findViewById(R.id.category_btn);
        // The null-id item is selected from the start, matching the unfiltered list page 0 shows
        // first.
        categoryButton.setSelected(true);
        categoryButton.setText("");
        categoryButton.setOnClickListener(new CategoryClickListener(null));
        categoryLayout.addView(mainCategoryItem, 0);

        // Focusable and outside-touchable with a background drawable, so a touch outside or a back
        // press dismisses the popup, and the dismiss listener turns the arrow back.
        categoryPopup = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        categoryPopup.setFocusable(true);
        categoryPopup.setOutsideTouchable(true);
        categoryPopup.setBackgroundDrawable(new BitmapDrawable());
        categoryPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                heardMoreBtn.startAnimation(collapseArrowAnimation);
            }
        });
    }

    /**
     * Only Integer values 0 and 1 change the page. Any other value is ignored.
     */
    public void restoreSelectedPage() {
        if (extraData instanceof Integer) {
            int position = (Integer) extraData;
            if (position == 0) {
                selectPage(0);
            } else if (position == 1) {
                selectPage(1);
            }
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // move the indicator line under the current tab
        int widthoffset = guanzhuTip.getLeft();
        // The tab offset is guanzhuTip's left edge. Example: with guanzhuTip.getLeft() at 300,
        // position 0 and offset 0.5 put the line at x = 150, and page 1 at rest puts it at 300.
        barLine.setX(position * widthoffset + positionOffset * widthoffset);
    }

    /**
     * The selected tab's text turns black and gets the animation from
     * FileNameUtil.createAnimation, and the other tab gets the second color.
     */
    @Override
    public void onPageSelected(int position) {
        switch (position) {
            case 0:
                lastTip.startAnimation(FileNameUtil.createAnimation(getHostContext()));
                lastTip.setTextColor(Color.parseColor("#000000"));
                guanzhuTip.setTextColor(Color.parseColor("#a38d28"));
                break;
            case 1:
                guanzhuTip.startAnimation(FileNameUtil.createAnimation(getHostContext()));
                lastTip.setTextColor(Color.parseColor("#a38d28"));
                guanzhuTip.setTextColor(Color.parseColor("#000000"));
                // Leaving page 0 drops its data, so page 0 loads again when it is next shown.
                refreshFirstPage();
                break;
            default:
                break;
        }
    }

    /**
     * Page 0 is also cleared on pause.
     */
    @Override
    public void onPause() {
        super.onPause();
        refreshFirstPage();
    }

    /**
     * Holds the category id of one popup item, null for the leading item, and turns a tap into
     * page 0 showing that category.
     */
    private class CategoryClickListener implements View.OnClickListener {
        public Long categoryId;

        public CategoryClickListener(Long id) {
            this.categoryId = id;
        }

        @Override
        public void onClick(View view) {
            toggleCategory(view);
            // The id is handed on as a string, or null, and the same value goes into lastTip's tag
            // for cancel_btn to reuse.
            String categoryStr = categoryId == null ? null : String.valueOf(categoryId);
            showSearchResults(categoryStr);
            // Spaces are removed so "a b" from renderCategories shows on the tab as "ab".
            String categoryToShow = ((TextView) view).getText().toString().replaceAll(" ", "");
            lastTip.setText(categoryToShow);
            lastTip.setTag(categoryStr);
            lastTip.startAnimation(FileNameUtil.createAnimation(getHostContext()));
            HaiTaiAnalytics.onEvent(getHostContext(), "", categoryToShow);
        }
    }

    /**
     * Views must be bound before initViews uses them. restoreSelectedPage runs once the adapter
     * exists, and initializing is cleared last so later setExtraData calls switch pages directly.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = super.onCreateView(inflater, container, savedInstanceState);
        ButterKnife.bind(this, rootView);
        initViews(rootView);
        initParams();
        initListeners();
        restoreSelectedPage();
        initializing = false;
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the bound fields through the binder's unbind once the view is gone.
        ButterKnife.unbind(this);
    }

    /**
     * During a submitted search the bar stays open with cancel enabled. If the field is still
     * shown, the bar animates away. Otherwise it is reset at once.
     */
    @Override
    public void onKeyboardHidden() {
        if (searching) {
            cancelBtn.setEnabled(true);
            mohuLayout.setVisibility(View.INVISIBLE);
        } else if (searchEditText.isShown())
            searchEditText.startAnimation(searchHideAnimation);
        else {
            AppUtils.hideKeyboard(getActivity(), searchEditText);
            resetSearchBar();
        }
    }

    /**
     * The overlay appears only when the current page has data to cover. Cancel becomes usable as
     * soon as the keyboard is up.
     */
    @Override
    public void onKeyboardShown() {
        if (!((FragmentMainList) fragmentList.get(mViewpagerMenu.getCurrentItem())).isEmpty()) {
            mohuLayout.setVisibility(View.VISIBLE);
        }
        cancelBtn.setEnabled(true);
    }

    /**
     * Returns the header to its idle state: title bar shown, search button usable again, overlay
     * hidden, text cleared, and back press may trigger cancel again.
     */
    private void resetSearchBar() {
        cancelSearchEnabled = true;
        searchBar.setVisibility(View.INVISIBLE);
        titleBar.setVisibility(View.VISIBLE);
        heardSousuoBtn.setEnabled(true);
        mohuLayout.setVisibility(View.INVISIBLE);
        searchEditText.setText("");
    }
}
