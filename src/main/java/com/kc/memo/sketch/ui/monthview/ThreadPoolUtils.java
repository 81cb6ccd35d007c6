/*
 * Runs submitted tasks on a shared pool fed through an unbounded deque. The static initializer
 * builds an executor with 4 core threads, 10 at most and a 4-slot work queue, then starts
 * TaskRunner on it, which keeps one pool thread moving futures from the deque into the executor.
 * When the executor is saturated, BlockingRejectHandler puts the rejected runnable back on the
 * deque inside a new FutureTask, so it is retried later rather than dropped.
 */
package com.kc.memo.sketch.ui.monthview;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.Future;
import java.util.concurrent.FutureTask;
import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class ThreadPoolUtils {

    public static LinkedBlockingDeque<Future<?>> taskQueue = new LinkedBlockingDeque<>();

    public static Runnable consumerTask = TaskRunner.INSTANCE;

    public static final RejectedExecutionHandler rejectHandler = BlockingRejectHandler.INSTANCE;

    public static ThreadPoolExecutor executor;

    public static ThreadPoolUtils INSTANCE = new ThreadPoolUtils();

    static {
        // Idle threads beyond the four core threads stop after 10 seconds.
        executor = new ThreadPoolExecutor(
                4,
                10,
                10L, TimeUnit.SECONDS,
                new ArrayBlockingQueue<Runnable>(4),
                rejectHandler
        );
        executor.execute(consumerTask);
    }

    public LinkedBlockingDeque<Future<?>> getTaskQueue() {
        return taskQueue;
    }

    public static class TaskRunner implements Runnable{
        public static TaskRunner INSTANCE = new TaskRunner();

        @Override
        public void run() {
            //noinspection InfiniteLoopStatement
            while(true){
                FutureTask task = null;
                try {
                    // take blocks until a future is queued, so the loop waits rather than
                    // spinning.
                    task = (FutureTask) ThreadPoolUtils.INSTANCE.getTaskQueue().take();
                } catch (InterruptedException e) {
                    e.fillInStackTrace();
                }
                if (task != null) {
                    ThreadPoolUtils.INSTANCE.getExecutor().execute(task);
                }
            }
        }
    }

    public static class BlockingRejectHandler implements RejectedExecutionHandler{
        public static final BlockingRejectHandler INSTANCE = new BlockingRejectHandler();
        @Override
        public void rejectedExecution(Runnable r, ThreadPoolExecutor executor) {
            try {
                ThreadPoolUtils.INSTANCE.getTaskQueue().put(
                        new FutureTask<>(r, null)
                );
            } catch (InterruptedException e) {
                e.fillInStackTrace();
            }
        }
    }

    public ThreadPoolExecutor getExecutor() {
        return executor;
    }
}
