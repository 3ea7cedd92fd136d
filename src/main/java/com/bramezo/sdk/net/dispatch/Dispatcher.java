/*
 * Runs AsyncCall jobs on a cached thread pool, with at most maxRequests (3) running and the rest
 * waiting in a FIFO ready deque. enqueue starts a call at once or parks it. Each call reports back
 * through finished, which drops it from both deques and promotes waiting calls. Cancellation works
 * by tag, matching by equality or by a string prefix beginning with "com" and ending with ":".
 * Waiting matches are removed, while running ones are only flagged. Deque access happens inside
 * synchronized methods of this instance; promoteCalls is reached only from the synchronized
 * finished.
 */
package com.bramezo.sdk.net.dispatch;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.Iterator;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * 任务调度器
 */
public final class Dispatcher {
    // 最大请求数
    private int maxRequests = 3;

    // 线程池
    private ExecutorService executorService;

    // 准备好的请求队列
    private final Deque<TaskCall.AsyncCall> readyAsyncCalls = new ArrayDeque<>();

    // 正在运行的请求队列
    private final Deque<TaskCall.AsyncCall> runningAsyncCalls = new ArrayDeque<>();

    // 正在进行的请求队列
    private final Deque<TaskCall> runningCalls = new ArrayDeque<>();

    /**
     * 取消某些请求
     */
    private synchronized void cancelMatching(Object tag, Deque<TaskCall.AsyncCall> calls) {
        // Task.getTag never yields null, so a null tag could match nothing anyway.
        if (tag == null || calls == null || calls.size() <= 0) {
            return;
        }

        // Matches are collected first and removed afterwards, because removing from the ArrayDeque
        // during its for-each walk would trip the fail-fast iterator.
        ArrayList<TaskCall.AsyncCall> cancelCalls = new ArrayList<>();
        for (TaskCall.AsyncCall call : calls) {
            if (objectsEqual(tag, call.getTag()) || matchesTag(tag, call.getTag())) {
                call.cancel();
                cancelCalls.add(call);
            }
        }

        for (TaskCall.AsyncCall call : cancelCalls) {
            calls.remove(call);
        }
    }

    /**
     * Prefix rule: a String filter such as "com.example.Foo:" matches any String tag starting with
     * it, for example "com.example.Foo:42". Filters that do not start with "com" and end with ":"
     * never match here.
     */
    public static boolean matchesTag(Object filter, Object tag) {
        //支持前缀过滤的方式
        if (filter instanceof String && tag instanceof String &&
                String.valueOf(filter).startsWith("com")&&String.valueOf(filter).endsWith(":")) {
            return String.valueOf(tag).startsWith(String.valueOf(filter));
        }

        return false;
    }

    /**
     * 将等待中的请求移入运行队列
     */
    private void promoteCalls() {
        if (runningAsyncCalls.size() >= maxRequests) return; // Already running max capacity.
        if (readyAsyncCalls.isEmpty()) return; // No ready calls to promote.

        // Moves waiting calls oldest first into the running deque and hands each to the pool,
        // stopping once the limit is reached. Iterator.remove keeps the walk valid.
        for (Iterator<TaskCall.AsyncCall> i = readyAsyncCalls.iterator(); i.hasNext(); ) {
            TaskCall.AsyncCall call = i.next();

            if (runningAsyncCalls.size() < maxRequests) {
                i.remove();
                runningAsyncCalls.add(call);
                executorService().execute(call);
            }

            if (runningAsyncCalls.size() >= maxRequests) return; // Reached max capacity.
        }
    }

    /**
     * 依靠线程池执行请求
     */
    public synchronized ExecutorService executorService() {
        if (executorService == null) {
            // Zero core threads, no upper bound and a SynchronousQueue mean each execute reuses an
            // idle thread or starts a new one, and idle threads exit after 60 seconds. The limit
            // of three comes from the deques, not from the pool.
            executorService = new ThreadPoolExecutor(0, Integer.MAX_VALUE, 60, TimeUnit.SECONDS,
                    new SynchronousQueue<Runnable>(), threadFactory("Dispatcher", false));
        }
        return executorService;
    }

    /**
     * 构造线程
     */
    public ThreadFactory threadFactory(final String name, final boolean daemon) {
        return new ThreadFactory() {
            @Override
            public Thread newThread(Runnable runnable) {
                Thread result = new Thread(runnable, name);
                result.setDaemon(daemon);
                return result;
            }
        };
    }

    /**
     * 将请求加入队列
     */
    public synchronized void enqueue(TaskCall.AsyncCall call) {
        // Example: while 3 calls run, a fourth waits in readyAsyncCalls until one of them reaches
        // finished.
        if (runningAsyncCalls.size() < maxRequests) {
            runningAsyncCalls.add(call);
            executorService().execute(call);
        } else {
            readyAsyncCalls.add(call);
        }
    }

    /**
     * 取消某些请求
     */
    public synchronized void cancel(Object tag) {
        // A Task argument is replaced by its tag. Matches in runningAsyncCalls and runningCalls are
        // flagged as canceled but stay in their deques.
        if (tag instanceof Task) {
            tag = ((Task) (tag)).getTag();
        }

        // Flagged waiting calls are removed, so they never start. AsyncCall.run checks the flag
        // only before task.call, so a task already running sees the cancel only through its own
        // isCanceled checks.
        cancelMatching(tag, readyAsyncCalls);
        for (TaskCall.AsyncCall call : runningAsyncCalls) {
            if (objectsEqual(tag, call.getTag()) || matchesTag(tag, call.getTag())) {
                call.cancel();
            }
        }

        for (TaskCall call : runningCalls) {
            if (objectsEqual(tag, call.getTag()) || matchesTag(tag, call.getTag())) {
                call.cancel();
            }
        }
    }

    public boolean objectsEqual(Object a, Object b) {
        return (a == b) || (a != null && a.equals(b));
    }

    /**
     * 取消所有
     */
    public synchronized void cancelAll() {
        //将所有等待执行的任务cancle
        for (TaskCall.AsyncCall call : readyAsyncCalls) {
            call.cancel();
        }

        //将所有正在执行的task cancle
        for (TaskCall.AsyncCall call : runningAsyncCalls) {
            // This cancels through the owning TaskCall, which flags the same Task. Running calls
            // stay listed until they invoke finished.
            call.getCall().cancel();
        }

        //将所有正在执行的physicalCall cancle
        for (TaskCall call : runningCalls) {
            call.cancel();
        }

        // Cleared waiting calls were never submitted, so finished is never called for them.
        runningCalls.clear();
        readyAsyncCalls.clear();
    }

    /**
     * 结束当前的请求
     */
    public synchronized void finished(TaskCall.AsyncCall call) {
        if (call != null) {
            readyAsyncCalls.remove(call);
            runningAsyncCalls.remove(call);
        }
        // Promotion after each finish is what drains the ready deque. A null call still triggers
        // it.
        promoteCalls();
    }

    /**
     * 是否在队列中
     */
    public synchronized boolean hasTask(Object tag) {
        // Uses equality only. The "com…:" prefix rule of cancel does not apply here, and a
        // canceled call that is still running does not count.
        if (tag instanceof Task) {
            tag = ((Task) (tag)).getTag();
        }
        for (TaskCall.AsyncCall call : readyAsyncCalls) {
            if (objectsEqual(tag, call.getTag())) {
                return true;
            }
        }

        for (TaskCall.AsyncCall call : runningAsyncCalls) {
            if (objectsEqual(tag, call.getTag()) && !call.getCall().isCanceled()) {
                return true;
            }
        }

        for (TaskCall call : runningCalls) {
            if (objectsEqual(tag, call.getTag())) {
                return true;
            }
        }

        return false;
    }
}
