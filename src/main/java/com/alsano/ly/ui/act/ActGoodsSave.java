/*
 * Lets the user pick a photo, crop it, enter a goods name and contact, and publish the goods.
 * Tapping the image area opens ActPhotoChoose (request 300); its first photo goes to ActCropImage
 * (request 400), which writes to cropOutputPath, and that file becomes imagePath and is shown.
 * Publishing validates input, copies the image to a temp file and uploads it (flag 1); the first
 * returned cover is then sent by publishGoods (flag 2), whose success returns the goods to the
 * caller. Both requests share requestId, and cropOutputPath survives recreation through the saved
 * instance state.
 */
package com.alsano.ly.ui.act;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.avos.avoscloud.HaiTaiAnalytics;
import com.alsano.ly.a.RequestBuilder;
import com.alsano.ly.b.ApiUrls;
import com.alsano.ly.net.bean.BindedGoods;
import com.alsano.ly.ui.dialog.CustomInfoDialog;
import com.alsano.ly.ui.dialog.TipDialog;
import com.alsano.mrht.R;
import com.bramezo.sdk.d.AppUtils;
import com.bramezo.sdk.d.FileCopyUtil;
import com.bramezo.sdk.net.b.RequestManager;
import com.bramezo.sdk.net.b.ResponseCallback;
import com.bramezo.sdk.net.bean.ResponseData;
import com.bramezo.ui.base.BaseActivity;
import com.bramezo.util.FileNameUtil;

import java.io.File;
import java.net.ConnectException;
import java.util.ArrayList;
import java.util.List;

public class ActGoodsSave extends BaseActivity implements DialogInterface.OnCancelListener,ResponseCallback {

    /**
     * Absolute path of the cropped image; it stays null until a crop result exists, and
     * validateInput refuses to publish while it is empty.
     */
    private String imagePath;
    /**
     * Generated just before the crop screen starts and read back when request 400 returns, so it
     * is kept in the saved state.
     */
    private String cropOutputPath;

    @Bind(R.id.display_image)
    ImageView displayImage;
    @Bind(R.id.goods_name_text)
    EditText goodsNameText;
    @Bind(R.id.goods_contact_text)
    EditText goodPhoneText;

    private void setImageFromFile(File file) {
        // A missing file leaves the previous imagePath and preview unchanged.
        if (file.exists()) {
            imagePath = file.getAbsolutePath();
            loadImage(imagePath);
        }
    }

    private void loadImage(String path) {
        // The view's current width is passed as the display size.
        FileNameUtil.showImage((Context) this, displayImage, path, displayImage.getWidth());
    }

    /**
     * Skips if a request is still running. Each path becomes a File under the single "images"
     * parameter; flag 1 marks the upload and isForm marks it as a form request.
     */
    private void uploadImages(ArrayList<String> files) {
        if (!RequestManager.getInstance().isRunning(requestId)) {
            RequestBuilder builder = RequestBuilder.create(ApiUrls.GOODS_BASE_URL + "Goods");
            ArrayList<File> images = new ArrayList<>();
            for (String s : files) {
                images.add(new File(s));
            }
            builder.addParam("images", images);
            ResponseData requestData = builder.build();
            requestData.flag = 1;
            requestData.isForm = true;
            requestId = RequestManager.getInstance().request(this, requestData);
        }
    }

    /**
     * Name and contact are sent as typed, without trimming, along with the cover returned by the
     * upload; flag 2 marks this step.
     */
    private void publishGoods(String cover) {
        if (!RequestManager.getInstance().isRunning(requestId)) {
            RequestBuilder builder = RequestBuilder.create(ApiUrls.PUBLISH_GOODS_URL);
            builder.addParam("name", goodsNameText.getText().toString());
            builder.addParam("contact", goodPhoneText.getText().toString());
            builder.addParam("cover", cover);
            ResponseData requestData = builder.build();
            requestData.flag = 2;
            requestId = RequestManager.getInstance().request(this, requestData);
        }
    }

    /**
     * Copies imagePath to TempImage/0.png under the SD card path, creating the folder first, and
     * returns a one-item list with the copy's path. The name is fixed, so each publish overwrites
     * the previous copy.
     */
    private ArrayList<String> buildImageList() {
        ArrayList<String> result = new ArrayList<>();
        File tempDir = new File(AppUtils.getSdcardPath() + "/TempImage/");
        if (!tempDir.exists()) {
            tempDir.mkdirs();
        }
        File oFile = new File(tempDir, "0" + ".png");
        FileCopyUtil.copy(imagePath, oFile.getAbsolutePath());
        result.add(oFile.getAbsolutePath());
        return result;
    }

    @Override
    public void onRequestStart(ResponseData requestData) {

    }

    @Override
    public void onRequestSuccess(ResponseData requestData, ResponseData responseData) {
        if (1 == requestData.flag) {
            // The upload response data is read as a JSON string array and its first entry becomes
            // the cover; an empty array ends the flow with an upload-failed tip.
            List<String> covers = JSON.parseArray(responseData.data.toString(), String.class);
            if (covers.size() > 0) {
                publishGoods(covers.get(0));
            } else {
                removeProgressDialog();
                TipDialog.show(getString(R.string.image_update_failed), 1);
            }
        } else if (2 == requestData.flag) {
            removeProgressDialog();
            // The publish response data is parsed as a BindedGoods object.
            BindedGoods goods = JSON.parseObject(responseData.data.toString(), BindedGoods.class);
            if (goods != null) {
                CustomInfoDialog infoDialog = new CustomInfoDialog(this);
                infoDialog.setEmojiImage(R.drawable.nanner_tanchuang_xiaolian);
                infoDialog.setTitleText(R.string.publish_success);
                infoDialog.setSummary(R.string.we_received);
                infoDialog.setConfirmText(R.string.i_known);
                infoDialog.setConfirmBackground(R.drawable.info_dialog_btn_yellow_bg);
                infoDialog.setCanceledOnTouchOutside(false);
                infoDialog.show();
                // RESULT_OK with the goods under "goods" is set before finish, so the caller
                // receives it once the user dismisses the success dialog.
                Intent dataIntent=new Intent();
                dataIntent.putExtra("goods",goods);
                setResult(Activity.RESULT_OK,dataIntent);
                infoDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        finish();
                    }
                });
            } else {
                TipDialog.show(getString(R.string.save_failed), 1);
            }
        }
    }

    @Override
    public void onRequestError(ResponseData requestData, ResponseData responseData, Exception exception) {
        removeProgressDialog();
        // Message fallback order: a ConnectException gives the network-error string, then the
        // response message, then the response data, then the generic null-error string.
        String tips = exception != null && exception instanceof ConnectException ? getString(R.string.dialog_tip_net_error) : (responseData != null ? (responseData.message != null ? responseData.message.toString() : (responseData.data != null ? responseData.data.toString() : getString(R.string.dialog_tip_null_error))) : getString(R.string.dialog_tip_null_error));
        TipDialog.show(tips, 1);
    }


    @Override
    protected void initViews() {
        super.initViews();
        initStatusBar();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                // Request 300 is the photo picker; only the first path in "photos" is used.
                case 300:
                    if (data != null) {
                        ArrayList<String> result = data.getStringArrayListExtra("photos");
                        if (result != null && result.size() > 0) {
                            File file = new File(result.get(0));
                            if (file.exists()) {
                                cropOutputPath = FileNameUtil.generateFileName();
                                Intent intent = new Intent(this, ActCropImage.class);
                                intent.putExtra("input", file.getAbsolutePath());
                                // The view's pixel width and height set the crop aspect, so the
                                // crop matches the preview's shape; a 600 by 400 view gives 3:2.
                                intent.putExtra("aspectX", displayImage.getWidth());
                                intent.putExtra("aspectY", displayImage.getHeight());
                                intent.putExtra("output", cropOutputPath);
                                startActivityForResult(intent, 400);
                            }
                        }
                    }
                    break;
                case 400:
                    // Request 400 is the crop; cropOutputPath may have been restored in onCreate
                    // if the activity was recreated meanwhile.
                    setImageFromFile(new File(cropOutputPath));
                    break;
            }
        }
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        // Cancels whichever request requestId currently names, upload or publish.
        RequestManager.getInstance().cancel((Object) requestId);
    }

    @OnClick({R.id.back_btn, R.id.publish_btn, R.id.image_choose_layout})
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_btn:
                finish();
                HaiTaiAnalytics.onEvent(this, "添加商品", "返回");
                break;
            case R.id.image_choose_layout:
                // Choosing a photo needs the SD card; the extras ask for single selection with a
                // camera option.
                if (AppUtils.isSdcardAvailable()) {
                    Intent intent = new Intent(this, ActPhotoChoose.class);
                    intent.putExtra("IS_Multi_Flag", false);
                    intent.putExtra("IS_Camera_Flag", true);
                    startActivityForResult(intent, 300);
                } else {
                    TipDialog.show(getString(R.string.sd_disable), 1);
                }
                HaiTaiAnalytics.onEvent(this, "添加商品", "选择图片");
                break;
            case R.id.publish_btn:
                // Publishing runs only after validation; the keyboard is hidden and the progress
                // dialog shown before the upload, and publishGoods follows from onRequestSuccess.
                if (validateInput()) {
                    AppUtils.hideKeyboard((Context) this);
                    showProgressDialog(this);
                    uploadImages(buildImageList());
                }
                HaiTaiAnalytics.onEvent(this, "添加商品", "发布产品");
                break;
        }
    }

    /**
     * Checks the image first, then the name, and shows a dialog for the first missing item; the
     * contact field is not checked. When the name is missing, dismissing the dialog focuses the
     * name field and opens the keyboard.
     */
    private boolean validateInput() {
        boolean valide = false;
        if (TextUtils.isEmpty(imagePath)) {
            CustomInfoDialog infoDialog = new CustomInfoDialog(this);
            infoDialog.setEmojiImage(R.drawable.nanner_tanchuang_kulian);
            infoDialog.setTitleText(R.string.please_choose_image);
            infoDialog.setSummary(R.string.please_add_one_picture);
            infoDialog.setConfirmText(R.string.that_is_all_right);
            infoDialog.setConfirmBackground(R.drawable.info_dialog_btn_red_bg);
            infoDialog.show();
        } else if (TextUtils.isEmpty(goodsNameText.getText())) {
            CustomInfoDialog infoDialog = new CustomInfoDialog(this);
            infoDialog.setEmojiImage(R.drawable.nanner_tanchuang_kulian);
            infoDialog.setTitleText(R.string.please_input_goods_name);
            infoDialog.setSummary(R.string.goods_need_name);
            infoDialog.setConfirmText(R.string.that_is_all_right);
            infoDialog.setConfirmBackground(R.drawable.info_dialog_btn_red_bg);
            infoDialog.show();
            infoDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    goodsNameText.requestFocus();
                    AppUtils.showKeyboard(ActGoodsSave.this, goodsNameText);
                }
            });
        } else {
            valide = true;
        }
        return valide;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Restores cropOutputPath before the layout is set, so a crop result delivered after
        // recreation still finds its file.
        if (savedInstanceState != null) {
            cropOutputPath = savedInstanceState.getString("cropOutputPath");
        }
        setContentView(R.layout.activity_goods_save);
        ButterKnife.bind(this);

        initViews();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves cropOutputPath so that case 400 can read it after the activity is recreated.
        outState.putString("cropOutputPath", cropOutputPath);
    }
}
