/*
 * Wraps one Task for a TaskClient. enqueue may succeed only once, and it hands an AsyncCall for
 * the same task to the client's Dispatcher. AsyncCall is the Runnable the pool executes: it skips
 * the task when canceled, prints any exception the task throws, and in every case reports back
 * through Dispatcher.finished so the next waiting call can start.
 */
package com.bramezo.sdk.net.dispatch;

/**
 * 任务调用执行
 */
public class TaskCall {

    /**
     * 执行管理器
     */
    private final TaskClient client;

    /**
     * 任务
     */
    private Task<?> task;

    /**
     * 是否被调用过
     */
    private boolean executed;

    protected TaskCall(TaskClient client, Task<?> task) {
        this.client = client;
        this.task = task;
    }

    //请求到队列
    public void enqueue() {
        // A second enqueue or a canceled task raises an exception that is caught and printed, so
        // callers see nothing. A canceled task still leaves executed set to true.
        try {
            synchronized (this) {
                if (executed) {
                    throw new IllegalStateException("Already Executed");
                }else{
                    executed = true;
                }
                if (isCanceled()) {
                    throw new IllegalStateException("Already Canceled");
                }
            }
            client.getDispatcher().enqueue(new AsyncCall(task));
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public Object getTag() {
        return task.getTag();
    }

    public void cancel() {
        task.cancel();
    }

    public boolean isCanceled() {
        return task.isCanceled();
    }

    /**
     * 异步调用
     */
    public class AsyncCall implements Runnable {
        private final Task<?> task;

        private AsyncCall(Task<?> task) {
            this.task = task;
        }

        public Object getTag() {
            return task.getTag();
        }

        public void cancel() {
            task.cancel();
        }

        public TaskCall getCall() {
            return TaskCall.this;
        }

        @Override
        public void run() {
            try {
                if (!isCanceled()) {
                    task.call();
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                client.getDispatcher().finished(this);
            }
        }
    }
}
