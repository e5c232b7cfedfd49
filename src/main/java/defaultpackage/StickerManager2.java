package defaultpackage;

import android.content.Context;

import com.ox.component.utils.thread.ThreadPool;

/**
 * Loads the sticker packs for an editor's sticker panel off the main thread; the panel waits until
 * they are ready. A refresh (after a pack was installed) loads them again; the listener hears each load.
 */
public class StickerManager2 {
    private final Context context;
    private volatile boolean ready;
    private StickerManagerListener listener;

    public StickerManager2(Context context) {
        this.context = context;
        refresh();
    }

    public boolean isReady() {
        return ready;
    }

    public void setListener(StickerManagerListener listener) {
        this.listener = listener;
    }

    /** The panel is gone: loads no longer reach it. */
    public void release() {
        listener = null;
    }

    public void refresh() {
        ThreadPool.runOnNonUIThread(new Runnable() {
            @Override
            public void run() {
                StickerLoader.load(context);
                ThreadPool.runUITask(new Runnable() {
                    @Override
                    public void run() {
                        ready = true;
                        if (listener != null) {
                            listener.onStickersLoaded();
                        }
                    }
                });
            }
        });
    }
}
