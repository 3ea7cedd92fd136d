/*
 * Screen for composing an experience article as a vertical list of text, image and goods entry
 * views, either new or rebuilt from a draft passed as JSON in the intent. onCreate runs
 * onBeforeInit, onInitViews, onLoadViews and onInitData in that order, so the entries list exists
 * before draft entries are added. The entries list mirrors the children of entrysContentLayout and
 * is rebuilt from the views' tags by refreshEntryOrders. Publishing snapshots the valid entries,
 * uploads edited images on a PublishThread, then submitArticle posts the article; onSuccess tells
 * the two responses apart by flag 1 or 2. Backing out offers to save the layout as a local draft
 * instead.
 */
package com.alsano.mrht.ui.act;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.avos.avoscloud.HaiTaiAnalytics;
import com.alsano.mrht.R;
import com.alsano.mrht.app.UserSession;
import com.alsano.mrht.config.ApiConfig;
import com.alsano.mrht.event.EventBusHolder;
import com.alsano.mrht.event.EventMessage;
import com.alsano.mrht.net.bean.Article;
import com.alsano.mrht.net.bean.EntryInfo;
import com.alsano.mrht.net.bean.ProduceSave;
import com.alsano.mrht.net.bean.User;
import com.alsano.mrht.request.ApiRequest;
import com.alsano.mrht.ui.dialog.CustomChooseDialog;
import com.alsano.mrht.ui.dialog.CustomInfoDialog;
import com.alsano.mrht.ui.dialog.ToastUtils;
import com.alsano.mrht.ui.widget.PublishGoodsView;
import com.alsano.mrht.ui.widget.PublishImageView;
import com.alsano.mrht.ui.widget.PublishTextView;
import com.alsano.mrht.ui.widget.StarView;
import com.bramezo.sdk.util.DisplayUtils;
import com.bramezo.sdk.util.FileCopyUtil;
import com.bramezo.sdk.util.Logger;
import com.bramezo.sdk.net.request.RequestCallback;
import com.bramezo.sdk.net.request.RequestManager;
import com.bramezo.sdk.net.bean.ResponseData;
import com.bramezo.ui.base.BaseActivity;
import com.bramezo.util.AppUiUtils;
import com.bramezo.util.database.CaoGaoDBManager;

import java.io.File;
import java.net.ConnectException;
import java.util.ArrayList;
import java.util.List;

import org.lasque.tusdk.core.TuSdkResult;
import org.lasque.tusdk.impl.activity.TuFragment;

/**
 * 编辑器
 */
public class ActExperiencePublish extends BaseActivity implements DialogInterface.OnCancelListener, PublishImageView.OptionClickListener,
		RequestCallback {
	@BindView(R.id.title_text)
	EditText titleText;
	@BindView(R.id.summary_text)
	PublishTextView summaryText;
	@BindView(R.id.add_image_layout)
	LinearLayout addImageLayout;
	@BindView(R.id.entrys_content_layout)
	LinearLayout entrysContentLayout;
	@BindView(R.id.scroll_view)
	ScrollView scrollView;
	/**
	 * Its heart count becomes article.star on publish and on draft save.
	 */
	@BindView(R.id.star_view)
	StarView starView;

	/**
	 * Article plus entry list; used both as the publish payload and as the stored draft, and
	 * rewritten by submitArticle and saveDraft.
	 */
	private ProduceSave produceSave;
	/**
	 * Image view whose crop or edit is in progress; the result of request 400 or of the editor
	 * callback is applied to it.
	 */
	private PublishImageView currentImageView;
	/**
	 * Kept in the same order as the children of entrysContentLayout; each entry's orders is its
	 * index here.
	 */
	private ArrayList<EntryInfo> entries;
	/**
	 * Filled by PublishThread with the edited images of the snapshot; onSuccess pairs the i-th
	 * returned URL with the i-th item, so the upload order must match this list.
	 */
	private ArrayList<EntryInfo> uploadImageEntries;
	/**
	 * Valid entries taken when publish is pressed; submitArticle sends this list rather than the
	 * live layout.
	 */
	private ArrayList<EntryInfo> snapshotEntries;
	/**
	 * Non-null only when opened from a draft; kept apart from article.id because submitArticle
	 * sets that to null, and used to delete the draft after publishing.
	 */
	private Long draftId;
	private PublishThread publishThread;
	/**
	 * When true, a successful publish returns the article to the caller instead of opening the
	 * main screen.
	 */
	private boolean isFromGoodsDetail = false;
	private long goodsId;
	/**
	 * Set before the crop screen is launched and read when request 400 returns.
	 */
	private String cropOutputPath;

	/**
	 * Goes through collectValidEntries, so only images whose file exists are counted, and calling it
	 * also renumbers orders.
	 */
	public ArrayList<EntryInfo> getImageEntries() {
		ArrayList<EntryInfo> imageEntries = new ArrayList<>();
		for (EntryInfo entry : collectValidEntries()) {
			// Content type 1 is an image; addEntryView builds a PublishImageView for it.
			if (1 == entry.contentType) {
				imageEntries.add(entry);
			}
		}
		return imageEntries;
	}

	@Override
	protected void onBeforeInit() {
		summaryText.setEntryEditTextHint(R.string.need_summary);
		// Summary is capped at 1000 characters.
		summaryText.setMaxLength(1000);
		// Default rating of 3; a draft's own star value replaces it in onLoadViews.
		starView.setHeartCount(3);
	}

	@Override
	protected void onInitViews() {
		// Created here because onLoadViews adds draft entries to it, and onCreate calls
		// onInitViews first.
		entries = new ArrayList<>();
		uploadImageEntries = new ArrayList<>();
	}

	@Override
	protected void onInitData() {
		// Touching the scroll area hides the keyboard; returning false lets the scroll view still
		// handle the touch.
		scrollView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				DisplayUtils.hideKeyboard((Context) ActExperiencePublish.this);
				return false;
			}
		});
	}

	@Override
	protected void onLoadViews() {
		// Draft JSON; if it is missing or fails to parse, produceSave stays null and a new article
		// is set up.
		String infoJson = getIntent().getStringExtra("Experience_Info_Flag");
		if (!TextUtils.isEmpty(infoJson)) {
			try {
				produceSave = JSON.parseObject(infoJson, ProduceSave.class);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		if (null == produceSave) { // 新建
			// goodsId is 0 when the caller passed no id.
			goodsId = getIntent().getLongExtra("id", 0);
			isFromGoodsDetail = getIntent().getBooleanExtra("isGoodsDetail", false);
			produceSave = new ProduceSave();
			produceSave.article = new Article();
			produceSave.article.coverType = 2;
			produceSave.article.goodsId = goodsId;
			produceSave.entry = new ArrayList<>();
		} else { //草稿
			// Draft path: rebuild title, summary, rating and entry views from the stored article.
			draftId = produceSave.article.id;
			if (!TextUtils.isEmpty(produceSave.article.title)) {
				titleText.setText(produceSave.article.title);
			}
			if (!TextUtils.isEmpty(produceSave.article.summary)) {
				summaryText.setEntryEditText(produceSave.article.summary);
			}

			starView.setHeartCount(produceSave.article.star);

			// Puts a text slot after every non-text entry unless a text entry already follows.
			// Example: [image, image, text] gives image, empty text, image, text.
			for (int i = 0; i < produceSave.entry.size(); i++) {
				EntryInfo entry = produceSave.entry.get(i);
				addEntryView(entry);

				if (entry.contentType != 0) {
					EntryInfo nextEntry = null;
					if (i + 1 < produceSave.entry.size()) {
						nextEntry = produceSave.entry.get(i + 1);
					}
					if (null == nextEntry || nextEntry.contentType != 0) {
						addTextEntry();
					}
				}
			}
		}
	}

	//================Http================
	@Override
	public void onStart(ResponseData request) {

	}

	@Override
	public void onSuccess(ResponseData request, ResponseData response) {
		// Flag 1 is the image upload sent by uploadImages.
		if (1 == request.flag) {
			List<String> imageUrls = JSON.parseArray(response.data.toString(), String.class);
			// URLs are applied only when their count equals the uploaded images; each entry's
			// content becomes its URL and isEdited is cleared, and since these are the same
			// objects as in snapshotEntries, submitArticle sends the URLs.
			if (imageUrls.size() > 0 && imageUrls.size() == uploadImageEntries.size()) {
				for (int i = 0; i < imageUrls.size(); i++) {
					EntryInfo uploadImage = uploadImageEntries.get(i);
					uploadImage.content = imageUrls.get(i);
					uploadImage.isEdited = false;
				}
				// Go On
				submitArticle();
			} else {
				// Stop
				dismissProgressDialog();
				ToastUtils.showToast(getString(R.string.image_update_failed), Toast.LENGTH_LONG);
			}
		} else if (2 == request.flag) {
			dismissProgressDialog();
			ProduceSave publishResult = JSON.parseObject(response.data.toString(), ProduceSave.class);
			if (isFromGoodsDetail) {
				// Thumbnails are rebuilt from the content of image entries (type 1) in the
				// returned entry list and handed back as the "article" extra.
				publishResult.article.thumbnail = new ArrayList<>();
				if (null != publishResult.entry && publishResult.entry.size() > 0) {
					for (EntryInfo entry : publishResult.entry) {
						if (null != entry && 1 == entry.contentType) {
							publishResult.article.thumbnail.add(entry.content);
						}
					}
				}
				Intent intent = new Intent();
				intent.putExtra("article", JSON.toJSONString(publishResult.article));
				setResult(Activity.RESULT_OK, intent);
				finish();
			} else {
				openMainAndFinish(publishResult);
			}

			// The draft's images and database row are removed only after a successful publish, and
			// event 11 is posted.
			if (null != draftId) {
				AppUiUtils.clearCaoGaoImages(draftId.longValue());
				CaoGaoDBManager.deleteCaoGao(this, draftId);
				EventBusHolder.getEventBus().post(new EventMessage(11));
			}
		}
	}

	@Override
	public void onFailure(ResponseData request, ResponseData response, Exception e) {
		dismissProgressDialog();

		String errorMsg;
		// Connection failures get the network message; otherwise the server's message, then its
		// data, then a generic message is shown.
		if (null != e && e instanceof ConnectException) {
			errorMsg = getString(R.string.dialog_tip_net_error);
		} else {
			errorMsg = getString(R.string.dialog_tip_null_error);
			if (null != response) {
				if (null != response.message) {
					errorMsg = response.message.toString();
				} else if (null != response.data) {
					errorMsg = response.data.toString();
				}
			}
		}
		ToastUtils.showToast(errorMsg, Toast.LENGTH_LONG);
	}

	@Override
	protected boolean onBackKeyPressed() {
		confirmSaveAndExit();
		// Returning true consumes the back press; leaving goes through the same save prompt as the
		// close button.
		return true;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Only OK results are handled; cancelled pickers leave the layout unchanged.
		if (Activity.RESULT_OK == resultCode) {
			switch (requestCode) {
				case 300:
					if (null != data) {
						// Paths from the photo chooser; files that no longer exist are skipped,
						// and each kept one becomes an image entry followed by a text slot.
						ArrayList<String> photoPathList = data.getStringArrayListExtra("photos");
						if (photoPathList != null && photoPathList.size() > 0) {
							for (String photoPath : photoPathList) {
								File tempFile = new File(photoPath);
								if (tempFile.exists()) {
									addImageEntry(tempFile.getAbsolutePath());
								}
							}
						}
					}
					break;
				case 400:
					String resultPath = cropOutputPath;
					currentImageView.setImagePath(resultPath);
					break;
				case 500:
					// Reorder result: the valid entries in their new order, so it holds no empty
					// text slots.
					ArrayList<EntryInfo> entryList = (ArrayList<EntryInfo>) data.getSerializableExtra("Entry_List");
					// Next child index to fill; each matched view is moved there in turn.
					int indexCursor = 0;
					for (int i = 0; i < entryList.size(); i++) {
						EntryInfo entryInfo = entryList.get(i);
						// Swapped for the live entry with the same key, since that is the object
						// the view holds as its tag.
						entryInfo = findEntryByKey(entryInfo);
						View entryView = entrysContentLayout.findViewWithTag(entryInfo);
						entrysContentLayout.removeView(entryView);
						entrysContentLayout.addView(entryView, indexCursor);
						indexCursor++;

						// Add edittext entry view
						if (entryInfo.contentType != 0) {
							EntryInfo nextEntry = null;
							if (i + 1 < entryList.size()) {
								nextEntry = entryList.get(i + 1);
							}
							if (null == nextEntry || nextEntry.contentType != 0) {
								// The new text view's entry joins entries through
								// refreshEntryOrders below.
								PublishTextView emptyTexView = new PublishTextView(this);
								entrysContentLayout.addView(emptyTexView, indexCursor);
								indexCursor++;
							}
						}
					}
					// Check unused edittext
					int eliminateCount = entrysContentLayout.getChildCount() - indexCursor;
					if (eliminateCount > 0) {
						entrysContentLayout.removeViews(indexCursor, eliminateCount);
					}
					refreshEntryOrders();
					break;
			}
		}
	}


	@Override
	public void onCancel(DialogInterface dialog) {
		// The activity is the progress dialog's cancel listener: cancelling stops the pending
		// request under pageUrl and flags the worker thread.
		RequestManager.getInstance().cancel((Object) pageUrl);
		if (null != publishThread && publishThread.isAlive()) {
			publishThread.cancel();
			publishThread = null;
		}
	}

	@Override
	public void onOptionsShown(PublishImageView imageView) {
		// Only one image view shows its options at a time.
		for (int i = 0; i < entrysContentLayout.getChildCount(); i++) {
			View childView = entrysContentLayout.getChildAt(i);
			if (childView instanceof PublishImageView && !childView.equals(imageView)) {
				((PublishImageView) childView).hideOptions();
			}
		}
	}

	@Override
	public void onOptionClicked(PublishImageView imageView, View optionView) {
		switch (optionView.getId()) {
			case R.id.delete_btn:
				int imageIndex = entrysContentLayout.indexOfChild(imageView);
				// When the child after the image is an empty text slot, it is removed too, so the
				// blank added with the image goes with it; text with content stays.
				if (imageIndex + 1 < entrysContentLayout.getChildCount()) {
					EntryInfo nextEntry = (EntryInfo) entrysContentLayout.getChildAt(imageIndex + 1).getTag();
					if (nextEntry.contentType == 0 && TextUtils.isEmpty(nextEntry.content)) {
						entrysContentLayout.removeView(entrysContentLayout.findViewWithTag(nextEntry));
					}
				}
				entrysContentLayout.removeView(imageView);
				// Orders are renumbered after the removal.
				refreshEntryOrders();
				break;
			case R.id.edit_btn:
				if (DisplayUtils.isSdCardAvailable()) {
					// Stored so the edited image can later be applied to this view.
					currentImageView = imageView;
					editImage(imageView.getEntry().path);
				} else {
					ToastUtils.showToast(getString(R.string.sd_disable), Toast.LENGTH_LONG);
				}
				break;
			case R.id.order_btn:
				Intent reorderIntent = new Intent(this, ActOrderEntry.class);
				// Only valid entries are sent, so blank text slots are dropped when the result is
				// applied.
				reorderIntent.putExtra("Entry_List", collectValidEntries());
				startActivityForResult(reorderIntent, 500);
				break;
			case R.id.cut_btn:
				if (DisplayUtils.isSdCardAvailable()) {
					currentImageView = imageView;

					// The output path is fixed before launch and kept in a field, because case 400
					// reads the field rather than the result intent.
					cropOutputPath = AppUiUtils.createTempImageFile(".jpg");
					Intent clipIntent = new Intent(this, ActCropImage.class);
					clipIntent.putExtra("input", imageView.getEntry().path);
					clipIntent.putExtra("output", cropOutputPath);
					startActivityForResult(clipIntent, 400);
				} else {
					ToastUtils.showToast(getString(R.string.sd_disable), Toast.LENGTH_LONG);
				}
				break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_experience_publish);
		// Views must be bound before the init steps, which all use them.
		ButterKnife.bind(this);
		onBeforeInit();
		onInitViews();
		onLoadViews();
		onInitData();
	}

	@Override
	@OnClick({ R.id.close_btn, R.id.add_image_layout, R.id.publish_btn })
	public void onClick(View v) {
		// ignore rapid repeated clicks
		if (AppUiUtils.isFastDoubleClick(v)) {
			return;
		}
		Intent intent;
		switch (v.getId()) {
			case R.id.close_btn:
				confirmSaveAndExit();
				HaiTaiAnalytics.onEvent(this, "测评发布", "返回");
				break;
			case R.id.publish_btn:
				if (validatePublish()) {
					DisplayUtils.hideKeyboard((Context) this);
					showProgressDialog(this);
					// Any running publish is cancelled before a new one starts.
					if (null != publishThread && publishThread.isAlive()) {
						publishThread.cancel();
						publishThread = null;
					}

					// submitArticle later sends this snapshot, so it must be taken before any upload
					// starts.
					snapshotEntries = collectValidEntries();
					publishThread = new PublishThread();
					publishThread.start();
				}
				// Logged whether or not validation passed.
				HaiTaiAnalytics.onEvent(this, "测评发布", "发布测评");
				break;
			case R.id.add_image_layout:
				if (DisplayUtils.isSdCardAvailable()) {
					int imageCount = getImageEntries().size();
					// At most 9 images; the chooser is told how many already exist.
					if (imageCount < 9) {
						intent = new Intent(this, ActPhotoChoose.class);
						intent.putExtra("IS_Camera_Flag", true);
						intent.putExtra("IS_Multi_Flag", true);
						intent.putExtra("Already_Count", imageCount);
						startActivityForResult(intent, 300);
					} else {
						ToastUtils.showToast(getString(R.string.you_can_choose_picture_count, 9), Toast.LENGTH_SHORT);
					}
				} else {
					ToastUtils.showToast(getString(R.string.sd_disable), Toast.LENGTH_LONG);
				}
				HaiTaiAnalytics.onEvent(this, "测评发布", "添加图片");
				break;
		}
	}

	private void addTextEntry() {
		PublishTextView textEntryView = new PublishTextView(this);
		EntryInfo entry = textEntryView.getEntry();
		// Appended last, so its order is the current size.
		entry.orders = entries.size();
		entries.add(entry);
		entrysContentLayout.addView(textEntryView);
	}

	private void refreshEntryOrders() {
		// entries is rebuilt from the view tags in child order, so after moves and removals each
		// orders value equals the child index, blank text slots included.
		entries.clear();
		for (int i = 0; i < entrysContentLayout.getChildCount(); i++) {
			EntryInfo entry = (EntryInfo) entrysContentLayout.getChildAt(i).getTag();
			entry.orders = i;
			entries.add(entry);
		}
	}

	/**
	 * Uploads the edited images of the snapshot taken on the UI thread, off the UI thread. The
	 * cancelled flag is checked only between steps, so a request already sent is stopped through
	 * RequestManager in onCancel.
	 */
	private class PublishThread extends Thread {
		/**
		 * Volatile so the flag set by cancel on the UI thread is seen by this worker.
		 */
		volatile boolean cancelled = false;

		public synchronized void cancel() {
			this.cancelled = true;
		}

		@Override
		public void run() {
			// Cleared on each run so a retry does not resend earlier items. Images already
			// uploaded had isEdited cleared in onSuccess and keep their URL.
			uploadImageEntries.clear();
			for (EntryInfo entry : snapshotEntries) {
				if (1 == entry.contentType && entry.isEdited) {
					uploadImageEntries.add(entry);
				}
				if (cancelled) {
					break;
				}
			}
			if (!cancelled) {
				// With no edited images the article is posted straight from this worker thread.
				if (uploadImageEntries.size() > 0) {
					// Edited images are copied to temp files before upload; a cancel during
					// copying returns a shorter list, but the check below then skips the upload.
					ArrayList<String> tempPathList = copyImagesToTemp();
					if (!cancelled) {
						uploadImages(tempPathList);
					}
				} else {
					if (!cancelled) {
						submitArticle();
					}
				}
			}
		}

		private ArrayList<String> copyImagesToTemp() {
			ArrayList<String> tempPathList = new ArrayList<>();
			for (int i = 0; i < uploadImageEntries.size(); i++) {
				String filePath = AppUiUtils.createTempImageFile(".jpg");
				FileCopyUtil.copyFile(uploadImageEntries.get(i).path, filePath);
				tempPathList.add(filePath);
				if (cancelled) {
					break;
				}
			}
			return tempPathList;
		}
	}

	private void submitArticle() {
		String data = null;
		// Nothing is sent while a request under pageUrl is still pending. Reached from the worker
		// thread or from the upload's onSuccess.
		if (!RequestManager.getInstance().isPending(pageUrl)) {
			User currentUser = UserSession.getCurrentLogin().principal;
			if (null != currentUser) {
				ApiRequest request = ApiRequest.newAuthRequest(ApiConfig.saveArticle1Url);

				// id set to null for publishing; the draft's id is kept in draftId.
				produceSave.article.id = null;
				produceSave.article.title = titleText.getText().toString();
				produceSave.article.summary = summaryText.getEntryEditText().toString();
				produceSave.article.authorId = currentUser.id;
				produceSave.article.authorName = currentUser.nickname;
				produceSave.article.authorHead = currentUser.headUrl;
				// Type 1 marks a publish; saveDraft stores type 0.
				produceSave.article.articleType = 1;
				produceSave.article.star = starView.getCurrentHeart();
				produceSave.entry.clear();
				// The snapshot from publish time is sent, so edits made after pressing publish are
				// not included.
				produceSave.entry.addAll(snapshotEntries);
				data = JSON.toJSONString(produceSave);

				request.putParam("data", data);
				ResponseData responseData = request.post();
				// Flag 2 routes the response to the publish branch of onSuccess.
				responseData.flag = 2;
				// Stored so isPending and onCancel can find this request.
				this.pageUrl = RequestManager.getInstance().sendRequest(this, responseData);
			}
		}
	}


	private boolean validatePublish() {
		// Becomes true only when the trimmed title is non-empty, the summary is non-empty and at
		// least one image file exists; each failed check shows a dialog that, on dismiss, focuses
		// that field or opens the image chooser.
		boolean isDestroyed = false;
		if (TextUtils.isEmpty(titleText.getText().toString().trim())) {
			CustomInfoDialog infoDialog = new CustomInfoDialog(this);
			infoDialog.setEmojiResource(R.drawable.nanner_tanchuang_kulian);
			infoDialog.setTitleText(R.string.please_input_title);
			infoDialog.setSummary(R.string.add_title);
			infoDialog.setConfirmText(R.string.that_is_all_right);
			infoDialog.setConfirmBackground(R.drawable.info_dialog_btn_red_bg);
			infoDialog.show();
			infoDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
				@Override
				public void onDismiss(DialogInterface dialog) {
					titleText.requestFocus();
					DisplayUtils.showKeyboard(ActExperiencePublish.this, titleText);
				}
			});
		} else if (TextUtils.isEmpty(summaryText.getEntryEditText())) {
			CustomInfoDialog infoDialog = new CustomInfoDialog(this);
			infoDialog.setEmojiResource(R.drawable.nanner_tanchuang_kulian);
			infoDialog.setTitleText(R.string.input_something);
			infoDialog.setSummary(R.string.no_one_to_not_known);
			infoDialog.setConfirmText(R.string.that_is_all_right);
			infoDialog.setConfirmBackground(R.drawable.info_dialog_btn_red_bg);
			infoDialog.show();
			infoDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
				@Override
				public void onDismiss(DialogInterface dialog) {
					summaryText.requestFocus();
					DisplayUtils.showKeyboard(ActExperiencePublish.this);
				}
			});
		} else if (getImageEntries().size() < 1) {
			CustomInfoDialog infoDialog = new CustomInfoDialog(this);
			infoDialog.setEmojiResource(R.drawable.nanner_tanchuang_kulian);
			infoDialog.setTitleText(R.string.choose_one_pic);
			infoDialog.setSummary(R.string.choose_one_pic_summary);
			infoDialog.setConfirmText(R.string.that_is_all_right);
			infoDialog.setConfirmBackground(R.drawable.info_dialog_btn_red_bg);
			infoDialog.show();
			infoDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
				@Override
				public void onDismiss(DialogInterface dialog) {
					// Goes through onClick, so the image limit and storage checks still apply.
					addImageLayout.performClick();
				}
			});
		} else {
			isDestroyed = true;
		}
		return isDestroyed;
	}

	private void addImageEntry(String path) {
		PublishImageView entryView = new PublishImageView(this);
		entryView.setImagePath(path);
		entryView.setOptionClickListener(this);
		EntryInfo entry = entryView.getEntry();
		entry.orders = entries.size();
		entries.add(entry);
		entrysContentLayout.addView(entryView);
		// Each added image is followed by an empty text slot.
		addTextEntry();
	}

	private void uploadImages(ArrayList<String> paths) {
		if (!RequestManager.getInstance().isPending(pageUrl)) {
			// "Article" is appended to the upload URL.
			ApiRequest request = ApiRequest.newAuthRequest(ApiConfig.uploadImageUrl + "Article");
			ArrayList<File> files = new ArrayList<>();
			for (String path : paths) {
				File file = new File(path);
				files.add(file);
			}
			request.putParam("images", files);
			ResponseData responseData = request.post();
			responseData.flag = 1;
			// Sent as a form carrying the temp files under "images", tagged flag 1 for onSuccess.
			responseData.isForm = true;
			this.pageUrl = RequestManager.getInstance().sendRequest(this, responseData);
		}
	}

	private EntryInfo findEntryByKey(EntryInfo entry) {
		for (EntryInfo sourceEntry : entries) {
			// Matched by key rather than identity, so the entry returned is the one held by the
			// view's tag.
			if (sourceEntry.key.equals(entry.key)) {
				return sourceEntry;
			}
		}
		return null;
	}

	private ArrayList<EntryInfo> collectValidEntries() {
		// Refresh current orders
		refreshEntryOrders();

		ArrayList<EntryInfo> realEntries = new ArrayList<>();
		for (EntryInfo entry : entries) {
			if (entry.contentType == 0) {
				// Text entries with empty content are dropped.
				if (!TextUtils.isEmpty(entry.content)) { // 本地需要非空
					realEntries.add(entry);
				}
			} else if (1 == entry.contentType) {
				// Images are kept only when their file exists.
				if (!TextUtils.isEmpty(entry.path) && new File(entry.path).exists()) { // path一定不为空
					realEntries.add(entry);
				}
			} else {
				// Other types, such as goods (type 3), are kept as they are.
				realEntries.add(entry);
			}
		}
		// Renumbered over the kept entries, which are the live objects. Example: [blank text,
		// image, text "a"] gets 0,1,2 from refresh, then image 0 and "a" 1.
		for (int i = 0; i < realEntries.size(); i++) {
			realEntries.get(i).orders = i;
		}
		return realEntries;
	}

	private void confirmSaveAndExit() {
		ArrayList<EntryInfo> realEntries = collectValidEntries();
		// With nothing valid the screen closes without asking.
		if (realEntries.size() > 0) {
			CustomChooseDialog chooseDialog = new CustomChooseDialog(this);
			chooseDialog.setEmojiResource(R.drawable.nanner_xinde_tanchuang);
			chooseDialog.setTitleRes(R.string.is_save_article);
			chooseDialog.setCancelRes(R.string.dialog_cancel);
			chooseDialog.setOkRes(R.string.save);
			chooseDialog.setListener(new CustomChooseDialog.ChooseListener() {
				@Override
				public void onCloseClick(CustomChooseDialog chooseDialog) {
					// The close button only dismisses the dialog and stays on the screen.
					chooseDialog.dismiss();
				}

				@Override
				public void onCancelClick(CustomChooseDialog chooseDialog) {
					// The cancel button discards the work and leaves.
					chooseDialog.dismiss();
					finish();
				}

				@Override
				public void onOkClick(CustomChooseDialog chooseDialog) {
					chooseDialog.dismiss();
					// The draft is saved on the UI thread between showing and hiding the progress
					// dialog.
					showProgressDialog((DialogInterface.OnCancelListener) null);
					saveDraft();
					dismissProgressDialog();
					ToastUtils.showToast(getString(R.string.save_success), Toast.LENGTH_SHORT);
					EventBusHolder.getEventBus().post(new EventMessage(11));
					finish();
				}
			});
			chooseDialog.show();
		} else {
			finish();
		}
	}

	private void saveDraft() {
		if (null == draftId) {
			// A new draft uses the current time in milliseconds as its id; an existing draft keeps
			// its own.
			produceSave.article.id = System.currentTimeMillis();
		} else {
			produceSave.article.id = draftId;
		}
		produceSave.article.title = titleText.getText().toString();
		produceSave.article.summary = summaryText.getEntryEditText().toString();
		produceSave.article.articleType = 1;
		produceSave.article.star = starView.getCurrentHeart();
		ArrayList<EntryInfo> realEntries = collectValidEntries();
		for (EntryInfo entry : realEntries) {
			if (1 == entry.contentType) {
				File imageFile = new File(entry.path);
				if (imageFile.exists()) {
					String cachedPath = AppUiUtils.getCaoGaoImagePath(produceSave.article.id, imageFile.getName());
					// Images outside the draft folder are copied into it and the entry path
					// updated, so the draft refers to the cached copy.
					if (!imageFile.getParentFile().getAbsolutePath().equals(new File(cachedPath).getParentFile().getAbsolutePath())) {
						FileCopyUtil.copyImage(entry.path, cachedPath);
						entry.path = cachedPath;
					}
				}
			}
		}
		User currentUser = UserSession.getCurrentLogin().principal;
		// Author fields are set only when a user is logged in.
		if (null != currentUser) {
			produceSave.article.authorId = currentUser.id;
			produceSave.article.authorName = currentUser.nickname;
			produceSave.article.authorHead = currentUser.headUrl;
		}
		// Type 0 replaces the 1 set above, so drafts are stored as type 0.
		produceSave.article.articleType = 0;
		produceSave.entry.clear();
		produceSave.entry.addAll(realEntries);
		CaoGaoDBManager.saveCaoGao(this, produceSave);
	}

	private void addEntryView(EntryInfo entry) {
		if (null == entry) {
			return;
		}

		View entryView = null;
		// Content types other than 0, 1 and 3 get no view and are not added to entries.
		switch (entry.contentType) {
			case 0:
				entryView = new PublishTextView(this);
				((PublishTextView) entryView).setEntry(entry);
				break;
			case 3:
				entryView = new PublishGoodsView(this);
				((PublishGoodsView) entryView).setEntry(entry);
				break;
			case 1:
				entryView = new PublishImageView(this);
				((PublishImageView) entryView).setEntry(entry);
				((PublishImageView) entryView).setOptionClickListener(this);
				break;
		}
		if (null != entryView) {
			entry.orders = this.entries.size();
			this.entries.add(entry);
			entrysContentLayout.addView(entryView);
		}
	}

	private void openMainAndFinish(ProduceSave publishResult) {
		Intent intent = new Intent(this, ActMain.class);
		// CLEAR_TOP brings back an existing main screen rather than stacking a new one.
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);
		finish();
		// Event 3 carries the published result to listeners after this screen finishes.
		EventMessage eventMessage1 = new EventMessage(3, 0);
		eventMessage1.obj = publishResult;
		EventBusHolder.getEventBus().post(eventMessage1);
	}

	@Override
	public void onComponentFinished(TuSdkResult result, Error error, TuFragment lastFragment) {
		// The edited image is copied to a new temp file, the editor's file deleted, and the copy
		// applied to the image view being edited, if one is set.
		if (result != null && result.imageFile != null && result.imageFile.exists()) {
			Logger.debug(TAG, "result:" + result.imageFile.getAbsolutePath());
			cropOutputPath = AppUiUtils.createTempImageFile(".jpg");
			FileCopyUtil.copyImage(result.imageFile.getAbsolutePath(), cropOutputPath);
			result.imageFile.delete();
			if (null != currentImageView) {
				currentImageView.setImagePath(cropOutputPath);
			}
		}
	}

}
