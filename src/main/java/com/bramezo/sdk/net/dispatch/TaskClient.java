/*
 * Owns one Dispatcher and creates TaskCalls bound to it, so all calls from one client share its
 * queue limit.
 */
package com.bramezo.sdk.net.dispatch;

public class TaskClient implements Cloneable {

    private Dispatcher dispatcher;

    public TaskClient() {
        dispatcher = new Dispatcher();
    }

    public Dispatcher getDispatcher() {
        return dispatcher;
    }

    public TaskCall newCall(Task<?> task) {
        return new TaskCall(this, task);
    }
}
