/*
 * Stand-in for the Qiyu (Unicorn) customer-service SDK (no registry serves it): the SDK options
 * the app fills (notification entrance, power saving, UI customisation). Kept, not acted on.
 */
package com.qiyukf.unicorn.api;

public class YSFOptions {
    public StatusBarNotificationConfig statusBarNotificationConfig;
    public SavePowerConfig savePowerConfig;
    public UICustomization uiCustomization;
}
