package com.zaldavex.photoeditorpro.ui.stash.edit;

import static com.zaldavex.photoeditorpro.ServedStore.bean;
import static com.zaldavex.photoeditorpro.ServedStore.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PointF;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;

import com.zaldavex.photoeditorpro.R;
import com.zaldavex.photoeditorpro.model.EmojiBean;
import com.zaldavex.photoeditorpro.ui.image.StickerGifBarView;
import com.zaldavex.photoeditorpro.ui.image.edit.StickerSettingTopView;
import com.zaldavex.photoeditorpro.ui.image.edit.StickerSettingView;
import com.zaldavex.photoeditorpro.ui.image.emoji.CanvasEditEmojiView;
import com.zaldavex.photoeditorpro.widget.CustomSimpleSeekBar;

import defaultpackage.AppInstallChecker;
import defaultpackage.DownloadManager;
import defaultpackage.EmojiSticker;
import defaultpackage.StickerItem;
import defaultpackage.StickerManager2;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/** The sticker job: the panel over the photo editor's sticker canvas, as the editor joins them. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StickerViewTest {
    private static final String CATS = "com.store.sticker.cats";

    private Activity activity;
    private CanvasEditEmojiView canvas;
    private StickerView panel;

    @Before
    public void openPanel() throws Exception {
        DownloadManager.getInstance().startDownload(bean("21011"), 3);
        idleUntil(() -> AppInstallChecker.getInstance().isInstalled(CATS));
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout root = new FrameLayout(activity);
        canvas = new CanvasEditEmojiView(activity, null);
        root.addView(canvas);
        panel = (StickerView) activity.getLayoutInflater().inflate(R.layout.sticker_panel, root, false);
        root.addView(panel);
        activity.setContentView(root);
        Bitmap photo = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.BLACK);
        canvas.setImageBitmap(photo);
        StickerManager2 manager = new StickerManager2(activity);
        panel.setStickerManager(manager);
        panel.setStickerViewListener(new StickerView.StickerListener() {
            public void onCloseClick() {
            }

            public void onPanelShown() {
            }

            public void onPanelHidden() {
            }

            public void onEmojiSelected(EmojiBean item) {
                canvas.addEmoji(item);
            }

            public void onStickerSelected(String path) {
                canvas.addPackageSticker(path);
            }
        });
        idleUntil(manager::isReady);
        panel.refresh();
        ShadowDialog.getLatestDialog().dismiss();
        idleUntil(() -> panel.getVisibility() == View.VISIBLE);
    }

    @Test
    public void anInstalledStickerGoesOnThePhotoMovesTurnsTakesItsSettingsAndGoes() {
        layOut();
        RecyclerView tabs = (RecyclerView) panel.findViewById(R.id.z1);
        assertEquals(2, tabs.getAdapter().getItemCount());
        tabs.findViewHolderForAdapterPosition(1).itemView.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ViewPager pages = (ViewPager) panel.findViewById(R.id.a9u);
        assertEquals(1, pages.getCurrentItem());
        GridView grid = null;
        for (int i = 0; i < pages.getChildCount(); i++) {
            if (pages.getChildAt(i) instanceof GridView) {
                grid = (GridView) pages.getChildAt(i);
            }
        }
        assertEquals(2, grid.getAdapter().getCount());
        grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0);

        StickerItem sticker = canvas.getBeans().getFirst();
        assertEquals(128, Color.green(canvas.captureBitmap(0).getPixel(50, 50)), 2);
        float startX = sticker.getBounds().centerX();
        touch(MotionEvent.ACTION_DOWN, startX, canvas.getCenterY());
        touch(MotionEvent.ACTION_MOVE, startX + sticker.getBounds().width(), canvas.getCenterY());
        touch(MotionEvent.ACTION_UP, startX + sticker.getBounds().width(), canvas.getCenterY());
        assertEquals(Color.BLACK, canvas.captureBitmap(0).getPixel(50, 50));
        PointF handle = sticker.getCorner(2);
        float centerX = sticker.getBounds().centerX();
        float centerY = sticker.getBounds().centerY();
        touch(MotionEvent.ACTION_DOWN, handle.x, handle.y);
        touch(MotionEvent.ACTION_MOVE, centerX - (handle.y - centerY), centerY + (handle.x - centerX));
        touch(MotionEvent.ACTION_UP, centerX - (handle.y - centerY), centerY + (handle.x - centerX));
        assertEquals(90, sticker.getRotation(), 1);

        StickerSettingView settings = (StickerSettingView) activity.getLayoutInflater().inflate(R.layout.sticker_setting, null);
        settings.setTopView((StickerSettingTopView) activity.getLayoutInflater().inflate(R.layout.sticker_setting_top, null));
        settings.setEditStickerView(canvas);
        PointF edit = sticker.getCorner(1);
        touch(MotionEvent.ACTION_DOWN, edit.x, edit.y);
        // the sticker (40 of the photo's 100 pixels wide) moved its width to the right: its centre is at (90, 50)
        int before = canvas.captureBitmap(0).getPixel(90, 50);
        ((CustomSimpleSeekBar) settings.findViewById(R.id.a22)).setProgress(180);
        int turned = canvas.captureBitmap(0).getPixel(90, 50);
        assertNotEquals(before, turned);
        ((CustomSimpleSeekBar) settings.findViewById(R.id.a26)).setProgress(100);
        settings.findViewById(R.id.a0p).performClick();
        assertEquals(1f, ((EmojiSticker) sticker).getOpacity(), 0.001f);
        assertEquals(Color.BLACK, canvas.captureBitmap(0).getPixel(90, 50));

        PointF delete = sticker.getCorner(0);
        touch(MotionEvent.ACTION_DOWN, delete.x, delete.y);
        assertTrue(canvas.getBeans().isEmpty());
    }

    @Test
    public void aGifFoundByTheSearchGoesOnThePhotoWithItsFrames() throws Exception {
        ViewPager pages = (ViewPager) panel.findViewById(R.id.a9u);
        assertEquals(0, pages.getCurrentItem());
        StickerGifBarView gifBar = (StickerGifBarView) pages.getChildAt(0);
        EditText search = (EditText) gifBar.findViewById(R.id.uh);
        search.setText("cat");
        search.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        RecyclerView results = (RecyclerView) gifBar.findViewById(R.id.a1v);
        idleUntil(() -> results.getAdapter() != null && results.getAdapter().getItemCount() == 2);
        layOut();
        results.getChildAt(0).performClick();
        idleUntil(() -> !canvas.getBeans().isEmpty());

        EmojiSticker gif = (EmojiSticker) canvas.getBeans().getFirst();
        assertEquals(2, gif.getFrameCount());
        assertEquals(200, Color.green(canvas.captureBitmap(0).getPixel(50, 50)), 2);
    }

    @Test
    public void aSearchThatFindsNoGifEndsItsSpinnerOnTheEmptyView() throws Exception {
        StickerGifBarView gifBar = (StickerGifBarView) ((ViewPager) panel.findViewById(R.id.a9u)).getChildAt(0);
        EditText search = (EditText) gifBar.findViewById(R.id.uh);
        search.setText("giraffe");
        search.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        idleUntil(() -> gifBar.findViewById(R.id.a1x).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, gifBar.findViewById(R.id.a3v).getVisibility());
    }

    /** Lays the screen out as a frame would. */
    private void layOut() {
        View screen = activity.getWindow().getDecorView();
        screen.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        screen.layout(0, 0, 480, 800);
    }

    private void touch(int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        canvas.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
    }
}
