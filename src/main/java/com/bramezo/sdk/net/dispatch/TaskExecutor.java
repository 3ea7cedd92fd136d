/*
 * Runs tasks on one lazily started background HandlerThread, optionally after a delay, and hands
 * each result to an optional callback on that same thread. execute tags the task, records it in
 * pendingTasks until it has run, and posts it. hasTag and cancelAll work on that list. shutdown
 * quits the thread and cancels pending tasks, and because started is reset, a later execute starts
 * a new thread.
 */
package com.bramezo.sdk.net.dispatch;

import android.os.Handler;
import android.os.HandlerThread;

import com.bramezo.sdk.util.IdGenerator;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

/**
 * 异步任务执行器
 */
public class TaskExecutor {

    private static volatile Handler handler;

    private static HandlerThread thread;

    //执行任务列表
    private static List<Task<?>> pendingTasks = Collections.synchronizedList(new LinkedList<Task<?>>());

    private static boolean started = false;

    /**
     * 执行任务
     */
    public static <T> String execute(Task<T> task) {
        return execute(task, null, 0, null);
    }

    /**
     * 延迟执行任务
     */
    public static synchronized <T> String execute(final Task<T> task, final Callback callback, long delay, String tag) {
        // A null or blank tag is replaced by a generated id, which is returned so the caller can
        // look it up with hasTag.
        if (tag == null || tag.trim().equals("")) {
            tag = IdGenerator.nextId();
        }
        task.setTag(tag);
        pendingTasks.add(task);
        postDelayed(new Runnable() {
            @Override
            public void run() {
                Object obj = null;
                try {
                    if (!task.isCanceled()) {
                        obj = task.call();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    // The task leaves the pending list and the callback fires even when the task
                    // was canceled or threw, in which case obj is null.
                    pendingTasks.remove(task);
                    if (callback != null) {
                        callback.onResult(obj);
                    }
                }
            }
        }, delay);
        return tag;
    }

    /**
     * 取消所有
     */
    public static synchronized void cancelAll() {
        // Iterating a synchronizedList needs a manual lock on the list itself.
        synchronized (pendingTasks) {
            for (Task<?> task : pendingTasks) {
                task.cancel();
            }
        }

        pendingTasks.clear();
    }

    /**
     * 是否存在指定标签的任务
     */
    public static synchronized boolean hasTag(Object tag) {
        if (tag instanceof Task) {
            tag = ((Task) (tag)).getTag();
        }

        synchronized (pendingTasks) {
            for (Task<?> task : pendingTasks) {
                if (objectsEqual(tag, task.getTag())) {
                    return true;
                }
            }
        }

        return false;
    }

    public static boolean objectsEqual(Object a, Object b) {
        return (a == b) || (a != null && a.equals(b));
    }

    private synchronized static boolean postDelayed(Runnable runnable, long delay) {
        // The thread is created on first use, after shutdown, or when the previous one has died.
        if (!started || (thread != null && !thread.isAlive())) {
            started = true;
            startThread();
        }
        // The delay is in milliseconds.
        return handler.postDelayed(runnable, delay);
    }

    public static void shutdown() {
        started = false;
        if (handler != null && thread != null) {
            handler.removeCallbacks(thread);
            thread.quit();
        }
        cancelAll();
    }

    private static void startThread() {
        thread = new HandlerThread("operator_thread");
        thread.start();
        handler = new Handler(thread.getLooper());
    }

    public interface Callback<T> {
        void onResult(T result);
    }
}
