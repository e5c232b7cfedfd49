package com.zaldavex.photoeditorpro.ui.image;

import static com.zaldavex.photoeditorpro.ServedStore.click;
import static com.zaldavex.photoeditorpro.ServedStore.idleUntil;
import static com.zaldavex.photoeditorpro.ServedStore.tapOn;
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
import com.zaldavex.photoeditorpro.ui.beauty.RepairView;
import com.zaldavex.photoeditorpro.ui.gallery.GalleryActivity;
import com.zaldavex.photoeditorpro.ui.image.brush.MopiBrushView;
import com.zaldavex.photoeditorpro.ui.image.compose.CanvasEditTextView;
import com.zaldavex.photoeditorpro.ui.image.edit.BeautyBarView;
import com.zaldavex.photoeditorpro.ui.image.edit.EmojiBarView;
import com.zaldavex.photoeditorpro.ui.image.edit.TextBarView;
import com.zaldavex.photoeditorpro.ui.image.hair.CustomSizeSeekBar;
import com.zaldavex.photoeditorpro.widget.HorizontalListView;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.widget.GridView;
import org.robolectric.shadows.ShadowDialog;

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
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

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
        // the watermark, the app's name in white, at the bottom right (the seeded "1" is on the left)
        assertTrue(count(Bitmap.createBitmap(saved, 160, 120, 160, 120), Color.WHITE) > 5);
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

        // cancelling the tool with no slider open shows the picture without its values
        click(editor.findViewById(R.id.a2e));
        click(editor.findViewById(R.id.adjust_brightness));
        slide(editor, 0f);
        confirm(editor);
        click(editor.findViewById(R.id.f_));
        View shown = editor.findViewById(R.id.f6);
        Bitmap drawn = Bitmap.createBitmap(shown.getWidth(), shown.getHeight(), Bitmap.Config.ARGB_8888);
        shown.draw(new android.graphics.Canvas(drawn));
        int red = drawn.getPixel(shown.getWidth() / 4, shown.getHeight() / 2);
        assertEquals(Integer.toHexString(red), Color.green(pixel), Color.green(red), 8);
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

        // a flip after a turn in the same go mirrors the turned picture left to right
        click(editor.findViewById(R.id.hw));
        click(editor.findViewById(R.id.a1s));
        click(editor.findViewById(R.id.a1t));
        confirm(editor);
        assertEquals(RED, editor.getBaseBitmap().getPixel(20, 50));
        assertEquals(BLUE, editor.getBaseBitmap().getPixel(180, 50));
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

    @Test
    public void aStickerFromAnInstalledPackGoesOnThePicture() throws Exception {
        DownloadManager.getInstance().startDownload(ServedStore.bean("21011"), 3);
        idleUntil(() -> AppInstallChecker.getInstance().isInstalled("com.store.sticker.cats"));
        ImageEditActivity editor = open(edit(halves()));
        click(editor.findViewById(R.id.a5z));
        EmojiBarView panel = child(editor, EmojiBarView.class);
        idleUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().dismiss();
        idleUntil(() -> panel.getVisibility() == View.VISIBLE);
        RecyclerView tabs = panel.findViewById(R.id.z1);
        layOut(editor);
        tabs.findViewHolderForAdapterPosition(1).itemView.performClick();
        GridView grid = null;
        ViewPager pages = panel.findViewById(R.id.a9u);
        for (int i = 0; i < pages.getChildCount(); i++) {
            grid = pages.getChildAt(i) instanceof GridView ? (GridView) pages.getChildAt(i) : grid;
        }
        grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0);
        confirm(editor);

        // the cats pack's stickers are green (0, 128, 0) squares put in the middle
        assertEquals(128, Color.green(editor.getBaseBitmap().getPixel(100, 50)), 2);
    }

    @Test
    public void aTapInTheTextToolAsksForWordsThatGoOnThePictureAndTheSavedJpeg() throws Exception {
        ImageEditActivity editor = open(edit(halves()));
        click(editor.findViewById(R.id.a60));
        TextBarView bar = child(editor, TextBarView.class);
        CanvasEditTextView canvas = editor.findViewById(R.id.kr);
        tapOn(canvas);
        assertEquals("", bar.inputEditText.getText().toString());
        click(bar.inputEditText.getRootView().findViewById(R.id.a0p)); // an empty input puts no text
        assertTrue(canvas.getBeans().isEmpty());
        tapOn(canvas);
        bar.inputEditText.setText("Hi");
        click(bar.inputEditText.getRootView().findViewById(R.id.a0p));
        tapOn(canvas); // on the text, in the middle: its words
        assertEquals("Hi", bar.inputEditText.getText().toString());
        click(bar.inputEditText.getRootView().findViewById(R.id.a0p));
        confirm(editor);

        assertTrue(count(editor.getBaseBitmap(), Color.WHITE) > 20);
        assertTrue(count(save(editor), Color.WHITE) > 20);
    }

    @Test
    public void aDoodleStrokeIsUndoneOrPaintedOnThePicture() throws Exception {
        ImageEditActivity editor = open(edit(halves()));
        click(editor.findViewById(R.id.a61));
        strokeAcross(editor.findViewById(R.id.ks));
        editor.findViewById(R.id.a18).performClick();
        assertTrue(((com.ox.graffiti.GraffitoView) editor.findViewById(R.id.ks)).isEmpty());
        strokeAcross(editor.findViewById(R.id.ks));
        confirm(editor);

        assertTrue(count(editor.getBaseBitmap(), Color.RED) > 20);
    }

    @Test
    public void theEraserClearsThePictureUnderItsStrokeAsWideAsItsBarShows() throws Exception {
        ImageEditActivity editor = open(edit(halves()));
        click(editor.findViewById(R.id.a62));
        View eraser = editor.findViewById(R.id.l6);
        strokeAcross(eraser);
        confirm(editor);

        assertEquals(0, Color.alpha(editor.getBaseBitmap().getPixel(100, 50)));
        assertEquals(RED, editor.getBaseBitmap().getPixel(5, 5));
        // the bar shows size 30, a brush 24 dp wide: 15 dp from the stroke's middle the picture stays
        float away = 15 * eraser.getResources().getDisplayMetrics().density * 200 / eraser.getWidth();
        assertEquals(255, Color.alpha(editor.getBaseBitmap().getPixel(100, 50 + Math.round(away))));
    }

    @Test
    public void theEraserSizeBarTakesTheSizeUnderTheFinger() throws Exception {
        ImageEditActivity editor = open(edit(halves()));
        click(editor.findViewById(R.id.a62));
        click(editor.findViewById(R.id.a1h));
        CustomSizeSeekBar size = (CustomSizeSeekBar) editor.findViewById(R.id.a1f);
        idleUntil(() -> size.getWidth() > 0);
        tapOn(size);
        assertEquals(50, size.getProgress(), 1);
    }

    @Test
    public void theMixerBlendsASecondPictureFromTheGalleryPicker() throws Exception {
        ImageEditActivity editor = open(edit(halves()));
        click(editor.findViewById(R.id.a63));
        Intent pick = shadowOf(editor).getNextStartedActivityForResult().intent;
        assertEquals(GalleryActivity.ACTION_PICK_IMAGE, pick.getAction());
        GalleryActivity picker = screens.open(GalleryActivity.class, pick);
        idleUntil(() -> firstCell(picker) != null);
        click(firstCell(picker));
        shadowOf(editor).receiveResult(pick, Activity.RESULT_OK, shadowOf(picker).getResultIntent());
        idleUntil(() -> editor.findViewById(R.id.l5).getVisibility() == View.VISIBLE);
        confirm(editor);

        // the seeded picture (a colour, not red or blue) is blended over the middle
        int middle = editor.getBaseBitmap().getPixel(100, 50);
        assertNotEquals(RED, middle);
        assertNotEquals(BLUE, middle);
        assertEquals(RED, editor.getBaseBitmap().getPixel(2, 2));
    }

    @Test
    public void eachOfTheTwelveBeautyToolsChangesThePicture() throws Exception {
        ImageEditActivity editor = open(edit(texture()));
        click(editor.findViewById(R.id.a65));
        BeautyBarView bar = child(editor, BeautyBarView.class);
        // the brushes (smooth, whiten, hair, lipstick, teeth) and the tap tools (big eyes, blemish) take a stroke
        int[] strokes = {R.id.zp, R.id.l2, R.id.zq, R.id.l3, R.id.zr, R.id.ku, R.id.zs, R.id.kz, R.id.zo, R.id.l1,
                R.id.zy, R.id.kx, R.id.zn, R.id.l0};
        int[] sliders = {R.id.zx, R.id.zz, R.id.zt, R.id.zv};
        List<Integer> changed = new ArrayList<>();
        changed.add(beauty(editor, bar, R.id.zm, null));
        for (int i = 0; i < strokes.length; i += 2) {
            View view = editor.findViewById(strokes[i + 1]);
            changed.add(beauty(editor, bar, strokes[i], () -> strokeAcross(view)));
        }
        for (int tab : sliders) {
            changed.add(beauty(editor, bar, tab, () -> strokeAcross(visible(bar.findViewById(R.id.a00), R.id.qd))));
        }
        Bitmap before = editor.getBaseBitmap();
        confirm(editor);

        assertEquals(12, changed.size());
        assertTrue(changed.toString(), Collections.min(changed) > 0);
        assertNotEquals(before, editor.getBaseBitmap());
    }

    @Test
    public void aBlemishTapIsRepairedBehindTheSpinner() throws Exception {
        ImageEditActivity editor = open(edit(texture()));
        click(editor.findViewById(R.id.a65));
        click(child(editor, BeautyBarView.class).findViewById(R.id.zn));
        RepairView repair = editor.findViewById(R.id.l0);
        strokeAcross(repair);
        View spinner = editor.findViewById(R.id.kg);
        assertEquals(View.VISIBLE, spinner.getVisibility());
        idleUntil(() -> spinner.getVisibility() == View.GONE);
        assertTrue(repair.hasOperations());
    }

    @Test
    public void noWatermarkOffersSvipOnceAndAChosenOneGoesOnTheSavedPicture() throws Exception {
        ImageEditActivity editor = open(edit(halves(800, 400)));
        click(editor.findViewById(R.id.mj));
        ViewGroup list = editor.findViewById(R.id.a2l);
        click(list.getChildAt(0));
        click(list.getChildAt(0));
        assertEquals(1, java.util.Collections.frequency(OpenedScreens.names(OpenedScreens.started()),
                com.zaldavex.photoeditorpro.svip.SVipPurchaseActivityNew.class.getName()));
        confirm(editor);
        Bitmap plain = save(editor);
        assertEquals(0, count(plain, Color.WHITE) + count(plain, Color.BLACK));

        ImageEditActivity next = open(edit(halves(800, 400)));
        click(next.findViewById(R.id.mj));
        click(((ViewGroup) next.findViewById(R.id.a2l)).getChildAt(2));
        confirm(next);
        assertTrue(count(save(next), Color.BLACK) > 5);
    }

    @Test
    public void sendAndEditFromOtherAppsOpenThePictureAndItsSaveOpensThePreview() throws Exception {
        android.content.pm.PackageManager packages = RuntimeEnvironment.getApplication().getPackageManager();
        for (String action : new String[]{Intent.ACTION_SEND, Intent.ACTION_EDIT}) {
            Intent other = new Intent(action).setType("image/jpeg");
            assertEquals(ImageEditActivity.class.getName(), packages.queryIntentActivities(other, 0).get(0).activityInfo.name);
        }
        Intent send = new Intent(Intent.ACTION_SEND).setType("image/png").putExtra(Intent.EXTRA_STREAM, halves());
        ImageEditActivity editor = open(send.setClass(RuntimeEnvironment.getApplication(), ImageEditActivity.class));
        assertEquals(RED, editor.getBaseBitmap().getPixel(5, 5));
        save(editor);

        assertEquals(shadowOf(editor).getResultIntent().getData(),
                OpenedScreens.only(OpenedScreens.started(), PicturePreviewActivity.class).getData());
    }

    @Test
    public void stickerModeFromTheGalleryOpensThePacksStickers() throws Exception {
        DownloadManager.getInstance().startDownload(ServedStore.bean("21011"), 3);
        idleUntil(() -> AppInstallChecker.getInstance().isInstalled("com.store.sticker.cats"));
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        GalleryActivity.startWithSticker(home, "com.store.sticker.cats", "", -1);
        ImageEditActivity editor = open(pickInGallery(shadowOf(home).getNextStartedActivity()));
        EmojiBarView panel = child(editor, EmojiBarView.class);
        idleUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().dismiss();
        idleUntil(() -> panel.getVisibility() == View.VISIBLE);

        ViewPager pages = panel.findViewById(R.id.a9u);
        assertEquals(1, pages.getCurrentItem());
        assertEquals(View.GONE, editor.findViewById(R.id.h0).getVisibility());
    }

    @Test
    public void filterModeFromTheGalleryChoosesThePacksFilter() throws Exception {
        installFilters();
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        GalleryActivity.startWithFilter(home, "1101", "com.store.filter.warm");
        ImageEditActivity editor = open(pickInGallery(shadowOf(home).getNextStartedActivity()));
        FilterBarView filters = editor.findViewById(R.id.lb);
        idleUntil(() -> filters.getCurrentFilterBean() != null);

        assertEquals("Warm 1", filters.getCurrentFilterBean().getName());
        assertEquals(View.VISIBLE, filters.getVisibility());
    }

    @Test
    public void beautyModeHasNoToolbarNorWatermarkAndSavesOnConfirm() throws Exception {
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        GalleryActivity.startBeauty(home, "home_beauty");
        ImageEditActivity editor = open(pickInGallery(shadowOf(home).getNextStartedActivity()));
        assertEquals(View.GONE, editor.findViewById(R.id.h5).getVisibility());
        assertEquals(View.VISIBLE, child(editor, BeautyBarView.class).getVisibility());
        BeautyBarView bar = child(editor, BeautyBarView.class);
        beauty(editor, bar, R.id.zx, null);
        click(editor.findViewById(R.id.a0p));
        idleUntil(() -> shadowOf(editor).getResultIntent() != null);

        Bitmap saved = BitmapFactory.decodeFile(pathOf(shadowOf(editor).getResultIntent().getData()));
        int w = saved.getWidth();
        int h = saved.getHeight();
        assertEquals(0, count(Bitmap.createBitmap(saved, w / 2, h / 2, w / 2, h / 2), Color.WHITE));
        OpenedScreens.only(OpenedScreens.started(), PicturePreviewActivity.class);
    }

    @Test
    public void publishModeHandsTheSavedPictureToTheUploadScreen() throws Exception {
        Activity community = Robolectric.buildActivity(Activity.class).setup().get();
        ImageEditActivity.startPublishEdit(community, halves(), 0, false, 7);
        ImageEditActivity editor = open(shadowOf(community).getNextStartedActivity());
        click(editor.findViewById(R.id.fa));
        idleUntil(editor::isFinishing);

        Intent upload = OpenedScreens.only(OpenedScreens.started(), com.zaldavex.photoeditorpro.ui.community.ConfirmUploadActivity.class);
        screens.closeFirst(); // the editor goes; its picture stays for the upload screen
        assertEquals(7, upload.getIntExtra("com.photolab.camera.extra.TOPIC_ID", 0));
        assertEquals(200, Color.blue(BitmapFactory.decodeFile(upload.getStringExtra("extra_file_path")).getPixel(150, 20)), 4);
    }

    @Test
    public void aVideoIsRefused() throws Exception {
        MediaProvider.seedVideos(RuntimeEnvironment.getApplication(), 1);
        Uri video = Uri.withAppendedPath(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, "3");
        assertEquals(4, defaultpackage.BitmapInfoProvider.loadBitmapBean(RuntimeEnvironment.getApplication(), video).mediaType);
        ImageEditActivity editor = screens.open(ImageEditActivity.class, edit(video));

        assertTrue(editor.isFinishing());
    }

    @Test
    public void theCameraCropActionOpensThePreviewOnTheCroppedPicture() throws Exception {
        Intent crop = new Intent("com.android.camera.action.CROP").setDataAndType(halves(), "image/png");
        assertEquals(ImageCropActivity.class.getName(), RuntimeEnvironment.getApplication().getPackageManager()
                .queryIntentActivities(crop, 0).get(0).activityInfo.name);
        ImageCropActivity screen = screens.open(ImageCropActivity.class, crop.setClass(RuntimeEnvironment.getApplication(), ImageCropActivity.class));
        idleUntil(() -> screen.findViewById(R.id.kj) == null);
        click(screen.findViewById(R.id.a0p));
        idleUntil(screen::isFinishing);

        assertEquals(shadowOf(screen).getResultIntent().getData(),
                OpenedScreens.only(OpenedScreens.started(), PicturePreviewActivity.class).getData());
    }

    /** Opens the gallery with this intent, taps its first picture and gives the editor's intent it starts. */
    private Intent pickInGallery(Intent galleryIntent) throws InterruptedException {
        GalleryActivity gallery = screens.open(GalleryActivity.class, galleryIntent);
        idleUntil(() -> firstCell(gallery) != null);
        click(firstCell(gallery));
        assertTrue(gallery.isFinishing());
        return shadowOf(gallery).getNextStartedActivity();
    }

    /** Opens a beauty tab, does its work, confirms it; gives how many pixels it changed. */
    private static int beauty(ImageEditActivity editor, BeautyBarView bar, int tab, Runnable work) throws Exception {
        Bitmap before = bar.getSrcBitmap();
        click(bar.findViewById(tab));
        if (work != null) {
            MopiBrushView smooth = editor.findViewById(R.id.l2);
            idleUntil(() -> tab != R.id.zp || smooth.hasEffect());
            work.run();
            idleUntil(() -> !editor.findViewById(R.id.kg).isShown());
        } else {
            idleUntil(() -> editor.findViewById(R.id.a0p).isEnabled());
        }
        confirm(editor);
        Bitmap after = bar.getSrcBitmap();
        int differ = 0;
        for (int y = 0; y < before.getHeight(); y += 2) {
            for (int x = 0; x < before.getWidth(); x += 2) {
                differ += before.getPixel(x, y) != after.getPixel(x, y) ? 1 : 0;
            }
        }
        return differ;
    }

    /** The visible view with this id among the panels. */
    private static View visible(ViewGroup panels, int id) {
        for (int i = 0; i < panels.getChildCount(); i++) {
            View panel = panels.getChildAt(i);
            if (panel.getVisibility() == View.VISIBLE && panel.findViewById(id) != null) {
                return panel.findViewById(id);
            }
        }
        throw new AssertionError("no panel shows " + id);
    }

    /** A 200 x 200 PNG of two close skin tones in 4 pixel squares. */
    private static Uri texture() throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
        for (int y = 0; y < 200; y++) {
            for (int x = 0; x < 200; x++) {
                bitmap.setPixel(x, y, (x / 4 + y / 4) % 2 == 0 ? Color.rgb(220, 170, 140) : Color.rgb(195, 145, 118));
            }
        }
        return save(bitmap, "texture.png");
    }

    /** The editor's view of this class (a bar inflated into its bar container), once it is there. */
    private static <T extends View> T child(Activity editor, Class<T> type) throws InterruptedException {
        ViewGroup bars = editor.findViewById(R.id.h9);
        View[] found = new View[1];
        idleUntil(() -> {
            for (int i = 0; i < bars.getChildCount(); i++) {
                found[0] = type.isInstance(bars.getChildAt(i)) ? bars.getChildAt(i) : found[0];
            }
            return found[0] != null;
        });
        return type.cast(found[0]);
    }

    /** Saves the editor's picture and gives the saved JPEG. */
    private static Bitmap save(ImageEditActivity editor) throws InterruptedException {
        click(editor.findViewById(R.id.fa));
        idleUntil(() -> shadowOf(editor).getResultIntent() != null);
        return BitmapFactory.decodeFile(pathOf(shadowOf(editor).getResultIntent().getData()));
    }

    /** The picture's pixels near this colour. */
    private static int count(Bitmap bitmap, int color) {
        int near = 0;
        for (int y = 0; y < bitmap.getHeight(); y++) {
            for (int x = 0; x < bitmap.getWidth(); x++) {
                int p = bitmap.getPixel(x, y);
                if (Math.abs(Color.red(p) - Color.red(color)) + Math.abs(Color.green(p) - Color.green(color))
                        + Math.abs(Color.blue(p) - Color.blue(color)) < 60) {
                    near++;
                }
            }
        }
        return near;
    }

    private static void layOut(Activity activity) {
        View root = activity.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 800);
    }

    /** A stroke from a fifth to four fifths of the view's width, across its middle. */
    private static void strokeAcross(View view) {
        float y = view.getHeight() / 2f;
        long now = android.os.SystemClock.uptimeMillis();
        view.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now, android.view.MotionEvent.ACTION_DOWN, view.getWidth() * 0.2f, y, 0));
        view.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now + 10, android.view.MotionEvent.ACTION_MOVE, view.getWidth() * 0.8f, y, 0));
        view.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now + 20, android.view.MotionEvent.ACTION_UP, view.getWidth() * 0.8f, y, 0));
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
        return halves(200, 100);
    }

    private static Uri halves(int width, int height) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(BLUE);
        android.graphics.Paint red = new android.graphics.Paint();
        red.setColor(RED);
        new android.graphics.Canvas(bitmap).drawRect(0, 0, width / 2f, height, red);
        return save(bitmap, "halves" + width + ".png");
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
