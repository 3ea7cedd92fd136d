// Stand-in for the LeanCloud Android SDK (com.avos.avoscloud), which no registry serves.
// Initialising it does nothing here; nothing is sent anywhere.
package com.avos.avoscloud;

import android.content.Context;

public class AVOSCloud {
    public static void initialize(Context context, String applicationId, String clientKey) {
    }
}
