package com.zaldavex.photoeditorpro.store.activity;

import static com.zaldavex.photoeditorpro.ServedStore.click;
import static com.zaldavex.photoeditorpro.ServedStore.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ListView;
import android.widget.TextView;

import com.zaldavex.photoeditorpro.OpenedScreens;
import com.zaldavex.photoeditorpro.R;
import com.zaldavex.photoeditorpro.ServedStore;
import com.zaldavex.photoeditorpro.db.BackgroundCategoryBean;
import com.zaldavex.photoeditorpro.db.ExtraBean;
import com.zaldavex.photoeditorpro.db.FilterBean;
import com.zaldavex.photoeditorpro.db.FilterCategoryBean;

import defaultpackage.AppInstallChecker;
import defaultpackage.DownloadManager;
import defaultpackage.FilePaths;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * My filters / backgrounds / templates: an installed pack is listed, deleted (files and records go,
 * the result names it) and the packs are reordered by dragging a row (the order is saved and shown again).
 */
@RunWith(RobolectricTestRunner.class)
public class MyItemsScreensTest {

    @Rule
    public final OpenedScreens screens = new OpenedScreens();

    @Test
    public void installedFilterPackIsListedAndDeleted() throws Exception {
        install("1101", 1, "com.store.filter.warm");
        FilterCategoryBean warm = AppInstallChecker.getInstance().getFilterCategory("1101");
        assertEquals("Warm", warm.getName());
        assertEquals("Warm 1", AppInstallChecker.getInstance().getFilters("1101").get(0).getName());

        ActivityController<MyFilterActivity> screen = open(MyFilterActivity.class);
        ListView list = screen.get().findViewById(R.id.a4a);
        int row = rowOf(list, "Warm");
        deleteRow(list, row, R.id.filter_local_item_delete);

        assertDeleted("com.store.filter.warm", "Warm");
        assertNull(AppInstallChecker.getInstance().getFilterCategory("1101"));
        assertTrue(AppInstallChecker.getInstance().getFilters("1101").isEmpty());
        List<?> deleted = back(screen);
        assertEquals("1101", ((FilterCategoryBean) deleted.get(0)).getCategoryId());
    }

    @Test
    public void installedBackgroundPackIsListedAndDeleted() throws Exception {
        install("3101", 4, "com.store.bg.sky");
        assertEquals(Long.valueOf(3101), AppInstallChecker.getInstance().getCategory("Sky").getId());

        ActivityController<MyBackgroundActivity> screen = open(MyBackgroundActivity.class);
        ListView list = screen.get().findViewById(R.id.a4a);
        deleteRow(list, rowOf(list, "Sky"), R.id.filter_local_item_delete);

        assertDeleted("com.store.bg.sky", "Sky");
        assertNull(AppInstallChecker.getInstance().getCategory("Sky"));
        List<?> deleted = back(screen);
        assertEquals("Sky", ((BackgroundCategoryBean) deleted.get(0)).getName());
    }

    @Test
    public void installedTemplatePackIsListedAndDeleted() throws Exception {
        install("41011", 5, "com.store.template.vogue");

        ActivityController<MyTemplateActivity> screen = open(MyTemplateActivity.class);
        ListView list = screen.get().findViewById(R.id.a4a);
        deleteRow(list, rowOf(list, "Vogue"), R.id.my_template_item_delete);

        assertDeleted("com.store.template.vogue", "Vogue");
        assertEquals(Collections.singletonList("com.store.template.vogue"), back(screen));
    }

    @Test
    public void filterCategoriesAreReorderedByDragAndShownInTheNewOrder() {
        AppInstallChecker checker = AppInstallChecker.getInstance();
        for (String name : new String[]{"Alpha", "Beta", "Gamma"}) {
            checker.installFilterCategory(new FilterCategoryBean(null, "t" + name, name, 0, null, null, null, null, 0,
                    null, null, null, null, true, 0, null, "test.filter." + name, false), new ArrayList<FilterBean>());
        }
        try {
            ActivityController<MyFilterActivity> screen = open(MyFilterActivity.class);
            ListView list = screen.get().findViewById(R.id.a4a);
            drag(list, rowOf(list, "Alpha"), rowOf(list, "Gamma"));
            assertEquals(order(list, "Alpha", "Beta", "Gamma"), List.of("Beta", "Gamma", "Alpha"));
            back(screen);
            assertEquals(List.of("Beta", "Gamma", "Alpha"), filterNames(checker.getFilterCategories()));

            ListView again = open(MyFilterActivity.class).get().findViewById(R.id.a4a);
            assertEquals(List.of("Beta", "Gamma", "Alpha"), order(again, "Alpha", "Beta", "Gamma"));
        } finally {
            for (String name : new String[]{"Alpha", "Beta", "Gamma"}) {
                checker.deleteFilterCategory("t" + name);
            }
        }
    }

    @Test
    public void backgroundCategoriesAreReorderedByDragAndShownInTheNewOrder() throws Exception {
        AppInstallChecker checker = AppInstallChecker.getInstance();
        checker.installBackgroundCategory(new BackgroundCategoryBean(901L, "Alpha", "test.bg.alpha", null, 0));
        checker.installBackgroundCategory(new BackgroundCategoryBean(902L, "Beta", "test.bg.beta", null, 0));
        try {
            ActivityController<MyBackgroundActivity> screen = open(MyBackgroundActivity.class);
            ListView list = screen.get().findViewById(R.id.a4a);
            drag(list, rowOf(list, "Beta"), rowOf(list, "Alpha"));
            back(screen);
            idleUntil(() -> checker.getCategory("Beta").getLocalIndex() < checker.getCategory("Alpha").getLocalIndex());

            ListView again = open(MyBackgroundActivity.class).get().findViewById(R.id.a4a);
            assertEquals(List.of("Beta", "Alpha"), order(again, "Alpha", "Beta"));
        } finally {
            checker.deleteBackgroundCategory(901L);
            checker.deleteBackgroundCategory(902L);
        }
    }

    @Test
    public void templatesAreReorderedByDragAndShownInTheNewOrder() {
        AppInstallChecker checker = AppInstallChecker.getInstance();
        for (String name : new String[]{"Alpha", "Beta"}) {
            checker.record(new ExtraBean(null, name, "test.template." + name, 3, null, false, 1, 5,
                    FilePaths.resolve(FilePaths.ROOT_DIR, "test.template." + name), false));
        }
        try {
            ActivityController<MyTemplateActivity> screen = open(MyTemplateActivity.class);
            ListView list = screen.get().findViewById(R.id.a4a);
            drag(list, rowOf(list, "Beta"), rowOf(list, "Alpha"));
            back(screen);

            ListView again = open(MyTemplateActivity.class).get().findViewById(R.id.a4a);
            assertEquals(List.of("Beta", "Alpha"), order(again, "Alpha", "Beta"));
        } finally {
            for (ExtraBean template : checker.getTemplates()) {
                if (template.getPkgName().startsWith("test.")) {
                    checker.deleteTemplate(template);
                }
            }
        }
    }

    /** Downloads and installs the served free pack as the store does, unless it is installed. */
    private static void install(String id, int resType, String pkgName) throws Exception {
        if (!AppInstallChecker.getInstance().isInstalled(pkgName)) {
            DownloadManager.getInstance().startDownload(ServedStore.bean(id), resType);
            idleUntil(() -> AppInstallChecker.getInstance().isInstalled(pkgName));
        }
    }

    private <T extends Activity> ActivityController<T> open(Class<T> screen) {
        ActivityController<T> controller = screens.keep(Robolectric.buildActivity(screen).setup().visible());
        ShadowLooper.idleMainLooper();
        return controller;
    }

    /** Presses back; gives the screen's result list (RESULT_OK), empty when nothing was deleted. */
    private static List<?> back(ActivityController<? extends Activity> screen) {
        Activity activity = screen.get();
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        Serializable deleted = shadowOf(activity).getResultIntent().getSerializableExtra("extra_delete_filter_list");
        return deleted == null ? Collections.emptyList() : (List<?>) deleted;
    }

    /** Taps the row's delete button and confirms in the dialog. */
    private static void deleteRow(ListView list, int row, int deleteId) {
        click(list.getChildAt(row - list.getFirstVisiblePosition()).findViewById(deleteId));
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertTrue(confirm.isShowing());
        assertEquals("Delete", ((TextView) confirm.findViewById(R.id.confirm_dialog_positive)).getText().toString());
        click(confirm.findViewById(R.id.confirm_dialog_positive));
        assertFalse(confirm.isShowing());
    }

    /** The pack's folder is gone and it is no longer installed. */
    private static void assertDeleted(String pkgName, String name) {
        assertFalse(new File(FilePaths.resolve(FilePaths.ROOT_DIR, pkgName)).exists());
        assertFalse(AppInstallChecker.getInstance().isInstalled(pkgName));
        assertFalse(AppInstallChecker.getInstance().isDownloaded(name));
    }

    /** Long-presses the row at from, moves it onto the row at to and lets go. */
    private static void drag(ListView list, int from, int to) {
        View start = list.getChildAt(from - list.getFirstVisiblePosition());
        View end = list.getChildAt(to - list.getFirstVisiblePosition());
        float x = list.getWidth() / 3f;
        float y = start.getTop() + start.getHeight() / 2f;
        float endY = end.getTop() + end.getHeight() / 2f + (to > from ? 4 : -4);
        long down = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        ShadowLooper.idleMainLooper(ViewConfiguration.getLongPressTimeout() + 200, TimeUnit.MILLISECONDS);
        long now = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(down, now, MotionEvent.ACTION_MOVE, x, (y + endY) / 2, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(down, now, MotionEvent.ACTION_MOVE, x, endY, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(down, now, MotionEvent.ACTION_UP, x, endY, 0));
        ShadowLooper.idleMainLooper();
    }

    /** The position of the row showing this name. */
    private static int rowOf(ListView list, String name) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (name.equals(nameOf(list.getAdapter().getItem(i)))) {
                return i;
            }
        }
        throw new AssertionError(name + " is not listed");
    }

    /** The listed names among these, in the list's order. */
    private static List<String> order(ListView list, String... names) {
        List<String> wanted = List.of(names);
        List<String> shown = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            String name = nameOf(list.getAdapter().getItem(i));
            if (wanted.contains(name)) {
                shown.add(name);
            }
        }
        return shown;
    }

    private static String nameOf(Object item) {
        if (item instanceof FilterCategoryBean) {
            return ((FilterCategoryBean) item).getName();
        } else if (item instanceof BackgroundCategoryBean) {
            return ((BackgroundCategoryBean) item).getName();
        }
        return ((ExtraBean) item).getName();
    }

    private static List<String> filterNames(List<FilterCategoryBean> categories) {
        List<String> names = new ArrayList<>();
        for (FilterCategoryBean category : categories) {
            if (category.getPkgName().startsWith("test.")) {
                names.add(category.getName());
            }
        }
        return names;
    }
}
