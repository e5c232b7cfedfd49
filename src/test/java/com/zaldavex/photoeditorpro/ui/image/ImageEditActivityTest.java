package com.zaldavex.photoeditorpro.ui.image;

import static com.zaldavex.photoeditorpro.ServedStore.click;
import static com.zaldavex.photoeditorpro.ServedStore.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.android.providers.media.MediaProvider;
import com.zaldavex.photoeditorpro.OpenedScreens;
import com.zaldavex.photoeditorpro.R;
import com.zaldavex.photoeditorpro.ServedStore;
import com.zaldavex.photoeditorpro.db.FilterBean;
import com.zaldavex.photoeditorpro.gallery.common.GalleryRowItem;
import com.zaldavex.photoeditorpro.ui.gallery.GalleryActivity;
import com.zaldavex.photoeditorpro.widget.HorizontalListView;

import defaultpackage.AppInstallChecker;
import defaultpackage.DownloadManager;
import defaultpackage.FileStorage;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

/** The photo editor, started as the gallery and other apps start it, on pictures made in code. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ImageEditActivityTest {
    @Rule
    public final OpenedScreens screens = new OpenedScreens();

    @Before
    public void seedMedia() throws Exception {
        Robolectric.setupContentProvider(MediaProvider.class, MediaStore.AUTHORITY);
        MediaProvider.seed(RuntimeEnvironment.getApplication(), 2);
    }

    @Test
    public void galleryEditAppliesAFilterAndSavesAWatermarkedJpegThenOpensThePreview() throws Exception {
        installFilters();
        GalleryActivity.startEdit(RuntimeEnvironment.getApplication(), "home_edit");
        GalleryActivity gallery = screens.open(GalleryActivity.class, OpenedScreens.only(OpenedScreens.started(), GalleryActivity.class));
        idleUntil(() -> firstCell(gallery) != null);
        click(firstCell(gallery));
        ImageEditActivity editor = open(shadowOf(gallery).getNextStartedActivityForResult().intent);
        int before = editor.getBaseBitmap().getPixel(300, 20);

        click(editor.findViewById(R.id.i5));
        chooseFilter(editor, "Warm 1");
        click(editor.findViewById(R.id.a0p));
        idleUntil(() -> editor.getBaseBitmap().getPixel(300, 20) != before);
        click(editor.findViewById(R.id.fa));
        idleUntil(editor::isFinishing);

        Intent preview = OpenedScreens.only(OpenedScreens.started(), PicturePreviewActivity.class);
        Intent result = shadowOf(editor).getResultIntent();
        assertEquals(result.getData(), preview.getData());
        String path = pathOf(result.getData());
        assertEquals(new File(FileStorage.getSaveDirectory()), new File(path).getParentFile());
        Bitmap saved = BitmapFactory.decodeFile(path);
        int filtered = saved.getPixel(300, 20);
        assertTrue(Integer.toHexString(filtered), Color.red(filtered) > Color.red(before) + 10);
        assertNotEquals(saved.getPixel(300, 20), saved.getPixel(saved.getWidth() - 10, saved.getHeight() - 10));
    }

    @Test
    public void filterAtHalfStrengthMovesThePictureHalfWay() throws Exception {
        installFilters();
        ImageEditActivity editor = open(edit(halves()));
        click(editor.findViewById(R.id.i5));
        chooseFilter(editor, "Warm 1");
        slide(editor, 0.5f);
        confirm(editor);
        idleUntil(() -> Color.red(editor.getBaseBitmap().getPixel(10, 10)) != 200);

        // the warm table moves red up by 30: at half strength about 15
        int red = Color.red(editor.getBaseBitmap().getPixel(10, 10));
        assertTrue(String.valueOf(red), red > 205 && red < 225);
    }

    @Test
    public void adjustBrightensThePictureFromItsSlider() throws Exception {
        ImageEditActivity editor = open(edit(halves()));
        click(editor.findViewById(R.id.a2e));
        click(editor.findViewById(R.id.adjust_brightness));
        slide(editor, 1f);
        confirm(editor);
        confirm(editor);

        int pixel = editor.getBaseBitmap().getPixel(10, 10);
        assertTrue(Integer.toHexString(pixel), Color.green(pixel) > 60 + 100);
    }

    @Test
    public void cropCutsThePictureToTheChosenRatio() throws Exception {
        ImageEditActivity editor = open(edit(halves()));
        click(editor.findViewById(R.id.jo));
        ViewGroup ratios = (ViewGroup) ((ViewGroup) editor.findViewById(R.id.h9)).getChildAt(1);
        click(ratios.getChildAt(1));
        confirm(editor);
        idleUntil(() -> editor.getBaseBitmap().getWidth() == 100);

        assertEquals(100, editor.getBaseBitmap().getHeight());
    }

    @Test
    public void rotateTurnsAndFlipsThePicture() throws Exception {
        ImageEditActivity editor = open(edit(halves()));
        click(editor.findViewById(R.id.hw));
        click(editor.findViewById(R.id.a1s));
        confirm(editor);
        Bitmap turned = editor.getBaseBitmap();
        assertEquals(100, turned.getWidth());
        assertEquals(200, turned.getHeight());
        assertEquals(BLUE, turned.getPixel(50, 20));
        assertEquals(RED, turned.getPixel(50, 180));

        click(editor.findViewById(R.id.hw));
        click(editor.findViewById(R.id.a1t));
        confirm(editor);
        assertEquals(BLUE, editor.getBaseBitmap().getPixel(50, 20));
        assertEquals(100, editor.getBaseBitmap().getWidth());
    }

    @Test
    public void mirrorRepeatsTheChosenHalf() throws Exception {
        ImageEditActivity editor = open(edit(halves()));
        click(editor.findViewById(R.id.hz));
        HorizontalListView list = editor.findViewById(R.id.a1n);
        idleUntil(() -> list.getChildCount() > 1);
        list.performItemClick(list.getChildAt(1), 1, 1);
        confirm(editor);

        Bitmap mirrored = editor.getBaseBitmap();
        assertEquals(mirrored.getWidth(), mirrored.getHeight());
        assertEquals(BLUE, mirrored.getPixel(5, mirrored.getHeight() / 2));
        assertEquals(BLUE, mirrored.getPixel(mirrored.getWidth() - 5, mirrored.getHeight() / 2));
    }

    @Test
    public void blurIsRadialAroundTheCentreOrLinearAlongIt() throws Exception {
        ImageEditActivity editor = open(edit(checkerboard()));
        click(editor.findViewById(R.id.a64));
        confirm(editor);
        Bitmap radial = editor.getBaseBitmap();
        assertTrue(sharp(radial, 100, 50));
        assertTrue(!sharp(radial, 4, 50));

        ImageEditActivity second = open(edit(checkerboard()));
        click(second.findViewById(R.id.a64));
        click(second.findViewById(R.id.a2k));
        confirm(second);
        Bitmap linear = second.getBaseBitmap();
        assertTrue(sharp(linear, 4, 50));
        assertTrue(!sharp(linear, 100, 4));
    }

    private static final int RED = Color.rgb(200, 60, 60);
    private static final int BLUE = Color.rgb(60, 60, 200);

    /** The editor's intent for this picture, as its simplest starter makes it. */
    private static Intent edit(Uri picture) {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        ImageEditActivity.startEditForResultSimple(host, picture, 0, 1);
        return shadowOf(host).getNextStartedActivityForResult().intent;
    }

    /** A 200 x 100 PNG: its left half red, its right half blue. */
    private static Uri halves() throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(BLUE);
        new android.graphics.Canvas(bitmap).clipRect(0, 0, 100, 100);
        for (int y = 0; y < 100; y++) {
            for (int x = 0; x < 100; x++) {
                bitmap.setPixel(x, y, RED);
            }
        }
        return save(bitmap, "halves.png");
    }

    /** A 200 x 100 PNG checkerboard of black and white pixels. */
    private static Uri checkerboard() throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888);
        for (int y = 0; y < 100; y++) {
            for (int x = 0; x < 200; x++) {
                bitmap.setPixel(x, y, (x + y) % 2 == 0 ? Color.BLACK : Color.WHITE);
            }
        }
        return save(bitmap, "checkerboard.png");
    }

    private static Uri save(Bitmap bitmap, String name) throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        try (java.io.FileOutputStream out = new java.io.FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return Uri.fromFile(file);
    }

    /** Whether the checkerboard is still crisp here: neighbours far apart. */
    private static boolean sharp(Bitmap bitmap, int x, int y) {
        return Math.abs(Color.red(bitmap.getPixel(x, y)) - Color.red(bitmap.getPixel(x + 1, y))) > 200;
    }

    /** Confirms the tool (the bottom bar's tick) and waits for its picture. */
    private static void confirm(ImageEditActivity editor) throws InterruptedException {
        click(editor.findViewById(R.id.a0p));
        idleUntil(() -> editor.findViewById(R.id.kk).getVisibility() != View.VISIBLE || !editor.findViewById(R.id.kg).isShown());
    }

    /** Drags the bottom bar's slider to this fraction of its length. */
    private static void slide(Activity editor, float fraction) throws InterruptedException {
        View seekBar = editor.findViewById(R.id.bottom_bar_seek);
        idleUntil(() -> seekBar.getWidth() > 0);
        float x = seekBar.getWidth() * fraction;
        long now = android.os.SystemClock.uptimeMillis();
        seekBar.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now, android.view.MotionEvent.ACTION_DOWN, x, seekBar.getHeight() / 2f, 0));
        seekBar.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now, android.view.MotionEvent.ACTION_UP, x, seekBar.getHeight() / 2f, 0));
    }

    /** Opens the editor with this intent and waits until its picture is loaded. */
    private ImageEditActivity open(Intent intent) throws InterruptedException {
        ImageEditActivity editor = screens.open(ImageEditActivity.class, intent);
        idleUntil(() -> editor.getBaseBitmap() != null && editor.findViewById(R.id.h0).hasOnClickListeners());
        return editor;
    }

    private static void installFilters() throws Exception {
        DownloadManager.getInstance().startDownload(ServedStore.bean("1101"), 1);
        idleUntil(() -> AppInstallChecker.getInstance().isInstalled("com.store.filter.warm"));
    }

    private static void chooseFilter(Activity editor, String name) throws InterruptedException {
        HorizontalListView filters = (HorizontalListView) ((ViewGroup) editor.findViewById(R.id.lb)).getChildAt(0);
        idleUntil(() -> filters.getChildCount() > 1);
        for (int i = 1; i < filters.getChildCount(); i++) {
            if (name.equals(((FilterBean) filters.getAdapter().getItem(i)).getName())) {
                filters.performItemClick(filters.getChildAt(i), i, i);
                return;
            }
        }
        throw new AssertionError(name + " not in the filter bar");
    }

    /** The gallery's first picture cell, laid out on a tall phone (null until it is listed). */
    private static View firstCell(Activity gallery) {
        View root = gallery.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 4000);
        ListView list = gallery.findViewById(R.id.gallery_photo_list);
        for (int i = 0; i < list.getChildCount(); i++) {
            if (list.getChildAt(i) instanceof GalleryRowItem && ((GalleryRowItem) list.getChildAt(i)).getType() == 2) {
                return ((ViewGroup) list.getChildAt(i)).getChildAt(0).findViewById(R.id.a3m);
            }
        }
        return null;
    }

    private static String pathOf(Uri uri) {
        try (android.database.Cursor cursor = RuntimeEnvironment.getApplication().getContentResolver()
                .query(uri, new String[]{MediaStore.MediaColumns.DATA}, null, null, null)) {
            cursor.moveToFirst();
            return cursor.getString(0);
        }
    }
}
