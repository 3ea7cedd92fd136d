/*
 * onCreate registers for surface events and asks for the camera permission. A grant sets
 * cameraGranted and opens the camera, and later onResume calls open it again after onPause has
 * released it. Both opening the camera and the surface being created call startPreview, which
 * starts only when the camera and the surface are both there, so they may arrive in either order.
 * Failing to open the camera or to attach the preview display takes the same path as a denied
 * permission: a toast, then finish.
 */
package com.alsano.mrht.ui.act;

import android.content.Intent;
import android.hardware.Camera;
import android.os.Bundle;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alsano.mrht.R;
import com.alsano.mrht.ui.dialog.ToastUtils;
import com.bramezo.ui.base.BaseActivity;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import java.io.IOException;

/**
 * 二维码扫描页面: shows the camera preview and reads QR codes from its NV21 frames, one frame at a
 * time. The first text read goes back as the extra "result" with RESULT_OK; back leaves with
 * RESULT_CANCELED. The camera is opened on the main thread, so frames arrive there; the one-shot
 * callback is asked again only after a frame has been read, so frames never queue up.
 */
public class ActCaptureQR extends BaseActivity implements SurfaceHolder.Callback, Camera.PreviewCallback {

    @BindView(R.id.capture_qr_preview)
    SurfaceView surfaceView;

    /**
     * One reader serves every frame. It is reset after each decode attempt.
     */
    private final QRCodeReader reader = new QRCodeReader();
    private Camera camera;
    /**
     * The preview size is read when the camera opens and tells decode how to frame the raw buffer.
     */
    private int previewWidth;
    private int previewHeight;
    /**
     * Lets onResume reopen the camera only once permission has been granted, because the first
     * onResume can come before the permission answer.
     */
    private boolean cameraGranted;
    private boolean surfaceReady;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_capture_qr);
        ButterKnife.bind(this);
        surfaceView.getHolder().addCallback(this);
        requestCameraPermission();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (cameraGranted) {
            openCamera();
        }
    }

    @Override
    protected void onPause() {
        // The camera is released before super.onPause so that other apps can take it while this
        // activity is in the background.
        releaseCamera();
        super.onPause();
    }

    @Override
    public void onCameraGranted() {
        cameraGranted = true;
        openCamera();
    }

    @Override
    public void onCameraDenied() {
        ToastUtils.showToast(getString(R.string.open_camera_failed), Toast.LENGTH_SHORT);
        finish();
    }

    private void openCamera() {
        // The grant and onResume can both call this, and the guard keeps a second Camera.open from
        // running on a camera that is already held.
        if (camera != null) {
            return;
        }
        try {
            // Camera.open returns null when the device has no back-facing camera and throws
            // RuntimeException when the camera is in use or cannot be reached. The check below
            // handles both cases.
            camera = Camera.open();
        } catch (RuntimeException e) {
            camera = null;
        }
        if (camera == null) {
            onCameraDenied();
            return;
        }
        Camera.Size size = camera.getParameters().getPreviewSize();
        previewWidth = size.width;
        previewHeight = size.height;
        // The first one-shot callback is registered before the preview starts, so the first frame
        // is not missed.
        camera.setOneShotPreviewCallback(this);
        startPreview();
    }

    private void startPreview() {
        if (camera == null || !surfaceReady) {
            return;
        }
        try {
            camera.setPreviewDisplay(surfaceView.getHolder());
            camera.startPreview();
        } catch (IOException e) {
            onCameraDenied();
        }
    }

    private void releaseCamera() {
        if (camera != null) {
            // Clears any pending preview callback, so no frame reaches onPreviewFrame after
            // release.
            camera.setPreviewCallback(null);
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera c) {
        String text = decode(data);
        if (text != null) {
            setResult(RESULT_OK, new Intent().putExtra("result", text));
            finish();
        } else if (camera != null) {
            camera.setOneShotPreviewCallback(this);
        }
    }

    private String decode(byte[] data) {
        // NV21 puts the luminance plane first, width times height bytes, and ZXing reads only that
        // plane. With a 640x480 preview, the first 307200 bytes are used, cropped from 0,0 over
        // the whole frame and not mirrored.
        PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, previewWidth, previewHeight,
                0, 0, previewWidth, previewHeight, false);
        try {
            return reader.decode(new BinaryBitmap(new HybridBinarizer(source))).getText();
        } catch (ReaderException e) {
            return null;
        } finally {
            reader.reset();
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        surfaceReady = true;
        startPreview();
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // The preview stops with the surface, and surfaceCreated starts it again when a new
        // surface arrives.
        surfaceReady = false;
        if (camera != null) {
            camera.stopPreview();
        }
    }

    @OnClick({R.id.back_btn})
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_btn:
                finish();
                break;
            default:
                break;
        }
    }
}
