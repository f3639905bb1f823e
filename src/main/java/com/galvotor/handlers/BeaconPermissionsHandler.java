/*
 * Opens BeaconBenefitsActivity with is_home set when Gimbal is enabled, the stored check flag is
 * set and the activity's Gimbal permission check fails; otherwise calls onSuccess. The first
 * branch does not call onSuccess here.
 */
package com.galvotor.handlers;

import android.content.Intent;

import com.galvotor.activities.BeaconBenefitsActivity;
import com.galvotor.db.prefs.GlobalPrefs;

/**
 * Responsible for seeing if we need to show the Beacon permissions screen
 */

public class BeaconPermissionsHandler extends BaseHandler {

    @Override
    public void execute() {
        super.execute();

        if (getConfig().getAppInfo().isGimbalEnabled()
                && GlobalPrefs.isGimbalPermissionCheckRequired(getConfig().getPrefsManager())
                && !getActivity().checkGimbalPermissions()) {
                Intent targetIntent = new Intent(getActivity(), BeaconBenefitsActivity.class);
                targetIntent.putExtra("is_home", true);
                getActivity().startActivity(targetIntent);
        } else {
            onSuccess();
        }
    }

}
