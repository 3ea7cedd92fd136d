/*
 * Shows a swipeable full-screen pager over a list of image URLs, with a page counter and a
 * save-to-gallery button. onCreate runs initViews, initParams and initListeners; initParams calls
 * dealIntent to read "URLS" and "POSITION", then sets the adapter and the starting page. The
 * position field tracks the current page and is updated by onPageSelected. Tapping save requests
 * storage permission, and onStoragePermissionGranted copies the cached file for the current URL
 * into a folder on external storage and broadcasts a media scan so the gallery picks it up.
 */
package com.alsano.ly.ui.act;

import android.content.Context;
import android.content.Intent;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alsano.ly.ui.adapter.AdapterImageViews;
import com.alsano.ly.ui.dialog.TipDialog;
import com.alsano.ly.ui.widget.HackyViewPager;
import com.alsano.mrht.R;
import com.bramezo.sdk.a.HashUtils;
import com.bramezo.sdk.c.a.b.ImageCache;
import com.bramezo.sdk.d.AppUtils;
import com.bramezo.sdk.d.BitmapFileUtil;
import com.bramezo.ui.base.BaseActivity;

import java.io.File;
import java.util.List;

public class ActImageViews extends BaseActivity implements ViewPager.OnPageChangeListener {

    private List<String> imageUrls;
    private ViewPager viewPager;
    private ImageView backButton;
    private int position;
    private TextView tipView;
    private TextView titleView;
    private ImageView saveButton;

    private MediaScannerConnection mediaScanner = null;

    /**
     * Broadcasts ACTION_MEDIA_SCANNER_SCAN_FILE with the file's URI so the media store indexes the
     * new image.
     */
    public void scanMediaFile(Context context, String pathName) {
        // 通知相册更新
        Intent localIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        Uri localUri = Uri.fromFile(new File(pathName));
        localIntent.setData(localUri);
        context.sendBroadcast(localIntent);
    }

    @Override
    protected void initViews() {
        super.initViews();
        titleView=(TextView)findViewById(R.id.tv_center_title);
        backButton = (ImageView) findViewById(R.id.title_left);
        viewPager = (HackyViewPager) findViewById(R.id.view_pager);
        tipView = (TextView) findViewById(R.id.image_views_tip);
        saveButton = (ImageView) findViewById(R.id.image_views_save);
    }

    @Override
    protected void initParams() {
        super.initParams();
        // dealIntent finishes the activity when no list is passed; the early return then skips
        // setup of the screen.
        dealIntent();
        if (imageUrls == null) {
            return;
        }
        titleView.setText("图片浏览");
        viewPager.setAdapter(new AdapterImageViews(this, imageUrls));
        // An empty list hides the save button. With more than one image and a valid position, the
        // counter is set and the pager jumps; position 2 of 5 shows "(3/5)". Otherwise, a single
        // image or an out-of-range position, position is reset to 0 and no counter is shown.
        if(imageUrls.size()==0){
            saveButton.setVisibility(View.GONE);
        }else if (imageUrls.size() > 1 && position < imageUrls.size()) {
            tipView.setText("(" + (position+1) + "/" + imageUrls.size() + ")");
            viewPager.setCurrentItem(position);
        } else {
            position = 0;
        }
    }

    @Override
    public void onStoragePermissionGranted() {
        String url=imageUrls.get(position);
        if (AppUtils.isSdcardAvailable()) {
            // The file name is the MD5 of the URL plus ".jpg", so the same URL always maps to the
            // same file and a repeat save takes the exists branch.
            String path = Environment.getExternalStorageDirectory() + File.separator + "HaiTaiJun" + File.separator + HashUtils.md5(url) + ".jpg";
            File outputImage = new File(path);
            if (!outputImage.exists()) {
                // The file is copied only when the image is in ImageCache; an uncached image
                // produces no copy and no message.
                if (ImageCache.getInstance().isCached(url)) {
                    BitmapFileUtil.copyFile(ImageCache.getInstance().getCacheFile(url).getAbsolutePath(), outputImage.getAbsolutePath());
                    scanMediaFile(this, path);
                    TipDialog.show("图片已成功保存到相册",1);
                }
            } else {
                TipDialog.show("图片已成功保存到相册",1);
            }
        } else {
            TipDialog.show(getString(R.string.sd_disable),1);
        }
    }

    @Override
    protected void initListeners() {
        super.initListeners();
        backButton.setOnClickListener(this);
        saveButton.setOnClickListener(this);
        viewPager.addOnPageChangeListener(this);
    }

    @Override
    protected void dealIntent() {
        super.dealIntent();
        try {
            imageUrls = getIntent().getStringArrayListExtra("URLS");
            // POSITION defaults to 0 when absent.
            position = getIntent().getIntExtra("POSITION", 0);

        } catch (Exception e) {
        }
        if (imageUrls == null) {
            finish();
        }
    }

    @Override
    public void onClick(View v) {
        // The base handler runs first, then the two ids are handled here.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.title_left:
                finish();
                break;
            case R.id.image_views_save:
                requestStoragePermission();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_views);
        initViews();
        initParams();
        initListeners();
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPageScrolled(int position, float positionOffset,
                               int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        this.position = position;
        // The counter is updated only for multi-image lists, matching initParams.
        if (imageUrls.size() > 1) {
            tipView.setText("(" + (position+1) + "/" + imageUrls.size() + ")");
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Detaches the page listener that initListeners added.
        viewPager.removeOnPageChangeListener(this);
    }
}
