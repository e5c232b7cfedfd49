package com.zaldavex.photoeditorpro.ui.stash;

import static com.zaldavex.photoeditorpro.ServedStore.click;
import static com.zaldavex.photoeditorpro.ServedStore.idleUntil;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;

import com.android.providers.media.MediaProvider;
import com.zaldavex.photoeditorpro.Launcher;
import com.zaldavex.photoeditorpro.OpenedScreens;
import com.zaldavex.photoeditorpro.R;
import com.zaldavex.photoeditorpro.ServedStore;
import com.zaldavex.photoeditorpro.db.FilterBean;
import com.zaldavex.photoeditorpro.ui.image.FilterBarView;
import com.zaldavex.photoeditorpro.ui.main.MainActivity;
import com.zaldavex.photoeditorpro.ui.share.ShareActivity;
import com.zaldavex.photoeditorpro.ui.stash.container.ContainerView;
import com.zaldavex.photoeditorpro.widget.HorizontalListView;

import defaultpackage.AppInstallChecker;
import defaultpackage.BitmapInfoProvider;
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
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;
import java.util.function.Predicate;

/** The quick editors after capture, started as the camera starts them. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StashScreensTest {

    @Rule
    public final OpenedScreens screens = new OpenedScreens();

    @Before
    public void registerMediaStore() {
        Robolectric.setupContentProvider(MediaProvider.class, MediaStore.AUTHORITY);
    }

    /** Installs the served pack of warm filters ("Warm 1" first). */
    private static void installWarmFilters() throws Exception {
        DownloadManager.getInstance().startDownload(ServedStore.bean("1101"), 1);
        idleUntil(() -> AppInstallChecker.getInstance().isInstalled("com.store.filter.warm"));
    }

    /** Opens the video quick editor on a seeded video, as it is handed a recording. */
    private VideoStashActivity openVideo() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideoStashActivity.class)
                .putExtra("com.photolab.camera.extra.FILE_PATH", Launcher.seedVideo());
        VideoStashActivity stash = screens.open(VideoStashActivity.class, intent);
        shadowOf(Looper.getMainLooper()).idle();
        return stash;
    }

    private static File saved(String extension) {
        for (File file : new File(FileStorage.getSaveDirectory()).listFiles()) {
            if (file.getName().endsWith(extension)) {
                return file;
            }
        }
        return null;
    }

    /** A touch of this kind at (x, y), given to the screen's or a view's dispatchTouchEvent. */
    private static void touch(Predicate<MotionEvent> target, int action, float x, float y) {
        MotionEvent event = MotionEvent.obtain(0, SystemClock.uptimeMillis(), action, x, y, 0);
        target.test(event);
        event.recycle();
    }

    @Test
    public void aTakenPhotoOpensTheQuickEditorWhichSavesItFilteredAndSharesIt() throws Exception {
        installWarmFilters();
        MainActivity main = screens.open(MainActivity.class, new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        shadowOf(Looper.getMainLooper()).idle();
        click(main.findViewById(R.id.camera_shutter));
        Intent edit = OpenedScreens.assertStarted(main, ImageStashActivity.class);
        File taken = new File(edit.getStringExtra("com.photolab.camera.extra.FILE_PATH"));
        ImageStashActivity stash = screens.open(ImageStashActivity.class, edit);

        click(stash.findViewById(R.id.ms));
        HorizontalListView filters = (HorizontalListView) ((ViewGroup) stash.findViewById(R.id.lb)).getChildAt(0);
        idleUntil(() -> filters.getChildCount() > 1);
        assertEquals("Warm 1", ((FilterBean) filters.getAdapter().getItem(1)).getName());
        filters.performItemClick(filters.getChildAt(1), 1, 1);
        click(stash.findViewById(R.id.mu));
        shadowOf(Looper.getMainLooper()).idle();

        List<File> saved = Arrays.asList(new File(FileStorage.getSaveDirectory()).listFiles());
        assertEquals(2, saved.size());
        File edited = saved.get(0).equals(taken) ? saved.get(1) : saved.get(0);
        int before = BitmapFactory.decodeFile(taken.getPath()).getPixel(100, 100);
        Bitmap picture = BitmapFactory.decodeFile(edited.getPath());
        assertEquals(480, picture.getWidth());
        int after = picture.getPixel(100, 100);
        // the warm table moves red up and blue down
        assertTrue(Color.red(after) > Color.red(before) + 15 && Color.blue(after) < Color.blue(before) - 15);
        // the white watermark sits in its box at the bottom right, sized as the photo editor sizes it
        int[] inFile = whiteColumns(picture, picture.getHeight() * 7 / 8);
        assertTrue(inFile[0] >= 240 && inFile[1] > inFile[0]);
        // and covers the same share of the picture on screen as in the file
        View shownBox = stash.findViewById(R.id.h0);
        View shownArea = stash.findViewById(R.id.ft);
        Bitmap shot = Bitmap.createBitmap(shownBox.getWidth(), shownBox.getHeight(), Bitmap.Config.ARGB_8888);
        shownBox.draw(new Canvas(shot));
        int[] onScreen = whiteColumns(shot, 0);
        float shownWidth = picture.getWidth() * Math.min(shownArea.getWidth() / (float) picture.getWidth(),
                shownArea.getHeight() / (float) picture.getHeight());
        assertEquals((inFile[1] - inFile[0]) / (float) picture.getWidth(), (onScreen[1] - onScreen[0]) / shownWidth, 0.02f);

        click(stash.findViewById(R.id.mw));
        shadowOf(Looper.getMainLooper()).idle();
        Intent share = OpenedScreens.assertStarted(stash, ShareActivity.class);
        assertEquals(3, new File(FileStorage.getSaveDirectory()).listFiles().length);
        assertTrue(new File(((Uri) share.getParcelableExtra("shareUri")).getPath()).isFile());
    }

    /** The first and last columns holding a white pixel from row top down (-1 for none). */
    private static int[] whiteColumns(Bitmap picture, int top) {
        int[] columns = {-1, -1};
        for (int y = top; y < picture.getHeight(); y++) {
            for (int x = 0; x < picture.getWidth(); x++) {
                int p = picture.getPixel(x, y);
                if (Color.red(p) > 200 && Color.green(p) > 200 && Color.blue(p) > 200) {
                    columns[0] = columns[0] < 0 ? x : Math.min(columns[0], x);
                    columns[1] = Math.max(columns[1], x);
                }
            }
        }
        return columns;
    }

    @Test
    public void saveWritesTheVideoToTheAlbumAndSaysSo() throws Exception {
        VideoStashActivity stash = openVideo();
        click(stash.findViewById(R.id.mu));
        idleUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(stash.getString(R.string.j4), ShadowToast.getTextOfLatestToast());
        assertTrue(saved(".mp4").length() > 0);
    }

    @Test
    public void aVideoTakesASwipedFilterAStickerAndATextAndIsSharedAsAnMp4() throws Exception {
        installWarmFilters();
        DownloadManager.getInstance().startDownload(ServedStore.bean("21011"), 3);
        idleUntil(() -> AppInstallChecker.getInstance().isInstalled("com.store.sticker.cats"));
        VideoStashActivity stash = openVideo();
        File recording = new File(stash.getIntent().getStringExtra("com.photolab.camera.extra.FILE_PATH"));
        FilterBarView filters = stash.findViewById(R.id.lb);
        touch(stash::dispatchTouchEvent, MotionEvent.ACTION_DOWN, 280, 200);
        touch(stash::dispatchTouchEvent, MotionEvent.ACTION_MOVE, 160, 200);
        touch(stash::dispatchTouchEvent, MotionEvent.ACTION_UP, 40, 200);
        assertEquals("Warm 1", filters.getCurrentFilterName());

        idleUntil(stash.stickerManager::isReady);
        click(stash.findViewById(R.id.mo));
        ShadowDialog.getLatestDialog().dismiss(); // the first use's sticker tips
        idleUntil(() -> ((RecyclerView) stash.findViewById(R.id.z1)).getChildCount() > 1);
        ((RecyclerView) stash.findViewById(R.id.z1)).findViewHolderForAdapterPosition(1).itemView.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ViewPager pages = stash.findViewById(R.id.a9u);
        GridView grid = null;
        for (int i = 0; i < pages.getChildCount(); i++) {
            if (pages.getChildAt(i) instanceof GridView) {
                grid = (GridView) pages.getChildAt(i);
            }
        }
        grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0);
        View above = stash.findViewById(R.id.sx);
        touch(above::dispatchTouchEvent, MotionEvent.ACTION_DOWN, 10, 10); // a tap above the sticker panel closes it
        idleUntil(() -> ((View) above.getParent()).getVisibility() == View.GONE);
        // the sticker dropped just above the bottom strip reaches into it; a tap there keeps it, as only a drop deletes
        ContainerView canvas = stash.findViewById(R.id.mk);
        RectF sticker = canvas.getCurrentBean().getBounds();
        float dropY = canvas.getHeight() - canvas.getResources().getDimensionPixelSize(
                canvas.getResources().getIdentifier("navigation_bar_height", "dimen", "android")) - 1;
        touch(canvas::dispatchTouchEvent, MotionEvent.ACTION_DOWN, sticker.centerX(), sticker.centerY());
        touch(canvas::dispatchTouchEvent, MotionEvent.ACTION_MOVE, sticker.centerX(), dropY);
        touch(canvas::dispatchTouchEvent, MotionEvent.ACTION_UP, sticker.centerX(), dropY);
        touch(canvas::dispatchTouchEvent, MotionEvent.ACTION_DOWN, sticker.centerX(), dropY + 2);
        touch(canvas::dispatchTouchEvent, MotionEvent.ACTION_UP, sticker.centerX(), dropY + 2);
        assertEquals(0, canvas.getSelectIndex());
        click(stash.findViewById(R.id.mq));
        ((EditText) stash.findViewById(R.id.v3)).setText("Hi");
        click(stash.findViewById(R.id.v4));
        assertEquals(1, canvas.getSelectIndex()); // the text, put on after the sticker
        // a touch on the text takes it off to its editor, so the finger moving on drags nothing
        RectF text = canvas.getCurrentBean().getBounds();
        touch(canvas::dispatchTouchEvent, MotionEvent.ACTION_DOWN, text.centerX(), text.centerY());
        touch(canvas::dispatchTouchEvent, MotionEvent.ACTION_MOVE, text.centerX(), text.centerY() - 100);
        touch(canvas::dispatchTouchEvent, MotionEvent.ACTION_UP, text.centerX(), text.centerY() - 100);
        click(stash.findViewById(R.id.v4));
        assertEquals(1, canvas.getSelectIndex());

        click(stash.findViewById(R.id.mw));
        idleUntil(() -> shadowOf(stash).peekNextStartedActivity() != null);
        Intent share = OpenedScreens.assertStarted(stash, ShareActivity.class);
        File mp4 = saved(".mp4");
        assertEquals(mp4.getPath(), ((Uri) share.getParcelableExtra("shareUri")).getPath());
        assertEquals(2, share.getIntExtra("fromWhere", 0));
        assertArrayEquals(Files.readAllBytes(recording.toPath()), Files.readAllBytes(mp4.toPath()));
    }

    @Test
    public void theGifOfAVideoLandsInTheGallery() throws Exception {
        VideoStashActivity stash = openVideo();
        click(stash.findViewById(R.id.pj));
        // the video is exported first; the GIF is made from the exported file's frames
        for (int i = 0; i < 250 && saved(".mp4") == null; i++) {
            Thread.sleep(20);
        }
        Launcher.describeVideo(saved(".mp4").getAbsolutePath());
        idleUntil(() -> BitmapInfoProvider.loadAllImages(RuntimeEnvironment.getApplication(), null).size() == 3);
        File gif = saved(".gif");
        BitmapFactory.Options options = new BitmapFactory.Options();
        Bitmap first = BitmapFactory.decodeFile(gif.getPath(), options);
        assertEquals("image/gif", options.outMimeType);
        assertEquals(240, first.getWidth());
    }

    @Test
    public void cancelAsksBeforeLeavingTheVideo() throws Exception {
        VideoStashActivity stash = openVideo();
        click(stash.findViewById(R.id.h6));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertFalse(stash.isFinishing());
        click(dialog.findViewById(R.id.confirm_dialog_positive));
        assertTrue(stash.isFinishing());
    }
}
