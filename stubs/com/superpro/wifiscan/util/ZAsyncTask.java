package com.superpro.wifiscan.util;

import com.zaldavex.photoeditorpro.util.AsyncTask;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * Stands in for the wifi-scan product's copy of AsyncTask (another product's code, served by no
 * registry): the app's own AsyncTask, with a default pool of its own.
 */
public abstract class ZAsyncTask<Params, Progress, Result> extends AsyncTask<Params, Progress, Result> {
    public static final Executor DEFAULT_EXECUTOR = Executors.newCachedThreadPool();
}
