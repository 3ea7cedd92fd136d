/*
 * Shows and edits the signed-in user's profile: avatar, background image, nickname, sex and
 * telephone. loadUserInfo fills the views from the session, and onClick starts a picker, crop or
 * sex-choice activity whose result comes back through onActivityResult. saveUserInfo validates the
 * form and either uploads the new images first or goes straight to updateProfile. Both requests
 * report to the callbacks here and are told apart by ResponseData.flag. A successful upload chains
 * into the profile update, and a successful update writes the new values into the session.
 * isEditingBackground and the image path and URL fields carry state between these steps.
 */
package com.alsano.ly.ui.fragment;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.avos.avoscloud.HaiTaiAnalytics;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.alsano.ly.app.AppSession;
import com.alsano.ly.config.ApiUrls;
import com.alsano.ly.event.BusEvent;
import com.alsano.ly.event.EventBus;
import com.alsano.ly.net.bean.UserLogin;
import com.alsano.ly.request.RequestBuilder;
import com.alsano.ly.ui.act.ActCropImage;
import com.alsano.ly.ui.act.ActModifyPass;
import com.alsano.ly.ui.act.ActPhotoChoose;
import com.alsano.ly.ui.act.ActUserSex;
import com.alsano.ly.ui.dialog.TipDialog;
import com.alsano.mrht.R;
import com.bramezo.sdk.image.loader.cache.ImageCache;
import com.bramezo.sdk.image.loader.transform.AvatarTransformation;
import com.bramezo.sdk.net.bean.ResponseData;
import com.bramezo.sdk.net.http.RequestManager;
import com.bramezo.sdk.net.http.ResponseCallback;
import com.bramezo.sdk.util.AppUtils;
import com.bramezo.sdk.util.StringUtils;
import com.bramezo.ui.base.BaseFragment;
import com.bramezo.ui.widget.scale.ScaleEditText;
import com.bramezo.ui.widget.scale.ScaleImageView;
import com.bramezo.ui.widget.scale.ScaleTextView;

import java.io.File;
import java.net.ConnectException;
import java.util.ArrayList;
import java.util.List;

/**
 * Acts as its own request callback and as the cancel listener of its progress dialog, so
 * requestTag always names the single request that cancelling should stop.
 */
public class FragmentUserInfo extends BaseFragment implements DialogInterface.OnCancelListener, ResponseCallback {
    /**
     * Local file path of the cropped avatar. It is null until a crop finishes, and a non-null
     * value is what makes saveUserInfo upload before saving.
     */
    private String iconPath;
    private String backgroundPath;
    /**
     * Server URLs returned by the upload. Once set, updateProfile sends them and the success
     * handler stores them in the session.
     */
    private String uploadedIconUrl;
    private String uploadedBackgroundUrl;
    /**
     * Set by the avatar or background click before the picker opens. The later picker and crop
     * results read it to decide which view and path they update.
     */
    private boolean isEditingBackground;
    @Bind(R.id.my_user_bg)
    ScaleImageView myUserBg;
    @Bind(R.id.my_icon)
    ScaleImageView myIcon;
    @Bind(R.id.nickname)
    ScaleEditText nickname;
    @Bind(R.id.sex)
    ScaleTextView sex;
    @Bind(R.id.telephone)
    ScaleEditText telephone;
    @Bind(R.id.modify_layout)
    View modify_layout;

    /**
     * The isRunning check keeps a second upload from starting while one is in flight. The icon is
     * always added before the background, and onSuccess depends on that order to match returned
     * URLs to images.
     */
    private void uploadImages() {
        if (!RequestManager.getInstance().isRunning(requestTag)) {
            RequestBuilder builder = RequestBuilder.create(ApiUrls.FILE_UPLOAD_URL + "Article");
            List<File> files = new ArrayList<File>();
            if (iconPath != null) {
                files.add(new File(iconPath));
            }
            if (backgroundPath != null) {
                files.add(new File(backgroundPath));
            }
            builder.addFiles("images", files);
            ResponseData params = builder.build();
            // Flag 1 tells onSuccess this response is the upload, so it parses URLs and chains
            // into updateProfile.
            params.flag = 1;
            params.isForm = true;
            requestTag = RequestManager.getInstance().request(this, params);
        }
    }

    @Override
    protected View createContentView(LayoutInflater paramLayoutInflater, ViewGroup paramViewGroup, Bundle paramBundle) {
        View v = paramLayoutInflater.inflate(R.layout.fragment_user_info, null);
        return v;
    }

    @Override
    protected void initViews(View paramView) {
        super.initViews(paramView);
        initListeners(paramView);
    }

    @Override
    public void onPreExecute(ResponseData paramRequestData) {
        showProgressDialog(this);
    }

    @Override
    public void onSuccess(ResponseData request, ResponseData response) {
        dismissProgressDialog();
        // flag 1: image upload finished, flag 2: profile update finished
        if (request.flag == 1) {
            // Example with both images picked: files are [icon, background], the response holds
            // two URLs, index 0 becomes the icon and index 1 the background. With one URL, whether
            // iconPath is non-null decides which image it belongs to.
            List<String> paths = JSON.parseArray(response.data.toString(), String.class);
            if (paths.size() > 0) {
                if (paths.size() == 1) {
                    if (iconPath != null) {
                        uploadedIconUrl = paths.get(0);
                    } else {
                        uploadedBackgroundUrl = paths.get(0);
                    }
                } else {
                    if (paths.size() == 2) {
                        uploadedIconUrl = paths.get(0);
                        uploadedBackgroundUrl = paths.get(1);
                    }
                }
                // The profile update is sent only after the upload succeeds, so it already carries
                // the new URLs.
                updateProfile();
            } else {
                // An empty URL list is treated as an upload failure, and no profile update is
                // sent.
                TipDialog.show(getString(R.string.image_update_failed), 1);
            }
        } else if (request.flag == 2) {
            // The host activity is finished before the session copy is updated. The code that
            // follows reads only fields and text views, not the activity.
            showToast("个人资料修改成功");
            getHostActivity().finish();
            UserLogin userInfo = AppSession.getUserLogin();
            if (StringUtils.isNotEmpty(uploadedIconUrl)) {
                userInfo.principal.headUrl = uploadedIconUrl;
                // Caching the local file under the uploaded URL lets later loads of that URL use
                // the file already on the device.
                ImageCache.getInstance().put(uploadedIconUrl, iconPath);
            }
            if (StringUtils.isNotEmpty(uploadedBackgroundUrl)) {
                userInfo.principal.background = uploadedBackgroundUrl;
                ImageCache.getInstance().put(uploadedBackgroundUrl, backgroundPath);
            }
            userInfo.principal.nickname = nickname.getText().toString().trim();
            // An empty telephone leaves the stored number unchanged, while the nickname is always
            // overwritten.
            if (StringUtils.isNotEmpty(telephone.getText().toString().trim())) {
                userInfo.principal.telephone = telephone.getText().toString().trim();
            }
            // Maps the displayed label back to the server value the same way updateProfile does: 男
            // to MALE, 女 to FEMALE, anything else to UNKNOWN.
            String sexStr = sex.getText().toString().trim();
            if ("男".equals(sexStr)) {
                userInfo.principal.sex = "MALE";
            } else if ("女".equals(sexStr)) {
                userInfo.principal.sex = "FEMALE";
            } else {
                userInfo.principal.sex = "UNKNOWN";
            }

            // The session is saved first, and then an event is posted on the app bus so other
            // screens can refresh from it.
            AppSession.saveUserLogin(userInfo);
            EventBus.getInstance().post(new BusEvent(7));
        }
    }

    @Override
    public void onError(ResponseData request, ResponseData response, Exception ex) {
        dismissProgressDialog();
        String tip = null;
        // Picks the toast text: a network message for a connection failure, otherwise the server's
        // message, otherwise a generic error string.
        if (ex != null && ex instanceof ConnectException) {
            tip = getString(R.string.dialog_tip_net_error);
        } else {
            if (response != null && response.message != null) {
                tip = response.message.toString();
            } else {
                tip = getString(R.string.dialog_tip_null_error);
            }
        }
        showToast(tip);
    }

    @Override
    protected void initData() {
        super.initData();
        loadUserInfo();
    }

    public void saveUserInfo() {
        // Validation order: the nickname must be non-empty, then the telephone must be exactly 11
        // characters and pass isMobileNumber. Only then is anything sent.
        if (StringUtils.isEmpty(nickname.getText().toString().trim())) {
            showToast("用户昵称不能为空");
        } else {
            String teltext = telephone.getText().toString().trim();
            if (teltext.length() == 11 && AppUtils.isMobileNumber(teltext)) {
                // New images go through uploadImages first, whose success calls updateProfile.
                // Without new images the profile is updated directly.
                if (iconPath != null || backgroundPath != null) {
                    uploadImages();
                } else {
                    updateProfile();
                }
            } else {
                showToast("请填写正确的手机号码");
            }
        }
    }

    public void updateProfile() {
        try {
            // The same requestTag guard as the upload, so a profile update never overlaps the
            // upload or another update.
            if (!RequestManager.getInstance().isRunning(this.requestTag)) {
                RequestBuilder requestBuilder = RequestBuilder.create(ApiUrls.MODIFY_USER_INFO_URL);
                // Image URLs are sent only when an upload produced them, so unchanged images keep
                // their server values.
                if (StringUtils.isNotEmpty(uploadedIconUrl)) {
                    requestBuilder.addParam("headUrl", uploadedIconUrl);
                }
                if (StringUtils.isNotEmpty(uploadedBackgroundUrl)) {
                    requestBuilder.addParam("background", uploadedBackgroundUrl);
                }
                requestBuilder.addParam("nickname", nickname.getText().toString().trim());
                requestBuilder.addParam("telephone", telephone.getText().toString().trim());
                String sexStr = sex.getText().toString().trim();
                if ("男".equals(sexStr)) {
                    requestBuilder.addParam("sex", "MALE");
                } else if ("女".equals(sexStr)) {
                    requestBuilder.addParam("sex", "FEMALE");
                } else {
                    requestBuilder.addParam("sex", "UNKNOWN");
                }

                ResponseData requestData = requestBuilder.build();
                // Flag 2 routes the success callback to the branch that updates the session and
                // closes the screen.
                requestData.flag = 2;
                this.requestTag = RequestManager.getInstance().request(this, requestData);
            }
        } catch (Exception ex2) {
            ex2.printStackTrace();
        }
    }

    public void loadUserInfo() {
        UserLogin userInfo = AppSession.getUserLogin();
        if (userInfo != null && userInfo.principal != null) {
            // The password-management row is shown only when the account platform is "self". It is
            // also hidden when there is no session.
            if ("self".equals(userInfo.principal.platform)) {
                modify_layout.setVisibility(View.VISIBLE);
            } else {
                modify_layout.setVisibility(View.GONE);
            }

            // The avatar uses the avatar transform and the camera placeholder, and the background
            // uses the default background placeholder. Both cache all disk variants.
            Glide.with(getHostActivity()).load(userInfo.principal.headUrl).placeholder(R.drawable.me_camera_icon).diskCacheStrategy(DiskCacheStrategy.ALL).transform(new AvatarTransformation(getHostActivity())).into(myIcon);
            Glide.with(getHostActivity()).load(userInfo.principal.background).placeholder(R.drawable.user_default_bg).diskCacheStrategy(DiskCacheStrategy.ALL).into(myUserBg);

            // Converts the stored server value into the label shown on screen, the reverse of the
            // mapping used when saving.
            if ("MALE".equals(userInfo.principal.sex)) {
                sex.setText("男");
            } else if ("FEMALE".equals(userInfo.principal.sex)) {
                sex.setText("女");
            } else {
                sex.setText("保密");
            }
            nickname.setText(userInfo.principal.nickname);
            telephone.setText(userInfo.principal.telephone);
        } else {
            modify_layout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results other than RESULT_OK, such as a cancelled picker, leave every field unchanged.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                // Result from the photo picker: only the first chosen photo goes to the crop
                // screen, and the crop is asked to write a new timestamped PNG.
                case 300:
                    if (data != null) {
                        ArrayList<String> photos = data.getStringArrayListExtra("photos");
                        if (photos != null && photos.size() > 0) {
                            File output = new File(AppUtils.getStorageDir("TempImage"), "postimagecut" + System.currentTimeMillis() + ".png");
                            Intent intent = new Intent(getHostActivity(), ActCropImage.class);
                            intent.putExtra("input", photos.get(0));
                            // The crop aspect is the target view's current pixel size. For
                            // example, a 1080 by 540 background view asks for a 2:1 crop.
                            if (isEditingBackground) {
                                intent.putExtra("aspectX", myUserBg.getWidth());
                                intent.putExtra("aspectY", myUserBg.getHeight());
                            } else {
                                intent.putExtra("aspectX", myIcon.getWidth());
                                intent.putExtra("aspectY", myIcon.getHeight());
                            }
                            intent.putExtra("output", output.getAbsolutePath());
                            startActivityForResult(intent, 400);
                        }
                    }
                    break;

                // Result from the crop screen: its output path becomes the pending upload for
                // whichever image isEditingBackground selected, and the preview is shown right
                // away.
                case 400:
                    String outpath = data.getStringExtra("output");
                    if (isEditingBackground) {
                        backgroundPath = outpath;
                        Glide.with(getHostActivity()).load(outpath).placeholder(R.drawable.user_default_bg).into(myUserBg);
                    } else {
                        iconPath = outpath;
                        Glide.with(getHostActivity()).load(outpath).placeholder(R.drawable.me_camera_icon).transform(new AvatarTransformation(getHostActivity())).into(myIcon);
                    }
                    break;

                // Result from the sex chooser: only the label changes here, and it is saved later
                // through updateProfile.
                case 500:
                    String sexStr = data.getStringExtra("sex");
                    if ("MALE".equals(sexStr)) {
                        sex.setText("男");
                    } else if ("FEMALE".equals(sexStr)) {
                        sex.setText("女");
                    } else {
                        sex.setText("保密");
                    }
                    break;
            }
        }
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        // Cancelling the progress dialog from onPreExecute stops the tracked request.
        RequestManager.getInstance().cancel((Object) requestTag);
        dismissProgressDialog();
    }

    @Override
    @OnClick({R.id.my_user_bg, R.id.my_icon, R.id.sex_layout, R.id.modify_layout})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.my_user_bg:
                // The flag is set before the picker opens because the picker and crop results read
                // it later to decide which image they replace.
                isEditingBackground = true;
                if (AppUtils.isSdCardAvailable()) {
                    Intent intent = new Intent(getHostActivity(), ActPhotoChoose.class);
                    // Asks the picker for a single photo with the camera option enabled. The same
                    // extras are used for the avatar below.
                    intent.putExtra("IS_Multi_Flag", false);
                    intent.putExtra("IS_Camera_Flag", true);
                    startActivityForResult(intent, 300);
                } else {
                    TipDialog.show(getString(R.string.sd_disable), 1);
                }
                // An analytics event is logged even when storage is unavailable and the picker is
                // not opened.
                HaiTaiAnalytics.onEvent(getHostActivity(), "用户资料", "选择背景图片");
                break;

            case R.id.my_icon:
                isEditingBackground = false;
                if (AppUtils.isSdCardAvailable()) {
                    Intent intent = new Intent(getHostActivity(), ActPhotoChoose.class);
                    intent.putExtra("IS_Multi_Flag", false);
                    intent.putExtra("IS_Camera_Flag", true);
                    startActivityForResult(intent, 300);
                } else {
                    TipDialog.show(getString(R.string.sd_disable), 1);
                }
                HaiTaiAnalytics.onEvent(getHostActivity(), "用户资料", "选择头像");
                break;
            case R.id.sex_layout:
                Intent intent = new Intent(getHostActivity(), ActUserSex.class);
                startActivityForResult(intent, 500);
                HaiTaiAnalytics.onEvent(getHostActivity(), "用户资料", "选择性别");
                break;
            case R.id.modify_layout:
                Intent intent2 = new Intent(getHostActivity(), ActModifyPass.class);
                startActivity(intent2);
                HaiTaiAnalytics.onEvent(getHostActivity(), "用户资料", "密码管理");
                break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = super.onCreateView(inflater, container, savedInstanceState);
        // Binding must happen before initViews and initData, because loadUserInfo writes to the
        // bound views.
        ButterKnife.bind(this, v);
        initViews(v);
        initData();
        return v;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the bound view fields through the generated unbind, so none of them are used
        // after the view is gone.
        ButterKnife.unbind(this);
    }

    @Override
    public void onResume() {
        super.onResume();
    }
}
