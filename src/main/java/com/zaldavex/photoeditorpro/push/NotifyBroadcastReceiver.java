/*
 * Routes notification click and delete broadcasts to listeners kept in a static map keyed by a
 * string. A caller registers a listener under a key, and a later registration with the same key
 * replaces it. The broadcast carries that key in the key_listener extra; onReceive looks it up,
 * calls onClick or onDelete depending on the intent's action, then drops the entry so each
 * registration fires at most once.
 */
package com.zaldavex.photoeditorpro.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 收到通知栏的点击或删除事件后，通过该BroadcastReceiver转发给已注册的监听器
 */
public class NotifyBroadcastReceiver extends BroadcastReceiver {
    public interface NotifyListener {
        void onClick(Intent infoIntent);

        void onDelete(Intent infoIntent);
    }

    public static String KEY_LISTENER = "key_listener";
    public static String KEY_PARAM = "key_param";
    public static String ACTION_NOTIFY_CLICK = "com.zaldavex.photoeditorpro_notify_action_notify_click";
    public static String ACTION_NOTIFY_DELETE = "com.zaldavex.photoeditorpro_notify_action_notify_delete";

    public static Map<String,NotifyListener> listeners = new HashMap<String,NotifyListener>();

    @Override
    public void onReceive(Context context, Intent intent) {
        String key = intent.getStringExtra(KEY_LISTENER);
        if(key != null) {
            NotifyListener listener = listeners.get(key);
            if(listener != null) {
                String action = intent.getAction();
                if(TextUtils.equals(ACTION_NOTIFY_CLICK,action)) {
                    listener.onClick(intent);
                } else if(TextUtils.equals(ACTION_NOTIFY_DELETE,action)){
                    listener.onDelete(intent);
                }
                // The entry is removed even when the action matches neither constant, so an
                // unexpected action still uses up the registration.
                listeners.remove(key);
            }
        }
    }

    public static void register(String key,NotifyListener listener) {
        listeners.put(key,listener);
    }
}
