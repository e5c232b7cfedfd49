package defaultpackage;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 线程工具类
 */
public class ThreadHelper {

	private static Handler mainHandler = new Handler(Looper.getMainLooper());
	static ExecutorService backgroundExecutor = Executors.newCachedThreadPool();

	public static void runInBackground(Runnable task) {
		runInBackground(task, 0);
	}

	public static void runInBackground(Runnable task, long delay) {
		try {
			if (delay <= 0) {
				backgroundExecutor.execute(task);
			} else {
				mainHandler.postDelayed(new BackgroundTaskStarter(task), delay);
			}
		} catch (Throwable exp) {

		}
	}

	public static void runOnMainThread(Runnable task) {
		runOnMainThread(task, 0);
	}

	public static void runOnMainThread(Runnable task, long delay) {
		try {
			if (delay <= 0) {
				mainHandler.post(task);
			} else {
				mainHandler.postDelayed(task, delay);
			}
		} catch (Throwable exp) {

		}
	}

	/**
	 * 当前线程是否是主线程
	 */
	public static boolean isMainThread() {
		return Looper.myLooper() == Looper.getMainLooper();
	}

	/**
	 * 确保当前线程不是主线程
	 */
	public static void assertBackgroundThread() {
		if (ThreadHelper.isMainThread()) {
			throw new IllegalStateException("YOu must call this method on a background thread.");
		}
	}
}
