package com.zaldavex.photoeditorpro.ui.image.emoji;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.zaldavex.photoeditorpro.ui.stash.container.ContainerView;

import defaultpackage.BitmapSource;
import defaultpackage.EmojiSticker;
import defaultpackage.StickerItem;

import java.util.LinkedList;

/**
 * The photo editor's sticker canvas: the photo, fitted into the view, with stickers over it (GIF
 * stickers animate frame by frame). Its capture is the photo, at its own size, with the stickers on it.
 */
public class CanvasEditEmojiView extends ContainerView implements BitmapSource.FrameProvider {
    private Bitmap photo;
    private final RectF photoRect = new RectF();
    protected defaultpackage.CanvasEditListener listener;
    private boolean hasPopView;

    public CanvasEditEmojiView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setImageBitmap(Bitmap photo) {
        this.photo = photo;
        fitPhoto();
        invalidate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        fitPhoto();
    }

    private void fitPhoto() {
        if (photo != null && getWidth() > 0) {
            float scale = Math.min(getWidth() / (float) photo.getWidth(), getHeight() / (float) photo.getHeight());
            float width = photo.getWidth() * scale;
            float height = photo.getHeight() * scale;
            photoRect.set((getWidth() - width) / 2, (getHeight() - height) / 2, (getWidth() + width) / 2, (getHeight() + height) / 2);
            setBoundRect(photoRect);
        }
    }

    /** Hears the canvas: touches, selections, removals and whether there is anything on it. */
    public void setListener(defaultpackage.CanvasEditListener listener) {
        this.listener = listener;
    }

    /** While a panel pops over the canvas, a touch only tells the listener (which closes the panel). */
    public void setHasPopView(boolean hasPopView) {
        this.hasPopView = hasPopView;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (listener != null && event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            listener.onTouchDown(photo == null ? 1 : photoRect.width() / photo.getWidth());
        }
        return hasPopView || super.onTouchEvent(event);
    }

    @Override
    protected void select(StickerItem item, boolean fromUser) {
        super.select(item, fromUser);
        if (listener != null && item != null) {
            listener.onItemSelected(item);
        }
    }

    @Override
    public void addItem(StickerItem item) {
        super.addItem(item);
        if (listener != null) {
            listener.onOperateStateChanged(true);
        }
    }

    @Override
    public void removeItem(StickerItem item) {
        super.removeItem(item);
        if (listener != null) {
            listener.onItemRemoved(item);
            listener.onOperateStateChanged(!items.isEmpty());
        }
    }

    /** The middle of the photo (with no photo, of the area the items lie on). */
    public float getCenterX() {
        return photo != null || getBoundRect() == null ? photoRect.centerX() : getBoundRect().centerX();
    }

    public float getCenterY() {
        return photo != null || getBoundRect() == null ? photoRect.centerY() : getBoundRect().centerY();
    }

    public LinkedList<StickerItem> getBeans() {
        return items;
    }

    /** Flips the selected sticker left to right, or (horizontal false) top to bottom. */
    public void flip(boolean horizontal) {
        if (selected != null) {
            selected.flip();
            if (!horizontal) {
                selected.rotate(180);
            }
            refreshView();
        }
    }

    public void rotate(float degrees) {
        if (selected != null) {
            selected.rotate(degrees);
            refreshView();
        }
    }

    /** Draws the selected sticker above the one in front of it. */
    public void bringForward() {
        int index = items.indexOf(selected);
        if (index >= 0 && index < items.size() - 1) {
            items.add(index + 1, items.remove(index));
            refreshView();
        }
    }

    public void sendBackward() {
        int index = items.indexOf(selected);
        if (index > 0) {
            items.add(index - 1, items.remove(index));
            refreshView();
        }
    }

    public void clear() {
        items.clear();
        selected = null;
        refreshView();
        if (listener != null) {
            listener.onOperateStateChanged(false);
        }
    }

    /** The photo at its own size with the stickers on it, their GIFs at this frame. */
    public Bitmap captureBitmap(int frame) {
        Bitmap result = photo.copy(Bitmap.Config.ARGB_8888, true);
        Canvas canvas = new Canvas(result);
        Matrix toPhoto = new Matrix();
        toPhoto.setRectToRect(photoRect, new RectF(0, 0, photo.getWidth(), photo.getHeight()), Matrix.ScaleToFit.FILL);
        canvas.concat(toPhoto);
        for (StickerItem item : items) {
            if (item instanceof EmojiSticker) {
                ((EmojiSticker) item).setFrameIndex(frame);
            }
        }
        drawItems(canvas);
        return result;
    }

    /** The photo at its own size with the stickers as they are at this time (ms), for a GIF's frames. */
    @Override
    public Bitmap getFrameBitmap(long pts) {
        return drawStickers(photo.copy(Bitmap.Config.ARGB_8888, true), photo.getWidth() / photoRect.width(), (int) pts);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (photo != null) {
            canvas.drawBitmap(photo, null, photoRect, null);
        }
        super.onDraw(canvas);
    }

    /** Hears the canvas's host side: a picture sticker's settings edit begins (its top right handle). */
    public interface EmojiEditListener {
        void showStickerSettings();
    }

    /** Hears the sticker settings' side of the canvas: a sticker selected, a brush stroke made. */
    public interface StickerEditListener {
        void onRedo();

        void onBeanSelected(StickerItem bean);
    }
}
