/*
 * Scans a QR code and acts on its text. onCreate binds the views and asks for camera permission.
 * On grant, the long-press copy handler is set and ActCaptureQR is started for request 240; a
 * refusal shows a toast and closes the screen. The returned "result" string is routed by prefix:
 * app links are decrypted and handed to WebActionHandler, and web links open in ActWebView and
 * close this screen. Other valid non-file URLs go to the system viewer, and anything else is only
 * shown in tvResult.
 */
package com.alsano.mrht.ui.act;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindString;
import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alsano.mrht.R;
import com.alsano.mrht.util.crypto.Crypto;
import com.alsano.mrht.util.crypto.CryptoKeys;
import com.alsano.mrht.intent.WebActionHandler;
import com.alsano.mrht.ui.dialog.ToastUtils;
import com.bramezo.sdk.util.DisplayUtils;
import com.bramezo.ui.base.BaseActivity;
import com.bramezo.util.AppUiUtils;

public class ActScanQR extends BaseActivity {

    @BindView(R.id.comm_title)
    TextView tvTitle;
    @BindView(R.id.activity_scanqr_tv_result)
    TextView tvResult;

    @BindString(R.string.scanqr)
    String sScan;
    @BindString(R.string.copy_to_clip)
    String sCopy;

    /**
     * Set in onCreate; the long-press handler uses it to reach the clipboard service.
     */
    private Context context;

    @Override
    protected int getFragmentContainerId() {
        return R.id.id_fragment;
    }

    @Override
    protected void onBeforeInit() {
        super.onBeforeInit();
        // Runs after binding in onCreate, because it writes the bound sScan into tvTitle.
        hideKeyboard();
        tvTitle.setText(sScan);
        requestCameraPermission();
    }

    @Override
    protected void onInitViews() {
        super.onInitViews();
    }

    @Override
    protected void onInitData() {
        super.onInitData();
        tvResult.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Copies whatever tvResult shows, including a URL that was also opened.
                ClipboardManager cmb = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                cmb.setText(tvResult.getText().toString());
                Toast.makeText(ActScanQR.this, sCopy, Toast.LENGTH_SHORT).show();
                return true;
            }
        });
    }

    @Override
    public void onCameraGranted() {
        onInitViews();
        onInitData();
        // 240 is the request code that onActivityResult checks.
        startActivityForResult(new Intent(this, ActCaptureQR.class), 240);
    }

    @Override
    public void onCameraDenied() {
        ToastUtils.showToast(getString(R.string.open_camera_failed), Toast.LENGTH_SHORT);
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any other request code, or a null result intent, closes the screen.
        if (requestCode == 240 && data != null) {
            String result = data.getStringExtra("result");
            if (result.startsWith("mrht://invokeApp")) {
                String str = "mrht://invokeApp?";
                String info = Crypto.decrypt(result.replaceAll("mrht://invokeApp[?]", ""),
                        CryptoKeys.INVOKE_APP_KEY);
                WebActionHandler.invokeApp(this, str + info, true, true);

            } else if (result.startsWith("http:")
                    || result.startsWith("https:")) {
                Intent intent = new Intent(this, ActWebView.class);
                intent.putExtra("NAME", "扫描结果");
                intent.putExtra("URL", result);
                intent.putExtra("showClose", true);
                intent.putExtra("showShare", true);
                startActivity(intent);
                finish();

            } else if (DisplayUtils.isValidUrl(result) && !result.regionMatches(true, 0, "file:", 0, 5)) {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(result)));
                tvResult.setText(result);

            } else {
                tvResult.setText(result);

            }
        } else {
            finish();
        }
    }

    @OnClick({R.id.back_btn})
    @Override
    public void onClick(View v) {
        if (AppUiUtils.isFastDoubleClick(v)) {
            return;
        }
        switch (v.getId()) {
            case R.id.back_btn:
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scanqr);
        context = this;
        ButterKnife.bind(this);
        onBeforeInit();
    }

}
