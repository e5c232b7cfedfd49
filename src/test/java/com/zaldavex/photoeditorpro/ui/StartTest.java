package com.zaldavex.photoeditorpro.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.widget.TextView;

import com.zaldavex.photoeditorpro.R;
import com.zaldavex.photoeditorpro.ServedStore;
import com.zaldavex.photoeditorpro.service.ViewDetailActivity;
import com.zaldavex.photoeditorpro.store.activity.StickerDetailActivity;
import com.zaldavex.photoeditorpro.store.module.StoreOnlineBean;
import com.zaldavex.photoeditorpro.ui.entrance.EntranceActivity;

import defaultpackage.SaveCounter;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** The app's start: the launcher's splash opens the home; an outside action held until then is replayed. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    /** The screens a test opened, destroyed afterwards: the app counts open home screens. */
    private final List<ActivityController<?>> opened = new ArrayList<>();

    @After
    public void closeScreens() {
        for (ActivityController<?> controller : opened) {
            controller.pause().stop().destroy();
        }
    }

    @Test
    public void launcherStartsTheSplashWhichOpensTheHomeUnderTheLoadingSplash() throws Exception {
        ServedStore.bean("21011");
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        ResolveInfo launcher = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(launch, 0);
        assertEquals(SplashActivity.class.getName(), launcher.activityInfo.name);

        SplashActivity splash = open(SplashActivity.class, launch.setClassName(RuntimeEnvironment.getApplication(),
                launcher.activityInfo.name));
        assertTrue(splash.isFinishing());
        assertTrue(SaveCounter.getBoolean("app_ready", false));
        EntranceActivity home = open(EntranceActivity.class, only(started(), EntranceActivity.class));
        assertTrue(home.getSupportFragmentManager().findFragmentById(R.id.entrance_content).isVisible());

        SplashLoadingActivity loading = open(SplashLoadingActivity.class, only(started(), SplashLoadingActivity.class));
        assertEquals("PhotoEditorPro", ((TextView) loading.findViewById(R.id.no)).getText().toString());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2500));
        assertTrue(loading.isFinishing());
    }

    @Test
    public void detailActionBeforeTheAppIsReadyIsHeldAndReplayedAfterTheSplash() throws Exception {
        StoreOnlineBean cats = ServedStore.bean("21011");
        Intent detail = new Intent("com.android.view.detail").setPackage(RuntimeEnvironment.getApplication().getPackageName())
                .putExtra("storeBean", cats.toJson())
                .putExtra("type", 3);
        ResolveInfo handler = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(detail, 0);
        assertEquals(ViewDetailActivity.class.getName(), handler.activityInfo.name);

        ViewDetailActivity held = open(ViewDetailActivity.class, detail.setClassName(RuntimeEnvironment.getApplication(),
                handler.activityInfo.name));
        assertTrue(held.isFinishing());
        List<Intent> fromHeld = started();
        assertEquals(1, fromHeld.size());
        Intent splashStart = only(fromHeld, SplashActivity.class);

        open(SplashActivity.class, splashStart);
        assertTrue(SaveCounter.getBoolean("app_ready", false));
        List<Intent> fromSplash = started();
        assertEquals(1, fromSplash.size());
        Intent replay = only(fromSplash, ViewDetailActivity.class);
        assertEquals("com.android.view.splash", replay.getAction());
        assertEquals(1, replay.getIntExtra("splash", 0));

        open(ViewDetailActivity.class, replay);
        List<Intent> replayed = started();
        assertEquals(2, replayed.size());
        Intent shown = only(replayed, StickerDetailActivity.class);
        assertEquals("21011", ((StoreOnlineBean) shown.getSerializableExtra("EXTRA_STORE_ONLINE_BEAN")).getId());
        Intent home = only(replayed, EntranceActivity.class);
        assertTrue(home.getBooleanExtra("EXTRA_FROM_OUTSIDE", false));

        // a home opened from outside shows the feed at once: no loading splash over it
        open(EntranceActivity.class, home);
        assertFalse(names(started()).contains(SplashLoadingActivity.class.getName()));
    }

    private <T extends Activity> T open(Class<T> type, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(type, intent);
        opened.add(controller);
        return controller.setup().get();
    }

    /** The activities started since the last look. */
    private static List<Intent> started() {
        List<Intent> started = new ArrayList<>();
        for (Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity(); intent != null;
                intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) {
            started.add(intent);
        }
        return started;
    }

    /** The one started intent of this screen. */
    private static Intent only(List<Intent> started, Class<? extends Activity> type) {
        List<String> names = names(started);
        assertEquals(names.toString(), names.indexOf(type.getName()), names.lastIndexOf(type.getName()));
        assertTrue(names.toString(), names.contains(type.getName()));
        return started.get(names.indexOf(type.getName()));
    }

    /** The started screens' class names (a system screen's, such as the permission request's, is its action). */
    private static List<String> names(List<Intent> started) {
        List<String> names = new ArrayList<>();
        for (Intent intent : started) {
            names.add(intent.getComponent() != null ? intent.getComponent().getClassName() : intent.getAction());
        }
        return names;
    }
}
