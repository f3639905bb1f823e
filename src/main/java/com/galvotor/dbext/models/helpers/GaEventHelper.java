/*
 * Sends analytics events for ad placements under the Campaigns category and for branding creatives
 * under Branding. Each event is labelled with the id as a string and carries the value 1.
 */
package com.galvotor.dbext.models.helpers;

import android.os.AsyncTask;

import com.galvotor.config.Config;
import com.galvotor.db.DbHelper;
import com.galvotor.db.models.Creative;
import com.galvotor.db.models.Placement;
import com.galvotor.util.Log;
import com.galvotor.util.ZTracker;

import java.util.List;

public class GaEventHelper {

	private static final String TAG = "GaEventHelper";

	public static void trackPlacementImpression(final Config config,
			final Placement placement, boolean changeCurrentWeight, final List<Placement> allPlacements) {

		final ZTracker zTracker = ZTracker.getInstance(config);

		final DbHelper dbHelper = config.getDbHelper();

		// The weight change runs on an AsyncTask and its errors are only logged. The impression
		// event below is sent at once, without waiting for the change or depending on its success.
		if (changeCurrentWeight) {
			AsyncTask<Void, Void, Void> asyncTask = new AsyncTask<Void, Void, Void>() {
				@Override
				protected Void doInBackground(Void... params) {
					try {
						Placement.decrementCurrentWeight(dbHelper, placement, allPlacements);
					} catch (Exception e) {
						Log.e(TAG, e.toString(), e);
					}
					return null;
				}
			};

			asyncTask.execute();
		}

		zTracker.trackEvent("Campaigns", "impression", String.valueOf(placement.id), 1L);
	}

	public static void trackPlacementClick(ZTracker zTracker, long placementId) {
		zTracker.trackEvent("Campaigns", "click", String.valueOf(placementId), 1L);
	}

	public static void trackCreativeImpression(ZTracker zTracker, Creative creative) {
		zTracker.trackEvent("Branding", "impression", String.valueOf(creative.id), 1L);
	}

	/**
	 * Sends the same event as trackCreativeImpression, for callers that hold only the id.
	 */
	public static void trackCreativeIdImpression(ZTracker zTracker, long creativeId) {
		zTracker.trackEvent("Branding", "impression", String.valueOf(creativeId), 1L);
	}

	public static void trackCreativeClick(ZTracker zTracker, Creative creative) {
		zTracker.trackEvent("Branding", "click", String.valueOf(creative.id), 1L);
	}
}
