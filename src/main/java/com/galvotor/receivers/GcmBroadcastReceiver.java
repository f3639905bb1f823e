/*
 * Forwards each incoming push intent to GcmIntentService and keeps the device awake until the
 * service is done with it. onReceive tags the copied intent with a fresh id and stores a wake lock
 * under that id in a shared static map. completeWakefulIntent is called with the intent the
 * service received; it looks the id up, removes it and releases the lock. Both sides synchronize
 * on that map.
 */
package com.galvotor.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.PowerManager;
import android.util.SparseArray;

import com.galvotor.services.GcmIntentService;

/**
 * Receives push messages and hands them to GcmIntentService, holding a wake lock until the service
 * reports the message handled through completeWakefulIntent.
 */
public class GcmBroadcastReceiver extends BroadcastReceiver {
    private static final String WAKE_LOCK_ID = "com.galvotor.receivers.GcmBroadcastReceiver.wake_lock_id";
    /**
     * A lock that the service never completes lets go by itself after 60 000 ms.
     */
    private static final long WAKE_LOCK_TIMEOUT = 60 * 1000;

    private static final SparseArray<PowerManager.WakeLock> sWakeLocks = new SparseArray<>();
    /**
     * Starts at 1 so that 0, the extra's default, means the intent carried no id.
     */
    private static int sNextId = 1;

    @Override
    public void onReceive(Context context, Intent intent) {
        Intent serviceIntent = new Intent(intent);
        serviceIntent.setClass(context, GcmIntentService.class);

        synchronized (sWakeLocks) {
            int id = sNextId++;
            serviceIntent.putExtra(WAKE_LOCK_ID, id);

            // No lock is held when the service could not be started.
            if (context.startService(serviceIntent) != null) {
                PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
                PowerManager.WakeLock wakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "galvotor:gcm");
                wakeLock.setReferenceCounted(false);
                wakeLock.acquire(WAKE_LOCK_TIMEOUT);
                sWakeLocks.put(id, wakeLock);
            }
        }

        setResultCode(android.app.Activity.RESULT_OK);
    }

    /** Releases the wake lock taken for the intent; false when it held none. */
    public static boolean completeWakefulIntent(Intent intent) {
        int id = intent.getIntExtra(WAKE_LOCK_ID, 0);
        if (id == 0) {
            return false;
        }
        synchronized (sWakeLocks) {
            PowerManager.WakeLock wakeLock = sWakeLocks.get(id);
            sWakeLocks.remove(id);
            if (wakeLock == null) {
                return false;
            }
            wakeLock.release();
            return true;
        }
    }
}
