/*
 * Lets the user pick images from the device's image store in a grid, with an optional camera cell
 * and optional multi-select, and returns the chosen paths in the "photos" string list extra.
 * onCreate reads the launch extras in onLoadViews and then asks for storage permission. Once
 * permission is granted, onStorageGranted builds the adapter and scans every JPEG and PNG through
 * onInitViews, then sizes the grid. Only after that does it build the folder popup, so the
 * all-photos entry sits at index 0 of folders, ahead of one entry per bucket. Picking a folder
 * refills the same adapter, and the camera file path is kept across recreation for the request 200
 * result.
 */
package com.alsano.mrht.ui.act;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.avos.avoscloud.HaiTaiAnalytics;
import com.avos.avoscloud.HaiTaiStatistics;
import com.alsano.mrht.R;
import com.alsano.mrht.ui.adapter.AdapterMultiFolder;
import com.alsano.mrht.ui.adapter.AdapterPhotoChooseListM;
import com.alsano.mrht.ui.dialog.ToastUtils;
import com.bramezo.sdk.util.DisplayUtils;
import com.bramezo.ui.base.BaseActivity;
import com.bramezo.util.AppUiUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ActPhotoChoose extends BaseActivity implements AdapterView.OnItemClickListener {

    /**
     * Cell width in pixels, set in onInitViews as the screen width minus 32dp, split over three
     * columns; onStorageGranted divides the screen width by it to get the column count.
     */
    public int itemWidth;

    private AdapterPhotoChooseListM photoAdapter;

    @BindView(R.id.photos_grid)
    GridView photosGrid;

    /**
     * 根据传入的最大图片选择上限显示
     */
    public int maxCount = 9;// 图片选择的上限
    /**
     * 是否可以使用照相机
     */
    private boolean isCameraEnabled = false;
    /**
     * Saved in onSaveInstanceState and restored in onCreate, so the result for request 200 still
     * knows the file after the activity is recreated.
     */
    private String cameraImagePath;// camera 的图片路径

    /**
     * Read from the IS_Multi_Flag extra; when true the confirm button is shown and the adapter is
     * told to allow several selections.
     */
    private boolean isMultiSelect = false;

    @BindView(R.id.confirm_btn)
    TextView confirmBtn;


    /**
     * Held only while scanAllPhotos iterates; its finally block closes it and sets it back to
     * null.
     */
    private Cursor cursor = null;

    // 已选中的图片
    private ArrayList<String> existPhotos;
    /**
     * Number of photos the caller already has, from the Already_Count extra; it is passed to the
     * adapter together with maxCount.
     */
    private int alreadyCount = 0;

    @BindView(R.id.title_bar_choose_photo)
    LinearLayout titleBar;
    @BindView(R.id.title_name)
    TextView title_name;
    @BindView(R.id.scroll_arrow)
    ImageView scrollArrow;
    /**
     * Lives inside popupView; its rows map one to one onto folders, so a click position indexes
     * that list directly.
     */
    private ListView folderListView;

    /**
     * Created lazily by showFolderPopup and set to null whenever a folder click or the back key
     * dismisses it, so the next open builds a fresh window around the same popupView.
     */
    private PopupWindow folderPopup;

    /**
     * Index 0 is the all-photos entry added by scanAllPhotos, and the bucket entries from
     * setupFolderPopup follow it; the folder list adapter reads this same list.
     */
    private List<FolderInfo> folders = new ArrayList<FolderInfo>();
    /**
     * Snapshot of the full scan, used to restore the grid when the all-photos entry is picked
     * again.
     */
    private List<String> allPaths = new ArrayList<String>();

    private View popupView;


    private Uri imageUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;// 外部存储


    /**
     * Shows the folder list below the title bar, turning the arrow to 90 degrees while it is open
     * and back to -90 on any dismissal.
     */
    private void showFolderPopup() {
        if (folderPopup == null) {
            folderPopup = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            // 使其聚集
            folderPopup.setFocusable(true);
            // A non-null background is what lets the popup close on outside touches and the back
            // key on older platform versions.
            folderPopup.setBackgroundDrawable(new BitmapDrawable());
            folderPopup.setOutsideTouchable(true);
            // 设置动画
            folderPopup.setAnimationStyle(R.style.anim_popupwindow_multi_folder);
            folderPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    scrollArrow.setRotation(-90);
                }
            });
        }

        scrollArrow.setRotation(90);
        folderPopup.showAsDropDown(titleBar);
    }

    /**
     * 扫描所有图片
     */
    private void scanAllPhotos() {
        // 查找路径
        try {
            // Only JPEG and PNG rows are returned, newest modification first, so both the grid and
            // the all-photos cover start with the most recent image.
            cursor = getContentResolver().query(imageUri, new String[]{MediaStore.Images.Media.DATA},
                    MediaStore.Images.Media.MIME_TYPE + "=? or " + MediaStore.Images.Media.MIME_TYPE + "=?",
                    new String[]{"image/jpeg", "image/png"}, MediaStore.Images.Media.DATE_MODIFIED + " desc");

            if (cursor != null) {
                while (cursor.moveToNext()) {
                    // 获取图片的路径
                    String path = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
                    photoAdapter.add(path);
                }
            }

            // 默认显示全部
            allPaths.clear();
            // Copied after the loop, so allPaths keeps the grid's order; when nothing matched, the
            // all-photos cover is null.
            allPaths.addAll(photoAdapter.getItems());

            // Folder id 0 is only a marker here; position 0 of the popup is handled without a
            // bucket query.
            FolderInfo folder = new FolderInfo(0, allPaths.isEmpty() ? null : allPaths.get(0), "所有照片");
            folders.add(folder);

        } catch (Exception e) {
            // Failures are printed and otherwise ignored; the finally block still closes the
            // cursor.
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
                cursor = null;
            }
        }
    }

    @Override
    protected void onBeforeInit() {
        onBeforeInitHelper();
    }

    private void onBeforeInitHelper() {
        // The grid, the scan and the folder popup are built in onStorageGranted, not here.
        requestStoragePermission();
    }

    private void setupFolderPopup() {
        popupView = LayoutInflater.from(this).inflate(R.layout.view_multi_folder_choose, null);
        folderListView = (ListView) popupView.findViewById(R.id.lv_multi_folder);

        // 按文件夹分组查询，每组取最新的图片作为封面
        final Cursor folderCursor = getContentResolver().query(imageUri, FOLDER_PROJECTION,
                "1) GROUP BY (1", null, null);

        // The selection text closes the provider's parenthesised WHERE as "(1)" and adds GROUP BY
        // on the first projected column, the bucket id, so each row is one folder; indexes 0 to 3
        // follow FOLDER_PROJECTION.
        if (folderCursor != null) {
            try {
                while (folderCursor.moveToNext()) {
                    int id = folderCursor.getInt(0);
                    long dateTaken = folderCursor.getLong(2);
                    String folderName = folderCursor.getString(3);
                    String coverPath = folderCursor.getString(1);
                    System.out.println("bucketId:" + id + ",dateTaken:" + dateTaken + ",bucketname:" + folderName + ",cover: " + coverPath);

                    FolderInfo folder = new FolderInfo(id, coverPath, folderName);
                    folders.add(folder);
                }
            } finally {
                folderCursor.close();
            }
        }
        folderListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                // Dismissing the popup and dropping it means the next title or arrow tap creates
                // it again.
                if (folderPopup != null && folderPopup.isShowing()) {
                    folderPopup.dismiss();
                    folderPopup = null;
                }
                folderListView.setSelection(position);
                // Position 0 is the all-photos entry, restored from allPaths without a new query.
                if (position == 0) {
                    // 只显示全部
                    photoAdapter.clear();
                    photoAdapter.addAll(allPaths);
                    title_name.setText("所有照片");
                } else {
                    List<String> paths = new ArrayList<String>();
                    FolderInfo folder = folders.get(position);
                    title_name.setText(folder.folderName);
                    String[] projection = {MediaStore.Images.Media.DATA};
                    // Every other row queries only its own bucket, newest modification first;
                    // unlike scanAllPhotos, there is no MIME filter here.
                    String selection = MediaStore.Images.Media.BUCKET_ID + "=" + folder.folderId;
                    Cursor folderCursor = MediaStore.Images.Media.query(getContentResolver(), imageUri, projection, selection,
                            MediaStore.Images.Media.DATE_MODIFIED + " desc");
                    if (folderCursor != null) {
                        try {
                            while (folderCursor.moveToNext()) {
                                paths.add(folderCursor.getString(folderCursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA)));
                            }
                        } finally {
                            folderCursor.close();
                        }
                    }
                    // The grid is refilled with whatever the query found, so a null cursor or an
                    // empty bucket leaves an empty grid.
                    photoAdapter.clear();
                    photoAdapter.addAll(paths);
                }
            }
        });

        // Set after folders is filled, so the popup lists the all-photos row plus every bucket
        // found.
        folderListView.setAdapter(new AdapterMultiFolder(this, folders));
    }

    /**
     * One popup row: the bucket id (0 for all photos), the cover image path and the display name.
     */
    public class FolderInfo {
        public int folderId;
        public String coverPath;
        public String folderName;

        public FolderInfo(int folderId, String coverPath, String folderName) {
            this.folderId = folderId;
            this.coverPath = coverPath;
            this.folderName = folderName;
        }
    }

    /**
     * Column order is fixed: the folder loop reads the bucket id at 0, the path at 1, the
     * MAX(date_taken) aggregate at 2 and the bucket name at 3.
     */
    private static final String[] FOLDER_PROJECTION = {
            MediaStore.Images.Media.BUCKET_ID,
            MediaStore.Images.Media.DATA,
            "MAX(" + MediaStore.Images.Media.DATE_TAKEN + ")",
            MediaStore.Images.Media.BUCKET_DISPLAY_NAME,
    };

    @Override
    protected void onInitViews() {
        // Example: on a 1080-pixel screen where dpToPx(32) gives 96, itemWidth = (1080 - 96) / 3 =
        // 328.
        itemWidth = (DisplayUtils.screenWidth - DisplayUtils.dpToPx(32.0F)) / 3;

        // Built here, after onLoadViews has read the extras, so the adapter gets the caller's
        // counts and flags rather than the field defaults.
        photoAdapter = new AdapterPhotoChooseListM(this, itemWidth, alreadyCount, maxCount);
        photoAdapter.setMultiSelect(isMultiSelect);
        photoAdapter.setShowCamera(isCameraEnabled);

        if (existPhotos != null) {
            // Photos the caller already chose start out selected.
            photoAdapter.getSelectedPaths().addAll(existPhotos);
        }

        photosGrid.setAdapter(photoAdapter);

        photosGrid.setOnItemClickListener(this);

        // Must run after the adapter exists, since the scan adds paths straight into it.
        scanAllPhotos();
    }

    @Override
    protected void onLoadViews() {
        Intent intent = getIntent();
        isCameraEnabled = intent.getBooleanExtra("IS_Camera_Flag", false);
        isMultiSelect = intent.getBooleanExtra("IS_Multi_Flag", false);

        // Missing extras fall back to no camera, single select, 0 already chosen, a null list and
        // a limit of 9.
        alreadyCount = intent.getIntExtra("Already_Count", 0);
        existPhotos = intent.getStringArrayListExtra("Exist_Photos_List");
        maxCount = intent.getIntExtra("Max_Photo_Count_Flag", 9);

        if (isMultiSelect) {
            confirmBtn.setVisibility(View.VISIBLE);

        }
    }

    @Override
    public void onStorageGranted() {
        // The grid is laid out by the item width that onInitViews sets, once the user allows.
        if (DisplayUtils.screenWidth == 0)
            DisplayUtils.initScreenSize(this);

        onInitViews();

        // With a 328-pixel cell on a 1080-pixel screen, numColumn = 3 and spacing = (1080 - 984) /
        // 3 = 32 pixels, used both across and down.
        int numColumn = DisplayUtils.screenWidth / itemWidth;
        int spacing = (DisplayUtils.screenWidth - itemWidth * numColumn) / numColumn;
        photosGrid.setNumColumns(numColumn);
        photosGrid.setHorizontalSpacing(spacing);
        photosGrid.setVerticalSpacing(spacing);

        // Must follow onInitViews: scanAllPhotos has by then put the all-photos entry at index 0
        // of folders, before the buckets are appended.
        setupFolderPopup();
    }

    public void returnResult() {
        Intent data = new Intent();
        // If onInitViews has not run, there is no adapter, and the incoming list is sent back as
        // it came.
        data.putStringArrayListExtra("photos", photoAdapter != null ? photoAdapter.getSelectedPaths() : existPhotos);
        setResult(Activity.RESULT_OK, data);
        finish();
    }

    @Override
    public void onCameraGranted() {
        // 调用相机
        cameraImagePath = AppUiUtils.createTempImageFile(".jpg");
        Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

        // The camera app writes straight to this file; request code 200 ties its result back to
        // onActivityResult.
        cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(cameraImagePath)));
        startActivityForResult(cameraIntent, 200);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (Activity.RESULT_OK == resultCode) {
            switch (requestCode) {

                case 200:
                    // A successful shot is added to the current selection, and the whole selection
                    // is returned at once.
                    photoAdapter.getSelectedPaths().add(cameraImagePath);
                    returnResult();
                    break;

                default:
                    break;
            }
        }

    }


    @Override
    public void onBackPressed() {
        // Back closes an open folder popup first and leaves the activity up.
        if (folderPopup != null && folderPopup.isShowing()) {
            folderPopup.dismiss();
            folderPopup = null;
        } else {
            super.onBackPressed();
        }
    }

    @OnClick({R.id.close_btn, R.id.confirm_btn, R.id.title_name, R.id.scroll_arrow})
    @Override
    public void onClick(View v) {
        if (AppUiUtils.isFastDoubleClick(v)) {
            return;
        }
        switch (v.getId()) {
            case R.id.close_btn:
                // Close answers RESULT_CANCELED with no data; the statistics code is P10 instead
                // of P7 when the title reads 更改背景.
                setResult(Activity.RESULT_CANCELED);
                ActPhotoChoose.this.finish();
                if (title_name.getText().equals("更改背景")) {
                    HaiTaiStatistics.addStatistics("个人中心", "P10");
                } else {
                    HaiTaiStatistics.addStatistics("个人中心", "P7");
                }
                HaiTaiAnalytics.onEvent(this, "图片选择", "返回");
                break;
            case R.id.confirm_btn:
                returnResult();
                if (title_name.getText().equals("更改背景")) {
                    HaiTaiStatistics.addStatistics("个人中心", "P9");
                } else {
                    HaiTaiStatistics.addStatistics("个人中心", "P6");
                }
                HaiTaiAnalytics.onEvent(this, "图片选择", "确认");
                break;
            case R.id.title_name:
            case R.id.scroll_arrow:
                // The title and the arrow both open the folder popup.
                showFolderPopup();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Restores the camera file path before the layout is set, so a request 200 result after
        // recreation still has it.
        if (savedInstanceState != null) {
            cameraImagePath = savedInstanceState.getString("cameraImagePath");
        }
        setContentView(R.layout.activity_photo_choose);
        ButterKnife.bind(this);
        // Extras are read before the permission request, and after binding, because onLoadViews
        // touches confirmBtn.
        onLoadViews();
        onBeforeInit();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("cameraImagePath", cameraImagePath);
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (AppUiUtils.isFastDoubleClick(view)) {
            return;
        }

        // With the camera enabled, position 0 is the camera cell; the output file needs external
        // storage, so storage is checked before camera permission is asked for.
        if (isCameraEnabled && position == 0) {
            if (DisplayUtils.isSdCardAvailable()) {
                requestCameraPermission();
            } else
                ToastUtils.showToast(getString(R.string.sd_disable), Toast.LENGTH_LONG);

            HaiTaiAnalytics.onEvent(this, "图片选择", "调用相机");
        } else {
            // Any other cell opens a one-image preview with downloading turned off.
            Intent intent = new Intent(this, ActImageViews.class);

            // 主要显示点击项在image view中显示,需要传递的图片的路径
            ArrayList<String> urls = new ArrayList<String>();
            urls.add(photoAdapter.getItemPath(position));

            intent.putExtra("URLS", urls);
            intent.putExtra("Is_ShowDownload_Flag", false);

            startActivity(intent);
        }
    }
}
