/*
 * Turns permission results delivered to a BaseFragment into its Granted hooks. Codes 0, 1 and 2
 * stand for storage, phone and call. Any other code is ignored, and a denied result calls nothing.
 * Below target SDK 23, the permission is also rechecked against the host activity.
 */
package com.bramezo.ui.base;

import android.Manifest.permission;

import permissions.dispatcher.PermissionUtils;

final class FragmentPermissionHelper {

    private static final String[] storagePermissions = new String[]{permission.WRITE_EXTERNAL_STORAGE};
    private static final String[] phonePermissions = new String[]{permission.READ_PHONE_STATE};
    private static final String[] callPermissions = new String[]{permission.CALL_PHONE};
    static void onRequestPermissionsResult(BaseFragment baseFragment, int requestCode, int[] grantResults) {
        switch (requestCode) {
            case 0:
                // Example: on target 23 a grant array of {PERMISSION_GRANTED} calls
                // onStorageGranted, while {PERMISSION_DENIED} calls nothing. The host activity
                // from getActivity() is the context for both checks.
                if ((PermissionUtils.getTargetSdkVersion(baseFragment.getActivity()) >= 23
                        || PermissionUtils.hasSelfPermissions(baseFragment.getActivity(), storagePermissions))
                        && PermissionUtils.verifyPermissions(grantResults)) {
                    baseFragment.onStorageGranted();
                }
                break;
            case 1:
                if ((PermissionUtils.getTargetSdkVersion(baseFragment.getActivity()) >= 23
                        || PermissionUtils.hasSelfPermissions(baseFragment.getActivity(), phonePermissions))
                        && PermissionUtils.verifyPermissions(grantResults)) {
                    baseFragment.onPhoneGranted();
                }
                break;
            case 2:
                if ((PermissionUtils.getTargetSdkVersion(baseFragment.getActivity()) >= 23
                        || PermissionUtils.hasSelfPermissions(baseFragment.getActivity(), callPermissions))
                        && PermissionUtils.verifyPermissions(grantResults)) {
                    baseFragment.onCallGranted();
                }
                break;
        }
    }
}
