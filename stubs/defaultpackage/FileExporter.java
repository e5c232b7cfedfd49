package defaultpackage;

import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Stands in for the app's video-to-GIF exporter (a video decoder and a GIF encoder, which no served
 * package gives): on its own thread it takes the video's frames a tenth of a second apart (at most 30)
 * through MediaMetadataRetriever, scales them to 320 pixels at most, and writes them as a looping GIF
 * with the plain encoder of GifEncoder.
 */
public class FileExporter {
    private static final long STEP_US = 100000;
    private static final int MAX_FRAMES = 30;
    private static final int MAX_SIDE = 320;

    private final File source;
    private final File target;
    private final ExportCallback callback;

    public FileExporter(File source, File target, ExportCallback callback) {
        this.source = source;
        this.target = target;
        this.callback = callback;
    }

    /** Exports on a new thread: the callback hears the progress (0..1), then success or failure. */
    public void start() {
        new Thread("FileExporter") {
            @Override
            public void run() {
                try {
                    List<Bitmap> frames = frames();
                    if (frames.isEmpty()) {
                        throw new IOException("no frames in " + source);
                    }
                    OutputStream out = new BufferedOutputStream(new FileOutputStream(target));
                    try {
                        writeGif(frames, out);
                    } finally {
                        out.close();
                    }
                    callback.onSuccess(target);
                } catch (Exception e) {
                    callback.onFailed(target);
                }
            }
        }.start();
    }

    private List<Bitmap> frames() throws IOException {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        List<Bitmap> frames = new ArrayList<Bitmap>();
        try {
            retriever.setDataSource(source.getAbsolutePath());
            String duration = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            long durationUs = duration == null ? 0 : Long.parseLong(duration) * 1000;
            for (long time = 0; time < durationUs && frames.size() < MAX_FRAMES; time += STEP_US) {
                Bitmap frame = retriever.getFrameAtTime(time, MediaMetadataRetriever.OPTION_CLOSEST);
                if (frame != null) {
                    float scale = Math.min(1f, (float) MAX_SIDE / Math.max(frame.getWidth(), frame.getHeight()));
                    frames.add(Bitmap.createScaledBitmap(frame, Math.max(1, Math.round(frame.getWidth() * scale)),
                            Math.max(1, Math.round(frame.getHeight() * scale)), true));
                }
            }
        } finally {
            retriever.release();
        }
        return frames;
    }

    private void writeGif(List<Bitmap> frames, OutputStream out) throws IOException {
        GifEncoder.Writer writer = new GifEncoder.Writer(out, frames.get(0).getWidth(), frames.get(0).getHeight());
        for (int f = 0; f < frames.size(); f++) {
            writer.writeFrame(frames.get(f), (int) (STEP_US / 10000));
            callback.onProgress((f + 1f) / frames.size());
        }
        writer.finish();
    }

    /** Hears how an export went. */
    public interface ExportCallback {
        /** The export failed; the target file (to delete) may hold part of a GIF. */
        void onFailed(File target);

        void onProgress(float progress);

        void onSuccess(File target);
    }
}
