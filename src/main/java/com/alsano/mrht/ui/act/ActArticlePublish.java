/*
 * Lets the user compose an article from a cover image, a title, a summary and an ordered list of
 * text, image and goods entries, and then either save it as a local draft or publish it. Each
 * entry view in the content layout carries its EntryInfo as its view tag, and the entries list is
 * rebuilt from those tags, so the layout decides the order. Publishing runs on a PublishThread
 * that copies the edited images and the rendered cover to temp files and uploads them in one
 * request tagged flag 1. It then writes the returned URLs into the entries and posts the article
 * JSON tagged flag 2, and onSuccess tells the two replies apart by that flag. A draft passed in as
 * JSON is parsed in onLoadViews and rebuilt into views in onInitViews, which onCreate calls in
 * that order after binding the views.
 */
package com.alsano.mrht.ui.act;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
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
import com.bramezo.sdk.util.BitmapUtil;
import com.bramezo.sdk.util.DisplayUtils;
import com.bramezo.sdk.util.FileCopyUtil;
import com.bramezo.sdk.util.FileNameUtil;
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
 * Serves as the cancel listener of the publish progress dialog, the option listener of every
 * PublishImageView it creates, and the callback for both network requests. pageUrl holds the key
 * returned by sendRequest, and isPending is checked against it so a second request is not sent
 * while one is in flight.
 */
public class ActArticlePublish extends BaseActivity implements DialogInterface.OnCancelListener, PublishImageView.OptionClickListener, RequestCallback {
    @BindView(R.id.title_text) EditText titleText;
    @BindView(R.id.post_image) ImageView postImage;
    @BindView(R.id.post_image_layout) FrameLayout postImageLayout;
    @BindView(R.id.option_layout) LinearLayout optionLayout;
    @BindView(R.id.summary_text) PublishTextView summaryText;
    @BindView(R.id.entrys_content_layout) LinearLayout entrysContentLayout;
    @BindView(R.id.scroll_view) ScrollView scrollView;

    /**
     * Mirrors the content layout's children in display order. syncEntriesFromLayout rebuilds it
     * from view tags, so every entry added here must also have its view added to the layout.
     */
    private ArrayList<EntryInfo> entries;
    /**
     * Snapshot of the valid entries taken when publish is pressed. The thread and submitArticle
     * read it, and the upload reply writes remote URLs into its image entries.
     */
    private ArrayList<EntryInfo> publishEntries;
    /**
     * Holds the image entries from publishEntries that are flagged isEdited, in the same order as
     * their uploaded files after the cover. onSuccess matches the remote URLs to them by index.
     */
    private ArrayList<EntryInfo> imageEntries;
    private PublishThread publishThread;
    /**
     * Holds the article and its entries, and serves both as the locally saved draft and as the
     * JSON sent on publish. It is null until onInitViews unless a draft was passed in.
     */
    private ProduceSave produceSave;

    /**
     * Local path of the chosen cover. An empty value means no cover, which blocks publishing and
     * makes the cover tools prompt the user for one.
     */
    private String coverPath;
    /**
     * Output file handed to the crop screen or filled by the edit callback, and read back when
     * that result arrives.
     */
    private String tempImagePath;

    /**
     * The entry image currently being cropped or edited. A null value means the cover is the
     * target, as set by the cover edit button.
     */
    private PublishImageView editingImageView;
    /**
     * Id of the loaded draft, set only when a draft came in. It is reused as the draft id when
     * saving again, and after a successful publish it is used to delete the draft and its images.
     */
    private Long articleId;

    private AnimationSet showAnimation = null;
    private AnimationSet hideAnimation = null;

    /**
     * True while the cover still needs uploading. Each new cover sets it again. It is cleared when
     * the upload reply yields the cover URL or when no rendered cover could be saved.
     */
    private boolean coverPending = true;

    /**
     * Opens the photo picker in single-choice mode with the camera allowed. The result arrives as
     * request 100 and replaces the cover. Without storage, only a toast is shown.
     */
    private void chooseCoverPhoto() {
        if (DisplayUtils.isSdCardAvailable()) {
            Intent intent = new Intent(this, ActPhotoChoose.class);
            intent.putExtra("IS_Multi_Flag", false);
            intent.putExtra("IS_Camera_Flag", true);
            startActivityForResult(intent, 100);
        } else {
            ToastUtils.showToast(getString(R.string.sd_disable), Toast.LENGTH_LONG);
        }
    }

    /**
     * Renders the cover ImageView as it appears on screen, through its drawing cache, into a fixed
     * png under the app root dir and returns that path. It returns null when no cover has been
     * chosen. Every call reuses the same file name, so it overwrites the previous render.
     */
    private String saveDisplayedCover() {
        String localsrc = null;

        if (!TextUtils.isEmpty(coverPath)) {
            postImage.setDrawingCacheEnabled(true);
            postImage.buildDrawingCache();

            Bitmap bm = postImage.getDrawingCache();
            File file = new File(DisplayUtils.getRootDir(), "postimagedisplay.png");
            localsrc = file.getAbsolutePath();
            BitmapUtil.saveBitmap(localsrc, bm, 100);
            bm.recycle();
            postImage.destroyDrawingCache();
        }

        return localsrc;
    }

    /**
     * 检查草稿内容是否合法
     */
    private boolean validatePublish() {
        // Checks the cover first and then a non-blank title, shows at most one dialog, and returns
        // true only when both are present. Dismissing the title dialog focuses the title field and
        // opens the keyboard.
        boolean valid = false;

        if (TextUtils.isEmpty(coverPath)) {
            showChooseCoverDialog();
        } else if (TextUtils.isEmpty(titleText.getText().toString().trim())) {
            CustomInfoDialog dialog = new CustomInfoDialog(this);
            dialog.setEmojiResource(R.drawable.nanner_tanchuang_kulian);
            dialog.setTitleText(R.string.please_input_title);
            dialog.setSummary(R.string.add_article_title);
            dialog.setConfirmText(R.string.that_is_all_right);
            dialog.setConfirmBackground(R.drawable.info_dialog_btn_red_bg);
            dialog.show();
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    titleText.requestFocus();
                    DisplayUtils.showKeyboard(ActArticlePublish.this, titleText);
                }
            });
        } else {
            valid = true;
        }

        return valid;
    }

    /**
     * Tells the user that a cover is needed. Dismissing the dialog in any way opens the cover
     * picker.
     */
    private void showChooseCoverDialog() {
        CustomInfoDialog dialog = new CustomInfoDialog(ActArticlePublish.this);
        dialog.setEmojiResource(R.drawable.nanner_tanchuang_kulian);
        dialog.setTitleText(R.string.please_choose_post_image);
        dialog.setSummary(R.string.choose_post_image_summary);
        dialog.setConfirmText(R.string.that_is_all_right);
        dialog.setConfirmBackground(R.drawable.info_dialog_btn_red_bg);
        dialog.show();
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                chooseCoverPhoto();
            }
        });
    }

    /**
     * Appends an empty text entry at the end. Its order is the current list size, so with 3
     * entries it gets order 3.
     */
    private void addTextEntry() {
        PublishTextView textView = new PublishTextView(this);
        EntryInfo entryInfo = textView.getEntry();
        entryInfo.orders = entries.size();
        entries.add(entryInfo);
        entrysContentLayout.addView(textView);
    }

    /**
     * Resyncs from the layout, then keeps text entries that have content, image entries whose file
     * exists, and every other type unchanged. It renumbers orders from 0 so gaps left by dropped
     * entries close. For example, text "a", an empty text, an image with a missing file and a
     * goods entry become text "a" at order 0 and goods at order 1. The returned objects are the
     * same instances as in entries, so the renumbering changes them there too.
     */
    private ArrayList<EntryInfo> collectValidEntries() {
        syncEntriesFromLayout();

        ArrayList<EntryInfo> infos = new ArrayList<>();
        for (EntryInfo info : entries) {
            //过虑到文本内容为空的内容
            if (info.contentType == 0) {
                if (!TextUtils.isEmpty(info.content)) {
                    infos.add(info);
                }
            } else if (1 == info.contentType) {
                if (!TextUtils.isEmpty(info.path) && (new File(info.path)).exists()) {
                    infos.add(info);
                }
            } else {
                infos.add(info);
            }
        }

        for (int i = 0; i < infos.size(); i++) {
            infos.get(i).orders = i;
        }

        return infos;
    }

    /**
     * Rebuilds entries from the view tags of the layout's children and gives each its child index
     * as order. Every child must carry an EntryInfo tag.
     */
    private void syncEntriesFromLayout() {
        entries.clear();
        for (int i = 0; i < entrysContentLayout.getChildCount(); i++) {
            View child = entrysContentLayout.getChildAt(i);
            EntryInfo info = (EntryInfo) child.getTag();
            info.orders = i;
            entries.add(info);
        }
    }

    /**
     * Fills produceSave.article from the title, summary and logged-in user, replaces its entries
     * with publishEntries, and posts the result as a JSON "data" param. It does nothing while a
     * request is pending or when no user is logged in. The id is set to null, so a local draft id
     * is never sent.
     */
    private void submitArticle() {
        if (!RequestManager.getInstance().isPending(pageUrl)) {
            User user = UserSession.getCurrentLogin().principal;
            if (user != null) {
                ApiRequest request = ApiRequest.newAuthRequest(ApiConfig.saveArticle1Url);
                produceSave.article.id = null;
                produceSave.article.title = titleText.getText().toString();
                produceSave.article.summary = summaryText.getEntryEditText().toString();
                produceSave.article.authorId = user.id;
                produceSave.article.authorName = user.nickname;
                produceSave.article.authorHead = user.headUrl;
                produceSave.article.articleType = 0;
                produceSave.entry.clear();
                produceSave.entry.addAll(publishEntries);
                String data = JSON.toJSONString(produceSave);
                request.putParam("data", data);
                ResponseData responseData = request.post();
                // Flag 2 lets onSuccess tell the article reply apart from the image upload reply,
                // which uses flag 1.
                responseData.flag = 2;
                pageUrl = RequestManager.getInstance().sendRequest(this, responseData);
            }
        }
    }

    /**
     * Asks about saving a draft only when at least one valid entry exists; otherwise the activity
     * finishes at once. A title, summary or cover alone does not count as content. Closing the
     * dialog keeps editing, cancel discards the work, and OK saves the draft.
     */
    private void confirmExit() {
        ArrayList<EntryInfo> infos = collectValidEntries();
        //如果草稿里没有内容那先不提示保存草稿
        if (infos.size() > 0) {
            CustomChooseDialog dialog = new CustomChooseDialog(ActArticlePublish.this);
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
                    HaiTaiAnalytics.onEvent(ActArticlePublish.this, "文章发布", "未保存草稿");
                }

                @Override
                public void onOkClick(CustomChooseDialog dialog) {
                    dialog.dismiss();
                    showProgressDialog((DialogInterface.OnCancelListener) null);

                    // saveDraft runs on the calling thread, so the progress dialog is shown and
                    // dismissed around it before finish.
                    saveDraft();
                    dismissProgressDialog();
                    ToastUtils.showToast(getString(R.string.save_success), Toast.LENGTH_SHORT);
                    // onSuccess posts the same event code 11 after a published draft is deleted.
                    EventBusHolder.getEventBus().post(new EventMessage(11));
                    finish();

                    HaiTaiStatistics.addStatistics("个人中心", "P40");
                    HaiTaiAnalytics.onEvent(ActArticlePublish.this, "文章发布", "已保存草稿");
                }
            });
            dialog.show();
        } else {
            finish();
        }
    }

    /**
     * Stores the current state as a local draft. A new draft gets the current time in milliseconds
     * as its id, while a loaded draft keeps articleId. The cover path is kept only when one is
     * set.
     */
    private void saveDraft() {
        if (articleId == null) {
            produceSave.article.id = System.currentTimeMillis();
        } else {
            produceSave.article.id = articleId;
        }

        if (!TextUtils.isEmpty(coverPath)) {
            produceSave.article.cover = coverPath;
        }
        produceSave.article.title = titleText.getText().toString();
        produceSave.article.summary = summaryText.getEntryEditText().toString();

        // Each existing image file is copied into this draft's image folder and the entry path is
        // pointed at the copy, so the draft no longer depends on temp files.
        ArrayList<EntryInfo> infos = collectValidEntries();
        for (EntryInfo info : infos) {
            if (1 == info.contentType) {
                File file = new File(info.path);
                if (file.exists()) {
                    String newPath = AppUiUtils.getCaoGaoImagePath(produceSave.article.id, file.getName());
                    File externalFile = new File(newPath);
                    // Comparing parent directories skips the copy for an image already stored in
                    // this draft's folder, for example when a loaded draft is saved again.
                    if (!file.getParentFile().getAbsolutePath().equals(externalFile.getParentFile().getAbsolutePath())) {
                        FileCopyUtil.copyFile(info.path, newPath);
                        info.path = newPath;
                    }
                }
            }
        }

        User user = UserSession.getCurrentLogin().principal;
        if (user != null) {
            produceSave.article.authorId = user.id;
            produceSave.article.authorName = user.nickname;
            produceSave.article.authorHead = user.headUrl;
        }
        produceSave.article.articleType = 0;
        produceSave.entry.clear();
        produceSave.entry.addAll(infos);

        CaoGaoDBManager.saveCaoGao(this, produceSave);
    }

    /**
     * Linear search by key that returns null when no entry matches. It maps the entries returned
     * by the order screen, which come back through an Intent extra as separate objects, to the
     * live instances tagged on the views.
     */
    private EntryInfo findEntryByKey(EntryInfo tmp) {
        EntryInfo ret = null;
        for (EntryInfo entry : entries) {
            if (entry.key.equals(tmp.key)) {
                ret = entry;
                break;
            }
        }
        return ret;
    }

    /**
     * Appends a goods view built from the picked goods, then an empty text entry so the user can
     * write after it.
     */
    private void addGoodsEntry(BindedGoods goods) {
        PublishGoodsView goodsView = new PublishGoodsView(this);
        goodsView.setGoodsId(goods.id);
        goodsView.setGoodsImage(goods.cover);
        goodsView.setGoodsName(goods.name);

        EntryInfo info = goodsView.getEntry();
        info.orders = entries.size();
        entries.add(info);
        entrysContentLayout.addView(goodsView);
        addTextEntry();
    }

    /**
     * Returns to ActMain, clearing the activities above it, finishes this one, and posts event 3
     * with the server's ProduceSave as obj.
     */
    private void finishPublish(ProduceSave data) {
        Intent intent = new Intent(ActArticlePublish.this, ActMain.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();

        EventMessage message = new EventMessage(3, 0);
        message.obj = data;
        EventBusHolder.getEventBus().post(message);
    }

    /**
     * Background publish step: picks the edited images, copies them and the rendered cover to temp
     * jpgs, then either uploads them or submits directly when there are none. cancel only sets the
     * flag, which is checked between steps, so a step that is already running still completes.
     */
    private class PublishThread extends Thread {
        volatile boolean cancelled = false;

        @Override
        public void run() {
            imageEntries.clear();
            for (EntryInfo info : publishEntries) {
                // Images without isEdited are not uploaded and keep their content as it is.
                if (1 == info.contentType && info.isEdited) {
                    imageEntries.add(info);
                }
                if (cancelled) {
                    break;
                }
            }

            ArrayList<String> images = collectImagePaths();
            if (cancelled) {
                return;
            }

            // For example, two edited images plus a pending cover give three files with the cover
            // first; with no files, the article is posted at once.
            if (images.size() > 0) {
                uploadImages(images);
            } else {
                submitArticle();
            }
        }

        /**
         * Copies each edited image to a fresh temp jpg in imageEntries order. If cancelled partway
         * through, it returns the partial list, which run then discards.
         */
        private ArrayList<String> collectImagePaths() {
            ArrayList<String> images = new ArrayList<>();
            for (int i = 0; i < imageEntries.size(); i++) {
                String imagePath = AppUiUtils.createTempImageFile(".jpg");
                FileCopyUtil.copyImage(imageEntries.get(i).path, imagePath);
                images.add(imagePath);

                if (cancelled) {
                    return images;
                }
            }

            // The cover upload is the rendered view saved by saveDisplayedCover, not the file
            // at coverPath.
            if (coverPending && !cancelled) {
                // The rendered cover is inserted at index 0 so onSuccess can take the first URL as
                // the cover. When nothing was rendered, coverPending is cleared and the upload
                // holds only entry images.
                String file = saveDisplayedCover();
                if (!TextUtils.isEmpty(file)) {
                    String imagePath = AppUiUtils.createTempImageFile(".jpg");
                    FileCopyUtil.copyImage(file, imagePath);
                    images.add(0, imagePath);
                } else {
                    coverPending = false;
                }
            }

            return images;
        }

        /**
         * Only raises the volatile flag. The running loop sees it at its next check.
         */
        public synchronized void cancel() {
            cancelled = true;
        }
    }

    /**
     * Appends an image view for the path, registers this activity for its option buttons, and
     * follows it with an empty text entry.
     */
    private void addImageEntry(String path) {
        PublishImageView imageView = new PublishImageView(this);
        imageView.setImagePath(path);
        imageView.setOptionClickListener(this);

        EntryInfo info = imageView.getEntry();
        info.orders = entries.size();
        entries.add(info);
        entrysContentLayout.addView(imageView);
        addTextEntry();
    }

    /**
     * Sends all files in one multipart form request under "images", tagged flag 1, to the upload
     * URL with "Article" appended. It is skipped while a request is pending.
     */
    private void uploadImages(ArrayList<String> images) {
        if (!RequestManager.getInstance().isPending(pageUrl)) {
            ApiRequest request = ApiRequest.newAuthRequest(ApiConfig.uploadImageUrl + "Article");
            List<File> files = new ArrayList<>();
            for (String image : images) {
                files.add(new File(image));
            }
            request.putParam("images", files);
            ResponseData data = request.post();
            data.flag = 1;
            data.isForm = true;

            pageUrl = RequestManager.getInstance().sendRequest(this, data);
        }
    }

    /**
     * Rebuilds a view for a stored entry: type 1 becomes an image, 0 a text and 3 a goods view. A
     * null entry or any other type adds nothing and is left out of entries.
     */
    private void addEntryView(EntryInfo info) {
        if (null == info) {
            return;
        }

        FrameLayout view = null;
        switch (info.contentType) {
            case 1:
                view = new PublishImageView(this);
                ((PublishImageView) view).setEntry(info);
                ((PublishImageView) view).setOptionClickListener(this);
                break;
            case 0:
                view = new PublishTextView(this);
                ((PublishTextView) view).setEntry(info);
                break;
            case 3:
                view = new PublishGoodsView(this);
                ((PublishGoodsView) view).setEntry(info);
                break;
        }

        if (view != null) {
            info.orders = entries.size();
            entries.add(info);
            entrysContentLayout.addView(view);
        }
    }

    /**
     * Records the new cover path, marks it for upload, and loads it into the cover view.
     */
    private void setCoverImage(String coverPath) {
        this.coverPending = true;
        this.coverPath = coverPath;
        AppUiUtils.loadImage(this, postImage, coverPath);
    }

    /**
     * Builds the 200 ms scale-from-centre animations for the cover toolbar. Show grows it from 0
     * to 1 with an overshoot; hide shrinks it from 1 to 0 and then makes it invisible. Both
     * re-enable the cover layout when they end, because onClick disables it when starting either
     * one, which ignores taps mid-animation.
     */
    private void initOptionAnimations() {
        //动画特效
        showAnimation = new AnimationSet(true);
        showAnimation.setInterpolator(new OvershootInterpolator());
        ScaleAnimation scaleAnimation = new ScaleAnimation(0.0f, 1.0f, 0.0f, 1.0f,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        scaleAnimation.setDuration(200);
        showAnimation.addAnimation(scaleAnimation);
        showAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                postImageLayout.setEnabled(true);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {}
        });

        hideAnimation = new AnimationSet(true);
        hideAnimation.setInterpolator(new AccelerateDecelerateInterpolator());
        scaleAnimation = new ScaleAnimation(1.0f, 0.0f, 1.0f, 0.0f,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        scaleAnimation.setDuration(200);
        hideAnimation.addAnimation(scaleAnimation);
        hideAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                optionLayout.setVisibility(View.INVISIBLE);
                postImageLayout.setEnabled(true);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {}
        });
    }

    /**
     * Keeps the options of only one image open by hiding them on every other PublishImageView in
     * the layout.
     */
    @Override
    public void onOptionsShown(PublishImageView imageView) {
        for (int i = 0; i < entrysContentLayout.getChildCount(); i++) {
            View view = entrysContentLayout.getChildAt(i);
            if ((view instanceof  PublishImageView)
                    && !view.equals(imageView)) {
                ((PublishImageView) view).hideOptions();
            }
        }
    }

    @Override
    public void onOptionClicked(PublishImageView imageView, View v) {
        switch (v.getId()) {
            case R.id.delete_btn:
                // Deleting an image also removes the text entry right after it if that text is
                // empty, so the filler added with the image does not linger. Non-empty text stays,
                // and entries are resynced afterwards.
                int position = entrysContentLayout.indexOfChild(imageView);
                if ((position + 1) < entrysContentLayout.getChildCount()) {
                    View view = entrysContentLayout.getChildAt(position + 1);
                    EntryInfo info = (EntryInfo) view.getTag();
                    if (info.contentType == 0) {
                        if (TextUtils.isEmpty(info.content)) {
                            entrysContentLayout.removeView(entrysContentLayout.findViewWithTag(info));
                            HaiTaiAnalytics.onEvent(ActArticlePublish.this, "文章发布", "发布视图:删除" + info.content);
                        }
                    }
                }

                entrysContentLayout.removeView(imageView);
                syncEntriesFromLayout();
                break;
            case R.id.cut_btn:
                if (DisplayUtils.isSdCardAvailable()) {
                    editingImageView = imageView;
                    // The crop writes to a new temp file, and request 400 then puts that file into
                    // editingImageView.
                    tempImagePath = AppUiUtils.createTempImageFile(".jpg");
                    Intent intent = new Intent(this, ActCropImage.class);
                    intent.putExtra("input", imageView.getEntry().path);
                    intent.putExtra("output", tempImagePath);
                    startActivityForResult(intent, 400);
                } else {
                    ToastUtils.showToast(getString(R.string.sd_disable), Toast.LENGTH_LONG);
                }

                HaiTaiAnalytics.onEvent(this, "文章发布", "发布视图:剪切");
                break;
            case R.id.edit_btn:
                if (DisplayUtils.isSdCardAvailable()) {
                    // A non-null editingImageView makes onComponentFinished apply the edited file
                    // to this image rather than to the cover.
                    editingImageView = imageView;
                    editImage(imageView.getEntry().path);
                } else {
                    ToastUtils.showToast(getString(R.string.sd_disable), Toast.LENGTH_LONG);
                }

                HaiTaiAnalytics.onEvent(this, "文章发布", "发布视图:编辑");
                break;
            case R.id.order_btn:
                Intent intent = new Intent(ActArticlePublish.this, ActOrderEntry.class);
                // Passes only the valid entries; the list returned under request 500 then drives
                // the new order.
                intent.putExtra("Entry_List", collectValidEntries());
                startActivityForResult(intent, 500);
                HaiTaiAnalytics.onEvent(this, "文章发布", "发布视图:测评文章排序");
                break;
        }
    }

    /**
     * Cancelling the progress dialog cancels the pending request and flags any live publish thread
     * to stop.
     */
    @Override
    public void onCancel(DialogInterface dialog) {
        RequestManager.getInstance().cancel(pageUrl);

        if (publishThread != null && publishThread.isAlive()) {
            publishThread.cancel();
            publishThread = null;
        }
    }

    @Override
    public void onStart(ResponseData myData) {

    }

    /**
     * For flag 1, the reply is a JSON list of URLs. When the cover is pending and the list holds
     * one more URL than imageEntries, the first URL becomes the cover. Only when the cover is no
     * longer pending and the counts match are URLs assigned to images by index before the article
     * is submitted. For example, with 2 edited images and a pending cover, 3 URLs give URL 0 to
     * the cover and URLs 1 and 2 to the images, while 2 URLs leave coverPending true and count as
     * a failure.
     */
    @Override
    public void onSuccess(ResponseData myData, ResponseData responseData) {
        if (1 == myData.flag) {
            //远程存储的图片地址列表
            String imagePaths = responseData.data.toString();
            List<String> remoteImagePaths = JSON.parseArray(imagePaths, String.class);
            if (remoteImagePaths.size() > 0) {
                if (coverPending && (remoteImagePaths.size() == (imageEntries.size() + 1))) {
                    coverPending = false;
                    produceSave.article.cover = remoteImagePaths.get(0);
                    remoteImagePaths.remove(0);
                }

                //仅在图片总数等于上传的图片数量时视为图片上传成功
                if (!coverPending && remoteImagePaths.size() == imageEntries.size()) {
                    for (int i = 0; i < remoteImagePaths.size(); i++) {
                        EntryInfo info = imageEntries.get(i);
                        info.content = remoteImagePaths.get(i);
                        // Clearing isEdited means a retried publish skips these images, since
                        // their content now holds the remote URL.
                        info.isEdited = false;
                    }
                    submitArticle();
                } else {
                    dismissProgressDialog();
                    ToastUtils.showToast(getString(R.string.image_update_failed), Toast.LENGTH_LONG);
                    HaiTaiAnalytics.onEvent(ActArticlePublish.this, "文章发布", "发布文章失败:图片上传失败");
                }
            } else {
                dismissProgressDialog();
                ToastUtils.showToast(getString(R.string.image_update_failed), Toast.LENGTH_LONG);
                HaiTaiAnalytics.onEvent(ActArticlePublish.this, "文章发布", "发布文章失败:图片上传失败");
            }
        } else if (2 == myData.flag) {
            dismissProgressDialog();

            ProduceSave articleInfo = JSON.parseObject(responseData.data.toString(), ProduceSave.class);
            finishPublish(articleInfo);

            if (articleId != null) {
                AppUiUtils.clearCaoGaoImages(articleId);
                CaoGaoDBManager.deleteCaoGao(ActArticlePublish.this, articleId);
                EventBusHolder.getEventBus().post(new EventMessage(11));
            }

            HaiTaiAnalytics.onEvent(ActArticlePublish.this, "文章发布", "发布文章成功");
        }
    }

    /**
     * Serves both requests. A connection error shows the network message; otherwise the server
     * message is shown, else its data, else a generic text.
     */
    @Override
    public void onFailure(ResponseData myData, ResponseData responseData, Exception error) {
        dismissProgressDialog();
        String msg;
        if (error != null && error instanceof ConnectException) {
            msg = getString(R.string.dialog_tip_net_error);
        } else {
            msg = getString(R.string.dialog_tip_null_error);
            if (responseData != null) {
                if (responseData.message != null) {
                    msg = responseData.message.toString();
                } else if (responseData.data != null) {
                    msg = responseData.data.toString();
                }
            }
        }
        ToastUtils.showToast(msg, Toast.LENGTH_LONG);
    }

    /**
     * Runs after view binding and before the views are filled: hides the keyboard and gives the
     * summary its hint and a max length of 1000.
     */
    @Override
    protected void onBeforeInit() {
        hideKeyboard();
        summaryText.setEntryEditTextHint(R.string.need_summary);
        summaryText.setMaxLength(1000);
    }

    /**
     * Creates the lists, then either makes a fresh ProduceSave with an empty entry list for a new
     * article or rebuilds the UI from the loaded draft.
     */
    @Override
    protected void onInitViews() {
        initOptionAnimations();
        entries = new ArrayList<>();
        imageEntries = new ArrayList<>();
        if (produceSave == null) {
            produceSave = new ProduceSave();
            produceSave.article = new Article();
            produceSave.article.coverType = 0;
            produceSave.entry = new ArrayList<>();
        } else {
            articleId = produceSave.article.id;
            if (!TextUtils.isEmpty(produceSave.article.cover) && (new File(produceSave.article.cover)).exists()) {
                // The draft cover is copied to a temp file with the same extension, and the cover
                // is shown and uploaded from that copy.
                String tempPath = AppUiUtils.createTempImageFile("." + FileNameUtil.getExtension(produceSave.article.cover));
                FileCopyUtil.copyFile(produceSave.article.cover, tempPath);
                setCoverImage(tempPath);
            }
            if (!TextUtils.isEmpty(produceSave.article.title)) {
                titleText.setText(produceSave.article.title);
            }
            if (!TextUtils.isEmpty(produceSave.article.summary)) {
                summaryText.setEntryEditText(produceSave.article.summary);
            }
            // A non-text entry gets an empty text entry after it when it is the last entry or the
            // next stored entry is not text. For example, image, image, text becomes image, new
            // text, image, text.
            for (int i = 0; i < produceSave.entry.size(); i++) {
                EntryInfo info = produceSave.entry.get(i);
                addEntryView(info);

                //处理相邻entry都是图片的情况
                if (info.contentType != 0) {
                    EntryInfo sibling = null;
                    if ((i + 1) < produceSave.entry.size()) {
                        sibling = produceSave.entry.get(i + 1);
                    }

                    if (sibling == null || sibling.contentType != 0) {
                        addTextEntry();
                    }
                }
            }
        }
    }

    /**
     * Touching the scroll view hides the keyboard. Returning false lets the scroll still happen.
     */
    @Override
    protected void onInitData() {
        scrollView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                DisplayUtils.hideKeyboard((Context) ActArticlePublish.this);
                return false;
            }
        });
    }

    /**
     * Reads a draft passed as JSON. A parse failure is only printed and leaves produceSave null,
     * so a new article is started.
     */
    @Override
    protected void onLoadViews() {
        String produceSaveStr = getIntent().getStringExtra("Article_Info_Flag");
        if (!TextUtils.isEmpty(produceSaveStr)) {
            try {
                produceSave = JSON.parseObject(produceSaveStr, ProduceSave.class);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * Returns only the valid image entries from a fresh collect; the add-image button counts them
     * against its limit of 9. The local list named entries is separate from the field.
     */
    public ArrayList<EntryInfo> getImageEntries() {
        //清空重新读取，保证图片没有被删除
        ArrayList<EntryInfo> entries = new ArrayList<>();
        ArrayList<EntryInfo> infos = collectValidEntries();
        for (EntryInfo info : infos) {
            if (1 == info.contentType) {
                entries.add(info);
            }
        }

        return entries;
    }

    /**
     * Back goes through the same save-draft prompt as the close button. Returning true marks the
     * key as handled.
     */
    @Override
    protected boolean onBackKeyPressed() {
        confirmExit();
        return true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);

        // A result that is not OK is ignored, except for request 301, which finishes the activity.
        if (resultCode != RESULT_OK) {
            if (requestCode == 301) {
                finish();
            }
        } else {
            ArrayList<String> paths;
            switch (requestCode) {
                // Moves each live view to position n in the returned order. After each non-text
                // entry, an empty text view is inserted when the next returned entry is not text.
                // Views past n are then removed, which drops any child the order screen did not
                // return, such as empty texts. For example, returning image A then text B puts A
                // at 0 and B at 1 and removes the rest.
                case 500:
                    ArrayList<EntryInfo> infos = (ArrayList<EntryInfo>) intent.getSerializableExtra("Entry_List");
                    int n = 0;
                    for (int i = 0; i < infos.size(); i++) {
                        EntryInfo info = findEntryByKey(infos.get(i));
                        View view = entrysContentLayout.findViewWithTag(info);
                        entrysContentLayout.removeView(view);
                        entrysContentLayout.addView(view, n++);

                        if (info.contentType != 0) {
                            //处理相邻entry都是图片的情况
                            EntryInfo sibling = null;
                            if ((i + 1) < infos.size()) {
                                sibling = infos.get(i + 1);
                            }
                            if (sibling == null || sibling.contentType != 0) {
                                PublishTextView textView = new PublishTextView(this);
                                entrysContentLayout.addView(textView, n++);
                            }
                        }
                    }
                    int remainCount = entrysContentLayout.getChildCount() - n;
                    if (remainCount > 0) {
                        entrysContentLayout.removeViews(n, remainCount);
                    }
                    syncEntriesFromLayout();
                    break;
                // The first returned photo becomes the cover when its file exists. Otherwise,
                // request 301 alone finishes the activity.
                case 301:
                case 100:
                    if (intent != null) {
                        paths = intent.getStringArrayListExtra("photos");
                        if (paths != null && paths.size() > 0) {
                            File file = new File(paths.get(0));
                            if (file.exists()) {
                                setCoverImage(file.getAbsolutePath());

                                break;
                            }
                        }
                    }

                    if (301 == requestCode) {
                        finish();
                    }
                    break;
                // Each picked file that exists becomes an image entry followed by an empty text
                // entry.
                case 300:
                    if (intent != null) {
                        paths = intent.getStringArrayListExtra("photos");
                        if (paths != null && paths.size() > 0) {
                            for (String path : paths) {
                                File file = new File(path);
                                if (file.exists()) {
                                    addImageEntry(file.getAbsolutePath());
                                }
                            }
                        }
                    }
                    break;
                // The crop output replaces the image of the entry view chosen in onOptionClicked.
                case 400:
                    String imagePath = tempImagePath;
                    editingImageView.setImagePath(imagePath);
                    break;
                // The cover crop output becomes the new cover and is marked for upload.
                case 401:
                    setCoverImage(tempImagePath);
                    break;
                // A returned goods item is appended as a goods entry plus trailing text.
                case 600:
                    if (intent != null) {
                        BindedGoods goods = (BindedGoods) intent.getSerializableExtra("goods");
                        if (goods != null) {
                            addGoodsEntry(goods);
                        }
                    }
                    break;
            }
        }
    }

    /**
     * Double taps are dropped and the keyboard is hidden before any button action.
     */
    @Override
    @OnClick({R.id.close_btn, R.id.publish_btn, R.id.post_image_layout, R.id.replace_btn, R.id.cut_btn,
            R.id.edit_btn, R.id.add_image_layout, R.id.add_link_goods})
    public void onClick(View v) {
        if (AppUiUtils.isFastDoubleClick(v)) {
            return;
        }

        DisplayUtils.hideKeyboard((Context) this);
        switch (v.getId()) {
            case R.id.close_btn:
                confirmExit();
                HaiTaiStatistics.addStatistics("个人中心", "P41");
                HaiTaiAnalytics.onEvent(ActArticlePublish.this, "文章发布", "返回");
                break;
            case R.id.publish_btn:
                // After validation, shows a cancellable progress dialog, stops any running publish
                // thread, snapshots the valid entries and starts a new thread.
                if (validatePublish()) {
                    showProgressDialog(this);
                    DisplayUtils.hideKeyboard((Context) ActArticlePublish.this);
                    if (publishThread != null && publishThread.isAlive()) {
                        publishThread.cancel();
                        publishThread = null;
                    }
                    publishEntries = collectValidEntries();
                    publishThread = new PublishThread();
                    publishThread.start();
                }

                HaiTaiStatistics.addStatistics("个人中心", "P39");
                HaiTaiAnalytics.onEvent(this, "文章发布", "发布文章");
                break;
            case R.id.post_image_layout:
                // Without a cover, the tap opens the picker. With a cover, it toggles the option
                // toolbar and disables itself until the animation ends.
                if (TextUtils.isEmpty(coverPath)) {
                    chooseCoverPhoto();
                } else {
                    if (optionLayout.isShown()) {
                        optionLayout.startAnimation(hideAnimation);
                    } else {
                        optionLayout.setVisibility(View.VISIBLE);
                        optionLayout.startAnimation(showAnimation);
                    }
                    postImageLayout.setEnabled(false);
                }

                HaiTaiAnalytics.onEvent(this, "文章发布", "工具栏");
                break;
            case R.id.replace_btn:
                chooseCoverPhoto();
                HaiTaiAnalytics.onEvent(this, "文章发布", "工具栏:替换");
                break;
            case R.id.cut_btn:
                // Crops the cover at the on-screen cover view's aspect, so a 1080 by 600 view
                // requests 1080:600. The output goes to a new temp file and is handled as request
                // 401.
                if (DisplayUtils.isSdCardAvailable()) {
                    if (TextUtils.isEmpty(coverPath)) {
                        showChooseCoverDialog();
                    } else {
                        tempImagePath = AppUiUtils.createTempImageFile(".jpg");
                        Intent intent = new Intent(this, ActCropImage.class);
                        intent.putExtra("input", coverPath);
                        intent.putExtra("aspectX", postImage.getWidth());
                        intent.putExtra("aspectY", postImage.getHeight());
                        intent.putExtra("output", tempImagePath);

                        startActivityForResult(intent, 401);
                    }
                } else {
                    ToastUtils.showToast(getString(R.string.sd_disable), Toast.LENGTH_LONG);
                }

                HaiTaiAnalytics.onEvent(this, "文章发布", "工具栏:剪切");
                break;
            case R.id.edit_btn:
                if (DisplayUtils.isSdCardAvailable()) {
                    if (TextUtils.isEmpty(coverPath)) {
                        showChooseCoverDialog();
                    } else {
                        // A null editingImageView routes the edited result to the cover.
                        editingImageView = null;
                        editImage(coverPath);
                    }
                } else {
                    ToastUtils.showToast(getString(R.string.sd_disable), Toast.LENGTH_LONG);
                }

                HaiTaiAnalytics.onEvent(this, "文章发布", "工具栏:编辑");
                break;
            case R.id.add_image_layout:
                if (DisplayUtils.isSdCardAvailable()) {
                    // The current image count is passed to the picker as Already_Count. At 9
                    // images, only a toast is shown.
                    int hasCount = getImageEntries().size();
                    //图片最多添加9个
                    int maxCount = 9;
                    if (hasCount < maxCount) {
                        Intent intent = new Intent(this, ActPhotoChoose.class);
                        intent.putExtra("IS_Camera_Flag", true);
                        intent.putExtra("IS_Multi_Flag", true);

                        intent.putExtra("Already_Count", hasCount);
                        startActivityForResult(intent, 300);
                    } else {
                        ToastUtils.showToast(getString(R.string.you_can_choose_picture_count, maxCount), Toast.LENGTH_SHORT);
                    }
                } else {
                    ToastUtils.showToast(getString(R.string.sd_disable), Toast.LENGTH_LONG);
                }

                HaiTaiAnalytics.onEvent(this, "文章发布", "添加封面");
                break;
            case R.id.add_link_goods:
                // The picked goods come back as request 600.
                Intent intent = new Intent(this, ActLinkGoods.class);
                startActivityForResult(intent, 600);
                HaiTaiAnalytics.onEvent(this, "文章发布", "添加链接");
                break;
            default:
                break;
        }
    }

    /**
     * Copies an existing result image to a new temp jpg and deletes the original, then applies it
     * to editingImageView, or to the cover when that is null. A result without an existing file is
     * ignored.
     */
    @Override
    public void onComponentFinished(TuSdkResult result, Error error, TuFragment lastFragment) {
        if (result != null && result.imageFile != null && result.imageFile.exists()) {
            Logger.debug(TAG, "result:" + result.imageFile.getAbsolutePath());
            tempImagePath = AppUiUtils.createTempImageFile(".jpg");
            FileCopyUtil.copyFile(result.imageFile.getAbsolutePath(), tempImagePath);
            result.imageFile.delete();
            if (editingImageView == null) {
                setCoverImage(tempImagePath);
            } else {
                editingImageView.setImagePath(tempImagePath);
            }
        }
    }

    /**
     * Binds the views before the init hooks, since they use bound fields. onLoadViews runs first
     * so onInitViews sees any draft passed in.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_article_publish);
        ButterKnife.bind(this);
        onLoadViews();
        onBeforeInit();
        onInitViews();
        onInitData();
    }
}
