/*
 * Paints its drawable through a BitmapShader so the image fills either a rounded rectangle or a
 * circle. onDraw turns the current drawable, or a fallback resource when none is set, into a
 * bitmap. It stretches that bitmap to the view through the shader matrix, then draws the round
 * rect and fills selected corners back in with square patches. Shape flags come from XML
 * attributes read in the constructor, and rect is rebuilt on each size change. Exceptions during
 * drawing are caught and printed only when the debug flag is on.
 */
package com.b1.b2.b3.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.NinePatchDrawable;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

import com.b1.b2.b3.R;

import defaultpackage.AdDebugFlag;
import defaultpackage.DisplayUtils;

/**
 * 圆角图片，可以指定圆角的位置或者指定为圆形
 */
public class RoundImageView extends AppCompatImageView {
    /**
     * A drawable resource used when no drawable is set; 0 means there is no fallback.
     */
    private int defaultImageResource;

    private Paint paint;
    private Matrix matrix;
    private RectF rect;

    private float radius;

    /**
     * Each NotRound flag squares off one corner by painting a radius-sized square over it with the
     * same shader.
     */
    private boolean bottomRightNotRound;
    private boolean bottomLeftNotRound;
    private boolean topLeftNotRound;
    private boolean topRightNotRound;

    /**
     * The RoundOnly flags enlarge rect so the corners that should be square fall outside the view.
     */
    private boolean topLeftRoundOnly;
    private boolean topRightRoundOnly;
    private boolean isCircle;

    public RoundImageView(Context context) {
        this(context, null);
    }

    public RoundImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoundImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        readAttributes(context, attrs);
    }

    private void readAttributes(Context context, AttributeSet attrs) {
        // The attribute array is read and then recycled before anything else is set up.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.RoundImageView);
        bottomRightNotRound = typedArray.getBoolean(R.styleable.RoundImageView_lockBottomRightNotRound, false);
        bottomLeftNotRound = typedArray.getBoolean(R.styleable.RoundImageView_lockBottomLeftNotRound, false);
        topLeftNotRound = typedArray.getBoolean(R.styleable.RoundImageView_lockTopLeftNotRound, false);
        topRightNotRound = typedArray.getBoolean(R.styleable.RoundImageView_lockTopRightNotRound, false);
        topLeftRoundOnly = typedArray.getBoolean(R.styleable.RoundImageView_lockTopLeftRoundOnly, false);
        topRightRoundOnly = typedArray.getBoolean(R.styleable.RoundImageView_lockTopRightRoundOnly, false);
        isCircle = typedArray.getBoolean(R.styleable.RoundImageView_lockIsCircle, false);
        radius = typedArray.getDimension(R.styleable.RoundImageView_lockRoundRadius, radius);
        typedArray.recycle();

        matrix = new Matrix();
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // After construction the radius is always 7 dp in pixels, replacing the attribute value
        // just read; setRadius can change it later.
        radius = DisplayUtils.dpToPx(getContext(), 7.0F);
    }

    public void setDefaultImageResource(int defaultImageResource) {
        this.defaultImageResource = defaultImageResource;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        try {
            Drawable drawable = getDrawable();
            // The fallback is loaded only while the view has no drawable of its own.
            if (drawable == null && defaultImageResource != 0) {
                drawable = getContext().getResources().getDrawable(defaultImageResource);
            }
            if (drawable == null) return;
            // The shader is set on paint before any shape is drawn, so every shape below, the
            // corner squares included, shows the matching part of the image.
            updateShader(drawable);
            if (isCircle) {
                // The circle is centred in the view and sized from the width alone. A 100x100 view
                // gives centre (50,50) and radius 46.
                canvas.drawCircle(getWidth() / 2, getHeight() / 2, getWidth() / 2 - 4, paint);
            } else {
                if (topLeftRoundOnly) {
                    rect.bottom += 20; // 扩展右下边界，只保留左上角圆角
                    rect.right += 20;
                }
                if (topRightRoundOnly) {
                    rect.bottom += 20; // 扩展左下边界，只保留右上角圆角
                    rect.left -= 20;
                }
                canvas.drawRoundRect(rect, radius, radius, paint);
                if (topLeftNotRound) {
                    // With a 21 px radius this fills (0,0)-(21,21), the area the rounded corner
                    // left empty.
                    canvas.drawRect(0, 0, radius, radius, paint);
                }
                if (topRightNotRound) {
                    canvas.drawRect(getWidth() - radius, 0, getWidth(), radius, paint);
                }
                if (bottomLeftNotRound) {
                    canvas.drawRect(0, getHeight() - radius, radius, getHeight(), paint);
                }
                if (bottomRightNotRound) {
                    canvas.drawRect(getWidth() - radius, getHeight() - radius, getWidth(), getHeight(), paint);
                }
            }
        } catch (Exception e) {
            if (AdDebugFlag.isEnabled()) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The rectangle always covers the full view at its new size.
        rect = new RectF(0, 0, getWidth(), getHeight());
    }

    // 把drawable对象转换为bitmap对象
    private Bitmap getBitmapFromDrawable(Drawable drawable) {
        Bitmap bitmap;
        // A BitmapDrawable supplies its bitmap directly. Any other drawable is rendered into a new
        // ARGB_8888 bitmap.
        if (drawable instanceof BitmapDrawable) {
            bitmap = ((BitmapDrawable) drawable).getBitmap();
        } else {
            int w = drawable.getIntrinsicWidth();
            int h = drawable.getIntrinsicHeight();
            // A nine-patch is rendered at view size so it stretches properly; other drawables use
            // their intrinsic size. A size of -1 makes createBitmap throw, and onDraw's catch then
            // skips the frame.
            if (drawable instanceof NinePatchDrawable && getWidth() != 0 && getHeight() != 0) {
                w = getWidth();
                h = getHeight();
            }
            bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            drawable.setBounds(0, 0, w, h);
            drawable.draw(canvas);
        }
        return bitmap;
    }

    private void updateShader(Drawable drawable) {
        if (drawable == null) {
            return;
        }

        BitmapShader shader;

        Bitmap bitmap = getBitmapFromDrawable(drawable);
        // CLAMP repeats edge pixels beyond the bitmap, and the matrix below makes the bitmap cover
        // the view exactly.
        shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);

        // Each axis is scaled on its own, so the aspect ratio is not kept. A 200x100 bitmap in a
        // 400x400 view scales by 2 horizontally and 4 vertically.
        matrix.setScale(getWidth() * 1.0f / bitmap.getWidth(), getHeight() * 1.0f / bitmap.getHeight());
        shader.setLocalMatrix(matrix);
        paint.setShader(shader);
    }

    public void setRadius(int radius) {
        this.radius = radius;
    }
}
