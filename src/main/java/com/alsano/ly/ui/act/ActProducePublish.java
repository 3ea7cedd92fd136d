/*
 * Collects a post (text, up to four photos, an optional video with a cover image, and a list of
 * produce tips passed in as JSON) and publishes it through a chain of server requests. A video
 * without a thumbnail URL is uploaded first (flag 3), then ImageUploadThread copies the photos,
 * plus the cover image while no cover URL is set, to new files and uploads them (flag 1), and
 * finally the assembled ProduceSave is saved (flag 2). onRequestSuccess moves the chain on by
 * flag, and the image upload and the save do not start while the request under requestKey is still
 * running. After a save, dismissing the success dialog returns to ActMain and posts the saved
 * record on the app event bus; onCancel stops every stage.
 */
package com.alsano.ly.ui.act;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.avos.avoscloud.HaiTaiAnalytics;
import com.alsano.ly.request.RequestBuilder;
import com.alsano.ly.config.ApiUrls;
import com.alsano.ly.app.AppSession;
import com.alsano.ly.event.AppEventBus;
import com.alsano.ly.event.BusEvent;
import com.alsano.ly.upload.VideoUploadRequest;
import com.alsano.ly.net.bean.Article;
import com.alsano.ly.net.bean.EntryInfo;
import com.alsano.ly.net.bean.PlaySet;
import com.alsano.ly.net.bean.ProduceSave;
import com.alsano.ly.net.bean.ProduceTipInfo;
import com.alsano.ly.net.bean.User;
import com.alsano.ly.ui.adapter.ImageGridAdapter;
import com.alsano.ly.ui.dialog.CustomInfoDialog;
import com.alsano.ly.ui.dialog.TipDialog;
import com.alsano.ly.ui.widget.DiscoverVideo;
import com.alsano.mrht.R;
import com.bramezo.sdk.util.AppUtils;
import com.bramezo.sdk.util.FileCopyUtil;
import com.bramezo.sdk.net.request.RequestManager;
import com.bramezo.sdk.net.request.ResponseCallback;
import com.bramezo.sdk.net.bean.ResponseData;
import com.bramezo.sdk.net.task.TaskExecutor;
import com.bramezo.ui.base.BaseActivity;
import com.bramezo.util.FileNameUtil;

import java.io.File;
import java.net.ConnectException;
import java.util.ArrayList;
import java.util.List;

import tv.danmaku.ijk.media.player.IMediaPlayer;

public class ActProducePublish extends BaseActivity implements DialogInterface.OnCancelListener, ResponseCallback,
        IMediaPlayer.OnCompletionListener {

    @Bind(R.id.input_text) EditText inputText;
    @Bind(R.id.photos_grid) GridView photosGrid;
    @Bind(R.id.discover_video) DiscoverVideo discoverVideo;
    @Bind(R.id.play_layout) FrameLayout playLayout;

    private ImageGridAdapter photoGridAdapter;
    private ArrayList<String> photoPaths;
    private List<ProduceTipInfo> produces;

    private String postImagePath;
    private String videoPath;

    private DiscoverVideo.PlayerHost videoContentInfo;
    private ImageUploadThread uploadThread;
    private VideoUploadRequest videoUploadRequest;
    private ProduceSave produceSave;

    @Override
    public void onRequestStart(ResponseData req) {

    }

    @Override
    public void onRequestSuccess(ResponseData req, ResponseData res) {
        // Flag 1 is the image upload reply, a JSON array of URLs that the code reads in upload
        // order.
        if (1 == req.flag) {
            List<String> imgs = JSON.parseArray(res.data.toString(), String.class);
            if (imgs != null && imgs.size() > 0) {
                // With no cover yet, the first URL belongs to the cover file inserted at index 0,
                // so it is removed before the rest become entries. Cover plus two photos returns
                // [c, a, b]: cover c, entry a at order 0, entry b at order 1. Once a cover is set,
                // later uploads hold only photos and nothing is removed.
                if (TextUtils.isEmpty(produceSave.article.cover)) {
                    produceSave.article.cover = imgs.get(0);
                    imgs.remove(0);
                    // Author fields are filled only when a session user exists, and only together
                    // with the cover.
                    User user = AppSession.getInstance().principal;
                    if (user != null) {
                        produceSave.article.authorHead = user.headUrl;
                        produceSave.article.authorId = user.id;
                        produceSave.article.authorName = user.nickname;
                    }
                }
                // Entries are rebuilt from scratch so a repeated upload does not add duplicates.
                produceSave.entry.clear();
                for (int index = 0; index < imgs.size(); index++) {
                    EntryInfo entryInfo = new EntryInfo();
                    entryInfo.content = imgs.get(index);
                    entryInfo.contentType = 1;
                    entryInfo.orders = index;
                    produceSave.entry.add(entryInfo);
                }
                submitProduce();
            } else {
                dismissLoadingDialog();
                TipDialog.show(getString(R.string.image_update_failed), 1);
            }
        } else if (2 == req.flag) {
            dismissLoadingDialog();

            // This local is the server's saved record, not the draft field of the same name; it
            // travels with the dismiss listener to the event bus.
            ProduceSave produceSave = JSON.parseObject(res.data.toString(), ProduceSave.class);
            CustomInfoDialog customInfoDialog = new CustomInfoDialog(this);
            customInfoDialog.setIconResource(R.drawable.nanner_tanchuang_xiaolian);
            customInfoDialog.setTitleText(R.string.publish_success);
            customInfoDialog.setMessageText(R.string.jump_to_see);
            customInfoDialog.setButtonText(R.string.i_known);
            customInfoDialog.setButtonBackground(R.drawable.info_dialog_btn_yellow_bg);
            // Outside touches do not close the dialog; any dismissal runs PublishDismissListener.
            customInfoDialog.setCanceledOnTouchOutside(false);
            customInfoDialog.show();
            customInfoDialog.setOnDismissListener(new PublishDismissListener(produceSave));

        } else if (3 == req.flag) {
            List<PlaySet> videos = JSON.parseArray(res.data.toString(), PlaySet.class);
            if (videos != null && videos.size() > 0) {
                // The first returned URL becomes the video thumbnail, which also makes publish
                // skip the video upload on a retry.
                produceSave.article.videoThumb = videos.get(0).url;
                startUploadThread();
            } else {
                dismissLoadingDialog();
                TipDialog.show(getString(R.string.video_update_failed), 1);
            }
        }
    }

    @Override
    public void onRequestError(ResponseData req, ResponseData res, Exception ex) {
        // Picks the most specific text: a network message for ConnectException, otherwise the
        // server's message, then its data, then a generic text.
        dismissLoadingDialog();
        String message = getString(R.string.dialog_tip_null_error);
        if (ex != null && ex instanceof ConnectException) {
            message = getString(R.string.dialog_tip_net_error);
        } else if (res != null){
            if (res.message != null) {
                message = res.message.toString();
            } else if (res.data != null) {
                message = res.data.toString();
            }
        }
        TipDialog.show(message, 1);
    }

    private void startVideoUpload() {
        // Any earlier video upload is cancelled before a new one replaces it in the field.
        if (videoUploadRequest != null) {
            videoUploadRequest.cancel();
        }
        videoUploadRequest = new VideoUploadRequest(videoPath, 3, this);
        TaskExecutor.execute(videoUploadRequest);
    }

    private void startUploadThread() {
        // cancel only sets a flag, so the old thread stops at its next check while a fresh thread
        // takes the field.
        if (uploadThread != null && uploadThread.isAlive()) {
            uploadThread.cancel();
            uploadThread = null;
        }
        uploadThread = new ImageUploadThread();
        uploadThread.start();
    }

    private void uploadImages(ArrayList<String> images) {
        // Runs on ImageUploadThread, not the UI thread; nothing starts while the request under
        // requestKey is running.
        if (!RequestManager.getInstance().isRequesting(requestKey)) {
            // 新的请求
            RequestBuilder build = RequestBuilder.create(ApiUrls.IMAGE_UPLOAD + "Goods");
            List<File> files = new ArrayList<File>();
            for (String file : images) {
                files.add(new File(file));
            }
            // The files go as a form upload under the single "images" parameter, in list order, so
            // the cover stays first.
            build.addParam("images", files); // 图片文件列表
            ResponseData requestData = build.build();
            requestData.flag = 1;
            requestData.isForm = true;
            requestKey = RequestManager.getInstance().request(this, requestData);
        }
    }

    private void submitProduce() {
        if (!RequestManager.getInstance().isRequesting(requestKey)) {
            // 添加数据项
            RequestBuilder build = RequestBuilder.create(ApiUrls.PRODUCE_SAVE);
            // The whole draft is serialized to JSON and sent as one "data" parameter.
            build.addParam("data", JSON.toJSONString(produceSave));
            ResponseData requestData = build.build();
            requestData.flag = 2;
            requestKey = RequestManager.getInstance().request(this, requestData);
        }

    }

    @Override
    @OnClick({R.id.publish_btn, R.id.play_layout, R.id.back_btn})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_btn:
                AppUtils.hideSoftInput(this, inputText);
                finish();
                HaiTaiAnalytics.onEvent(ActProducePublish.this, "产品发布", "返回");
                break;
            case R.id.publish_btn:
                AppUtils.hideSoftInput(this, inputText);
                // Empty text blocks publishing and shows a dialog whose dismissal refocuses the
                // input and reopens the keyboard.
                final String content = inputText.getText().toString();
                if (TextUtils.isEmpty(content)) {
                    CustomInfoDialog customInfoDialog = new CustomInfoDialog(this);
                    customInfoDialog.setIconResource(R.drawable.nanner_tanchuang_kulian);
                    customInfoDialog.setTitleText(R.string.input_something);
                    customInfoDialog.setMessageText(R.string.no_one_to_not_known);
                    customInfoDialog.setButtonText(R.string.that_is_all_right);
                    customInfoDialog.setButtonBackground(R.drawable.info_dialog_btn_red_bg);
                    customInfoDialog.show();
                    customInfoDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface arg0) {
                            inputText.requestFocus();
                            AppUtils.showSoftInput(ActProducePublish.this, inputText);
                        }
                    });

                } else {
                    // The loading dialog stays up until a reply or an error dismisses it; the
                    // summary is set first because the save serializes the draft.
                    showLoadingDialog(ActProducePublish.this);
                    produceSave.article.summary = content;
                    publish(); // 发布
                }
                HaiTaiAnalytics.onEvent(ActProducePublish.this, "产品发布", "发布");
                break;
            case R.id.play_layout:
                // Stops playback and hides the player; back and playback completion reuse this
                // path through performClick.
                releaseVideo();
                playLayout.setVisibility(View.INVISIBLE);
                HaiTaiAnalytics.onEvent(ActProducePublish.this, "产品发布", "视频播放控制");
                break;
        }
    }

    @Override
    public void onCancel(DialogInterface arg0) {
        // Cancels the image upload or save under requestKey, the video upload and the copy thread,
        // so no later stage begins.
        RequestManager.getInstance().cancel(requestKey);
        if (videoUploadRequest != null) {
            videoUploadRequest.cancel();
        }

        if (uploadThread != null && uploadThread.isAlive()) {
            uploadThread.cancel();
            uploadThread = null;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_produce_publish);
        ButterKnife.bind(this);

        readIntentExtras();
        initViews();

    }

    public void openPhotoChooser() {
        if (AppUtils.isSdCardMounted()) {
            Intent intent = new Intent(this, ActPhotoChoose.class);
            intent.putExtra("IS_Multi_Flag", true);
            intent.putExtra("IS_Camera_Flag", true);
            intent.putStringArrayListExtra("Exist_Photos_List", photoPaths);
            // The current photos go as already selected with a limit of 4, so in ActPhotoChoose
            // they count toward the limit and come back in the result; alreadyCount is not passed
            // and stays 0 there.
            intent.putExtra("Max_Photo_Count_Flag", 4);
            startActivityForResult(intent, 300);
        } else {
            TipDialog.show(getString(R.string.sd_disable), 1);
        }
    }

    @Override
    protected void readIntentExtras() {
        Intent intent = getIntent();
        postImagePath = intent.getStringExtra("PostImage_Path");
        videoPath = intent.getStringExtra("Video_Path");
        try {
            // A parse failure leaves an empty tip list instead of ending the screen.
            produces = JSON.parseArray(intent.getStringExtra("Produces"),
                    ProduceTipInfo.class);
        } catch (Exception e) {
            e.printStackTrace();
            produces = new ArrayList<ProduceTipInfo>();
        }

        // A new draft has no cover or thumbnail URL, so publish starts from the first stage; the
        // entry list is created here for onRequestSuccess to fill.
        produceSave = new ProduceSave();
        produceSave.article = new Article();
        produceSave.anchor = produces;
        produceSave.article.coverType = 3;
        produceSave.entry = new ArrayList<>();
    }

    @Override
    protected void initViews() {
        initWindowStyle();

        photoPaths = new ArrayList<String>();
        // Column width is the add-photo icon width plus half the delete icon width.
        photosGrid.setColumnWidth(getResources().getDrawable(R.drawable.shangchuan_jiatupian).getIntrinsicWidth()
                + getResources().getDrawable(R.drawable.shangchuan_shanchutupian).getIntrinsicWidth() / 2 + 0);
        // The adapter shares the photoPaths list, so additions in onActivityResult show after
        // notifyDataSetChanged; it is also told whether a video is present.
        photoGridAdapter = new ImageGridAdapter(this, !TextUtils.isEmpty(videoPath));
        photoGridAdapter.setPhotos(photoPaths);
        photosGrid.setAdapter(photoGridAdapter);

        // The player is set up only when a video path was passed; its host is created once and
        // reused.
        if (!TextUtils.isEmpty(videoPath)) {
            discoverVideo.setVideoThumb(postImagePath);
            discoverVideo.setVideoPath(videoPath);
            ViewGroup parent = (ViewGroup) discoverVideo.getParent();
            discoverVideo.setParent(parent);
            discoverVideo.setEnableFullScreen(false);
            if (videoContentInfo == null) {
                videoContentInfo = new DiscoverVideo.PlayerHost();
                videoContentInfo.setActivity(this);
            }
            discoverVideo.setContentInfo(videoContentInfo);
            discoverVideo.setCompletionListener(this);
        }
    }

    private void releaseVideo() {
        // Does nothing when no video is attached; otherwise stops it and drops the host's
        // reference.
        if (videoContentInfo != null) {
            DiscoverVideo video = videoContentInfo.getVideo();
            if (video != null) {
                video.stop();
                videoContentInfo.setVideo(null);
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        releaseVideo();
    }

    @Override
    protected boolean handleBackPressed() {
        // While the player shows, back closes it instead of leaving the screen.
        if (playLayout.isShown()) {
            playLayout.performClick();
            return true;
        }
        return super.handleBackPressed();
    }

    private void publish() {
        // No video goes straight to photos; a video without a thumbnail is uploaded first and its
        // reply then starts the photos; a thumbnail left from an earlier attempt skips the video.
        if (TextUtils.isEmpty(videoPath)) {
            // 上传图片
            startUploadThread();
        } else {
            if (TextUtils.isEmpty(produceSave.article.videoThumb)) {
                // 上传视频
                startVideoUpload();
            } else {
                startUploadThread();
            }
        }
    }

    public void showVideoPlayer() {
        playLayout.setVisibility(View.VISIBLE);
        discoverVideo.triggerPlay();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 300:
                    if (intent != null) {
                        ArrayList<String> newImages = intent.getStringArrayListExtra("photos");
                        // Skips duplicates and stops at four. With photoPaths [a, b] and a result
                        // of [a, b, c, d, e], a and b are skipped, c and d added, and e hits the
                        // limit and shows the tip.
                        if (newImages != null && newImages.size() > 0) {
                            for (String imagePath : newImages) {
                                if (photoPaths.contains(imagePath)) {
                                    continue;
                                }
                                if (photoPaths.size() >= 4) {
                                    TipDialog.show(getString(R.string.max_choose_four_picture), 0);
                                    break;
                                }
                                photoPaths.add(imagePath);
                            }
                            photoGridAdapter.notifyDataSetChanged();
                        }
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Does the file copying off the UI thread; cancelled is volatile so a cancel from the UI
     * thread is seen here.
     */
    private class ImageUploadThread extends Thread {

        volatile boolean cancelled;

        @Override
        public void run() {
            prepareAndUpload();
        }

        private void prepareAndUpload() {
            // 复制图片到临时文件
            ArrayList<String> photos = copyPhotosToTemp();
            // Checked after copying and again before each request, so a cancel during copying
            // starts no request.
            if (!cancelled) {
                // The cover file is copied only while no cover URL exists, and it goes to index 0
                // because onRequestSuccess takes the first URL as the cover.
                if (TextUtils.isEmpty(produceSave.article.cover)) {
                    String coverPhotoName = FileNameUtil.createImagePath();
                    FileCopyUtil.copyFile(postImagePath, coverPhotoName);
                    photos.add(0, coverPhotoName);
                }
                // With no photos and a cover already set, nothing is uploaded and the chain goes
                // straight to the save.
                if (photos.size() > 0) {
                    if (!cancelled) {
                        uploadImages(photos);
                    }
                } else {
                    if (!cancelled) {
                        submitProduce();
                    }
                }
            }
        }

        private ArrayList<String> copyPhotosToTemp() {
            ArrayList<String> newPaths = new ArrayList<String>();
            for (int i = 0; i < photoPaths.size(); i++) {
                String newName = FileNameUtil.createImagePath();
                // Each photo is uploaded from a copy under a new name; cancel is checked after
                // each copy, so a partial list may be returned and then discarded by the caller.
                FileCopyUtil.copyFile(photoPaths.get(i), newName);
                newPaths.add(newName);

                if (cancelled) {
                    break;
                }
            }
            return newPaths;
        }

        public synchronized void cancel() {
            cancelled = true;
        }
    }

    private class PublishDismissListener implements DialogInterface.OnDismissListener {

        /**
         * Holds the record returned by the save, not the activity's draft.
         */
        private ProduceSave produceSave;

        public PublishDismissListener(ProduceSave produceSave) {
            this.produceSave = produceSave;
        }

        @Override
        public void onDismiss(DialogInterface dialog) {
            Intent intent = new Intent(ActProducePublish.this, ActMain.class);
            // CLEAR_TOP removes the activities above an existing ActMain in the task, and finish
            // also closes this screen.
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            finish();
            BusEvent busEvent = new BusEvent(3, 0);
            busEvent.payload = this.produceSave;
            // The saved record rides on the bus event as its payload.
            AppEventBus.getInstance().post(busEvent);
        }
    }

    @Override
    public void onCompletion(IMediaPlayer mediaPlayer) {
        // When playback ends, the player closes just as it does on a tap.
        playLayout.performClick();
    }
}
