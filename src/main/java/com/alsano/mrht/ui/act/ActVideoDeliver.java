/*
 * Composes a video post from a video with its cover image, a required summary and an ordered list
 * of text, image and goods entries. Each entry is a child view of entrysContentLayout with its
 * EntryInfo as the view tag, and the entries list is rebuilt from those tags whenever the order
 * matters. Setup runs onLoadViews (intent extras for a new post, or a JSON draft), then
 * onBeforeInit and onInitViews. The publish button saves a draft and hands it to a PublishTask. A
 * second path starts in onSucess: a worker thread uploads edited images, with the cover first,
 * then posts the article, and request flags 1 and 2 tell the two responses apart in onSuccess.
 */
package com.alsano.mrht.ui.act;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.avos.avoscloud.HaiTaiAnalytics;
import com.avos.avoscloud.HaiTaiStatistics;
import com.alsano.mrht.R;
import com.alsano.mrht.config.ApiConfig;
import com.alsano.mrht.app.UserSession;
import com.alsano.mrht.event.EventBusHolder;
import com.alsano.mrht.event.EventMessage;
import com.alsano.mrht.request.ApiRequest;
import com.alsano.mrht.task.PublishTask;
import com.alsano.mrht.task.VideoUploadTask;
import com.alsano.mrht.net.bean.Article;
import com.alsano.mrht.net.bean.EntryInfo;
import com.alsano.mrht.net.bean.ProduceSave;
import com.alsano.mrht.net.bean.User;
import com.alsano.mrht.net.bean.VideoInfo;
import com.alsano.mrht.ui.dialog.CustomChooseDialog;
import com.alsano.mrht.ui.dialog.CustomInfoDialog;
import com.alsano.mrht.ui.dialog.ToastUtils;
import com.alsano.mrht.ui.widget.DiscoverVideo;
import com.alsano.mrht.ui.widget.PublishGoodsView;
import com.alsano.mrht.ui.widget.PublishTagImageView;
import com.alsano.mrht.ui.widget.PublishTextView;
import com.bramezo.sdk.util.FileCopyUtil;
import com.bramezo.sdk.util.DisplayUtils;
import com.bramezo.sdk.util.NetworkUtil;
import com.bramezo.sdk.net.dispatch.TaskExecutor;
import com.bramezo.sdk.net.request.RequestCallback;
import com.bramezo.sdk.net.request.RequestManager;
import com.bramezo.sdk.net.bean.ResponseData;
import com.bramezo.ui.base.BaseActivity;
import com.bramezo.util.database.CaoGaoDBManager;
import com.bramezo.util.AppUiUtils;
import com.bramezo.util.LoginNavigator;
import com.tencent.qcloud.ugc.TVCUploadListener;

import java.io.File;
import java.net.ConnectException;
import java.util.ArrayList;
import java.util.List;

/**
 * One instance receives dialog cancels, image option clicks, HTTP callbacks and video upload
 * callbacks, so all of them share the fields below.
 */
public class ActVideoDeliver extends BaseActivity implements DialogInterface.OnCancelListener,
		PublishTagImageView.OptionClickListener, RequestCallback, TVCUploadListener {

	@BindView(R.id.scroll_view)
	ScrollView scrollView;
	@BindView(R.id.entrys_content_layout)
	LinearLayout entrysContentLayout;
	@BindView(R.id.discover_video)
	DiscoverVideo discoverVideo;
	@BindView(R.id.summary_text)
	PublishTextView summaryText;

	/**
	 * Local path of the cover image; when isPostEdit is true it goes first in the image upload.
	 */
	private String postImagePath;
	private String videoPath;
	private String title;
	private long videoLength = 0;
	private String selectedImagePath;
	/**
	 * Candidate cover images, passed to the cover edit screen and stored in drafts.
	 */
	private String[] thumbs;

	/**
	 * Mirrors the layout's children in order; every add method appends to it and to the layout
	 * together, so an entry's orders equals its child index.
	 */
	private ArrayList<EntryInfo> entries;
	/**
	 * Filtered snapshot taken by the upload thread; submitArticle sends this list, whose image
	 * contents by then hold the uploaded URLs.
	 */
	private ArrayList<EntryInfo> currentEntries;
	/**
	 * Image entries flagged isEdited, kept in upload order so onSuccess can give URL i to entry i.
	 */
	private ArrayList<EntryInfo> editedEntries;

	private ProduceSave produceSave;
	/**
	 * True while the cover still has to be uploaded; a new cover sets it to true and a returned
	 * cover URL clears it.
	 */
	private boolean isPostEdit = true;
	private DiscoverVideo.ContentInfo videoContentInfo;
	/**
	 * Id of a loaded draft, or null for a new post; on publish success the draft with this id is
	 * deleted.
	 */
	private Long draftId;

	/**
	 * Image view sent to the tag edit screen; its entry is replaced when request 400 returns.
	 */
	private PublishTagImageView editingImageView;
	private ImageUploadThread uploadThread;
	private VideoUploadTask uploadTask;

	/**
	 * 退出时缓存暂存箱
	 */
	private void confirmExit() {

		// Cancel discards and closes, close only hides the dialog, and ok saves the draft on the
		// UI thread, posts event 11 and closes.
		CustomChooseDialog dialog = new CustomChooseDialog(this);
		dialog.setEmojiResource(R.drawable.nanner_xinde_tanchuang);
		dialog.setTitleRes(R.string.is_save_article);
		dialog.setCancelRes(R.string.dialog_cancel);
		dialog.setOkRes(R.string.save);
		dialog.setListener(new CustomChooseDialog.ChooseListener() {

			@Override
			public void onCancelClick(CustomChooseDialog dialog) {
				dialog.dismiss();
				finish();
			}

			@Override
			public void onCloseClick(CustomChooseDialog dialog) {
				dialog.dismiss();
			}

			@Override
			public void onOkClick(CustomChooseDialog dialog) {
				dialog.dismiss();
				showProgressDialog((DialogInterface.OnCancelListener) null);
				buildAndSaveDraft();
				dismissProgressDialog();
				ToastUtils.showToast(getString(R.string.save_success),
						Toast.LENGTH_SHORT);
				EventBusHolder.getEventBus().post(
						new EventMessage(11));
				finish();
			}
		});
		dialog.show();
	}

	/**
	 * 发送文章校验
	 */
	private boolean validateSummary() {

		boolean isLegal = true;
		// trim makes a summary of only spaces count as empty; the method returns false at once,
		// and on dismiss the dialog puts focus and the keyboard back on the summary.
		if (TextUtils.isEmpty(summaryText.getEntryEditText().toString().trim())) {
			CustomInfoDialog dialog = new CustomInfoDialog(this);
			dialog.setEmojiResource(R.drawable.nanner_tanchuang_kulian);
			dialog.setTitleText(R.string.input_something);
			dialog.setSummary(R.string.no_one_to_not_known);
			dialog.setConfirmText(R.string.that_is_all_right);
			dialog.setConfirmBackground(R.drawable.info_dialog_btn_red_bg);
			dialog.show();

			dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

				@Override
				public void onDismiss(DialogInterface dialog) {
					summaryText.getEntryEditTextView().requestFocus();
					DisplayUtils
							.showKeyboard(ActVideoDeliver.this, summaryText
									.getEntryEditTextView());
				}
			});

			isLegal = false;
		}

		return isLegal;
	}

	/**
	 * 添加文字
	 */
	private void addTextEntry() {

		// orders is taken before the add, so with three entries (0, 1, 2) the new blank text gets
		// 3.
		PublishTextView textLayout = new PublishTextView(this);
		EntryInfo entry = textLayout.getEntry();
		entry.orders = entries.size();
		entries.add(entry);
		entrysContentLayout.addView(textLayout);
	}

	/**
	 * 处理文章的各个条目
	 * 
	 * @return 返回纯净的文章条目
	 */
	private ArrayList<EntryInfo> collectEntries() {

		// Resync first so the list follows the current view order and edits.
		syncEntriesFromLayout();
		ArrayList<EntryInfo> entryList = new ArrayList<EntryInfo>();
		for (EntryInfo Entry : entries) {
			// Text entries (0) need content and image entries (1) need a file on disk; any other
			// type is kept as is.
			if (0 == Entry.contentType) {
				if (!TextUtils.isEmpty(Entry.content)) {
					entryList.add(Entry);
				}
			} else if (1 == Entry.contentType) {
				if (!TextUtils.isEmpty(Entry.path)
						&& new File(Entry.path).exists()) {
					entryList.add(Entry);
				}
			} else {
				entryList.add(Entry);
			}
		}

		// Renumbering changes the shared EntryInfo objects: [blank text, image, text "hi"] becomes
		// image 0, text 1.
		for (int i = 0; i < entryList.size(); i++) {
			entryList.get(i).orders = i;
		}

		return entryList;
	}

	/**
	 * 取出文章的各个条目
	 */
	private void syncEntriesFromLayout() {

		entries.clear();
		for (int i = 0; i < entrysContentLayout.getChildCount(); i++) {
			View entryView = entrysContentLayout.getChildAt(i);
			// Assumes every child carries an EntryInfo tag, which all add paths set through the
			// views.
			EntryInfo entry = (EntryInfo) entryView.getTag();
			entry.orders = i;
			entries.add(entry);
		}
	}

	/**
	 * 准备提交文章的数据
	 */
	private void submitArticle() {

		// Skipped while the request stored in pageUrl is still pending.
		if (!RequestManager.getInstance().isPending(pageUrl)) {
			User principal = UserSession.getCurrentLogin().principal;

			// Without a logged-in principal, the progress dialog is closed and the login screen is
			// opened instead.
			if (principal == null) {
				dismissProgressDialog();
				ToastUtils.showToast("",
						Toast.LENGTH_LONG);
				LoginNavigator.startLogin(ActVideoDeliver.this);
			} else {
				ApiRequest request = ApiRequest
						.newAuthRequest(ApiConfig.saveArticle1Url);
				// Nulling id and videoInfo keeps the local draft id and local file paths out of
				// the posted JSON.
				produceSave.article.id = null;
				produceSave.videoInfo = null;
				produceSave.article.summary = summaryText
						.getEntryEditText().toString();
				produceSave.article.authorId = principal.id;
				produceSave.article.authorName = principal.nickname;
				produceSave.article.authorHead = principal.headUrl;
				produceSave.entry.clear();
				// currentEntries comes from the upload thread, so image entries already carry
				// server URLs here.
				produceSave.entry.addAll(currentEntries);

				request.putParam("data",
						JSON.toJSONString(produceSave));
				ResponseData response = request.post();
				// Flag 2 sends the response to the article branch of onSuccess.
				response.flag = 2;
				pageUrl = RequestManager.getInstance().sendRequest(this,
						response);
			}
		}
	}

	/**
	 * 发布文章并且保存草稿箱
	 */
	private void exitAfterSave() {
		// The draft is stored before PublishTask gets the same object, so a failed publish still
		// leaves a draft.
		ProduceSave produce = buildAndSaveDraft();

		TaskExecutor.execute(new PublishTask(produce));
		// With no activityTitle, the main screen is opened on tab 1, clearing activities above it.
		if (TextUtils.isEmpty(produce.activityTitle)) {
			Intent intent = new Intent(this, ActMain.class);
			intent.putExtra("MAIN_TAB_INDEX", 1);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
		}
		finish();
	}

	/**
	 * 构建发文章的数据
	 * 
	 */
	private ProduceSave buildAndSaveDraft() {

		// The id must be set before copyMediaToDraft, which builds the draft folder path from it;
		// a new post gets the current time in milliseconds.
		if (null == draftId) {
			produceSave.article.id = System.currentTimeMillis();
		} else {
			produceSave.article.id = draftId;
		}

		// videoInfo is rebuilt from the fields on each save, so cover edits since loading are
		// kept.
		produceSave.videoInfo = new VideoInfo();
		produceSave.videoInfo.postImage = copyMediaToDraft(postImagePath);
		produceSave.videoInfo.videoPath = videoPath;
		produceSave.videoInfo.mSelectedImgPath = selectedImagePath;
		produceSave.videoInfo.thum = thumbs;
		produceSave.videoInfo.isPostEdit = isPostEdit;
		produceSave.article.summary = summaryText
				.getEntryEditText().toString();

		// Filtered entries; image paths are pointed at copies in the draft folder.
		ArrayList<EntryInfo> entries = collectEntries();
		for (EntryInfo entry : entries) {
			if (1 == entry.contentType) {
				entry.path = copyMediaToDraft(entry.path);
			}
		}

		User principal = UserSession.getCurrentLogin().principal;
		// Author fields are filled only when someone is logged in.
		if (principal != null) {
			produceSave.article.authorId = principal.id;
			produceSave.article.authorName = principal.nickname;
			produceSave.article.authorHead = principal.headUrl;
		}
		produceSave.entry.clear();
		produceSave.entry.addAll(entries);
		CaoGaoDBManager.saveCaoGao(this, produceSave);

		return produceSave;
	}

	@Override
	public void onOptionsShown(PublishTagImageView behindObject) {

		// Keeps options open on one image at a time by hiding them on every other image view.
		for (int i = 0; i < entrysContentLayout.getChildCount(); i++) {
			View view = entrysContentLayout.getChildAt(i);
			if (view instanceof PublishTagImageView) {
				if (!view.equals(behindObject)) {
					((PublishTagImageView) view).hideOptions();
				}
			}
		}
	}

	@Override
	public void onOptionClicked(PublishTagImageView Tagview, View optionView) {

		// Edit sends the entry as JSON (request 400); order sends the filtered list (request 500);
		// delete removes the view.
		switch (optionView.getId()) {
		case R.id.edit_btn:
			editingImageView = Tagview;
			Intent intent = new Intent(ActVideoDeliver.this,
					ActTagImageEdit.class);
			intent.putExtra("Entry", JSON.toJSONString(editingImageView
					.getEntry()));
			startActivityForResult(intent, 400);
			break;
		case R.id.order_btn:
			intent = new Intent(ActVideoDeliver.this, ActOrderEntry.class);
			intent.putExtra("Entry_List", collectEntries());
			startActivityForResult(intent, 500);
			break;
		case R.id.delete_btn:
			int index = entrysContentLayout.indexOfChild(Tagview);
			// The blank text that addImageEntry puts after each image goes with it: [image, ""]
			// loses both views, while a following text with content stays.
			if ((index + 1) < entrysContentLayout.getChildCount()) {
				EntryInfo entry = (EntryInfo) entrysContentLayout.getChildAt(
						index + 1).getTag();
				if (entry.contentType == 0
						&& TextUtils.isEmpty(entry.content)) {
					View view = entrysContentLayout.findViewWithTag(entry);
					entrysContentLayout.removeView(view);
				}
			}
			entrysContentLayout.removeView(Tagview);
			// Resync so entries no longer holds the deleted entry.
			syncEntriesFromLayout();
			break;
		}
	}

	/**
	 * 添加文章条目
	 */
	private void addEntryView(EntryInfo entry) {

		if (entry != null) {
			FrameLayout currentLayout = null;
			// Only types 0, 1 and 3 get a view; any other type is dropped and is not added to
			// entries.
			switch (entry.contentType) {
			case 0:
				PublishTextView textLayout = new PublishTextView(this);
				textLayout.setEntry(entry);
				currentLayout = textLayout;
				break;
			case 1:
				PublishTagImageView imageLayout = new PublishTagImageView(this);
				imageLayout.setEntry(entry);
				// Only image views report option clicks back here.
				imageLayout.setOptionClickListener(this);
				currentLayout = imageLayout;
				break;
			case 3:
				PublishGoodsView goodsLayout = new PublishGoodsView(this);
				goodsLayout.setEntry(entry);
				currentLayout = goodsLayout;
				break;
			}

			if (currentLayout != null) {
				entry.orders = entries.size();
				entries.add(entry);
				entrysContentLayout.addView(currentLayout);
			}
		}
	}

	private void finishAndNotify(ProduceSave produce) {

		EventMessage message;
		// Event 3 with the main screen when the post has no activityTitle, otherwise event 24;
		// both carry the server's copy of the post.
		if (TextUtils.isEmpty(produceSave.activityTitle)) {
			Intent intent = new Intent(this, ActMain.class);
			intent.putExtra("MAIN_TAB_INDEX", 1);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
			message = new EventMessage(3,
					0);
		} else {
			message = new EventMessage(24, 0);
		}
		message.obj = produce;

		EventBusHolder.getEventBus().post(message);
		finish();
	}

	private void addImageEntry(String path) {

		PublishTagImageView imageLayout = new PublishTagImageView(ActVideoDeliver.this);
		imageLayout.setImagePath(path);
		imageLayout.setOptionClickListener(this);
		EntryInfo entry = imageLayout.getEntry();
		entry.orders = entries.size();
		entries.add(entry);
		entrysContentLayout.addView(imageLayout);
		// Each image is followed by a blank text entry so the user can type after it.
		addTextEntry();
	}

	private void uploadImages(ArrayList<String> imagePaths) {

		// The upload is skipped while a request is pending; flag 1 and isForm mark it as a form
		// upload of the files.
		if (!RequestManager.getInstance().isPending(pageUrl)) {
			ApiRequest request = ApiRequest
					.newAuthRequest(ApiConfig.uploadImageUrl + "Article");
			ArrayList<File> files = new ArrayList<File>();
			for (String path : imagePaths) {
				files.add(new File(path));
			}
			request.putParam("images", files);
			ResponseData response = request.post();
			response.flag = 1;
			response.isForm = true;
			pageUrl = RequestManager.getInstance().sendRequest(this, response);
		}
	}

	/**
	 * Matches by key rather than by identity, because the order screen returns copies of the
	 * entries; returns null when no key matches.
	 */
	private EntryInfo findEntryByKey(EntryInfo entry) {

		for (EntryInfo item : entries) {
			if (item.key.equals(entry.key)) {
				return item;
			}
		}
		return null;
	}

	/**
	 * Returns the path unchanged when it is empty, the file is missing, or the file already sits
	 * in the draft folder.
	 */
	private String copyMediaToDraft(String filePath) {

		if (!TextUtils.isEmpty(filePath)) {
			File file = new File(filePath);
			if (file.exists()) {
				String cachePath = AppUiUtils.getCaoGaoImagePath(
						produceSave.article.id, file.getName());
				File cacheFile = new File(cachePath);
				// Comparing parent folders stops a file being copied onto itself when the same
				// draft is saved twice.
				if (!file
						.getParentFile()
						.getAbsolutePath()
						.equals(cacheFile.getParentFile().getAbsolutePath())) {

					FileCopyUtil.copyFile(filePath, cachePath);
					filePath = cachePath;
				}
			}
		}

		return filePath;
	}

	public ArrayList<EntryInfo> getImageEntries() {

		// Counts images after filtering, so missing files don't count toward the nine-image limit.
		ArrayList<EntryInfo> imageEntries = new ArrayList<EntryInfo>();
		ArrayList<EntryInfo> entries = collectEntries();
		for (EntryInfo entry : entries) {
			if (1 == entry.contentType) {
				imageEntries.add(entry);
			}
		}
		return imageEntries;
	}

	@Override
	protected boolean onBackKeyPressed() {
		// Returning true leaves closing to the dialog's choice.
		confirmExit();
		return true;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		super.onActivityResult(requestCode, resultCode, data);

		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case 300:
				// Each chosen file that exists becomes an image entry plus a blank text entry.
				if (data != null) {
					ArrayList<String> imagePaths = data
							.getStringArrayListExtra("photos");
					if (imagePaths != null && imagePaths.size() > 0) {
						for (String path : imagePaths) {
							File imageFile = new File(path);
							if (imageFile.exists()) {
								addImageEntry(imageFile.getAbsolutePath());
							}
						}
					}
				}
				break;
			case 400:
				if (data != null) {
					String imageInfo = data.getStringExtra("Entry");
					EntryInfo entry = null;
					// A parse failure leaves the edited view unchanged.
					if (!TextUtils.isEmpty(imageInfo)) {
						try {
							entry = JSON.parseObject(imageInfo,
									EntryInfo.class);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
					if (entry != null) {
						editingImageView.setEntry(entry);
						syncEntriesFromLayout();
					}
				}
				break;
			case 500:
				ArrayList<EntryInfo> currents = (ArrayList<EntryInfo>) data
						.getSerializableExtra("Entry_List");
				// Moves each returned entry's view to viewIndex and adds a blank text after any
				// non-text entry not followed by text. For [image A, image B] the result is A,
				// blank, B, blank, with viewIndex 4.
				int viewIndex = 0;
				for (int i = 0; i < currents.size(); i++) {
					EntryInfo entry = findEntryByKey(currents.get(i));
					View entryView = entrysContentLayout.findViewWithTag(entry);
					entrysContentLayout.removeView(entryView);
					entrysContentLayout.addView(entryView, viewIndex);
					viewIndex++;
					if (entry.contentType != 0) {
						EntryInfo next = null;
						if (i + 1 < currents.size()) {
							next = currents.get(i + 1);
						}
						if (null == next || next.contentType != 0) {
							PublishTextView textLayout = new PublishTextView(this);
							entrysContentLayout.addView(textLayout, viewIndex);
							viewIndex++;
						}
					}
				}

				// Views left past viewIndex were not in the returned list, such as blank texts
				// that collectEntries filtered out, so they are dropped.
				int rightCount = entrysContentLayout.getChildCount() - viewIndex;
				if (rightCount > 0) {
					entrysContentLayout.removeViews(viewIndex, rightCount);
				}
				syncEntriesFromLayout();
				break;
			case 600:
				// A new cover means it must be uploaded again.
				isPostEdit = true;
				postImagePath = data.getStringExtra("PostImage_Path");
				selectedImagePath = data.getStringExtra("SelectedImage_Path");
				discoverVideo.setVideoThumb(postImagePath);
				break;
			}
		}
	}

	@Override
	public void onCancel(DialogInterface dialog) {

		// Cancels the pending request, the video upload and the image thread; the thread only
		// stops at its next flag check.
		RequestManager.getInstance().cancel(pageUrl);

		if (uploadTask != null) {
			uploadTask.cancel();
		}

		if (uploadThread != null && uploadThread.isAlive()) {
			uploadThread.cancel();
			uploadThread = null;
		}
	}

	@Override
	@OnClick({ R.id.close_btn, R.id.publish_btn, R.id.add_image_layout,
			R.id.change_video_post })
	public void onClick(View v) {

		// Repeated fast taps on a view are ignored.
		if (AppUiUtils.isFastDoubleClick(v)) {
			return;
		}

		DisplayUtils.hideKeyboard((Context) this);

		Intent intent;
		int imageCount;
		switch (v.getId()) {
		case R.id.close_btn:
			confirmExit();
			break;
		case R.id.publish_btn:
			if (validateSummary()) {
				DisplayUtils.hideKeyboard((Context) this);

				if (UserSession.isLoggedIn()) {
					exitAfterSave();
				} else {
					LoginNavigator.startLogin(ActVideoDeliver.this);
				}
			}

			// These statistics are recorded whether or not the summary check passed.
			HaiTaiStatistics.addStatistics("", "");
			HaiTaiAnalytics.onEvent(this, "视频晒物发布", "");
			break;
		case R.id.add_image_layout:
			if (DisplayUtils.isSdCardAvailable()) {

				imageCount = getImageEntries().size();
				// The chooser is told how many images exist so it can limit the rest to nine.
				if (imageCount < 9) {
					intent = new Intent(this, ActPhotoChoose.class);
					intent.putExtra("IS_Camera_Flag", true);
					intent.putExtra("IS_Multi_Flag", true);
					intent.putExtra("Already_Count", imageCount);
					startActivityForResult(intent, 300);
				} else {
					ToastUtils.showToast(getString(
							R.string.you_can_choose_picture_count, 9),
							Toast.LENGTH_SHORT);
				}
			} else {
				ToastUtils.showToast(getString(R.string.sd_disable),
						Toast.LENGTH_LONG);
			}
			break;
		case R.id.change_video_post:
			intent = new Intent(ActVideoDeliver.this,
					ActVideoPostImageEdit.class);
			intent.putExtra("IS_Edit", true);
			intent.putExtra("PostImage_List", thumbs);
			intent.putExtra("SelectedImage_Path", selectedImagePath);
			startActivityForResult(intent, 600);
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_video_deliver);
		ButterKnife.bind(this);

		// onLoadViews must run first: onBeforeInit needs videoPath and onInitViews needs
		// produceSave.
		onLoadViews();
		onBeforeInit();
		onInitViews();
		onInitData();
	}

	@Override
	protected void onBeforeInit() {

		hideKeyboard();
		summaryText.setEntryEditTextHint(R.string.need_summary);
		summaryText.setMaxLength(1000);
		// The player is set up only when a video path was loaded.
		if (!TextUtils.isEmpty(videoPath)) {
			discoverVideo.setVideoPath(videoPath);
			discoverVideo.setVideoThumb(postImagePath);
			discoverVideo.setParent((ViewGroup) discoverVideo.getParent());
			discoverVideo.setEnableFullScreen(false);

			if (videoContentInfo == null) {
				videoContentInfo = new DiscoverVideo.ContentInfo();
				videoContentInfo.setActivity(this);
			}

			discoverVideo.setContentInfo(videoContentInfo);
		}
	}

	@Override
	protected void onInitViews() {

		entries = new ArrayList<EntryInfo>();
		editedEntries = new ArrayList<EntryInfo>();

		// A new post gets a fresh ProduceSave with coverType 3 and the intent's title as
		// activityTitle.
		if (produceSave == null) {
			produceSave = new ProduceSave();
			produceSave.article = new Article();
			produceSave.article.coverType = 3;
			produceSave.entry = new ArrayList<EntryInfo>();
			produceSave.activityTitle = title;
			produceSave.article.videoLen = videoLength;
		} else {
			// Draft entries are restored by the same rule as request 500: a blank text after any
			// non-text entry not followed by text.
			draftId = produceSave.article.id;
			if (!TextUtils.isEmpty(produceSave.article.summary)) {
				summaryText.setEntryEditText(produceSave.article.summary);
			}
			for (int i = 0; i < produceSave.entry.size(); i++) {
				EntryInfo entry = produceSave.entry.get(i);
				addEntryView(entry);
				if (entry.contentType != 0) {
					EntryInfo next = null;
					if (i + 1 < produceSave.entry.size()) {
						next = produceSave.entry.get(i + 1);
					}
					if (next == null || next.contentType != 0) {
						addTextEntry();
					}
				}
			}
		}
	}

	@Override
	protected void onInitData() {

		scrollView.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				DisplayUtils.hideKeyboard((Context) ActVideoDeliver.this);
				// Returning false lets the scroll view still handle the touch.
				return false;
			}
		});
	}

	@Override
	protected void onLoadViews() {

		Intent intent = getIntent();
		String produceInfo = intent.getStringExtra("Article_Info_Flag");
		// Draft JSON in Article_Info_Flag wins over the single extras; if parsing fails,
		// produceSave stays null and onInitViews starts a fresh post.
		if (TextUtils.isEmpty(produceInfo)) {
			postImagePath = intent.getStringExtra("PostImage_Path");
			videoPath = intent.getStringExtra("Video_Path");
			title = intent.getStringExtra("Title");
			videoLength = intent.getLongExtra("Video_Length", 0);
			selectedImagePath = intent.getStringExtra("SelectedImage_Path");
			thumbs = intent.getStringArrayExtra("PostImage_List");
		} else {
			try {
				produceSave = JSON.parseObject(produceInfo,
						ProduceSave.class);
				if (produceSave.videoInfo != null) {
					postImagePath = produceSave.videoInfo.postImage;
					videoPath = produceSave.videoInfo.videoPath;
					selectedImagePath = produceSave.videoInfo.mSelectedImgPath;
					thumbs = produceSave.videoInfo.thum;
					isPostEdit = produceSave.videoInfo.isPostEdit;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		stopPlayingVideo();
	}

	/**
	 * 停止正在播放的视频
	 */
	private void stopPlayingVideo() {
		// Stops playback and drops the video reference so a later pause does not stop it again.
		if (videoContentInfo != null) {
			DiscoverVideo video = videoContentInfo.getVideo();
			if (video != null) {
				video.stop();
				videoContentInfo.setVideo(null);
			}
		}
	}

	@Override
	public void onProgress(long progress, long total) {

	}

	@Override
	public void onSucess(String fileId, String videoThumb, String coverUrl) {

		// An empty thumbnail counts as a failed upload; otherwise the thumbnail is stored and the
		// image upload starts.
		if (TextUtils.isEmpty(videoThumb)) {
			dismissProgressDialog();
			ToastUtils.showToast(
					getString(R.string.video_update_failed), Toast.LENGTH_LONG);
		} else {
			produceSave.article.videoThumb = videoThumb;
			startImageUpload();
		}
	}

	@Override
	public void onFailed(int errorCode, String errorInfo) {

		dismissProgressDialog();
		// A failure message is shown when the network is up, otherwise an empty toast.
		if (NetworkUtil.isNetworkAvailable()) {
			ToastUtils.showToast(
                    getString(R.string.video_update_failed),
                    Toast.LENGTH_LONG);
		} else {
			ToastUtils.showToast(
                    "",
                    Toast.LENGTH_LONG);
		}
	}

	private void startImageUpload() {

		// A running upload thread is flagged to stop before a new one starts.
		if (uploadThread != null && uploadThread.isAlive()) {
			uploadThread.cancel();
			uploadThread = null;
		}

		uploadThread = new ImageUploadThread();
		uploadThread.start();
	}

	@Override
	public void onStart(ResponseData request) {

	}

	@Override
	public void onSuccess(ResponseData request, ResponseData response) {

		if (1 == request.flag) {
			List<String> imagePaths = JSON.parseArray(response.data.toString(),
					String.class);
			if (imagePaths.size() > 0) {
				// With isPostEdit and two edited images the server returns three URLs: URL 0
				// becomes the cover and is removed, leaving two for the entries.
				if (isPostEdit && imagePaths.size() == editedEntries.size() + 1) {
					isPostEdit = false;
					produceSave.article.cover = imagePaths
							.get(0);
					imagePaths.remove(0);
				}

				// Counts must match exactly; clearing isEdited means a later upload skips these
				// images.
				if (!isPostEdit && imagePaths.size() == editedEntries.size()) {
					for (int i = 0; i < imagePaths.size(); i++) {
						EntryInfo entry = editedEntries.get(i);
						entry.content = imagePaths.get(i);
						entry.isEdited = false;
					}
					submitArticle();
				} else {
					dismissProgressDialog();
					ToastUtils.showToast(
							getString(R.string.image_update_failed),
								Toast.LENGTH_LONG);
					HaiTaiAnalytics.onEvent(this, "视频晒物发布",
							"发布文章失败:图片上传失败");
				}
			} else {
				dismissProgressDialog();
				ToastUtils.showToast(
						getString(R.string.image_update_failed),
						Toast.LENGTH_LONG);
				HaiTaiAnalytics.onEvent(this, "视频晒物发布",
						"发布文章失败:图片上传失败");
			}
		} else if (2 == request.flag) {
			ProduceSave produce = JSON.parseObject(response.data.toString(),
					ProduceSave.class);
			dismissProgressDialog();
			finishAndNotify(produce);
			// Only a post loaded from a draft has its draft images and record deleted, followed by
			// event 11.
			if (draftId != null) {
				AppUiUtils.clearCaoGaoImages(draftId);
				CaoGaoDBManager.deleteCaoGao(this, draftId);
				EventBusHolder.getEventBus().post(
						new EventMessage(11));
			}
			HaiTaiAnalytics.onEvent(this, "视频晒物发布", "发布文章成功");
		}
	}

	@Override
	public void onFailure(ResponseData request, ResponseData response,
			Exception exception) {

		dismissProgressDialog();
		String error;
		// A connection error gets the network message; otherwise the response message, then the
		// response data, then a generic text.
		if (exception != null && exception instanceof ConnectException) {
			error = getString(R.string.dialog_tip_net_error);
		} else {
			error = getString(R.string.dialog_tip_null_error);
			if (response != null) {
				if (response.message != null) {
					error = response.message.toString();
				} else if (response.data != null) {
					error = response.data.toString();
				}
			}
		}
		ToastUtils.showToast(error, Toast.LENGTH_LONG);
	}

	/**
	 * Runs the image upload off the UI thread; cancel sets a volatile flag checked between steps.
	 */
	private class ImageUploadThread extends Thread {

		volatile boolean cancelled = false;

		public synchronized void cancel() {
			cancelled = true;
		}

		@Override
		public void run() {

			// Takes the snapshot that submitArticle later sends and picks out the edited images in
			// order.
			currentEntries = collectEntries();
			editedEntries.clear();

			for (EntryInfo entry : currentEntries) {
				if (1 == entry.contentType && entry.isEdited) {
					editedEntries.add(entry);
				}
				if (cancelled) {
					break;
				}
			}

			ArrayList<String> imagePaths = collectImagePaths();
			if (!cancelled) {
				// With nothing to upload the article is posted at once.
				if (imagePaths.size() > 0) {
					uploadImages(imagePaths);
				} else {
					submitArticle();
				}
			}
		}

		private ArrayList<String> collectImagePaths() {

			ArrayList<String> imagePaths = new ArrayList<String>();

			for (int i = 0; i < editedEntries.size(); i++) {
				imagePaths.add(AppUiUtils
						.compressImage(editedEntries.get(i).path));
				if (cancelled) {
					break;
				}
			}

			if (isPostEdit && !cancelled) {
				// The cover goes in at index 0, which is where onSuccess looks for it.
				imagePaths.add(0, AppUiUtils.compressImage(postImagePath));
			}

			return imagePaths;
		}
	}

}
