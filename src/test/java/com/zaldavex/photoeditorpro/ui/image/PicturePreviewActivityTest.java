package com.zaldavex.photoeditorpro.ui.image;

import static com.zaldavex.photoeditorpro.ServedStore.click;
import static com.zaldavex.photoeditorpro.ServedStore.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.providers.media.MediaProvider;
import com.zaldavex.photoeditorpro.OpenedScreens;
import com.zaldavex.photoeditorpro.R;
import com.zaldavex.photoeditorpro.gallery.common.GalleryCellItem;
import com.zaldavex.photoeditorpro.model.BitmapBean;
import com.zaldavex.photoeditorpro.ui.gallery.GalleryActivity;

import defaultpackage.BitmapInfoProvider;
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
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The picture preview as an editor opens it on the picture it saved (launch), and as the gallery opens it on a
 * tapped picture, over 3 seeded pictures and a video (newest) of three frames (its length known only where said).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PicturePreviewActivityTest {

    @Rule
    public final OpenedScreens screens = new OpenedScreens();

    private final Application app = RuntimeEnvironment.getApplication();
    private List<BitmapBean> media;

    @Before
    public void seed() throws Exception {
        Robolectric.setupContentProvider(MediaProvider.class, MediaStore.AUTHORITY);
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        MediaProvider.seed(app, 3);
        MediaProvider.seedVideos(app, 1);
        media = BitmapInfoProvider.loadAllImages(app, null);
        for (int i = 0; i < 3; i++) {
            Bitmap frame = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
            frame.eraseColor(i == 0 ? Color.RED : Color.BLUE);
            ShadowMediaMetadataRetriever.addFrame(media.get(0).path, i * 100000L, frame);
        }
    }

    private PicturePreviewActivity launch(BitmapBean saved) throws InterruptedException {
        Activity editor = Robolectric.buildActivity(Activity.class).setup().get();
        PicturePreviewActivity.launch(editor, saved.uri, null, "edit");
        PicturePreviewActivity preview = screens.open(PicturePreviewActivity.class,
                OpenedScreens.only(OpenedScreens.started(), PicturePreviewActivity.class));
        idleUntil(() -> title(preview).contains("/"));
        return preview;
    }

    @Test
    public void opensOnTheSavedPicturePagesSharesDeletesAndMakesAGifOfTheVideo() throws Exception {
        BitmapBean video = media.get(0);
        BitmapBean saved = media.get(2);
        PicturePreviewActivity preview = launch(saved);
        ImagePreviewView view = (ImagePreviewView) ((ViewGroup) preview.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals("1/4", title(preview));
        assertEquals(saved.path, view.getData().get(0).path);

        page(preview, 1);
        assertEquals("2/4", title(preview));
        assertEquals(video.path, view.getData().get(1).path);

        click(preview.findViewById(R.id.jw));
        Intent chooser = OpenedScreens.started().get(0);
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals(video.uri, send.getParcelableExtra(Intent.EXTRA_STREAM));

        click(preview.findViewById(R.id.a2r));
        assertEquals(VideoEditActivity.class.getName(), OpenedScreens.started().get(0).getComponent().getClassName());
        page(preview, 0);
        click(preview.findViewById(R.id.a2r));
        Intent edit = OpenedScreens.started().get(0);
        assertEquals(ImageEditActivity.class.getName(), edit.getComponent().getClassName());
        assertEquals(saved.uri, edit.getData());
        page(preview, 1);

        ShadowMediaMetadataRetriever.addMetadata(video.path, MediaMetadataRetriever.METADATA_KEY_DURATION, "300");
        click(preview.findViewById(R.id.a2m));
        idleUntil(() -> view.getData().size() == 5);
        BitmapBean gif = view.getData().get(0);
        assertEquals("1/5", title(preview));
        assertEquals(new File(FileStorage.getSaveDirectory()), new File(gif.path).getParentFile());
        BitmapFactory.Options options = new BitmapFactory.Options();
        Bitmap first = BitmapFactory.decodeFile(gif.path, options);
        assertEquals("image/gif", options.outMimeType);
        assertEquals(40, first.getWidth());
        assertEquals(Color.RED, first.getPixel(20, 15));
        assertEquals(5, BitmapInfoProvider.loadAllImages(app, null).size());

        page(preview, 1);
        click(preview.findViewById(R.id.jx));
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm_dialog_positive).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(new File(saved.path).exists());
        assertEquals(4, view.getData().size());
        assertEquals("Deleted", ShadowToast.getTextOfLatestToast());
        assertEquals(3, preview.getEntryType());
    }

    @Test
    public void theGallerysTappedPictureOpensThePreviewThere() throws Exception {
        GalleryActivity gallery = screens.open(GalleryActivity.class, new Intent(app, GalleryActivity.class));
        idleUntil(() -> !cells(gallery).isEmpty());
        click(cells(gallery).get(2).findViewById(R.id.a3m));
        Intent opened = OpenedScreens.only(OpenedScreens.started(), PicturePreviewActivity.class);
        PicturePreviewActivity preview = screens.open(PicturePreviewActivity.class, opened);
        idleUntil(() -> title(preview).contains("/"));
        assertEquals("3/4", title(preview));
        assertTrue(preview.findViewById(R.id.a2n).isShown());
    }

    @Test
    public void aVideoOfUnknownLengthMakesNoGif() throws Exception {
        PicturePreviewActivity preview = launch(media.get(0));
        click(preview.findViewById(R.id.a2m));
        idleUntil(() -> "Could not make the GIF".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(4, BitmapInfoProvider.loadAllImages(app, null).size());
    }

    private static void page(PicturePreviewActivity preview, int position) {
        ((ViewPager) preview.findViewById(R.id.r6)).setCurrentItem(position, false);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String title(PicturePreviewActivity preview) {
        shadowOf(Looper.getMainLooper()).idle();
        return ((TextView) preview.findViewById(R.id.p)).getText().toString();
    }

    /** The gallery's shown picture cells, in order, laid out on a tall phone. */
    private static List<GalleryCellItem> cells(GalleryActivity gallery) {
        View root = gallery.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 4000);
        List<GalleryCellItem> cells = new ArrayList<>();
        collect(root, cells);
        return cells;
    }

    private static void collect(View view, List<GalleryCellItem> cells) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof GalleryCellItem) {
            cells.add((GalleryCellItem) view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), cells);
            }
        }
    }
}
