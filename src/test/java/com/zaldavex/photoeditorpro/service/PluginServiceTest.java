package com.zaldavex.photoeditorpro.service;

import static com.zaldavex.photoeditorpro.OpenedScreens.find;
import static com.zaldavex.photoeditorpro.OpenedScreens.started;
import static com.zaldavex.photoeditorpro.ServedStore.click;
import static com.zaldavex.photoeditorpro.ServedStore.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;
import android.widget.TextView;

import com.zaldavex.photoeditorpro.OpenedScreens;
import com.zaldavex.photoeditorpro.R;
import com.zaldavex.photoeditorpro.ServedStore;
import com.zaldavex.photoeditorpro.store.activity.BackgroundDetailActivity;
import com.zaldavex.photoeditorpro.store.activity.StickerDetailActivity;
import com.zaldavex.photoeditorpro.store.module.StoreOnlineBean;
import com.zaldavex.photoeditorpro.ui.entrance.EntranceActivity;

import defaultpackage.AppInstallChecker;
import defaultpackage.BillingManager;
import defaultpackage.DownloadManager;
import defaultpackage.ResourceKeyBuilder;
import defaultpackage.SaveCounter;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/** What plugin apps reach: PluginSupportService through a bound Messenger, and ViewDetailActivity's actions. */
@RunWith(RobolectricTestRunner.class)
public class PluginServiceTest {

    /** The replies the service and the apply screen send back to the plugin app. */
    private final List<Message> replies = new ArrayList<>();
    private final Messenger replyTo = new Messenger(new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            Message copy = Message.obtain();
            copy.copyFrom(msg);
            replies.add(copy);
        }
    });
    /** The screens a test opened, destroyed afterwards: their billing listeners and the home count go too. */
    @Rule
    public final OpenedScreens screens = OpenedScreens.consumingPurchases();

    @Test
    public void boundClientGetsTheAnswersForCodesOneToFourUnpaid() throws Exception {
        StoreOnlineBean cats = ServedStore.bean("21011");
        StoreOnlineBean dogs = ServedStore.bean("21012");
        Messenger service = bind();

        Bundle svip = ask(service, 1, new Bundle());
        assertTrue(svip.containsKey("BUNDLE_KEY_IS_SVIP"));
        assertFalse(svip.getBoolean("BUNDLE_KEY_IS_SVIP"));

        Bundle purchased = ask(service, 2, plugin(dogs, "Dogs"));
        assertTrue(purchased.containsKey("BUNDLE_KEY_PURCHASED"));
        assertFalse(purchased.getBoolean("BUNDLE_KEY_PURCHASED"));

        Bundle apply = ask(service, 3, plugin(cats, cats.getPkgName()));
        assertEquals(1, apply.getInt("BUNDLE_KEY_APPLY_STATUS"));
        Intent applyScreen = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(PluginApplyActivity.class.getName(), applyScreen.getComponent().getClassName());
        Message handedOn = applyScreen.getParcelableExtra("EXTRA_MESSAGE");
        assertEquals(cats.getPkgName(), handedOn.getData().getString("BUNDLE_KEY_PLUGIN_NAME"));

        // install: with both packs downloaded (where DownloadManager keeps them), only the free one goes in
        for (StoreOnlineBean bean : new StoreOnlineBean[]{cats, dogs}) {
            File pack = new File(RuntimeEnvironment.getApplication().getCacheDir(), bean.getPkgName() + ".zip");
            DownloadManager.getInstance().download(bean.getDownUrl(), pack.getPath());
            idleUntil(pack::exists);
        }
        ask(service, 4, plugin(dogs, dogs.getPkgName()));
        assertFalse(AppInstallChecker.getInstance().isInstalled(dogs.getPkgName()));
        ask(service, 4, plugin(cats, cats.getPkgName()));
        assertTrue(AppInstallChecker.getInstance().isInstalled(cats.getPkgName()));

        // only a purchase the billing stand-in records (a test's own call) answers purchased
        BillingManager.getInstance().getPurchaser().recordPurchase(ResourceKeyBuilder.buildUnlockKey("Dogs", 3));
        assertTrue(ask(service, 2, plugin(dogs, "Dogs")).getBoolean("BUNDLE_KEY_PURCHASED"));
    }

    @Test
    public void applyOfAFreeItemRepliesAppliedAndHandsItToViewDetail() throws Exception {
        StoreOnlineBean cats = ServedStore.bean("21011");
        PluginApplyActivity screen = openApply(cats);
        idleUntil(() -> !replies.isEmpty());
        assertEquals(3, replies.get(0).getData().getInt("BUNDLE_KEY_APPLY_STATUS"));
        assertTrue(screen.isFinishing());
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(ViewDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("com.android.view.apply", next.getAction());
        assertEquals("Cats", StoreOnlineBean.parse(next.getStringExtra("storeBean")).getName());
    }

    @Test
    public void applyOfAPaidItemOffersItsPurchaseWhichTheStandInLeavesUnpaid() throws Exception {
        StoreOnlineBean dogs = ServedStore.bean("21012");
        PluginApplyActivity screen = openApply(dogs);
        assertFalse(screen.isFinishing());
        assertEquals("Dogs", ((TextView) screen.findViewById(R.id.iq)).getText().toString());
        assertEquals("Buy this item for $1.99", ((TextView) screen.findViewById(R.id.ut)).getText().toString());

        click(screen.findViewById(R.id.ut));
        assertFalse(screen.isFinishing());
        assertTrue(replies.isEmpty());
        assertFalse(BillingManager.getInstance().isPurchased(ResourceKeyBuilder.buildUnlockKey("Dogs", 3)));
        assertFalse(AppInstallChecker.getInstance().isInstalled(dogs.getPkgName()));
        click(screen.findViewById(R.id.nq));
        assertTrue(screen.isFinishing());
    }

    @Test
    public void viewDetailOpensTheDetailOfACatalogueBeanOverTheHome() throws Exception {
        SaveCounter.setBoolean("app_ready", true);
        StoreOnlineBean cats = ServedStore.bean("21011");
        ViewDetailActivity view = screens.open(ViewDetailActivity.class, detailAction(cats, 3));
        assertTrue(view.isFinishing());
        List<Intent> started = started();
        assertEquals(2, started.size());
        Intent home = find(started, EntranceActivity.class);
        assertTrue(home.getBooleanExtra("EXTRA_FROM_OUTSIDE", false));
        StickerDetailActivity detail = screens.open(StickerDetailActivity.class,
                find(started, StickerDetailActivity.class));
        assertEquals("Cats", ((TextView) detail.findViewById(R.id.p5)).getText().toString());

        // with the home open the detail alone is stacked on it
        screens.open(EntranceActivity.class, home);
        started();
        screens.open(ViewDetailActivity.class, detailAction(ServedStore.bean("3101"), 4));
        started = started();
        assertEquals(1, started.size());
        find(started, BackgroundDetailActivity.class);
    }

    /** Binds to PluginSupportService as a plugin app does and gives the Messenger it hands out. */
    private Messenger bind() {
        Application app = RuntimeEnvironment.getApplication();
        PluginSupportService service = Robolectric.buildService(PluginSupportService.class).create().get();
        ComponentName name = new ComponentName(app, PluginSupportService.class);
        Intent intent = new Intent().setComponent(name);
        shadowOf(app).setComponentNameAndServiceForBindService(name, service.onBind(intent));
        List<Messenger> bound = new ArrayList<>();
        app.bindService(intent, new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName componentName, IBinder binder) {
                bound.add(new Messenger(binder));
            }

            @Override
            public void onServiceDisconnected(ComponentName componentName) {
            }
        }, Context.BIND_AUTO_CREATE);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, bound.size());
        return bound.get(0);
    }

    /** Sends the service a request with this code and gives the data of its one reply. */
    private Bundle ask(Messenger service, int code, Bundle data) throws Exception {
        replies.clear();
        service.send(request(code, data));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, replies.size());
        assertEquals(code, replies.get(0).what);
        return replies.get(0).getData();
    }

    private Message request(int code, Bundle data) {
        Message message = Message.obtain(null, code);
        message.setData(data);
        message.replyTo = replyTo;
        return message;
    }

    /** A plugin app's request about a sticker pack. */
    private static Bundle plugin(StoreOnlineBean bean, String pluginName) {
        Bundle data = new Bundle();
        data.putString("BUNDLE_KEY_STORE_BEAN", bean.toJson());
        data.putInt("BUNDLE_KEY_DATA_TYPE", 3);
        data.putString("BUNDLE_KEY_PLUGIN_NAME", pluginName);
        return data;
    }

    /** Opens the apply screen as the service does for code 3. */
    private PluginApplyActivity openApply(StoreOnlineBean bean) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PluginApplyActivity.class)
                .putExtra("EXTRA_MESSAGE", request(3, plugin(bean, bean.getPkgName())));
        return screens.open(PluginApplyActivity.class, intent);
    }

    private static Intent detailAction(StoreOnlineBean bean, int type) {
        return new Intent("com.android.view.detail")
                .setClass(RuntimeEnvironment.getApplication(), ViewDetailActivity.class)
                .putExtra("storeBean", bean.toJson())
                .putExtra("type", type);
    }
}
