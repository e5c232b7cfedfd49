package defaultpackage;

import android.graphics.Bitmap;

import com.ox.gpuimage.GPUImageFilter;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.List;

/**
 * Stands in for the maker's GIF encoder (the export of an animated picture; no served package gives
 * it): each frame starts blank at the output's size and goes through the filters in turn (a
 * BitmapSource first learns the frame's time), and the frames are written as a looping GIF by a plain
 * encoder of its own (a fixed 3-3-2 colour palette, LZW codes kept at 9 bits).
 */
public class GifEncoder {
    private static final int MAX_SIDE = 480;

    /**
     * Encodes frames pictures spread over duration (ms) into file, on the calling thread; the callback
     * hears success, or failure when the file can't be written.
     */
    public static void encode(File file, List filters, int width, int height, int frames, int duration,
                              VideoEncoder.ExportCallback callback) {
        int count = Math.max(1, frames);
        try (OutputStream out = new BufferedOutputStream(new FileOutputStream(file))) {
            Writer writer = new Writer(out, width, height);
            for (int i = 0; i < count; i++) {
                long pts = (long) i * duration / count;
                Bitmap frame = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
                for (Object filter : filters) {
                    if (filter instanceof BitmapSource) {
                        ((BitmapSource) filter).setFrameTime(pts);
                    }
                    frame = ((GPUImageFilter) filter).apply(frame);
                }
                writer.writeFrame(frame, Math.max(2, duration / count / 10));
            }
            writer.finish();
        } catch (IOException e) {
            callback.onFailed();
            return;
        }
        callback.onSuccess(file);
    }

    /** The GIF's size for a picture of this size: the same shape, its longer side at most MAX_SIDE pixels. */
    public static int[] computeSize(int width, int height) {
        float scale = Math.min(1f, (float) MAX_SIDE / Math.max(width, height));
        return new int[]{Math.max(1, Math.round(width * scale)), Math.max(1, Math.round(height * scale))};
    }

    /** Writes a looping GIF frame by frame. */
    static class Writer {
        private final OutputStream out;
        private final int width;
        private final int height;
        private final int[] pixels;

        Writer(OutputStream out, int width, int height) throws IOException {
            this.out = out;
            this.width = width;
            this.height = height;
            pixels = new int[width * height];
            out.write("GIF89a".getBytes("US-ASCII"));
            writeShort(width);
            writeShort(height);
            out.write(new byte[]{(byte) 0xF7, 0, 0});
            for (int i = 0; i < 256; i++) {
                out.write(new byte[]{(byte) ((i >> 5) * 255 / 7), (byte) (((i >> 2) & 7) * 255 / 7), (byte) ((i & 3) * 255 / 3)});
            }
            out.write(new byte[]{0x21, (byte) 0xFF, 11});
            out.write("NETSCAPE2.0".getBytes("US-ASCII"));
            out.write(new byte[]{3, 1, 0, 0, 0});
        }

        /** Writes the frame (scaled to the GIF's size) shown for delay hundredths of a second. */
        void writeFrame(Bitmap frame, int delay) throws IOException {
            if (frame.getWidth() != width || frame.getHeight() != height) {
                frame = Bitmap.createScaledBitmap(frame, width, height, true);
            }
            frame.getPixels(pixels, 0, width, 0, 0, width, height);
            out.write(new byte[]{0x21, (byte) 0xF9, 4, 0, (byte) (delay & 0xFF), (byte) (delay >> 8), 0, 0, 0x2C});
            writeShort(0);
            writeShort(0);
            writeShort(width);
            writeShort(height);
            out.write(new byte[]{0, 8});
            writeImageData();
        }

        void finish() throws IOException {
            out.write(0x3B);
        }

        /** The pixels' palette indexes as 9-bit LZW codes: each a literal, a clear code before the table grows past 9 bits. */
        private void writeImageData() throws IOException {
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

        private void writeShort(int value) throws IOException {
            out.write(value & 0xFF);
            out.write((value >> 8) & 0xFF);
        }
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
}
