/*
 * Shows the splash screen, then routes home once the conference data is ready. On resume, if there
 * is no stored launch-screen URL and the first sync is still pending, SyncLaunchScreensTask runs;
 * otherwise afterResume runs directly. afterResume shows the launch image. If the first sync is
 * still pending, it starts GalvotorDataSyncService and waits for the sync-finished broadcast;
 * otherwise it waits out the splash delay. onPause cancels the task and unregisters the receiver.
 */
package com.galvotor.activities;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.squareup.picasso.Picasso;
import com.galvotor.R;
import com.galvotor.asynctasks.SyncLaunchScreensTask;
import com.galvotor.db.prefs.ConferencePrefs;
import com.galvotor.dbext.models.helpers.GaEventHelper;
import com.galvotor.services.GalvotorDataSyncService;
import com.galvotor.util.Log;
import com.galvotor.util.ZTracker;

public class ConferenceDataDownloadActivity extends BaseActivity {
	private static final String TAG = "ConferenceDataDownloadActivity";

	private boolean mRegisteredReceiver = false;
	private SyncLaunchScreensTask task = null;

	@Override
	public boolean isHome() {

		// Returning true marks this activity as a home screen for the base activity.
		return true;
	}

	@Override
	public void zOnCreate( Bundle savedInstanceState ) {
		super.zOnCreate( savedInstanceState );

		setContentView( R.layout.splash_screen );

		// clear the splash image; it is set again once the launch screen is known
		((ImageView) findViewById( R.id.splashscreen )).setImageDrawable(null);
	}

	@Override
	public void zOnResume() {
		super.zOnResume();

		trackScreen( "/splash" );

		String url = ConferencePrefs.getPortraitLaunchScreenUrl( getConfig().getPrefsManager() );

		// without a stored launch screen URL and with the first sync pending, fetch the launch screens first
		if ( TextUtils.isEmpty(url) && getConfig().isFirstSyncRequired( getConfig().getConferenceId() ) ) {
			task = new SyncLaunchScreensTask(this);
			task.execute();
		} else {
			afterResume();
		}
	}

	public void afterResume() {
		Log.v(TAG, "After Resume called now");
		String url = ConferencePrefs.getPortraitLaunchScreenUrl( getConfig().getPrefsManager() );

		ImageView splashScreenImageView = ( ImageView ) findViewById( R.id.splashscreen );

		if ( ! TextUtils.isEmpty( url ) ) {
			// A creative id of -1 means there is none, so no impression is tracked.
			long creativeId = ConferencePrefs.getLaunchScreenCreativeId(getConfig().getPrefsManager());
			if ( creativeId != -1 ) {
				GaEventHelper.trackCreativeIdImpression(ZTracker.getInstance(getConfig()), creativeId);
			}
			Picasso.with( this ).load(url).into(splashScreenImageView);
		} else {
			splashScreenImageView.setImageResource(R.drawable.splash);
		}

		// display status indicator
		if ( getConfig().isFirstSyncRequired( getConfig().getConferenceId() ) ) {
			// The receiver is registered before the service starts, so a fast finish broadcast is
			// not missed.
			findViewById( R.id.loading_view ).setVisibility( View.VISIBLE );

			registerSyncStatusReceiver();

			// start the first data sync for the conference
			Intent intent = new Intent( this, GalvotorDataSyncService.class );
			intent.putExtra( "conference_id", getConfig().getConferenceId() );
			startService( intent );
		} else {
			// With config_show_splash false it goes home at once; otherwise it waits
			// config_splash_delay milliseconds first.
			boolean showSplash = getResources().getBoolean( R.bool.config_show_splash );
			long splashDelay = getResources().getInteger( R.integer.config_splash_delay );

			if ( showSplash ) {
				findViewById( R.id.loading_view ).setVisibility( View.GONE );

				Handler handler = new Handler();
				handler.postDelayed( new Runnable() {

					@Override
					public void run() {

						proceedToNextStep();
					}
				}, splashDelay );
			} else {
				proceedToNextStep();
			}
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		// The task is detached from this activity and cancelled; the next zOnResume decides again
		// whether to start a new one.
		if ( task != null ) {
			task.setActivity(null);
			task.cancel(true);
			task = null;
		}

		// The flag ensures unregisterReceiver is only called for a registered receiver, since
		// Android throws IllegalArgumentException otherwise.
		if ( mRegisteredReceiver ) {
			unregisterSyncStatusReceiver();
		}
	}

	public void registerSyncStatusReceiver() {
		IntentFilter filter = new IntentFilter();
		// The receiver listens for the single action "SYNC_FINISHED_INTENT".
		filter.addAction( "SYNC_FINISHED_INTENT" );
		registerReceiver( syncStatusReceiver, filter );
		mRegisteredReceiver = true;
	}

	public void unregisterSyncStatusReceiver() {
		unregisterReceiver( syncStatusReceiver );
		mRegisteredReceiver = false;
	}

	public void proceedToNextStep() {
		getRouter().showHome();
	}


	private BroadcastReceiver syncStatusReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			// Ensure data sync was successful. If it was, continue to next step. If
			// not, show error message and close app
			if (getConfig() != null && getConfig().isFirstSyncComplete(getConfig().getConferenceId())) {
				proceedToNextStep();
			} else {
				Toast.makeText(ConferenceDataDownloadActivity.this, getString(R.string.errors_sync_failed), Toast.LENGTH_SHORT).show();
				closeApp();
			}
		}
	};
}
