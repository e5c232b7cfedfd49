package com.zaldavex.photoeditorpro.ui.entrance;

import static com.zaldavex.photoeditorpro.ServedStore.click;
import static com.zaldavex.photoeditorpro.ServedStore.heardBy;
import static com.zaldavex.photoeditorpro.ServedStore.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zaldavex.photoeditorpro.OpenedScreens;
import com.zaldavex.photoeditorpro.R;
import com.zaldavex.photoeditorpro.ServedStore;
import com.zaldavex.photoeditorpro.store.activity.DownloadADActivity;
import com.zaldavex.photoeditorpro.store.activity.GifMoreActivity;
import com.zaldavex.photoeditorpro.store.activity.StickerDetailActivity;
import com.zaldavex.photoeditorpro.store.activity.StoreActivity;
import com.zaldavex.photoeditorpro.store.activity.StoreMoreActivity;
import com.zaldavex.photoeditorpro.store.activity.TemplateStoreActivity;
import com.zaldavex.photoeditorpro.store.module.StoreOnlineBean;
import com.zaldavex.photoeditorpro.store.view.StoreBannerHeaderView;
import com.zaldavex.photoeditorpro.store.view.item.GifItem;
import com.zaldavex.photoeditorpro.svip.SVipPurchaseActivityNew;
import com.zaldavex.photoeditorpro.ui.entrance.view.GoodsItem;
import com.zaldavex.photoeditorpro.ui.gallery.GalleryActivity;
import com.zaldavex.photoeditorpro.ui.main.MainActivity;

import defaultpackage.AppInstallChecker;
import defaultpackage.BillingManager;
import defaultpackage.PurchaseState;
import defaultpackage.ResourceKeyBuilder;
import defaultpackage.SvipPurchaseDialog;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

/** The home feed (EntranceActivity's EntranceFragment) over the served catalogue, on a screen tall enough to lay it all out. */
@Config(qualifiers = "w400dp-h5000dp")
@RunWith(RobolectricTestRunner.class)
public class HomeFeedTest {

    /** The home screen a test opened, destroyed afterwards: the app counts open home screens. */
    @Rule
    public final OpenedScreens screens = new OpenedScreens();

    @Test
    public void feedShowsTheBannersGridSectionsItemsAndGifRowsOfTheCatalogue() throws Exception {
        EntranceActivity activity = open();
        idleUntil(() -> texts(activity).contains("trending") && gifItems(activity).size() >= 4);
        ViewPager banners = (ViewPager) ((StoreBannerHeaderView) activity.findViewById(R.id.ve)).getChildAt(0);
        assertEquals(2, banners.getAdapter().getCount());
        assertEquals(7, ((RecyclerView) activity.findViewById(R.id.vi)).getAdapter().getItemCount());
        List<String> texts = texts(activity);
        for (String text : new String[]{"Edit", "Beauty", "Freestyle", "Templates", "Collage",
                "Warm", "Cold", "Hot stickers", "Sky", "Sea", "Magazines", "trending", "cat"}) {
            assertTrue(text + " in " + texts, texts.contains(text));
        }
        for (String name : new String[]{"Cats", "Dogs", "Vogue", "Retro", "Warm 1", "Cold 1", "sky1", "sea1"}) {
            assertNotNull(name, goods(activity, name));
        }
        assertEquals(View.GONE, activity.findViewById(R.id.wo).getVisibility());
        idleUntil(() -> ((ImageView) ((ViewGroup) banners).getChildAt(0)).getDrawable() != null
                && ((ImageView) goods(activity, "Warm 1").findViewById(R.id.goods_icon)).getDrawable() != null);
    }

    /* Wide: the grid's seven buttons all in view. */
    @Config(qualifiers = "w1000dp-h5000dp")
    @Test
    public void gridOpensCameraGalleryModesStoreAndTemplates() throws Exception {
        EntranceActivity activity = open();
        RecyclerView grid = (RecyclerView) activity.findViewById(R.id.vi);
        assertEquals(MainActivity.class.getName(), clickGrid(activity, grid, "Selfie").getComponent().getClassName());
        Intent edit = clickGrid(activity, grid, "Edit");
        assertEquals(GalleryActivity.class.getName(), edit.getComponent().getClassName());
        assertEquals(GalleryActivity.ACTION_EDIT, edit.getAction());
        assertEquals(GalleryActivity.ACTION_BEAUTY, clickGrid(activity, grid, "Beauty").getAction());
        assertEquals(GalleryActivity.ACTION_FREESTYLE, clickGrid(activity, grid, "Freestyle").getAction());
        Intent gallery = clickGrid(activity, grid, "Gallery");
        assertEquals(GalleryActivity.class.getName(), gallery.getComponent().getClassName());
        assertNull(gallery.getAction());
        Intent store = clickGrid(activity, grid, "Store");
        assertEquals(StoreActivity.class.getName(), store.getComponent().getClassName());
        assertEquals(1, store.getIntExtra("extra_store_entrance", 0));
        Intent templates = clickGrid(activity, grid, "Templates");
        assertEquals(TemplateStoreActivity.class.getName(), templates.getComponent().getClassName());
        assertEquals(22, templates.getIntExtra("extra_store_entrance", 0));
    }

    @Test
    public void itemsBannersAndMoreOpenTheirStoreScreens() throws Exception {
        EntranceActivity activity = open();
        idleUntil(() -> texts(activity).contains("trending") && gifItems(activity).size() >= 4);
        click(goods(activity, "Cats").findViewById(R.id.image_view));
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(StickerDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("21011", ((StoreOnlineBean) detail.getSerializableExtra("EXTRA_STORE_ONLINE_BEAN")).getId());

        click(moreOf(activity, "Hot stickers"));
        Intent more = shadowOf(activity).getNextStartedActivity();
        assertEquals(StoreMoreActivity.class.getName(), more.getComponent().getClassName());
        assertEquals("201", more.getStringExtra("EXTRA_PARENT_ID"));
        assertEquals("2101", more.getStringExtra("EXTRA_CURRENT_ID"));

        click(moreOf(activity, "cat"));
        Intent gifMore = shadowOf(activity).getNextStartedActivity();
        assertEquals(GifMoreActivity.class.getName(), gifMore.getComponent().getClassName());
        assertEquals("cat", gifMore.getStringExtra("EXTRA_TYPE"));

        click(gifItems(activity).get(0).findViewById(R.id.a2y));
        Intent gif = shadowOf(activity).getNextStartedActivity();
        assertEquals(GifMoreActivity.class.getName(), gif.getComponent().getClassName());
        assertTrue(gif.getStringExtra("EXTRA_NAME").endsWith(".gif"));

        click(((ViewGroup) ((StoreBannerHeaderView) activity.findViewById(R.id.ve)).getChildAt(0)).getChildAt(0));
        Intent fromBanner = shadowOf(activity).getNextStartedActivity();
        assertEquals(StoreMoreActivity.class.getName(), fromBanner.getComponent().getClassName());
        assertEquals("201", fromBanner.getStringExtra("EXTRA_PARENT_ID"));
    }

    @Test
    public void freeItemDownloadsAndIsInstalled() throws Exception {
        EntranceActivity activity = open();
        List<Integer> heard = heardBy("com.store.sticker.cats");
        assertEquals("Free download", downloadText(activity, "Cats"));
        click(goods(activity, "Cats").findViewById(R.id.goods_down_btn));
        assertEquals(DownloadADActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        idleUntil(() -> "Use".equals(downloadText(activity, "Cats")));
        assertTrue(heard.toString(), heard.size() >= 2 && heard.get(0) < 100 && heard.get(heard.size() - 1) == 100);
        assertFalse(heard.contains(-1));
        assertTrue(AppInstallChecker.getInstance().isInstalled("com.store.sticker.cats"));
    }

    @Test
    public void paidItemOffersItsPurchaseWhichTheStandInLeavesUnpaidAndLocked() throws Exception {
        EntranceActivity activity = open();
        assertEquals("Unlock", downloadText(activity, "Dogs"));
        click(goods(activity, "Dogs").findViewById(R.id.goods_down_btn));
        Dialog offer = ShadowDialog.getLatestDialog();
        assertTrue(String.valueOf(offer), offer instanceof SvipPurchaseDialog && offer.isShowing());
        assertEquals("Dogs", ((TextView) offer.findViewById(R.id.tv_title)).getText().toString());

        click(offer.findViewById(R.id.buy_effects));
        assertFalse(offer.isShowing());
        assertFalse(BillingManager.getInstance().isPurchased(ResourceKeyBuilder.buildUnlockKey("Dogs", 3)));
        assertFalse(AppInstallChecker.getInstance().isInstalled("com.store.sticker.dogs"));
        assertEquals("Unlock", downloadText(activity, "Dogs"));
    }

    @Test
    public void svipIconOpensTheVipScreenUnpaid() throws Exception {
        EntranceActivity activity = open();
        click(activity.findViewById(R.id.xh));
        Intent vip = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(SVipPurchaseActivityNew.class.getName(), vip.getComponent().getClassName());
        assertFalse(PurchaseState.getInstance().isSubscribed());
    }

    /** Opens the home as the splash does, once the catalogue's items show; forgets what it started on its own. */
    private EntranceActivity open() throws Exception {
        ServedStore.bean("0");
        EntranceActivity activity = screens.open(EntranceActivity.class, null);
        idleUntil(() -> goods(activity, "Cats") != null);
        shadowOf(activity).clearNextStartedActivities();
        return activity;
    }

    private static Intent clickGrid(EntranceActivity activity, RecyclerView grid, String title) {
        for (int i = 0; i < grid.getChildCount(); i++) {
            View cell = grid.getChildAt(i);
            if (title.equals(((TextView) cell.findViewById(R.id.a87)).getText().toString())) {
                click(cell);
                Intent started = shadowOf(activity).getNextStartedActivity();
                assertNotNull(title, started);
                return started;
            }
        }
        throw new AssertionError("no grid cell " + title);
    }

    private static View moreOf(EntranceActivity activity, String title) {
        for (View view : views(activity)) {
            if (view.getId() == R.id.entrance_section_title && title.equals(((TextView) view).getText().toString())) {
                return ((View) view.getParent()).findViewById(R.id.entrance_section_more);
            }
        }
        throw new AssertionError("no section " + title);
    }

    private static String downloadText(EntranceActivity activity, String name) {
        return ((TextView) goods(activity, name).findViewById(R.id.goods_download_text)).getText().toString();
    }

    /** The shown feed item of this catalogue name, or null. */
    static GoodsItem goods(EntranceActivity activity, String name) {
        for (View view : views(activity)) {
            if (view instanceof GoodsItem && view.getVisibility() == View.VISIBLE && ((GoodsItem) view).getData() != null
                    && name.equals(((GoodsItem) view).getData().getName())) {
                return (GoodsItem) view;
            }
        }
        return null;
    }

    private static List<GifItem> gifItems(EntranceActivity activity) {
        List<GifItem> gifs = new ArrayList<>();
        for (View view : views(activity)) {
            if (view instanceof GifItem) {
                gifs.add((GifItem) view);
            }
        }
        return gifs;
    }

    private static List<String> texts(EntranceActivity activity) {
        List<String> texts = new ArrayList<>();
        for (View view : views(activity)) {
            if (view instanceof TextView && view.isShown()) {
                texts.add(((TextView) view).getText().toString());
            }
        }
        return texts;
    }

    private static List<View> views(EntranceActivity activity) {
        List<View> found = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), found);
        return found;
    }

    private static void collect(View view, List<View> found) {
        found.add(view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), found);
            }
        }
    }
}
