package com.zaldavex.photoeditorpro.store.activity;

import static com.zaldavex.photoeditorpro.OpenedScreens.assertStarted;
import static com.zaldavex.photoeditorpro.ServedStore.click;
import static com.zaldavex.photoeditorpro.ServedStore.heardBy;
import static com.zaldavex.photoeditorpro.ServedStore.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zaldavex.photoeditorpro.OpenedScreens;
import com.zaldavex.photoeditorpro.R;
import com.zaldavex.photoeditorpro.ServedStore;
import com.zaldavex.photoeditorpro.ui.gallery.GalleryActivity;

import defaultpackage.AppInstallChecker;
import defaultpackage.BillingManager;
import defaultpackage.DownloadDialogLauncher;
import defaultpackage.FilePaths;
import defaultpackage.ResourceKeyBuilder;
import defaultpackage.SvipPurchaseDialog;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * The store's item screens, each opened with a bean of the served catalogue as its callers open it.
 * Each test uses its own catalogue item: installs and purchases last for the whole test run.
 */
@RunWith(RobolectricTestRunner.class)
public class StoreDetailScreensTest {

    /** The screens a test opened, destroyed afterwards so their download and billing listeners go too. */
    @Rule
    public final OpenedScreens screens = OpenedScreens.consumingPurchases();

    @Test
    public void freeStickerDownloadsIsInstalledAndUseHandsItToTheGallery() throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        StickerDetailActivity.launch(host, ServedStore.bean("21011"), 1);
        StickerDetailActivity detail = open(StickerDetailActivity.class, host);
        assertEquals("Cats", text(detail, R.id.p5));
        assertEquals(2, ((ViewPager) detail.findViewById(R.id.p3)).getAdapter().getCount());
        assertRoundButton(detail, R.drawable.store_icon_download);

        Intent use = downloadThenUse(detail, "com.store.sticker.cats", true, "com.store.sticker.cats", "Cats");
        assertEquals(GalleryActivity.ACTION_STICKER, use.getAction());
        assertEquals("com.store.sticker.cats", use.getStringExtra("com.photolab.camera.extra.PACKAGE_NAME"));
        assertEquals(-1, use.getIntExtra("com.photolab.camera.extra.EXTRA_AUTO_SCROLL_POSITION", 0));
    }

    @Test
    public void freeBackgroundDownloadsIsInstalledAndUseHandsItToTheGallery() throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        BackgroundDetailActivity.open(host, ServedStore.bean("3101"), 1);
        BackgroundDetailActivity detail = open(BackgroundDetailActivity.class, host);
        assertEquals("Sky", text(detail, R.id.fm));
        assertEquals(1, ((ViewPager) detail.findViewById(R.id.fg)).getAdapter().getCount());
        assertRoundButton(detail, R.drawable.store_icon_download);

        Intent use = downloadThenUse(detail, "Sky", true, "com.store.bg.sky", "Sky");
        assertEquals(GalleryActivity.ACTION_BACKGROUND, use.getAction());
        assertEquals("Sky", use.getStringExtra("IMAGE_BACKGROUND_CATEGORY_NAME"));
        assertEquals("sky1", use.getStringExtra("IMAGE_BACKGROUND_ITEM_NAME"));
        assertTrue(detail.isFinishing());
    }

    @Test
    public void freeTemplateDownloadsIsInstalledAndUseHandsItToTheGallery() throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        TemplateDetailActivity.launch(host, ServedStore.bean("41011"), 22, "");
        TemplateDetailActivity detail = open(TemplateDetailActivity.class, host);
        assertEquals("Vogue", text(detail, R.id.p5));
        idleUntil(() -> ((ImageView) detail.findViewById(R.id.p3)).getDrawable() != null);
        assertRoundButton(detail, R.drawable.store_icon_download);

        Intent use = downloadThenUse(detail, "com.store.template.vogue", true, "com.store.template.vogue", "Vogue");
        assertEquals(GalleryActivity.ACTION_TEMPLATE, use.getAction());
        assertEquals("com.store.template.vogue", use.getStringExtra("com.photolab.camera.extra.PACKAGE_NAME"));
        assertEquals(2, use.getIntExtra("EXTRA_IMG_NUM", 0));
    }

    @Test
    public void filterCategoryDownloadsIsInstalledAndUseHandsItToTheGallery() throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        CategoryDetailActivity.open(host, ServedStore.bean("1101"), 1, 1);
        CategoryDetailActivity detail = open(CategoryDetailActivity.class, host);
        assertEquals("Warm", text(detail, R.id.fm));
        assertEquals("Warm 1", text(detail, R.id.fi));
        assertEquals(1, ((ViewPager) detail.findViewById(R.id.fg)).getAdapter().getCount());
        assertRoundButton(detail, R.drawable.store_icon_download);

        Intent use = downloadThenUse(detail, "com.store.filter.warm", false, "com.store.filter.warm", "Warm");
        assertEquals(GalleryActivity.ACTION_FILTER, use.getAction());
        assertEquals("1101", use.getStringExtra("com.photolab.camera.extra.CATEGORY_ID"));
        assertEquals("com.store.filter.warm", use.getStringExtra("com.photolab.camera.extra.PACKAGE_NAME"));
    }

    @Test
    public void paidStickerStaysLockedWhenBuyingFailsAndUnlocksOnARecordedPurchase() throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        StickerDetailActivity.launch(host, ServedStore.bean("21012"), 1);
        StickerDetailActivity detail = open(StickerDetailActivity.class, host);
        assertLocked(detail);

        click(detail.findViewById(R.id.fp));
        Dialog offer = ShadowDialog.getLatestDialog();
        assertTrue(offer instanceof SvipPurchaseDialog && offer.isShowing());
        assertEquals("Dogs", ((TextView) offer.findViewById(R.id.tv_title)).getText().toString());
        click(offer.findViewById(R.id.buy_effects));
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertFalse(offer.isShowing());
        String unlockKey = ResourceKeyBuilder.buildUnlockKey("Dogs", 3);
        assertFalse(BillingManager.getInstance().isPurchased(unlockKey));
        assertLocked(detail);

        BillingManager.getInstance().getPurchaser().recordPurchase(unlockKey);
        idleUntil(() -> showsIcon(detail, R.drawable.store_icon_apply));
        assertEquals(View.GONE, detail.findViewById(R.id.fp).getVisibility());
        assertInstalled("com.store.sticker.dogs", "Dogs");
    }

    @Test
    public void downloadScreenWithoutAnAdCloses() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        DownloadDialogLauncher.launch(host);
        DownloadADActivity screen = open(DownloadADActivity.class, host);
        assertTrue(screen.isFinishing());
    }

    /** Starts the screen with the intent the host was asked to start. */
    private <T extends Activity> T open(Class<T> screen, Activity host) {
        return screens.open(screen, shadowOf(host).getNextStartedActivity());
    }

    /**
     * Downloads the free pack from the round button (the ad screen shown first, if viaAdScreen), which the download
     * listeners of heardKey hear; checks it is installed, then taps use and gives the gallery intent it started.
     */
    private static Intent downloadThenUse(Activity detail, String heardKey, boolean viaAdScreen, String pkgName, String name)
            throws InterruptedException {
        List<Integer> heard = heardBy(heardKey);
        click(detail.findViewById(R.id.fn));
        if (viaAdScreen) {
            assertStarted(detail, DownloadADActivity.class);
        }
        idleUntil(() -> showsIcon(detail, R.drawable.store_icon_apply));
        assertProgressThenDone(heard);
        assertRoundButton(detail, R.drawable.store_icon_apply);
        assertInstalled(pkgName, name);

        click(detail.findViewById(R.id.fn));
        return assertStarted(detail, GalleryActivity.class);
    }

    private static void assertLocked(Activity detail) {
        assertEquals(View.VISIBLE, detail.findViewById(R.id.fp).getVisibility());
        assertEquals("Unlock", text(detail, R.id.fp));
        assertEquals(View.GONE, detail.findViewById(R.id.fn).getVisibility());
    }

    /** The download was reported going (below 100), then done (100), and never failed. */
    private static void assertProgressThenDone(List<Integer> heard) {
        assertTrue(heard.toString(), heard.size() >= 2 && heard.get(0) >= 0 && heard.get(0) < 100);
        assertEquals(heard.toString(), 100, (int) heard.get(heard.size() - 1));
        assertFalse(heard.contains(-1));
    }

    /** The pack is unpacked where the app keeps it and recorded as installed. */
    private static void assertInstalled(String pkgName, String name) {
        File folder = new File(FilePaths.resolve(FilePaths.ROOT_DIR, pkgName));
        assertTrue(new File(folder, "1.png").isFile() && new File(folder, "2.png").isFile());
        assertTrue(AppInstallChecker.getInstance().isInstalled(pkgName));
        assertTrue(AppInstallChecker.getInstance().isDownloaded(name));
    }

    private static boolean showsIcon(Activity detail, int drawable) {
        return shadowOf(((ImageView) detail.findViewById(R.id.fo)).getDrawable()).getCreatedFromResId() == drawable;
    }

    /** The round button (download / use) is shown, with this icon. */
    private static void assertRoundButton(Activity detail, int drawable) {
        assertEquals(View.VISIBLE, detail.findViewById(R.id.fn).getVisibility());
        assertTrue(showsIcon(detail, drawable));
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
