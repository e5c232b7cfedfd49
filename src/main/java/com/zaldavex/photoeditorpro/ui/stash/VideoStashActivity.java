/*
 * Lets the user edit a recorded video and save it: a filtered live preview, with doodle, stickers,
 * text and a watermark layered on top, re-encoded to MP4 and then optionally turned into a GIF or
 * shared. onCreate tints the system bars and calls initFromIntent, which reads the video's
 * metadata, fits the preview to the screen, inflates and binds the layout, and sets up GPUImage.
 * GPUImage's surface callback builds the looping player; playerLock and shouldPlay hold play
 * requests that arrive before the player exists. exportVideo pauses playback, builds a filter
 * chain off the UI thread and starts VideoEncoder. encodeCallback then registers the MP4 in the
 * gallery and, based on pendingGifExport and pendingVideoShare, goes on to exportGif, shareVideo
 * or a toast. The editing panels are inflated from ViewStubs on first use, and showBars/hideBars
 * together with bottomBarVisible decide whether the bottom buttons respond.
 */
package com.zaldavex.photoeditorpro.ui.stash;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.RectF;
import android.graphics.SurfaceTexture;
import android.media.MediaMetadataRetriever;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.opengl.GLSurfaceView;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.airbnb.lottie.LottieAnimationView;
import com.ox.av.play.AspectFrameLayout;
import com.ox.component.ui.widget.ripple.RippleImageView;
import com.ox.component.ui.widget.ripple.RippleRelativeLayout;
import com.ox.component.utils.thread.ThreadPool;
import com.ox.gpuimage.BeautyFilter;
import com.ox.gpuimage.GPUImage;
import com.ox.gpuimage.GPUImageFilter;
import com.ox.gpuimage.GPUImageFilterGroup;
import com.ox.gpuimage.GPUImageNormalBlendFilter;
import com.ox.gpuimage.GPUImageOESFilter;
import com.ox.gpuimage.IRenderCallback;
import com.ox.gpuimage.Rotation;
import com.ox.gpuimage.util.LocationUtil;
import com.ox.graffiti.GraffitoView;
import com.zaldavex.photoeditorpro.R;
import com.zaldavex.photoeditorpro.app.AppApplication;
import com.zaldavex.photoeditorpro.controller.UseEffectInfo;
import com.zaldavex.photoeditorpro.db.FilterBean;
import com.zaldavex.photoeditorpro.db.FilterCategoryBean;
import com.zaldavex.photoeditorpro.model.EmojiBean;
import com.zaldavex.photoeditorpro.store.activity.StoreActivity;
import com.zaldavex.photoeditorpro.ui.image.FilterBarView;
import com.zaldavex.photoeditorpro.ui.image.MediaEditBaseActivity;
import com.zaldavex.photoeditorpro.ui.image.edit.StickerSettingTopView;
import com.zaldavex.photoeditorpro.ui.image.edit.StickerSettingView;
import com.zaldavex.photoeditorpro.ui.image.emoji.CanvasEditEmojiView;
import com.zaldavex.photoeditorpro.ui.image.watermark.CustomTextWatermark;
import com.zaldavex.photoeditorpro.ui.image.watermark.Watermark;
import com.zaldavex.photoeditorpro.ui.image.watermark.WatermarkLinearLayout;
import com.zaldavex.photoeditorpro.ui.image.watermark.WatermarkSelectView;
import com.zaldavex.photoeditorpro.ui.share.ShareActivity;
import com.zaldavex.photoeditorpro.ui.stash.container.ContainerView;
import com.zaldavex.photoeditorpro.ui.stash.container.module.StickerTransferBean;
import com.zaldavex.photoeditorpro.ui.stash.edit.StickerView;
import com.zaldavex.photoeditorpro.ui.stash.edit.TextEditView;
import com.zaldavex.photoeditorpro.ui.stash.view.GraffitiLayout;
import com.zaldavex.photoeditorpro.widget.ClipAnimationRelativeLayout;
import com.zaldavex.photoeditorpro.widget.DashedImageView;

import defaultpackage.AppContext;
import defaultpackage.BitmapFilterUtils;
import defaultpackage.BitmapSource;
import defaultpackage.ConfirmDialog;
import defaultpackage.DisplayUtils;
import defaultpackage.DownloadDialogLauncher;
import defaultpackage.StickerManagerListener;
import defaultpackage.EmojiSticker;
import defaultpackage.EventBusHolder;
import defaultpackage.FileExporter;
import defaultpackage.FileStorage;
import defaultpackage.FilePathChecker;
import defaultpackage.FileUtils;
import defaultpackage.FilterCategoryEvent;
import defaultpackage.FilterConstants;
import defaultpackage.FilterSortEvent;
import defaultpackage.GestureHandler;
import defaultpackage.GestureListener;
import defaultpackage.PlayerConfig;
import defaultpackage.PurchaseState;
import defaultpackage.ResourceHolder;
import defaultpackage.SaveCounter;
import defaultpackage.StatusBarHelper;
import defaultpackage.StickerEvent;
import defaultpackage.StickerFactory;
import defaultpackage.StickerItem;
import defaultpackage.StickerManager;
import defaultpackage.StickerManager2;
import defaultpackage.StickerState;
import org.greenrobot.eventbus.Subscribe;
import defaultpackage.TextSticker;
import defaultpackage.TextViewStyler;
import defaultpackage.TouchTracker;
import defaultpackage.VideoEncoder;
import defaultpackage.VideoPlayer;
import defaultpackage.ViewRectUtil;
import defaultpackage.VipManager;
import defaultpackage.WatermarkManager;
import defaultpackage.Analytics2;
import defaultpackage.DialogFactory;

import java.io.File;
import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.ThreadMode;

/**
 * The container, sticker-manager and emoji-edit listener methods let the sticker layer drive the
 * bars, the text editor and the sticker settings. FrameProvider lets exportVideo pull a freshly
 * drawn sticker frame for each video timestamp through getFrameBitmap when a sticker is animated.
 */
public class VideoStashActivity extends MediaEditBaseActivity implements CanvasEditEmojiView.EmojiEditListener,
        ContainerView.ContainerListener, StickerManager.StickerManagerListener, BitmapSource.FrameProvider {

    /**
     * ButterKnife injects these views in initFromIntent right after setContentView, so they are
     * null before that point. Event handlers that can fire early, such as the filter events,
     * null-check mFilterView.
     */
    @Bind(R.id.p_)
    AspectFrameLayout mAspectFrameLayout;
    @Bind(R.id.pa)
    GLSurfaceView mSurfaceView;
    @Bind(R.id.mi)
    ImageView mGraffitiPreview;
    @Bind(R.id.ks)
    GraffitoView mGraffitiView;
    @Bind(R.id.pi)
    ViewGroup mViewRoot;
    @Bind(R.id.mk)
    ContainerView mContainerView;

    @Bind(R.id.i4)
    ClipAnimationRelativeLayout mFilterLayout;

    @Bind(R.id.lb)
    FilterBarView mFilterView;
    @Bind(R.id.mm)
    RelativeLayout mTopLayout;
    @Bind(R.id.mr)
    RelativeLayout mBottomLayout;
    @Bind(R.id.mx)
    View mBottomMask;
    @Bind(R.id.h6)
    RippleImageView mCancelBtn;
    @Bind(R.id.mu)
    RippleRelativeLayout mSaveBg;
    @Bind(R.id.mv)
    ImageView mSaveIv;
    @Bind(R.id.mt)
    ImageView mFilterIv;
    @Bind(R.id.ms)
    RippleRelativeLayout mFilterBg;
    @Bind(R.id.pj)
    RippleImageView mToGifBtn;
    @Bind(R.id.kg)
    LottieAnimationView mLoadingView;

    @Bind(R.id.mo)
    RippleImageView mStickerBtn;
    @Bind(R.id.mp)
    RippleImageView mDoodleBtn;
    @Bind(R.id.mq)
    RippleImageView mTextBtn;

    private TextEditView textEditView;
    private StickerView stickerView;
    private GraffitiLayout graffitiLayout;
    private StickerSettingView stickerSettingView;
    private StickerSettingTopView stickerSettingTopView;

    private ImageView watermarkImageView;
    private View watermarkPanel;
    private RelativeLayout watermarkContainer;

    /**
     * Built inside the GPUImage surface-texture callback under playerLock and null until then.
     * resumePlayback, pausePlayback and updateOverlayPosition all handle the null case.
     */
    private VideoPlayer.PlaybackController videoPlayer;
    /**
     * Records that playback was requested while videoPlayer was still null. The surface callback
     * reads it to start playing as soon as the player exists, and resumePlayback clears it once it
     * can play directly.
     */
    private boolean shouldPlay;
    /**
     * Guards videoPlayer and shouldPlay so the surface callback and the lifecycle calls cannot
     * interleave between the null check and the play or pause call.
     */
    private Object playerLock = new Object();
    /**
     * Held for the whole of exportGif while the GIF exporter is built and started.
     */
    private Object exportLock = new Object();
    /**
     * Set by startGifShare or startVideoShare just before exportVideo. encodeCallback reads the
     * flag to pick the follow-up step and clears it on success or failure.
     */
    private boolean pendingGifExport; // exporting to gif
    private boolean pendingVideoShare; // exporting to video

    private GPUImage gpuImage;
    private ViewGroup videoContainer;

    private Handler handler;
    private Animator topShowAnimator;
    private Animator bottomShowAnimator;
    private Animator topHideAnimator;
    private Animator bottomHideAnimator;
    private GestureHandler gestureDetector;
    private TouchTracker effectLoader;
    private ConfirmDialog exitDialog;

    private String filePath;       // media data path of video stash
    private int originalWidth;     // width of media data
    private int originalHeight;    // height of media data
    /**
     * Starts as the rotation-corrected video size from readVideoMetadata. fitVideoToScreen then
     * replaces it with the on-screen preview size, which drives the layout, the doodle canvas and
     * the size passed to VideoEncoder.
     */
    private int displayWidth;      // width of media content
    private int displayHeight;     // height of media content
    private int rotation;          // rotated angle of original video
    private long durationMs;
    /**
     * Passed to VideoEncoder unchanged; stays 0 if the file has no bitrate metadata.
     */
    private int bitrate;
    /**
     * Comes from the intent; 0 means neither the preview nor the export gets a BeautyFilter.
     */
    private int beautyLevel;
    private BeautyFilter beautyFilter;
    /**
     * Parsed from the video's location metadata and handed to VideoEncoder with the other
     * metadata.
     */
    private String[] location;
    public StickerManager2 stickerManager;
    /**
     * Built from the first video frame on a background thread started in initFromIntent. It can
     * still be null if the sticker panel is opened before that work finishes.
     */
    private Bitmap stickerBackground;
    private RippleImageView closeWatermarkButton;
    private RippleImageView stickerToggleButton;
    /**
     * True while the bars sit at rest. showBars clears it and hideBars sets it back, and
     * onButtonClick ignores every tap while it is false.
     */
    private boolean bottomBarVisible = true;
    private UseEffectInfo useEffectInfo;
    private WatermarkManager watermarkManager;
    /**
     * Tracks whether the current watermark draws anything. exportVideo blends the videoContainer
     * snapshot only while this is true.
     */
    private boolean watermarkEnabled = true;
    /**
     * Latest finished doodle. exportVideo blends it over the video, and it is recycled when
     * replaced or in onDestroy.
     */
    private Bitmap graffitiBitmap;
    private boolean graffitiDirty;

    private int navigationBarHeight;
    private StatusBarHelper systemBarTint;
    private boolean systemBarsTinted;
    /**
     * Set by longPressRunnable once a press has been held for the platform long-press timeout
     * without moving past touchSlop. Cleared on every down, up and cancel.
     */
    private boolean longPressed = false;
    private boolean filterBarShown = false;
    private boolean filterAnimating = false;
    private int topOffset = 0;
    private int touchDownX;
    private int touchDownY;
    /**
     * Twice the platform's scaled touch slop. If the platform slop is 24 px, a finger must move 48
     * px on either axis before the long-press timer is cancelled.
     */
    private int touchSlop = ViewConfiguration.get(AppContext.getContext())
            .getScaledTouchSlop() * 2;
    private boolean touchMoved;


    /**
     * Horizontal swipes step through filters in the filter bar. Vertical swipes return false so
     * they stay unhandled.
     */
    private GestureListener gestureListener = new GestureListener() {
        @Override
        public boolean onSwipeUp() {
            return false;
        }

        @Override
        public boolean onSwipeDown() {
            return false;
        }

        @Override
        public boolean onSwipeLeft() {
            if (mFilterView != null) {
                mFilterView.showNextFilter();
            }
            return true;
        }

        @Override
        public boolean onSwipeRight() {
            if (mFilterView != null) {
                mFilterView.showPreviousFilter();
            }
            return true;
        }
    };

    /**
     * Receives the VideoEncoder result. Both outcomes hop to the UI thread before touching views,
     * and every completed path hides the loading UI and restarts sticker animations, except when
     * the flow continues into exportGif.
     */
    private VideoEncoder.ExportCallback encodeCallback = new VideoEncoder.ExportCallback() {
        @Override
        public void onFailed() {
            Analytics2.logEvent("save_result", false);
            VideoStashActivity.this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    hideLoading();
                    mContainerView.resumeAnimations();
                    // A failed GIF or share export shows a different message from a plain save,
                    // and clears both flags so the next save is not treated as a share.
                    if (pendingGifExport || pendingVideoShare) {
                        pendingGifExport = false;
                        pendingVideoShare = false;
                        showToast(R.string.l3);
                    } else {
                        showToast(R.string.l1);
                    }
                }
            });
        }

        @Override
        public void onSuccess(File file) {
            Analytics2.logEvent("save_result", true);
            // The encoded MP4 is moved into the gallery first, and the media scan is run on the
            // moved file rather than the encoder's output.
            File dest = FileStorage.moveToGallery(VideoStashActivity.this, file, "video/mp4");
            FileStorage.scanFile(VideoStashActivity.this, dest, null, new FileStorage.MediaScanCallback() {
                @Override
                public void onScanCompleted(final String path, Uri uri, int resultCode) {
                    // A small thumbnail of the scanned video is stored on the application object
                    // as the latest thumbnail.
                    Bitmap bitmap = ThumbnailUtils.createVideoThumbnail(path, MediaStore.Video.Thumbnails.MINI_KIND);
                    AppApplication.getInstance().setLatestThumbnail(bitmap);
                    VideoStashActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Runs 200 ms after the scan result reaches the UI thread, via the
                            // handler created in initFromIntent.
                            Runnable r = new Runnable() {
                                @Override
                                public void run() {
                                    // For a GIF request the fresh MP4 becomes the GIF source.
                                    // Loading stays visible and playback stays paused, because
                                    // exportGif's own callbacks hide the loading view and resume
                                    // playback.
                                    if (pendingGifExport) {
                                        exportGif(path);
                                        pendingGifExport = false;
                                        return;
                                    }

                                    // Playback resumes before the share screen or toast, undoing
                                    // the pausePlayback call made in exportVideo.
                                    resumePlayback();
                                    if (pendingVideoShare) {
                                        shareVideo(path);
                                        pendingVideoShare = false;
                                    } else {
                                        Toast.makeText(getApplicationContext(), getResources().getString(R.string.j4)
                                                , Toast.LENGTH_SHORT).show();
                                    }
                                    hideLoading();
                                    mContainerView.resumeAnimations();
                                }
                            };
                            handler.postDelayed(r, 200);
                        }
                    });
                }
            });
        }
    };

    /**
     * Ensures choosing the no-watermark option opens the VIP screen at most once per activity, and
     * only for users who are not subscribed.
     */
    private boolean watermarkHintShown = false;

    /**
     * Posted with the platform long-press timeout by startLongPressTimer. It only marks the press
     * as long; cancelLongPressTimer removes it when the finger lifts or moves.
     */
    private Runnable longPressRunnable = new Runnable() {
        @Override
        public void run() {
            VideoStashActivity.this.longPressed = true;
        }
    };
    private Animation watermarkShowAnimation;
    private Animation watermarkHideAnimation;

    /**
     * The next four fields hold a sticker-panel target from a StickerEvent until onStickersLoaded
     * hands them to the panel. That listener then resets them to "" and -1.
     */
    private String selectedPackageName = "";
    private String gifTitle = "";
    private int stickerAutoScrollPosition = -1;
    private int gifAutoScrollPosition = -1;

    private void showToast(int id) {
        Toast.makeText(this, id, Toast.LENGTH_SHORT).show();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Playback follows visibility. If the player is not built yet, this only sets shouldPlay
        // so the surface callback starts it.
        resumePlayback();
    }

    @Override
    protected void onStop() {
        super.onStop();
        pausePlayback();
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        // Window flags and system-bar colours are set before super.onCreate. On API 21+ content is
        // drawn behind transparent status and navigation bars; on API 19–20 a tint helper and a
        // translucent navigation flag are used instead.
        systemBarTint = new StatusBarHelper(this);
        if (Build.VERSION.SDK_INT >= 21) {
            systemBarsTinted = true;
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
            window.getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                            | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                            | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
            window.setNavigationBarColor(Color.TRANSPARENT);
            systemBarsTinted = true;
        } else if (Build.VERSION.SDK_INT >= 19) {
            systemBarsTinted = true;
            systemBarTint.setStatusBarTintEnabled(true);
            systemBarTint.setStatusBarTintColor(Color.TRANSPARENT);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        }

        super.onCreate(savedInstanceState);
        // Only when the bars were made transparent does the layout reserve the navigation bar
        // height. It must be known before initFromIntent, because fitVideoToScreen and layoutViews
        // add it to their sizes.
        navigationBarHeight = systemBarsTinted ? systemBarTint.getConfig().getNavigationBarHeight() : 0;
        initFromIntent();
        EventBusHolder.getInstance().register(this);
    }

    /**
     * Runs in a fixed order. The metadata and the fitted size come first, then the watermark
     * manager, which bindViews needs, then the layout and views, then GPUImage on the bound
     * surface view, and finally filters, stickers and the first-frame background. Any invalid
     * input finishes the activity early.
     */
    private void initFromIntent() {
        handler = new Handler();
        gestureDetector = new GestureHandler(this, gestureListener);

        // read view properties from intent
        Intent intent = getIntent();
        if (intent == null) {
            finish();
            return;
        }

        // The extra may hold a FilterBean to preselect in the filter bar; any other type is
        // ignored below.
        Serializable effectState = intent.getSerializableExtra("com.photolab.camera.extra.FILTER_PKGNAME");
        filePath = intent.getStringExtra("com.photolab.camera.extra.FILE_PATH");
        // Without a usable path there is nothing to play or encode, so the screen closes before
        // any view is created.
        if (TextUtils.isEmpty(filePath) || !FilePathChecker.isValidPath(filePath)) {
            finish();
            return;
        }

        // init view properties
        try {
            // Any metadata failure, including a missing width, height or duration, which makes
            // Integer.valueOf or Long.valueOf throw, closes the screen.
            readVideoMetadata();
        } catch (Exception e) {
            // invalid video data file
            finish();
            return;
        }
        fitVideoToScreen();

        // Must exist before setContentView and setupViews, because bindViews reads the current
        // watermark. The listener re-reads the watermark bitmap and re-places the overlay whenever
        // the watermark changes.
        watermarkManager = new WatermarkManager(this);
        watermarkManager.setListener(new WatermarkManager.WatermarkChangeListener() {
            @Override
            public void onWatermarkChanged() {
                updateOverlayPosition();
                watermarkImageView.setImageBitmap(watermarkManager.getWatermarkBitmap(watermarkManager.getCurrentWatermark()));
            }
        });
        watermarkEnabled = watermarkManager.isWatermarkEnabled();

        setContentView(R.layout.at);
        ButterKnife.bind(this);
        setupViews();

        // Needs mSurfaceView, so it can only run after ButterKnife.bind.
        initGpuImage();
        useEffectInfo = (UseEffectInfo) intent.getSerializableExtra("INTENT_RATE_EFFECT_INFO");
        if (useEffectInfo == null) {
            useEffectInfo = new UseEffectInfo();
        }

        // A nonzero level installs a BeautyFilter straight away. applyFilter(null) rebuilds the
        // preview chain with just the OES stage and the beauty stage.
        beautyLevel = intent.getIntExtra("com.photolab.camera.extra.BEAUTY_LEVEL", 0);
        if (beautyLevel != 0) {
            beautyFilter = new BeautyFilter(beautyLevel);
            applyFilter(null);
        }

        if (effectState != null && effectState instanceof FilterBean) {
            mFilterView.setFilter((FilterBean) effectState);
        }
        // Each filter switch copies the bar's current category into useEffectInfo, which later
        // travels to the share screen.
        mFilterView.setOnFilterSwitchListener(new FilterBarView.OnFilterSwitchListener() {
            @Override
            public void onFilterSwitched(FilterBean name) {
                if(name != null && mFilterView != null && useEffectInfo != null) {
                    FilterCategoryBean filterCategoryBean = mFilterView.getCurrentFilterCategoryBean();
                    if(filterCategoryBean != null) {
                        useEffectInfo.setFilterCategory(filterCategoryBean);
                    }
                }
            }
        });

        // Set again in onStickersLoaded before the panel reloads.
        StickerState.sourceType = 2;
        // init sticker manager
        stickerManager = new StickerManager2(this);
        // Invoked when sticker data has loaded. It passes any pending package, GIF title and
        // scroll targets from refreshSticker to the panel, then resets them so they apply once.
        stickerManager.setListener(new StickerManagerListener() {
            @Override
            public void onStickersLoaded() {
                if (stickerView != null) {
                    StickerState.sourceType = 2;
                    stickerView.setSelectPakName(selectedPackageName);
                    stickerView.setGifTitle(gifTitle);
                    stickerView.setStickerAutoScrollPosition(stickerAutoScrollPosition);
                    stickerView.setGifAutoScrollPosition(gifAutoScrollPosition);
                    stickerAutoScrollPosition = -1;
                    gifAutoScrollPosition = -1;
                    stickerView.dismissLoading();
                    stickerView.reload();
                    selectedPackageName = "";
                    gifTitle = "";
                }
            }
        });

        mContainerView.setContainerListener(this);
        mContainerView.setStickerEditListener(this);
        // Registers this activity as both context and listener for StickerManager callbacks.
        StickerManager.register(this, this);

        effectLoader = new TouchTracker(this);
        // Uses the fitted size. For a 1080×1920 preview the frame keeps a 0.5625 aspect ratio.
        double ratio = (double) displayWidth / (double) displayHeight;
        mAspectFrameLayout.setAspectRatio(ratio);
        // Decodes a frame off the UI thread with MediaMetadataRetriever's default frame choice.
        // The result only feeds the sticker panel background.
        ThreadPool.runOnNonUIThread(new Runnable() {
            @Override
            public void run() {
                MediaMetadataRetriever retriever = new MediaMetadataRetriever();
                retriever.setDataSource(filePath);
                Bitmap videoFrame = retriever.getFrameAtTime();
                stickerBackground = ImageStashActivity.createStickerBackground(videoFrame);
            }
        });
    }

    private void setupViews() {
        // bindViews has to run before layoutViews and updateButtonImages, since it fetches the
        // watermark and video containers that later code relies on.
        bindViews();
        layoutViews();
        updateButtonImages();

        mGraffitiView.setScalable(false);
        mFilterView.initView();
        mFilterView.setSourceType(2);
    }

    /**
     * Scales the rotation-corrected video to fit inside the screen, whose height includes the
     * navigation bar, keeping the aspect ratio and rounding to the nearest pixel.
     */
    private void fitVideoToScreen() {
        int width = displayWidth;
        int height = displayHeight;
        int viewWidth = DisplayUtils.getScreenWidth(this);
        int viewHeight = DisplayUtils.getScreenHeight(this) + navigationBarHeight;

        // A wider-or-equal video is fitted to the screen width. For example, 1920×1080 on a
        // 1080×2160 screen: 1.78 ≥ 0.5, so the width becomes 1080 and the height becomes
        // (int)(1080/1920·1080+0.5) = 608. A narrower video is fitted to the height instead.
        if (width * 1.0f / height >= viewWidth * 1.0f / viewHeight) {
            displayWidth = viewWidth;
            displayHeight = (int) (1.0f * displayWidth / width * height + 0.5f);
        } else {
            displayHeight = viewHeight;
            displayWidth = (int) (1.0f * displayHeight / height * width + 0.5f);
        }
    }

    /**
     * The OES filter comes first because the decoded frames reach GL as an external
     * SurfaceTexture. The video's rotation metadata is applied on output so the preview appears
     * upright.
     */
    private void initGpuImage() {
        gpuImage = new GPUImage(this, true);
        gpuImage.setFilter(new GPUImageOESFilter(), true);
        gpuImage.setGLSurfaceView(mSurfaceView);
        gpuImage.setRotation(Rotation.fromInt(rotation));

        gpuImage.setRenderCallback(new IRenderCallback() {
            @Override
            public void onSurfaceTextureCreated(SurfaceTexture surfaceTexture) {
                VideoPlayer player;
                try {
                    player = new VideoPlayer(new File(filePath), new Surface(surfaceTexture),
                            new PlayerConfig());
                } catch (IOException e) {
                    showToast(R.string.l0);
                    return;
                }
                synchronized (playerLock) {
                    // Built and started under playerLock, so a resumePlayback racing with this
                    // callback either sees the new player or leaves shouldPlay set for the check
                    // below.
                    videoPlayer = new VideoPlayer.PlaybackController(player, null);
                    videoPlayer.setLooping(true);
                    if (shouldPlay) {
                        videoPlayer.play();
                    }
                    // Shows the watermark container now that video frames can appear beneath it.
                    setPlayerVisible(true);
                }
            }

            @Override
            public void onFrameAvaliable(long pts) {
            }
        });
    }

    /**
     * Reads rotation, bitrate, size, duration and location. Rotation and bitrate are optional;
     * width, height and duration are required.
     */
    private void readVideoMetadata() throws Exception {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        retriever.setDataSource(filePath);
        String value = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION);
        if (value != null) {
            rotation = Integer.valueOf(value);
        }

        value = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_BITRATE);
        if (value != null) {
            bitrate = Integer.valueOf(value);
        }

        value = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH);
        displayWidth = Integer.valueOf(value);
        // originalWidth and originalHeight keep the stored frame size, while displayWidth and
        // displayHeight are swapped below for rotated videos and later fitted to the screen.
        originalWidth = displayWidth;

        value = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT);
        displayHeight = Integer.valueOf(value);
        originalHeight = displayHeight;

        value = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
        durationMs = Long.valueOf(value);

        String locationStr = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_LOCATION);
        location = LocationUtil.parseLocation(locationStr);

        retriever.release();

        // A 90° or 270° video is stored sideways. A 1920×1080 file tagged 90 is shown as
        // 1080×1920, while the original fields stay 1920×1080.
        if (rotation == 90 || rotation == 270) {
            int temp = displayWidth;
            displayWidth = displayHeight;
            displayHeight = temp;
        }
    }

    /**
     * Picks one of four arrangements. Normal-height portrait uses a fixed 112 dp bottom bar at the
     * top of the screen. Short portrait gives all the height left under the preview to the bottom
     * bar. Long screens offset the preview from the top. Other landscape cases centre the preview
     * between the top and bottom bars. Every branch places the filter bar relative to the bottom
     * bar and clears the navigation bar.
     */
    private void layoutViews() {
        if (!SaveCounter.isLongScreen() && !isLandscape()) {
            if (SaveCounter.isShortScreen()) {
                //底部按钮布局
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)
                        mBottomMask.getLayoutParams();
                params.height = navigationBarHeight;
                mBottomMask.setLayoutParams(params);

                //中间预览框的布局
                params = (RelativeLayout.LayoutParams) mViewRoot.getLayoutParams();
                params.height = displayHeight;
                params.width = displayWidth;
                mViewRoot.setLayoutParams(params);

                // The bottom bar takes whatever height the preview leaves. On a 2160 px screen
                // with a 1920 px preview it gets 240 px.
                int bottomMargin = DisplayUtils.getScreenHeight(this) - displayHeight;
                RelativeLayout.LayoutParams mFilterViewParams = (RelativeLayout.LayoutParams) mFilterView.getLayoutParams();
                mFilterViewParams.setMargins(0, 0, 0, bottomMargin + navigationBarHeight - getResources().getDimensionPixelSize(R.dimen.f2));
                mFilterView.setLayoutParams(mFilterViewParams);

                RelativeLayout.LayoutParams mRLBottomLayoutParams = (RelativeLayout.LayoutParams) mBottomLayout.getLayoutParams();
                mRLBottomLayoutParams.height = bottomMargin;
                mRLBottomLayoutParams.setMargins(0, 0, 0, navigationBarHeight);
                mBottomLayout.setLayoutParams(mRLBottomLayoutParams);
            } else {
                //中间预览框的布局
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mViewRoot.getLayoutParams();
                params.height = displayHeight;
                params.width = displayWidth;
                // In this arrangement the preview starts at the top edge, so the container bounds
                // and the loading view use a zero offset.
                topOffset = 0;

                int bottomMargin = DisplayUtils.dpToPx(AppContext.getContext(), 112f);
                RelativeLayout.LayoutParams mFilterViewParams = (RelativeLayout.LayoutParams) mFilterView.getLayoutParams();
                mFilterViewParams.setMargins(0, 0, 0, bottomMargin + navigationBarHeight - getResources().getDimensionPixelSize(R.dimen.f2));
                mFilterView.setLayoutParams(mFilterViewParams);

                RelativeLayout.LayoutParams mRLBottomLayoutParams = (RelativeLayout.LayoutParams) mBottomLayout.getLayoutParams();
                mRLBottomLayoutParams.height = bottomMargin;
                mRLBottomLayoutParams.setMargins(0, 0, 0, navigationBarHeight);
                mBottomLayout.setLayoutParams(mRLBottomLayoutParams);
            }
        } else {
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mBottomMask.getLayoutParams();
            params.height = navigationBarHeight;
            mBottomMask.setLayoutParams(params);
            if (SaveCounter.isLongScreen()) {
                //中间预览框的布局
                params = (RelativeLayout.LayoutParams) mViewRoot.getLayoutParams();
                params.height = displayHeight;
                params.width = displayWidth;
                // Long screens push the preview down by a fixed dimension. The bottom bar then
                // gets the remaining height minus the f2 dimension.
                topOffset = (int) getResources().getDimension(R.dimen.gl);
                params.setMargins(0, topOffset, 0, 0);
                mViewRoot.setLayoutParams(params);
                int bottomMargin = DisplayUtils.getScreenHeight(this) - topOffset - displayHeight - (int) getResources().getDimension(R.dimen.f2);
                RelativeLayout.LayoutParams mFilterViewParams = (RelativeLayout.LayoutParams) mFilterView.getLayoutParams();
                mFilterViewParams.setMargins(0, 0, 0, bottomMargin + navigationBarHeight - getResources().getDimensionPixelSize(R.dimen.f2));
                mFilterView.setLayoutParams(mFilterViewParams);

                RelativeLayout.LayoutParams mRLBottomLayoutParams = (RelativeLayout.LayoutParams) mBottomLayout.getLayoutParams();
                mRLBottomLayoutParams.height = bottomMargin;
                mRLBottomLayoutParams.setMargins(0, 0, 0, navigationBarHeight);
                mBottomLayout.setLayoutParams(mRLBottomLayoutParams);
            } else {
                //底部布局
                int bottomMargin = DisplayUtils.dpToPx(AppContext.getContext(), 112f);
                RelativeLayout.LayoutParams mFilterViewParams = (RelativeLayout.LayoutParams) mFilterView.getLayoutParams();
                mFilterViewParams.setMargins(0, 0, 0, bottomMargin + navigationBarHeight - getResources().getDimensionPixelSize(R.dimen.f2));
                mFilterView.setLayoutParams(mFilterViewParams);

                RelativeLayout.LayoutParams mRLBottomLayoutParams = (RelativeLayout.LayoutParams) mBottomLayout.getLayoutParams();
                mRLBottomLayoutParams.height = bottomMargin;
                mRLBottomLayoutParams.setMargins(0, 0, 0, navigationBarHeight);
                mBottomLayout.setLayoutParams(mRLBottomLayoutParams);
                //中间预览框的布局
                params = (RelativeLayout.LayoutParams) mViewRoot.getLayoutParams();
                params.height = displayHeight;
                params.width = displayWidth;
                // Centres the preview vertically between the top offset and the bottom bars. With
                // a 1920 px screen, gl=150, f2=60, 112 dp=336 px and a 608 px preview:
                // (1920−150−60−336−608)/2 + 150 = 533.
                topOffset = (DisplayUtils.getScreenHeight(this) - (int) getResources().getDimension(R.dimen.gl) -
                        (int) getResources().getDimension(R.dimen.f2) -
                        DisplayUtils.dpToPx(AppContext.getContext(), 112f) - displayHeight) / 2 + (int) getResources().getDimension(R.dimen.gl);
                params.setMargins(0, topOffset, 0, 0);
                mViewRoot.setLayoutParams(params);
            }
        }

        // This local shadows the field, so the code uses VideoStashActivity.this.displayWidth for
        // the preview width. Stickers are confined to the preview, centred horizontally below
        // topOffset.
        int displayWidth = DisplayUtils.getScreenWidth(this);
        int displayLeft = (displayWidth - VideoStashActivity.this.displayWidth) / 2;
        mContainerView.setBoundRect(new RectF(displayLeft, topOffset, displayLeft + VideoStashActivity.this.displayWidth, topOffset + VideoStashActivity.this.displayHeight));
        mContainerView.setBottomDeleteHeight(navigationBarHeight);

        // Re-creates stickers handed over from the previous screen. Each type is rebuilt from its
        // saved bounds and rotation. IDs 114 and 115 take pad values with a trailing 0, IDs
        // 111–113 take four crop values, and any other ID is skipped.
        ArrayList<StickerTransferBean> list = getIntent().getParcelableArrayListExtra("EXTRA_STICKER_LIST");
        if (list != null && list.size() > 0) {
            for (StickerTransferBean stickerTransfer : list) {
                if (stickerTransfer.getStickerId() == 1) {
                    mContainerView.restoreEmoji(stickerTransfer.getEmoji(), stickerTransfer.getBounds(), stickerTransfer.getRotation());
                }
                if (stickerTransfer.getStickerId() == 5) {
                    mContainerView.restoreText(stickerTransfer.getText(), stickerTransfer.getBounds(), stickerTransfer.getRotation());
                }
                if (stickerTransfer.getStickerId() == 114 || stickerTransfer.getStickerId() == 115) {
                    mContainerView.addItem(new StickerFactory(stickerTransfer.getStickerId(), stickerTransfer.getBounds(), stickerTransfer.getRotation(), stickerTransfer.getPadLeft(), stickerTransfer.getPadTop(), stickerTransfer.getPadRight(), 0));
                }
                if (stickerTransfer.getStickerId() == 111 || stickerTransfer.getStickerId() == 112 || stickerTransfer.getStickerId() == 113) {
                    mContainerView.addItem(new StickerFactory(stickerTransfer.getStickerId(), stickerTransfer.getBounds(), stickerTransfer.getRotation(), stickerTransfer.getCropLeft(), stickerTransfer.getCropTop(), stickerTransfer.getCropRight(), stickerTransfer.getCropBottom()));
                }
            }
        }
    }

    /**
     * Chooses the icon set and filter bar style to match the same screen-shape branches as
     * layoutViews. Only the normal-height portrait case keeps the filter and save button
     * backgrounds.
     */
    private void updateButtonImages() {
        if (!SaveCounter.isLongScreen() && !isLandscape()) {
            if (SaveCounter.isShortScreen()) {
                mStickerBtn.setImageResource(R.drawable.lc);
                mDoodleBtn.setImageResource(R.drawable.l3);
                mTextBtn.setImageResource(R.drawable.ld);
                mCancelBtn.setImageResource(R.drawable.l0);
                mToGifBtn.setImageResource(R.drawable.sy);
                mFilterIv.setImageResource(R.drawable.i9);
                mFilterBg.setBackgroundDrawable(null);
                mSaveBg.setBackgroundDrawable(null);
                mFilterView.updateStyle(true);
            } else {
                mStickerBtn.setImageResource(R.drawable.lc);
                mDoodleBtn.setImageResource(R.drawable.l3);
                mTextBtn.setImageResource(R.drawable.ld);
                mCancelBtn.setImageResource(R.drawable.l0);
                mToGifBtn.setImageResource(R.drawable.sy);
                mFilterIv.setImageResource(R.drawable.l8);
                mFilterView.updateStyle(true);
            }
        } else {
            mStickerBtn.setImageResource(R.drawable.rw);
            mDoodleBtn.setImageResource(R.drawable.rg);
            mTextBtn.setImageResource(R.drawable.rx);
            mCancelBtn.setImageResource(R.drawable.qc);
            mToGifBtn.setImageResource(R.drawable.l1);
            mFilterIv.setImageResource(R.drawable.i9);
            mFilterBg.setBackgroundDrawable(null);
            mSaveBg.setBackgroundDrawable(null);
            mFilterView.updateStyle(false);
        }
    }

    /**
     * Based on the fitted preview size, not the device orientation.
     */
    public boolean isLandscape() {
        return displayWidth > displayHeight;
    }

    /**
     * Touches are tracked only when no child view consumed the event, and the method always
     * reports them handled. The down position starts the long-press timer, moving past touchSlop
     * cancels it, and the event then goes to the sticker container and the swipe detector.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (!super.dispatchTouchEvent(ev)) {
            int x = (int) ev.getX();
            int y = (int) ev.getY();
            switch (ev.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    this.touchDownX = x;
                    this.touchDownY = y;
                    this.touchMoved = false;
                    this.longPressed = false;
                    startLongPressTimer();
                    break;

                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    cancelLongPressTimer();
                    this.longPressed = false;
                    break;

                case MotionEvent.ACTION_MOVE:
                    // touchMoved latches so the timer is cancelled only once per gesture.
                    if (!touchMoved && (Math.abs(this.touchDownX - x) >= touchSlop || Math.abs
                                    (this.touchDownY - y) >= touchSlop)) {
                        touchMoved = true;
                        cancelLongPressTimer();
                    }
                    break;
                default:
                    break;
            }

            if (mContainerView != null) {
                mContainerView.onTouchEvent(ev);
            }
            // Feeds the swipe detector, whose left and right swipes switch filters through
            // gestureListener.
            gestureDetector.onTouchEvent(ev);
        }
        return true;
    }

    private void startLongPressTimer() {
        ThreadPool.runUITask(longPressRunnable, ViewConfiguration.getLongPressTimeout());
    }

    private void cancelLongPressTimer() {
        ThreadPool.removeUITaskCallbacks(longPressRunnable);
    }

    /**
     * One handler serves every bottom and top button. While the bars are slid away
     * (bottomBarVisible false) all taps are ignored.
     */
    @OnClick({R.id.h6, R.id.mo, R.id.mp, R.id.mq, R.id.ms, R.id.mw, R.id.pj, R.id.h0, R.id.mu})
    void onButtonClick(View v) {
        if (!bottomBarVisible) {
            return;
        }

        switch (v.getId()) {
            case R.id.mo: // stickers
                showStickerPanel();
                Analytics2.logEvent(" temp_stickers_click");
                break;

            case R.id.h6: // cancel
                Analytics2.logEvent("temp_cancel_click");
                onBackPressed();
                break;

            case R.id.mp: // graffiti
                startDoodle();
                break;

            case R.id.mq: // text
                // A new empty text sticker takes the container's bound rect, or its full rect when
                // no bound has been set, and the filter bar is closed.
                showTextEditor(new TextSticker("", mContainerView.getBoundRect() == null
                        ? mContainerView.getRect() : mContainerView.getBoundRect()));
                toggleFilterBar(false);
                Analytics2.logEvent(" temp_text_click");
                break;

            case R.id.mw: // share
                startVideoShare();
                Analytics2.logEvent(" temp_video_shared");
                break;

            case R.id.pj: // gif
                startGifShare();
                Analytics2.logEvent(" temp_gif_shared");
                break;
            case R.id.mu: // save
                exportVideo();
                break;
            case R.id.ms: // filter
                // Toggles the filter bar based on its current visibility, so repeated taps
                // alternate between open and close.
                if (mFilterLayout != null && mFilterLayout.getVisibility() == View.VISIBLE) {
                    toggleFilterBar(false);
                } else {
                    toggleFilterBar(true);
                }
                Analytics2.logEvent("temp_filter_click");
                break;
            case R.id.h0:
                toggleWatermarkPanel(true);
                Analytics2.logEvent("temp_watermark_click");
                break;
            default:
                break;
        }
    }

    /**
     * Opens the doodle editor on a fresh transparent canvas the size of the preview. The previous
     * doodle preview, the watermark and sticker touches are hidden or disabled until the editor
     * reports back.
     */
    private void startDoodle() {
        ensureGraffitiLayout();
        toggleFilterBar(false);
        showBars(true);

        mGraffitiPreview.setVisibility(View.GONE);
        Bitmap bitmap = Bitmap.createBitmap(displayWidth, displayHeight, Bitmap.Config.ARGB_8888);
        graffitiLayout.setCanvasBitmap(bitmap, topOffset);
        graffitiLayout.startEdit();
        watermarkContainer.setVisibility(View.GONE);
        mContainerView.setTouchable(false);
        Analytics2.logEvent("temp_doodle_click");
    }

    /**
     * The ViewStub can be inflated only once, so the result is kept in graffitiLayout and later
     * calls reuse it.
     */
    private void ensureGraffitiLayout() {
        if (graffitiLayout == null) {
            ViewStub graffitiStub = (ViewStub) findViewById(R.id.my);
            graffitiLayout = (GraffitiLayout) graffitiStub.inflate();
            graffitiLayout.setSourceType(2);
            graffitiLayout.setGraffitoView(mGraffitiView);
            graffitiLayout.setNavigationBarHeight(navigationBarHeight);
            graffitiLayout.setVisibility(View.GONE);
            graffitiLayout.setOnGraffitiEditFinishListener(new GraffitiLayout.OnGraffitiEditFinishListener() {
                @Override
                public void onGraffitiEditFinished(boolean dirty, Bitmap newBitmap) {
                    // Only a non-null result changes anything. The new bitmap replaces the
                    // previous one, which is recycled, and the preview, watermark and sticker
                    // touches come back. Nothing visual runs if the activity is already finishing.
                    if (newBitmap != null) {
                        graffitiDirty = dirty;
                        if (isFinishing()) {
                            return;
                        }
                        hideBars(true);
                        mGraffitiPreview.setImageBitmap(newBitmap);
                        if (graffitiBitmap != null && !graffitiBitmap.isRecycled()) {
                            graffitiBitmap.recycle();
                        }
                        graffitiBitmap = newBitmap;
                        mGraffitiPreview.setVisibility(View.VISIBLE);
                        watermarkContainer.setVisibility(View.VISIBLE);
                        mContainerView.setTouchable(true);
                    }
                }
            });
        }
    }

    /**
     * Inflates and wires the text editor on first use. While it is shown the bars are slid away,
     * and it is the only condition that stops hideBars from bringing them back.
     */
    private void showTextEditor(TextSticker sticker) {
        if (textEditView == null) {
            ViewStub textStub = (ViewStub) findViewById(R.id.mz);
            textEditView = (TextEditView) textStub.inflate();
            textEditView.setSourceType(2);
            textEditView.setContainerView(mContainerView);
            // A positive topOffset means the preview does not start at the screen top, which
            // changes the editor's icons.
            textEditView.setUpdateIcon(getTopOffset() > 0);
            textEditView.setTextViewListener(new TextEditView.EditorListener() {
                @Override
                public void onEditorShown() {
                    showBars(false);
                }

                @Override
                public void onEditorHidden() {
                    hideBars(false);
                }
            });
            textEditView.initViews();
        }

        textEditView.showEditor(sticker);
    }

    /**
     * Closes the filter bar, then either builds the sticker panel on first use or shows the
     * existing one. The first build wires selections so each kind of pick adds the matching item
     * to mContainerView.
     */
    private void showStickerPanel() {
        toggleFilterBar(false);
        if (stickerView == null) {
            ViewStub viewStub = (ViewStub) findViewById(R.id.n0);
            stickerView = (StickerView) viewStub.inflate();
            stickerView.setSourceType(2);
            stickerView.setVisibility(View.GONE);
            stickerView.setStickerManager(stickerManager);
            stickerView.setStickerBackground(stickerBackground);
            stickerView.setStickerViewListener(new StickerView.StickerListener() {
                @Override
                public void onPanelShown() {
                    showBars(true);
                }

                @Override
                public void onPanelHidden() {
                    hideBars(true);
                }

                @Override
                public void onEmojiSelected(EmojiBean emojiBean) {
                    // Factory types 0–2 use the factory stored in the bean. Types 3 and 4 build
                    // fixed IDs 114 and 115. Type 5 adds nothing. Non-factory beans are added as
                    // emoji.
                    if (emojiBean.isFactory()) {
                        if (emojiBean.getType() == 0) {
                            StickerFactory stickerFactory = (StickerFactory) emojiBean.getData();
                            mContainerView.addItem(stickerFactory.create(mContainerView.getBoundRect()
                                    == null ? mContainerView.getRect() : mContainerView.getBoundRect()));
                        } else if (emojiBean.getType() == 1) {
                            StickerFactory stickerFactory = (StickerFactory) emojiBean.getData();
                            mContainerView.addItem(stickerFactory.create(mContainerView.getBoundRect()
                                    == null ? mContainerView.getRect() : mContainerView.getBoundRect()));
                        } else if (emojiBean.getType() == 2) {
                            StickerFactory stickerFactory = (StickerFactory) emojiBean.getData();
                            mContainerView.addItem(stickerFactory.create(mContainerView.getBoundRect()
                                    == null ? mContainerView.getRect() : mContainerView.getBoundRect()));
                        } else if (emojiBean.getType() == 3) {
                            StickerFactory tag = new StickerFactory(114);
                            mContainerView.addItem(tag.create(mContainerView.getBoundRect()
                                    == null ? mContainerView.getRect() : mContainerView.getBoundRect()));
                        } else if (emojiBean.getType() == 4) {
                            StickerFactory tag = new StickerFactory(115);
                            mContainerView.addItem(tag.create(mContainerView.getBoundRect()
                                    == null ? mContainerView.getRect() : mContainerView.getBoundRect()));
                        } else if (emojiBean.getType() == 5) {
                        }
                    } else {
                        mContainerView.addEmoji(emojiBean);
                    }
                }

                @Override
                public void onStickerSelected(String resId) {
                    mContainerView.addPackageSticker(resId);
                }

                @Override
                public void onCloseClick() {
                    Intent intent = new Intent(VideoStashActivity.this, StoreActivity.class);
                    intent.putExtra("extra_store_entrance", 19);
                    startActivity(intent);
                }
            });
            stickerView.refresh();


            // Grows a panel child by the navigation bar height so its content stays above the
            // transparent navigation bar.
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) stickerView.findViewById(R.id.a9r).getLayoutParams();
            layoutParams.height += navigationBarHeight;
            stickerView.findViewById(R.id.a9r).setLayoutParams(layoutParams);

            stickerToggleButton = (RippleImageView) stickerView.findViewById(R.id.a9s);
            // Runs once after the first layout. If the preview's bottom edge lies below the toggle
            // button, the button overlaps the video and gets a different icon.
            stickerToggleButton.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
                @Override
                public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                    int[] buttonLocation = new int[2];
                    stickerToggleButton.getLocationOnScreen(buttonLocation);
                    if (mViewRoot.getBottom() > buttonLocation[1]) {
                        stickerToggleButton.setImageResource(R.drawable.l4);
                    } else {
                        stickerToggleButton.setImageResource(R.drawable.sz);
                    }
                    stickerToggleButton.removeOnLayoutChangeListener(this);
                }
            });
        } else {
            stickerView.setPanelVisible(true, true);
        }
    }


    /**
     * Registered at priority 1 on the posting thread, so cancelEventDelivery can stop a type 2
     * event from reaching lower-priority subscribers. The actual work is moved to the UI thread.
     */
    @Subscribe(threadMode = ThreadMode.POSTING, priority = 1)
    public void refreshSticker(final StickerEvent event) {
        if (event.type == 2) {
            EventBusHolder.getInstance().cancelEventDelivery(event);
        }
        ThreadPool.runUITask(new Runnable() {
            @Override
            public void run() {
                if (stickerManager != null) {
                    if (event.type == 2) {
                        // The target package, GIF title and scroll position are stored, not
                        // applied. They are handed to the panel when stickers finish loading. A
                        // non-empty GIF title sends the position to the GIF list, otherwise to the
                        // sticker list.
                        selectedPackageName = event.packageName;
                        gifTitle = event.gifTitle;
                        if (!TextUtils.isEmpty(gifTitle)) {
                            gifAutoScrollPosition = event.position;
                        } else {
                            stickerAutoScrollPosition = event.position;
                        }
                        showStickerPanel();
                    } else if (event.type == 3 && mContainerView != null) {
                        mContainerView.refreshPackage(event.packageName);
                    }
                    // Every event, whatever its type, reloads the sticker data while the manager
                    // exists.
                    stickerManager.refresh();
                }
            }
        });

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSortFilterCategory(FilterSortEvent filterSortEvent) {
        if (mFilterView != null) {
            mFilterView.sortCategory(filterSortEvent);
        }
    }

    /**
     * Priority 2 runs this ahead of priority-1 subscribers. An event with a category but no filter
     * name opens the filter bar over a closed sticker panel and is consumed here.
     */
    @Subscribe(threadMode = ThreadMode.POSTING, priority = 2)
    public void onRefreshFilterCategory(FilterCategoryEvent event) {
        if (TextUtils.isEmpty(event.filterName) && !TextUtils.isEmpty(event.categoryId)) {
            if (stickerView != null) {
                stickerView.setPanelVisible(false, false);
            }
            toggleFilterBar(true);
            hideBars(false);
            EventBusHolder.getInstance().cancelEventDelivery(event);
        }
        if (mFilterView != null) {
            mFilterView.showCategory(event);
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Releases the filter bar, player playback, sticker container, doodle bitmaps and shared
     * resources. The stash video file at filePath is then deleted, so it exists only for this
     * screen's lifetime.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBusHolder.getInstance().unregister(this);
        if (mFilterView != null) {
            mFilterView.release();
        }
        if (videoPlayer != null) {
            pausePlayback();
        }
        if (mContainerView != null) {
            mContainerView.release();
        }
        if (graffitiBitmap != null && !graffitiBitmap.isRecycled()) {
            graffitiBitmap.recycle();
            graffitiBitmap = null;
        }
        if (mGraffitiView != null) {
            mGraffitiView.release();
        }
        if (stickerBackground != null && !stickerBackground.isRecycled()) {
            stickerBackground.recycle();
        }
        if (filePath != null) {
            FileUtils.deleteFile(filePath);
        }
        ResourceHolder.getInstance().release();
    }

    /**
     * Brings the bars back: the top layout slides down by its height and the bottom layout up by
     * its height plus the navigation bar. It does nothing while already at rest or while the text
     * editor is visible.
     */
    public void hideBars(boolean animated) {
        if (bottomBarVisible || (textEditView != null && textEditView.getVisibility() == View.VISIBLE)) {
            return;
        }
        bottomBarVisible = true;
        // The target positions are computed from the layouts' positions on the first call and
        // reused afterwards, so they assume the bars were at those positions the first time.
        if (topHideAnimator == null) {
            topHideAnimator = ObjectAnimator.ofFloat(mTopLayout, "y", new float[]{mTopLayout.getY() +
                    mTopLayout.getHeight()});
            bottomHideAnimator = ObjectAnimator.ofFloat(mBottomLayout, "y", new float[]{mBottomLayout.getY()
                    - mBottomLayout.getHeight() - navigationBarHeight});
        }

        // A running opposite slide is cancelled first so the two animations do not fight over the
        // y property.
        if (topShowAnimator != null) {
            topShowAnimator.cancel();
            bottomShowAnimator.cancel();
        }

        // Non-animated calls still animate, but over 10 ms instead of 200 ms.
        if (animated) {
            topHideAnimator.setDuration(200);
            bottomHideAnimator.setDuration(200);
        } else {
            topHideAnimator.setDuration(10);
            bottomHideAnimator.setDuration(10);
        }
        topHideAnimator.start();
        bottomHideAnimator.start();
    }

    /**
     * Slides the bars away, moving the top layout up by its height and the bottom layout down by
     * its height plus the navigation bar. It also clears bottomBarVisible, which blocks button
     * taps until hideBars runs.
     */
    public void showBars(boolean animated) {
        if (!bottomBarVisible) {
            return;
        }
        bottomBarVisible = false;
        if (topShowAnimator == null) {
            topShowAnimator = ObjectAnimator.ofFloat(mTopLayout, "y", new float[]{mTopLayout.getY() -
                    mTopLayout.getHeight()});
            bottomShowAnimator = ObjectAnimator.ofFloat(mBottomLayout, "y", new float[]{mBottomLayout.getY() +
                    mBottomLayout.getHeight() + navigationBarHeight});
        }
        if (topHideAnimator != null) {
            topHideAnimator.cancel();
            bottomHideAnimator.cancel();
        }

        if (animated) {
            topShowAnimator.setDuration(200);
            bottomShowAnimator.setDuration(200);
        } else {
            topShowAnimator.setDuration(10);
            bottomShowAnimator.setDuration(10);
        }
        topShowAnimator.start();
        bottomShowAnimator.start();
    }

    /**
     * Skips the call while a slide is running or when the bar is already in the requested state.
     * Opening makes the bar visible first so it can animate in; closing sets it INVISIBLE only
     * when the animation ends.
     */
    private void toggleFilterBar(final boolean show) {
        if (!filterAnimating
                && (show ? mFilterLayout.getVisibility() != View.VISIBLE : mFilterLayout.getVisibility() == View.VISIBLE)) {
            filterAnimating = true;
            AnimatorSet animatorSet = new AnimatorSet();
            if (show) {
                mFilterLayout.setVisibility(View.VISIBLE);
                ObjectAnimator animator = createSlideUpAnimator(mFilterView);
                mFilterLayout.animateOpen(200);
                animatorSet.play(animator);
            } else {
                Analytics2.logEvent(" temp_filter_down_click");
                ObjectAnimator animator = createSlideDownAnimator(mFilterView);
                mFilterLayout.animateClose(100);
                animatorSet.play(animator);
            }

            animatorSet.start();
            animatorSet.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    filterAnimating = false;
                    if (show) {
                        mFilterLayout.setVisibility(View.VISIBLE);
                    } else {
                        mFilterLayout.setVisibility(View.INVISIBLE);
                    }
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                }

                @Override
                public void onAnimationRepeat(Animator animation) {
                }
            });
            // Set as soon as the animation starts, not when it ends.
            filterBarShown = show;
        }
    }

    /**
     * Slides from the current y up by the view's own height over 200 ms. The close animator slides
     * back down by the same height over 100 ms.
     */
    private ObjectAnimator createSlideUpAnimator(View target) {
        ObjectAnimator animator = ObjectAnimator.ofFloat(target, "y", new float[]{target
                .getY(), target.getY() - target.getHeight()});
        animator.setDuration(200);
        return animator;
    }


    private ObjectAnimator createSlideDownAnimator(View target) {
        ObjectAnimator animator = ObjectAnimator.ofFloat(target, "y", new float[]{target
                .getY(), target.getY() + target.getHeight()});
        animator.setDuration(100);
        return animator;
    }

    /**
     * Falls back to the default filter name before the filter bar is bound. exportVideo compares
     * against the same constant to skip adding a filter stage.
     */
    public String getCurrentFilterName() {
        return mFilterView != null ? mFilterView.getCurrentFilterName() : FilterConstants.DEFAULT_FILTER_NAME;
    }

    public int getTopOffset() {
        return topOffset;
    }

    /**
     * Does nothing when the panel is already in the requested state. Showing slides the bars away
     * and closes the filter bar; hiding restores the bars only after the hide animation ends.
     */
    public void toggleWatermarkPanel(boolean show) {
        View view = getWatermarkPanel();
        if ((show && view.getVisibility() == View.VISIBLE)
                || (!show && view.getVisibility() != View.VISIBLE)) {
            return;
        }

        if (show) {
            if (watermarkShowAnimation == null) {
                watermarkShowAnimation = AnimationUtils.loadAnimation(this, R.anim.o);
            }
            watermarkShowAnimation.setDuration(250);
            showBars(true);
            toggleFilterBar(false);
            watermarkPanel.setVisibility(View.VISIBLE);
            watermarkPanel.startAnimation(watermarkShowAnimation);
            // When the preview reaches within 80 dp of the physical bottom, the watermark
            // container gets an 80 dp plus navigation-bar bottom margin so the panel does not
            // cover it. The margin is removed again on hide.
            if (Math.abs(mViewRoot.getBottom() - (DisplayUtils.getScreenHeight(AppContext.getContext()) +
                    navigationBarHeight)) < DisplayUtils.dpToPx(AppContext.getContext(), 80f)) {
                FrameLayout.LayoutParams originParams = (FrameLayout.LayoutParams) watermarkContainer.getLayoutParams();
                FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) watermarkContainer.getLayoutParams();
                params.setMargins(originParams.leftMargin, originParams.topMargin, originParams.rightMargin, DisplayUtils.dpToPx(AppContext.getContext(), 80f) + navigationBarHeight);
                watermarkContainer.setLayoutParams(params);
                updateOverlayPosition();
            }
        } else {
            if (watermarkHideAnimation == null) {
                watermarkHideAnimation = AnimationUtils.loadAnimation(this, R.anim.p);
                watermarkHideAnimation.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        watermarkPanel.setVisibility(View.GONE);
                        // The container's drawing cache is rebuilt after the panel closes, so the
                        // snapshot exportVideo blends reflects the current watermark.
                        videoContainer.destroyDrawingCache();
                        videoContainer.buildDrawingCache();
                        hideBars(true);
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {
                    }
                });
            }
            watermarkHideAnimation.setDuration(250);
            watermarkPanel.startAnimation(watermarkHideAnimation);
            if (Math.abs(mViewRoot.getBottom() - (DisplayUtils.getScreenHeight(AppContext.getContext()) +
                    navigationBarHeight)) < DisplayUtils.dpToPx(AppContext.getContext(), 80f)) {
                FrameLayout.LayoutParams originParams = (FrameLayout.LayoutParams) watermarkContainer.getLayoutParams();
                FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) watermarkContainer.getLayoutParams();
                params.setMargins(originParams.leftMargin, originParams.topMargin, originParams.rightMargin, 0);
                watermarkContainer.setLayoutParams(params);
                updateOverlayPosition();
            }
        }
    }

    /**
     * Inflates the panel from its ViewStub on first access only.
     */
    private View getWatermarkPanel() {
        if (watermarkPanel == null) {
            inflateWatermarkPanel();
        }
        return watermarkPanel;
    }

    private void inflateWatermarkPanel() {
        ViewStub panelStub = (ViewStub) findViewById(R.id.hn);
        watermarkPanel = panelStub.inflate();
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) watermarkPanel.findViewById(R.id.a9x).getLayoutParams();
        layoutParams.height += navigationBarHeight;
        watermarkPanel.findViewById(R.id.a9x).setLayoutParams(layoutParams);
        watermarkPanel.setVisibility(View.GONE);
        LinearLayout layout = (LinearLayout) watermarkPanel.findViewById(R.id.a2l);
        closeWatermarkButton = (RippleImageView) watermarkPanel.findViewById(R.id.a9w);
        closeWatermarkButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleWatermarkPanel(false);
            }
        });
        // Runs once after the first layout. If the close button sits above the preview's bottom
        // edge, it is drawn over the video and gets a different icon.
        closeWatermarkButton.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                int[] buttonLocation = new int[2];
                closeWatermarkButton.getLocationOnScreen(buttonLocation);
                if (mViewRoot.getBottom() > buttonLocation[1]) {
                    closeWatermarkButton.setImageResource(R.drawable.l4);
                } else {
                    closeWatermarkButton.setImageResource(R.drawable.sz);
                }
                closeWatermarkButton.removeOnLayoutChangeListener(this);
            }
        });
        populateWatermarks(layout);
    }

    /**
     * Adds one fixed-width tile per watermark, each tagged with its Watermark so the shared click
     * listener knows which was picked. The tile matching the current watermark is marked selected.
     */
    private void populateWatermarks(LinearLayout layout) {
        List<Watermark> watermarks = watermarkManager.getWatermarks();
        int count = watermarks.size();
        int width = getResources().getDimensionPixelSize(R.dimen.hg);
        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Watermark watermark = (Watermark) v.getTag();
                if (watermark != null) {
                    watermarkManager.setCurrentWatermark(watermark);
                    // Choosing the no-watermark entry clears the overlay image and disables the
                    // overlay blend at export. Any other entry re-enables it and shows its bitmap.
                    if (watermarkManager.isNoWatermark(watermark)) {
                        if (!watermarkHintShown && !PurchaseState.getInstance().isSubscribed()) {
                            watermarkHintShown = true;
                            VipManager.getInstance().openVip(2);
                        }
                        watermarkEnabled = false;
                        watermarkImageView.setImageBitmap(null);
                    } else {
                        watermarkEnabled = true;
                        Bitmap bitmap = watermarkManager.getWatermarkBitmap(watermark);
                        if (bitmap != null) {
                            watermarkImageView.setImageBitmap(bitmap);
                        }
                        Analytics2.logEvent("temp_watermark_click_" + watermark.getStatisticName());
                    }

                    updateOverlayPosition();
                }
            }
        };
        for (int i = 0; i < count; i++) {
            WatermarkSelectView itemView = new WatermarkSelectView(this);
            itemView.setTag(watermarks.get(i));
            itemView.setBackgroundResource(R.drawable.cn);
            itemView.setOnClickListener(onClickListener);

            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(width, LinearLayout.LayoutParams.MATCH_PARENT);
            itemView.setImageResource(watermarks.get(i).getDemoResId());
            itemView.setup(watermarkManager, watermarks.get(i));
            layout.addView(itemView, lp);
            if (watermarks.get(i) == watermarkManager.getCurrentWatermark() && layout instanceof WatermarkLinearLayout) {
                ((WatermarkLinearLayout) layout).setSelectView(itemView);
            }
        }
        Analytics2.logEvent("svip_remove_watermark", "show", "show");
    }

    /**
     * Drawing cache is enabled on the video container so exportVideo can take its rendered overlay
     * as a bitmap. The watermark image starts from the manager's current choice.
     */
    private void bindViews() {
        videoContainer = (ViewGroup) findViewById(R.id.pb);
        videoContainer.setDrawingCacheEnabled(true);
        watermarkContainer = (RelativeLayout) findViewById(R.id.h0);
        watermarkImageView = (ImageView) findViewById(R.id.mj);

        Watermark watermark = watermarkManager.getCurrentWatermark();
        if (watermarkManager.isNoWatermark(watermark)) {
            watermarkImageView.setImageBitmap(null);
        } else {
            Bitmap bitmap = watermarkManager.getWatermarkBitmap(watermark);
            if (bitmap != null) {
                watermarkImageView.setImageBitmap(bitmap);
            }
        }

        // Every layout change of the video frame re-places the watermark, since its position
        // depends on the frame's on-screen rect.
        mAspectFrameLayout.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                updateOverlayPosition();
            }
        });

        ((DashedImageView) watermarkImageView).setShowBoundEnable(false);
    }

    /**
     * Posted so it runs after the pending layout pass. It only runs once the player exists and the
     * watermark container is visible, and it uses the frame's rect both as the container and as
     * the shown content.
     */
    private void updateOverlayPosition() {
        mAspectFrameLayout.post(new Runnable() {
            @Override
            public void run() {
                if (videoPlayer != null && watermarkContainer != null && watermarkContainer.getVisibility() == View.VISIBLE) {
                    positionWatermark(ViewRectUtil.getViewRect(mAspectFrameLayout),
                            ViewRectUtil.getViewRect(mAspectFrameLayout));
                }
            }
        });
    }

    /**
     * Computes where the watermark belongs inside the shown content, pads that by 5 dp on each
     * side, and clamps the padding to the content edges. The container then takes the padded rect,
     * with the image offset inside it. For a result of (100,200,300,260) and a 15 px border inside
     * wide content, the container is 230×90 and the image sits at (15,15) sized 200×60.
     */
    private void positionWatermark(RectF containerRect, RectF contentShown) {
        RectF result = BitmapFilterUtils.computeWatermarkRect(this, contentShown, watermarkManager.getCurrentWatermark());
        int border = DisplayUtils.dpToPx(this, 5f);
        float left = result.left - border;
        if (left < contentShown.left) {
            left = contentShown.left;
        }
        float top = result.top - border;
        if (top < contentShown.top) {
            top = contentShown.top;
        }
        float right = result.right + border;
        if (right > contentShown.right) {
            right = contentShown.right;
        }
        float bottom = result.bottom + border;
        if (bottom > contentShown.bottom) {
            bottom = contentShown.bottom;
        }
        RectF bounds = new RectF(
                left,
                top,
                right,
                bottom
        );

        FrameLayout.LayoutParams containerLp = (FrameLayout.LayoutParams) watermarkContainer.getLayoutParams();
        int width = (int) (bounds.width() + 0.5f);
        int height = (int) (bounds.height() + 0.5f);
        // The container's existing bottom margin is subtracted from the top margin, so the extra
        // 80 dp margin set while the panel is open shifts the watermark up by the same amount.
        int topMargin = (int) (bounds.top - containerRect.top - containerLp.bottomMargin);
        int startMargin = (int) (bounds.left - containerRect.left);
        // Layout params are reassigned only when a value differs, because each setLayoutParams
        // asks for another layout pass that would fire the frame's layout listener again.
        if (width != containerLp.width || height != containerLp.height
                || topMargin != containerLp.topMargin || startMargin != containerLp.leftMargin) {
            containerLp.width = width;
            containerLp.height = height;
            containerLp.topMargin = topMargin;
            containerLp.leftMargin = startMargin;
            watermarkContainer.setLayoutParams(containerLp);
        }

        RelativeLayout.LayoutParams viewLp = (RelativeLayout.LayoutParams) watermarkImageView.getLayoutParams();
        width = (int) result.width();
        height = (int) result.height();
        int viewLeft = (int) (result.left - bounds.left);
        int viewTop = (int) (result.top - bounds.top);
        if (width != viewLp.width || height != viewLp.height
                || viewTop != viewLp.topMargin || viewLeft != viewLp.leftMargin) {
            viewLp.width = width;
            viewLp.height = height;
            viewLp.topMargin = viewTop;
            viewLp.leftMargin = viewLeft;
            watermarkImageView.setLayoutParams(viewLp);
        }

    }

    /**
     * Posted to the view's queue because the player callback that calls it is not necessarily on
     * the UI thread.
     */
    private void setPlayerVisible(final boolean visible) {
        mAspectFrameLayout.post(new Runnable() {
            @Override
            public void run() {
                if (visible) {
                    watermarkContainer.setVisibility(View.VISIBLE);
                } else {
                    watermarkContainer.setVisibility(View.GONE);
                }
            }
        });
    }

    private ProgressDialog progressDialog;

    /**
     * The first call only creates the dialog through DialogFactory; later calls re-show the stored
     * one. The animated loading view is centred over the preview.
     */
    private void showLoading() {
        if (progressDialog == null) {
            progressDialog = DialogFactory.createProgressDialog(this);
        } else {
            progressDialog.show();
        }
        mLoadingView.setVisibility(View.VISIBLE);
        ((RelativeLayout.LayoutParams) mLoadingView.getLayoutParams()).topMargin = (topOffset + displayHeight) / 2 - getResources().getDimensionPixelSize(R.dimen.ex) / 2;
        mLoadingView.playAnimation();
    }

    private void hideLoading() {
        mLoadingView.cancelAnimation();
        mLoadingView.setVisibility(View.GONE);
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    @Override
    public void setBottomBarState(boolean visible, int labelId) {
    }

    @Override
    public void setBarName(String value) {
    }

    /**
     * Only the progress value is kept. getProgress returns it, starting at 100.
     */
    @Override
    public void setBarProgress(int value, int maxValue) {
        filterIntensity = value;
    }

    private int filterIntensity = 100;

    @Override
    public int getProgress() {
        return filterIntensity;
    }

    /**
     * Rebuilds the whole preview chain each time: the OES input stage, then beauty if enabled,
     * then the given filter if any. Passing null therefore resets the preview to beauty only.
     */
    @Override
    public void applyFilter(GPUImageFilter filter) {
        GPUImageFilterGroup filterGroup = new GPUImageFilterGroup();
        filterGroup.addFilter(new GPUImageOESFilter());
        if (beautyFilter != null) {
            filterGroup.addFilter(beautyFilter);
        }
        if (filter != null) {
            filterGroup.addFilter(filter);
        }
        gpuImage.setFilter(filterGroup, true);
    }

    /**
     * With a player it plays now and clears the pending flag. Without one it only sets shouldPlay,
     * which the surface callback honours once the player is built.
     */
    private void resumePlayback() {
        synchronized (playerLock) {
            if (videoPlayer != null) {
                shouldPlay = false;
                videoPlayer.play();
            } else {
                shouldPlay = true;
            }
        }
    }

    /**
     * Clears any pending request too, so a player created after onStop does not start on its own.
     */
    private void pausePlayback() {
        synchronized (playerLock) {
            shouldPlay = false;
            if (videoPlayer != null) {
                videoPlayer.pause();
            }
        }
    }


    /**
     * Exports as a normal save. The flag makes encodeCallback open the share screen instead of
     * showing the saved toast.
     */
    private void startVideoShare() {
        pendingVideoShare = true;
        exportVideo();
    }

    private void shareVideo(String path) {
        // Passes the share screen the video path, the collected effect info and fixed type values.
        Bundle bundle = DownloadDialogLauncher.buildBundle(path, 4, null, 0, useEffectInfo);
        ShareActivity.launch(this, Uri.fromFile(new File(path)), 2, bundle);
    }

    /**
     * Exports the MP4 first. The flag makes encodeCallback pass the saved MP4 to exportGif.
     */
    private void startGifShare() {
        pendingGifExport = true;
        exportVideo();
    }

    /**
     * Converts the saved MP4 into a second output file and adds it to the gallery. A setup
     * exception only shows a toast and does not hide the loading view.
     */
    private void exportGif(String path) {
        // export to gif
        synchronized (exportLock) {
            try {
                final FileExporter exporter = new FileExporter(new File(path), FileStorage.createOutputFile(getApplicationContext(),
                        4, false),
                        new FileExporter.ExportCallback() {
                            @Override
                            public void onFailed(final File file) {
                                file.delete();
                                VideoStashActivity.this.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (file != null) {
                                            file.delete();
                                        }
                                        // exportVideo's pause left shouldPlay false, so this
                                        // normally restarts playback. It is skipped only if a play
                                        // request is still waiting for the player.
                                        if (!shouldPlay) {
                                            resumePlayback();
                                        }
                                        hideLoading();
                                        mContainerView.resumeAnimations();
                                        Toast.makeText(AppContext.getContext(), R.string.l3,
                                                Toast.LENGTH_SHORT)
                                                .show();
                                    }
                                });
                            }

                            @Override
                            public void onProgress(float progress) {
                            }

                            @Override
                            public void onSuccess(final File file) {
                                // Only the header is decoded to learn the output's MIME type and
                                // pixel size for the gallery entry.
                                final BitmapFactory.Options bitmapOptions = new BitmapFactory.Options();
                                bitmapOptions.inSampleSize = 1;
                                bitmapOptions.inJustDecodeBounds = true;
                                BitmapFactory.decodeFile(file.getAbsolutePath(), bitmapOptions);
                                // Moving the file and inserting the MediaStore row happen on a
                                // separate thread. The UI is updated only when the insert returns
                                // a non-null result, so on a null result the loading view stays
                                // up.
                                new Thread() {
                                    @Override
                                    public void run() {
                                        super.run();
                                        File finalFile = FileStorage.moveToGallery(AppContext.getContext(), file, bitmapOptions.outMimeType);
                                        if (FileStorage.insertMediaStore(AppContext.getContext(),
                                                finalFile.getName(),
                                                bitmapOptions.outMimeType, System.currentTimeMillis(),
                                                null, 0, (int) finalFile.length(), finalFile.getAbsolutePath(),
                                                bitmapOptions.outWidth, bitmapOptions.outHeight) != null) {
                                            VideoStashActivity.this.runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    hideLoading();
                                                    mContainerView.resumeAnimations();
                                                    if (!shouldPlay) {
                                                        resumePlayback();
                                                    }
                                                    Toast.makeText(AppContext.getContext(), getResources().getString(R.string.j4), Toast.LENGTH_SHORT).show();
                                                }
                                            });
                                        }
                                    }
                                }.start();
                            }
                        });
                showLoading();
                exporter.start();
            } catch (Exception e) {
                Toast.makeText(AppContext.getContext(), R.string.l0, Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Must be called on the UI thread: it pauses playback, shows loading, freezes the stickers and
     * snapshots the overlay there, then builds the filter chain and starts the encoder on a pool
     * thread. Errors before the encoder starts hide loading and show a toast.
     */
    private void exportVideo() {
        // water mark.
        final String filterName = getCurrentFilterName();
        Watermark watermark = watermarkManager.getCurrentWatermark();
        if (watermarkEnabled && watermark != null) {
            if (watermark instanceof CustomTextWatermark) {
                Analytics2.logEvent("temp_watermark_custom_frequency");
            } else {
                Analytics2.logEvent("temp_watermark_frequency_"
                        + watermark.getStatisticName());
            }
        }

        pausePlayback();
        showLoading();
        mContainerView.clearSelection();
        mContainerView.stopAnimations();
        // Taken on the UI thread before the background work starts, after the selection is cleared
        // and animations stopped. The snapshot therefore captures the current watermark without
        // selection handles.
        final Bitmap overlay = videoContainer.getDrawingCache();
        ThreadPool.runOnNonUIThread(new Runnable() {
            @Override
            public void run() {
                System.gc();
                GPUImageFilterGroup filterGroup = new GPUImageFilterGroup();
                filterGroup.addFilter(new GPUImageOESFilter());
                if (beautyLevel != 0) {
                    filterGroup.addFilter(new BeautyFilter(beautyLevel));
                }
                // The chain order sets the layering. Input stage, beauty and colour filter come
                // first; doodle, stickers and the watermark overlay are blended on top in that
                // order, so later stages cover earlier ones.
                if (!FilterConstants.DEFAULT_FILTER_NAME.equals(filterName)) {
                    filterGroup.addFilter(mFilterView.getCurrentFilter());
                }

                // The sticker canvas uses the stored frame size, swapped for 90° and 270° videos.
                // A 1920×1080 file tagged 90 gets a 1080×1920 canvas.
                int bitrateWidth = originalWidth;
                int bitrateHeight = originalHeight;
                if (rotation == 90 || rotation == 270) {
                    bitrateWidth = originalHeight;
                    bitrateHeight = originalWidth;
                }
                // Add doodle filter.
                if (graffitiBitmap != null) {
                    // The doodle bitmap is blended as-is over every encoded frame.
                    GPUImageNormalBlendFilter blendFilter = new GPUImageNormalBlendFilter();
                    blendFilter.setBitmap(graffitiBitmap);
                    filterGroup.addFilter(blendFilter);
                }

                // Add sticker filter
                try {
                    if (mContainerView != null) {
                        // Animated stickers need a new image for each frame, so a BitmapSource
                        // calls back into getFrameBitmap with each timestamp. Otherwise the
                        // stickers are drawn once into a static bitmap.
                        if (mContainerView.hasAnimatedSticker()) {
                            BitmapSource bitmapSource = new BitmapSource(VideoStashActivity.this);
                            bitmapSource.setNeedRecycle(true);
                            filterGroup.addFilter(bitmapSource);
                        } else {
                            Bitmap emojisBitmap = Bitmap.createBitmap(bitrateWidth, bitrateHeight,
                                    Bitmap.Config.ARGB_8888);
                            // The scale maps preview pixels to canvas pixels. A 1080-wide canvas
                            // with a 720-wide surface view gives 1.5.
                            float xScale = emojisBitmap.getWidth() / (float) mSurfaceView.getWidth();
                            emojisBitmap = mContainerView.drawStickers(emojisBitmap, xScale, 0);
                            GPUImageNormalBlendFilter blendFilter = new GPUImageNormalBlendFilter();
                            blendFilter.setBitmap(emojisBitmap);
                            filterGroup.addFilter(blendFilter);
                        }
                    }
                } catch (Exception e) {
                    // A failure while drawing stickers aborts the export before any encoder is
                    // created.
                    System.gc();
                    ThreadPool.runUITask(new Runnable() {
                        @Override
                        public void run() {
                            hideLoading();
                            showToast(R.string.l1);
                        }
                    });
                    return;
                }

                // Add watermark filter
                watermarkManager.saveCurrentWatermark();
                // The overlay snapshot is blended only while a real watermark is selected and the
                // cache produced a bitmap.
                if (watermarkEnabled && overlay != null) {
                    GPUImageNormalBlendFilter blendFilter = new GPUImageNormalBlendFilter();
                    blendFilter.setBitmap(overlay);
                    filterGroup.addFilter(blendFilter);
                }

                File outputFile = FileStorage.createOutputFile(VideoStashActivity.this, 3, false);
                try {
                    // The encoder gets the fitted preview size together with the original
                    // rotation, bitrate and location, and reports back through encodeCallback.
                    VideoEncoder encoder = new VideoEncoder(new File(filePath), outputFile, filterGroup,
                            displayWidth, displayHeight, rotation, bitrate,
                            location, encodeCallback);
                    encoder.start();
                } catch (Exception e) {
                    ThreadPool.runUITask(new Runnable() {
                        @Override
                        public void run() {
                            hideLoading();
                            showToast(R.string.l1);
                        }
                    });
                }
            }
        });
    }

    @Override
    public void refreshPreview() {

    }

    @Override
    public void setConfirmEnabled(boolean e) {

    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.l, R.anim.k);
    }

    /**
     * A newly added type-2 item is taken back out of the container and opened in the text editor.
     */
    @Override
    public void onItemSelected(StickerItem v, boolean newlyAdded) {
        if (v.getType() == 2) {
            if (newlyAdded) {
                int selectIndex = mContainerView.getSelectIndex();
                mContainerView.removeItem(v);
                showTextEditor((TextSticker) v);
                toggleFilterBar(false);
            }
        }
    }

    /**
     * Clearing the sticker selection also closes the watermark panel.
     */
    @Override
    public void onSelectionCleared() {
        toggleWatermarkPanel(false);
    }

    @Override
    public void onItemTouched(StickerItem sticker) {

    }

    @Override
    public void onDragStart() {

    }

    @Override
    public void onDragEnd() {
        // Dragging a sticker slides the bars away while it moves and brings them back when the
        // drag ends.
        hideBars(true);
    }

    @Override
    public void onDragMove() {
        showBars(true);
    }

    /**
     * Keeps useEffectInfo's sticker list in step with the container so the share screen sees the
     * stickers used.
     */
    @Override
    public void onItemChanged(StickerItem v) {
        if (useEffectInfo != null && v != null) {
            useEffectInfo.addSticker(v);
        }
    }

    @Override
    public void onItemRemoved(int stickerId, StickerItem stickerItem) {
        if (useEffectInfo != null && stickerItem != null) {
            useEffectInfo.removeSticker(stickerItem);
        }
    }

    /**
     * Shrinks the text editor to the screen height minus the keyboard. On a 2160 px screen with a
     * 900 px keyboard it is 1260 px tall.
     */
    @Override
    public void onKeyboardHeightChanged(int height) {
        if (textEditView != null) {
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                    RelativeLayout.LayoutParams.MATCH_PARENT);
            params.height = DisplayUtils.getScreenHeight(AppContext.getContext()) - height;
            textEditView.setLayoutParams(params);
        }
    }

    @Override
    public void onTextEditDone(int keyboardHeight) {
        if (textEditView != null && textEditView.getVisibility() == View.VISIBLE) {
            textEditView.hideEditor();
            Analytics2.logEvent(" temp_text_done_click");
        }
    }

    /**
     * Called by BitmapSource during export for each frame. It draws every sticker at that
     * timestamp into a new canvas sized like the one in exportVideo, and the millisecond-or-other
     * timestamp unit is passed through as an int.
     */
    @Override
    public Bitmap getFrameBitmap(long pts) {
        int bitrateWidth = originalWidth;
        int bitrateHeight = originalHeight;
        if (rotation == 90 || rotation == 270) {
            bitrateWidth = originalHeight;
            bitrateHeight = originalWidth;
        }
        Bitmap emojisBitmap = Bitmap.createBitmap(bitrateWidth,
                bitrateHeight,
                Bitmap.Config.ARGB_8888);
        float xScale = emojisBitmap.getWidth() / (float) mSurfaceView.getWidth();
        return mContainerView.drawStickers(emojisBitmap, xScale, (int) pts);
    }

    /**
     * Builds the settings panel and its top view from ViewStubs on first use. Each time it becomes
     * visible the filter bar closes and the bars slide away until editing finishes.
     */
    @Override
    public void showStickerSettings() {
        if (stickerSettingView == null) {
            ViewStub viewStub = (ViewStub) findViewById(R.id.ik);
            stickerSettingView = (StickerSettingView) viewStub.inflate();
            stickerSettingView.setEditStickerView(mContainerView);
            stickerSettingView.setStickerSettingListener(new StickerSettingView.StickerSettingListener() {
                @Override
                public void onEditFinished() {
                    hideBars(true);
                }
            });
            ViewStub topViewStub = (ViewStub) findViewById(R.id.il);
            stickerSettingTopView = (StickerSettingTopView) topViewStub.inflate();
            stickerSettingView.setTopView(stickerSettingTopView);
            // Runs once, sizing a spacer to the navigation bar height after the panel's first
            // layout.
            stickerSettingView.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
                @Override
                public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                    LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) stickerSettingView.findViewById(R.id.a2f).getLayoutParams();
                    layoutParams.height = navigationBarHeight;
                    stickerSettingView.findViewById(R.id.a2f).setLayoutParams(layoutParams);
                    stickerSettingView.removeOnLayoutChangeListener((View.OnLayoutChangeListener) this);
                }
            });
        }
        if (stickerSettingView.getVisibility() != View.VISIBLE) {
            stickerSettingView.setVisibility(View.VISIBLE);
            toggleFilterBar(false);
            showBars(true);
        }
    }

    @Override
    public boolean isCameraKey(int stickerId) {
        // Returns true only for sticker IDs 1, 3 and 6.
        switch (stickerId) {
            case 1:
            case 3:
            case 6:
                return true;
        }
        return false;
    }

    @Override
    public void onBackPressed() {
        // Back never closes the screen directly; it always goes through the exit confirmation.
        confirmExit();
    }

    /**
     * The dialog is built once and reused. Cancel only dismisses it, while confirm finishes the
     * activity, and onDestroy then deletes the stash file.
     */
    private void confirmExit() {
        if (exitDialog == null) {
            ConfirmDialog.CommonDialogBuilder builder = new ConfirmDialog.CommonDialogBuilder(this);
            builder.setNegativeButton(R.string.fl, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    exitDialog.dismiss();
                }
            });
            builder.setPositiveButton(R.string.fn, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    finish();
                }
            });
            builder.setTitle(R.string.fo);
            builder.setMessage(R.string.l2);
            exitDialog = builder.show();
            exitDialog.setCancelable(true);
            exitDialog.setCanceledOnTouchOutside(false);
            exitDialog.show();
            TextViewStyler.applyDialogStyle(exitDialog);
        } else {
            exitDialog.show();
        }
    }
}
