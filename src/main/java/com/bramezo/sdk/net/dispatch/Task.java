/*
 * Base unit of work. Subclasses implement call, and a tag plus a volatile cancel flag let
 * dispatchers find and stop a task from other threads.
 */
package com.bramezo.sdk.net.dispatch;

/**
 * 任务
 */
public abstract class Task<T> {

    public static final String TAG = Task.class.getName();

    private Object tag;

    private volatile boolean canceled;


    public Task<T> setTag(Object tag) {
        this.tag = tag;
        return this;
    }

    /**
     * 执行
     */
    public abstract T call();

    /**
     * 请求取消
     */
    public void cancel() {
        canceled = true;
    }

    /**
     * 获取当前的标签
     */
    public Object getTag() {
        // An untagged task uses itself as its tag, so the result is never null.
        return tag != null ? tag : this;
    }

    /**
     * 查看任务是否取消
     */
    public boolean isCanceled() {
        return canceled;
    }

}
