/*
 * Runs runtime permission requests for a BaseActivity and turns the answers into calls on its
 * Granted and Denied hooks. Each request method first checks whether the permission is already
 * held. If it is, the Granted hook is called at once. Otherwise the system is asked with a fixed
 * request code. The answer comes back through the activity's onRequestPermissionsResult, which
 * hands it to the switch here, so a code used by a request method must have a matching case for
 * its result to reach a hook.
 */
package com.bramezo.ui.base;

import android.Manifest.permission;
import android.support.v4.app.ActivityCompat;

import permissions.dispatcher.PermissionUtils;

final class ActivityPermissionHelper {

    /**
     * One-element arrays, shared by the check and the request, so both always refer to the same
     * permission.
     */
    private static final String[] storagePermissions = new String[]{permission.WRITE_EXTERNAL_STORAGE};
    private static final String[] phonePermissions = new String[]{permission.READ_PHONE_STATE};
    private static final String[] callPermissions = new String[]{permission.CALL_PHONE};
    private static final String[] cameraPermissions = new String[]{permission.CAMERA};
    private static final String[] audioPermissions = new String[]{permission.RECORD_AUDIO};

    static void requestStoragePermission(BaseActivity baseActivity) {
        if (PermissionUtils.hasSelfPermissions(baseActivity, storagePermissions)) {
            baseActivity.onStorageGranted();
        } else {
            // Code 3 is matched by case 3 below; changing one without the other leaves the storage
            // result unhandled.
            ActivityCompat.requestPermissions(baseActivity, storagePermissions, 3);
        }
    }

    static void requestPhonePermission(BaseActivity baseActivity) {
        if (PermissionUtils.hasSelfPermissions(baseActivity, phonePermissions)) {
            baseActivity.onPhoneGranted();
        } else {
            ActivityCompat.requestPermissions(baseActivity, phonePermissions, 4);
        }
    }

    static void requestCameraPermission(BaseActivity baseActivity) {
        if (PermissionUtils.hasSelfPermissions(baseActivity, cameraPermissions)) {
            baseActivity.onCameraGranted();
        } else {
            ActivityCompat.requestPermissions(baseActivity, cameraPermissions, 6);
        }
    }

    static void requestAudioPermission(BaseActivity baseActivity) {
        if (PermissionUtils.hasSelfPermissions(baseActivity, audioPermissions)) {
            baseActivity.onAudioGranted();
        } else {
            ActivityCompat.requestPermissions(baseActivity, audioPermissions, 7);
        }
    }

    /**
     * Codes without a case fall through the switch and call nothing. Storage (3) and call (5)
     * results can only reach a Granted hook; phone, camera and audio results also report Denied.
     */
    static void onRequestPermissionsResult(BaseActivity baseActivity, int requestCode, int[] grantResults) {
        switch (requestCode) {
            case 3:
                // With a target SDK of 23 or more, the grant array alone decides; below 23, the
                // permission must also be held right now. verifyPermissions requires every entry
                // to be granted, so {PERMISSION_GRANTED} calls onStorageGranted and
                // {PERMISSION_DENIED} calls nothing.
                if ((PermissionUtils.getTargetSdkVersion(baseActivity) >= 23
                        || PermissionUtils.hasSelfPermissions(baseActivity, storagePermissions))
                        && PermissionUtils.verifyPermissions(grantResults)) {
                    baseActivity.onStorageGranted();
                }
                break;
            case 4:
                if (PermissionUtils.getTargetSdkVersion(baseActivity) >= 23
                        || PermissionUtils.hasSelfPermissions(baseActivity, phonePermissions)) {
                    if (PermissionUtils.verifyPermissions(grantResults)) {
                        baseActivity.onPhoneGranted();
                    } else {
                        baseActivity.onPhoneDenied();
                    }
                } else {
                    // Below target SDK 23, with the permission not held, the result counts as
                    // denied whatever the grant array says.
                    baseActivity.onPhoneDenied();
                }
                break;
            case 5:
                if ((PermissionUtils.getTargetSdkVersion(baseActivity) >= 23
                        || PermissionUtils.hasSelfPermissions(baseActivity, callPermissions))
                        && PermissionUtils.verifyPermissions(grantResults)) {
                    baseActivity.onCallGranted();
                }
                break;
            case 6:
                if (PermissionUtils.getTargetSdkVersion(baseActivity) >= 23
                        || PermissionUtils.hasSelfPermissions(baseActivity, cameraPermissions)) {
                    if (PermissionUtils.verifyPermissions(grantResults)) {
                        baseActivity.onCameraGranted();
                    } else {
                        baseActivity.onCameraDenied();
                    }
                } else {
                    baseActivity.onCameraDenied();
                }
                break;
            case 7:
                if (PermissionUtils.getTargetSdkVersion(baseActivity) >= 23
                        || PermissionUtils.hasSelfPermissions(baseActivity, audioPermissions)) {
                    if (PermissionUtils.verifyPermissions(grantResults)) {
                        baseActivity.onAudioGranted();
                    } else {
                        baseActivity.onAudioDenied();
                    }
                } else {
                    baseActivity.onAudioDenied();
                }
                break;
        }
    }
}
