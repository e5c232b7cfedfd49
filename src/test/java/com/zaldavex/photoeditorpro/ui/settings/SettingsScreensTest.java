package com.zaldavex.photoeditorpro.ui.settings;

import static com.zaldavex.photoeditorpro.ServedStore.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.zaldavex.photoeditorpro.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class SettingsScreensTest {

    @Test
    public void settingsOpensWithItsTitleAndBackCloses() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        SettingActivity.launch(host);
        Intent started = shadowOf(host).getNextStartedActivity();
        assertEquals(SettingActivity.class.getName(), started.getComponent().getClassName());

        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class, started).setup().get();
        assertEquals("Settings", ((TextView) settings.findViewById(R.id.w4)).getText().toString());
        assertEquals(View.GONE, settings.findViewById(R.id.a88).getVisibility());
        click(settings.findViewById(R.id.w3));
        assertTrue(settings.isFinishing());
    }

    @Test
    public void wifiAutoScanSwitchIsSavedAndShownOnReopen() {
        ActivityController<MoreActivity> first = Robolectric.buildActivity(MoreActivity.class).setup();
        SettingItem wifi = first.get().findViewById(R.id.n4);
        assertEquals(View.VISIBLE, wifi.getVisibility());
        assertTrue(wifi.isChecked());

        click(wifi);
        assertFalse(wifi.isChecked());
        assertFalse(RuntimeEnvironment.getApplication().getSharedPreferences("wifi_settings", 0)
                .getBoolean("auto_scan_enabled", true));
        first.pause().stop().destroy();

        MoreActivity reopened = Robolectric.buildActivity(MoreActivity.class).setup().get();
        SettingItem shown = reopened.findViewById(R.id.n4);
        assertFalse(shown.isChecked());
        assertEquals(View.GONE, shown.getVisibility());
    }

    @Test
    public void moreOpensAbout() {
        MoreActivity more = Robolectric.buildActivity(MoreActivity.class).setup().get();
        click(more.findViewById(R.id.n5));
        Intent started = shadowOf(more).getNextStartedActivity();
        assertEquals(AboutActivity.class.getName(), started.getComponent().getClassName());
    }

    @Test
    public void aboutShowsTheVersionAndOpensItsLinks() {
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class,
                AboutActivity.createIntent(RuntimeEnvironment.getApplication())).setup().get();
        assertEquals("About", ((TextView) about.findViewById(R.id.w4)).getText().toString());
        assertEquals("1.0", ((TextView) about.findViewById(R.id.f1)).getText().toString());

        click(about.findViewById(R.id.f2));
        Intent privacy = shadowOf(about).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, privacy.getAction());
        assertEquals("https://privacy.example/policy", privacy.getDataString());

        click(about.findViewById(R.id.f3));
        Intent ads = shadowOf(about).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, ads.getAction());
        assertEquals("https://m.facebook.com/ads/audience_network/", ads.getDataString());
    }
}
