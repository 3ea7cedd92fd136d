/*
 * Crops an image file for a caller that waits for a result. The caller passes input and output
 * paths, an aspect ratio and an optional output size as extras. onCreate reads them and checks
 * that the input file exists; only then is the crop view set up, and otherwise the screen returns
 * RESULT_CANCELED. clickViews closes the screen on cancel and turns the image a further 90 degrees
 * on rotate. On save it crops, scales and writes a PNG on a background thread, then returns the
 * output path with RESULT_OK.
 */
package com.alsano.ly.ui.act;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.avos.avoscloud.HaiTaiAnalytics;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.alsano.ly.ui.dialog.TipDialog;
import com.alsano.ly.ui.widget.CropImageView;
import com.alsano.mrht.R;
import com.bramezo.sdk.util.AppUtils;
import com.bramezo.sdk.util.BitmapFileUtil;
import com.bramezo.sdk.util.FileCopyUtil;
import com.bramezo.sdk.util.ThreadUtils;
import com.bramezo.ui.base.BaseActivity;

import java.io.File;

public class ActCropImage extends BaseActivity {

    @Bind(R.id.crop_image)          CropImageView cropImage;
	@Bind(R.id.cancel)              TextView cancel;
	@Bind(R.id.rotate)              TextView rotate;
	@Bind(R.id.save)                TextView save;
	private String inputPath;
	private String outputPath;
	/**
	 * Crop ratio and output size; each is 0 when its extra is missing.
	 */
	private int aspectX;
	private int aspectY;
	private int outputX;
	private int outputY;
	/**
	 * Total rotation in degrees: always 0, 90, 180 or 270.
	 */
	private int rotation = 0;

	// 初始化视图
	@Override
	protected void initView() {
		cropImage.setCustomRatio(aspectX, aspectY);
		// The screen size is set up only if that has not happened yet, that is, while the width is
		// still 0.
		if(AppUtils.screenWidth == 0)
		  AppUtils.initScreenSize(this);
		// Glide loads the file in the background and puts the bitmap into the crop view when it is
		// ready.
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

	// 取intent数据
	@Override
	protected void getIntentData() {
		Intent intent = getIntent();
		inputPath = intent.getStringExtra("input");
		outputPath = intent.getStringExtra("output");
		aspectX = intent.getIntExtra("aspectX", 0);
		aspectY = intent.getIntExtra("aspectY", 0);
		outputX = intent.getIntExtra("outputX", 0);
		outputY = intent.getIntExtra("outputY", 0);
	}

	@OnClick({R.id.cancel, R.id.rotate, R.id.save})
	public void clickViews(View v) {
        switch(v.getId()) {
	        case R.id.cancel:
	        	finish();
				HaiTaiAnalytics.onEvent(ActCropImage.this, "图片保存", "取消");
	        	break;

	        case R.id.rotate:
	        	// The rotation passed on is the total, not a step. After three taps it is 270, and
	        	// a fourth tap wraps it to 0.
	        	rotation = (rotation + 90) % 360;
		        cropImage.rotateImage(new CropImageView.Rotation(rotation));
				HaiTaiAnalytics.onEvent(ActCropImage.this, "图片保存", "旋转");
	        	break;

	        case R.id.save:
	            if(!TextUtils.isEmpty(outputPath)) {
	                ThreadUtils.execute(new Runnable() {
                        @Override
                        public void run() {
                        	Bitmap bitmap = null;
                            try {
								bitmap = cropImage.getCroppedBitmap();
								// Scaling happens only when both outputX and outputY were given.
								// If either is 0, the crop is saved at its own size.
								if(0 != outputX && 0 != outputY) { // 设置过输出宽高值
									bitmap = FileCopyUtil.scaleBitmap((Object) bitmap, outputX, outputY, true);
								}
			                    BitmapFileUtil.saveBitmap(outputPath, bitmap, Bitmap.CompressFormat.PNG, 100);
                            } catch (Exception e) {
                            	e.printStackTrace();
                            	// Any failure while cropping, scaling or saving closes the screen
                            	// without setting RESULT_OK or the output path.
                            	finish();
                            	return;
                            }
	                        Intent intent = new Intent();
	                        intent.putExtra(MediaStore.EXTRA_OUTPUT, outputPath);
	                        setResult(Activity.RESULT_OK, intent);
	                        finish();
                        }
                    });
	            } else {
	            	finish();
	            }
				// The event is logged as soon as the save is queued, before the background work
				// finishes.
				HaiTaiAnalytics.onEvent(ActCropImage.this, "图片保存", "保存");
	            break;
	    }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_crop_image);
        ButterKnife.bind(this);
        getIntentData();
        // A null path or a missing file stops here, before initView, so the crop view is never
        // given an absent image.
        if((null != inputPath) && new File(inputPath).exists()) {
        	initView();
        } else {
        	TipDialog.showTip(getString(R.string.file_no_exist), 1);
        	setResult(Activity.RESULT_CANCELED);
        	finish();
        }
    }
}
