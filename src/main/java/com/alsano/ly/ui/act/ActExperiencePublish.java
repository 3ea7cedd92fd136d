/*
 * Lets the user build a review article as a vertical list of text, image and goods blocks, load it
 * from a draft, save it as a draft, or publish it. Each block is a view in entrysContentLayout
 * tagged with its EntryInfo, and syncOrders and buildEntryList rebuild the entries list from that
 * layout, dropping empty text and missing images and renumbering orders. Publishing starts
 * UploadThread, which collects edited images, copies them and uploads them as request flag 1;
 * onRequestSuccess writes the returned URLs into those entries and then posts the article JSON as
 * flag 2. Picking, cropping, editing and reordering images go through activity results under codes
 * 300, 400, 50016 and 500.
 */
package com.alsano.ly.ui.act;

import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Toast;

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
import com.alsano.ly.net.bean.EntryInfo;
import com.alsano.ly.net.bean.ProduceSave;
import com.alsano.ly.net.bean.User;
import com.alsano.ly.ui.dialog.CustomChooseDialog;
import com.alsano.ly.ui.dialog.CustomInfoDialog;
import com.alsano.ly.ui.dialog.TipDialog;
import com.alsano.ly.ui.widget.PublishGoodsView;
import com.alsano.ly.ui.widget.PublishImageView;
import com.alsano.ly.ui.widget.PublishTextView;
import com.alsano.ly.ui.widget.StarView;
import com.alsano.mrht.R;
import com.bramezo.sdk.net.bean.ResponseData;
import com.bramezo.sdk.net.request.RequestManager;
import com.bramezo.sdk.net.request.ResponseCallback;
import com.bramezo.sdk.util.AppUtils;
import com.bramezo.sdk.util.BitmapFileUtil;
import com.bramezo.sdk.util.FileCopyUtil;
import com.bramezo.ui.base.BaseActivity;
import com.bramezo.util.FileNameUtil;
import com.bramezo.util.database.CaoGaoDBManager;

import java.io.File;
import java.net.ConnectException;
import java.util.ArrayList;
import java.util.List;

import us.pinguo.edit.sdk.PGEditActivity;
import us.pinguo.edit.sdk.base.PGEditSDK;

/**
 * The activity is its own listener for progress-dialog cancel, image-block option buttons and
 * network callbacks. A single requestKey serves both the image upload and the publish request, so
 * isRunning blocks either kind while one is pending.
 */
public class ActExperiencePublish extends BaseActivity implements
		DialogInterface.OnCancelListener, PublishImageView.OptionClickListener, ResponseCallback {
	@Bind(R.id.title_text)
	EditText titleText;
	@Bind(R.id.entrys_content_layout)
	LinearLayout entrysContentLayout;
	@Bind(R.id.summary_text)
	PublishTextView summaryText;
	@Bind(R.id.star_view)
	StarView starView;
	@Bind(R.id.scroll_view)
	ScrollView scrollView;
	private String tempImagePath; // 裁剪或编辑后输出图片的路径
	private PublishImageView editingImageView; // 当前正在编辑的图片View
	private ArrayList<EntryInfo> entries; // 布局中的内容元素
	private ArrayList<EntryInfo> editedImages; // 编辑过的图片
	private ArrayList<EntryInfo> sortedEntries; // 通过位置排序的content实体
	/**
	 * The article being composed: either parsed from the Experience_Info_Flag extra or created
	 * empty in initData; saveDraft and publishArticle both overwrite its article fields and entry
	 * list before use.
	 */
	private ProduceSave draft;
	private String editSourcePath;
	/**
	 * Non-null only when the screen opened from a saved draft; it keeps that id on re-save and
	 * triggers removal of the draft's folder and database row after a successful publish.
	 */
	private Long draftId;
	/**
	 * Zero when the "id" extra is absent; copied into a new article's goodsId.
	 */
	private long goodsId;
	/**
	 * When true, a successful publish hands the article JSON back through setResult instead of
	 * showing the success dialog.
	 */
	private boolean fromGoodsDetail = false;
	/**
	 * At most one upload thread is kept; a new publish press flags a live thread as cancelled
	 * before starting another.
	 */
	private UploadThread uploadThread;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_experience_publish);
		// Views must be bound before initViews touches them, and initParams must create the lists
		// before initData adds draft blocks through addEntry.
		ButterKnife.bind(this);
		initViews();
		initParams();
		initData();
		initListeners();
	}

	@Override
	protected void initViews() {
		summaryText.setEntryEditTextHint(R.string.need_summary);
		// Default rating for a new article; a loaded draft replaces it in initData.
		starView.setHeartCount(3);
	}

	@Override
	protected void initParams() {
		entries = new ArrayList<>();
		editedImages = new ArrayList<>();
	}

	@Override
	protected void initListeners() {
		// Touching the scroll area hides the keyboard; returning false leaves the touch to the
		// ScrollView so scrolling still works.
		scrollView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				AppUtils.hideSoftInput((Context) ActExperiencePublish.this);
				return false;
			}
		});
	}

	@Override
	protected void initData() {
		// Malformed draft JSON is only logged, leaving draft null so a fresh article is started
		// instead.
		String cachedInfo = getIntent().getStringExtra("Experience_Info_Flag");
		if (!TextUtils.isEmpty(cachedInfo)) {
			try {
				draft = JSON.parseObject(cachedInfo, ProduceSave.class);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		if (draft == null) {
			goodsId = getIntent().getLongExtra("id", 0);
			fromGoodsDetail = getIntent().getBooleanExtra("isGoodsDetail", false);
			draft = new ProduceSave();
			draft.article = new Article();
			draft.article.coverType = 2;
			draft.article.goodsId = goodsId;
			draft.entry = new ArrayList<EntryInfo>();
		} else {
			// 将草稿的内容加载进来
			draftId = draft.article.id;
			if (!TextUtils.isEmpty(draft.article.title)) {
				titleText.setText(draft.article.title);
			}
			if (!TextUtils.isEmpty(draft.article.summary)) {
				summaryText.setEntryEditText(draft.article.summary);
			}
			starView.setHeartCount(draft.article.star);

			// Rebuilds draft blocks in order and makes sure every non-text block is followed by a
			// text block. For entries [text, image, image], an empty text block is added after
			// each image, giving text, image, text, image, text; when the next entry is already
			// text, nothing is added.
			for (int i = 0; i < draft.entry.size(); i++) {
				EntryInfo currentEntry = draft.entry.get(i);
				addEntry(currentEntry);
				if (currentEntry.contentType != 0) {
					EntryInfo nextEntry = null;
					if (i + 1 < draft.entry.size()) {
						nextEntry = draft.entry.get(i + 1);
					}
					if (nextEntry == null || nextEntry.contentType != 0) {
						addTextEntry();
					}
				}
			}
		}
	}

	/**
	 * 保存当前的状态
	 */
	private void saveDraft() {
		// A new draft gets the current time in milliseconds as id, which also names its image
		// folder; re-saving an existing draft reuses its id and therefore the same folder.
		if (draftId == null) {
			draft.article.id = System.currentTimeMillis();
		} else {
			draft.article.id = draftId;
		}
		draft.article.title = titleText.getText().toString();
		draft.article.summary = summaryText.getEntryEditText().toString();
		draft.article.articleType = 1;
		draft.article.star = starView.getCurrentHeart();

		// The stored entries are the filtered list, so empty text blocks and images whose file is
		// gone are not saved, and orders run from 0.
		ArrayList<EntryInfo> posEntries = buildEntryList();
		for (EntryInfo entry : posEntries) {
			// Image files are copied into the draft folder and the entry is repointed to the copy.
			// The source file stays, and an image already in the draft folder is kept as it is.
			if (1 == entry.contentType) {// 存图片都文件夹去
				File imageFile = new File(entry.path);
				String savePath = FileNameUtil.getDraftImagePath(draft.article.id.longValue(), imageFile.getName());
				if (imageFile.exists() && !savePath.equals(entry.path)) {
					BitmapFileUtil.copyImage(entry.path, savePath);
					entry.path = savePath;
				}
			}
		}

		// Author fields are filled only when a user is signed in; otherwise they keep what the
		// draft already held.
		User user = AppSession.getInstance().principal;
		if (user != null) {
			draft.article.authorId = user.id;
			draft.article.authorName = user.nickname;
			draft.article.authorHead = user.headUrl;
		}

		// The saved draft ends with articleType 0, whereas publishArticle sends 1.
		draft.article.articleType = 0;
		draft.entry.clear();
		draft.entry.addAll(posEntries);
		CaoGaoDBManager.saveCaoGao(this, draft);
	}

	/**
	 * 重新组织后面的内容块位置编号
	 */
	private void syncOrders() {
		// The layout's child order decides the list: entries is rebuilt from each child's
		// EntryInfo tag with orders set to the child index, so this must run after any add, remove
		// or move of views. Every child is expected to carry an EntryInfo tag.
		entries.clear();
		for (int i = 0; i < entrysContentLayout.getChildCount(); i++) {
			EntryInfo entry = (EntryInfo) entrysContentLayout.getChildAt(i).getTag();
			entry.orders = i;
			entries.add(entry);
		}
	}

	@Override
	@OnClick({R.id.close_btn, R.id.publish_btn, R.id.add_image_layout })
	public void onClick(View v) {
		// Each case logs an analytics event after handling, whether or not the action went ahead.
		switch (v.getId()) {
			case R.id.close_btn: // 关闭
				handleBack();
				HaiTaiAnalytics.onEvent(this, "\u6d4b\u8bc4\u53d1\u5e03", "\u8fd4\u56de");
				break;
			case R.id.publish_btn: // 发布
				if (validateTitle()) {
					AppUtils.hideSoftInput((Context) this);
					// Passing this activity as the progress dialog's cancel listener routes a
					// cancel to onCancel.
					showProgressDialog(this);
					// cancel only sets a flag that the old thread checks between steps, so a step
					// already in progress may still complete.
					if(uploadThread!=null && uploadThread.isAlive()){
						uploadThread.cancel();
						uploadThread = null;
					}
					uploadThread = new UploadThread();
					uploadThread.start();
				}
				HaiTaiAnalytics.onEvent(this, "\u6d4b\u8bc4\u53d1\u5e03", "\u53d1\u5e03\u6d4b\u8bc4");
				break;
			case R.id.add_image_layout: // 添加图片
				if(AppUtils.isSdCardAvailable()){
					// Counting through getImageEntries also resyncs entries from the layout; the
					// current count goes to the picker as Already_Count, and with 9 or more images
					// only the tip is shown.
					int chosenCount = getImageEntries().size();
					if (chosenCount < 9) {
						Intent intent = new Intent(this, ActPhotoChoose.class);
						intent.putExtra("IS_Camera_Flag", true);
						intent.putExtra("IS_Multi_Flag", true);
						intent.putExtra("Already_Count", chosenCount);
						startActivityForResult(intent, 300);
					} else {
						TipDialog.showTip(getString(R.string.you_can_choose_picture_count, Integer.valueOf(9)),
								Toast.LENGTH_SHORT);
					}
				}else{
					TipDialog.showTip(getString(R.string.sd_disable),
							Toast.LENGTH_LONG);
				}
				HaiTaiAnalytics.onEvent(this, "\u6d4b\u8bc4\u53d1\u5e03", "\u6dfb\u52a0\u56fe\u7247");
				break;
		}
	}

	/**
	 * 处理退出
	 */
	private void handleBack() {
		// The title and star rating do not count here: with only a title typed, the screen closes
		// without asking. With any kept block, the left button discards and finishes, the right
		// button saves synchronously, posts BusEvent 11 and finishes, and closing the dialog stays
		// on this screen.
		ArrayList<EntryInfo> posEntries = buildEntryList();
		if (posEntries.size() > 0) {
			CustomChooseDialog confirmDialog = new CustomChooseDialog(this);
			confirmDialog.setImage(R.drawable.nanner_xinde_tanchuang);
			confirmDialog.setMessage(R.string.is_save_article);
			confirmDialog.setLeftButtonText(R.string.dialog_cancel);
			confirmDialog.setRightButtonText(R.string.save);
			confirmDialog.setChooseListener(new CustomChooseDialog.ChooseListener() {
				@Override
				public void onCloseClick(CustomChooseDialog dialog) {
					dialog.dismiss();
				}

				@Override
				public void onLeftClick(CustomChooseDialog dialog) {
					dialog.dismiss();
					finish();
				}

				@Override
				public void onRightClick(CustomChooseDialog dialog) {
					dialog.dismiss();
					showProgressDialog((DialogInterface.OnCancelListener) null);
					saveDraft();
					dismissProgressDialog();
					TipDialog.showTip(getString(R.string.save_success), Toast.LENGTH_SHORT);
					EventBus.getInstance().post(new BusEvent(11));
					finish();
				}
			});
			confirmDialog.show();
		} else {
			finish();
		}
	}

	/**
	 * 发布体验
	 */
	private void publishArticle() {
		// Does nothing while a request under requestKey is running or when no user is signed in.
		// It reads sortedEntries prepared by UploadThread, so it must follow that thread's run;
		// uploaded images already hold their returned URLs in content by then.
		if (!RequestManager.getInstance().isRunning(requestKey)) {
			User user = AppSession.getInstance().principal;
			if (user != null) {
				RequestBuilder builder = RequestBuilder.create(ApiUrls.PUBLISH_ARTICLE_URL);
				draft.article.title = titleText.getText().toString();
				draft.article.summary = summaryText.getEntryEditText().toString();
				draft.article.authorId = user.id;
				draft.article.authorName = user.nickname;
				draft.article.authorHead = user.headUrl;
				draft.article.articleType = 1;
				draft.article.star = starView.getCurrentHeart();
				draft.entry.clear();
				draft.entry.addAll(sortedEntries);
				builder.addParam("data", JSON.toJSONString(draft));
				ResponseData responseData = builder.build();
				// Flag 2 routes the response to the publish branch of onRequestSuccess.
				responseData.flag = 2;
				requestKey = RequestManager.getInstance().request(this, responseData);
			}
		}
	}

	/**
	 * 标题校验
	 */
	private boolean validateTitle(){
		// A title of only spaces fails as well. The dismiss listener, set after show, moves focus
		// and the keyboard to the title field once the user closes the dialog.
		if (TextUtils.isEmpty(titleText.getText().toString().trim())) {
			CustomInfoDialog infoDialog = new CustomInfoDialog(this);
			infoDialog.setImage(R.drawable.nanner_tanchuang_kulian);
			infoDialog.setTitle(R.string.please_input_title);
			infoDialog.setMessage(R.string.add_title);
			infoDialog.setButtonText(R.string.that_is_all_right);
			infoDialog.setButtonBackground(R.drawable.info_dialog_btn_red_bg);
			infoDialog.show();
			infoDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
				@Override
				public void onDismiss(DialogInterface dialog) {
					titleText.requestFocus();
					AppUtils.showSoftInput(ActExperiencePublish.this, titleText);
				}
			});
			return false;
		}
		return true;
	}

	/**
	 * 生成内容实体列表
	 */
	private ArrayList<EntryInfo> buildEntryList() {
		// The returned objects are the same EntryInfo instances the block views hold, so
		// renumbering orders here changes them too, and list indices can differ from layout
		// indices once blocks are filtered out.
		syncOrders();

		ArrayList<EntryInfo> filteredEntries = new ArrayList<EntryInfo>();
		// 过滤掉内容为空的文字块和不存在的图片块
		for (EntryInfo entry : entries) {
			if (entry.contentType == 0) {
				if (!TextUtils.isEmpty(entry.content)) {
					filteredEntries.add(entry);
				}
			} else if (1 == entry.contentType) {
				if (!TextUtils.isEmpty(entry.path) && (new File(entry.path)).exists()) {
					filteredEntries.add(entry);
				}
			} else {
				// Goods and any other non-text, non-image type are always kept.
				filteredEntries.add(entry);
			}
		}

		// 重新编排位置
		for (int i = 0; i < filteredEntries.size(); i++) {
			// For a layout [empty text, image, "hi"], the result is [image with orders 0, "hi"
			// with orders 1].
			filteredEntries.get(i).orders = i;
		}
		return filteredEntries;
	}

	/**
	 * 增加实体到布局
	 */
	private void addEntry(EntryInfo entry) {
		// Types other than 0, 1 and 3 get no view and are not added to entries. orders is set to
		// the next index, which matches the layout position as long as entries and the layout stay
		// in step.
		if (entry != null) {
			FrameLayout entryView = null;
			switch (entry.contentType) {
				case 0: // 文字
					entryView = new PublishTextView(this);
					((PublishTextView) entryView).setEntry(entry);
					break;
				case 1: // 图片
					entryView = new PublishImageView(this);
					((PublishImageView) entryView).setEntry(entry);
					((PublishImageView) entryView).setOptionClickListener(this);
					break;
				case 3: // 商品
					entryView = new PublishGoodsView(this);
					((PublishGoodsView) entryView).setEntry(entry);
					break;
			}
			if (entryView != null) {
				entry.orders = entries.size();
				entries.add(entry);
				entrysContentLayout.addView(entryView);
			}
		}
	}

	/**
	 * 添加图片view
	 */
	private void addImage(String path) {
		// Each added image is followed at once by an empty text block so the user can type below
		// it; the EntryInfo is taken from the new view rather than built here.
		PublishImageView imageEntryView = new PublishImageView(this);
		imageEntryView.setImagePath(path);
		imageEntryView.setOptionClickListener(this);

		EntryInfo entry = imageEntryView.getEntry();
		entry.orders = entries.size();
		entries.add(entry);
		entrysContentLayout.addView(imageEntryView);

		addTextEntry();
	}

	/**
	 * 添加文字内容view
	 */
	private void addTextEntry() {
		PublishTextView entryView = new PublishTextView(this);
		EntryInfo entry = entryView.getEntry();
		entry.orders = entries.size();
		entries.add(entry);
		entrysContentLayout.addView(entryView);
	}

	@Override
	public void onOptionsShown(PublishImageView imageView) {
		// Keeps option buttons open on only one image at a time by hiding them on every other
		// image block.
		for (int i = 0; i < entrysContentLayout.getChildCount(); i++) {
			View entryView = entrysContentLayout.getChildAt(i);
			if ((entryView instanceof PublishImageView) && !entryView.equals(imageView)) {
				((PublishImageView) entryView).hideOptions();
			}
		}
	}

	@Override
	public void onOptionClick(PublishImageView imageEntryView, View v) {
		switch (v.getId()) {
			case R.id.cut_btn: // 剪切
				if(AppUtils.isSdCardAvailable()){
					editingImageView = imageEntryView;
					// editingImageView and tempImagePath are read back in onActivityResult when
					// the crop returns under 400.
					tempImagePath = FileNameUtil.newTempImagePath(); // 生成临时图片保存路径
					Intent intent = new Intent(this, ActCropImage.class);
					intent.putExtra("input", imageEntryView.getEntry().path);
					intent.putExtra("output", tempImagePath);
					startActivityForResult(intent, 400);
				}else{
					TipDialog.showTip(getString(R.string.sd_disable),
							Toast.LENGTH_LONG);
				}
				break;
			case R.id.edit_btn: // 编辑
				if(AppUtils.isSdCardAvailable()){
					editingImageView = imageEntryView;
					tempImagePath = FileNameUtil.newTempPath(".jpg"); // 生成临时图片保存路径
					// editSourcePath and tempImagePath are consumed by startImageEdit, which hands
					// both to the PGEditSDK editor; its result returns under 50016.
					editSourcePath = imageEntryView.getEntry().path;
					requestImageEdit();
				}else{
					TipDialog.showTip(getString(R.string.sd_disable),
							Toast.LENGTH_LONG);
				}
				break;
			case R.id.delete_btn: // 删除
				// Deleting an image also removes an empty text block right after it, undoing the
				// pair addImage created, while text with content is kept. For [image A, empty
				// text, "x"], deleting A leaves ["x"]; syncOrders then drops the removed entries
				// from the list.
				int presentIndex = entrysContentLayout.indexOfChild(imageEntryView); // 当前元素位置
				if ((presentIndex + 1) < entrysContentLayout.getChildCount()) { // 是否有下一个元素
					EntryInfo tagEntry = (EntryInfo) entrysContentLayout.getChildAt(presentIndex + 1).getTag();
					if (tagEntry.contentType == 0 && TextUtils.isEmpty(tagEntry.content)) { // 下一个元素为空文本
						entrysContentLayout.removeView(entrysContentLayout.findViewWithTag(tagEntry)); // 移除下一个元素
					}
				}
				entrysContentLayout.removeView(imageEntryView); // 移除自身
				syncOrders();
				break;
			case R.id.order_btn: // 调整顺序
				Intent intent = new Intent(this, ActOrderEntry.class);
				// The reorder screen gets the filtered list, so empty text blocks are not offered
				// for reordering.
				intent.putExtra("Entry_List", buildEntryList());
				startActivityForResult(intent, 500);
				break;
		}
	}

	/**
	 * 获取所有需要显示的图片Entry
	 */
	public ArrayList<EntryInfo> getImageEntries() {
		// Image entries in block order after filtering, so only images whose file still exists are
		// counted.
		ArrayList<EntryInfo> posEntries = buildEntryList();
		ArrayList<EntryInfo> imageEntries = new ArrayList<EntryInfo>();
		for (EntryInfo entry : posEntries) {
			if (1 == entry.contentType) {
				imageEntries.add(entry);
			}
		}
		return imageEntries;
	}

	@Override
	protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any result other than RESULT_OK is ignored and the layout stays as it was.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
				case 300: // 回来了图片
					if (data != null) {
						ArrayList<String> images = data.getStringArrayListExtra("photos");
						if (images != null && images.size() > 0) {
							// Each returned path that exists is appended at the end of the layout
							// followed by an empty text block; missing files are skipped.
							for (String imagePath : images) {
								File photoFile = new File(imagePath);
								if (photoFile.exists()) {
									addImage(photoFile.getAbsolutePath());
								}
							}
						}
					}
					break;
				case 400: // 裁剪返回
					String cutImageFile = tempImagePath;
					editingImageView.setImagePath(cutImageFile);
					break;
				case 500: // 移动顺序
					// The entries come back deserialized, so they are different objects; findEntry
					// matches each by key to the live entry and its view, which is moved to
					// targetIndex. An empty text block is inserted after a non-text block unless
					// the next returned entry is text.
					ArrayList<EntryInfo> orderedEntries = (ArrayList<EntryInfo>) data.getSerializableExtra("Entry_List");

					int targetIndex = 0;
					for (int i = 0; i < orderedEntries.size(); i++) {
						EntryInfo entry = orderedEntries.get(i);
						EntryInfo realEntry = findEntry(entry);
						View entryView = entrysContentLayout.findViewWithTag(realEntry);
						entrysContentLayout.removeView(entryView); // 移除
						entrysContentLayout.addView(entryView, targetIndex); // 重新插入
						targetIndex++;
						if (realEntry.contentType != 0) {
							EntryInfo nextEntry = null;
							if (i + 1 < orderedEntries.size()) {
								nextEntry = orderedEntries.get(i + 1);
							}
							if (nextEntry == null || nextEntry.contentType != 0) {
								PublishTextView textEntryView = new PublishTextView(this);
								entrysContentLayout.addView(textEntryView, targetIndex);
								targetIndex++;
							}
						}
					}
					// Views left past targetIndex are the ones not in the returned list, such as
					// filtered-out empty text blocks, and are removed. For returned [image B,
					// image A], the layout becomes B, text, A, text with targetIndex 4, and every
					// later child is dropped.
					int remainCount = entrysContentLayout.getChildCount() - targetIndex; // 剩余元素个数
					if (remainCount > 0) {
						entrysContentLayout.removeViews(targetIndex, remainCount);
					}
					syncOrders();
					break;
				case 50016: // 图片编辑返回
					// The edited photo is copied to a .tmp sibling, its MediaStore row is deleted,
					// and the copy is renamed back to the original path before the image view
					// shows it.
					String imagePath = PGEditSDK.instance().handleEditResult(data).getReturnPhotoPath();

					File tempF = new File(imagePath + ".tmp");
					BitmapFileUtil.copyImage(imagePath, tempF.getAbsolutePath());
					deleteMediaFile(imagePath);
					tempF.renameTo(new File(imagePath));

					editingImageView.setImagePath(imagePath);
					break;
			}
		}
	}

	/**
	 * Matches by key, not by identity, because the reordered list holds other objects; returns
	 * null when no live entry has that key.
	 */
	private EntryInfo findEntry(EntryInfo candidate) {
		for (EntryInfo entry : entries) {
			if (entry.key.equals(candidate.key)) {
				return entry;
			}
		}
		return null;
	}

	/**
	 * 删除媒体库中文件
	 */
	private void deleteMediaFile(String path) {
		Uri fileUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
		ContentResolver resolver = getContentResolver();
		// Deletes the external image MediaStore rows whose DATA column equals path exactly.
		resolver.delete(fileUri,
				MediaStore.Images.Media.DATA + "=?",
				new String[] { path });
	}

	@Override
	public void onRequestStart(ResponseData request) {
	}

	@Override
	public void onRequestSuccess(ResponseData request, ResponseData response) {
		// The upload response is a JSON array of URLs taken in the same order as editedImages:
		// each URL goes into the matching entry's content and its isEdited flag is cleared, then
		// the article is published. With 2 edited images and 2 URLs it publishes; with 2 and 1, or
		// an empty array, it shows the failure tip.
		if (1 == request.flag) { // 上传图片
			List<String> imageUrlList = JSON.parseArray(response.data.toString(), String.class);
			if (imageUrlList.size() > 0 && imageUrlList.size() == editedImages.size()) {
				for (int i = 0; i < imageUrlList.size(); i++) {
					EntryInfo entry = editedImages.get(i);
					entry.content = imageUrlList.get(i);
					entry.isEdited = false;
				}
				publishArticle();
			} else {
				dismissProgressDialog();
				TipDialog.showTip(getString(R.string.image_update_failed),
						Toast.LENGTH_LONG);
			}
		} else if (2 == request.flag) { // 文章已发布
			dismissProgressDialog();
			final ProduceSave save = JSON.parseObject(response.data.toString(), ProduceSave.class);
			// 从商品详情进入时带回文章并关闭
			if (fromGoodsDetail) {
				// The thumbnail list is rebuilt from the content of the returned image entries,
				// skipping null entries.
				save.article.thumbnail = new ArrayList<String>();
				if (save.entry != null && save.entry.size() > 0) {
					for (EntryInfo entryInfo : save.entry) {
						if (entryInfo != null) {
							if (1 == entryInfo.contentType) {
								save.article.thumbnail.add(entryInfo.content);
							}
						}
					}
				}
				Intent intent = new Intent();
				intent.putExtra("article",
						JSON.toJSONString(save.article));
				setResult(RESULT_OK, intent);

				finish();
			} else {
				CustomInfoDialog dialog = new CustomInfoDialog(this);
				dialog.setImage(R.drawable.nanner_tanchuang_xiaolian);
				dialog.setTitle(R.string.publish_success);
				dialog.setMessage(R.string.jump_to_see);
				dialog.setButtonText(R.string.i_known);
				dialog.setButtonBackground(R.drawable.info_dialog_btn_yellow_bg);
				dialog.setCanceledOnTouchOutside(false);
				dialog.show();
				dialog.setOnDismissListener(new SaveDismissListener(save));
			}
			// After a successful publish that started from a draft, the draft's image folder and
			// database row are removed and BusEvent 11 is posted, the same event posted after
			// saving a draft.
			if (draftId != null) {
				FileNameUtil.deleteDraftDir(draftId.longValue());
				CaoGaoDBManager.deleteCaoGao(this, draftId);
				EventBus.getInstance().post(new BusEvent(11));
			}
		}
	}

	/**
	 * Holds the published result until the success dialog closes; dismissal returns to ActMain
	 * with CLEAR_TOP, finishes this screen and posts BusEvent(3, 0) carrying the result.
	 */
	private class SaveDismissListener implements DialogInterface.OnDismissListener {

		private ProduceSave save;

		public SaveDismissListener(ProduceSave save) {
			this.save = save;
		}

		@Override
		public void onDismiss(DialogInterface dialog) {
			Intent intent = new Intent(ActExperiencePublish.this, ActMain.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
			finish();

			// 通知文章已发布
			BusEvent event = new BusEvent(3, 0);
			event.data = save;
			EventBus.getInstance().post(event);
		}
	}

	@Override
	public void onRequestError(ResponseData request, ResponseData response, Exception exception) {
		// The progress dialog is always dismissed first. The message falls back in order: network
		// text for ConnectException, then response.message, then response.data, then the generic
		// tip.
		dismissProgressDialog();
		String tipMessage = getString(R.string.dialog_tip_null_error);
		if (exception != null && exception instanceof ConnectException) {
			tipMessage = getString(R.string.dialog_tip_net_error);
		} else if (response != null) {
			if (response.message != null) {
				tipMessage = response.message.toString();
			} else if (response.data != null) {
				tipMessage = response.data.toString();
			}
		}
		TipDialog.showTip(tipMessage, Toast.LENGTH_LONG);
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		// Cancelling the progress dialog cancels the pending request under requestKey and flags
		// any running upload thread.
		RequestManager.getInstance().cancel((Object) requestKey);
		if(uploadThread!=null && uploadThread.isAlive()){
			uploadThread.cancel();
			uploadThread = null;
		}
	}

	@Override
	public void startImageEdit() {
		// Relies on editSourcePath and tempImagePath set by the edit button in onOptionClick.
		PGEditSDK.instance().startEdit(this, PGEditActivity.class, editSourcePath, tempImagePath);
	}

	@Override
	protected boolean onBackKey() {
		// The back key uses the same save prompt as the close button; returning true marks the key
		// as handled.
		handleBack();
		return true;
	}

	/**
	 * 上传修改过的图片
	 */
	private void uploadImages(ArrayList<String> imagePathList) {
		// Sends every copied file in one form request under the "images" field, flagged 1; nothing
		// is sent while a request under requestKey is running.
		if (!RequestManager.getInstance().isRunning(requestKey)) {
			RequestBuilder builder = RequestBuilder.create(ApiUrls.UPLOAD_IMAGE_URL + "Article");
			ArrayList<File> files = new ArrayList<File>();
			for (String imagePath : imagePathList) {
				files.add(new File(imagePath));
			}
			builder.addFiles("images", files);
			ResponseData data = builder.build();
			data.flag = 1;
			data.isForm = true;
			requestKey = RequestManager.getInstance().request(this, data);
		}
	}

	/**
	 * Does the publish preparation off the UI thread: filter blocks, collect edited images, copy
	 * them, then upload them or publish directly. cancelled is checked between steps; once a
	 * request has been issued, onCancel stops it through requestKey rather than this flag.
	 */
	private class UploadThread extends Thread {

		boolean cancelled;

		/**
		 * 复制修改过的图
		 */
		private ArrayList<String> copyEditedImages() {
			// Copies each edited image to a fresh temp path in editedImages order, so returned
			// URLs map back by index. A cancel mid-way yields a shorter list, but run checks the
			// flag again before uploading.
			ArrayList<String> imagePathList = new ArrayList<String>();
			for (int i = 0; i < editedImages.size(); i++) {
				String targetPath = FileNameUtil.newTempImagePath();
				FileCopyUtil.copy(editedImages.get(i).path, targetPath);
				imagePathList.add(targetPath);
				if (cancelled) {
					break;
				}
			}
			return imagePathList;
		}

		@Override
		public void run() {
			// Stored on the activity so publishArticle can use the same list after the upload
			// round trip.
			sortedEntries = buildEntryList();
			editedImages.clear();

			for (EntryInfo entry : sortedEntries) {
				if (1 == entry.contentType && entry.isEdited) {
					editedImages.add(entry);
				}
				if (cancelled) {
					break;
				}
			}
			if (!cancelled) {
				// With no edited images the article is published without an upload request.
				if (editedImages.size() > 0) {
					ArrayList<String> imagePathList = copyEditedImages();

					if (!cancelled) {
						uploadImages(imagePathList);
					}
				} else {
					if (!cancelled) {
						publishArticle();
					}
				}
			}
		}

		/**
		 * Only sets the flag; run and copyEditedImages stop at their next check.
		 */
		public synchronized void cancel() {
			cancelled = true;
		}
	}
}
