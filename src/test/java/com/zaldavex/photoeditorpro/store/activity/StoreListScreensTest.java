package com.zaldavex.photoeditorpro.store.activity;

import static com.zaldavex.photoeditorpro.OpenedScreens.assertStarted;
import static com.zaldavex.photoeditorpro.ServedStore.click;
import static com.zaldavex.photoeditorpro.ServedStore.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zaldavex.photoeditorpro.OpenedScreens;
import com.zaldavex.photoeditorpro.R;
import com.zaldavex.photoeditorpro.ServedStore;
import com.zaldavex.photoeditorpro.store.view.StoreContentView;
import com.zaldavex.photoeditorpro.store.view.item.StoreItem;
import com.zaldavex.photoeditorpro.ui.gallery.GalleryActivity;

import defaultpackage.AppInstallChecker;
import defaultpackage.SvipPurchaseDialog;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

/** The store's list screens (the hub, "more", the background and template stores) over the served catalogue. */
/* A tall screen: the one-column lists show every pack at once. */
@Config(qualifiers = "h1200dp")
@RunWith(RobolectricTestRunner.class)
public class StoreListScreensTest {

    @Rule
    public final OpenedScreens screens = OpenedScreens.consumingPurchases();

    @Test
    public void hubOpensOnItsTabListsTheCatalogueAndOpensDetailsAndMore() throws Exception {
        ServedStore.bean("0");
        StoreActivity hub = screens.open(StoreActivity.class, new Intent().putExtra("extra_store_entrance", 5));
        idleUntil(() -> item(hub, "Cats") != null);
        assertEquals(1, ((StoreContentView) hub.findViewById(R.id.fr)).getCurrentItem());
        assertEquals("Stickers", text(hub, R.id.w4));
        for (String name : new String[]{"Warm", "Cold", "Cats", "Dogs", "Sky", "Sea", "Vogue", "Retro"}) {
            assertTrue(name, item(hub, name) != null);
        }
        assertTrue(texts(hub.getWindow().getDecorView()).contains("Hot stickers"));

        click(item(hub, "Cats").findViewById(R.id.y2));
        Intent detail = assertStarted(hub, StickerDetailActivity.class);
        assertEquals("21011", ((com.zaldavex.photoeditorpro.store.module.StoreOnlineBean)
                detail.getSerializableExtra("EXTRA_STORE_ONLINE_BEAN")).getId());

        click(find(hub.getWindow().getDecorView(), R.id.store_category_more, "Hot stickers"));
        Intent more = assertStarted(hub, StoreMoreActivity.class);
        assertEquals("201", more.getStringExtra("EXTRA_PARENT_ID"));
        assertEquals("2101", more.getStringExtra("EXTRA_CURRENT_ID"));

        shadowOf(hub).receiveResult(more, 123, null);
        assertTrue(hub.isFinishing());
    }

    @Test
    public void hubFromHomeOpensOnFiltersAndCanNotScrollKeepsTheStickers() throws Exception {
        ServedStore.bean("0");
        StoreActivity home = screens.open(StoreActivity.class, new Intent().putExtra("extra_store_entrance", 1));
        assertEquals(0, ((StoreContentView) home.findViewById(R.id.fr)).getCurrentItem());
        assertEquals("Filters", text(home, R.id.w4));
        StoreActivity locked = screens.open(StoreActivity.class, new Intent().putExtra("extra_store_entrance", 21)
                .putExtra("EXTRA_CAN_NOT_SCROLL", true));
        assertEquals(1, ((StoreContentView) locked.findViewById(R.id.fr)).getCurrentItem());
        assertEquals(View.GONE, locked.findViewById(R.id.jy).getVisibility());
    }

    @Test
    public void moreListsACategoryDownloadsUsesAndOffersThePaidOne() throws Exception {
        ServedStore.bean("0");
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        StoreMoreActivity.start(host, "401", "4101");
        StoreMoreActivity more = screens.open(StoreMoreActivity.class, shadowOf(host).getNextStartedActivity());
        idleUntil(() -> item(more, "Retro") != null);
        assertEquals("Magazines", text(more, R.id.w4));
        assertTrue(item(more, "Vogue") != null);

        assertEquals("Unlock", buttonText(more, "Retro"));
        click(item(more, "Retro").findViewById(R.id.py));
        assertStarted(more, DownloadADActivity.class);
        Dialog offer = ShadowDialog.getLatestDialog();
        assertTrue(offer instanceof SvipPurchaseDialog && offer.isShowing());
        assertFalse(AppInstallChecker.getInstance().isInstalled("com.store.template.retro"));
        offer.dismiss();

        useAfterDownload(more, "Vogue", "com.store.template.vogue");
        Intent use = assertStarted(more, GalleryActivity.class);
        assertEquals(GalleryActivity.ACTION_TEMPLATE, use.getAction());
        assertEquals("com.store.template.vogue", use.getStringExtra("com.photolab.camera.extra.PACKAGE_NAME"));
    }

    @Test
    public void backgroundStoreListsDownloadsUsesAndOpensMyBackgrounds() throws Exception {
        ServedStore.bean("0");
        BackgroundStoreActivity store = screens.open(BackgroundStoreActivity.class, new Intent());
        idleUntil(() -> item(store, "Sea") != null);
        assertEquals("Backgrounds", text(store, R.id.w4));

        useAfterDownload(store, "Sky", "com.store.bg.sky");
        Intent use = assertStarted(store, GalleryActivity.class);
        assertEquals(GalleryActivity.ACTION_BACKGROUND, use.getAction());
        assertEquals("sky1", use.getStringExtra("IMAGE_BACKGROUND_ITEM_NAME"));

        click(store.findViewById(R.id.w9));
        assertStarted(store, MyBackgroundActivity.class);
        click(item(store, "Sea").findViewById(R.id.y2));
        Intent detail = assertStarted(store, BackgroundDetailActivity.class);
        shadowOf(store).receiveResult(detail, 123, null);
        assertTrue(store.isFinishing());
    }

    @Test
    public void templateStoreListsDownloadsUsesAndOpensMyTemplates() throws Exception {
        ServedStore.bean("0");
        TemplateStoreActivity store = screens.open(TemplateStoreActivity.class, new Intent());
        idleUntil(() -> item(store, "Retro") != null);
        assertEquals("Templates", text(store, R.id.w4));

        useAfterDownload(store, "Vogue", "com.store.template.vogue");
        Intent use = assertStarted(store, GalleryActivity.class);
        assertEquals(GalleryActivity.ACTION_TEMPLATE, use.getAction());
        assertEquals(2, use.getIntExtra("EXTRA_IMG_NUM", 0));

        click(store.findViewById(R.id.w9));
        assertStarted(store, MyTemplateActivity.class);
        click(item(store, "Retro").findViewById(R.id.y2));
        Intent detail = assertStarted(store, TemplateDetailActivity.class);
        shadowOf(store).receiveResult(detail, 123, null);
        assertTrue(store.isFinishing());
    }

    /** Downloads the free pack from its button unless an earlier test installed it, then uses it. */
    private static void useAfterDownload(Activity screen, String name, String pkgName) throws Exception {
        if (!AppInstallChecker.getInstance().isInstalled(pkgName)) {
            assertEquals("Free download", buttonText(screen, name));
            click(item(screen, name).findViewById(R.id.py));
            assertStarted(screen, DownloadADActivity.class);
            idleUntil(() -> "Use".equals(buttonText(screen, name)));
            assertTrue(AppInstallChecker.getInstance().isInstalled(pkgName));
        }
        assertEquals("Use", buttonText(screen, name));
        click(item(screen, name).findViewById(R.id.py));
    }

    /** The store item showing the pack of this name, or null. */
    private static StoreItem item(Activity screen, String name) {
        List<StoreItem> items = new ArrayList<>();
        collect(screen.getWindow().getDecorView(), items);
        for (StoreItem item : items) {
            if (item.getData() != null && name.equals(item.getData().getName())) {
                return item;
            }
        }
        return null;
    }

    private static void collect(View view, List<StoreItem> items) {
        if (view instanceof StoreItem && view.getVisibility() == View.VISIBLE) {
            items.add((StoreItem) view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), items);
            }
        }
    }

    private static String buttonText(Activity screen, String name) {
        return ((TextView) item(screen, name).findViewById(R.id.q0)).getText().toString();
    }

    /** The view with this id inside the row whose texts include text. */
    private static View find(View root, int id, String text) {
        if (root instanceof ViewGroup && root.findViewById(id) != null && texts(root).contains(text)
                && (root.findViewById(id).getParent() == root)) {
            return root.findViewById(id);
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = find(((ViewGroup) root).getChildAt(i), id, text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        if (view instanceof TextView) {
            texts.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return texts;
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
