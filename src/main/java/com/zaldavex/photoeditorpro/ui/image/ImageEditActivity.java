/*
 * Runs the single-photo editor. It decodes the image named by the launching intent and lets the
 * user open one tool at a time, such as filter, crop, rotate, stickers, text, doodle, eraser,
 * mixer, blur, beauty, mirror or watermark. Each confirmed tool result replaces the shared
 * currentDrawable, and the result is saved as a JPEG or, when animated stickers are present, as an
 * animated file. onCreate maps the intent action to the from* flags, which later decide watermark
 * visibility and what follows a save. selectTool opens a tool, applyCurrentTool or
 * cancelCurrentTool closes it, and currentToolId (-1 for none) steers nearly every branch. Tool
 * bars are inflated lazily from ViewStubs on first use.
 */
package com.zaldavex.photoeditorpro.ui.image;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ox.component.utils.thread.ThreadPool;
import com.ox.gpuimage.AdjustGPUImageView;
import com.ox.gpuimage.GPUImage;
import com.ox.gpuimage.GPUImageFilter;
import com.ox.graffiti.GraffitoView;
import com.zaldavex.photoeditorpro.R;
import com.zaldavex.photoeditorpro.app.AppApplication;
import com.zaldavex.photoeditorpro.controller.UseEffectInfo;
import com.zaldavex.photoeditorpro.db.FilterCategoryBean;
import com.zaldavex.photoeditorpro.image.collage.templet.Ratio;
import com.zaldavex.photoeditorpro.model.BitmapBean;
import com.zaldavex.photoeditorpro.model.EmojiBean;
import com.zaldavex.photoeditorpro.store.activity.StoreActivity;
import com.zaldavex.photoeditorpro.ui.beauty.BigEyesView;
import com.zaldavex.photoeditorpro.ui.beauty.BreastView;
import com.zaldavex.photoeditorpro.ui.beauty.RepairView;
import com.zaldavex.photoeditorpro.ui.beauty.TailImageView;
import com.zaldavex.photoeditorpro.ui.collage.CollageRelativeLayout;
import com.zaldavex.photoeditorpro.ui.collage.MagazineChildRectfView;
import com.zaldavex.photoeditorpro.ui.community.ConfirmUploadActivity;
import com.zaldavex.photoeditorpro.ui.gallery.GalleryActivity;
import com.zaldavex.photoeditorpro.ui.image.brush.BrushView;
import com.zaldavex.photoeditorpro.ui.image.brush.MopiBrushView;
import com.zaldavex.photoeditorpro.ui.image.brush.WhitenBrushView;
import com.zaldavex.photoeditorpro.ui.image.compose.CanvasEditTextView;
import com.zaldavex.photoeditorpro.ui.image.edit.AdjustBarView;
import com.zaldavex.photoeditorpro.ui.image.edit.BeautyBarView;
import com.zaldavex.photoeditorpro.ui.image.edit.CropBarView;
import com.zaldavex.photoeditorpro.ui.image.edit.DoodleBarView;
import com.zaldavex.photoeditorpro.ui.image.edit.EmojiBarView;
import com.zaldavex.photoeditorpro.ui.image.edit.EraserBarView;
import com.zaldavex.photoeditorpro.ui.image.edit.FrameBarView;
import com.zaldavex.photoeditorpro.ui.image.edit.MirrorBarView;
import com.zaldavex.photoeditorpro.ui.image.edit.MixerBarView;
import com.zaldavex.photoeditorpro.ui.image.edit.OtherBarView;
import com.zaldavex.photoeditorpro.ui.image.edit.RotateBarView;
import com.zaldavex.photoeditorpro.ui.image.edit.StickerSettingTopView;
import com.zaldavex.photoeditorpro.ui.image.edit.StickerSettingView;
import com.zaldavex.photoeditorpro.ui.image.edit.TextBarView;
import com.zaldavex.photoeditorpro.ui.image.edit.TileShiftBarView;
import com.zaldavex.photoeditorpro.ui.image.emoji.CanvasEditEmojiView;
import com.zaldavex.photoeditorpro.ui.image.eraser.EraserBgView;
import com.zaldavex.photoeditorpro.ui.image.eraser.ImageEraserView;
import com.zaldavex.photoeditorpro.ui.image.frame.PhotoFrameView;
import com.zaldavex.photoeditorpro.ui.image.hair.Color_view;
import com.zaldavex.photoeditorpro.ui.image.lip.LipView;
import com.zaldavex.photoeditorpro.ui.image.magazine.EditMagazineCollageRelativeLayout;
import com.zaldavex.photoeditorpro.ui.image.magazine.EditMagazineTempletBar;
import com.zaldavex.photoeditorpro.ui.image.mixer.ImageMixerView;
import com.zaldavex.photoeditorpro.ui.image.watermark.Watermark;
import com.zaldavex.photoeditorpro.ui.image.watermark.WatermarkLinearLayout;
import com.zaldavex.photoeditorpro.ui.image.watermark.WatermarkSelectView;
import com.zaldavex.photoeditorpro.ui.main.camera.LinearBlurTipView;
import com.zaldavex.photoeditorpro.ui.main.camera.RadialBlurTipView;
import com.zaldavex.photoeditorpro.ui.settings.GuideManualActivity;
import com.zaldavex.photoeditorpro.ui.stash.edit.StickerView;
import com.zaldavex.photoeditorpro.util.AsyncTask;
import com.zaldavex.photoeditorpro.util.CameraDrawable;
import com.zaldavex.photoeditorpro.widget.BottomInsideBarView;
import com.zaldavex.photoeditorpro.widget.CustomNumSeekBar;
import com.zaldavex.photoeditorpro.widget.LoadingView;
import com.zaldavex.photoeditorpro.widget.RotationImageView;

import defaultpackage.AppContext;
import defaultpackage.AppEffectRecord;
import defaultpackage.BitmapEffects;
import defaultpackage.BitmapFilterUtils;
import defaultpackage.CanvasEditListener;
import defaultpackage.CollageItem;
import defaultpackage.CollageListener;
import defaultpackage.ConfirmDialog;
import defaultpackage.DisplayUtils;
import defaultpackage.EditBarHost;
import defaultpackage.EditCallback;
import defaultpackage.EditExitNotifier;
import defaultpackage.ImageLoader2;
import defaultpackage.BitmapSource;
import defaultpackage.EmojiSticker;
import defaultpackage.EventBusHolder;
import defaultpackage.Analytics2;
import org.greenrobot.eventbus.Subscribe;
import defaultpackage.FilterCategoryEvent;
import defaultpackage.FilterConstants;
import defaultpackage.FilterSortEvent;
import defaultpackage.TextViewStyler;
import defaultpackage.GifEncoder;
import defaultpackage.VideoEncoder;
import defaultpackage.BitmapInfoProvider;
import defaultpackage.MagazineItemInfo;
import defaultpackage.MagazineLoadListener;
import defaultpackage.Templet;
import defaultpackage.MirrorTemplets;
import defaultpackage.StickerDialog;
import defaultpackage.OnEditTextClickListener;
import defaultpackage.CustomNumSeekBarListener;
import defaultpackage.DelayedAction;
import defaultpackage.PathUtils;
import defaultpackage.SaveCounter;
import defaultpackage.DialogFactory;
import defaultpackage.DownloadDialogLauncher;
import defaultpackage.BitmapBlur2;
import defaultpackage.ExitTracker;
import defaultpackage.FileStorage;
import defaultpackage.StickerEvent;
import defaultpackage.StickerFactory;
import defaultpackage.StickerManager2;
import defaultpackage.StickerItem;
import defaultpackage.StickerManagerListener;
import defaultpackage.StickerState;
import defaultpackage.FileUtils;
import defaultpackage.TextSticker;
import defaultpackage.UndoListener;
import defaultpackage.ViewRectUtil;
import defaultpackage.VipManager;
import defaultpackage.PurchaseState;
import defaultpackage.WatermarkManager;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.greenrobot.eventbus.ThreadMode;

/**
 * Serves as the click listener for every toolbar button and as the EditBarHost that the bar views
 * call back into to drive the bottom bar, the GL filter preview and the confirm button.
 */
public class ImageEditActivity extends MediaEditBaseActivity implements View.OnClickListener, CanvasEditEmojiView.EmojiEditListener, EditBarHost {
    /**
     * Computed once when the class loads, so the application context must already be set by then.
     * The value is a pixel dimension that animateEditPanel uses as the distance the edit panel
     * slides up while a tool is open.
     */
    public static final float TOOLBAR_HEIGHT_DP_PX = AppContext.getContext().getResources().getDimension(R.dimen.ep);
    /**
     * Holds the names of the filter categories and sticker packages confirmed in this session.
     * saveStatistics compares them with the app's effect record and removes a recorded effect
     * whose name appears here.
     */
    private List<String> appliedEffectNames;
    private Animation fadeInAnimation;
    private Animation fadeOutAnimation;
    private Animation slideInAnimation;
    private Animation slideOutAnimation;
    /**
     * Loaded once by hideToolbarWithAnimation, which attaches a listener that hides the bottom
     * bars and refreshes the tool panel when the animation ends.
     */
    Animation hideToolbarAnimation;

    /**
     * Each *Applied flag is set when its tool actually produced a new bitmap; confirming a tool
     * that changed nothing leaves it false. saveEntranceStatistics turns them into per-step events
     * after a save.
     */
    private boolean blurApplied;
    private boolean adjustApplied;
    private boolean cropApplied;
    private boolean filterApplied;
    private boolean textApplied;
    private boolean doodleApplied;
    private boolean stickerApplied;
    private boolean mixerApplied;
    private boolean mirrorApplied;
    private boolean rotateApplied;
    private boolean beautyApplied;
    private boolean eraserApplied;
    /**
     * Set after any confirmed tool or a watermark choice. While it is true, cancel and back ask
     * for confirmation before leaving, and the save button stays enabled.
     */
    private boolean edited = false;
    private UseEffectInfo effectInfo;

    /**
     * The from* flags are set once from the intent action in onCreate; the sticker flag can also
     * be set later by onNewIntent. They decide whether the watermark shows and which screen
     * follows a successful save.
     */
    private boolean fromSendIntent = false;
    /**
     * Set by runAfterSave when the exit tracker takes over the post-save action, so finish() does
     * not close the tracking a second time.
     */
    private boolean finishedByPublish;
    private boolean fromPublishIntent = false;
    private boolean fromPickIntent = false;
    private boolean fromShareIntent = false;
    private boolean fromFilterIntent = false;
    private boolean fromStickerIntent = false;
    private boolean fromBeautyIntent = false;
    /**
     * When true, the watermark starts disabled, and the save file name goes through
     * PathUtils.toPhotoOnlyName.
     */
    private boolean isPhotoOnlyMode;
    /**
     * Entrance tag from the launching intent. When it is non-empty, exits and saves are also
     * logged under this tag.
     */
    private String entranceTag;
    private String imageId;
    /**
     * Kept only so that onDestroy can cancel a save still in progress.
     */
    private AsyncTask saveTask;


    // filter category to select when opened from a filter entrance
    private String filterCategoryId = null;
    private String filterPackageName = null;


    /**
     * This initial value is replaced with -1 by initViews before any tool can run. Throughout the
     * class, -1 means no tool is open.
     */
    private int currentToolId = R.id.i5;

    // current bitmap
    private CameraDrawable currentDrawable;
    // bitmap waiting for confirmation (for undo)
    private CameraDrawable pendingDrawable;
    /**
     * Describes the source image. It is written into the saved state under "bean" and decoded
     * again in onRestoreInstanceState; a bean with mediaType 4 is rejected in both places.
     */
    private BitmapBean imageBean;

    private ArrayList<MagazineItemInfo> sourceBeans;
    private int currentMagazineIndex;
    private FrameBarView frameBarView;
    private EditMagazineTempletBar magazineTempletBar;

    /**
     * Holds the most recent task that decodes the second image for the mixer. Each gallery result
     * starts a new task and replaces this reference.
     */
    private AsyncTask mixerLoadTask;

    private boolean firstEnter = true;
    private boolean firstEdit = true;
    /**
     * Lets the sticker manager's first load finish without consuming the pending package, GIF
     * title or scroll positions; later loads apply them once and clear them.
     */
    private boolean firstLaunch = true;


    /**
     * pendingDrawable is a candidate image and currentDrawable the accepted one. commit promotes
     * the candidate and marks the session edited. revert puts the accepted image back into the
     * crop view and drops the candidate.
     */
    private UndoListener undoListener = new UndoListener() {
        @Override
        public void commit() {
            // Committing is a no-op when there is no candidate or the candidate is already
            // current, so edited is not set in those cases.
            if (pendingDrawable != null && pendingDrawable != currentDrawable) {
                if (currentDrawable != null) {
                }
                currentDrawable = pendingDrawable;
                edited = true;
                pendingDrawable = null;
            }
        }

        @Override
        public void revert() {
            // With no accepted image nothing is restored, and the candidate is left as it was.
            if (currentDrawable != null) {
                cropImageView.setImageDrawable(currentDrawable);
                if (pendingDrawable != null) {
                }
                pendingDrawable = null;
            }
        }
    };

    /**
     * Passed to the mirror bar in getMirrorBarView. Template and ratio picks go straight to the
     * collage view, which renders the mirror preview.
     */
    private CollageListener collageListener = new CollageListener() {
        @Override
        public void onTempletSelected(Templet templet) {
            collageView.setTemplet(templet);
        }

        @Override
        public void onRatioSelected(Ratio.RATIO ratio) {
            collageView.setType(ratio);
        }
    };

    private EditCallback editCallback = new EditCallback() {
    };

    /**
     * Stores the loaded slot index and hands the bitmap to the matching magazine slot. Null or
     * non-Bitmap results are ignored, and index must be a valid position in sourceBeans.
     */
    private MagazineLoadListener magazineLoadListener = new MagazineLoadListener() {
        @Override
        public void onBitmapLoaded(Object result, int index, float scale) {
            if (result != null && result instanceof Bitmap) {
                currentMagazineIndex = index;
                magazineCollageLayout.setItemBitmap(scale, index, sourceBeans.get(index), (Bitmap) result);
            }
        }

        @Override
        public void onLoadStarted() {

        }

        @Override
        public void onLoadProgress(int progress) {

        }
    };

    /**
     * Reads the image URI and entrance from the intent, builds the views, then decodes the image
     * off the UI thread and finishes setup when decoding completes. A missing URI, a missing bean
     * or a bean with mediaType 4 closes the activity.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ImageLoader2.init();
        // The watermark manager must exist before initViews, which reads isWatermarkEnabled and
        // builds the watermark preview. Whenever the chosen watermark changes, the listener
        // repositions the preview and redraws it.
        watermarkManager = new WatermarkManager(this);
        watermarkManager.setListener(new WatermarkManager.WatermarkChangeListener() {
            @Override
            public void onWatermarkChanged() {
                updateWatermarkLayout();
                watermarkView.setImageBitmap(watermarkManager.getWatermarkBitmap(watermarkManager.getCurrentWatermark()));
            }
        });
        Intent intent = getIntent();
        if (intent == null) {
            finish();
        } else {
            Uri uri = null;
            String action = intent.getAction();
            // A share arrives with the image in EXTRA_STREAM. Any other action, or a share without
            // that extra, falls back to the intent data; with neither URI the activity finishes
            // and returns early.
            if (action != null && "android.intent.action.SEND".equals(action)) {
                Bundle extras = intent.getExtras();
                if (extras != null && extras.containsKey("android.intent.extra.STREAM")) {
                    uri = (Uri) extras.getParcelable("android.intent.extra.STREAM");
                }
            }
            if (uri == null) {
                uri = intent.getData();
            }
            if (uri == null) {
                finish();
                return;
            }
            // Each known action sets exactly one from* flag; EDIT is treated the same as SEND. An
            // unknown or null action leaves every flag false, which is the plain editing entrance.
            if (action != null) {
                if (action.equals("android.intent.action.SEND")) {
                    fromSendIntent = true;
                } else if (action.equals("android.intent.action.EDIT")) {
                    fromSendIntent = true;
                } else if (action.equals("com.photolab.camera.action.IAMGE_EDIT_AND_SHARE")) {
                    fromShareIntent = true;
                } else if (action.equals("com.photolab.camera.action.IAMGE_EDIT_AND_PUBLISH")) {
                    fromPublishIntent = true;
                } else if (action.equals("com.photolab.camera.action.PICK_TO_EDIT")) {
                    fromPickIntent = true;
                } else if (action.equals("com.photolab.camera.action.PICK_TO_ADD_STICKER_EDIT")) {
                    fromStickerIntent = true;
                    stickerPackageName = intent.getStringExtra("com.photolab.camera.extra.PACKAGE_NAME");
                    gifTitle = intent.getStringExtra("com.photolab.camera.extra.GIF_TITLE");
                    // With a GIF title the scroll position is meant for the GIF list, otherwise
                    // for the sticker list. The unused one stays at -1.
                    if (!TextUtils.isEmpty(gifTitle)) {
                        gifAutoScrollPosition = intent.getIntExtra("com.photolab.camera.extra.EXTRA_AUTO_SCROLL_POSITION", -1);
                    } else {
                        stickerAutoScrollPosition = intent.getIntExtra("com.photolab.camera.extra.EXTRA_AUTO_SCROLL_POSITION", -1);
                    }
                } else if (action.equals("com.photolab.camera.action.PICK_TO_APPLY_FILTER")) {
                    fromFilterIntent = true;
                    filterPackageName = intent.getStringExtra("com.photolab.camera.extra.PACKAGE_NAME");
                    filterCategoryId = intent.getStringExtra("com.photolab.camera.extra.CATEGORY_ID");
                } else if (action.equals("com.photolab.camera.action.PICK_TO_BEAUTY_EDIT")) {
                    fromBeautyIntent = true;
                }
            }
            // Both branches decode the bean the same way. Only non-share entrances also read the
            // "degree" rotation extra, which defaults to 0.
            try {
                if (fromSendIntent) {
                    imageBean = BitmapInfoProvider.loadBitmapBean(this, uri);
                } else {
                    imageBean = BitmapInfoProvider.loadBitmapBean(this, uri);
                    if (imageBean != null) {
                        imageBean.degree = intent.getIntExtra("degree", 0);
                    }
                }
                // The entrance tag and photo-only mode are read only after the bean is accepted,
                // because both depend on its path.
                if (imageBean != null && imageBean.mediaType != 4) {
                    entranceTag = intent.getStringExtra("EXTRA_MAIN_BTN_ENTRANCE");
                    imageId = imageBean.path;
                    isPhotoOnlyMode = PathUtils.isPhotoOnly(imageId);
                    // The layout must be set before initViews, which looks up every view by id.
                    setContentView(R.layout.ad);
                    initViews();
                    // Registering here, before the load finishes, lets the sticky filter event
                    // posted below reach onRefreshFilterCategory. onDestroy unregisters.
                    EventBusHolder.getInstance().register(this);
                    // Decoding and building the blurred sticker background happen on the worker.
                    // The post-execute step then sizes the views and shows the image on the UI
                    // thread.
                    new AsyncTask() {
                        @Override
                        protected Object doInBackground(Object[] objects) {
                            return loadImageInBackground((Void[]) objects);
                        }

                        @Override
                        protected void onPostExecute(Object o) {
                            onImageLoaded((Void) o);
                        }

                        @Override
                        protected void onPreExecute() {
                            super.onPreExecute();
                            loadingView().startLoading();
                        }

                        // Fills currentDrawable, stickerBackgroundBitmap and blurredBitmap on the
                        // worker thread, before onImageLoaded reads them.
                        protected Void loadImageInBackground(Void... params) {
                            currentDrawable = new CameraDrawable(ImageEditActivity.this.getResources(),
                                    BitmapInfoProvider.decodeBitmap(imageBean));
                            buildStickerBackground(currentDrawable.getBitmap());
                            return null;
                        }

                        // On failure it shows a toast and finishes. On success fitImageToScreen
                        // sets the GL view's size first, and the image is assigned in a posted
                        // runnable that runs after that layout change has been queued.
                        protected void onImageLoaded(Void result) {
                            super.onPostExecute(result);
                            loadingView().stopLoading();
                            if (currentDrawable != null && currentDrawable.getBitmap() != null
                                    && cropImageView != null) {
                                // Each asynchronous hop checks isDestroyed again, because the user
                                // can leave while the decode or the posted runnables are pending.
                                if (!ImageEditActivity.this.isDestroyed()) {
                                    gpuImageView.setScaleType(GPUImage.ScaleType.CENTER_INSIDE);
                                    fitImageToScreen();
                                    gpuImageView.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            if (!ImageEditActivity.this.isDestroyed()) {
                                                cropImageView.setImageDrawable(currentDrawable);
                                                gpuImageView.setImage(currentDrawable.getBitmap());
                                                baseImageView.setImageBitmap(currentDrawable.getBitmap());
                                                // Attaches the click and touch listeners only now,
                                                // so cancel, save and the watermark cannot be tapped
                                                // before an image exists.
                                                refreshGpuImage();
                                                // The entrance-specific setup runs as a separate UI
                                                // task after the image has been handed to the views.
                                                ThreadPool.runUITask(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        if (!ImageEditActivity.this.isDestroyed()) {
                                                            // The beauty entrance shows the original-image
                                                            // holder with the blurred copy. Other entrances keep
                                                            // the holder hidden with the base image visible, and
                                                            // a sticker entrance that names a package opens the
                                                            // sticker tool right away.
                                                            if (fromBeautyIntent) {
                                                                originalImageHolder.setVisibility(View.VISIBLE);
                                                                originalImageView.setImageBitmap(blurredBitmap);
                                                            } else {
                                                                if (originalImageHolder != null) {
                                                                    originalImageHolder.setVisibility(View.INVISIBLE);
                                                                    baseImageView.setVisibility(View.VISIBLE);
                                                                    originalImageView.setImageBitmap(blurredBitmap);
                                                                }
                                                                if (fromStickerIntent
                                                                        && !TextUtils.isEmpty(stickerPackageName)) {
                                                                    selectTool(R.id.a5z);
                                                                }
                                                            }
                                                            // The watermark preview starts visible only for
                                                            // entrances other than beauty and sticker.
                                                            if (!fromBeautyIntent && !fromStickerIntent) {
                                                                setWatermarkVisible(true);
                                                            }
                                                            // The filter entrance posts a sticky category event.
                                                            // Because this activity is already registered,
                                                            // onRefreshFilterCategory receives it, opens the
                                                            // filter tool and shows that category.
                                                            if (fromFilterIntent
                                                                    && filterCategoryId != null
                                                                    && filterPackageName != null) {
                                                                FilterCategoryEvent event = new FilterCategoryEvent();
                                                                event.categoryId = filterCategoryId;
                                                                event.packageName = filterPackageName;
                                                                EventBusHolder.getInstance().postSticky(event);
                                                            }
                                                        }
                                                    }
                                                }, 120L);
                                            }
                                        }
                                    });
                                }
                            } else {
                                Toast.makeText(ImageEditActivity.this.getApplicationContext(),
                                        ImageEditActivity.this.getResources().getString(R.string.fq),
                                        Toast.LENGTH_SHORT).show();
                                ImageEditActivity.this.finish();
                            }
                        }
                    }.execute(new Void[0]);
                } else {
                    finish();
                }
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
        // Also reached after the early finish() for a null intent or a rejected bean, since only
        // the missing-URI branch returns.
        effectInfo = new UseEffectInfo();
        appliedEffectNames = new ArrayList<>();
        // The exit tracker exists only for non-subscribers. When it is null, runAfterSave runs
        // post-save actions directly instead of handing them to the tracker.
        if (!PurchaseState.getInstance().isSubscribed()) {
            statisticsHelper = new ExitTracker();
            statisticsHelper.start();
        } else {
            Analytics2.logEvent("image_edit", "svip_user");
        }
        ExitTracker.trackEvent("in", "where", "image");
        System.gc();
    }

    /**
     * Binds every view and listener from the layout. It relies on setContentView and the watermark
     * manager already being in place, and it resets currentToolId to -1.
     */
    private void initViews() {
        currentToolId = -1;
        editPanel = findViewById(R.id.l9);
        baseImageView = (ImageView) findViewById(R.id.l_);
        originalImageView = (ImageView) findViewById(R.id.fs);
        toolbarContainer = findViewById(R.id.h5);
        imageContainer = (RelativeLayout) findViewById(R.id.fr);
        beautyContainer = findViewById(R.id.fu);
        originalImageHolder = findViewById(R.id.ft);
        barContainer = (ViewGroup) findViewById(R.id.h9);
        bottomToolbarContainer = (ViewGroup) findViewById(R.id.ki);

        cropImageView = (AnimationCropImageView) findViewById(R.id.f7);
        rotationImageView = (RotationImageView) findViewById(R.id.kp);
        coverImage = (ImageView) findViewById(R.id.ko);
        beautyCoverView = findViewById(R.id.la);

        graffitoView = (GraffitoView) findViewById(R.id.ks);
        textEditView = (CanvasEditTextView) findViewById(R.id.kr);
        // The confirm button follows whether the text canvas has an operation. onTextInfo resets
        // the text bar when given no values, restores it from two Integers and a String when given
        // three, and ignores any other count.
        textEditView.setListener(new CanvasEditListener() {
            @Override
            public void onOperateStateChanged(boolean enabled) {
                setConfirmEnabled(enabled);
            }

            @Override
            public void onScaleChanged(float scale) {

            }

            @Override
            public void onTouchDown(float scale) {

            }

            @Override
            public void onRotateChanged(float scale) {

            }

            @Override
            public void onTextInfo(Object... values) {
                if (null != textBarView) {
                    if (values.length == 0) {
                        textBarView.reset();
                    } else if (values.length == 3) {
                        textBarView.restoreState(((Integer) values[0]).intValue(), ((Integer) values[1]).intValue(), (String) values[2]);
                    }
                }
            }

            @Override
            public void onItemSelected(StickerItem emojiObj) {
                if (null != textBarView) {
                    textBarView.reset();
                }
            }

            @Override
            public void onItemRemoved(StickerItem emojiObj) {

            }
        });
        // Tapping a text item opens the input window prefilled with that item's text, or with an
        // empty string if it has none.
        textEditView.setOnEditTextClickListener(new OnEditTextClickListener() {

            @Override
            public void onEditTextClick(TextSticker bean) {
                if (null != textBarView) {
                    if (!bean.hasText()) {
                        textBarView.showInputWindow("");
                    } else {
                        textBarView.showInputWindow(bean.getText());
                    }

                }
            }
        });

        stickerEditView = (CanvasEditEmojiView) findViewById(R.id.kq);
        // Emoji events come back to this activity through the EmojiEditListener methods further
        // down.
        stickerEditView.setStickerEditListener(this);
        stickerEditView.setListener(new CanvasEditListener() {
            @Override
            public void onOperateStateChanged(boolean enabled) {
                setConfirmEnabled(enabled);
            }

            @Override
            public void onScaleChanged(float scale) {

            }

            // Touching the sticker canvas collapses the emoji panel and disables it, so the panel
            // does not cover the item being moved.
            @Override
            public void onTouchDown(float scale) {
                if (emojiBarView != null) {
                    emojiBarView.setPanelVisible(false, true);
                    emojiBarView.setPanelEnabled(false);
                }
            }

            @Override
            public void onRotateChanged(float scale) {

            }

            @Override
            public void onTextInfo(Object... values) {

            }

            @Override
            public void onItemSelected(StickerItem emojiObj) {

            }

            @Override
            public void onItemRemoved(StickerItem emojiObj) {

            }
        });
        gpuImageView = (AdjustGPUImageView) findViewById(R.id.f6);
        // The GL preview background is set to fully transparent (alpha 0).
        gpuImageView.setBackgroundColor(0x00000000);
        collageView = (CollageRelativeLayout) findViewById(R.id.kt);
        collageView.setMode(1);
        hairColorView = (Color_view) findViewById(R.id.ku);
        bigEyesView = (BigEyesView) findViewById(R.id.kx);
        tailImageView = (TailImageView) findViewById(R.id.ky);
        lipView = (LipView) findViewById(R.id.kz);
        repairView = (RepairView) findViewById(R.id.l0);
        brushView = (BrushView) findViewById(R.id.l1);
        mopiBrushView = (MopiBrushView) findViewById(R.id.l2);
        whitenBrushView = (WhitenBrushView) findViewById(R.id.l3);
        photoFrameView = (PhotoFrameView) findViewById(R.id.kv);
        magazineCollageLayout = (EditMagazineCollageRelativeLayout) findViewById(R.id.kw);

        eraseLayout = (RelativeLayout) findViewById(R.id.ln);

        breastView = (BreastView) findViewById(R.id.l7);
        // The breast and buttocks views share one listener, so both show the same progress dialog
        // and refresh the same beauty bar.
        breastView.setBreastViewListener(breastViewListener);
        buttocksView = (BreastView) findViewById(R.id.l8);
        buttocksView.setBreastViewListener(breastViewListener);


        // The erase tip can be dismissed by a tap only while its stored flag is still true.
        // hideEraseLayout clears that flag, so later launches skip this listener.
        if (SaveCounter.getBoolean("erase_tip_enabled", true)) {
            eraseLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    hideEraseLayout();
                }
            });
        }

        // The filter bar is part of the layout itself rather than a ViewStub, so it is initialised
        // eagerly, with source type 1.
        filterBarView = (FilterBarView) findViewById(R.id.lb);
        filterBarView.initView();
        filterBarView.setSourceType(1);
        controlPanel = (LinearLayout) findViewById(R.id.fy);
        cancelButton = (TextView) findViewById(R.id.h6);
        saveButton = (TextView) findViewById(R.id.fa);
        otherBarView = (OtherBarView) findViewById(R.id.a5y);
        otherBarView.setOnClickListener(this);

        bottomPanel = findViewById(R.id.ih);
        progressValueText = (TextView) findViewById(R.id.ii);

        TextViewStyler.applyTextStyles(((TextView) findViewById(R.id.lo)));
        TextViewStyler.applyTextStyles(progressValueText, cancelButton, saveButton);

        progressBar = (ProgressBar) findViewById(R.id.ij);

        // Photo-only mode forces the watermark off whatever the manager's setting. The save button
        // starts enabled only when a watermark would be added, because an unedited image without
        // one has nothing new to save.
        watermarkEnabled = !isPhotoOnlyMode && watermarkManager.isWatermarkEnabled();
        imageEraserView = (ImageEraserView) findViewById(R.id.l6);
        eraserBgView = (EraserBgView) findViewById(R.id.l4);
        imageEraserView.setEraserBgView(eraserBgView);

        mixerView = (ImageMixerView) findViewById(R.id.l5);

        // StickerState.sourceType is static, so it is set here and again after every sticker load,
        // in case another screen changed it.
        StickerState.sourceType = 1;
        stickerManager = new StickerManager2(this);
        stickerManager.setListener(new StickerManagerListener() {
            @Override
            public void onStickersLoaded() {
                if (emojiBarView != null) {
                    StickerState.sourceType = 1;
                    emojiBarView.dismissLoading();
                    // After the first load, the pending package, GIF title and scroll positions
                    // are handed to the emoji bar once and then cleared, so a later reload does
                    // not jump back to them.
                    if (!firstLaunch) {
                        emojiBarView.setSelectPakName(getStickerPackageName());
                        emojiBarView.setGifTitle(getGifTitle());
                        emojiBarView.setStickerAutoScrollPosition(stickerAutoScrollPosition);
                        emojiBarView.setGifAutoScrollPosition(gifAutoScrollPosition);
                        stickerAutoScrollPosition = -1;
                        gifAutoScrollPosition = -1;
                        clearStickerPackage();

                        clearGifTitle();
                    }
                    emojiBarView.reload();
                }
                if (firstLaunch) {
                    firstLaunch = false;
                }
            }
        });

        initWatermark();
        setSaveEnabled(watermarkEnabled);

        uiHandler = new Handler();
        applyTheme();

        // The beauty entrance hides the main toolbar and control panel, shows the bottom bar with
        // the beauty tip, hides the watermark and opens the beauty panel. The tool itself is
        // selected in refreshGpuImage, once the bitmap exists.
        if (fromBeautyIntent) {
            toolbarContainer.setVisibility(View.GONE);
            if (null == bottomInsideBar) {
                inflateBottomBar();
            }
            bottomInsideBar.setToolTip(R.string.eu, -1);
            bottomInsideBar.setType(1);
            bottomInsideBar.setVisibility(View.VISIBLE);
            controlPanel.setVisibility(View.GONE);
            setWatermarkVisible(false);
            setToolPanel(R.id.a65);
        }
        collageView.setShareOperation(true);
    }

    /**
     * Runs once after the decoded image has been handed to the views. It enables the main buttons
     * and routes touches on the GL preview according to the open tool.
     */
    private void refreshGpuImage() {
        watermarkContainer.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
        saveButton.setOnClickListener(this);
        gpuImageView.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View view, MotionEvent event) {
                boolean isHandled = true;
                // The filter tool and the beauty tool consume touches on the preview. For any
                // other tool the listener returns false, so the touch reaches whatever handles it
                // next.
                if (currentToolId == R.id.i5) {
                    if (filterBarView != null) {
                        filterBarView.onImageTouch(view, event);
                    }
                } else if (currentToolId == R.id.a65) {
                    if (beautyBarView != null) {
                        beautyBarView.showCoverOnTouch(view, event);
                    }
                } else {
                    isHandled = false;
                }
                return isHandled;
            }

        });
        // The beauty tool is selected here rather than in initViews because selectTool calls
        // refreshOriginal, which reads currentDrawable.
        if (fromBeautyIntent) {
            selectTool(R.id.a65);
        }

        // Gives the filter bar the decoded bitmap. selectTool replaces it later whenever a
        // confirmed edit has changed currentDrawable.
        filterBarView.setBaseBitmap(currentDrawable.getBitmap());
        initEditorTouch();
    }

    /**
     * Reports body-shape processing to the user. The shared loading dialog is created on the first
     * start and shown again on later ones; the end dismisses it unless the activity is finishing.
     */
    private BreastView.ProcessListener breastViewListener = new BreastView.ProcessListener() {

        @Override
        public void onProcessStart() {
            if (null == loadingDialog) {
                loadingDialog = DialogFactory.createProgressDialog(ImageEditActivity.this);
            } else {
                loadingDialog.show();
            }
            loadingView().startLoading();
        }

        @Override
        public void onProcessEnd() {
            loadingView().stopLoading();
            if (null != loadingDialog && !isFinishing()) {
                loadingDialog.dismiss();
            }
        }

        @Override
        public void onRefresh() {
            // getBeautyBarView inflates the beauty bar if it is not open yet, so this refresh
            // cannot find it missing.
            getBeautyBarView().refreshBodyShape();
        }

    };

    /**
     * Handles only the sticker action while the editor is running. An empty package name is
     * ignored. Any other open tool except the filter is replaced without being cancelled first,
     * and all errors are swallowed.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        try {
            String action = intent.getAction();
            if (!TextUtils.isEmpty(action)) {
                if (action.equals("com.photolab.camera.action.PICK_TO_ADD_STICKER_EDIT")) {
                    fromStickerIntent = true;
                    stickerPackageName = intent.getStringExtra("com.photolab.camera.extra.PACKAGE_NAME");
                    if (TextUtils.isEmpty(stickerPackageName)) {
                        return;
                    }
                    if (currentToolId != R.id.a5z) {
                        if (currentToolId == R.id.i5) {
                            cancelCurrentTool();
                        }
                        selectTool(R.id.a5z);
                    }
                    // The package is selected directly only when the sticker manager reports
                    // ready. Otherwise the package name stays pending for the next sticker load.
                    if (isPhotoStickerPanelShowing() && emojiBarView != null) {
                        emojiBarView.selectPackage(stickerPackageName, true);
                    }
                }
            }
        } catch (Throwable t) {
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Only the source bean is saved. The bitmap is decoded again on restore, so edits that
        // were not yet saved are lost.
        outState.putParcelable("bean", imageBean);
    }

    /**
     * Restores the source bean and decodes it again. Errors from super are ignored. An
     * OutOfMemoryError leaves currentDrawable null, and then the activity finishes, as it also
     * does for a missing or mediaType 4 bean.
     */
    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        try {
            super.onRestoreInstanceState(savedInstanceState);
        } catch (Exception e) {
        }
        imageBean = (BitmapBean) savedInstanceState.getParcelable("bean");
        if (imageBean != null && imageBean.mediaType != 4) {
            try {
                currentDrawable = new CameraDrawable(getResources(), BitmapInfoProvider.decodeBitmap(imageBean));
            } catch (OutOfMemoryError e) {

            }
            if (currentDrawable != null && currentDrawable.getBitmap() != null) {
                cropImageView.setImageDrawable(currentDrawable);
                setConfirmEnabled(true);
                refreshOriginal();
            } else {
                finish();
            }
        } else {
            finish();
        }
    }

    /**
     * Null for subscribers. Its step values (2, 4, 8) record how the session ended: after a save,
     * by back, or by cancel or confirm-exit.
     */
    private ExitTracker statisticsHelper;

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Switches the mixer tool between its mixer bar and its eraser bar, and returns whether a
     * switch happened. Apply and cancel treat true as fully handled and keep the tool open. For
     * example, confirming while the eraser shows calls this with (false, true), which writes the
     * erased result into the mixer and returns true.
     */
    public boolean switchEraseMode(boolean erase, boolean saveEraseResult) {
        boolean hasChanged = false;
        // Erase mode starts only if the eraser bar is hidden and the mixer can supply a bitmap to
        // erase. The mixer's rectangles and rotation are passed along so the eraser lines up with
        // the mixed layer.
        if (erase && getEraserBarView().getVisibility() != View.VISIBLE) {
            Bitmap contentBitmap = mixerView.getEraseBitmap();
            if (null != contentBitmap) {
                getEraserBarView().setVisibility(View.VISIBLE);
                getEraserBarView().startAnimation(getFadeInAnimation());
                getMixerBarView().startAnimation(getSlideOutAnimation());
                getMixerBarView().setVisibility(View.GONE);
                showBarTip(R.string.fk, -1);
                imageEraserView.startErase(contentBitmap, mixerView.getEraseOriginalRect(), mixerView.getEraseContentRect(), mixerView.getEraseBoundRect(), mixerView.getDegree());
                imageEraserView.setVisibility(View.VISIBLE);
                // Every eraser refresh is pushed back into the mixer, so the mixed preview follows
                // the strokes as they are made.
                imageEraserView.setEraserRefreshBitmapListener(new ImageEraserView.EraserRefreshListener() {
                    @Override
                    public void onRefresh(Bitmap bitmap, RectF originalRect,
                                          RectF contentRect) {
                        mixerView.refreshErase(bitmap, originalRect, contentRect);
                    }
                });
                mixerView.setEraseEnabled(true);
                hasChanged = true;
            }
        } else if (!erase && getEraserBarView().getVisibility() == View.VISIBLE) {
            getMixerBarView().setVisibility(View.VISIBLE);
            getMixerBarView().startAnimation(getFadeInAnimation());
            getEraserBarView().startAnimation(getSlideOutAnimation());
            getEraserBarView().setVisibility(View.GONE);
            getEraserBarView().resetAndShowDelayed();
            showBarTip(R.string.fr, R.drawable.rs);
            if (saveEraseResult) {
                mixerView.applyEraseResult(imageEraserView.getDestBitmap());
            }
            mixerView.setEraseEnabled(false);
            imageEraserView.setVisibility(View.GONE);
            imageEraserView.setEraserRefreshBitmapListener(null);
            imageEraserView.reset();
            hasChanged = true;
        } else {
            hasChanged = false;
        }
        return hasChanged;

    }

    /**
     * Request code 112 replaces the second mixer image; onActivityResult handles it.
     */
    public void openGallery() {
        GalleryActivity.pickSingleImage(this, 112, false);
    }

    /**
     * Code 111 is the first image picked for the mixer tool, which selectTool launched. Code 112
     * replaces that image. The picked bean is decoded with the value 2 on the dual-thread executor
     * before it reaches the mixer.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 111) {
            if (data != null && resultCode == RESULT_OK) {
                Bundle b = data.getBundleExtra("images");
                final BitmapBean image = (BitmapBean) b.getParcelable("images");
                if (image != null) {
                    // The mixer panel opens through postDelayed with 200L, only once a picture has
                    // actually been returned.
                    postDelayed(new Runnable() {

                        @Override
                        public void run() {
                            currentToolId = R.id.a63;
                            setToolPanel(currentToolId);
                            hideEditPanel();
                            showToolbar();
                        }

                    }, 200L);

                    mixerLoadTask = new AsyncTask() {
                        @Override
                        protected Object doInBackground(Object[] objects) {
                            return doInBackgroundMixer(objects);
                        }

                        @Override
                        protected void onPostExecute(Object o) {
                            onPostExecuteMixer((Bitmap) o);
                        }


                        @Override
                        protected void onPreExecute() {
                            super.onPreExecute();
                            onBrushStart();
                        }

                        protected Bitmap doInBackgroundMixer(Object... ps) {
                            return BitmapInfoProvider.decodeScaled((BitmapBean) ps[0], ((Integer) ps[1]).intValue());
                        }

                        protected void onPostExecuteMixer(Bitmap result) {
                            super.onPostExecute(result);
                            onGpuReady();
                            // The mixer guide dialog is shown once per install, tracked by the
                            // stored "mixer_guide_shown" flag.
                            if (!SaveCounter.getBoolean("mixer_guide_shown", false)) {
                                new StickerDialog(ImageEditActivity.this).show(1);
                                SaveCounter.setBoolean("mixer_guide_shown", true);
                            }
                            if (result != null) {
                                mixerView.setMixerBitmaps(currentDrawable.getBitmap(), result);
                            }
                        }
                    };
                    // The arguments arrive in the task as ps[0] (the bean) and ps[1] (the value
                    // 2).
                    mixerLoadTask.executeOnExecutor(AsyncTask.DUAL_THREAD_EXECUTOR, image, 2);
                } else {
                    // Without a picked image the mixer panel never opened, so resetting
                    // currentToolId to -1 returns to the no-tool state.
                    currentToolId = -1;
                }
            } else {
                currentToolId = -1;
            }
        } else if (requestCode == 112) {
            if (data != null && resultCode == RESULT_OK) {
                Bundle eventBundle = data.getBundleExtra("images");
                final BitmapBean eventImage = (BitmapBean) eventBundle.getParcelable("images");
                if (eventImage != null) {
                    mixerLoadTask = new AsyncTask() {
                        @Override
                        protected Object doInBackground(Object[] objects) {
                            return doInBackgroundMixer(objects);
                        }

                        @Override
                        protected void onPostExecute(Object o) {
                            onPostExecuteMixer((Bitmap) o);
                        }

                        @Override
                        protected void onPreExecute() {
                            super.onPreExecute();
                            onBrushStart();
                        }

                        protected Bitmap doInBackgroundMixer(Object... ps) {
                            return BitmapInfoProvider.decodeScaled((BitmapBean) ps[0], ((Integer) ps[1]).intValue());
                        }

                        // A replacement image swaps only the second mixer bitmap and enables the
                        // eraser and mixer buttons again.
                        protected void onPostExecuteMixer(Bitmap result) {
                            super.onPostExecute(result);
                            onGpuReady();
                            mixerView.setMixerBitmap(result);
                            getMixerBarView().setEraserAndMixerBtnEnable(true);
                        }
                    };
                    mixerLoadTask.executeOnExecutor(AsyncTask.DUAL_THREAD_EXECUTOR, eventImage, 2);
                }
            }
        }
    }

    public void clickedButton(View view) {
        if (filterBarView != null) {
        }
    }

    /**
     * Dispatches every click in the editor and ignores them all until a live, unrecycled bitmap
     * exists. Ids not matched below are passed to selectTool as tool ids.
     */
    @Override
    public void onClick(View view) {
        if (currentDrawable == null || currentDrawable.getBitmap() == null || currentDrawable.getBitmap().isRecycled()) {
            return;
        }
        int id = view.getId();
        if (id == R.id.h6) {
            // With unsaved edits, cancel asks for confirmation. Without them it records tracker
            // step 8 and exits at once.
            if (edited) {
                showExitConfirmDialog();
            } else {
                if (statisticsHelper != null) {
                    statisticsHelper.setStep(8);
                }
                exitEditor();
            }
            Analytics2.logEvent("editor_cancel");
        } else if (id == R.id.fa) {
            // save only when the image or the watermark has changed
            if (!edited && !watermarkEnabled && !fromPublishIntent
                    || currentDrawable == null) {
                return;
            }
            // Disabling the button stops a second tap from starting another save.
            saveButton.setEnabled(false);

            final String outputDir = FileStorage.getSaveDirectory();
            if (!fromPublishIntent && !fromShareIntent) {
            }

            // An unedited publish skips the gallery save and writes a temporary upload file. Every
            // other save writes a timestamped JPEG into the save directory, renamed for photo-only
            // mode when needed.
            if (!edited && fromPublishIntent) {
                createPublishTask().execute(new String[0]);
            } else {
                final String filename = FileUtils.FILE_NAME_PREFIX + BitmapInfoProvider.formatTimestamp(System.currentTimeMillis()) + ".jpg";
                final String checkFilename = isPhotoOnlyMode ? PathUtils.toPhotoOnlyName(filename) : filename;
                saveTask = createSaveTask().execute(new String[]{outputDir, checkFilename});
            }

            String nanme = getCurrentFilterName();
            Analytics2.logEvent("editor_save");

            // Filter usage is logged only when a filter other than the default is active.
            if (!FilterConstants.DEFAULT_FILTER_NAME.equals(nanme)) {
                Analytics2.logEvent("editor_filter_edit_frequency" + nanme);
            }

        } else if (id == R.id.f_) {
            cancelCurrentTool();
        } else if (id == R.id.a0p) {
            applyCurrentTool();
        } else if (id == R.id.h0) {
            // Tapping the watermark preview opens the watermark tool unless it is already open.
            // Confirm is enabled at once, and the preview is cleared if the manager has watermarks
            // disabled.
            if (currentToolId != R.id.mj) {
                currentToolId = R.id.mj;
                setToolPanel(R.id.mj);
                setConfirmEnabled(true);
                showBarTip(R.string.gi, -1);

                if (!watermarkManager.isWatermarkEnabled()) {
                    watermarkView.setImageBitmap(null);
                }
                hideEditPanel();
                showToolbar();
                Analytics2.logEvent("picview_editor_watermark_click");
            }
        } else if (id == R.id.a0k) {
            // The flip, rotate and layer buttons act only when at least one sticker is on the
            // canvas. The rotate button turns it by 90 degrees.
            if (stickerEditView.getBeans() != null && stickerEditView.getBeans().size() > 0) {
                stickerEditView.flip(true);
            }
        } else if (id == R.id.a0l) {
            if (stickerEditView.getBeans() != null
                    && stickerEditView.getBeans().size() > 0) {
                stickerEditView.flip(false);
            }
        } else if (id == R.id.a0m) {
            if (stickerEditView.getBeans() != null
                    && stickerEditView.getBeans().size() > 0) {
                stickerEditView.rotate(90.0F);
            }
        } else if (id == R.id.a0n) {
            if (stickerEditView.getBeans() != null
                    && stickerEditView.getBeans().size() > 0) {
                stickerEditView.bringForward();
            }
        } else if (id == R.id.a0o) {
            if (stickerEditView.getBeans() != null
                    && stickerEditView.getBeans().size() > 0) {
                stickerEditView.sendBackward();
            }
        } else if (id == R.id.a0i) {
            // Help opens manual page 0 for the sticker tool and page 1 for the mixer. The beauty
            // tool shows its own guide, and other tools show nothing.
            if (currentToolId == R.id.a5z) {
                GuideManualActivity.launch(this, 0);
            } else if (currentToolId == R.id.a63) {
                GuideManualActivity.launch(this, 1);
            } else if (currentToolId == R.id.a65) {
                if (beautyBarView != null) {
                    beautyBarView.showGuide();
                }
            }
        } else {
            selectTool(id);
        }
    }

    /**
     * Discards the open tool's unconfirmed work and returns to the main panel. Some branches
     * return early and keep the tool open because the bar handled the cancel itself. Afterwards
     * the save button reflects whether there are edits or a watermark.
     */
    private void cancelCurrentTool() {
        if (currentToolId == R.id.a2e) {
            // tryConfirm returning true means the adjust bar consumed the cancel internally, so
            // only the tip and slider value are refreshed and the tool stays open.
            if (adjustBarView().tryConfirm()) {
                showBarTip(R.string.ej, -1);
                setBarValue(adjustBarView().getProgressValue());
                return;
            } else {
                undoListener.revert();
            }
        } else if (currentToolId == R.id.i5) {
            filterBarView.reset();
            undoListener.revert();
        } else if (currentToolId == R.id.jo) {
            undoListener.revert();
        } else if (currentToolId == R.id.hw) {
            if (rotateBarView != null) rotateBarView.reset();
            undoListener.revert();
        } else if (currentToolId == R.id.a5z) {
            if (emojiBarView != null && emojiBarView.getEmojiPanelButNotInit() != null) {
                emojiBarView.setPanelVisible(false, false);
                emojiBarView.setPanelEnabled(false);
            }
            stickerEditView.clear();
            undoListener.revert();
        } else if (currentToolId == R.id.a61) {
            graffitoView.reset(0);
            undoListener.revert();
        } else if (currentToolId == R.id.a62) {
            imageEraserView.reset();
            getEraserBarView().resetAndShowDelayed();
        } else if (currentToolId == R.id.a63) {
            // The mixer stays open when its bar is missing, when cancelMode refuses, or when this
            // cancel merely left erase mode (dropping the strokes). Only a full cancel clears the
            // mixer and resizes the views.
            if (mixerBarView == null || !mixerBarView.cancelMode() || switchEraseMode(false, false)) {
                return;
            }
            mixerView.clearMixer();
            getMixerBarView().reset();
            layoutCropImage();
        } else if (currentToolId == R.id.a64) {
            getTileShiftBarView().reset();
            undoListener.revert();
        } else if (currentToolId == R.id.a60) {
            textEditView.clearText();
            undoListener.revert();
        } else if (currentToolId == R.id.a65) {
            // In the beauty entrance, cancelling the beauty tool leaves the whole editor, and asks
            // first if anything was edited.
            if (!beautyBarView.cancelEdit())
                return;
            if (fromBeautyIntent) {
                if (edited) {
                    showExitConfirmDialog();
                } else {
                    reportEntranceExit();
                    finish();
                }
                return;
            }
            layoutCropImage();
            undoListener.revert();
        } else if (currentToolId == R.id.mj) {
            // In photo-only mode, until a watermark has been confirmed, null is checked in place
            // of the manager's choice, so the preview follows what isNoWatermark reports for null.
            Watermark _wmark = (!watermarkCleared && isPhotoOnlyMode) ? null : watermarkManager.getCurrentWatermark();
            boolean isClosed = watermarkManager.isNoWatermark(_wmark);
            if (isClosed) {
                watermarkEnabled = false;
                watermarkView.setImageBitmap(null);
            } else {
                watermarkEnabled = true;
                Bitmap bitmap = watermarkManager.getWatermarkBitmap(_wmark);
                if (bitmap != null) {
                    watermarkView.setImageBitmap(bitmap);
                }
            }
            updateWatermarkLayout();
        } else if (currentToolId == R.id.hz) {
            // Mirror cancel only selects the first template again; the image was never replaced,
            // so nothing needs reverting.
            mirrorBarView.selectFirst();
        } else {
            undoListener.revert();
        }
        // currentToolId must be -1 before setToolVisibility, so the default branch shows the crop
        // and GL views again.
        currentToolId = -1;
        showEditPanel();
        hideToolbarWithAnimation();
        setToolVisibility(currentToolId);
        if (!edited && !watermarkEnabled) {
            setSaveEnabled(false);
        } else {
            setSaveEnabled(true);
        }
    }

    /**
     * Moves the open tool's result into currentDrawable. A null result, or one identical to the
     * current bitmap, keeps the current image; any other result is wrapped in a new CameraDrawable
     * and sets that tool's applied flag. edited becomes true either way, and every tool except the
     * filter closes here.
     */
    private void applyCurrentTool() {
        if (currentToolId == R.id.a2e) {
            // tryApply returning true means the adjust bar applied an inner step and stays open
            // for more.
            if (adjustBarView().tryApply()) {
                showBarTip(R.string.ej, -1);
                setBarValue(adjustBarView().getProgressValue());
                return;
            }

            Bitmap result = gpuImageView.getCurrentBitmap();
            adjustBarView().tryConfirm();
            if (result == null || result == currentDrawable.getBitmap()) {
                cropImageView.setImageDrawable(currentDrawable);
            } else {
                CameraDrawable nextDrawable = new CameraDrawable(getResources(), result);
                cropImageView.setImageDrawable(nextDrawable);
                if (currentDrawable != null) {
                }
                currentDrawable = nextDrawable;
                adjustApplied = true;
            }
            edited = true;
        } else if (currentToolId == R.id.i5) {
            // Filter rendering runs on a worker while the touch-eating overlay is shown. The UI
            // task runs only after this method has returned and set currentToolId to -1, so its
            // setToolVisibility and refreshOriginal take the no-tool branches.
            if (currentDrawable != null) {
                loadingView().startLoading();
                findViewById(R.id.kk).setVisibility(View.VISIBLE);
                ThreadPool.runOnNonUIThread(new Runnable() {
                    @Override
                    public void run() {

                        if (effectInfo != null) {
                            FilterCategoryBean currentFilterCategory = filterBarView.getCurrentFilterCategoryBean();
                            if (null != currentFilterCategory) {
                                effectInfo.setFilterCategory(currentFilterCategory);
                                appliedEffectNames.add(currentFilterCategory.getName());
                            }
                        }

                        // Renders the current bitmap through the selected filter and copies the
                        // result, which then becomes the new image.
                        GPUImageFilter filter = filterBarView.getCurrentFilter();
                        final Bitmap bitmap = BitmapInfoProvider.copyBitmap(gpuImageView.getCurrentBitmap(currentDrawable.getBitmap(), filter));

                        ThreadPool.runUITask(new Runnable() {

                            @Override
                            public void run() {
                                loadingView().stopLoading();
                                findViewById(R.id.kk).setVisibility(View.GONE);
                                CameraDrawable nextDrawable = new CameraDrawable(getResources(), bitmap);
                                cropImageView.setImageDrawable(nextDrawable);
                                currentDrawable = nextDrawable;
                                filterApplied = true;
                                refreshOriginal();
                                setToolVisibility(currentToolId);
                                showEditPanel();
                                hideToolbarWithAnimation();
                            }

                        });
                    }
                });
                // edited is set immediately, before the worker has finished rendering.
                edited = true;
            }
        } else if (currentToolId == R.id.jo) {
            // Sizes the GL and base views to the crop view's displayed image before the crop
            // result is read.
            layoutCropImage();

            Bitmap bitmap = cropImageView.getCroppedImage();
            if (bitmap == null || bitmap == currentDrawable.getBitmap()) {
                cropImageView.setImageDrawable(currentDrawable);
            } else {
                // A copy of the cropped bitmap becomes the new image.
                bitmap = BitmapInfoProvider.copyBitmap(bitmap);
                CameraDrawable nextDrawable = new CameraDrawable(getResources(), bitmap);
                cropImageView.setImageDrawable(nextDrawable);
                if (currentDrawable != null) {
                }
                currentDrawable = nextDrawable;
                cropApplied = true;
            }
            edited = true;
        } else if (currentToolId == R.id.hw) {

            layoutCropImage();

            Bitmap bitmap = rotationImageView.getCurrentBitmap();
            // The rotate bar is reset, and the rotation view is also given the new drawable so it
            // shows the committed orientation.
            if (rotateBarView != null) rotateBarView.reset();
            if (bitmap == null || bitmap == currentDrawable.getBitmap()) {
                cropImageView.setImageDrawable(currentDrawable);
            } else {
                CameraDrawable nextDrawable = new CameraDrawable(getResources(), bitmap);
                cropImageView.setImageDrawable(nextDrawable);
                rotationImageView.setImageDrawable(nextDrawable);
                if (currentDrawable != null) {
                }
                currentDrawable = nextDrawable;
                rotateApplied = true;
            }
            edited = true;
        } else if (currentToolId == R.id.a5z) {

            // Collapses the emoji panel, then records every emoji sticker that carries a bean into
            // the effect info and the applied names before anything is flattened.
            if (emojiBarView != null && emojiBarView.getEmojiPanelButNotInit() != null) {
                emojiBarView.setPanelVisible(false, false);
                emojiBarView.setPanelEnabled(false);
            }

            if (emojiBarView != null) {
                if (effectInfo != null) {
                    LinkedList<StickerItem> emojiObjs = stickerEditView.getBeans();
                    if (emojiObjs != null) {
                        for (StickerItem obj : emojiObjs) {
                            if (obj instanceof EmojiSticker) {
                                EmojiBean bean = ((EmojiSticker) obj).getEmojiBean();
                                if (null != bean) {
                                    effectInfo.addSticker(obj);
                                    appliedEffectNames.add(bean.getPackageName());
                                }
                            }
                        }
                    }
                }

                // Animated stickers cannot be flattened into one JPEG frame, so they go to the
                // animated save. The first time this happens a confirmation dialog is shown and
                // the tool stays open; after that the save starts directly.
                if (stickerEditView.hasAnimatedSticker()) {
                    // 询问是否抛弃
                    if (!SaveCounter.getBoolean("gif_save_confirm_shown", false)) {
                        showDiscardDialog();
                        SaveCounter.setBoolean("gif_save_confirm_shown", true);
                        return;
                    }
                    saveEditedImage();
                    return;
                }
                // Static stickers are flattened onto the image. The result also becomes the
                // sticker canvas background, so the sticker view matches the committed image.
                Bitmap transitionBitmap = stickerEditView.captureBitmap(0);
                stickerEditView.clear();
                if (transitionBitmap != null && transitionBitmap != currentDrawable.getBitmap()) {
                    CameraDrawable nextDrawable = new CameraDrawable(getResources(), transitionBitmap);
                    cropImageView.setImageDrawable(nextDrawable);
                    stickerEditView.setImageBitmap(transitionBitmap);
                    if (currentDrawable != null) {
                    }
                    currentDrawable = nextDrawable;
                    stickerApplied = true;
                } else {
                    cropImageView.setImageDrawable(currentDrawable);
                }
                edited = true;
            } else {
                // When the sticker bar was never opened, the canvas is only cleared.
                stickerEditView.clear();
            }
        } else if (currentToolId == R.id.a61) {
            Bitmap bitmap = graffitoView.getContentBitmap();
            if (bitmap == null || bitmap == currentDrawable.getBitmap()) {
                cropImageView.setImageDrawable(currentDrawable);
            } else {
                CameraDrawable nextDrawable = new CameraDrawable(getResources(), bitmap);
                cropImageView.setImageDrawable(nextDrawable);
                if (currentDrawable != null) {
                }
                currentDrawable = nextDrawable;
                doodleApplied = true;
            }
            // The doodle canvas is reset whether or not it produced a new bitmap.
            graffitoView.reset(0);
            edited = true;
        } else if (currentToolId == R.id.a62) {
            Bitmap result = imageEraserView.getDestBitmap();
            if (result == null || result == currentDrawable.getBitmap()) {
                cropImageView.setImageDrawable(currentDrawable);
            } else {
                CameraDrawable nextDrawable = new CameraDrawable(getResources(), result);
                cropImageView.setImageDrawable(nextDrawable);
                currentDrawable = nextDrawable;
                eraserApplied = true;
            }
            // The eraser view is reset and its bar shown again after the result has been read, so
            // the next visit starts clean.
            imageEraserView.reset();
            getEraserBarView().resetAndShowDelayed();
            edited = true;
        } else if (currentToolId == R.id.a63) {
            // Confirming while in erase mode first saves the erase strokes into the mixer and
            // keeps the tool open; a refused confirmMode or a missing bar also keeps it open.
            if (mixerBarView == null || !mixerBarView.confirmMode() || switchEraseMode(false, true)) {
                return;
            }

            // The mixed bitmap becomes the new image. The mixer is then cleared and the views
            // resized to that image.
            Bitmap result = mixerView.getDestBitmap();
            if (result == null || result == currentDrawable.getBitmap()) {
                cropImageView.setImageDrawable(currentDrawable);
            } else {
                CameraDrawable nextDrawable = new CameraDrawable(getResources(), result);
                cropImageView.setImageDrawable(nextDrawable);
                currentDrawable = nextDrawable;
                mixerApplied = true;
            }
            mixerView.clearMixer();
            getMixerBarView().reset();
            layoutCropImage();
            edited = true;
        } else if (currentToolId == R.id.a64) {
            // Blur reads the GL view's rendered bitmap. The condition is the inverse of the other
            // tools, with the same outcome.
            Bitmap bitmap = gpuImageView.getCurrentBitmap();
            if (bitmap != null && bitmap != currentDrawable.getBitmap()) {
                CameraDrawable nextDrawable = new CameraDrawable(getResources(), bitmap);
                cropImageView.setImageDrawable(nextDrawable);
                if (currentDrawable != null) {
                }
                currentDrawable = nextDrawable;
                blurApplied = true;
            } else {
                cropImageView.setImageDrawable(currentDrawable);
            }
            getTileShiftBarView().reset();
            edited = true;
        } else if (currentToolId == R.id.a60) {
            // Text is flattened the same way as static stickers. Without a text bar there is
            // nothing typed, so the canvas is only cleared.
            if (textBarView != null) {
                Bitmap result = textEditView.captureBitmap(0);
                textEditView.clearText();
                if (result == null || result == currentDrawable.getBitmap()) {
                    cropImageView.setImageDrawable(currentDrawable);
                } else {
                    CameraDrawable nextDrawable = new CameraDrawable(getResources(), result);
                    cropImageView.setImageDrawable(nextDrawable);
                    textEditView.setImageBitmap(result);
                    if (currentDrawable != null) {
                    }
                    currentDrawable = nextDrawable;
                    textApplied = true;
                }
                edited = true;
            } else {
                textEditView.clearText();
            }
        } else if (currentToolId == R.id.mj) {
            // 设置水印
            Watermark _wmark = watermarkManager.getCurrentWatermark();
            boolean isClosed = watermarkManager.isNoWatermark(_wmark);
            if (isClosed) {
                watermarkView.setImageBitmap(null);
            } else {
                Bitmap bitmap = watermarkManager.getWatermarkBitmap(_wmark);
                if (bitmap != null) {
                    watermarkView.setImageBitmap(bitmap);
                }
            }
            edited = true;

            updateWatermarkLayout();
            watermarkManager.saveCurrentWatermark();
            watermarkCleared = true;
        } else if (currentToolId == R.id.a65) {
            // commitEdit returning false keeps the beauty tool open for another step.
            if (!beautyBarView.commitEdit())
                return;

            Bitmap bitmap = beautyBarView.getCurrentBitmap();
            if (bitmap != null && bitmap != currentDrawable.getBitmap()) {
                CameraDrawable nextDrawable = new CameraDrawable(getResources(), bitmap);
                cropImageView.setImageDrawable(nextDrawable);
                if (currentDrawable != null) {
                }
                currentDrawable = nextDrawable;
                beautyApplied = true;
            } else {
                cropImageView.setImageDrawable(currentDrawable);
            }
            edited = true;
            // In the beauty entrance, confirming saves straight to the gallery and returns with
            // the panel still open. handleSaveUri later opens the preview screen and finishes.
            if (fromBeautyIntent) {
                if (currentDrawable != null) {
                    final String outputDir = FileStorage.getSaveDirectory();
                    final String filename = FileUtils.FILE_NAME_PREFIX
                            + BitmapInfoProvider.formatTimestamp(System.currentTimeMillis()) + ".jpg";
                    saveTask = createSaveTask().execute(new String[]{outputDir, filename});
                    return;
                }

            } else {
                beautyBarView.resetEdit();
            }
        } else if (currentToolId == R.id.hz) {
            layoutCropImage();

            // The mirror collage is rendered at the image's longer side; a 3000×2000 image gives
            // 3000.
            Bitmap bitmap = collageView.createBitmap(Math.max(currentDrawable.getBitmap().getWidth(), currentDrawable.getBitmap().getHeight()));
            if (bitmap == null || bitmap == currentDrawable.getBitmap()) {
                cropImageView.setImageDrawable(currentDrawable);
            } else {
                CameraDrawable nextDrawable = new CameraDrawable(getResources(), bitmap);
                cropImageView.setImageDrawable(nextDrawable);
                if (currentDrawable != null) {
                }
                currentDrawable = nextDrawable;
                mirrorApplied = true;
            }
            mirrorBarView.selectFirst();
            edited = true;
        } else {
            undoListener.commit();
        }
        // The filter tool is left out because its UI task closes the panel once rendering is done.
        if (currentToolId != R.id.i5) {
            currentToolId = -1;
            setToolVisibility(currentToolId);
            refreshOriginal();
            showEditPanel();
            hideToolbarWithAnimation();
        }

        currentToolId = -1;
        if (!edited && !watermarkEnabled) {
            setSaveEnabled(false);
        } else {
            setSaveEnabled(true);
        }
    }

    private ConfirmDialog backDialog;
    private ConfirmDialog exitDialog;

    /**
     * Builds the dialog once and shows the same instance later. Its positive button starts the
     * animated save.
     */
    private void showDiscardDialog() {
        if (backDialog == null) {
            ConfirmDialog.CommonDialogBuilder builder = new ConfirmDialog.CommonDialogBuilder(this);
            builder.setPositiveButton(R.string.b5, new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog,
                                    int which) {
                    backDialog.dismiss();
                    saveEditedImage();
                }
            });
            builder.setTitle(R.string.fo);
            builder.setMessage(R.string.b4);
            backDialog = builder.show();
            backDialog.setCancelable(true);
            backDialog.setCanceledOnTouchOutside(true);
            backDialog.show();
            TextViewStyler.applyDialogStyle(backDialog);
        } else {
            backDialog.show();
        }
    }

    private ProgressDialog saveProgressDialog;

    /**
     * Saves the sticker canvas, animated stickers included, as an animated file and then opens it
     * in VideoEditActivity. Animations stop and text selection is cleared before encoding. Failure
     * restores the animations and hides the progress indicators.
     */
    private void saveEditedImage() {
        if (null == saveProgressDialog) {
            saveProgressDialog = DialogFactory.createProgressDialog(this);
        } else {
            saveProgressDialog.show();
        }
        stickerApplied = true;
        SaveCounter.setBoolean("gif_saved", true);
        loadingView().startLoading();
        stickerEditView.stopAnimations();
        if (null != textEditView) {
            textEditView.clearSelection();
        }
        ThreadPool.runOnNonUIThread(new Runnable() {
            @Override
            public void run() {
                final File output = FileStorage.createOutputFile(ImageEditActivity.this, 3, false);
                final BitmapSource source = new BitmapSource(stickerEditView);
                source.setNeedRecycle(false);
                // The output size comes from GifEncoder.computeSize applied to the current
                // bitmap's width and height. The frame and duration values are read from the
                // sticker view.
                final int[] targetResolution = GifEncoder.computeSize(currentDrawable.getBitmap().getWidth(), currentDrawable.getBitmap().getHeight());
                System.currentTimeMillis();
                GifEncoder.encode(output, java.util.Collections.singletonList(source), targetResolution[0], targetResolution[1], stickerEditView.getFrame(), stickerEditView.getDuration(), new VideoEncoder.ExportCallback() {
                    @Override
                    public void onFailed() {
                        Analytics2.logEvent(ImageEditActivity.class.getSimpleName(), false, targetResolution[0], targetResolution[1]);
                        ThreadPool.runUITask(new Runnable() {
                            @Override
                            public void run() {
                                if (null != stickerEditView) {
                                    stickerEditView.resumeAnimations();
                                    stickerEditView.release();
                                    loadingView().stopLoading();
                                }
                                if (null != saveProgressDialog) {
                                    saveProgressDialog.dismiss();
                                }

                            }
                        });
                    }

                    @Override
                    public void onSuccess(final File file) {
                        // A file that fails the availability check is reported through
                        // showSaveResultToast, which chooses the message from the storage state.
                        boolean broken = !FileStorage.isAvailable(file.getAbsolutePath());
                        Analytics2.logEvent(ImageEditActivity.class.getSimpleName(), !broken, targetResolution[0], targetResolution[1]);
                        if (broken) {
                            showSaveResultToast(file.getAbsolutePath());
                        } else {
                            ThreadPool.runUITask(new Runnable() {
                                @Override
                                public void run() {
                                    if (!isFinishing()) {
                                        if (null != loadingView()) {
                                            loadingView().stopLoading();
                                        }
                                        if (null != saveProgressDialog) {
                                            stickerEditView.release();
                                            saveProgressDialog.dismiss();
                                        }

                                        DelayedAction afterSave = new DelayedAction(1) {
                                            @Override
                                            public void run() {
                                                saveStatistics();
                                                Bundle b = null;
                                                if (effectInfo != null) {
                                                    b = DownloadDialogLauncher.buildBundle(imageId,
                                                            0, file.getAbsolutePath(),
                                                            4, effectInfo);
                                                }
                                                // The plain editing entrance also adds a "finish"
                                                // extra to the result; the other entrances return
                                                // only the effect bundle.
                                                if (!fromSendIntent &&
                                                        !fromPickIntent
                                                        && !fromStickerIntent
                                                        && !fromBeautyIntent
                                                        && !fromFilterIntent
                                                        ) {
                                                    Intent intent = new Intent();
                                                    if (b != null) {
                                                        intent.putExtra("INTENT_RATE_EFFECT_BUNDLE", b);
                                                    }
                                                    intent.putExtra("finish", "finish");
                                                    ImageEditActivity.this.setResult(Activity.RESULT_OK, intent);
                                                } else {
                                                    Intent intent = new Intent();
                                                    if (b != null) {
                                                        intent.putExtra("INTENT_RATE_EFFECT_BUNDLE", b);
                                                    }
                                                    ImageEditActivity.this.setResult(Activity.RESULT_OK, intent);
                                                }
                                                if (null != watermarkManager) {
                                                    VideoEditActivity.launchGifEdit(ImageEditActivity.this, file.getAbsolutePath(), watermarkManager.getCurrentWatermark(), imageId, 0, effectInfo);
                                                }
                                                ImageEditActivity.this.finish();
                                            }
                                        };
                                        runAfterSave(afterSave);
                                    }
                                }
                            });
                        }
                    }
                });
            }
        });
    }

    /**
     * Chooses the message by storage state: full, unavailable, or any other failure. Then it
     * restores the sticker animations and hides the progress indicators, as a failed encode does.
     */
    private void showSaveResultToast(final String path) {
        ThreadPool.runUITask(new Runnable() {
            @Override
            public void run() {
                if (FileStorage.isStorageFull()) {
                    Toast.makeText(AppContext.getContext(), R.string.g6,
                            Toast.LENGTH_SHORT).show();
                } else if (!FileStorage.isStorageAvailable()) {
                    Toast.makeText(AppContext.getContext(), R.string.ng,
                            Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(AppContext.getContext(), R.string.oa,
                            Toast.LENGTH_SHORT).show();
                }
                if (null != stickerEditView) {
                    stickerEditView.resumeAnimations();
                    stickerEditView.release();
                    loadingView().stopLoading();
                }
                if (null != saveProgressDialog) {
                    saveProgressDialog.dismiss();
                }

            }
        });
    }

    /**
     * Opens a tool, or does nothing if it is already open. Each branch sets the bottom tip, the
     * initial confirm state and an analytics event. Every tool except the mixer then shows its
     * panel and loads the current image into its surface.
     */
    private void selectTool(int id) {
        if (currentToolId != id) {
            currentToolId = id;
            if (currentToolId == R.id.a2e) {
                showBarTip(R.string.ej, -1);
                setConfirmEnabled(false);
                Analytics2.logEvent("editor_param");
            } else if (currentToolId == R.id.i5) {
                showBarTip(R.string.fp, -1);
                setConfirmEnabled(false);
                // The filter bar's base bitmap is replaced only when it differs from the current
                // image, for example after a crop, so its previews use the latest edit.
                Bitmap filterBitmap = filterBarView.getBaseBitmap();
                if (currentDrawable != null
                        && (filterBitmap == null || filterBitmap != currentDrawable.getBitmap())) {
                    filterBarView.setBaseBitmap(currentDrawable.getBitmap());
                }
                Analytics2.logEvent("editor_filter");
            } else if (currentToolId == R.id.jo) {
                showBarTip(R.string.fd, -1);
                setConfirmEnabled(true);
                Analytics2.logEvent("editor_tools_crop");
                SaveCounter.setBoolean("crop_used", true);
            } else if (currentToolId == R.id.hw) {
                showBarTip(R.string.ft, -1);
                setConfirmEnabled(false);
                Analytics2.logEvent("editor_tools_rotate");
            } else if (currentToolId == R.id.a5z) {
                showStickerPanel();
                setConfirmEnabled(false);
                Analytics2.logEvent("editor_tools_stickers");
            } else if (currentToolId == R.id.a61) {
                showBarTip(R.string.ff, -1);
                setConfirmEnabled(false);
                Analytics2.logEvent("editor_tools_doodle");
            } else if (currentToolId == R.id.a62) {
                // 橡皮擦
                showBarTip(R.string.fk, -1);
                setConfirmEnabled(false);
                Analytics2.logEvent("edit_eraser_click");
            } else if (currentToolId == R.id.a63) {
                // The mixer first needs a second picture. The gallery is launched here, and its
                // panel opens from onActivityResult.
                GalleryActivity.pickSingleImage(this, 111, false);
                showBarTip(R.string.fr, R.drawable.rs);
                setConfirmEnabled(true);
                Analytics2.logEvent("edit_mixer_click");
            } else if (currentToolId == R.id.a64) {
                showBarTip(R.string.er, -1);
                setConfirmEnabled(true);
                Analytics2.logEvent("editor_tools_blur");
            } else if (currentToolId == R.id.a60) {
                showBarTip(R.string.g1, -1);
                setConfirmEnabled(false);
                Analytics2.logEvent("editor_tools_text");
            } else if (currentToolId == R.id.mj) {
                showBarTip(R.string.l9, -1);
                setConfirmEnabled(true);
                Analytics2.logEvent("picview_editor_tools_watermark_click");
            } else if (currentToolId == R.id.a65) {
                if (!fromBeautyIntent)
                    showBarTip(R.string.eu, -1);
                setConfirmEnabled(false);
                // The beauty "new" badge is cleared the first time the tool opens and stays
                // cleared afterwards.
                if (otherBarView != null && SaveCounter.getBoolean("beauty_new", true)) {
                    SaveCounter.setBoolean("beauty_new", false);
                    otherBarView.hideBeautyTip();
                }
                Analytics2.logEvent("editor_tools_beauty");
            } else if (currentToolId == R.id.hz) {
                showBarTip(R.string.fs, -1);
                setConfirmEnabled(true);
                // An existing mirror bar is given the new base only when the image has changed. A
                // bar that is not yet inflated gets it in getMirrorBarView.
                if (mirrorBarView != null
                        && mirrorBarView.getBaseBitmap() != currentDrawable.getBitmap()) {
                    mirrorBarView.setBaseImage(currentDrawable.getBitmap(), imageBean);
                }
                Analytics2.logEvent("editor_tools_mirror");
            }
            // the mixer waits for the gallery result before showing its panel
            if (currentToolId != R.id.a63) {
                setToolPanel(currentToolId);
                if (currentToolId != R.id.a2e || currentToolId != R.id.i5) {
                    refreshOriginal();
                }
                // The beauty entrance already hides the main panel, so only the surfaces are
                // switched there.
                if (!fromBeautyIntent) {
                    hideEditPanel();
                    showToolbar();
                } else {
                    setToolVisibility(currentToolId);
                }
            }
        }
    }

    /**
     * After layout, sizes the GL, base, eraser and mixer views to the image as the crop view
     * displays it. When that size is zero, because there is no drawable yet, it falls back to
     * fitImageToScreen.
     */
    private void layoutCropImage() {
        cropImageView.post(new Runnable() {

            @Override
            public void run() {
                float[] values = getImageDisplaySize(cropImageView);
                if (values[0] != 0 && values[1] != 0) {
                    RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) gpuImageView
                            .getLayoutParams();
                    params.width = (int) values[0];
                    params.height = (int) values[1];
                    params.addRule(RelativeLayout.CENTER_IN_PARENT, -1);
                    gpuImageView.setLayoutParams(params);
                    setBaseLayoutSize((int) values[0], (int) values[1]);
                    imageEraserView.setSize((int) values[0], (int) values[1]);
                    mixerView.setLayoutSize((int) values[0], (int) values[1]);
                } else {
                    fitImageToScreen();
                }
            }

        });
    }

    /**
     * Fits an image of size[0]×size[1] inside the crop view's area, or the GL view's if the crop
     * view is not measured yet. For example, 4000×3000 (ratio 1.33) in 1080×1440 (0.75) takes the
     * width branch: 1080×810.
     */
    public void fitToImageSize(int[] size) {
        int screenWidth = cropImageView.getWidth();
        int screenHeight = cropImageView.getHeight();
        if (screenWidth == 0 || screenHeight == 0) {
            screenWidth = gpuImageView.getWidth();
            screenHeight = gpuImageView.getHeight();
        }
        final int gpuWidth;
        final int gpuHeight;
        float rs = 1f * size[0] / size[1];
        float rg = 1f * screenWidth / screenHeight;
        if (rs >= rg) {
            gpuWidth = screenWidth;
            gpuHeight = (int) (1f * gpuWidth / size[0] * size[1] + 0.5f);
        } else {
            gpuHeight = screenHeight;
            gpuWidth = (int) (1f * gpuHeight / size[1] * size[0] + 0.5f);
        }

        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) gpuImageView.getLayoutParams();
        params.width = gpuWidth;
        params.height = gpuHeight;
        params.addRule(RelativeLayout.CENTER_IN_PARENT, -1);
        gpuImageView.setLayoutParams(params);
        setBaseLayoutSize(gpuWidth, gpuHeight);
        imageEraserView.setSize(gpuWidth, gpuHeight);
        mixerView.setLayoutSize(gpuWidth, gpuHeight);

    }

    /**
     * Fits the current bitmap inside the screen minus the layout margins and bars. For example,
     * 1000×2000 (ratio 0.5) within 1000×1500 (0.667) takes the height branch: 1500 high and
     * 1500/2000×1000 = 750 wide. Adding 0.5 rounds to the nearest pixel.
     */
    private void fitImageToScreen() {
        Resources resources = getResources();
        int width = currentDrawable.getBitmap().getWidth();
        int height = currentDrawable.getBitmap().getHeight();
        int widthLimit = BitmapInfoProvider.screenWidth - resources.getDimensionPixelSize(R.dimen.eg) * 2;
        int heightLimit = BitmapInfoProvider.screenHeight - resources.getDimensionPixelSize(R.dimen.eh) * 2
                - resources.getDimensionPixelSize(R.dimen.e5) - resources.getDimensionPixelSize(R.dimen.en);
        final int gpuWidth;
        final int gpuHeight;
        float rs = 1f * width / height;
        float rg = 1f * widthLimit / heightLimit;
        if (rs >= rg) {
            gpuWidth = widthLimit;
            gpuHeight = (int) (1f * gpuWidth / width * height + 0.5f);
        } else {
            gpuHeight = heightLimit;
            gpuWidth = (int) (1f * gpuHeight / height * width + 0.5f);
        }
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) gpuImageView
                .getLayoutParams();
        params.width = gpuWidth;
        params.height = gpuHeight;
        params.addRule(RelativeLayout.CENTER_IN_PARENT, -1);
        gpuImageView.setLayoutParams(params);
        setBaseLayoutSize(gpuWidth, gpuHeight);
        imageEraserView.setSize(gpuWidth, gpuHeight);
        mixerView.setLayoutSize(gpuWidth, gpuHeight);
    }

    /**
     * Keeps the base image view exactly over the GL view, centred at the same size.
     */
    private void setBaseLayoutSize(int width, int height) {
        RelativeLayout.LayoutParams baseParams = (RelativeLayout.LayoutParams) baseImageView
                .getLayoutParams();
        baseParams.width = width;
        baseParams.height = height;
        baseParams.addRule(RelativeLayout.CENTER_IN_PARENT, -1);
        baseImageView.setLayoutParams(baseParams);
    }

    private TextView cancelButton;
    private TextView saveButton;
    private View bottomPanel;
    private TextView progressValueText;
    private ProgressBar progressBar;
    private LinearLayout controlPanel;
    private int gifAutoScrollPosition = -1;
    private int stickerAutoScrollPosition = -1;

    /**
     * Colour resource f marks the enabled state and g the disabled one.
     */
    private void setSaveEnabled(boolean isEnable) {
        if (isEnable) {
            saveButton.setEnabled(true);
            saveButton.setTextColor(getResources().getColor(R.color.f));
        } else {
            saveButton.setEnabled(false);
            saveButton.setTextColor(getResources().getColor(R.color.g));
        }
    }

    @Override
    public void setConfirmEnabled(boolean enable) {
        if (bottomInsideBar != null) {
            bottomInsideBar.setConfirmEnable(enable);
        }
    }

    /**
     * true returns from the bottom bar to the control panel, only if the panel is hidden. false
     * shows the bottom bar of the given type, animating only when it was hidden and otherwise just
     * changing its type. The watermark shows with the control panel and hides otherwise, except
     * during the watermark tool.
     */
    @Override
    public void setBottomBarState(boolean visibility, int type) {
        if (null == bottomInsideBar) {
            inflateBottomBar();
        }
        if (visibility && controlPanel.getVisibility() == View.GONE) {
            controlPanel.setVisibility(View.VISIBLE);
            bottomInsideBar.setVisibility(View.GONE);
            controlPanel.startAnimation(getFadeInAnimation());
            bottomInsideBar.startAnimation(getFadeOutAnimation());
        } else if (!visibility && bottomInsideBar.getVisibility() == View.GONE) {
            bottomInsideBar.setType(type);
            bottomInsideBar.setVisibility(View.VISIBLE);
            controlPanel.setVisibility(View.GONE);
            controlPanel.startAnimation(getSlideOutAnimation());
            bottomInsideBar.startAnimation(getSlideInAnimation());
        } else if (!visibility) {
            bottomInsideBar.setType(type);
        }
        if (visibility) {
            setWatermarkVisible(true);
        } else if (currentToolId != R.id.mj) {
            setWatermarkVisible(false);
        }

    }

    /**
     * Each bottom-bar setter inflates the bar on first use and sets its type: 1 for a tip or name,
     * 2 for a slider value, 3 for the sticker panel.
     */
    @Override
    public void setBarName(String name) {
        if (null == bottomInsideBar) {
            inflateBottomBar();
        }
        bottomInsideBar.setNameText(name);
        bottomInsideBar.setType(1);
    }

    public void showBarTip(int resId, int id) {
        if (null == bottomInsideBar) {
            inflateBottomBar();
        }
        bottomInsideBar.setToolTip(resId, id);
        bottomInsideBar.setType(1);
    }

    public void showStickerPanel() {
        if (null == bottomInsideBar) {
            inflateBottomBar();
        }
        bottomInsideBar.setToolTip(R.string.fw, R.drawable.rs);
        bottomInsideBar.setType(3);
    }

    /**
     * The max argument is not used; only the progress reaches the bar.
     */
    @Override
    public void setBarProgress(int progress, int max) {
        if (null == bottomInsideBar) {
            inflateBottomBar();
        }
        bottomInsideBar.setProgress(progress);
        bottomInsideBar.setType(2);
    }

    public void setBarValue(int value) {
        if (null == bottomInsideBar) {
            inflateBottomBar();
        }
        bottomInsideBar.setProgress(value);
        bottomInsideBar.setType(2);
    }

    /**
     * Assumes the bottom bar has already been inflated.
     */
    @Override
    public int getProgress() {
        return bottomInsideBar.getProgress();
    }

    /**
     * Any filter subclass hides and clears the cover image. The plain GPUImageFilter base class
     * leaves the cover as it is.
     */
    @Override
    public void applyFilter(GPUImageFilter filter) {
        if (null != gpuImageView) {
            gpuImageView.setFilter(filter);
        }
        if (null != coverImage && filter.getClass() != GPUImageFilter.class) {
            coverImage.setVisibility(View.INVISIBLE);
            coverImage.setImageBitmap(null);
        }
    }

    @Override
    public void refreshPreview() {
        if (null != gpuImageView) {
            gpuImageView.requestRender();
        }
    }


    private String stickerPackageName;
    private String gifTitle;
    private RelativeLayout watermarkContainer;
    private BottomInsideBarView bottomInsideBar;
    private ViewGroup bottomToolbarContainer;
    private View watermarkListContainer;
    private View toolbarContainer;
    private Handler uiHandler;
    private RelativeLayout imageContainer;
    private View originalImageHolder;
    private View editPanel;
    private View beautyContainer;

    private ImageView baseImageView;
    /**
     * 原始图片
     */
    private ImageView originalImageView;
    private AdjustGPUImageView gpuImageView;
    private CollageRelativeLayout collageView;
    private PhotoFrameView photoFrameView;
    private EditMagazineCollageRelativeLayout magazineCollageLayout;
    private CanvasEditEmojiView stickerEditView;
    private GraffitoView graffitoView;
    private CanvasEditTextView textEditView;
    private AnimationCropImageView cropImageView;
    private CustomNumSeekBarListener progressChangeListener;

    private FilterBarView filterBarView;
    private StickerSettingView stickerSettingView;

    private EmojiBarView emojiBarView;
    private StickerManager2 stickerManager;
    private CropBarView cropBarView;
    private AdjustBarView adjustBarView;

    /**
     * Inflates the bottom bar once. During a slider drag the bar container is swapped for a panel
     * showing the number. Only user changes reach the filter, adjust or blur bar, chosen by the
     * open tool.
     */
    private void inflateBottomBar() {
        bottomInsideBar = (BottomInsideBarView) ((ViewStub) findViewById(R.id.gy)).inflate();
        progressChangeListener = new CustomNumSeekBarListener() {

            @Override
            public void onStopTracking(CustomNumSeekBar bar) {
                barContainer.startAnimation(getSlideInAnimationAlpha());
                barContainer.setVisibility(View.VISIBLE);
                bottomPanel.setVisibility(View.GONE);
            }

            @Override
            public void onStartTracking(CustomNumSeekBar bar) {
                barContainer.startAnimation(getFadeOutAnimationAlpha());
                barContainer.setVisibility(View.GONE);
                bottomPanel.setVisibility(View.VISIBLE);
            }

            @Override
            public void onProgressChanged(CustomNumSeekBar bar, int progress, boolean fromUser) {
                progressValueText.setText("" + progress);
                if (fromUser) {
                    if (currentToolId == R.id.i5) {
                        filterBarView.setFilterProgress(progress);
                    } else if (currentToolId == R.id.a2e) {
                        adjustBarView.setProgress(progress);
                    } else if (currentToolId == R.id.a64) {
                        tileShiftBarView.setBlurValue(progress);
                    }
                }
            }
        };
        bottomInsideBar.setOnProgressChangeListener(progressChangeListener);
        bottomInsideBar.setOnClickListener(this);
    }

    private ViewGroup barContainer;

    /**
     * Each animation getter loads its animation once and resets it on later calls, so the shared
     * instance restarts from the beginning.
     */
    public Animation getFadeInAnimation() {
        if (fadeInAnimation == null) {
            fadeInAnimation = AnimationUtils.loadAnimation(this,
                    R.anim.o);
        } else {
            fadeInAnimation.reset();
        }
        return fadeInAnimation;
    }

    public Animation getSlideOutAnimation() {
        if (slideOutAnimation == null) {
            slideOutAnimation = AnimationUtils.loadAnimation(this,
                    R.anim.p);
        } else {
            slideOutAnimation.reset();
        }
        return slideOutAnimation;
    }

    public Animation getSlideInAnimation() {
        if (slideInAnimation == null) {
            slideInAnimation = AnimationUtils.loadAnimation(this,
                    R.anim.ac);
        } else {
            slideInAnimation.reset();
        }
        return slideInAnimation;
    }

    public Animation getFadeOutAnimation() {
        if (fadeOutAnimation == null) {
            fadeOutAnimation = AnimationUtils.loadAnimation(this,
                    R.anim.ad);
        } else {
            fadeOutAnimation.reset();
        }
        return fadeOutAnimation;
    }

    private AlphaAnimation fadeInAlpha;
    private AlphaAnimation fadeOutAlpha;

    /**
     * Built in code: alpha 0 to 1 over 180 ms, and the reverse for the fade-out below.
     */
    public Animation getSlideInAnimationAlpha() {
        if (fadeInAlpha == null) {
            fadeInAlpha = new AlphaAnimation(0.0f, 1.0f);
            fadeInAlpha.setDuration(180L);
        } else {
            fadeInAlpha.reset();
        }
        return fadeInAlpha;
    }

    public Animation getFadeOutAnimationAlpha() {
        if (fadeOutAlpha == null) {
            fadeOutAlpha = new AlphaAnimation(1.0f, 0.0f);
            fadeOutAlpha.setDuration(180L);
        } else {
            fadeOutAlpha.reset();
        }
        return fadeOutAlpha;
    }

    private ImageView watermarkView;
    private WatermarkManager watermarkManager;
    private WhitenBrushView whitenBrushView;
    private MirrorBarView mirrorBarView;
    private boolean watermarkEnabled;

    private boolean watermarkCleared = false;

    /**
     * Shows the stored watermark in the preview. A one-shot layout listener positions it after the
     * base image's first layout and then removes itself.
     */
    private void initWatermark() {
        watermarkContainer = (RelativeLayout) findViewById(R.id.h0);
        watermarkView = (ImageView) findViewById(R.id.h1);
        Watermark wmark = watermarkManager.getCurrentWatermark();
        boolean isClosed = watermarkManager.isNoWatermark(wmark);
        if (isClosed) {
            watermarkView.setImageBitmap(null);
        } else {
            Bitmap bitmap = watermarkManager.getWatermarkBitmap(wmark);
            if (bitmap != null) {
                watermarkView.setImageBitmap(bitmap);
            }
        }

        baseImageView
                .addOnLayoutChangeListener(new View.OnLayoutChangeListener() {

                    @Override
                    public void onLayoutChange(View view, int left,
                                               int top, int right, int bottom, int oldLeft, int oldTop,
                                               int oldRight, int oldBottom) {
                        updateWatermarkLayout();
                        baseImageView
                                .removeOnLayoutChangeListener(this);
                    }
                });
    }

    /**
     * Posted so it runs after any pending layout. The preview is hidden when there is no image or
     * watermarkVisible is false; otherwise it is placed against the base image's window rectangle.
     */
    private void updateWatermarkLayout() {
        baseImageView.post(new Runnable() {

            @Override
            public void run() {
                if (currentDrawable == null || watermarkContainer == null
                        || !watermarkVisible) {
                    watermarkContainer.setVisibility(View.GONE);
                    return;
                }
                // 内容区域
                RectF pRect = ViewRectUtil.getRectInWindow(editPanel);
                // 屏幕上实际可以显示的图片大小
                RectF snRect = ViewRectUtil.getRectInWindow((View) baseImageView);
                layoutWatermarkInRect(pRect, snRect);
                watermarkContainer.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * Pads the computed watermark rectangle by 5dp and clamps it inside the image. For example,
     * image left 100, watermark left 102 and padding 10px give a container left of 92, clamped to
     * 100, with the watermark 2px inside it. Margins are relative to pRect.
     */
    private void layoutWatermarkInRect(RectF pRect, RectF snRect) {
        // 水印的实际大小
        RectF imageRect = BitmapFilterUtils.computeWatermarkRect(ImageEditActivity.this, snRect, watermarkManager.getCurrentWatermark());
        // 根据padding值来微调各边的坐标
        int padding = DisplayUtils.dpToPx(this, 5f);
        // 左边
        float left = imageRect.left - padding;
        if (left < snRect.left) {
            left = snRect.left;
        }
        // 上边
        float top = imageRect.top - padding;
        if (top < snRect.top) {
            top = snRect.top;
        }
        // 右边
        float right = imageRect.right + padding;
        if (right > snRect.right) {
            right = snRect.right;
        }
        // 下边
        float bottom = imageRect.bottom + padding;
        if (bottom > snRect.bottom) {
            bottom = snRect.bottom;
        }
        RectF rect = new RectF(left, top, right, bottom);

        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) watermarkContainer
                .getLayoutParams();
        int width = (int) (rect.width() + 0.5f);
        int height = (int) (rect.height() + 0.5f);
        int topMargin = (int) (rect.top - pRect.top);
        int leftMargin = (int) (rect.left - pRect.left);
        // Layout params are reassigned only when a value changed, so an unchanged position does
        // not request another layout.
        if (width != layoutParams.width || height != layoutParams.height
                || topMargin != layoutParams.topMargin
                || leftMargin != layoutParams.leftMargin) {
            layoutParams.width = width;
            layoutParams.height = height;
            layoutParams.topMargin = topMargin;
            layoutParams.leftMargin = leftMargin;
            watermarkContainer.setLayoutParams(layoutParams);
        }
        layoutParams = (RelativeLayout.LayoutParams) watermarkView
                .getLayoutParams();
        width = (int) imageRect.width();
        height = (int) imageRect.height();
        topMargin = (int) (imageRect.top - rect.top);
        leftMargin = (int) (imageRect.left - rect.left);
        if (width != layoutParams.width || height != layoutParams.height
                || topMargin != layoutParams.topMargin
                || leftMargin != layoutParams.leftMargin) {
            layoutParams.width = width;
            layoutParams.height = height;
            layoutParams.topMargin = topMargin;
            layoutParams.leftMargin = leftMargin;
            watermarkView.setLayoutParams(layoutParams);
        }
    }

    private boolean watermarkVisible;

    /**
     * Stores the flag that updateWatermarkLayout reads and applies it at once.
     */
    private void setWatermarkVisible(boolean watermarkVisible) {
        this.watermarkVisible = watermarkVisible;
        updateWatermarkLayout();
    }

    private View getWatermarkListView() {
        if (watermarkListContainer == null) {
            inflateWatermarkList();
        }
        return watermarkListContainer;
    }

    /**
     * Inflated on the first watermark-tool open; the list is filled once.
     */
    private void inflateWatermarkList() {
        watermarkListContainer = ((ViewStub) findViewById(R.id.hn)).inflate();
        addWatermarkViews((LinearLayout) watermarkListContainer.findViewById(R.id.a2l));
    }

    /**
     * Adds one select view per watermark, tagged with it. The current one is highlighted when the
     * parent supports that, and one show event is logged per inflation.
     */
    private void addWatermarkViews(LinearLayout parent) {
        List watermarks = watermarkManager.getWatermarks();
        watermarkListContainer.setBackgroundResource(R.drawable.de);
        int count = watermarks.size();
        int itemWidth = getResources().getDimensionPixelSize(R.dimen.hg);
        View.OnClickListener listener = new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                Watermark w = (Watermark) view.getTag();
                if (w != null) {
                    watermarkManager.setCurrentWatermark(w);
                    boolean isClosed = watermarkManager.isNoWatermark(w);
                    // Picking "no watermark" disables it, and non-subscribers see the VIP reminder
                    // at most once per activity.
                    if (isClosed) {
                        if (!svipPromptShown && !PurchaseState.getInstance().isSubscribed()) {
                            svipPromptShown = true;
                            VipManager.getInstance().showRemind();
                        }
                        watermarkEnabled = false;
                        watermarkView.setImageBitmap(null);
                    } else {
                        watermarkEnabled = true;
                        Bitmap bitmap = watermarkManager.getWatermarkBitmap(w);
                        if (bitmap != null) {
                            watermarkView.setImageBitmap(bitmap);
                        }
                    }
                    // Repositioned at once against the crop view's displayed image, since the tool
                    // is open and the base view is hidden.
                    RectF pRect = ViewRectUtil.getRectInWindow((View) cropImageView
                            .getParent());
                    RectF snRect = getImageDisplayRect(cropImageView);
                    layoutWatermarkInRect(pRect, snRect);
                }
            }
        };
        for (int i = 0; i < count; i++) {
            WatermarkSelectView child = new WatermarkSelectView(this);
            child.setTag(watermarks.get(i));
            child.setBackgroundResource(R.drawable.cn);
            child.setOnClickListener(listener);
            // Each item is itemWidth wide and fills the parent's height (-1 is MATCH_PARENT).
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(itemWidth, -1);
            child.setImageResource(((Watermark) watermarks.get(i))
                    .getDemoResId());
            child.setup(watermarkManager, (Watermark) watermarks.get(i));
            parent.addView(child, params);
            // 加背景
            if (watermarks.get(i) == watermarkManager.getCurrentWatermark()
                    && parent instanceof WatermarkLinearLayout) {
                ((WatermarkLinearLayout) parent)
                        .setSelectView(child);
            }
        }
        Analytics2.logEvent("svip_remove_watermark", "show", "show");
    }


    private boolean svipPromptShown = false;

    /**
     * Displayed size is the drawable bounds times the image matrix scale: 2000×1500 at scale 0.5
     * gives 1000×750. Without a drawable both values are 0, which layoutCropImage treats as not
     * ready.
     */
    public float[] getImageDisplaySize(AnimationCropImageView imageView) {
        float[] values = new float[]{0, 0};
        Drawable drawable = imageView.getDrawable();
        if (drawable != null) {
            Rect bounds = drawable.getBounds();
            int width = bounds.width();
            int height = bounds.height();
            Matrix matrix = imageView.getImageMatrix();
            float[] matrixValues = new float[10];
            matrix.getValues(matrixValues);
            values[0] = width * matrixValues[Matrix.MSCALE_X];
            values[1] = height * matrixValues[Matrix.MSCALE_Y];
        }
        return values;
    }

    /**
     * Assumes the image is centred in the view. For example, a 1080-wide view at window x 0
     * showing a 1000-wide image gives left 40 and right 1040, in window coordinates.
     */
    public RectF getImageDisplayRect(AnimationCropImageView imageView) {
        float[] values = getImageDisplaySize(imageView);
        float containerWidth = imageView.getWidth();
        float containerHeight = imageView.getHeight();
        int[] location = new int[2];
        imageView.getLocationInWindow(location);
        int offsetLeft = location[0];
        int offsetTop = location[1];
        float left = (containerWidth - values[0]) / 2.0F;
        float top = (containerHeight - values[1]) / 2.0F;
        int l = (int) (left + offsetLeft + 0.5);
        int t = (int) (top + offsetTop + 0.5);
        RectF rect = new RectF(l, t, (int) (l + values[0] + 0.5f),
                (int) (values[1] + t + 0.5f));
        return rect;
    }

    /**
     * Back first closes nested UI: the emoji panel, an open doodle popup, or the beauty erase tip.
     * Otherwise it leaves the whole editor, asking first if edited and recording tracker step 4 if
     * not. Other keys go to super.
     */
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        boolean result = true;
        if (keyCode == KeyEvent.KEYCODE_BACK) {

            if (currentToolId == R.id.a5z) {
                if (emojiBarView != null && emojiBarView.getEmojiPanelButNotInit() != null) {
                    if (emojiBarView.getEmojiPanelButNotInit().getVisibility() == View.VISIBLE) {
                        emojiBarView.setPanelVisible(false, true);
                        emojiBarView.setPanelEnabled(false);
                        return true;
                    }
                }
            } else if (currentToolId == R.id.a61) {
                if (doodleBarView != null) {
                    View mosaicBrushView = doodleBarView.getBrushesPopupView();
                    View penBrushView = doodleBarView.getEraserPopupView();
                    if (mosaicBrushView != null && mosaicBrushView.getVisibility() == View.VISIBLE) {
                        doodleBarView.setBrushesPopupView(View.GONE);
                        return true;
                    } else if (penBrushView != null && penBrushView.getVisibility() == View.VISIBLE) {
                        doodleBarView.setEraserPopupView(View.GONE);
                        return true;
                    }
                }
            } else if (currentToolId == R.id.a65) {
                if (isEraseLayoutVisible()) {
                    hideEraseLayout();
                    return true;
                }
            }
            if (edited) {
                showExitConfirmDialog();
            } else {
                if (statisticsHelper != null) {
                    statisticsHelper.setStep(4);
                }
                exitEditor();
            }

        } else {
            result = super.onKeyUp(keyCode, event);
        }
        return result;
    }

    /**
     * Unregisters from the event bus, releases the bars and collage, cancels a pending save,
     * recycles the two background bitmaps, stops the tracker and clears temporary files.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBusHolder.getInstance().unregister(this);
        imageId = null;
        if (null != stickerManager) {
            stickerManager.release();
        }
        if (filterBarView != null) {
            filterBarView.release();
        }
        if (magazineTempletBar != null) {
            magazineTempletBar.release(true);
        }
        if (frameBarView != null) {
            frameBarView.release(true);
        }
        if (collageView != null) {
            collageView.release();
        }
        if (saveTask != null) {
            saveTask.cancel(true);
        }
        if (null != stickerBackgroundBitmap && !stickerBackgroundBitmap.isRecycled()) {
            stickerBackgroundBitmap.recycle();
        }
        if (null != blurredBitmap && !blurredBitmap.isRecycled()) {
            blurredBitmap.recycle();
        }
        if (statisticsHelper != null) {
            statisticsHelper.stop();
        }
        FileStorage.clearTempFiles();
    }

    /**
     * Built once and reused. The negative button only dismisses, while the positive one records
     * step 8 and exits without saving. Back can close it, but an outside touch cannot.
     */
    private void showExitConfirmDialog() {
        if (null == exitDialog) {
            ConfirmDialog.CommonDialogBuilder cBuilder = new ConfirmDialog.CommonDialogBuilder(ImageEditActivity.this);
            cBuilder.setNegativeButton(R.string.fl, new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog,
                                    int which) {
                    exitDialog.dismiss();
                }
            });
            cBuilder.setPositiveButton(R.string.fn, new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog,
                                    int which) {
                    if (fromShareIntent) {
                    }
                    if (statisticsHelper != null) {
                        statisticsHelper.setStep(8);
                    }
                    exitEditor();
                }
            });
            cBuilder.setTitle(R.string.fo);
            cBuilder.setMessage(R.string.fm);
            exitDialog = cBuilder.show();
            exitDialog.setCancelable(true);
            exitDialog.setCanceledOnTouchOutside(false);
            exitDialog.show();
            TextViewStyler.applyDialogStyle(exitDialog);
        } else {
            exitDialog.show();
        }
    }

    /**
     * Creates a new save task per call. It expects exactly two arguments, the directory and the
     * file name; any other count fails. When the task fails, the activity finishes.
     */
    private AsyncTask<String, Integer, Boolean> createSaveTask() {
        return new AsyncTask() {

            @Override
            protected Object doInBackground(Object[] objects) {
                return doInBackgroundSave((String[]) objects);
            }

            @Override
            protected void onPostExecute(Object o) {
                onSaveDone((Boolean) o);
            }

            @Override
            protected void onPreExecute() {
                if (null == loadingDialog) {
                    loadingDialog = DialogFactory.createProgressDialog(ImageEditActivity.this);
                } else {
                    loadingDialog.show();
                }
                loadingView().startLoading();
            }

            protected Boolean doInBackgroundSave(String... ps) {
                Boolean result;
                if (ps != null && ps.length == 2) {
                    Bitmap bitmap = currentDrawable.getBitmap();
                    int quality = 100;
                    // A publish save is converted for upload and written at quality 90; other
                    // saves use 100.
                    if (fromPublishIntent) {
                        bitmap = BitmapInfoProvider.convertForUpload(bitmap);
                        quality = 90;
                    }
                    // The watermark is drawn into the output unless this is the beauty entrance or
                    // it is disabled, and the current choice is stored for next time.
                    Bitmap outputBitmap = !fromBeautyIntent && watermarkEnabled
                            ? BitmapEffects.addWatermark(ImageEditActivity.this, bitmap, watermarkManager) : bitmap;
                    watermarkManager.saveCurrentWatermark();
                    result = BitmapInfoProvider.saveBitmap(ImageEditActivity.this, outputBitmap,
                            quality, ps[0], ps[1], new FileStorage.MediaScanCallback() {
                                @Override
                                public void onScanCompleted(String path, Uri uri, int orientation) {
                                    handleSaveUri(uri, path);
                                }
                            });
                } else {
                    result = false;
                }
                return result;
            }

            protected void onSaveDone(Boolean result) {
                loadingView().stopLoading();
                Analytics2.logEvent("save_result", result.booleanValue());
                // On success the loading dialog stays up until handleSaveUri dismisses it, and the
                // stored save count goes up by one.
                if (result) {
                    Toast.makeText(getApplicationContext(), getResources().getString(R.string.fv),
                            Toast.LENGTH_SHORT).show();

                    SaveCounter.setInt("save_count", SaveCounter.getInt("save_count", 0) + 1);
                } else {
                    if (null != loadingDialog && !isFinishing()) {
                        loadingDialog.dismiss();
                    }
                    Toast.makeText(getApplicationContext(), getResources().getString(R.string.fu),
                            Toast.LENGTH_SHORT).show();
                    finish();
                }
            }
        };
    }

    /**
     * Writes temp_publish.jpg into the "publish" cache directory, with the watermark if enabled.
     * On success it opens the upload screen with the TOPIC_ID extra (default 0). The activity
     * finishes whether or not the write worked.
     */
    private AsyncTask<String, Integer, Boolean> createPublishTask() {
        return new AsyncTask() {
            private String outputDir;
            private String fileName;

            @Override
            protected Object doInBackground(Object[] objects) {
                return doInBackgroundPublish((String[]) objects);
            }


            @Override
            protected void onPostExecute(Object o) {
                onPostExecutePublish((Boolean) o);
            }

            @Override
            protected void onPreExecute() {

            }


            protected Boolean doInBackgroundPublish(String... ps) {
                fileName = "temp_publish.jpg";
                outputDir = FileUtils.getCachePath("publish");

                Bitmap bitmap = currentDrawable.getBitmap();
                if (fromPublishIntent) {
                    bitmap = BitmapInfoProvider.convertForUpload(bitmap);
                }
                Bitmap outputBitmap = watermarkEnabled
                        ? BitmapEffects.addWatermark(ImageEditActivity.this, bitmap, watermarkManager) : bitmap;
                return BitmapInfoProvider.saveBitmapToDir(ImageEditActivity.this, outputBitmap,
                        outputDir, fileName);
            }

            protected void onPostExecutePublish(Boolean result) {
                if (result) {
                    ConfirmUploadActivity.launch(ImageEditActivity.this,
                            outputDir + "/" + fileName, getIntent().getIntExtra("com.photolab.camera.extra.TOPIC_ID", 0));
                } else {
                    Toast.makeText(getApplicationContext(), getResources().getString(R.string.fu), Toast.LENGTH_SHORT).show();
                }
                finish();
            }
        };
    }

    /**
     * Runs after the media scan, through runAfterSave. Share ends after the statistics and dialog
     * dismissal. Publish opens the upload screen. Otherwise the URI is returned as the result; the
     * plain entrance just finishes, while other entrances open the preview screen first.
     */
    private void handleSaveUri(final Uri uri, final String path) {
        runAfterSave(new DelayedAction(1) {
            @Override
            public void run() {
                saveStatistics();
                try {
                    loadingDialog.dismiss();
                } catch (Throwable t) {
                    t.printStackTrace();
                }
                if (!fromShareIntent) {
                    if (fromPublishIntent) {
                        ConfirmUploadActivity.launch(
                                ImageEditActivity.this, path, getIntent().getIntExtra("com.photolab.camera.extra.TOPIC_ID", 0));
                        ImageEditActivity.this.finish();
                    } else {
                        Bundle b = null;
                        if (effectInfo != null) {
                            b = DownloadDialogLauncher.buildBundle(imageId,
                                    0, path,
                                    0, effectInfo);
                        }
                        Intent intent = new Intent();
                        intent.setData(uri);
                        if (b != null) {
                            intent.putExtra("INTENT_RATE_EFFECT_BUNDLE", b);
                        }
                        ImageEditActivity.this.setResult(RESULT_OK, intent);
                        if (!fromSendIntent
                                && !fromPickIntent
                                && !fromStickerIntent
                                && !fromBeautyIntent
                                && !fromFilterIntent
                                ) {
                            ImageEditActivity.this.finish();
                        } else {
                            PicturePreviewActivity.launch(ImageEditActivity.this, uri, b, entranceTag);
                            ImageEditActivity.this.finish();
                        }
                    }
                }
            }
        });
    }

    /**
     * Shows the single editing surface that belongs to the tool and hides the rest; with no tool,
     * the crop and GL views show together. The mirror branch also loads the source bean and the
     * first mirror template. The crop overlay is visible (0) only for the crop tool and gone (8)
     * otherwise.
     */
    private void setToolVisibility(int toolId) {
        if (toolId == R.id.a61) {
            textEditView.setVisibility(View.GONE);
            stickerEditView.setVisibility(View.GONE);
            cropImageView.setVisibility(View.GONE);
            graffitoView.setVisibility(View.VISIBLE);
            gpuImageView.setVisibility(View.GONE);
            rotationImageView.setVisibility(View.GONE);
            collageView.setVisibility(View.GONE);
            photoFrameView.setVisibility(View.GONE);
            magazineCollageLayout.setVisibility(View.GONE);
            imageEraserView.setVisibility(View.GONE);
            mixerView.setVisibility(View.GONE);
        } else if (currentToolId == R.id.a62) {
            textEditView.setVisibility(View.GONE);
            stickerEditView.setVisibility(View.GONE);
            cropImageView.setVisibility(View.GONE);
            graffitoView.setVisibility(View.GONE);
            gpuImageView.setVisibility(View.GONE);
            rotationImageView.setVisibility(View.GONE);
            collageView.setVisibility(View.GONE);
            photoFrameView.setVisibility(View.GONE);
            magazineCollageLayout.setVisibility(View.GONE);
            imageEraserView.setVisibility(View.VISIBLE);
            mixerView.setVisibility(View.GONE);
        } else if (currentToolId == R.id.a63) {
            textEditView.setVisibility(View.GONE);
            stickerEditView.setVisibility(View.GONE);
            cropImageView.setVisibility(View.GONE);
            graffitoView.setVisibility(View.GONE);
            gpuImageView.setVisibility(View.GONE);
            rotationImageView.setVisibility(View.GONE);
            collageView.setVisibility(View.GONE);
            photoFrameView.setVisibility(View.GONE);
            magazineCollageLayout.setVisibility(View.GONE);
            imageEraserView.setVisibility(View.GONE);
            mixerView.setVisibility(View.VISIBLE);
        } else if (toolId == R.id.a64) {
            textEditView.setVisibility(View.GONE);
            stickerEditView.setVisibility(View.GONE);
            cropImageView.setVisibility(View.GONE);
            graffitoView.setVisibility(View.GONE);
            gpuImageView.setVisibility(View.VISIBLE);
            rotationImageView.setVisibility(View.GONE);
            collageView.setVisibility(View.GONE);
            photoFrameView.setVisibility(View.GONE);
            magazineCollageLayout.setVisibility(View.GONE);
            imageEraserView.setVisibility(View.GONE);
            mixerView.setVisibility(View.GONE);
        } else if (toolId == R.id.a60) {
            textEditView.setVisibility(View.VISIBLE);
            stickerEditView.setVisibility(View.GONE);
            cropImageView.setVisibility(View.GONE);
            graffitoView.setVisibility(View.GONE);
            gpuImageView.setVisibility(View.GONE);
            rotationImageView.setVisibility(View.GONE);
            collageView.setVisibility(View.GONE);
            photoFrameView.setVisibility(View.GONE);
            magazineCollageLayout.setVisibility(View.GONE);
            imageEraserView.setVisibility(View.GONE);
            mixerView.setVisibility(View.GONE);
        } else if (toolId == R.id.a5z) {
            textEditView.setVisibility(View.GONE);
            stickerEditView.setVisibility(View.VISIBLE);
            cropImageView.setVisibility(View.GONE);
            graffitoView.setVisibility(View.GONE);
            gpuImageView.setVisibility(View.GONE);
            rotationImageView.setVisibility(View.GONE);
            collageView.setVisibility(View.GONE);
            photoFrameView.setVisibility(View.GONE);
            magazineCollageLayout.setVisibility(View.GONE);
            imageEraserView.setVisibility(View.GONE);
            mixerView.setVisibility(View.GONE);
        } else if (toolId == R.id.jo) {
            textEditView.setVisibility(View.GONE);
            stickerEditView.setVisibility(View.GONE);
            cropImageView.setVisibility(View.VISIBLE);
            graffitoView.setVisibility(View.GONE);
            gpuImageView.setVisibility(View.GONE);
            rotationImageView.setVisibility(View.GONE);
            collageView.setVisibility(View.GONE);
            photoFrameView.setVisibility(View.GONE);
            magazineCollageLayout.setVisibility(View.GONE);
            imageEraserView.setVisibility(View.GONE);
            mixerView.setVisibility(View.GONE);
        } else if (toolId == R.id.hw) {
            textEditView.setVisibility(View.GONE);
            stickerEditView.setVisibility(View.GONE);
            cropImageView.setVisibility(View.GONE);
            graffitoView.setVisibility(View.GONE);
            gpuImageView.setVisibility(View.GONE);
            rotationImageView.setVisibility(View.VISIBLE);
            collageView.setVisibility(View.GONE);
            photoFrameView.setVisibility(View.GONE);
            magazineCollageLayout.setVisibility(View.GONE);
            imageEraserView.setVisibility(View.GONE);
            mixerView.setVisibility(View.GONE);
            if (rotateBarView != null) {
                rotateBarView.reset();
            }
        } else if (toolId == R.id.a65) {
            textEditView.setVisibility(View.GONE);
            stickerEditView.setVisibility(View.GONE);
            cropImageView.setVisibility(View.GONE);
            graffitoView.setVisibility(View.GONE);
            gpuImageView.setVisibility(View.VISIBLE);
            rotationImageView.setVisibility(View.GONE);
            collageView.setVisibility(View.GONE);
            photoFrameView.setVisibility(View.GONE);
            magazineCollageLayout.setVisibility(View.GONE);
            imageEraserView.setVisibility(View.GONE);
        } else if (toolId == R.id.hz) {
            textEditView.setVisibility(View.GONE);
            stickerEditView.setVisibility(View.GONE);
            cropImageView.setVisibility(View.GONE);
            graffitoView.setVisibility(View.GONE);
            gpuImageView.setVisibility(View.GONE);
            rotationImageView.setVisibility(View.GONE);
            collageView.setVisibility(View.VISIBLE);
            ArrayList<BitmapBean> beans = new ArrayList<>(1);
            beans.add(imageBean);
            collageView.setSourceBitmapBeans(beans);
            collageView.setTemplet(MirrorTemplets.templets.get(0));
            photoFrameView.setVisibility(View.GONE);
            magazineCollageLayout.setVisibility(View.GONE);
            imageEraserView.setVisibility(View.GONE);
            mixerView.setVisibility(View.GONE);
        } else {
            textEditView.setVisibility(View.GONE);
            stickerEditView.setVisibility(View.GONE);
            cropImageView.setVisibility(View.VISIBLE);
            graffitoView.setVisibility(View.GONE);
            gpuImageView.setVisibility(View.VISIBLE);
            rotationImageView.setVisibility(View.GONE);
            collageView.setVisibility(View.GONE);
            photoFrameView.setVisibility(View.GONE);
            magazineCollageLayout.setVisibility(View.GONE);
            imageEraserView.setVisibility(View.GONE);
            mixerView.setVisibility(View.GONE);
        }
        if (toolId == R.id.jo) {
            cropImageView.setCropOverlayViewVisibility(0);
        } else {
            cropImageView.setCropOverlayViewVisibility(8);
        }
    }

    /**
     * Loads the current bitmap into the surface that belongs to currentToolId. The mixer gets its
     * bitmaps from onActivityResult instead, and the GL tools drop the old texture before setting
     * the new bitmap, skipping recycled ones.
     */
    private void refreshOriginal() {
        if (currentToolId == R.id.a61) {
            graffitoView.loadBitmap(currentDrawable.getBitmap(), true);
            if (doodleBarView != null) {
                graffitoView.setColorType(doodleBarView
                        .getMosaicType());
            }
        } else if (currentToolId == R.id.a62) {
            imageEraserView.setSrcBitmap(currentDrawable.getBitmap());
        } else if (currentToolId == R.id.a63) {
        } else if (currentToolId == R.id.a2e || currentToolId == R.id.a64 || currentToolId == R.id.i5) {
            gpuImageView.getGPUImage().deleteImage();
            if (currentDrawable != null
                    && currentDrawable.getBitmap() != null
                    && !currentDrawable.getBitmap().isRecycled())
                gpuImageView.setImage(currentDrawable.getBitmap());
        } else if (currentToolId == R.id.a65) {
            beautyBarView.setSrcBitmap(currentDrawable.getBitmap());
        } else if (currentToolId == R.id.a60) {
            textEditView.setImageBitmap(currentDrawable.getBitmap());
        } else if (currentToolId == R.id.a5z) {
            stickerEditView.setImageBitmap(currentDrawable.getBitmap());
        } else if (currentToolId == R.id.hw) {
            rotationImageView.setImageDrawable(currentDrawable);
        } else if (currentToolId == R.id.hz) {
            collageView.setSourceBitmaps(currentDrawable.getBitmap());
            ArrayList<BitmapBean> beans = new ArrayList<>(1);
            beans.add(imageBean);
            collageView.setSourceBitmapBeans(beans);
        } else {
            gpuImageView.getGPUImage().deleteImage();
            if (currentDrawable != null
                    && currentDrawable.getBitmap() != null
                    && !currentDrawable.getBitmap().isRecycled())
                gpuImageView.setImage(currentDrawable.getBitmap());
        }
    }

    /**
     * Hides every bar in the container, then shows the bar for the tool, inflating it on first
     * use. The sticker tool gets a different soft-input mode value from every other tool. The
     * sticker bar is inflated in any case but shown only while its stored flag is true.
     */
    private void setToolPanel(int toolId) {
        for (int i = 0; i < barContainer.getChildCount(); i++) {
            barContainer.getChildAt(i).setVisibility(View.GONE);
        }
        if (toolId == R.id.a5z) {
            getWindow().setSoftInputMode(19);
        } else {
            getWindow().setSoftInputMode(51);
        }
        if (toolId == R.id.jo) {
            getCropBarView().setVisibility(View.VISIBLE);
            cropImageView.setCropOverlayViewVisibility(0);
        } else if (toolId == R.id.hw) {
            getRotateBarView().setVisibility(View.VISIBLE);
        } else if (toolId == R.id.i5) {
            if (filterBarView != null) {
                filterBarView.reset();
            }
            filterBarView.setVisibility(View.VISIBLE);
        } else if (toolId == R.id.a2e) {
            adjustBarView().setVisibility(View.VISIBLE);
        } else if (toolId == R.id.a61) {
            getDoodleBarView().setVisibility(View.VISIBLE);
        } else if (this.currentToolId == R.id.a62) {
            getEraserBarView().setVisibility(View.VISIBLE);
        } else if (this.currentToolId == R.id.a63) {
            getEraserBarView().setVisibility(View.GONE);
            getMixerBarView().setVisibility(View.VISIBLE);
        } else if (toolId == R.id.a60) {
            getTextBarView().setVisibility(View.VISIBLE);
        } else if (toolId == R.id.a5z) {
            boolean isReady = SaveCounter.getBoolean("sticker_bar_enabled", true);
            View stickerBarView = getStickerBarView();
            if (isReady) {
                stickerBarView.setVisibility(View.VISIBLE);
            }
        } else if (toolId == R.id.mj) {
            getWatermarkListView().setVisibility(View.VISIBLE);
        } else if (toolId == R.id.a64) {
            getTileShiftBarView().setVisibility(View.VISIBLE);
        } else if (toolId == R.id.a65) {
            getBeautyBarView().setVisibility(View.VISIBLE);
        } else if (toolId == R.id.hz) {
            getMirrorBarView().setVisibility(View.VISIBLE);
        }
    }

    /**
     * Inflated on first use and bound to the GL preview, which the adjust bar edits directly.
     */
    private AdjustBarView adjustBarView() {
        if (adjustBarView == null) {
            adjustBarView = (AdjustBarView) ((ViewStub) findViewById(R.id.le)).inflate();
            adjustBarView.setmAdjustGPUImageView(gpuImageView);
            adjustBarView.init();
        }
        return adjustBarView;
    }

    private DoodleBarView doodleBarView;

    /**
     * The doodle bar is bound to the doodle canvas. Confirm follows whether the canvas has an
     * undoable or redoable stroke.
     */
    private DoodleBarView getDoodleBarView() {
        if (doodleBarView == null) {
            doodleBarView = (DoodleBarView) ((ViewStub) findViewById(R.id.hm)).inflate();
            doodleBarView.setGraffitoView(graffitoView);
            doodleBarView.setDoodleBarViewListener(new DoodleBarView.OperateStateListener() {

                @Override
                public void onOperateStateChanged(boolean canUredo) {
                    setConfirmEnabled(canUredo);
                }

            });
            doodleBarView.initAll();
        }
        return doodleBarView;
    }

    /**
     * The rotate bar drives the rotation view. The crop bar below drives the crop view in the same
     * way.
     */
    private void inflateRotateBar() {
        rotateBarView = (RotateBarView) ((ViewStub) findViewById(R.id.ld)).inflate();
        rotateBarView.setRotationImageView(rotationImageView);
        rotateBarView.bindViews();
    }

    private View getRotateBarView() {
        if (rotateBarView == null) {
            inflateRotateBar();
        }
        return rotateBarView;
    }

    private void inflateCropBar() {
        cropBarView = (CropBarView) ((ViewStub) findViewById(R.id.kj)).inflate();
        cropBarView.setAnimationCropImageView(cropImageView);
        cropBarView.init();
    }

    private View getCropBarView() {
        if (cropBarView == null) {
            inflateCropBar();
        }
        return cropBarView;
    }

    private View getStickerBarView() {
        if (emojiBarView == null) {
            inflateStickerBar();
        }
        return emojiBarView;
    }

    /**
     * Passes the pending package, GIF title and scroll positions to the new bar. The scroll
     * positions are consumed and reset to -1 so they apply only once.
     */
    private void inflateStickerBar() {
        emojiBarView = (EmojiBarView) ((ViewStub) findViewById(R.id.lf)).inflate();
        emojiBarView.setStickerManager(stickerManager);
        emojiBarView.setStickerBackground(stickerBackgroundBitmap);
        emojiBarView.setSelectPakName(getStickerPackageName());
        emojiBarView.setGifTitle(getGifTitle());
        if (gifAutoScrollPosition != -1) {
            emojiBarView.setGifAutoScrollPosition(gifAutoScrollPosition);
            gifAutoScrollPosition = -1;
        }
        if (stickerAutoScrollPosition != -1) {
            emojiBarView.setStickerAutoScrollPosition(stickerAutoScrollPosition);
            stickerAutoScrollPosition = -1;
        }
        emojiBarView.setStickerViewListener(new StickerView.StickerListener() {
            @Override
            public void onPanelShown() {
                stickerEditView.setHasPopView(true);
            }

            @Override
            public void onPanelHidden() {
                stickerEditView.setHasPopView(false);
            }

            // Factory stickers of types 0 to 2 use the bean's own factory, types 3 and 4 use
            // factories built with 114 and 115, and type 5 adds nothing. Every new item is placed
            // at the canvas centre, and other beans are added as plain emoji.
            @Override
            public void onEmojiSelected(EmojiBean bean) {
                if (bean.isFactory()) {
                    float pivotX = stickerEditView.getCenterX();
                    float pivotY = stickerEditView.getCenterY();
                    if (bean.getType() == 0) {
                        StickerFactory factory = (StickerFactory) bean.getData();
                        stickerEditView.addItem(factory.create(pivotX, pivotY));
                    } else if (bean.getType() == 1) {
                        StickerFactory factory = (StickerFactory) bean.getData();
                        stickerEditView.addItem(factory.create(pivotX, pivotY));
                    } else if (bean.getType() == 2) {
                        StickerFactory factory = (StickerFactory) bean.getData();
                        stickerEditView.addItem(factory.create(pivotX, pivotY));
                    } else if (bean.getType() == 3) {
                        StickerFactory factory = new StickerFactory(114);
                        stickerEditView.addItem(factory.create(pivotX, pivotY));
                    } else if (bean.getType() == 4) {
                        StickerFactory factory = new StickerFactory(115);
                        stickerEditView.addItem(factory.create(pivotX, pivotY));
                    } else if (bean.getType() == 5) {

                    }
                } else {
                    stickerEditView.addEmoji(bean);
                }
            }

            @Override
            public void onStickerSelected(String packageName) {
                stickerEditView.addPackageSticker(packageName);
            }

            // The close button opens the sticker store with entrance value 5.
            @Override
            public void onCloseClick() {
                Intent intent = new Intent(ImageEditActivity.this, StoreActivity.class);
                intent.putExtra("extra_store_entrance", 5);
                startActivity(intent);
            }
        });

        emojiBarView.refresh();
    }


    /**
     * Type 2 events are sticky requests to open a sticker package, so they are removed once
     * received and then open the sticker tool at that package. Type 3 refreshes one package on the
     * canvas. Every event also refreshes the manager.
     */
    @Subscribe(priority = 1, threadMode = ThreadMode.POSTING)
    public void refreshSticker(final StickerEvent event) {
        if (event.type == 2) {
            EventBusHolder.getInstance().removeStickyEvent(event);
        }
        // Delivered on the poster's thread, so the view work is moved to the UI thread.
        ThreadPool.runUITask(new Runnable() {

            @Override
            public void run() {
                if (null != stickerManager) {
                    if (event.type == 2) {
                        stickerPackageName = event.packageName;
                        gifTitle = event.gifTitle;
                        if (!TextUtils.isEmpty(gifTitle)) {
                            gifAutoScrollPosition = event.position;
                        } else {
                            stickerAutoScrollPosition = event.position;
                        }

                        if (currentToolId != R.id.a5z) {
                            cancelCurrentTool();
                        }

                        selectTool(R.id.a5z);
                    } else if (event.type == 3 && stickerEditView != null) {
                        stickerEditView.refreshPackage(event.packageName);
                    }
                    stickerManager.refresh();
                }
            }
        });
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSortFilterCategory(final FilterSortEvent event) {
        if (filterBarView != null) {
            filterBarView.sortCategory(event);
        }
    }


    /**
     * An event with a category but no filter name opens the filter tool and consumes the sticky
     * event. Every event then asks the filter bar to show the category through postDelayed with
     * 400L.
     */
    @Subscribe(priority = 1, threadMode = ThreadMode.POSTING)
    public void onRefreshFilterCategory(final FilterCategoryEvent event) {
        if (TextUtils.isEmpty(event.filterName)
                && !TextUtils.isEmpty(event.categoryId)) {
            if (currentToolId != R.id.i5) {
                cancelCurrentTool();
            }
            selectTool(R.id.i5);
            EventBusHolder.getInstance().removeStickyEvent(event);
        }
        postDelayed(new Runnable() {

            @Override
            public void run() {
                if (null != filterBarView) {
                    filterBarView.showCategory(event);
                }
            }
        }, 400L);

    }

    private TextBarView textBarView;

    private View getTextBarView() {
        if (null == textBarView) {
            inflateTextBar();
        }
        return textBarView;
    }

    /**
     * Typed text, style and font choices are forwarded straight to the text canvas.
     */
    private void inflateTextBar() {
        textBarView = (TextBarView) ((ViewStub) findViewById(R.id.hk)).inflate();

        textBarView.setTextBarListener(new TextBarView.TextBarListener() {
            @Override
            public void onTextConfirmed(String text) {
                textEditView.setText(text);
            }

            @Override
            public void onStyleChanged(int textType, int color, int styleId, int outlineId) {
                textEditView.setStyle(textType, color, styleId, outlineId);
            }

            @Override
            public void onFontSelected(Typeface typeface, String name) {
                textEditView.setFont(typeface, name);
            }
        });

        textBarView.initialize();
    }


    private TileShiftBarView tileShiftBarView;

    private TileShiftBarView getTileShiftBarView() {
        if (tileShiftBarView == null) {
            inflateTileShiftBar();
        }
        return tileShiftBarView;
    }

    private RadialBlurTipView radialBlurTip;
    private LinearBlurTipView linearBlurTip;

    /**
     * The blur bar edits the GL preview and drives the radial and linear tip views from the
     * layout.
     */
    private void inflateTileShiftBar() {
        tileShiftBarView = (TileShiftBarView) ((ViewStub) findViewById(R.id.lg)).inflate();
        tileShiftBarView.setmAdjustGPUImageView(gpuImageView);
        radialBlurTip = (RadialBlurTipView) findViewById(R.id.km);
        linearBlurTip = (LinearBlurTipView) findViewById(R.id.kn);

        tileShiftBarView.setBlurTips(radialBlurTip, linearBlurTip);
        tileShiftBarView.initialize();
    }

    /**
     * Returns null before the image has been decoded.
     */
    public Bitmap getBaseBitmap() {
        return currentDrawable != null ? currentDrawable.getBitmap() : null;
    }

    private BeautyBarView beautyBarView;
    private BigEyesView bigEyesView;
    private LipView lipView;
    private Color_view hairColorView;
    private LoadingView loadingView;
    private RepairView repairView;
    private BrushView brushView;
    private MopiBrushView mopiBrushView;
    private BreastView breastView, buttocksView;
    private TailImageView tailImageView;
    private View beautyCoverView;
    private ImageView coverImage;

    /**
     * Inflates the beauty bar once and connects it to every beauty surface. They all share one
     * loading view.
     */
    private BeautyBarView getBeautyBarView() {
        if (beautyBarView == null) {
            beautyBarView = (BeautyBarView) ((ViewStub) findViewById(R.id.lh)).inflate();
            beautyBarView.setmAdjustGPUImageView(gpuImageView);
            beautyBarView.setHairColorView(hairColorView);
            beautyBarView.setLipColorView(lipView);
            beautyBarView.setBigEyesView(bigEyesView);
            bigEyesView.setProgressDialog(loadingView());
            beautyBarView.setTailView(tailImageView);
            beautyBarView.bindLoading(loadingView(), beautyCoverView);
            beautyBarView.setImageViewCover(coverImage);
            repairView.setProgressDialog(loadingView());
            beautyBarView.setReapirView(repairView);
            beautyBarView.setWhiteTeethView(brushView);
            beautyBarView.setMopiView(mopiBrushView);
            beautyBarView.setWhitenView(whitenBrushView);
            beautyBarView.setBreastView(breastView);
            beautyBarView.setButtocksView(buttocksView);
            beautyBarView.setupTabs();
        }

        return beautyBarView;
    }

    /**
     * The first open sets the collage to a 1:1 ratio in mode 1 and hands the bar the mirror
     * templates and collageListener.
     */
    private MirrorBarView getMirrorBarView() {
        if (mirrorBarView == null) {
            mirrorBarView = (MirrorBarView) ((ViewStub) findViewById(R.id.li)).inflate();
            Ratio.RATIO ratio = Ratio.RATIO.RATIO_1_1;
            collageView.setType(ratio);
            collageView.setMode(1);
            collageView.setShareOperation(true);
            mirrorBarView.setData(MirrorTemplets.templets, ratio, collageListener);
            mirrorBarView.setBaseImage(getBaseBitmap(), imageBean);
        }
        return mirrorBarView;
    }

    private EraserBarView eraserBarView;

    /**
     * Inflated once, but given the shared top view again on every call, because the sticker
     * settings use the same top view.
     */
    private EraserBarView getEraserBarView() {
        if (eraserBarView == null) {
            eraserBarView = (EraserBarView) ((ViewStub) findViewById(R.id.lk)).inflate();
            eraserBarView.reset();
            eraserBarView.setEraserView(imageEraserView);
            eraserBarView.setActivity(this);
        }
        eraserBarView.setSettingTopView(getStickerSettingTopView());
        return eraserBarView;
    }

    private MixerBarView mixerBarView;

    private MixerBarView getMixerBarView() {
        if (mixerBarView == null) {
            mixerBarView = (MixerBarView) ((ViewStub) findViewById(R.id.ll)).inflate();
            mixerBarView.init();
            mixerBarView.setMixerView(mixerView);
            mixerBarView.setActivity(this);
        }
        return mixerBarView;
    }

    private StickerSettingTopView stickerSettingTopView;

    public StickerSettingTopView getStickerSettingTopView() {
        if (stickerSettingTopView == null) {
            stickerSettingTopView = (StickerSettingTopView) ((ViewStub) findViewById(R.id.il))
                    .inflate();
        }
        return stickerSettingTopView;
    }

    /**
     * The first call also makes the full-screen overlay consume every touch. The filter apply
     * shows that overlay while it renders.
     */
    private LoadingView loadingView() {
        if (loadingView == null) {
            loadingView = (LoadingView) findViewById(R.id.kg);
            // swallow touches while loading
            findViewById(R.id.kk).setOnTouchListener(
                    new View.OnTouchListener() {

                        @Override
                        public boolean onTouch(View v, MotionEvent event) {
                            return true;
                        }
                    });
        }
        return loadingView;
    }

    private EraserBgView eraserBgView;
    private ImageMixerView mixerView;
    private ImageEraserView imageEraserView;
    private RotationImageView rotationImageView;
    private RotateBarView rotateBarView;
    private OtherBarView otherBarView;
    private ProgressDialog loadingDialog;

    /**
     * 获取当前滤镜名称
     *
     * @return
     */
    public String getCurrentFilterName() {
        // Falls back to the default filter name before the filter bar exists.
        String nanme = filterBarView != null ? filterBarView.getCurrentFilterName() : FilterConstants.DEFAULT_FILTER_NAME;
        return nanme;
    }

    /**
     * SRC_IN recolours the progress label's background in the given colour while keeping its
     * shape.
     */
    private void tintBackground(int color) {
        Drawable progressBackground = progressValueText.getBackground();
        progressBackground.clearColorFilter();
        progressBackground.setColorFilter(color,
                PorterDuff.Mode.SRC_IN);
        progressValueText.setBackgroundDrawable(progressBackground);
    }

    /**
     * Tints the slider value label's background with colour resource f, the same colour as the
     * enabled save button.
     */
    public void applyTheme() {
        getResources().getColor(R.color.f6);
        int menuBottomButtonColor = getResources().getColor(R.color.f);

        if (bottomPanel != null) {
            bottomPanel.setBackgroundResource(R.drawable.de);
        }

        if (progressValueText != null) {
            tintBackground(menuBottomButtonColor);
        }
    }


    /**
     * Starts the editor for a result with the given action and entrance tag. The simple variant
     * below sets no action, which onCreate treats as plain editing.
     */
    public static void startEditForResult(Activity maybeActivity, Uri uri, int degree, String action, int requestCode, String tag) {
        final Intent intent = new Intent(maybeActivity, ImageEditActivity.class);
        intent.setAction(action);
        intent.setData(uri);
        intent.putExtra("degree", degree);
        intent.putExtra("EXTRA_MAIN_BTN_ENTRANCE", tag);
        maybeActivity.startActivityForResult(intent, requestCode);
    }

    public static void startEditForResultSimple(Activity maybeActivity, Uri uri, int degree, int requestCode) {
        final Intent intent = new Intent(maybeActivity, ImageEditActivity.class);
        intent.setData(uri);
        intent.putExtra("degree", degree);
        maybeActivity.startActivityForResult(intent, requestCode);
    }

    /**
     * The share, publish, sticker, filter and beauty starters set the actions that onCreate maps
     * to the from* flags. The publish starter also passes the topic id used by the upload screen.
     */
    public static void startShareEdit(Activity maybeActivity, Uri uri, int degree, boolean say) {
        final Intent intent = new Intent(maybeActivity, ImageEditActivity.class);
        intent.setAction("com.photolab.camera.action.IAMGE_EDIT_AND_SHARE");
        intent.setData(uri);
        intent.putExtra("degree", degree);
        maybeActivity.startActivity(intent);
    }

    public static void startPublishEdit(Activity activity, Uri uri, int degree, boolean say, int topicId) {
        final Intent intent = new Intent(activity, ImageEditActivity.class);
        intent.setAction("com.photolab.camera.action.IAMGE_EDIT_AND_PUBLISH");
        intent.setData(uri);
        intent.putExtra("degree", degree);
        intent.putExtra("com.photolab.camera.extra.TOPIC_ID", topicId);
        activity.startActivity(intent);
    }

    /**
     * The package, GIF title and scroll position become the pending sticker selection read in
     * onCreate.
     */
    public static void startStickerEdit(Activity maybeActivity, Uri uri, int degree, boolean say,
                                        String packageName, String gifTitle, int autoScrollPosition) {
        final Intent intent = new Intent(maybeActivity, ImageEditActivity.class);
        intent.setAction("com.photolab.camera.action.PICK_TO_ADD_STICKER_EDIT");
        intent.setData(uri);
        intent.putExtra("degree", degree);
        intent.putExtra("com.photolab.camera.extra.PACKAGE_NAME", packageName);
        intent.putExtra("com.photolab.camera.extra.GIF_TITLE", gifTitle);
        intent.putExtra("com.photolab.camera.extra.EXTRA_AUTO_SCROLL_POSITION",
                autoScrollPosition);
        maybeActivity.startActivity(intent);
    }

    public static void startFilterEdit(Activity maybeActivity, Uri uri,
                                       String categoryId, String packageName, int degree) {
        final Intent intent = new Intent(maybeActivity, ImageEditActivity.class);
        intent.setAction("com.photolab.camera.action.PICK_TO_APPLY_FILTER");
        intent.putExtra("degree", degree);
        intent.setData(uri);
        intent.putExtra("com.photolab.camera.extra.CATEGORY_ID", categoryId);
        intent.putExtra("com.photolab.camera.extra.PACKAGE_NAME", packageName);
        maybeActivity.startActivity(intent);
    }

    public static void startBeautyEdit(Activity maybeActivity, Uri uri, int degree, String tag) {
        final Intent intent = new Intent(maybeActivity, ImageEditActivity.class);
        intent.setAction("com.photolab.camera.action.PICK_TO_BEAUTY_EDIT");
        intent.setData(uri);
        intent.putExtra("degree", degree);
        intent.putExtra("EXTRA_MAIN_BTN_ENTRANCE", tag);
        maybeActivity.startActivity(intent);

    }

    private void initEditorTouch() {
    }

    /**
     * Reports whether the sticker manager has finished loading, so onNewIntent can select a
     * package at once.
     */
    public boolean isPhotoStickerPanelShowing() {
        if (null == stickerManager) {
            return false;
        } else {
            return stickerManager.isReady();
        }
    }


    /**
     * Clearing the pending package and GIF title stops a later sticker reload from selecting them
     * again.
     */
    public void clearStickerPackage() {
        this.stickerPackageName = null;
    }

    public String getStickerPackageName() {
        return stickerPackageName;
    }

    public void clearGifTitle() {
        this.gifTitle = null;
    }

    public String getGifTitle() {
        return this.gifTitle;
    }


    private RelativeLayout eraseLayout;

    /**
     * Hiding stores the tip flag as false, so later launches no longer dismiss the tip by tap.
     */
    public RelativeLayout showEraseLayout() {
        eraseLayout.setVisibility(View.VISIBLE);
        return eraseLayout;
    }

    public RelativeLayout hideEraseLayout() {
        SaveCounter.setBoolean("erase_tip_enabled", false);
        eraseLayout.setVisibility(View.GONE);
        return eraseLayout;
    }

    public void hideProgressBar() {
        progressBar.setVisibility(View.GONE);
    }

    public boolean isEraseLayoutVisible() {
        return eraseLayout.getVisibility() == View.VISIBLE;
    }

    /**
     * Collage and emoji callbacks this screen does not act on. onBrushStart and onGpuReady are
     * still called before and after each mixer image decode.
     */
    @Override
    public void onItemMoved(CollageItem imageItem,
                            MagazineChildRectfView upChildView, float upX, float upY,
                            float moveX, float moveY) {

    }

    @Override
    public void onPanelDismissed() {

    }

    @Override
    public void onItemPressed(CollageItem emojiObj, MagazineChildRectfView childView, float originPivotX,
                              float originPivotY) {

    }

    @Override
    public void onTouchPoint(float x, float y) {

    }

    @Override
    public void onItemClicked(CollageItem emojiObj) {

    }

    @Override
    public void onChildViewSelected(MagazineChildRectfView childView) {

    }

    @Override
    public void onEmojiCleared() {

    }

    @Override
    public void onEmojiSelected() {

    }

    @Override
    public void onBrushStart() {

    }

    @Override
    public void onGpuReady() {

    }

    /**
     * Inflates the sticker settings once. Showing them hides the sticker bar, and onEditFinished
     * shows it again.
     */
    @Override
    public void showStickerSettings() {
        if (stickerSettingView == null) {
            stickerSettingView = (StickerSettingView) ((ViewStub) findViewById(R.id.ik))
                    .inflate();
            stickerSettingView.setEditStickerView(stickerEditView);
            stickerSettingView.setStickerSettingListener(new StickerSettingView.StickerSettingListener() {

                @Override
                public void onEditFinished() {
                    // 贴纸编辑，菜单显示
                    getStickerBarView().setVisibility(View.VISIBLE);
                }
            });
            stickerSettingView
                    .setTopView(getStickerSettingTopView());
        }
        if (stickerSettingView.getVisibility() != View.VISIBLE) {
            stickerSettingView
                    .setTopView(getStickerSettingTopView());
            stickerSettingView.setVisibility(View.VISIBLE);
            getStickerBarView().setVisibility(View.GONE);
        }
    }

    /**
     * Both methods act only when the toolbar's visibility actually changes, pairing the toolbar
     * animation with the edit-panel slide.
     */
    public void showEditPanel() {
        if (toolbarContainer.getVisibility() != View.VISIBLE) {
            toolbarContainer.setVisibility(View.VISIBLE);
            toolbarContainer.startAnimation(getSlideInAnimation());
            animateEditPanel(false);
        }
    }

    public void hideEditPanel() {
        if (toolbarContainer.getVisibility() == View.VISIBLE) {
            toolbarContainer.startAnimation(getFadeOutAnimation());
            toolbarContainer.setVisibility(View.GONE);
            animateEditPanel(true);
        }
    }

    ObjectAnimator panelAnimator;

    /**
     * true means a tool is opening: the watermark hides (except for the watermark tool), the panel
     * slides up by the toolbar height over 250 ms, and at the end the tool's surface appears.
     * false slides it back and refreshes the base image unless the cover is showing. The listener
     * is added after start() but still fires, because the end comes on a later frame.
     */
    public void animateEditPanel(final boolean show) {
        if (show) {
            if (currentToolId != R.id.mj) {
                setWatermarkVisible(false);
            }
            panelAnimator = ObjectAnimator.ofFloat(editPanel,
                    "translationY", new float[]{0.0F, -TOOLBAR_HEIGHT_DP_PX});
            panelAnimator.setInterpolator(new LinearInterpolator());
        } else {
            if (coverImage.getVisibility() != View.VISIBLE) {
                baseImageView.setImageBitmap(currentDrawable
                        .getBitmap());
            }
            originalImageHolder.setVisibility(View.INVISIBLE);
            baseImageView.setVisibility(View.VISIBLE);
            panelAnimator = ObjectAnimator.ofFloat(editPanel,
                    "translationY", new float[]{-TOOLBAR_HEIGHT_DP_PX, 0.0F});
            panelAnimator.setInterpolator(new LinearInterpolator());
        }
        panelAnimator.setDuration(250L);
        panelAnimator.start();
        panelAnimator.addListener(new AnimatorListenerAdapter() {

            @Override
            public void onAnimationEnd(Animator animation) {
                if (show) {
                    originalImageHolder.setVisibility(View.VISIBLE);
                    baseImageView.setVisibility(View.INVISIBLE);
                    setToolVisibility(currentToolId);
                    if (currentToolId == R.id.mj) {
                        RectF pRect = ViewRectUtil.getRectInWindow((View) cropImageView
                                .getParent());
                        // 屏幕上实际可以显示的图片大小
                        RectF snRect = getImageDisplayRect(cropImageView);
                        layoutWatermarkInRect(pRect, snRect);
                    }
                } else {
                    setWatermarkVisible(true);
                }
            }
        });
    }

    /**
     * Does nothing until the bottom bar exists. Otherwise the bottom bar replaces the control
     * panel.
     */
    public void showToolbar() {
        if (bottomInsideBar != null) {
            bottomInsideBar.setVisibility(View.VISIBLE);
            bottomToolbarContainer.setVisibility(View.VISIBLE);
            bottomToolbarContainer.startAnimation(getFadeInAnimation());
            controlPanel.startAnimation(getSlideOutAnimation());
            controlPanel.setVisibility(View.GONE);
        }
    }

    /**
     * When the animation ends the bottom bars are hidden and setToolPanel runs with the current
     * id; after a tool closes that id is -1, which hides every bar.
     */
    public void hideToolbarWithAnimation() {
        if (hideToolbarAnimation == null) {
            hideToolbarAnimation = AnimationUtils.loadAnimation(this,
                    R.anim.p);
            hideToolbarAnimation.setAnimationListener(new Animation.AnimationListener() {

                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    bottomToolbarContainer.setVisibility(View.GONE);
                    bottomInsideBar.setVisibility(View.GONE);
                    setToolPanel(currentToolId);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }
            });
        }
        bottomToolbarContainer.startAnimation(hideToolbarAnimation);
        controlPanel.setVisibility(View.VISIBLE);
        controlPanel.startAnimation(getFadeInAnimation());
    }

    private Bitmap blurredBitmap;
    private Bitmap stickerBackgroundBitmap;

    /**
     * Shrinks the image to one fifth, blurs it with radius 25 and draws its bottom strip, tinted
     * with colour ds, as the sticker bar background. For example, a 200×300 blur and a 1080×270
     * background give a strip height of 270×200/1080 = 50, so rows 250 to 300. A copy at alpha 30
     * becomes blurredBitmap.
     */
    private void buildStickerBackground(Bitmap bitmap) {
        if (bitmap != null && !bitmap.isRecycled()) {
            Bitmap smallBmp = Bitmap.createScaledBitmap(bitmap, bitmap.getWidth() / 5,
                    bitmap.getHeight() / 5, false);
            Bitmap blured;
            if (Build.VERSION.SDK_INT >= 18) {
                blured = BitmapBlur2.blur(smallBmp, 25, true);
            } else {
                blured = BitmapBlur2.blur(smallBmp, 25, true);
            }
            stickerBackgroundBitmap = Bitmap.createBitmap(BitmapInfoProvider.screenWidth,
                    (int) AppContext.getContext().getResources().getDimension(R.dimen.ea), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(stickerBackgroundBitmap);
            Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG | Paint.ANTI_ALIAS_FLAG);
            // height of the blurred source strip matching the background's aspect ratio
            int sourceHeight = (int) (stickerBackgroundBitmap.getHeight() * blured.getWidth() * 1.0F / BitmapInfoProvider.screenWidth);
            canvas.drawBitmap(blured, new Rect(0, blured.getHeight() - sourceHeight, blured.getWidth(), blured.getHeight()), new Rect(0, 0, stickerBackgroundBitmap.getWidth(), stickerBackgroundBitmap.getHeight()), paint);
            canvas.drawColor(getResources().getColor(R.color.ds));
            blurredBitmap = Bitmap.createBitmap(blured.getWidth(), blured.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas blurredCanvas = new Canvas(blurredBitmap);
            paint.setAlpha(30);
            blurredCanvas.drawBitmap(blured, 0.0F, 0.0F, paint);
            blured.recycle();
        }
    }

    /**
     * Camera key types 1, 3 and 6 are allowed except in the beauty entrance; every other type is
     * refused.
     */
    @Override
    public boolean isCameraKey(int type) {
        boolean allowed = false;
        switch (type) {
            case 1:
            case 3:
            case 6:
                if (!fromBeautyIntent) {
                    allowed = true;
                }
                break;
            default:
                break;
        }
        return allowed;
    }

    /**
     * Closes the exit tracking unless runAfterSave already handed the session to the tracker.
     */
    @Override
    public void finish() {
        super.finish();
        if (!finishedByPublish && statisticsHelper != null) {
            statisticsHelper.finishTracking(null);
        }
    }

    /**
     * Logs the exit, including under the entrance tag, and notifies listeners before finishing.
     */
    private void exitEditor() {
        ExitTracker.trackEvent("exit", "where", "image");
        reportEntranceExit();
        EditExitNotifier.notifyExit();

        finish();
    }

    /**
     * With a tracker the action runs through it at step 2 under "image", and finishedByPublish is
     * set. Without one (subscribers) the action starts directly.
     */
    private void runAfterSave(DelayedAction afterSave) {
        if (statisticsHelper != null) {
            finishedByPublish = true;
            statisticsHelper.setStep(2);
            statisticsHelper.launch(afterSave, "image");
        } else if (afterSave != null) {
            afterSave.start();
        }
    }

    public boolean isBeautyIntent() {
        return fromBeautyIntent;
    }

    /**
     * Lets the bars mark the session edited or not, which changes what cancel and back do.
     */
    public void setEditedFlag(boolean edited) {
        this.edited = edited;
    }

    public void reportEntranceExit() {
        if (!TextUtils.isEmpty(entranceTag)) {
            Analytics2.logEvent(entranceTag);
        }
    }

    /**
     * Logs the watermark in use, the beauty body edits, the eraser and mixer use and the entrance
     * steps. It also removes the app's recorded effect when its name is among the effects applied
     * here.
     */
    public void saveStatistics() {
        Watermark wkWatermark = watermarkManager.getCurrentWatermark();

        if (watermarkEnabled && wkWatermark != null) {
            Analytics2.logEvent(wkWatermark
                    .getStatisticName());
        }

        if (null != textEditView) {
            textEditView.clearSelection();
        }

        if (beautyBarView != null && beautyBarView.isBoobJobApplied()) {
            Analytics2.logEvent("beauty_boobJob_save");
        }
        if (beautyBarView != null && beautyBarView.isButtocksApplied()) {
            Analytics2.logEvent("beauty_buttocks_save");
        }
        if (eraserApplied) {
            Analytics2.logEvent("edit_eraser_save");
        }
        if (mixerApplied) {
            Analytics2.logEvent("edit_mixer_save");
        }
        saveEntranceStatistics();

        AppEffectRecord appEffectRecord = AppApplication.getInstance().getEffectRecord();
        if (appEffectRecord != null) {
            String name = appEffectRecord.name;
            if (appliedEffectNames != null && !TextUtils.isEmpty(name)) {
                for (String appliedName : appliedEffectNames) {
                    if (name.equals(appliedName)) {
                        appEffectRecord.removeEffect(appliedName);
                    }
                }

            }
        }
    }

    /**
     * Only runs with an entrance tag. It logs "save" and then one step for each applied flag; the
     * watermark step is skipped for the beauty entrance.
     */
    public void saveEntranceStatistics() {
        if (!TextUtils.isEmpty(entranceTag)) {
            reportSaveStep("save");
            if (stickerApplied) {
                reportSaveStep("sticker");
            }
            if (filterApplied) {
                reportSaveStep("filter");
            }
            if (cropApplied) {
                reportSaveStep("crop");
            }
            if (adjustApplied) {
                reportSaveStep("adjust");
            }
            if (!fromBeautyIntent && watermarkEnabled) {
                reportSaveStep("watermark");
            }
            if (textApplied) {
                reportSaveStep("text");
            }
            if (doodleApplied) {
                reportSaveStep("doodle");
            }
            if (mixerApplied) {
                reportSaveStep("mixer");
            }
            if (mirrorApplied) {
                reportSaveStep("mirror");
            }
            if (blurApplied) {
                reportSaveStep("blur");
            }
            if (rotateApplied) {
                reportSaveStep("rotate");
            }
            if (beautyApplied) {
                reportSaveStep("beauty");
            }
            if (fromBeautyIntent) {
                getBeautyBarView().reportAppliedEdits();
            }
        }
    }

    public void reportSaveStep(String step) {
        if (!TextUtils.isEmpty(entranceTag)) {
            Analytics2.logEvent(entranceTag, step);
        }
    }
}
