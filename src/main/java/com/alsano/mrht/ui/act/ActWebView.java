/*
 * Hosts a FragmentWebView inside a swipe-back activity, set up through intent extras. onLoadViews
 * reads the show flags, title, URL, description and cover; onInitViews applies them to the title
 * bar and shows the fragment with the URL. The right button either opens a popup with share, scan
 * and one more entry, or shares directly. The share link is the one set through setShareInfo,
 * falling back to the fragment's current URL and then the starting URL. onNewIntent rereads the
 * extras and asks the fragment to sync cookies and reload.
 */
package com.alsano.mrht.ui.act;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alsano.mrht.R;
import com.alsano.mrht.app.UserSession;
import com.alsano.mrht.ui.dialog.ShareDialog;
import com.alsano.mrht.ui.fragment.FragmentWebView;
import com.bramezo.ui.base.SwipeBackBaseActivity;
import com.bramezo.util.AppUiUtils;

public class ActWebView extends SwipeBackBaseActivity {

    private ImageView titleLeft;
    private ImageView rightBtn;
    private View shadowView;
    private TextView titleClose;
    private TextView centerTitle;
    private PopupWindow morePopup;
    private boolean showShare;
    private boolean showClose;
    private boolean showMore;

    private String title;
    private String url;
    private String cover, description, link;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ui_webview);
        onBeforeInit();
        onInitViews();
        onInitData();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // Rereads the extras, then reloads the existing web fragment instead of creating a new
        // one.
        onLoadViews();
        if(currentFragment instanceof FragmentWebView){
            ((FragmentWebView) currentFragment).syncCookiesAndReload();
        }
    }

    @Override
    protected int getFragmentContainerId() {
        return R.id.id_fragment;
    }

    /**
     * Overwrites the share title, description, cover and link; a non-empty link set here takes
     * precedence in share().
     */
    public void setShareInfo(String title, String description, String cover, String url) {
        this.title = title;
        this.description = description;
        this.cover = cover;
        this.link = url;
    }

    @Override
    protected void onBeforeInit() {
        super.onBeforeInit();
        getSwipeBackHelper().setSwipeBackEnable(true);

        titleClose = (TextView) findViewById(R.id.title_close);
        centerTitle = (TextView) findViewById(R.id.tv_center_title);
        titleLeft = (ImageView) findViewById(R.id.title_left);
        rightBtn = (ImageView) findViewById(R.id.right_btn);
        shadowView = findViewById(R.id.yinying_img);
    }

    @Override
    protected void onInitViews() {
        super.onInitViews();
        // Must run before the title and URL are used below, because it fills those fields from the
        // intent.
        onLoadViews();

        centerTitle.setText(title);
        if (showShare) {
            rightBtn.setVisibility(View.VISIBLE);
        } else {
            rightBtn.setVisibility(View.INVISIBLE);
        }
        // showMore takes over the right button even when showShare is false: it becomes visible
        // with the function icon and opens the popup.
        if (showMore) {
            rightBtn.setVisibility(View.VISIBLE);
            rightBtn.setImageResource(R.drawable.rukou_gongneng);
        }

        // The fragment receives the URL from the intent.
        showFragment(FragmentWebView.class, url);
    }

    @Override
    protected void onInitData() {
        super.onInitData();
        // Every button routes to onClick, which dispatches on the view id.
        titleClose.setOnClickListener(this);
        titleLeft.setOnClickListener(this);
        rightBtn.setOnClickListener(this);
    }

    @Override
    protected void onLoadViews() {
        super.onLoadViews();
        // Any exception while reading the extras is swallowed, leaving the fields as they were.
        try {
            showShare = getIntent().getBooleanExtra("showShare", false);
            showClose = getIntent().getBooleanExtra("showClose", false);
            showMore = getIntent().getBooleanExtra("showMore", false);
            title = getIntent().getStringExtra("NAME");
            url = getIntent().getStringExtra("URL");

            description = getIntent().getStringExtra("DESC");
            cover = getIntent().getStringExtra("COVER");

        } catch (Exception e) {
        }
    }

    @Override
    public void onClick(View v) {
        if (AppUiUtils.isFastDoubleClick(v)) {
            return;
        }
        // The base class handles the click first, then the ids below.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.title_close:
                finish();
                break;
            case R.id.title_left:
                // The back arrow goes through the fragment's own back handling instead of
                // finishing directly.
                if(currentFragment instanceof FragmentWebView){
                    ((FragmentWebView) currentFragment).goBackOrFinish();
                }
                break;
            case R.id.right_btn:
                if (showMore) {
                    showMorePopup();
                } else {
                    share();
                }
                break;
            // This id, like the two below, is given this listener only in createMorePopupView, so
            // morePopup already exists when its click arrives.
            case R.id.share_btn:// 分享
                share();
                morePopup.dismiss();
                break;
            case R.id.sao_yi_sao_btn:
                openActivity(ActScanQR.class);
                morePopup.dismiss();
                break;
            // This popup entry only dismisses the popup.
            case R.id.shengwen_shibie_btn:
                morePopup.dismiss();
                break;
            default:
                break;
        }
    }

    private void showMorePopup() {
        // The popup is built once and reused for later taps.
        if (morePopup == null) {
            View layout = createMorePopupView();
            morePopup = new PopupWindow(layout, ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            // Closes the popup when loses focus (e.g. when user taps the
            // screen)
            morePopup.setFocusable(true);
            morePopup.setOutsideTouchable(true);
            // A background drawable is set so that touches outside the popup dismiss it together
            // with the focusable and outside-touchable settings.
            morePopup.setBackgroundDrawable(new BitmapDrawable());
            morePopup.setOnDismissListener(new PopupWindow.OnDismissListener() {

                @Override
                public void onDismiss() {
                    // Hides the shadow overlay that showMorePopup made visible.
                    shadowView.setVisibility(View.GONE);
                }
            });
        }
        // Drops the popup directly below the right button, with no offset.
        morePopup.showAsDropDown(rightBtn, 0, 0);
        shadowView.setVisibility(View.VISIBLE);
    }

    private View createMorePopupView() {
        View layout = LayoutInflater.from(this).inflate(R.layout.ui_more_pop_view, null);
        TextView share = (TextView) layout.findViewById(R.id.share_btn);
        TextView saoSao = (TextView) layout.findViewById(R.id.sao_yi_sao_btn);
        TextView shengwen = (TextView) layout.findViewById(R.id.shengwen_shibie_btn);
        share.setOnClickListener(this);
        saoSao.setOnClickListener(this);
        shengwen.setOnClickListener(this);
        return layout;
    }

    private void share() {
        // Tries the link first, then the fragment's current URL, then the starting URL; this
        // assumes the current fragment is a FragmentWebView.
        String tLink = link;
        if (TextUtils.isEmpty(link)) {
            tLink = ((FragmentWebView) currentFragment).getCurrentUrl();
            if (TextUtils.isEmpty(tLink)) {
                tLink = url;
            }
        }
        buildShareDialog(title, description, cover, tLink).showDialog();
    }

    private void openActivity(Class<?> clazz) {
        Intent intent = new Intent(this, clazz);
        startActivity(intent);
    }

    /**
     * Fills in only the non-empty values. It uses a fixed description when none is given, and uses
     * the logged-in user's head image when there is no cover.
     */
    private ShareDialog buildShareDialog(String title, String desc, String cover, String link) {
        ShareDialog shareDialog = new ShareDialog(this);
        if(!TextUtils.isEmpty(title)) shareDialog.setShareTitle(title);
        if (!TextUtils.isEmpty(desc)) {
            shareDialog.setShareContent(desc);
        } else {
            shareDialog.setShareContent("分享好物，提高生活品质，就在星橙");
        }
        if (!TextUtils.isEmpty(cover)) {
            shareDialog.processImageUrl(cover);
        } else {
            if (UserSession.isLoggedIn() && !TextUtils.isEmpty(UserSession.getCurrentLogin().principal.headUrl)) {
                shareDialog.processImageUrl(UserSession.getCurrentLogin().principal.headUrl);
            }
        }
        if (!TextUtils.isEmpty(link)) {
            shareDialog.setShareUrl(link);
        }
        return shareDialog;
    }
}
