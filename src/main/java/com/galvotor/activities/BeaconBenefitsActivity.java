/*
 * Explains beacon benefits and, on OK, asks for Gimbal permissions. Granting, denying or
 * cancelling all set the Gimbal permission-check flag to false and then go to the root screen.
 */
package com.galvotor.activities;

import android.os.Bundle;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.galvotor.R;
import com.galvotor.db.prefs.GlobalPrefs;
import com.galvotor.interfaces.PermissionHandler;

public class BeaconBenefitsActivity extends BaseActivity {

	@Override
	public void zOnCreate(Bundle savedInstanceState) {
		super.zOnCreate(savedInstanceState);
		setContentView(R.layout.activity_beacon_benefits);

		// set the title
		setDefaultTitle(getConfig().t(R.string.resources_beacon_benefits_title));

		ButterKnife.bind(this);
	}

	@OnClick(R.id.beacon_benefits_ok_btn)
	public void onOkClicked(View view) {
		// Both outcomes act the same way: the flag is cleared whether or not permission was given.
		requestGimbalPermissions(new PermissionHandler() {
			@Override
			public void onPermissionGranted() {
				GlobalPrefs.setGimbalPermissionCheckRequired(getConfig().getPrefsManager(), false);
				goRoot();
			}

			@Override
			public void onPermissionDenied() {
				GlobalPrefs.setGimbalPermissionCheckRequired(getConfig().getPrefsManager(), false);
				goRoot();
			}
		});
	}

	@OnClick(R.id.beacon_benefits_cancel_btn)
	public void onCancelClicked(View view) {
		GlobalPrefs.setGimbalPermissionCheckRequired(getConfig().getPrefsManager(), false);

		goRoot();
	}
}
