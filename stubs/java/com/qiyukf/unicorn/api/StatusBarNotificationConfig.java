/*
 * Stand-in for the Qiyu (Unicorn) customer-service SDK (no registry serves it): the activity a
 * customer-service notification opens.
 */
package com.qiyukf.unicorn.api;

import android.app.Activity;

public class StatusBarNotificationConfig {
    public Class<? extends Activity> notificationEntrance;
}
