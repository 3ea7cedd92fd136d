/*
 * Exposes the default greenrobot EventBus, captured once at class load, through a static getter.
 */
package com.alsano.mrht.event;

import org.greenrobot.eventbus.EventBus;

/** 消息分发单例
*/
public class EventBusHolder {
    private static final EventBus eventBus = EventBus.getDefault();

    public static final EventBus getEventBus() {
        return eventBus;
    }
}
