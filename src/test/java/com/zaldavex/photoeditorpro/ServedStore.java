package com.zaldavex.photoeditorpro;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.zaldavex.photoeditorpro.store.module.StoreOnlineBean;

import defaultpackage.BillingManager;
import defaultpackage.BillingPurchaser;
import defaultpackage.DownloadManager;
import defaultpackage.DownloadProgressListener;
import defaultpackage.Purchase;
import defaultpackage.SaveCounter;

import org.robolectric.shadows.ShadowLooper;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import server.LoopbackServer;

/** The store tests' shared steps: the loopback server and its catalogue, purchases, clicks and waiting on background work. */
public final class ServedStore {

    private ServedStore() {
    }

    /** Points the app at the loopback server and gives the served catalogue's bean with this id. */
    public static StoreOnlineBean bean(String id) throws InterruptedException {
        SaveCounter.setString("server_url", LoopbackServer.start());
        return Launcher.servedBean(id);
    }

    /** Runs the main looper (its clock moving on) while background threads post to it, until done holds (5 s at most). */
    public static void idleUntil(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 250 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
        }
        assertTrue("waited 5 s in vain", done.getAsBoolean());
    }

    /** What the DownloadManager tells the listeners of this key (a package; a background's name): progress, -1 for a failure. */
    public static List<Integer> heardBy(String key) {
        List<Integer> heard = new CopyOnWriteArrayList<>();
        DownloadManager.getInstance().addListener(new DownloadProgressListener() {
            @Override
            public String getPackageName() {
                return key;
            }

            @Override
            public void onProgress(String pkgName, int progress) {
                heard.add(progress);
            }

            @Override
            public void onFailed(String pkgName) {
                heard.add(-1);
            }
        });
        return heard;
    }

    /** Consumes the purchases the billing stand-in recorded: its singleton outlives each test's application. */
    public static void forgetPurchases() {
        BillingPurchaser purchaser = BillingManager.getInstance().getPurchaser();
        for (Purchase purchase : purchaser.getPurchases()) {
            purchaser.consume(purchase.getPurchaseToken());
        }
    }

    /** ButterKnife lets one click through per frame: click, then let the frame pass. */
    public static void click(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A finger's tap on the middle of this view, given to its window as the screen gives it: down, a move that goes nowhere, up. */
    public static void tapOn(View view) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        float x = at[0] + view.getWidth() / 2f;
        float y = at[1] + view.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        view.getRootView().dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        view.getRootView().dispatchTouchEvent(MotionEvent.obtain(now, now + 10, MotionEvent.ACTION_MOVE, x + 2, y + 1, 0));
        view.getRootView().dispatchTouchEvent(MotionEvent.obtain(now, now + 20, MotionEvent.ACTION_UP, x + 2, y + 1, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }
}
