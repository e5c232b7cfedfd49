package defaultpackage;

import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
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
 * with a plain encoder of its own (a fixed 3-3-2 colour palette, LZW codes kept at 9 bits).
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
        int width = frames.get(0).getWidth();
        int height = frames.get(0).getHeight();
        out.write("GIF89a".getBytes("US-ASCII"));
        writeShort(out, width);
        writeShort(out, height);
        out.write(new byte[]{(byte) 0xF7, 0, 0});
        for (int i = 0; i < 256; i++) {
            out.write(new byte[]{(byte) ((i >> 5) * 255 / 7), (byte) (((i >> 2) & 7) * 255 / 7), (byte) ((i & 3) * 255 / 3)});
        }
        out.write(new byte[]{0x21, (byte) 0xFF, 11});
        out.write("NETSCAPE2.0".getBytes("US-ASCII"));
        out.write(new byte[]{3, 1, 0, 0, 0});
        int[] pixels = new int[width * height];
        for (int f = 0; f < frames.size(); f++) {
            Bitmap frame = frames.get(f);
            if (frame.getWidth() != width || frame.getHeight() != height) {
                frame = Bitmap.createScaledBitmap(frame, width, height, true);
            }
            frame.getPixels(pixels, 0, width, 0, 0, width, height);
            out.write(new byte[]{0x21, (byte) 0xF9, 4, 0, (byte) (STEP_US / 10000), 0, 0, 0, 0x2C});
            writeShort(out, 0);
            writeShort(out, 0);
            writeShort(out, width);
            writeShort(out, height);
            out.write(new byte[]{0, 8});
            writeImageData(pixels, out);
            callback.onProgress((f + 1f) / frames.size());
        }
        out.write(0x3B);
    }

    /** The pixels' palette indexes as 9-bit LZW codes: each a literal, a clear code before the table grows past 9 bits. */
    private static void writeImageData(int[] pixels, OutputStream out) throws IOException {
        Codes codes = new Codes();
        for (int i = 0; i < pixels.length; i++) {
            if (i % 250 == 0) {
                codes.write(256);
            }
            int p = pixels[i];
            codes.write(((p >> 16) & 0xE0) | (((p >> 8) & 0xE0) >> 3) | ((p & 0xC0) >> 6));
        }
        codes.write(257);
        byte[] bytes = codes.finish();
        for (int start = 0; start < bytes.length; start += 255) {
            int length = Math.min(255, bytes.length - start);
            out.write(length);
            out.write(bytes, start, length);
        }
        out.write(0);
    }

    /** 9-bit codes packed into bytes, lowest bits first. */
    private static class Codes {
        private final ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        private int bits;
        private int count;

        void write(int code) {
            bits |= code << count;
            count += 9;
            while (count >= 8) {
                bytes.write(bits & 0xFF);
                bits >>>= 8;
                count -= 8;
            }
        }

        byte[] finish() {
            if (count > 0) {
                bytes.write(bits & 0xFF);
            }
            return bytes.toByteArray();
        }
    }

    private static void writeShort(OutputStream out, int value) throws IOException {
        out.write(value & 0xFF);
        out.write((value >> 8) & 0xFF);
    }

    /** Hears how an export went. */
    public interface ExportCallback {
        /** The export failed; the target file (to delete) may hold part of a GIF. */
        void onFailed(File target);

        void onProgress(float progress);

        void onSuccess(File target);
    }
}
