/*
 * Stand-in for the Qiyu (Unicorn) customer-service SDK (no registry serves it): chat UI
 * customisation; the app sets the user's avatar.
 */
package com.qiyukf.unicorn.api;

public class UICustomization {
    public String rightAvatar;
}
