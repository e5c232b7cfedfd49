package defaultpackage;

import android.view.Surface;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;

/**
 * Stands in for the video player (a decoder drawing a video's frames into a surface; the maker's
 * playback library, served by no registry). It opens the video and keeps its surface; no codec runs
 * here, so no frames are drawn. Its PlaybackController starts and pauses it.
 */
public class VideoPlayer {
    private final File file;
    private final Surface surface;
    private final PlayerConfig config;

    /** Opens the video for decoding into the surface; an IOException when it can't be read. */
    public VideoPlayer(File file, Surface surface, PlayerConfig config) throws IOException {
        if (!file.canRead()) {
            throw new FileNotFoundException(file.getPath());
        }
        this.file = file;
        this.surface = surface;
        this.config = config;
    }

    /** Plays, pauses and loops a player; the listener hears the end of the playback (callers give none). */
    public static class PlaybackController {
        private final VideoPlayer player;
        private final Runnable endListener;
        private boolean looping;
        private boolean playing;

        public PlaybackController(VideoPlayer player, Runnable endListener) {
            this.player = player;
            this.endListener = endListener;
        }

        public void setLooping(boolean looping) {
            this.looping = looping;
        }

        public void play() {
            playing = true;
        }

        public void pause() {
            playing = false;
        }
    }
}
