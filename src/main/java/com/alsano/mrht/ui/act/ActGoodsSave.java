/*
 * Lets the user pick one picture, crop it and name a goods item, then publishes it in two
 * requests. Tapping the image area opens ActPhotoChoose as request 300. Its first returned photo
 * goes to ActCropImage as request 400, whose output file becomes imagePath and is shown in
 * displayImage. Publishing checks the input, copies the picture to a temp file and uploads it with
 * flag 1. onSuccess then sends the goods form with the first returned image string as flag 2, and
 * the saved BindedGoods goes back to the caller as the activity result. Both requests share
 * pageUrl, so a new one is sent only while none is pending.
 */
package com.alsano.mrht.ui.act;

import android.content.Context;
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
import com.avos.avoscloud.HaiTaiAnalytics;
import com.alsano.mrht.R;
import com.alsano.mrht.config.ApiConfig;
import com.alsano.mrht.net.bean.BindedGoods;
import com.alsano.mrht.request.ApiRequest;
import com.alsano.mrht.ui.dialog.CustomInfoDialog;
import com.alsano.mrht.ui.dialog.ToastUtils;
import com.bramezo.sdk.util.DisplayUtils;
import com.bramezo.sdk.util.FileCopyUtil;
import com.bramezo.sdk.net.request.RequestCallback;
import com.bramezo.sdk.net.request.RequestManager;
import com.bramezo.sdk.net.bean.ResponseData;
import com.bramezo.ui.base.BaseActivity;
import com.bramezo.util.AppUiUtils;

import java.io.File;
import java.net.ConnectException;
import java.util.ArrayList;
import java.util.List;

/**
 * 保存商品
 */
public class ActGoodsSave extends BaseActivity implements DialogInterface.OnCancelListener, RequestCallback {
    @BindView(R.id.display_image)
    ImageView displayImage;
    @BindView(R.id.goods_name_text)
    EditText goodsNameText; //商品名称
    @BindView(R.id.goods_contact_text)
    EditText goodPhoneText; //关联电话

    /**
     * Absolute path of the cropped picture, set only once its file exists; it stays empty until
     * then, and validateInput rejects an empty value.
     */
    private String imagePath;
    /**
     * Path ActCropImage is told to write its result to. It is kept in the saved instance state so
     * request 400 can still find the file if the activity is recreated while cropping.
     */
    private String cropOutputPath;

    /**
     * 验证输入项合法性
     *
     * @return
     */
    private boolean validateInput() {
        // Returns true only when a picture is set and the name is non-empty; the contact field is
        // not checked. Each failure shows its own dialog and returns false.
        boolean pause = false;
        if (TextUtils.isEmpty(imagePath)) {
            CustomInfoDialog dialog = new CustomInfoDialog(this);
            dialog.setEmojiResource(R.drawable.nanner_tanchuang_kulian);
            dialog.setTitleText(R.string.please_choose_image);
            dialog.setSummary(R.string.please_add_one_picture);
            dialog.setConfirmText(R.string.that_is_all_right);
            dialog.setConfirmBackground(R.drawable.info_dialog_btn_red_bg);
            dialog.show();
        }
        else if (TextUtils.isEmpty(goodsNameText.getText())) {
            CustomInfoDialog dialog = new CustomInfoDialog(this);
            dialog.setEmojiResource(R.drawable.nanner_tanchuang_kulian);
            dialog.setTitleText(R.string.please_input_goods_name);
            dialog.setSummary(R.string.goods_need_name);
            dialog.setConfirmText(R.string.that_is_all_right);
            dialog.setConfirmBackground(R.drawable.info_dialog_btn_red_bg);
            dialog.show();
            // After the missing-name dialog closes, focus and the keyboard move to the name field
            // so the user can type at once.
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    goodsNameText.requestFocus();
                    DisplayUtils.showKeyboard(ActGoodsSave.this, goodsNameText);
                }
            });
        }
        else {
            pause = true;
        }
        return pause;
    }

    /**
     * 从文件设置图片
     *
     * @param file
     */
    private void setImageFromFile(File file) {
        // A file that does not exist is ignored, so the previously shown picture and imagePath
        // stay as they were.
        if (file.exists()) {
            this.imagePath = file.getAbsolutePath();
            showImage(imagePath);
        }
    }

    /**
     * 展示图片
     *
     * @param path
     */
    private void showImage(String path) {
        // Loads at the view's current width, which is 0 if the view has not been laid out yet.
        AppUiUtils.loadImage(this, displayImage, path, displayImage.getWidth());
    }

    /**
     * 上传图片
     */
    private void uploadImages(ArrayList<String> paths) {
        // Nothing is sent while the request keyed by pageUrl is still pending, so a repeated
        // publish cannot start a parallel upload.
        if (!RequestManager.getInstance().isPending(pageUrl)) {
            // The endpoint is the upload URL with "Goods" appended, and every path becomes a File
            // under the single "images" parameter.
            ApiRequest request = ApiRequest.newAuthRequest(ApiConfig.uploadImageUrl + "Goods");
            ArrayList<File> files = new ArrayList<File>();
            for (String path : paths) {
                files.add(new File(path));
            }
            request.putParam("images", files);
            ResponseData responseData = request.post();
            // Flag 1 routes the reply to the upload branch of onSuccess; isForm is set only on
            // this request, the one that carries files.
            responseData.flag = 1;
            responseData.isForm = true;
            // The returned key replaces pageUrl and is what isPending and onCancel look up.
            pageUrl = RequestManager.getInstance().sendRequest(this, responseData);
        }
    }

    /**
     * 提交商品的数据
     * @param imagePath
     */
    private void submitGoods(String imagePath) {
        if (!RequestManager.getInstance().isPending(pageUrl)) {
            ApiRequest request = ApiRequest.newAuthRequest(ApiConfig.goodsSaveUrl);
            request.putParam("name", goodsNameText.getText().toString());
            request.putParam("contact", goodPhoneText.getText().toString());
            // cover is the image string returned by the upload, not the local file path.
            request.putParam("cover", imagePath);

            ResponseData responseData = request.post();
            // Flag 2 routes the reply to the save branch of onSuccess.
            responseData.flag = 2;
            pageUrl = RequestManager.getInstance().sendRequest(this, responseData);
        }
    }

    /**
     * 复制选定图片到临时目录
     */
    private ArrayList<String> copyImageToTemp() {
        // Always writes to TempImage/0.png under the root dir, overwriting any earlier copy, and
        // returns a one-item list for uploadImages.
        ArrayList<String> paths = new ArrayList<String>();
        File targetFile = new File(DisplayUtils.getRootDir() + "/TempImage/");
        if (!targetFile.exists()) {
            targetFile.mkdirs();
        }
        File targetImage = new File(targetFile, "0" + ".png");
        FileCopyUtil.copyImage(imagePath, targetImage.getAbsolutePath());
        paths.add(targetImage.getAbsolutePath());
        return paths;
    }

    @Override
    public void onStart(ResponseData responseData) {
    }

    @Override
    public void onSuccess(ResponseData params, ResponseData responseData) {
        if (1 == params.flag) //图片上传
        {
            // The upload reply data is read as a JSON array of strings and only the first is used;
            // for example, ["a.jpg","b.jpg"] sends "a.jpg" as the cover. The progress dialog stays
            // open while the save request runs.
            List<String> list = JSON.parseArray(responseData.data.toString(), String.class);
            if (list.size() > 0) {
                submitGoods(list.get(0));
            }
            else {
                dismissProgressDialog();
                ToastUtils.showToast(getString(R.string.image_update_failed), Toast.LENGTH_LONG);
            }
        }
        else if (2 == params.flag) //保存商品
        {
            dismissProgressDialog();
            BindedGoods bindedGoods = JSON.parseObject(responseData.data.toString(), BindedGoods.class);
            // A null parse result counts as a failed save and only shows a toast.
            if (bindedGoods != null) {
                CustomInfoDialog dialog = new CustomInfoDialog(this);
                dialog.setEmojiResource(R.drawable.nanner_tanchuang_xiaolian);
                dialog.setTitleText(R.string.publish_success);
                dialog.setSummary(R.string.we_received);
                dialog.setConfirmText(R.string.i_known);
                dialog.setConfirmBackground(R.drawable.info_dialog_btn_yellow_bg);
                dialog.setCanceledOnTouchOutside(false);
                dialog.show();
                // The result is set before the dialog closes, so the caller receives RESULT_OK
                // with the "goods" extra when finish runs on dismiss.
                Intent intent = new Intent();
                intent.putExtra("goods", bindedGoods);
                setResult(RESULT_OK, intent);
                dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        finish();
                    }
                });
            }
            else {
                ToastUtils.showToast(getString(R.string.save_failed), Toast.LENGTH_LONG);
            }
        }
    }

    @Override
    public void onFailure(ResponseData params, ResponseData responseData, Exception exception) {
        dismissProgressDialog();
        // Message priority: a ConnectException gives the network error text; otherwise the
        // server's message is used, then its data, and last the generic default.
        String message = getString(R.string.dialog_tip_null_error);
        if (exception != null && exception instanceof ConnectException) {
            message = getString(R.string.dialog_tip_net_error);
        }
        else {
            if (responseData != null) {
                if (responseData.message != null) {
                    message = responseData.message.toString();
                }
                else if (responseData.data != null) {
                    message = responseData.data.toString();
                }
            }
        }
        ToastUtils.showToast(message, Toast.LENGTH_LONG);
    }

    @Override
    protected void onBeforeInit() {
        super.onBeforeInit();
        hideKeyboard();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results other than RESULT_OK, such as a cancelled chooser or cropper, are ignored.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 300://图片选择
                    if (data != null) {
                        ArrayList<String> images = data.getStringArrayListExtra("photos");
                        if (images != null && images.size() > 0) {
                            File headFile = new File(images.get(0));
                            if (headFile.exists()) {
                                // Only the first chosen photo is used, and a fresh temp .jpg path
                                // is created for each crop.
                                this.cropOutputPath = AppUiUtils.createTempImageFile(".jpg");
                                Intent outIntent = new Intent(this, ActCropImage.class);
                                outIntent.putExtra("input", headFile.getAbsolutePath());
                                // The crop aspect is the image view's width and height, so the
                                // cropped picture matches the frame it is shown in; a 1080x600
                                // view asks for a 1080:600 crop.
                                outIntent.putExtra("aspectX", displayImage.getWidth());
                                outIntent.putExtra("aspectY", displayImage.getHeight());
                                outIntent.putExtra("output", cropOutputPath);
                                startActivityForResult(outIntent, 400);
                            }
                        }
                    }
                    break;
                case 400://裁剪
                    // This depends on cropOutputPath surviving recreation, which
                    // onSaveInstanceState and onCreate take care of.
                    setImageFromFile(new File(cropOutputPath));
                    break;
            }
        }
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        // Cancelling cancels whichever request pageUrl currently names, the upload or the save.
        RequestManager.getInstance().cancel((Object) pageUrl);
    }

    @Override
    @OnClick({R.id.back_btn, R.id.publish_btn, R.id.image_choose_layout})
    public void onClick(View v) {
        // Rapid repeat taps are dropped before any branch runs.
        if (AppUiUtils.isFastDoubleClick(v)) {
            return;
        }
        switch (v.getId()) {
            case R.id.back_btn: //返回
                finish();
                HaiTaiAnalytics.onEvent(this, "添加商品", "返回");
                break;
            case R.id.publish_btn: //发布产品
                if (validateInput()) {
                    DisplayUtils.hideKeyboard((Context) this);
                    showProgressDialog(this);
                    // The copy runs before the upload; everything after this continues in
                    // onSuccess or onFailure.
                    ArrayList<String> paths = copyImageToTemp();
                    uploadImages(paths);
                }
                // The event is logged whether or not validation passed.
                HaiTaiAnalytics.onEvent(this, "添加商品", "发布产品");
                break;
            case R.id.image_choose_layout: //选择图片
                // The chooser opens in single-pick mode with the camera allowed, and its result
                // comes back as request 300.
                if (DisplayUtils.isSdCardAvailable()) {
                    Intent chooseImageIntent = new Intent(this, ActPhotoChoose.class);
                    chooseImageIntent.putExtra("IS_Multi_Flag", false);
                    chooseImageIntent.putExtra("IS_Camera_Flag", true);
                    startActivityForResult(chooseImageIntent, 300);
                }
                else {
                    ToastUtils.showToast(getString(R.string.sd_disable), Toast.LENGTH_LONG);
                }
                HaiTaiAnalytics.onEvent(this, "添加商品", "选择图片");
                break;
        }
    }


    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("cropOutputPath", cropOutputPath);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            cropOutputPath = savedInstanceState.getString("cropOutputPath");
        }
        setContentView(R.layout.activity_goods_save);
        ButterKnife.bind(this);
        // onBeforeInit runs after binding and hides the keyboard.
        onBeforeInit();
    }
}
