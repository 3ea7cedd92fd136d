/*
 * Lets the user compose a review article from a title, a summary, a star rating and an ordered run
 * of text, image and linked-goods entries, then either publish it or save it as a local draft.
 * Each entry is a child view of entrysContentLayout whose tag is its EntryInfo, and the `entries`
 * list is rebuilt from those views whenever order matters. Publishing validates the form,
 * snapshots the valid entries, and lets UploadThread copy the edited images and upload them
 * (response flag 1). onSuccess then writes the returned URLs into those entries and posts the
 * article (flag 2). A draft arrives as JSON in the launching intent and is saved back through the
 * draft database, with its images copied into a draft directory.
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
import com.avos.avoscloud.HaiTaiStatistics;
import com.alsano.mrht.R;
import com.alsano.mrht.app.UserSession;
import com.alsano.mrht.config.ApiConfig;
import com.alsano.mrht.event.EventBusHolder;
import com.alsano.mrht.event.EventMessage;
import com.alsano.mrht.net.bean.Article;
import com.alsano.mrht.net.bean.BindedGoods;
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
import com.bramezo.util.database.CaoGaoDBManager;
import com.bramezo.util.AppUiUtils;

import java.io.File;
import java.net.ConnectException;
import java.util.ArrayList;
import java.util.List;

import org.lasque.tusdk.core.TuSdkResult;
import org.lasque.tusdk.impl.activity.TuFragment;

/**
 * 发布文章
 */
public class ActExperienceGoodsPublish extends BaseActivity implements DialogInterface.OnCancelListener, PublishImageView.OptionClickListener, RequestCallback {
    @BindView(R.id.scroll_view)
    ScrollView scrollView;
    @BindView(R.id.title_text)
    EditText titleText;
    @BindView(R.id.entrys_content_layout)
    LinearLayout entrysContentLayout;
    @BindView(R.id.add_image_layout)
    LinearLayout addImageLayout;
    @BindView(R.id.summary_text)
    PublishTextView summaryText;
    @BindView(R.id.star_view)
    StarView starView;

    /**
     * The image view whose edit or crop is in progress; it is set just before either starts, so
     * that the result from request 400 or from onComponentFinished lands in that view.
     */
    private PublishImageView activeImageView;

    private ArrayList<EntryInfo> entries; // 所有的词条列表
    /**
     * Filled by UploadThread with the edited image entries, in order; the upload's URL list is
     * matched to this list by index, so the two must stay in step.
     */
    private ArrayList<EntryInfo> imageEntries; // 需要更新图片的词条
    /**
     * Snapshot of the valid entries taken when publish is clicked; the upload thread and
     * publishArticle both read this list rather than the live views.
     */
    private ArrayList<EntryInfo> savedEntries; // 发布时提交的词条
    private UploadThread uploadThread; // 上传图片的线程

    /**
     * The article being edited, either parsed from the intent or built fresh; it is reused both as
     * the saved draft and as the publish request body.
     */
    private ProduceSave draft;
    /**
     * Null for a new article; otherwise the id of the loaded draft, which saveDraft reuses and
     * which publish success uses to delete that draft.
     */
    private Long draftId;

    @Override
    protected void onCreate(Bundle icicle) {
        super.onCreate(icicle);
        setContentView(R.layout.activity_experience_goods_publish);
        ButterKnife.bind(this);

        // Order matters: onLoadViews parses the draft that onInitViews then reads, and
        // onBeforeInit sets defaults such as the star count that the draft may overwrite.
        onLoadViews();
        onBeforeInit();
        onInitViews();
        onInitData();
    }

    @Override
    protected void onLoadViews() {
        // When the JSON fails to parse, the exception is only printed and draft stays null, so the
        // screen opens as a new article.
        String flag = this.getIntent().getStringExtra("Article_Info_Flag");
        if (!TextUtils.isEmpty(flag)) {
            try {
                draft = JSON.parseObject(flag, ProduceSave.class);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void onBeforeInit() {
        hideKeyboard();
        summaryText.setEntryEditTextHint(R.string.need_summary);
        summaryText.setMaxLength(1000);
        // Default of 3 hearts; onInitViews replaces it with the draft's star value when a draft
        // was loaded.
        starView.setHeartCount(3);
    }


    @Override
    protected void onInitViews() {
        // Both lists start empty; addEntryView and addTextView fill `entries` in step with the
        // views they add.
        entries = new ArrayList<>();
        imageEntries = new ArrayList<>();

        // A new article starts with an empty entry list and no entry views; text views appear only
        // after an image or goods entry is added.
        if (draft == null) {
            draft = new ProduceSave();
            draft.article = new Article();
            draft.article.coverType = 2;
            draft.entry = new ArrayList<>();
        } else {
            draftId = draft.article.id;
            if (!TextUtils.isEmpty(draft.article.title)) {
                titleText.setText(draft.article.title);
            }
            if (!TextUtils.isEmpty(draft.article.summary)) {
                summaryText.setEntryEditText(draft.article.summary);
            }
            starView.setHeartCount(draft.article.star);

            EntryInfo entry;
            // Rebuilds the views in saved order, and puts a blank text view after every non-text
            // entry unless the next saved entry is already text. For example, saved [image, image,
            // text] becomes image, blank text, image, text: the first image is followed by an
            // image, so a text view is added; the second is followed by text, so none is added.
            for (int i = 0; i < draft.entry.size(); i++) {
                entry = draft.entry.get(i);
                this.addEntryView(entry);

                if (entry.contentType != 0) { // 非文本，需在其后面加文本视图
                    EntryInfo nextEntry = null;
                    if (i + 1 < draft.entry.size()) {
                        nextEntry = draft.entry.get(i + 1);
                    }
                    if ((nextEntry == null || nextEntry.contentType != 0)) {
                        this.addTextView();
                    }
                }
            }
        }
    }

    @Override
    protected void onInitData() {
        // Any touch on the scroll area hides the keyboard; returning false lets the scroll view
        // still handle the touch normally.
        scrollView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                DisplayUtils.hideKeyboard((Context) ActExperienceGoodsPublish.this);
                return false;
            }
        });
    }

    @Override
    protected boolean onBackKeyPressed() {
        // Returning true consumes the back key, so leaving always goes through the save-draft
        // prompt in confirmExit.
        confirmExit();
        return true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results are ignored for every request code below.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }

        EntryInfo entry;
        switch (requestCode) {
            // Result of the photo chooser: each returned path whose file exists becomes an image
            // view followed by a blank text view.
            case 300:
                if (data != null) {
                    ArrayList<String> imagePaths = data.getStringArrayListExtra("photos");
                    if (imagePaths != null && imagePaths.size() > 0) {
                        File imageFile;
                        for (String imagePath : imagePaths) {
                            imageFile = new File(imagePath);
                            if (imageFile.exists()) {
                                addImageView(imageFile.getAbsolutePath());
                            }
                        }
                    }
                }
                break;
            case 400:
                // cropOutputPath was set when the crop screen was launched, and the crop screen
                // writes its output to that same path.
                String outputPath = cropOutputPath;
                activeImageView.setImagePath(outputPath);
                break;

            case 500:
                // The returned list holds only valid entries, in their new order; each one is
                // matched to the live entry by key, and its view is moved to the next index. After
                // each non-text entry a fresh text view is inserted unless the next entry is text.
                // For example, with views [image A, empty text, text B] and a returned order [B,
                // A]: B goes to 0, A to 1, a new text view to 2, and index ends at 3, so the
                // trailing stale empty text view is removed. syncEntriesFromViews then rebuilds
                // `entries` from the view tags.
                ArrayList<EntryInfo> entryList = (ArrayList<EntryInfo>) data.getSerializableExtra("Entry_List");
                int index = 0;
                for (int i = 0; i < entryList.size(); i++) {
                    entry = findEntry(entryList.get(i));
                    View entryView = entrysContentLayout.findViewWithTag(entry);
                    entrysContentLayout.removeView(entryView);
                    entrysContentLayout.addView(entryView, index);
                    index += 1;

                    if (entry.contentType == 0) { // 文本，不需在其后面加文本视图
                        continue;
                    }

                    // 非文本，需在其后面加文本视图
                    EntryInfo nextEntry = null;
                    if (i + 1 < entryList.size()) {
                        nextEntry = entryList.get(i + 1);
                    }
                    if (nextEntry == null || nextEntry.contentType != 0) {
                        PublishTextView webView = new PublishTextView(ActExperienceGoodsPublish.this);
                        entrysContentLayout.addView(webView, index);
                        index += 1;
                    }
                }

                // 移除无用视图
                int childCount = entrysContentLayout.getChildCount();
                int removeCount = childCount - index;
                if (removeCount > 0) {
                    entrysContentLayout.removeViews(index, removeCount);
                }
                // 同步词条顺序
                syncEntriesFromViews();
                break;

            case 600:
                if (data != null) {
                    // Result of the goods picker; a null goods extra is ignored.
                    BindedGoods goodsInfo = (BindedGoods) data.getSerializableExtra("goods");
                    if (goodsInfo != null) {
                        addGoodsView(goodsInfo);
                    }
                }
                break;
        }
    }

    /**
     * 添加图片
     *
     * @param path
     */
    private void addImageView(String path) {
        // Appends the image as the last entry, then a blank text view after it, so the user can
        // keep typing below the picture.
        PublishImageView imageView = new PublishImageView(this);
        imageView.setImagePath(path);
        imageView.setOptionClickListener(this);

        EntryInfo entry = imageView.getEntry();
        // The order is the current size of `entries`, which equals the position once the views and
        // the list are in step.
        entry.orders = entries.size();
        entries.add(entry);

        entrysContentLayout.addView(imageView);

        this.addTextView();
    }

    /**
     * 添加链接商品
     *
     * @param goodsInfo 商品信息
     */
    private void addGoodsView(BindedGoods goodsInfo) {
        // Same pattern as addImageView: a goods entry at the end of the list, followed by a blank
        // text view.
        PublishGoodsView goodsView = new PublishGoodsView(this);
        goodsView.setGoodsId(goodsInfo.id);
        goodsView.setGoodsImage(goodsInfo.cover);
        goodsView.setGoodsName(goodsInfo.name);

        EntryInfo entry = goodsView.getEntry();
        entry.orders = entries.size();
        entries.add(entry);

        entrysContentLayout.addView(goodsView);

        this.addTextView();
    }

    /**
     * 根据词条类型添加视图
     *
     * @param entry
     */
    private void addEntryView(EntryInfo entry) {
        // Maps contentType 0 to text, 1 to image and 3 to goods; any other type produces no view
        // and is left out of `entries`.
        if (entry == null) {
            return;
        }
        View entryContent = null;
        switch (entry.contentType) {
            case 0:
                PublishTextView textView = new PublishTextView(this);
                textView.setEntry(entry);
                entryContent = textView;
                break;
            case 1:
                PublishImageView imageView = new PublishImageView(this);
                imageView.setEntry(entry);
                // Only image views get the option listener, which drives edit, crop, reorder and
                // delete.
                imageView.setOptionClickListener(this);
                entryContent = imageView;
                break;
            case 3:
                PublishGoodsView goodsView = new PublishGoodsView(this);
                goodsView.setEntry(entry);
                entryContent = goodsView;
                break;
        }
        if (entryContent != null) {
            entry.orders = entries.size();
            entries.add(entry);

            entrysContentLayout.addView(entryContent);
        }
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        // Runs when a dialog that has this activity as its cancel listener is cancelled, such as
        // the progress dialog on the publish path. It cancels the pending request keyed by pageUrl
        // and flags the upload thread so that it stops at its next check.
        RequestManager.getInstance().cancel((Object) pageUrl);
        if (uploadThread != null && uploadThread.isAlive()) {
            uploadThread.cancel();
            uploadThread = null;
        }
    }

    @Override
    public void onOptionsShown(PublishImageView imageView) {
        // Keeps the option bar open on at most one image: every other image view hides its
        // options.
        for (int i = 0; i < entrysContentLayout.getChildCount(); i++) {
            View view = entrysContentLayout.getChildAt(i);
            if (view instanceof PublishImageView && !view.equals(imageView)) {
                ((PublishImageView) view).hideOptions();
            }
        }
    }

    @Override
    public void onOptionClicked(PublishImageView imageView, View clickView) {
        switch (clickView.getId()) {
            case R.id.edit_btn:
                if (DisplayUtils.isSdCardAvailable()) {
                    // activeImageView is set before the editor starts, so that onComponentFinished
                    // knows which view gets the result.
                    activeImageView = imageView;
                    editImage(imageView.getEntry().path);
                } else {
                    ToastUtils.showToast(getString(R.string.sd_disable), Toast.LENGTH_LONG);
                }
                HaiTaiAnalytics.onEvent(this, "测评发布", "发布视图:编辑");
                break;
            case R.id.cut_btn:
                if (DisplayUtils.isSdCardAvailable()) {
                    activeImageView = imageView;
                    // 裁剪图片
                    cropOutputPath = AppUiUtils.createTempImageFile(".jpg");
                    Intent cropIntent = new Intent(this, ActCropImage.class);
                    cropIntent.putExtra("input", imageView.getEntry().path);
                    cropIntent.putExtra("output", cropOutputPath);
                    this.startActivityForResult(cropIntent, 400);
                } else {
                    ToastUtils.showToast(getString(R.string.sd_disable), Toast.LENGTH_LONG);
                }
                HaiTaiAnalytics.onEvent(this, "测评发布", "发布视图:剪切");
                break;
            case R.id.order_btn:
                Intent orderIntent = new Intent(this, ActOrderEntry.class);
                // Only valid entries are sent to the reorder screen, so empty text views and
                // missing images drop out; case 500 relies on this when it trims the leftover
                // views.
                orderIntent.putExtra("Entry_List", this.collectValidEntries());
                this.startActivityForResult(orderIntent, 500);
                HaiTaiAnalytics.onEvent(this, "测评发布", "发布视图:测评文章排序");
                break;
            case R.id.delete_btn:
                // When the view right after the image is an empty text view, it is removed too, so
                // deleting the image does not leave blank text boxes stacked together.
                int index = entrysContentLayout.indexOfChild(imageView);
                if (index + 1 < entrysContentLayout.getChildCount()) {
                    EntryInfo entry = (EntryInfo) entrysContentLayout.getChildAt(index + 1).getTag();
                    if (entry.contentType == 0 && TextUtils.isEmpty(entry.content)) { // 空的文本
                        View view = entrysContentLayout.findViewWithTag(entry);
                        entrysContentLayout.removeView(view);
                        HaiTaiAnalytics.onEvent(this, "测评发布", "发布视图:删除" + entry.content);
                    }
                }
                entrysContentLayout.removeView(imageView);
                // Rebuilds `entries` and the orders from the remaining views.
                syncEntriesFromViews();
                break;
        }
    }

    @OnClick({R.id.close_btn, R.id.add_image_layout, R.id.publish_btn, R.id.add_link_goods})
    @Override
    public void onClick(View view) {
        // A second tap within the fast double-click window is ignored, so actions such as opening
        // a chooser or publishing are not started twice.
        if (AppUiUtils.isFastDoubleClick(view)) {
            return;
        }
        DisplayUtils.hideKeyboard((Context) this);
        switch (view.getId()) {
            case R.id.close_btn:
                confirmExit();
                HaiTaiStatistics.addStatistics("个人中心", "P41");
                HaiTaiAnalytics.onEvent(this, "测评发布", "返回");
                break;
            case R.id.add_link_goods: // 链接商品
                startActivityForResult(new Intent(this, ActLinkGoods.class), 600);
                HaiTaiAnalytics.onEvent(this, "测评发布", "添加链接");
                break;
            case R.id.add_image_layout:
                if (DisplayUtils.isSdCardAvailable()) {
                    // Only image entries whose files still exist count toward the limit of 9; the
                    // count is passed on so the chooser knows how many have been used.
                    int alreadyCount = collectImageEntries().size();
                    if (alreadyCount < 9) {
                        Intent startIntent = new Intent(this, ActPhotoChoose.class);
                        startIntent.putExtra("IS_Camera_Flag", true);
                        startIntent.putExtra("IS_Multi_Flag", true);
                        startIntent.putExtra("Already_Count", alreadyCount);
                        this.startActivityForResult(startIntent, 300);
                    } else {
                        ToastUtils.showToast(getString(R.string.you_can_choose_picture_count, 9), Toast.LENGTH_SHORT);
                    }
                } else {
                    ToastUtils.showToast(getString(R.string.sd_disable), Toast.LENGTH_LONG);
                }
                HaiTaiAnalytics.onEvent(this, "测评发布", "添加图片");
                break;
            case R.id.publish_btn:
                // validatePublish returns false, after showing a dialog, when the title is blank,
                // the summary is empty, or no image exists.
                if (validatePublish()) {
                    showProgressDialog(this);
                    DisplayUtils.hideKeyboard((Context) this);
                    // A publish already running is flagged to stop before the new snapshot and
                    // thread replace it.
                    if (uploadThread != null && uploadThread.isAlive()) {
                        uploadThread.cancel();
                        uploadThread = null;
                    }
                    // Taken on the UI thread before the thread starts, so the background work sees
                    // a fixed entry list even if the views change.
                    savedEntries = collectValidEntries();
                    uploadThread = new UploadThread();
                    uploadThread.start();
                }
                HaiTaiStatistics.addStatistics("个人中心", "P39");
                HaiTaiAnalytics.onEvent(this, "测评发布", "发布文章");
                break;
        }
    }

    /**
     * 收集图片词条
     */
    public ArrayList<EntryInfo> collectImageEntries() {
        // Builds on collectValidEntries, so the result is only images whose files exist, and
        // calling it also resyncs and renumbers every entry's order.
        ArrayList<EntryInfo> imgEntrys = new ArrayList<>();
        ArrayList<EntryInfo> allEntry = collectValidEntries();
        for (EntryInfo entry : allEntry) {
            if (1 == entry.contentType) {
                imgEntrys.add(entry);
            }
        }
        return imgEntrys;
    }

    private void confirmExit() {
        // The prompt appears only when there is at least one valid entry; a title or summary with
        // no valid entries exits without asking.
        if (collectValidEntries().size() > 0) {
            CustomChooseDialog dialog = new CustomChooseDialog(this);
            dialog.setEmojiResource(R.drawable.nanner_xinde_tanchuang);
            dialog.setTitleRes(R.string.is_save_article);
            dialog.setCancelRes(R.string.dialog_cancel);
            dialog.setOkRes(R.string.save);
            dialog.setListener(new CustomChooseDialog.ChooseListener() {
                @Override
                public void onCloseClick(CustomChooseDialog dialog) {
                    dialog.dismiss();
                }

                @Override
                public void onCancelClick(CustomChooseDialog dialog) {
                    dialog.dismiss();
                    finish();
                    HaiTaiAnalytics.onEvent(ActExperienceGoodsPublish.this, "测评发布", "未保存草稿");
                }

                @Override
                public void onOkClick(CustomChooseDialog dialog) {
                    dialog.dismiss();
                    // saveDraft runs on the UI thread between showing and dismissing the progress
                    // dialog.
                    showProgressDialog(null);
                    saveDraft();
                    dismissProgressDialog();

                    ToastUtils.showToast(getString(R.string.save_success), Toast.LENGTH_SHORT);
                    // Posts the same event code used when a published draft is deleted, so
                    // listeners can refresh the draft list.
                    EventBusHolder.getEventBus().post(new EventMessage(11));
                    finish();
                    HaiTaiStatistics.addStatistics("个人中心", "P40");
                    HaiTaiAnalytics.onEvent(ActExperienceGoodsPublish.this, "测评发布", "已保存草稿");
                }
            });
            dialog.show();
        } else {
            finish();
        }
    }

    private void addTextView() {
        // Adds a blank text entry at the end of both the layout and `entries`; its order is the
        // list size before the add.
        PublishTextView textView = new PublishTextView(this);
        EntryInfo entry = textView.getEntry();
        entry.orders = entries.size();
        entries.add(entry);
        entrysContentLayout.addView(textView);
    }

    private boolean validatePublish() {
        // Checks run in order: trimmed title, then summary, then at least one existing image. The
        // first one that fails shows a dialog and returns false, and dismissing the dialog sends
        // the user to fix that field.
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
                    DisplayUtils.showKeyboard(ActExperienceGoodsPublish.this, titleText);
                }
            });
            return false;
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
                    DisplayUtils.showKeyboard(ActExperienceGoodsPublish.this);
                }
            });
            return false;
        } else if (collectImageEntries().size() < 1) {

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
                    // Dismissing this dialog opens the image chooser, as if the add-image area had
                    // been tapped.
                    addImageLayout.performClick();
                }
            });
            return false;
        }
        return true;
    }

    /**
     * 同步视图中词条顺序到词条集合顺序
     */
    private void syncEntriesFromViews() {
        EntryInfo entry;
        // The layout is the source of truth: every child's tag must be an EntryInfo, and each
        // entry's order becomes its child index.
        entries.clear();
        for (int i = 0; i < entrysContentLayout.getChildCount(); i++) {
            entry = (EntryInfo) entrysContentLayout.getChildAt(i).getTag();
            entry.orders = i;
            entries.add(entry);
        }
    }

    /**
     * 过滤掉空的文本词条和不存在的图片词条
     */
    private ArrayList<EntryInfo> collectValidEntries() {
        // Resyncs first, so the filter below walks the current view order.
        syncEntriesFromViews();

        EntryInfo entry;
        ArrayList<EntryInfo> entryResults = new ArrayList<EntryInfo>();
        for (int i = 0; i < entries.size(); i++) {
            entry = entries.get(i);
            // Text is kept only when it is non-empty, images only when the path is set and the
            // file exists, and every other type, such as goods, is always kept.
            if (entry.contentType == 0) {
                if (!TextUtils.isEmpty(entry.content)) {
                    entryResults.add(entry);
                }
            } else if (1 == entry.contentType) {
                File imageFile;
                if (!TextUtils.isEmpty(entry.path)) {
                    imageFile = new File(entry.path);
                    if (imageFile.exists()) {
                        entryResults.add(entry);
                    }
                }
            } else {
                entryResults.add(entry);
            }
        }

        // Renumbers the kept entries 0..n-1 on the shared objects themselves. For example, [image,
        // empty text, text] leaves the image at 0 and the text at 1, so afterwards the orders
        // follow valid positions and not child indexes.
        for (int i = 0; i < entryResults.size(); i++) {
            entryResults.get(i).orders = i;
        }
        return entryResults;
    }

    /**
     * 保存草稿
     */
    private void saveDraft() {
        // A new draft gets the current time in milliseconds as its id; a loaded draft keeps its
        // own id, so saving replaces the same stored draft.
        if (draftId == null) {
            draft.article.id = System.currentTimeMillis();
        } else {
            draft.article.id = draftId;
        }

        draft.article.title = titleText.getText().toString();
        draft.article.summary = summaryText.getEntryEditText().toString();
        draft.article.star = starView.getCurrentHeart();

        // 拷贝图片到草稿目录
        ArrayList<EntryInfo> allEntry = collectValidEntries();
        for (EntryInfo info : allEntry) {
            if (1 == info.contentType) { // 图片
                File draftImageFile = new File(info.path);
                if (draftImageFile.exists()) {
                    String imageCachePath = AppUiUtils.getCaoGaoImagePath(draft.article.id, draftImageFile.getName());
                    File cacheImageFile = new File(imageCachePath);
                    String cacheImageParent = cacheImageFile.getParentFile().getAbsolutePath();
                    String sdImageParent = draftImageFile.getParentFile().getAbsolutePath();
                    if (!cacheImageParent.equals(sdImageParent)) {
                        FileCopyUtil.copyImage(info.path, imageCachePath);
                        info.path = imageCachePath;
                    }
                }

            }
        }

        User user = UserSession.getCurrentLogin().principal;
        // Author fields are filled only when a user is logged in; otherwise they keep their
        // earlier values.
        if (user != null) {
            draft.article.authorId = user.id;
            draft.article.authorName = user.nickname;
            draft.article.authorHead = user.headUrl;
        }
        // Type 0 marks a draft; publishArticle sets 1 on the same object.
        draft.article.articleType = 0;

        // The stored entry list is replaced by the valid entries, whose paths now point at the
        // draft copies.
        draft.entry.clear();
        draft.entry.addAll(allEntry);

        CaoGaoDBManager.saveCaoGao(this, draft);
    }

    /**
     * 上传图片线程
     */
    private class UploadThread extends Thread {
        /**
         * Set from the UI thread by cancel and read here between steps; volatile makes the change
         * visible to this thread without locking.
         */
        volatile boolean cancelled = false;

        @Override
        public void run() {
            // Collects only images marked as edited, in saved order; images that are not edited
            // are sent as they are and get no upload.
            imageEntries.clear();
            for (EntryInfo info : savedEntries) {
                if (1 == info.contentType && info.isEdited) {
                    imageEntries.add(info);
                }
                if (cancelled) {
                    break;
                }
            }

            // Each cancel check stops the thread before it starts any request.
            ArrayList<String> uploadImages = collectImagePaths();
            if (cancelled) {
                return;
            }
            // With nothing to upload, the article is posted at once; otherwise onSuccess posts it
            // after the upload returns.
            if (uploadImages.size() > 0) {
                uploadImages(uploadImages);
            } else {
                publishArticle();
            }
        }

        public synchronized void cancel() {
            cancelled = true;
        }

        /**
         * 拷贝临时图片
         */
        private ArrayList<String> collectImagePaths() {
            // Each edited image is copied to a new temp file, in the same order as imageEntries,
            // so the returned URLs can be matched by index.
            ArrayList<String> uploadImages = new ArrayList<>(); // 排序之后手机上图片的位置

            String temPath;
            for (int i = 0; i < imageEntries.size(); i++) {
                temPath = AppUiUtils.createTempImageFile(".jpg");
                FileCopyUtil.copyFile(imageEntries.get(i).path, temPath);
                uploadImages.add(temPath);
                if (cancelled) {
                    return uploadImages;
                }
            }
            return uploadImages;
        }
    }

    /**
     * 上传图片
     */
    private void uploadImages(ArrayList<String> uploadImages) {
        // Nothing is sent while the request stored under pageUrl is still pending; pageUrl is then
        // replaced by the new request's key so onCancel can cancel it.
        if (!RequestManager.getInstance().isPending(pageUrl)) {
            ApiRequest uploadImageRequest = ApiRequest.newAuthRequest(ApiConfig.uploadImageUrl + "Article");
            ArrayList<File> files = new ArrayList<>();
            for (String image : uploadImages) {
                files.add(new File(image));
            }
            uploadImageRequest.putParam("images", files);

            ResponseData uploadImageResponse = uploadImageRequest.post();
            // Flag 1 tells onSuccess that this response is the image upload; isForm marks it to be
            // sent as a form carrying the files.
            uploadImageResponse.flag = 1;
            uploadImageResponse.isForm = true;
            pageUrl = RequestManager.getInstance().sendRequest(this, uploadImageResponse);
        }
    }

    /**
     * 发布文章
     */
    private void publishArticle() {
        // Skipped while a request is pending, and when no user is logged in.
        if (!RequestManager.getInstance().isPending(pageUrl)) {
            User user = UserSession.getCurrentLogin().principal;
            if (user != null) {
                ApiRequest apiRequest = ApiRequest.newAuthRequest(ApiConfig.saveArticle1Url);
                // The local draft id is cleared from the body and the type is set to 1, so the
                // same ProduceSave object is sent as a published article, not a draft.
                draft.article.id = null;
                draft.article.title = titleText.getText().toString();
                draft.article.summary = summaryText.getEntryEditText().toString();
                draft.article.authorId = user.id;
                draft.article.authorName = user.nickname;
                draft.article.authorHead = user.headUrl;
                draft.article.articleType = 1;
                draft.article.star = starView.getCurrentHeart();

                draft.entry.clear();
                // savedEntries now carry the uploaded URLs in content for the edited images,
                // written by onSuccess.
                draft.entry.addAll(savedEntries);

                apiRequest.putParam("data", JSON.toJSONString(draft));
                ResponseData responseData = apiRequest.post();
                // Flag 2 routes the response to the publish branch of onSuccess.
                responseData.flag = 2;
                pageUrl = RequestManager.getInstance().sendRequest(this, responseData);
            }
        }
    }

    @Override
    public void onStart(ResponseData responseData) {
    }

    @Override
    public void onSuccess(ResponseData originalData, ResponseData responseData) {
        // Dispatches on the flag set when each request was built.
        if (1 == originalData.flag) {
            List<String> imageUrls = JSON.parseArray(responseData.data.toString(), String.class);
            // The URL count must be non-empty and equal to the number of edited images. For
            // example, 2 edited images and 2 URLs give imageEntries[0].content = url[0] and
            // imageEntries[1].content = url[1]; any mismatch shows a failure toast and does not
            // publish.
            if (imageUrls.size() > 0 && imageUrls.size() == imageEntries.size()) {
                EntryInfo entry;
                for (int i = 0; i < imageUrls.size(); i++) {
                    entry = imageEntries.get(i);
                    entry.content = imageUrls.get(i);
                    // Clearing isEdited means a later publish from this screen will not upload
                    // these images again.
                    entry.isEdited = false;
                }
                publishArticle();
            } else {
                dismissProgressDialog();
                ToastUtils.showToast(getString(R.string.image_update_failed), Toast.LENGTH_LONG);
            }
        } else if (2 == originalData.flag) {
            dismissProgressDialog();
            ProduceSave saved = JSON.parseObject(responseData.data.toString(), ProduceSave.class);

            CustomInfoDialog infoDialog = new CustomInfoDialog(this);
            infoDialog.setEmojiResource(R.drawable.nanner_tanchuang_xiaolian);
            infoDialog.setTitleText(R.string.publish_success);
            infoDialog.setSummary(R.string.jump_to_see);
            infoDialog.setConfirmText(R.string.i_known);
            infoDialog.setConfirmBackground(R.drawable.info_dialog_btn_yellow_bg);
            infoDialog.setCanceledOnTouchOutside(false);
            infoDialog.show();
            // Leaving the screen waits until this dialog is dismissed; it cannot be closed by
            // touching outside it.
            infoDialog.setOnDismissListener(new SaveDismissListener(saved));
            // Publishing a loaded draft removes its copied images and its database row, then
            // notifies listeners through the event bus.
            if (draftId != null) { // 发布草稿的文章需要删除，同时发起事件通知草稿箱
                AppUiUtils.clearCaoGaoImages(draftId);
                CaoGaoDBManager.deleteCaoGao(this, draftId);
                EventBusHolder.getEventBus().post(new EventMessage(11));
            }
            HaiTaiAnalytics.onEvent(this, "测评发布", "发布文章成功");
        }
    }

    @Override
    public void onFailure(ResponseData originalData, ResponseData responseData, Exception error) {
        dismissProgressDialog();
        // The message falls back in order: a network error text for ConnectException, then the
        // server's message, then its data, and finally a generic error.
        String message = getString(R.string.dialog_tip_null_error);
        if (error != null && error instanceof ConnectException) {
            message = getString(R.string.dialog_tip_net_error);
        } else {
            if (responseData != null) {
                if (responseData.message != null) {
                    message = responseData.message.toString();
                } else if (responseData.data != null) {
                    message = responseData.data.toString();
                }
            }
        }
        ToastUtils.showToast(message, Toast.LENGTH_LONG);
    }

    /**
     * 跳转到首页
     */
    private void jumpToMainAfterPublish(ProduceSave saved) {
        Intent intent = new Intent(this, ActMain.class);
        // CLEAR_TOP brings the main screen to the top and clears the screens above it; this screen
        // also finishes itself.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        this.startActivity(intent);
        this.finish();

        // The saved article rides on the event's obj so a receiver can show it.
        EventMessage message = new EventMessage(3, 0);
        message.obj = saved;
        EventBusHolder.getEventBus().post(message);
    }

    private class SaveDismissListener implements DialogInterface.OnDismissListener {
        /**
         * Holds the server's saved article until the success dialog closes, then hands it to
         * jumpToMainAfterPublish.
         */
        private ProduceSave save;

        public SaveDismissListener(ProduceSave save) {
            this.save = save;
        }

        @Override
        public void onDismiss(DialogInterface dialog) {
            jumpToMainAfterPublish(save);
        }
    }

    private EntryInfo findEntry(EntryInfo entry) {
        EntryInfo result = null;
        for (EntryInfo entryInfo : entries) {
            // Matches by key, not by identity, since the reorder screen returns its own entry
            // objects. It returns the first match, or null when no key matches.
            if (entryInfo.key.equals(entry.key)) {
                result = entryInfo;
                break;
            }
        }
        return result;
    }

    /**
     * Shared output path for the latest crop or edit; it is written before launching the crop
     * screen and again in onComponentFinished.
     */
    private String cropOutputPath;

    @Override
    public void onComponentFinished(TuSdkResult result, Error error, TuFragment lastContainer) {
        // Copies the edited image to a fresh temp file, deletes the file the editor returned, and
        // shows the copy in the view being edited; a missing result or file is ignored.
        if (result != null && result.imageFile != null && result.imageFile.exists()) {
            Logger.debug(TAG, "result:" + result.imageFile.getAbsolutePath());
            cropOutputPath = AppUiUtils.createTempImageFile(".jpg");
            FileCopyUtil.copyImage(result.imageFile.getAbsolutePath(), cropOutputPath);
            result.imageFile.delete();
            if (activeImageView != null) {
                activeImageView.setImagePath(cropOutputPath);
            }
        }
    }
}
