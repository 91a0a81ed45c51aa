/*
 * A started service that, on a shutdown intent, calls the engine's stopAllDownloads and then stops
 * itself.
 */
package com.soltevel.filed.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.soltevel.filed.core.model.DownloadEngine;

/** Started (never bound) to act on the engine outside an activity; for now only shutdown. */
public class DownloadService extends Service {
    public static final String ACTION_SHUTDOWN =
            "com.soltevel.filed.service.DownloadService.ACTION_SHUTDOWN";

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null && ACTION_SHUTDOWN.equals(intent.getAction())) {
            DownloadEngine.getInstance(getApplicationContext()).stopAllDownloads();
            stopSelf();
        }
        // Not sticky: after killing the service, the system does not recreate it unless start
        // requests are pending. Any other action leaves the service running.
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
