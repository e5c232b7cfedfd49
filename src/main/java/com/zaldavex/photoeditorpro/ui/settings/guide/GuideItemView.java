/*
 * A guide card that shows a title, a description and a looping demo video, whose URL is read from
 * remote config using the item's video id as the key. Video setup happens only in
 * onAttachedToWindow, so if setData has not been called by then nothing is set up. Each attach
 * builds a new video view and takes one of three paths: no URL shows the Lottie placeholder; a
 * cached file shows a preview image and plays at once; otherwise the placeholder runs while a
 * VideoDownloadTask fetches the file, and its onFinished switches to playback. Detaching stops the
 * placeholder and removes the video view.
 */
package com.zaldavex.photoeditorpro.ui.settings.guide;

import android.content.Context;
import android.media.MediaPlayer;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.zaldavex.photoeditorpro.R;
import com.zaldavex.photoeditorpro.widget.ScaleManager;
import com.zaldavex.photoeditorpro.widget.TextureVideoView;

import defaultpackage.AppContext;
import defaultpackage.BitmapInfoProvider;
import defaultpackage.DisplayUtils;
import defaultpackage.DownloadInfo;
import defaultpackage.DownloadManager;
import defaultpackage.DownloadTaskBase;
import defaultpackage.GuideItem;
import com.bumptech.glide.Glide;
import defaultpackage.RemoteConfig;
import defaultpackage.TextViewStyler;
import defaultpackage.UrlUtils;

import java.io.File;
import java.lang.ref.WeakReference;

public class GuideItemView extends FrameLayout implements TextureVideoView.VideoPlayerListener {
    private View cardView;
    private TextureVideoView videoView;
    private ImageView previewImage;
    private LottieAnimationView lottieView;
    private GuideItem guideItem;
    private TextView titleView;
    private TextView descView;
    private RelativeLayout videoContainer;
    private DownloadTaskBase downloadTask;

    public GuideItemView(Context context) {
        super(context);

        setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        initViews();
    }

    private void initViews() {
        LayoutInflater.from(getContext()).inflate(R.layout.ew, this, true);
        titleView = (TextView) findViewById(R.id.a31);
        descView = (TextView) findViewById(R.id.a34);
        lottieView = (LottieAnimationView) findViewById(R.id.a32);
        videoContainer = (RelativeLayout) findViewById(R.id.pi);
        previewImage = (ImageView) findViewById(R.id.a33);

        TextViewStyler.applyTitleStyle(titleView);
        TextViewStyler.applyTextStyles(descView);

        cardView = findViewById(R.id.fr);
        LinearLayout.LayoutParams cardParams = (LinearLayout.LayoutParams) cardView.getLayoutParams();
        // Card height follows a 936:876 aspect ratio of the width left after the side margins
        int screenWidth = BitmapInfoProvider.screenWidth - DisplayUtils.dpToPx(AppContext.getContext(), 24.0F) * 2;
        // For example, a 1080 px screen at density 3 loses 2 × 72 px, leaving 936, so the card
        // height is 936 × 876 / 936 = 876 px.
        cardParams.height = (int) (screenWidth * 876 * 1.0 / 936.0);
    }

    public void setData(GuideItem item) {
        // Only the text is refreshed here; the video does not change until the next attach.
        if (guideItem != item) {
            guideItem = item;
        }

        titleView.setText(getResources().getString(guideItem.getTitleRes()));
        descView.setText(guideItem.getDescription());
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        if (guideItem != null) {
            // Clearing first means the container never holds more than one video view after
            // repeated attaches.
            videoContainer.removeAllViews();
            videoView = new TextureVideoView(getContext());
            videoContainer.addView(videoView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            String remoteUrl = RemoteConfig.getInstance().getString(guideItem.getVideoId());

            // With no URL only the placeholder is shown, and it is not restarted if it is already
            // animating.
            if (TextUtils.isEmpty(remoteUrl)) {
                if (lottieView != null && !lottieView.isAnimating()) {
                    lottieView.setVisibility(View.VISIBLE);
                    lottieView.playAnimation();
                    previewImage.setVisibility(View.GONE);
                    RemoteConfig.getInstance().reset();
                }
            } else {
                // The same key is used both for the cache lookup and for the download target.
                String key = UrlUtils.toKey(remoteUrl);
                String cachedPath = RemoteConfig.getInstance().getLocalPath(key);
                if (cachedPath != null) {
                    File file = new File(cachedPath);
                    // A path that is missing or not a regular file falls through to a fresh
                    // download.
                    if (file.exists() && file.isFile()) {
                        stopLottie();
                        previewImage.setVisibility(View.VISIBLE);
                        Glide.with(getContext()).load(file.getAbsolutePath()).into(previewImage);
                        videoView.setScaleType(ScaleManager.ScaleType.FIT_CENTER);
                        videoView.setPlayLooping(true);
                        // The video id must parse as an int, otherwise this throws
                        // NumberFormatException; onPlaybackComplete uses the same number to match
                        // callbacks.
                        videoView.setPlayerListener(this, Integer.parseInt(guideItem.getVideoId()));
                        videoView.setVideoFilePath(file.getAbsolutePath());
                        videoView.play();
                        // Returning here skips the download branch because the cached file is
                        // already playing.
                        return;
                    }
                }

                if (lottieView != null && !lottieView.isAnimating()) {
                    lottieView.setVisibility(View.VISIBLE);
                    lottieView.playAnimation();
                }
                previewImage.setVisibility(View.GONE);

                videoView.setScaleType(ScaleManager.ScaleType.FIT_CENTER);
                videoView.setPlayLooping(true);
                videoView.setPlayerListener(this, Integer.parseInt(guideItem.getVideoId()));

                String targetFilePath = RemoteConfig.buildTargetPath(key);
                // A task left over from an earlier attach is removed and cancelled, so this view
                // has only one registered task at a time.
                if (downloadTask == null) {
                    downloadTask = new VideoDownloadTask(key, targetFilePath, this);
                } else {
                    DownloadManager.getInstance().removeTask(downloadTask);
                    DownloadManager.getInstance().cancelTask(downloadTask);
                    downloadTask = new VideoDownloadTask(key, targetFilePath, this);
                }

                // The task is added before the download is requested with the same key and path.
                DownloadManager.getInstance().addTask(downloadTask);
                DownloadManager.getInstance().download(key, targetFilePath);
            }
        }
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);

        if (visibility == View.VISIBLE) {
            if (videoView != null) {
                // Playback resumes after a 200 ms delay, and only if the video is not already
                // playing.
                postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (!videoView.isPlaying()) {
                            videoView.play();
                        }
                    }
                }, 200);
            }
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        // The videoView field still refers to the removed view after this.
        stopLottie();
        videoContainer.removeAllViews();
    }

    private void stopLottie() {
        // Once the placeholder is hidden, later calls do nothing.
        if (lottieView != null && lottieView.getVisibility() == View.VISIBLE) {
            lottieView.cancelAnimation();
            lottieView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onPrepared(MediaPlayer mp, int videoId) {
    }

    @Override
    public void onBufferingUpdate(MediaPlayer mp, int percent, int videoId) {
    }

    @Override
    public void onPlaybackComplete(MediaPlayer mp, int videoId) {
        // Only completion of this item's own video, matched by the id registered earlier, hides
        // the placeholder.
        if (videoId == Integer.parseInt(guideItem.getVideoId())) {
            if (lottieView != null && videoView != null) {
                stopLottie();
            }
        }
    }

    @Override
    public void onVideoSizeChanged(MediaPlayer mp, int width, int height, int videoId) {
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra, int videoId) {
        // Errors and info events are all reported as not handled.
        return false;
    }

    @Override
    public boolean onInfo(MediaPlayer mp, int what, int extra, int videoId) {
        return false;
    }

    /**
     * The view is held through a WeakReference, so a pending download does not keep a detached
     * view alive.
     */
    static class VideoDownloadTask extends DownloadTaskBase {
        private WeakReference<GuideItemView> viewRef;

        public VideoDownloadTask(String url, String filePath, GuideItemView guideItemView) {
            super(url, filePath);
            viewRef = new WeakReference<GuideItemView>(guideItemView);
        }

        @Override
        public void onProgress(DownloadInfo info, int progress, int total) {
        }

        @Override
        public void onFinished(DownloadInfo info) {
            // The callback does nothing once the view has been collected or if it never created a
            // video view.
            if (viewRef != null && viewRef.get() != null) {
                GuideItemView view = viewRef.get();
                if (view.videoView != null) {
                    // The preview and playback both use the file path of the finished download,
                    // and the placeholder is stopped before playback starts.
                    view.previewImage.setVisibility(View.VISIBLE);
                    Glide.with(AppContext.getContext()).load(info.getFilePath()).into(view.previewImage);
                    view.stopLottie();
                    view.videoView.setVideoFilePath(info.getFilePath());
                    view.videoView.play();
                }
            }
        }
    }
}
