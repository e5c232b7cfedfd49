package com.zaldavex.photoeditorpro.ui.gallery;

import static com.zaldavex.photoeditorpro.ServedStore.click;
import static com.zaldavex.photoeditorpro.ServedStore.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.providers.media.MediaProvider;
import com.zaldavex.photoeditorpro.OpenedScreens;
import com.zaldavex.photoeditorpro.R;
import com.zaldavex.photoeditorpro.gallery.common.GalleryCellItem;
import com.zaldavex.photoeditorpro.gallery.common.GalleryRowItem;
import com.zaldavex.photoeditorpro.model.BitmapBean;
import com.zaldavex.photoeditorpro.model.ThumbnailBean;

import defaultpackage.DateHeaderBean;
import defaultpackage.MediaTypeUtil;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

/**
 * The gallery, opened as its callers open it, on 7 seeded pictures and 1 video: DCIM/Camera holds
 * the video and pictures 0, 2, 4, 6, Pictures/Screenshots pictures 1, 3, 5; the video and
 * pictures 0-2 are from today, 3-5 from yesterday, 6 from the day before.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GalleryScreensTest {

    @Rule
    public final OpenedScreens screens = new OpenedScreens();

    @Before
    public void seedMedia() throws Exception {
        Robolectric.setupContentProvider(MediaProvider.class, MediaStore.AUTHORITY);
        MediaProvider.seed(RuntimeEnvironment.getApplication(), 7);
        MediaProvider.seedVideos(RuntimeEnvironment.getApplication(), 1);
    }

    @Test
    public void browseListsPhotosAndVideosByDateAndByAlbum() throws Exception {
        GalleryActivity gallery = open(new Intent(RuntimeEnvironment.getApplication(), GalleryActivity.class));
        assertEquals(Arrays.asList(4, 3, 1), picturesPerDay(gallery));
        DateHeaderBean today = (DateHeaderBean) photoList(gallery).getAdapter().getItem(0);
        assertEquals(DateFormat.getDateInstance(DateFormat.MEDIUM).format(new Date()), today.getTitle());
        int videos = 0;
        for (GalleryCellItem cell : cells(gallery)) {
            boolean video = MediaTypeUtil.isVideo(picture(cell).getType());
            videos += video ? 1 : 0;
            assertEquals(video ? View.VISIBLE : View.INVISIBLE, cell.findViewById(R.id.a3o).getVisibility());
        }
        assertEquals(1, videos);
        // a row first made for the short last day, then handed back for today's full row, shows all four
        ListView list = photoList(gallery);
        ViewGroup recycled = (ViewGroup) list.getAdapter().getView(1, list.getAdapter().getView(5, null, list), list);
        int cellsShown = 0;
        for (int i = 0; i < recycled.getChildCount(); i++) {
            cellsShown += recycled.getChildAt(i).getVisibility() == View.VISIBLE ? 1 : 0;
        }
        assertEquals(4, cellsShown);

        click(gallery.findViewById(R.id.k0));
        layout(gallery);
        GridView albums = gallery.findViewById(R.id.gallery_album_grid);
        assertEquals(View.VISIBLE, albums.getVisibility());
        assertEquals(2, albums.getAdapter().getCount());
        View camera = albums.getChildAt(0);
        assertEquals("Camera", text(camera, R.id.we));
        assertEquals("(5)", text(camera, R.id.ju));
        assertEquals("Screenshots", text(albums.getChildAt(1), R.id.we));
        assertEquals("(3)", text(albums.getChildAt(1), R.id.ju));

        click(camera.findViewById(R.id.jf));
        assertEquals(View.VISIBLE, photoList(gallery).getVisibility());
        assertEquals("Camera", text(gallery, R.id.gallery_title));
        List<GalleryCellItem> shown = cells(gallery);
        assertEquals(5, shown.size());
        File cameraFolder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "Camera");
        for (GalleryCellItem cell : shown) {
            assertEquals(cameraFolder, new File(picture(cell).getPath()).getParentFile());
        }
        gallery.onBackPressed();
        assertEquals(View.VISIBLE, albums.getVisibility());
    }

    @Test
    public void sharingSendsTheChosenUris() throws Exception {
        GalleryActivity gallery = open(new Intent(RuntimeEnvironment.getApplication(), GalleryActivity.class));
        List<GalleryCellItem> cells = cells(gallery);
        ThumbnailBean video = picture(cells.get(0));
        ThumbnailBean photo = picture(cells.get(1));
        longPress(thumb(cells.get(1)));
        assertEquals(View.VISIBLE, gallery.findViewById(R.id.gallery_select_bar).getVisibility());
        assertEquals("1 selected", text(gallery, R.id.gallery_select_count));

        Intent one = share(gallery);
        assertEquals(Intent.ACTION_SEND, one.getAction());
        assertEquals(photo.getUri(), one.getParcelableExtra(Intent.EXTRA_STREAM));
        assertEquals("image/*", one.getType());

        click(thumb(cells(gallery).get(0)));
        assertEquals("2 selected", text(gallery, R.id.gallery_select_count));
        Intent both = share(gallery);
        assertEquals(Intent.ACTION_SEND_MULTIPLE, both.getAction());
        assertEquals(Arrays.asList(video.getUri(), photo.getUri()), both.getParcelableArrayListExtra(Intent.EXTRA_STREAM));
        assertEquals("*/*", both.getType());
    }

    @Test
    public void deletingOnConfirmRemovesTheChosenFilesAndTheirMediaStoreRows() throws Exception {
        GalleryActivity gallery = open(new Intent(RuntimeEnvironment.getApplication(), GalleryActivity.class));
        List<GalleryCellItem> cells = cells(gallery);
        File first = new File(picture(cells.get(0)).getPath());
        File second = new File(picture(cells.get(1)).getPath());
        longPress(thumb(cells.get(0)));
        click(thumb(cells(gallery).get(1)));

        AlertDialog confirm = askToDelete(gallery);
        assertEquals("Delete 2 selected items?", shadowOf(confirm).getMessage().toString());
        assertEquals(8, mediaRows());
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idleUntil(() -> picturesShown(gallery) == 6);
        assertFalse(first.exists());
        assertFalse(second.exists());
        assertEquals(6, mediaRows());
        assertEquals(View.GONE, gallery.findViewById(R.id.gallery_select_bar).getVisibility());

        click(gallery.findViewById(R.id.k0));
        layout(gallery);
        GridView albums = gallery.findViewById(R.id.gallery_album_grid);
        String kept = text(albums.getChildAt(0), R.id.we);
        longPress(albums.getChildAt(1).findViewById(R.id.jf));
        assertEquals("1 selected", text(gallery, R.id.gallery_select_count));
        askToDelete(gallery).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idleUntil(() -> albums.getAdapter().getCount() == 1);
        assertEquals(3, mediaRows());
        layout(gallery);
        assertEquals(kept, text(albums.getChildAt(0), R.id.we));
    }

    @Test
    public void deleteAllEmptiesTheGallery() throws Exception {
        GalleryActivity gallery = open(new Intent(RuntimeEnvironment.getApplication(), GalleryActivity.class));
        longPress(thumb(cells(gallery).get(0)));
        click(gallery.findViewById(R.id.jt));
        assertEquals("8 selected", text(gallery, R.id.gallery_select_count));
        askToDelete(gallery).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idleUntil(() -> gallery.findViewById(R.id.gallery_empty).getVisibility() == View.VISIBLE);
        assertEquals(0, mediaRows());
        assertEquals(0, picturesShown(gallery));
    }

    @Test
    public void editAndBeautyListOnlyPhotosAndSelectNothingOnALongPress() throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        GalleryActivity.startEdit(host, "home_edit");
        GalleryActivity edit = open(shadowOf(host).getNextStartedActivity());
        assertEquals(7, picturesShown(edit));
        longPress(thumb(cells(edit).get(0)));
        assertEquals(View.GONE, edit.findViewById(R.id.gallery_select_bar).getVisibility());

        GalleryActivity.startBeauty(host, "home_beauty");
        assertEquals(7, picturesShown(open(shadowOf(host).getNextStartedActivity())));
    }

    @Test
    public void pickersReturnWhatTheirCallersRead() throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();

        GalleryActivity.pickSingleImage(host, 101, false);
        GalleryActivity single = openStarted(host);
        GalleryCellItem third = cells(single).get(2);
        click(thumb(third));
        assertTrue(single.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(single).getResultCode());
        BitmapBean bean = shadowOf(single).getResultIntent().getBundleExtra("images").getParcelable("images");
        assertEquals(picture(third).getPath(), bean.path);
        assertTrue(new File(bean.path).exists());
        assertEquals(320, bean.width);
        assertEquals(240, bean.height);

        GalleryActivity.pickGalleryImage(host, 102);
        GalleryActivity gallery = openStarted(host);
        GalleryCellItem first = cells(gallery).get(0);
        click(thumb(first));
        Uri uri = shadowOf(gallery).getResultIntent().getData();
        assertEquals(MediaStore.AUTHORITY, uri.getAuthority());
        assertEquals(picture(first).getPath(), pathOf(uri));

        GalleryActivity.pickImages(host, 103, 3, 1);
        GalleryActivity several = openStarted(host);
        List<GalleryCellItem> cells = cells(several);
        click(thumb(cells.get(0)));
        click(thumb(cells.get(1)));
        click(several.findViewById(R.id.k9));
        assertTrue(several.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(several).getResultCode());
        ArrayList<BitmapBean> beans = shadowOf(several).getResultIntent().getBundleExtra("images")
                .getParcelableArrayList("images");
        assertEquals(2, beans.size());
        assertEquals(picture(cells.get(0)).getPath(), beans.get(0).path);
        assertEquals(picture(cells.get(1)).getPath(), beans.get(1).path);
    }

    @Test
    public void pickingSeveralLeavesOutVideosRefusesAnEmptyPickAndTooManyAndClears() throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        GalleryActivity.pickImages(host, 103, 3, 1);
        GalleryActivity picker = openStarted(host);
        assertEquals(7, picturesShown(picker));

        click(picker.findViewById(R.id.k9));
        assertEquals("Pick at least one photo", ShadowToast.getTextOfLatestToast());
        assertFalse(picker.isFinishing());

        View first = thumb(cells(picker).get(0));
        click(first);
        click(first);
        assertEquals("2/3", text(picker, R.id.gallery_pick_count));
        click(picker.findViewById(R.id.k8));
        assertEquals("0/3", text(picker, R.id.gallery_pick_count));

        for (int i = 0; i < 4; i++) {
            click(thumb(cells(picker).get(i)));
        }
        assertEquals("3/3", text(picker, R.id.gallery_pick_count));
        assertEquals("You can pick up to 3 photos", ShadowToast.getTextOfLatestToast());
    }

    /** Opens the gallery with this intent and waits until its pictures are listed. */
    private GalleryActivity open(Intent intent) throws InterruptedException {
        GalleryActivity gallery = screens.open(GalleryActivity.class, intent);
        idleUntil(() -> picturesShown(gallery) > 0);
        layout(gallery);
        return gallery;
    }

    /** Opens the gallery with the intent the host was asked to start for a result. */
    private GalleryActivity openStarted(Activity host) throws InterruptedException {
        return open(shadowOf(host).getNextStartedActivityForResult().intent);
    }

    /** Lays the screen out on a tall phone, so that every row of the lists has its views. */
    private static void layout(Activity activity) {
        View root = activity.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 4000);
    }

    private static ListView photoList(Activity gallery) {
        return gallery.findViewById(R.id.gallery_photo_list);
    }

    /** The picture cells shown in the photo list, in order. */
    private static List<GalleryCellItem> cells(Activity gallery) {
        layout(gallery);
        ListView list = photoList(gallery);
        List<GalleryCellItem> cells = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (row instanceof GalleryRowItem && ((GalleryRowItem) row).getType() == 2) {
                ViewGroup group = (ViewGroup) row;
                for (int j = 0; j < group.getChildCount(); j++) {
                    if (group.getChildAt(j).getVisibility() == View.VISIBLE) {
                        cells.add((GalleryCellItem) group.getChildAt(j));
                    }
                }
            }
        }
        return cells;
    }

    /** The number of pictures under each date header of the photo list. */
    private static List<Integer> picturesPerDay(Activity gallery) {
        List<Integer> perDay = new ArrayList<>();
        ListView list = photoList(gallery);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            Object row = list.getAdapter().getItem(i);
            if (row instanceof DateHeaderBean) {
                perDay.add(0);
            } else {
                perDay.set(perDay.size() - 1, perDay.get(perDay.size() - 1) + ((List<?>) row).size());
            }
        }
        return perDay;
    }

    private static int picturesShown(Activity gallery) {
        int count = 0;
        for (int pictures : picturesPerDay(gallery)) {
            count += pictures;
        }
        return count;
    }

    private static ThumbnailBean picture(GalleryCellItem cell) {
        return (ThumbnailBean) cell.getData();
    }

    /** The cell's picture, which takes the taps and long presses. */
    private static View thumb(GalleryCellItem cell) {
        return cell.findViewById(R.id.a3m);
    }

    private static void longPress(View view) {
        view.performLongClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps share and gives the SEND intent inside the chooser it starts. */
    private static Intent share(Activity gallery) {
        click(gallery.findViewById(R.id.jw));
        Intent chooser = shadowOf(gallery).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        return chooser.getParcelableExtra(Intent.EXTRA_INTENT);
    }

    /** Taps delete and gives the confirm dialog it shows. */
    private static AlertDialog askToDelete(Activity gallery) {
        click(gallery.findViewById(R.id.jx));
        return (AlertDialog) ShadowAlertDialog.getLatestDialog();
    }

    /** The rows of MediaStore's files table. */
    private static int mediaRows() {
        Cursor cursor = RuntimeEnvironment.getApplication().getContentResolver()
                .query(MediaStore.Files.getContentUri("external"), null, null, null, null);
        int rows = cursor.getCount();
        cursor.close();
        return rows;
    }

    private static String pathOf(Uri uri) {
        Cursor cursor = RuntimeEnvironment.getApplication().getContentResolver()
                .query(uri, new String[]{MediaStore.MediaColumns.DATA}, null, null, null);
        cursor.moveToFirst();
        String path = cursor.getString(0);
        cursor.close();
        return path;
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }
}
