/*
 * Bound service used in the same process: onBind returns a LocalBinder whose getService hands the
 * caller this instance, and stopTrail stops the service.
 */
package com.belrebex.qoffice.biz.trail;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

/**
 * 工作轨迹记录服务
 */
public class TrailService extends Service {

    private final IBinder mBinder = new LocalBinder();

    public class LocalBinder extends Binder {
        public TrailService getService() {
            return TrailService.this;
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return mBinder;
    }

    public void stopTrail() {
        stopSelf();
    }
}
