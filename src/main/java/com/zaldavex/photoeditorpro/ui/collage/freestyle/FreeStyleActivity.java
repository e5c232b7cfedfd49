/*
 * Runs a free-layout collage editor: the images in the launching intent's "images" bundle are
 * decoded off the main thread and handed to FreeStyleContainerView (canvasView) as two parallel
 * lists, beans and bitmaps, which adds, removals, moves and replacements keep index-aligned. A
 * tool bar switches between lazily inflated tool panels through onClick, selectToolPanel and
 * highlightTool, a secondary panel acts on the selected image, and child activities report back
 * through onActivityResult. Saving either composes a JPEG from the canvas bitmap or encodes a GIF
 * frame by frame through getFrameBitmap, then opens the preview and finishes.
 */
package com.zaldavex.photoeditorpro.ui.collage.freestyle;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewStub;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.airbnb.lottie.LottieAnimationView;
import com.ox.component.utils.thread.ThreadPool;
import com.ox.gpuimage.GPUImage;
import com.ox.gpuimage.GPUImageFilter;
import com.ox.gpuimage.GPUImageNormalBlendFilter;
import com.ox.graffiti.GraffitoView;
import com.ox.graffiti.IndicativeHorizontalScrollView;
import com.zaldavex.photoeditorpro.R;
import com.zaldavex.photoeditorpro.controller.UseEffectInfo;
import com.zaldavex.photoeditorpro.db.BackgroundBean;
import com.zaldavex.photoeditorpro.db.FilterBean;
import com.zaldavex.photoeditorpro.db.FilterCategoryBean;
import com.zaldavex.photoeditorpro.image.collage.templet.Ratio;
import com.zaldavex.photoeditorpro.model.BitmapBean;
import com.zaldavex.photoeditorpro.model.EmojiBean;
import com.zaldavex.photoeditorpro.store.activity.StoreActivity;
import com.zaldavex.photoeditorpro.ui.BackgroundBarView;
import com.zaldavex.photoeditorpro.ui.SavingVideoAnimationView;
import com.zaldavex.photoeditorpro.ui.collage.CollageRelativeLayout;
import com.zaldavex.photoeditorpro.ui.collage.search.SearchView;
import com.zaldavex.photoeditorpro.ui.gallery.GalleryActivity;
import com.zaldavex.photoeditorpro.ui.image.FilterBarView;
import com.zaldavex.photoeditorpro.ui.image.ImageCropActivity;
import com.zaldavex.photoeditorpro.ui.image.ImageFilterActivity;
import com.zaldavex.photoeditorpro.ui.image.MediaEditBaseActivity;
import com.zaldavex.photoeditorpro.ui.image.compose.CanvasEditTextView;
import com.zaldavex.photoeditorpro.ui.image.PicturePreviewActivity;
import com.zaldavex.photoeditorpro.ui.image.edit.DoodleBarView;
import com.zaldavex.photoeditorpro.ui.image.edit.EmojiBarView;
import com.zaldavex.photoeditorpro.ui.image.edit.StickerSettingTopView;
import com.zaldavex.photoeditorpro.ui.image.edit.StickerSettingView;
import com.zaldavex.photoeditorpro.ui.image.edit.TextBarView;
import com.zaldavex.photoeditorpro.ui.image.emoji.CanvasEditEmojiView;
import com.zaldavex.photoeditorpro.ui.image.watermark.Watermark;
import com.zaldavex.photoeditorpro.ui.image.watermark.WatermarkLinearLayout;
import com.zaldavex.photoeditorpro.ui.image.watermark.WatermarkSelectView;
import com.zaldavex.photoeditorpro.ui.stash.container.ContainerView;
import com.zaldavex.photoeditorpro.ui.stash.edit.StickerView;
import com.zaldavex.photoeditorpro.util.AsyncTask;
import com.zaldavex.photoeditorpro.widget.BottomInsideBarView;
import com.zaldavex.photoeditorpro.widget.CustomNumSeekBar;

import defaultpackage.AppContext;
import defaultpackage.BitmapBlur2;
import defaultpackage.BitmapFilterUtils;
import defaultpackage.BitmapInfoProvider;
import defaultpackage.BeanDownloader;
import defaultpackage.BitmapSource;
import defaultpackage.ConfirmDialog;
import defaultpackage.CustomNumSeekBarListener;
import defaultpackage.DelayedAction;
import defaultpackage.DisplayUtils;
import defaultpackage.DownloadDialogLauncher;
import defaultpackage.StickerManagerListener;
import defaultpackage.EmojiSticker;
import defaultpackage.EventBusHolder;
import org.greenrobot.eventbus.Subscribe;
import defaultpackage.ExitTracker;
import defaultpackage.FileStorage;
import defaultpackage.FileUtils;
import defaultpackage.FilterCategoryEvent;
import defaultpackage.FilterConstants;
import defaultpackage.FilterSortEvent;
import defaultpackage.GifEncoder;
import defaultpackage.ImageLoader2;
import defaultpackage.SaveCounter;
import defaultpackage.SaveVideoEvent;
import defaultpackage.SearchListener;
import defaultpackage.StickerEvent;
import defaultpackage.StickerFactory;
import defaultpackage.StickerItem;
import defaultpackage.StickerManager2;
import defaultpackage.TextSticker;
import defaultpackage.TextViewStyler;
import defaultpackage.VideoEncoder;
import defaultpackage.ViewRectUtil;
import defaultpackage.VipManager;
import defaultpackage.WatermarkManager;
import defaultpackage.Analytics;
import defaultpackage.Analytics2;
import defaultpackage.PurchaseState;
import defaultpackage.ResourceHolder;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.ThreadMode;

/**
 * Acts as click listener for every tab and secondary button, as the canvas's bitmap-exchange
 * listener (setOnBitmapExchangeListener(this)), as the sticker layer's edit listener, and, through
 * BitmapSource.FrameProvider, as the frame source that GIF export pulls from in getFrameBitmap.
 */
public class FreeStyleActivity extends MediaEditBaseActivity implements View.OnClickListener, CollageRelativeLayout.CollageListener, CanvasEditEmojiView.EmojiEditListener, BitmapSource.FrameProvider {

    /**
     * Width in pixels of one tool slot, 62dp converted for the screen density, for example 186 px
     * at 3x. The scroll listeners divide scrollX by it to find which slot is first on screen.
     */
    private static final int scrollItemWidth = DisplayUtils.dpToPx(AppContext.getContext(), 62.0F);
    /**
     * Analytics keys of the primary tools, indexed by slot position by the scroll listeners and
     * preloadRange. Its nine entries match the 9 in maxIndex = 9 - visibleItemCount.
     */
    private static List<String> primaryToolKeys = new ArrayList<>();
    /**
     * Analytics keys of the secondary image actions; its seven entries match the 7 in
     * secondaryMaxIndex = 7 - visibleItemCount.
     */
    private static List<String> secondaryToolKeys;

    static {
        primaryToolKeys.add("freestyle_background");
        primaryToolKeys.add("freestyle_sticker");
        primaryToolKeys.add("freestyle_filter");
        primaryToolKeys.add("freestyle_ratio");
        primaryToolKeys.add("freestyle_border");
        primaryToolKeys.add("freestyle_image");
        primaryToolKeys.add("freestyle_text");
        primaryToolKeys.add("freestyle_doodle");
        primaryToolKeys.add("freestyle_watermark");
        secondaryToolKeys = new ArrayList<>();
        secondaryToolKeys.add("freestyle_second_back");
        secondaryToolKeys.add("freestyle_second_crop");
        secondaryToolKeys.add("freestyle_second_filter");
        secondaryToolKeys.add("freestyle_second_rotate");
        secondaryToolKeys.add("freestyle_second_mirror");
        secondaryToolKeys.add("freestyle_second_flip");
        secondaryToolKeys.add("freestyle_second_change");
    }

    /**
     * Resource id of the active tool tab, or -1 before one is chosen; callbacks compare it with
     * R.id.gp (textTab), R.id.gm (filterTab) or R.id.gj (stickerTab) to decide what to do.
     */
    private int selectedTool = -1;
    private RelativeLayout contentLayout;
    private FreeStyleContainerView canvasView;

    private View backgroundTab;
    private View stickerTab;
    private View filterTab;
    private View textTab;
    private View doodleTab;
    private View watermarkTab;
    private View ratioTab;
    private View borderTab;
    private View imageTab;
    private View extraView;
    private View primaryBar;
    private View layoutRoot;
    private GPUImageFilter currentFilter;

    private LinearLayout toolBar;
    private LinearLayout bottomPanel;
    private ImageView backgroundIcon, stickerIcon, filterTabIcon, textIcon, doodleIcon, watermarkIcon, borderIcon, ratioIcon, imageIcon;
    private TextView backgroundLabel, stickerLabel, filterLabel, textLabel, doodleLabel, watermarkLabel, ratioLabel, borderLabel, imageLabel;
    private RelativeLayout canvasParent;
    private GPUImage gpuImage;
    /**
     * Frame most recently produced by getFrameBitmap; it is replaced on every call during GIF
     * export.
     */
    private Bitmap copyBitmap;
    /**
     * Faint full blur of the first image, built by blurBackground, shown behind the canvas and
     * recycled in onDestroy.
     */
    private Bitmap blurredCopy;
    private CanvasEditTextView containerView;
    private ValueAnimator showAnimator;
    private ValueAnimator hideAnimator;
    private Handler handler;
    public IndicativeHorizontalScrollView secondaryScroll;
    /**
     * Source descriptors of the placed images, index-aligned with bitmaps; both lists change
     * together in onItemRemoved, moveItem and the 101 and 103 results.
     */
    private ArrayList<BitmapBean> beans;
    private BitmapBean lastBean;
    private ConfirmDialog exitDialog;
    private ConfirmDialog saveDialog;
    private BottomInsideBarView bottomBar;
    private View progressLabel;
    private AlphaAnimation fadeOutAnim, fadeInAnim;
    private ProgressBar progressBar;
    /**
     * Unfiltered decoded images in the same order as beans. Global filters are recomputed from
     * these while canvasView shows the filtered copies, and the list's size is what
     * updateImageLimit compares with the 15-image cap.
     */
    public ArrayList<Bitmap> bitmaps;
    /**
     * Filtered copies of bitmaps for the current global filter, filled on a worker thread and then
     * handed to canvasView; recycled and cleared when the filter is reset.
     */
    private ArrayList<Bitmap> filterBitmaps;
    private Animation slideInAnim, slideOutAnim, slideUpAnim, slideDownAnim;
    /**
     * Result slot for background-image loads (request 102 and search): written with lastBean in
     * doInBackground and read by the same task once it is back on the UI thread.
     */
    private Bitmap pendingBitmap;
    private DoodleBarView doodleBar;
    private RatioBarView ratioBar;
    private SavingVideoAnimationView savingView;
    private StickerManager2 stickerManager;
    private WatermarkManager watermarkManager;
    private SearchView searchView;
    private RelativeLayout watermarkLayout;
    private TextView seekValueText;
    private BackgroundBarView backgroundBar;
    private TextBarView textBar;
    private View watermarkBar;
    private String categoryKey;
    private String categoryName;
    /**
     * Whether saves draw the watermark; initViews starts it from
     * WatermarkManager.isWatermarkEnabled and the watermark bar flips it.
     */
    private boolean watermarkOn = true;
    private FilterBarView filterBar;
    private BorderBarView borderBar;
    private String entrance;
    private ImageView watermarkImage;
    private Bitmap stickerBackground;
    private EmojiBarView emojiBar;
    private LottieAnimationView lottieLoader;
    private View blockingOverlay;
    private TextView saveLabel;
    private TextView cancelText;
    private TextView saveButton;
    /**
     * Created only for users without a subscription; when present, runAfterAd routes the post-save
     * action through it, and finish() reports to it unless finishedFlag is set.
     */
    private ExitTracker statsManager;
    /**
     * Set by runAfterAd once the tracker has been handed the post-save action, so finish() skips
     * its own finishTracking call.
     */
    private boolean finishedFlag;
    private boolean renderingPaused;
    /**
     * Image count taken in initViews; with more than 10, canvas rendering pauses while a sticker
     * is dragged, and renderingPaused keeps that pause from being requested on every move event.
     */
    private int pageCount;
    private GraffitoView doodleView;
    private UseEffectInfo effectInfo;
    /**
     * Latest background load or replace task; each new one overwrites it and onDestroy cancels
     * whichever is stored.
     */
    private AsyncTask currentTask;
    private StickerSettingView stickerSettingView;
    private StickerSettingTopView stickerTopView;

    private ImageView filterIcon, changeIcon, rotateIcon, mirrorIcon, flipIcon, cropIcon;
    private LinearLayout filterButton, changeButton, rotateButton, mirrorButton, flipButton, cropButton;
    private TextView filterText, changeText, rotateText, mirrorText, flipText, cropText;
    /**
     * Tool bar child hidden while the secondary panel is up; hideAnimator shows it again when its
     * animation reaches the end.
     */
    private View hiddenChild;
    private View secondaryBack;
    /**
     * Largest first-slot index at which the scroll listeners still log the last visible key; with
     * 6 visible slots, the primary value is 9 - 6 = 3 and the secondary one 7 - 6 = 1.
     */
    private int maxIndex;
    private int secondaryMaxIndex;
    private int visibleItemCount;
    private boolean isSavingVideo = false;
    private int scrollX = 0;
    private int secondaryScrollX = 0;

    private boolean vipShown = false;

    private int primaryIndex = 0;
    private int secondaryIndex = 0;

    /**
     * Set by the secondary-panel actions and the child-activity results; read only by
     * saveUsageStats to log which edits reached a save.
     */
    private boolean cropped = false, filtered = false, imageAdded = false, changed = false, rotated = false, mirrored = false, flipped = false;
    private boolean ratioChanged = false;
    private boolean filterChanged = false;

    /**
     * Sticker selection from a type-2 StickerEvent, kept until StickerManager2 reports
     * onStickersLoaded, which applies it to emojiBar and resets the strings to empty and the
     * positions to -1.
     */
    private String selectPak = "";
    private String gifTitle = "";
    private int gifScrollPos = -1;
    private int stickerScrollPos = -1;

    /**
     * Listener for the image layer (canvasView). Selecting an image toggles the secondary panel
     * for it and clears the selection in the sticker layer, so only one layer keeps a selection.
     */
    private ContainerView.ContainerListener containerListener = new ContainerView.ContainerListener() {
        @Override
        public void onItemSelected(StickerItem bean, boolean fromUser) {
            toggleSecondaryPanel(bean);
            containerView.clearSelection();
        }

        @Override
        public void onSelectionCleared() {
            containerView.clearSelection();
        }

        @Override
        public void onItemTouched(StickerItem bean) {
            // While an image is being touched the sticker layer stops taking touches; onDragEnd
            // turns them back on.
            if (containerView != null) {
                containerView.setTouchable(false);
            }

            // The secondary buttons are refreshed only when the panel is already open, so touching
            // an image does not open it.
            if (secondaryScroll.getVisibility() == View.VISIBLE) {
                updateBeanVisibility(bean);
            }
        }

        @Override
        public void onDragStart() {
            resetPanels();
        }

        @Override
        public void onDragMove() {

        }

        @Override
        public void onDragEnd() {
            if (containerView != null) {
                containerView.setTouchable(true);
            }
        }

        @Override
        public void onItemChanged(StickerItem bean) {

        }

        @Override
        public void onItemRemoved(int index, StickerItem bean) {
            // The removal index is checked against both lists, so an index that either list lacks
            // leaves both unchanged instead of throwing.
            resetPanels();

            if (beans != null && bitmaps != null) {
                if (index >= 0 && index < beans.size() && index < bitmaps.size()) {
                    beans.remove(index);
                    bitmaps.remove(index);
                }
            }

            // A removal can bring the count below 15, so the add-image tab is re-enabled here.
            updateImageLimit();
            updateAddVisibility();
        }
    };

    /**
     * Listener for the sticker and text layer (containerView). A text sticker selected by touch
     * switches to the text tool and opens its input, one selected another way only syncs the text
     * bar's style, and any other item resets the text bar to the default for the background.
     */
    private ContainerView.ContainerListener sceneContainerListener = new ContainerView.ContainerListener() {
        @Override
        public void onItemSelected(StickerItem bean, boolean fromUser) {
            // type 2 is a text sticker
            if (bean.getType() == 2 && fromUser) {
                // Tools switch only when text is not already active, so further taps on text
                // stickers keep the current bar state. This path hides every tool bar child and
                // shows textBar itself rather than going through selectToolPanel.
                if (selectedTool != R.id.gp) {
                    selectedTool = R.id.gp;
                    resetPanels();
                    int childCount = toolBar.getChildCount();
                    for (int i = 0; i < childCount; i++) {
                        toolBar.getChildAt(i).setVisibility(View.GONE);
                    }
                    textBar.setVisibility(View.VISIBLE);
                    containerView.setFullTouchable(true);
                    containerView.setDefaultTextColor(canvasView.getBgColor() == Color.WHITE);
                    containerView.setTextMode(true, false);
                    highlightTool(selectedTool);
                }
                String text = ((TextSticker) bean).getText();
                // When the sticker still holds the placeholder string R.string.bh, the input opens
                // empty instead of showing it.
                textBar.showInputWindow(getResources().getString(R.string.bh).equals(text) ? "" : text);
                TextSticker textSticker = (TextSticker) bean;
                textBar.restoreState(-1, textSticker.getStyle(), textSticker.getFontPackageName());
            } else if (bean.getType() == 2) {
                TextSticker textSticker = (TextSticker) bean;
                textBar.restoreState(-1, textSticker.getStyle(), textSticker.getFontPackageName());
            } else if (textBar != null) {
                // The boolean passed here, as elsewhere, is true only when the canvas background
                // is exactly Color.WHITE.
                textBar.resetState(canvasView.getBgColor() == Color.WHITE);
            }
        }

        @Override
        public void onSelectionCleared() {
            // Collapses and disables the emoji panel when the selection clears while the sticker
            // tool (R.id.gj) is active.
            if (emojiBar != null && selectedTool == R.id.gj) {
                emojiBar.setPanelVisible(false, true);
                emojiBar.setPanelEnabled(false);
            }
        }

        @Override
        public void onItemTouched(StickerItem bean) {
            // Touching a sticker clears the image selection, the mirror of
            // containerListener.onItemSelected.
            canvasView.clearSelection();
        }

        @Override
        public void onDragStart() {

        }

        @Override
        public void onDragMove() {
            // Example: with 12 images pageCount is 12, so the first move pauses canvas rendering
            // and later moves skip the call; with 10 or fewer it never pauses.
            if (!renderingPaused && pageCount > 10) {
                renderingPaused = true;
                canvasView.pauseRendering();
            }
        }

        @Override
        public void onDragEnd() {
            // Resumes even when no pause happened, and clears the flag for the next drag.
            canvasView.resumeRendering();
            renderingPaused = false;
        }

        @Override
        public void onItemChanged(StickerItem bean) {
            if (selectedTool == R.id.gp && textBar != null) {
                textBar.resetState(canvasView.getBgColor() == Color.WHITE);
            }
            // effectInfo collects the stickers in use; openPicturePreview later passes it to the
            // preview screen.
            if (bean != null && effectInfo != null) {
                effectInfo.addSticker(bean);
            }
        }

        @Override
        public void onItemRemoved(int index, StickerItem bean) {
            if (bean != null && effectInfo != null) {
                effectInfo.removeSticker(bean);
            }
        }
    };

    /**
     * Hides the tab stored in filterTab (id R.id.gm) while canvasView reports isLocked, the same
     * state that forces a GIF export on save; called after images are added, replaced or removed.
     */
    private void updateAddVisibility() {
        if (canvasView.isLocked()) {
            filterTab.setVisibility(View.GONE);
        } else {
            filterTab.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Reads the image list from the nested "images" bundle built by start() and finishes at once
     * when it is missing or empty. Otherwise it shows the layout and decodes every image on
     * AsyncTask.DUAL_THREAD_EXECUTOR; initViews runs only after that task succeeds, so most view
     * fields stay null until then. The sticker manager, event bus registration and exit tracker
     * are set up in either case.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();

        ImageLoader2.init();

        // start() stores the list under "images" inside a Bundle that is itself stored under
        // "images", so both lookups are needed.
        Bundle bundle = intent.getBundleExtra("images");
        if (bundle != null) {
            beans = bundle.getParcelableArrayList("images");
        }
        categoryKey = intent.getStringExtra("IMAGE_BACKGROUND_CATEGORY_NAME");
        categoryName = intent.getStringExtra("IMAGE_BACKGROUND_ITEM_NAME");
        entrance = intent.getStringExtra("EXTRA_MAIN_BTN_ENTRANCE");

        if (beans != null && beans.size() != 0) {
            setContentView(R.layout.a9);
            lottieLoader = findViewById(R.id.f8);
            blockingOverlay = findViewById(R.id.im);
            savingView = findViewById(R.id.in);
            // Consumes every touch, which blocks the editor while showProgress has the overlay
            // visible.
            blockingOverlay.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    return true;
                }
            });

            saveLabel = findViewById(R.id.h7);
            saveButton = findViewById(R.id.fa);
            cancelText = findViewById(R.id.h6);

            TextViewStyler.applyTextStyles(saveLabel);
            TextViewStyler.applyTextStyles(saveButton, cancelText);

            saveLabel.setText(R.string.c8);
            handler = new Handler();
            currentTask = new AsyncTask<ArrayList<BitmapBean>, Integer, ArrayList<Bitmap>>() {
                @Override
                protected ArrayList<Bitmap> doInBackground(ArrayList<BitmapBean>... params) {
                    ArrayList<Bitmap> results = BitmapInfoProvider.loadBitmaps(params[0]);

                    // Fetches each bean's media as its mediaType requires; if any mediaType 4 bean
                    // still has a zero width or height afterwards, the whole load returns null.
                    for (BitmapBean bean : beans) {
                        if (bean.mediaType == 4) {
                            BeanDownloader.download(bean);
                        } else if (bean.mediaType == 1 && bean.timestamp <= 0L) {
                            BeanDownloader.downloadIfMissing(bean);
                        }

                        if (bean.mediaType == 4 && (bean.width == 0 || bean.height == 0)) {
                            results = null;
                            break;
                        }
                    }

                    return results;
                }

                @Override
                protected void onPostExecute(ArrayList<Bitmap> results) {
                    super.onPostExecute(results);
                    hideProgress();
                    // A null result, or a count that differs from beans, closes the editor, so
                    // bitmaps is only assigned when it matches beans one to one.
                    if (results == null || results.size() != beans.size()) {
                        finish();
                    } else {
                        bitmaps = results;
                        initViews();
                    }
                }

                @Override
                protected void onPreExecute() {
                    super.onPreExecute();
                    showProgress();
                }
            };
            // The list is wrapped in an array because doInBackground takes varargs.
            currentTask.executeOnExecutor(AsyncTask.DUAL_THREAD_EXECUTOR, new ArrayList[]{beans});
        } else {
            finish();
        }

        // Runs even when finish() was called above; the listener applies any pending selection
        // from refreshSticker to emojiBar once stickers load and then clears it.
        stickerManager = new StickerManager2(this);
        stickerManager.setListener(new StickerManagerListener() {
            @Override
            public void onStickersLoaded() {
                if (emojiBar != null) {
                    emojiBar.setSelectPakName(selectPak);
                    emojiBar.setGifTitle(gifTitle);
                    emojiBar.setStickerAutoScrollPosition(stickerScrollPos);
                    emojiBar.setGifAutoScrollPosition(gifScrollPos);
                    stickerScrollPos = -1;
                    gifScrollPos = -1;
                    emojiBar.showLoading();
                    emojiBar.dismissLoading();
                    selectPak = "";
                    gifTitle = "";
                }
            }
        });
        EventBusHolder.getInstance().register(this);

        // Subscribers get no exit tracker, so runAfterAd runs their post-save actions directly.
        if (!PurchaseState.getInstance().isSubscribed()) {
            statsManager = new ExitTracker();
            statsManager.start();
        } else {
            Analytics2.logEvent("image_edit", "svip_user");
        }

        ExitTracker.trackEvent("in", "where", "freestyle");
        effectInfo = new UseEffectInfo();

    }

    /**
     * Starts the GIF progress view at 1; exportGif animates it toward 90 and its onSuccess sets
     * 100.
     */
    private void showSavingAnimation() {
        savingView.setBackgroundColor(getResources().getColor(R.color.f4));
        savingView.start();
        savingView.setProgress(1);
    }

    private void hideSavingAnimation() {
        savingView.reset();
    }

    private void showLoading() {
        lottieLoader.setVisibility(View.VISIBLE);
        lottieLoader.playAnimation();

    }

    private void hideLoading() {
        lottieLoader.cancelAnimation();
        lottieLoader.setVisibility(View.GONE);
    }

    /**
     * Binds every view and listener once bitmaps is ready. If the intent named a background
     * category, the background tool is opened and that category selected before the canvas
     * receives its lists; onClick(backgroundTab) then opens the background tool in any case.
     */
    private void initViews() {

        layoutRoot = findViewById(R.id.h5);
        contentLayout = findViewById(R.id.fr);
        backgroundTab = findViewById(R.id.g_);
        stickerTab = findViewById(R.id.gj);
        filterTab = findViewById(R.id.gm);
        textTab = findViewById(R.id.gp);
        doodleTab = findViewById(R.id.gs);
        watermarkTab = findViewById(R.id.gv);
        ratioTab = findViewById(R.id.ha);
        borderTab = findViewById(R.id.ja);
        imageTab = findViewById(R.id.jf);
        extraView = findViewById(R.id.ic);
        primaryBar = findViewById(R.id.fu);
        toolBar = findViewById(R.id.h9);
        bottomPanel = findViewById(R.id.fy);
        canvasParent = findViewById(R.id.ft);
        secondaryScroll = findViewById(R.id.ho);
        secondaryScroll.setOnScrollXListener(new IndicativeHorizontalScrollView.OnScrollXListener() {
            @Override
            public void onScrollX(int scrollX, boolean more) {

                if (more) {
                    // When scrolling toward more items, the newly shown slot is the last visible
                    // one. With 186 px slots and 6 visible, scrollX 100 gives firstIndex 0 + 1 =
                    // 1, equal to secondaryMaxIndex 1, so key 1 + 6 - 1 = 6, the last of seven, is
                    // logged. Scrolling back logs the first visible slot, scrollX / width.
                    int firstIndex = scrollX / scrollItemWidth + 1;
                    if (secondaryIndex != firstIndex && firstIndex <= secondaryMaxIndex) {
                        secondaryIndex = firstIndex;

                        Analytics2.logEvent(secondaryToolKeys.get(firstIndex + visibleItemCount - 1));
                    }
                } else {
                    int firstIndex = scrollX / scrollItemWidth;
                    if (secondaryIndex != firstIndex) {
                        secondaryIndex = firstIndex;
                        Analytics2.logEvent(secondaryToolKeys.get(firstIndex));
                    }
                }

                FreeStyleActivity.this.secondaryScrollX = scrollX;
            }
        });

        IndicativeHorizontalScrollView primaryScrollView = findViewById(R.id.j6);
        primaryScrollView.setOnScrollXListener(new IndicativeHorizontalScrollView.OnScrollXListener() {
            @Override
            public void onScrollX(int scrollX, boolean more) {
                if (more) {
                    // Same slot logic for the primary bar: scrollX 500 with 186 px slots gives 500
                    // / 186 = 2, plus one is 3, equal to maxIndex 3, so key 3 + 6 - 1 = 8, the
                    // last of nine, is logged.
                    int firstIndex = scrollX / scrollItemWidth + 1;
                    if (primaryIndex != firstIndex && firstIndex <= maxIndex) {
                        primaryIndex = firstIndex;
                        Analytics2.logEvent(primaryToolKeys.get(firstIndex + visibleItemCount - 1));
                    }
                } else {
                    int firstIndex = scrollX / scrollItemWidth;
                    if (primaryIndex != firstIndex) {
                        primaryIndex = firstIndex;
                        Analytics2.logEvent(primaryToolKeys.get(firstIndex));
                    }
                }

                // Kept so hideSecondaryPanel can log the primary keys visible at the same position
                // again.
                FreeStyleActivity.this.scrollX = scrollX;
            }
        });
        secondaryBack = findViewById(R.id.hp);
        ((TextView) findViewById(R.id.hr)).setText(getString(R.string.as).toUpperCase());
        changeButton = findViewById(R.id.hs);
        changeIcon = findViewById(R.id.ht);
        changeText = findViewById(R.id.hu);
        changeText.setText(getString(R.string.hr).toUpperCase());
        rotateButton = findViewById(R.id.hv);
        rotateIcon = findViewById(R.id.hw);
        rotateText = findViewById(R.id.hx);
        rotateText.setText(getString(R.string.ft).toUpperCase());
        mirrorButton = findViewById(R.id.hy);
        mirrorIcon = findViewById(R.id.hz);
        mirrorText = findViewById(R.id.i0);
        mirrorText.setText(getString(R.string.fs).toUpperCase());
        filterButton = findViewById(R.id.i4);
        filterIcon = findViewById(R.id.i5);
        filterText = findViewById(R.id.i6);
        filterText.setText(getString(R.string.fp).toUpperCase());
        flipButton = findViewById(R.id.i1);
        flipIcon = findViewById(R.id.i2);
        flipText = findViewById(R.id.i3);
        flipText.setText(getString(R.string.d2).toUpperCase());
        cropButton = findViewById(R.id.jn);
        cropIcon = findViewById(R.id.jo);
        cropText = findViewById(R.id.jp);
        cropText.setText(getString(R.string.fd).toUpperCase());
        TextViewStyler.applyTextStyles((TextView) findViewById(R.id.hr), cropText, changeText, rotateText, mirrorText, filterText, flipText);

        backgroundIcon = findViewById(R.id.ga);
        stickerIcon = findViewById(R.id.gk);
        filterTabIcon = findViewById(R.id.gn);
        textIcon = findViewById(R.id.gq);
        doodleIcon = findViewById(R.id.gt);
        watermarkIcon = findViewById(R.id.gw);
        borderIcon = findViewById(R.id.jc);
        ratioIcon = findViewById(R.id.j8);
        imageIcon = findViewById(R.id.jh);
        backgroundLabel = findViewById(R.id.gb);
        stickerLabel = findViewById(R.id.gl);
        filterLabel = findViewById(R.id.go);
        textLabel = findViewById(R.id.gr);
        doodleLabel = findViewById(R.id.gu);
        watermarkLabel = findViewById(R.id.gx);
        ratioLabel = findViewById(R.id.j9);
        borderLabel = findViewById(R.id.jd);
        imageLabel = findViewById(R.id.ji);

        TextViewStyler.applyTextStyles(backgroundLabel, stickerLabel, filterLabel, textLabel, doodleLabel,
                watermarkLabel, ratioLabel, borderLabel, imageLabel);

        progressLabel = findViewById(R.id.ih);
        seekValueText = findViewById(R.id.ii);
        TextViewStyler.applyTextStyles(seekValueText);
        progressBar = findViewById(R.id.ij);

        backgroundTab.setOnClickListener(this);
        stickerTab.setOnClickListener(this);
        filterTab.setOnClickListener(this);
        textTab.setOnClickListener(this);
        doodleTab.setOnClickListener(this);
        watermarkTab.setOnClickListener(this);
        ratioTab.setOnClickListener(this);
        borderTab.setOnClickListener(this);
        imageTab.setOnClickListener(this);
        saveButton.setOnClickListener(this);
        cancelText.setOnClickListener(this);
        secondaryBack.setOnClickListener(this);
        changeButton.setOnClickListener(this);
        rotateButton.setOnClickListener(this);
        mirrorButton.setOnClickListener(this);
        filterButton.setOnClickListener(this);
        flipButton.setOnClickListener(this);
        cropButton.setOnClickListener(this);

        // When the current watermark changes, the overlay is repositioned and shows the new
        // bitmap.
        watermarkManager = new WatermarkManager(this);
        watermarkManager.setListener(new WatermarkManager.WatermarkChangeListener() {
            @Override
            public void onWatermarkChanged() {
                updateWatermarkPosition();
                watermarkImage.setImageBitmap(watermarkManager.getWatermarkBitmap(watermarkManager.getCurrentWatermark()));
            }
        });
        // Saving starts from the stored watermark setting until the watermark bar changes it.
        watermarkOn = watermarkManager.isWatermarkEnabled();
        initWatermark();

        containerView = findViewById(R.id.h3);
        // containerView is the sticker and text layer; sceneContainerListener handles its
        // selections, drags and changes.
        containerView.setContainerListener(sceneContainerListener);
        containerView.setStickerEditListener(this);
        doodleView = findViewById(R.id.h2);

        // Used only by the drag-pause threshold in sceneContainerListener.onDragMove.
        pageCount = bitmaps.size();
        // refreshIcons ends in updateImageLimit, which reads bitmaps, so it has to run after the
        // decode.
        refreshIcons();
        canvasView = findViewById(R.id.jk);
        // With a category passed in, the background tool opens first; selectToolPanel inflates
        // backgroundBar through getBackgroundBar, so refreshSelection has a view to act on.
        if (categoryKey != null) {
            highlightTool(R.id.g_);
            selectToolPanel(R.id.g_);
            backgroundBar.refreshSelection(categoryKey, categoryName);
        }

        canvasView.setBitmaps(beans, bitmaps);
        canvasView.setOnBitmapExchangeListener(this);
        canvasView.setContainerListener(containerListener);

        // Opens the background tool as the default tab on entry.
        onClick(backgroundTab);

        // One-shot: after the first layout the canvas content bounds are copied to the sticker
        // layer and the listener removes itself.
        canvasView.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                RectF rect = canvasView.getBoundRect();
                containerView.setBoundRect(rect);
                canvasView.removeOnLayoutChangeListener(this);
            }
        });


        updateAddVisibility();

        // Builds the blurred backdrop and the sticker-panel background on a worker 250 ms later;
        // only setImageBitmap is posted to the UI thread.
        ThreadPool.runOnNonUIThread(new Runnable() {
            @Override
            public void run() {
                blurBackground(bitmaps.get(0));
                if (blurredCopy != null) {

                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ImageView background = findViewById(R.id.fs);
                            background.setImageBitmap(blurredCopy);
                        }
                    });

                }
            }
        }, 250L);

        // Slots that fit across the screen plus one partly shown: 1080 / 186 = 5, so 6. maxIndex
        // is the last first-slot index at which the nine primary keys can still log the last
        // visible one.
        visibleItemCount = BitmapInfoProvider.screenWidth / scrollItemWidth + 1;
        maxIndex = 9 - visibleItemCount;

        // Logs the keys visible at the current position; at scrollX 0 with 6 slots, keys 0 to 5.
        preloadRange(scrollX / scrollItemWidth, scrollX / scrollItemWidth + visibleItemCount, primaryToolKeys);

    }

    /**
     * Logs one Analytics2 event per key for indices start up to end - 1, stopping at the end of
     * tools; for example start 4 and end 10 on the seven secondary keys logs indices 4, 5 and 6.
     */
    private void preloadRange(int start, int end, List<String> tools) {

        int index = start;
        while (index < end && index < tools.size()) {

            Analytics2.logEvent(tools.get(index));

            index++;
        }
    }

    /**
     * Tears down in order: event bus and tracker first, then the animators, the pending task, the
     * lists, the views and the bitmaps. Everything after the animators sits in a catch-all block,
     * so a failure there still reaches ResourceHolder.release().
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBusHolder.getInstance().unregister(this);

        if (statsManager != null) {
            statsManager.stop();
        }

        if (showAnimator != null) {
            showAnimator.removeAllUpdateListeners();
            showAnimator.cancel();
            showAnimator = null;
        }
        if (hideAnimator != null) {
            hideAnimator.removeAllUpdateListeners();
            hideAnimator.cancel();
            hideAnimator = null;
        }

        try {
            if (currentTask != null) {
                currentTask.cancel(true);
            }

            if (bitmaps != null) {
                bitmaps.clear();
            }

            if (filterBitmaps != null) {
                filterBitmaps.clear();
            }
            if (canvasView != null) {
                canvasView.release();
            }
            if (containerView != null) {
                containerView.release();
            }
            if (doodleView != null) {
                doodleView.release();
            }
            if (stickerManager != null) {
                stickerManager.release();
            }

            // Each bitmap is recycled only if it is not already recycled, then nulled.
            if (stickerBackground != null && !stickerBackground.isRecycled()) {
                stickerBackground.recycle();
                stickerBackground = null;
            }
            if (blurredCopy != null && !blurredCopy.isRecycled()) {
                blurredCopy.recycle();
                blurredCopy = null;
            }

            System.gc();
        } catch (Throwable t) {
        }

        ResourceHolder.getInstance().release();
    }

    /**
     * Resets every primary tab's label and icon and the secondary buttons' images and backgrounds
     * to their defaults, then reapplies the 15-image limit styling.
     */
    public void refreshIcons() {
        backgroundLabel.setText(R.string.b6);
        stickerLabel.setText(R.string.fw);
        filterLabel.setText(R.string.fp);
        textLabel.setText(R.string.g1);
        doodleLabel.setText(R.string.ff);
        watermarkLabel.setText(R.string.l9);
        ratioLabel.setText(R.string.d8);
        borderLabel.setText(R.string.d6);
        imageLabel.setText(R.string.d7);
        backgroundIcon.setImageResource(R.drawable.md);
        stickerIcon.setImageResource(R.drawable.rw);
        filterTabIcon.setImageResource(R.drawable.i9);
        textIcon.setImageResource(R.drawable.rx);
        doodleIcon.setImageResource(R.drawable.rg);
        watermarkIcon.setImageResource(R.drawable.s2);
        ratioIcon.setImageResource(R.drawable.il);
        borderIcon.setImageResource(R.drawable.ij);
        imageIcon.setImageResource(R.drawable.ik);
        updateImageLimit();

        getResources().getColor(R.color.a_);

        if (primaryBar != null) {
            primaryBar.setBackgroundResource(R.drawable.dd);
            primaryBar.setBackgroundColor(Color.WHITE);
        }
        if (secondaryScroll != null) {
            secondaryScroll.setBackgroundResource(R.color.f4);
        }
        if (filterIcon != null) {
            filterIcon.setImageResource(R.drawable.i9);
            filterIcon.setBackgroundResource(R.drawable.b0);
        }
        if (changeIcon != null) {
            changeIcon.setImageResource(R.drawable.m1);
            changeIcon.setBackgroundResource(R.drawable.b0);
        }
        if (rotateIcon != null) {
            rotateIcon.setImageResource(R.drawable.id);
            rotateIcon.setBackgroundResource(R.drawable.b0);
        }
        if (mirrorIcon != null) {
            mirrorIcon.setImageResource(R.drawable.rv);
            mirrorIcon.setBackgroundResource(R.drawable.b0);
        }
        if (flipIcon != null) {
            flipIcon.setImageResource(R.drawable.s1);
            flipIcon.setBackgroundResource(R.drawable.b0);
        }
        if (cropIcon != null) {
            cropIcon.setImageResource(R.drawable.rf);
            cropIcon.setBackgroundResource(R.drawable.b0);
        }

    }

    /**
     * At exactly 15 images the add-image tab stops taking clicks and dims to half alpha; any other
     * count restores it. onClick checks the same 15 for R.id.jf.
     */
    void updateImageLimit() {
        // at most 15 images can be placed
        if (15 == bitmaps.size()) {
            imageTab.setClickable(false);
            imageIcon.setAlpha(0.5f);
            imageLabel.setAlpha(0.5f);
        } else {
            imageTab.setClickable(true);
            imageIcon.setAlpha(1.0f);
            imageLabel.setAlpha(1.0f);
        }
    }

    /**
     * Entry point: wraps the list in a Bundle under "images", stores that under "images" too, and
     * starts this activity for a result; onSaveComplete and finishAfterSave answer with RESULT_OK.
     */
    public static void start(Activity activity, ArrayList<BitmapBean> beans, int requestCode, String entrance) {
        Intent intent = new Intent();
        Bundle bundle = new Bundle();

        bundle.putParcelableArrayList("images", beans);
        intent.putExtra("images", bundle);
        intent.putExtra("req_code", requestCode);
        intent.putExtra("EXTRA_MAIN_BTN_ENTRANCE", entrance);
        intent.setClass(activity, FreeStyleActivity.class);

        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * Closes the secondary panel if it is open and redraws the canvas; each tool switch calls it
     * after selectToolPanel.
     */
    public void resetPanels() {
        hideSecondaryPanel();
        canvasView.refreshView();
    }

    /**
     * Back never reaches the superclass: it closes an open search view or otherwise asks whether
     * to leave. Other keys get the default handling.
     */
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        boolean needSuperCall = true;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            needSuperCall = false;

            if (searchView != null && searchView.getVisibility() == View.VISIBLE) {
                searchView.close();
            } else {
                confirmExit();
            }
        }

        return needSuperCall ? super.onKeyUp(keyCode, event) : true;
    }

    /**
     * Dispatches each tab, secondary-panel and bottom-bar click by view id. Most tool tabs follow
     * one order: record selectedTool, show its panel with selectToolPanel, close the secondary
     * panel with resetPanels, then log the tool's analytics key.
     */
    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.fa) {
            String saveDir = FileStorage.getSaveDirectory();
            // A still JPEG is saved only when the sticker layer has no animated sticker and
            // canvasView is neither busy nor locked; otherwise the result is exported as a GIF.
            boolean needSaveAsGif = containerView.hasAnimatedSticker() || canvasView.isBusy() || canvasView.isLocked();

            if (!needSaveAsGif) {
                if (containerView != null) {
                    containerView.clearSelection();
                }
                AsyncTask<Object, Integer, Boolean> task = createSaveTask();
                // The file name is FileUtils.FILE_NAME_PREFIX plus the formatted current time plus
                // ".jpg"; directory and name become params[0] and params[1] of the save task.
                task.execute(saveDir, FileUtils.FILE_NAME_PREFIX + BitmapInfoProvider.formatTimestamp(System.currentTimeMillis()) + ".jpg");

            } else {
                // The confirm dialog appears only on the first GIF save; the flag is stored right
                // after it is shown, whatever the user then picks, so later saves export directly.
                boolean quotaAllow = SaveCounter.getBoolean("gif_save_confirmed", false);

                if (!quotaAllow) {
                    confirmSave();

                    SaveCounter.setBoolean("gif_save_confirmed", true);
                } else {
                    exportGif();
                }
            }

        } else if (id == R.id.h6) {
            confirmExit();

        } else if (id == R.id.a0p) {
            // R.id.a0p keeps the chosen global filter; applyFilterCategory acts only while the
            // filter tool is active.
            applyFilterCategory();

        } else if (id == R.id.f_) {
            // R.id.f_ discards it and gives the canvas the unfiltered bitmaps back.
            cancelFilter();

        } else if (id == R.id.id) {
            // R.id.id and R.id.g5 have no branch in selectToolPanel, so they only hide the tool
            // panels and reset the shared layer state.
            selectedTool = R.id.id;
            selectToolPanel(selectedTool);
            resetPanels();

        } else if (id == R.id.g5) {
            selectedTool = R.id.g5;
            selectToolPanel(selectedTool);
            resetPanels();

        } else if (id == R.id.g_) {
            selectedTool = R.id.g_;
            selectToolPanel(selectedTool);
            resetPanels();

            Analytics2.logEvent("freestyle_background");

        } else if (id == R.id.gj) {
            selectedTool = R.id.gj;
            selectToolPanel(selectedTool);
            resetPanels();

            Analytics2.logEvent("freestyle_sticker");

        } else if (id == R.id.gm) {
            selectedTool = R.id.gm;
            selectToolPanel(selectedTool);
            resetPanels();

            Analytics2.logEvent("freestyle_filter");

        } else if (id == R.id.gp) {
            // Tapping text again while already in text mode skips selectToolPanel, leaving the
            // text bar and text mode as they are.
            if (selectedTool != R.id.gp) {
                selectToolPanel(R.id.gp);
            }

            selectedTool = R.id.gp;

            resetPanels();

            Analytics2.logEvent("freestyle_text");

        } else if (id == R.id.gs) {
            selectedTool = R.id.gs;
            selectToolPanel(selectedTool);
            resetPanels();

            Analytics2.logEvent("freestyle_doodle");

        } else if (id == R.id.gv) {
            selectedTool = R.id.gv;
            selectToolPanel(selectedTool);
            resetPanels();

            Analytics2.logEvent("freestyle_watermark");

        } else if (id == R.id.h0) {
            // R.id.h0 is the watermark overlay, which initWatermark registers with this listener;
            // tapping it opens the watermark tool.
            selectedTool = R.id.gv;
            selectToolPanel(selectedTool);
            resetPanels();

        } else if (id == R.id.hp) {
            resetPanels();

            Analytics2.logEvent("freestyle_second_back");

        } else if (id == R.id.ha) {
            selectedTool = R.id.ha;
            selectToolPanel(selectedTool);
            resetPanels();

            Analytics2.logEvent("freestyle_ratio");

        } else if (id == R.id.ja) {
            selectedTool = R.id.ja;
            selectToolPanel(selectedTool);
            resetPanels();

            Analytics2.logEvent("freestyle_border");

        } else if (id == R.id.jf) {
            // The gallery is asked for at most the remaining room: with 11 images it allows 4
            // more, and GIFs are capped at 4 minus those already placed. At 15 the click does
            // nothing, matching updateImageLimit.
            if (bitmaps.size() != 15) {

                GalleryActivity.pickImages(this, 103,
                        15 - bitmaps.size(),
                        4 - canvasView.getGifBeanCount());
                selectedTool = R.id.jf;
                selectToolPanel(selectedTool);
                resetPanels();

                Analytics2.logEvent("freestyle_image");
            }
        } else if (id == R.id.hs) {
            // Replacing an image (request 101): a type-5 item may always be replaced by a GIF
            // since the GIF count does not grow, while other images may pick one only while the
            // GIF count is not 4.
            StickerItem currentItem = canvasView.getCurrentBean();
            if (currentItem != null) {
                if (currentItem.getType() == 5) {
                    GalleryActivity.pickSingleImage(this, 101, true);
                } else {
                    boolean pickGif = (canvasView.getGifBeanCount() != 4);
                    GalleryActivity.pickSingleImage(this, 101, pickGif);
                }
                Analytics2.logEvent("freestyle_second_change");
            }

        } else if (id == R.id.hv) {
            // Rotate, flip and mirror act directly on the selected image and set flags that
            // saveUsageStats reads.
            canvasView.rotate(90);
            rotated = true;

            Analytics2.logEvent("freestyle_second_rotate");

        } else if (id == R.id.i1) {
            canvasView.flip(false);
            flipped = true;

            Analytics2.logEvent("freestyle_second_flip");

        } else if (id == R.id.hy) {
            canvasView.flip(true);
            mirrored = true;

            Analytics2.logEvent("freestyle_second_mirror");

        } else if (id == R.id.i4) {
            // Filters the selected image in ImageFilterActivity (request 104). If it already
            // carries a filter, that filter's category and package are passed so the screen opens
            // on it; otherwise its rotation degree is passed.
            int index = canvasView.getSelectIndex();
            if (index >= 0 && index < beans.size()) {
                BitmapBean bean = beans.get(index);
                FilterBean filterBean = canvasView.getFilterBeanOfSelectBean();

                if (filterBean != null) {
                    ImageFilterActivity.startWithCategory(
                            this,
                            bean.uri,
                            filterBean.getCategoryId(),
                            filterBean.getPackageName(),
                            104);
                } else {
                    ImageFilterActivity.start(
                            this,
                            bean.uri,
                            bean.degree,
                            104);
                }
            }
            Analytics2.logEvent("freestyle_second_filter");

        } else if (id == R.id.jn) {
            // Crops the selected image (request 105), passing its rotation and the crop action
            // string.
            int index = canvasView.getSelectIndex();
            if (index >= 0 && index < beans.size()) {
                BitmapBean bean = beans.get(index);
                ImageCropActivity.startCrop(
                        this,
                        bean.uri,
                        bean.degree,
                        "com.photolab.camera.action.CROP",
                        105);
            }

            Analytics2.logEvent("freestyle_second_crop");
        }
    }

    /**
     * Gallery pick for a custom background; the result comes back as request 102.
     */
    private void openBackgroundPicker() {
        GalleryActivity.pickGalleryImage(this, 102);
    }

    /**
     * Commits the global filter: records its category in effectInfo for the preview, switches from
     * the slider back to the tool panel and sets filterChanged for saveUsageStats. The filtered
     * bitmaps stay on the canvas.
     */
    private void applyFilterCategory() {
        if (selectedTool == R.id.gm) {
            if (effectInfo != null) {
                FilterCategoryBean bean = filterBar.getCurrentFilterCategoryBean();
                if (bean != null)
                    effectInfo.setFilterCategory(bean);
            }

            setBottomBarState(true, 0);

            filterBar.clearSelection();

            filterChanged = true;
        }
    }

    /**
     * Reverts the global filter: the bar goes back to its default, canvasView gets the unfiltered
     * originals and the filtered copies are recycled. The canvas is switched to the originals
     * before the copies it was showing are recycled.
     */
    private void cancelFilter() {
        if (selectedTool == R.id.gm) {
            setBottomBarState(true, 0);

            filterBar.clearSelection();
            filterBar.restoreDefault();

            canvasView.applyFilterBitmaps(bitmaps, (FilterBean) null);

            for (Bitmap bitmap : filterBitmaps) {
                bitmap.recycle();
            }
            filterBitmaps.clear();

            currentFilter = null;
            filterChanged = false;
        }
    }

    /**
     * Shows one tool panel and resets the shared layer state for it. All tool bar children are
     * hidden and the watermark overlay shown; text mode ends unless text is chosen, doodling stops
     * unless doodle is chosen, and the sticker selection clears unless sticker or text is chosen.
     * The overlay is hidden again for sticker, text, filter and doodle.
     */
    private void selectToolPanel(int id) {
        int totalToolsCount = toolBar.getChildCount();
        for (int i = 0; i < totalToolsCount; i++) {
            toolBar.getChildAt(i).setVisibility(View.GONE);
        }

        setWatermarkVisible(true);

        if (id != R.id.gp) {
            containerView.setFullTouchable(false);
            containerView.setTextMode(false, false);
        }

        // Checks isEnabled so the two layers are made touchable again only when doodling was on;
        // showDoodleBar is what turned their touches off.
        if (id != R.id.gs && doodleView.isEnabled()) {
            doodleView.setEnabled(false);
            containerView.setTouchable(true);
            canvasView.setTouchable(true);
        }

        if (id != R.id.gj && id != R.id.gp) {
            containerView.clearSelection();
        } else {
            setWatermarkVisible(false);
        }

        if (id == R.id.gj) {
            getWindow().setSoftInputMode(19);
        } else {
            getWindow().setSoftInputMode(51);
        }

        if (id == R.id.g_) {
            getBackgroundBar().setVisibility(View.VISIBLE);
            highlightTool(R.id.g_);

        } else if (id == R.id.gj) {
            showEmojiBar();
            highlightTool(id);

        } else if (id == R.id.gm) {
            setWatermarkVisible(false);
            showFilterBar();
            highlightTool(id);

        } else if (id == R.id.gp) {
            showTextBar();
            highlightTool(id);

        } else if (id == R.id.gs) {
            setWatermarkVisible(false);
            showDoodleBar();
            highlightTool(id);

        } else if (id == R.id.gv) {
            showWatermarkBar();
            highlightTool(id);

        } else if (id == R.id.ja) {
            showBorderBar();
            highlightTool(id);

        } else if (id == R.id.ha) {
            showRatioBar();
            highlightTool(id);

        } else if (id == R.id.jf) {
            // The add-image tab only highlights here; onClick opens its gallery.
            highlightTool(id);
        }
    }

    /**
     * Inflates the background panel from its ViewStub on the first call and caches it; a ViewStub
     * can be inflated only once, so later calls reuse the field. Type 3 backgrounds set a solid
     * color and type 4 decode a local file as the background image; other types are ignored.
     */
    private View getBackgroundBar() {
        if (backgroundBar == null) {
            ViewStub stub = findViewById(R.id.hh);
            backgroundBar = (BackgroundBarView) stub.inflate();
            backgroundBar.setOnClickListener(new BackgroundBarView.BackgroundBarListener() {
                @Override
                public void onBackgroundSelected(BackgroundBean bean) {
                    if (bean != null) {

                        if (bean.getType().intValue() == 3) {

                            canvasView.setBgColor(bean.getColor());

                        } else if (bean.getType().intValue() == 4) {
                            Bitmap bitmap = BitmapFactory.decodeFile(bean.getLocalPath());
                            canvasView.setBackgroundImage(bitmap, null, true);
                        }
                    }
                }

                @Override
                public void onCloseClicked() {
                    showSearch();
                }

                @Override
                public void onStoreClicked() {
                    openBackgroundPicker();
                }
            });
        }

        return backgroundBar;
    }

    /**
     * Inflates the slider bar on first need. While the user drags, the tool bar fades out and the
     * numeric label shows, and each change goes to filterBar; only on release does
     * applyFilterIntensity filter every image again.
     */
    private void initBottomBar() {
        ViewStub stub = findViewById(R.id.gy);
        bottomBar = (BottomInsideBarView) stub.inflate();
        bottomBar.setOnProgressChangeListener(new CustomNumSeekBarListener() {
            @Override
            public void onProgressChanged(CustomNumSeekBar seekBar, int progress, boolean fromUser) {
                seekValueText.setText("" + progress);

                if (selectedTool == R.id.gm) {
                    filterBar.setFilterProgress(progress);
                }
            }

            @Override
            public void onStartTracking(CustomNumSeekBar seekBar) {
                toolBar.startAnimation(fadeOutAnimation());
                toolBar.setVisibility(View.GONE);
                progressLabel.setVisibility(View.VISIBLE);
            }

            @Override
            public void onStopTracking(CustomNumSeekBar seekBar) {
                toolBar.startAnimation(fadeInAnimation());
                toolBar.setVisibility(View.VISIBLE);
                progressLabel.setVisibility(View.GONE);
                applyFilterIntensity(seekBar.getProgress());
            }
        });
        bottomBar.setOnClickListener(this);
    }

    /**
     * One 180 ms fade per direction is built once and reset so it can be started again.
     */
    public Animation fadeInAnimation() {
        if (fadeInAnim == null) {
            fadeInAnim = new AlphaAnimation(0.0f, 1.0f);
            fadeInAnim.setDuration(180L);
        } else {
            fadeInAnim.reset();
        }

        return fadeInAnim;
    }

    public Animation fadeOutAnimation() {
        if (fadeOutAnim == null) {
            fadeOutAnim = new AlphaAnimation(1.0f, 0.0f);
            fadeOutAnim.setDuration(180L);
        } else {
            fadeOutAnim.reset();
        }

        return fadeOutAnim;
    }

    /**
     * Each of these callbacks creates the bottom bar if needed before using it.
     */
    @Override
    public void setBarName(String name) {
        if (bottomBar == null) {
            initBottomBar();
        }
        bottomBar.setNameText(name);
        setBottomBarState(false, 1);
    }

    @Override
    public void setBarProgress(int progress, int maxValue) {
        if (bottomBar == null) {
            initBottomBar();
        }
        bottomBar.setProgress(progress);
        setBottomBarState(false, 2);
    }

    /**
     * Swaps between the tool panel (bottomPanel) and the slider (bottomBar) with slide animations.
     * hide true brings the panel back only if it is gone; hide false shows the slider with the
     * given type only if it is gone and otherwise just updates its type, so repeated calls do not
     * replay the animations.
     */
    @Override
    public void setBottomBarState(boolean hide, int type) {
        if (bottomBar == null) {
            initBottomBar();
        }

        if (hide && bottomPanel.getVisibility() == View.GONE) {
            bottomPanel.setVisibility(View.VISIBLE);
            bottomBar.setVisibility(View.GONE);
            bottomPanel.startAnimation(slideInAnimation());
            bottomBar.startAnimation(slideDownAnimation());
        } else if (!hide && bottomBar.getVisibility() == View.GONE) {
            bottomBar.setType(type);
            bottomBar.setVisibility(View.VISIBLE);
            bottomPanel.setVisibility(View.GONE);
            bottomPanel.startAnimation(slideOutAnimation());
            bottomBar.startAnimation(slideUpAnimation());
        } else if (!hide) {
            bottomBar.setType(type);
        }
    }

    /**
     * Pairs the touch-blocking overlay with the loading animation; background loads and saves
     * bracket their work with showProgress and hideProgress.
     */
    public void showProgress() {
        blockingOverlay.setVisibility(View.VISIBLE);
        showLoading();
    }

    public void hideProgress() {
        blockingOverlay.setVisibility(View.GONE);
        hideLoading();
    }

    /**
     * Opens the action panel for the selected image, or closes it when the same image is selected
     * again; the panel's tag holds the image it belongs to, and selecting another image while it
     * is open only retags it. Opening hides the visible tool panel while one 300 ms animator
     * slides primaryBar down by its height and secondaryScroll up from its height to 0: at value
     * 0.5 with both 150 px high, each is offset 75 px.
     */
    private void toggleSecondaryPanel(StickerItem bean) {
        if (secondaryScroll.getVisibility() == View.VISIBLE && secondaryScroll.getTag() == bean) {
            resetPanels();

        } else {
            if (secondaryScroll.getVisibility() == View.VISIBLE) {
                secondaryScroll.setTag(bean);
            } else {
                updateBeanVisibility(bean);

                // Remembers the visible tool panel so hideSecondaryPanel can show it again at the
                // end of its animation.
                int totalChildCount = toolBar.getChildCount();
                for (int i = 0; i < totalChildCount; i++) {
                    View view = toolBar.getChildAt(i);
                    if (view.getVisibility() == View.VISIBLE) {
                        hiddenChild = view;
                        hiddenChild.setVisibility(View.INVISIBLE);
                    }
                }

                final int width = primaryBar.getHeight(), height = secondaryScroll.getHeight();

                // The animator is built once, so its listener keeps the heights measured on the
                // first open.
                if (showAnimator == null) {
                    showAnimator = ValueAnimator.ofFloat(0.0f, 1.0f).setDuration(300L);
                    showAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                        @Override
                        public void onAnimationUpdate(ValueAnimator animation) {
                            float value = (float) animation.getAnimatedValue();
                            primaryBar.setTranslationY((int) (width * value));
                            secondaryScroll.setTranslationY((int) ((1.0f - value) * height));
                        }
                    });
                }
                showAnimator.start();

                secondaryScroll.setTag(bean);
                secondaryScroll.setVisibility(View.VISIBLE);

                // Computed on the first open only, as 7 keys minus visibleItemCount; with 6
                // visible slots it is 1.
                if (secondaryMaxIndex == 0) {
                    secondaryMaxIndex = 7 - visibleItemCount;
                }

                preloadRange(secondaryScrollX / scrollItemWidth, secondaryScrollX / scrollItemWidth + visibleItemCount, secondaryToolKeys);
            }
        }
    }

    /**
     * A null item leaves the filter and crop buttons as they are.
     */
    private void updateBeanVisibility(StickerItem bean) {
        if (bean != null) {
            // type 5 is a GIF item, which cannot be filtered or cropped
            if (bean.getType() == 5) {
                filterButton.setVisibility(View.GONE);
                cropButton.setVisibility(View.GONE);
            } else {
                filterButton.setVisibility(View.VISIBLE);
                cropButton.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Reverse of the opening animation. The panel is marked invisible and untagged at once, so the
     * next selection opens it fresh; the hidden tool panel reappears only when the animation
     * reaches 1.0, and the visible primary keys are logged again.
     */
    public void hideSecondaryPanel() {
        if (secondaryScroll != null && secondaryScroll.getVisibility() == View.VISIBLE) {
            final int height = secondaryScroll.getHeight(), width = primaryBar.getHeight();

            if (hideAnimator == null) {
                hideAnimator = ValueAnimator.ofFloat(0.0f, 1.0f).setDuration(300L);
                hideAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        float value = (float) animation.getAnimatedValue();
                        primaryBar.setTranslationY((int) (width * (1.0f - value)));
                        secondaryScroll.setTranslationY((int) (height * value));

                        if (value == 1.0f && hiddenChild != null) {
                            hiddenChild.setVisibility(View.VISIBLE);
                        }
                    }
                });
            }
            hideAnimator.start();

            secondaryScroll.setVisibility(View.INVISIBLE);
            secondaryScroll.setTag(null);

            preloadRange(scrollX / scrollItemWidth, scrollX / scrollItemWidth + visibleItemCount, primaryToolKeys);
        }
    }

    /**
     * Each of the four slide animations is loaded from resources once and reset on reuse.
     */
    public Animation slideInAnimation() {
        if (slideInAnim == null) {
            slideInAnim = AnimationUtils.loadAnimation(this, R.anim.o);
        } else {
            slideInAnim.reset();
        }
        return slideInAnim;
    }

    public Animation slideOutAnimation() {
        if (slideOutAnim == null) {
            slideOutAnim = AnimationUtils.loadAnimation(this, R.anim.p);
        } else {
            slideOutAnim.reset();
        }
        return slideOutAnim;
    }

    public Animation slideUpAnimation() {
        if (slideUpAnim == null) {
            slideUpAnim = AnimationUtils.loadAnimation(this, R.anim.ac);
        } else {
            slideUpAnim.reset();
        }
        return slideUpAnim;
    }

    public Animation slideDownAnimation() {
        if (slideDownAnim == null) {
            slideDownAnim = AnimationUtils.loadAnimation(this, R.anim.ad);
        } else {
            slideDownAnim.reset();
        }
        return slideDownAnim;
    }

    /**
     * Builds the leave dialog once and reuses it. The negative button only dismisses; the positive
     * one sets step 8 on the tracker, if any, and exitEditor logs the exit and finishes.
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

                    if (statsManager != null) {
                        statsManager.setStep(8);
                    }

                    exitEditor();
                }
            });
            builder.setMessage(R.string.fo);
            builder.setTitle(R.string.fm);

            exitDialog = builder.show();
            exitDialog.setCancelable(true);
            exitDialog.setCanceledOnTouchOutside(false);
            exitDialog.show();
            TextViewStyler.applyDialogStyle(exitDialog);

        } else {
            exitDialog.show();
        }
    }

    /**
     * Task that saves a still JPEG. It composes the canvas's current bitmap with doodles, stickers
     * and, when watermarkOn, the watermark, then writes it at quality 95 to the directory and name
     * in params.
     */
    private AsyncTask<Object, Integer, Boolean> createSaveTask() {
        return new AsyncTask<Object, Integer, Boolean>() {
            @Override
            protected Boolean doInBackground(final Object... params) {
                Bitmap bitmap = canvasView.getCurrentBitmap();

                Canvas canvas = new Canvas(bitmap);
                // Doodles and stickers are scaled by bitmap width over on-screen content width: a
                // 2160 px bitmap over a 1080 px area gives 2, doubling their on-screen size.
                doodleView.drawDoodles(canvas, (float) bitmap.getWidth() / canvasView.getAllChildRect().width());
                containerView.drawStickers(bitmap, (float) bitmap.getWidth() / canvasView.getAllChildRect().width(), 0);

                if (watermarkOn) {
                    BitmapFilterUtils.drawWatermark(AppContext.getContext(), canvas, watermarkManager);
                }

                // The current watermark choice is stored whether or not it was drawn.
                watermarkManager.saveCurrentWatermark();

                // Success reaches two places: onPostExecute shows the toast, and the media-scan
                // callback leads to onSaveComplete, which opens the preview.
                return BitmapInfoProvider.saveBitmap(FreeStyleActivity.this, bitmap, 95, (String) params[0], (String) params[1], new FileStorage.MediaScanCallback() {
                    @Override
                    public void onScanCompleted(String path, Uri uri, int status) {
                        onSaveComplete(uri, path, 0);
                    }
                });
            }

            @Override
            protected void onPreExecute() {
                showProgress();
            }

            @Override
            protected void onPostExecute(Boolean result) {
                onSaved(result);
            }

            protected void onSaved(Boolean isSaveSuccess) {
                hideProgress();
                Analytics2.logEvent("save_result", isSaveSuccess.booleanValue());
                // The save counter only grows on success; a failed save shows the error toast and
                // closes the editor.
                if (isSaveSuccess) {
                    SaveCounter.setInt("save_count", SaveCounter.getInt("save_count", 0) + 1);

                    Toast.makeText(getApplicationContext(),
                            getResources().getString(R.string.fv),
                            Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(getApplicationContext(),
                            getResources().getString(R.string.fu),
                            Toast.LENGTH_SHORT).show();

                    finish();
                }
            }
        };
    }

    /**
     * Encodes the canvas as a GIF. The canvas is locked and sticker settings applied on the UI
     * thread; the worker then builds a chain of this activity as frame source (BitmapSource) plus
     * an optional watermark blend and encodes the larger of the canvas and sticker frame counts
     * over the larger of their durations, at the canvas's save size.
     */
    private void exportGif() {
        SaveCounter.setBoolean("gif_saved", true);
        showSavingAnimation();

        canvasView.lockForSave();
        containerView.applySettings();
        containerView.clearSelection();

        ThreadPool.runOnNonUIThread(new Runnable() {
            @Override
            public void run() {
                File file = FileStorage.createOutputFile(FreeStyleActivity.this, 4, false);
                final Rect rect = canvasView.getSaveRect(true);
                final int width = rect.width();
                final int height = rect.height();

                List filters = new ArrayList<>();
                BitmapSource bitmapSource = new BitmapSource(FreeStyleActivity.this);
                bitmapSource.setNeedRecycle(false);
                filters.add(bitmapSource);
                if (watermarkOn) {
                    filters.add(createWatermarkFilter(width, height));
                }

                watermarkManager.saveCurrentWatermark();
                int duration = Math.max(canvasView.getGifDurationTotal(), containerView.getDuration());

                // The progress view is animated toward 90 over twice the GIF duration; onSuccess
                // sets it to 100. A duration of 3000 gives a 6000 animation.
                savingView.animateTo(90, duration * 2);
                GifEncoder.encode(file, filters, width, height, Math.max(canvasView.getGifFrameTotal(), containerView.getFrame()), duration, new VideoEncoder.ExportCallback() {
                    @Override
                    public void onFailed() {
                        showExitDialogHelper();
                        Analytics2.logEvent(FreeStyleActivity.class.getSimpleName() + "_" + "gif", false, width, height);
                    }

                    @Override
                    public void onSuccess(final File target) {
                        // Output that FileStorage.isAvailable rejects is deleted and handled as a
                        // failure; both outcomes log width, height and success.
                        boolean isCorrupt = !FileStorage.isAvailable(target.getAbsolutePath());

                        Analytics2.logEvent(FreeStyleActivity.class.getSimpleName() + "_" + "gif", !isCorrupt, width, height);

                        if (isCorrupt) {
                            FileUtils.deleteFile(target.getAbsolutePath());
                            showExitDialogHelper();
                        } else {
                            savingView.setProgress(100);
                            FileStorage.scanFile(FreeStyleActivity.this, target, null, new FileStorage.MediaScanCallback() {
                                @Override
                                public void onScanCompleted(String path, Uri uri1, int status) {
                                    onSaveComplete(uri1, path, 4);
                                }
                            });
                        }
                    }
                });
            }
        });
    }

    /**
     * Frame source for GIF export, called with a presentation time. When the canvas is busy or
     * locked it renders that time's frame; otherwise it copies the still canvas bitmap as
     * ARGB_8888, so drawing on the frame leaves the canvas bitmap untouched. Doodles and stickers
     * at pts are drawn on top with the same width-ratio scale as the JPEG path, and null is
     * returned once the activity is finishing or its views are missing.
     */
    @Override
    public Bitmap getFrameBitmap(long pts) {
        Bitmap bitmap = null;
        if (!isFinishing() && canvasView != null && containerView != null) {
            boolean needCropGif = canvasView.isBusy() || canvasView.isLocked();

            if (needCropGif) {
                copyBitmap = canvasView.renderFrame(pts);
                bitmap = copyBitmap;

                Canvas canvas = new Canvas(copyBitmap);
                doodleView.drawDoodles(canvas, (float) copyBitmap.getWidth() / canvasView.getAllChildRect().width());
                containerView.drawStickers(copyBitmap, (float) copyBitmap.getWidth() / canvasView.getAllChildRect().width(), (int) pts);

            } else {
                copyBitmap = canvasView.getCurrentBitmap().copy(Bitmap.Config.ARGB_8888, true);
                bitmap = copyBitmap;

                Canvas canvas = new Canvas(copyBitmap);
                doodleView.drawDoodles(canvas, (float) copyBitmap.getWidth() / canvasView.getAllChildRect().width());
                containerView.drawStickers(copyBitmap, (float) copyBitmap.getWidth() / canvasView.getAllChildRect().width(), (int) pts);
            }
        }

        return bitmap;
    }

    /**
     * One-time dialog before the first GIF export; only the positive button exports, and closing
     * it by back or an outside touch exports nothing.
     */
    private void confirmSave() {
        if (saveDialog == null) {
            ConfirmDialog.CommonDialogBuilder builder = new ConfirmDialog.CommonDialogBuilder(this);
            builder.setPositiveButton(R.string.b5, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    saveDialog.dismiss();

                    exportGif();
                }
            });

            builder.setMessage(R.string.fo);
            builder.setTitle(R.string.b4);

            saveDialog = builder.show();
            saveDialog.setCancelable(true);
            saveDialog.setCanceledOnTouchOutside(true);
            saveDialog.show();
            TextViewStyler.applyDialogStyle(saveDialog);
        } else {
            saveDialog.show();
        }
    }

    /**
     * Shared end of both save paths: after the tracker's hand-off, or at once without one, it logs
     * the save, clears the progress views, returns RESULT_OK, finishes and opens the preview.
     * Callers pass 0 from the JPEG path and 4 from the GIF path.
     */
    private void onSaveComplete(final Uri uri, final String path, final int typeFlag) {
        runAfterAd(new DelayedAction(1) {
            @Override
            public void run() {
                isSavingVideo = false;
                saveUsageStats();
                hideProgress();
                hideSavingAnimation();
                setResult(RESULT_OK);
                finish();
                openPicturePreview(uri, path, typeFlag);
            }
        });
    }

    /**
     * Handles five child requests: 101 replaces an image, 102 sets a background image, 103 adds
     * images, 104 filters the selected image and 105 crops it. Results other than RESULT_OK are
     * ignored.
     */
    @Override
    protected void onActivityResult(final int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == 101 && resultCode == RESULT_OK) {

            if (canvasView != null && data != null) {
                Bundle bundle = data.getBundleExtra("images");
                // The replacement comes back as one bean under "images" in a nested bundle.
                final BitmapBean bean = bundle.getParcelable("images");
                if (bean != null) {
                    currentTask = new AsyncTask<Object, Integer, Bitmap>() {
                        @Override
                        protected Bitmap doInBackground(Object... params) {
                            BitmapBean bean = (BitmapBean) params[0];
                            Integer imageCount = (Integer) params[1];
                            return BitmapInfoProvider.decodeBitmap(bean);
                        }

                        @Override
                        protected void onPostExecute(Bitmap source) {
                            onProcessed(source);
                        }

                        @Override
                        protected void onPreExecute() {
                            super.onPreExecute();
                            showProgress();
                        }

                        protected void onProcessed(Bitmap source) {
                            super.onPostExecute(source);
                            hideProgress();

                            if (source != null) {
                                // If the slot being replaced carries a filter, the new image is
                                // filtered with it for display, while bitmaps keeps the unfiltered
                                // source so later global filters start from the original.
                                FilterBean filterBean = canvasView.getFilterBeanOfSelectBean();
                                Bitmap filteredBitmap = null;
                                if (filterBean != null) {
                                    GPUImageFilter gpuFilter = FilterConstants.createFilter(AppContext.getContext(), filterBean);
                                    if (gpuFilter != null) {
                                        if (gpuImage == null) {
                                            gpuImage = new GPUImage(AppContext.getContext(), false);
                                        }
                                        filteredBitmap = gpuImage.getExternalBitmapWithFilterApplied(source, gpuFilter);
                                    }
                                }

                                int index;
                                if (canvasView != null) {
                                    // The lists are updated only when replaceBitmap gives an index
                                    // of 0 or more, and then at that same index in beans and
                                    // bitmaps.
                                    index = canvasView.replaceBitmap(filteredBitmap == null ? source : filteredBitmap, bean);
                                } else {
                                    index = -1;
                                }

                                if (index >= 0) {
                                    beans.set(index, bean);
                                    bitmaps.set(index, source);
                                    changed = true;

                                    updateAddVisibility();
                                    updateBeanVisibility(canvasView.getCurrentBean());
                                }
                            }
                        }
                    };
                    currentTask.executeOnExecutor(AsyncTask.DUAL_THREAD_EXECUTOR, bean, bitmaps.size());
                }
            }
        } else if (requestCode == 102 && resultCode == RESULT_OK) {

            if (canvasView != null && data != null) {
                final Uri uri = data.getData();

                if (uri != null) {
                    AsyncTask<Void, Integer, Void> task = new AsyncTask<Void, Integer, Void>() {
                        @Override
                        protected Void doInBackground(Void... params) {
                            // Decoded off the main thread into pendingBitmap and lastBean, which
                            // the task hands to the canvas once back on the UI thread.
                            BitmapBean bean = BitmapInfoProvider.loadBitmapBean(FreeStyleActivity.this, uri);
                            if (bean != null) {
                                pendingBitmap = BitmapInfoProvider.decodeBitmap(bean);
                                lastBean = bean;
                            }

                            return null;
                        }

                        @Override
                        protected void onPostExecute(Void result) {
                            onLoaded(result);
                        }

                        @Override
                        protected void onPreExecute() {
                            super.onPreExecute();
                            showProgress();
                        }

                        protected void onLoaded(Void result) {
                            super.onPostExecute(result);
                            hideProgress();
                            if (pendingBitmap != null) {
                                canvasView.setBackgroundImage(pendingBitmap, lastBean, false);
                            }
                        }
                    };
                    task.execute(new Void[0]);
                }
            }

        } else if (requestCode == 103 && resultCode == RESULT_OK) {
            if (canvasView != null && data != null) {
                Bundle bundle = data.getBundleExtra("images");
                final ArrayList<BitmapBean> picBeans = bundle.getParcelableArrayList("images");

                if (picBeans != null && !picBeans.isEmpty()) {
                    currentTask = new AsyncTask<Object, Integer, List<Bitmap>>() {
                        @Override
                        protected List<Bitmap> doInBackground(Object... params) {
                            ArrayList<BitmapBean> beans = (ArrayList<BitmapBean>) params[0];
                            Integer bitmapCount = (Integer) params[1];

                            List<Bitmap> result = new ArrayList<>();

                            for (BitmapBean bean : beans) {
                                // One decode per picked bean, in order, so results lines up with
                                // picBeans.
                                result.add(BitmapInfoProvider.decodeBitmap(bean));
                            }

                            return result;
                        }

                        @Override
                        protected void onPostExecute(List<Bitmap> results) {
                            onDecoded(results);
                        }

                        @Override
                        protected void onPreExecute() {
                            super.onPreExecute();
                            showProgress();
                        }

                        protected void onDecoded(List<Bitmap> results) {
                            super.onPostExecute(results);

                            if (results != null && !results.isEmpty() && canvasView != null) {
                                List<Bitmap> filterResults = null;
                                // With a global filter active, the new images are filtered too so
                                // they match the rest; the canvas gets the filtered copies while
                                // beans and bitmaps grow by the originals.
                                if (currentFilter != null) {
                                    if (gpuImage == null) {
                                        gpuImage = new GPUImage(AppContext.getContext(), false);
                                    }
                                    filterResults = new ArrayList<>();
                                    for (Bitmap orgBitmap : results) {
                                        filterResults.add(gpuImage.getExternalBitmapWithFilterApplied(orgBitmap, currentFilter));
                                    }
                                }

                                hideProgress();

                                if (filterResults != null && !filterResults.isEmpty()) {
                                    FilterBean filterBean = null;

                                    if (filterBar != null) {
                                        filterBean = filterBar.getCurrentFilterBean();
                                    }

                                    canvasView.addBitmaps(picBeans, filterResults, filterBean);
                                } else {
                                    canvasView.addBitmaps(picBeans, results, null);
                                }

                                // Appended after the canvas call, so beans and bitmaps stay the
                                // same length and order.
                                beans.addAll(picBeans);
                                bitmaps.addAll(results);

                                imageAdded = true;
                                updateImageLimit();
                                updateAddVisibility();
                            }
                        }
                    };
                    currentTask.executeOnExecutor(AsyncTask.DUAL_THREAD_EXECUTOR, picBeans, picBeans.size() + bitmaps.size());
                }
            }
        } else if (requestCode == 104 && resultCode == RESULT_OK) {
            if (canvasView != null && data != null) {
                // Filter-screen result: the chosen FilterBean is applied to the unfiltered
                // original of the selected image, and the result replaces the selected image on
                // the canvas together with that bean; bitmaps stays unfiltered.
                Serializable serializableExtra = data.getSerializableExtra("EXTRA_FILTER_BEAN");
                if (serializableExtra != null && (serializableExtra instanceof FilterBean)) {
                    int index = canvasView.getSelectIndex();
                    if (index >= 0 && index < bitmaps.size()) {
                        Bitmap bitmap = bitmaps.get(index);
                        if (bitmap != null && !bitmap.isRecycled()) {
                            FilterBean filterBean = (FilterBean) serializableExtra;
                            GPUImageFilter gpuFilter = FilterConstants.createFilter(AppContext.getContext(), filterBean);
                            if (gpuFilter != null) {
                                if (gpuImage == null) {
                                    gpuImage = new GPUImage(AppContext.getContext(), false);
                                }
                                Bitmap filteredBitmap = gpuImage.getExternalBitmapWithFilterApplied(bitmap, gpuFilter);
                                if (filteredBitmap != null && !filteredBitmap.isRecycled()) {
                                    canvasView.applyFilterToSelected(filteredBitmap, filterBean);

                                    filtered = true;
                                }
                            }
                        }
                    }
                }
            }
        } else if (requestCode == 105 && resultCode == RESULT_OK) {

            if (canvasView != null && data != null) {
                // Crop result: the cropped file is decoded, filtered again if the selected image
                // carries a filter and swapped in on the canvas; FileUtils.scan gets the new path
                // even when decoding fails.
                Parcelable p = data.getParcelableExtra("bean");
                if (p != null && p instanceof BitmapBean) {
                    final BitmapBean bean = (BitmapBean) p;

                    currentTask = new AsyncTask<Object, Integer, Bitmap>() {
                        @Override
                        protected Bitmap doInBackground(Object... params) {
                            BitmapBean bean = (BitmapBean) params[0];
                            Integer imageCount = (Integer) params[1];
                            return BitmapInfoProvider.decodeBitmap(bean);
                        }

                        @Override
                        protected void onPostExecute(Bitmap source) {
                            onProcessed(source);
                        }

                        @Override
                        protected void onPreExecute() {
                            super.onPreExecute();
                            showProgress();
                        }

                        protected void onProcessed(Bitmap source) {
                            super.onPostExecute(source);
                            hideProgress();
                            if (source != null) {

                                FilterBean filterBean = canvasView.getFilterBeanOfSelectBean();
                                if (filterBean != null) {
                                    GPUImageFilter gpuFilter = FilterConstants.createFilter(AppContext.getContext(), filterBean);
                                    if (gpuFilter != null) {
                                        if (gpuImage == null) {
                                            gpuImage = new GPUImage(AppContext.getContext(), false);
                                        }
                                        Bitmap filteredBitmap = gpuImage.getExternalBitmapWithFilterApplied(source, gpuFilter);
                                        if (filteredBitmap != null && !filteredBitmap.isRecycled()) {
                                            canvasView.replaceSelectedBitmap(filteredBitmap);
                                        }
                                    }
                                } else {
                                    canvasView.replaceSelectedBitmap(source);
                                }

                                cropped = true;
                            }

                            FileUtils.scan(bean.path);
                        }
                    };
                    currentTask.executeOnExecutor(AsyncTask.DUAL_THREAD_EXECUTOR, bean, bitmaps.size());
                }
            }
        }
    }

    /**
     * Clears every tab's background, then gives the matching tab R.drawable.da; other ids,
     * including R.id.jf for the image tab, leave all tabs plain.
     */
    private void highlightTool(int id) {
        backgroundTab.setBackground(null);
        stickerTab.setBackground(null);
        filterTab.setBackground(null);
        textTab.setBackground(null);
        doodleTab.setBackground(null);
        watermarkTab.setBackground(null);
        ratioTab.setBackground(null);
        borderTab.setBackground(null);
        imageTab.setBackground(null);

        switch (id) {
            case R.id.g_:
                backgroundTab.setBackgroundResource(R.drawable.da);
                break;
            case R.id.gj:
                stickerTab.setBackgroundResource(R.drawable.da);
                break;
            case R.id.gm:
                filterTab.setBackgroundResource(R.drawable.da);
                break;
            case R.id.gp:
                textTab.setBackgroundResource(R.drawable.da);
                break;
            case R.id.gs:
                doodleTab.setBackgroundResource(R.drawable.da);
                break;
            case R.id.gv:
                watermarkTab.setBackgroundResource(R.drawable.da);
                break;
            case R.id.ha:
                ratioTab.setBackgroundResource(R.drawable.da);
                break;
            case R.id.ja:
                borderTab.setBackgroundResource(R.drawable.da);
                break;
            default:
                break;
        }
    }

    @Override
    public void refreshPreview() {
    }

    /**
     * Inflates the search view on first use. A search start hides it and shows progress; a failure
     * closes it with a toast; a success loads the found file as the background image off the main
     * thread, with a toast if it cannot be decoded.
     */
    private void showSearch() {
        if (searchView == null) {
            ViewStub stub = findViewById(R.id.ig);
            searchView = (SearchView) stub.inflate();
            searchView.setOnSearchImgListener(new SearchListener() {
                @Override
                public void onSearchResult(boolean isSuccess, final String path, int code) {
                    if (!isSuccess) {
                        hideProgress();
                        searchView.close();
                        Toast.makeText(AppContext.getContext(), R.string.c0, Toast.LENGTH_SHORT).show();
                    } else {
                        AsyncTask<Void, Integer, Void> task = new AsyncTask<Void, Integer, Void>() {
                            @Override
                            protected Void doInBackground(Void... params) {
                                BitmapBean bean = BitmapInfoProvider.loadBitmapBean(FreeStyleActivity.this, Uri.fromFile(new File(path)));
                                if (bean != null) {
                                    pendingBitmap = BitmapInfoProvider.decodeBitmap(bean);
                                    lastBean = bean;
                                }
                                return null;
                            }

                            @Override
                            protected void onPostExecute(Void result) {
                                onLoaded(result);
                            }

                            @Override
                            protected void onPreExecute() {
                                super.onPreExecute();
                                searchView.close();
                            }

                            protected void onLoaded(Void result) {
                                super.onPostExecute(result);
                                hideProgress();
                                if (pendingBitmap != null) {
                                    canvasView.setBackgroundImage(pendingBitmap, lastBean, true);
                                } else {
                                    Toast.makeText(AppContext.getContext(), R.string.g3, Toast.LENGTH_SHORT).show();
                                }
                            }
                        };
                        task.execute(new Void[0]);
                    }
                }

                @Override
                public void onSearchStart() {
                    searchView.setVisibility(View.INVISIBLE);
                    showProgress();
                }
            });
            searchView.setActivity(this);
            searchView.setupTabs();
        }
        searchView.setVisibility(View.VISIBLE);
    }

    /**
     * Inflates the sticker panel on first use and wires it to containerView. New stickers are
     * created inside the canvas content bounds, or inside the sticker layer's own rect before
     * those bounds are set.
     */
    private void showEmojiBar() {

        if (emojiBar == null) {
            ViewStub stub = findViewById(R.id.hj);
            emojiBar = (EmojiBarView) stub.inflate();
            emojiBar.setStickerManager(stickerManager);
            emojiBar.setStickerBackground(stickerBackground);
            emojiBar.setStickerViewListener(new StickerView.StickerListener() {
                @Override
                public void onPanelShown() {
                    containerView.setFullTouchable(true);
                }

                @Override
                public void onPanelHidden() {
                    containerView.setFullTouchable(false);
                }

                @Override
                public void onEmojiSelected(EmojiBean emojiBean) {
                    // Factory types 0 to 2 use the factory carried in the bean, 3 and 4 build
                    // fixed factories and 5 adds nothing; non-factory beans go through addEmoji.
                    if (emojiBean.isFactory()) {
                        if (emojiBean.getType() == 0) {
                            StickerFactory factory = (StickerFactory) emojiBean.getData();
                            StickerItem item = factory.create(containerView.getBoundRect() == null ? containerView.getRect() : containerView.getBoundRect());
                            containerView.addItem(item);

                        } else if (emojiBean.getType() == 1) {
                            StickerFactory factory = (StickerFactory) emojiBean.getData();
                            StickerItem item = factory.create(containerView.getBoundRect() == null ? containerView.getRect() : containerView.getBoundRect());
                            containerView.addItem(item);

                        } else if (emojiBean.getType() == 2) {
                            StickerFactory factory = (StickerFactory) emojiBean.getData();
                            StickerItem item = factory.create(containerView.getBoundRect() == null ? containerView.getRect() : containerView.getBoundRect());
                            containerView.addItem(item);

                        } else if (emojiBean.getType() == 3) {
                            StickerFactory item = new StickerFactory(114);
                            containerView.addItem(item.create(containerView.getBoundRect() == null ? containerView.getRect() : containerView.getBoundRect()));

                        } else if (emojiBean.getType() == 4) {
                            StickerFactory item = new StickerFactory(115);
                            containerView.addItem(item.create(containerView.getBoundRect() == null ? containerView.getRect() : containerView.getBoundRect()));

                        } else if (emojiBean.getType() == 5) {
                        }
                    } else {
                        containerView.addEmoji(emojiBean);
                    }
                }

                @Override
                public void onStickerSelected(String name) {
                    containerView.addPackageSticker(name);
                }

                @Override
                public void onCloseClick() {
                    // The store opens with entrance 21 and is told not to scroll while the canvas
                    // is locked.
                    Intent intent = new Intent(FreeStyleActivity.this, StoreActivity.class);
                    intent.putExtra("extra_store_entrance", 21);

                    if (canvasView.isLocked()) {
                        intent.putExtra("EXTRA_CAN_NOT_SCROLL", true);
                    }

                    startActivity(intent);
                }

            });
            emojiBar.refresh();
            containerView.setFullTouchable(true);
        } else if (emojiBar.getVisibility() != View.VISIBLE) {
            emojiBar.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Inflates the text panel on first use; later calls only bring it back. Both paths choose the
     * default text color by whether the background is white and put the sticker layer into
     * full-touch text mode.
     */
    private void showTextBar() {
        if (textBar == null) {
            ViewStub stub = findViewById(R.id.hk);
            textBar = (TextBarView) stub.inflate();
            textBar.setTextBarListener(new TextBarView.TextBarListener() {
                @Override
                public void onTextConfirmed(String string) {
                    containerView.setText(string);
                }

                @Override
                public void onStyleChanged(int fontStyle, int typefaceStyle, int alignStyle, int strokeStyle) {
                    containerView.setStyle(fontStyle, typefaceStyle, alignStyle, strokeStyle);
                }

                @Override
                public void onFontSelected(Typeface typeface, String fontName) {
                    containerView.setFont(typeface, fontName);
                }

            });
            textBar.initialize();
            containerView.setDefaultTextColor(canvasView.getBgColor() == Color.WHITE);
            textBar.setVisibilityAndSelect(View.VISIBLE, canvasView.getBgColor() == Color.WHITE);
            containerView.setFullTouchable(true);
            containerView.setTextMode(true, true);

        } else if (textBar.getVisibility() != View.VISIBLE) {
            textBar.setVisibilityAndSelect(View.VISIBLE, canvasView.getBgColor() == Color.WHITE);
            containerView.setFullTouchable(true);
            containerView.setDefaultTextColor(canvasView.getBgColor() == Color.WHITE);
            containerView.setTextMode(true, true);
        }
    }

    /**
     * Inflates and configures the filter panel on first use; later calls only make it visible.
     */
    private void showFilterBar() {
        if (filterBar == null) {
            ViewStub stub = findViewById(R.id.hl);
            filterBar = (FilterBarView) stub.inflate();
            filterBar.setSourceType(4);
            filterBar.initView();
            filterBar.setSaveStatus(true);
            filterBar.setVisibility(View.VISIBLE);
        } else if (filterBar.getVisibility() != View.VISIBLE) {
            filterBar.setVisibility(View.VISIBLE);
        }
    }

    /**
     * On first use the doodle panel gets a transparent ARGB bitmap the size of the sticker layer's
     * rect, and the drawing view is bounded to the canvas content. While doodling, the image and
     * sticker layers stop taking touches, which selectToolPanel undoes for any other tool.
     */
    private void showDoodleBar() {
        if (doodleBar == null) {
            ViewStub stub = findViewById(R.id.hm);
            doodleBar = (DoodleBarView) stub.inflate();
            doodleBar.setGraffitoView(doodleView);
            doodleBar.setHasMosaic(false);
            doodleBar.setSaveStatus(true);
            doodleBar.initAll();
            doodleBar.setBackgroundColor(Color.TRANSPARENT);
            RectF rectF = containerView.getRect();
            Bitmap grafittiBitmap = Bitmap.createBitmap((int) rectF.width(), (int) rectF.height(), Bitmap.Config.ARGB_8888);
            doodleBar.setGraffitiBitmap(grafittiBitmap);
            doodleView.setBoundRect(canvasView.getContentRectOfScreen());
            doodleView.setVisibility(View.VISIBLE);
            doodleView.setEnabled(true);
            containerView.setTouchable(false);
            canvasView.setTouchable(false);
        } else if (doodleBar.getVisibility() != View.VISIBLE) {
            doodleBar.setVisibility(View.VISIBLE);
            doodleView.setEnabled(true);
            containerView.setTouchable(false);
            canvasView.setTouchable(false);
        }
    }


    /**
     * Shows the current watermark bitmap, or none for the no-watermark option, then positions the
     * overlay once, on the first layout of the canvas parent when screen rects are known, and
     * makes it visible there. Clicks on the overlay open the watermark tool.
     */
    private void initWatermark() {
        watermarkLayout = findViewById(R.id.h0);
        watermarkImage = findViewById(R.id.h1);

        Watermark currentWatermark = watermarkManager.getCurrentWatermark();

        if (watermarkManager.isNoWatermark(currentWatermark)) {
            watermarkImage.setImageBitmap(null);
        } else {
            Bitmap image = watermarkManager.getWatermarkBitmap(currentWatermark);
            if (image != null) {
                watermarkImage.setImageBitmap(image);
            }
        }

        canvasParent.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                RectF parentRect = ViewRectUtil.getRectInWindow((View) canvasView.getParent());
                RectF boundRect = canvasView.getContentRectOfScreen();

                fitWatermark(parentRect, boundRect);
                watermarkLayout.setVisibility(View.VISIBLE);
                canvasParent.removeOnLayoutChangeListener(this);
            }
        });

        watermarkLayout.setOnClickListener(this);
    }

    /**
     * Posted so the position is computed after pending layout; skipped while the overlay is
     * hidden.
     */
    private void updateWatermarkPosition() {
        canvasParent.post(new Runnable() {
            @Override
            public void run() {
                if (watermarkLayout != null && watermarkLayout.getVisibility() == View.VISIBLE) {
                    RectF parentRect = ViewRectUtil.getRectInWindow((View) canvasView.getParent());
                    RectF boundRect = canvasView.getContentRectOfScreen();
                    fitWatermark(parentRect, boundRect);
                }
            }
        });
    }

    /**
     * Sizes the overlay to the watermark rect padded by 5dp on each side and clamped to the canvas
     * content, placed with margins relative to the canvas parent; the image inside is offset by
     * the padding actually kept. At 3x density with rect (100, 200, 300, 260) and bound left 90,
     * left 85 clamps to 90, so the image's left margin is 10 instead of 15.
     */
    private void fitWatermark(RectF parentRect, RectF boundRect) {

        RectF rect = BitmapFilterUtils.computeWatermarkRect(this, boundRect, watermarkManager.getCurrentWatermark());

        int offset = DisplayUtils.dpToPx(this, 5.0F);
        float left = rect.left - offset;
        if (left < boundRect.left) {
            left = boundRect.left;
        }
        float top = rect.top - offset;
        if (top < boundRect.top) {
            top = boundRect.top;
        }
        float right = rect.right + offset;
        if (right > boundRect.right) {
            right = boundRect.right;
        }
        float bottom = rect.bottom + offset;
        if (bottom > boundRect.bottom) {
            bottom = boundRect.bottom;
        }

        RectF result = new RectF(left, top, right, bottom);

        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) watermarkLayout.getLayoutParams();

        int newWidth = (int) (result.width() + 0.5f);
        int newHeight = (int) (result.height() + 0.5f);
        // The top margin also subtracts the overlay's own bottom margin.
        int newTopMargin = (int) (result.top - parentRect.top - params.bottomMargin);
        int newLeftMargin = (int) (result.left - parentRect.left);

        // Layout params are set only when they differ, since each setLayoutParams call requests a
        // new layout pass.
        if (newWidth != params.width || newHeight != params.height || newTopMargin != params.topMargin || newLeftMargin != params.leftMargin) {
            params.width = newWidth;
            params.height = newHeight;
            params.topMargin = newTopMargin;
            params.leftMargin = newLeftMargin;

            watermarkLayout.setLayoutParams(params);
        }

        RelativeLayout.LayoutParams targetParams = (RelativeLayout.LayoutParams) watermarkImage.getLayoutParams();

        int iw = (int) rect.width();
        int ih = (int) rect.height();
        int im = (int) (rect.top - top);
        int il = (int) (rect.left - left);
        if (iw != targetParams.width || ih != targetParams.height || im != targetParams.topMargin || il != targetParams.leftMargin) {
            targetParams.width = iw;
            targetParams.height = ih;
            targetParams.topMargin = im;
            targetParams.leftMargin = il;
            watermarkImage.setLayoutParams(targetParams);
        }

    }

    private void setWatermarkVisible(boolean show) {
        if (show && watermarkLayout.getVisibility() != View.VISIBLE) {
            watermarkLayout.setVisibility(View.VISIBLE);
        } else if (!show && watermarkLayout.getVisibility() == View.VISIBLE) {
            watermarkLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Builds one WatermarkSelectView per available watermark on first use, each tagged with its
     * Watermark and marked selected if current. Picking the no-watermark option turns the saved
     * watermark off and, once per activity for non-subscribers, opens the VIP screen; any other
     * option turns it on and shows its bitmap.
     */
    private void showWatermarkBar() {
        if (watermarkBar == null) {
            ViewStub stub = findViewById(R.id.hn);
            watermarkBar = stub.inflate();

            LinearLayout itemLayout = watermarkBar.findViewById(R.id.a2l);
            List<Watermark> watermarkList = watermarkManager.getWatermarks();

            watermarkBar.setBackgroundResource(R.drawable.de);

            int watermarkItemTotal = watermarkList.size();
            int watermarkWidth = getResources().getDimensionPixelSize(R.dimen.hg);

            View.OnClickListener watermarkClickListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Watermark temp = (Watermark) v.getTag();
                    if (temp != null) {
                        watermarkManager.setCurrentWatermark(temp);
                        if (watermarkManager.isNoWatermark(temp)) {

                            if (!vipShown && !PurchaseState.getInstance().isSubscribed()) {
                                vipShown = true;

                                VipManager.getInstance().openVip(4);
                            }

                            watermarkOn = false;
                            watermarkImage.setImageBitmap(null);
                        } else {
                            watermarkOn = true;
                            Bitmap image = watermarkManager.getWatermarkBitmap(temp);
                            if (image != null) {
                                watermarkImage.setImageBitmap(image);
                            }
                        }

                        updateWatermarkPosition();
                    }
                }
            };


            for (int i = 0; i < watermarkItemTotal; i++) {

                WatermarkSelectView item = new WatermarkSelectView(this);
                item.setTag(watermarkList.get(i));
                item.setBackgroundResource(R.drawable.cn);
                item.setOnClickListener(watermarkClickListener);

                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                        watermarkWidth,
                        LinearLayout.LayoutParams.MATCH_PARENT);
                item.setImageResource(watermarkList.get(i).getDemoResId());
                item.setup(watermarkManager, watermarkList.get(i));
                itemLayout.addView(item, lp);

                if (watermarkList.get(i) == watermarkManager.getCurrentWatermark() && itemLayout instanceof WatermarkLinearLayout) {
                    ((WatermarkLinearLayout) itemLayout).setSelectView(item);
                }
            }
            watermarkBar.setVisibility(View.VISIBLE);

            Analytics2.logEvent("svip_remove_watermark", "show", "show");
        } else if (watermarkBar.getVisibility() != View.VISIBLE) {
            watermarkBar.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Reads the slider, so bottomBar has to exist already; setBarName, setBarProgress and
     * setBottomBarState create it.
     */
    @Override
    public int getProgress() {
        return bottomBar.getProgress();
    }

    /**
     * Applies a global filter to every image. The panel's default filter clears it: filtered
     * copies are recycled and the canvas gets the originals, but only when copies exist. Any other
     * filter is run over each original on a worker thread into filterBitmaps and handed to
     * canvasView on the UI thread, with progress shown meanwhile.
     */
    @Override
    public void applyFilter(GPUImageFilter gpuFilter) {

        if (gpuFilter == filterBar.getDefaultFilter()) {
            currentFilter = null;
            if (filterBitmaps != null && filterBitmaps.size() > 0) {
                for (Bitmap bitmap : filterBitmaps) {
                    bitmap.recycle();
                }
                filterBitmaps.clear();
                canvasView.applyFilterBitmaps(bitmaps, (FilterBean) null);
            }
        } else {
            currentFilter = gpuFilter;
            if (gpuImage == null) {
                gpuImage = new GPUImage(this, false);
            }

            showProgress();

            if (filterBitmaps == null) {
                filterBitmaps = new ArrayList<>();
            }
            filterBitmaps.clear();

            ThreadPool.runOnNonUIThread(new Runnable() {
                @Override
                public void run() {

                    for (Bitmap bitmap : bitmaps) {
                        filterBitmaps.add(gpuImage.getExternalBitmapWithFilterApplied(bitmap, currentFilter));
                    }

                    ThreadPool.runUITask(new Runnable() {
                        @Override
                        public void run() {
                            canvasView.applyFilterBitmaps(filterBitmaps, filterBar.getCurrentFilterBean());
                            hideProgress();
                        }
                    });
                }
            });

        }
    }

    /**
     * Re-runs the current filter at the slider's strength: progress 60 sets intensity 0.6 before
     * every original is filtered again. A new list replaces filterBitmaps rather than clearing the
     * one last handed to the canvas.
     */
    private void applyFilterIntensity(final int progress) {
        if (currentFilter != null) {
            showProgress();

            filterBitmaps = new ArrayList<>();

            ThreadPool.runOnNonUIThread(new Runnable() {
                @Override
                public void run() {
                    FilterConstants.setFilterIntensity(currentFilter, progress / 100.0f);

                    for (Bitmap bitmap : bitmaps) {
                        filterBitmaps.add(gpuImage.getExternalBitmapWithFilterApplied(bitmap, currentFilter));
                    }

                    ThreadPool.runUITask(new Runnable() {
                        @Override
                        public void run() {
                            canvasView.applyFilterBitmaps(filterBitmaps, filterBar.getCurrentFilterBean());
                            hideProgress();
                        }
                    });
                }
            });

        }
    }

    @Override
    public void setConfirmEnabled(boolean enabled) {
    }

    /**
     * Failure path of GIF export, run on the UI thread: picks the toast from the FileStorage full
     * and available checks, resumes sticker animations and clears the progress views.
     */
    private void showExitDialogHelper() {
        ThreadPool.runUITask(new Runnable() {
            @Override
            public void run() {
                if (FileStorage.isStorageFull()) {
                    Toast.makeText(AppContext.getContext(), R.string.g6, Toast.LENGTH_SHORT).show();
                } else if (!FileStorage.isStorageAvailable()) {
                    Toast.makeText(AppContext.getContext(), R.string.ng, Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(AppContext.getContext(), R.string.oa, Toast.LENGTH_SHORT).show();
                }

                if (containerView != null) {
                    containerView.resumeAnimations();
                }

                isSavingVideo = false;

                hideProgress();
                hideSavingAnimation();
            }
        });
    }

    @Override
    public boolean isCameraKey(int action) {
        boolean isConfirmAction = false;
        switch (action) {
            case 1:
            case 3:
            case 4:
            case 5:
            case 6:
                isConfirmAction = true;
                break;
            default:
                isConfirmAction = false;
                break;
        }
        return isConfirmAction;

    }

    /**
     * Mirrors a reorder in both lists so they stay index-aligned; moving 0 to 2 in [A, B, C] gives
     * [B, C, A] in each.
     */
    @Override
    public void moveItem(int startPosition, int endPosition) {
        Bitmap bitmap = bitmaps.remove(startPosition);
        bitmaps.add(endPosition, bitmap);

        BitmapBean bean = beans.remove(startPosition);
        beans.add(endPosition, bean);
    }

    /**
     * Acts only while isSavingVideo is set. On failure it toasts and clears progress; on success
     * the file is moved to the gallery as video/mp4 and scanned, then after the tracker hand-off
     * the save count grows and the editor finishes into the preview.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSaveVideoFinishEvent(SaveVideoEvent event) {
        if (isSavingVideo) {
            if (!event.success) {
                Toast.makeText(AppContext.getContext(), getResources().getString(R.string.fu), Toast.LENGTH_SHORT).show();

                isSavingVideo = false;
                hideSavingAnimation();
                hideProgress();
            } else {

                File destFile = new File(event.path);
                final File savedFile = FileStorage.moveToGallery(AppContext.getContext(), destFile, "video/mp4");
                FileStorage.scanFile(AppContext.getContext(), savedFile, null, new FileStorage.MediaScanCallback() {
                    @Override
                    public void onScanCompleted(final String path, final Uri uri, int status) {

                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {

                                DelayedAction delayedAction = new DelayedAction(1) {
                                    @Override
                                    public void run() {
                                        isSavingVideo = false;

                                        hideSavingAnimation();

                                        SaveCounter.setInt("save_count", SaveCounter.getInt("save_count", 0) + 1);
                                        finishAfterSave(uri, path, 4);
                                    }
                                };
                                runAfterAd(delayedAction);
                            }
                        });
                    }
                });
            }
        }
    }

    /**
     * The preview gets a bundle with the file path, type and effectInfo, or a null bundle when
     * effectInfo is null.
     */
    private void openPicturePreview(Uri uri, String path, int type) {
        PicturePreviewActivity.launch(this, uri, effectInfo != null ? DownloadDialogLauncher.buildBundle(path, type, null, 0, effectInfo) : null, entrance);
    }

    private void finishAfterSave(Uri uri, String path, int type) {
        Toast.makeText(AppContext.getContext(), getResources().getString(R.string.fv), Toast.LENGTH_SHORT).show();
        setResult(RESULT_OK);
        finish();
        openPicturePreview(uri, path, type);
    }

    /**
     * Runs on the posting thread with priority 1, so it can cancel a type-2 event before
     * lower-priority subscribers see it, which EventBus allows only in that mode. The UI work is
     * posted: type 2 stores the package, GIF title and scroll position for onStickersLoaded and
     * switches to the sticker tool, type 3 refreshes that package in the sticker layer, and both
     * refresh the manager.
     */
    @Subscribe(priority = 1, threadMode = ThreadMode.POSTING)
    public void refreshSticker(final StickerEvent event) {
        if (event.type == 2) {
            EventBusHolder.getInstance().cancelEventDelivery(event);
        }
        ThreadPool.runUITask(new Runnable() {
            @Override
            public void run() {
                if (stickerManager != null) {
                    if (event.type == 2) {
                        selectPak = event.packageName;
                        gifTitle = event.gifTitle;

                        // A non-empty GIF title puts the position in the GIF list; otherwise it
                        // belongs to the sticker list.
                        if (!TextUtils.isEmpty(gifTitle)) {
                            gifScrollPos = event.position;
                        } else {
                            stickerScrollPos = event.position;
                        }
                        if (selectedTool != R.id.gj) {
                            setBottomBarState(true, 0);
                            selectedTool = R.id.gj;
                            selectToolPanel(selectedTool);
                        }
                    } else if (event.type == 3 && containerView != null) {
                        containerView.refreshPackage(event.packageName);
                    }

                    stickerManager.refresh();
                }
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSortFilterCategory(FilterSortEvent e) {
        if (filterBar != null) {
            filterBar.sortCategory(e);
        }
    }

    /**
     * An event with a category id but no package name switches to the filter tool and is consumed
     * here; any event then reaches filterBar.showCategory 250 ms later.
     */
    @Subscribe(priority = 1, threadMode = ThreadMode.POSTING)
    public void onRefreshFilterCategory(final FilterCategoryEvent event) {
        if (TextUtils.isEmpty(event.packageName) && !TextUtils.isEmpty(event.categoryId)) {
            if (selectedTool != R.id.gm) {
                selectedTool = R.id.gm;
                selectToolPanel(selectedTool);
            }

            EventBusHolder.getInstance().cancelEventDelivery(event);

        }

        postDelayed(new Runnable() {
            @Override
            public void run() {
                if (filterBar != null) {
                    filterBar.showCategory(event);
                }


            }
        }, 250L);
    }

    /**
     * Builds two images from one blurred fifth-size copy of the photo. stickerBackground fills the
     * screen width and panel height with the blur's bottom strip, then a tint of R.color.ds;
     * blurredCopy is the whole blur drawn at alpha 30 of 255.
     */
    private void blurBackground(Bitmap bitmap) {

        Bitmap temp = Bitmap.createScaledBitmap(bitmap, bitmap.getWidth() / 5, bitmap.getHeight() / 5, false);

        if (Build.VERSION.SDK_INT >= 18) {
            temp = BitmapBlur2.blur(temp, 25, true);
        } else {
            temp = BitmapBlur2.blur(temp, 25, true);
        }

        stickerBackground = Bitmap.createBitmap(BitmapInfoProvider.screenWidth, (int) AppContext.getContext().getResources().getDimension(R.dimen.ea), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(stickerBackground);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
        // The strip keeps the panel's aspect ratio: a 1000x800 photo gives 200x160, and with width
        // 1080 and height 600, newHeight is 600 * 200 / 1080 = 111, so rows 49 to 160 are
        // stretched over the panel.
        int newHeight = (int) (stickerBackground.getHeight() * temp.getWidth() * 1.0f / BitmapInfoProvider.screenWidth);
        canvas.drawBitmap(temp,
                new Rect(0,
                        temp.getHeight() - newHeight,
                        temp.getWidth(),
                        temp.getHeight()
                ),
                new Rect(0,
                        0,
                        stickerBackground.getWidth(),
                        stickerBackground.getHeight()
                ),
                paint);

        canvas.drawColor(getResources().getColor(R.color.ds));


        blurredCopy = Bitmap.createBitmap(temp.getWidth(), temp.getHeight(), Bitmap.Config.ARGB_8888);
        canvas = new Canvas(blurredCopy);

        paint.setAlpha(30);
        canvas.drawBitmap(temp, 0.0f, 0.0f, paint);

        temp.recycle();
    }

    /**
     * Inflates the settings view and its top bar on first use. While it is open the main layout is
     * hidden and the sticker layer takes full touch; onEditFinished restores both.
     */
    @Override
    public void showStickerSettings() {
        if (stickerSettingView == null) {
            ViewStub stub = findViewById(R.id.ik);
            stickerSettingView = (StickerSettingView) stub.inflate();
            stickerSettingView.setEditStickerView(containerView);
            stickerSettingView.setStickerSettingListener(new StickerSettingView.StickerSettingListener() {

                @Override
                public void onEditFinished() {
                    layoutRoot.setVisibility(View.VISIBLE);
                    containerView.setFullTouchable(false);

                }
            });

            stub = findViewById(R.id.il);

            stickerTopView = (StickerSettingTopView) stub.inflate();
            stickerSettingView.setTopView(stickerTopView);
        }
        if (stickerSettingView.getVisibility() != View.VISIBLE) {
            stickerSettingView.setVisibility(View.VISIBLE);
            layoutRoot.setVisibility(View.INVISIBLE);
        }
        containerView.setFullTouchable(true);
    }

    /**
     * Blend filter whose overlay is a transparent frame-sized bitmap with only the watermark
     * drawn, laying the watermark over each GIF frame.
     */
    private GPUImageFilter createWatermarkFilter(int width, int height) {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);

        BitmapFilterUtils.drawWatermark(AppContext.getContext(), new Canvas(bitmap), watermarkManager);

        GPUImageNormalBlendFilter filter = new GPUImageNormalBlendFilter();
        filter.setBitmap(bitmap);
        return filter;
    }

    /**
     * Border width and color changes go straight to the canvas.
     */
    private void showBorderBar() {
        if (borderBar == null) {
            borderBar = (BorderBarView) ((ViewStub) findViewById(R.id.jl)).inflate();
            borderBar.setBorderListener(new BorderBarView.BorderChangeListener() {
                @Override
                public void onWidthChanged(int width) {

                    if (canvasView != null) {
                        canvasView.setBorderWidth(width);
                    }
                }

                @Override
                public void onColorChanged(int color) {
                    if (canvasView != null) {
                        canvasView.setBorderColor(color);
                    }
                }
            });
        }

        if (borderBar.getVisibility() != View.VISIBLE) {
            borderBar.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Selects the default ratio on first use. A ratio change resizes the canvas content, so the
     * sticker layer, drawing view and watermark overlay are fitted to the new content rect, and
     * ratioChanged is set for saveUsageStats.
     */
    private void showRatioBar() {
        if (ratioBar == null) {
            ratioBar = (RatioBarView) ((ViewStub) findViewById(R.id.jm)).inflate();
            ratioBar.selectDefault();
            ratioBar.setOnRatioChangedListener(new RatioBarView.RatioChangeListener() {
                @Override
                public void onRatioChanged(Ratio.RATIO ratio) {
                    if (canvasView != null) {
                        canvasView.setRatioType(ratio);
                        containerView.setBoundRect(canvasView.getContentRectOfScreen());
                        doodleView.setBoundRect(canvasView.getContentRectOfScreen());

                        if (watermarkLayout != null) {
                            updateWatermarkPosition();
                        }

                        ratioChanged = true;
                    }
                }
            });
        }

        if (ratioBar.getVisibility() != View.VISIBLE) {
            ratioBar.setVisibility(View.VISIBLE);

        }
    }

    /**
     * Reports the exit to the tracker unless runAfterAd has already handed it a save action.
     */
    @Override
    public void finish() {
        super.finish();

        if (!finishedFlag && statsManager != null) {
            statsManager.finishTracking(null);
        }
    }

    /**
     * Logs the save and the edits it carries: each changed feature gets its own freestyle_*_saved
     * event and, when an entrance was given, an entrance event; the chosen ratio's label is logged
     * through logSave on every save.
     */
    private void saveUsageStats() {
        logSave("save");

        if (canvasView.isBackgroundChanged()) {
            Analytics2.logEvent("freestyle_background_saved");

            logSave("background");
        }

        if (containerView != null && containerView.hasStickerChanges()) {
            Analytics2.logEvent("freestyle_sticker_saved");

            logSave("sticker");
        }

        if (containerView != null && containerView.hasTextChanges()) {
            Analytics2.logEvent("freestyle_text_saved");

            logSave("text");
        }

        if (filterChanged) {
            Analytics2.logEvent("freestyle_filter_saved");

            logSave("filter");
        }

        if (ratioChanged) {
            Analytics2.logEvent("freestyle_ratio_saved");
        }

        logSave(Ratio.toLabel(canvasView.getRatioType()));

        if (canvasView.isBorderChanged()) {
            Analytics2.logEvent("freestyle_border_saved");

            logSave("border");
        }

        if (imageAdded) {
            Analytics2.logEvent("freestyle_image_saved");

            logSave("image");
        }

        if (doodleView.isDirty()) {
            Analytics2.logEvent("freestyle_doodle_saved");

            logSave("doodle");
        }

        if (watermarkOn) {
            Analytics2.logEvent("freestyle_watermark_saved");

            logSave("watermark");
        }

        if (cropped) {
            Analytics2.logEvent("freestyle_second_crop_saved");
        }

        if (filtered) {
            Analytics2.logEvent("freestyle_second_filter_saved");
        }

        if (changed) {
            Analytics2.logEvent("freestyle_second_change_saved");
        }

        if (rotated) {
            Analytics2.logEvent("freestyle_second_rotate_saved");
        }

        if (mirrored) {
            Analytics2.logEvent("freestyle_second_mirror_saved");
        }

        if (flipped) {
            Analytics2.logEvent("freestyle_second_flip_saved");
        }

    }

    /**
     * User-confirmed leave: logs the exit to the tracker and the entrance, then finishes without
     * setting a result.
     */
    private void exitEditor() {

        ExitTracker.trackEvent("exit", "where", "freestyle");

        logExit();
        finish();
    }

    /**
     * With a tracker, sets finishedFlag and step 2 and lets the tracker launch the action; without
     * one, starts the action at once.
     */
    private void runAfterAd(DelayedAction delayedAction) {
        if (statsManager != null) {
            finishedFlag = true;
            statsManager.setStep(2);
            statsManager.launch(delayedAction, "freestyle");
        } else {
            if (delayedAction != null) {
                delayedAction.start();
            }
        }
    }

    /**
     * Both helpers log only when the launching screen passed a non-empty entrance string.
     */
    public void logExit() {
        if (!TextUtils.isEmpty(entrance)) {
            Analytics2.logEvent(entrance);
        }
    }

    public void logSave(String name) {
        if (!TextUtils.isEmpty(entrance)) {
            Analytics2.logEvent(entrance, name);
        }
    }
}
