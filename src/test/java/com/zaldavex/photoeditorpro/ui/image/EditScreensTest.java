package com.zaldavex.photoeditorpro.ui.image;

import static com.zaldavex.photoeditorpro.ServedStore.click;
import static com.zaldavex.photoeditorpro.ServedStore.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.android.providers.media.MediaProvider;
import com.ox.gpuimage.AdjustGPUImageView;
import com.zaldavex.photoeditorpro.OpenedScreens;
import com.zaldavex.photoeditorpro.R;
import com.zaldavex.photoeditorpro.ServedStore;
import com.zaldavex.photoeditorpro.db.FilterBean;
import com.zaldavex.photoeditorpro.model.BitmapBean;
import com.zaldavex.photoeditorpro.svip.SVipPurchaseActivityNew;
import com.zaldavex.photoeditorpro.widget.HorizontalListView;

import defaultpackage.AppInstallChecker;
import defaultpackage.DownloadManager;
import defaultpackage.FileStorage;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/** The filter and crop screens, started as FreeStyle starts them, on a 120 x 80 picture of one colour made in code. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EditScreensTest {
    private static final int SOURCE = Color.rgb(200, 150, 100);

    @Rule
    public final OpenedScreens screens = new OpenedScreens();

    @Test
    public void filterScreenAppliesTheChosenFilterAtItsStrengthAndReturnsItsBean() throws Exception {
        ImageFilterActivity screen = openFilterScreen("1101", "com.store.filter.warm");
        choose(screen, "Warm 1");
        View seekBar = screen.findViewById(R.id.bottom_bar_seek);
        idleUntil(() -> seekBar.getWidth() > 0);
        touch(seekBar, MotionEvent.ACTION_DOWN, seekBar.getWidth() / 2f);
        touch(seekBar, MotionEvent.ACTION_UP, seekBar.getWidth() / 2f);
        int preview = ((AdjustGPUImageView) screen.findViewById(R.id.f6)).getCurrentBitmap().getPixel(60, 40);
        click(screen.findViewById(R.id.a0p));

        // the warm table moves red up by 30 and blue down by 30; at half strength about 15 each way
        assertTrue(Integer.toHexString(preview), Color.red(preview) > 205 && Color.red(preview) < 225);
        assertTrue(Integer.toHexString(preview), Color.blue(preview) > 75 && Color.blue(preview) < 95);
        assertTrue(screen.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        FilterBean chosen = (FilterBean) shadowOf(screen).getResultIntent().getSerializableExtra("EXTRA_FILTER_BEAN");
        assertEquals("Warm 1", chosen.getName());
    }

    @Test
    public void aPaidPacksFilterStaysLockedAndOpensTheSvipOffer() throws Exception {
        ImageFilterActivity screen = openFilterScreen("1102", "com.store.filter.cold");
        choose(screen, "Cold 1");

        int original = BitmapFactory.decodeFile(picture().getPath()).getPixel(60, 40);
        assertEquals(original, ((AdjustGPUImageView) screen.findViewById(R.id.f6)).getCurrentBitmap().getPixel(60, 40));
        OpenedScreens.find(OpenedScreens.started(), SVipPurchaseActivityNew.class);
        assertFalse(screen.findViewById(R.id.a0p).isEnabled());
    }

    /** Taps the filter of this name in the filter bar. */
    private static void choose(ImageFilterActivity screen, String name) {
        HorizontalListView filters = (HorizontalListView) ((ViewGroup) screen.findViewById(R.id.lb)).getChildAt(0);
        for (int i = 1; i < filters.getChildCount(); i++) {
            if (name.equals(((FilterBean) filters.getAdapter().getItem(i)).getName())) {
                filters.performItemClick(filters.getChildAt(i), i, i);
                return;
            }
        }
        throw new AssertionError(name + " not in the filter bar");
    }

    /** Installs the served filter pack, then opens the filter screen as FreeStyle does, once its filters are listed. */
    private ImageFilterActivity openFilterScreen(String packId, String pkgName) throws Exception {
        DownloadManager.getInstance().startDownload(ServedStore.bean(packId), 1);
        idleUntil(() -> AppInstallChecker.getInstance().isInstalled(pkgName));
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        ImageFilterActivity.start(host, picture(), 0, 104);
        ImageFilterActivity screen = screens.open(ImageFilterActivity.class, shadowOf(host).getNextStartedActivity());
        FilterBarView bar = screen.findViewById(R.id.lb);
        idleUntil(() -> bar.getVisibility() == View.VISIBLE && ((ViewGroup) bar.getChildAt(0)).getChildCount() > 1);
        return screen;
    }

    @Test
    public void cropScreenSavesThePictureCroppedToTheChosenRatioAndReturnsIt() throws Exception {
        Robolectric.setupContentProvider(MediaProvider.class, MediaStore.AUTHORITY);
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        ImageCropActivity.startCrop(host, picture(), 0, "com.photolab.camera.action.CROP", 105);
        ImageCropActivity screen = screens.open(ImageCropActivity.class, shadowOf(host).getNextStartedActivity());
        idleUntil(() -> screen.findViewById(R.id.kj) == null); // the crop bar is in

        ViewGroup ratios = (ViewGroup) ((ViewGroup) screen.findViewById(R.id.h9)).getChildAt(0);
        click(ratios.getChildAt(1));
        click(screen.findViewById(R.id.a0p));
        idleUntil(screen::isFinishing);

        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        Intent result = shadowOf(screen).getResultIntent();
        BitmapBean bean = result.getParcelableExtra("bean");
        assertEquals(result.getData(), bean.uri);
        assertEquals(new File(FileStorage.getSaveDirectory()), new File(bean.path).getParentFile());
        Bitmap saved = BitmapFactory.decodeFile(bean.path);
        assertEquals(80, saved.getWidth());
        assertEquals(80, saved.getHeight());
    }

    /** A 120 x 80 JPEG of one colour, by its file uri. */
    private static Uri picture() throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(120, 80, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(SOURCE);
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "picture.jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        }
        return Uri.fromFile(file);
    }

    private static void touch(View view, int action, float x) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, view.getHeight() / 2f, 0));
    }
}
