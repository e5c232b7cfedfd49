package com.zaldavex.photoeditorpro.util;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.FutureTask;
import java.util.concurrent.ThreadFactory;

/**
 * The app's own copy of android.os.AsyncTask's API: doInBackground runs on a background thread,
 * then onPostExecute gets its result on the main thread, unless the task was cancelled first.
 */
public abstract class AsyncTask<Params, Progress, Result> {
    private static final ThreadFactory THREADS = new ThreadFactory() {
        @Override
        public Thread newThread(Runnable task) {
            Thread thread = new Thread(task, "AsyncTask");
            thread.setDaemon(true);
            return thread;
        }
    };
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool(THREADS);
    /** Runs at most two tasks at a time. */
    public static final ExecutorService DUAL_THREAD_EXECUTOR = Executors.newFixedThreadPool(2, THREADS);

    /** One thread for the media database's queries, run one after another. */
    public static final Executor DATABASE_THREAD_EXECUTOR = Executors.newSingleThreadExecutor(THREADS);

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private volatile boolean cancelled;
    private Future<?> future;

    /** Runs on the caller's thread before the background work starts. */
    protected void onPreExecute() {
    }

    protected abstract Result doInBackground(Params... params);

    protected void onPostExecute(Result result) {
    }

    /** Runs onPreExecute, then doInBackground with the given params on a background thread; answers this task. */
    @SafeVarargs
    public final AsyncTask<Params, Progress, Result> execute(final Params... params) {
        return executeOnExecutor(EXECUTOR, params);
    }

    /** Starts doInBackground with the given params on the executor; answers this task. */
    @SafeVarargs
    public final AsyncTask<Params, Progress, Result> executeOnExecutor(Executor executor, final Params... params) {
        onPreExecute();
        FutureTask<Void> task = new FutureTask<Void>(new Runnable() {
            @Override
            public void run() {
                final Result result = doInBackground(params);
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (!cancelled) {
                            onPostExecute(result);
                        }
                    }
                });
            }
        }, null);
        future = task;
        executor.execute(task);
        return this;
    }

    public final boolean isCancelled() {
        return cancelled;
    }

    /** Keeps onPostExecute from running; interrupts the background work if mayInterruptIfRunning. */
    public final boolean cancel(boolean mayInterruptIfRunning) {
        cancelled = true;
        return future != null && future.cancel(mayInterruptIfRunning);
    }
}
