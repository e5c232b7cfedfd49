/*
 * Runs the beauty-tool bar of the image editor. It holds a scrollable strip of twelve tab buttons,
 * a container of panels that are inflated from view stubs on first use, an undo button and a
 * press-to-compare bar, and it drives tool views and a GPU preview that are passed in through
 * setters. A tab click runs the panel's ensure method, then showPanel, then applyTabEffect.
 * commitEdit writes the open tool's result into sourceBitmap through setSrcBitmap, while
 * cancelEdit throws it away; both then reset that tool and call resetTab(-1) to return to the
 * strip. currentTabId is the shared state that every touch, undo, stroke-count and seek-bar
 * callback checks before it acts. The zm and zp tabs run SkinSmoother on a background task, which
 * four handler messages and four flags keep in step with a loading view and an overlay animation.
 */
package com.zaldavex.photoeditorpro.ui.image.edit;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.PointF;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewStub;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ox.gpuimage.AdjustGPUImageView;
import com.ox.gpuimage.EnLargerFilter;
import com.ox.gpuimage.GPUImageFilter;
import com.ox.gpuimage.GPUImageToneCurveFilter;
import com.ox.gpuimage.GPUImageWhiteBalanceAndToneCurveFilter;
import com.ox.gpuimage.GPUImageWhiteBalanceFilter;
import com.ox.gpuimage.TwinEnLargerFilter;
import com.ox.graffiti.IndicativeHorizontalScrollView;
import com.zaldavex.photoeditorpro.R;
import com.zaldavex.photoeditorpro.ui.beauty.BeautyActivity;
import com.zaldavex.photoeditorpro.ui.beauty.BigEyesView;
import com.zaldavex.photoeditorpro.ui.beauty.BreastView;
import com.zaldavex.photoeditorpro.ui.beauty.CustomSeekButton;
import com.zaldavex.photoeditorpro.ui.beauty.RepairView;
import com.zaldavex.photoeditorpro.ui.beauty.TailImageView;
import com.zaldavex.photoeditorpro.ui.image.ImageEditActivity;
import com.zaldavex.photoeditorpro.ui.image.brush.BrushView;
import com.zaldavex.photoeditorpro.ui.image.brush.MopiBrushView;
import com.zaldavex.photoeditorpro.ui.image.brush.WhitenBrushView;
import com.zaldavex.photoeditorpro.ui.image.hair.Color_view;
import com.zaldavex.photoeditorpro.ui.image.hair.CustomSizeSeekBar;
import com.zaldavex.photoeditorpro.ui.image.lip.LipView;
import com.zaldavex.photoeditorpro.ui.settings.GuideManualActivity;
import com.zaldavex.photoeditorpro.util.AsyncTask;
import com.zaldavex.photoeditorpro.widget.CustomNumSeekBar;
import com.zaldavex.photoeditorpro.widget.HorizontalListView;
import com.zaldavex.photoeditorpro.widget.LoadingView;

import defaultpackage.AppContext;
import defaultpackage.Analytics2;
import defaultpackage.ColorItem;
import defaultpackage.ColorListAdapter;
import defaultpackage.CustomNumSeekBarListener;
import defaultpackage.DisplayUtils;
import defaultpackage.EyeOperationListener;
import defaultpackage.HairColorItem;
import defaultpackage.HairColors;
import defaultpackage.LipColorItem;
import defaultpackage.LipColors;
import defaultpackage.SaveCounter;
import defaultpackage.BitmapInfoProvider;
import defaultpackage.SkinSmoother;
import defaultpackage.StickerDialog;
import defaultpackage.StickerTabListener;
import defaultpackage.StrokeChangeListener;
import defaultpackage.TextViewStyler;

/**
 * Acts as its own click listener for the tab buttons, the paint and erase buttons of each panel,
 * undo and the a0d reset bar; onClick branches on the clicked view's id.
 */
public class BeautyBarView extends RelativeLayout implements View.OnClickListener {

    /**
     * The pixel width of 62 dp, computed once when the class loads, so AppContext must already
     * hold a context by then. Only the scroll-position analytics divide by it; at density 3 it
     * would be 186 px.
     */
    private static final int tabWidth = DisplayUtils.dpToPx(AppContext.getContext(), 62.0F);

    /**
     * The GPU-rendered preview used by the zm and zx tabs and shown when no tab is open. showPanel
     * hides it while any brush or warp tool view is shown.
     */
    private AdjustGPUImageView gpuImageView;
    /**
     * The ten tool views come in through the setters below, and showPanel shows one of them at a
     * time. All ten must be set before resetEdit, commitEdit or cancelEdit reaches showPanel(-1),
     * because that branch hides every one of them.
     */
    private Color_view hairColorView;
    private LipView lipView;
    private BigEyesView bigEyesView;
    private TailImageView tailImageView;
    private BrushView teethBrushView;
    private WhitenBrushView whitenBrushView;
    private MopiBrushView mopiBrushView;
    private RepairView repairView;
    private BreastView breastView;
    /**
     * The same BreastView type as breastView. In this class the two differ only in tab id, panel
     * and default seek value: 0 for breast, 50 for buttocks.
     */
    private BreastView buttocksView;

    /**
     * The tab strip. showPanel hides it while any tab is open and shows it again for -1.
     */
    private IndicativeHorizontalScrollView tabScrollView;
    private LinearLayout tabContainer;
    /**
     * Tab buttons, found in onFinishInflate. setupTabs must run before they respond to clicks.
     */
    private CustomTabButton originalTab;
    private CustomTabButton mopiTab;
    private CustomTabButton whitenTab;
    private CustomTabButton blushTab;
    private CustomTabButton hairTab;
    private CustomTabButton lipTab;
    private CustomTabButton bigEyesTab;
    private CustomTabButton tailTab;
    private CustomTabButton teethTab;
    private CustomTabButton repairTab;

    private CustomTabButton breastTab;
    private CustomTabButton buttocksTab;
    /**
     * Hint badges on the breast and buttocks tabs. They start hidden once the matching guide flag
     * is stored, and they are also hidden on each click of their tab.
     */
    private View breastTabHint;
    private View buttocksTabHint;

    /**
     * Parent of every stub-inflated panel. showPanel hides all of its children before it shows the
     * one for the chosen tab.
     */
    private FrameLayout panelContainer;
    /**
     * Visible only while the open brush, repair or big-eyes tool holds strokes or operations. Its
     * stroke or operation listener keeps it in step.
     */
    private View undoButton;
    /**
     * Reset bar for the tail, breast and buttocks tools. For those tools it stands where the undo
     * button is used by the others.
     */
    private View tailBottomBar;
    /**
     * Press-and-hold comparison bar. Its touch listener swaps the open tool between its original
     * and edited image.
     */
    private View bottomBar;

    /**
     * Each panel field stays null until its ensure method inflates its stub. refreshTheme and
     * applyColorStyle test these fields for null to find out which panels exist.
     */
    private View originalPanel;
    /**
     * Three-way strength selector of the zm tab. getOneKeyBeautyProgress reads its index.
     */
    private CustomSeekButton originalSeekButton;
    private View mopiPanel;
    private CustomSizeSeekBar mopiSeekBar;
    private ImageView mopiLeftButton;
    private ImageView mopiRightButton;
    private View whitenPanel;
    private CustomSizeSeekBar whitenSeekBar;
    private ImageView whitenLeftButton;
    private ImageView whitenRightButton;
    private View blushPanel;
    private CustomNumSeekBar blushSeekBar;
    private View hairPanel;
    private CustomSizeSeekBar hairSeekBar;
    private ImageView hairLeftButton;
    private ImageView hairRightButton;
    private HorizontalListView hairColorList;
    /**
     * Created by ensureHairPanel. Both resetTab and applyTabEffect rely on position 0 being the
     * starting colour.
     */
    private ColorListAdapter hairAdapter;
    private View lipPanel;
    private CustomSizeSeekBar lipSeekBar;
    private ImageView lipLeftButton;
    private ImageView lipRightButton;
    private HorizontalListView lipColorList;
    private ColorListAdapter lipAdapter;
    private View bigEyesPanel;
    private CustomNumSeekBar bigEyesSeekBar;
    private TextView bigEyesTitleLabel;
    private TextView bigEyesValueLabel;
    private View tailPanel;
    private CustomNumSeekBar tailSeekBar;
    private View teethPanel;
    private CustomSizeSeekBar teethSeekBar;
    private ImageView teethLeftButton;
    private ImageView teethRightButton;
    private View repairPanel;
    private CustomSizeSeekBar repairSeekBar;

    private View breastPanel;
    private CustomNumSeekBar breastSeekBar;
    private View buttocksPanel;
    private CustomNumSeekBar buttocksSeekBar;

    /**
     * The current committed image. Every tool starts from it and commitEdit replaces it. It stays
     * null until setSrcBitmap receives a bitmap, and onClick ignores all clicks while it is null.
     */
    private Bitmap sourceBitmap;

    private ImageEditActivity editActivity;
    /**
     * The applied flags are set only by commitEdit, one per tab, and no method in this class
     * clears them. reportAppliedEdits therefore reports every step committed since the view was
     * built.
     */
    private boolean retouchApplied;
    private boolean healingApplied;
    private boolean whitenApplied;
    private boolean smoothApplied;
    private boolean glowApplied;
    private boolean hairColorApplied;
    private boolean lipstickApplied;
    private boolean eyeTuneApplied;
    private boolean tallerApplied;
    private boolean boobJobApplied;
    private boolean buttocksApplied;
    private boolean blushApplied;

    /**
     * True once any tab has been committed; resetEdit clears it. cancelEdit uses it to decide the
     * confirm state, and getCurrentBitmap returns null while it is false.
     */
    private boolean edited;

    /**
     * -1 means the tab strip is showing; any other value is the view id of the open tab. Callbacks
     * compare against it, so events from a tool that is not open are ignored.
     */
    private int currentTabId = -1;

    /**
     * The combined white-balance and tone-curve filter, used for the zm preview. applyOneKeyBeauty
     * drives both of its adjustments through the wrapper.
     */
    private BeautyActivity.FilterAdjuster whiteBalanceCurveWrapper;
    private GPUImageWhiteBalanceAndToneCurveFilter whiteBalanceCurveFilter;

    /**
     * White-balance filter for the zx tab. setFilterLevel sets its strength from the zx seek bar.
     */
    private BeautyActivity.FilterAdjuster whiteBalanceWrapper;
    private GPUImageWhiteBalanceFilter whiteBalanceFilter;

    private BeautyActivity.FilterAdjuster toneCurveWrapper;
    private GPUImageToneCurveFilter toneCurveFilter;

    private BeautyActivity.FilterAdjuster twinEnlargerWrapper, enlargerWrapper;
    private TwinEnLargerFilter twinEnlargerFilter;
    private EnLargerFilter enlargerFilter;

    /**
     * Plain pass-through filter. resetTab puts it back on gpuImageView when the zm or zx tab
     * closes.
     */
    private GPUImageFilter originalFilter;

    /**
     * Shown in place of gpuImageView while the user presses the image on the zm or zx tab.
     * applyTabEffect loads it with the unedited image.
     */
    private ImageView coverImageView;

    /**
     * Created in the constructor. It runs the four message codes below on the constructing
     * thread's Looper.
     */
    private Handler handler;

    /**
     * msgShowLoading starts the spinner. msgRefreshPreview and msgRefreshPreviewFast start the
     * smoothing task for zm and zp. msgFinishPreview stops the spinner and shows the result.
     * resetTab removes these messages by the same literal values 1001 to 1004.
     */
    private static final int msgShowLoading = 1001;
    private static final int msgFinishPreview = 1002;
    private static final int msgRefreshPreview = 1003;
    private static final int msgRefreshPreviewFast = 1004;

    /**
     * Smoothed bitmap from a zm run, waiting for msgFinishPreview to upload it to gpuImageView.
     */
    private Bitmap cachedBitmap;
    /**
     * previewReady means the zm result is on screen and the strength selector will accept a new
     * pick. processDone means the task result has arrived. loadingDone means msgShowLoading has
     * run. finishScheduled means msgFinishPreview was already posted for this run. Whichever of
     * processDone and loadingDone turns true second posts the finish, and finishScheduled limits
     * that to one post.
     */
    private boolean previewReady = false;
    private boolean processDone = false;
    private boolean loadingDone = false;
    private boolean finishScheduled = false;

    /**
     * The first finish on a tab other than zp plays the overlay animation; later finishes skip it
     * for the life of the view.
     */
    private boolean firstRun = true;

    /**
     * Both come from bindLoading. playBeautyAnimation animates the overlay, and msgShowLoading
     * starts the spinner.
     */
    private View overlayView;
    private LoadingView loadingView;

    /**
     * Largest one-based drag index that the scroll listener logs, equal to 12 minus tabsPerScreen.
     */
    private int visibleTabCount;

    /**
     * Last position seen by the scroll listener, so a position is logged only when it changes.
     */
    private int lastScrollIndex;
    private int tabsPerScreen;

    /**
     * Kept so resetTab(zm) can cancel a running overlay animation.
     */
    private AnimatorSet animatorSet;
    /**
     * Kept so resetTab can cancel a smoothing run that is still going.
     */
    private AsyncTask processTask;
    /**
     * Created on first use by logAction and reused afterwards.
     */
    private StickerDialog actionTracker;

    public BeautyBarView(Context context) {
        // Both shorter constructors chain to the three-argument one at the end of the class, which
        // builds the handler and the filters.
        this(context, null);
    }

    public BeautyBarView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    @Override
    protected void onFinishInflate() {
        // Child views exist only after inflation, so the lookups happen here. The tab panels are
        // not looked up because they sit in view stubs that are inflated on first use.
        super.onFinishInflate();

        tabScrollView = (IndicativeHorizontalScrollView) findViewById(R.id.zk);
        tabContainer = (LinearLayout) findViewById(R.id.zl);

        originalTab = (CustomTabButton) findViewById(R.id.zm);
        mopiTab = (CustomTabButton) findViewById(R.id.zp);
        whitenTab = (CustomTabButton) findViewById(R.id.zq);
        blushTab = (CustomTabButton) findViewById(R.id.zx);
        hairTab = (CustomTabButton) findViewById(R.id.zr);
        bigEyesTab = (CustomTabButton) findViewById(R.id.zy);
        tailTab = (CustomTabButton) findViewById(R.id.zz);
        lipTab = (CustomTabButton) findViewById(R.id.zs);
        repairTab = (CustomTabButton) findViewById(R.id.zn);
        teethTab = (CustomTabButton) findViewById(R.id.zo);
        breastTab = (CustomTabButton) findViewById(R.id.zt);
        buttocksTab = (CustomTabButton) findViewById(R.id.zv);
        breastTabHint = findViewById(R.id.zu);
        buttocksTabHint = findViewById(R.id.zw);
        // A stored guide flag means the tab was opened before, so its hint badge starts hidden.
        if (SaveCounter.getBoolean("breast_guide_shown", false)) {
            breastTabHint.setVisibility(GONE);
        }
        if (SaveCounter.getBoolean("buttocks_guide_shown", false)) {
            buttocksTabHint.setVisibility(GONE);
        }
        panelContainer = (FrameLayout) findViewById(R.id.a00);

        undoButton = findViewById(R.id.a0c);
        tailBottomBar = findViewById(R.id.a0d);
        bottomBar = findViewById(R.id.a0e);

        // All three go to onClick. bottomBar has no branch there, so its clicks do nothing; it is
        // used only for its touch listener.
        undoButton.setOnClickListener(this);
        tailBottomBar.setOnClickListener(this);
        bottomBar.setOnClickListener(this);
        bottomBar
                .setOnTouchListener(new View.OnTouchListener() {

                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        // ACTION_DOWN shows the open tool's original image. ACTION_UP and
                        // ACTION_CANCEL bring back the edit; the tail tool uses showFullImage and
                        // showCropMode instead. For zm, zx or no tab, nothing happens.
                        if (event.getAction() == MotionEvent.ACTION_DOWN) {
                            if (currentTabId == R.id.zr) {
                                hairColorView.showOriginal();
                            } else if (currentTabId == R.id.zy) {
                                bigEyesView.showOriginal();
                            } else if (currentTabId == R.id.zs) {
                                lipView.showOriginal();
                            } else if (currentTabId == R.id.zo) {
                                teethBrushView.showOriginal();
                            } else if (currentTabId == R.id.zz) {
                                tailImageView.showFullImage();
                            } else if (currentTabId == R.id.zp) {
                                mopiBrushView.showOriginal();
                            } else if (currentTabId == R.id.zq) {
                                whitenBrushView.showOriginal();
                            } else if (currentTabId == R.id.zn) {
                                repairView.showOriginal();
                            } else if (currentTabId == R.id.zt) {
                                breastView.showOriginal();
                            } else if (currentTabId == R.id.zv) {
                                buttocksView.showOriginal();
                            }
                        } else if (event.getAction() == MotionEvent.ACTION_UP
                                || event.getAction() == MotionEvent.ACTION_CANCEL) {
                            if (currentTabId == R.id.zr) {
                                hairColorView.showEdited();
                            } else if (currentTabId == R.id.zy) {
                                bigEyesView.showEdited();
                            } else if (currentTabId == R.id.zs) {
                                lipView.showEdited();
                            } else if (currentTabId == R.id.zo) {
                                teethBrushView.showEdited();
                            } else if (currentTabId == R.id.zz) {
                                tailImageView.showCropMode();
                            } else if (currentTabId == R.id.zp) {
                                mopiBrushView.showEdited();
                            } else if (currentTabId == R.id.zq) {
                                whitenBrushView.showEdited();
                            } else if (currentTabId == R.id.zn) {
                                repairView.showEdited();
                            } else if (currentTabId == R.id.zt) {
                                breastView.showEdited();
                            } else if (currentTabId == R.id.zv) {
                                buttocksView.showEdited();
                            }
                        }
                        // Returning false leaves the view's own touch handling in place. Because
                        // bottomBar is clickable it keeps receiving the gesture, so ACTION_UP
                        // still reaches this listener.
                        return false;
                    }

                });

        // 设置tab的宽度
        int scrollViewWidth = BitmapInfoProvider.screenWidth;
        // Every strip child gets the same width, a fixed fraction of the screen width. For
        // example, 1080 / 5.58 = 193.5, which truncates to 193 px.
        int totalTabWidth = (int) (scrollViewWidth / 5.58f);
        for (int i = 0, count = tabContainer.getChildCount(); i < count; i++) {
            View view = tabContainer.getChildAt(i);
            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) view.getLayoutParams();
            lp.width = totalTabWidth;
            view.setLayoutParams(lp);
        }

        // Returns the same view as tabScrollView.
        IndicativeHorizontalScrollView scrollView = ((IndicativeHorizontalScrollView) findViewById(R.id.zk));
        scrollView.setOnScrollXListener(new IndicativeHorizontalScrollView.OnScrollXListener() {

            @Override
            public void onScrollX(int x, boolean isDrag) {
                // While dragging, the index is one-based (x / tabWidth + 1) and is accepted only
                // up to visibleTabCount. It is then shifted by tabsPerScreen - 1. With tabWidth
                // 186 on a 1080 px screen, tabsPerScreen is 6: x = 400 gives 2 + 1 = 3, shifted to
                // 3 + 5 = 8, which logs beauty_buttocks_show.
                if (isDrag) {
                    int index = x / tabWidth + 1;

                    if (lastScrollIndex != index && index <= visibleTabCount) {
                        // lastScrollIndex stores the value before the shift, so the same drag
                        // position is not logged twice in a row.
                        lastScrollIndex = index;
                        index += tabsPerScreen - 1;

                        if (index == 7) {
                            Analytics2.logEvent("beauty_boobJob_show");
                        } else if (index == 8) {
                            Analytics2.logEvent("beauty_buttocks_show");
                        }
                    }
                } else {
                    // Without a drag the index is zero-based and is logged without a shift. For
                    // example, x = 1302 with tabWidth 186 gives 7 and logs beauty_boobJob_show.
                    // The drag and non-drag branches share lastScrollIndex.
                    int index = x / tabWidth;
                    if (lastScrollIndex != index) {
                        lastScrollIndex = index;
                        if (lastScrollIndex == 7) {
                            Analytics2.logEvent("beauty_boobJob_show");
                        } else if (lastScrollIndex == 8) {
                            Analytics2.logEvent("beauty_buttocks_show");
                        }
                    }
                }
            }
        });
        // This is set during inflation, before any scroll can arrive. With 1080 px and tabWidth
        // 186, integer division gives 5, plus 1 is 6 tabs per screen, so visibleTabCount = 12 - 6
        // = 6.
        tabsPerScreen = BitmapInfoProvider.screenWidth / tabWidth + 1;
        visibleTabCount = 12 - tabsPerScreen;
    }

    @Override
    public void onClick(View v) {
        // Every click is ignored until a source bitmap exists, because each tab and tool reads
        // sourceBitmap.
        if (sourceBitmap == null) {
            return;
        }
        int id = v.getId();

        // 点开某个Tab
        if (id == R.id.zm) {
            // Each tab branch runs the same order: inflate the panel if needed, then let showPanel
            // set currentTabId and visibility, then let applyTabEffect load the tool. showPanel
            // needs the panel fields that the ensure call fills.
            ensureOriginalPanel();
            showPanel(id);
            applyTabEffect(id);
        } else if (id == R.id.zp) {
            // The first time a tab opens, its guide flag is stored and logAction receives that
            // tab's code. It is the same code showGuide later passes for the same tab.
            if (!SaveCounter.getBoolean("mopi_guide_shown", false)) {
                SaveCounter.setBoolean("mopi_guide_shown", true);
                logAction(9);
            }

            ensureMopiPanel();

            showPanel(id);
            applyTabEffect(id);
        } else if (id == R.id.zn) {
            if (!SaveCounter.getBoolean("repair_guide_shown", false)) {
                SaveCounter.setBoolean("repair_guide_shown", true);
                logAction(2);
            }

            ensureRepairPanel();

            showPanel(id);
            applyTabEffect(id);
        } else if (id == R.id.zq) {
            if (!SaveCounter.getBoolean("whiten_guide_shown", false)) {
                SaveCounter.setBoolean("whiten_guide_shown", true);
                logAction(10);
            }

            ensureWhitenPanel();
            showPanel(id);
            applyTabEffect(id);
        } else if (id == R.id.zx) {
            ensureBlushPanel();
            showPanel(id);
            applyTabEffect(id);
        } else if (id == R.id.zr) {
            if (!SaveCounter.getBoolean("hair_guide_shown", false)) {
                SaveCounter.setBoolean("hair_guide_shown", true);
                logAction(6);
            }
            ensureHairPanel();
            showPanel(id);
            applyTabEffect(id);
        } else if (id == R.id.zs) {
            if (!SaveCounter.getBoolean("lip_guide_shown", false)) {
                SaveCounter.setBoolean("lip_guide_shown", true);
                logAction(7);
            }
            ensureLipPanel();
            showPanel(id);
            applyTabEffect(id);
        } else if (id == R.id.zy) {
            if (!SaveCounter.getBoolean("big_eyes_guide_shown", false)) {
                SaveCounter.setBoolean("big_eyes_guide_shown", true);
                logAction(11);
            }
            ensureBigEyesPanel();
            showPanel(id);
            applyTabEffect(id);
        } else if (id == R.id.zz) {
            if (!SaveCounter.getBoolean("tail_guide_shown", false)) {
                SaveCounter.setBoolean("tail_guide_shown", true);
                logAction(8);
            }

            ensureTailPanel();

            showPanel(id);
            applyTabEffect(id);
        } else if (id == R.id.zo) {
            if (!SaveCounter.getBoolean("teeth_guide_shown", false)) {
                SaveCounter.setBoolean("teeth_guide_shown", true);
                logAction(3);
            }
            ensureTeethPanel();
            showPanel(id);
            applyTabEffect(id);
        }

        else if (id == R.id.ql) {
            // On the hair, lip and teeth panels the left button selects paint and the right
            // selects erase. The icon pair ri/rk marks paint mode and rh/rl marks erase mode.
            hairLeftButton.setImageResource(R.drawable.ri);
            hairRightButton.setImageResource(R.drawable.rk);
            hairColorView.setPaintMode();
        } else if (id == R.id.qn) {
            hairLeftButton.setImageResource(R.drawable.rh);
            hairRightButton.setImageResource(R.drawable.rl);
            hairColorView.setEraseMode();
        } else if (id == R.id.qq) {
            lipLeftButton.setImageResource(R.drawable.ri);
            lipRightButton.setImageResource(R.drawable.rk);
            lipView.setPaintMode();
        } else if (id == R.id.qs) {
            lipLeftButton.setImageResource(R.drawable.rh);
            lipRightButton.setImageResource(R.drawable.rl);
            lipView.setEraseMode();
        } else if (id == R.id.r1) {
            teethLeftButton.setImageResource(R.drawable.ri);
            teethRightButton.setImageResource(R.drawable.rk);
            teethBrushView.setPaintMode();
        } else if (id == R.id.r3) {
            teethLeftButton.setImageResource(R.drawable.rh);
            teethRightButton.setImageResource(R.drawable.rl);
            teethBrushView.setEraseMode();
        } else if (id == R.id.qv) {
            // The mopi and whiten panels also set the selected state. Their left-button touch
            // listeners read it to decide whether holding the button shows a preview.
            mopiLeftButton.setSelected(true);
            mopiRightButton.setSelected(false);
            mopiLeftButton.setImageResource(R.drawable.ri);
            mopiRightButton.setImageResource(R.drawable.rk);
            mopiBrushView.setPaintMode();
        } else if (id == R.id.qx) {
            mopiLeftButton.setSelected(false);
            mopiRightButton.setSelected(true);
            mopiLeftButton.setImageResource(R.drawable.rh);
            mopiRightButton.setImageResource(R.drawable.rl);
            mopiBrushView.setEraseMode();
        } else if (id == R.id.qg) {
            whitenLeftButton.setSelected(true);
            whitenRightButton.setSelected(false);
            whitenLeftButton.setImageResource(R.drawable.ri);
            whitenRightButton.setImageResource(R.drawable.rk);
            whitenBrushView.setPaintMode();
        } else if (id == R.id.qi) {
            whitenLeftButton.setSelected(false);
            whitenRightButton.setSelected(true);
            whitenLeftButton.setImageResource(R.drawable.rh);
            whitenRightButton.setImageResource(R.drawable.rl);
            whitenBrushView.setEraseMode();
        } else if (id == R.id.a0c) {
            // Undo goes to the open tool. The tail, breast, buttocks, zm and zx tabs have no
            // branch here; the tail tool resets through the a0d bar instead.
            if (currentTabId == R.id.zr) {
                hairColorView.undo();
            } else if (currentTabId == R.id.zy) {
                bigEyesView.undo();
            } else if (currentTabId == R.id.zs) {
                lipView.undo();
            } else if (currentTabId == R.id.zo) {
                teethBrushView.undo();
            } else if (currentTabId == R.id.zp) {
                mopiBrushView.undo();
            } else if (currentTabId == R.id.zq) {
                whitenBrushView.undo();
            } else if (currentTabId == R.id.zn) {
                repairView.undo();
            }
        } else if (id == R.id.a0d) {
            // Resets the tail tool completely and hides both bars until the tool is modified
            // again.
            tailImageView.reset();
            tailBottomBar.setVisibility(GONE);
            bottomBar.setVisibility(GONE);
        }

        // 胸部
        else if (id == R.id.zt) {
            if (!SaveCounter.getBoolean("breast_guide_shown", false)) {
                SaveCounter.setBoolean("breast_guide_shown", true);
                logAction(4);
            }
            // Opening the tab always hides its hint badge, even when the guide flag was already
            // stored.
            breastTabHint.setVisibility(View.GONE);
            ensureBreastPanel();
            showPanel(id);
            applyTabEffect(id);
            // Logged on every open of the tab, not only the first.
            Analytics2.logEvent("beauty_boobJob_click");
        }
        // 臀部
        else if (id == R.id.zv) {
            if (!SaveCounter.getBoolean("buttocks_guide_shown", false)) {
                SaveCounter.setBoolean("buttocks_guide_shown", true);
                logAction(5);
            }
            buttocksTabHint.setVisibility(View.GONE);

            ensureButtocksPanel();
            showPanel(id);
            applyTabEffect(id);
            Analytics2.logEvent("beauty_buttocks_click");
        }
    }

    private void showPanel(int id) {
        // currentTabId is set before any visibility change, so callbacks fired while views change
        // already see the new tab.
        currentTabId = id;
        for (int i = 0, count = panelContainer.getChildCount(); i < count; i++) {
            panelContainer.getChildAt(i).setVisibility(View.GONE);
        }

        // zm and zx render through gpuImageView. Every other tab hides it and shows its own tool
        // view. Every tab hides the strip.
        if (currentTabId == R.id.zm) {
            gpuImageView.setVisibility(View.VISIBLE);
            tabScrollView.setVisibility(GONE);
            originalPanel.setVisibility(View.VISIBLE);
        } else if (currentTabId == R.id.zq) {
            gpuImageView.setVisibility(View.GONE);
            tabScrollView.setVisibility(GONE);
            whitenPanel.setVisibility(View.VISIBLE);
            whitenBrushView.setVisibility(View.VISIBLE);
        } else if (currentTabId == R.id.zx) {
            gpuImageView.setVisibility(View.VISIBLE);
            tabScrollView.setVisibility(GONE);
            blushPanel.setVisibility(View.VISIBLE);
        } else if (currentTabId == R.id.zp) {
            gpuImageView.setVisibility(View.GONE);
            mopiBrushView.setVisibility(View.VISIBLE);
            tabScrollView.setVisibility(GONE);
            mopiPanel.setVisibility(View.VISIBLE);
        } else if (currentTabId == R.id.zr) {
            gpuImageView.setVisibility(View.GONE);
            hairColorView.setVisibility(View.VISIBLE);
            tabScrollView.setVisibility(GONE);
            hairPanel.setVisibility(View.VISIBLE);
        } else if (currentTabId == R.id.zs) {
            gpuImageView.setVisibility(View.GONE);
            lipView.setVisibility(View.VISIBLE);
            tabScrollView.setVisibility(GONE);
            lipPanel.setVisibility(View.VISIBLE);
        } else if (currentTabId == R.id.zy) {
            gpuImageView.setVisibility(View.GONE);
            bigEyesView.setVisibility(View.VISIBLE);
            tabScrollView.setVisibility(GONE);
            bigEyesPanel.setVisibility(View.VISIBLE);
        } else if (currentTabId == R.id.zz) {
            gpuImageView.setVisibility(View.GONE);
            tailImageView.setVisibility(View.VISIBLE);
            tabScrollView.setVisibility(GONE);
            tailPanel.setVisibility(View.VISIBLE);
        } else if (currentTabId == R.id.zn) {
            gpuImageView.setVisibility(View.GONE);
            repairView.setVisibility(View.VISIBLE);
            tabScrollView.setVisibility(GONE);
            repairPanel.setVisibility(View.VISIBLE);
        } else if (currentTabId == R.id.zo) {
            gpuImageView.setVisibility(View.GONE);
            teethBrushView.setVisibility(View.VISIBLE);
            tabScrollView.setVisibility(GONE);
            teethPanel.setVisibility(View.VISIBLE);
        } else if (currentTabId == R.id.zt) {
            gpuImageView.setVisibility(View.GONE);
            breastView.setVisibility(View.VISIBLE);
            tabScrollView.setVisibility(GONE);
            breastPanel.setVisibility(View.VISIBLE);
        } else if (currentTabId == R.id.zv) {
            gpuImageView.setVisibility(View.GONE);
            buttocksView.setVisibility(View.VISIBLE);
            tabScrollView.setVisibility(GONE);
            buttocksPanel.setVisibility(View.VISIBLE);
        } else {
            // Reached with -1 from resetTab. It closes every tool view and brings back the preview
            // and the strip.
            hairColorView.setVisibility(View.GONE);
            lipView.setVisibility(View.GONE);
            bigEyesView.setVisibility(View.GONE);
            tailImageView.setVisibility(View.GONE);
            repairView.setVisibility(View.GONE);
            teethBrushView.setVisibility(View.GONE);
            whitenBrushView.setVisibility(View.GONE);
            mopiBrushView.setVisibility(View.GONE);
            breastView.setVisibility(View.GONE);
            buttocksView.setVisibility(View.GONE);

            gpuImageView.setVisibility(View.VISIBLE);
            tabScrollView.setVisibility(VISIBLE);

        }
    }

    /**
     * Returns one tab's tool and controls to their defaults without changing sourceBitmap. Any id
     * without a branch, such as -1, closes the open tab and shows the strip.
     */
    private void resetTab(int id) {
        if (id == R.id.zm) {
            // Stops the zm run at every stage. It cancels the task, drops pending spinner, refresh
            // and finish messages, stops the spinner, cancels the overlay animation, then restores
            // the plain filter and re-uploads sourceBitmap.
            if (processTask != null && !processTask.isCancelled()) {
                processTask.cancel(true);
            }
            handler.removeMessages(1001);
            handler.removeMessages(1003);
            handler.removeMessages(1002);
            if (loadingView != null) {
                loadingView.stopLoading();
            }
            if (animatorSet != null && animatorSet.isRunning()) {
                animatorSet.cancel();
            }
            gpuImageView.setFilter(originalFilter);
            setSrcBitmap(getSrcBitmap());
            // Clearing these flags lets the next zm run start its handshake from the beginning.
            cachedBitmap = null;
            previewReady = false;
            processDone = false;
            loadingDone = false;
            finishScheduled = false;
        } else if (id == R.id.zq) {
            whitenSeekBar.setProgress(50);
            whitenBrushView.reset();
            whitenLeftButton.setSelected(true);
            whitenRightButton.setSelected(false);
            whitenLeftButton.setImageResource(R.drawable.ri);
            whitenRightButton.setImageResource(R.drawable.rk);
            undoButton.setVisibility(GONE);
            bottomBar.setVisibility(GONE);
        } else if (id == R.id.zx) {
            // Only the filter and image are restored here; commitEdit and cancelEdit set the zx
            // seek bar back to 50 themselves.
            gpuImageView.setFilter(originalFilter);
            setSrcBitmap(getSrcBitmap());
        } else if (id == R.id.zp) {
            // The same cancel steps as zm, but it removes the fast-refresh message, because that
            // is the one zp posts. The filter is left alone since zp shows its result through
            // mopiBrushView.
            if (processTask != null && !processTask.isCancelled()) {
                processTask.cancel(true);
            }
            handler.removeMessages(1001);
            handler.removeMessages(1004);
            handler.removeMessages(1002);
            if (loadingView != null) {
                loadingView.stopLoading();
            }
            cachedBitmap = null;
            previewReady = false;
            processDone = false;
            loadingDone = false;
            finishScheduled = false;
            mopiSeekBar.setProgress(50);
            mopiBrushView.reset();
            mopiLeftButton.setSelected(true);
            mopiRightButton.setSelected(false);
            mopiLeftButton.setImageResource(R.drawable.ri);
            mopiRightButton.setImageResource(R.drawable.rk);
            undoButton.setVisibility(GONE);
            bottomBar.setVisibility(GONE);
        } else if (id == R.id.zr) {
            // The seek bar returns to 50 and the colour selection to the first item. That item is
            // the colour applyTabEffect loads the next time the tab opens.
            hairSeekBar.setProgress(50);
            hairAdapter.setSelectedPosition(0);
            hairColorView.reset();
            hairLeftButton.setImageResource(R.drawable.ri);
            hairRightButton.setImageResource(R.drawable.rk);
            undoButton.setVisibility(GONE);
            bottomBar.setVisibility(GONE);
        } else if (id == R.id.zs) {
            lipSeekBar.setProgress(50);
            lipAdapter.setSelectedPosition(0);
            lipView.reset();
            lipLeftButton.setImageResource(R.drawable.ri);
            lipRightButton.setImageResource(R.drawable.rk);
            undoButton.setVisibility(GONE);
            bottomBar.setVisibility(GONE);
        } else if (id == R.id.zy) {
            bigEyesView.reset();
            undoButton.setVisibility(GONE);
            bottomBar.setVisibility(GONE);
        } else if (id == R.id.zz) {
            tailImageView.reset();
            tailBottomBar.setVisibility(GONE);
            bottomBar.setVisibility(GONE);
        } else if (id == R.id.zo) {
            teethSeekBar.setProgress(50);
            teethBrushView.reset();
            teethLeftButton.setImageResource(R.drawable.ri);
            teethRightButton.setImageResource(R.drawable.rk);
            undoButton.setVisibility(GONE);
            bottomBar.setVisibility(GONE);
        } else if (id == R.id.zn) {
            repairView.reset();
            undoButton.setVisibility(GONE);
            bottomBar.setVisibility(GONE);
        } else if (id == R.id.zt) {
            // The body tools reset their bar to the same value their panel started with: 0 for
            // breast here, 50 for buttocks below.
            breastView.reset();
            breastSeekBar.setProgress(0);
            tailBottomBar.setVisibility(GONE);
            bottomBar.setVisibility(GONE);
        } else if (id == R.id.zv) {
            buttocksView.reset();
            buttocksSeekBar.setProgress(50);
            tailBottomBar.setVisibility(GONE);
            bottomBar.setVisibility(GONE);
        } else {
            // showPanel(-1) hides every tool and shows the strip. applyTabEffect(-1) then reloads
            // the preview from getSrcBitmap.
            currentTabId = -1;
            showPanel(-1);
            applyTabEffect(-1);
        }
    }

    /**
     * Loads the open tab's tool with the current image. It shows or hides the undo and compare
     * bars depending on whether the tool already holds edits, and sets the confirm button and tip.
     * showPanel must have run first.
     */
    private void applyTabEffect(int id) {
        if (id == R.id.zm) {
            // Starts a one-key run. The cover gets the unedited image for comparison, the preview
            // shows sourceBitmap through the combined filter, the spinner is posted for 200 ms and
            // the smoothing task for 400 ms. Confirm stays off until msgFinishPreview sets
            // previewReady.
            previewReady = false;
            processDone = false;
            coverImageView.setImageBitmap(getSrcBitmap());
            setSrcBitmap(getSrcBitmap());
            gpuImageView.setFilter(whiteBalanceCurveFilter);
            handler.sendEmptyMessageDelayed(msgShowLoading, 200);
            handler.sendEmptyMessageDelayed(msgRefreshPreview, 400);
            editActivity.setConfirmEnabled(false);
            editActivity.showBarTip(R.string.f4, -1);
        } else if (id == R.id.zq) {
            // The bars start out matching whether the brush view already holds strokes; after
            // that, its stroke listener keeps them in step.
            if (whitenBrushView.hasStrokes()) {
                undoButton.setVisibility(VISIBLE);
                bottomBar.setVisibility(VISIBLE);
            } else {
                undoButton.setVisibility(GONE);
                bottomBar.setVisibility(GONE);
            }
            whitenBrushView.setSourceBitmap(sourceBitmap);
            editActivity.setConfirmEnabled(true);
            editActivity.showBarTip(R.string.ew, R.drawable.rs);
        } else if (id == R.id.zx) {
            // refresh runs before the filter is set. setFilterLevel then uses the bar's current
            // value, so the preview matches the bar from the first frame.
            coverImageView.setImageBitmap(getSrcBitmap());
            blushSeekBar.refresh();
            setSrcBitmap(getSrcBitmap());
            gpuImageView.setFilter(whiteBalanceFilter);
            setFilterLevel(blushSeekBar.getProgress());
            gpuImageView.requestRender();
            editActivity.setConfirmEnabled(true);
            editActivity.showBarTip(R.string.ey, -1);
        } else if (id == R.id.zp) {
            // The smoothing task starts after 10 ms, ahead of the spinner at 50 ms, with a fixed
            // strength of 70, which is brush size 14. Its result goes to mopiBrushView as the
            // effect to paint in.
            previewReady = false;
            processDone = false;
            handler.sendEmptyMessageDelayed(msgShowLoading, 50);
            handler.sendEmptyMessageDelayed(msgRefreshPreviewFast, 10);
            if (mopiBrushView.hasStrokes()) {
                undoButton.setVisibility(VISIBLE);
                bottomBar.setVisibility(VISIBLE);
            } else {
                undoButton.setVisibility(GONE);
                bottomBar.setVisibility(GONE);
            }
            mopiBrushView.setSourceBitmap(sourceBitmap);
            editActivity.setConfirmEnabled(true);
            editActivity.showBarTip(R.string.f3, R.drawable.rs);
        } else if (id == R.id.zr) {
            if (hairColorView.hasStrokes()) {
                undoButton.setVisibility(VISIBLE);
                bottomBar.setVisibility(VISIBLE);
            } else {
                undoButton.setVisibility(GONE);
                bottomBar.setVisibility(GONE);
            }
            // Starts the hair tool with the first colour in the list. This matches resetTab, which
            // puts the selection back to position 0.
            ColorItem item = hairAdapter.getColorItem(0);
            if (item instanceof HairColorItem) {
                int styleID = ((HairColorItem) item).getColorId();
                hairColorView.setSourceBitmap(sourceBitmap, styleID);
            }
            editActivity.setConfirmEnabled(true);
            editActivity.showBarTip(R.string.ez, R.drawable.rs);

            // With color_assist_enabled stored, a layout is inflated and centred in the activity's
            // erase layout every time this tab opens.
            if (SaveCounter.getBoolean("color_assist_enabled", false)) {
                RelativeLayout parent = editActivity.showEraseLayout();
                View view = editActivity.getLayoutInflater().inflate(R.layout.e_, null);
                LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT,
                        LayoutParams.WRAP_CONTENT);
                params.addRule(CENTER_IN_PARENT, -1);
                parent.addView(view, params);
            }
        } else if (id == R.id.zs) {
            if (lipView.hasStrokes()) {
                undoButton.setVisibility(VISIBLE);
                bottomBar.setVisibility(VISIBLE);
            } else {
                undoButton.setVisibility(GONE);
                bottomBar.setVisibility(GONE);
            }
            // The lip tool gets both the colour id and the blend mode of the first list item.
            ColorItem item = lipAdapter.getColorItem(0);
            if (item instanceof LipColorItem) {
                LipColorItem lip = (LipColorItem) item;
                lipView.setSourceBitmap(sourceBitmap, lip.getColorId(), lip.getMode());
            }
            editActivity.setConfirmEnabled(true);
            editActivity.showBarTip(R.string.f2, R.drawable.rs);
            if (SaveCounter.getBoolean("color_assist_enabled", false)) {
                RelativeLayout parent = editActivity.showEraseLayout();
                View view = editActivity.getLayoutInflater().inflate(R.layout.e_, null);
                LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT,
                        LayoutParams.WRAP_CONTENT);
                params.addRule(CENTER_IN_PARENT, -1);
                parent.addView(view, params);
            }
        } else if (id == R.id.zy) {
            // Undo and compare follow whether the big-eyes view already holds operations. It then
            // gets the current image as both its original and its working bitmap.
            if (bigEyesView.hasOperations()) {
                undoButton.setVisibility(VISIBLE);
                bottomBar.setVisibility(VISIBLE);
            } else {
                undoButton.setVisibility(GONE);
                bottomBar.setVisibility(GONE);
            }
            bigEyesSeekBar.refresh();
            bigEyesView.setOriginalBitmap(sourceBitmap);
            bigEyesView.setBitmap(sourceBitmap, true);
            editActivity.setConfirmEnabled(true);
            editActivity.showBarTip(R.string.ev, R.drawable.rs);
        } else if (id == R.id.zz) {
            // The tail tool uses isModified and the a0d reset bar where the others use stroke
            // counts and undo.
            if (tailImageView.isModified()) {
                tailBottomBar.setVisibility(VISIBLE);
                bottomBar.setVisibility(VISIBLE);
            } else {
                tailBottomBar.setVisibility(GONE);
                bottomBar.setVisibility(GONE);
            }
            tailSeekBar.refresh();
            tailImageView.setBitmap(sourceBitmap, true);
            editActivity.setConfirmEnabled(true);
            editActivity.showBarTip(R.string.f9, R.drawable.rs);
        } else if (id == R.id.zo) {
            if (teethBrushView.hasStrokes()) {
                undoButton.setVisibility(VISIBLE);
                bottomBar.setVisibility(VISIBLE);
            } else {
                undoButton.setVisibility(GONE);
                bottomBar.setVisibility(GONE);
            }
            teethBrushView.setSourceBitmap(sourceBitmap);
            editActivity.setConfirmEnabled(true);
            editActivity.showBarTip(R.string.fb, R.drawable.rs);
        } else if (id == R.id.zn) {
            if (repairView.hasOperations()) {
                undoButton.setVisibility(VISIBLE);
                bottomBar.setVisibility(VISIBLE);
            } else {
                undoButton.setVisibility(GONE);
                bottomBar.setVisibility(GONE);
            }
            repairView.setOriginalBitmap(sourceBitmap);
            repairView.setBitmap(sourceBitmap, true);
            editActivity.setConfirmEnabled(true);
            editActivity.showBarTip(R.string.f8, R.drawable.rs);

        } else if (id == R.id.zt) {
            // The body tools show the compare bar and enable confirm at once, before any change is
            // made.
            bottomBar.setVisibility(VISIBLE);
            breastView.setOriginalBitmap(sourceBitmap);
            breastView.setBitmap(sourceBitmap, true);
            editActivity.setConfirmEnabled(true);
            editActivity.showBarTip(R.string.n0, R.drawable.rs);

        } else if (id == R.id.zv) {
            bottomBar.setVisibility(VISIBLE);
            buttocksView.setOriginalBitmap(sourceBitmap);
            buttocksView.setBitmap(sourceBitmap, true);
            editActivity.setConfirmEnabled(true);
            editActivity.showBarTip(R.string.ex, R.drawable.rs);
        } else {
            // With no tab open, the GPU image is cleared and reloaded with the current image.
            gpuImageView.getGPUImage().deleteImage();
            gpuImageView.setImage(getSrcBitmap());
        }
    }

    /**
     * Clears the edited flag and closes any open tab. The per-tool applied flags are kept.
     */
    public void resetEdit() {
        edited = false;
        resetTab(-1);
    }

    /**
     * Each branch passes the tool's result to setSrcBitmap before resetTab clears the tool, then
     * marks edited and the tool's applied flag, resets that tool and returns to the strip. Returns
     * false after committing an open tab, and true, changing nothing, when no tab is open.
     */
    public boolean commitEdit() {
        if (currentTabId == R.id.zm) {
            // For zm the committed image is the frame gpuImageView renders now: the smoothed
            // bitmap seen through the tuned filter.
            setSrcBitmap(gpuImageView.getCurrentBitmap());
            edited = true;
            retouchApplied = true;
            editActivity.setConfirmEnabled(true);
            // resetTab(zm) re-uploads the just-committed bitmap under the plain filter, so the
            // committed pixels are not run through the filter again.
            resetTab(R.id.zm);
            // Index 1 maps to strength 50 in getOneKeyBeautyProgress, the same default
            // ensureOriginalPanel sets.
            originalSeekButton.setSelectedIndex(1, false);
            editActivity.showBarTip(R.string.eu, -1);
            resetTab(-1);
        } else if (currentTabId == R.id.zq) {
            setSrcBitmap(whitenBrushView.getResultBitmap(true));
            edited = true;
            glowApplied = true;
            editActivity.setConfirmEnabled(true);
            resetTab(R.id.zq);
            editActivity.showBarTip(R.string.eu, -1);
            resetTab(-1);
        } else if (currentTabId == R.id.zx) {
            setSrcBitmap(gpuImageView.getCurrentBitmap());
            edited = true;
            blushApplied = true;
            editActivity.setConfirmEnabled(true);
            resetTab(R.id.zx);
            blushSeekBar.setProgress(50);
            editActivity.showBarTip(R.string.eu, -1);
            resetTab(-1);
        } else if (currentTabId == R.id.zp) {

            // The image is written back only when the brush holds an effect, yet the commit still
            // counts as an edit and sets smoothApplied.
            if (mopiBrushView.hasEffect()) {
                setSrcBitmap(mopiBrushView.getResultBitmap(true));
            }
            edited = true;
            smoothApplied = true;
            editActivity.setConfirmEnabled(true);
            resetTab(R.id.zp);
            editActivity.showBarTip(R.string.eu, -1);
            resetTab(-1);
        } else if (currentTabId == R.id.zr) {
            setSrcBitmap(hairColorView.getResultBitmap(true));
            edited = true;
            hairColorApplied = true;
            editActivity.setConfirmEnabled(true);
            resetTab(R.id.zr);
            editActivity.showBarTip(R.string.eu, -1);
            resetTab(-1);
        } else if (currentTabId == R.id.zs) {
            setSrcBitmap(lipView.getResultBitmap(true));
            edited = true;
            lipstickApplied = true;
            editActivity.setConfirmEnabled(true);
            resetTab(R.id.zs);
            editActivity.showBarTip(R.string.eu, -1);
            resetTab(-1);
        } else if (currentTabId == R.id.zy) {
            setSrcBitmap(bigEyesView.getCurBitmap());
            edited = true;
            eyeTuneApplied = true;
            editActivity.setConfirmEnabled(true);
            resetTab(R.id.zy);
            editActivity.showBarTip(R.string.eu, -1);
            // 20 is the same starting strength that ensureBigEyesPanel gives the bar.
            bigEyesSeekBar.setProgress(20);
            resetTab(-1);
        } else if (currentTabId == R.id.zz) {
            setSrcBitmap(tailImageView.getCurBitmap());
            edited = true;
            tallerApplied = true;
            editActivity.setConfirmEnabled(true);
            resetTab(R.id.zz);
            tailSeekBar.setProgress(50);
            editActivity.showBarTip(R.string.eu, -1);
            resetTab(-1);
        } else if (currentTabId == R.id.zo) {
            setSrcBitmap(teethBrushView.getResultBitmap(true));
            edited = true;
            whitenApplied = true;
            editActivity.setConfirmEnabled(true);
            resetTab(R.id.zo);
            editActivity.showBarTip(R.string.eu, -1);
            resetTab(-1);
        } else if (currentTabId == R.id.zn) {
            setSrcBitmap(repairView.getCurBitmap());
            edited = true;
            healingApplied = true;
            editActivity.setConfirmEnabled(true);
            resetTab(R.id.zn);
            editActivity.showBarTip(R.string.eu, -1);
            repairSeekBar.setProgress(50);
            resetTab(-1);
        } else if (currentTabId == R.id.zt) {
            setSrcBitmap(breastView.getCurBitmap());
            boobJobApplied = true;
            edited = true;
            editActivity.setConfirmEnabled(true);
            resetTab(R.id.zt);
            breastSeekBar.setProgress(0);
            editActivity.showBarTip(R.string.eu, -1);
            resetTab(-1);
        } else if (currentTabId == R.id.zv) {
            setSrcBitmap(buttocksView.getCurBitmap());
            buttocksApplied = true;
            edited = true;
            editActivity.setConfirmEnabled(true);
            resetTab(R.id.zv);
            buttocksSeekBar.setProgress(50);
            editActivity.showBarTip(R.string.eu, -1);
            resetTab(-1);
        } else {
            // No tab is open, so nothing was committed and setEditedFlag is not called.
            return true;
        }
        editActivity.setEditedFlag(edited);
        return false;
    }

    /**
     * Throws away the open tab's work. Confirm stays enabled only if an earlier commit happened,
     * then the tool is reset and the strip returns. With no tab open it returns true and, unless
     * the activity reports a beauty intent, also clears sourceBitmap and edited.
     */
    public boolean cancelEdit() {
        if (!edited) {
            editActivity.setConfirmEnabled(false);
        } else {
            editActivity.setConfirmEnabled(true);
        }
        editActivity.setEditedFlag(edited);
        if (currentTabId == R.id.zm) {
            resetTab(R.id.zm);
            originalSeekButton.setSelectedIndex(1, false);
            editActivity.showBarTip(R.string.eu, -1);
            resetTab(-1);
        } else if (currentTabId == R.id.zq) {
            resetTab(R.id.zq);
            whitenSeekBar.setProgress(50);
            editActivity.showBarTip(R.string.eu, -1);
            resetTab(-1);
        } else if (currentTabId == R.id.zx) {
            resetTab(R.id.zx);
            blushSeekBar.setProgress(50);
            editActivity.showBarTip(R.string.eu, -1);
            resetTab(-1);
        } else if (currentTabId == R.id.zp) {
            resetTab(R.id.zp);
            editActivity.showBarTip(R.string.eu, -1);
            resetTab(-1);
        } else if (currentTabId == R.id.zr) {
            resetTab(R.id.zr);
            editActivity.showBarTip(R.string.eu, -1);
            resetTab(-1);
        } else if (currentTabId == R.id.zs) {
            resetTab(R.id.zs);
            editActivity.showBarTip(R.string.eu, -1);
            resetTab(-1);
        } else if (currentTabId == R.id.zy) {
            resetTab(R.id.zy);
            editActivity.showBarTip(R.string.eu, -1);
            bigEyesSeekBar.setProgress(20);
            resetTab(-1);
        } else if (currentTabId == R.id.zz) {
            resetTab(R.id.zz);
            tailSeekBar.setProgress(50);
            editActivity.showBarTip(R.string.eu, -1);
            resetTab(-1);
        } else if (currentTabId == R.id.zo) {
            resetTab(R.id.zo);
            editActivity.showBarTip(R.string.eu, -1);
            resetTab(-1);
        } else if (currentTabId == R.id.zn) {
            resetTab(R.id.zn);
            repairSeekBar.setProgress(50);
            editActivity.showBarTip(R.string.eu, -1);
            resetTab(-1);
        } else if (currentTabId == R.id.zt) {
            resetTab(R.id.zt);
            breastSeekBar.setProgress(0);
            editActivity.showBarTip(R.string.eu, -1);
            resetTab(-1);
        } else if (currentTabId == R.id.zv) {
            resetTab(R.id.zv);
            buttocksSeekBar.setProgress(50);
            editActivity.showBarTip(R.string.eu, -1);
            resetTab(-1);
        } else {
            if (!editActivity.isBeautyIntent()) {
                // setSrcBitmap(null) clears the field but leaves the GPU view as it is, because
                // setSrcBitmap uploads only non-null bitmaps.
                setSrcBitmap(null);
                resetEdit();
            }
            return true;
        }
        return false;
    }

    /**
     * Connects the tab buttons to onClick and applies colours and icons. onFinishInflate must have
     * found the tabs first, and tabs ignore clicks until this runs.
     */
    public void setupTabs() {
        originalTab.setOnClickListener(this);
        mopiTab.setOnClickListener(this);
        whitenTab.setOnClickListener(this);
        blushTab.setOnClickListener(this);
        hairTab.setOnClickListener(this);
        bigEyesTab.setOnClickListener(this);
        tailTab.setOnClickListener(this);
        lipTab.setOnClickListener(this);
        teethTab.setOnClickListener(this);
        repairTab.setOnClickListener(this);
        breastTab.setOnClickListener(this);
        buttocksTab.setOnClickListener(this);

        applyColorStyle(getResources().getColor(R.color.f6), getResources().getColor(R.color.f));
        refreshTheme();
    }

    /**
     * Inflates the zm strength selector once. The null check on originalPanel turns later calls
     * into no-ops.
     */
    private void ensureOriginalPanel() {
        if (originalPanel != null) {
            return;
        }
        ViewStub stub = (ViewStub) findViewById(R.id.a01);
        originalPanel = stub.inflate();

        originalSeekButton = (CustomSeekButton) originalPanel.findViewById(R.id.qy);
        Resources res = getResources();
        // Three options, indexes 0 to 2, which getOneKeyBeautyProgress maps to strengths 20, 50
        // and 75. Index 1 is selected at start without counting as a user action.
        CustomSeekButton.Options params = new CustomSeekButton.Options()
                .addItem(res.getString(R.string.f5)).addItem(
                        res.getString(R.string.f6)).addItem(
                        res.getString(R.string.f7));
        originalSeekButton.setOptions(params);
        originalSeekButton.setSelectedIndex(1, false);
        originalSeekButton.setSelectedListener(new CustomSeekButton.OnSelectedListener() {

            @Override
            public boolean onSelected(boolean userAction, int selectedIndex) {
                // While a run is still in progress (previewReady false), a user pick returns false
                // and schedules nothing. Otherwise the flags are cleared and the same 200 ms
                // spinner and 400 ms task sequence as applyTabEffect starts again with the new
                // strength, with confirm off until it ends.
                if (userAction) {
                    if (!previewReady) {
                        return false;
                    }
                    cachedBitmap = null;
                    previewReady = false;
                    processDone = false;
                    loadingDone = false;
                    finishScheduled = false;
                    handler.sendEmptyMessageDelayed(msgShowLoading, 200);
                    handler.sendEmptyMessageDelayed(msgRefreshPreview, 400);
                    editActivity.setConfirmEnabled(false);
                }
                return true;
            }
        });
        // Each ensure method ends with refreshTheme so the newly inflated panel gets the current
        // backgrounds and colours.
        refreshTheme();
    }

    private void ensureMopiPanel() {
        if (mopiPanel != null) {
            return;
        }
        ViewStub stub = (ViewStub) findViewById(R.id.a03);
        mopiPanel = stub.inflate();
        mopiSeekBar = (CustomSizeSeekBar) mopiPanel.findViewById(R.id.qw);
        mopiLeftButton = (ImageView) mopiPanel.findViewById(R.id.qv);
        mopiRightButton = (ImageView) mopiPanel.findViewById(R.id.qx);
        // Keeps the undo and compare bars in step with the brush's stroke count, but only while zp
        // is the open tab.
        mopiBrushView.setStrokenChangeListener(new StrokeChangeListener() {

            @Override
            public void onStrokeCountChanged(int count) {
                if (currentTabId == R.id.zp) {
                    if (count == 0) {
                        undoButton.setVisibility(GONE);
                        bottomBar.setVisibility(GONE);
                    } else {
                        undoButton.setVisibility(VISIBLE);
                        bottomBar.setVisibility(VISIBLE);
                    }
                }
            }
        });
        // Holding the left (paint) button previews the effect for the whole press: any action
        // other than up or cancel counts as pressed. Returning false lets the click listener still
        // run.
        mopiLeftButton.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent e) {
                if (currentTabId == R.id.zp) {
                    boolean isDown = false;
                    switch (e.getAction()) {
                        case MotionEvent.ACTION_UP:
                        case MotionEvent.ACTION_CANCEL:
                            isDown = false;
                            break;

                        default:
                            isDown = true;
                            break;
                    }
                    if (mopiLeftButton.isSelected()) {
                        mopiBrushView.setPreviewing(isDown);
                    }
                }
                return false;
            }
        });

        mopiSeekBar.setProgress(50);
        // The seek bar passes its changes straight to mopiBrushView, which is its listener.
        mopiSeekBar.setOnSeekBarChangeListener(mopiBrushView);

        // The panel opens in paint mode, so the selected state and icons start on the left button.
        mopiLeftButton.setSelected(true);
        mopiRightButton.setSelected(false);
        mopiLeftButton.setImageResource(R.drawable.ri);
        mopiRightButton.setImageResource(R.drawable.rk);

        mopiLeftButton.setOnClickListener(this);
        mopiRightButton.setOnClickListener(this);
        refreshTheme();
    }

    private void ensureWhitenPanel() {
        if (whitenPanel != null) {
            return;
        }
        // Built the same way as ensureMopiPanel, but tied to the zq tab and whitenBrushView.
        ViewStub stub = (ViewStub) findViewById(R.id.a04);
        whitenPanel = stub.inflate();

        whitenSeekBar = (CustomSizeSeekBar) whitenPanel.findViewById(R.id.qh);
        whitenLeftButton = (ImageView) whitenPanel.findViewById(R.id.qg);
        whitenRightButton = (ImageView) whitenPanel.findViewById(R.id.qi);

        whitenBrushView.setStrokenChangeListener(new StrokeChangeListener() {
            @Override
            public void onStrokeCountChanged(int count) {
                if (currentTabId == R.id.zq) {
                    if (count == 0) {
                        undoButton.setVisibility(GONE);
                        bottomBar.setVisibility(GONE);
                    } else {
                        undoButton.setVisibility(VISIBLE);
                        bottomBar.setVisibility(VISIBLE);
                    }
                }
            }
        });

        whitenLeftButton.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent e) {
                if (currentTabId == R.id.zq) {
                    boolean isDown = false;
                    switch (e.getAction()) {
                        case MotionEvent.ACTION_UP:
                        case MotionEvent.ACTION_CANCEL:
                            isDown = false;
                            break;

                        default:
                            isDown = true;
                            break;
                    }
                    if (whitenLeftButton.isSelected()) {
                        whitenBrushView.setPreviewing(isDown);
                    }
                }
                return false;
            }
        });

        whitenSeekBar.setProgress(50);
        whitenSeekBar.setOnSeekBarChangeListener(whitenBrushView);

        whitenLeftButton.setSelected(true);
        whitenRightButton.setSelected(false);
        whitenLeftButton.setImageResource(R.drawable.ri);
        whitenRightButton.setImageResource(R.drawable.rk);

        whitenLeftButton.setOnClickListener(this);
        whitenRightButton.setOnClickListener(this);

        refreshTheme();
    }


    /**
     * Labels inside the zx panel, found by ids qj and o. refreshTheme recolours them.
     */
    private TextView tallerLabelA;
    private TextView tallerLabelB;

    /**
     * The zx seek bar sets the white-balance filter level and asks for a new frame on every
     * change, whether or not it came from the user.
     */
    private void ensureBlushPanel() {
        if (blushPanel != null) {
            return;
        }
        ViewStub stub = (ViewStub) findViewById(R.id.a05);
        blushPanel = stub.inflate();
        tallerLabelA = (TextView) blushPanel.findViewById(R.id.qj);
        tallerLabelB = (TextView) blushPanel.findViewById(R.id.o);
        TextViewStyler.applyTextStyles(tallerLabelA, tallerLabelB);
        blushSeekBar = (CustomNumSeekBar) blushPanel.findViewById(R.id.qd);
        // The bar hides its numeric text for this panel.
        blushSeekBar.setShowText(false);
        blushSeekBar.setOnSeekBarChangeListener(new CustomNumSeekBarListener() {

            @Override
            public void onStopTracking(CustomNumSeekBar seekBar) {
            }

            @Override
            public void onStartTracking(CustomNumSeekBar seekBar) {
            }

            @Override
            public void onProgressChanged(CustomNumSeekBar seekBar, int progress, boolean fromUser) {
                setFilterLevel(progress);
                gpuImageView.requestRender();
            }
        });

        refreshTheme();
    }

    /**
     * Builds the hair panel once: stroke-count bar updates, a colour list from HairColors.getAll,
     * a brush-size bar passed to hairColorView, and the paint and erase buttons.
     */
    private void ensureHairPanel() {
        if (hairPanel != null) {
            return;
        }
        ViewStub stub = (ViewStub) findViewById(R.id.a06);
        hairPanel = stub.inflate();

        hairSeekBar = (CustomSizeSeekBar) hairPanel.findViewById(R.id.qm);
        hairLeftButton = (ImageView) hairPanel.findViewById(R.id.ql);
        hairRightButton = (ImageView) hairPanel.findViewById(R.id.qn);

        hairColorList = (HorizontalListView) hairPanel.findViewById(R.id.qo);

        hairColorView.setStrokenChangeListener(new StrokeChangeListener() {
            @Override
            public void onStrokeCountChanged(int count) {
                if (currentTabId == R.id.zr) {
                    if (count == 0) {
                        undoButton.setVisibility(GONE);
                        bottomBar.setVisibility(GONE);
                    } else {
                        undoButton.setVisibility(VISIBLE);
                        bottomBar.setVisibility(VISIBLE);
                    }
                }
            }
        });

        hairAdapter = new ColorListAdapter(getContext(), HairColors.getAll());
        hairColorList.setAdapter(hairAdapter);

        hairColorList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The adapter marks the tapped item, and the colour view switches to its colour
                // id. Items that are not HairColorItem are marked but change no colour.
                hairAdapter.selectItem(position, view);
                ColorItem item = hairAdapter.getColorItem(position);
                if (item instanceof HairColorItem) {
                    int styleID = ((HairColorItem) item).getColorId();
                    hairColorView.setColor(styleID);
                }
            }
        });

        hairSeekBar.setProgress(50);
        hairSeekBar.setOnSeekBarChangeListener(hairColorView);

        hairLeftButton.setImageResource(R.drawable.ri);
        hairRightButton.setImageResource(R.drawable.rk);

        hairLeftButton.setOnClickListener(this);
        hairRightButton.setOnClickListener(this);

        refreshTheme();
    }

    /**
     * Built like the hair panel, but each lip item also carries a mode that is passed to lipView
     * with its colour.
     */
    private void ensureLipPanel() {
        if (lipPanel != null) {
            return;
        }
        ViewStub stub = (ViewStub) findViewById(R.id.a07);
        lipPanel = stub.inflate();
        lipSeekBar = (CustomSizeSeekBar) lipPanel.findViewById(R.id.qr);
        lipLeftButton = (ImageView) lipPanel.findViewById(R.id.qq);
        lipRightButton = (ImageView) lipPanel.findViewById(R.id.qs);
        lipColorList = (HorizontalListView) lipPanel.findViewById(R.id.qt);
        lipView.setStrokenChangeListener(new StrokeChangeListener() {
            @Override
            public void onStrokeCountChanged(int count) {
                if (currentTabId == R.id.zs) {
                    if (count == 0) {
                        undoButton.setVisibility(GONE);
                        bottomBar.setVisibility(GONE);
                    } else {
                        undoButton.setVisibility(VISIBLE);
                        bottomBar.setVisibility(VISIBLE);
                    }
                }
            }
        });

        lipAdapter = new ColorListAdapter(getContext(), LipColors.getAll());
        lipColorList.setAdapter(lipAdapter);

        lipColorList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                lipAdapter.selectItem(position, view);
                ColorItem item = lipAdapter.getColorItem(position);
                if (item instanceof LipColorItem) {
                    LipColorItem lip = (LipColorItem) item;
                    int colorID = lip.getColorId();
                    lipView.setColor(colorID, lip.getMode());
                }
            }
        });

        lipSeekBar.setProgress(50);
        lipSeekBar.setOnSeekBarChangeListener(lipView);

        lipLeftButton.setImageResource(R.drawable.ri);
        lipRightButton.setImageResource(R.drawable.rk);

        lipLeftButton.setOnClickListener(this);
        lipRightButton.setOnClickListener(this);

        refreshTheme();
    }

    /**
     * Built like the hair panel without a colour list; the bar sets the teeth brush size.
     */
    private void ensureTeethPanel() {
        if (teethPanel != null) {
            return;
        }
        ViewStub stub = (ViewStub) findViewById(R.id.a02);
        teethPanel = stub.inflate();

        teethSeekBar = (CustomSizeSeekBar) teethPanel.findViewById(R.id.r2);
        teethLeftButton = (ImageView) teethPanel.findViewById(R.id.r1);
        teethRightButton = (ImageView) teethPanel.findViewById(R.id.r3);

        teethBrushView.setStrokenChangeListener(new StrokeChangeListener() {
            @Override
            public void onStrokeCountChanged(int count) {
                if (currentTabId == R.id.zo) {
                    if (count == 0) {
                        undoButton.setVisibility(GONE);
                        bottomBar.setVisibility(GONE);
                    } else {
                        undoButton.setVisibility(VISIBLE);
                        bottomBar.setVisibility(VISIBLE);
                    }
                }
            }
        });

        teethSeekBar.setProgress(50);
        teethSeekBar.setOnSeekBarChangeListener(teethBrushView);

        teethLeftButton.setImageResource(R.drawable.ri);
        teethRightButton.setImageResource(R.drawable.rk);

        teethLeftButton.setOnClickListener(this);
        teethRightButton.setOnClickListener(this);

        refreshTheme();
    }

    /**
     * Shares the qj, o and qd ids with the other numeric panels, but the lookups search only
     * inside bigEyesPanel, so they resolve to its own views.
     */
    private void ensureBigEyesPanel() {
        if (bigEyesPanel != null) {
            return;
        }

        ViewStub stub = (ViewStub) findViewById(R.id.a08);
        bigEyesPanel = stub.inflate();
        bigEyesTitleLabel = (TextView) bigEyesPanel.findViewById(R.id.qj);
        bigEyesValueLabel = (TextView) bigEyesPanel.findViewById(R.id.o);
        TextViewStyler.applyTextStyles(bigEyesTitleLabel, bigEyesValueLabel);
        bigEyesSeekBar = (CustomNumSeekBar) bigEyesPanel.findViewById(R.id.qd);
        // Same bar rule as the brush tools, driven by the big-eyes view's operation count.
        bigEyesView.setOperationListener(new EyeOperationListener() {
            @Override
            public void onOperationCountChanged(int count) {
                if (currentTabId == R.id.zy) {
                    if (count == 0) {
                        undoButton.setVisibility(GONE);
                        bottomBar.setVisibility(GONE);
                    } else {
                        undoButton.setVisibility(VISIBLE);
                        bottomBar.setVisibility(VISIBLE);
                    }
                }
            }
        });

        bigEyesSeekBar.setOnSeekBarChangeListener(new CustomNumSeekBarListener() {

            @Override
            public void onStopTracking(CustomNumSeekBar seekBar) {
                // While the bar is dragged, the big-eyes view draws its centre circle; the circle
                // goes away when the drag ends.
                bigEyesView.setDrawCenterCircle(false);
            }

            @Override
            public void onStartTracking(CustomNumSeekBar seekBar) {
                bigEyesView.setDrawCenterCircle(true);
            }

            @Override
            public void onProgressChanged(CustomNumSeekBar seekBar, int progress, boolean fromUser) {
                bigEyesView.setProgress(progress);
            }
        });

        refreshTheme();
        // Starting strength 20, which commitEdit and cancelEdit also restore.
        bigEyesSeekBar.setProgress(20);
    }

    private void ensureTailPanel() {
        if (tailPanel != null) {
            return;
        }

        ViewStub stub = (ViewStub) findViewById(R.id.a09);
        tailPanel = stub.inflate();
        tailSeekBar = (CustomNumSeekBar) tailPanel.findViewById(R.id.qd);
        tailSeekBar.setOnSeekBarChangeListener(new CustomNumSeekBarListener() {

            @Override
            public void onStopTracking(CustomNumSeekBar seekbar) {
            }

            @Override
            public void onStartTracking(CustomNumSeekBar seekbar) {
            }

            @Override
            public void onProgressChanged(CustomNumSeekBar seekbar, int progress, boolean fromUser) {
                // Only user changes reach the view, and the view may return a different value than
                // it was given. For example, if a drag to 90 comes back as 80, the bar snaps to
                // 80.
                if (fromUser) {
                    int appliedProgress = tailImageView.setProgress(progress);
                    if (appliedProgress != progress) {
                        tailSeekBar.setProgress(appliedProgress);
                        if (tailImageView.isMinSize()) {
                        }
                    }
                    // Once the tail tool reports a change, both bars appear, so the user can
                    // compare or reset.
                    if (tailImageView.isModified()) {
                        bottomBar.setVisibility(VISIBLE);
                        tailBottomBar.setVisibility(VISIBLE);
                    }
                }
            }
        });

        refreshTheme();
        // The tail view can change its own progress, and this listener copies that value onto the
        // bar.
        tailImageView.setProgressListener(new TailImageView.ProgressListener() {

            @Override
            public void onProgressChanged(int progress) {
                tailSeekBar.setProgress(progress);
            }
        });

        TextViewStyler.applyTextStyles((TextView) tailPanel.findViewById(R.id.qc), (TextView) tailPanel
                .findViewById(R.id.qe));
    }

    /**
     * The breast warp is applied once, when the finger leaves the bar; values during the drag are
     * ignored. The bar starts at 0 and hides its number.
     */
    private void ensureBreastPanel() {
        if (breastPanel != null) {
            return;
        }

        ViewStub stub = (ViewStub) findViewById(R.id.a0a);
        breastPanel = stub.inflate();
        breastSeekBar = (CustomNumSeekBar) breastPanel.findViewById(R.id.qd);
        breastSeekBar.setShowText(false);
        breastSeekBar.setProgress(0);
        breastSeekBar.setOnSeekBarChangeListener(new CustomNumSeekBarListener() {

            @Override
            public void onStopTracking(CustomNumSeekBar seekBar) {
                breastView.setProgress(seekBar.getProgress());
            }

            @Override
            public void onStartTracking(CustomNumSeekBar seekBar) {
            }

            @Override
            public void onProgressChanged(CustomNumSeekBar seekBar, int progress, boolean fromUser) {
            }
        });

        refreshTheme();
    }

    /**
     * Same release-only rule as the breast panel, with the bar starting at 50.
     */
    private void ensureButtocksPanel() {
        if (buttocksPanel != null) {
            return;
        }

        ViewStub stub = (ViewStub) findViewById(R.id.a0b);
        buttocksPanel = stub.inflate();
        buttocksSeekBar = (CustomNumSeekBar) buttocksPanel.findViewById(R.id.qd);
        buttocksSeekBar.setProgress(50);
        buttocksSeekBar.setOnSeekBarChangeListener(new CustomNumSeekBarListener() {

            @Override
            public void onStopTracking(CustomNumSeekBar seekBar) {
                buttocksView.setProgress(seekBar.getProgress());
            }

            @Override
            public void onStartTracking(CustomNumSeekBar seekBar) {
            }

            @Override
            public void onProgressChanged(CustomNumSeekBar seekBar, int progress, boolean fromUser) {
            }
        });

        refreshTheme();
    }

    private void ensureRepairPanel() {
        if (repairPanel != null) {
            return;
        }

        ViewStub stub = (ViewStub) findViewById(R.id.a0_);
        repairPanel = stub.inflate();
        repairSeekBar = (CustomSizeSeekBar) repairPanel.findViewById(R.id.r0);

        // Same bar rule as the brush tools, driven by the repair view's operation count.
        repairView.setOperationListener(new EyeOperationListener() {
            @Override
            public void onOperationCountChanged(int count) {
                if (currentTabId == R.id.zn) {
                    if (count == 0) {
                        undoButton.setVisibility(GONE);
                        bottomBar.setVisibility(GONE);
                    } else {
                        undoButton.setVisibility(VISIBLE);
                        bottomBar.setVisibility(VISIBLE);
                    }
                }
            }
        });

        // Every callback checks for the zn tab, so the bar drives the repair view only while that
        // tab is open. The repair view draws its centre circle while the bar is dragged.
        repairSeekBar.setOnSeekBarChangeListener(new StickerTabListener() {

            @Override
            public void onProgressChanged(CustomSizeSeekBar seekBar, int progress, boolean fromUser) {
                if (currentTabId == R.id.zn) {
                    repairView.setProgress(progress);
                }
            }

            @Override
            public void onStartTracking(CustomSizeSeekBar seekBar) {
                if (currentTabId == R.id.zn) {
                    repairView.setDrawCenterCircle(true);
                }
            }

            @Override
            public void onStopTracking(CustomSizeSeekBar seekBar) {
                if (currentTabId == R.id.zn) {
                    repairView.setDrawCenterCircle(false);
                }
            }
        });

        refreshTheme();

        TextViewStyler.applyTextStyles((TextView) repairPanel.findViewById(R.id.qc), (TextView) repairPanel
                .findViewById(R.id.qe));
        // The default 50 is set after the listener is attached; commitEdit and cancelEdit also set
        // the bar back to 50.
        repairSeekBar.setProgress(50);

    }

    public AdjustGPUImageView getAdjustGPUImageView() {
        return gpuImageView;
    }

    /**
     * The preview must be set before any tab opens, because showPanel, applyTabEffect and
     * setSrcBitmap with a non-null bitmap all use it.
     */
    public void setmAdjustGPUImageView(AdjustGPUImageView mAdjustGPUImageView) {
        this.gpuImageView = mAdjustGPUImageView;
    }

    public void setHairColorView(Color_view hairColorView) {
        this.hairColorView = hairColorView;
    }

    public void setLipColorView(LipView lipColorView) {
        this.lipView = lipColorView;
    }

    public void setBigEyesView(BigEyesView eyesView) {
        this.bigEyesView = eyesView;
    }

    public void setReapirView(RepairView repair) {
        this.repairView = repair;
    }

    public void setWhiteTeethView(BrushView whitenTeeth) {
        this.teethBrushView = whitenTeeth;
    }

    public void setMopiView(MopiBrushView mopi) {
        this.mopiBrushView = mopi;
    }

    public void setWhitenView(WhitenBrushView whitenView) {
        this.whitenBrushView = whitenView;
    }

    public void setTailView(TailImageView tailView) {
        this.tailImageView = tailView;
    }

    /**
     * The press-to-compare view for the zm and zx tabs.
     */
    public void setImageViewCover(ImageView encoverView) {
        this.coverImageView = encoverView;
    }

    public void setBreastView(BreastView breastView) {
        this.breastView = breastView;
    }

    public void setButtocksView(BreastView buttocksView) {
        this.buttocksView = buttocksView;
    }

    /**
     * msgShowLoading starts loadingView and playBeautyAnimation animates overView, so both must be
     * bound before the zm or zp tab opens.
     */
    public void bindLoading(LoadingView loadView, View overView) {
        this.loadingView = loadView;
        overlayView = overView;
    }

    /**
     * Runs SkinSmoother on the current image on a background task. For one_key (the zm tab) the
     * strength follows the selector; otherwise (zp) it is fixed at 70. The result is used only if
     * this bar is still visible when it arrives.
     */
    private void startBeautyTask(final boolean one_key) {
        processTask = new AsyncTask() {

            @Override
            protected Object doInBackground(Object... params) {
                return processInBackground(params);
            }

            @Override
            protected void onPostExecute(Object result) {
                applyResult((Bitmap) result);
            }

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
            }

            // Returns null for a null or recycled image, and also after an OutOfMemoryError, which
            // is caught here and followed by a garbage-collection request.
            protected Bitmap processInBackground(Object... params) {
                Bitmap result = null;
                try {
                    Bitmap image = (Bitmap) params[0];
                    int progress = (Integer) params[1];

                    if (image == null || image.isRecycled()) {
                        return null;
                    }

                    float brushSize = 20;
                    // Maps progress linearly onto a brush size of 0 to 20 and truncates: 20 gives
                    // 4, 50 gives 10, 70 gives 14 and 75 gives 15.
                    int brushSizeInt = (int) (progress / 100.0f * brushSize);

                    result = SkinSmoother.smooth(image, brushSizeInt);
                } catch (OutOfMemoryError e) {
                    System.gc();
                }

                return result;
            }

            // Runs on the main thread after doInBackground. A null result still sets processDone
            // and is passed on as it is.
            protected void applyResult(Bitmap result) {
                super.onPostExecute(result);
                if (getVisibility() == VISIBLE) {
                    processDone = true;
                    // For zm the bitmap waits in cachedBitmap while the filter is tuned;
                    // msgFinishPreview uploads it later. For zp the bitmap goes straight to the
                    // brush view.
                    if (one_key) {
                        cachedBitmap = result;
                        applyOneKeyBeauty();
                    } else {
                        mopiBrushView.setEffectBitmap(result);
                    }
                    // If the spinner message has already run, the finish is posted 100 ms later;
                    // otherwise msgShowLoading posts it 700 ms after it runs.
                    if (!finishScheduled && loadingDone) {
                        finishScheduled = true;
                        handler.sendEmptyMessageDelayed(msgFinishPreview, 100);
                    }
                }

            }
        };

        // The image and strength arrive in doInBackground as params[0] and params[1].
        processTask.execute(getSrcBitmap(), one_key ? getOneKeyBeautyProgress() : 70);
    }

    private void setFilterLevel(int progress) {
        // Called with the zx bar's value whenever that bar changes or the tab opens.
        whiteBalanceWrapper.adjust(progress);
    }

    private void applyOneKeyBeauty() {
        // Applies the same strength to both adjustments of the combined filter, before
        // msgFinishPreview uploads the smoothed bitmap.
        int progress = getOneKeyBeautyProgress();
        whiteBalanceCurveWrapper.adjust(progress);
        whiteBalanceCurveWrapper.adjustSecondary(progress);
    }

    private int getOneKeyBeautyProgress() {
        // Index 0, 1 and 2 give 20, 50 and 75; any other index keeps the default 50.
        int progress = 50;
        if (originalSeekButton.getCurSelectIndex() == 0) {
            progress = 20;
        } else if (originalSeekButton.getCurSelectIndex() == 1) {
            progress = 50;
        } else if (originalSeekButton.getCurSelectIndex() == 2) {
            progress = 75;
        }
        return progress;
    }

    // Fades and scales the overlay in and out, then posts the finish-preview message.
    private void playBeautyAnimation() {
        // The fade-in runs from 0 to 858 ms, the scale to 1.4 from 396 to 1848 ms, and the
        // fade-out from 1320 to 1848 ms, so the set lasts about 1848 ms.
        overlayView.setVisibility(VISIBLE);
        ObjectAnimator fadeIn = ObjectAnimator.ofFloat(overlayView, "alpha", new float[]{0.0f, 1.0f});
        fadeIn.setDuration(858);
        ObjectAnimator scaleX = ObjectAnimator.ofFloat(overlayView, "scaleX", new float[]{1.0f, 1.4f});
        scaleX.setStartDelay(396);
        scaleX.setDuration(1452);
        ObjectAnimator scaleY = ObjectAnimator.ofFloat(overlayView, "scaleY", new float[]{1.0f, 1.4f});
        scaleY.setStartDelay(396);
        scaleY.setDuration(1452);
        ObjectAnimator fadeOut = ObjectAnimator.ofFloat(overlayView, "alpha", new float[]{1.0f, 0.0f});
        fadeOut.setStartDelay(1320);
        fadeOut.setDuration(528);
        animatorSet = new AnimatorSet();
        animatorSet.playTogether(fadeIn, scaleX, scaleY, fadeOut);
        animatorSet.start();
        // End and cancel both hide the overlay and post msgFinishPreview. firstRun is already
        // false by then, so that pass uploads cachedBitmap and sets previewReady instead of
        // animating again.
        animatorSet.addListener(new AnimatorListenerAdapter() {

            @Override
            public void onAnimationEnd(Animator animation) {
                overlayView.setVisibility(GONE);
                handler.sendEmptyMessage(msgFinishPreview);
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                overlayView.setVisibility(GONE);
                handler.sendEmptyMessage(msgFinishPreview);
            }
        });
    }

    /**
     * On the zm and zx tabs, pressing swaps the GPU preview for the unedited cover and releasing
     * swaps back. Other tabs compare through bottomBar instead.
     */
    public void showCoverOnTouch(View v, MotionEvent event) {
        if (currentTabId == R.id.zm || currentTabId == R.id.zx) {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                gpuImageView.setVisibility(View.GONE);
                coverImageView.setVisibility(View.VISIBLE);
            } else if (event.getAction() == MotionEvent.ACTION_UP) {
                coverImageView.setVisibility(View.GONE);
                gpuImageView.setVisibility(View.VISIBLE);
            }
        }
    }

    /** The body tool's picture changed: it can be compared and confirmed. */
    public void refreshBodyShape() {
        bottomBar.setVisibility(VISIBLE);
        editActivity.setConfirmEnabled(true);
    }

    /**
     * Each returns true once its body tool has been committed.
     */
    public boolean isButtocksApplied() {
        return buttocksApplied;
    }

    public boolean isBoobJobApplied() {
        return boobJobApplied;
    }

    /**
     * Creates the tracker once, tied to editActivity, and shows it with the given code.
     */
    private void logAction(int action) {
        if (actionTracker == null) {
            actionTracker = new StickerDialog(editActivity);
        }
        actionTracker.show(action);
    }

    /**
     * Opens the guide page for the open tab, using the same code logAction received when that tab
     * was first opened. The zm and zx tabs, or no open tab, launch nothing.
     */
    public void showGuide() {
        if (currentTabId == R.id.zq) {
            GuideManualActivity.launch(AppContext.getContext(), 10);
        } else if (currentTabId == R.id.zp) {
            GuideManualActivity.launch(AppContext.getContext(), 9);
        } else if (currentTabId == R.id.zr) {
            GuideManualActivity.launch(AppContext.getContext(), 6);
        } else if (currentTabId == R.id.zs) {
            GuideManualActivity.launch(AppContext.getContext(), 7);
        } else if (currentTabId == R.id.zy) {
            GuideManualActivity.launch(AppContext.getContext(), 11);
        } else if (currentTabId == R.id.zz) {
            GuideManualActivity.launch(AppContext.getContext(), 8);
        } else if (currentTabId == R.id.zn) {
            GuideManualActivity.launch(AppContext.getContext(), 2);
        } else if (currentTabId == R.id.zo) {
            GuideManualActivity.launch(AppContext.getContext(), 3);
        } else if (currentTabId == R.id.zt) {
            GuideManualActivity.launch(AppContext.getContext(), 4);
        } else if (currentTabId == R.id.zv) {
            GuideManualActivity.launch(AppContext.getContext(), 5);
        }

    }

    /**
     * Returns null until some tab has been committed. After that it tries the frame gpuImageView
     * renders, and if that read throws an Exception it returns sourceBitmap instead.
     */
    public Bitmap getCurrentBitmap() {
        Bitmap src = null;
        if (edited) {
            src = sourceBitmap;
            try {
                System.gc();
                src = gpuImageView.getCurrentBitmap();
            } catch (Exception e) {
            }
        }
        return src;
    }

    /**
     * Falls back to the activity's base bitmap while no source bitmap has been set.
     */
    public Bitmap getSrcBitmap() {
        return sourceBitmap != null ? sourceBitmap : editActivity.getBaseBitmap();
    }

    /**
     * When the new bitmap's size differs from the current one, the activity is told to fit the new
     * size; for example, a 1080×1350 image replaced by 1080×1500 sends {1080, 1500}. A null bitmap
     * only clears the field.
     */
    public void setSrcBitmap(Bitmap bitmap) {
        if (bitmap != null && sourceBitmap != null
                && (sourceBitmap.getHeight() != bitmap.getHeight() || sourceBitmap.getWidth() != bitmap.getWidth())) {
            editActivity.fitToImageSize(new int[]{bitmap.getWidth(), bitmap.getHeight()});
        }
        sourceBitmap = bitmap;
        if (sourceBitmap != null) {
            // The GPU image is cleared before the new bitmap is set, so the preview always shows
            // the latest source.
            gpuImageView.getGPUImage().deleteImage();
            gpuImageView.setImage(sourceBitmap);
        }
    }

    /**
     * Only seek bars whose panels are already inflated receive the style; the first argument is
     * not read.
     */
    public void applyColorStyle(int color, int defaultColor) {
        if (blushPanel != null) {
            blushSeekBar.setDefaultColorStyle(defaultColor);
        }
        if (tailPanel != null) {
            tailSeekBar.setDefaultColorStyle(defaultColor);
        }
        if (bigEyesPanel != null) {
            bigEyesSeekBar.setDefaultColorStyle(defaultColor);
        }
    }

    /**
     * Re-applies the strip background, the backgrounds, seek-bar drawables and label colours of
     * each panel that exists, and the tab icons. It runs after each panel inflation, so new panels
     * match the others.
     */
    public void refreshTheme() {
        int colorBQ = getResources().getColor(R.color.bq);
        tabScrollView.setBackgroundResource(R.drawable.de);
        if (originalPanel != null) {
            originalPanel.setBackgroundResource(R.drawable.de);
        }
        if (blushPanel != null) {
            blushPanel.setBackgroundResource(R.drawable.de);
            blushSeekBar.setNumBgTumb(getResources().getDrawable(R.drawable.na));
            blushSeekBar.setProgressTumb(getResources().getDrawable(R.drawable.nb));
            blushSeekBar.setProgressBgTumb(getResources().getDrawable(
                    R.drawable.nc));
            blushSeekBar.setTextColor(getResources().getColor(R.color.f2));
            tallerLabelA.setTextColor(colorBQ);
            tallerLabelB.setTextColor(colorBQ);
        }
        if (bigEyesPanel != null) {
            bigEyesPanel.setBackgroundResource(R.drawable.de);
            bigEyesTitleLabel.setTextColor(colorBQ);
            bigEyesValueLabel.setTextColor(colorBQ);

            bigEyesSeekBar.setNumBgTumb(getResources().getDrawable(R.drawable.na));
            bigEyesSeekBar.setProgressTumb(getResources().getDrawable(R.drawable.nb));
            bigEyesSeekBar.setProgressBgTumb(getResources().getDrawable(
                    R.drawable.nc));
            bigEyesSeekBar.setTextColor(getResources().getColor(R.color.f2));
        }
        if (tailPanel != null) {
            tailPanel.setBackgroundResource(R.drawable.de);
            tailSeekBar.setNumBgTumb(getResources().getDrawable(R.drawable.na));
            tailSeekBar.setProgressTumb(getResources().getDrawable(R.drawable.nb));
            tailSeekBar.setProgressBgTumb(getResources().getDrawable(R.drawable.nc));
            tailSeekBar.setTextColor(getResources().getColor(R.color.f2));
        }

        if (breastPanel != null) {
            breastPanel.setBackgroundResource(R.drawable.de);
        }
        if (buttocksPanel != null) {
            buttocksPanel.setBackgroundResource(R.drawable.de);
        }

        // Ten tabs get icons here; teethTab and repairTab get no setImages call.
        originalTab.setImages(R.drawable.r6, -1);
        hairTab.setImages(R.drawable.r5, -1);
        mopiTab.setImages(R.drawable.r7, -1);
        whitenTab.setImages(R.drawable.r2, -1);
        blushTab.setImages(R.drawable.r0, -1);
        bigEyesTab.setImages(R.drawable.r1, -1);
        tailTab.setImages(R.drawable.r8, -1);
        lipTab.setImages(R.drawable.r4, -1);
        breastTab.setImages(R.drawable.lp, -1);
        buttocksTab.setImages(R.drawable.lq, -1);
    }

    /**
     * Puts the open body tool's bar back to its starting value (0 for breast, 50 for buttocks)
     * without touching the tool itself.
     */
    public void resetCurrentProgress() {
        if (currentTabId == R.id.zt) {
            breastSeekBar.setProgress(0);
        } else if (currentTabId == R.id.zv) {
            buttocksSeekBar.setProgress(50);
        }
    }

    /**
     * Reports one step name per committed tool, in a fixed order. The flags are never cleared, so
     * a second call reports the same steps again.
     */
    public void reportAppliedEdits() {
        if (retouchApplied) {
            editActivity.reportSaveStep("retouch");
        }
        if (healingApplied) {
            editActivity.reportSaveStep("healing");
        }
        if (whitenApplied) {
            editActivity.reportSaveStep("whiten");
        }
        if (smoothApplied) {
            editActivity.reportSaveStep("smooth");
        }
        if (glowApplied) {
            editActivity.reportSaveStep("glow");
        }
        if (hairColorApplied) {
            editActivity.reportSaveStep("hairColor");
        }
        if (lipstickApplied) {
            editActivity.reportSaveStep("lipstick");
        }
        if (boobJobApplied) {
            editActivity.reportSaveStep("boobjob");
        }
        if (buttocksApplied) {
            editActivity.reportSaveStep("buttocks");
        }
        if(blushApplied){
            editActivity.reportSaveStep("blush");
        }
        if(eyeTuneApplied){
            editActivity.reportSaveStep("eyeTune");
        }
        if(tallerApplied){
            editActivity.reportSaveStep("taller");
        }
    }

    /**
     * Setup that does not depend on child views happens here; onFinishInflate finds the children
     * later.
     */
    public BeautyBarView(Context context, AttributeSet attrs, int defstyle) {
        super(context, attrs, defstyle);

        // The no-argument Handler constructor binds the handler to the Looper of the thread that
        // builds the view.
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                // Stops the spinner. On the first finish outside zp it plays the overlay
                // animation, which posts this message again when it ends. Otherwise it uploads
                // cachedBitmap if one exists and, outside zp, marks the preview ready and enables
                // confirm.
                if (msg.what == msgFinishPreview) {
                    if (loadingView != null) {
                        loadingView.stopLoading();
                    }
                    if (firstRun && currentTabId != R.id.zp) {
                        firstRun = false;
                        playBeautyAnimation();
                    } else {
                        if (cachedBitmap != null && !cachedBitmap.isRecycled()) {
                            gpuImageView.getGPUImage().deleteImage();
                            gpuImageView.setImage(cachedBitmap);
                        }
                        if (currentTabId != R.id.zp) {
                            previewReady = true;
                            editActivity.setConfirmEnabled(true);
                        }
                    }
                } else if (msg.what == msgShowLoading) {
                    // Starts the spinner and records that it is up. If the task result is already
                    // in, the finish is posted 700 ms later, and only once for the run.
                    loadingView.startLoading();
                    loadingDone = true;
                    if (!finishScheduled && processDone) {
                        finishScheduled = true;
                        handler.sendEmptyMessageDelayed(msgFinishPreview, 700);
                    }
                } else if (msg.what == msgRefreshPreview) {
                    // The refresh messages only start a task; its result comes back through
                    // applyResult.
                    startBeautyTask(true);
                } else if (msg.what == msgRefreshPreviewFast) {
                    startBeautyTask(false);
                }
            }
        };
        // Starts the scroll-logging state at position 0.
        lastScrollIndex = 0;

        // The context must be an ImageEditActivity, or this cast throws; every confirm, tip and
        // bitmap call goes through it.
        editActivity = (ImageEditActivity) context;

        // The filters and their adjusters are built once and reused on every open of a tab.
        whiteBalanceCurveFilter = new GPUImageWhiteBalanceAndToneCurveFilter();
        whiteBalanceCurveWrapper = new BeautyActivity.FilterAdjuster(whiteBalanceCurveFilter);

        whiteBalanceFilter = new GPUImageWhiteBalanceFilter();
        whiteBalanceWrapper = new BeautyActivity.FilterAdjuster(whiteBalanceFilter);

        toneCurveFilter = new GPUImageToneCurveFilter();
        toneCurveWrapper = new BeautyActivity.FilterAdjuster(toneCurveFilter);

        twinEnlargerFilter = new TwinEnLargerFilter(0.8f, 0.1f, new PointF(0.3f, 0.5f), 0.8f,
                0.1f, new PointF(0.7f, 0.5f));
        twinEnlargerWrapper = new BeautyActivity.FilterAdjuster(twinEnlargerFilter);

        enlargerFilter = new EnLargerFilter(0.8f, 0.1f, new PointF(0.5f, 0.5f));
        enlargerWrapper = new BeautyActivity.FilterAdjuster(enlargerFilter);

        // Plain filter used to show an image without any effect.
        originalFilter = new GPUImageFilter();
        edited = false;
    }

}
