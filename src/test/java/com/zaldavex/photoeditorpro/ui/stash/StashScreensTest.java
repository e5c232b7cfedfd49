package com.zaldavex.photoeditorpro.ui.stash;

import static com.zaldavex.photoeditorpro.ServedStore.click;
import static com.zaldavex.photoeditorpro.ServedStore.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.ViewGroup;

import com.android.providers.media.MediaProvider;
import com.zaldavex.photoeditorpro.OpenedScreens;
import com.zaldavex.photoeditorpro.R;
import com.zaldavex.photoeditorpro.ServedStore;
import com.zaldavex.photoeditorpro.db.FilterBean;
import com.zaldavex.photoeditorpro.ui.main.MainActivity;
import com.zaldavex.photoeditorpro.ui.share.ShareActivity;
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
import java.util.Arrays;
import java.util.List;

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

    @Test
    public void aTakenPhotoOpensTheQuickEditorWhichSavesItFilteredAndSharesIt() throws Exception {
        DownloadManager.getInstance().startDownload(ServedStore.bean("1101"), 1);
        idleUntil(() -> AppInstallChecker.getInstance().isInstalled("com.store.filter.warm"));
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

        click(stash.findViewById(R.id.mw));
        shadowOf(Looper.getMainLooper()).idle();
        Intent share = OpenedScreens.assertStarted(stash, ShareActivity.class);
        assertEquals(3, new File(FileStorage.getSaveDirectory()).listFiles().length);
        assertTrue(new File(((Uri) share.getParcelableExtra("shareUri")).getPath()).isFile());
    }
}
