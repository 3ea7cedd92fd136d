/*
 * Lets the user place, drag, rename and delete text tags over one image, then returns the edited
 * entry as JSON. onLoadViews parses the "Entry" extra, and onStorageGranted runs onInitViews,
 * which loads the image through TipsImageTarget and starts tap detection. Each tag is a
 * ProduceTipInfo holding x and y as fractions of itemImage's width and height; that same object is
 * the tag view's tag, so addTipView turns fractions into margins and TipDragListener turns margins
 * back. New or tapped tags go to ActAddTag with request code 500, cropping uses 400, and confirm
 * gathers every tag still in tipsLayout.
 */
package com.alsano.mrht.ui.act;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.GlideDrawableImageViewTarget;
import com.alsano.mrht.R;
import com.alsano.mrht.net.bean.EntryInfo;
import com.alsano.mrht.net.bean.ProduceTipInfo;
import com.alsano.mrht.ui.widget.CanControllScrollView;
import com.alsano.mrht.ui.widget.BaseTagView;
import com.alsano.mrht.ui.widget.LeftTagView;
import com.alsano.mrht.ui.widget.RightTagView;
import com.alsano.mrht.ui.dialog.ToastUtils;
import com.bramezo.sdk.util.DisplayUtils;
import com.bramezo.sdk.util.FileCopyUtil;
import com.bramezo.sdk.util.Logger;
import com.bramezo.ui.base.BaseActivity;
import com.bramezo.util.AppUiUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.lasque.tusdk.core.TuSdkResult;
import org.lasque.tusdk.impl.activity.TuFragment;

public class ActTagImageEdit extends BaseActivity {
	private EntryInfo entryInfo = null;
	private String tempImagePath;
	@BindView(R.id.item_image) ImageView itemImage;
	@BindView(R.id.tips_layout) FrameLayout tipsLayout;
	@BindView(R.id.can_control_scroll) CanControllScrollView canControlScroll;

	/**
	 * Walks tipsLayout's children in order and skips any child without a tag. The list holds the
	 * same ProduceTipInfo objects the views carry, so drag changes are already in them.
	 */
	private ArrayList<ProduceTipInfo> collectTipInfos() {
		int count = tipsLayout.getChildCount();
		ArrayList<ProduceTipInfo> tipInfos = new ArrayList<ProduceTipInfo>();
		for (int i = 0; i < count; i++) {
			ProduceTipInfo info = (ProduceTipInfo) tipsLayout.getChildAt(i).getTag();
			if (info != null) {
				tipInfos.add(info);
			}
		}
		return tipInfos;
	}

	/**
	 * A left tag is placed by its left margin, a right tag by its right margin with right gravity.
	 * Example for a right tag: image width 1000, x = 0.7, offsetTextMargin 10 gives rightMargin =
	 * 300 - 10 = 290. The margins use itemImage's current size, so this must run after layout;
	 * before that every tag lands at the corner.
	 */
	private void addTipView(ProduceTipInfo info) {
		if (info != null) {
			int offsetTextMargin = getResources().getDimensionPixelSize(R.dimen.tip_text_margin) / 2;
			int offsetVertical = getResources().getDrawable(R.drawable.home_biaodian).getIntrinsicHeight() / 2;
			FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
			BaseTagView tagView;
			if (info.left) {
				tagView = new LeftTagView(ActTagImageEdit.this);
				layoutParams.leftMargin = (int) (itemImage.getWidth() * info.x - offsetTextMargin);
			} else {
				tagView = new RightTagView(ActTagImageEdit.this);
				layoutParams.rightMargin = (int) (itemImage.getWidth() * (1 - info.x) - offsetTextMargin);
				layoutParams.gravity = Gravity.RIGHT;
			}
			if (TextUtils.isEmpty(info.name)) {
				tagView.setText(getString(R.string.click_edit_tip_content));
			} else {
				tagView.setText(AppUiUtils.ellipsize(info.name, 12));
			}
			layoutParams.topMargin = (int) (itemImage.getHeight() * info.y - offsetVertical);
			tagView.setDeletOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The delete control sits three levels below the tag view, so the third parent
					// is the view removed from tipsLayout.
					ViewGroup con = (ViewGroup) v.getParent().getParent().getParent();
					tipsLayout.removeView(con);
				}
			});
			tagView.setDeleteModel(true);
			tagView.setOnTouchListener(new TipTouchListener(tagView));
			// The info object itself is the tag, so collectTipInfos and findViewWithTag can find it.
			// Dragging later changes this same object.
			tagView.setTag(info);
			tipsLayout.addView(tagView, layoutParams);
		}
	}

	/**
	 * Moves one tag with the finger, keeps it inside tipsLayout and writes the new fractional
	 * position back into the tag's ProduceTipInfo.
	 */
	private class TipDragListener extends GestureDetector.SimpleOnGestureListener {
		private float startLeft;
		private float startTop;
		private BaseTagView tipView;
		int offsetText;
		int offsetVertical;

		TipDragListener(BaseTagView tipView) {
			this.tipView = tipView;
			offsetText = getResources().getDimensionPixelSize(R.dimen.tip_text_margin) / 2;
			offsetVertical = getResources().getDrawable(R.drawable.home_biaodian).getIntrinsicHeight() / 2;
		}

		/**
		 * Replaces the params with fresh ones holding the tag's current left and top. This drops
		 * right gravity and rightMargin, so onScroll can place every tag by leftMargin alone.
		 */
		@Override
		public boolean onDown(MotionEvent e) {
			FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
			startLeft = tipView.getLeft();
			startTop = tipView.getTop();
			layoutParams.leftMargin = (int) startLeft;
			layoutParams.topMargin = (int) startTop;
			tipView.setLayoutParams(layoutParams);
			return super.onDown(e);
		}

		@Override
		public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
			FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) tipView.getLayoutParams();
			layoutParams.leftMargin = (int) (startLeft + (e2.getRawX() - e1.getRawX()));
			layoutParams.topMargin = (int) (startTop + (e2.getRawY() - e1.getRawY()));
			// 边界判断
			if (layoutParams.leftMargin < 0) {
				layoutParams.leftMargin = 0;
			}
			if (layoutParams.leftMargin + tipView.getWidth() > tipsLayout.getWidth()) {
				layoutParams.leftMargin = tipsLayout.getWidth() - tipView.getWidth();
			}
			if (layoutParams.topMargin < 0) {
				layoutParams.topMargin = 0;
			}
			if (layoutParams.topMargin + tipView.getHeight() > tipsLayout.getHeight()) {
				layoutParams.topMargin = tipsLayout.getHeight() - tipView.getHeight();
			}
			tipView.setLayoutParams(layoutParams);

			// 保存位置信息
			ProduceTipInfo tagInfo = (ProduceTipInfo) tipView.getTag();
			// Reverses addTipView. Left example: leftMargin 390, offsetText 10, width 1000 gives
			// (390 + 10) / 1000 = 0.4. A right tag is measured from its right edge, leftMargin
			// plus its own width, less offsetText.
			if (tagInfo.left) {
				tagInfo.x = (layoutParams.leftMargin + offsetText) * 1.0f / itemImage.getWidth();
			} else {
				tagInfo.x = (layoutParams.leftMargin + tipView.getWidth() - offsetText) * 1.0f / itemImage.getWidth();
			}
			tagInfo.y = (layoutParams.topMargin + offsetVertical) * 1.0f / itemImage.getHeight();

			return super.onScroll(e1, e2, distanceX, distanceY);
		}

		@Override
		public boolean onSingleTapConfirmed(MotionEvent e) {
			if (!AppUiUtils.isFastDoubleClick(tipView)) {
				openTagEditor((ProduceTipInfo) tipView.getTag());
			}
			return super.onSingleTapConfirmed(e);
		}
	}

	/**
	 * Stops the enclosing scroll view from scrolling while a tag is held, and passes every event
	 * on to the drag detector.
	 */
	private class TipTouchListener implements View.OnTouchListener {
		private GestureDetector gestureDetector;

		TipTouchListener(BaseTagView tipView) {
			gestureDetector = new GestureDetector(ActTagImageEdit.this, new TipDragListener(tipView));
		}

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					// 禁止ScrollView滚动
					canControlScroll.setCanScroll(false);
					break;
				case MotionEvent.ACTION_UP:
				case MotionEvent.ACTION_CANCEL:
					// 允许ScrollView滚动
					canControlScroll.setCanScroll(true);
					break;
			}
			gestureDetector.onTouchEvent(event);
			// Returns true so the tag receives the move and up events of the same gesture.
			return true;
		}
	}

	/**
	 * The tip is handed over through ActAddTag's static setter rather than the intent;
	 * onActivityResult reads it back with getSelectedTip.
	 */
	private void openTagEditor(ProduceTipInfo info) {
		// 启动编辑器
		Intent intent = new Intent(ActTagImageEdit.this, ActAddTag.class);
		ActAddTag.setSelectedTip(info);
		startActivityForResult(intent, 500);
	}

	/**
	 * A confirmed single tap on the image adds a tag at the tap point and opens the editor right
	 * away.
	 */
	private class AddTagGestureListener extends GestureDetector.SimpleOnGestureListener {
		private void addTipAt(MotionEvent event) {
			float x = event.getX();
			float y = event.getY();
			ProduceTipInfo tipInfo = new ProduceTipInfo();
			// Taps on the right half make right-aligned tags. Example: width 1000, tap at x 700
			// gives left = false and x = 0.7.
			if (x > itemImage.getWidth() / 2) {
				tipInfo.left = false;
			} else {
				tipInfo.left = true;
			}
			tipInfo.x = x / itemImage.getWidth();
			tipInfo.y = y / itemImage.getHeight();
			addTipView(tipInfo);
			openTagEditor(tipInfo);
		}

		@Override
		public boolean onSingleTapConfirmed(MotionEvent e) {
			if (!AppUiUtils.isFastDoubleClick(itemImage)) {
				addTipAt(e);
			}
			return super.onSingleTapConfirmed(e);
		}
	}

	/**
	 * Glide target that shows the image and, once it is ready, rebuilds the tags from the list it
	 * was given.
	 */
	public class TipsImageTarget extends GlideDrawableImageViewTarget {
		private Context context;
		private FrameLayout tipsContainer;
		private List<ProduceTipInfo> tipInfos;

		public TipsImageTarget(Context context, ImageView view, FrameLayout tipsContainer, List<ProduceTipInfo> tipInfos) {
			super(view);
			this.context = context;
			this.tipsContainer = tipsContainer;
			this.tipInfos = tipInfos;
		}

		@Override
		public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> animation) {
			// Clears the current drawable before Glide sets the new one.
			setResource(null);
			super.onResourceReady(resource, animation);
			if (resource != null) {
				// 加载图片后延迟添加标签图
				handler.sendEmptyMessage(0);
			}
		}

		/**
		 * 清空并重新添加全部标签
		 */
		private void renderTips() {
			// Empties the container first, so reloading after a crop or beautify does not leave
			// duplicate tags.
			tipsContainer.removeAllViews();
			if (tipInfos != null) {
				for (int i = 0; i < tipInfos.size(); i++) {
					addTipView(tipInfos.get(i));
				}
			}
		}

		// 延迟恢复标签
		private Handler handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				// Width is zero until the container has been laid out, so the handler checks again
				// every 500 ms until it is measured.
				if (tipsContainer.getWidth() > 0) {
					// 恢复标签
					renderTips();
				} else {
					sendEmptyMessageDelayed(0, 500);
				}
			}
		};
	}

	/**
	 * Passes entryInfo.anchor as it is at call time; that list is refreshed when a named tag
	 * returns from the editor.
	 */
	private void loadImageWithTips() {
		if (entryInfo != null) {
			AppUiUtils.loadImage(this, new TipsImageTarget(this, itemImage, tipsLayout, entryInfo.anchor), entryInfo.path);
		}
	}

	private GestureDetector gestureDetector;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_tag_image_edit);
		ButterKnife.bind(this);
		onLoadViews();
		onBeforeInit();
	}

	@Override
	protected void onBeforeInit() {
		requestStoragePermission();
	}

	@Override
	protected void onInitViews() {
		// Created before the touch listener in onInitData, which forwards events to it.
		gestureDetector = new GestureDetector(this, new AddTagGestureListener());
		if (entryInfo != null) {
			// 恢复内容
			loadImageWithTips();
		}

		onInitData();
	}

	@Override
	protected void onInitData() {
		// Returns true to take every event, so the detector sees whole tap gestures on the image.
		itemImage.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				gestureDetector.onTouchEvent(event);
				return true;
			}
		});
	}

	@Override
	protected void onLoadViews() {
		// A missing or unparseable extra leaves entryInfo null, and the activity then finishes.
		String jsonString = getIntent().getStringExtra("Entry");
		if (!TextUtils.isEmpty(jsonString)) {
			try {
				entryInfo = JSON.parseObject(jsonString, EntryInfo.class);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		if (entryInfo == null) {
			finish();
		}
	}

	@Override
	@OnClick({ R.id.close_btn, R.id.confirm_btn, R.id.menu_meihua, R.id.menu_cut, R.id.menu_tag })
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.close_btn:
				finish();
				break;
			case R.id.confirm_btn:
				if (entryInfo != null) {
					// 标签保存
					entryInfo.anchor = collectTipInfos();
					Intent intent = new Intent();
					intent.putExtra("Entry", JSON.toJSONString(entryInfo));
					setResult(RESULT_OK, intent);
					finish();
				}
				break;
			case R.id.menu_meihua:
				if (DisplayUtils.isSdCardAvailable() && entryInfo != null) {
					// 美化
					editImage(entryInfo.path);
				} else {
					ToastUtils.showToast(getString(R.string.sd_disable), Toast.LENGTH_LONG);
				}
				break;
			case R.id.menu_cut:
				if (entryInfo != null) {
					// 裁剪
					File file = new File(entryInfo.path);
					if (file.exists()) {
						// Files over 1,048,576 bytes get a .jpg output and smaller ones .png; for
						// example 2,000,000 bytes gives .jpg. The path stays in tempImagePath for
						// the 400 result.
						String suffix = file.length() > 1024 * 1024 ? ".jpg" : ".png";
						tempImagePath = AppUiUtils.createTempImageFile(suffix);
						Intent intent = new Intent(ActTagImageEdit.this, ActCropImage.class);
						intent.putExtra("input", entryInfo.path);
						intent.putExtra("output", tempImagePath);
						startActivityForResult(intent, 400);
					}
				}
				break;
			case R.id.menu_tag:
				if (entryInfo != null) {
					// 添加标签
					ProduceTipInfo info = new ProduceTipInfo();
					// Default spot for a tag added from the menu: left-aligned, 40% across and 60%
					// down.
					info.left = true;
					info.x = 0.4f;
					info.y = 0.6f;
					addTipView(info);
					openTagEditor(info);
				}
				break;
		}
	}

	@Override
	public void onStorageGranted() {
		onInitViews();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode != RESULT_OK) {
			// When the editor is cancelled, a tag that still has no name is removed. This drops a
			// tag that was just added and never named.
			if (requestCode == 500) {
				ProduceTipInfo info = ActAddTag.getSelectedTip();
				if (info != null) {
					BaseTagView tagView = (BaseTagView) tipsLayout.findViewWithTag(info);
					if (TextUtils.isEmpty(info.name)) {
						tipsLayout.removeView(tagView);
					}
				}
			}
			return;
		}
		switch (requestCode) {
			case 400:
				// 裁剪
				entryInfo.path = tempImagePath;
				entryInfo.content = null;
				entryInfo.isEdited = true;
				loadImageWithTips();
				break;
			case 500:
				// 编辑标签
				ProduceTipInfo tipInfo = ActAddTag.getSelectedTip();
				if (tipInfo != null) {
					BaseTagView tagView = (BaseTagView) tipsLayout.findViewWithTag(tipInfo);
					// The tag may have been deleted while the editor was open; then there is
					// nothing to update.
					if (tagView == null) {
						break;
					}
					if (TextUtils.isEmpty(tipInfo.name)) {
						// 空标签
						tagView.setText(getString(R.string.click_edit_tip_content));
					} else {
						tagView.setText(AppUiUtils.ellipsize(tipInfo.name, 12));
						// 保存
						entryInfo.anchor = collectTipInfos();
					}
				}
				break;
		}
	}

	@Override
	public void onComponentFinished(TuSdkResult result, Error error, TuFragment lastFragment) {
		// Beautify result: the output image is copied to a new temporary .jpg and the source file
		// is deleted. The entry then switches to it the same way as after a crop.
		if (result != null && result.imageFile != null && result.imageFile.exists()) {
			Logger.debug(TAG, "result:" + result.imageFile.getAbsolutePath());
			// 将生成的图片复制到新文件
			tempImagePath = AppUiUtils.createTempImageFile(".jpg");
			FileCopyUtil.copyImage(result.imageFile.getAbsolutePath(), tempImagePath);
			result.imageFile.delete();//删除临时图片
			entryInfo.path = tempImagePath;
			entryInfo.content = null;
			entryInfo.isEdited = true;
			loadImageWithTips();
		}
	}
}
