package com.zaldavex.photoeditorpro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

/**
 * The screens a test opened, destroyed after it (after the class's own @After) so that their download and billing
 * listeners go too and the app's count of open home screens drops; with the screens they started.
 */
public final class OpenedScreens extends ExternalResource {

    private final List<ActivityController<?>> opened = new ArrayList<>();
    private final boolean consumePurchases;

    /** Destroys the opened screens after each test. */
    public OpenedScreens() {
        this(false);
    }

    private OpenedScreens(boolean consumePurchases) {
        this.consumePurchases = consumePurchases;
    }

    /** Destroys the opened screens, then consumes the purchases the billing stand-in recorded. */
    public static OpenedScreens consumingPurchases() {
        return new OpenedScreens(true);
    }

    /** Builds the screen with this intent (null: Robolectric's own, naming the screen), keeps it and sets it up. */
    public <T extends Activity> T open(Class<T> type, Intent intent) {
        return keep(Robolectric.buildActivity(type, intent)).setup().get();
    }

    /** Keeps this screen's controller to destroy after the test. */
    public <T extends Activity> ActivityController<T> keep(ActivityController<T> controller) {
        opened.add(controller);
        return controller;
    }

    /** Destroys the earliest screen still kept, as leaving it does. */
    public void closeFirst() {
        opened.remove(0).pause().stop().destroy();
    }

    @Override
    protected void after() {
        for (ActivityController<?> controller : opened) {
            controller.pause().stop().destroy();
        }
        if (consumePurchases) {
            ServedStore.forgetPurchases();
        }
    }

    /** The activities started since the last look. */
    public static List<Intent> started() {
        List<Intent> started = new ArrayList<>();
        for (Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity(); intent != null;
                intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) {
            started.add(intent);
        }
        return started;
    }

    /** The first started intent of this screen. */
    public static Intent find(List<Intent> started, Class<? extends Activity> type) {
        for (Intent intent : started) {
            if (intent.getComponent() != null && intent.getComponent().getClassName().equals(type.getName())) {
                return intent;
            }
        }
        throw new AssertionError(type.getSimpleName() + " not started: " + started);
    }

    /** The one started intent of this screen. */
    public static Intent only(List<Intent> started, Class<? extends Activity> type) {
        List<String> names = names(started);
        assertEquals(names.toString(), names.indexOf(type.getName()), names.lastIndexOf(type.getName()));
        assertTrue(names.toString(), names.contains(type.getName()));
        return started.get(names.indexOf(type.getName()));
    }

    /** The started screens' class names (a system screen's, such as the permission request's, is its action). */
    public static List<String> names(List<Intent> started) {
        List<String> names = new ArrayList<>();
        for (Intent intent : started) {
            names.add(intent.getComponent() != null ? intent.getComponent().getClassName() : intent.getAction());
        }
        return names;
    }

    /** The next screen this one started, which must be of this class. */
    public static Intent assertStarted(Activity from, Class<? extends Activity> screen) {
        Intent started = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), started.getComponent().getClassName());
        return started;
    }
}
