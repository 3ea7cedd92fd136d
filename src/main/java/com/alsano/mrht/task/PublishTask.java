/*
 * Publishes a draft post and reports its progress on the event bus. execute may upload the video
 * first. startUpload then posts edited images as a form (flag 1), and onSuccess writes the
 * returned URLs back into the draft before uploadArticle posts the article itself (flag 2).
 * Progress events use type 28 on a 0 to 1000 scale: the video upload fills 0 to 500, an 8 second
 * animator climbs to 749 during image upload, a 3 second animator runs 750 to 999 during the
 * article post, and finish sends 1000. Errors post type 29 with a message.
 */
package com.alsano.mrht.task;

import android.animation.ValueAnimator;
import android.text.TextUtils;
import android.view.animation.DecelerateInterpolator;

import com.alibaba.fastjson.JSON;
import com.avos.avoscloud.HaiTaiAnalytics;
import com.alsano.mrht.R;
import com.alsano.mrht.config.ApiConfig;
import com.alsano.mrht.event.EventBusHolder;
import com.alsano.mrht.event.EventMessage;
import com.alsano.mrht.net.bean.Article;
import com.alsano.mrht.net.bean.DeliverItem;
import com.alsano.mrht.net.bean.EntryInfo;
import com.alsano.mrht.net.bean.ProduceSave;
import com.alsano.mrht.request.ApiRequest;
import com.bramezo.sdk.app.AppContext;
import com.bramezo.sdk.util.NetworkUtil;
import com.bramezo.sdk.net.bean.ResponseData;
import com.bramezo.sdk.net.dispatch.Task;
import com.bramezo.sdk.net.dispatch.TaskExecutor;
import com.bramezo.sdk.net.request.RequestCallback;
import com.bramezo.sdk.net.request.RequestManager;
import com.bramezo.util.AppUiUtils;
import com.bramezo.util.database.CaoGaoDBManager;
import com.tencent.qcloud.ugc.TVCUploadListener;

import java.io.File;
import java.net.ConnectException;
import java.util.ArrayList;
import java.util.List;

public class PublishTask extends Task implements RequestCallback, TVCUploadListener {

    /**
     * Set by the constructor whenever produce is non-null and cleared in finish, so it holds the
     * most recently created task that has not yet published; retryCurrent runs it again.
     */
    private static PublishTask currentTask = null;
    private boolean isVideo = false;
    private ProduceSave produce;
    /**
     * The last progress value posted for type 28, used to drop repeated values; -1 lets the first
     * value through.
     */
    private int lastProgress = -1;
    /**
     * editedEntries (video posts) and editedDeliverItems (picture posts) record the items sent for
     * upload, in the same order as the image list, so onSuccess can match the returned URLs to
     * them by position.
     */
    private ArrayList<EntryInfo> editedEntries;
    private ArrayList<DeliverItem> editedDeliverItems;
    private ValueAnimator progressAnimator;
    private ValueAnimator finishAnimator;
    /**
     * These flags decide whether each animator's updates are posted; clearing a flag before
     * jumping its animator to the end stops that jump from emitting a final value.
     */
    private boolean firstPhaseActive = false;
    private boolean secondPhaseActive = false;

    public PublishTask(ProduceSave produce) {
        this.produce = produce;
        if (produce != null) {
            if (produce.videoInfo != null) {
                isVideo = true;
            }
            currentTask = this;
        }
    }

    public static PublishTask getInstance() {
        return currentTask;
    }

    private void sendEvent(int type, int progress, String message) {
        EventPayload payload = new EventPayload();
        payload.content = message;
        // produce must be non-null here, since the payload title is read from it.
        payload.title = produce.activityTitle;
        // 进度事件只在数值变化时发送
        if (28 == type) {
            if (this.lastProgress != progress) {
                EventBusHolder.getEventBus().post(new EventMessage(type, progress, payload));
                this.lastProgress = progress;
            }
        } else {
            EventBusHolder.getEventBus().post(new EventMessage(type, progress, payload));
        }
    }

    private void sendStatus(int type, String message) {
        sendEvent(type, 0, message);
    }

    private void finish(ProduceSave data) {
        // Clearing currentTask makes a later retryCurrent do nothing once the post has been
        // published.
        currentTask = null;
        if (finishAnimator != null) {
            // Silences any finish animator that is still running, so no value below 1000 follows
            // the final progress event.
            secondPhaseActive = false;
        }
        sendEvent(28, 1000, "");
        EventMessage message = null;
        // The completion event type depends on the activity title: 3 when it is empty, 24 when it
        // is set. Either event carries the post as saved by the server.
        if (TextUtils.isEmpty(produce.activityTitle)) {
            message = new EventMessage(3, 0);
        } else {
            message = new EventMessage(24, 0);
        }
        message.obj = data;
        EventBusHolder.getEventBus().post(message);
    }

    private void uploadImages(ArrayList<String> files) {
        ApiRequest re = ApiRequest.newAuthRequest(ApiConfig.uploadImageUrl + "Article");
        ArrayList<File> fd = new ArrayList<>();
        for (String name : files) {
            fd.add(new File(name));
        }
        re.putParam("images", fd);
        ResponseData data = re.post();
        // flag 1 marks this as the image upload, so onSuccess can tell its reply apart from the
        // article post (flag 2).
        data.flag = 1;
        data.isForm = true;
        RequestManager.getInstance().sendRequest(this, data);
    }

    public static void retryCurrent() {
        if (currentTask != null) {
            // Runs execute again on the same instance; items already uploaded keep their URLs and
            // cleared edit flags, so only the remaining images are sent.
            TaskExecutor.execute(currentTask);
        }
    }

    private void uploadVideo() {
        new VideoUploadTask(produce.videoInfo.videoPath, this).upload();
    }

    private void startUpload() {
        if (progressAnimator == null) {
            // Video posts start this animator at 500 because the video upload has already reported
            // 0 to 500.
            progressAnimator = createProgressAnimator(isVideo ? 500 : 0);
        }
        // A run left over from an earlier attempt is ended silently before the animator restarts
        // from 0.
        if (progressAnimator.isRunning()) {
            firstPhaseActive = false;
            progressAnimator.setCurrentPlayTime(progressAnimator.getDuration());
        }

        progressAnimator.setCurrentPlayTime(0);
        firstPhaseActive = true;
        progressAnimator.start();

        //upload images
        ArrayList<String> images = collectPendingImages();
        // With no images to upload, the image step is skipped and the article is posted at once.
        if (images.size() > 0) {
            uploadImages(images);
        } else {
            uploadArticle();
        }
    }

    private ValueAnimator createProgressAnimator(int start) {
        int end = 749;
        long duration = 8000;

        return createAnimator(start, end, duration, new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                if (firstPhaseActive) {
                    sendEvent(28, (Integer) animation.getAnimatedValue(), "");
                }
            }
        });
    }

    private ValueAnimator createFinishAnimator() {
        int start = 750;
        int end = 999;
        long duration = 3000;

        return createAnimator(start, end, duration, new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                if (secondPhaseActive) {
                    sendEvent(28, (Integer) animation.getAnimatedValue(), "");
                }
            }
        });
    }

    private ValueAnimator createAnimator(int start, int end, long duration, ValueAnimator.AnimatorUpdateListener listener) {
        ValueAnimator animator = ValueAnimator.ofInt(start, end);
        animator.setDuration(duration);
        animator.setInterpolator(new DecelerateInterpolator());
        animator.addUpdateListener(listener);
        return animator;
    }

    private void uploadArticle() {
        if (progressAnimator != null) {
            if (progressAnimator.isRunning()) {
                // The animator is jumped to its end while firstPhaseActive is still true, so the
                // bar reaches 749 before the flag is cleared and the second phase begins.
                progressAnimator.setCurrentPlayTime(progressAnimator.getDuration());
            }
            firstPhaseActive = false;
        }

        if (finishAnimator == null) {
            finishAnimator = createFinishAnimator();
        }
        if (finishAnimator.isRunning()) {
            secondPhaseActive = false;
            finishAnimator.setCurrentPlayTime(finishAnimator.getDuration());
        }

        finishAnimator.setCurrentPlayTime(0);
        secondPhaseActive = true;
        finishAnimator.start();

        //upload article
        ApiRequest re = ApiRequest.newAuthRequest(ApiConfig.saveArticle1Url);
        ProduceSave save = new ProduceSave();
        save.article = new Article();
        // Only the listed fields are copied from the draft into a fresh object, and the article is
        // always sent with coverType 3.
        save.article.coverType = 3;
        save.entry = new ArrayList<EntryInfo>();
        save.activityTitle = produce.activityTitle;
        save.article.summary = produce.article.summary;
        save.article.authorId = produce.article.authorId;
        save.article.authorName = produce.article.authorName;
        save.article.authorHead = produce.article.authorHead;
        if (isVideo) {
            save.article.videoLen = produce.article.videoLen;
            save.article.videoThumb = produce.article.videoThumb;
            save.article.cover = produce.article.cover;
        } else {
            // Picture posts use the first item's uploaded image as the cover, so deliverItems must
            // hold at least one item with its imageurl filled.
            save.article.cover = produce.deliverItems.get(0).imageurl;
        }
        save.entry.addAll(buildEntries());

        re.putParam("data", JSON.toJSONString(save));
        ResponseData data = re.post();
        data.flag = 2;
        RequestManager.getInstance().sendRequest(this, data);
    }

    private ArrayList<EntryInfo> buildEntries() {
        ArrayList<EntryInfo> entries = new ArrayList<>();
        if (isVideo) {
            // Video entries are sent as they are, keeping their existing orders.
            entries.addAll(produce.entry);
        } else {
            // Each item yields an image entry that carries its anchors, followed by a text entry
            // when the item has a description.
            for (DeliverItem info : produce.deliverItems) {
                EntryInfo e = new EntryInfo();
                e.content = info.imageurl;
                e.contentType = 1;
                e.anchor = info.mplist;
                entries.add(e);
                if (!TextUtils.isEmpty(info.desc)) {
                    e = new EntryInfo();
                    e.content = info.desc;
                    e.contentType = 0;
                    entries.add(e);
                }
            }

            // Orders are renumbered by position. For example, two items where only the first has a
            // description give image 0, text 1, image 2.
            for (int i = 0; i < entries.size(); ++i) {
                entries.get(i).orders = i;
            }
        }
        return entries;
    }

    private ArrayList<String> collectPendingImages() {
        ArrayList<String> images = new ArrayList<String>();
        if (isVideo) {
            editedEntries = new ArrayList<>();
            // An edited cover goes first, at index 0; onSuccess relies on this to take the first
            // URL as the cover.
            if (produce.videoInfo.isPostEdit) {
                images.add(0, AppUiUtils.compressImage(produce.videoInfo.postImage));
            }
            for (EntryInfo info : produce.entry) {
                if (1 == info.contentType && info.isEdited) {
                    editedEntries.add(info);
                    String compressedImage = AppUiUtils.compressImage(info.path);
                    images.add(compressedImage);
                }
            }
        } else {
            editedDeliverItems = new ArrayList<>();
            for (DeliverItem item : produce.deliverItems) {
                // A picture item with no imageurl has not been uploaded yet, so its edited local
                // file is compressed and queued.
                if (TextUtils.isEmpty(item.imageurl)) {
                    editedDeliverItems.add(item);
                    String compressedImage = AppUiUtils.compressImage(item.mEditPath);
                    images.add(compressedImage);
                }
            }
        }
        return images;
    }

    @Override
    public void onStart(ResponseData req) {

    }

    @Override
    public void onSuccess(ResponseData request, ResponseData response) {
        if (1 == request.flag) {
            boolean hasError = false;
            List<String> remoteImages = JSON.parseArray(response.data.toString(), String.class);
            if (remoteImages.size() > 0) {
                if (isVideo) {
                    // With a pending cover, the reply must hold one URL more than the edited
                    // entries, for example 3 URLs for 2 entries. The first URL becomes the cover
                    // and is removed, and the rest must then match the entries.
                    if (produce.videoInfo.isPostEdit && remoteImages.size() == editedEntries.size() + 1) {
                        produce.videoInfo.isPostEdit = false;
                        produce.article.cover = remoteImages.get(0);
                        remoteImages.remove(0);
                    } else if (produce.videoInfo.isPostEdit) {
                        hasError = true;
                    }
                    // If isPostEdit is still true here, the cover count did not match, and this is
                    // treated as an error.
                    if (!produce.videoInfo.isPostEdit) {
                        if (remoteImages.size() == editedEntries.size()) {
                            for (int index = 0; index < remoteImages.size(); ++index) {
                                EntryInfo info = editedEntries.get(index);
                                info.content = remoteImages.get(index);
                                // Clearing isEdited keeps this image out of any later retry.
                                info.isEdited = false;
                            }
                        } else {
                            hasError = true;
                        }
                    } else {
                        hasError = true;
                    }
                } else {
                    if (remoteImages.size() == editedDeliverItems.size()) {
                        for (int index = 0; index < remoteImages.size(); ++index) {
                            editedDeliverItems.get(index).imageurl = remoteImages.get(index);
                        }
                    } else {
                        hasError = true;
                    }
                }
            } else {
                hasError = true;
            }
            if (!hasError) {
                uploadArticle();
            } else {
                // On failure the task stays in currentTask, so it can still be retried.
                sendStatus(29, AppContext.context.getString(R.string.image_update_failed));
            }
        } else if (2 == request.flag) {
            ProduceSave data = JSON.parseObject(response.data.toString(), ProduceSave.class);
            finish(data);
            //取消草稿
            AppUiUtils.clearCaoGaoImages(produce.article.id);
            CaoGaoDBManager.deleteCaoGao(AppContext.context, produce.article.id);
            EventBusHolder.getEventBus().post(new EventMessage(11));
            HaiTaiAnalytics.onEvent(AppContext.context, "视频晒物发布", "发布文章成功");
        }
    }

    @Override
    public void onFailure(ResponseData request, ResponseData response, Exception e) {
        String message = null;
        // A ConnectException gives the network error text. Otherwise the server's message, or
        // failing that its data, replaces the generic error text.
        if (e != null && e instanceof ConnectException) {
            message = AppContext.context.getString(R.string.dialog_tip_net_error);
        } else {
            message = AppContext.context.getString(R.string.dialog_tip_null_error);
            if (response != null) {
                if (response.message != null) {
                    message = response.message.toString();
                } else if (response.data != null) {
                    message = response.data.toString();
                }

            }
        }

        // Each animator's flag is cleared before the animator is jumped to its end, so no further
        // progress events follow the error.
        if (progressAnimator != null) {
            firstPhaseActive = false;
            progressAnimator.setCurrentPlayTime(progressAnimator.getDuration());
        }
        if (finishAnimator != null) {
            secondPhaseActive = false;
            finishAnimator.setCurrentPlayTime(finishAnimator.getDuration());
        }

        sendStatus(29, message);
    }

    @Override
    public Object call() {
        return execute();
    }

    public Void execute() {
        if (produce != null) {
            // Reset so that the first progress value of a retry is posted even if it equals the
            // last value of the failed run.
            lastProgress = -1;
            if (isVideo) {
                //如果视频封面为空 先上传视频
                if (TextUtils.isEmpty(produce.article.videoThumb)) {
                    uploadVideo();
                }
                //否则就先上传图片和文章
                else {
                    startUpload();
                }
            } else {
                startUpload();
            }
        }
        return null;
    }

    @Override
    public void onFailed(int code, String message) {
        // With no network, the failure is posted with an empty message.
        if (NetworkUtil.isNetworkAvailable())
            sendStatus(29, AppContext.context.getString(R.string.video_update_failed));
        else
            sendStatus(29, "");
    }

    @Override
    public void onProgress(long uploadedSize, long totalSize) {
        // Scales the upload to 0 to 500 of the 1000-step bar; for example, 25 of 100 bytes gives
        // 125.
        int upPercent = (int) (uploadedSize * 1.0f / totalSize * 500);
        sendEvent(28, upPercent, "");
    }

    @Override
    public void onSucess(String url, String videoThumb, String requestKey) {
        // An upload that returns no thumbnail counts as failed. Otherwise the thumbnail is stored,
        // so a retry skips the video upload.
        if (TextUtils.isEmpty(videoThumb)) {
            sendStatus(29, AppContext.context.getString(R.string.video_update_failed));
        } else {
            produce.article.videoThumb = videoThumb;
            startUpload();
        }
    }

    /**
     * The payload attached to each event this task posts, carrying the activity title and a
     * message.
     */
    public class EventPayload {
        public String title;
        public String content;
    }


}
