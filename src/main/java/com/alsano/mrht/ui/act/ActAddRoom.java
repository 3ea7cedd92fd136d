/*
 * Lets a logged-in user create a live room and then opens the anchor screen for it. Picking a
 * cover goes through request 300 (photo chooser) and then 400 (square crop), and sets imagePath.
 * Tapping start runs validateInput, then uploadImages (flag 1); its onSuccess calls
 * ensureConversationAndSubmitRoom, which opens or reuses the IM client and creates a group
 * conversation before submitRoom (flag 2). onSuccess branches on flag to continue the chain, and
 * onFailure ends it for either request. The inherited pageUrl holds the key of the running
 * request, so a second request is not sent while one is pending. submitCancelled, set when the
 * progress dialog is cancelled, stops the asynchronous IM callback from going on to submit the
 * room.
 */
package com.alsano.mrht.ui.act;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.avos.avoscloud.HaiTaiAnalytics;
import com.avos.avoscloud.HaiTaiStatistics;
import com.avos.avoscloud.im.v2.AVIMClient;
import com.avos.avoscloud.im.v2.AVIMConversation;
import com.avos.avoscloud.im.v2.AVIMException;
import com.avos.avoscloud.im.v2.callback.AVIMClientCallback;
import com.avos.avoscloud.im.v2.callback.AVIMConversationCreatedCallback;
import com.alsano.mrht.R;
import com.alsano.mrht.app.UserSession;
import com.alsano.mrht.config.ApiConfig;
import com.alsano.mrht.im.ImManager;
import com.alsano.mrht.net.bean.User;
import com.alsano.mrht.request.ApiRequest;
import com.alsano.mrht.ui.dialog.CustomInfoDialog;
import com.alsano.mrht.ui.dialog.ToastUtils;
import com.bramezo.sdk.net.bean.ResponseData;
import com.bramezo.sdk.net.request.RequestCallback;
import com.bramezo.sdk.net.request.RequestManager;
import com.bramezo.sdk.util.FileCopyUtil;
import com.bramezo.sdk.util.Logger;
import com.bramezo.sdk.util.DisplayUtils;
import com.bramezo.ui.base.BaseActivity;
import com.bramezo.util.AppUiUtils;
import com.bramezo.util.LoginNavigator;

import java.io.File;
import java.net.ConnectException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 添加直播间
 */
public class ActAddRoom extends BaseActivity implements DialogInterface.OnCancelListener, RequestCallback {

    /** 封面 */
    private String imagePath;

    /** 封面是否需要上传 */
    private boolean needsUpload = true;

    /** 裁剪封面输出文件 */
    private String cropOutputPath;

    /** 进度框是否已被取消 */
    private boolean submitCancelled;

    /**
     * Once created, the conversation is kept, so a retry after a failed room post reuses it
     * instead of creating another group.
     */
    private AVIMConversation conversation = null;

    /** 上传后封面 */
    private String uploadedImageUrl;

    @BindView(R.id.title_text)
    EditText titleText;
    @BindView(R.id.post_image)
    ImageView postImage;


    /**
     * 绑定子UI与数据
     *
     */
    @Override
    protected void onInitData() {
        // Each time the title field gains focus, a statistics entry is recorded.
        titleText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if (hasFocus) {
                    HaiTaiStatistics.addStatistics("直播", "L2");
                }
            }
        });
    }

    /**
     * 复制封面到临时文件，返回待上传的图片列表
     *
     */
    private ArrayList<String> copyCoverForUpload() {
        ArrayList<String> imagePaths = new ArrayList<>();

        // The cover is copied to a fresh temporary .jpg, and that copy is what gets uploaded; the
        // list always holds exactly one path.
        String tmpImPath = AppUiUtils.createTempImageFile(".jpg");
        FileCopyUtil.copyFile(imagePath, tmpImPath);
        imagePaths.add(tmpImPath);

        return imagePaths;
    }

    /**
     * 还没有会话时先连接并创建会话，否则直接提交房间
     */
    private void ensureConversationAndSubmitRoom() {
        // The IM step runs only while no conversation exists; without a logged-in principal the
        // chain stops here, with the dialog closed and a toast shown.
        if (conversation == null) {
            User user = UserSession.getCurrentLogin().principal;
            if (user != null) {
                // The client id is the user's numeric id as a string, the same value
                // createConversation2 adds as the only member.
                String ownerClientId = String.valueOf(user.id);
                connectAndCreateConversation(ownerClientId);
            } else {
                dismissProgressDialog();
                ToastUtils.showToast("获取用户ID失败", Toast.LENGTH_SHORT);
            }
        } else {
            submitRoom();
        }
    }

    private void createConversation2() {
        // The current user is the only member; the conversation is created with the name "group"
        // and the attribute type = 1.
        List<String> members = new ArrayList<>();
        members.add(UserSession.getCurrentLogin().principal.id + "");
        Map<String,Object> attributes = new HashMap<>();
        attributes.put("type", 1);
        ImManager.getInstance().getClient().createConversation(members, "group", attributes, new AVIMConversationCreatedCallback() {
            @Override
            public void done(AVIMConversation avimConversation, AVIMException e) {
                if (e == null) {
                    conversation = avimConversation;
                    Logger.debug(TAG,"创建频道成功");
                    // 提交创建房间
                    if (!submitCancelled) {
                        submitRoom();
                    }
                } else {
                    dismissProgressDialog();
                    ToastUtils.showToast("创建房间会话失败",Toast.LENGTH_SHORT);
                }
            }
        });


    }
    /**
     * 连接云服务器
     * @param ownerClientId
     */
    private void connectAndCreateConversation(String ownerClientId) {
        ImManager imManager = ImManager.getInstance();
        // An already connected client is reused; otherwise the client is closed and reopened for
        // ownerClientId before the conversation is created.
        if (imManager.isConnected() && ImManager.getInstance().getClient() != null) {
            // 已经连接 直接获取会话 conversation
            createConversation2();
        } else {
            imManager.close();
            imManager.open(ownerClientId, new AVIMClientCallback() {
                @Override
                public void done(AVIMClient client, AVIMException e) {
                    if (e == null) {
                        createConversation2();
                    } else {
                        e.printStackTrace();
                        // dismiss dialog
                        dismissProgressDialog();
                        ToastUtils.showToast("创建房间会话失败",Toast.LENGTH_SHORT);
                    }
                }
            });
        }

    }

    /**
     * 联网发布房间
     *
     */
    private void submitRoom() {
        // If a request is still pending under pageUrl, the call does nothing. Callers reach this
        // only once conversation is set, which the relationid line depends on.
        if (!RequestManager.getInstance().isPending(this.pageUrl)) { // 判断当前是否已经在请求

            ApiRequest request = ApiRequest.newAuthRequest(ApiConfig.saveRoomUrl);
            request.putParam("title", titleText.getText().toString());
            request.putParam("postImage", uploadedImageUrl);
            request.putParam("relationid", conversation.getConversationId());
            ResponseData requestData = request.post();
            // Flag 2 sends the response to the room-created branch of onSuccess.
            requestData.flag = 2;
            this.pageUrl = RequestManager.getInstance().sendRequest(this, requestData);
        }
    }


    /**
     * 照片选择的回调入口
     *
     * @param photo
     */
    private void onImageSelected(File photo) {
        // change image
        if (photo.exists()) {
            // 地址
            imagePath = photo.getAbsolutePath();
            // 新选的图片需要上传
            needsUpload = true;
            // 显示封面
            showCover(imagePath);
        }
    }

    /**
     * 上传图片（批量）
     *
     * @param images 图片数组
     */
    private void uploadImages(ArrayList<String> images) {
        if (!RequestManager.getInstance().isPending(this.pageUrl)) { // 判断当前是否已经在请求

            ApiRequest request = ApiRequest.newAuthRequest(ApiConfig.uploadImageUrl + "Article"); // 上传文件的请求
            ArrayList<File> files = new ArrayList<>();
            for (String image : images) {
                files.add(new File(image));
            }
            request.putParam("images", files);

            ResponseData requestData = request.post();
            // Flag 1 sends the response to the upload branch of onSuccess; isForm sends the file
            // list as a form post.
            requestData.flag = 1;
            requestData.isForm = true;
            this.pageUrl = RequestManager.getInstance().sendRequest(this, requestData);

        }
    }

    /**
     * 显示封面
     * @param imagePath
     */
    private void showCover(String imagePath) {
        // The target width is the view's current width and the last argument is 0; if this runs
        // before layout, the width is 0 as well.
        AppUiUtils.loadImage(this, postImage, imagePath, postImage.getWidth(), 0);
    }

    /**
     * 校验
     *
     * @return 是否通过
     */
    private boolean validateInput() {
        boolean valid = false;

        // The cover is checked before the title, so only the first missing input gets a dialog.
        if (TextUtils.isEmpty(imagePath)) {
            CustomInfoDialog dialog = new CustomInfoDialog(this);
            dialog.setEmojiResource(R.drawable.nanner_tanchuang_kulian);
            dialog.setTitleText("请选择封面照片");
            dialog.setSummary("快点给房间添加个图片吧");
            dialog.setConfirmText(R.string.that_is_all_right);
            dialog.setConfirmBackground(R.drawable.info_dialog_btn_red_bg);
            dialog.show();
        } else if (TextUtils.isEmpty(titleText.getText())) {
            CustomInfoDialog dialog = new CustomInfoDialog(this);
            dialog.setEmojiResource(R.drawable.nanner_tanchuang_kulian);
            dialog.setTitleText("请输入房间名称");
            dialog.setSummary("房间是需要一个名字的");
            dialog.setConfirmText(R.string.that_is_all_right);
            dialog.setConfirmBackground(R.drawable.info_dialog_btn_red_bg);
            dialog.show();
            // When the title dialog closes, focus and the keyboard go back to the title field so
            // the user can type straight away.
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    titleText.requestFocus();
                    DisplayUtils.showKeyboard(ActAddRoom.this, titleText);
                }
            });
        } else {
            valid = true;
        }

        return valid;
    }

    @Override
    public void onStart(ResponseData requestData) {

    }

    @Override
    public void onSuccess(ResponseData requestData, ResponseData responseData) {
        if (1 == requestData.flag) {
            // upload image
            List<String> result = JSON.parseArray(responseData.data.toString(), String.class);
            if (result.size() > 0) {
                // Clearing needsUpload means a retry with the same cover skips the upload and goes
                // straight to the conversation step.
                needsUpload = false;
                uploadedImageUrl = result.get(0);
                ensureConversationAndSubmitRoom();
            } else {
                dismissProgressDialog();
                ToastUtils.showToast(getString(R.string.image_update_failed),Toast.LENGTH_LONG);
            }
        }else if (2 == requestData.flag) { // 创建房间
            dismissProgressDialog();
            // Only status 2000 counts as success; any other status closes the dialog without a
            // message.
            if (2000 == responseData.status) {// 成功
                JSONObject object = JSON.parseObject(responseData.data.toString());
                // 获取id
                long id = object.getLongValue("id");
                ToastUtils.showToast("创建成功！", Toast.LENGTH_LONG);
                // 开启一个直播间
                Intent intent = new Intent(ActAddRoom.this,ActAnchorVideoMain.class);
                intent.putExtra("id",id);
                startActivity(intent);
                // This screen is finished, so going back from the anchor screen does not return to
                // the create form.
                finish();
            }
        }
    }

    @Override
    public void onFailure(ResponseData requestData, ResponseData responseData, Exception exception) {
        dismissProgressDialog();
        String error = getString(R.string.dialog_tip_null_error);
        // The message is chosen in order: a ConnectException gives the network-error text, then
        // the server message, then the response data, and otherwise the generic error text.
        if (exception != null && exception instanceof ConnectException) {
            error = getString(R.string.dialog_tip_net_error);
        } else if (responseData != null) {
            if (responseData.message != null) {
                error = responseData.message.toString();
            } else if(responseData.data != null) {
                error = responseData.data.toString();
            }
        }
        ToastUtils.showToast(error, Toast.LENGTH_LONG);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent photodata) {
        super.onActivityResult(requestCode, resultCode, photodata);
        if (Activity.RESULT_OK == resultCode) { // choose / take photo success
            switch (requestCode) {
                // Request 300 is the photo chooser; only its first path is used, and it is sent to
                // the crop screen with a 1:1 aspect and requestCode 400.
                case 300:
                    if (photodata != null) {
                        ArrayList<String> photos = photodata.getStringArrayListExtra("photos");
                        if (photos != null && photos.size() > 0) {
                            File photo = new File(photos.get(0));
                            if (photo.exists()) {
                                // Each crop gets a new temporary output file, whose path is kept
                                // for the 400 result.
                                cropOutputPath = AppUiUtils.createTempImageFile(".jpg");

                                Intent intent = new Intent(this, ActCropImage.class);
                                intent.putExtra("input", photo.getAbsolutePath());
                                intent.putExtra("aspectX", 1);
                                intent.putExtra("aspectY", 1);
                                intent.putExtra("output", cropOutputPath);
                                startActivityForResult(intent, 400);
                            }
                        }
                    }
                    break;
                case 400:
                    // Request 400 is the crop result; the file at cropOutputPath becomes the cover
                    // only if it exists.
                    onImageSelected(new File(cropOutputPath));
                    break;
            }
        }
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        // Cancelling stops the pending HTTP request and sets the flag that an IM callback still in
        // flight checks before posting the room.
        submitCancelled = true;
        RequestManager.getInstance().cancel(this.pageUrl);
    }

    @OnClick({R.id.close_btn, R.id.add_image_btn, R.id.start_zhibo_btn,R.id.liveprotocol})
    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.liveprotocol: // 直播协议
                Intent webIntent = new Intent(this, ActWebView.class);
                webIntent.putExtra("NAME", "海苔君直播协议");
                webIntent.putExtra("URL", "file:///android_asset/liveprotocol.html");
                startActivity(webIntent);
                HaiTaiStatistics.addStatistics("直播", "L4");
                break;
            case R.id.close_btn: // 关闭直播间
                // hide keyboard
                DisplayUtils.hideKeyboard(this);
                // finish
                finish();
                HaiTaiStatistics.addStatistics("直播", "L5");

                break;
            case R.id.add_image_btn: // 选择图片
                // The chooser opens only if an SD card is available; otherwise a toast is shown,
                // and the statistics below are recorded either way.
                if (DisplayUtils.isSdCardAvailable()) {
                    Intent intent = new Intent(this, ActPhotoChoose.class);
                    // Single selection, with the camera offered as a source.
                    intent.putExtra("IS_Multi_Flag", false);
                    intent.putExtra("IS_Camera_Flag", true);
                    startActivityForResult(intent, 300);
                } else {
                    ToastUtils.showToast(getString(R.string.sd_disable), Toast.LENGTH_LONG);
                }
                HaiTaiStatistics.addStatistics("直播", "L1");
                HaiTaiAnalytics.onEvent(this,"新增直播房间","选择图片");
                break;
            case R.id.start_zhibo_btn: // 发送
                // validate
                if (validateInput()) {
                    // A user who is not logged in is sent to login, and nothing is uploaded.
                    if (UserSession.isLoggedIn()) {

                        DisplayUtils.hideKeyboard(this);

                        // The flag is reset so a cancel from an earlier attempt does not block
                        // this one.
                        submitCancelled = false;
                        showProgressDialog(this);


                        // needsUpload is true after any new pick and false after a successful
                        // upload of the same cover.
                        if (needsUpload) {
                            uploadImages(copyCoverForUpload());
                        } else {
                            ensureConversationAndSubmitRoom();
                        }
                    } else {
                        LoginNavigator.startLogin(this);
                    }



                }
                // These events are recorded on every tap, including when validation fails.
                HaiTaiStatistics.addStatistics("直播", "L3");
                HaiTaiAnalytics.onEvent(this,"新增直播房间","开始直播");
                break;
            default:
                break;
        }
    }



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // cropOutputPath is restored because the activity can be recreated while the crop screen
        // is open; without it, request 400 would have no path to read.
        if (savedInstanceState != null) {
            cropOutputPath = savedInstanceState.getString("cropOutputPath");
        }
        setContentView(R.layout.act_add_room);
        ButterKnife.bind(this);

        onInitData();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Only the crop output path is saved; the other fields start again from their defaults
        // after recreation.
        outState.putString("cropOutputPath", cropOutputPath);
    }
}
