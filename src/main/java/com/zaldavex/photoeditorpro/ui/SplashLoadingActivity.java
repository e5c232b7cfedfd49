/*
 * Shows a full-width preview image over two gradient text views, grows the text to fill the free
 * space, then plays a text animation and a fade before closing itself. onCreate sizes the image
 * first because fitTitleText reads imageHeight to limit the text height. A pre-draw listener
 * starts the animation chain once the title is about to draw, and a 2500 ms delayed finish closes
 * the screen if the chain has not. Every close goes through the overridden finish, so the exit
 * transition is always applied.
 */
package com.zaldavex.photoeditorpro.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.ox.component.utils.thread.ThreadPool;
import com.zaldavex.photoeditorpro.R;
import com.zaldavex.photoeditorpro.app.XActivity;
import com.zaldavex.photoeditorpro.store.module.StoreOnlineBean;
import com.zaldavex.photoeditorpro.widget.LinearGradientTextView;

import defaultpackage.DisplayUtils;
import defaultpackage.Analytics2;
import defaultpackage.ImageLoader2;
import defaultpackage.ToastManager;
import defaultpackage.OnlineStoreRepository;
import defaultpackage.TextViewStyler;

public class SplashLoadingActivity extends XActivity {
    private ImageView previewImage;
    private LinearGradientTextView titleText;
    private LinearGradientTextView subtitleText;
    /**
     * Set by adjustImageSize and 0 until then, so fitTitleText must run after it.
     */
    private int imageHeight = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.an);

        titleText = (LinearGradientTextView) findViewById(R.id.no);
        subtitleText = (LinearGradientTextView) findViewById(R.id.np);
        titleText.setGradientColors(0xFFFC8548, 0xFFFF409C, 0x00474747);
        subtitleText.setGradientColors(0xFFFC8548, 0xFFFF409C, 0x00474747);
        TextViewStyler.applyTextStyles(titleText, subtitleText);

        // Order matters: the image height must be known before the text is fitted into the space
        // below it.
        adjustImageSize();
        fitTitleText();
        titleText.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                if (titleText != null) {
                    // Removing the listener first makes the animation start only once, since
                    // pre-draw fires before every frame.
                    titleText.getViewTreeObserver().removeOnPreDrawListener(this);
                    startExitAnimation();
                } else {
                    finish();
                }
                // Returning false cancels this draw pass.
                return false;
            }
        });
        Analytics2.logEvent("splash_loading");
        //延时关闭
        postDelayed(new Runnable() {
            @Override
            public void run() {
                // Skips the call if the animation chain has already finished the activity, so
                // finish is not run twice.
                if (!isFinishing()) {
                    finish();
                }
            }
        }, 2500L);
    }

    private void adjustImageSize() {
        previewImage = (ImageView) findViewById(R.id.nn);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) previewImage.getLayoutParams();
        int screenWidth = DisplayUtils.getScreenWidth(getApplicationContext());
        //原图分辨率长:宽=419:360
        int imageHeight = screenWidth * 419 / 360;
        // Height keeps the 419:360 ratio with integer division, e.g. a 1080 px screen gives 1080 *
        // 419 / 360 = 1257 px.
        layoutParams.width = screenWidth;
        layoutParams.height = imageHeight;
        // The local variable shadows the field, hence the explicit this.
        this.imageHeight = imageHeight;
        loadPreviewImage();
    }

    private void loadPreviewImage() {
        StoreOnlineBean storeOnlineBean = OnlineStoreRepository.getInstance().getRootBean();
        // Loads only when the root has a first child which itself has a child; otherwise the image
        // is left as the layout defines it.
        if (storeOnlineBean != null && storeOnlineBean.getChildModules() != null && storeOnlineBean.getChildModules().size() > 0) {
            StoreOnlineBean item = storeOnlineBean.getChildModules().get(0);
            if (item.getChildModules() != null && item.getChildModules().size() > 0) {
                // Only the part of the preview string before the first "#" is used; with no "#"
                // the whole string is used.
                ImageLoader2.load(this, item.getChildModules().get(0).getPreview().split("#")[0], 0, previewImage);
            }
        }
    }

    private void fitTitleText() {
        String text = subtitleText.getText().toString();
        // Width limit is the screen width minus 34 dp, and the height limit is the space below the
        // image minus 10 dp.
        int border = DisplayUtils.getScreenWidth(this) - DisplayUtils.dpToPx(this, 34.0F);
        float textSize = subtitleText.getTextSize();
        int top = DisplayUtils.getScreenHeight(this) - imageHeight - DisplayUtils.dpToPx(this, 10.0F);
        Paint paint = subtitleText.getPaint();
        // grow the text until it no longer fits the width or the space below the image
        while (textSize <= 500) {
            // Each check uses the size set on the previous pass, so when a limit is hit the size
            // backs off by 1 px. For example, if 60 px is too wide, 59 px is used; if the starting
            // size already overflows, the result is one below it.
            int width = (int) paint.measureText(text);
            if (width >= border) {
                textSize = textSize - 1;
                break;
            }
            int height = (int) paint.descent() - (int) paint.ascent();
            if (height > top) {
                textSize = textSize - 1;
                break;
            }

            textSize = textSize + 1;
            paint.setTextSize(textSize);
        }
        // getTextSize returns pixels, so the size is applied in COMPLEX_UNIT_PX to avoid being
        // scaled again.
        titleText.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        // The subtitle copies the title size so both lines match.
        subtitleText.setTextSize(TypedValue.COMPLEX_UNIT_PX, titleText.getTextSize());
    }

    private void startExitAnimation() {
        // The chain is run through ThreadPool.runUITask with an 820 argument.
        ThreadPool.runUITask(new Runnable() {
            @Override
            public void run() {
                if (titleText != null) {
                    // The subtitle animates with no listener; only the title's listener drives the
                    // fade and the close.
                    subtitleText.startAnimation(800, null);
                    titleText.startAnimation(800, new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            super.onAnimationEnd(animation);
                            if (titleText != null) {
                                // The fade lasts 320 ms; its end shows a toast and finishes, while
                                // a cancel finishes with no toast.
                                titleText.animate().alpha(0).setDuration(320).setListener(new AnimatorListenerAdapter() {
                                    @Override
                                    public void onAnimationEnd(Animator animation) {
                                        super.onAnimationEnd(animation);
                                        ToastManager.getInstance().showToast(null, getString(R.string.m1));
                                        finish();
                                    }

                                    @Override
                                    public void onAnimationCancel(Animator animation) {
                                        super.onAnimationCancel(animation);
                                        finish();
                                    }
                                }).start();
                                subtitleText.animate().alpha(0).setDuration(320).start();
                            } else {
                                finish();
                            }
                        }

                        @Override
                        public void onAnimationCancel(Animator animation) {
                            super.onAnimationCancel(animation);
                            finish();
                        }
                    });
                } else {
                    finish();
                }
            }
        }, 820);
    }

    /**
     * Uses the same animation resource for both the enter and exit transitions of the launch.
     */
    public static void start(Activity activity) {
        Intent intent = new Intent(activity, SplashLoadingActivity.class);
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.l, R.anim.l);
    }

    /**
     * Not calling super ignores back presses, so only the timer or the animation chain closes the
     * screen.
     */
    @Override
    public void onBackPressed() {
        //不响应
    }

    @Override
    public void finish() {
        super.finish();
        // Applied on every finish, including the timer's, so each way out uses the same exit
        // transition.
        overridePendingTransition(R.anim.l, R.anim.k);
    }
}
