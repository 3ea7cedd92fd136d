/*
 * Stand-in for the Qiyu (Unicorn) customer-service SDK (no registry serves it): told when the
 * count of unread customer-service messages changes.
 */
package com.qiyukf.unicorn.api;

public interface UnreadCountChangeListener {
    void onUnreadCountChange(int count);
}
