/*
 * Lets the user record a video and then choose its cover from a strip of thumbnails, or re-edit
 * the cover of an earlier recording. In new mode, camera, audio and phone permissions are
 * requested in turn before the recording page opens with request 600, and its thumbnails fill the
 * strip. Dragging or tapping a selection frame over the strip picks the cover shown large, and
 * "done" saves that view as a JPEG and passes it, with the video data, to ActVideoDeliver. Edit
 * mode, set by the IS_Edit extra, rebuilds the strip from intent data and returns the new cover as
 * the result. postImageDirty decides whether the cover must be saved again.
 */
package com.alsano.mrht.ui.act;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alsano.mrht.R;
import com.alsano.mrht.request.EditResult;
import com.alsano.mrht.ui.dialog.CustomChooseDialog;
import com.alsano.mrht.ui.dialog.ToastUtils;
import com.duanqu.qupai.sdk.android.QupaiManager;
import com.duanqu.qupai.sdk.android.QupaiService;
import com.bramezo.sdk.util.BitmapUtil;
import com.bramezo.sdk.util.DisplayUtils;
import com.bramezo.ui.base.BaseActivity;
import com.bramezo.util.AppUiUtils;

import java.io.File;
import java.util.ArrayList;

public class ActVideoPostImageEdit extends BaseActivity {
	@BindView(R.id.comm_title)
	TextView commTitle;
	@BindView(R.id.right_title)
	TextView rightTitle;
	@BindView(R.id.post_image)
	ImageView postImage;
	@BindView(R.id.image_list)
	LinearLayout imageList;
	@BindView(R.id.selected_flag)
	ImageView selectedFlag;
	/**
	 * Set whenever the selection changes; edit mode starts it false so that "done" keeps the old
	 * cover unless the user picks another.
	 */
	private boolean postImageDirty = true;

	private String postImagePath;
	private String title;
	private String videoPath;
	private String selectedImagePath;
	/**
	 * Forwarded to the next screen so that edit mode can rebuild the same strip later.
	 */
	private String[] imagePaths;
	/**
	 * Holds the recording's duration divided by 1,000,000.
	 */
	private long videoLength = 0;
	private boolean isEditMode = false;

	/**
	 * Captures what the cover view currently draws through its drawing cache and writes it as a
	 * quality-100 JPEG to a new temp file; returns null when nothing is selected.
	 */
	private String saveCoverImage() {
		String imagePath = null;
		if (!TextUtils.isEmpty(selectedImagePath)) {
			postImage.setDrawingCacheEnabled(true);
			postImage.buildDrawingCache();
			Bitmap bm = postImage.getDrawingCache();
			imagePath = AppUiUtils.createTempImageFile(".jpg");
			BitmapUtil.saveBitmap(imagePath, bm, 100);
			bm.recycle();
			//关闭view上的缓存
			postImage.destroyDrawingCache();
		}
		return imagePath;
	}


	/**
	 * Edit mode leaves at once. Otherwise the user is asked first, and only OK finishes, while
	 * close and cancel just dismiss the dialog.
	 */
	private void confirmExit() {
		if (isEditMode) {
			finish();
		} else {
			//创建一个Dialog对象
			final CustomChooseDialog emptyNoticeDialog = new CustomChooseDialog(this);
			emptyNoticeDialog.setEmojiResource(R.drawable.nanner_tanchuang_kulian);
			emptyNoticeDialog.setTitleRes(R.string.confirm_exit_edit);
			emptyNoticeDialog.setCancelRes(R.string.dialog_cancel);
			emptyNoticeDialog.setOkRes(R.string.exit);
			//监听对话框中的按钮
			emptyNoticeDialog.setListener(new CustomChooseDialog.ChooseListener() {
				@Override
				public void onCloseClick(CustomChooseDialog dialog) {
					dialog.dismiss();
				}

				@Override
				public void onCancelClick(CustomChooseDialog dialog) {
					dialog.dismiss();
				}

				@Override
				public void onOkClick(CustomChooseDialog dialog) {
					dialog.dismiss();
					//关闭页面
					finish();
				}
			});
			//显示对话框
			emptyNoticeDialog.show();
		}
	}

	//设置选中图片
	private void setSelectedImage(String imagePath) {
		postImageDirty = true;
		selectedImagePath = imagePath;
		AppUiUtils.loadImage(this, postImage, imagePath);
	}


	/**
	 * The cover is made a square of screen width, and each thumbnail gets (screenWidth - 40dp) /
	 * count pixels. For example, 1080 px with 40dp as 120 px and 8 thumbnails gives 960 / 8 = 120
	 * px each.
	 */
	private void showImageList(String[] imagePaths) {
		imageList.removeAllViews();
		if (!isEditMode)
			this.imagePaths = imagePaths;

		if (imagePaths != null && imagePaths.length > 0) {

			//屏幕分辨率
			if (DisplayUtils.screenWidth == 0) {
				DisplayUtils.initScreenSize(this);
			}

			ViewGroup.LayoutParams lp = postImage.getLayoutParams();
			lp.width = lp.height = DisplayUtils.screenWidth;
			postImage.setLayoutParams(lp);

			//单个图片宽
			int w = (DisplayUtils.screenWidth -
					DisplayUtils.dpToPx(40)) / imagePaths.length;

			for (String path : imagePaths) {
				ImageView iv = new ImageView(this);
				ViewGroup.LayoutParams alp = new ViewGroup.LayoutParams(w, w);
				iv.setLayoutParams(alp);
				iv.setTag(R.id.video_thumb_path, path);
				imageList.addView(iv);
				AppUiUtils.loadImage(this, iv, path);
				iv.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						moveSelectedFlag(v.getLeft());
					}
				});
			}

			FrameLayout.LayoutParams slp = (FrameLayout.LayoutParams) selectedFlag.getLayoutParams();
			slp.leftMargin = 0;
			//编辑模式，设置选中照片
			if (isEditMode) {
				if (selectedImagePath != null) {
					AppUiUtils.loadImage(this, postImage, selectedImagePath);

					for (int i = 0; i < imageList.getChildCount(); i++) {
						View iv = imageList.getChildAt(i);
						if (selectedImagePath.equals(iv.getTag(R.id.video_thumb_path))) {
							slp.leftMargin = + i * w;
							break;
						}
					}
				}
			} else {
				setSelectedImage(imagePaths[0]);
			}

			slp.width = slp.height = w;
			selectedFlag.setLayoutParams(slp);
		}
	}

	private void startRecording() {
		QupaiService qupaiService = QupaiManager.getQupaiService(this);
		if (qupaiService == null) {
			Toast.makeText(this, "插件没有初始化，无法获取 QupaiService", Toast.LENGTH_LONG).show();
		} else {
			qupaiService.showRecordPage(this, 600, false);
		}
	}

	@Override
	protected void onBeforeInit() {
		commTitle.setText("编辑视频封面");
		rightTitle.setText("完成");
	}

	@Override
	protected void onInitViews() {
		super.onInitViews();

		if (isEditMode) {
			AppUiUtils.loadImage(this, postImage, selectedImagePath);
			showImageList(imagePaths);
		} else {
			// Starts the permission chain camera, then audio, then phone, then recording; any
			// denial shows a toast and finishes.
			if (DisplayUtils.isSdCardAvailable()) {
				// requestCameraPerm
				requestCameraPermission();
			} else {
				ToastUtils.showToast(getString(R.string.sd_disable),
						Toast.LENGTH_LONG);
				finish();
			}
		}

	}

	@Override
	protected void onInitData() {
		// The frame follows the finger from its left edge at press time and is clamped to the
		// strip. For example, a left of 100 plus 50 px of travel moves it to 150.
		selectedFlag.setOnTouchListener(new View.OnTouchListener() {
			float startX;
			int flagX;

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
					case MotionEvent.ACTION_DOWN:
						flagX = v.getLeft();
						startX = event.getRawX();
						break;
					case MotionEvent.ACTION_MOVE:
						float newX = flagX + (event.getRawX() -
								startX);
						if (newX < 0)
							newX = 0;

						if (newX + v.getWidth() > imageList.getWidth()) {
							newX = imageList.getWidth() - v.getWidth();
						}

						moveSelectedFlag((int) newX);
						break;
				}
				return true;
			}
		});
	}

	@Override
	protected void onLoadViews() {
		//编辑模式
		Intent intent = getIntent();
		// In edit mode the cover path and thumbnail list come from the intent; otherwise only the
		// title is read.
		isEditMode = intent.getBooleanExtra("IS_Edit", false);
		if (isEditMode) {
			postImageDirty = false;
			//编辑模式
			selectedImagePath = intent.getStringExtra("SelectedImage_Path");
			imagePaths = intent.getStringArrayExtra("PostImage_List");
		} else {
			//获取视频title
			title = getIntent().getStringExtra("title");
		}
	}

	@Override
	public void onPhoneGranted() {
		startRecording();
	}

	@Override
	public void onPhoneDenied() {
		ToastUtils.showToast(getString(R.string.open_phonestate_failed),
				Toast.LENGTH_SHORT);
		finish();
	}

	@Override
	protected boolean onBackKeyPressed() {
		confirmExit();
		return true;
	}

	@Override
	public void onCameraGranted() {
		//请求麦克风权限
		requestAudioPermission();
	}

	@Override
	public void onCameraDenied() {
		ToastUtils.showToast(getString(R.string.open_camera_failed),
				Toast.LENGTH_SHORT);
		finish();
	}

	@Override
	public void onAudioGranted() {
		//请求电话权限
		requestPhonePermission();
	}

	@Override
	public void onAudioDenied() {
		ToastUtils.showToast(getString(R.string.open_mic_failed),
				Toast.LENGTH_SHORT);
		finish();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A recording result whose file is missing finishes the screen, as does any non-OK result
		// for request 600. A photo picked under request 300 becomes the cover without moving the
		// frame.
		if (resultCode == Activity.RESULT_OK) {
			switch (requestCode) {
				case 600:
					EditResult editResult = new EditResult(data);
					String path = editResult.getPath();
					String[] thumbnails = editResult.getThumbnails();
					long duration = editResult.getDuration() / 1000000;

					File video = new File(path);
					if (video.exists()) {
						videoPath = path;
						videoLength = duration;
						showImageList(thumbnails);
					} else {
						finish();
					}
					break;
				case 300: {
					if (data != null) {
						ArrayList<String> images = data.getStringArrayListExtra("photos");
						if (images != null && images.size() > 0) {
							setSelectedImage(images.get(0));
						}
					}
					break;
				}
			}
		} else if(requestCode == 600) {
			finish();
		}
	}

	/**
	 * Selects the first thumbnail whose left plus two thirds of the frame width exceeds the
	 * frame's left. With w = 120 and thumbnails at 0, 120 and 240, a frame at 90 fails 90 < 80 and
	 * passes 90 < 200, so the second is chosen.
	 */
	protected void moveSelectedFlag(int left) {
		FrameLayout.LayoutParams slp = (FrameLayout.LayoutParams) selectedFlag.getLayoutParams();
		slp.leftMargin = left;
		selectedFlag.setLayoutParams(slp);

		for (int i = 0; i < imageList.getChildCount(); i++) {
			View iv = imageList.getChildAt(i);
			//大于宽度2/3换图片
			if (slp.leftMargin < iv.getLeft() + slp.width * 2 / 3) {
				String path = (String) iv.getTag(R.id.video_thumb_path);
				setSelectedImage(path);
				break;
			}
		}
	}

	@OnClick({R.id.back_btn, R.id.select_post_image_btn, R.id.right_title})
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.back_btn:
				confirmExit();
				break;
			//选择海报，从相册或者直接相机拍摄
			case R.id.select_post_image_btn:
				if (DisplayUtils.isSdCardAvailable()) {
					Intent i = new Intent(this, ActPhotoChoose.class);
					i.putExtra("IS_Multi_Flag", false);
					i.putExtra("IS_Camera_Flag", true);
					startActivityForResult(i, 300);
				} else {
					ToastUtils.showToast(getString(R.string.sd_disable), Toast.LENGTH_LONG);
				}
				break;
			case R.id.right_title:
				// In edit mode a result is set only when the cover changed; otherwise the screen
				// finishes without one.
				if (isEditMode) {
					//封面有调整
					if (postImageDirty) {
						postImagePath = saveCoverImage();
						Intent resultData = new Intent();
						resultData.putExtra("PostImage_Path", postImagePath);
						resultData.putExtra("SelectedImage_Path", selectedImagePath);

						setResult(Activity.RESULT_OK, resultData);
					}
					finish();
				} else {
					Intent i = new Intent(this, ActVideoDeliver.class);
					i.putExtra("Video_Path", videoPath);
					// The cover is saved again only if it changed, and IS_PostEdit carries that
					// same flag to the next screen.
					if (postImageDirty) {
						postImagePath = saveCoverImage();
					}
					i.putExtra("PostImage_Path", postImagePath);
					i.putExtra("Title", title);
					i.putExtra("IS_PostEdit", postImageDirty);
					i.putExtra("Video_Length", videoLength);
					i.putExtra("PostImage_List", imagePaths);
					i.putExtra("SelectedImage_Path", selectedImagePath);
					startActivity(i);
					postImageDirty = false;
					finish();
				}
				break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_video_post_image_edit);
		ButterKnife.bind(this);

		// onLoadViews must run before onInitViews, which branches on the isEditMode value it
		// reads.
		onBeforeInit();
		onLoadViews();
		onInitViews();
		onInitData();
	}
}
