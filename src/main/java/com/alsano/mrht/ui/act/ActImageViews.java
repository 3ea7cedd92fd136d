/*
 * Full-screen pager over a list of image URLs passed in the intent, with a page counter and a save
 * button. onLoadViews reads URLS, POSITION and Is_ShowDownload_Flag. onInitViews sets up the
 * adapter, jumps to the start page, and hides the save button when asked or when the list is
 * empty. Tapping a photo closes the screen, and swipe-back is enabled only on the first page. The
 * save button requests storage permission; onStorageGranted then copies the cached image into a
 * HaiTaiJun folder on external storage, watermarking non-GIFs, and asks the media scanner to index
 * it.
 */
package com.alsano.mrht.ui.act;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.alsano.mrht.R;
import com.alsano.mrht.ui.adapter.AdapterImageViews;
import com.alsano.mrht.ui.dialog.ToastUtils;
import com.alsano.mrht.ui.widget.HackyViewPager;
import com.bramezo.sdk.codec.CacheKeys;
import com.bramezo.sdk.image.loader.cache.ImageCache;
import com.bramezo.sdk.util.BitmapUtil;
import com.bramezo.sdk.util.DisplayUtils;
import com.bramezo.sdk.util.FileCopyUtil;
import com.bramezo.ui.base.SwipeBackBaseActivity;
import com.bramezo.util.AppUiUtils;

import java.io.File;
import java.io.InputStream;
import java.util.List;

import uk.co.senab.photoview.PhotoViewAttacher;

/**
 * 图片展示
 */
public class ActImageViews extends SwipeBackBaseActivity implements ViewPager.OnPageChangeListener {
    private ViewPager viewPager;
    private TextView titleText;
    private ImageView leftButton;
    private TextView tipText;
    private ImageView saveButton;

    private List<String> imageUrls;
    /**
     * Index of the shown page. It starts from POSITION and follows onPageSelected, and
     * onStorageGranted saves the image at this index.
     */
    private int position;
    /**
     * Stays true when the extra is absent.
     */
    private boolean showDownloadButton = true; //默认显示下载图标

    /**
     * 仅在第一页时开启滑动返回
     */
    private void updateSaveButton(int position) {
        // Despite the name, only swipe-back changes: it is on at page 0 and off on every other
        // page.
        if (position == 0) {
            setSwipeBackEnabled(true);
        }
        else {
            setSwipeBackEnabled(false);
        }
    }

    /**
     * 刷新媒体库
     *
     * @param context
     * @param imagePath
     */
    public void scanMediaFile(Context context, String imagePath) {
        // Broadcasts a scan request for the file so it shows up in the gallery.
        Intent scanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        Uri uri = Uri.fromFile(new File(imagePath));
        scanIntent.setData(uri);
        context.sendBroadcast(scanIntent);
    }


    @Override
    protected void onBeforeInit() {
        super.onBeforeInit();
        this.titleText = (TextView) findViewById(R.id.tv_center_title);
        this.leftButton = (ImageView) findViewById(R.id.title_left);
        this.viewPager = (HackyViewPager) findViewById(R.id.view_pager);
        this.tipText = (TextView) findViewById(R.id.image_views_tip);
        this.saveButton = (ImageView) findViewById(R.id.image_views_save);
    }

    @Override
    protected void onInitViews() {
        super.onInitViews();
        onLoadViews();
        this.titleText.setText("图片浏览");
        // INVISIBLE keeps the button's space in the layout, unlike the GONE used for an empty
        // list.
        if (!showDownloadButton) {
            saveButton.setVisibility(View.INVISIBLE);
        }

        AdapterImageViews adapterImageViews = new AdapterImageViews(this, imageUrls);
        // Any tap on a photo closes the viewer.
        adapterImageViews.setOnPhotoTapListener(new PhotoViewAttacher.OnPhotoTapListener() {
            @Override
            public void onPhotoTap(View view, float x, float y) {
                finish();
            }
        });
        viewPager.setAdapter(adapterImageViews);
        if (imageUrls.size() == 0) {
            saveButton.setVisibility(View.GONE);
        }
        else if (imageUrls.size() > 1 && position < imageUrls.size()) {
            tipText.setText("(" + (this.position + 1) + "/" + imageUrls.size() + ")");
            viewPager.setCurrentItem(position);
            updateSaveButton(position);
        }
    }

    @Override
    protected void onInitData() {
        super.onInitData();
        leftButton.setOnClickListener(this);
        saveButton.setOnClickListener(this);
        viewPager.addOnPageChangeListener(this);
    }

    @Override
    protected void onLoadViews() {
        super.onLoadViews();
        try {
            // A failure while reading the extras is swallowed; a null URL list closes the screen.
            imageUrls = getIntent().getStringArrayListExtra("URLS");
            position = getIntent().getIntExtra("POSITION", 0);
            showDownloadButton = getIntent().getBooleanExtra("Is_ShowDownload_Flag", true);
        } catch (Exception e) {
            // ignore
        }
        if (imageUrls == null) {
            finish();
        }
    }

    /**
     * 保存当前图片到相册
     */
    @Override
    public void onStorageGranted() {
        String extension;
        String url = this.imageUrls.get(position);
        // The check runs on the stripped URL, and anything not ending in .gif, in any letter case,
        // is saved as .jpg.
        url = AppUiUtils.stripTrackingParam(url);
        if (url != null && url.toLowerCase().endsWith(".gif")) {
            extension = ".gif";
        }
        else {
            extension = ".jpg";
        }

        final int iconSize = DisplayUtils.dpToPx(250.0F);
        // Both the cache lookup and the file name come from this URL built with a 250dp square
        // size, not from the raw URL.
        final String downloadUrl = DisplayUtils.buildImageUrl(url, 4, iconSize, iconSize, null);
        if (DisplayUtils.isSdCardAvailable()) {

            String dirPath = Environment.getExternalStorageDirectory() + File.separator + "HaiTaiJun";

            // Naming the file by the hash of downloadUrl means saving the same image again takes
            // the existing-file branch, which only repeats the success toast.
            String targetPath = dirPath + File.separator + CacheKeys.hash(downloadUrl) + extension;
            File targetFile = new File(targetPath);
            if (!targetFile.exists()) {
                // If the image is not in the cache, nothing is written and no toast is shown.
                if (ImageCache.getInstance().contains(downloadUrl)) {
                    File cacheFile = ImageCache.getInstance().getFile(downloadUrl);
                    // Only non-GIF files up to 4 * 1024 * 1024 = 4,194,304 bytes get the
                    // watermark; GIFs and larger files are copied as they are.
                    if (!".gif".equals(extension) && cacheFile.length() <= 4 * 1024 * 1024) {
                        //添加一个叠加透明层,就是水印文件
                        Bitmap bitmap = null;
                        try {
                            InputStream mInputStream = getAssets().open("Qupai/watermark/wenzhang_shipin_shuiyin.png");
                            bitmap = BitmapFactory.decodeStream(mInputStream);
                            mInputStream.close();
                            bitmap = FileCopyUtil.addWatermark(cacheFile.getAbsolutePath(), bitmap);
                            BitmapUtil.saveBitmap(targetPath, bitmap, 100);
                        } catch (Exception e) {
                            e.printStackTrace();
                            FileCopyUtil.copyFile(cacheFile.getAbsolutePath(), targetFile.getAbsolutePath());
                        }
                        // recycleBitmap is called with whatever bitmap is held at this point,
                        // whether or not the watermark step succeeded.
                        FileCopyUtil.recycleBitmap(bitmap);
                    }
                    else {
                        FileCopyUtil.copyFile(cacheFile.getAbsolutePath(), targetFile.getAbsolutePath());
                    }
                    scanMediaFile(ActImageViews.this, targetPath);
                    ToastUtils.showToast("图片已成功保存到相册", Toast.LENGTH_LONG);
                }
            }
            else {
                ToastUtils.showToast("图片已成功保存到相册", Toast.LENGTH_LONG);
            }
        }
        else {
            ToastUtils.showToast(getString(R.string.sd_disable), Toast.LENGTH_LONG);
        }
    }

    @Override
    public void onClick(View v) {
        if (AppUiUtils.isFastDoubleClick(v)) {
            return;
        }

        super.onClick(v);
        switch (v.getId()) {
            case R.id.title_left:
                finish();
                break;
            case R.id.image_views_save:
                // Saving continues in onStorageGranted once permission is available.
                requestStoragePermission();
                break;
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_views);
        onBeforeInit();
        onInitViews();
        onInitData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes the page listener added in onInitData.
        viewPager.removeOnPageChangeListener(this);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // Keeps position in step with the visible page so the save button acts on that image.
        this.position = position;
        if (imageUrls.size() > 1) {
            tipText.setText("(" + (this.position + 1) + "/" + imageUrls.size() + ")");
        }
        updateSaveButton(this.position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
