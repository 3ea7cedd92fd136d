/*
 * Screen for composing an article from a cover image, a title, a summary and a vertical list of
 * entry views: text (contentType 0), image (1) and linked goods (3). Each entry view carries its
 * EntryInfo as its tag, and `entries` mirrors the layout order; syncEntriesFromViews rebuilds it
 * after deletes and reorders. The article can start from a draft passed as JSON, can be saved back
 * as a local draft on exit, or can be published. Publishing runs PublishThread, which uploads
 * edited images and a cover snapshot (request flag 1); onSuccess writes the returned URLs into the
 * entries and then posts the article (flag 2). Sub-screens report back through onActivityResult by
 * request code.
 */
package com.alsano.ly.ui.act;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.OvershootInterpolator;
import android.view.animation.ScaleAnimation;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.avos.avoscloud.HaiTaiAnalytics;
import com.alsano.ly.api.RequestBuilder;
import com.alsano.ly.app.AppSession;
import com.alsano.ly.config.ApiUrls;
import com.alsano.ly.event.BusEvent;
import com.alsano.ly.event.EventBus;
import com.alsano.ly.net.bean.Article;
import com.alsano.ly.net.bean.BindedGoods;
import com.alsano.ly.net.bean.EntryInfo;
import com.alsano.ly.net.bean.ProduceSave;
import com.alsano.ly.net.bean.User;
import com.alsano.ly.ui.dialog.CustomChooseDialog;
import com.alsano.ly.ui.dialog.CustomInfoDialog;
import com.alsano.ly.ui.dialog.TipDialog;
import com.alsano.ly.ui.widget.PublishGoodsView;
import com.alsano.ly.ui.widget.PublishImageView;
import com.alsano.ly.ui.widget.PublishTextView;
import com.alsano.mrht.R;
import com.bramezo.sdk.util.AppUtils;
import com.bramezo.sdk.util.BitmapFileUtil;
import com.bramezo.sdk.util.FileCopyUtil;
import com.bramezo.sdk.util.FileExtensionUtil;
import com.bramezo.sdk.net.request.RequestManager;
import com.bramezo.sdk.net.request.ResponseCallback;
import com.bramezo.sdk.net.bean.ResponseData;
import com.bramezo.ui.base.BaseActivity;
import com.bramezo.util.FileNameUtil;
import com.bramezo.util.database.CaoGaoDBManager;

import java.io.File;
import java.net.ConnectException;
import java.util.ArrayList;
import java.util.List;

import us.pinguo.edit.sdk.PGEditActivity;
import us.pinguo.edit.sdk.base.PGEditSDK;

public class ActArticlePublish extends BaseActivity implements DialogInterface.OnCancelListener,
		PublishImageView.OptionClickListener, ResponseCallback {

	@Bind(R.id.post_image)
	ImageView postImage;

	@Bind(R.id.option_layout)
	LinearLayout optionLayout;

	@Bind(R.id.title_text)
	EditText titleText;

	@Bind(R.id.summary_text)
	PublishTextView summaryText;

	@Bind(R.id.entrys_content_layout)
	LinearLayout entrysContentLayout;

	@Bind(R.id.scroll_view)
	ScrollView scrollView;

	@Bind(R.id.post_image_layout)
	FrameLayout postImageLayout;

	/**
	 * Holds the article being composed. saveDraft and submitArticle both fill it: saveDraft sets
	 * article.id to the draft id, and submitArticle clears it to null before sending.
	 */
	private ProduceSave draft;

	/**
	 * Kept in the same order as the children of entrysContentLayout. Each element is the same
	 * object as the matching view's tag, so edits made in a view show up here.
	 */
	private ArrayList<EntryInfo> entries;
	/**
	 * Filled by PublishThread with the snapshot's edited images. onSuccess pairs the uploaded URLs
	 * with this list by index.
	 */
	private ArrayList<EntryInfo> editedImageEntries;// 被编辑过的图片实体数组

	private String coverPath;// 封面的路径

	/**
	 * Null for a new article. On a successful publish, a non-null value causes the stored draft
	 * record and its files to be deleted.
	 */
	private Long draftId;// 编辑草稿的编号

	/**
	 * A null value means a crop or photo-edit result applies to the cover; otherwise it applies to
	 * this entry view.
	 */
	private PublishImageView editingImageView;
	/**
	 * The file where the crop screen or photo editor writes its result. It is set just before each
	 * launch and read back in onActivityResult.
	 */
	private String outputPath;
	private String editSourcePath;

	private PublishThread publishThread;// 发布线程

	private AnimationSet popInAnimation = null;
	private AnimationSet popOutAnimation = null;

	/**
	 * Set to true whenever setCoverImage runs. Cleared once an upload returns the cover URL, or
	 * when there is no cover to snapshot. While it is true, onSuccess expects one extra leading
	 * URL for the cover.
	 */
	private boolean coverPending = true;// 封面待上传
	/**
	 * The valid entries, captured on the UI thread just before PublishThread starts. The thread
	 * and submitArticle read this list instead of the live views.
	 */
	private ArrayList<EntryInfo> snapshotEntries;// 当前的实体快照

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_article_publish);
		// Views must be bound before initData fills them from the draft. parseIntent must run
		// before initData, because initData branches on whether a draft was parsed.
		ButterKnife.bind(this);
		parseIntent();
		initViews();
		initData();
		initListeners();
	}

	@Override
	protected void initViews() {
		initTopBar();
		summaryText.setEntryEditTextHint(R.string.need_summary);
	}

	@Override
	protected void initListeners() {
		// Any touch on the scroll area hides the keyboard. Returning false leaves the touch to the
		// ScrollView, so scrolling still works.
		scrollView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				AppUtils.hideKeyboard((Context) ActArticlePublish.this);
				return false;
			}
		});
	}

	@Override
	protected void parseIntent() {
		String json = getIntent().getStringExtra("Article_Info_Flag");
		if (!TextUtils.isEmpty(json)) {
			try {
				// If parsing fails, draft stays null and initData starts an empty article.
				draft = JSON.parseObject(json, ProduceSave.class);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	protected void initData() {
		initAnimations();
		entries = new ArrayList<EntryInfo>();
		editedImageEntries = new ArrayList<EntryInfo>();
		// With no draft, a fresh ProduceSave is created with coverType 0 and an empty entry list.
		if (draft == null) {
			draft = new ProduceSave();
			draft.article = new Article();
			draft.article.coverType = 0;
			draft.entry = new ArrayList<EntryInfo>();
		} else {
			draftId = draft.article.id;
			if (!TextUtils.isEmpty(draft.article.cover)) {
				// The cover is shown from a copy at a new temp path with the same extension, so
				// the draft's stored cover file is not the path later cropped, edited or replaced.
				File f = new File(draft.article.cover);
				if (f.exists()) {
					String filePath = FileNameUtil.newTempFilePath("."
							+ FileExtensionUtil.getExtension(draft.article.cover));
					BitmapFileUtil.copyFile(draft.article.cover, filePath);
					setCoverImage(filePath);
				}
			}
			if (!TextUtils.isEmpty(draft.article.title)) {
				titleText.setText(draft.article.title);
			}
			if (!TextUtils.isEmpty(draft.article.summary)) {
				summaryText.setEntryEditText(draft.article.summary);
			}
			for (int i = 0; i < draft.entry.size(); i++) {
				EntryInfo info = draft.entry.get(i);
				addEntryView(info);
				// Every image or goods entry must be followed by a text entry the user can type
				// into. If the next entry is not text, or there is none, an empty one is inserted.
				// Example: [image, goods, text] becomes image, new text, goods, text.
				if (info.contentType != 0) {
					EntryInfo nextInfo = null;
					if ((i + 1) < draft.entry.size()) {
						nextInfo = draft.entry.get(i + 1);
					}
					if (nextInfo == null || nextInfo.contentType != 0) {
						addTextEntry();
					}
				}
			}
		}
	}

	@Override
	@OnClick({ R.id.close_btn, R.id.publish_btn, R.id.add_image_layout,
			R.id.add_link_goods, R.id.post_image_layout, R.id.replace_btn, R.id.cut_btn,
			R.id.edit_btn })
	public void onClick(View view) {
		AppUtils.hideKeyboard((Context) this);
		switch (view.getId()) {
		case R.id.close_btn:
			confirmExit();
			HaiTaiAnalytics.onEvent(this, "文章发布", "返回");
			break;
		case R.id.publish_btn:
			if (validateInput()) {
				showProgressDialog(this);
				AppUtils.hideKeyboard((Context) this);
				// A publish still in progress is flagged to stop before a new one starts. Both
				// threads would otherwise share editedImageEntries.
				if (publishThread != null && publishThread.isAlive()) {
					publishThread.cancel();
					publishThread = null;
				}
				// The entry list is captured here, on the UI thread, because the thread works only
				// on this snapshot.
				snapshotEntries = collectValidEntries();
				publishThread = new PublishThread();
				publishThread.start();
			}
			HaiTaiAnalytics.onEvent(this, "文章发布", "发布文章");
			break;
		case R.id.post_image_layout:
			// Without a cover, tapping the cover area opens the picker. With a cover, it toggles
			// the replace/crop/edit options instead.
			if (TextUtils.isEmpty(coverPath)) {
				pickCoverImage();
			} else {
				if (optionLayout.isShown()) {
					optionLayout.startAnimation(popOutAnimation);
				} else {
					optionLayout.setVisibility(View.VISIBLE);
					optionLayout.startAnimation(popInAnimation);
				}
				// The cover area stays disabled until the animation's end listener re-enables it,
				// so a second tap cannot start another toggle mid-animation.
				postImageLayout.setEnabled(false);
			}
			HaiTaiAnalytics.onEvent(this, "文章发布", "工具栏");
			break;
		case R.id.replace_btn:
			pickCoverImage();
			HaiTaiAnalytics.onEvent(this, "文章发布", "工具栏:替换");
			break;
		case R.id.cut_btn:
			if (AppUtils.isSdCardAvailable()) {
				if (TextUtils.isEmpty(coverPath)) {
					showCoverRequiredDialog();
				} else {
					// 跳转到剪切页面
					outputPath = FileNameUtil.newTempFilePath();
					Intent intent = new Intent(this, ActCropImage.class);
					intent.putExtra("input", coverPath);
					// The displayed size of the cover is passed as the crop aspect, so the cropped
					// image matches the view's proportions. The result returns under request code
					// 401.
					intent.putExtra("aspectX", postImage.getWidth());
					intent.putExtra("aspectY", postImage.getHeight());
					intent.putExtra("output", outputPath);
					startActivityForResult(intent, 401);
				}
			} else {
				TipDialog.showTip(getString(R.string.sd_disable), 1);
			}
			HaiTaiAnalytics.onEvent(this, "文章发布", "工具栏:剪切");
			break;
		case R.id.edit_btn:
			if (AppUtils.isSdCardAvailable()) {
				if (TextUtils.isEmpty(coverPath)) {
					showCoverRequiredDialog();
				} else {
					// 跳转到编辑图片页面
					editingImageView = null;
					outputPath = FileNameUtil.newTempFilePath(".jpg");
					editSourcePath = coverPath;
					requestPhotoEdit();
				}
			} else {
				TipDialog.showTip(getString(R.string.sd_disable), 1);
			}
			HaiTaiAnalytics.onEvent(this, "文章发布", "工具栏:编辑");
			break;
		case R.id.add_image_layout:
			if (AppUtils.isSdCardAvailable()) {
				// The count comes from valid entries only, so images whose files are gone are not
				// counted. Example: with 7 images, the picker is told 7 are already chosen; at 9
				// it is not opened.
				int count = getImageEntries().size();
				if (count < 9) {
					Intent intent = new Intent(this, ActPhotoChoose.class);
					intent.putExtra("IS_Camera_Flag", true);
					intent.putExtra("IS_Multi_Flag", true);
					intent.putExtra("Already_Count", count);
					startActivityForResult(intent, 300);
				} else {
					TipDialog.showTip(getString(R.string.you_can_choose_picture_count, 9), 0);
				}
			} else {
				TipDialog.showTip(getString(R.string.sd_disable), 1);
			}
			HaiTaiAnalytics.onEvent(this, "文章发布", "添加封面");
			break;
		case R.id.add_link_goods:
			startActivityForResult(new Intent(this, ActLinkGoods.class), 600);
			HaiTaiAnalytics.onEvent(this, "文章发布", "添加链接");
			break;
		}
	}

	/**
	 * 添加一条文本实体
	 */
	private void addTextEntry() {
		PublishTextView ptv = new PublishTextView(this);
		EntryInfo info = ptv.getEntry();
		// The new entry's order is the current list size, which is correct only while entries
		// still matches the layout.
		info.orders = entries.size();
		entries.add(info);
		entrysContentLayout.addView(ptv);
	}

	/**
	 * 获取有效的实体数组
	 */
	private ArrayList<EntryInfo> collectValidEntries() {
		// Syncing first makes the result reflect the layout as it is now.
		syncEntriesFromViews();
		ArrayList<EntryInfo> list = new ArrayList<EntryInfo>();
		for (EntryInfo info : entries) {
			// Text entries are kept only when they have content, and image entries only when their
			// file exists. Any other type is always kept.
			if (info.contentType == 0) {
				if (!TextUtils.isEmpty(info.content)) {
					list.add(info);
				}
			} else if (1 == info.contentType) {
				if (!TextUtils.isEmpty(info.path)) {
					if (new File(info.path).exists()) {
						list.add(info);
					}
				}
			} else {
				list.add(info);
			}
		}
		// Orders are renumbered 0..n-1 after filtering. Because the same objects are the view
		// tags, this also changes the tags. Example: [empty text, image, "hi"] becomes image
		// (order 0), "hi" (order 1).
		for (int i = 0; i < list.size(); i++) {
			EntryInfo info = list.get(i);
			info.orders = i;
		}
		return list;
	}

	/**
	 * 同步界面实体数组
	 */
	private void syncEntriesFromViews() {
		entries.clear();
		for (int i = 0; i < entrysContentLayout.getChildCount(); i++) {
			View convertView = entrysContentLayout.getChildAt(i);
			// Every child of the entry layout is expected to carry its EntryInfo as its tag. Every
			// entry view added in this class is a PublishTextView, PublishImageView or
			// PublishGoodsView.
			EntryInfo info = (EntryInfo) convertView.getTag();
			info.orders = i;
			entries.add(info);
		}
	}

	/**
	 * 提交文章数据
	 */
	private void submitArticle() {
		// No new publish request is sent while the request with the last request id is still
		// running.
		if (!RequestManager.getInstance().isRunning(requestId)) {
			User principal = AppSession.getInstance().principal;
			if (principal != null) {
				RequestBuilder builder = RequestBuilder.create(ApiUrls.PUBLISH_ARTICLE);
				// The id is cleared so the local draft id is not sent with the published article.
				draft.article.id = null;
				draft.article.title = titleText.getText().toString();
				draft.article.summary = summaryText.getEntryEditText().toString();
				draft.article.authorId = principal.id;
				draft.article.authorName = principal.nickname;
				draft.article.authorHead = principal.headUrl;
				draft.article.articleType = 0;
				draft.entry.clear();
				// By this point, uploaded edited images have their URL in content, set by
				// onSuccess on these same snapshot objects.
				draft.entry.addAll(snapshotEntries);
				builder.addParam("data", JSON.toJSONString(draft));
				ResponseData requestData = builder.build();
				// Flag 2 tells onSuccess that this response is for the article post, not the image
				// upload.
				requestData.flag = 2;
				requestId = RequestManager.getInstance().request(this, requestData);
			}
		}
	}

	/**
	 * 确认退出
	 */
	private void confirmExit() {
		// The save prompt appears only if there are valid entries. A title or cover with no
		// entries exits without asking.
		if (collectValidEntries().size() > 0) {
			CustomChooseDialog dialog = new CustomChooseDialog(this);
			dialog.setIcon(R.drawable.nanner_xinde_tanchuang);
			dialog.setTitle(R.string.is_save_article);
			dialog.setCancelText(R.string.dialog_cancel);
			dialog.setOkText(R.string.save);
			dialog.setChooseListener(new CustomChooseDialog.ChooseListener() {
				@Override
				public void onOk(CustomChooseDialog dialog) {
					dialog.dismiss();
					// The save runs synchronously on the UI thread between showing and dismissing
					// the progress dialog. A null cancel listener makes a cancel do nothing.
					showProgressDialog((DialogInterface.OnCancelListener) null);
					saveDraft();
					dismissProgressDialog();
					TipDialog.showTip(getString(R.string.save_success), 0);
					// Event 11 is posted here after saving, and again on publish success after a
					// draft is deleted.
					EventBus.getInstance().post(new BusEvent(11));
					finish();
					HaiTaiAnalytics.onEvent(ActArticlePublish.this, "文章发布", "已保存草稿");
				}

				@Override
				public void onCancel(CustomChooseDialog dialog) {
					dialog.dismiss();
					finish();
					HaiTaiAnalytics.onEvent(ActArticlePublish.this, "文章发布", "未保存草稿");
				}

				@Override
				public void onClose(CustomChooseDialog dialog) {
					// Closing the dialog only dismisses it; the user stays on the screen.
					dialog.dismiss();
				}
			});
			dialog.show();
		} else {
			finish();
		}
	}

	/**
	 * 保存草稿
	 */
	private void saveDraft() {
		// A new draft gets the current time in milliseconds as its id. A draft that was reopened
		// keeps its original id, so saving overwrites it.
		if (draftId == null) {
			draft.article.id = System.currentTimeMillis();
		} else {
			draft.article.id = draftId;
		}
		// The cover path is stored as it is; unlike the entry images, it is not copied into the
		// draft folder.
		if (!TextUtils.isEmpty(coverPath)) {
			draft.article.cover = coverPath;
		}
		draft.article.title = titleText.getText().toString();
		draft.article.summary = summaryText.getEntryEditText().toString();
		ArrayList<EntryInfo> list = collectValidEntries();
		for (EntryInfo info : list) {
			if (1 == info.contentType) {
				File f = new File(info.path);
				// Each image is copied into a folder keyed by the draft id under its own file
				// name. Its path is then rewritten. Example: /tmp/a.jpg becomes
				// buildArticleFilePath(id, "a.jpg").
				String fileDir = FileNameUtil.buildArticleFilePath(draft.article.id,
						f.getName());
				// The picked photo stays where it is; an image already in the draft folder is kept.
				if (f.exists() && !fileDir.equals(info.path)) {
					BitmapFileUtil.copyFile(info.path, fileDir);
					info.path = fileDir;
				}
			}
		}
		User principal = AppSession.getInstance().principal;
		if (principal != null) {
			draft.article.authorId = principal.id;
			draft.article.authorName = principal.nickname;
			draft.article.authorHead = principal.headUrl;
		}
		draft.article.articleType = 0;
		draft.entry.clear();
		draft.entry.addAll(list);
		// The saved draft holds only valid entries, so empty text entries are dropped. Reopening
		// it re-inserts text entries after images and goods.
		CaoGaoDBManager.saveCaoGao(this, draft);
	}

	/**
	 * 获取所有图片实体（已排序）
	 */
	public ArrayList<EntryInfo> getImageEntries() {
		ArrayList<EntryInfo> list = new ArrayList<EntryInfo>();
		// Built from collectValidEntries, so the images are in layout order and missing files are
		// skipped.
		for (EntryInfo info : collectValidEntries()) {
			if (1 == info.contentType) {
				list.add(info);
			}
		}
		return list;
	}

	@Override
	protected boolean onBackKey() {
		confirmExit();
		// Returning true marks the back key as handled. Exit then goes through the same save
		// prompt as the close button.
		return true;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode != RESULT_OK) {
			// A cancelled 301 request closes the activity; other cancelled requests are ignored.
			if (requestCode == 301) {
				finish();
			}
		} else {
			switch (requestCode) {
			case 100:
			case 301:
				// Request 100 comes from pickCoverImage. Only the first returned photo is used as
				// the cover.
				if (data != null) {
					ArrayList<String> list = data.getStringArrayListExtra("photos");
					if (list != null && list.size() > 0) {
						File f = new File(list.get(0));
						if (f.exists()) {
							setCoverImage(f.getAbsolutePath());
							// This break skips the finish below, so a 301 request closes the
							// activity only when no usable photo came back.
							break;
						}
					}
				}
				if (301 == requestCode) {
					finish();
				}
				break;
			case 300:
				if (data != null) {
					ArrayList<String> list = data.getStringArrayListExtra("photos");
					if (list != null && list.size() > 0) {
						// Each existing file becomes an image entry followed by its own empty text
						// entry. Missing paths are skipped.
						for (String path : list) {
							File f = new File(path);
							if (f.exists()) {
								addImageEntry(f.getAbsolutePath());
							}
						}
					}
				}
				break;
			case 600:
				if (data != null) {
					BindedGoods goods = (BindedGoods) data.getSerializableExtra("goods");
					if (goods != null) {
						addGoodsEntry(goods);
					}
				}
				break;
			case 500:
				// The returned list is the reordered set of valid entries. As Serializable extras,
				// they arrive as copies, so they are matched to live entries by key.
				ArrayList<Object> ol = (ArrayList<Object>) data
						.getSerializableExtra("Entry_List");
				View convertView;
				EntryInfo info, nextInfo;
				int index, startIndex = 0;
				for (int i = 0; i < ol.size(); i++) {
					info = findEntryByKey((EntryInfo) ol.get(i));
					convertView = entrysContentLayout.findViewWithTag(info);
					entrysContentLayout.removeView(convertView);
					// Each matched view is moved to the next slot from the top. This leaves every
					// view that is not in the returned list after startIndex.
					entrysContentLayout.addView(convertView, startIndex);
					startIndex++;
					// As in initData, an empty text view is inserted after any image or goods
					// entry that is not followed by text in the new order.
					if (info.contentType != 0) {
						nextInfo = null;
						if ((i + 1) < ol.size()) {
							nextInfo = (EntryInfo) ol.get(i + 1);
						}
						if (nextInfo == null || nextInfo.contentType != 0) {
							PublishTextView ptv = new PublishTextView(this);
							entrysContentLayout.addView(ptv, startIndex);
							startIndex++;
						}
					}
				}
				index = startIndex;
				// Views left past startIndex are removed; these are the empty text entries that
				// collectValidEntries filtered out. Example: returned [image, text, goods] yields
				// image, text, goods, new text, and children from index 4 on are removed.
				int removeCnt = entrysContentLayout.getChildCount() - index;
				if (removeCnt > 0) {
					entrysContentLayout.removeViews(index, removeCnt);
				}
				// entries is rebuilt from the new layout, which also picks up the inserted text
				// views.
				syncEntriesFromViews();
				break;
			case 400:
				// Request 400 is the crop of an entry image started from onOptionClick.
				editingImageView.setImagePath(outputPath);
				break;
			case 401:
				// Request 401 is the cover crop. setCoverImage also marks the cover for upload
				// again.
				setCoverImage(outputPath);
				break;
			case 50016:
				// This branch handles the photo editor's result. The SDK reports the path of the
				// edited photo.
				String newPath = PGEditSDK.instance().handleEditResult(data).getReturnPhotoPath();
				File tempTarget = new File(newPath + ".tmp");
				BitmapFileUtil.copyFile(newPath, tempTarget.getAbsolutePath());
				// The file is copied before its MediaStore record is deleted, and the copy is then
				// renamed back. The edited image therefore stays at newPath while its media record
				// is removed.
				deleteMediaImage(newPath);
				tempTarget.renameTo(new File(newPath));
				if (this.editingImageView == null) {
					setCoverImage(newPath);
				} else {
					this.editingImageView.setImagePath(newPath);
				}
				break;
			}
		}
	}

	private EntryInfo findEntryByKey(EntryInfo entry) {
		EntryInfo result = null;
		for (EntryInfo info : entries) {
			// Returns null if no live entry has the key. An entry's key must be non-null for
			// equals to be called.
			if (info.key.equals(entry.key)) {
				result = info;
				break;
			}
		}
		return result;
	}

	/**
	 * 添加一个关联商品
	 */
	private void addGoodsEntry(BindedGoods data) {
		PublishGoodsView pgv = new PublishGoodsView(this);
		pgv.setGoodsId(data.id);
		pgv.setGoodsImage(data.cover);
		pgv.setGoodsName(data.name);
		EntryInfo info = pgv.getEntry();
		info.orders = entries.size();
		entries.add(info);
		entrysContentLayout.addView(pgv);
		// A text entry follows each goods entry, keeping the same layout pattern as images.
		addTextEntry();
	}

	/**
	 * 添加一个图片实体
	 */
	private void addImageEntry(String path) {
		PublishImageView piv = new PublishImageView(this);
		piv.setImagePath(path);
		piv.setOptionClickListener(this);
		EntryInfo info = piv.getEntry();
		info.orders = entries.size();
		entries.add(info);
		entrysContentLayout.addView(piv);
		// The image's trailing empty text entry is added right after it. The delete option removes
		// both as a pair.
		addTextEntry();
	}

	private class PublishThread extends Thread {
		/**
		 * Volatile so a cancel from the UI thread is seen by the loop checks in run and
		 * collectImageFiles.
		 */
		volatile boolean cancelled = false;

		@Override
		public void run() {
			// Only images marked as edited are uploaded; their order here is the order onSuccess
			// uses to assign URLs.
			editedImageEntries.clear();
			for (EntryInfo info : snapshotEntries) {
				if (1 == info.contentType && info.isEdited) {
					editedImageEntries.add(info);
				}
				if (cancelled) {
					break;
				}
			}
			// Cancellation is checked again after the files are copied. If nothing needs
			// uploading, the article is posted directly.
			ArrayList<String> input = collectImageFiles();
			if (!cancelled) {
				if (input.size() > 0) {
					uploadImages(input);
				} else {
					submitArticle();
				}
			}
		}

		/**
		 * 获取要上传的图片对象
		 */
		private ArrayList<String> collectImageFiles() {
			// Each edited image is copied to a new temp file, and the upload reads these copies.
			ArrayList<String> list = new ArrayList<String>();
			for (int i = 0; i < editedImageEntries.size(); i++) {
				String target = FileNameUtil.newTempFilePath();
				FileCopyUtil.copyFile(editedImageEntries.get(i).path, target);
				list.add(target);
				if (cancelled) {
					break;
				}
			}
			// The cover snapshot is put at index 0, so the server's first URL is the cover.
			// Example: a pending cover with 2 edited images gives [cover, img1, img2], and
			// onSuccess expects 3 URLs.
			if (coverPending && !cancelled) {
				String coverFilePath = saveCoverSnapshot();
				if (!TextUtils.isEmpty(coverFilePath)) {
					String target = FileNameUtil.newTempFilePath();
					FileCopyUtil.copyFile(coverFilePath, target);
					list.add(0, target);
				} else {
					// With no cover file there is nothing to upload, so onSuccess stops expecting
					// a leading cover URL.
					coverPending = false;
				}
			}
			return list;
		}

		/**
		 * This only sets the flag. The thread stops at its next check, and a request already sent
		 * is cancelled separately in onCancel.
		 */
		public synchronized void cancel() {
			cancelled = true;
		}
	}

	/**
	 * 上传图片
	 */
	private void uploadImages(ArrayList<String> imageFilePathList) {
		if (!RequestManager.getInstance().isRunning(requestId)) {
			// The images are sent as form data with a list of File objects under "images".
			RequestBuilder builder = RequestBuilder.create(ApiUrls.UPLOAD_IMAGE + "Article");
			ArrayList<File> files = new ArrayList<File>();
			for (String path : imageFilePathList) {
				files.add(new File(path));
			}
			builder.addParam("images", files);
			ResponseData requestData = builder.build();
			// Flag 1 routes the response to the upload branch of onSuccess.
			requestData.flag = 1;
			requestData.isForm = true;
			requestId = RequestManager.getInstance().request(this, requestData);
		}
	}

	/**
	 * 添加界面实体
	 */
	private void addEntryView(EntryInfo info) {
		if (info != null) {
			FrameLayout entryLayout = null;
			// Types other than 0, 1 and 3 create no view, so such entries are not added to entries
			// or the layout.
			switch (info.contentType) {
			case 0:
				entryLayout = new PublishTextView(this);
				((PublishTextView) entryLayout).setEntry(info);
				break;
			case 1:
				entryLayout = new PublishImageView(this);
				((PublishImageView) entryLayout).setEntry(info);
				((PublishImageView) entryLayout).setOptionClickListener(this);
				break;
			case 3:
				entryLayout = new PublishGoodsView(this);
				((PublishGoodsView) entryLayout).setEntry(info);
				break;
			}
			if (entryLayout != null) {
				info.orders = entries.size();
				entries.add(info);
				entrysContentLayout.addView(entryLayout);
			}
		}
	}

	@Override
	public void onFailure(ResponseData data, ResponseData response, Exception e) {
		dismissProgressDialog();
		String message;
		// A connection failure shows the network-error text. Otherwise the server message is
		// preferred, then its data, then a generic text.
		if (e != null && e instanceof ConnectException) {
			message = getString(R.string.dialog_tip_net_error);
		} else {
			message = getString(R.string.dialog_tip_null_error);
			if (response != null) {
				if (response.message != null) {
					message = response.message.toString();
				} else if (response.data != null) {
					message = response.data.toString();
				}
			}
		}
		TipDialog.showTip(message, 1);
	}

	@Override
	public void onStart(ResponseData rd) {
	}

	@Override
	public void onSuccess(ResponseData rd, ResponseData rsd) {
		if (1 == rd.flag) {
			List<String> list = JSON.parseArray(rsd.data.toString(), String.class);
			if (list.size() > 0) {
				// The leading URL is taken as the cover only when exactly one more URL than edited
				// images came back. Example: 2 edited images and 3 URLs set the cover to URL 0 and
				// keep 2.
				if (coverPending && list.size() == editedImageEntries.size() + 1) {
					coverPending = false;
					draft.article.cover = list.get(0);
					list.remove(0);
				}
				// The remaining URLs must match the edited images one for one. Any other count is
				// reported as a failed image upload.
				if (!coverPending && list.size() == editedImageEntries.size()) {
					for (int i = 0; i < list.size(); i++) {
						EntryInfo info = editedImageEntries.get(i);
						info.content = list.get(i);
						// Clearing isEdited stops the next publish from uploading this image
						// again.
						info.isEdited = false;
					}
					submitArticle();
				} else {
					dismissProgressDialog();
					TipDialog.showTip(getString(R.string.image_update_failed), 1);
					HaiTaiAnalytics.onEvent(this, "文章发布", "发布文章失败:图片上传失败");
				}
			} else {
				dismissProgressDialog();
				TipDialog.showTip(getString(R.string.image_update_failed), 1);
				HaiTaiAnalytics.onEvent(this, "文章发布", "发布文章失败:图片上传失败");
			}
		} else if (2 == rd.flag) {
			dismissProgressDialog();
			// The server's copy of the article is passed to the dismiss handler, which posts it in
			// an event.
			ProduceSave data = JSON.parseObject(rsd.data.toString(), ProduceSave.class);
			CustomInfoDialog dialog = new CustomInfoDialog(this);
			dialog.setIcon(R.drawable.nanner_tanchuang_xiaolian);
			dialog.setTitle(R.string.publish_success);
			dialog.setMessage(R.string.jump_to_see);
			dialog.setButtonText(R.string.i_known);
			dialog.setButtonBackground(R.drawable.info_dialog_btn_yellow_bg);
			dialog.setCanceledOnTouchOutside(false);
			dialog.show();
			dialog.setOnDismissListener(new DismissNavigator(data));
			// A published draft is removed: its files, its stored record, and then event 11 is
			// posted.
			if (draftId != null) {
				FileNameUtil.deleteArticleFiles(draftId);
				CaoGaoDBManager.deleteCaoGao(this, draftId);
				EventBus.getInstance().post(new BusEvent(11));
			}
			HaiTaiAnalytics.onEvent(this, "文章发布", "发布文章成功");
		}
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		// Called when the progress dialog opened by publish is cancelled. It cancels the network
		// request and flags the publish thread.
		RequestManager.getInstance().cancel((Object) requestId);
		if (publishThread != null && publishThread.isAlive()) {
			publishThread.cancel();
			publishThread = null;
		}
	}

	private class DismissNavigator implements DialogInterface.OnDismissListener {

		/**
		 * Holds the server's copy of the article, not the activity's draft field.
		 */
		private ProduceSave draft;

		public DismissNavigator(ProduceSave draft) {
			this.draft = draft;
		}

		@Override
		public void onDismiss(DialogInterface dialog) {
			// Clearing the top returns to the main screen, closes this activity, and then posts
			// event 3 with the published article.
			Intent intent = new Intent(ActArticlePublish.this, ActMain.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
			finish();
			BusEvent be = new BusEvent(3, 0);
			be.data = this.draft;
			EventBus.getInstance().post(be);
		}
	}

	private void initAnimations() {
		this.popInAnimation = new AnimationSet(true);
		this.popInAnimation.setInterpolator(new OvershootInterpolator());
		// Pivot type 1 with 0.5 scales around the view's own centre. Pop-in grows from 0 to full
		// size over 200 ms with an overshoot.
		ScaleAnimation scaleAnimation = new ScaleAnimation(0.0F, 1.0F, 0.0F, 1.0F, 1, 0.5F, 1, 0.5F);
		scaleAnimation.setDuration(200L);
		this.popInAnimation.addAnimation(scaleAnimation);
		this.popInAnimation.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				// Re-enables the cover area that the toggle in onClick disabled.
				ActArticlePublish.this.postImageLayout.setEnabled(true);
			}
		});

		this.popOutAnimation = new AnimationSet(true);
		this.popOutAnimation.setInterpolator(new AccelerateDecelerateInterpolator());
		ScaleAnimation scaleAnimation2 = new ScaleAnimation(1.0F, 0.0F, 1.0F, 0.0F, 1, 0.5F, 1, 0.5F);
		scaleAnimation2.setDuration(200L);
		this.popOutAnimation.addAnimation(scaleAnimation2);
		this.popOutAnimation.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				// Invisible rather than gone, so the options layout keeps its space when hidden.
				ActArticlePublish.this.optionLayout.setVisibility(View.INVISIBLE);
				ActArticlePublish.this.postImageLayout.setEnabled(true);
			}
		});
	}

	private void setCoverImage(String filePath) {
		// Any new cover, whether picked, cropped or edited, must be uploaded again on the next
		// publish.
		coverPending = true;
		coverPath = filePath;
		FileNameUtil.loadImage(this, postImage, coverPath);
	}

	/**
	 * 选择封面
	 */
	private void pickCoverImage() {
		if (AppUtils.isSdCardAvailable()) {
			Intent intent = new Intent(this, ActPhotoChoose.class);
			intent.putExtra("IS_Multi_Flag", false);
			intent.putExtra("IS_Camera_Flag", true);
			// Single selection with the camera allowed; the result returns as request 100.
			startActivityForResult(intent, 100);
		} else {
			TipDialog.showTip(getString(R.string.sd_disable), 1);
		}
	}

	/**
	 * 保存封面快照文件
	 */
	private String saveCoverSnapshot() {
		String filePath = null;
		if (!TextUtils.isEmpty(coverPath)) {
			// The cover is captured as the ImageView draws it, not as the source file. The file
			// name is fixed, so each snapshot overwrites the previous one.
			this.postImage.setDrawingCacheEnabled(true);
			this.postImage.buildDrawingCache();
			Bitmap bitmap = this.postImage.getDrawingCache();
			File f = new File(AppUtils.getCacheDirectory(), "postimagedisplay.png");
			filePath = f.getAbsolutePath();
			BitmapFileUtil.saveBitmap(filePath, bitmap, 100);
			bitmap.recycle();
			this.postImage.destroyDrawingCache();
		}
		return filePath;
	}

	/**
	 * 验证输入内容是否合法
	 */
	private boolean validateInput() {
		boolean validate = false;
		// The cover is checked before the title, so a missing cover is reported first.
		if (TextUtils.isEmpty(coverPath)) {
			showCoverRequiredDialog();
		} else if (TextUtils.isEmpty(titleText.getText().toString().trim())) {
			CustomInfoDialog dialog = new CustomInfoDialog(this);
			dialog.setIcon(R.drawable.nanner_tanchuang_kulian);
			dialog.setTitle(R.string.please_input_title);
			dialog.setMessage(R.string.add_article_title);
			dialog.setButtonText(R.string.that_is_all_right);
			dialog.setButtonBackground(R.drawable.info_dialog_btn_red_bg);
			dialog.show();
			// When the dialog closes, focus and the keyboard return to the title field.
			dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
				@Override
				public void onDismiss(DialogInterface dialog) {
					titleText.requestFocus();
					AppUtils.showKeyboard(ActArticlePublish.this, titleText);
				}
			});
		} else {
			validate = true;
		}
		return validate;
	}

	/**
	 * 显示封面要求的提示对话框
	 */
	private void showCoverRequiredDialog() {
		CustomInfoDialog dialog = new CustomInfoDialog(this);
		dialog.setIcon(R.drawable.nanner_tanchuang_kulian);
		dialog.setTitle(R.string.please_choose_post_image);
		dialog.setMessage(R.string.choose_post_image_summary);
		dialog.setButtonText(R.string.that_is_all_right);
		dialog.setButtonBackground(R.drawable.info_dialog_btn_red_bg);
		dialog.show();
		// Closing the dialog opens the cover picker directly.
		dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {
				pickCoverImage();
			}
		});
	}

	@Override
	public void onOptionsShown(PublishImageView piv) {
		// Hides the options of every other image view, so at most one image shows its options at a
		// time.
		for (int i = 0; i < entrysContentLayout.getChildCount(); i++) {
			View view = entrysContentLayout.getChildAt(i);
			if ((view instanceof PublishImageView) && !view.equals(piv)) {
				((PublishImageView) view).hideOptions();
			}
		}
	}

	@Override
	public void onOptionClick(PublishImageView piv, View v) {
		switch (v.getId()) {
		case R.id.edit_btn:
			if (AppUtils.isSdCardAvailable()) {
				// A non-null editingImageView sends the photo-edit result to this entry instead of
				// the cover.
				editingImageView = piv;
				outputPath = FileNameUtil.newTempFilePath(".jpg");
				editSourcePath = piv.getEntry().path;
				requestPhotoEdit();
			} else {
				TipDialog.showTip(getString(R.string.sd_disable), 1);
			}
			HaiTaiAnalytics.onEvent(this, "文章发布", "发布视图:编辑");
			break;
		case R.id.cut_btn:
			if (AppUtils.isSdCardAvailable()) {
				editingImageView = piv;
				outputPath = FileNameUtil.newTempFilePath();
				// Unlike the cover crop, no aspect is passed for an entry image. The result
				// returns as request 400.
				Intent intent = new Intent(this, ActCropImage.class);
				intent.putExtra("input", piv.getEntry().path);
				intent.putExtra("output", outputPath);
				startActivityForResult(intent, 400);
			} else {
				TipDialog.showTip(getString(R.string.sd_disable), 1);
			}
			HaiTaiAnalytics.onEvent(this, "文章发布", "发布视图:剪切");
			break;
		case R.id.order_btn:
			Intent intent = new Intent(this, ActOrderEntry.class);
			// The list is sent as a Serializable extra, so the order screen gets copies, matched
			// back by key in case 500.
			intent.putExtra("Entry_List", collectValidEntries());
			startActivityForResult(intent, 500);
			HaiTaiAnalytics.onEvent(this, "文章发布", "发布视图:测评文章排序");
			break;
		case R.id.delete_btn:
			// The empty text entry directly after the image is removed together with it. A text
			// entry with content is kept.
			int index = entrysContentLayout.indexOfChild(piv);
			if ((index + 1) < entrysContentLayout.getChildCount()) {
				View convertView = entrysContentLayout.getChildAt(index + 1);
				EntryInfo nextInfo = (EntryInfo) convertView.getTag();
				if (nextInfo.contentType == 0 && TextUtils.isEmpty(nextInfo.content)) {
					entrysContentLayout.removeView(entrysContentLayout.findViewWithTag(nextInfo));
					HaiTaiAnalytics.onEvent(this, "文章发布", "发布视图:删除" + nextInfo.content);
				}
			}
			entrysContentLayout.removeView(piv);
			// entries is rebuilt after the removal so it matches the layout again.
			syncEntriesFromViews();
			break;
		}
	}

	private void deleteMediaImage(String filePath) {
		// Deletes the MediaStore image records whose _data column equals the given path.
		Uri baseUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
		getContentResolver().delete(baseUri, "_data=?", new String[] { filePath });
	}

	@Override
	public void startPhotoEdit() {
		// Opens the photo editor on editSourcePath, writing to outputPath. Both fields must be set
		// first, as the two edit branches do.
		PGEditSDK.instance().startEdit(this, PGEditActivity.class, editSourcePath, outputPath);
	}
}
