/*
 * Broadcast receiver whose onReceive does nothing, so each broadcast it gets is ignored.
 */
package com.zaldavex.photoeditorpro.processdaemon;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class AuxiliaryReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
    }
}
