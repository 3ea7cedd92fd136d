/*
 * Lets a user give a price, buy link and contact phone for an existing goods item named in the
 * intent extras, optionally replace its cover with a picked and cropped photo, and publish it.
 * Publishing runs validateInput and then either posts the form at once with the cover from the
 * intent, or first uploads a copy of the new image and posts the form from onSuccess with the
 * first URL returned. ResponseData.flag tells the two requests apart (1 upload, 2 submit). pageUrl
 * holds the key of the last request sent, which blocks a new send while it is pending and is what
 * onCancel cancels. Picking and cropping chain through onActivityResult with request codes 300 and
 * 400.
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
import com.alsano.mrht.request.ApiRequest;
import com.alsano.mrht.ui.dialog.CustomInfoDialog;
import com.alsano.mrht.ui.dialog.ToastUtils;
import com.bramezo.sdk.util.DisplayUtils;
import com.bramezo.sdk.util.FileCopyUtil;
import com.bramezo.sdk.net.bean.ResponseData;
import com.bramezo.sdk.net.request.RequestCallback;
import com.bramezo.sdk.net.request.RequestManager;
import com.bramezo.ui.base.BaseActivity;
import com.bramezo.util.AppUiUtils;
import com.bramezo.util.ScaleUtil;

import java.io.File;
import java.net.ConnectException;
import java.util.ArrayList;
import java.util.List;

public class ActSupplyGoods extends BaseActivity implements DialogInterface.OnCancelListener, RequestCallback {

    @BindView(R.id.display_image)
    ImageView displayImage;
    @BindView(R.id.goods_price_text)
    EditText goodsPriceText;
    @BindView(R.id.goods_contact_text)
    EditText goodPhoneText;
    @BindView(R.id.goods_buy_linked_text)
    EditText goodsBuyLinkedText;

    /**
     * The path the crop screen writes to; chosen before request 400 starts and read when it
     * returns, so it is saved in the instance bundle in case the activity is recreated in between.
     */
    private String cropOutputPath;
    /**
     * Set only once a cropped file exists; while empty, publishing keeps goodsCover and skips the
     * upload.
     */
    private String imagePath;
    /**
     * Read from the intent; the default 0 means no item was given, and onLoadViews then finishes
     * the screen.
     */
    private long goodsId;
    private String goodsName, goodsCover;

    /**
     * Checks the fields in a fixed order: price present, price parses once commas are removed, buy
     * link present, link passes isValidUrl, phone present, phone is 11 characters and passes
     * isValidPhone. It stops at the first failure and shows a dialog whose dismissal refocuses the
     * failing field and opens the keyboard. It returns true only when every check passes, so at
     * most one dialog appears per call.
     */
    private boolean validateInput() {

        boolean valid = false;

        if (TextUtils.isEmpty(goodsPriceText.getText())) {
            CustomInfoDialog dialogInfo = new CustomInfoDialog(ActSupplyGoods.this);
            dialogInfo.setEmojiResource(R.drawable.nanner_tanchuang_kulian);
            dialogInfo.setTitleText(R.string.please_input_goods_price);
            dialogInfo.setSummary(R.string.goods_need_price);
            dialogInfo.setConfirmText(R.string.that_is_all_right);
            dialogInfo.setConfirmBackground(R.drawable.info_dialog_btn_red_bg);
            dialogInfo.show();
            dialogInfo.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    goodsPriceText.requestFocus();
                    DisplayUtils.showKeyboard(ActSupplyGoods.this, goodsPriceText);
                }
            });
            return valid;
        } else {
            try {
                // The parsed value is discarded, so this only tests the format. For example,
                // "1,299.50" becomes "1299.50" and passes, while "12a" throws and shows the
                // wrong-price dialog. submitGoods strips the commas the same way before sending.
                String price = goodsPriceText.getText().toString().replace(",", "");
                Double.valueOf(price);
            } catch (NumberFormatException e) {
                e.printStackTrace();
                CustomInfoDialog dialogInfo = new CustomInfoDialog(ActSupplyGoods.this);
                dialogInfo.setEmojiResource(R.drawable.nanner_tanchuang_kulian);
                dialogInfo.setTitleText(R.string.please_input_right_goods_price);
                dialogInfo.setSummary(R.string.price_is_wrong);
                dialogInfo.setConfirmText(R.string.that_is_all_right);
                dialogInfo.setConfirmBackground(R.drawable.info_dialog_btn_red_bg);
                dialogInfo.show();
                dialogInfo.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        goodsPriceText.requestFocus();
                        DisplayUtils.showKeyboard(ActSupplyGoods.this, goodsPriceText);
                    }
                });

                return valid;
            }

            if (TextUtils.isEmpty(goodsBuyLinkedText.getText())) {
                CustomInfoDialog dialogInfo = new CustomInfoDialog(ActSupplyGoods.this);
                dialogInfo.setEmojiResource(R.drawable.nanner_tanchuang_kulian);
                dialogInfo.setTitleText(R.string.please_input_goods_buy_link);
                dialogInfo.setSummary(R.string.goods_need_buy_link);
                dialogInfo.setConfirmText(R.string.that_is_all_right);
                dialogInfo.setConfirmBackground(R.drawable.info_dialog_btn_red_bg);
                dialogInfo.show();
                dialogInfo.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        goodsBuyLinkedText.requestFocus();
                        DisplayUtils.showKeyboard(ActSupplyGoods.this, goodsBuyLinkedText);
                    }
                });
            } else {
                // This is the same cleanup that submitGoods applies to buyLink, so the link
                // checked here is the one that gets sent.
                String url = goodsBuyLinkedText.getText().toString().trim().replaceAll("[\\t\\n\\r]", "");
                if (!DisplayUtils.isValidUrl(url)) {
                    CustomInfoDialog dialogInfo = new CustomInfoDialog(ActSupplyGoods.this);
                    dialogInfo.setEmojiResource(R.drawable.nanner_tanchuang_kulian);
                    dialogInfo.setTitleText(R.string.please_input_right_goods_buy_link);
                    dialogInfo.setSummary(R.string.link_url_wrong);
                    dialogInfo.setConfirmText(R.string.that_is_all_right);
                    dialogInfo.setConfirmBackground(R.drawable.info_dialog_btn_red_bg);
                    dialogInfo.show();
                    dialogInfo.setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            goodsBuyLinkedText.requestFocus();
                            DisplayUtils.showKeyboard(ActSupplyGoods.this, goodsBuyLinkedText);
                        }
                    });
                } else {
                    // Both contact checks use the trimmed text. For example, " 13800000000 " is
                    // accepted as long as isValidPhone agrees, while a ten-digit number fails the
                    // length test.
                    String phone = goodPhoneText.getText().toString().trim();
                    if (TextUtils.isEmpty(phone)) {
                        CustomInfoDialog dialogInfo = new CustomInfoDialog(ActSupplyGoods.this);
                        dialogInfo.setEmojiResource(R.drawable.nanner_tanchuang_kulian);
                        dialogInfo.setTitleText(R.string.please_input_contact);
                        dialogInfo.setSummary(R.string.goods_need_contact);
                        dialogInfo.setConfirmText(R.string.that_is_all_right);
                        dialogInfo.setConfirmBackground(R.drawable.info_dialog_btn_red_bg);
                        dialogInfo.show();
                        dialogInfo.setOnDismissListener(new DialogInterface.OnDismissListener() {
                            @Override
                            public void onDismiss(DialogInterface dialog) {
                                goodPhoneText.requestFocus();
                                DisplayUtils.showKeyboard(ActSupplyGoods.this, goodPhoneText);
                            }
                        });
                    } else if (phone.length() != 11 || !DisplayUtils.isValidPhone(phone)) {
                        CustomInfoDialog dialogInfo = new CustomInfoDialog(ActSupplyGoods.this);
                        dialogInfo.setEmojiResource(R.drawable.nanner_tanchuang_kulian);
                        dialogInfo.setTitleText(R.string.please_input_right_contact);
                        dialogInfo.setSummary(R.string.goods_phone_wrong);
                        dialogInfo.setConfirmText(R.string.that_is_all_right);
                        dialogInfo.setConfirmBackground(R.drawable.info_dialog_btn_red_bg);
                        dialogInfo.show();
                        dialogInfo.setOnDismissListener(new DialogInterface.OnDismissListener() {
                            @Override
                            public void onDismiss(DialogInterface dialog) {
                                // Puts the caret after the last character so the number can be
                                // edited where it ends.
                                goodPhoneText.setSelection(goodPhoneText.getText().length());
                                goodPhoneText.requestFocus();
                                DisplayUtils.showKeyboard(ActSupplyGoods.this, goodPhoneText);
                            }
                        });
                    } else {
                        valid = true;
                    }
                }
            }
            return valid;
        }
    }

    /**
     * Only an existing file replaces imagePath, so a crop that produced nothing leaves any earlier
     * choice and its preview in place.
     */
    private void onPhotoFileReady(File file) {
        if (file.exists()) {
            imagePath = file.getAbsolutePath();
            showCover(imagePath);
        }
    }

    /**
     * Sends the form with the given cover URL, tagged flag 2. The price is parsed again here, so
     * this relies on validateInput having accepted it. Nothing is sent while the request tracked by
     * pageUrl is still pending.
     */
    private void submitGoods(String url) {
        if (!RequestManager.getInstance().isPending(pageUrl)) {
            ApiRequest request = ApiRequest.newAuthRequest(ApiConfig.saveBuylinkUrl);
            request.putParam("name", goodsName);
            request.putParam("cover", url);
            String price = goodsPriceText.getText().toString().replace(",", "");
            request.putParam("price", Double.valueOf(price));
            request.putParam("contact", goodPhoneText.getText().toString().trim());
            request.putParam("buyLink", goodsBuyLinkedText.getText().toString().trim().replaceAll("[\\t\\n\\r]", ""));
            request.putParam("goodsId", Long.valueOf(goodsId));
            ResponseData responseData = request.post();
            // Flag 2 makes onSuccess treat the reply as the final post and show the success
            // dialog.
            responseData.flag = 2;
            // The new key replaces pageUrl, so the isPending checks and onCancel now follow this
            // request.
            pageUrl = RequestManager.getInstance().sendRequest(this, responseData);
        }
    }

    /**
     * Uploads the given local files as a multipart form (isForm) to the image endpoint with the
     * Goods suffix. Flag 1 makes onSuccess continue with submitGoods. Like submitGoods, it does
     * nothing while the tracked request is pending.
     */
    private void uploadGoodsImages(ArrayList<String> images) {
        if (!RequestManager.getInstance().isPending(pageUrl)) {
            ApiRequest request = ApiRequest.newAuthRequest(ApiConfig.uploadImageUrl + "Goods");

            ArrayList<File> files = new ArrayList<>();

            for (String filePath : images) {
                files.add(new File(filePath));
            }

            request.putParam("images", files);

            ResponseData responseData = request.post();
            responseData.flag = 1;
            responseData.isForm = true;
            pageUrl = RequestManager.getInstance().sendRequest(this, responseData);
        }
    }

    @Override
    public void onStart(ResponseData responseData) {

    }

    @Override
    public void onSuccess(ResponseData requestData, ResponseData responseData) {
        if (1 == requestData.flag) {
            // The response data is read as a JSON array of URL strings, and only the first one
            // becomes the cover. An empty array ends the flow with the progress dialog closed and
            // a failure toast.
            List<String> data = JSON.parseArray(responseData.data.toString(), String.class);
            if (data.size() > 0) {
                submitGoods(data.get(0));
            } else {
                dismissProgressDialog();
                ToastUtils.showToast(getString(R.string.image_update_failed), Toast.LENGTH_LONG);
            }
        } else if (2 == requestData.flag) {
            // The success dialog can't be closed by touching outside it, and any dismissal
            // finishes the screen.
            dismissProgressDialog();
            CustomInfoDialog dialogInfo = new CustomInfoDialog(ActSupplyGoods.this);
            dialogInfo.setEmojiResource(R.drawable.nanner_tanchuang_xiaolian);
            dialogInfo.setTitleText(R.string.publish_success);
            dialogInfo.setSummary(R.string.we_received);
            dialogInfo.setConfirmText(R.string.i_known);
            dialogInfo.setConfirmBackground(R.drawable.info_dialog_btn_yellow_bg);
            dialogInfo.setCanceledOnTouchOutside(false);
            dialogInfo.show();
            dialogInfo.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    finish();
                }
            });
        }
    }

    /**
     * The toast text falls back in steps: the network-error string for a ConnectException,
     * otherwise the server's message, else its data, else a generic error string.
     */
    @Override
    public void onFailure(ResponseData requestData, ResponseData responseData, Exception exception) {
        dismissProgressDialog();
        String msg = null;
        if (null != exception && exception instanceof ConnectException) {
            msg = getString(R.string.dialog_tip_net_error);
        } else {
            msg = getString(R.string.dialog_tip_null_error);
            if (null != responseData) {
                if (null != responseData.message) {
                    msg = responseData.message.toString();
                } else if (null != responseData.data) {
                    msg = responseData.data.toString();
                }
            }
        }
        ToastUtils.showToast(msg, Toast.LENGTH_LONG);
    }

    @Override
    protected void onBeforeInit() {
        super.onBeforeInit();
        hideKeyboard();
    }

    @Override
    protected void onLoadViews() {

        try {
            // A missing goods_id gives 0 and the name and cover strings give null. finish() only
            // schedules the close, so onCreate goes on with its remaining steps anyway.
            goodsId = getIntent().getLongExtra("goods_id", 0);
            goodsName = getIntent().getStringExtra("goods_name");
            goodsCover = getIntent().getStringExtra("goods_cover");
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (goodsId == 0) {
            finish();
        }
    }

    private void showCover(String filePath) {
        // The target size is taken from the image view's current width at the time of the call.
        AppUiUtils.loadImage(this, displayImage, filePath, displayImage.getWidth(), ScaleUtil.scaleWidth(12));
    }

    /**
     * Photo choice runs in two steps. Result 300 brings the picked path list from ActPhotoChoose,
     * and the first path, if the file exists, is passed to ActCropImage under code 400 with a
     * fresh temp .jpg as output. Result 400 then hands that output to onPhotoFileReady. Results
     * other than RESULT_OK are ignored.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (RESULT_OK == resultCode) {
            switch (requestCode) {
                case 300:
                    if (null != data) {
                        ArrayList<String> photos = data.getStringArrayListExtra("photos");
                        if (null != photos && photos.size() > 0) {
                            File file = new File(photos.get(0));
                            if (file.exists()) {
                                cropOutputPath = AppUiUtils.createTempImageFile(".jpg");
                                Intent cropIntent = new Intent(this, ActCropImage.class);
                                cropIntent.putExtra("input", file.getAbsolutePath());
                                // The image view's pixel size is passed as the aspect ratio, so a
                                // 1080×540 view asks for a 2:1 crop.
                                cropIntent.putExtra("aspectX", displayImage.getWidth());
                                cropIntent.putExtra("aspectY", displayImage.getHeight());
                                cropIntent.putExtra("output", cropOutputPath);
                                startActivityForResult(cropIntent, 400);
                            }
                        }
                    }
                    break;
                case 400:
                    // After a recreation, cropOutputPath comes from the saved bundle restored in
                    // onCreate.
                    onPhotoFileReady(new File(cropOutputPath));
                    break;
            }
        }
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        // Cancels whatever request pageUrl last tracked, either the upload or the form post.
        RequestManager.getInstance().cancel((Object) pageUrl);
    }

    @OnClick({R.id.back_btn, R.id.more_btn, R.id.publish_btn, R.id.display_image})
    @Override
    public void onClick(View v) {

        // Clicks that isFastDoubleClick flags are dropped before any branch runs, in addition to
        // the binding's own debouncing.
        if (AppUiUtils.isFastDoubleClick(v))
            return;

        switch (v.getId()) {
            case R.id.back_btn:
                finish();
                HaiTaiAnalytics.onEvent(this, "商品供货", "返回");
                break;
            case R.id.publish_btn:
                // The analytics event below is logged on every publish tap, whether or not
                // validation passes.
                if (validateInput()) {
                    DisplayUtils.hideKeyboard((Context) this);

                    showProgressDialog(this);

                    // With no new image the intent's cover is sent as is. Otherwise a temp copy of
                    // the chosen image is uploaded first, and the form is posted from onSuccess.
                    if (TextUtils.isEmpty(imagePath)) {
                        submitGoods(goodsCover);
                    } else {
                        uploadGoodsImages(copyImageToTemp());
                    }
                }
                HaiTaiAnalytics.onEvent(this, "商品供货", "发布");
                break;
            case R.id.display_image:
                if (DisplayUtils.isSdCardAvailable()) {
                    Intent intent = new Intent(this, ActPhotoChoose.class);
                    // The picker is asked for a single photo with the camera enabled; the result
                    // comes back under code 300.
                    intent.putExtra("IS_Multi_Flag", false);
                    intent.putExtra("IS_Camera_Flag", true);
                    startActivityForResult(intent, 300);
                } else {
                    ToastUtils.showToast(getString(R.string.sd_disable), Toast.LENGTH_LONG);
                }
                HaiTaiAnalytics.onEvent(this, "商品供货", "选择图片");
                break;
            case R.id.more_btn:
                // The button's selected state records whether the image area is open. Opening it
                // also hides the keyboard.
                if (v.isSelected()) {
                    displayImage.setVisibility(View.GONE);
                    v.setSelected(false);
                } else {
                    displayImage.setVisibility(View.VISIBLE);
                    v.setSelected(true);
                    DisplayUtils.hideKeyboard((Context) this);
                }
                break;
        }

    }

    /**
     * Copies the chosen image to a new temp .jpg and returns a one-item list, so the upload sends
     * that copy rather than imagePath itself.
     */
    private ArrayList<String> copyImageToTemp() {
        ArrayList<String> files = new ArrayList<String>();

        String filePath = AppUiUtils.createTempImageFile(".jpg");
        FileCopyUtil.copyFile(imagePath, filePath);
        files.add(filePath);

        return files;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // cropOutputPath is restored first so that a crop result delivered after recreation finds
        // its file.
        if (savedInstanceState != null) {
            cropOutputPath = savedInstanceState.getString("cropOutputPath");
        }
        setContentView(R.layout.activity_supply_goods);
        // Binding has to run before the focus and visibility calls below, which use the bound
        // fields.
        ButterKnife.bind(this);

        onLoadViews();
        onBeforeInit();

        goodsPriceText.requestFocus();
        // The image area starts hidden until more_btn opens it.
        displayImage.setVisibility(View.GONE);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Stores the pending crop path so the 400 result can still be handled in a new instance.
        outState.putString("cropOutputPath", cropOutputPath);
    }
}
