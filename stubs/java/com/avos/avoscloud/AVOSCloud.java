// Stand-in for the LeanCloud Android SDK (com.avos.avoscloud), which no registry serves.
// Here it only remembers the application id it was initialised with; nothing is sent anywhere.
package com.avos.avoscloud;

import android.content.Context;

public class AVOSCloud {
    static String applicationId;

    public static void initialize(Context context, String applicationId, String clientKey) {
        AVOSCloud.applicationId = applicationId;
    }
}
