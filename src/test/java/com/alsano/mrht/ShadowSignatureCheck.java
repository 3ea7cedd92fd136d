package com.alsano.mrht;

import android.content.Context;

import com.bramezo.util.AppUiUtils;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Test only: the tests begin where the app's signature check has passed, which this unsigned build
 * cannot do by itself. Nothing outside src/test passes the check.
 */
@Implements(AppUiUtils.class)
public class ShadowSignatureCheck {

    @Implementation
    public static boolean checkSignature(Context context) {
        return true;
    }
}
