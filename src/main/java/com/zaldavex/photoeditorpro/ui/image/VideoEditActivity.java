/*
 * Previews a video on a GL surface through GPUImage, lets the user pick a filter and a watermark,
 * and re-encodes the clip with those effects into the gallery. onCreate reads the launch extras
 * and starts a task that reads the video's metadata; clips longer than 60 s are first trimmed into
 * a temp file. Only after that task succeeds does onMetadataLoaded bind the views, size the
 * preview and build the GPUImage pipeline, whose surface-texture callback creates the player. The
 * lifecycle callbacks and the render callback share playerController and playWhenReady under one
 * lock. Export either finishes at once when nothing changed or builds a filter group and hands it
 * to VideoEncoder, whose callback moves the result to the gallery and returns its Uri to the
 * caller.
 */
package com.zaldavex.photoeditorpro.ui.image;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.PorterDuff;
import android.graphics.RectF;
import android.graphics.SurfaceTexture;
import android.graphics.drawable.Drawable;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ox.av.play.AspectFrameLayout;
import com.ox.component.utils.thread.ThreadPool;
import com.ox.gpuimage.GPUImage;
import com.ox.gpuimage.GPUImageFilter;
import com.ox.gpuimage.GPUImageFilterGroup;
import com.ox.gpuimage.GPUImageNormalBlendFilter;
import com.ox.gpuimage.GPUImageOESFilter;
import com.ox.gpuimage.IRenderCallback;
import com.ox.gpuimage.Rotation;
import com.ox.gpuimage.util.LocationUtil;
import com.zaldavex.photoeditorpro.R;
import com.zaldavex.photoeditorpro.controller.UseEffectInfo;
import com.zaldavex.photoeditorpro.db.FilterCategoryBean;
import com.zaldavex.photoeditorpro.ui.community.ConfirmUploadActivity;
import com.zaldavex.photoeditorpro.ui.image.watermark.Watermark;
import com.zaldavex.photoeditorpro.ui.image.watermark.WatermarkLinearLayout;
import com.zaldavex.photoeditorpro.ui.image.watermark.WatermarkSelectView;
import com.zaldavex.photoeditorpro.util.AsyncTask;
import com.zaldavex.photoeditorpro.widget.BottomInsideBarView;
import com.zaldavex.photoeditorpro.widget.CustomNumSeekBar;
import com.zaldavex.photoeditorpro.widget.DashedImageView;
import com.zaldavex.photoeditorpro.widget.LoadingView;

import defaultpackage.BitmapFilterUtils;
import defaultpackage.Analytics;
import defaultpackage.AppContext;
import defaultpackage.FilterConstants;
import defaultpackage.VideoTrimmer;
import defaultpackage.FileStorage;
import defaultpackage.ViewRectUtil;
import defaultpackage.DelayedAction;
import defaultpackage.CustomNumSeekBarListener;
import defaultpackage.WatermarkManager;
import defaultpackage.VideoPlayer;
import defaultpackage.Analytics2;
import defaultpackage.DownloadDialogLauncher;
import defaultpackage.ImageLoader2;
import defaultpackage.FilePathChecker;
import defaultpackage.FileUtils;
import defaultpackage.PlayerConfig;
import defaultpackage.EventBusHolder;
import org.greenrobot.eventbus.Subscribe;
import defaultpackage.VipManager;
import defaultpackage.FilterCategoryEvent;
import defaultpackage.ExitTracker;
import defaultpackage.PurchaseState;
import defaultpackage.VideoEncoder;
import defaultpackage.DialogFactory;
import defaultpackage.SaveCounter;
import defaultpackage.TextViewStyler;
import defaultpackage.FilterSortEvent;
import defaultpackage.DisplayUtils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.ThreadMode;

public class VideoEditActivity extends MediaEditBaseActivity implements View.OnClickListener {
    private static final String className = VideoEditActivity.class.getName();

    /**
     * Filled by loadVideoMetadata. A duration over 30000 ms marks the clip as long, over 60000 ms
     * triggers trimming, and zero or less makes the load fail.
     */
    private long durationMs;
    private int videoHeight, videoWidth;
    /**
     * Both stay 0 when the file carries no rotation or bitrate tag. The rotation turns the preview
     * and the encoder, and it swaps width and height in the aspect ratio.
     */
    private int rotationDegrees, bitrate;
    /**
     * Parsed from the file's location tag and passed unchanged to VideoEncoder, so the export
     * keeps the source's location.
     */
    private String[] location;

    private ViewGroup panelContainer;
    private AspectFrameLayout aspectLayout;
    private GLSurfaceView glSurfaceView;
    private FilterBarView filterBar;
    private View filterContainer;
    private TextView progressText;
    private View toolbarView;

    /**
     * Stays null until GPUImage reports its surface texture. Every read and write of it, and of
     * playWhenReady, happens while holding lock.
     */
    private VideoPlayer.PlaybackController playerController;
    /**
     * Records that onStart asked for playback before the player existed, so the render callback
     * starts playing as soon as it creates the controller.
     */
    private boolean playWhenReady;

    private GPUImage gpuImage;
    /**
     * Guards playerController and playWhenReady, which the render callback and the lifecycle
     * methods both touch.
     */
    private Object lock = new Object();
    private String videoPath;

    private ProgressDialog progressDialog;
    private WatermarkManager watermarkManager;

    public void clickedButton(View v) {
        if (filterBar != null) {
        }
    }

    /**
     * The path travels as "extra_file_path". onCreate finishes with an error toast when it is
     * missing or empty.
     */
    public static void launchWithAction(Activity activity, String path, String action, int requestCode) {
        Intent intent = new Intent(activity, VideoEditActivity.class);
        intent.setAction(action);
        intent.putExtra("extra_file_path", path);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * The entrance name becomes the analytics event name in reportEntranceExit and
     * reportSaveStats. Without it, none of those events are sent.
     */
    public static void launchWithEntrance(Activity activity, String path, String action, int requestCode, String entranceName) {
        Intent intent = new Intent(activity, VideoEditActivity.class);
        intent.setAction(action);
        intent.putExtra("extra_file_path", path);
        intent.putExtra("EXTRA_MAIN_BTN_ENTRANCE", entranceName);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * This action sets publishAfterEdit, so after saving ConfirmUploadActivity opens with the
     * topic id that getTopicId reads back (0 if absent).
     */
    public static void launchForTopicPublish(Activity activity, String videoPath, int requestCode, int topicId) {
        Intent intent = new Intent(activity, VideoEditActivity.class);
        intent.setAction("com.photolab.camera.action.MOTION_EDIT_AND_PUBLISH");
        intent.putExtra("extra_file_path", videoPath);
        intent.putExtra("com.photolab.camera.extra.TOPIC_ID", topicId);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * With no action, the launch is neither a publish flow nor PICK_TO_EDIT, so finishWithResult
     * only returns the result and opens no preview.
     */
    public static void launchSimple(Activity activity, String path, int requestCode) {
        Intent intent = new Intent(activity, VideoEditActivity.class);
        intent.putExtra("extra_file_path", path);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * The "fromGif" marker makes deleteGifSource remove videoPath on exit and after export. It
     * also enables confirm from the start and skips the ExitTracker. The request code is always
     * 107.
     */
    public static void launchGifEdit(Activity activity, String videoPath, Watermark watermark,
                                     String originalFile, int originalMediaType, UseEffectInfo effectInfo) {
        Intent intent = new Intent(activity, VideoEditActivity.class);
        intent.putExtra("extra_file_path", videoPath);
        intent.putExtra("EXTRA_FROM_GIF", "fromGif");
        intent.putExtra("EXTRA_WATERMARK", watermark);
        intent.putExtra("EXTRA_ORIGINAL_FILE_PATH", originalFile);
        intent.putExtra("EXTRA_ORIGINAL_FILE_MEDIA_TYPE", originalMediaType);

        // Optional: onCreate substitutes a fresh UseEffectInfo when this extra is absent.
        if (effectInfo != null) {
            intent.putExtra("INTENT_RATE_EFFECT_INFO", effectInfo);
        }

        intent.setAction("com.photolab.camera.action.PICK_TO_EDIT");
        activity.startActivityForResult(intent, 107);
    }

    /**
     * Hands the saved file back as the result data, with the effect bundle attached when one could
     * be built. For PICK_TO_EDIT launches it also opens PicturePreviewActivity before finishing.
     */
    private void finishWithResult(Uri filePath) {

        Toast.makeText(this, getResources().getString(R.string.fv), Toast.LENGTH_SHORT).show();

        Intent intent = new Intent();
        intent.setData(filePath);

        // A null Uri yields a null output path in the bundle rather than a crash on toString.
        Bundle bundle = buildResultBundle(filePath == null ? null : filePath.toString());
        if (bundle != null) {
            intent.putExtra("INTENT_RATE_EFFECT_BUNDLE", bundle);
        }

        setResult(Activity.RESULT_OK, intent);

        if ("com.photolab.camera.action.PICK_TO_EDIT".equals(getIntent().getAction())) {
            PicturePreviewActivity.launch(this, filePath, bundle, entranceName);
        }

        // Cleared only after buildResultBundle has read both values, so this order must stay.
        originalFilePath = null;
        originalMediaType = 0;
        finish();
    }

    /**
     * Setup that needs the video's size waits for the metadata task. onCreate only reads extras
     * and creates the WatermarkManager, which findViews later relies on.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ImageLoader2.init();

        setContentView(R.layout.as);

        watermarkManager = new WatermarkManager(this);
        // Re-fits the box and swaps the preview bitmap whenever the manager reports a change.
        // watermarkImage is assigned in initWatermarkViews, which runs only after metadata loads.
        watermarkManager.setListener(new WatermarkManager.WatermarkChangeListener() {
            @Override
            public void onWatermarkChanged() {
                updateWatermarkLayout();
                watermarkImage.setImageBitmap(watermarkManager.getWatermarkBitmap(watermarkManager.getCurrentWatermark()));
            }
        });
        final Intent intent = getIntent();
        videoPath = intent.getStringExtra("extra_file_path");
        // Read before the path check because the default media type below depends on it.
        fromGif = "fromGif".equals(intent.getStringExtra("EXTRA_FROM_GIF"));
        // An empty path ends the screen right away, and the return keeps the metadata task from
        // ever starting.
        if (TextUtils.isEmpty(videoPath)) {
            showErrorAndFinish(R.string.l0);
            return;
        }

        effectInfo = intent.getParcelableExtra("INTENT_RATE_EFFECT_INFO");
        if (effectInfo == null) {
            effectInfo = new UseEffectInfo();
        }

        originalFilePath = intent.getStringExtra("EXTRA_ORIGINAL_FILE_PATH");
        if (originalFilePath == null) {
            originalFilePath = videoPath;
        }

        // The default is 1 for a GIF source and 4 otherwise. These are the same codes
        // buildResultBundle passes as the output type.
        originalMediaType = intent.getIntExtra("EXTRA_ORIGINAL_FILE_MEDIA_TYPE", fromGif ? 1 : 4);
        publishAfterEdit = "com.photolab.camera.action.MOTION_EDIT_AND_PUBLISH".equals(intent.getAction());
        entranceName = intent.getStringExtra("EXTRA_MAIN_BTN_ENTRANCE");
        // onPreExecute shows the loader, doInBackground delegates to loadInBackground, and
        // onPostExecute hands the result to onLoadFinished.
        loadMetadataTask = new AsyncTask<Object, Void, Boolean>() {
            protected Boolean doInBackground(Object... params) {
                return loadInBackground(params);
            }

            protected void onPostExecute(Boolean result) {
                onLoadFinished(result);
            }

            protected void onPreExecute() {
                super.onPreExecute();
                showLoading();
            }

            protected Boolean loadInBackground(Object... pramas) {
                boolean success = true;

                // Metadata errors are swallowed. Fields read before the failure keep their values,
                // and if the duration was never read it stays 0 and the check below fails the
                // load.
                try {
                    loadVideoMetadata();
                } catch (Exception e) {
                }

                // Example: 45000 ms only sets isLongVideo, which hides confirm for
                // non-subscribers. 90000 ms also trims the clip, and trimLongVideo re-reads
                // metadata so durationMs then describes the trimmed file.
                if (durationMs > 30000L) {
                    isLongVideo = true;
                }
                if (durationMs > 60000L) {
                    trimLongVideo();
                }
                if (durationMs <= 0) {
                    success = false;
                }

                return success;
            }

            // Hides the loader first. On success it builds the editor UI; otherwise it shows the
            // load error and closes the screen.
            protected void onLoadFinished(Boolean isSucceed) {
                super.onPostExecute(isSucceed);
                hideLoading();
                if (isSucceed) {
                    onMetadataLoaded();
                } else {
                    showErrorAndFinish(R.string.l0);
                    finish();
                }
            }
        };

        // The task is kept in a field so onDestroy can cancel it if the screen closes mid-load.
        loadMetadataTask.executeOnExecutor(AsyncTask.DUAL_THREAD_EXECUTOR); // 线程池
    }

    private AsyncTask loadMetadataTask;

    /**
     * Runs only after a successful load, so width, height and rotation are known here. For a
     * 1920x1080 clip with rotation 90 the ratio becomes 1080/1920 = 0.5625, matching the upright
     * frame.
     */
    private void onMetadataLoaded() {
        findViews();

        double ratio;
        ratio = (double) videoWidth / (double) videoHeight;
        if (rotationDegrees == 90 || rotationDegrees == 270) {
            ratio = (double) videoHeight / videoWidth;
        }

        aspectLayout.setAspectRatio(ratio);
        // Every touch on the preview is forwarded to the filter bar and consumed by returning
        // true.
        aspectLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (filterBar != null) {
                    filterBar.onImageTouch(v, event);
                }
                return true;
            }
        });

        // Must follow findViews because GPUImage is bound to the glSurfaceView found there.
        setupGpuImage();
        setupBottomBarListeners();

        // Shows the current filter name, which also switches the bottom bar to type 1.
        setBarName(getCurrentFilterName());
        // Registered only once the filter bar exists; onDestroy unregisters.
        EventBusHolder.getInstance().register(this);
        // Subscribers and the GIF flow get no ExitTracker. Creating one changes how runWithAd and
        // finish behave later.
        if (PurchaseState.getInstance().isSubscribed() || fromGif) {
            if (PurchaseState.getInstance().isSubscribed()) {
                Analytics2.logEvent("image_edit", "svip_user");
            }
        } else {
            promoManager = new ExitTracker();
            promoManager.start();
            ExitTracker.trackEvent("in", "where", "video");
        }
    }

    private boolean isLongVideo = false;
    private View confirmBar;
    private ImageView watermarkImage;
    private ViewGroup watermarkLayer;
    private RelativeLayout watermarkContainer;
    private View watermarkPanel;

    private BottomInsideBarView bottomBar;
    private ExitTracker promoManager;

    /**
     * Confirm starts enabled only for GIF sources or when a watermark is on, because otherwise
     * export would have nothing to change.
     */
    private void findViews() {
        if (isLongVideo && !PurchaseState.getInstance().isSubscribed()) {
            Analytics2.logEvent("svip_video_over_60s", "show", "show");
        }
        panelContainer = (ViewGroup) findViewById(R.id.h9);
        panelContainer.setVisibility(View.VISIBLE);
        aspectLayout = (AspectFrameLayout) findViewById(R.id.p_);
        aspectLayout.setVisibility(View.VISIBLE);
        glSurfaceView = (GLSurfaceView) findViewById(R.id.pa);
        filterBar = (FilterBarView) findViewById(R.id.lb);
        filterBar.initView();
        filterBar.setSourceType(1);
        filterContainer = findViewById(R.id.fu);
        bottomBar = (BottomInsideBarView) findViewById(R.id.a0g);
        bottomBar.setVisibility(View.VISIBLE);
        // Needs bottomBar to be bound first, which is why it sits after that lookup.
        updateConfirmForSvip();
        progressText = (TextView) findViewById(R.id.ii);
        toolbarView = findViewById(R.id.ih);
        applyThemeColors();

        // The initial watermark state comes from the manager; the watermark panel later flips
        // hasWatermark as the user picks.
        hasWatermark = watermarkManager.isWatermarkEnabled();
        confirmBar = findViewById(R.id.pc);
        TextViewStyler.applyTextStyles((TextView) confirmBar.findViewById(R.id.pe));
        confirmBar.findViewById(R.id.pd).setOnClickListener(this);
        confirmBar.findViewById(R.id.pf).setOnClickListener(this);
        initWatermarkViews();
        bottomBar.setConfirmEnable(fromGif || hasWatermark);
    }

    /**
     * For long clips, confirm is visible only to subscribers. onResume calls this again so that a
     * purchase made elsewhere shows the button.
     */
    private void updateConfirmForSvip() {
        if (isLongVideo) {
            bottomBar.updateConfirmVisible(PurchaseState.getInstance().isSubscribed());
        }
    }

    /**
     * Rotation and bitrate are optional, but width, height and duration are required: a missing
     * value makes valueOf throw, and the callers catch that. A trimmed clip reaches this twice,
     * and the second call overwrites the first results.
     */
    private void loadVideoMetadata() throws IOException {
        final MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        retriever.setDataSource(videoPath);

        String value = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION);
        if (value != null) {
            rotationDegrees = Integer.valueOf(value);
        }

        value = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_BITRATE);
        if (value != null) {
            bitrate = Integer.valueOf(value);
        }

        value = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH);
        videoWidth = Integer.valueOf(value);

        value = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT);
        videoHeight = Integer.valueOf(value);

        value = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
        durationMs = Long.valueOf(value);

        value = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_LOCATION);
        location = LocationUtil.parseLocation(value);

        retriever.release();
    }


    /**
     * Starts with a lone OES filter so the preview shows unfiltered frames until applyFilter swaps
     * in a group. The rotation comes from the metadata.
     */
    private void setupGpuImage() {
        gpuImage = new GPUImage(this, true);
        gpuImage.setFilter(new GPUImageOESFilter(), true);
        gpuImage.setGLSurfaceView(glSurfaceView);
        gpuImage.setRotation(Rotation.fromInt(rotationDegrees));
        gpuImage.setRenderCallback(new IRenderCallback() {
            @Override
            public void onSurfaceTextureCreated(SurfaceTexture st) {
                // The player can only be created once the surface texture exists
                VideoPlayer player = null;
                // If the player cannot open the file, the screen closes with the load error and no
                // controller is ever created.
                try {
                    player = new VideoPlayer(new File(videoPath), new Surface(st), new PlayerConfig());
                } catch (IOException e) {
                    showErrorAndFinish(R.string.l0);
                    return;
                }

                // The controller loops, and it plays at once only if onStart asked for it before
                // this callback ran.
                synchronized (lock) {
                    playerController = new VideoPlayer.PlaybackController(player, null);
                    playerController.setLooping(true);
                    if (playWhenReady) {
                        playerController.play();
                    }

                    // The watermark box becomes clickable and visible only now.
                    // updateWatermarkLayout also does nothing until playerController is set.
                    watermarkContainer.setOnClickListener(VideoEditActivity.this);
                    setWatermarkVisible(true);
                }
            }

            @Override
            public void onFrameAvaliable(long pts) {

            }
        });
    }

    /**
     * The label always shows the new value. Only changes flagged fromUser reach the filter bar;
     * other changes, such as bottomBar.setProgress from setBarProgress, only update the label.
     */
    private void setupBottomBarListeners() {
        bottomBar.setOnProgressChangeListener(new CustomNumSeekBarListener() {
            @Override
            public void onStopTracking(CustomNumSeekBar numSeekBar) {
            }

            @Override
            public void onStartTracking(CustomNumSeekBar numSeekBar) {

            }

            @Override
            public void onProgressChanged(CustomNumSeekBar numSeekBar, int progress, boolean fromUser) {
                progressText.setText(progress + "");
                if (fromUser) {
                    filterBar.setFilterProgress(progress);
                }
            }
        });
        bottomBar.setOnClickListener(this);
    }

    /**
     * Before findViews binds the filter bar, this reports the default filter name.
     */
    public String getCurrentFilterName() {
        if (filterBar != null)
            return filterBar.getCurrentFilterName();
        return FilterConstants.DEFAULT_FILTER_NAME;
    }

    /**
     * Returns 0 when the launch carried no topic id.
     */
    private int getTopicId() {
        Intent intent = getIntent();
        if (intent != null) {
            return intent.getIntExtra("com.photolab.camera.extra.TOPIC_ID", 0);
        }
        return 0;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSortFilterCategory(FilterSortEvent event) {
        if (filterBar != null)
            filterBar.sortCategory(event);
    }

    /**
     * Runs at priority 1 on the posting thread. An event with an id but an empty name is cancelled
     * so lower-priority subscribers never see it, yet this screen still shows it.
     */
    @Subscribe(priority = 1, threadMode = ThreadMode.POSTING)
    public void onRefreshFilterCategory(FilterCategoryEvent event) {
        if (TextUtils.isEmpty(event.categoryName) && !TextUtils.isEmpty(event.categoryId)) {
            EventBusHolder.getInstance().cancelEventDelivery(event);
        }
        if (filterBar != null)
            filterBar.showCategory(event);
    }

    /**
     * Applies the toolbar and label backgrounds, then tints the label background with colour f
     * through setTextBackgroundColor.
     */
    public void applyThemeColors() {
        getResources().getColor(R.color.f6);

        int lightColor = getResources().getColor(R.color.f);
        toolbarView.setBackgroundResource(R.drawable.de);
        progressText.setBackgroundResource(R.drawable.n_);
        progressText.setTextColor(getResources().getColor(R.color.bo));
        if (progressText != null) {
            setTextBackgroundColor(lightColor);
        }
    }

    /**
     * Only the type is applied; the enabled flag is not used.
     */
    @Override
    public void setBottomBarState(boolean enabled, int type) {
        bottomBar.setType(type);
    }

    /**
     * Type 1 shows the name; setBarProgress switches to type 2 for the value.
     */
    @Override
    public void setBarName(String str) {
        bottomBar.setNameText(str);
        setBottomBarState(false, 1);
    }

    @Override
    public void setBarProgress(int progress, int maxValue) {
        bottomBar.setProgress(progress);
        setBottomBarState(false, 2);
    }

    @Override
    public int getProgress() {
        return bottomBar.getProgress();
    }

    /**
     * Each call rebuilds the group with the OES filter first, so the chosen filter reads the
     * video's surface-texture frames. A null filter or a plain GPUImageFilter counts as the
     * original, so confirm stays off unless this is a GIF or a watermark is on.
     */
    @Override
    public void applyFilter(GPUImageFilter filter) {
        boolean isOrigin = true;
        if (filter != null) {
            isOrigin = filter.getClass() == GPUImageFilter.class ? true : false;
        }
        GPUImageFilterGroup group = new GPUImageFilterGroup();
        group.addFilter(new GPUImageOESFilter());
        group.addFilter(filter);
        gpuImage.setFilter(group, true);
        bottomBar.setConfirmEnable(fromGif || hasWatermark || !isOrigin);
        filterApplied = true;
    }

    @Override
    public void refreshPreview() {
        gpuImage.requestRender();
    }

    @Override
    public void setConfirmEnabled(boolean confirmEnabled) {
    }

    // Replace specifed drawable color dynamically
    private void setTextBackgroundColor(int color) {
        Drawable drawable = progressText.getBackground();
        drawable.clearColorFilter();
        drawable.setColorFilter(color, PorterDuff.Mode.SRC_IN);
        progressText.setBackgroundDrawable(drawable);
    }

    /**
     * Before the player exists, this only sets playWhenReady.
     */
    @Override
    protected void onStart() {
        super.onStart();
        resumePlayback();
    }

    /**
     * Also clears playWhenReady, so a player created after stopping does not start by itself.
     */
    @Override
    protected void onStop() {
        super.onStop();
        pausePlayback();
    }

    /**
     * Releases the filter bar, the tracker and the pending load. It then deletes every temp copy
     * made by ensureSafePath and trimLongVideo.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBusHolder.getInstance().unregister(this);
        if (filterBar != null) {
            filterBar.release();
        }
        if (promoManager != null) {
            promoManager.stop();
        }

        // Cancel errors are ignored so temp-file cleanup still runs.
        try {
            if (loadMetadataTask != null) {
                loadMetadataTask.cancel(true);
            }
        } catch (Exception e) {

        }

        deleteTempFiles();
    }

    /**
     * f_ leaves without saving (tracker step 8). a0q opens the subscription screen and sets
     * pendingSvipAction so onResume can export after a purchase. a0p exports, and h0 (the
     * watermark box) opens the watermark panel.
     */
    @Override
    public void onClick(View v) {
        final int id = v.getId();
        if (id == R.id.f_) {
            deleteGifSource();
            if (promoManager != null) {
                promoManager.setStep(8);
            }
            exitEditor();
        } else if (id == R.id.a0q) {
            pendingSvipAction = true;
            VipManager.getInstance().openVip(13);
            Analytics2.logEvent("svip_video_over_60s", "click", "click");
        } else if (id == R.id.a0p) {
            startExport();
        } else if (id == R.id.h0) {
            Analytics2.logEvent("picview_editor_watermark_click");
            showPanel(R.id.mj);
            // When the manager has watermarks turned off, the preview image is cleared before the
            // panel opens.
            if (!watermarkManager.isWatermarkEnabled()) {
                watermarkImage.setImageBitmap(null);
            }
            updateWatermarkLayout();
            togglePanels(true);
        } else if (id == R.id.pd || id == R.id.pf) {
            if (id == R.id.pf) {
                watermarkManager.clearSelection();
            }
            showPanel(R.id.i5);
            bottomBar.setConfirmEnable(fromGif || hasWatermark);
            togglePanels(false);
        }
    }

    /**
     * The tracker step here is 4, unlike 8 for the on-screen exit button.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        deleteGifSource();
        if (promoManager != null) {
            promoManager.setStep(4);
        }
        exitEditor();
    }

    private Animation confirmInAnim, confirmOutAnim, barInAnim, barOutAnim;

    /**
     * Showing swaps the bottom bar for the confirm bar with animations. Hiding acts only while the
     * bottom bar is gone, so a repeated hide does not replay the animations.
     */
    public void togglePanels(boolean showConfirmBar) {
        if (showConfirmBar) {
            confirmBar.setVisibility(View.VISIBLE);
            bottomBar.setVisibility(View.GONE);
            confirmBar.startAnimation(getConfirmInAnim());
            bottomBar.startAnimation(getBarOutAnim());
        } else {
            if (!showConfirmBar && bottomBar.getVisibility() == View.GONE) {
                bottomBar.setVisibility(View.VISIBLE);
                confirmBar.setVisibility(View.GONE);
                confirmBar.startAnimation(getConfirmOutAnim());
                bottomBar.startAnimation(getBarInAnim());
            }
        }
    }

    /**
     * Each animation is loaded once and reset on reuse so it restarts from the beginning. The
     * three getters below follow the same pattern.
     */
    public Animation getConfirmInAnim() {
        if (confirmInAnim == null) {
            confirmInAnim = AnimationUtils.loadAnimation(this, R.anim.o);
        } else {
            confirmInAnim.reset();
        }
        return confirmInAnim;
    }

    public Animation getConfirmOutAnim() {
        if (confirmOutAnim == null) {
            confirmOutAnim = AnimationUtils.loadAnimation(this, R.anim.p);
        } else {
            confirmOutAnim.reset();
        }
        return confirmOutAnim;
    }

    public Animation getBarInAnim() {
        if (barInAnim == null) {
            barInAnim = AnimationUtils.loadAnimation(this, R.anim.ac);
        } else {
            barInAnim.reset();
        }
        return barInAnim;
    }

    public Animation getBarOutAnim() {
        if (barOutAnim == null) {
            barOutAnim = AnimationUtils.loadAnimation(this, R.anim.ad);
        } else {
            barOutAnim.reset();
        }
        return barOutAnim;
    }

    /**
     * Hides every child of panelContainer, then shows only the requested panel. An id other than
     * i5 or mj leaves all of them hidden, and the watermark panel is inflated on first request.
     */
    private void showPanel(int panelId) {
        final int N = panelContainer.getChildCount();
        for (int i = 0; i < N; ++i) {
            final View child = panelContainer.getChildAt(i);
            child.setVisibility(View.GONE);
        }

        if (panelId == R.id.i5) {
            if (filterBar != null) {
                filterBar.onShow();
            }
            filterBar.setVisibility(View.VISIBLE);
        } else if (panelId == R.id.mj) {
            getWatermarkPanel().setVisibility(View.VISIBLE);
        }
    }

    /**
     * If the controller is ready it plays now; otherwise the request is stored for the render
     * callback.
     */
    private void resumePlayback() {
        synchronized (lock) {
            if (playerController != null) {
                playWhenReady = false;
                playerController.play();
            } else {
                playWhenReady = true;
            }
        }
    }

    private void pausePlayback() {
        synchronized (lock) {
            playWhenReady = false;
            if (playerController != null) {
                playerController.pause();
            }
        }
    }


    /**
     * Returns null only when effectInfo is null. It copies the filter bar's current category into
     * effectInfo and tags the output as 1 for GIF sources or 4 otherwise.
     */
    private Bundle buildResultBundle(String outputFile) {
        if (effectInfo == null) {
            return null;
        }

        if (filterBar != null) {
            FilterCategoryBean categoryBean = filterBar.getCurrentFilterCategoryBean();
            if (categoryBean != null) {
                effectInfo.setFilterCategory(categoryBean);
            }
        }

        return DownloadDialogLauncher.buildBundle(originalFilePath, originalMediaType, outputFile, fromGif ? 1 : 4, effectInfo);
    }

    /**
     * Defaults to videoPath when the launch did not name an original file.
     */
    private String originalFilePath;
    private int originalMediaType;
    private boolean publishAfterEdit;
    private UseEffectInfo effectInfo;

    /**
     * Only the GIF flow deletes the file at videoPath; other sources are left on disk.
     */
    private void deleteGifSource() {
        if (fromGif) {
            File file = new File(videoPath);
            if (file.exists()) {
                file.delete();
            }
        }
    }

    /**
     * After returning from the subscription screen, export runs if the user is now subscribed. The
     * flag is cleared either way, so each tap on a0q allows one attempt.
     */
    @Override
    protected void onResume() {
        super.onResume();
        updateConfirmForSvip();
        if (pendingSvipAction) {
            if (PurchaseState.getInstance().isSubscribed()) {
                startExport();
            }
        }
        pendingSvipAction = false;
    }

    private boolean pendingSvipAction = false;

    /**
     * With the default filter, no watermark and a non-GIF source there is nothing to encode. The
     * source file is kept, and the upload, if any, uses videoPath.
     */
    private void startExport() {
        final String filterName = getCurrentFilterName();
        if (FilterConstants.DEFAULT_FILTER_NAME.equals(filterName) && !hasWatermark && !fromGif) {
            runWithAd(new DelayedAction(0) {
                @Override
                public void run() {
                    reportSaveStats();
                    if (publishAfterEdit) {
                        ConfirmUploadActivity.launch(VideoEditActivity.this, videoPath, getTopicId());
                    }
                    finish();
                }
            });
        } else {
            final Watermark watermark = watermarkManager.getCurrentWatermark();
            if (hasWatermark && watermark != null) {
                Analytics2.logEvent(watermark.getStatisticName());
            }

            // Playback pauses and the loader appears before encoding starts.
            pausePlayback();
            showLoading();
            // Hide the watermark bound
            ((DashedImageView) watermarkImage).setShowBoundEnable(false);
            // The encoder setup is posted 100 ms later so the watermark layer's drawing cache is
            // read after the bound was switched off.
            postDelayed(new Runnable() {
                @Override
                public void run() {
                    GPUImageFilterGroup group = new GPUImageFilterGroup();
                    group.addFilter(new GPUImageOESFilter());
                    // The group always starts with the OES filter. The selected filter is added
                    // only when it is not the default.
                    if (!FilterConstants.DEFAULT_FILTER_NAME.equals(filterName)) {
                        group.addFilter(filterBar.getCurrentFilter());
                    }
                    if (hasWatermark) {
                        // Blend the rendered watermark layer over the video
                        GPUImageNormalBlendFilter blendFilter = new GPUImageNormalBlendFilter();
                        // The cache exists because initWatermarkViews enabled it. A null cache
                        // exports the video without the watermark instead of failing.
                        Bitmap drawingCache = watermarkLayer.getDrawingCache();
                        if (drawingCache != null) {
                            blendFilter.setBitmap(drawingCache);
                            group.addFilter(blendFilter);
                        }
                    }
                    // Output type 3 is requested from FileStorage.
                    File outputFile = FileStorage.createOutputFile(VideoEditActivity.this, 3, false);
                    // This catch covers only errors raised while creating or starting the encoder;
                    // later failures arrive through exportCallback.onFailed.
                    try {
                        new VideoEncoder(new File(videoPath), outputFile, group, videoWidth, videoHeight,
                                rotationDegrees, bitrate, location, exportCallback).start();
                    } catch (Exception e) {
                        hideLoading();
                        showErrorAndFinish(R.string.l1);
                    }
                }
            }, 100L);
        }
    }

    /**
     * On success it logs, removes a GIF source, moves the file into the gallery and scans it. It
     * then finishes on the UI thread through a DelayedAction(2000L, 1) routed by runWithAd. On
     * failure it logs and closes with the save error on the UI thread.
     */
    private VideoEncoder.ExportCallback exportCallback = new VideoEncoder.ExportCallback() {

        @Override
        public void onSuccess(final File outputFile) {
            Analytics2.logEvent(VideoEditActivity.class.getSimpleName(), true, videoWidth, videoHeight);
            deleteGifSource();
            File cameraFile = FileStorage.moveToGallery(VideoEditActivity.this, outputFile, "video/mp4");
            FileStorage.scanFile(AppContext.getContext(), cameraFile, null, new FileStorage.MediaScanCallback() {
                @Override
                public void onScanCompleted(final String path, final Uri uri, final int type) {
                    ThreadPool.runUITask(new Runnable() {
                        @Override
                        public void run() {
                            final DelayedAction delayedAction = new DelayedAction(2000L, 1) {
                                @Override
                                public void run() {
                                    hideLoading();
                                    // Counts successful saves: a stored 3 becomes 4, and a missing
                                    // key starts from 0 so it becomes 1.
                                    SaveCounter.setInt("save_count", SaveCounter.getInt("save_count", 0) + 1);
                                    reportSaveStats();
                                    // The result is set and the screen finishes before the upload
                                    // screen opens. The upload uses the scanned gallery path, not
                                    // the temp output.
                                    finishWithResult(uri);
                                    if (publishAfterEdit) {
                                        ConfirmUploadActivity.launch(VideoEditActivity.this, path, getTopicId());
                                    }
                                }
                            };

                            runWithAd(delayedAction);
                        }
                    });
                }
            });
        }

        @Override
        public void onFailed() {
            Analytics2.logEvent(VideoEditActivity.class.getSimpleName(), false, videoWidth, videoHeight);
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    hideLoading();
                    showErrorAndFinish(R.string.l1);
                }
            });
        }
    };

    /**
     * Holds the paths made by ensureSafePath and trimLongVideo; deleteTempFiles removes them in
     * onDestroy.
     */
    private ArrayList<String> tempFiles;

    /**
     * Posts to the UI thread so the metadata task and the render callback can call it too. Any
     * exception while toasting or finishing is printed rather than thrown.
     */
    private void showErrorAndFinish(final int stringId) {
        ThreadPool.runUITask(new Runnable() {
            @Override
            public void run() {
                try {
                    Toast.makeText(AppContext.getContext(), stringId, Toast.LENGTH_SHORT).show();
                    VideoEditActivity.this.finish();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private LoadingView loadingView;

    /**
     * The first call only creates the dialog through DialogFactory; later calls show the existing
     * one. The loading view is inflated from its stub once and restarted on every call.
     */
    private void showLoading() {
        if (progressDialog == null) {
            progressDialog = DialogFactory.createProgressDialog(this);
        } else {
            progressDialog.show();
        }

        if (loadingView == null) {
            final ViewStub stub = (ViewStub) findViewById(R.id.pg);
            loadingView = (LoadingView) stub.inflate();
        }
        loadingView.startLoading();
    }

    /**
     * The dialog is not dismissed while the activity is finishing.
     */
    private void hideLoading() {
        if (loadingView != null) {
            loadingView.stopLoading();
        }

        if (progressDialog != null && !isFinishing()) {
            progressDialog.dismiss();
        }
    }


    /**
     * Posted through aspectLayout so the visibility changes on the UI thread even when called from
     * the render callback.
     */
    private void setWatermarkVisible(final boolean visible) {
        aspectLayout.post(new Runnable() {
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

    private View getWatermarkPanel() {
        if (watermarkPanel == null) {
            inflateWatermarkPanel();
        }

        return watermarkPanel;
    }

    /**
     * Inflates the panel from its stub once; getWatermarkPanel keeps the result so it is not
     * inflated again.
     */
    private void inflateWatermarkPanel() {
        ViewStub stub = (ViewStub) findViewById(R.id.hn);
        watermarkPanel = stub.inflate();
        LinearLayout linearLayout = (LinearLayout) watermarkPanel.findViewById(R.id.a2l);
        populateWatermarks(linearLayout);
    }

    /**
     * Adds one select view per watermark, each item_width wide and full height, tagged with its
     * Watermark. The view matching the current watermark is marked selected when the container is
     * a WatermarkLinearLayout.
     */
    private void populateWatermarks(LinearLayout linearLayout) {
        final List<Watermark> watermarks = watermarkManager.getWatermarks();
        watermarkPanel.setBackgroundResource(R.drawable.de);

        int size = watermarks.size();
        int item_width = getResources().getDimensionPixelSize(R.dimen.hg);
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Choosing "no watermark" clears hasWatermark and the preview. For non-subscribers
                // it also opens the subscription screen, but only the first time per screen
                // (watermarkTracked). Any other pick sets hasWatermark, and a null bitmap keeps
                // the previous image.
                Watermark wm = (Watermark) v.getTag();
                if (wm != null) {
                    watermarkManager.setCurrentWatermark(wm);
                    if (watermarkManager.isNoWatermark(wm)) {
                        if (!watermarkTracked && !PurchaseState.getInstance().isSubscribed()) {
                            watermarkTracked = true;
                            VipManager.getInstance().openVip(13);
                        }
                        hasWatermark = false;
                        watermarkImage.setImageBitmap(null);
                    } else {
                        hasWatermark = true;
                        Bitmap bitmap = watermarkManager.getWatermarkBitmap(wm);
                        if (bitmap != null) {
                            watermarkImage.setImageBitmap(bitmap);
                        }
                    }
                    updateWatermarkLayout();
                }
            }
        };

        for (int i = 0; i < size; ++i) {
            WatermarkSelectView view = new WatermarkSelectView(this);
            view.setTag(watermarks.get(i));
            view.setBackgroundResource(R.drawable.cn);
            view.setOnClickListener(listener);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    item_width, ViewGroup.LayoutParams.MATCH_PARENT);
            view.setImageResource(watermarks.get(i).getDemoResId());
            view.setup(watermarkManager, watermarks.get(i));
            linearLayout.addView(view, params);
            if (watermarks.get(i) == watermarkManager.getCurrentWatermark()) {
                if (linearLayout instanceof WatermarkLinearLayout) {
                    ((WatermarkLinearLayout) linearLayout).setSelectView(view);
                }
            }
        }
        Analytics2.logEvent("svip_remove_watermark", "show", "show");
    }

    /**
     * A watermark passed in the intent, as in the GIF flow, takes precedence over the manager's
     * current one for the preview image.
     */
    private void initWatermarkViews() {
        watermarkLayer = (ViewGroup) findViewById(R.id.pb);
        watermarkLayer.setVisibility(View.VISIBLE);
        // Needed so startExport can blend this layer's rendered pixels into the export.
        watermarkLayer.setDrawingCacheEnabled(true);
        watermarkContainer = (RelativeLayout) findViewById(R.id.h0);
        watermarkImage = (ImageView) findViewById(R.id.mj);

        Watermark wm = (Watermark) getIntent().getSerializableExtra("EXTRA_WATERMARK");
        if (wm == null) {
            wm = watermarkManager.getCurrentWatermark();
        }

        if (watermarkManager.isNoWatermark(wm)) {
            watermarkImage.setImageBitmap(null);
        } else {
            Bitmap bitmap = watermarkManager.getWatermarkBitmap(wm);
            if (bitmap != null) {
                watermarkImage.setImageBitmap(bitmap);
            }
        }

        // Every layout change of the preview re-fits the watermark box.
        aspectLayout.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom,
                                       int oldLeft, int oldTop, int oldRight, int oldBottom) {
                updateWatermarkLayout();
            }
        });
    }

    /**
     * Posted so the view rectangles are read after layout. It does nothing until the player exists
     * and the box is visible. Both arguments are the preview's rectangle, so margins are measured
     * from its own top-left.
     */
    private void updateWatermarkLayout() {
        aspectLayout.post(new Runnable() {
            public void run() {
                if (playerController != null && watermarkContainer != null) {
                    if (watermarkContainer.getVisibility() == View.VISIBLE) {
                        final RectF destRect = ViewRectUtil.getViewRect(aspectLayout);
                        layoutWatermarkBox(destRect, ViewRectUtil.getViewRect(aspectLayout));
                    }
                }
            }
        });
    }

    /**
     * The watermark box is the computed bound grown by 5 dp on each side and clamped to the video
     * area. The image sits inside it at the bound's offset. Example with a 10 px pad: bound
     * (100,200)-(300,260) inside video (0,0)-(1080,1920) gives a box (90,190)-(310,270), 220x80,
     * with the image 200x60 at margins 10,10.
     */
    private void layoutWatermarkBox(RectF parent, RectF videoBound) {
        final RectF bound = BitmapFilterUtils.computeWatermarkRect(this, videoBound, watermarkManager.getCurrentWatermark());

        // Box, no larger than video bound
        final int padding = DisplayUtils.dpToPx(this, 5.0f);
        float left = bound.left - padding;
        if (left < videoBound.left) {
            left = videoBound.left;
        }
        float top = bound.top - padding;
        if (top < videoBound.top) {
            top = videoBound.top;
        }
        float right = bound.right + padding;
        if (right > videoBound.right) {
            right = videoBound.right;
        }
        float bottom = bound.bottom + padding;
        if (bottom > videoBound.bottom) {
            bottom = videoBound.bottom;
        }

        RectF watermarkRect = new RectF(left, top, right, bottom);

        final FrameLayout.LayoutParams boxParams =
                (FrameLayout.LayoutParams) watermarkContainer.getLayoutParams();
        // Adding 0.5 before the int cast rounds the positive sizes to the nearest pixel; the
        // margins below are truncated.
        int selection_width = (int) (watermarkRect.width() + 0.5f);
        int selection_height = (int) (watermarkRect.height() + 0.5f);
        int selection_top_margin = (int) (watermarkRect.top - parent.top);
        int selection_left_margin = (int) (watermarkRect.left - parent.left);

        // setLayoutParams requests a new layout, and this runs from a layout-change listener.
        // Skipping it when nothing changed keeps it from re-triggering itself.
        if (selection_width != boxParams.width
                || selection_height != boxParams.height
                || selection_top_margin != boxParams.topMargin
                || selection_left_margin != boxParams.leftMargin) {

            boxParams.width = selection_width;
            boxParams.height = selection_height;
            boxParams.topMargin = selection_top_margin;
            boxParams.leftMargin = selection_left_margin;

            watermarkContainer.setLayoutParams(boxParams);
        }

        final RelativeLayout.LayoutParams imageParams =
                (RelativeLayout.LayoutParams) watermarkImage.getLayoutParams();
        // The image keeps the unpadded bound's size. If clamping trimmed the box on one side, the
        // matching margin shrinks; for example, bound.left 4 gives a box left of 0 and an image
        // left margin of 4.
        int image_width = (int) bound.width();
        int image_height = (int) bound.height();
        int image_top_margin = (int) (bound.top - watermarkRect.top);
        int image_left_margin = (int) (bound.left - watermarkRect.left);

        if (image_width != imageParams.width
                || image_height != imageParams.height
                || image_top_margin != imageParams.topMargin
                || image_left_margin != imageParams.leftMargin) {

            imageParams.width = image_width;
            imageParams.height = image_height;
            imageParams.topMargin = image_top_margin;
            imageParams.leftMargin = image_left_margin;

            watermarkImage.setLayoutParams(imageParams);
        }
    }

    private boolean watermarkTracked = false;

    /**
     * Only type 1 counts as a camera key.
     */
    @Override
    public boolean isCameraKey(int type) {
        switch (type) {
            case 1:
                return true;
        }

        return false;
    }

    private boolean hasWatermark;
    private boolean filterApplied;
    private boolean fromGif = false;

    /**
     * When runWithAd has handed the exit to the tracker (navigatingAway), finishTracking is not
     * called here.
     */
    @Override
    public void finish() {
        super.finish();
        if (!navigatingAway) {
            if (promoManager != null) {
                promoManager.finishTracking(null);
            }
        }
    }

    private boolean navigatingAway;

    /**
     * Returns early when no temp files were made.
     */
    private void deleteTempFiles() {
        if (tempFiles == null || tempFiles.size() <= 0) {
            return;
        }

        for (String temp : tempFiles) {
            File file = new File(temp);
            FileUtils.deleteFile(temp);
        }
    }

    /**
     * ensureSafePath may first swap videoPath for a copy. The trim target gets a millisecond-named
     * file and is registered in tempFiles before trimming, so a partial output is still deleted.
     * videoPath switches only if the output exists. Metadata is then re-read, and failures keep
     * the earlier values.
     */
    private void trimLongVideo() {
        ensureSafePath();
        String cache = FilePathChecker.createTempPath(AppContext.getContext(), "cltmp");
        long time = System.currentTimeMillis();
        String videoName = cache + File.separator + time + ".mp4";
        if (tempFiles == null) {
            tempFiles = new ArrayList<>();
        }

        tempFiles.add(videoName);
        // VideoTrimmer is called with 0 and 60 as its range arguments.
        VideoTrimmer.trim(videoPath, videoName, 0, 60);
        File convertedFile = new File(videoName);
        if (convertedFile.exists()) {
            videoPath = videoName;
        }

        try {
            loadVideoMetadata();
        } catch (Exception e) {

        }
    }

    /**
     * Logs the exit and the entrance exit before finishing.
     */
    private void exitEditor() {
        ExitTracker.trackEvent("exit", "where", "video");
        reportEntranceExit();
        finish();
    }

    /**
     * With a tracker, it marks navigatingAway, sets step 2 and lets the tracker launch the action.
     * Without a tracker, the action starts directly, and a null action then does nothing.
     */
    private void runWithAd(DelayedAction delayedAction) {
        if (promoManager != null) {
            navigatingAway = true;
            promoManager.setStep(2);
            promoManager.launch(delayedAction, "video");
        } else if (delayedAction != null) {
            delayedAction.start();
        }
    }

    /**
     * Only a path containing a space is copied into the temp directory; for example "/sdcard/My
     * Videos/a.mp4" becomes a millisecond-named .mp4 there. If the copy fails, videoPath stays
     * unchanged and nothing is registered for deletion.
     */
    private void ensureSafePath() {
        String safePath = videoPath;
        if (TextUtils.isEmpty(safePath) ||
                !safePath.contains(" ")) {
            return;
        }

        String cache = FilePathChecker.createTempPath(AppContext.getContext(), "cltmp");
        long time = System.currentTimeMillis();
        String videoName = cache + File.separator + time + ".mp4";
        try {
            FileUtils.copyFile(new File(safePath), new File(videoName));
        } catch (Exception e) {
            return;
        }

        if (tempFiles == null) {
            tempFiles = new ArrayList<>();
        }

        tempFiles.add(videoName);
        videoPath = videoName;
    }

    public void reportEntranceExit() {
        if (!TextUtils.isEmpty(entranceName)) {
            Analytics2.logEvent(entranceName);
        }
    }

    private String entranceName;

    /**
     * Without an entrance name nothing is logged. Otherwise it logs "save", plus "filter" once
     * applyFilter has run and "watermark" when one is on.
     */
    public void reportSaveStats() {
        if (!TextUtils.isEmpty(entranceName)) {
            reportStep("save");
            if (filterApplied) {
                reportStep("filter");
            }
            if (hasWatermark) {
                reportStep("watermark");
            }
        }
    }

    public void reportStep(String step) {
        if (!TextUtils.isEmpty(entranceName)) {
            Analytics2.logEvent(entranceName, step);
        }
    }
}
