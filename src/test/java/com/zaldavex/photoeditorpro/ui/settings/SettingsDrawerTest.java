package com.zaldavex.photoeditorpro.ui.settings;

import static com.zaldavex.photoeditorpro.ServedStore.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.widget.TextView;

import com.zaldavex.photoeditorpro.OpenedScreens;
import com.zaldavex.photoeditorpro.R;
import com.zaldavex.photoeditorpro.ui.entrance.EntranceActivity;

import defaultpackage.SaveCounter;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import server.LoopbackServer;

/** The home screen's settings drawer (SettingView), opened from the feed's settings button. */
@RunWith(RobolectricTestRunner.class)
public class SettingsDrawerTest {

    /** The home screens a test opened, destroyed afterwards: the app counts open home screens. */
    @Rule
    public final OpenedScreens screens = new OpenedScreens();

    @Test
    public void soundAndNotificationTogglesAreSavedAndShownAgain() {
        EntranceActivity first = openDrawer();
        SettingItem sound = first.findViewById(R.id.a8_);
        SettingItem notif = first.findViewById(R.id.a8a);
        assertTrue(sound.isChecked() && notif.isChecked());
        click(sound);
        click(notif);
        assertFalse(sound.isChecked() || notif.isChecked());
        assertFalse(SaveCounter.getBoolean("sound_enabled", true));
        assertFalse(SaveCounter.getBoolean("notif_enabled", true));
        screens.closeFirst();

        EntranceActivity again = openDrawer();
        assertFalse(((SettingItem) again.findViewById(R.id.a8_)).isChecked());
        assertFalse(((SettingItem) again.findViewById(R.id.a8a)).isChecked());
    }

    @Test
    public void itemsOpenTutorialFeedbackShareAndMoreAndTheVersionIsShown() {
        EntranceActivity home = openDrawer();
        assertEquals("V 1.0", ((TextView) home.findViewById(R.id.a89)).getText().toString());

        click(home.findViewById(R.id.a8b));
        Intent tutorial = next();
        assertEquals(GuideManualActivity.class.getName(), tutorial.getComponent().getClassName());
        assertEquals(0, tutorial.getIntExtra("extra_position", -1));

        click(home.findViewById(R.id.a8c));
        Intent feedback = next();
        assertEquals(Intent.ACTION_CHOOSER, feedback.getAction());
        assertEquals(Intent.ACTION_SENDTO, ((Intent) feedback.getParcelableExtra(Intent.EXTRA_INTENT)).getAction());

        click(home.findViewById(R.id.a8d));
        Intent share = next();
        assertEquals(Intent.ACTION_CHOOSER, share.getAction());
        Intent send = share.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("text/plain", send.getType());
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains("id=com.zaldavex.photoeditorpro"));

        click(home.findViewById(R.id.a8e));
        assertEquals(MoreActivity.class.getName(), next().getComponent().getClassName());
    }

    @Test
    public void backClosesTheOpenDrawerAndLeavesTheHomeOpen() {
        EntranceActivity home = openDrawer();
        home.onBackPressed();
        settle(home);
        assertFalse(((DrawerLayout) home.findViewById(R.id.entrance_drawer)).isDrawerOpen(home.findViewById(R.id.entrance_settings)));
        assertFalse(home.isFinishing());
    }

    /** Opens the home as the splash does and taps the feed's settings button; forgets what the home started on its own. */
    private EntranceActivity openDrawer() {
        SaveCounter.setString("server_url", LoopbackServer.start());
        EntranceActivity home = screens.open(EntranceActivity.class, null);
        click(home.findViewById(R.id.xn));
        settle(home);
        assertTrue(((DrawerLayout) home.findViewById(R.id.entrance_drawer)).isDrawerOpen(home.findViewById(R.id.entrance_settings)));
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        return home;
    }

    /** Lets the drawer's slide run its course: Robolectric draws no frames, so each step draws the screen once. */
    private static void settle(EntranceActivity home) {
        View root = home.getWindow().getDecorView();
        Canvas canvas = new Canvas(Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888));
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            root.draw(canvas);
        }
    }

    private static Intent next() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }
}
