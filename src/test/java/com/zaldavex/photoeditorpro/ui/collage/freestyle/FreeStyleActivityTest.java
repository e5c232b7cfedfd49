package com.zaldavex.photoeditorpro.ui.collage.freestyle;

import static com.zaldavex.photoeditorpro.ServedStore.click;
import static com.zaldavex.photoeditorpro.ServedStore.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.RectF;
import android.os.Bundle;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerImpl;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;

import com.android.providers.media.MediaProvider;
import com.zaldavex.photoeditorpro.OpenedScreens;
import com.zaldavex.photoeditorpro.R;
import com.zaldavex.photoeditorpro.ServedStore;
import com.zaldavex.photoeditorpro.db.FilterBean;
import com.zaldavex.photoeditorpro.image.collage.templet.Ratio;
import com.zaldavex.photoeditorpro.model.BitmapBean;
import com.zaldavex.photoeditorpro.ui.collage.CollageSeekBar;
import com.zaldavex.photoeditorpro.ui.collage.search.SearchView;
import com.zaldavex.photoeditorpro.ui.gallery.GalleryActivity;
import com.zaldavex.photoeditorpro.ui.image.ImageCropActivity;
import com.zaldavex.photoeditorpro.ui.image.ImageFilterActivity;
import com.zaldavex.photoeditorpro.ui.image.PicturePreviewActivity;
import com.zaldavex.photoeditorpro.ui.image.compose.CanvasEditTextView;

import defaultpackage.AppInstallChecker;
import defaultpackage.BitmapInfoProvider;
import defaultpackage.DownloadManager;
import defaultpackage.FileStorage;
import defaultpackage.SaveCounter;
import defaultpackage.StickerItem;
import defaultpackage.TextSticker;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import server.LoopbackServer;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

/** The free-style collage on three pictures made in code (red, yellow, green: MediaProvider.seed). */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FreeStyleActivityTest {

    @Rule
    public final OpenedScreens screens = new OpenedScreens();

    @Before
    public void seedPictures() throws Exception {
        Robolectric.setupContentProvider(MediaProvider.class, MediaStore.AUTHORITY);
        MediaProvider.seed(RuntimeEnvironment.getApplication(), 3);
    }

    @Test
    public void freeStyleFromTheGalleryIsSavedAsAPictureOrWithAnAnimatedStickerAsAGif() throws Exception {
        GalleryActivity gallery = screens.open(GalleryActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                GalleryActivity.class).setAction(GalleryActivity.ACTION_FREESTYLE));
        ListView rows = gallery.findViewById(R.id.gallery_photo_list);
        idleUntil(() -> rows.getChildCount() > 1);
        for (int i = 0; i < 3; i++) {
            click(((ViewGroup) rows.getChildAt(1)).getChildAt(i).findViewById(R.id.a3m));
        }
        click(gallery.findViewById(R.id.k9));
        Intent started = shadowOf(gallery).getNextStartedActivityForResult().intent;
        FreeStyleActivity freeStyle = open(started);
        FreeStyleContainerView canvas = freeStyle.findViewById(R.id.jk);

        RectF content = canvas.getContentRectOfScreen();
        float x = content.left + content.width() / 4;
        float y = content.top + content.height() / 4;
        drag(freeStyle, x, y, x + 30, y + 20);
        assertEquals(x + 30, canvas.getCurrentBean().getBounds().centerX(), 1);
        assertEquals(2, canvas.getSelectIndex());

        click(((ViewGroup) freeStyle.findViewById(R.id.a8l)).getChildAt(1));
        assertEquals(Color.BLACK, canvas.getBgColor());
        click(freeStyle.findViewById(R.id.ja));
        click(freeStyle.findViewById(R.id.border_red));
        ((CollageSeekBar) freeStyle.findViewById(R.id.a9_)).setProgress(50);
        click(freeStyle.findViewById(R.id.gp));
        CanvasEditTextView texts = freeStyle.findViewById(R.id.h3);
        RectF area = texts.getBoundRect();
        tap(freeStyle, content.left + area.centerX() - area.left, content.top + area.centerY() - area.top);
        typeText(freeStyle, "Hi");
        StickerItem text = texts.getBeans().getLast();
        assertEquals("Hi", ((TextSticker) text).getText());
        assertTrue(canvas.isBorderChanged());
        // the ratio bar is a strip at the bottom: Save stays where a finger finds it
        ServedStore.tapOn(freeStyle.findViewById(R.id.ha));
        ServedStore.tapOn(freeStyle.findViewById(R.id.a0t));
        assertEquals(Ratio.RATIO.RATIO_4_5, canvas.getRatioType());

        ServedStore.tapOn(freeStyle.findViewById(R.id.fa));
        idleUntil(() -> freeStyle.isFinishing());
        Intent preview = OpenedScreens.find(OpenedScreens.started(), PicturePreviewActivity.class);
        File saved = savedFile(".jpg");
        Bitmap picture = BitmapFactory.decodeFile(saved.getPath());
        assertEquals(1080 * 4 / 5, picture.getWidth(), 1);
        assertEquals(1080, picture.getHeight());
        assertTrue(Integer.toHexString(picture.getPixel(2, 2)), (picture.getPixel(2, 2) & 0xE0E0E0) == 0);
        assertEquals(MediaStore.AUTHORITY, preview.getData().getAuthority());

        FreeStyleActivity animated = open(started);
        ((CanvasEditTextView) animated.findViewById(R.id.h3)).addPackageSticker(servedGif("cat-wave").getPath());
        click(animated.findViewById(R.id.fa));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.confirm_dialog_positive));
        idleUntil(() -> animated.isFinishing());
        File savedGif = savedFile(".gif");
        byte[] head = new byte[6];
        try (InputStream in = new FileInputStream(savedGif)) {
            in.read(head);
        }
        assertEquals("GIF89a", new String(head, StandardCharsets.US_ASCII));
    }

    @Test
    public void aPictureOnAStoreBackgroundOpensOnItsBackgroundToolAndIsSavedOnIt() throws Exception {
        DownloadManager.getInstance().startDownload(ServedStore.bean("3101"), 4);
        idleUntil(() -> AppInstallChecker.getInstance().isInstalled("com.store.bg.sky"));
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        GalleryActivity.startWithBackground(host, "Sky", "sky1"); // as the Sky pack's Use starts it
        GalleryActivity gallery = screens.open(GalleryActivity.class, shadowOf(host).getNextStartedActivity());
        ListView rows = gallery.findViewById(R.id.gallery_photo_list);
        idleUntil(() -> rows.getChildCount() > 1);
        click(((ViewGroup) rows.getChildAt(1)).getChildAt(0).findViewById(R.id.a3m));
        FreeStyleActivity freeStyle = open(shadowOf(gallery).getNextStartedActivityForResult().intent);
        assertTrue(((FreeStyleContainerView) freeStyle.findViewById(R.id.jk)).isBackgroundChanged());
        assertEquals(View.VISIBLE, freeStyle.findViewById(R.id.a8l).getVisibility());

        ServedStore.tapOn(freeStyle.findViewById(R.id.fa));
        idleUntil(() -> freeStyle.isFinishing());
        Bitmap saved = BitmapFactory.decodeFile(savedFile(".jpg").getPath());
        int corner = saved.getPixel(2, 2); // the served sky: (s, 128, 255 - s)
        assertTrue(Integer.toHexString(corner), Math.abs(Color.green(corner) - 128) < 12
                && Math.abs(Color.red(corner) + Color.blue(corner) - 255) < 24);
    }

    @Test
    public void thePhotoBarReplacesTurnsFlipsFiltersAndCropsTheTouchedPhoto() throws Exception {
        DownloadManager.getInstance().startDownload(ServedStore.bean("1101"), 1);
        idleUntil(() -> AppInstallChecker.getInstance().isInstalled("com.store.filter.warm"));
        FreeStyleActivity freeStyle = open(startedBy(pictures()));
        FreeStyleContainerView canvas = freeStyle.findViewById(R.id.jk);
        RectF content = canvas.getContentRectOfScreen();
        float x = content.left + content.width() / 4;
        float y = content.top + content.height() / 4;
        tap(freeStyle, x, y);
        assertEquals(View.VISIBLE, freeStyle.findViewById(R.id.ho).getVisibility());
        int touched = canvas.getSelectIndex();

        click(freeStyle.findViewById(R.id.hv));
        click(freeStyle.findViewById(R.id.hy));
        click(freeStyle.findViewById(R.id.i1));
        assertEquals(270, canvas.getCurrentBean().getRotation(), 0);

        click(freeStyle.findViewById(R.id.hs));
        BitmapBean third = pictures().get(0);
        Bundle picked = new Bundle();
        picked.putParcelable("images", third);
        shadowOf(freeStyle).receiveResult(shadowOf(freeStyle).getNextStartedActivityForResult().intent,
                Activity.RESULT_OK, new Intent().putExtra("images", picked));
        idleUntil(() -> freeStyle.bitmaps.get(touched).getPixel(300, 10) == BitmapFactory.decodeFile(third.path).getPixel(300, 10));

        FilterBean warm = AppInstallChecker.getInstance().getFilters(
                AppInstallChecker.getInstance().getFilterCategories().get(0).getCategoryId()).get(0);
        click(freeStyle.findViewById(R.id.i4));
        Intent filter = shadowOf(freeStyle).getNextStartedActivityForResult().intent;
        assertEquals(ImageFilterActivity.class.getName(), filter.getComponent().getClassName());
        shadowOf(freeStyle).receiveResult(filter, Activity.RESULT_OK, new Intent().putExtra("EXTRA_FILTER_BEAN", warm));
        assertEquals(warm.getId(), canvas.getFilterBeanOfSelectBean().getId());

        click(freeStyle.findViewById(R.id.jn));
        Intent crop = shadowOf(freeStyle).getNextStartedActivityForResult().intent;
        assertEquals(ImageCropActivity.class.getName(), crop.getComponent().getClassName());
        Bitmap square = Bitmap.createBitmap(120, 120, Bitmap.Config.ARGB_8888);
        square.eraseColor(Color.BLUE);
        File cropped = new File(RuntimeEnvironment.getApplication().getCacheDir(), "cropped.jpg");
        try (FileOutputStream out = new FileOutputStream(cropped)) {
            square.compress(Bitmap.CompressFormat.JPEG, 95, out);
        }
        BitmapBean croppedBean = BitmapInfoProvider.loadBitmapBean(RuntimeEnvironment.getApplication(),
                android.net.Uri.fromFile(cropped));
        shadowOf(freeStyle).receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra("bean", croppedBean));
        idleUntil(() -> canvas.getCurrentBean().getBounds().width() == canvas.getCurrentBean().getBounds().height());
        Bitmap shown = canvas.getCurrentBitmap();
        RectF bounds = canvas.getCurrentBean().getBounds();
        RectF all = canvas.getAllChildRect();
        int pixel = shown.getPixel((int) ((bounds.centerX() - all.left) * shown.getWidth() / all.width()),
                (int) ((bounds.centerY() - all.top) * shown.getHeight() / all.height()));
        assertNotEquals(Color.BLUE, pixel);
        assertTrue(Integer.toHexString(pixel), Color.blue(pixel) > 150 && Color.red(pixel) > 20);
    }

    @Test
    public void aPictureOfTheWebImageSearchBecomesTheBackgroundAndAnEmptyKeywordIsRefused() throws Exception {
        SaveCounter.setString("server_url", LoopbackServer.start());
        FreeStyleActivity freeStyle = open(startedBy(pictures()));
        click(freeStyle.findViewById(R.id.a36));
        click(freeStyle.findViewById(R.id.a_0));
        AlertDialog input = (AlertDialog) ShadowDialog.getLatestDialog();
        click(input.getButton(AlertDialog.BUTTON_POSITIVE));
        assertEquals("Type a keyword", ShadowToast.getTextOfLatestToast());
        assertTrue(input.isShowing());

        EditText keyword = (EditText) ((ViewGroup) input.findViewById(android.R.id.custom)).getChildAt(0);
        keyword.setText("blue sea");
        click(input.getButton(AlertDialog.BUTTON_POSITIVE));
        assertFalse(input.isShowing());
        WebView page = find(freeStyle.findViewById(R.id.a_2), WebView.class);
        String url = shadowOf(page).getLastLoadedUrl();
        assertTrue(url, url.startsWith(LoopbackServer.start() + "/search?tbm=isch&q=blue sea"));

        String html;
        try (InputStream in = new URL(url.replace(' ', '+')).openStream()) {
            html = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
        assertTrue(html, html.contains("blue-sea.png") && !html.contains("sunset-sea.png"));
        // a picture is chosen: the page (its address marked with the picture's id) hands its HTML to the view
        shadowOf(page).getWebViewClient().onPageFinished(page, url + "#imgrc=blue-sea");
        Object bridge = shadowOf(page).getJavascriptInterface("HTMLOUT");
        Method processHtml = bridge.getClass().getMethod("processHTML", String.class);
        processHtml.setAccessible(true);
        processHtml.invoke(bridge, html);
        FreeStyleContainerView canvas = freeStyle.findViewById(R.id.jk);
        idleUntil(() -> (canvas.getCurrentBitmap().getPixel(1, 1) & 0xFFFFFF) == 0x3070E0);

        // a picture the page does not list can't be had: the search closes and says so
        click(freeStyle.findViewById(R.id.a36));
        shadowOf(page).getWebViewClient().onPageFinished(page, url + "#imgrc=gone");
        processHtml.invoke(bridge, html);
        idleUntil(() -> "Could not get this picture".equals(ShadowToast.getTextOfLatestToast()));
        assertNotEquals(View.VISIBLE, find(freeStyle.getWindow().getDecorView(), SearchView.class).getVisibility());
    }

    /** The device's pictures, newest first. */
    private static ArrayList<BitmapBean> pictures() {
        return BitmapInfoProvider.loadAllImages(RuntimeEnvironment.getApplication(), null);
    }

    /** The intent FreeStyleActivity.start starts with these pictures, as the gallery starts it. */
    private static Intent startedBy(ArrayList<BitmapBean> beans) {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        FreeStyleActivity.start(host, beans, 1, "freestyle");
        return shadowOf(host).getNextStartedActivityForResult().intent;
    }

    /** The first view of this class in the tree. */
    private static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            T found = find(((ViewGroup) view).getChildAt(i), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Opens the screen with this intent and waits until its pictures are on the canvas. */
    private FreeStyleActivity open(Intent intent) throws InterruptedException {
        FreeStyleActivity freeStyle = screens.open(FreeStyleActivity.class, intent);
        idleUntil(() -> freeStyle.bitmaps != null && ((FreeStyleContainerView) freeStyle.findViewById(R.id.jk)).getBoundRect() != null);
        return freeStyle;
    }

    /** A finger's drag on the screen from (x, y) to (toX, toY). */
    private static void drag(Activity activity, float x, float y, float toX, float toY) {
        View root = activity.getWindow().getDecorView();
        long now = SystemClock.uptimeMillis();
        root.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        root.dispatchTouchEvent(MotionEvent.obtain(now, now + 10, MotionEvent.ACTION_MOVE, toX, toY, 0));
        root.dispatchTouchEvent(MotionEvent.obtain(now, now + 20, MotionEvent.ACTION_UP, toX, toY, 0));
    }

    /** A finger's tap at (x, y): down, a move that goes nowhere, up. */
    private static void tap(Activity activity, float x, float y) {
        View root = activity.getWindow().getDecorView();
        long now = SystemClock.uptimeMillis();
        root.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        root.dispatchTouchEvent(MotionEvent.obtain(now, now + 5, MotionEvent.ACTION_MOVE, x + 2, y + 1, 0));
        root.dispatchTouchEvent(MotionEvent.obtain(now, now + 10, MotionEvent.ACTION_UP, x + 2, y + 1, 0));
    }

    /** Types the text in the text bar's input window (the placeholder text is selected) and confirms it. */
    private static void typeText(Activity activity, String text) {
        WindowManagerImpl windows = (WindowManagerImpl) activity.getSystemService(Context.WINDOW_SERVICE);
        for (View window : ((ShadowWindowManagerImpl) Shadow.extract(windows)).getViews()) {
            EditText input = window.findViewById(R.id.a6b);
            if (input != null) {
                input.setText(text);
                click(window.findViewById(R.id.a0p));
            }
        }
    }

    /** The one file saved in the app's folder with this extension. */
    private static File savedFile(String extension) {
        File found = null;
        for (File file : new File(FileStorage.getSaveDirectory()).listFiles()) {
            if (file.getName().endsWith(extension)) {
                found = file;
            }
        }
        assertTrue("no " + extension + " saved", found != null);
        return found;
    }

    /** Downloads the served GIF search's animated GIF of this id (two frames), as the sticker bar's GIF tab does. */
    private static File servedGif(String id) throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), id + ".gif");
        try (InputStream in = new URL(LoopbackServer.start() + "/tenor/gif/" + id + ".gif").openStream()) {
            Files.copy(in, file.toPath());
        }
        return file;
    }
}
