package com.zaldavex.photoeditorpro.ui.main;

import static com.zaldavex.photoeditorpro.ServedStore.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaActionSound;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.android.providers.media.MediaProvider;
import com.zaldavex.photoeditorpro.OpenedScreens;
import com.zaldavex.photoeditorpro.R;
import com.zaldavex.photoeditorpro.ui.settings.MoreActivity;
import com.zaldavex.photoeditorpro.ui.stash.ImageStashActivity;
import com.zaldavex.photoeditorpro.widget.SwipeViewPager;

import defaultpackage.FileStorage;
import defaultpackage.SaveCounter;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowMediaActionSound;

import java.io.File;

/**
 * The camera page of MainActivity, opened as the home screen's selfie button opens it. The camera
 * stand-in's frame is 480x640: a sky, a yellow sun at (336, 128) and a green field below 384.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CameraScreenTest {

    /** Destroyed afterwards: a camera page left resumed stays on the event bus for the next test. */
    @Rule
    public final OpenedScreens screens = new OpenedScreens();

    @Before
    public void registerMediaStore() {
        Robolectric.setupContentProvider(MediaProvider.class, MediaStore.AUTHORITY);
    }

    @Test
    public void opensOnTheCameraPageAndTheShutterSavesAJpegInTheAppsFolder() {
        MainActivity main = open();
        assertEquals(0, ((SwipeViewPager) main.findViewById(R.id.j5)).getCurrentItem());
        Bitmap preview = ((BitmapDrawable) ((ImageView) main.findViewById(R.id.camera_preview)).getDrawable()).getBitmap();
        assertEquals(480, preview.getWidth());
        assertEquals(640, preview.getHeight());

        click(main.findViewById(R.id.camera_shutter));
        File[] saved = savedPictures();
        assertEquals(1, saved.length);
        File jpeg = saved[0];
        assertTrue(jpeg.getName().endsWith(".jpg"));
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(jpeg.getPath(), bounds);
        assertEquals("image/jpeg", bounds.outMimeType);
        Bitmap picture = BitmapFactory.decodeFile(jpeg.getPath());
        assertEquals(480, picture.getWidth());
        assertEquals(640, picture.getHeight());
        int sun = picture.getPixel(336, 128);
        int field = picture.getPixel(100, 600);
        assertTrue(Color.red(sun) > 200 && Color.blue(sun) < 120);
        assertTrue(Color.green(field) > Color.red(field));
        assertTrue(inMediaStore(jpeg));
        assertEquals(1, ShadowMediaActionSound.getPlayCount(MediaActionSound.SHUTTER_CLICK));

        assertTrue(main.onKeyDown(KeyEvent.KEYCODE_VOLUME_DOWN, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_DOWN)));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, savedPictures().length);
    }

    @Test
    public void settingsPopupTurnsTheShutterSoundOffAndOpensMore() {
        MainActivity main = open();
        PopupWindow popup = openSettings(main);
        ImageView soundSwitch = popup.getContentView().findViewById(R.id.a6f);
        assertTrue(soundSwitch.isSelected());

        click(popup.getContentView().findViewById(R.id.a6d));
        assertFalse(soundSwitch.isSelected());
        assertFalse(popup.isShowing());
        assertFalse(SaveCounter.getBoolean("sound_enabled", true));
        click(main.findViewById(R.id.camera_shutter));
        assertEquals(1, savedPictures().length);
        assertEquals(0, ShadowMediaActionSound.getPlayCount(MediaActionSound.SHUTTER_CLICK));
        OpenedScreens.assertStarted(main, ImageStashActivity.class);

        PopupWindow again = openSettings(main);
        click(again.getContentView().findViewById(R.id.a6k));
        Intent started = shadowOf(main).getNextStartedActivity();
        assertEquals(MoreActivity.class.getName(), started.getComponent().getClassName());
        assertFalse(again.isShowing());
    }

    /** Starts MainActivity with the intent the home screen's selfie button builds, its preview shown. */
    private MainActivity open() {
        MainActivity main = screens.open(MainActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        shadowOf(Looper.getMainLooper()).idle();
        return main;
    }

    /** Taps the settings button and gives the popup it shows. */
    private static PopupWindow openSettings(MainActivity main) {
        click(main.findViewById(R.id.camera_settings));
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertNotNull(popup);
        assertTrue(popup.isShowing());
        return popup;
    }

    private static File[] savedPictures() {
        File[] saved = new File(FileStorage.getSaveDirectory()).listFiles();
        assertNotNull(saved);
        return saved;
    }

    private static boolean inMediaStore(File file) {
        Cursor cursor = RuntimeEnvironment.getApplication().getContentResolver().query(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[]{MediaStore.MediaColumns.MIME_TYPE},
                MediaStore.MediaColumns.DATA + " = ?", new String[]{file.getAbsolutePath()}, null);
        boolean found = cursor.moveToFirst() && "image/jpeg".equals(cursor.getString(0));
        cursor.close();
        return found;
    }
}
