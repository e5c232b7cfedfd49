/*
 * Routes external intents into the app's store and editor screens, then finishes without showing
 * any screen of its own. onCreate reads the action and extras and either hands them to
 * dispatchAction at once, when the "app_ready" flag is set, or parks them in static fields and
 * opens the splash screen. A later intent with action com.android.view.splash and extra splash 1
 * replays the parked values. dispatchAction may first queue a module download in the background
 * and open login, then opens a detail page, applies a module in the editor, or opens a named
 * activity.
 */
package com.zaldavex.photoeditorpro.service;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.ox.component.utils.thread.ThreadPool;
import com.zaldavex.photoeditorpro.db.BackgroundCategoryBean;
import com.zaldavex.photoeditorpro.store.activity.BackgroundDetailActivity;
import com.zaldavex.photoeditorpro.store.activity.CategoryDetailActivity;
import com.zaldavex.photoeditorpro.store.activity.StickerDetailActivity;
import com.zaldavex.photoeditorpro.store.activity.TemplateDetailActivity;
import com.zaldavex.photoeditorpro.store.activity.TemplateStoreActivity;
import com.zaldavex.photoeditorpro.store.module.PackageReceiver;
import com.zaldavex.photoeditorpro.store.module.StoreOnlineBean;
import com.zaldavex.photoeditorpro.ui.SplashActivity;
import com.zaldavex.photoeditorpro.ui.gallery.GalleryActivity;
import com.zaldavex.photoeditorpro.ui.main.MainActivity;

import defaultpackage.ActivityRouter;
import defaultpackage.AppInstallChecker;
import defaultpackage.BackgroundChangeEvent;
import defaultpackage.DownloadEvent;
import defaultpackage.EventBusHolder;
import defaultpackage.FilterCategoryEvent;
import defaultpackage.ModuleTask;
import defaultpackage.SaveCounter;
import defaultpackage.StickerEvent;

import java.util.ArrayList;

public class ViewDetailActivity extends Activity {

    /**
     * These fields are static so the values outlive this instance, which finishes right after
     * saving them; a later launch carrying the splash action reads them back. Only one request is
     * held at a time, so a second deferred request overwrites the first.
     */
    private static String pendingAction;
    private static StoreOnlineBean pendingBean;
    private static int pendingType;
    private static int pendingFrom;
    private static int pendingParam;
    private static String pendingActivityClass;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        if (intent == null) {
            finish();
            return;
        }
        StoreOnlineBean bean = null;
        String action = intent.getAction();
        if (TextUtils.equals(action, "com.android.view.detail")
                || TextUtils.equals(action, "com.android.view.apply")
                || TextUtils.equals(action, "com.android.view.activity")) {
            String jsonBean = intent.getStringExtra("storeBean");
            // A missing or empty storeBean extra leaves bean null, and it is still stored or
            // dispatched: detail and apply then open nothing, while the activity action never uses
            // the bean.
            if (!TextUtils.isEmpty(jsonBean)) {
                bean = StoreOnlineBean.parse(jsonBean);
            }
            // With extras missing, type 0 matches no case in openDetail, openApplyModule or
            // checkAndDownloadModule, so nothing opens. bean_from defaults to 2, which skips the
            // download check because only 1 triggers it.
            int type = intent.getIntExtra("type", 0);
            int from = intent.getIntExtra("bean_from", 2);
            int param = intent.getIntExtra("key_int_param", 0);
            String target = intent.getStringExtra("key_activity_class");
            if (SaveCounter.getBoolean("app_ready", false)) {
                dispatchAction(action, bean, type, from, param, target);
            } else {
                pendingAction = action;
                pendingBean = bean;
                pendingType = type;
                pendingFrom = from;
                pendingParam = param;
                pendingActivityClass = target;
                startActivity(new Intent(this, SplashActivity.class));
            }
        } else if (TextUtils.equals(action, "com.android.view.splash")) {
            // replays the action that was saved while the splash screen was shown
            int splash = intent.getIntExtra("splash", 0);
            // Only splash value 1 replays; any other value drops the parked request, because the
            // fields are cleared below either way. A repeat replay after clearing passes a null
            // action and bean, so the leftover pendingType and pendingFrom have no effect.
            switch (splash) {
                case 1:
                    dispatchAction(pendingAction, pendingBean, pendingType, pendingFrom,
                                      pendingParam, pendingActivityClass);
                    break;
            }
            pendingBean = null;
            pendingAction = null;
            pendingParam = -1;
            pendingActivityClass = null;
        } else if (TextUtils.equals(action, "com.android.view.app")) {
            if (SaveCounter.getBoolean("app_ready", false)) {
                if (ActivityRouter.getInstance().isLoggedIn()) {
                    Intent launch = new Intent(this, ActivityRouter.loginActivity);
                    launch.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(launch);
                } else { //not logged in
                    startActivity(new Intent(this, SplashActivity.class));
                }
            } else { //not ready
                startActivity(new Intent(this, SplashActivity.class));
            }
        } else {
            // Any other action, including null, lands here: login opens with EXTRA_FROM_OUTSIDE
            // when the user is not logged in, and MainActivity is started afterwards in every
            // case.
            if (!ActivityRouter.getInstance().isLoggedIn()) {
                Intent launch = new Intent(this, ActivityRouter.loginActivity);
                launch.putExtra("EXTRA_FROM_OUTSIDE", true);
                startActivity(launch);
            }
            Intent intenmain = new Intent(this, MainActivity.class);
            startActivity(intenmain);
        }
        // Every path ends here, and the null-intent case finishes above, so this activity is never
        // left running.
        finish();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    /**
     * The download check runs before the login check and before any screen opens, so a missing
     * module can start fetching while login or the detail page is shown. Opening login does not
     * stop dispatch; the requested screen is started after it.
     */
    private void dispatchAction(String action, StoreOnlineBean bean, int type, int from, int param, String target) {
        checkAndDownloadModule(bean, type, from);
        if (!ActivityRouter.getInstance().isLoggedIn()) {
            Intent launch = new Intent(this, ActivityRouter.loginActivity);
            launch.putExtra("EXTRA_FROM_OUTSIDE", true);
            startActivity(launch);
        }
        if (TextUtils.equals(action, "com.android.view.detail")) {
            if (bean != null) {
                openDetail(bean, type, from);
            }
        } else if (TextUtils.equals(action, "com.android.view.apply")) {
            if (bean != null) {
                openApplyModule(bean, type);
            }
        } else if (TextUtils.equals(action, "com.android.view.activity")) {
            openActivityTarget(target, param);
        }
    }

    /**
     * Takes the first child module when the bean has children, else the bean itself. Filters and
     * backgrounds use this child, while stickers and templates use the parent. With no activity
     * class registered for the type, a GalleryActivity helper opens the editor directly; otherwise
     * an event is posted on the event bus and the registered activity is brought forward. Types
     * other than 1, 3, 4 and 5 do nothing.
     */
    private void openApplyModule(StoreOnlineBean bean, int type) {
        if (bean == null) {
            return;
        }
        Class<?> activityClass = ActivityRouter.getInstance().getActivityClass(type);
        ArrayList<StoreOnlineBean> children = bean.getChildModules();
        StoreOnlineBean child;
        if (children != null && children.size() > 0) {
            child = children.get(0);
        } else {
            child = bean;
        }
        switch (type) {
            case 1:
                String filterId = bean.getId();
                if (activityClass == null) {
                    GalleryActivity.startWithFilter(this, filterId, child.getPkgName());
                } else {
                    FilterCategoryEvent fce = new FilterCategoryEvent();
                    fce.categoryId = filterId;
                    fce.packageName = child.getPkgName();
                    EventBusHolder.getInstance().post(fce);
                    startActivityClear(activityClass);
                }
                break;
            case 3:
                if (activityClass == null) {
                    GalleryActivity.startWithSticker(this, bean.getPkgName(), "", -1);
                } else {
                    StickerEvent see = new StickerEvent(2, bean.getPkgName());
                    EventBusHolder.getInstance().post(see);
                    startActivityClear(activityClass);
                }
                break;
            case 4:
                String bgParentName = bean.getName();
                if (activityClass == null) {
                    GalleryActivity.startWithBackground(this, bgParentName, child.getName());
                } else {
                    // Example: a parent named "A" with children "A1" and "A2" sends backgroundName
                    // "A1"; categoryId keeps its default when AppInstallChecker knows no category
                    // named "A".
                    BackgroundChangeEvent bce = new BackgroundChangeEvent();
                    BackgroundCategoryBean cateBean = AppInstallChecker.getInstance()
                            .getCategory(bgParentName);
                    if (cateBean != null) {
                        bce.categoryId = cateBean.getId();
                    }
                    bce.backgroundName = child.getName();
                    EventBusHolder.getInstance().post(bce);
                    startActivityClear(activityClass);
                }
                break;
            case 5:
                if (activityClass == null) {
                    // bean.getParam() must hold a decimal integer, such as "2" giving position 2;
                    // otherwise Integer.valueOf throws NumberFormatException.
                    int position = Integer.valueOf(bean.getParam()).intValue();
                    GalleryActivity.startWithTemplate(this, bean.getPkgName(), position, null);
                } else {
                    DownloadEvent de = new DownloadEvent(2, bean.getPkgName());
                    EventBusHolder.getInstance().post(de);
                    startActivityClear(activityClass);
                }
                break;
        }
    }

    /**
     * target must equal a class's canonical name; an empty or unknown name opens nothing. The
     * template store receives param as its entrance. For the gallery, param 1, 2 and 3 open
     * backgrounds, stickers and filters with empty selections, and any other value opens nothing.
     */
    private void openActivityTarget(String target, int param) {
        if (TextUtils.isEmpty(target)) {
            return;
        }
        if (target.equals(TemplateStoreActivity.class.getCanonicalName())) {
            Intent intent = new Intent(this, TemplateStoreActivity.class);
            intent.putExtra("extra_store_entrance", param);
            startActivity(intent);
        } else if (target.equals(GalleryActivity.class.getCanonicalName())) {
            if (param == 1) {
                GalleryActivity.startWithBackground(this, "", "");
            } else if (param == 2) {
                GalleryActivity.startWithSticker(this, "", "", -1);
            } else if (param == 3) {
                GalleryActivity.startWithFilter(this, "", "");
            }
        }
    }

    /**
     * Only requests from source 1 start a download. Filters are checked by category id, stickers
     * and templates by package name and backgrounds by name, and any other type counts as
     * installed. For a missing module, the task from PackageReceiver.createModule runs on a worker
     * thread through ThreadPool; a null task is skipped.
     */
    private void checkAndDownloadModule(StoreOnlineBean bean, int type, int from) {
        if (bean == null) return;
        if (from != 1) {
            return;
        }
        boolean installed = true;
        switch (type) {
            case 1:
                installed = AppInstallChecker.getInstance().isFilterCategoryInstalled(bean.getId());
                break;
            case 3:
            case 5:
                installed = AppInstallChecker.getInstance().isInstalled(bean.getPkgName());
                break;
            case 4:
                installed = AppInstallChecker.getInstance().isDownloaded(bean.getName());
                break;
        }
        if (!installed) {
            ModuleTask runnable = PackageReceiver.createModule(bean.getPkgName(), type, 1);
            if (runnable != null) {
                ThreadPool.runOnNonUIThread(runnable);
            }
        }
    }

    /**
     * CLEAR_TOP removes the activities above an existing instance of clazz in its task and brings
     * that screen to the front.
     */
    private void startActivityClear(Class<?> clazz) {
        Intent intent = new Intent(this, clazz);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }

    /**
     * Maps type to a store detail screen: 1 category, 3 sticker, 4 background, 5 template. Any
     * other type returns without opening anything.
     */
    private void openDetail(StoreOnlineBean bean, int type, int from) {
        if (bean == null) return;
        Class<?> detailClass = null;
        switch (type) {
            case 1:
                detailClass = CategoryDetailActivity.class;
                break;
            case 3:
                detailClass = StickerDetailActivity.class;
                break;
            case 4:
                detailClass = BackgroundDetailActivity.class;
                break;
            case 5:
                detailClass = TemplateDetailActivity.class;
                break;
            default:
                return;
        }
        startDetailActivity(detailClass, bean, from);
    }

    /**
     * The bean travels whole as an extra, so StoreOnlineBean must be Parcelable or Serializable.
     * extra_store_entrance is fixed at 1, and bean_from passes the caller's source on unchanged.
     */
    private void startDetailActivity(Class<?> clazz, StoreOnlineBean bean, int from) {
        Intent intent = new Intent(this, clazz);
        intent.putExtra("EXTRA_STORE_ONLINE_BEAN", bean);
        intent.putExtra("extra_store_entrance", 1);
        intent.putExtra("bean_from", from);
        startActivity(intent);
    }
}
