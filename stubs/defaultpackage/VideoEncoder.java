package defaultpackage;

import com.ox.gpuimage.GPUImageFilter;

import java.io.File;
import java.io.IOException;

/**
 * Stands in for the video exporter (a decoder, the GL filter chain and an H.264 encoder with an MP4
 * muxer; the maker's codec library, served by no registry). No codec runs here: on its own thread it
 * writes the output file from the input's bytes as they are (the frames keep no filter and no
 * watermark), then calls back success, or failure when the file can't be written.
 */
public class VideoEncoder {
    private final File input;
    private final File output;
    private final ExportCallback callback;

    /** Size, rotation (degrees), bitrate and location (ISO 6709 parts) are the output's; the filter runs on each frame. */
    public VideoEncoder(File input, File output, GPUImageFilter filter, int width, int height, int rotation,
                        int bitrate, String[] location, ExportCallback callback) {
        this.input = input;
        this.output = output;
        this.callback = callback;
    }

    public void start() {
        new Thread("VideoEncoder") {
            @Override
            public void run() {
                try {
                    FileUtils.copyFile(input, output);
                } catch (IOException e) {
                    callback.onFailed();
                    return;
                }
                callback.onSuccess(output);
            }
        }.start();
    }

    /** Hears the end of an export, on the exporter's thread. */
    public interface ExportCallback {
        void onSuccess(File output);

        void onFailed();
    }
}
