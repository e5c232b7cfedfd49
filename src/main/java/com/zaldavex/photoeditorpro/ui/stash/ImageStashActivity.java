package com.zaldavex.photoeditorpro.ui.stash;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.airbnb.lottie.LottieAnimationView;
import com.ox.component.ui.widget.ripple.RippleImageView;
import com.ox.component.ui.widget.ripple.RippleRelativeLayout;
import com.ox.gpuimage.AdjustGPUImageView;
import com.ox.gpuimage.BeautyFilter;
import com.ox.gpuimage.GPUImage;
import com.ox.gpuimage.GPUImageFilter;
import com.ox.graffiti.GraffitoView;
import com.zaldavex.photoeditorpro.R;
import com.zaldavex.photoeditorpro.app.AppApplication;
import com.zaldavex.photoeditorpro.model.EmojiBean;
import com.zaldavex.photoeditorpro.store.activity.StoreActivity;
import com.zaldavex.photoeditorpro.ui.image.FilterBarView;
import com.zaldavex.photoeditorpro.ui.image.MediaEditBaseActivity;
import com.zaldavex.photoeditorpro.ui.main.camera.LinearBlurTipView;
import com.zaldavex.photoeditorpro.ui.main.camera.RadialBlurTipView;
import com.zaldavex.photoeditorpro.ui.share.ShareActivity;
import com.zaldavex.photoeditorpro.ui.stash.container.ContainerView;
import com.zaldavex.photoeditorpro.ui.stash.edit.StickerView;
import com.zaldavex.photoeditorpro.ui.stash.edit.TextEditView;
import com.zaldavex.photoeditorpro.ui.stash.view.GraffitiLayout;
import com.zaldavex.photoeditorpro.widget.ClipAnimationRelativeLayout;

import defaultpackage.BitmapBlur2;
import defaultpackage.BitmapFilterUtils;
import defaultpackage.BitmapInfoProvider;
import defaultpackage.ConfirmDialog;
import defaultpackage.DisplayUtils;
import defaultpackage.FileStorage;
import defaultpackage.MediaTypeUtil;
import defaultpackage.StickerManager2;
import defaultpackage.TextSticker;
import defaultpackage.WatermarkManager;

import java.io.File;

/**
 * The quick editor of a photo just taken (its path in com.photolab.camera.extra.FILE_PATH): filters,
 * skin smoothing, a radial (vignette) or linear (tilt-shift) blur, stickers, a doodle and texts over
 * the photo, the watermark in its corner; save puts the result in the app's folder, share saves it and
 * opens the share page on it.
 */
public class ImageStashActivity extends MediaEditBaseActivity implements GPUImage.OnBlurEventListener {
    /** The skin smoothing of the beauty button. */
    private static final int BEAUTY_LEVEL = 3;

    ViewGroup mViewRoot;
    ContainerView mContainerView;
    RelativeLayout mTopLayout;
    RelativeLayout mBottomLayout;
    RippleImageView mVignetteBtn;
    RippleImageView mTiltshift;
    ClipAnimationRelativeLayout mFilterLayout;
    RippleImageView mCancelBtn;
    RippleImageView mBeautyBtn;
    RippleImageView mStickerBtn;
    RippleImageView mDoodleBtn;
    RippleImageView mTextBtn;
    ImageView mFilterIv;
    ImageView mSaveIv;
    RippleRelativeLayout mFilterBg;
    RippleRelativeLayout mSaveBg;
    RadialBlurTipView mRadialBlurTipView;
    LinearBlurTipView mLinearBlurTipView;
    View mBottomMask;
    ImageView mImageViewCover;
    AdjustGPUImageView mAdjustGPUImageView;
    ImageView mGraffitiPreview;
    GraffitoView mGraffitiView;
    FilterBarView mFilterView;
    LottieAnimationView mLoadingView;
    View mBeautyAnimView;

    private String filePath;
    private Bitmap picture;
    private boolean beautyOn;
    private Bitmap graffitiBitmap;
    private GraffitiLayout graffitiLayout;
    private TextEditView textEditView;
    private StickerView stickerView;
    private StickerManager2 stickerManager;
    private WatermarkManager watermarkManager;
    private ImageView watermarkView;
    private final RectF pictureRect = new RectF();

    /** The sticker panel's backdrop: the picture, small and blurred. */
    public static Bitmap createStickerBackground(Bitmap picture) {
        if (picture == null) {
            return null;
        }
        float scale = 160f / Math.max(picture.getWidth(), picture.getHeight());
        Bitmap small = Bitmap.createScaledBitmap(picture, Math.max(1, Math.round(picture.getWidth() * scale)),
                Math.max(1, Math.round(picture.getHeight() * scale)), true);
        return BitmapBlur2.blur(small, 8, true);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        filePath = getIntent().getStringExtra("com.photolab.camera.extra.FILE_PATH");
        picture = TextUtils.isEmpty(filePath) ? null : decodePicture(filePath);
        if (picture == null) {
            finish();
            return;
        }
        setContentView(R.layout.activity_image_stash);
        ButterKnife.bind(this);
        mAdjustGPUImageView.setScaleType(GPUImage.ScaleType.CENTER_INSIDE);
        mAdjustGPUImageView.setImage(picture);
        mAdjustGPUImageView.getGPUImage().setOnBlurEventListener(this);
        mFilterView.initView();
        mFilterView.setSourceType(1);
        mFilterView.setBaseBitmap(picture);
        mFilterLayout.setVisibility(View.INVISIBLE);
        watermarkManager = new WatermarkManager(this);
        watermarkView = (ImageView) findViewById(R.id.mj);
        watermarkView.setImageBitmap(watermarkManager.getWatermarkBitmap(watermarkManager.getCurrentWatermark()));
        mViewRoot.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                fitPictureRect();
            }
        });
        stickerManager = new StickerManager2(this);
    }

    /** The picture at the path, at most twice the screen's width on its longer side. */
    private Bitmap decodePicture(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        options.inJustDecodeBounds = false;
        options.inSampleSize = 1;
        int max = DisplayUtils.getScreenWidth(this) * 2;
        while (Math.max(options.outWidth, options.outHeight) / options.inSampleSize > max) {
            options.inSampleSize *= 2;
        }
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        return bitmap == null ? null : bitmap.copy(Bitmap.Config.ARGB_8888, true);
    }

    /** Where the picture shows in the view root: the stickers and the doodle lie on it. */
    private void fitPictureRect() {
        float scale = Math.min(mViewRoot.getWidth() / (float) picture.getWidth(), mViewRoot.getHeight() / (float) picture.getHeight());
        float width = picture.getWidth() * scale;
        float height = picture.getHeight() * scale;
        float left = mViewRoot.getLeft() + (mViewRoot.getWidth() - width) / 2;
        float top = mViewRoot.getTop() + (mViewRoot.getHeight() - height) / 2;
        pictureRect.set(left, top, left + width, top + height);
        mContainerView.setBoundRect(pictureRect);
        final View watermark = findViewById(R.id.h0);
        watermark.post(new Runnable() {
            @Override
            public void run() {
                RectF box = BitmapFilterUtils.computeWatermarkRect(ImageStashActivity.this, pictureRect, watermarkManager.getCurrentWatermark());
                ViewGroup.LayoutParams params = watermarkView.getLayoutParams();
                if (params.width != (int) box.width() || params.height != (int) box.height()) {
                    params.width = (int) box.width();
                    params.height = (int) box.height();
                    watermarkView.setLayoutParams(params);
                }
                watermark.setX(box.left);
                watermark.setY(box.top);
            }
        });
    }

    void onClick(View v) {
        switch (v.getId()) {
            case R.id.ms:
                toggleFilterBar(mFilterLayout.getVisibility() != View.VISIBLE);
                break;
            case R.id.mn:
                beautyOn = !beautyOn;
                mBeautyBtn.setSelected(beautyOn);
                mAdjustGPUImageView.setImage(beautyOn ? new BeautyFilter(BEAUTY_LEVEL).apply(picture) : picture);
                mBeautyAnimView.setVisibility(beautyOn ? View.VISIBLE : View.GONE);
                break;
            case R.id.a97:
                toggleBlur(!mAdjustGPUImageView.isSelectiveBlurEnable(), false);
                break;
            case R.id.a98:
                toggleBlur(false, !mAdjustGPUImageView.isTiltShiftEnable());
                break;
            case R.id.mo:
                showStickerPanel();
                break;
            case R.id.mp:
                startDoodle();
                break;
            case R.id.mq:
                showTextEditor();
                break;
            case R.id.mu:
                save(false);
                break;
            case R.id.mw:
                save(true);
                break;
            case R.id.h6:
                onBackPressed();
                break;
            case R.id.h0:
                watermarkManager.clearSelection();
                watermarkView.setImageBitmap(null);
                break;
            default:
                break;
        }
    }

    private void toggleFilterBar(boolean show) {
        if (show) {
            mFilterLayout.setVisibility(View.VISIBLE);
            mFilterLayout.animateOpen(200);
        } else {
            mFilterLayout.animateClose(100);
            mFilterLayout.setVisibility(View.INVISIBLE);
        }
    }

    private void toggleBlur(boolean radial, boolean linear) {
        mAdjustGPUImageView.setSelectiveBlurEnable(radial);
        mAdjustGPUImageView.setTiltShiftEnable(linear);
        mVignetteBtn.setSelected(radial);
        mTiltshift.setSelected(linear);
        mContainerView.setVisibility(radial || linear ? View.GONE : View.VISIBLE);
        mAdjustGPUImageView.requestRender();
    }

    /** While the blur's sharp part is moved its outline shows: a circle, or the band's two edges. */
    @Override
    public void onShowBlurEffect(float centerX, float centerY, float radius) {
        mRadialBlurTipView.setVisibility(View.VISIBLE);
        mRadialBlurTipView.setCircle(radius * 2 / mRadialBlurTipView.getWidth(), centerX, centerY);
    }

    @Override
    public void updateBlurExcludeCircleRadiu(float centerX, float centerY, float radius) {
        mRadialBlurTipView.updateCircle(radius * 2 / mRadialBlurTipView.getWidth(), centerX, centerY);
    }

    @Override
    public void onShowLinearBlurEffect(float centerX, float centerY, float screenW, float radius) {
        mLinearBlurTipView.setVisibility(View.VISIBLE);
        mLinearBlurTipView.setGeometry(0, centerX, centerY, radius * 2 / screenW);
    }

    @Override
    public void updateLinearBlurExclude(float centerX, float centerY, float screenW, float radius) {
        mLinearBlurTipView.applyGeometry(0, centerX, centerY, radius * 2 / screenW);
    }

    @Override
    public void onDismissBlurEffect() {
        mRadialBlurTipView.setVisibility(View.INVISIBLE);
        mLinearBlurTipView.setVisibility(View.INVISIBLE);
    }

    private void showStickerPanel() {
        toggleFilterBar(false);
        if (stickerView == null) {
            stickerView = (StickerView) ((ViewStub) findViewById(R.id.n0)).inflate();
            stickerView.setSourceType(1);
            stickerView.setStickerManager(stickerManager);
            stickerView.setStickerBackground(createStickerBackground(picture));
            stickerView.setStickerViewListener(new StickerView.StickerListener() {
                @Override
                public void onCloseClick() {
                    Intent intent = new Intent(ImageStashActivity.this, StoreActivity.class);
                    intent.putExtra("extra_store_entrance", 19);
                    startActivity(intent);
                }

                @Override
                public void onPanelShown() {
                    mBottomLayout.setVisibility(View.INVISIBLE);
                }

                @Override
                public void onPanelHidden() {
                    mBottomLayout.setVisibility(View.VISIBLE);
                }

                @Override
                public void onEmojiSelected(EmojiBean item) {
                    mContainerView.addEmoji(item);
                }

                @Override
                public void onStickerSelected(String pkgName) {
                    mContainerView.addPackageSticker(pkgName);
                }
            });
            stickerView.refresh();
        } else {
            stickerView.setPanelVisible(true, true);
        }
    }

    private void startDoodle() {
        toggleFilterBar(false);
        if (graffitiLayout == null) {
            graffitiLayout = (GraffitiLayout) ((ViewStub) findViewById(R.id.my)).inflate();
            graffitiLayout.setSourceType(1);
            graffitiLayout.setGraffitoView(mGraffitiView);
            graffitiLayout.setOnGraffitiEditFinishListener(new GraffitiLayout.OnGraffitiEditFinishListener() {
                @Override
                public void onGraffitiEditFinished(boolean dirty, Bitmap newBitmap) {
                    graffitiBitmap = dirty ? newBitmap : null;
                    mGraffitiPreview.setImageBitmap(graffitiBitmap);
                    mGraffitiPreview.setVisibility(View.VISIBLE);
                    mBottomLayout.setVisibility(View.VISIBLE);
                    mContainerView.setVisibility(View.VISIBLE);
                }
            });
        }
        mGraffitiPreview.setVisibility(View.GONE);
        mBottomLayout.setVisibility(View.INVISIBLE);
        mContainerView.setVisibility(View.GONE);
        graffitiLayout.setCanvasBitmap(Bitmap.createBitmap(Math.max(1, Math.round(pictureRect.width())),
                Math.max(1, Math.round(pictureRect.height())), Bitmap.Config.ARGB_8888), Math.round(pictureRect.top));
        graffitiLayout.startEdit();
    }

    private void showTextEditor() {
        toggleFilterBar(false);
        if (textEditView == null) {
            textEditView = (TextEditView) ((ViewStub) findViewById(R.id.mz)).inflate();
            textEditView.setSourceType(1);
            textEditView.setContainerView(mContainerView);
            textEditView.initViews();
        }
        textEditView.showEditor(new TextSticker("", mContainerView.getBoundRect() == null
                ? mContainerView.getRect() : mContainerView.getBoundRect()));
    }

    /** The picture as edited, at its own size: filter, beauty and blur, the doodle, the stickers and the watermark. */
    private Bitmap renderPicture() {
        Bitmap result = mAdjustGPUImageView.getCurrentBitmap().copy(Bitmap.Config.ARGB_8888, true);
        Canvas canvas = new Canvas(result);
        RectF full = new RectF(0, 0, result.getWidth(), result.getHeight());
        if (graffitiBitmap != null) {
            canvas.drawBitmap(graffitiBitmap, null, full, null);
        }
        Matrix toPicture = new Matrix();
        toPicture.setRectToRect(pictureRect, full, Matrix.ScaleToFit.FILL);
        canvas.save();
        canvas.concat(toPicture);
        mContainerView.drawItems(canvas);
        canvas.restore();
        BitmapFilterUtils.drawWatermark(this, canvas, watermarkManager);
        return result;
    }

    /** Saves the edited picture in the app's folder; then (share) opens the share page on it. */
    private void save(final boolean share) {
        mLoadingView.setVisibility(View.VISIBLE);
        final Bitmap result = renderPicture();
        watermarkManager.saveCurrentWatermark();
        File file = FileStorage.createOutputFile(this, MediaTypeUtil.JPEG, false);
        boolean saved = BitmapInfoProvider.saveBitmap(this, result, 95, file.getParent(), file.getName(),
                new FileStorage.MediaScanCallback() {
                    @Override
                    public void onScanCompleted(String path, Uri uri, int type) {
                        mLoadingView.setVisibility(View.GONE);
                        AppApplication.getInstance().setLatestThumbnail(result);
                        if (share) {
                            ShareActivity.launch(ImageStashActivity.this, Uri.fromFile(new File(path)), 1, null);
                        } else {
                            Toast.makeText(ImageStashActivity.this, R.string.j4, Toast.LENGTH_SHORT).show();
                        }
                    }
                });
        if (!saved) {
            mLoadingView.setVisibility(View.GONE);
            Toast.makeText(this, R.string.l3, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onBackPressed() {
        new ConfirmDialog.CommonDialogBuilder(this)
                .setTitle(R.string.fo)
                .setMessage(R.string.l2)
                .setNegativeButton(R.string.fl, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .setPositiveButton(R.string.fn, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        finish();
                    }
                })
                .show();
    }

    @Override
    public void applyFilter(GPUImageFilter filter) {
        mAdjustGPUImageView.setFilter(filter);
    }

    @Override
    public void refreshPreview() {
        mAdjustGPUImageView.requestRender();
    }

    @Override
    public void setConfirmEnabled(boolean enabled) {
        mSaveIv.setEnabled(enabled);
    }

    @Override
    public void setBottomBarState(boolean hide, int barType) {
        mBottomLayout.setVisibility(hide ? View.INVISIBLE : View.VISIBLE);
    }

    @Override
    public void setBarName(String name) {
    }

    @Override
    public void setBarProgress(int progress, int maxValue) {
        filterIntensity = progress;
    }

    private int filterIntensity = 100;

    @Override
    public int getProgress() {
        return filterIntensity;
    }

    @Override
    public boolean isCameraKey(int keyCode) {
        return false;
    }
}
