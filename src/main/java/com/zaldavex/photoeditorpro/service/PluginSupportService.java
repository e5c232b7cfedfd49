/*
 * Bound service that answers Messenger requests: the request's what value picks the action, and
 * the reply reuses that what with a Bundle of results. Requests 1 and 2 report subscription and
 * per-resource purchase state, 3 launches PluginApplyActivity, which replies again later through
 * the same replyTo, and 4 installs a plugin when no reward-ad offer applies. Requests without
 * replyTo or with what below 1 get no reply.
 */
package com.zaldavex.photoeditorpro.service;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.text.TextUtils;

import com.zaldavex.photoeditorpro.app.AppApplication;
import com.zaldavex.photoeditorpro.store.module.PackageReceiver;
import com.zaldavex.photoeditorpro.store.module.StoreOnlineBean;

import defaultpackage.AppInstallChecker;
import defaultpackage.AppContext;
import defaultpackage.ResourceKeyBuilder;
import defaultpackage.BillingManager;
import defaultpackage.RewardAdManager;
import defaultpackage.PurchaseState;

public class PluginSupportService extends Service {
    @Override
    public void onCreate() {
        super.onCreate();
        // Created in onCreate, which runs before onBind, so the binder returned there exists.
        messenger = new Messenger(handler);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public IBinder onBind(Intent  intent) {
        return messenger.getBinder();
    }

    private Messenger messenger;
    /**
     * Built with the no-argument Handler constructor while the service is constructed, so it uses
     * that thread's Looper.
     */
    private MessageHandler handler = new MessageHandler();

    static class MessageHandler extends Handler {

        private MessageHandler() {
        }

        @Override
        public void handleMessage(Message message) {
            final Message replyMessage = Message.obtain();
            int what = message.what;
            final Messenger replyMessenger = message.replyTo;
            if (replyMessenger == null || message.what < 1) return;
            // Any accepted request marks the application as not idle.
            AppApplication.getInstance().setServiceIdle(false);
            replyMessage.what = what;

            Bundle bundle = message.getData();
            Bundle replyBundle = new Bundle();
            switch (what) {
                case 1: {
                    replyBundle.putBoolean("BUNDLE_KEY_IS_SVIP",
                            PurchaseState.getInstance().isSubscribed());
                    break;
                }
                case 2: {
                    String resourceKey = ResourceKeyBuilder.buildUnlockKey(
                            bundle.getString("BUNDLE_KEY_PLUGIN_NAME"),
                            bundle.getInt("BUNDLE_KEY_DATA_TYPE"));
                    replyBundle.putBoolean("BUNDLE_KEY_PURCHASED",
                            BillingManager.getInstance().isPurchased(resourceKey));
                    break;
                }
                case 3: {
                    Intent intent = new Intent(AppContext.getContext(), PluginApplyActivity.class);
                    // A copy is passed because the looper recycles the original once handleMessage
                    // returns; the copy keeps replyTo and the data for the activity's later
                    // replies.
                    intent.putExtra("EXTRA_MESSAGE", Message.obtain(message));
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    AppContext.getContext().startActivity(intent);
                    // Status 1 only means the activity was started; the outcome arrives later as
                    // status 2 or 3.
                    replyBundle.putInt("BUNDLE_KEY_APPLY_STATUS", 1);
                    break;
                }
                case 4: {
                    // Replies with an empty bundle whether or not anything was installed; unknown
                    // what values also get an empty reply.
                    ensureInstalled(message);
                    break;
                }
            }

            try {
                replyMessage.setData(replyBundle);
                replyMessenger.send(replyMessage);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }

        /**
         * Returns silently on missing data, an unparseable bean, dataType below 1, an empty plugin
         * name, or when RewardAdManager.isAvailable is true, the case where PluginApplyActivity
         * would show its dialog; otherwise it runs the activity's per-type installed check and
         * installs on the handler's thread.
         */
        private void ensureInstalled(Message message) {
            if (message.getData() == null) {
                return;
            }
            StoreOnlineBean storeBean = StoreOnlineBean.parse(message.getData().getString("BUNDLE_KEY_STORE_BEAN"));
            if (storeBean == null) {
                return;
            }

            int dataType = message.getData().getInt("BUNDLE_KEY_DATA_TYPE");
            if (dataType < 1) {
                return;
            }
            String pluginName = message.getData().getString("BUNDLE_KEY_PLUGIN_NAME");
            if (TextUtils.isEmpty(pluginName) || RewardAdManager.isAvailable(storeBean, dataType)) {
                return;
            }
            final boolean needsInstall = dataType == 3 && !AppInstallChecker.getInstance().isInstalled(pluginName)
                    || dataType == 1 && TextUtils.isEmpty(AppInstallChecker.getInstance().getInstalledPath(pluginName))
                    || dataType == 4 && AppInstallChecker.getInstance().findInstalled(pluginName) == null
                    || dataType == 5 && !AppInstallChecker.getInstance().isInstalled(pluginName);


            if (needsInstall) {
                PackageReceiver.runModule(pluginName,dataType,1);
            }
        }
    }

}
