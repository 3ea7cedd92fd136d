/*
 * Lets the user pick or produce one picture, pin named markers onto it and hand the result to a
 * publish screen. The newest JPEG or PNG in the device album is shown first. Album clicks, camera
 * capture, cropping, photo editing and video recording each replace the picture through
 * startActivityForResult, and onActivityResult switches on the request code. Each marker is a
 * TipTagView in tipsLayout whose view tag is a ProduceTipInfo, with x and y stored as fractions of
 * itemImage's width and height, so placing, dragging and the published JSON all share one
 * coordinate scheme.
 */
package com.alsano.ly.ui.act;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.alibaba.sdk.android.AlibabaSDK;
import com.alibaba.sdk.android.callback.FailureCallback;
import com.avos.avoscloud.HaiTaiAnalytics;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.GlideDrawableImageViewTarget;
import com.alsano.ly.net.bean.ProduceTipInfo;
import com.alsano.ly.ui.adapter.AdapterPhotoChooseList;
import com.alsano.ly.ui.dialog.CustomInfoDialog;
import com.alsano.ly.ui.dialog.TipDialog;
import com.alsano.ly.ui.widget.HorizontalListView;
import com.alsano.ly.ui.widget.LeftTipTagView;
import com.alsano.ly.ui.widget.RightTipTagView;
import com.alsano.ly.ui.widget.TipTagView;
import com.alsano.mrht.R;
import com.duanqu.qupai.engine.session.MovieExportOptions;
import com.duanqu.qupai.engine.session.VideoSessionCreateInfo;
import com.duanqu.qupai.sdk.RecordResult;
import com.duanqu.qupai.sdk.android.QupaiService;
import com.bramezo.sdk.util.AppUtils;
import com.bramezo.sdk.util.BitmapFileUtil;
import com.bramezo.ui.base.BaseActivity;
import com.bramezo.util.FileNameUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import us.pinguo.edit.sdk.PGEditActivity;
import us.pinguo.edit.sdk.base.PGEditSDK;

/**
 * The overridden hooks such as initAlbum, startCapture and startEditOrRecord come from
 * BaseActivity; the item-click interface serves the horizontal album strip.
 */
public class ActDeliver extends BaseActivity implements AdapterView.OnItemClickListener {
	//默认的
	private ProduceTipInfo defaultTip;

	/**
	 * The bound fields are package-private so the view binder in the same package can assign them.
	 */
	@Bind(R.id.item_image)
	ImageView itemImage;

	@Bind(R.id.tips_layout)
	FrameLayout tipsLayout;

	@Bind(R.id.album_list)
	HorizontalListView albumList;

	@Bind(R.id.have_video_flag)
	ImageView haveVideoFlag;

	/**
	 * Album cursor backing photoAdapter; it is swapped on each query and closed in finish.
	 */
	private Cursor imageCursor = null;

	private AdapterPhotoChooseList photoAdapter;
	
	/**图片路径，包括手机相册选择，拍照，裁剪处理，修图处理的图*/
	private String imagePath;
	/**如果拍照或录像，则为输出路径*/
	private String outputPath;
	/**录制视频路径*/
	private String videoPath;

	/**
	 * Feeds taps on the picture to ImageTapListener; it is created only in initAlbum when the
	 * album query returned a cursor, and imageHandler installs the touch listener that uses it.
	 */
	private GestureDetector gestureDetector;
	/**0，拍摄 1，录制*/
	private int captureMode = 0;
	/**0，图片 1，视频*/
	private int editMode = 0;
	/*** 原图改变了，需要使用新图
	 * */
	private boolean imageChanged = false;
	/**
	 * 首次读取图片，无论成功还是失败，都需要调用Targets
	 */
	private boolean firstLoad = true;
	/**
	 * 等待大图显示后，设置触摸监听并添加默认钉子
	 */
	private Handler imageHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			// firstLoad only ever becomes false here, so after the first handled message loadImage
			// stops posting to this handler.
			if(firstLoad) {
				firstLoad = false;
			}
			// Marker placement multiplies fractions by the image size, so placement waits until
			// layout has given itemImage a non-zero width.
			if(itemImage.getWidth() > 0) {
				itemImage.setOnTouchListener(new View.OnTouchListener() {
					@Override
					public boolean onTouch(View v, MotionEvent event) {
						gestureDetector.onTouchEvent(event);
						return true;
					}
				});
				addTipView(defaultTip);
			} else {
				// Not measured yet, so this polls again every 500 ms until a width appears.
				sendEmptyMessageDelayed(0, 500);
			}
		}
	};
	
	/**
	 * 添加钉子视图
	 */
	private void addTipView(final ProduceTipInfo tag) {
		// A null tag adds nothing.
		if(tag!=null) {
			// Subtracting half the text margin and half the icon height shifts the view so that
			// the pin point, not the view's corner, lands on the stored fraction.
			final int halfTextMargin = getResources().getDimensionPixelSize(R.dimen.tip_text_margin)/2;
			final int halfIconHeight = getResources().getDrawable(R.drawable.home_biaodian).getIntrinsicHeight()/2;
			FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
			TipTagView view;
				
			// Left-facing markers are placed by left margin, right-facing ones by right margin
			// with right gravity. For example, with a 1000 px image and halfTextMargin 10, x 0.4
			// facing left gives leftMargin 390, and x 0.7 facing right gives rightMargin 300 - 10
			// = 290.
			if(tag.left) {
				view = new LeftTipTagView(ActDeliver.this);
				params.leftMargin = (int) (itemImage.getWidth()*tag.x - halfTextMargin);
			} else {
				view = new RightTipTagView(ActDeliver.this);
				params.rightMargin = (int) (itemImage.getWidth()*(1-tag.x) - halfTextMargin);
				params.gravity = Gravity.RIGHT;
			}
			if(TextUtils.isEmpty(tag.name)) {
				view.setText(getString(R.string.click_edit_tip_content));
			} else {
				view.setText(tag.name);
			}
			// With an image height of 1000 px, y 0.6 and halfIconHeight 15, topMargin becomes 585.
			params.topMargin = (int) (itemImage.getHeight()*tag.y - halfIconHeight);
			//删除钉子点击事件
			view.setDeletOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					//至少要有一枚钉子
					if(tipsLayout.getChildCount()>1) {
						// The view three parents above the delete button is treated as the marker
						// that is a direct child of tipsLayout.
						ViewGroup vItem = (ViewGroup)(ViewGroup)v.getParent().getParent().getParent();
						tipsLayout.removeView(vItem);
					} else {
						CustomInfoDialog dlg = new CustomInfoDialog(ActDeliver.this);
						dlg.setIcon(R.drawable.nanner_tanchuang_kulian);
						dlg.setTitle(R.string.need_one_tag);
						dlg.setMessage(R.string.need_one_tag_summary);
						dlg.setButtonText(R.string.that_is_all_right);
						dlg.setButtonBackground(R.drawable.info_dialog_btn_red_bg);
						dlg.show();
					}
				}
			});
			view.setDeleteModel(true);
			// Each marker gets its own gesture detector, so drags and taps act on that marker
			// alone.
			view.setOnTouchListener(new TagTouchListener(view));
			// The ProduceTipInfo is kept as the view tag: dragging updates it in place,
			// findViewWithTag finds the view after editing, and serializeTips reads it back.
			view.setTag(tag);
			
			tipsLayout.addView(view, params);
		}
	}
	/**
	 * 拖动钉子监听
	 * @see android.view.GestureDetector.SimpleOnGestureListener
	 */
	private class TagDragListener extends GestureDetector.SimpleOnGestureListener {
		/**
		 * The marker's position when the drag began, captured in onDown.
		 */
		private float startLeft;
		private float startTop;
		private TipTagView tipView;
		int halfTextMargin;
		int halfIconHeight;
		TagDragListener(TipTagView tipView) {
			this.tipView = tipView;
			halfTextMargin = getResources().getDimensionPixelSize(R.dimen.tip_text_margin)/2;
			halfIconHeight = getResources().getDrawable(R.drawable.home_biaodian).getIntrinsicHeight()/2;
		}
		@Override
		public boolean onDown(MotionEvent e) {
			// onDown turns the marker's current position into plain left and top margins with
			// default gravity, so a right-aligned marker can be moved with the same left/top
			// arithmetic as a left one.
			FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
			startLeft = tipView.getLeft();
			startTop = tipView.getTop();
			params.leftMargin = (int) startLeft;
			params.topMargin = (int) startTop;
			tipView.setLayoutParams(params);
			return super.onDown(e);
		}
		/**
		 * 第一个参数是第一个down事件
		 * 第二个参数是当前滑动停在的事件
		 */
		@Override
		public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
				float distanceY) {
			FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) tipView.getLayoutParams();
			// Raw screen coordinates are used because the view moves under the finger; coordinates
			// relative to the view would shift with every move.
			layoutParams.leftMargin = (int) (startLeft + (e2.getRawX() - e1.getRawX()));
			layoutParams.topMargin = (int) (startTop + (e2.getRawY() - e1.getRawY()));
			// These clamps keep the marker inside tipsLayout; if the marker is wider than the
			// layout, the right clamp runs last and leftMargin ends up negative.
			if(layoutParams.leftMargin<0){
				layoutParams.leftMargin = 0;
			}
			if(layoutParams.leftMargin+tipView.getWidth() > tipsLayout.getWidth()){
				layoutParams.leftMargin = tipsLayout.getWidth() - tipView.getWidth();
			}
			if(layoutParams.topMargin<0){
				layoutParams.topMargin = 0;
			}
			if(layoutParams.topMargin+tipView.getHeight()>tipsLayout.getHeight()){
				layoutParams.topMargin = tipsLayout.getHeight()-tipView.getHeight();
			}
			tipView.setLayoutParams(layoutParams);
			ProduceTipInfo proTag = (ProduceTipInfo) tipView.getTag();
			// Converts the margins back to fractions, inverting addTipView: a left marker with
			// leftMargin 390, halfTextMargin 10 and a 1000 px image gets x 0.4. A right marker is
			// measured from its right edge minus the half margin.
			if(proTag.left) {
				proTag.x = (layoutParams.leftMargin + halfTextMargin)*1.0f/itemImage.getWidth();
			} else {
				proTag.x = (layoutParams.leftMargin + tipView.getWidth() - halfTextMargin)*1.0f/itemImage.getWidth();
			}
			// y inverts the topMargin formula in the same way.
			proTag.y = (layoutParams.topMargin + halfIconHeight)*1.0f/itemImage.getHeight();
			return super.onScroll(e1, e2, distanceX, distanceY);
		}
		@Override
		public boolean onSingleTapConfirmed(MotionEvent e) {
			// Only a confirmed single tap, not a drag, opens the editor for this marker.
			openTagEditor((ProduceTipInfo)tipView.getTag());
			return super.onSingleTapConfirmed(e);
		}
	}
	
	/**
	 * 点击空白位置，增加钉子
	 *
	 */
	private class ImageTapListener extends GestureDetector.SimpleOnGestureListener {
		@Override
		public boolean onSingleTapConfirmed(MotionEvent e) {
			//最后一枚钉子未填写名称则先编辑它，否则在点击位置加钉子
			if(tipsLayout.getChildCount()>0) {
				// Only the last child is checked, since addView appends new markers at the end.
				ProduceTipInfo tag = (ProduceTipInfo) tipsLayout.getChildAt(tipsLayout.getChildCount()-1).getTag();
				if(TextUtils.isEmpty(tag.name)) {
					openTagEditor(tag);
				} else {
					addTipAt(e);
				}
			} else {
				addTipAt(e);
			}
			return super.onSingleTapConfirmed(e);
		}
		
		/**
		 * 在点击位置生成钉子
		 */
		private void addTipAt(MotionEvent e) {
			float x=e.getX(), y=e.getY();
			ProduceTipInfo proTag = new ProduceTipInfo();
			
			//判断钉子的位置，在左半边和右半边效果不一样
			if(x > itemImage.getWidth()/2) {
				proTag.left = false;
			} else {
				proTag.left = true;
			}
			// The event coordinates are relative to itemImage because this detector is fed from
			// itemImage's own touch listener.
			proTag.x = x/itemImage.getWidth();
			proTag.y = y/itemImage.getHeight();
			proTag.name = getString(R.string.this_what);
			proTag.goodsId = 0;
			addTipView(proTag);
			//钉子位置加好后，马上打开Tag编辑器
			openTagEditor(proTag);
		}
	}

	private class TagTouchListener implements View.OnTouchListener {
		private GestureDetector gestureDetector;
		TagTouchListener(TipTagView tipView) {
			gestureDetector = new GestureDetector(ActDeliver.this, new TagDragListener(tipView));
		}
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			// Returning true consumes the whole gesture; the detector needs the down event to
			// recognise the scrolls and taps that follow.
			gestureDetector.onTouchEvent(event);
			return true;
		}
		
	}
	
	/**
	 * 唤起Tag编辑器
	 */
	private void openTagEditor(ProduceTipInfo tag) {
		// The tip is handed over through a static setter on ActAddTag, and case 500 of
		// onActivityResult reads the same holder back.
		Intent intent = new Intent(this, ActAddTag.class);
		ActAddTag.setEditingTip(tag);
		startActivityForResult(intent, 500);
	}
	
	/**
	 *  选中手机照片后
	 */
	private void showPickedFile(File file) {
		// A missing file is ignored; otherwise the strip selection is cleared with -1 because the
		// picture no longer comes from the strip.
		if(file.exists()) {
			photoAdapter.toggleSelection(-1);
			imagePath = file.getAbsolutePath();
			loadImage(imagePath);
		}
	}
	
	/**
	 * 删除一张照片
	 */
	private void deleteMediaByPath(String imgPath) {
		// Deletes the media-store row whose DATA column equals the path; case 50016 uses this
		// after editing and then restores the file under the same name.
		Uri uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
		String where = MediaStore.Images.Media.DATA + "=?";
		ContentResolver cr=getContentResolver();
		//清空图片
		cr.delete(uri, where, new String[]{imgPath});
	}
	
	/**
	 * 通过Glide加载图片
	 */
	private void loadImage(String path) {
		// The target overrides onResourceReady without calling super and sets the centre-cropped
		// drawable itself; the current image width is passed on to FileNameUtil.loadImage.
		FileNameUtil.loadImage(this, new GlideDrawableImageViewTarget(itemImage) {
			@Override
			public void onResourceReady(GlideDrawable resource,
					GlideAnimation<? super GlideDrawable> animation) {
				if(resource!=null) {
					itemImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
					itemImage.setImageDrawable(resource);
				}
			}
		}, path, itemImage.getWidth());
		// Loading an image triggers marker placement only until imageHandler has handled its first
		// message.
		if(firstLoad) {
			imageHandler.sendEmptyMessage(0);
		}
	}
	
	/**
	 * 查询相册中的jpeg和png图片
	 */
	private void queryAlbumImages() {
		Uri uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
		try {
			// 创建查询条件
			Cursor cursor = getContentResolver().query(uri, null, "mime_type=? or mime_type=?", new String[] { "image/jpeg", "image/png"},
					MediaStore.Images.Media.DATE_MODIFIED +" desc");
			// The old cursor is closed only when a different one came back; if the query throws,
			// the old cursor stays in place.
			if(imageCursor!=null && imageCursor!=cursor) {
				imageCursor.close();
			}
			imageCursor = cursor;
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	private void openVideoRecorder() {
		// getService can return null, and the user then only sees a toast.
		QupaiService qupaiService = AlibabaSDK.getService(QupaiService.class);
		if(qupaiService==null){
			Toast.makeText(this, "插件没有初始化，无法获取 QupaiService", Toast.LENGTH_LONG).show();
		} else {
			//faststart：moov前置
			//An invalid option : ignore （沒有作用）
			MovieExportOptions movieExportOptions = new MovieExportOptions.Builder()
					.configureMuxer("movflags", "+faststart")
					.configureMuxer("An invalid option", "generates a warning and is ignored.")
					.build();
			// The output bitrate is 2,000,000 bit/s.
			VideoSessionCreateInfo.Builder builder=new VideoSessionCreateInfo.Builder()
					//最多录制90秒
					.setOutputDurationLimit(90.0f)
					//最少录制5秒
					.setOutputDurationMin(5.0)
					.setOutputVideoBitrate(2000000)
					//打开相册按钮
					.setHasImporter(true)
					.setWaterMarkPath("assets://Qupai/watermark/wenzhang_shipin_shuiyin.png")
					.setWaterMarkPosition(2)
					//打开编辑页
					.setHasEditorPage(true)
					.setCameraFacing(0)
					.setBeautyProgress(50)
					.setBeautySkinOn(true)
					//指定美颜页面
					.setBeautySkinViewOn(true)
					.setMovieExportOptions(movieExportOptions);
			qupaiService.initRecord(builder.build());
			// Request code 600 sends the recorded clip back to onActivityResult; if the page
			// cannot open, a tip dialog is shown.
			qupaiService.showRecordPage(this, 600, false, new FailureCallback(){
				@Override
				public void onFailure(int arg0, String arg1) {
					TipDialog.show(getString(R.string.open_qupai_failed), 1);
				}
			}); 
		}
	}
	
	/**
	 * Returns null when no picture is chosen, which next_step treats as nothing selected.
	 * Otherwise it renders itemImage as currently shown into a PNG at quality 100 under a fixed
	 * file name, so each call overwrites the previous snapshot.
	 */
	private String saveImageSnapshot() {
		String shotPath = null;
		if(TextUtils.isEmpty(imagePath)) {
		} else {
			itemImage.setDrawingCacheEnabled(true);
			itemImage.buildDrawingCache();
			Bitmap bitmap = itemImage.getDrawingCache();
			File imageFile = new File(AppUtils.getStorageDir(), "postimagedisplay.png");
			shotPath = imageFile.getAbsolutePath();
			BitmapFileUtil.saveBitmap(shotPath, bitmap, Bitmap.CompressFormat.PNG, 100);
			bitmap.recycle();
			itemImage.destroyDrawingCache();
		}
		return shotPath;
	}
	
	/**
	 * Collects tips from the children of tipsLayout in child order, skipping children with no tag
	 * or an empty name, and returns them as a JSON array, which is empty when no tip qualifies.
	 */
	private String serializeTips() {
		int childCount = tipsLayout.getChildCount();
		List<ProduceTipInfo> list = new ArrayList<ProduceTipInfo>();
		ProduceTipInfo tag;
		for (int i = 0; i < childCount; i++) {
			tag = (ProduceTipInfo) tipsLayout.getChildAt(i).getTag();
			if(tag!=null && !TextUtils.isEmpty(tag.name)) {
				list.add(tag);
			}
		}
		return JSON.toJSONString(list);
	}
	
	@Override
	protected void initViewsAndData() {
		prepareAlbum();
		prepareViews();
	}
	
	@Override
	protected void initAlbum() {
		// Recreated on every call, reloadAlbum included, so a fresh default marker object replaces
		// the previous one.
		defaultTip = new ProduceTipInfo();
		defaultTip.left = true;
		defaultTip.x = 0.4f;
		defaultTip.y = 0.6f;
		defaultTip.name = getString(R.string.this_what);
		defaultTip.goodsId = 0;
		queryAlbumImages();
		// If the query failed and left no cursor, the adapter, item click and tap detector stay
		// unset.
		if(imageCursor!=null) {
			photoAdapter = new AdapterPhotoChooseList(this, imageCursor);
			photoAdapter.setMultiSelect(false);
			albumList.setAdapter(photoAdapter);
			albumList.setOnItemClickListener(this);
			gestureDetector = new GestureDetector(this, new ImageTapListener());
			// 显示首个照片
			if (photoAdapter.getCount() > 0) {
				// Selects and shows the newest picture; here imageHandler is messaged only when
				// Glide delivers a drawable.
				photoAdapter.toggleSelection(0);
				imagePath = (String) photoAdapter.getSelectedPaths().get(0);
				FileNameUtil.loadImage(this, new GlideDrawableImageViewTarget(itemImage) {
					@Override
					public void onResourceReady(GlideDrawable resource,
							GlideAnimation<? super GlideDrawable> animation) {
						super.onResourceReady(resource, animation);
						if(resource!=null) {
							itemImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
							// view is the Glide target's ImageView, that is, itemImage.
							view.setImageDrawable(resource);
							imageHandler.sendEmptyMessage(0);
						}
					}
				}, imagePath);
			} else {
				TipDialog.show(getString(R.string.have_no_picture), 1);
			}
		}
	}

	@Override
	public void reloadAlbum() {
		initAlbum();
	}

	@Override
	public void startCapture() {
		// The camera and video buttons set captureMode just before calling requestCapture.
		switch (captureMode) {
			case 0:
				{
					// EXTRA_OUTPUT makes the camera write the photo to outputPath, which is why
					// case 200 reads outputPath rather than the result intent.
					Intent i = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
					outputPath = FileNameUtil.createFileName(".jpg");
					Uri uri = Uri.fromFile(new File(outputPath));
					i.putExtra(MediaStore.EXTRA_OUTPUT, uri);
					startActivityForResult(i, 200);
				}
				break;
			case 1:
				requestVideoMode();
				break;
			default:
				break;
		}
	}

	@Override
	public void finish() {
		// Closing the cursor here keeps it from outliving the screen.
		if(imageCursor!=null) {
			imageCursor.close();
			imageCursor = null;
		}
		super.finish();
	}

	@Override
	public void startEditOrRecord() {
		// editMode is 0 after the filter button and 1 after onVideoModeSelected.
		switch (editMode) {
		case 0:
			// Edits imagePath into the outputPath chosen by the filter button; case 50016 handles
			// the result through handleEditResult.
			PGEditSDK.instance().startEdit(ActDeliver.this, PGEditActivity.class, imagePath, outputPath);
			break;
		case 1:
			//录制完成后返回
			openVideoRecorder();
			break;
		default:
			break;
		}
	}

	@Override
	public void onVideoModeSelected() {
		editMode = 1;
		requestEditOrRecord();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Cancelled results are ignored for every request code.
		if(resultCode == Activity.RESULT_OK) {
			switch (requestCode) {
                // Each picture-replacing case sets imageChanged and loads the new file, and
                // clearing the strip selection marks the picture as not coming from the album.
                case 200:
                    //拍照返回
                    imageChanged = true;
                    photoAdapter.toggleSelection(-1);
                    imagePath = outputPath;
                    loadImage(outputPath);
                    break;
				case 300:
					//从相册选择一张图片
					if(data!=null) {
						ArrayList<String> photos = data.getStringArrayListExtra("photos");
						if(photos!=null && photos.size()>0) {
							imageChanged = true;
							showPickedFile(new File(photos.get(0)));
						}
					}
					break;
				case 400:
					//大图裁剪完成并返回
					imageChanged = true;
					imagePath = outputPath;
					loadImage(imagePath);
					break;
				case 500:
					//增加钉子后返回
					ProduceTipInfo updatedTip = ActAddTag.getEditingTip();
					if(updatedTip!=null) {
						// findViewWithTag compares tags with equals, so this relies on
						// getEditingTip returning the object that was stored with setTag.
						TipTagView tipTag = (TipTagView) tipsLayout.findViewWithTag(updatedTip);
						if(TextUtils.isEmpty(updatedTip.name)) {
							tipTag.setText(getString(R.string.click_edit_tip_content));
						} else {
							// Names are passed through ellipsize with a limit of 15.
							tipTag.setText(FileNameUtil.ellipsize(updatedTip.name, 15));
						}
					}
					break;
				case 50016:
					//使用手机照片修图并返回
					imageChanged = true;
					imagePath = PGEditSDK.instance().handleEditResult(data).getReturnPhotoPath();
					// The edited file is copied to a .tmp sibling before its media-store row is
					// deleted, then renamed back, so the file exists at its original path
					// afterwards.
					File tempFile = new File(imagePath + ".tmp");//只是修图后的副本
					BitmapFileUtil.copyFile(imagePath, tempFile.getAbsolutePath());
					deleteMediaByPath(imagePath);
					tempFile.renameTo(new File(imagePath));
					loadImage(imagePath);
					break;
				case 600:
					RecordResult result = new RecordResult(data);
					final String videoFilePath = result.getPath();
					//第一帧图片
					String[] thumbnailPaths = result.getThumbnail();
					// A clip is kept only if it exists on disk; otherwise any earlier video path
					// is cleared and the flag is hidden.
					if(new File(videoFilePath).exists()) {
						videoPath = videoFilePath;
						System.out.println(videoPath);
						haveVideoFlag.setVisibility(View.VISIBLE);
						//取第一帧
						if(thumbnailPaths!=null && thumbnailPaths.length>0) {
							photoAdapter.toggleSelection(-1);
							// The first thumbnail replaces the picture, so the snapshot sent by
							// next step matches the video.
							imagePath = thumbnailPaths[0];
							loadImage(imagePath);
						}
					} else {
						videoPath = null;
						haveVideoFlag.setVisibility(View.INVISIBLE);
					}
					break;
				default:
					break;
			}
		}
	}

	@Override
	@OnClick({R.id.close_btn, R.id.photo_choose_btn, R.id.camera_image, R.id.filter_image, R.id.cut_image, R.id.next_step, R.id.record_video_image})
	public void onClick(View view) {
		// Each case sets a mode or output path before starting the next screen, so the result
		// handlers, startCapture and startEditOrRecord find the state they read.
		switch (view.getId()) {
            //首页返回
            case R.id.close_btn:
                finish();
                HaiTaiAnalytics.onEvent(this, "产品发布", "返回");
                break;
            //跳到相册
            case R.id.photo_choose_btn:
                if(AppUtils.isSdCardReady()) {
                    Intent intent = new Intent(this, ActPhotoChoose.class);
                    //自定义Key
                    intent.putExtra("IS_Multi_Flag", false);
                    intent.putExtra("IS_Camera_Flag", false);
                    startActivityForResult(intent, 300);
                } else {
                    TipDialog.show(getString(R.string.sd_disable), 1);
                }

                HaiTaiAnalytics.onEvent(this, "产品发布", "选择图片");
                break;
            //去拍摄
            case R.id.camera_image:
                if(AppUtils.isSdCardReady()) {
                    captureMode = 0;
                    requestCapture();
                } else {
                    TipDialog.show(getString(R.string.sd_disable), 1);
                }
                HaiTaiAnalytics.onEvent(this, "产品发布", "选择照片");
                break;
            //去录像
            case R.id.record_video_image:
                // Unlike the other buttons, this one shows no message when storage is unavailable.
                if(AppUtils.isSdCardReady()) {
                    captureMode = 1;
                    requestCapture();
                }
                HaiTaiAnalytics.onEvent(this, "产品发布", "视频");
                break;
            //去过滤
            case R.id.filter_image:
                if(AppUtils.isSdCardReady()) {
                    editMode = 0;
                    outputPath = FileNameUtil.createFileName(".jpg");
                    requestEditOrRecord();
                } else {
                    TipDialog.show(getString(R.string.sd_disable), 1);
                }

                HaiTaiAnalytics.onEvent(this, "产品发布", "过滤图片");
                break;
            //去裁剪
            case R.id.cut_image:
                // The crop aspect comes from itemImage's current on-screen size, so the crop
                // matches the displayed frame.
                outputPath = FileNameUtil.createFileName();
                Intent intentCut = new Intent(this, ActCropImage.class);
                intentCut.putExtra("input", imagePath);
                intentCut.putExtra("aspectX", itemImage.getWidth());
                intentCut.putExtra("aspectY", itemImage.getHeight());
                intentCut.putExtra("output", outputPath);
                startActivityForResult(intentCut, 400);
                HaiTaiAnalytics.onEvent(this, "产品发布", "剪切照片");
                break;
            //去保存
            case R.id.next_step:
                // This local imagePath hides the field and holds the snapshot path, not the source
                // picture.
                String imagePath = saveImageSnapshot();//不加水印或标签
                if(TextUtils.isEmpty(imagePath)) {
                    TipDialog.show(getString(R.string.please_choose_one_pic), 1);
                    HaiTaiAnalytics.onEvent(this, "产品发布", "未选择图片");
                } else {
                    // At least one marker child is required, although serializeTips may still drop
                    // markers whose names are empty.
                    if(tipsLayout.getChildCount()>0) {
                        String proTags = serializeTips();
                        Intent intentNext = new Intent(this, ActProducePublish.class);
                        intentNext.putExtra("PostImage_Path", imagePath);
                        intentNext.putExtra("Produces", proTags);
                        intentNext.putExtra("Video_Path", videoPath);
                        startActivity(intentNext);
                        HaiTaiAnalytics.onEvent(this, "产品发布", "跳转产品发布页");
                    } else {
                        TipDialog.show(getString(R.string.please_add_one_tag), 1);
                        HaiTaiAnalytics.onEvent(this, "产品发布", "未添加标签");
                    }
                }

                break;
            default:
                break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_deliver);
		// Binding comes first so the view fields are set before initialisation starts.
		ButterKnife.bind(this);
		initViewsAndData();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		File file = new File(photoAdapter.getPathAt(position));
		if(file.exists()) {
			// When no picture has been shown yet and no markers exist, the first album pick adds
			// the default marker directly.
			if(TextUtils.isEmpty(imagePath) && tipsLayout.getChildCount()==0) {
				addTipView(defaultTip);
			}
			photoAdapter.toggleSelection(position);
			imagePath = file.getAbsolutePath();
			loadImage(imagePath);
		}
	}
}
