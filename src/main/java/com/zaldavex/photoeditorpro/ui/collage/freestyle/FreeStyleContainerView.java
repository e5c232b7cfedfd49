package com.zaldavex.photoeditorpro.ui.collage.freestyle;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.SystemClock;
import android.util.AttributeSet;

import com.zaldavex.photoeditorpro.db.FilterBean;
import com.zaldavex.photoeditorpro.image.collage.templet.Ratio;
import com.zaldavex.photoeditorpro.model.BitmapBean;
import com.zaldavex.photoeditorpro.ui.collage.CollageRelativeLayout;
import com.zaldavex.photoeditorpro.ui.image.emoji.CanvasEditEmojiView;

import defaultpackage.EmojiSticker;
import defaultpackage.MediaTypeUtil;
import defaultpackage.StickerItem;

import java.util.ArrayList;
import java.util.List;

/**
 * The free-style canvas: the photos lie freely (moved, turned, scaled and taken away like stickers; a
 * touched photo comes to the front) on a background colour or picture, within the largest rectangle of
 * the ratio; each photo has the border's width and colour. GIF photos and a GIF background play. It is
 * saved as a picture (its longer side SAVE_SIDE) or, for a GIF, frame by frame (GIF_SIDE).
 */
public class FreeStyleContainerView extends CanvasEditEmojiView {
    private static final int SAVE_SIDE = 1080;
    private static final int GIF_SIDE = 480;
    private static final int FRAME_MS = 80;

    private final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG | Paint.ANTI_ALIAS_FLAG);
    private Ratio.RATIO ratio = Ratio.RATIO.RATIO_1_1;
    private int bgColor = Color.WHITE;
    private Photo background;
    private boolean backgroundFill;
    private boolean backgroundChanged;
    /** The border's width as a share of the canvas's shorter side. */
    private float border;
    private int borderColor = Color.WHITE;
    private List<Photo> pending = new ArrayList<Photo>();
    private CollageRelativeLayout.CollageListener exchangeListener;
    private boolean paused;
    private final long startTime = SystemClock.uptimeMillis();
    private long shownTime;

    public FreeStyleContainerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** The photos to lay out once the canvas has its size. */
    public void setBitmaps(ArrayList<BitmapBean> beans, ArrayList<Bitmap> bitmaps) {
        addBitmaps(beans, bitmaps, null);
    }

    /** Puts more photos on the canvas (the filtered pictures, with their filter, when there is one). */
    public void addBitmaps(List<BitmapBean> beans, List<Bitmap> bitmaps, FilterBean filter) {
        for (int i = 0; i < beans.size(); i++) {
            Photo photo = new Photo(beans.get(i), bitmaps.get(i), new RectF());
            photo.filter = filter;
            pending.add(photo);
        }
        placePending();
    }

    /** Lays the photos waiting for the canvas's size in a grid of its content, each fitting its cell. */
    private void placePending() {
        RectF content = getBoundRect();
        if (content == null || pending.isEmpty()) {
            return;
        }
        int columns = (int) Math.ceil(Math.sqrt(pending.size()));
        int rows = (pending.size() + columns - 1) / columns;
        float cellWidth = content.width() / columns;
        float cellHeight = content.height() / rows;
        for (int i = 0; i < pending.size(); i++) {
            Photo photo = pending.get(i);
            float scale = 0.8f * Math.min(cellWidth / photo.picture.getWidth(), cellHeight / photo.picture.getHeight());
            float centerX = content.left + cellWidth * (i % columns + 0.5f);
            float centerY = content.top + cellHeight * (i / columns + 0.5f);
            photo.getBounds().set(centerX - photo.picture.getWidth() * scale / 2, centerY - photo.picture.getHeight() * scale / 2,
                    centerX + photo.picture.getWidth() * scale / 2, centerY + photo.picture.getHeight() * scale / 2);
            items.add(photo);
        }
        pending.clear();
        refreshView();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        setBoundRect(contentRect());
        placePending();
    }

    /** The largest rectangle of the ratio in the view within its padding (the bars over it), centred. */
    private RectF contentRect() {
        float areaWidth = getWidth() - getPaddingLeft() - getPaddingRight();
        float areaHeight = getHeight() - getPaddingTop() - getPaddingBottom();
        float scale = Math.min(areaWidth / ratio.width, areaHeight / ratio.height);
        float left = getPaddingLeft() + (areaWidth - ratio.width * scale) / 2;
        float top = getPaddingTop() + (areaHeight - ratio.height * scale) / 2;
        return new RectF(left, top, left + ratio.width * scale, top + ratio.height * scale);
    }

    public void setOnBitmapExchangeListener(CollageRelativeLayout.CollageListener listener) {
        exchangeListener = listener;
    }

    /** A photo touched comes to the front; the listener hears it moved there. */
    @Override
    protected void select(StickerItem item, boolean fromUser) {
        int index = items.indexOf(item);
        if (fromUser && index >= 0 && index < items.size() - 1) {
            items.add(items.remove(index));
            if (exchangeListener != null) {
                exchangeListener.moveItem(index, items.size() - 1);
            }
        }
        super.select(item, fromUser);
    }

    public Ratio.RATIO getRatioType() {
        return ratio;
    }

    /** The canvas takes the ratio's shape; the photos follow. */
    public void setRatioType(Ratio.RATIO ratio) {
        this.ratio = ratio;
        if (getWidth() > 0) {
            setBoundRect(contentRect());
        }
        refreshView();
    }

    /** The content's rect in the window. */
    public RectF getContentRectOfScreen() {
        int[] location = new int[2];
        getLocationInWindow(location);
        RectF rect = new RectF(getBoundRect() != null ? getBoundRect() : contentRect());
        rect.offset(location[0], location[1]);
        return rect;
    }

    /** The content's rect in the view, which the saved picture shows. */
    public RectF getAllChildRect() {
        return new RectF(getBoundRect() != null ? getBoundRect() : contentRect());
    }

    public int getBgColor() {
        return bgColor;
    }

    /** A plain background of this colour, in place of a picture. */
    public void setBgColor(int color) {
        bgColor = color;
        background = null;
        backgroundChanged = true;
        refreshView();
    }

    /**
     * A background picture (a GIF plays when its bean says so); fill: it covers the canvas, else it is
     * shown whole on the background colour.
     */
    public void setBackgroundImage(Bitmap bitmap, BitmapBean bean, boolean fill) {
        if (bitmap == null) {
            return;
        }
        background = new Photo(bean, bitmap, new RectF());
        backgroundFill = fill;
        backgroundChanged = true;
        refreshView();
    }

    public boolean isBackgroundChanged() {
        return backgroundChanged;
    }

    /** The photos' border width: progress 0..100 of a tenth of the canvas's shorter side. */
    public void setBorderWidth(int progress) {
        border = progress / 1000f;
        refreshView();
    }

    public void setBorderColor(int color) {
        borderColor = color;
        refreshView();
    }

    public boolean isBorderChanged() {
        return border > 0;
    }

    private Photo selectedPhoto() {
        return selected instanceof Photo ? (Photo) selected : null;
    }

    public int getSelectIndex() {
        return items.indexOf(selected);
    }

    public FilterBean getFilterBeanOfSelectBean() {
        return selectedPhoto() != null ? selectedPhoto().filter : null;
    }

    /** The photos show these pictures (a filter's results, or the originals with no filter), in order. */
    public void applyFilterBitmaps(List<Bitmap> bitmaps, FilterBean filter) {
        for (int i = 0; i < items.size() && i < bitmaps.size(); i++) {
            Photo photo = (Photo) items.get(i);
            photo.shown = bitmaps.get(i);
            photo.filter = filter;
        }
        refreshView();
    }

    public void applyFilterToSelected(Bitmap bitmap, FilterBean filter) {
        if (selectedPhoto() != null) {
            selectedPhoto().shown = bitmap;
            selectedPhoto().filter = filter;
            refreshView();
        }
    }

    /** The selected photo shows another picture (keeping its place and longer side); its index, or -1. */
    public int replaceBitmap(Bitmap bitmap, BitmapBean bean) {
        Photo old = selectedPhoto();
        if (old == null) {
            return -1;
        }
        int index = items.indexOf(old);
        Photo photo = new Photo(bean, bitmap, old.getBounds());
        float side = Math.max(old.getBounds().width(), old.getBounds().height());
        float scale = side / Math.max(bitmap.getWidth(), bitmap.getHeight());
        photo.getBounds().set(old.getBounds().centerX() - bitmap.getWidth() * scale / 2,
                old.getBounds().centerY() - bitmap.getHeight() * scale / 2,
                old.getBounds().centerX() + bitmap.getWidth() * scale / 2,
                old.getBounds().centerY() + bitmap.getHeight() * scale / 2);
        photo.rotate(old.getRotation());
        photo.filter = old.filter;
        items.set(index, photo);
        selected = photo;
        refreshView();
        return index;
    }

    /** The selected photo shows this picture (a crop of it). */
    public void replaceSelectedBitmap(Bitmap bitmap) {
        replaceBitmap(bitmap, selectedPhoto() != null ? selectedPhoto().bean : null);
    }

    public int getGifBeanCount() {
        int count = 0;
        for (StickerItem item : items) {
            count += item.getType() == 5 ? 1 : 0;
        }
        return count;
    }

    /** GIF photos lie on the canvas (they take no filter, and the canvas saves as a GIF). */
    public boolean isLocked() {
        return getGifBeanCount() > 0;
    }

    /** The background is a playing GIF. */
    public boolean isBusy() {
        return background != null && background.getType() == 5;
    }

    /** The longest GIF's length (photos and background), in ms. */
    public int getGifDurationTotal() {
        int longest = 0;
        for (Photo photo : gifs()) {
            longest = Math.max(longest, duration(photo.delays));
        }
        return longest;
    }

    /** The most frames a GIF has (photos and background). */
    public int getGifFrameTotal() {
        int most = 0;
        for (Photo photo : gifs()) {
            most = Math.max(most, photo.frames.size());
        }
        return most;
    }

    private List<Photo> gifs() {
        List<Photo> gifs = new ArrayList<Photo>();
        for (StickerItem item : items) {
            if (item.getType() == 5) {
                gifs.add((Photo) item);
            }
        }
        if (isBusy()) {
            gifs.add(background);
        }
        return gifs;
    }

    /** Saving: touches no longer reach the photos, the GIFs stop playing. */
    public void lockForSave() {
        setTouchable(false);
        paused = true;
        clearSelection();
    }

    public void pauseRendering() {
        paused = true;
    }

    public void resumeRendering() {
        paused = false;
        refreshView();
    }

    /** The canvas as a picture to save, its longer side SAVE_SIDE (the GIFs at their first frame). */
    public Bitmap getCurrentBitmap() {
        Rect size = getSaveRect(false);
        return render(size.width(), size.height(), 0);
    }

    /** The saved picture's size: a GIF's, or a still picture's. */
    public Rect getSaveRect(boolean gif) {
        RectF content = getAllChildRect();
        float scale = (gif ? GIF_SIDE : SAVE_SIDE) / Math.max(content.width(), content.height());
        return new Rect(0, 0, Math.round(content.width() * scale), Math.round(content.height() * scale));
    }

    /** The canvas at time pts (ms) as a GIF frame. */
    public Bitmap renderFrame(long pts) {
        Rect size = getSaveRect(true);
        return render(size.width(), size.height(), pts);
    }

    private Bitmap render(int width, int height, long pts) {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        RectF content = getAllChildRect();
        canvas.scale(width / content.width(), height / content.height());
        canvas.translate(-content.left, -content.top);
        drawCanvas(canvas, pts);
        return bitmap;
    }

    private void drawCanvas(Canvas canvas, long pts) {
        RectF content = getAllChildRect();
        canvas.save();
        canvas.clipRect(content);
        canvas.drawColor(bgColor);
        if (background != null) {
            Bitmap picture = background.frameAt(pts);
            float scale = backgroundFill
                    ? Math.max(content.width() / picture.getWidth(), content.height() / picture.getHeight())
                    : Math.min(content.width() / picture.getWidth(), content.height() / picture.getHeight());
            float halfWidth = picture.getWidth() * scale / 2;
            float halfHeight = picture.getHeight() * scale / 2;
            canvas.drawBitmap(picture, null, new RectF(content.centerX() - halfWidth, content.centerY() - halfHeight,
                    content.centerX() + halfWidth, content.centerY() + halfHeight), paint);
        }
        for (StickerItem item : items) {
            ((Photo) item).time = pts;
            item.draw(canvas);
        }
        canvas.restore();
    }

    /** The canvas as shown now (the selected photo's handles then go over it). */
    @Override
    public void drawItems(Canvas canvas) {
        drawCanvas(canvas, shownTime);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (getBoundRect() == null) {
            return;
        }
        shownTime = paused ? 0 : SystemClock.uptimeMillis() - startTime;
        super.onDraw(canvas);
        if (!paused && !gifs().isEmpty()) {
            postInvalidateDelayed(FRAME_MS);
        }
    }

    @Override
    public void release() {
        super.release();
        background = null;
    }

    /** A photo on the canvas: its picture as shown (filtered, or a GIF's frames), framed by the border. */
    private class Photo extends StickerItem {
        final BitmapBean bean;
        final Bitmap picture;
        Bitmap shown;
        FilterBean filter;
        final List<Bitmap> frames = new ArrayList<Bitmap>();
        int[] delays = {0};
        long time;

        Photo(BitmapBean bean, Bitmap picture, RectF bounds) {
            super(bounds, 0);
            this.bean = bean;
            this.picture = picture;
            shown = picture;
            List<Integer> frameDelays = new ArrayList<Integer>();
            if (bean != null && MediaTypeUtil.isGif(bean.mediaType)
                    && EmojiSticker.decodeFrames(bean.path, frames, frameDelays)) {
                delays = new int[frameDelays.size()];
                for (int i = 0; i < delays.length; i++) {
                    delays[i] = frameDelays.get(i);
                }
            }
        }

        @Override
        public int getType() {
            return frames.size() > 1 ? 5 : 4;
        }

        /** The picture shown at time pts (a GIF loops). */
        Bitmap frameAt(long pts) {
            return frames.size() > 1 ? frames.get(FreeStyleContainerView.frameAt(delays, pts)) : shown;
        }

        @Override
        protected void drawContent(Canvas canvas, RectF frame) {
            canvas.drawBitmap(frameAt(time), null, frame, paint);
            RectF content = getAllChildRect();
            float width = border * Math.min(content.width(), content.height());
            if (width > 0) {
                Paint stroke = new Paint(Paint.ANTI_ALIAS_FLAG);
                stroke.setStyle(Paint.Style.STROKE);
                stroke.setColor(borderColor);
                stroke.setStrokeWidth(width);
                RectF inner = new RectF(frame);
                inner.inset(width / 2, width / 2);
                canvas.drawRect(inner, stroke);
            }
        }
    }
}
