/*
 * Hands each received broadcast, together with this receiver instance, to the ReceiverDispatcher
 * singleton's dispatch method and does no other handling itself.
 */
package com.zaldavex.photoeditorpro.processdaemon;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import defaultpackage.ReceiverDispatcher;

public class PermanentReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        ReceiverDispatcher.getInstance().dispatch(this,intent);
    }
}
