/*
 * Shows one image in a crop view and saves the cropped result as a JPEG that is handed back to the
 * caller. onCreate takes the image Uri from a SEND stream extra or from the intent data and loads
 * its BitmapBean. An AsyncTask then decodes the bitmap into cameraDrawable off the UI thread and
 * builds a faint blurred copy. When decoding finishes, the drawable is shown and the crop tool is
 * selected, which inflates the bottom bar and crop bar from ViewStubs. The save click runs a
 * second task that writes the crop; the media-scan callback then sets RESULT_OK with a bean extra
 * and finishes, so cameraDrawable and bitmapBean must stay valid until then.
 */
package com.zaldavex.photoeditorpro.ui.image;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;
import android.widget.Toast;

import com.ox.component.utils.thread.ThreadPool;
import com.zaldavex.photoeditorpro.R;
import com.zaldavex.photoeditorpro.app.XActivity;
import com.zaldavex.photoeditorpro.controller.UseEffectInfo;
import com.zaldavex.photoeditorpro.model.BitmapBean;
import com.zaldavex.photoeditorpro.ui.image.edit.CropBarView;
import com.zaldavex.photoeditorpro.util.AsyncTask;
import com.zaldavex.photoeditorpro.util.CameraDrawable;
import com.zaldavex.photoeditorpro.widget.BottomInsideBarView;
import com.zaldavex.photoeditorpro.widget.CustomNumSeekBar;
import com.zaldavex.photoeditorpro.widget.LoadingView;

import defaultpackage.AppContext;
import defaultpackage.BitmapBlur2;
import defaultpackage.BitmapInfoProvider;
import defaultpackage.ConfirmDialog;
import defaultpackage.CustomNumSeekBarListener;
import defaultpackage.DelayedAction;
import defaultpackage.DialogFactory;
import defaultpackage.DownloadDialogLauncher;
import defaultpackage.Analytics2;
import defaultpackage.FileStorage;
import defaultpackage.FileUtils;
import defaultpackage.ImageLoaderManager;
import defaultpackage.PathUtils;
import defaultpackage.ResourceHolder;
import defaultpackage.SaveCounter;
import defaultpackage.StickerState;
import defaultpackage.TextViewStyler;

import me.xiaopan.sketch.Sketch;

public class ImageCropActivity extends XActivity implements View.OnClickListener {
    private ViewGroup bottomContainer;
    private BottomInsideBarView bottomBar;
    private String sourcePath;
    private CropBarView cropBar;
    private BitmapBean bitmapBean;
    private ConfirmDialog exitDialog;
    /**
     * Starts false and is set true only by the save click; the cancel button and back key show the
     * exit dialog only when it is true, otherwise they finish at once.
     */
    private boolean hasEdits;
    private AnimationCropImageView cropImageView;
    private AlphaAnimation fadeOutAnimation;
    private ProgressDialog progressDialog;
    private UseEffectInfo effectInfo;
    private int currentToolId;
    private CustomNumSeekBarListener seekBarListener;
    /**
     * Taken from PathUtils.isPhotoOnly(sourcePath); when true, the save file name is passed
     * through PathUtils.toPhotoOnlyName.
     */
    private boolean isExternalPath;
    private LoadingView loadingView;
    private AsyncTask saveTask;
    /**
     * True only for the camera crop action; after saving it also makes finishWithResult launch
     * PicturePreviewActivity.
     */
    private boolean isCropAction;
    private Animation slideInAnimation;
    /**
     * Built on the loader's background thread and recycled in onDestroy.
     */
    private Bitmap blurredBitmap;
    private ViewGroup toolContainer;
    private AlphaAnimation fadeInAnimation;

    /**
     * Written by the loader task or by onRestoreInstanceState; onClick ignores every click while
     * it or its bitmap is null or recycled.
     */
    private CameraDrawable cameraDrawable;

    public ImageCropActivity() {
        this.hasEdits = false;
        this.isCropAction = false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Sketch.with(this.getApplicationContext()).WX().LG().zA();
        ImageLoaderManager.getInstance(this.getApplicationContext()).clearCache();
        Intent intent = this.getIntent();
        if (intent == null) {
            this.finish();
            return;
        }
        Uri uri = null;
        // The action decides both where the Uri comes from and the crop mode; for SEND the stream
        // extra wins, and intent data is the fallback when it is absent.
        String data = intent.getAction();
        if (data != null && "android.intent.action.SEND".equals(data)) {
            Bundle bundle = intent.getExtras();
            if (bundle != null && bundle.containsKey("android.intent.extra.STREAM")) {
                uri = (Uri) bundle.getParcelable("android.intent.extra.STREAM");
            }
        }
        if (uri == null) {
            uri = intent.getData();
        }

        if (uri == null) {
            this.finish();
            return;
        }
        // Only the camera crop action sets isCropAction; the photolab action and any other action
        // keep the false set in the constructor.
        if (data != null) {
            if ("com.android.camera.action.CROP".equals(data)) {
                this.isCropAction = true;
            } else if ("com.photolab.camera.action.CROP".equals(data)) {
                this.isCropAction = false;
            }
        }
        // Any Throwable while loading or inflating is printed and swallowed, so onCreate still
        // goes on to create effectInfo.
        try {
            if (this.isCropAction) {
                this.bitmapBean = BitmapInfoProvider.loadBitmapBean(ImageCropActivity.this, uri);
            } else {
                this.bitmapBean = BitmapInfoProvider.loadBitmapBean(ImageCropActivity.this, uri);
                if (this.bitmapBean != null) {
                    // The rotation comes from the "degree" extra that startCrop puts, defaulting
                    // to 0.
                    this.bitmapBean.degree = intent.getIntExtra("degree", 0);
                }
            }
            // A missing bean or mediaType 4 finishes the activity before any layout is set.
            if (this.bitmapBean == null || this.bitmapBean.mediaType == 4) {
                this.finish();
                return;
            }
            this.sourcePath = this.bitmapBean.path;
            this.isExternalPath = PathUtils.isPhotoOnly(this.sourcePath);
            this.setContentView(R.layout.ac);
            this.initViews();
            // Raw-typed task whose overrides forward to typed helpers; onPreExecute runs on the UI
            // thread and starts the loading view before decoding begins.
            new AsyncTask() {
                @Override
                protected Object doInBackground(Object[] params) {
                    return this.loadBitmap((Void[]) params);
                }

                @Override
                protected void onPostExecute(Object obj) {
                    this.showPreview((Void) obj);
                }

                @Override
                protected void onPreExecute() {
                    super.onPreExecute();
                    ImageCropActivity.this.getLoadingView().startLoading();
                }

                protected Void loadBitmap(Void[] params) {
                    // Decoding and blurring both run on the background thread, so cameraDrawable
                    // is assigned off the UI thread and read later in showPreview.
                    cameraDrawable = new CameraDrawable(ImageCropActivity.this.getResources(),
                            BitmapInfoProvider.decodeBitmap(bitmapBean));
                    makeBlurredBackground(cameraDrawable
                            .getBitmap());
                    return null;
                }

                protected void showPreview(Void result) {
                    // showPreview is the real post-execute body, so it chains to super itself; the
                    // isDestroyed check covers the activity closing while decoding ran.
                    super.onPostExecute(result);
                    if (isDestroyed()) {
                        return;
                    }
                    ImageCropActivity.this.getLoadingView().stopLoading();
                    if (cameraDrawable != null && cameraDrawable.getBitmap() != null && cropImageView != null) {
                        // The drawable is set in a posted runnable, and 120 ms later R.id.jo is
                        // selected through onToolSelected, the same path a tap would take; each
                        // stage rechecks isDestroyed because the activity may close between them.
                        cropImageView.post(new Runnable() {
                            @Override
                            public void run() {
                                if (isDestroyed()) {
                                    return;
                                }
                                cropImageView.setImageDrawable(cameraDrawable);
                                ThreadPool.runUITask(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (isDestroyed()) {
                                            return;
                                        }
                                        ImageCropActivity.this.onToolSelected(R.id.jo);
                                    }
                                }, 120L);
                            }
                        });
                    } else {
                        // A decode that produced no bitmap shows a short toast (duration 0) and
                        // closes the activity.
                        Toast.makeText(ImageCropActivity.this.getApplicationContext(),
                                ImageCropActivity.this.getResources().getString(R.string.fq), 0).show();
                        ImageCropActivity.this.finish();
                    }
                }
            }.execute(new Void[0]);
        } catch (Throwable e) {
            e.printStackTrace();
        }

        // Created even if loading failed; finishWithResult uses it to build the rate bundle.
        this.effectInfo = new UseEffectInfo();
        System.gc();
    }

    private LoadingView getLoadingView() {
        if (this.loadingView == null) {
            this.loadingView = (LoadingView) this.findViewById(R.id.kg);
            // Swallows touches so the views below stay inactive while loading
            this.findViewById(R.id.kk).setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    return true;
                }
            });
        }
        return this.loadingView;
    }

    // Draws a downscaled, blurred and faded copy of the source image
    private void makeBlurredBackground(Bitmap sourceBitmap) {
        if (sourceBitmap != null && !sourceBitmap.isRecycled()) {
            // Integer division shrinks each side fivefold, e.g. 1000x750 becomes 200x150; a side
            // under 5 pixels gives 0, and createScaledBitmap throws IllegalArgumentException for
            // that.
            Bitmap scaledSource = Bitmap.createScaledBitmap(sourceBitmap, sourceBitmap.getWidth() / 5,
                    sourceBitmap.getHeight() / 5, false);
            Bitmap blurredSource;
            if (Build.VERSION.SDK_INT >= 18) {
                blurredSource = BitmapBlur2.blur(scaledSource, 25, true);
            } else {
                blurredSource = BitmapBlur2.blur(scaledSource, 25, true);
            }

            // Flag 3 enables anti-aliasing and bitmap filtering; alpha 30 of 255 draws the blur at
            // about 12% opacity onto a fresh transparent ARGB_8888 bitmap, after which the
            // intermediate blurred bitmap is recycled.
            Paint paint = new Paint(3);
            this.blurredBitmap = Bitmap.createBitmap(blurredSource.getWidth(), blurredSource.getHeight(),
                    Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(this.blurredBitmap);
            paint.setAlpha(30);
            canvas.drawBitmap(blurredSource, 0.0f, 0.0f, paint);
            blurredSource.recycle();
        }
    }

    private void initViews() {
        // -1 matches no view id, so the first onToolSelected call always counts as a change.
        this.currentToolId = -1;
        this.toolContainer = (ViewGroup) this.findViewById(R.id.h9);
        this.bottomContainer = (ViewGroup) this.findViewById(R.id.ki);
        this.cropImageView = (AnimationCropImageView) this.findViewById(R.id.f7);
        TextViewStyler.applyTextStyles((TextView) this.findViewById(R.id.lo));
        StickerState.sourceType = 1;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Stores the bean so onRestoreInstanceState can decode the image again without the intent.
        outState.putParcelable("bean", this.bitmapBean);
    }

    @Override
    protected void onRestoreInstanceState(Bundle outState) {
        // Exceptions from the superclass restore are ignored so that the bean can still be read.
        try {
            super.onRestoreInstanceState(outState);
        } catch (Exception e) {
        }

        this.bitmapBean = (BitmapBean) outState.getParcelable("bean");
        if (this.bitmapBean != null && this.bitmapBean.mediaType != 4) {
            try {
                // Decoding here runs on the UI thread; an OutOfMemoryError leaves cameraDrawable
                // null, which leads to finish below.
                this.cameraDrawable = new CameraDrawable(this.getResources(), BitmapInfoProvider.decodeBitmap
                        (this.bitmapBean));
            } catch (OutOfMemoryError e) {
            }

            if (this.cameraDrawable != null && this.cameraDrawable.getBitmap() != null) {
                this.cropImageView.setImageDrawable(this.cameraDrawable);
                // Acts only if the bottom bar was already inflated; setConfirmEnabled does nothing
                // while bottomBar is null.
                this.setConfirmEnabled(true);
            } else {
                this.finish();
            }
        } else {
            this.finish();
        }
    }

    public void clickedButton(View view) {
    }

    @Override
    public void onClick(View v) {
        if (this.cameraDrawable == null || this.cameraDrawable.getBitmap() == null || this.cameraDrawable.getBitmap()
                .isRecycled()) {
            return;
        }
        int viewId = v.getId();
        // Cancel: with no save started, hasEdits is false and the activity simply finishes; the
        // event is logged either way.
        if (viewId == R.id.f_) {
            if (this.hasEdits) {
                this.showExitDialog();
            } else {
                this.finish();
            }

            Analytics2.logEvent("editor_cancel");
        } else if (viewId == R.id.a0p) {
            // hasEdits is set before the check below, so the save task always starts here.
            this.hasEdits = true;
            if (this.cameraDrawable != null) {
                String outputDir = FileStorage.getSaveDirectory();
                if (this.hasEdits) {
                    // Name is the prefix plus the formatted current time plus ".jpg"; the array
                    // order outputDir then fileName matches params[0] and params[1] in
                    // saveCroppedImage.
                    String fileName = FileUtils.FILE_NAME_PREFIX + BitmapInfoProvider.formatTimestamp(System
                            .currentTimeMillis()) + ".jpg";
                    if (this.isExternalPath) {
                        fileName = PathUtils.toPhotoOnlyName(fileName);
                    }

                    this.saveTask = this.createSaveTask().execute(new String[]{outputDir, fileName});
                }

                Analytics2.logEvent("editor_save");
            }
        } else {
            // Any other clicked id, including clicks forwarded from the bottom bar, is treated as
            // a tool id.
            this.onToolSelected(viewId);
        }

    }

    private void onToolSelected(int toolId) {
        // Reselecting the current tool does nothing; only R.id.jo sets up the slider and the
        // confirm button, but every id hides the tool children and calls showBottomBar, which
        // needs bottomBar to be inflated already.
        if (this.currentToolId != toolId) {
            this.currentToolId = toolId;
            if (this.currentToolId == R.id.jo) {
                this.showSliderRange(R.string.fd, -1);
                this.setConfirmEnabled(true);
                Analytics2.logEvent("editor_tools_crop");
            }

            this.updateToolVisibility(this.currentToolId);
            this.showBottomBar();
        }

    }

    public void setConfirmEnabled(boolean enabled) {
        if (this.bottomBar != null) {
            this.bottomBar.setConfirmEnable(enabled);
        }

    }

    /**
     * The first call inflates the bottom bar, so later calls on the bar never meet a null field.
     */
    public void showSliderRange(int min, int max) {
        if (this.bottomBar == null) {
            this.initBottomBar();
        }

        this.bottomBar.setToolTip(min, max);
        this.bottomBar.setType(1);
    }

    private void initBottomBar() {
        // ViewStub.inflate replaces the stub in the layout, so this may run only once; the null
        // check in showSliderRange ensures that.
        this.bottomBar = (BottomInsideBarView) ((ViewStub) this.findViewById(R.id.gy)).inflate();
        this.seekBarListener = new CustomNumSeekBarListener() {
            @Override
            public void onStopTracking(CustomNumSeekBar seekBar) {
                ImageCropActivity.this.toolContainer.startAnimation(ImageCropActivity.this.getFadeInAnimation());
                ImageCropActivity.this.toolContainer.setVisibility(View.VISIBLE);
            }

            @Override
            public void onStartTracking(CustomNumSeekBar seekBar) {
                ImageCropActivity.this.toolContainer.startAnimation(ImageCropActivity.this.getFadeOutAnimation());
                ImageCropActivity.this.toolContainer.setVisibility(View.GONE);
            }

            @Override
            public void onProgressChanged(CustomNumSeekBar seekBar, int progress, boolean fromUser) {

            }
        };
        this.bottomBar.setOnProgressChangeListener(this.seekBarListener);
        // Clicks on the bottom bar come back to this activity's onClick.
        this.bottomBar.setOnClickListener(this);
    }

    public Animation getSlideInAnimation() {
        // The animation is loaded once and reset on later calls so each start plays from the
        // beginning; the two fades below work the same way, each lasting 180 ms.
        if (this.slideInAnimation == null) {
            this.slideInAnimation = AnimationUtils.loadAnimation(this, R.anim.o);
        } else {
            this.slideInAnimation.reset();
        }

        return this.slideInAnimation;
    }

    public Animation getFadeInAnimation() {
        if (this.fadeInAnimation == null) {
            this.fadeInAnimation = new AlphaAnimation(0.0F, 1.0F);
            this.fadeInAnimation.setDuration(180L);
        } else {
            this.fadeInAnimation.reset();
        }

        return this.fadeInAnimation;
    }

    public Animation getFadeOutAnimation() {
        if (this.fadeOutAnimation == null) {
            this.fadeOutAnimation = new AlphaAnimation(1.0F, 0.0F);
            this.fadeOutAnimation.setDuration(180L);
        } else {
            this.fadeOutAnimation.reset();
        }

        return this.fadeOutAnimation;
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        boolean result = true;
        // Key code 4 is the back key; it is consumed on key up, and other keys go to the
        // superclass.
        if (keyCode == 4) {
            if (this.hasEdits) {
                this.showExitDialog();
            } else {
                this.finish();
            }
        } else {
            result = super.onKeyUp(keyCode, event);
        }

        return result;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        this.sourcePath = null;
        if (this.saveTask != null) {
            // A save still running is cancelled with interruption allowed.
            this.saveTask.cancel(true);
        }

        if (this.blurredBitmap != null && !this.blurredBitmap.isRecycled()) {
            this.blurredBitmap.recycle();
        }

        // Releases the shared ResourceHolder after the blurred bitmap is recycled.
        ResourceHolder.getInstance().release();
    }

    private void showExitDialog() {
        // The dialog is built once and reused; the negative button only dismisses it, the positive
        // one finishes without a result.
        if (this.exitDialog == null) {
            ConfirmDialog.CommonDialogBuilder builder = new ConfirmDialog.CommonDialogBuilder(this);
            builder.setNegativeButton(R.string.fl, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    ImageCropActivity.this.exitDialog.dismiss();
                }
            });
            builder.setPositiveButton(R.string.fn, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    ImageCropActivity.this.finish();
                }
            });
            builder.setTitle(R.string.fo);
            builder.setMessage(R.string.fm);
            this.exitDialog = builder.show();
            // Back can dismiss the dialog, but a touch outside it cannot.
            this.exitDialog.setCancelable(true);
            this.exitDialog.setCanceledOnTouchOutside(false);
            this.exitDialog.show();
            TextViewStyler.applyDialogStyle(this.exitDialog);
        } else {
            this.exitDialog.show();
        }

    }

    private AsyncTask<String, Integer, Boolean> createSaveTask() {
        return new AsyncTask() {
            @Override
            protected Object doInBackground(Object[] params) {
                return this.saveCroppedImage((String[]) params);
            }

            @Override
            protected void onPostExecute(Object obj) {
                this.onSaveFinished((Boolean) obj);
            }

            @Override
            protected void onPreExecute() {
                // The first save creates the progress dialog through DialogFactory; later saves
                // show the existing one again.
                if (ImageCropActivity.this.progressDialog == null) {
                    ImageCropActivity.this.progressDialog = DialogFactory.createProgressDialog(ImageCropActivity.this);
                } else {
                    ImageCropActivity.this.progressDialog.show();
                }

                ImageCropActivity.this.getLoadingView().startLoading();
            }

            protected Boolean saveCroppedImage(String[] params) {
                // Expects exactly the output directory and the file name; any other shape reports
                // failure without saving.
                if (params != null && params.length == 2) {
                    Bitmap result = ImageCropActivity.this.cropImageView.getCroppedImage();
                    // The cropped bitmap goes through copyBitmap only when it is not the source
                    // bitmap itself; the source bitmap is saved as is. A null crop is passed on
                    // unchanged.
                    if (result != null && result != ImageCropActivity.this.cameraDrawable.getBitmap()) {
                        result = BitmapInfoProvider.copyBitmap(result);
                    }

                    // Saved at quality 100; on success the activity is closed later by the
                    // media-scan callback, not by onSaveFinished.
                    Boolean ret = BitmapInfoProvider.saveBitmap(ImageCropActivity.this,
                            result,
                            100,
                            params[0],
                            params[1],
                            new FileStorage.MediaScanCallback() {
                                @Override
                                public void onScanCompleted(String path, Uri uri, int resultCode) {
                                    ImageCropActivity.this.finishWithResult(uri, path);
                                }
                            });
                    return ret;
                } else {
                    return false;
                }
            }

            // Success adds one to the stored "save_count" (a first save goes from 0 to 1); failure
            // dismisses the progress dialog unless the activity is finishing and closes it with no
            // result set.
            protected void onSaveFinished(Boolean isDone) {
                ImageCropActivity.this.getLoadingView().stopLoading();
                if (isDone.booleanValue()) {
                    SaveCounter.setInt("save_count", SaveCounter.getInt("save_count", 0) + 1);
                } else {
                    if (ImageCropActivity.this.progressDialog != null && !ImageCropActivity.this.isFinishing()) {
                        ImageCropActivity.this.progressDialog.dismiss();
                    }

                    ImageCropActivity.this.finish();
                }
            }
        };
    }

    private void finishWithResult(final Uri uri, final String path) {
        // The delayed run dismisses the progress dialog, printing any error, then builds the
        // result intent on that run.
        new DelayedAction(1) {
            @Override
            public void run() {
                try {
                    ImageCropActivity.this.progressDialog.dismiss();
                } catch (Throwable e) {
                    e.printStackTrace();
                }

                Bundle rateBundle = null;
                if (ImageCropActivity.this.effectInfo != null) {
                    // The rate bundle links the source path and the saved path with effectInfo and
                    // is attached only when effectInfo exists.
                    rateBundle = DownloadDialogLauncher.buildBundle(ImageCropActivity
                                    .this.sourcePath, 0, path, 0,
                            ImageCropActivity.this.effectInfo);
                }

                Intent dataIntent = new Intent();
                dataIntent.setData(uri);
                // The returned bean points at the saved file's uri and path but keeps the degree
                // and mediaType of the opened image.
                BitmapBean bean = new BitmapBean();
                bean.uri = uri;
                bean.path = path;
                bean.degree = ImageCropActivity.this.bitmapBean.degree;
                bean.mediaType = ImageCropActivity.this.bitmapBean.mediaType;
                dataIntent.putExtra("bean", bean);
                if (rateBundle != null) {
                    dataIntent.putExtra("INTENT_RATE_EFFECT_BUNDLE", rateBundle);
                }

                ImageCropActivity.this.cropImageView.getActualCropRect();
                // -1 is RESULT_OK; the camera crop action also opens PicturePreviewActivity with
                // the saved uri before finishing, while the other path only finishes.
                ImageCropActivity.this.setResult(-1, dataIntent);
                if (ImageCropActivity.this.isCropAction) {
                    PicturePreviewActivity.launch(ImageCropActivity.this, uri, rateBundle, "");
                    ImageCropActivity.this.finish();
                } else {
                    ImageCropActivity.this.finish();
                }

            }
        }.start();
    }

    private void updateToolVisibility(int toolId) {
        int count = this.toolContainer.getChildCount();

        int i;
        // Every child of the tool container is hidden first, so only the selected tool's view ends
        // up visible.
        for (i = 0; i < count; ++i) {
            this.toolContainer.getChildAt(i).setVisibility(View.GONE);
        }
        // 48 is SOFT_INPUT_ADJUST_NOTHING, so a soft keyboard does not resize or pan the window.
        this.getWindow().setSoftInputMode(48);
        if (toolId == R.id.jo) {
            this.getCropBarView().setVisibility(View.VISIBLE);
            this.cropImageView.setCropOverlayViewVisibility(View.VISIBLE);
        }

    }

    private void initCropBar() {
        this.cropBar = (CropBarView) ((ViewStub) this.findViewById(R.id.kj)).inflate();
        // The crop bar is linked to the crop view before init runs.
        this.cropBar.setAnimationCropImageView(this.cropImageView);
        this.cropBar.init();
    }

    private View getCropBarView() {
        if (this.cropBar == null) {
            this.initCropBar();
        }

        return this.cropBar;
    }

    /**
     * The action picks the crop mode in onCreate; the degree extra is read only when the action is
     * not the camera crop action. The result comes back to the caller under requestCode.
     */
    public static void startCrop(Activity activity, Uri uri, int degree, String action, int requestCode) {
        Intent intent = new Intent(activity, ImageCropActivity.class);
        intent.setAction(action);
        intent.setData(uri);
        intent.putExtra("degree", degree);
        activity.startActivityForResult(intent, requestCode);
    }

    public void showBottomBar() {
        // Shows both the bar and its container, then replays the slide-in animation on the
        // container.
        this.bottomBar.setVisibility(View.VISIBLE);
        this.bottomContainer.setVisibility(View.VISIBLE);
        this.bottomContainer.startAnimation(this.getSlideInAnimation());
    }

    @Override
    public void finish() {
        super.finish();
    }
}
