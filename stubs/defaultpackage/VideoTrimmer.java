package defaultpackage;

import java.io.File;
import java.io.IOException;

/**
 * Stands in for the video trimmer (a demuxer and muxer cutting a video to a time span; the maker's
 * codec library, served by no registry). No codec runs here: the output is the whole input, copied;
 * when it can't be written there is no output file.
 */
public class VideoTrimmer {
    /** Writes the part of src from startSeconds to endSeconds to dst. */
    public static void trim(String src, String dst, int startSeconds, int endSeconds) {
        try {
            FileUtils.copyFile(new File(src), new File(dst));
        } catch (IOException e) {
            new File(dst).delete();
        }
    }
}
