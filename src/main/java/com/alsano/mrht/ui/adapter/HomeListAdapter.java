/*
 * Drives the home feed list: position 0 is a single header view, and every later position maps to
 * a Content item shifted by one. The header holds an auto-scrolling advertisement ViewPager with
 * dot indicators, a category strip backed by CateHeaderAdapter, and a closable promo banner. A
 * Handler reposts a Runnable every 3000 ms to advance the pager. Ad updates, page selection and
 * pauseVideo cancel and restart that timer. Row views for content come from the base class helpers
 * createJingxuanView and bindContentByType, keyed by the type from getItemViewType.
 */
package com.alsano.mrht.ui.adapter;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.alsano.mrht.R;
import com.alsano.mrht.net.bean.Advertisement;
import com.alsano.mrht.net.bean.Cate;
import com.alsano.mrht.net.bean.Content;
import com.alsano.mrht.ui.act.ActCategoryList;
import com.alsano.mrht.ui.act.ActWebView;
import com.alsano.mrht.ui.widget.HorizontalListView;
import com.bramezo.sdk.util.DisplayUtils;
import com.bramezo.util.AppUiUtils;
import com.bramezo.util.ScaleUtil;

import java.util.List;

public class HomeListAdapter extends BaseDiscoverAdapter {
    private ViewPager headerViewPager;
    private View headTypeLayout;
    private HorizontalListView headTypeList;
    private LinearLayout pagerTips;
    private View headerView;
    private LinearLayout goShaiwuLayout;
    private ImageView goShaiwuImage;
    private ImageView goShaiwuCloseBtn;
    private View viewPagerLayout;
    private int statusBarHeight = 0;
    private boolean advertisementShown = false;
    
    /**
     * Advances one page and wraps at the end: with 3 pages and current item 2, (2+1)%3 gives 0. It
     * reposts itself every 3000 ms while the pager has an adapter, even when the adapter count is
     * 0.
     */
    private Runnable autoScrollRunnable = new Runnable() {
        @Override
        public void run() {
            PagerAdapter adapter = headerViewPager.getAdapter();
            if (null != adapter) {
                int count = adapter.getCount();
                if (count > 0) {
                    int currentItem = headerViewPager.getCurrentItem();
                    currentItem = (currentItem+1)%count;
                    headerViewPager.setCurrentItem(currentItem, true);
                }
                handler.postDelayed(this, 3000);
            }
        }
    };

    /**
     * Created on the thread that builds the adapter; the runnable above only reads this field when
     * it runs, so the later declaration order is fine.
     */
    private Handler handler = new Handler();
    
    /**
     * Highlights exactly one indicator dot; an out-of-range index, such as any index when there
     * are no dots, leaves the dots unchanged.
     */
    private void selectDot(int index) {
        int dotCount = pagerTips.getChildCount();
        if (index < 0 || index >= dotCount) {
            return;
        }
        
        for (int i = 0; i < dotCount; i++) {
            if (i == index) {
                pagerTips.getChildAt(i).setBackgroundResource(R.drawable.yuandian_01);
            } else {
                pagerTips.getChildAt(i).setBackgroundResource(R.drawable.yuandian_03);
            }
        }
    }
    
    /**
     * Builds the single header view once per adapter; all header fields below point into it, so it
     * must run before any other method touches them.
     */
    private void initViews() {
        headerView = inflater.inflate(R.layout.ui_jingxuan_list_header, null);
        ScaleUtil.scaleView(headerView);
        
        // Reset so the first non-null advertisement passed to showAdvertisement makes the banner
        // visible.
        advertisementShown = false;
        viewPagerLayout = headerView.findViewById(R.id.viewpager_layout);
        headerViewPager = (ViewPager)headerView.findViewById(R.id.header_viewpager);
        pagerTips = (LinearLayout)headerView.findViewById(R.id.pager_tips);
        headTypeLayout = headerView.findViewById(R.id.head_type_list_layout);
        headTypeList = (HorizontalListView)headerView.findViewById(R.id.head_type_list);
        goShaiwuLayout = (LinearLayout)headerView.findViewById(R.id.go_shaiwu_layout);
        goShaiwuImage = (ImageView)headerView.findViewById(R.id.go_shaiwu_image);
        goShaiwuCloseBtn = (ImageView)headerView.findViewById(R.id.go_shaiwu_close_btn);
        
        // Category strip and promo banner start hidden until setCategories or showAdvertisement
        // supply data.
        headTypeLayout.setVisibility(View.GONE);
        goShaiwuLayout.setVisibility(View.GONE);
        
        headerViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            public void onPageScrolled(int arg0, float arg1, int arg2) {}
            public void onPageScrollStateChanged(int position) {}
            // Any page change, manual or automatic, cancels the pending advance and reschedules
            // it, so the 3000 ms delay restarts after a user swipe. The check uses the pager's
            // child view count, not the adapter count.
            public void onPageSelected(int position) {
                handler.removeCallbacks(autoScrollRunnable);
                selectDot(position);
                if (headerViewPager.getChildCount() > 1) {
                    handler.postDelayed(autoScrollRunnable, 3000);
                }
            }
        });
        
        CateHeaderAdapter headerAdapter = new CateHeaderAdapter(activity);
        headTypeList.setAdapter(headerAdapter);
        headTypeList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                    int position, long id) {
                // Rapid repeated taps are ignored before any screen is opened.
                if (AppUiUtils.isFastDoubleClick(view)) {
                    return;
                }
                
                CateHeaderAdapter cateAdapter = (CateHeaderAdapter)parent.getAdapter();
                if (null != cateAdapter) {
                    Cate cate = cateAdapter.getItem(position);
                    if (null != cate) {
                        Intent intent = new Intent(activity, ActCategoryList.class);
                        intent.putExtra("category", cate.id);
                        intent.putExtra("cname", cate.name);
                        activity.startActivity(intent);
                    }
                }
            }
        });
        
        goShaiwuCloseBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing only hides the banner; because advertisementShown stays true, later
                // showAdvertisement calls will not make it visible again.
                goShaiwuLayout.setVisibility(View.GONE);
            }
        });
        
        int tipSize = DisplayUtils.dpToPx(5);
        int tipMargin = DisplayUtils.dpToPx(3);
        // Five placeholder dots, the first highlighted, are shown until setAdvertisements replaces
        // them with one dot per advertisement.
        for (int i = 0; i < 5; i++) {
            ImageView dotImage = new ImageView(activity);
            if (i == 0) {
                dotImage.setBackgroundResource(R.drawable.yuandian_01);
            } else {
                dotImage.setBackgroundResource(R.drawable.yuandian_03);
            }
            
            LinearLayout.LayoutParams dotParams = new LinearLayout.LayoutParams(tipSize, tipSize);
            dotParams.setMargins(tipMargin, 0, tipMargin, 0);
            
            pagerTips.addView(dotImage, dotParams);
        }
    }
    
    public HomeListAdapter(Activity activity) {
        super(activity);
        initViews();
    }
    
    @Override
    public View createItemView(int position, View convertView, ViewGroup parent) {
        int viewType = getItemViewType(position);
        Content content = getContent(position);
        
        // The header position always reuses the one headerView instance instead of inflating;
        // content rows are created per view type by the base class.
        if (convertView == null) {
            switch (viewType) {
            case -4:
                convertView = headerView;
                break;
            default:
                convertView = createJingxuanView(viewType);
                break;
            }
        }
        
        // Runs for the header too, with a null Content because getContent returns null for
        // position 0.
        bindContentByType(convertView, viewType, content);
        return convertView;
    }
    
    /**
     * Bumps the article's view count locally, refreshes the list so the new count shows, then
     * opens the article. Non-article or empty positions do nothing.
     */
    public void recordArticleView(int position) {
        Content content = getContent(position);
        if (null != content && Content.Type.article == content.type) {
            if (null != content.article) {
                content.article.pv += 1;
                notifyDataSetChanged();
                openArticle(content.article);
            }
        }
    }
    
    /**
     * A null advertisement hides the banner; a non-null one shows it only the first time, so a
     * banner the user closed stays closed while its image and click target still update.
     */
    public void showAdvertisement(final Advertisement advertisement) {
        if (null == advertisement) {
            goShaiwuLayout.setVisibility(View.GONE);
        } else {
            if (!advertisementShown) {
                advertisementShown = true;
                goShaiwuLayout.setVisibility(View.VISIBLE);
            }
            goShaiwuImage.setImageResource(R.drawable.home_morenjiazai_jiazai);
            AppUiUtils.loadImage(activity, goShaiwuImage, advertisement.cover);
            goShaiwuImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(activity, ActWebView.class);

                    intent.putExtra("showShare", true);
                    intent.putExtra("NAME", advertisement.title);
                    intent.putExtra("URL", advertisement.url);
                    intent.putExtra("DESC", advertisement.desc);
                    intent.putExtra("COVER", advertisement.cover);
                    
                    activity.startActivity(intent);
                }
            });
        }
    }
    
    /**
     * Cancels the timer and removes old dots before rebuilding. A null or empty list clears the
     * pager adapter and leaves no dots.
     */
    public void setAdvertisements(List<Advertisement> advertisements) {
        handler.removeCallbacks(autoScrollRunnable);
        pagerTips.removeAllViews();
        if (null == advertisements || advertisements.size() == 0) {
            headerViewPager.setAdapter(null);
            return;
        }
        
        AdapterHeaderViews headerAdapter = new AdapterHeaderViews(activity, advertisements);
        headerViewPager.setAdapter(headerAdapter);
        int tipSize = DisplayUtils.dpToPx(5);
        int tipMargin = DisplayUtils.dpToPx(3);
        for (int i = 0; i < advertisements.size(); i++) {
            ImageView dotImage = new ImageView(activity);
            if (i == 0) {
                dotImage.setBackgroundResource(R.drawable.yuandian_01);
            } else {
                dotImage.setBackgroundResource(R.drawable.yuandian_03);
            }
            
            LinearLayout.LayoutParams dotParams = new LinearLayout.LayoutParams(tipSize, tipSize);
            dotParams.setMargins(tipMargin, 0, tipMargin, 0);
            
            pagerTips.addView(dotImage, dotParams);
        }
        
        // Auto-scroll is scheduled only for two or more ads; a single ad stays still.
        selectDot(0);
        if (advertisements.size() > 1) {
            handler.postDelayed(autoScrollRunnable, 3000);
        }
    }
    
    public int getHeaderHeight() {
        return headerViewPager.getHeight();
    }
    
    /**
     * Returns the header's on-screen top minus the status bar height. The status bar height is
     * read once and cached, but treated as unknown while it is 0.
     */
    public int getHeaderOffset() {
        if (statusBarHeight == 0) {
            statusBarHeight = AppUiUtils.getStatusBarHeight(activity);
        }
        int[] locations = AppUiUtils.getLocationOnScreen(headerView);
        return locations[1] - statusBarHeight;
    }
    
    public int getTotalHeaderHeight() {
        return getHeaderOffset() + getHeaderHeight();
    }
    
    /**
     * Maps list position to content index minus one: position 1 returns content item 0, and
     * position 0 or below returns null.
     */
    public Content getContent(int position) {
        if (position <= 0) {
            return null;
        }
        return (Content)super.getItem(position-1);
    }
    
    public void setCategories(List<Cate> cates) {
        if (null != cates && cates.size() > 0) {
            headTypeLayout.setVisibility(View.VISIBLE);
            // The adapter fetched here is the CateHeaderAdapter set in initViews, so the cast
            // relies on initViews having run.
            CateHeaderAdapter headerAdapter = (CateHeaderAdapter)headTypeList.getAdapter();
            headerAdapter.setItems(cates);
        } else {
            headTypeLayout.setVisibility(View.GONE);
        }
    }
    
    /**
     * super.getCount() guards against an empty feed. getCount() - 1 is then the last list
     * position, which maps to the last Content. Returns 0 when there is no content.
     */
    public long getLastPageId() {
        int count = super.getCount();
        if (count > 0) {
            Content content = getContent(getCount() - 1);
            if (null != content) {
                return content.pageid;
            }
        }
        return 0;
    }
    
    /**
     * Besides the base class pause, this stops the ad auto-scroll; setAdvertisements or a page
     * change starts it again.
     */
    @Override
    public void pauseVideo() {
        super.pauseVideo();
        handler.removeCallbacks(autoScrollRunnable);
    }

    /**
     * One extra row accounts for the header at position 0.
     */
    @Override
    public int getCount() {
        return super.getCount() + 1;
    }

    @Override
    public Object getItem(int position) {
        return getContent(position);
    }
    
    /**
     * The header is type -4. Articles use their coverType, hot authors 5, essence 4, and anything
     * else or a null content 0. These values must stay within getViewTypeCount for view recycling.
     */
    @Override
    public int getItemViewType(int position) {
        if (position == 0) {
            return -4;
        }
        int viewType = 0;
        Content content = getContent(position);
        if (null != content) {
            switch (content.type) {
            case article:
                if (null != content.article) {
                    viewType = content.article.coverType;
                }
                break;
            case hotauthor:
                viewType = 5;
                break;
            case essence:
                viewType = 4;
                break;
            default:
                break;
            }
        }
        return viewType;
    }
    
    @Override
    public int getViewTypeCount() {
        return 8;
    }
}
