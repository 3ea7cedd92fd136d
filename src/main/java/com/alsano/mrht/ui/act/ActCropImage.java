/*
 * Lets the user crop an image file to a set aspect ratio, rotate it and save the result to an
 * output path given by the caller. The paths, ratio and optional output size come from intent
 * extras read in onLoadViews; onCreate finishes with RESULT_CANCELED if the input file is missing.
 * Saving runs on a background thread that reports to a main-thread Handler with message 0 to show
 * progress, 1 for success and 2 for failure. The thread is kept in a static field, so at most one
 * save per process is started while one is alive, and cancelling the progress dialog interrupts
 * it.
 */
package com.alsano.mrht.ui.act;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.avos.avoscloud.HaiTaiAnalytics;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.alsano.mrht.R;
import com.alsano.mrht.ui.dialog.ToastUtils;
import com.alsano.mrht.ui.widget.CropImageView;
import com.bramezo.sdk.util.BitmapUtil;
import com.bramezo.sdk.util.DisplayUtils;
import com.bramezo.sdk.util.FileCopyUtil;
import com.bramezo.ui.base.BaseActivity;
import com.bramezo.util.AppUiUtils;

import java.io.File;

/**
 *  裁剪图片Activity
 */
public class ActCropImage extends BaseActivity implements DialogInterface.OnCancelListener {

    @BindView(R.id.crop_image) CropImageView cropImage;
    @BindView(R.id.cancel) TextView cancel;
    @BindView(R.id.rotate) TextView rotate;
    @BindView(R.id.save) TextView save;

    private String inputPath;
    private String outputPath;
    /**
     * The total rotation applied so far in degrees, which is always one of 0, 90, 180 or 270.
     */
    private int rotation = 0;
    private int aspectX;
    private int aspectY;
    /**
     * outputX and outputY give the saved size; when either is 0 the cropped bitmap is saved at its
     * own size.
     */
    private int outputX;
    private int outputY;

    /**
     * Static, so it is shared by every instance of this activity. The save button starts a new
     * thread only when this is null or no longer alive.
     */
    private static Thread cropThread;

    /**
     * Needs the extras from onLoadViews, because it applies aspectX and aspectY and loads
     * inputPath with Glide into the crop view. Screen size is set up only when it is still 0.
     */
    @Override
    protected void onBeforeInit() {
        //设置裁剪框比例
        cropImage.setCustomRatio(aspectX, aspectY);

        //获取屏幕大小
        if (DisplayUtils.screenWidth == 0) {
            DisplayUtils.initScreenSize(this);
        }
        Glide.with(this)
                .load(inputPath)
                .asBitmap()
                .into(new BitmapImageViewTarget(cropImage));

        cropImage.setHandleShowMode(CropImageView.ShowMode.SHOW_ALWAYS);
        cropImage.setGuideShowMode(CropImageView.ShowMode.SHOW_ON_TOUCH);
        cropImage.setOverlayColor(0xAA1C1C1C);
        cropImage.setFrameColor(getResources().getColor(R.color.title_bg));
        cropImage.setHandleColor(getResources().getColor(R.color.title_bg));
        cropImage.setGuideColor(getResources().getColor(R.color.title_bg));
        cropImage.setHandleSizeInDp(13);
    }

    @Override
    protected void onLoadViews() {
        Intent intent = getIntent();
        inputPath = intent.getStringExtra("input");
        outputPath = intent.getStringExtra("output");
        aspectX = intent.getIntExtra("aspectX", 0);
        aspectY = intent.getIntExtra("aspectY", 0);
        outputX = intent.getIntExtra("outputX", 0);
        outputY = intent.getIntExtra("outputY", 0);
    }

    /**
     * Created on the main thread with the activity, so messages from the crop thread are handled
     * there and may touch dialogs and finish. Cases 1 and 2 clear cropThread so a later save can
     * start a new thread. Case 1 returns the output path under "output" with RESULT_OK.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    showProgressDialog(ActCropImage.this);
                    break;
                case 1:
                    cropThread = null;
                    dismissProgressDialog();
                    Intent intent = new Intent();
                    intent.putExtra("output", outputPath);
                    setResult(RESULT_OK, intent);
                    finish();
                    break;
                case 2:
                    cropThread = null;
                    dismissProgressDialog();
                    ToastUtils.showToast("", Toast.LENGTH_SHORT);
                    break;

            }
        }
    };

    @Override
    public void onCancel(DialogInterface dialog) {
        if (cropThread != null && cropThread.isAlive()) {
            try {
                cropThread.interrupt();
                cropThread = null;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    @OnClick({R.id.rotate, R.id.cancel, R.id.save})
    public void onClick(View v) {
        if(!AppUiUtils.isFastDoubleClick(v)) {
            switch (v.getId()) {
                case R.id.rotate:
                    // The rotation is stored as an absolute angle and wraps at 360: from 270 the
                    // next press gives (270 + 90) % 360 = 0.
                    rotation = (rotation + 90) % 360;
                    cropImage.rotateImage(new CropImageView.Rotation(rotation));
                HaiTaiAnalytics.onEvent(this, "","");
                    break;
                case R.id.cancel:
                    finish();
                HaiTaiAnalytics.onEvent(this, "","");
                    break;
                case R.id.save:
                    // With no output path, saving just closes the screen without setting a result.
                    if (!TextUtils.isEmpty(outputPath)) {
                        if (cropThread == null || !cropThread.isAlive()) {
                            cropThread = new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        handler.sendEmptyMessage(0);
                                        Bitmap cropBitmap = cropImage.getCroppedBitmap();
                                        // Scales only when both sizes are non-zero, so setting
                                        // just one of them leaves the size unchanged.
                                        if (outputX != 0 && outputY != 0) {
                                            cropBitmap = FileCopyUtil.scaleBitmap(cropBitmap, outputX, outputY, true);
                                        }
                                        // The format comes from the path suffix,
                                        // case-insensitively, so "photo.PNG" is saved as PNG and
                                        // any other path as JPEG, both at quality 100.
                                        boolean saved = BitmapUtil.saveBitmap(outputPath, cropBitmap, outputPath
                                                        .toLowerCase().endsWith(".png") ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG, 100);
                                        handler.sendEmptyMessage(saved ? 1 : 2);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                        handler.sendEmptyMessage(2);
                                    }
                                }
                            });
                            cropThread.start();
                        }
                    } else {
                        finish();
                    }
                HaiTaiAnalytics.onEvent(this, "","");
                    break;
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_crop_image);
        ButterKnife.bind(this);
        onLoadViews();
        // onBeforeInit runs only for an existing input file; otherwise the activity reports
        // RESULT_CANCELED and closes.
        if (inputPath != null && new File(inputPath).exists()) {
            onBeforeInit();
        } else {
            ToastUtils.showToast(getString(R.string.file_no_exist), Toast.LENGTH_LONG);
            setResult(Activity.RESULT_CANCELED);
            finish();
        }
    }
}
