package com.galvotor.services;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.galvotor.syncadapters.ConferenceSyncAdapter;

/**
 * Bound by the system to run the conference provider's syncs through a ConferenceSyncAdapter.
 */
public class ConferenceSyncService extends Service {
    private ConferenceSyncAdapter mSyncAdapter;

    @Override
    public void onCreate() {
        super.onCreate();
        // Built once per service with the application context, so every bind shares this adapter
        // and it holds no reference to the service.
        mSyncAdapter = new ConferenceSyncAdapter(getApplicationContext(), true);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return mSyncAdapter.getSyncAdapterBinder();
    }
}
