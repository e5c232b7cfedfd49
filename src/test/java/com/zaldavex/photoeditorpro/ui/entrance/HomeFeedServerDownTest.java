package com.zaldavex.photoeditorpro.ui.entrance;

import static com.zaldavex.photoeditorpro.ServedStore.click;
import static com.zaldavex.photoeditorpro.ServedStore.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;

import com.zaldavex.photoeditorpro.OpenedScreens;
import com.zaldavex.photoeditorpro.R;

import defaultpackage.OnlineStoreRepository;
import defaultpackage.SaveCounter;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowNetworkInfo;

import server.LoopbackServer;

/**
 * The home feed without its catalogue. A class of its own: the catalogue, once loaded, stays in
 * memory for the rest of the JVM, so only a fresh one starts without it. A screen tall enough to lay the feed out.
 */
@Config(qualifiers = "w400dp-h5000dp")
@RunWith(RobolectricTestRunner.class)
public class HomeFeedServerDownTest {

    @Rule
    public final OpenedScreens screens = new OpenedScreens();

    @Test
    public void offlineWithTheServerDownShowsTheErrorViewAndRetryLoadsOnceItIsUp() throws Exception {
        String down = LoopbackServer.start();
        LoopbackServer.stop();
        SaveCounter.setString("server_url", down);
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(connectivity).setActiveNetworkInfo(null);

        EntranceActivity home = screens.open(EntranceActivity.class, null);
        View error = home.findViewById(R.id.wo);
        idleUntil(() -> error.getVisibility() == View.VISIBLE);
        assertNull(OnlineStoreRepository.getInstance().getModules());

        SaveCounter.setString("server_url", LoopbackServer.start());
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        click(home.findViewById(R.id.wu));
        idleUntil(() -> HomeFeedTest.goods(home, "Cats") != null);
        assertEquals(View.GONE, error.getVisibility());
    }
}
