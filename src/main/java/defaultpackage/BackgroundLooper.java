package defaultpackage;

import android.os.HandlerThread;
import android.os.Looper;

public class BackgroundLooper
{
	/**
	 * 单例（instance）
	 */
	private static BackgroundLooper instance;

	private Looper looper;

	public static synchronized BackgroundLooper getInstance() {
		if (instance == null)
			instance = new BackgroundLooper();
		return instance;
	}

	private BackgroundLooper() {
		startThread();
	}

	private void startThread() {
		HandlerThread localHandlerThread = new HandlerThread("Async Handler");
		localHandlerThread.start();
		this.looper = localHandlerThread.getLooper();
	}

	public Looper getLooper() {
		return looper;
	}
}
