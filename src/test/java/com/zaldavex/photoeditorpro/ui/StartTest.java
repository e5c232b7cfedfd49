package com.zaldavex.photoeditorpro.ui;

import static com.zaldavex.photoeditorpro.OpenedScreens.names;
import static com.zaldavex.photoeditorpro.OpenedScreens.only;
import static com.zaldavex.photoeditorpro.OpenedScreens.started;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.widget.TextView;

import com.zaldavex.photoeditorpro.OpenedScreens;
import com.zaldavex.photoeditorpro.R;
import com.zaldavex.photoeditorpro.ServedStore;
import com.zaldavex.photoeditorpro.service.ViewDetailActivity;
import com.zaldavex.photoeditorpro.store.activity.StickerDetailActivity;
import com.zaldavex.photoeditorpro.store.module.StoreOnlineBean;
import com.zaldavex.photoeditorpro.ui.entrance.EntranceActivity;

import defaultpackage.SaveCounter;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.List;

/** The app's start: the launcher's splash opens the home; an outside action held until then is replayed. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    /** The screens a test opened, destroyed afterwards: the app counts open home screens. */
    @Rule
    public final OpenedScreens screens = new OpenedScreens();

    @Test
    public void launcherStartsTheSplashWhichOpensTheHomeUnderTheLoadingSplash() throws Exception {
        ServedStore.bean("21011");
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        ResolveInfo launcher = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(launch, 0);
        assertEquals(SplashActivity.class.getName(), launcher.activityInfo.name);

        SplashActivity splash = screens.open(SplashActivity.class,
                launch.setClassName(RuntimeEnvironment.getApplication(), launcher.activityInfo.name));
        assertTrue(splash.isFinishing());
        assertTrue(SaveCounter.getBoolean("app_ready", false));
        EntranceActivity home = screens.open(EntranceActivity.class, only(started(), EntranceActivity.class));
        assertTrue(home.getSupportFragmentManager().findFragmentById(R.id.entrance_content).isVisible());

        SplashLoadingActivity loading = screens.open(SplashLoadingActivity.class,
                only(started(), SplashLoadingActivity.class));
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

        ViewDetailActivity held = screens.open(ViewDetailActivity.class,
                detail.setClassName(RuntimeEnvironment.getApplication(), handler.activityInfo.name));
        assertTrue(held.isFinishing());
        List<Intent> fromHeld = started();
        assertEquals(1, fromHeld.size());
        Intent splashStart = only(fromHeld, SplashActivity.class);

        screens.open(SplashActivity.class, splashStart);
        assertTrue(SaveCounter.getBoolean("app_ready", false));
        List<Intent> fromSplash = started();
        assertEquals(1, fromSplash.size());
        Intent replay = only(fromSplash, ViewDetailActivity.class);
        assertEquals("com.android.view.splash", replay.getAction());
        assertEquals(1, replay.getIntExtra("splash", 0));

        screens.open(ViewDetailActivity.class, replay);
        List<Intent> replayed = started();
        assertEquals(2, replayed.size());
        Intent shown = only(replayed, StickerDetailActivity.class);
        assertEquals("21011", ((StoreOnlineBean) shown.getSerializableExtra("EXTRA_STORE_ONLINE_BEAN")).getId());
        Intent home = only(replayed, EntranceActivity.class);
        assertTrue(home.getBooleanExtra("EXTRA_FROM_OUTSIDE", false));

        // a home opened from outside shows the feed at once: no loading splash over it
        screens.open(EntranceActivity.class, home);
        assertFalse(names(started()).contains(SplashLoadingActivity.class.getName()));
    }
}
