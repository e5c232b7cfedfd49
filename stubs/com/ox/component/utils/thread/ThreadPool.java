package com.ox.component.utils.thread;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Stands in for com.ox.component.utils.thread.ThreadPool (the app maker's thread helper, served by
 * no registry): tasks on the main thread through a main-looper Handler, other tasks on a shared
 * pool of background threads. Only the members the app calls.
 */
public class ThreadPool {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private static final ExecutorService BACKGROUND = Executors.newCachedThreadPool(new ThreadFactory() {
        private final AtomicInteger count = new AtomicInteger();

        @Override
        public Thread newThread(Runnable task) {
            Thread thread = new Thread(task, "ThreadPool-" + count.incrementAndGet());
            thread.setDaemon(true);
            return thread;
        }
    });

    /** Runs the task on the main thread, posted behind what is already queued there. */
    public static void runUITask(Runnable task) {
        MAIN.post(task);
    }

    /** Runs the task on the main thread after delayMillis. */
    public static void runUITask(Runnable task, long delayMillis) {
        MAIN.postDelayed(task, delayMillis);
    }

    /** Drops the task's pending runs on the main thread. */
    public static void removeUITaskCallbacks(Runnable task) {
        MAIN.removeCallbacks(task);
    }

    /** Runs the task on a background thread. */
    public static void runOnNonUIThread(Runnable task) {
        BACKGROUND.execute(task);
    }

    /** Runs the task on a background thread once delayMillis have passed (timed by the main looper). */
    public static void runOnNonUIThread(final Runnable task, long delayMillis) {
        MAIN.postDelayed(new Runnable() {
            @Override
            public void run() {
                BACKGROUND.execute(task);
            }
        }, delayMillis);
    }
}
