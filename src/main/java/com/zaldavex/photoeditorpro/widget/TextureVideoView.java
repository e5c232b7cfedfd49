package com.zaldavex.photoeditorpro.widget;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.view.Surface;
import android.view.TextureView;

import java.io.IOException;

/**
 * A TextureView that plays a video file with a MediaPlayer, fitted by a ScaleManager.ScaleType and
 * looping if asked; a VideoPlayerListener hears the player's events with the video's id. The player
 * is released when the view leaves the window.
 */
public class TextureVideoView extends TextureView implements TextureView.SurfaceTextureListener,
        MediaPlayer.OnPreparedListener, MediaPlayer.OnBufferingUpdateListener, MediaPlayer.OnCompletionListener,
        MediaPlayer.OnVideoSizeChangedListener, MediaPlayer.OnErrorListener, MediaPlayer.OnInfoListener {

    /** Hears the player of a TextureVideoView; videoId is the id given with setPlayerListener. */
    public interface VideoPlayerListener {
        void onPrepared(MediaPlayer mp, int videoId);

        void onBufferingUpdate(MediaPlayer mp, int percent, int videoId);

        void onPlaybackComplete(MediaPlayer mp, int videoId);

        void onVideoSizeChanged(MediaPlayer mp, int width, int height, int videoId);

        boolean onError(MediaPlayer mp, int what, int extra, int videoId);

        boolean onInfo(MediaPlayer mp, int what, int extra, int videoId);
    }

    private ScaleManager.ScaleType scaleType = ScaleManager.ScaleType.FIT_CENTER;
    private boolean looping;
    private VideoPlayerListener listener;
    private int videoId;
    private String filePath;
    private MediaPlayer player;
    private boolean prepared;
    private Surface surface;
    private int videoWidth;
    private int videoHeight;
    private boolean autoAdjustSize = true;

    public TextureVideoView(Context context) {
        super(context);
        setSurfaceTextureListener(this);
    }

    public void setScaleType(ScaleManager.ScaleType type) {
        scaleType = type;
        updateTransform();
    }

    public void setPlayLooping(boolean loop) {
        looping = loop;
        if (player != null) {
            player.setLooping(loop);
        }
    }

    public void setPlayerListener(VideoPlayerListener listener, int videoId) {
        this.listener = listener;
        this.videoId = videoId;
    }

    /** The video to play; a video playing before stops. */
    public void setVideoFilePath(String path) {
        release();
        filePath = path;
    }

    /** Starts (or resumes) the video; it starts once the player has prepared it. */
    public void play() {
        if (filePath == null) {
            return;
        }
        if (player == null) {
            player = new MediaPlayer();
            player.setOnPreparedListener(this);
            player.setOnBufferingUpdateListener(this);
            player.setOnCompletionListener(this);
            player.setOnVideoSizeChangedListener(this);
            player.setOnErrorListener(this);
            player.setOnInfoListener(this);
            try {
                player.setDataSource(filePath);
            } catch (IOException e) {
                release();
                return;
            }
            player.setLooping(looping);
            if (surface != null) {
                player.setSurface(surface);
            }
            player.prepareAsync();
        } else if (prepared && !player.isPlaying()) {
            player.start();
        }
    }

    public void pause() {
        if (isPlaying()) {
            player.pause();
        }
    }

    /** Whether the video is fitted into the view by the scale type (else it fills the view). */
    public void setAutoAdjustSize(boolean autoAdjustSize) {
        this.autoAdjustSize = autoAdjustSize;
        updateTransform();
    }

    public boolean isPlaying() {
        return player != null && prepared && player.isPlaying();
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        prepared = true;
        mp.start();
        if (listener != null) {
            listener.onPrepared(mp, videoId);
        }
    }

    @Override
    public void onBufferingUpdate(MediaPlayer mp, int percent) {
        if (listener != null) {
            listener.onBufferingUpdate(mp, percent, videoId);
        }
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        if (listener != null) {
            listener.onPlaybackComplete(mp, videoId);
        }
    }

    @Override
    public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
        videoWidth = width;
        videoHeight = height;
        updateTransform();
        if (listener != null) {
            listener.onVideoSizeChanged(mp, width, height, videoId);
        }
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        return listener != null && listener.onError(mp, what, extra, videoId);
    }

    @Override
    public boolean onInfo(MediaPlayer mp, int what, int extra) {
        return listener != null && listener.onInfo(mp, what, extra, videoId);
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture texture, int width, int height) {
        surface = new Surface(texture);
        if (player != null) {
            player.setSurface(surface);
        }
        updateTransform();
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture texture, int width, int height) {
        updateTransform();
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture texture) {
        if (player != null) {
            player.setSurface(null);
        }
        surface.release();
        surface = null;
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture texture) {
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        release();
    }

    private void updateTransform() {
        if (!autoAdjustSize) {
            setTransform(null);
            return;
        }
        setTransform(ScaleManager.getMatrix(scaleType, getWidth(), getHeight(), videoWidth, videoHeight));
    }

    /** Stops the video and lets its player go. */
    public void release() {
        if (player != null) {
            player.release();
            player = null;
        }
        prepared = false;
    }
}
