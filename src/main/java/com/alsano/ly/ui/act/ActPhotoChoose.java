/*
 * Lets the user pick JPEG or PNG images from the device media store, or take a new photo with the
 * camera, and returns the chosen paths to the caller as a "photos" string list. onCreate binds
 * views, reads the caller's extras (camera button, multi-select, limit, paths already chosen) and
 * sizes the grid. loadPhotos queries the store into a cursor and hands it to the grid adapter,
 * whose selected-path list holds the selection. Item taps, confirm and the camera result all end
 * in returnSelected, which sets RESULT_OK and finishes, while close returns RESULT_CANCELED. The
 * activity owns the cursor and closes it in finish and onDestroy.
 */
package com.alsano.ly.ui.act;

import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.avos.avoscloud.HaiTaiAnalytics;
import com.alsano.ly.ui.adapter.AdapterPhotoChooseList;
import com.alsano.ly.ui.dialog.TipDialog;
import com.alsano.mrht.R;
import com.bramezo.sdk.util.AppUtils;
import com.bramezo.ui.base.BaseActivity;
import com.bramezo.util.FileNameUtil;

import java.io.File;
import java.util.ArrayList;

public class ActPhotoChoose extends BaseActivity implements AdapterView.OnItemClickListener {

    @Bind(R.id.photos_grid) GridView photosGrid;
    @Bind(R.id.confirm_btn) TextView confirmBtn;
    @Bind(R.id.camera_btn) ImageView cameraBtn;

    private AdapterPhotoChooseList adapter;
    private boolean cameraEnabled;
    private boolean multiSelect;
    public int maxCount = 9; // 最大图片张数
    private int alreadyCount = 0; //已选择的图片数
    private Cursor cursor;
    private ArrayList<String> existingPhotos; // 已选择的图片路径
    private String photoPath; // 拍照文件路径
    private ArrayList<String> fallbackPaths; // 无图库列表时的已选图片路径

    @Override
    protected void initViews() {
        initStatusBar();
        // Zero means the cached screen width has not been measured yet, so it is filled before
        // being used as a dividend below.
        if (AppUtils.screenWidth == 0) {
            AppUtils.initScreenSize(this);
        }
        int width = getResources().getDimensionPixelSize(R.dimen.deliver_image_width);
        // Fits as many fixed-width cells as the screen allows and splits the leftover pixels
        // evenly: a 1080 px screen with 250 px cells gives 4 columns, 80 px left over and 20 px
        // spacing.
        int columnCount = AppUtils.screenWidth / getResources().getDimensionPixelSize(R.dimen.deliver_image_width);
        int spaceing = (AppUtils.screenWidth - width * columnCount) / columnCount;
        photosGrid.setNumColumns(columnCount);
        photosGrid.setHorizontalSpacing(spaceing);
        photosGrid.setVerticalSpacing(spaceing);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photo_choose);
        ButterKnife.bind(this);
        // The camera result may arrive in a recreated instance, so the pending photo path comes
        // back from saved state; without it the result would add a null path.
        if (savedInstanceState != null) {
            photoPath = savedInstanceState.getString("photoPath");
        }

        // Must run after ButterKnife.bind, because readIntentExtras changes the visibility of
        // bound buttons.
        readIntentExtras();
        initViews();
    }

    private void queryImages() {
        try {
            final Uri imageUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
            // The new cursor is queried before the old one is closed; if the query throws, cursor
            // keeps its old value and stays open. Only JPEG and PNG rows are returned, most
            // recently modified first.
            Cursor oldCursor = cursor;
            cursor = getContentResolver().query(imageUri, null,
                    MediaStore.Images.Media.MIME_TYPE + "=? or " + MediaStore.Images.Media.MIME_TYPE + "=?",
                    new String[]{"image/jpeg", "image/png"}, MediaStore.Images.Media.DATE_MODIFIED + " desc");
            if (oldCursor != null && oldCursor != cursor) {
                oldCursor.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @OnClick({R.id.close_btn, R.id.confirm_btn, R.id.camera_btn})
    public void clickViews(View v) {
        switch (v.getId()) {
            case R.id.camera_btn:
                // The photo is written to a file path, so the camera is offered only with mounted
                // storage; otherwise a tip is shown.
                if (AppUtils.isSdCardMounted()) {
                    requestCamera();
                } else {
                    TipDialog.show(getString(R.string.sd_disable), 1);
                }
                HaiTaiAnalytics.onEvent(this, "图片选择", "调用相机");
                break;
            case R.id.confirm_btn:
                returnSelected();
                HaiTaiAnalytics.onEvent(this, "图片选择", "确认");
                break;
            case R.id.close_btn:
                setResult(RESULT_CANCELED);
                finish();
                HaiTaiAnalytics.onEvent(this, "图片选择", "返回");
                break;
            default:
                break;
        }
    }

    @Override
    public void startCamera() {
        // The path is stored before launching so the result for request 200 can find the file;
        // onSaveInstanceState keeps it across recreation.
        photoPath = FileNameUtil.createFilePath(".jpg");
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(photoPath)));
        startActivityForResult(intent, 200);
    }

    @Override
    protected void readIntentExtras() {
        Intent intent = getIntent();
        cameraEnabled = intent.getBooleanExtra("IS_Camera_Flag", false);
        multiSelect = intent.getBooleanExtra("IS_Multi_Flag", false);
        alreadyCount = intent.getIntExtra("Already_Count", 0);
        existingPhotos = intent.getStringArrayListExtra("Exist_Photos_List");
        // The limit defaults to 9 when the caller passes none; alreadyCount is added to the
        // selection size in onItemClick.
        maxCount = intent.getIntExtra("Max_Photo_Count_Flag", 9);

        // Both buttons keep their layout visibility unless their flag turns them on.
        if (cameraEnabled) {
            // 启用相机
            cameraBtn.setVisibility(View.VISIBLE);
        }
        if (multiSelect) {
            // 启用多选模式
            confirmBtn.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void loadPhotos() {
        queryImages();
        // With no cursor no adapter is made, and selectedPaths then falls back to its own list.
        if (cursor != null) {
            adapter = new AdapterPhotoChooseList(this, cursor);
            adapter.setMultiSelect(multiSelect);
            if (existingPhotos != null) {
                // Pre-selects the caller's paths so they count toward maxCount and are returned
                // again on confirm.
                adapter.getSelectedPaths().addAll(existingPhotos);
            }
            photosGrid.setAdapter(adapter);
            photosGrid.setOnItemClickListener(this);
        }
    }

    @Override
    public void refreshPhotos() {
        // Requeries and builds a fresh adapter, so selections made since the last load are dropped
        // except the caller's existing paths.
        loadPhotos();
    }

    @Override
    public void finish() {
        // finish and onDestroy both close the cursor; nulling the field turns the second close
        // into a no-op.
        if (cursor != null) {
            cursor.close();
            cursor = null;
        }
        super.finish();
    }

    @Override
    protected void onDestroy() {
        if (cursor != null) {
            cursor.close();
            cursor = null;
        }
        super.onDestroy();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("photoPath", photoPath);
    }

    private ArrayList<String> selectedPaths() {
        if (adapter != null) {
            return adapter.getSelectedPaths();
        }
        // Copies the caller's paths once, lazily, so a camera photo can be appended without
        // changing the caller's list and repeat calls return the same list.
        if (fallbackPaths == null) {
            fallbackPaths = existingPhotos != null ? new ArrayList<String>(existingPhotos) : new ArrayList<String>();
        }
        return fallbackPaths;
    }

    private void returnSelected() {
        Intent data = new Intent();
        data.putStringArrayListExtra("photos", selectedPaths());
        setResult(RESULT_OK, data);
        finish();
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 200:
                    // A captured photo is appended to the current selection and returned at once,
                    // in single or multi mode alike.
                    selectedPaths().add(photoPath);
                    returnSelected();
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Toggles first, then checks the total and toggles again to undo. With maxCount 4,
        // alreadyCount 1 and 3 selected, a new tap makes 1 + 4 = 5 > 4, so it is reverted and the
        // tip shown; deselecting only lowers the count.
        adapter.toggleSelection(position);
        if ((alreadyCount + adapter.getSelectedPaths().size()) > maxCount) {
            adapter.toggleSelection(position);
            TipDialog.show(getString(R.string.you_can_choose_picture_count, maxCount), 0);
            return;
        }
        // In single-select mode one accepted tap ends the screen.
        if (!multiSelect) {
            returnSelected();
        }
    }

}
