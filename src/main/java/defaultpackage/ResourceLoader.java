package defaultpackage;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.ox.component.utils.thread.ThreadPool;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Enumeration;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * Plays a frame animation on a SurfaceView: the PNG frames of a zip file, in entry name order,
 * decoded by a few threads at most queueSize frames ahead, each drawn to fill the view.
 */
public class ResourceLoader {
    private static final long FRAME_MILLIS = 40;

    /** Told on the main thread when the first frame is on screen, or when the file can't be played. */
    public interface Callback {
        void onReady();

        void onError();
    }

    private final SurfaceView view;
    private final int threadCount;
    private final int queueSize;
    private final Callback callback;

    private ResourceLoader(Builder builder) {
        view = builder.view;
        threadCount = builder.threadCount;
        queueSize = builder.queueSize;
        callback = builder.callback;
    }

    /** Starts playing the frames of the zip file at path. */
    public void load(String path) throws IOException {
        final ZipFile zip = new ZipFile(path);
        final List<ZipEntry> frames = new ArrayList<ZipEntry>();
        Enumeration<? extends ZipEntry> entries = zip.entries();
        while (entries.hasMoreElements()) {
            ZipEntry entry = entries.nextElement();
            if (!entry.isDirectory() && entry.getName().toLowerCase().endsWith(".png")) {
                frames.add(entry);
            }
        }
        if (frames.isEmpty()) {
            zip.close();
            throw new IOException("no frames in " + path);
        }
        Collections.sort(frames, new Comparator<ZipEntry>() {
            @Override
            public int compare(ZipEntry a, ZipEntry b) {
                return a.getName().compareTo(b.getName());
            }
        });
        ThreadPool.runOnNonUIThread(new Runnable() {
            @Override
            public void run() {
                play(zip, frames);
            }
        });
    }

    private void play(final ZipFile zip, List<ZipEntry> frames) {
        ExecutorService decoders = Executors.newFixedThreadPool(threadCount);
        ArrayDeque<Future<Bitmap>> queue = new ArrayDeque<Future<Bitmap>>();
        int next = 0;
        boolean first = true;
        try {
            while (next < frames.size() || !queue.isEmpty()) {
                while (next < frames.size() && queue.size() < queueSize) {
                    final ZipEntry entry = frames.get(next++);
                    queue.add(decoders.submit(new Callable<Bitmap>() {
                        @Override
                        public Bitmap call() throws IOException {
                            InputStream in = zip.getInputStream(entry);
                            try {
                                return BitmapFactory.decodeStream(in);
                            } finally {
                                in.close();
                            }
                        }
                    }));
                }
                Bitmap frame = queue.poll().get();
                if (frame == null) {
                    throw new IOException("bad frame");
                }
                draw(frame);
                if (first) {
                    first = false;
                    ThreadPool.runUITask(new Runnable() {
                        @Override
                        public void run() {
                            callback.onReady();
                        }
                    });
                }
                Thread.sleep(FRAME_MILLIS);
            }
        } catch (Exception e) {
            ThreadPool.runUITask(new Runnable() {
                @Override
                public void run() {
                    callback.onError();
                }
            });
        } finally {
            decoders.shutdownNow();
            try {
                zip.close();
            } catch (IOException ignored) {
            }
        }
    }

    private void draw(Bitmap frame) {
        SurfaceHolder holder = view.getHolder();
        Canvas canvas = holder.lockCanvas();
        if (canvas != null) {
            canvas.drawBitmap(frame, null, new Rect(0, 0, canvas.getWidth(), canvas.getHeight()), null);
            holder.unlockCanvasAndPost(canvas);
        }
    }

    /** Sets up a loader for a view. */
    public static class Builder {
        private final SurfaceView view;
        private int threadCount = 1;
        private int queueSize = 1;
        private Callback callback;

        public Builder(SurfaceView view) {
            this.view = view;
        }

        public Builder setThreadCount(int threadCount) {
            this.threadCount = threadCount;
            return this;
        }

        public Builder setQueueSize(int queueSize) {
            this.queueSize = queueSize;
            return this;
        }

        public Builder setCallback(Callback callback) {
            this.callback = callback;
            return this;
        }

        public ResourceLoader build() {
            return new ResourceLoader(this);
        }
    }
}
