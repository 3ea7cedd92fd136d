/*
 * Runs the photo-article editor: the user picks photos, edits each one (image editor, crop, tags,
 * description), then publishes them or saves them as a local draft. Each picked photo becomes a
 * DeliverItem in the thumbnail adapter and a DeliverImageItemView page in the ViewPager, tagged
 * with that same item, and currentItemView tracks the page that the edit menu acts on. Publishing
 * saves the draft through saveDraft and hands it to a background PublishTask. A separate request
 * path uploads images (flag 1), copies the returned URLs onto pendingItems by index, then posts
 * the article (flag 2), and onSuccess dispatches on that flag. A draft passed in as JSON through
 * the intent restores the editor instead of opening the picker.
 */
package com.alsano.mrht.ui.act;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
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
import com.alsano.mrht.net.bean.DeliverItem;
import com.alsano.mrht.net.bean.EntryInfo;
import com.alsano.mrht.net.bean.ProduceSave;
import com.alsano.mrht.net.bean.ProduceTipInfo;
import com.alsano.mrht.net.bean.User;
import com.alsano.mrht.request.ApiRequest;
import com.alsano.mrht.task.PublishTask;
import com.alsano.mrht.ui.adapter.AdapterDeliverImageList;
import com.alsano.mrht.ui.adapter.BaseViewPagerAdapter;
import com.alsano.mrht.ui.dialog.CustomChooseDialog;
import com.alsano.mrht.ui.dialog.ToastUtils;
import com.alsano.mrht.ui.widget.DeliverImageItemView;
import com.alsano.mrht.ui.widget.HorizontalListView;
import com.bramezo.sdk.util.FileCopyUtil;
import com.bramezo.sdk.util.DisplayUtils;
import com.bramezo.sdk.util.Logger;
import com.bramezo.sdk.net.dispatch.TaskExecutor;
import com.bramezo.sdk.net.request.RequestCallback;
import com.bramezo.sdk.net.request.RequestManager;
import com.bramezo.sdk.net.bean.ResponseData;
import com.bramezo.ui.base.BaseActivity;
import com.bramezo.util.AppUiUtils;
import com.bramezo.util.LoginNavigator;
import com.bramezo.util.database.CaoGaoDBManager;

import java.io.File;
import java.net.ConnectException;
import java.util.ArrayList;
import java.util.List;

import org.lasque.tusdk.core.TuSdkResult;
import org.lasque.tusdk.impl.activity.TuFragment;

/**
 * The DialogInterface.OnCancelListener role lets cancelling the progress dialog abort the current
 * request and the upload thread. RequestCallback receives both the image-upload response and the
 * article-save response, which are told apart by ResponseData.flag.
 */
public class ActNewDeliver extends BaseActivity implements DialogInterface.OnCancelListener,
        ViewPager.OnPageChangeListener, AdapterView.OnItemClickListener, RequestCallback {
    /**
     * Both view fields are filled by ButterKnife.bind in onCreate: the horizontal thumbnail strip
     * here, and the pager below with one page per item.
     */
    @BindView(R.id.image_list)
    HorizontalListView imageList;
    @BindView(R.id.image_viewpager)
    ViewPager imageViewpager;

    /**
     * Stays null until the storage permission is granted and onInitViews runs, which is why
     * onResume checks it.
     */
    private AdapterDeliverImageList adapter;
    private BaseViewPagerAdapter pagerAdapter;
    /**
     * Pages backing pagerAdapter, each tagged with its DeliverItem; pages are appended together
     * with the adapter items, so page n is meant to match adapter position n.
     */
    private ArrayList<View> itemViews = new ArrayList<View>();
    /**
     * Set by onPageSelected, selectItem, removeItem; the menu actions in onClick check it for null
     * before use.
     */
    private DeliverImageItemView currentItemView;

    /**
     * Items whose imageurl is empty, in adapter order; onSuccess assigns uploaded URLs to them by
     * index, so this order must match the order of the paths that were uploaded.
     */
    private ArrayList<DeliverItem> pendingItems;

    private UploadThread uploadThread;
    /**
     * When true, cancelling the picker closes the activity, because a brand-new draft has nothing
     * to show; it is cleared once any picker result arrives or when the picker is reopened from
     * the strip.
     */
    private boolean finishAfterPick = true;

    /**
     * Background path that gathers the pending items, compresses their images, then either uploads
     * them or, when nothing needs uploading, submits the article directly. The cancelled flag is
     * checked between steps, so a cancel stops further work but not a step already running.
     */
    private class UploadThread extends Thread {
        boolean cancelled;
        ActNewDeliver owner;

        @Override
        public void run() {
            process();
        }

        /**
         * Order matters: pendingItems must be filled before collectImagePaths reads it and before
         * onSuccess later maps URLs onto it.
         */
        private void process() {
            owner.pendingItems = owner.collectPendingItems();
            if (!cancelled) {
                ArrayList<String> imagePaths = collectImagePaths();
                if (imagePaths.size() > 0) {
                    if (!cancelled) {
                        owner.uploadImages(imagePaths);
                    }
                } else {
                    if (!cancelled) {
                        owner.submitArticle();
                    }
                }
            }
        }

        /**
         * Repeats collectPendingItems' empty-imageurl filter, so each pending item yields one
         * compressed path in the same order; a cancel mid-loop returns a shorter list.
         */
        private ArrayList<String> collectImagePaths() {
            ArrayList<String> images = new ArrayList<String>();
            for (DeliverItem item : owner.pendingItems) {
                if (TextUtils.isEmpty(item.imageurl)) {
                    images.add(AppUiUtils.compressImage(item.mEditPath));
                }
                if (cancelled) {
                    break;
                }
            }
            return images;
        }

        public synchronized void cancel() {
            cancelled = true;
        }
    }

    /**
     * 记录投递的内容
     */
    private ProduceSave draft = null;
    /**
     * Id of the draft being re-edited, or null for a new one; saveDraft reuses it so the same
     * draft is overwritten, and onSuccess uses it to delete the draft once the article is
     * published.
     */
    private Long articleId;
    /**
     * Temporary image path handed to the crop screen (request 400) or filled from the image editor
     * result; it is read back when that result arrives.
     */
    private String cropOutputPath;

    /**
     * Views are not set up here; onBeforeInit asks for storage permission, and only
     * onStorageGranted goes on to onInitViews.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_deliver);
        ButterKnife.bind(this);
        onBeforeInit();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The adapter is made once the user allows the storage permission.
        if (adapter != null) {
            // Refreshes the item list when returning from another screen.
            adapter.pruneMissingItems();
        }
    }

    @Override
    protected boolean onBackKeyPressed() {
        // Returning true consumes the back key, so back goes through the same save-or-discard
        // prompt as the close button.
        confirmExit();
        return true;
    }


    @Override
    public void onStorageGranted() {
        onInitViews();
    }

    @Override
    protected void onBeforeInit() {
        requestStoragePermission();
    }

    @Override
    protected void onInitViews() {
        // onLoadViews runs before the new-or-re-edit branch so that a draft passed in the intent
        // is already parsed into draft when the branch tests it.
        adapter = new AdapterDeliverImageList(this);
        imageList.setAdapter(adapter);
        pagerAdapter = new BaseViewPagerAdapter(itemViews);
        imageViewpager.setAdapter(pagerAdapter);
        onLoadViews();
        //新建草稿打开照片选择器
        if (draft == null) {
            // A non-empty title marks the article as tied to an activity; activityTitle later
            // decides whether finishing returns to the main tab or posts event 24.
            String title = getIntent().getStringExtra("title");
            draft = new ProduceSave();
            draft.article = new Article();
            draft.article.coverType = 3;
            draft.entry = new ArrayList<EntryInfo>();
            if (!TextUtils.isEmpty(title)) {
                draft.activityTitle = title;
            }
            finishAfterPick = true;
            openPhotoChooser();
        }
        //重新编辑草稿
        else {
            // Re-editing: each saved item is restored as a thumbnail plus a tagged page, and
            // articleId is kept so later saves overwrite this draft rather than create a new one.
            articleId = draft.article.id;
            if (draft.deliverItems != null) {
                for (DeliverItem item : draft.deliverItems) {
                    if (item != null) {
                        adapter.add(item);
                        DeliverImageItemView view = new DeliverImageItemView(this);
                        view.setTag(item);
                        pagerAdapter.addView(view);
                    }
                }
                adapter.pruneMissingItems();
            }
        }
        onInitData();
    }

    @Override
    protected void onInitData() {
        imageList.setOnItemClickListener(this);
        imageViewpager.addOnPageChangeListener(this);
    }

    @Override
    protected void onLoadViews() {
        super.onLoadViews();
        // The draft arrives as JSON; a parse failure only prints the stack trace and leaves draft
        // null, so onInitViews then treats the screen as a new draft.
        String storyInfo = getIntent().getStringExtra("Article_Info_Flag");
        if (!TextUtils.isEmpty(storyInfo)) {
            try {
                draft = JSON.parseObject(storyInfo, ProduceSave.class);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * The current paths are passed so the picker knows what is already chosen; the result comes
     * back in onActivityResult under request code 300.
     */
    public void openPhotoChooser() {
        if (DisplayUtils.isSdCardAvailable()) {
            Intent intent = new Intent(this, ActPhotoChoose.class);
            intent.putExtra("IS_Multi_Flag", true);
            intent.putExtra("IS_Camera_Flag", true);
            intent.putStringArrayListExtra("Exist_Photos_List", adapter.getImagePaths());
            startActivityForResult(intent, 300);
        } else {
            ToastUtils.showToast(getString(R.string.sd_disable), Toast.LENGTH_LONG);
        }
    }

    private ArrayList<DeliverItem> collectPendingItems() {
        ArrayList<DeliverItem> pendingItems = new ArrayList<DeliverItem>();
        // The list returned by pruneMissingItems is the one filtered, so only items it keeps can
        // become pending.
        List<DeliverItem> items = adapter.pruneMissingItems();
        for (DeliverItem item : items) {
            if (TextUtils.isEmpty(item.imageurl)) {
                pendingItems.add(item);
            }
        }
        return pendingItems;
    }

    /**
     * Does nothing while the previous request tracked by pageUrl is still pending. Without a
     * logged-in user it drops the progress dialog and sends the user to log in. Otherwise it fills
     * the author and cover data and rebuilds the entry list. It nulls the local id and
     * deliverItems before serialising (fastjson leaves null fields out by default), and tags the
     * response with flag 2 so onSuccess treats it as the article save.
     */
    private void submitArticle() {
        if (!RequestManager.getInstance().isPending(pageUrl)) {
            User user = UserSession.getCurrentLogin().principal;
            if (user == null) {
                dismissProgressDialog();
                ToastUtils.showToast("", Toast.LENGTH_LONG);
                LoginNavigator.startLogin(this);
            } else {
                ApiRequest req = ApiRequest.newAuthRequest(ApiConfig.saveArticle1Url);

                fillArticleMeta();
                draft.article.id = null;
                draft.deliverItems = null;
                draft.article.authorId = user.id;
                draft.article.authorName = user.nickname;
                draft.article.authorHead = user.headUrl;
                draft.entry.clear();
                draft.entry.addAll(buildEntryList());

                req.putParam("data", JSON.toJSONString(draft));

                ResponseData respData = req.post();
                respData.flag = 2;

                pageUrl = RequestManager.getInstance().sendRequest(this, respData);
            }
        }
    }

    /**
     * Turns each item into an image entry (contentType 1, anchors from mplist), followed by a text
     * entry (contentType 0) when it has a description, then numbers all entries in sequence.
     * Example: A with desc "hi" and B without gives A-image orders 0, A-text orders 1, B-image
     * orders 2.
     */
    private ArrayList<EntryInfo> buildEntryList() {
        List<DeliverItem> deliverList = adapter.getItems();
        ArrayList<EntryInfo> entryList = new ArrayList<EntryInfo>();
        for (DeliverItem item : deliverList) {
            EntryInfo info = new EntryInfo();
            info.content = item.imageurl;
            info.contentType = 1;
            info.anchor = item.mplist;
            entryList.add(info);
            if (!TextUtils.isEmpty(item.desc)) {
                info = new EntryInfo();
                info.content = item.desc;
                info.contentType = 0;
                entryList.add(info);
            }
        }

        for (int n = 0; n < entryList.size(); n++) {
            EntryInfo entry = entryList.get(n);
            entry.orders = n;
        }
        return entryList;
    }

    /**
     * Needs at least one item and the uploaded URLs already in place: the cover is the first
     * item's imageurl, and the summary is the first non-empty description cut to 100 by ellipsize.
     */
    private void fillArticleMeta() {
        List<DeliverItem> items = adapter.getItems();
        draft.article.summary = AppUiUtils.ellipsize(getFirstDescription(), 100).toString();
        draft.article.cover = items.get(0).imageurl;
    }

    /**
     * Returns the first non-empty description in adapter order, or "" when no item has one;
     * onClick relies on that "" to block publishing.
     */
    private String getFirstDescription() {
        List<DeliverItem> items = adapter.getItems();
        for (DeliverItem item : items) {
            if (!TextUtils.isEmpty(item.desc)) {
                return item.desc;
            }
        }
        return "";
    }

    /**
     * 发布
     */
    private void publish() {
        ProduceSave item = saveDraft();
        TaskExecutor.execute(new PublishTask(item));
        //非剧情
        if (TextUtils.isEmpty(item.activityTitle)) {
            Intent intent = new Intent(this, ActMain.class);
            intent.putExtra("MAIN_TAB_INDEX", 1);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        }

        EventBusHolder.getEventBus().post(
                new EventMessage(30));
        finish();
    }

    /**
     * 保存草稿
     */
    private ProduceSave saveDraft() {
        if (articleId == null) {
            draft.article.id = System.currentTimeMillis();
        } else {
            draft.article.id = articleId;
        }
        draft.article.summary = AppUiUtils.ellipsize(getFirstDescription(), 100).toString();

        List<DeliverItem> items = adapter.pruneMissingItems();

        for (DeliverItem item : items) {
            File src = new File(item.mEditPath);
            if (src.exists()) {
                String dest = AppUiUtils.getCaoGaoImagePath(draft.article.id, src.getName());
                File destDir = new File(dest).getParentFile();
                if (!src.getParentFile().getAbsolutePath().equals(destDir.getAbsolutePath())) {
                    FileCopyUtil.copyFile(item.mEditPath, dest);
                    item.mEditPath = dest;
                }
            }
        }
        draft.deliverItems = items;

        User user = UserSession.getCurrentLogin().principal;
        if (user != null) {
            draft.article.authorId = user.id;
            draft.article.authorName = user.nickname;
            draft.article.authorHead = user.headUrl;
        }
        draft.entry.clear();
        CaoGaoDBManager.saveCaoGao(this, draft);
        return draft;
    }

    /**
     * Without an activity title it returns to main tab 1 and posts event 3; with one it posts
     * event 24. Either event carries the ProduceSave returned by the server.
     */
    private void notifyAndFinish(ProduceSave updatedInfo) {
        EventMessage emsg;
        if (TextUtils.isEmpty(draft.activityTitle)) {
            Intent intent = new Intent(this, ActMain.class);
            intent.putExtra("MAIN_TAB_INDEX", 1);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            emsg = new EventMessage(3, 0);
        } else {
            emsg = new EventMessage(24, 0);
        }
        emsg.obj = updatedInfo;
        EventBusHolder.getEventBus().post(emsg);
        finish();
    }

    /**
     * Sends every path as one multipart form (isForm) under "images", in list order, with flag 1
     * so onSuccess maps the returned URLs back onto pendingItems; it is skipped while a previous
     * request is pending.
     */
    private void uploadImages(ArrayList<String> paths) {
        if (!RequestManager.getInstance().isPending(pageUrl)) {
            ApiRequest request = ApiRequest.newAuthRequest(ApiConfig.uploadImageUrl + "Article");
            ArrayList<File> images = new ArrayList<File>();
            for (String path : paths) {
                images.add(new File(path));
            }
            request.putParam("images", images);

            ResponseData respData = request.post();
            respData.flag = 1;
            respData.isForm = true;

            pageUrl = RequestManager.getInstance().sendRequest(this, respData);
        }
    }

    /**
     * With no real items the screen just closes. Otherwise a dialog offers to discard (finish) or
     * to save the draft, show a toast, post event 11 and finish.
     */
    private void confirmExit() {
        if (adapter.getRealCount() > 0) {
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
                }

                @Override
                public void onOkClick(CustomChooseDialog dialog) {
                    dialog.dismiss();
                    showProgressDialog((DialogInterface.OnCancelListener) null);
                    saveDraft();
                    dismissProgressDialog();
                    ToastUtils.showToast(getString(R.string.save_success), Toast.LENGTH_SHORT);
                    EventBusHolder.getEventBus().post(new EventMessage(11));
                    finish();
                }
            });
            dialog.show();
        } else {
            finish();
        }
    }

    /**
     * Asks for confirmation only when the item has a description, because removing it would lose
     * that text; items without one are removed at once.
     */
    public void confirmRemove(final DeliverItem item) {
        if (item != null) {
            if (!TextUtils.isEmpty(item.desc)) {
                CustomChooseDialog dialog = new CustomChooseDialog(this);
                dialog.setEmojiResource(R.drawable.nanner_tanchuang_kulian);
                dialog.setTitleRes(R.string.image_desc_delete_tips);
                dialog.setCancelRes(R.string.dialog_cancel);
                dialog.setOkRes(R.string.delete);
                dialog.setListener(new CustomChooseDialog.ChooseListener() {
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
                        removeItem(item);
                    }
                });
                dialog.show();
            } else {
                removeItem(item);
            }
        }
    }

    /**
     * Removes the item from the adapter and its page, found by tag. The break right after removing
     * from itemViews avoids modifying the list while the for-each loop is still iterating it. With
     * no items left the selection becomes -1; otherwise currentItemView is repointed at the
     * adapter's new selected item.
     */
    private void removeItem(DeliverItem item) {
        adapter.getItems().remove(item);
        for (View view : itemViews) {
            if (item.equals(view.getTag())) {
                itemViews.remove(view);
                break;
            }
        }
        if (adapter.getItems().size() == 0) {
            adapter.setSelectedPosition(-1);
        } else {
            adapter.notifyDataSetChanged();
            DeliverItem newSelectedItem = adapter.getSelectedItem();
            if (newSelectedItem != null) {
                for (View view : itemViews) {
                    if (newSelectedItem.equals(view.getTag())) {
                        DeliverImageItemView selectedView = (DeliverImageItemView) view;
                        currentItemView = selectedView;
                        break;
                    }
                }
            }
        }
        // The pager is notified last, after itemViews has already lost the page.
        pagerAdapter.notifyDataSetChanged();
    }

    /**
     * Moves the pager to the page tagged with item. A null item clears currentItemView; an item
     * with no matching page leaves it unchanged.
     */
    public void selectItem(DeliverItem item) {
        if (item != null) {
            for (int n = 0; n < itemViews.size(); n++) {
                if (item.equals(itemViews.get(n).getTag())) {
                    currentItemView = (DeliverImageItemView) itemViews.get(n);
                    imageViewpager.setCurrentItem(n);
                    return;
                }
            }
            return;
        }
        currentItemView = null;
    }

    /**
     * Copies the image editor's output into a new temporary .jpg and makes it the current item's
     * edit path. It clears imageurl so the image is uploaded again, deletes the editor's file, and
     * redraws the page.
     */
    @Override
    public void onComponentFinished(TuSdkResult result, Error error, TuFragment lastComponent) {
        if (result != null && result.imageFile != null && result.imageFile.exists()) {
            Logger.debug(TAG, "result:" + result.imageFile.getAbsolutePath());
            cropOutputPath = AppUiUtils.createTempImageFile(".jpg");
            FileCopyUtil.copyFile(result.imageFile.getAbsolutePath(), cropOutputPath);
            currentItemView.getTag().mEditPath = cropOutputPath;
            currentItemView.getTag().imageurl = null;
            result.imageFile.delete();
            currentItemView.editImage();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Non-OK results: for 500, a tip left with an empty name is removed from the page. For
        // 300, the first picker for a new draft closes the screen.
        if (resultCode != RESULT_OK) {
            if (requestCode == 500) {
                ProduceTipInfo selectedItem = ActAddTag.getSelectedTip();
                if (selectedItem != null && TextUtils.isEmpty(selectedItem.name)) {
                    currentItemView.removeTip(selectedItem);
                }
            }
            if (requestCode == 300 && finishAfterPick) {
                finishAfterPick = false;
                finish();
            }
            return;
        }

        switch (requestCode) {
            case 300: {
                finishAfterPick = false;
                if (data != null) {
                    // Paths already in the adapter and files that no longer exist are skipped; the
                    // loop stops with a toast once the existing path list reaches 9 entries.
                    ArrayList<String> photoPaths = data.getStringArrayListExtra("photos");
                    if (photoPaths != null && photoPaths.size() > 0) {
                        List<String> exists = adapter.getImagePaths();
                        for (String path : photoPaths) {
                            if (exists.contains(path)) {
                                continue;
                            }
                            if (new File(path).exists()) {
                                if (exists.size() >= 9) {
                                    ToastUtils.showToast(getString(R.string.max_choose_four_picture), Toast.LENGTH_SHORT);
                                    break;
                                }
                                DeliverItem item = new DeliverItem();
                                item.mPath = path;
                                item.mEditPath = item.mPath;
                                adapter.add(item);
                                DeliverImageItemView view = new DeliverImageItemView(this);
                                view.setTag(item);
                                pagerAdapter.addView(view);
                            }
                        }
                        // Sets the offscreen limit to the page count so every page stays
                        // instantiated rather than being destroyed when it is scrolled away.
                        imageViewpager.setOffscreenPageLimit(pagerAdapter.getCount());
                    }
                }
                break;
            }
            case 500:
                // The tip chosen on the tag screen is read back through a static accessor, not
                // from the result intent.
                ProduceTipInfo tipInfo = ActAddTag.getSelectedTip();
                if (tipInfo != null) {
                    currentItemView.setTigViewText(tipInfo);
                }
                break;
            case 400:
                // After a crop, the output file becomes the edit path and imageurl is cleared so
                // the cropped image is uploaded again.
                currentItemView.getTag().mEditPath = cropOutputPath;
                currentItemView.getTag().imageurl = null;
                currentItemView.editImage();
                break;
        }
    }

    /**
     * Cancelling the progress dialog cancels the request tracked by pageUrl and flags any running
     * upload thread to stop.
     */
    @Override
    public void onCancel(DialogInterface dialog) {
        RequestManager.getInstance().cancel((Object) pageUrl);
        if (uploadThread != null && uploadThread.isAlive()) {
            uploadThread.cancel();
            uploadThread = null;
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset,
                               int positionOffsetPixels) {

    }

    /**
     * Keeps the thumbnail selection and currentItemView in step with the page the user swiped to.
     */
    @Override
    public void onPageSelected(int position) {
        currentItemView = (DeliverImageItemView) itemViews.get(position);
        adapter.setSelectedPosition(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @OnClick({R.id.close_btn, R.id.fabu_btn, R.id.menu_meihua, R.id.menu_cut, R.id.menu_tag, R.id.menu_miaoshu})
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.close_btn:
                confirmExit();
                break;
            case R.id.fabu_btn:
                // Publishing needs at least one item and a description on some item; with none it
                // opens the description editor on the current page instead, and it asks for login
                // when no user is logged in.
                List<DeliverItem> items = adapter.pruneMissingItems();
                if (items != null && items.size() > 0) {
                    //判断描述是否为空
                    if (TextUtils.isEmpty(getFirstDescription())) {
                        currentItemView.showDescEditor();
                    } else {
                        if (UserSession.isLoggedIn()) {
                            publish();
                        } else {
                            LoginNavigator.startLogin(this);
                        }
                    }
                } else {
                    ToastUtils.showToast(getString(R.string.please_choose_one_pic), Toast.LENGTH_LONG);
                }
                break;
            case R.id.menu_meihua:
                if (currentItemView != null) {
                    if (DisplayUtils.isSdCardAvailable()) {
                        editImage(currentItemView.getTag().mEditPath);
                    } else {
                        ToastUtils.showToast(getString(R.string.sd_disable), Toast.LENGTH_LONG);
                    }
                }
                break;
            case R.id.menu_cut:
                if (currentItemView != null) {
                    String format = ".jpg";
                    File src = new File(currentItemView.getTag().mEditPath);
                    if (src.exists()) {
                        //小于1M的图片，使用PNG格式压缩
                        format = src.length() <= (1024 * 1024) ? ".png" : format;
                        cropOutputPath = AppUiUtils.createTempImageFile(format);
                        Intent intent = new Intent(this, ActCropImage.class);
                        intent.putExtra("input", currentItemView.getTag().mEditPath);
                        intent.putExtra("output", cropOutputPath);
                        startActivityForResult(intent, 400);
                    }
                }
                break;
            case R.id.menu_tag:
                if (currentItemView != null) {
                    currentItemView.addDefaultTip();
                }
                break;
            case R.id.menu_miaoshu:
                if (currentItemView != null) {
                    currentItemView.showDescEditor();
                }
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int index, long id) {
        //用户双击
        if (AppUiUtils.isFastDoubleClick(view)) {
            return;
        }

        // The last cell opens the picker only while there are fewer than 9 real items, e.g. with 3
        // photos getCount() is 4 and index 3 opens the picker; any other tap just selects.
        if (index == adapter.getCount() - 1 && adapter.getRealCount() < 9) {
            finishAfterPick = false;
            openPhotoChooser();
        } else {
            adapter.setSelectedPosition(index);
        }
    }

    @Override
    public void onStart(ResponseData request) {

    }

    @Override
    public void onSuccess(ResponseData request, ResponseData response) {
        // The server must return exactly one URL per pending item; they are assigned by index and
        // the article is then submitted. A count mismatch shows a failure toast and records an
        // analytics event, and an empty list only shows the toast.
        if (1 == request.flag) {
            List<String> imagePaths = JSON.parseArray(response.data
                    .toString(), String.class);
            if (imagePaths != null && imagePaths.size() > 0) {
                if (imagePaths.size() == pendingItems.size()) {
                    for (int n = 0; n < imagePaths.size(); n++) {
                        pendingItems.get(n).imageurl = imagePaths.get(n);
                    }
                    submitArticle();
                } else {
                    dismissProgressDialog();
                    ToastUtils.showToast(
                            getString(R.string.image_update_failed), Toast.LENGTH_LONG);
                    HaiTaiAnalytics.onEvent(this, "",
                            "发布文章失败:图片上传失败");
                }
            } else {
                dismissProgressDialog();
                ToastUtils.showToast(
                        getString(R.string.image_update_failed), Toast.LENGTH_LONG);
            }
        } else if (2 == request.flag) {
            dismissProgressDialog();
            ProduceSave meta = JSON.parseObject(response.data
                    .toString(), ProduceSave.class);
            // After a re-edited draft is published, its local images and database row are deleted
            // and event 11 is posted.
            if (articleId != null) {
                AppUiUtils.clearCaoGaoImages(articleId);
                CaoGaoDBManager.deleteCaoGao(this, articleId);
                EventBusHolder.getEventBus()
                        .post(
                                new EventMessage(11));
            }
            notifyAndFinish(meta);
        }
    }

    @Override
    public void onFailure(ResponseData request, ResponseData response, Exception e) {
        // Message precedence: a ConnectException gives the network error text; otherwise the
        // response message, then the response data, then the generic error text.
        dismissProgressDialog();
        String msg = getString(R.string.dialog_tip_null_error);
        if (e != null && e instanceof ConnectException) {
            msg = getString(R.string.dialog_tip_net_error);
        } else if (response != null) {
            if (response.message != null) {
                msg = response.message.toString();
            } else if (response.data != null) {
                msg = response.data.toString();
            }
        }
        ToastUtils.showToast(msg, Toast.LENGTH_LONG);
    }
}
