package com.zaldavex.photoeditorpro.ui.image;

import static com.zaldavex.photoeditorpro.ServedStore.click;
import static com.zaldavex.photoeditorpro.ServedStore.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.database.Cursor;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;

import com.android.providers.media.MediaProvider;
import com.zaldavex.photoeditorpro.OpenedScreens;
import com.zaldavex.photoeditorpro.R;
import com.zaldavex.photoeditorpro.ServedStore;
import com.zaldavex.photoeditorpro.db.FilterBean;
import com.zaldavex.photoeditorpro.svip.SVipPurchaseActivityNew;
import com.zaldavex.photoeditorpro.widget.HorizontalListView;

import defaultpackage.AppInstallChecker;
import defaultpackage.BillingManager;
import defaultpackage.BitmapInfoProvider;
import defaultpackage.DownloadManager;
import defaultpackage.FileStorage;
import defaultpackage.SaveCounter;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;

import java.io.File;

/** The video editor as the picture preview starts it (launchSimple) on a seeded MP4 whose metadata Robolectric serves. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class VideoEditActivityTest {

    @Rule
    public final OpenedScreens screens = OpenedScreens.consumingPurchases();

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void savesTheVideoWithAFilterAndAWatermarkAndReturnsItsUri() throws Exception {
        DownloadManager.getInstance().startDownload(ServedStore.bean("1101"), 1);
        idleUntil(() -> AppInstallChecker.getInstance().isInstalled("com.store.filter.warm"));
        VideoEditActivity editor = open(5000).get();
        HorizontalListView filters = (HorizontalListView) ((ViewGroup) editor.findViewById(R.id.lb)).getChildAt(0);
        idleUntil(() -> filters.getChildCount() > 1);
        filters.performItemClick(filters.getChildAt(1), 1, 1);
        assertEquals("Warm 1", ((FilterBean) filters.getAdapter().getItem(1)).getName());

        click(editor.findViewById(R.id.h0));
        click(((ViewGroup) editor.findViewById(R.id.a2l)).getChildAt(2));
        click(editor.findViewById(R.id.pd));
        click(editor.findViewById(R.id.a0p));
        idleUntil(editor::isFinishing);

        assertEquals(Activity.RESULT_OK, shadowOf(editor).getResultCode());
        Uri saved = shadowOf(editor).getResultIntent().getData();
        try (Cursor row = app.getContentResolver().query(saved, new String[]{MediaStore.MediaColumns.DATA}, null, null, null)) {
            assertTrue(row.moveToFirst());
            File video = new File(row.getString(0));
            assertEquals(new File(FileStorage.getSaveDirectory()), video.getParentFile());
            assertTrue(video.getName(), video.getName().endsWith(".mp4") && video.length() > 0);
        }
    }

    @Test
    public void aLongVideoSavesOnlyForSvipAndUnchangedItFinishesWithoutEncoding() throws Exception {
        SaveCounter.setInt("watermark_id", 0);
        ActivityController<VideoEditActivity> screen = open(45000);
        VideoEditActivity editor = screen.get();
        assertFalse(editor.findViewById(R.id.a0p).isShown());
        click(editor.findViewById(R.id.a0q));
        OpenedScreens.only(OpenedScreens.started(), SVipPurchaseActivityNew.class);
        screen.pause().resume();
        assertFalse(editor.isFinishing());

        click(editor.findViewById(R.id.a0q));
        BillingManager.getInstance().getPurchaser().recordPurchase("com.zaldavex.photoeditorpro.lifetime");
        screen.pause().resume();
        idleUntil(editor::isFinishing);
        assertTrue(editor.findViewById(R.id.a0p).isShown());
        assertNull(shadowOf(editor).getResultIntent());
        assertEquals(1, BitmapInfoProvider.loadAllImages(app, null).size()); // the seeded video only
    }

    /** Seeds a 320 x 240 MP4 of this length and opens the editor on it as launchSimple starts it, once it has loaded. */
    private ActivityController<VideoEditActivity> open(int durationMs) throws Exception {
        Robolectric.setupContentProvider(MediaProvider.class, MediaStore.AUTHORITY);
        MediaProvider.seedVideos(app, 1);
        String path = BitmapInfoProvider.loadAllImages(app, null).get(0).path;
        ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, "320");
        ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, "240");
        ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_DURATION, String.valueOf(durationMs));
        Activity preview = Robolectric.buildActivity(Activity.class).setup().get();
        VideoEditActivity.launchSimple(preview, path, 7);
        ActivityController<VideoEditActivity> screen = screens.keep(
                Robolectric.buildActivity(VideoEditActivity.class, shadowOf(preview).getNextStartedActivity())).setup();
        idleUntil(() -> screen.get().findViewById(R.id.h0) != null && screen.get().findViewById(R.id.h0).isShown());
        return screen;
    }
}
