/*
 * Shows one image from a URI in a GPU preview over a faint blurred backdrop and lets the user pick
 * a filter from a filter bar. Confirming returns the chosen filter bean as the activity result.
 * onCreate resolves the URI and loads a BitmapBean, then decodes the bitmap and builds the
 * backdrop on a background task. When that task finishes, it sizes the preview, sets the image,
 * forwards touches to the filter bar and enters filter mode through setCurrentMode, which swaps
 * panels, reloads the image and animates the bottom bar. The bottom bar is inflated from a
 * ViewStub on first use, and its seek listener passes user changes to the filter bar.
 */
package com.zaldavex.photoeditorpro.ui.image;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ox.component.utils.thread.ThreadPool;
import com.ox.gpuimage.AdjustGPUImageView;
import com.ox.gpuimage.GPUImage;
import com.ox.gpuimage.GPUImageFilter;
import com.zaldavex.photoeditorpro.R;
import com.zaldavex.photoeditorpro.controller.UseEffectInfo;
import com.zaldavex.photoeditorpro.model.BitmapBean;
import com.zaldavex.photoeditorpro.util.AsyncTask;
import com.zaldavex.photoeditorpro.util.CameraDrawable;
import com.zaldavex.photoeditorpro.widget.BottomInsideBarView;
import com.zaldavex.photoeditorpro.widget.CustomNumSeekBar;
import com.zaldavex.photoeditorpro.widget.LoadingView;

import defaultpackage.AppContext;
import defaultpackage.Analytics2;
import defaultpackage.BitmapBlur2;
import defaultpackage.BitmapInfoProvider;
import defaultpackage.ConfirmDialog;
import defaultpackage.CustomNumSeekBarListener;
import defaultpackage.EventBusHolder;
import defaultpackage.FileStorage;
import defaultpackage.FilterCategoryEvent;
import defaultpackage.FilterSortEvent;
import defaultpackage.ImageLoaderManager;
import defaultpackage.PathUtils;
import defaultpackage.ResourceHolder;
import defaultpackage.StickerState;
import org.greenrobot.eventbus.Subscribe;
import defaultpackage.TextViewStyler;

import me.xiaopan.sketch.Sketch;

import org.greenrobot.eventbus.ThreadMode;

/**
 * Implements the MediaEditBaseActivity hooks by forwarding them to the GPU preview and to the
 * lazily inflated bottom bar, and acts as the click listener for that bar.
 */
public class ImageFilterActivity extends MediaEditBaseActivity implements View.OnClickListener {
    private AdjustGPUImageView imageView;
    private ImageView blurBackground;
    /**
     * Built off the main thread by createBlurredBackground, shown in blurBackground and recycled
     * in onDestroy.
     */
    private Bitmap blurredBitmap;
    /**
     * Holds the view id of the active mode. initViews resets it to -1 so that the first
     * setCurrentMode(R.id.i5) counts as a change and is not skipped.
     */
    private int currentMode = R.id.i5;

    private LoadingView loadingView;
    private boolean isFromGallery;
    private BitmapBean bitmapBean;
    private String imagePath;

    /**
     * Stays null until the background decode finishes, so onClick and refreshImage check it and
     * its bitmap before use.
     */
    private CameraDrawable cameraDrawable;

    private ViewGroup bottomContainer;
    private TextView progressText;
    private BottomInsideBarView bottomBar;
    private View mainMenuView;
    private ViewGroup panelContainer;

    private Animation panelExitAnimation;
    private Animation panelEnterAnimation;

    private AlphaAnimation fadeInAnimation;
    private AlphaAnimation fadeOutAnimation;

    private Animation bottomBarSlideIn;

    private ConfirmDialog exitDialog;
    private FilterBarView filterBar;

    private CustomNumSeekBarListener barSeekListener;

    /**
     * Set only for the PICK_TO_APPLY_FILTER action; when both values are non-null, that category
     * is opened once loading ends.
     */
    private String categoryId = null;
    private String packageName = null;

    /***
     * 标识是否进行过编辑操作
     */
    private boolean isModified = false;

    private AsyncTask loadTask;
    private UseEffectInfo effectInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        Sketch.with(getApplicationContext()).WX().LG().zA();
        // Clears the image loader cache before a new full-size bitmap is decoded.
        ImageLoaderManager.getInstance(getApplicationContext()).clearCache();
        Intent intent = getIntent();
        // A missing intent, and below a missing URI, ends the activity before any layout is set.
        if (intent == null) {
            finish();
            return;
        }

        String action = intent.getAction();
        Uri uri = null;
        // A share intent carries the URI in EXTRA_STREAM; otherwise the intent data is used, which
        // is where start and startWithCategory put it.
        if (action != null && Intent.ACTION_SEND.equals(action)) {
            Bundle extras = intent.getExtras();
            if (extras != null && extras.containsKey(Intent.EXTRA_STREAM)) {
                uri = extras.getParcelable(Intent.EXTRA_STREAM);
            }
        }

        if (uri == null) {
            uri = intent.getData();
        }

        if (uri == null) {
            finish();
            return;
        }

        if (action != null) {
            if (action.equals("com.photolab.camera.action.PICK_TO_APPLY_FILTER")) {
                packageName = intent.getStringExtra("com.photolab.camera.extra.PACKAGE_NAME");
                categoryId = intent.getStringExtra("com.photolab.camera.extra.CATEGORY_ID");
            }
        }

        try {
            // The rotation comes from the "degree" extra, which only start() supplies; otherwise
            // it defaults to 0.
            bitmapBean = BitmapInfoProvider.loadBitmapBean(this, uri);
            if (bitmapBean != null) {
                bitmapBean.degree = intent.getIntExtra("degree", 0);
            }

            // A null bean or one with mediaType 4 ends the activity here, before setContentView.
            if(bitmapBean == null || bitmapBean.mediaType == 4) {
                finish();
                return;
            }

            imagePath = bitmapBean.path;
            isFromGallery = PathUtils.isGalleryPath(imagePath);
            // initViews looks up views, so it must follow setContentView. Registering on the event
            // bus afterwards means subscriber methods find filterBar already bound.
            setContentView(R.layout.ae);
            initViews();
            EventBusHolder.getInstance().register(this);
            // Decoding and blurring run in doInBackground. The loading view starts in onPreExecute
            // and stops in onPostExecute on the main thread.
            new AsyncTask<Void, Void, Void>() {
                @Override
                protected Void doInBackground(Void... params) {
                    cameraDrawable = new CameraDrawable(getResources(), BitmapInfoProvider.decodeBitmap(bitmapBean));
                    createBlurredBackground(cameraDrawable.getBitmap());
                    return null;
                }

                @Override
                protected void onPreExecute() {
                    super.onPreExecute();
                    getLoadingView().startLoading();
                }

                @Override
                protected void onPostExecute(Void aVoid) {
                    super.onPostExecute(aVoid);
                    // The activity can be destroyed while decoding runs, so the result is dropped
                    // rather than applied to released views.
                    if (isDestroyed()) {
                        return;
                    }

                    getLoadingView().stopLoading();
                    if (cameraDrawable != null && cameraDrawable.getBitmap() != null) {
                        // fitImageView changes the layout params first; setImage is posted so the
                        // bitmap is set after that layout change has been queued.
                        imageView.setScaleType(GPUImage.ScaleType.CENTER_INSIDE);
                        fitImageView();
                        imageView.post(new Runnable() {
                            @Override
                            public void run() {
                                if (isDestroyed()) {
                                    return;
                                }
                                imageView.setImage(cameraDrawable.getBitmap());
                                findViewById(R.id.ft).setVisibility(View.VISIBLE);
                                initTouchListener();
                                // After a 120 ms delay, the backdrop is shown, a pending category
                                // is opened and filter mode is entered. If showFilterCategory
                                // already switched modes, the inequality check in setCurrentMode
                                // makes the second call a no-op.
                                ThreadPool.runUITask(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (isDestroyed()) {
                                            return;
                                        }
                                        blurBackground.setImageBitmap(blurredBitmap);
                                        if (categoryId != null && packageName != null) {
                                            FilterCategoryEvent event = new FilterCategoryEvent();
                                            event.categoryId = categoryId;
                                            event.packageName = packageName;
                                            showFilterCategory(event);
                                        }
                                        setCurrentMode(R.id.i5);
                                    }
                                }, 120);
                            }
                        });

                    } else {
                        // A failed decode shows a toast and closes the activity.
                        Toast.makeText(getApplicationContext(), getResources().getString(R.string.fq), Toast.LENGTH_SHORT).show();
                        finish();
                    }
                }
            }.execute();
        } catch (Throwable ex) {
            // Any Throwable during setup is only printed, and the activity is not finished here.
            ex.printStackTrace();
        }
        effectInfo = new UseEffectInfo();
        System.gc();
    }

    /**
     * Binds views from R.layout.ae, sets the filter bar's source type and tints the progress
     * readout.
     */
    private void initViews() {
        currentMode = -1;
        blurBackground = (ImageView) findViewById(R.id.fs);
        panelContainer = (ViewGroup) findViewById(R.id.h9);
        bottomContainer = (ViewGroup) findViewById(R.id.ki);
        imageView = (AdjustGPUImageView) findViewById(R.id.f6);

        filterBar = (FilterBarView) findViewById(R.id.lb);
        filterBar.initView();
        filterBar.setSourceType(5);

        mainMenuView = findViewById(R.id.ih);
        progressText = (TextView) findViewById(R.id.ii);
        TextViewStyler.applyTextStyles(progressText);

        // Writes a static field that other code can read, and does so again on every creation of
        // this activity.
        StickerState.sourceType = 1;
        applyThemeColors();
    }

    /**
     * Touches on the preview go to the filter bar and are consumed only in filter mode; otherwise
     * it returns false so default handling applies. Call this only after decoding, because the
     * last line reads the decoded bitmap.
     */
    private void initTouchListener() {
        imageView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                boolean consume = false;
                if (currentMode == R.id.i5) {
                    if (filterBar != null) {
                        filterBar.onImageTouch(v, event);
                    }
                    consume = true;
                }
                return consume;
            }
        });
        filterBar.setBaseBitmap(cameraDrawable.getBitmap());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Only the bean is saved; onRestoreInstanceState decodes the bitmap again from it.
        outState.putParcelable("bean", bitmapBean);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        // Exceptions from the superclass restore are ignored so the bean can still be read.
        try {
            super.onRestoreInstanceState(savedInstanceState);
        } catch (Exception ex) {

        }
        bitmapBean = savedInstanceState.getParcelable("bean");

        if (bitmapBean == null || bitmapBean.mediaType == 4) {
            finish();
            return;
        }
        try {
            // An OutOfMemoryError is swallowed here; the null check that follows finishes the
            // activity in that case.
            cameraDrawable = new CameraDrawable(getResources(), BitmapInfoProvider.decodeBitmap(bitmapBean));
        } catch (OutOfMemoryError ex) {
        }

        if (cameraDrawable == null || cameraDrawable.getBitmap() == null) {
            finish();
            return;
        }

        // With a restored bitmap, confirm is enabled and the preview is reloaded.
        setConfirmEnabled(true);
        refreshImage();
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    public void clickedButton(View v) {
        if (filterBar != null) {

        }
    }

    @Override
    public void onClick(View v) {
        // Clicks are ignored until a live, non-recycled bitmap exists.
        if (cameraDrawable == null || cameraDrawable.getBitmap() == null || cameraDrawable.getBitmap().isRecycled()) {
            return;
        }
        int id = v.getId();
        // Cancel shows the exit dialog only after edits and otherwise finishes at once.
        // editor_cancel is logged either way.
        if (id == R.id.f_) {
            if (isModified) {
                showExitDialog();
            } else {
                finish();
            }
            Analytics2.logEvent("editor_cancel");

        } else if (id == R.id.a0p) {
            isModified = true;
            if (isModified && cameraDrawable != null) {
                FileStorage.clearTempFiles();
                if (isModified) {
                    Intent intent = new Intent();
                    intent.putExtra("EXTRA_FILTER_BEAN", filterBar.getCurrentFilterBean());
                    setResult(RESULT_OK, intent);
                    finish();
                }
            }
        } else {
            // Any other id is treated as a mode id.
            setCurrentMode(id);
        }
    }


    /**
     * Does nothing when id is already the current mode. showBarTitle runs first and inflates the
     * bottom bar if needed, which showBottomBar relies on because it does not null-check
     * bottomBar.
     */
    private void setCurrentMode(int id) {
        if (currentMode != id) {
            currentMode = id;

            if (currentMode == R.id.i5) {
                showBarTitle(R.string.fp, -1);
                setConfirmEnabled(false);

                // The check compares object references, so the filter bar gets the decoded bitmap
                // whenever it holds a different instance or none at all.
                Bitmap baseBitmap = filterBar.getBaseBitmap();
                if (cameraDrawable != null &&
                        (baseBitmap == null || baseBitmap != cameraDrawable.getBitmap()))
                    filterBar.setBaseBitmap(cameraDrawable.getBitmap());

                Analytics2.logEvent("editor_filter");
            }
            showPanelForMode(currentMode);
            refreshImage();
            showBottomBar();
        }
    }


    /**
     * Fits the bitmap's aspect ratio into the screen minus margins and bars. Example with target
     * 1000x1500 (ratio 0.667): a 4000x3000 bitmap (ratio 1.333) fills the width, giving 1000 x
     * (1000/4000*3000 + 0.5) = 750. With target 1000x1200 (ratio 0.833): a 3000x4000 bitmap (ratio
     * 0.75) fills the height, giving 1200/4000*3000 = 900 x 1200.
     */
    private void fitImageView() {
        Resources res = getResources();
        int bmpWidth = cameraDrawable.getBitmap().getWidth();
        int bmpHeight = cameraDrawable.getBitmap().getHeight();
        int targetWidth = BitmapInfoProvider.screenWidth - res.getDimensionPixelSize(R.dimen.eg) * 2;
        int targetHeight = BitmapInfoProvider.screenHeight - res.getDimensionPixelSize(R.dimen.eh) * 2 - res.getDimensionPixelSize(R.dimen.e5) - res.getDimensionPixelSize(R.dimen.en);

        float bmpRatio = bmpWidth * 1.0f / bmpHeight;
        float targetRatio = targetWidth * 1.0f / targetHeight;
        int imageWidth;
        int imageHeight;
        if (bmpRatio >= targetRatio) {
            imageWidth = targetWidth;
            // Adding 0.5f before the int cast rounds to the nearest pixel instead of truncating.
            imageHeight = (int) (imageWidth * 1.0f / bmpWidth * bmpHeight + 0.5f);
        } else {
            imageHeight = targetHeight;
            imageWidth = (int) (imageHeight * 1.0f / bmpHeight * bmpWidth + 0.5f);
        }

        // Assumes the preview sits in a RelativeLayout; it is centred in its parent at the
        // computed size.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) imageView.getLayoutParams();
        params.width = imageWidth;
        params.height = imageHeight;
        params.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
        imageView.setLayoutParams(params);
    }


    @Override
    public boolean isCameraKey(int actionId) {
        switch (actionId) {
            case 1:
                return true;

            default:
                return false;
        }
    }

    @Override
    public void setConfirmEnabled(boolean enable) {
        if (bottomBar != null) bottomBar.setConfirmEnable(enable);
    }

    @Override
    public void setBottomBarState(boolean hide, int showPart) {
        if (bottomBar == null) {
            initBottomBar();
        }

        // Hiding sets GONE and plays the slide animation. Showing from GONE sets the type and
        // plays the enter animation. An already visible bar only has its type updated.
        if (hide) {
            bottomBar.setVisibility(View.GONE);
            bottomBar.startAnimation(getBarSlideInAnimation());
        } else if (!hide && bottomBar.getVisibility() == View.GONE) {
            bottomBar.setType(showPart);
            bottomBar.setVisibility(View.VISIBLE);
            bottomBar.startAnimation(getBarEnterAnimation());
        } else if (!hide) {
            bottomBar.setType(showPart);
        }
    }

    @Override
    public void setBarName(String name) {
        if (bottomBar == null) {
            initBottomBar();
        }
        bottomBar.setNameText(name);
        // Type 1 is used here and in showBarTitle for text; type 2 is used in setBarProgress for
        // the numeric readout.
        bottomBar.setType(1);
    }

    public void showBarTitle(int resId, int color) {
        if (bottomBar == null) {
            initBottomBar();
        }
        bottomBar.setToolTip(resId, color);
        bottomBar.setType(1);
    }


    @Override
    public void setBarProgress(int progress, int maxValue) {
        if (bottomBar == null) {
            initBottomBar();
        }
        bottomBar.setProgress(progress);
        bottomBar.setType(2);
    }

    @Override
    public int getProgress() {
        // Unlike the other bar methods, this does not inflate the bar, so a bar method must have
        // been called first.
        return bottomBar.getProgress();
    }

    @Override
    public void applyFilter(GPUImageFilter filter) {
        // The null checks let these hooks run before initViews has bound the preview.
        if (imageView != null) {
            imageView.setFilter(filter);
        }
    }

    @Override
    public void refreshPreview() {
        if (imageView != null) {
            imageView.requestRender();
        }
    }

    private void initBottomBar() {
        // A ViewStub can be inflated only once, so every caller checks bottomBar for null before
        // calling this.
        bottomBar = (BottomInsideBarView) ((ViewStub) findViewById(R.id.gy)).inflate();
        barSeekListener = new CustomNumSeekBarListener() {
            @Override
            public void onStopTracking(CustomNumSeekBar seekBar) {
                // Releasing the seek bar fades the panels back in and hides the main menu view
                // that holds the progress text; starting a drag does the reverse.
                panelContainer.startAnimation(getFadeInAnimation());
                panelContainer.setVisibility(View.VISIBLE);

                mainMenuView.setVisibility(View.GONE);
            }

            @Override
            public void onStartTracking(CustomNumSeekBar seekBar) {
                panelContainer.startAnimation(getFadeOutAnimation());
                panelContainer.setVisibility(View.GONE);

                mainMenuView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onProgressChanged(CustomNumSeekBar seekBar, int progress, boolean fromUser) {
                // The text always follows the bar, but only user-driven changes go to the filter
                // bar, so progress set from code does not feed back into the filter.
                progressText.setText(progress + "");
                if (fromUser) {
                    filterBar.setFilterProgress(progress);
                }
            }
        };
        bottomBar.setOnProgressChangeListener(barSeekListener);
        bottomBar.setOnClickListener(this);
    }

    /**
     * Each animation getter builds its animation once and resets it on later calls, so the reused
     * instance plays from the start.
     */
    public Animation getBarExitAnimation() {
        if (panelExitAnimation == null) {
            panelExitAnimation = AnimationUtils.loadAnimation(this, R.anim.o);
        } else {
            panelExitAnimation.reset();
        }
        return panelExitAnimation;
    }

    public Animation getBarEnterAnimation() {
        if (panelEnterAnimation == null) {
            panelEnterAnimation = AnimationUtils.loadAnimation(this, R.anim.ac);
        } else {
            panelEnterAnimation.reset();
        }
        return panelEnterAnimation;
    }

    public Animation getBarSlideInAnimation() {
        if (bottomBarSlideIn == null) {
            bottomBarSlideIn = AnimationUtils.loadAnimation(this, R.anim.ad);
        } else {
            bottomBarSlideIn.reset();
        }

        return bottomBarSlideIn;
    }

    public Animation getFadeInAnimation() {
        if (fadeInAnimation == null) {
            fadeInAnimation = new AlphaAnimation(0f, 1.0f);
            // Both fades last 180 ms.
            fadeInAnimation.setDuration(180);
        } else {
            fadeInAnimation.reset();
        }
        return fadeInAnimation;
    }

    public Animation getFadeOutAnimation() {
        if (fadeOutAnimation == null) {
            fadeOutAnimation = new AlphaAnimation(1f, 0.0f);
            fadeOutAnimation.setDuration(180);
        } else {
            fadeOutAnimation.reset();
        }

        return fadeOutAnimation;
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Back is handled on key up like the cancel button, minus the analytics event. Returning
        // true stops the default finish.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (isModified) {
                showExitDialog();
            } else {
                finish();
            }
            return true;
        } else {
            return super.onKeyUp(keyCode, event);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering pairs with the registration in onCreate.
        EventBusHolder.getInstance().unregister(this);
        imagePath = null;

        if (filterBar != null) {
            filterBar.release();
        }
        if (loadTask != null) {
            loadTask.cancel(true);
        }
        // The backdrop bitmap is recycled only here, once the activity is gone.
        if (blurredBitmap != null && !blurredBitmap.isRecycled()) {
            blurredBitmap.recycle();
        }
        ResourceHolder.getInstance().release();
    }

    /**
     * Builds the dialog on first use and reuses it afterwards. The negative button dismisses it;
     * the positive one finishes without calling setResult, so the caller gets RESULT_CANCELED.
     * Back cancels the dialog, but a touch outside does not.
     */
    private void showExitDialog() {
        if (exitDialog == null) {
            ConfirmDialog.CommonDialogBuilder command = new ConfirmDialog.CommonDialogBuilder(this);
            command.setNegativeButton(R.string.fl, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    exitDialog.dismiss();
                }
            });
            command.setPositiveButton(R.string.fn, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    finish();
                }
            });
            command.setTitle(R.string.fo);
            command.setMessage(R.string.fm);
            exitDialog = command.show();
            exitDialog.setCancelable(true);
            exitDialog.setCanceledOnTouchOutside(false);
            exitDialog.show();
            TextViewStyler.applyDialogStyle(exitDialog);
        } else {
            exitDialog.show();
        }
    }

    /**
     * Deletes the GPU image first, then sets the bitmap again only if it is still live; otherwise
     * the preview stays empty.
     */
    private void refreshImage() {
        imageView.getGPUImage().deleteImage();
        if (cameraDrawable != null && cameraDrawable.getBitmap() != null && !cameraDrawable.getBitmap().isRecycled()) {
            imageView.setImage(cameraDrawable.getBitmap());
        }
    }

    /**
     * Hides every child panel, then shows only the filter bar, and only in filter mode.
     * SOFT_INPUT_ADJUST_NOTHING keeps a keyboard from resizing the layout.
     */
    private void showPanelForMode(int currentMode) {
        int childCount = panelContainer.getChildCount();
        for (int i = 0; i < childCount; i++) {
            panelContainer.getChildAt(i).setVisibility(View.GONE);
        }

        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);

        if (currentMode == R.id.i5) {
            if (filterBar != null) filterBar.onShow();
            filterBar.setVisibility(View.VISIBLE);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSortFilterCategory(FilterSortEvent event) {
        if (filterBar != null) {
            filterBar.sortCategory(event);
        }
    }

    public void showFilterCategory(final FilterCategoryEvent event) {
        // An event that has a category id but no name first switches to filter mode. The category
        // itself is shown 400 ms later.
        if (TextUtils.isEmpty(event.categoryName) && !TextUtils.isEmpty(event.categoryId)) {
            setCurrentMode(R.id.i5);
        }
        postDelayed(new Runnable() {
            @Override
            public void run() {
                if (filterBar != null)
                    filterBar.showCategory(event);
            }
        }, 400);
    }


    /**
     * Priority 2 with POSTING runs on the posting thread before lower-priority subscribers.
     * EventBus allows cancelEventDelivery only from POSTING subscribers, so a mode switch here
     * stops the event from reaching them.
     */
    @Subscribe(priority = 2, threadMode = ThreadMode.POSTING)
    public void onRefreshFilterCategory(FilterCategoryEvent event) {
        if (TextUtils.isEmpty(event.categoryName) && !TextUtils.isEmpty(event.categoryId)) {
            setCurrentMode(R.id.i5);
            EventBusHolder.getInstance().cancelEventDelivery(event);
        }

        final FilterCategoryEvent finalEvent = event;
        postDelayed(new Runnable() {
            @Override
            public void run() {
                if (filterBar != null) {
                    filterBar.showCategory(finalEvent);
                }
            }
        }, 400);

    }

    private LoadingView getLoadingView() {
        if (loadingView == null) {
            loadingView = (LoadingView) findViewById(R.id.kg);
            // Gives R.id.kk a listener that consumes every touch, so touches there do not reach
            // the views beneath while loading.
            findViewById(R.id.kk).setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    return true;
                }
            });
        }
        return loadingView;
    }

    private void setBackgroundTint(int color) {
        Drawable drawable = progressText.getBackground();
        drawable.clearColorFilter();
        // SRC_IN keeps the drawable's shape and alpha and replaces its colour. The old filter is
        // cleared first.
        drawable.setColorFilter(color, PorterDuff.Mode.SRC_IN);
        progressText.setBackgroundDrawable(drawable);
    }

    public void applyThemeColors() {
        getResources().getColor(R.color.f6);
        int bgColor = getResources().getColor(R.color.f);
        if (mainMenuView != null) {
            mainMenuView.setBackgroundResource(R.drawable.de);
        }

        if (progressText != null) {
            setBackgroundTint(bgColor);
        }
    }

    /**
     * Opens the activity for a result; the degree value becomes the bean's rotation.
     */
    public static void start(Activity activity, Uri uri, int degree, int requestCode) {
        Intent intent = new Intent(activity, ImageFilterActivity.class);
        intent.setData(uri);
        intent.putExtra("degree", degree);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * Passes no degree, so the rotation is 0. The custom action makes onCreate read the category
     * and package extras.
     */
    public static void startWithCategory(Activity activity, Uri uri, String categoryId, String packageName, int requestCode) {
        Intent intent = new Intent(activity, ImageFilterActivity.class);
        intent.setAction("com.photolab.camera.action.PICK_TO_APPLY_FILTER");
        intent.setData(uri);
        intent.putExtra("com.photolab.camera.extra.CATEGORY_ID", categoryId);
        intent.putExtra("com.photolab.camera.extra.PACKAGE_NAME", packageName);
        activity.startActivityForResult(intent, requestCode);
    }


    /**
     * Needs bottomBar to be inflated already; setCurrentMode makes sure of this in filter mode.
     */
    public void showBottomBar() {
        bottomBar.setVisibility(View.VISIBLE);
        bottomContainer.setVisibility(View.VISIBLE);

        bottomContainer.startAnimation(getBarExitAnimation());
    }

    /**
     * Runs in doInBackground. The bitmap is scaled to a fifth with integer division (4000x3000
     * becomes 800x600) and blurred with radius 25. The result is drawn at alpha 30 of 255 into a
     * new ARGB_8888 bitmap, leaving a faint copy; the scaled copy is then recycled.
     */
    private void createBlurredBackground(Bitmap bitmap) {
        if (bitmap != null && !bitmap.isRecycled()) {
            Bitmap tempBmp = Bitmap.createScaledBitmap(bitmap, bitmap.getWidth() / 5, bitmap.getHeight() / 5, false);
            if (Build.VERSION.SDK_INT >= 18) {
                tempBmp = BitmapBlur2.blur(tempBmp, 25, true);
            } else {
                tempBmp = BitmapBlur2.blur(tempBmp, 25, true);

            }
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
            blurredBitmap = Bitmap.createBitmap(tempBmp.getWidth(), tempBmp.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(blurredBitmap);
            paint.setAlpha(30);
            canvas.drawBitmap(tempBmp, 0, 0, paint);
            tempBmp.recycle();
        }
    }
}
