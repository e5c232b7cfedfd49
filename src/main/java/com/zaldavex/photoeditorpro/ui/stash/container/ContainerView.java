package com.zaldavex.photoeditorpro.ui.stash.container;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.zaldavex.photoeditorpro.model.EmojiBean;
import com.zaldavex.photoeditorpro.ui.image.emoji.CanvasEditEmojiView;

import defaultpackage.EmojiSticker;
import defaultpackage.StickerEditor;
import defaultpackage.StickerItem;
import defaultpackage.StickerLoader;
import defaultpackage.TextSticker;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;

/**
 * A canvas of stickers and texts over a picture area (its bound rect). A touch selects the item under
 * it and drags it; two fingers turn and scale it, as does dragging the selected item's bottom right
 * handle; its top left handle deletes it. A touch that moves less than the touch slop is a tap, not a
 * drag. Its top right handle (a picture sticker's) begins an edit of its settings, made through
 * StickerEditor; while it lasts, touches paint the sticker. When the bound rect changes the items
 * follow it.
 */
public class ContainerView extends View implements StickerEditor {
    /** A new sticker's longer side, as a share of the area's width. */
    private static final float STICKER_SHARE = 0.4f;
    /** How often an animated sticker's frame is stepped on screen, in ms. */
    private static final int FRAME_MS = 50;
    /** The radius of a selected item's handles, in dp. */
    private static final float HANDLE_DP = 12;

    final BoundsTransformer transformer = new BoundsTransformer();
    protected final LinkedList<StickerItem> items = new LinkedList<StickerItem>();
    protected StickerItem selected;
    private RectF boundRect;
    private final Paint framePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float handleRadius;

    private int touchMode;
    private final PointF lastTouch = new PointF();
    private final PointF downTouch = new PointF();
    private final int touchSlop;
    private boolean tapping;
    private float lastSpan;
    private float lastAngle;

    private CanvasEditEmojiView.StickerEditListener editListener;
    private ContainerListener containerListener;
    private boolean dragging;
    private boolean touchable = true;
    private int bottomDeleteHeight;
    private boolean animating;
    private int animationTime;
    private final Runnable frameTicker = new Runnable() {
        @Override
        public void run() {
            animating = hasAnimatedSticker();
            animationTime += FRAME_MS;
            setFrameTime(animationTime);
            refreshView();
            if (animating) {
                postDelayed(this, FRAME_MS);
            }
        }
    };
    private CanvasEditEmojiView.EmojiEditListener emojiEditListener;
    private boolean fullTouchable;
    private boolean canPaint = true;
    private boolean showSource;
    private boolean drawWidthCircle;
    private float[] colorSnapshot;
    private int strokeSnapshot = -1;

    public ContainerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        handleRadius = HANDLE_DP * getResources().getDisplayMetrics().density;
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        framePaint.setStyle(Paint.Style.STROKE);
        framePaint.setStrokeWidth(handleRadius / 6);
        framePaint.setColor(Color.WHITE);
    }

    /** The area the items lie on: the view's own rect until a bound rect is set. */
    public RectF getRect() {
        return new RectF(0, 0, getWidth(), getHeight());
    }

    public RectF getBoundRect() {
        return boundRect;
    }

    /** Moves the items along with the area as it changes. */
    public void setBoundRect(RectF rect) {
        if (boundRect == null || items.isEmpty()) {
            boundRect = new RectF(rect);
            return;
        }
        transformer.begin(boundRect);
        ContainerViewClosure closure = new ContainerViewClosure();
        closure.bounds = new RectF(rect);
        closure.containerView = this;
        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
        animator.addUpdateListener(closure);
        animator.start();
    }

    public void addItem(StickerItem item) {
        items.add(item);
        select(item, false);
        resumeAnimations();
        refreshView();
    }

    /** Puts back a sticker of an earlier edit where it lay. */
    public void restoreEmoji(EmojiBean bean, RectF bounds, float rotation) {
        EmojiSticker sticker = EmojiSticker.load(bean, bounds.centerX(), bounds.centerY(), Math.max(bounds.width(), bounds.height()));
        if (sticker != null) {
            sticker.rotate(rotation);
            addItem(sticker);
        }
    }

    /** Puts back a text of an earlier edit where it lay. */
    public void restoreText(String text, RectF bounds, float rotation) {
        TextSticker sticker = new TextSticker(text, bounds);
        sticker.rotate(rotation);
        addItem(sticker);
    }

    /** The stickers of this pack show their lock state again. */
    public void refreshPackage(String packageName) {
        for (StickerItem item : items) {
            if (item instanceof EmojiSticker && packageName.equals(((EmojiSticker) item).getEmojiBean().getPackageName())) {
                refreshView();
                return;
            }
        }
    }

    public boolean hasAnimatedSticker() {
        for (StickerItem item : items) {
            if (item instanceof EmojiSticker && ((EmojiSticker) item).getFrameCount() > 1) {
                return true;
            }
        }
        return false;
    }

    /** The most frames of the animated stickers (1 with none). */
    public int getFrame() {
        int frames = 1;
        for (StickerItem item : items) {
            if (item instanceof EmojiSticker) {
                frames = Math.max(frames, ((EmojiSticker) item).getFrameCount());
            }
        }
        return frames;
    }

    /** The longest loop of the animated stickers, in ms (0 with none). */
    public int getDuration() {
        int duration = 0;
        for (StickerItem item : items) {
            if (item instanceof EmojiSticker && ((EmojiSticker) item).getFrameCount() > 1) {
                int total = 0;
                for (int delay : ((EmojiSticker) item).getDelays()) {
                    total += Math.max(delay, 1);
                }
                duration = Math.max(duration, total);
            }
        }
        return duration;
    }

    /** Steps the animated stickers on screen (while there are any). */
    public void resumeAnimations() {
        if (!animating && hasAnimatedSticker()) {
            animating = true;
            postDelayed(frameTicker, FRAME_MS);
        }
    }

    public void stopAnimations() {
        animating = false;
        removeCallbacks(frameTicker);
    }

    /** Shows each animated sticker's frame at this time (ms from the start), its frames looping. */
    private void setFrameTime(int pts) {
        for (StickerItem item : items) {
            if (item instanceof EmojiSticker && ((EmojiSticker) item).getFrameCount() > 1) {
                ((EmojiSticker) item).setFrameIndex(frameAt(((EmojiSticker) item).getDelays(), pts));
            }
        }
    }

    /** Draws the items at this time onto the bitmap, the bound rect scaled by scale to its top left; gives the bitmap. */
    public Bitmap drawStickers(Bitmap bitmap, float scale, int pts) {
        Canvas canvas = new Canvas(bitmap);
        canvas.scale(scale, scale);
        RectF area = boundRect != null ? boundRect : getRect();
        canvas.translate(-area.left, -area.top);
        setFrameTime(pts);
        drawItems(canvas);
        return bitmap;
    }

    public int getSelectIndex() {
        return items.indexOf(selected);
    }

    public void clearSelection() {
        selected = null;
        refreshView();
    }

    /** Whether touches reach the items (false: they pass on). */
    public void setTouchable(boolean touchable) {
        this.touchable = touchable;
    }

    /** An item dropped with the finger this close to the bottom is taken away. */
    public void setBottomDeleteHeight(int height) {
        bottomDeleteHeight = height;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        stopAnimations();
    }

    /** Stops the animation and lets the items go. */
    public void release() {
        stopAnimations();
        items.clear();
        selected = null;
    }

    /** Puts the sticker in the middle of the area. */
    public void addEmoji(EmojiBean bean) {
        RectF area = boundRect != null ? boundRect : getRect();
        EmojiSticker sticker = EmojiSticker.load(bean, area.centerX(), area.centerY(), area.width() * STICKER_SHARE);
        if (sticker != null) {
            addItem(sticker);
        }
    }

    /** Puts the GIF sticker at this file (one the GIF search found) in the middle of the area. */
    public void addPackageSticker(String path) {
        addEmoji(new EmojiBean(StickerLoader.GIF_PACKAGE, path));
    }

    /** Puts the edited text on the canvas (again, if it is there already). */
    public void updateTextSticker(TextSticker sticker) {
        if (!items.contains(sticker)) {
            items.add(sticker);
        }
        select(sticker, false);
        refreshView();
    }

    public void refreshView() {
        invalidate();
    }

    /** Draws the items (not their handles) onto a canvas the size of this view. */
    public void drawItems(Canvas canvas) {
        for (StickerItem item : items) {
            if (showSource && item == selected && item instanceof EmojiSticker) {
                canvas.save();
                canvas.rotate(item.getRotation(), item.getBounds().centerX(), item.getBounds().centerY());
                ((EmojiSticker) item).drawPicture(canvas, item.getBounds(), true);
                canvas.restore();
            } else {
                item.draw(canvas);
            }
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        drawItems(canvas);
        if (selected != null && !isEditing()) {
            PointF[] corners = new PointF[4];
            for (int i = 0; i < 4; i++) {
                corners[i] = selected.getCorner(i);
            }
            for (int i = 0; i < 4; i++) {
                canvas.drawLine(corners[i].x, corners[i].y, corners[(i + 1) % 4].x, corners[(i + 1) % 4].y, framePaint);
            }
            canvas.drawCircle(corners[0].x, corners[0].y, handleRadius, framePaint);
            canvas.drawCircle(corners[2].x, corners[2].y, handleRadius, framePaint);
            if (selected instanceof EmojiSticker) {
                canvas.drawCircle(corners[1].x, corners[1].y, handleRadius, framePaint);
            }
        }
        if (drawWidthCircle && selected instanceof EmojiSticker) {
            float width = ((EmojiSticker) selected).brushWidth(getResources().getDisplayMetrics().density);
            canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, width / 2, framePaint);
        }
    }

    private boolean isEditing() {
        return colorSnapshot != null;
    }

    /** Selects the item (null: none), by a touch (fromUser) or as it is put on. */
    protected void select(StickerItem item, boolean fromUser) {
        selected = item;
        if (editListener != null && item != null) {
            editListener.onBeanSelected(item);
        }
        if (containerListener != null && item != null) {
            containerListener.onItemSelected(item, fromUser);
        }
    }

    public void setContainerListener(ContainerListener listener) {
        containerListener = listener;
    }

    /** Takes the item away from the canvas. */
    public void removeItem(StickerItem item) {
        int index = items.indexOf(item);
        items.remove(item);
        if (selected == item) {
            selected = null;
        }
        if (containerListener != null && index >= 0) {
            containerListener.onItemRemoved(index, item);
        }
        refreshView();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        if (!touchable) {
            return false;
        }
        if (isEditing()) {
            if (canPaint && selected instanceof EmojiSticker) {
                paint((EmojiSticker) selected, event);
            }
            return true;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                touchMode = 0;
                tapping = false;
                if (selected != null && near(selected.getCorner(0), x, y)) {
                    removeItem(selected);
                    return true;
                }
                if (selected instanceof EmojiSticker && near(selected.getCorner(1), x, y)) {
                    colorSnapshot = ((EmojiSticker) selected).colorState();
                    strokeSnapshot = ((EmojiSticker) selected).getStrokeCount();
                    if (emojiEditListener != null) {
                        emojiEditListener.showStickerSettings();
                    }
                    refreshView();
                    return true;
                }
                if (selected != null && near(selected.getCorner(2), x, y)) {
                    touchMode = 2;
                    lastSpan = distance(selected.getBounds().centerX(), selected.getBounds().centerY(), x, y);
                    lastAngle = angle(selected.getBounds().centerX(), selected.getBounds().centerY(), x, y);
                } else {
                    StickerItem hit = null;
                    for (StickerItem item : items) {
                        if (item.contains(x, y)) {
                            hit = item;
                        }
                    }
                    if (containerListener != null && hit != null) {
                        containerListener.onItemTouched(hit);
                    } else if (containerListener != null) {
                        containerListener.onSelectionCleared();
                    }
                    select(hit, true);
                    // the host may take a touched item away (a text goes to its editor): then nothing is dragged
                    touchMode = selected == null ? 0 : 1;
                    tapping = true;
                    downTouch.set(x, y);
                    if (hit == null && !fullTouchable) {
                        refreshView();
                        return false; // a touch on no item is not the canvas's
                    }
                }
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                tapping = false;
                if (selected != null && event.getPointerCount() == 2) {
                    touchMode = 3;
                    lastSpan = distance(event.getX(0), event.getY(0), event.getX(1), event.getY(1));
                    lastAngle = angle(event.getX(0), event.getY(0), event.getX(1), event.getY(1));
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (tapping && distance(downTouch.x, downTouch.y, x, y) < touchSlop) {
                    break;
                }
                tapping = false;
                if (touchMode != 0 && containerListener != null) {
                    if (!dragging) {
                        containerListener.onDragStart();
                    }
                    containerListener.onDragMove();
                }
                dragging = touchMode != 0;
                if (touchMode == 1) {
                    selected.move(x - lastTouch.x, y - lastTouch.y);
                } else if (touchMode == 2) {
                    turn(selected.getBounds().centerX(), selected.getBounds().centerY(), x, y);
                } else if (touchMode == 3 && event.getPointerCount() >= 2) {
                    turn(event.getX(0), event.getY(0), event.getX(1), event.getY(1));
                }
                break;
            case MotionEvent.ACTION_POINTER_UP:
                touchMode = 0;
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (touchMode == 1 && dragging && y > getHeight() - bottomDeleteHeight) {
                    removeItem(selected);
                }
                if (touchMode != 0 && containerListener != null) {
                    containerListener.onDragEnd();
                    if (dragging && selected != null) {
                        containerListener.onItemChanged(selected);
                    }
                }
                if (tapping && event.getActionMasked() == MotionEvent.ACTION_UP) {
                    onTap(selected);
                }
                tapping = false;
                dragging = false;
                touchMode = 0;
                break;
            default:
                break;
        }
        lastTouch.set(x, y);
        refreshView();
        return true;
    }

    /** A tap (a touch that did not drag) on this item, or on no item (null). */
    protected void onTap(StickerItem item) {
    }

    /** Whether the view takes every touch, or (off, at first) only those on its items and handles, letting the rest through. */
    public void setFullTouchable(boolean fullTouchable) {
        this.fullTouchable = fullTouchable;
    }

    /** The frame (of an animation whose frames show these delays, in ms, looping) showing at time pts. */
    protected static int frameAt(int[] delays, long pts) {
        int duration = duration(delays);
        long time = duration > 0 ? pts % duration : 0;
        int frame = 0;
        for (long end = delays[0]; end <= time && frame < delays.length - 1; end += delays[frame]) {
            frame++;
        }
        return frame;
    }

    protected static int duration(int[] delays) {
        int duration = 0;
        for (int delay : delays) {
            duration += delay;
        }
        return duration;
    }

    /** Whether a picture sticker is on the canvas. */
    public boolean hasStickerChanges() {
        for (StickerItem item : items) {
            if (!(item instanceof TextSticker)) {
                return true;
            }
        }
        return false;
    }

    /** Whether a text is on the canvas. */
    public boolean hasTextChanges() {
        for (StickerItem item : items) {
            if (item instanceof TextSticker) {
                return true;
            }
        }
        return false;
    }

    /** Scales and turns the selected item as the line between the two points changed. */
    private void turn(float x0, float y0, float x1, float y1) {
        float span = distance(x0, y0, x1, y1);
        float angle = angle(x0, y0, x1, y1);
        if (lastSpan > 0) {
            selected.scale(span / lastSpan);
        }
        selected.rotate(angle - lastAngle);
        lastSpan = span;
        lastAngle = angle;
    }

    private void paint(EmojiSticker sticker, MotionEvent event) {
        PointF fraction = sticker.toFraction(event.getX(), event.getY());
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                sticker.startStroke(fraction.x, fraction.y, sticker.brushWidth(getResources().getDisplayMetrics().density));
                break;
            case MotionEvent.ACTION_MOVE:
                sticker.continueStroke(fraction.x, fraction.y);
                break;
            case MotionEvent.ACTION_UP:
                sticker.endStroke();
                if (editListener != null) {
                    editListener.onRedo();
                }
                break;
            default:
                break;
        }
        refreshView();
    }

    private boolean near(PointF point, float x, float y) {
        return distance(point.x, point.y, x, y) <= handleRadius * 1.5f;
    }

    private static float distance(float x0, float y0, float x1, float y1) {
        return (float) Math.hypot(x1 - x0, y1 - y0);
    }

    private static float angle(float x0, float y0, float x1, float y1) {
        return (float) Math.toDegrees(Math.atan2(y1 - y0, x1 - x0));
    }

    /** The selected picture sticker while its edit lasts (settings changes outside an edit are ignored), else null. */
    private EmojiSticker editedSticker() {
        return isEditing() && selected instanceof EmojiSticker ? (EmojiSticker) selected : null;
    }

    /** The host, which shows the settings panel when a sticker's settings edit begins. */
    public void setStickerEditListener(CanvasEditEmojiView.EmojiEditListener listener) {
        emojiEditListener = listener;
    }

    @Override
    public StickerItem getCurrentBean() {
        return selected;
    }

    @Override
    public void setStickerEditSettingListener(CanvasEditEmojiView.StickerEditListener listener) {
        editListener = listener;
    }

    @Override
    public void setCanPaint(boolean canPaint) {
        this.canPaint = canPaint;
    }

    @Override
    public void applySettings() {
        colorSnapshot = null;
        refreshView();
    }

    @Override
    public void cancelSettings() {
        if (isEditing() && selected instanceof EmojiSticker) {
            ((EmojiSticker) selected).restoreColor(colorSnapshot);
            ((EmojiSticker) selected).dropStrokes(strokeSnapshot);
        }
        colorSnapshot = null;
        refreshView();
    }

    @Override
    public void setHue(float hue) {
        EmojiSticker sticker = editedSticker();
        if (sticker != null) {
            sticker.setHue(hue);
            refreshView();
        }
    }

    @Override
    public void setSaturation(float saturation) {
        EmojiSticker sticker = editedSticker();
        if (sticker != null) {
            sticker.setSaturation(saturation);
            refreshView();
        }
    }

    @Override
    public void setOpacity(float opacity) {
        EmojiSticker sticker = editedSticker();
        if (sticker != null) {
            sticker.setOpacity(opacity);
            refreshView();
        }
    }

    @Override
    public void setHardness(float hardness) {
        EmojiSticker sticker = editedSticker();
        if (sticker != null) {
            sticker.setHardness(hardness);
            refreshView();
        }
    }

    @Override
    public void saveColorAdjustStep() {
        EmojiSticker sticker = editedSticker();
        if (sticker != null) {
            sticker.saveColorStep();
        }
    }

    @Override
    public void undoColorAdjust() {
        EmojiSticker sticker = editedSticker();
        if (sticker != null) {
            sticker.undoColorStep();
            refreshView();
        }
    }

    @Override
    public void resetColorAdjust() {
        EmojiSticker sticker = editedSticker();
        if (sticker != null) {
            sticker.resetColor();
            refreshView();
        }
    }

    @Override
    public void setPaintMode(int mode) {
        EmojiSticker sticker = editedSticker();
        if (sticker != null) {
            sticker.setPaintMode(mode);
        }
    }

    @Override
    public void setPaintStyle(int style) {
        EmojiSticker sticker = editedSticker();
        if (sticker != null) {
            sticker.setPaintStyle(style);
        }
    }

    @Override
    public void setPaintWidth(int width) {
        EmojiSticker sticker = editedSticker();
        if (sticker != null) {
            sticker.setPaintWidth(width);
            refreshView();
        }
    }

    @Override
    public void setDrawPaintWidthCircle(boolean draw) {
        drawWidthCircle = draw;
        refreshView();
    }

    @Override
    public void undoPaint() {
        EmojiSticker sticker = editedSticker();
        if (sticker != null) {
            sticker.undoStroke();
            refreshView();
        }
    }

    @Override
    public void resetPaint() {
        EmojiSticker sticker = editedSticker();
        if (sticker != null) {
            sticker.dropStrokes(strokeSnapshot);
            refreshView();
        }
    }

    @Override
    public void setShowSrc(boolean showSource) {
        this.showSource = showSource;
        refreshView();
    }

    /**
     * Hears what happens to the items of a container (a sticker canvas, or the free-style canvas of
     * photos): a selection (by a touch, or as an item is put on), a touch on no item, a touch down on
     * an item, a drag's start and steps, the end of a touch on an item, an item changed by a drag, an
     * item taken away (at index).
     */
    public interface ContainerListener {
        void onItemSelected(StickerItem item, boolean fromUser);

        void onSelectionCleared();

        void onItemTouched(StickerItem item);

        void onDragStart();

        void onDragMove();

        void onDragEnd();

        void onItemChanged(StickerItem item);

        void onItemRemoved(int index, StickerItem item);
    }

    /** Moves the items from where they lay on the old bound rect to the same place on a new one. */
    class BoundsTransformer {
        private RectF from;
        private final Map<StickerItem, RectF> starts = new HashMap<StickerItem, RectF>();

        void begin(RectF from) {
            this.from = new RectF(from);
            starts.clear();
            for (StickerItem item : items) {
                starts.put(item, new RectF(item.getBounds()));
            }
        }

        /** Places the items on the rect lying at fraction (0 the old, 1 the new) of the way to target. */
        void interpolate(RectF target, float fraction) {
            RectF now = new RectF(from.left + (target.left - from.left) * fraction,
                    from.top + (target.top - from.top) * fraction,
                    from.right + (target.right - from.right) * fraction,
                    from.bottom + (target.bottom - from.bottom) * fraction);
            float scaleX = now.width() / from.width();
            float scaleY = now.height() / from.height();
            float scale = Math.min(scaleX, scaleY);
            for (Map.Entry<StickerItem, RectF> entry : starts.entrySet()) {
                RectF start = entry.getValue();
                float centerX = now.left + (start.centerX() - from.left) * scaleX;
                float centerY = now.top + (start.centerY() - from.top) * scaleY;
                float halfWidth = start.width() * scale / 2;
                float halfHeight = start.height() * scale / 2;
                entry.getKey().getBounds().set(centerX - halfWidth, centerY - halfHeight, centerX + halfWidth, centerY + halfHeight);
            }
            boundRect = now;
        }
    }
}
