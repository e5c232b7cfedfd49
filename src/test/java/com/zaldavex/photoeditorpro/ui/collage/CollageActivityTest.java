package com.zaldavex.photoeditorpro.ui.collage;

import static com.zaldavex.photoeditorpro.ServedStore.click;
import static com.zaldavex.photoeditorpro.ServedStore.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.RectF;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.android.providers.media.MediaProvider;
import com.zaldavex.photoeditorpro.OpenedScreens;
import com.zaldavex.photoeditorpro.R;
import com.zaldavex.photoeditorpro.ServedStore;
import com.zaldavex.photoeditorpro.ui.gallery.GalleryActivity;
import com.zaldavex.photoeditorpro.ui.image.PicturePreviewActivity;
import com.zaldavex.photoeditorpro.widget.CustomNumSeekBar;
import com.zaldavex.photoeditorpro.widget.HorizontalListView;

import defaultpackage.AppInstallChecker;
import defaultpackage.CollageTemplets;
import defaultpackage.DownloadManager;
import defaultpackage.FileStorage;
import defaultpackage.Templet;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/** The template collage, opened from the gallery's collage and template modes on pictures made in code (MediaProvider.seed). */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CollageActivityTest {

    @Rule
    public final OpenedScreens screens = new OpenedScreens();

    @Before
    public void seedPictures() throws Exception {
        Robolectric.setupContentProvider(MediaProvider.class, MediaStore.AUTHORITY);
        MediaProvider.seed(RuntimeEnvironment.getApplication(), 4);
    }

    @Test
    public void aGridCollageAndAMagazinePageOfAnInstalledTemplatePackAreSavedAsPictures() throws Exception {
        Intent collageMode = new Intent(RuntimeEnvironment.getApplication(), GalleryActivity.class)
                .setAction(GalleryActivity.ACTION_COLLAGE);
        CollageActivity collage = pickAndOpen(collageMode, 4);
        HorizontalListView templets = collage.findViewById(R.id.he);
        templets.performItemClick(templets.getChildAt(1), 1, 1);
        click(collage.findViewById(R.id.ha));
        click(collage.findViewById(R.id.collage_tab_border));
        ((CustomNumSeekBar) collage.findViewById(R.id.yz)).setProgress(50);
        ((CustomNumSeekBar) collage.findViewById(R.id.yv)).setProgress(50);
        click(collage.findViewById(R.id.collage_save));

        Bitmap grid = BitmapFactory.decodeFile(saved(collage).getPath());
        assertEquals(864, grid.getWidth());
        assertEquals(1080, grid.getHeight());
        // one row of four: white borders around the cells, the first picture (red) in the first cell
        assertEquals(Color.WHITE, grid.getPixel(5, 540) | 0x0F0F0F);
        int first = grid.getPixel(100, 540);
        assertTrue(Integer.toHexString(first), Color.red(first) > 200 && Color.green(first) < 150);

        DownloadManager.getInstance().startDownload(ServedStore.bean("41011"), 1);
        idleUntil(() -> AppInstallChecker.getInstance().isInstalled("com.store.template.vogue"));
        Activity store = Robolectric.buildActivity(Activity.class).setup().get();
        GalleryActivity.startWithTemplate(store, "com.store.template.vogue", 2, null);
        CollageActivity magazine = pickAndOpen(shadowOf(store).getNextStartedActivity(), 2);
        click(magazine.findViewById(R.id.collage_save));

        Bitmap page = BitmapFactory.decodeFile(saved(magazine).getPath());
        assertEquals(810, page.getWidth());
        assertEquals(1080, page.getHeight());
        int edge = page.getPixel(5, 5);
        int window = page.getPixel(270, 540);
        // the page's frame (the pack's picture: dark blue) over the two pictures, a bright one seen through its window
        assertTrue(Integer.toHexString(edge), Color.green(edge) < 100 && Color.blue(edge) > 80);
        assertTrue(Integer.toHexString(window), Math.max(Color.red(window), Color.green(window)) > 200);
    }

    @Test
    public void eachCountOfPicturesHasGridsWhoseCellsTileThePictureOnce() {
        for (int count = 2; count <= 9; count++) {
            List<Templet> grids = CollageTemplets.forCount(count);
            for (Templet grid : grids) {
                assertEquals(count, grid.cells.length);
                float area = 0;
                for (RectF cell : grid.cells) {
                    assertTrue(new RectF(0, 0, 1, 1).contains(cell));
                    area += cell.width() * cell.height();
                    for (RectF other : grid.cells) {
                        assertTrue(cell == other || !RectF.intersects(cell, other));
                    }
                }
                assertEquals(1, area, 0.001);
            }
            assertEquals(count == 2 ? 2 : count == 4 || count == 9 ? 3 : 4, grids.size());
        }
    }

    /** Picks the first count pictures in the gallery opened with this intent and opens the collage it hands them to. */
    private CollageActivity pickAndOpen(Intent galleryIntent, int count) throws InterruptedException {
        GalleryActivity gallery = screens.open(GalleryActivity.class, galleryIntent);
        ListView rows = gallery.findViewById(R.id.gallery_photo_list);
        idleUntil(() -> rows.getChildCount() > 1);
        List<View> cells = new ArrayList<>();
        for (int row = 0; row < rows.getChildCount(); row++) {
            for (int i = 0; i < ((ViewGroup) rows.getChildAt(row)).getChildCount(); i++) {
                View item = ((ViewGroup) rows.getChildAt(row)).getChildAt(i);
                View cell = item.findViewById(R.id.a3m);
                if (cell != null && item.getVisibility() == View.VISIBLE) {
                    cells.add(cell);
                }
            }
        }
        for (int i = 0; i < count; i++) {
            click(cells.get(i));
        }
        click(gallery.findViewById(R.id.k9));
        CollageActivity collage = screens.open(CollageActivity.class,
                shadowOf(gallery).getNextStartedActivityForResult().intent);
        idleUntil(() -> collage.overlayView != null);
        shadowOf(Looper.getMainLooper()).idle();
        return collage;
    }

    /** The JPEG the collage saved in the app's folder (the one there), once the picture preview opened on it. */
    private static File saved(Activity collage) throws InterruptedException {
        idleUntil(collage::isFinishing);
        assertNotNull(OpenedScreens.find(OpenedScreens.started(), PicturePreviewActivity.class).getData());
        File newest = null;
        for (File file : new File(FileStorage.getSaveDirectory()).listFiles()) {
            if (newest == null || file.lastModified() >= newest.lastModified()) {
                newest = file;
            }
        }
        return newest;
    }
}
