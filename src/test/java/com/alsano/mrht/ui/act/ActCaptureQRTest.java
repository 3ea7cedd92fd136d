package com.alsano.mrht.ui.act;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.hardware.Camera;

import com.bramezo.sdk.app.AppContext;
import com.bramezo.util.AppUiUtils;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.util.ReflectionHelpers;

import java.util.Arrays;

/**
 * The scanner screen reads a QR code from a camera frame handed through the preview callback that
 * it registered on the camera, as the device does.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, shadows = ActCaptureQRTest.ShadowAppUiUtils.class,
        instrumentedPackages = {"com.bramezo.util"})
public class ActCaptureQRTest {

    /** Tests begin behind the signature check: here it has passed. */
    @Implements(AppUiUtils.class)
    public static class ShadowAppUiUtils {
        @Implementation
        public static boolean checkSignature(Context c) {
            return true;
        }
    }

    private ActCaptureQR activity;
    private Camera camera;
    private Camera.Size size;

    @Before
    public void setUp() {
        Application app = RuntimeEnvironment.getApplication();
        AppContext.init(app); // as HaiTaiApp.onCreate does first
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        activity = Robolectric.buildActivity(ActCaptureQR.class).setup().get();
        camera = ReflectionHelpers.getField(activity, "camera");
        size = camera.getParameters().getPreviewSize();
    }

    @Test
    public void frameWithQrCodeReturnsItsText() throws Exception {
        String text = "mrht://invokeApp?data=abc123";
        shadowOf(camera).invokePreviewCallback(frame(new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 200, 200)));

        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals(text, shadowOf(activity).getResultIntent().getStringExtra("result"));
    }

    @Test
    public void frameWithoutCodeLeavesScreenOpen() {
        shadowOf(camera).invokePreviewCallback(frame(null));

        assertFalse(activity.isFinishing());
    }

    /** An NV21 frame of the preview size: grey, with the code's modules drawn black on white in the middle. */
    private byte[] frame(BitMatrix code) {
        int w = size.width;
        int h = size.height;
        byte[] nv21 = new byte[w * h * 3 / 2];
        Arrays.fill(nv21, 0, w * h, (byte) 128);
        Arrays.fill(nv21, w * h, nv21.length, (byte) 128);
        if (code != null) {
            int left = (w - code.getWidth()) / 2;
            int top = (h - code.getHeight()) / 2;
            for (int y = 0; y < code.getHeight(); y++) {
                for (int x = 0; x < code.getWidth(); x++) {
                    nv21[(top + y) * w + left + x] = (byte) (code.get(x, y) ? 0 : 255);
                }
            }
        }
        return nv21;
    }
}
