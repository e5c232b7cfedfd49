/*
 * Service with an onBind that returns null, so clients cannot bind to it.
 */
package com.zaldavex.photoeditorpro.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/*
 * 空服务，没有任何内容
 */
public class SeparateProcessKeepService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

}
