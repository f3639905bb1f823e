/*
 * Passes when no user is loaded, when the user is not in the setting-password state, or when the
 * activity already shows SetPasswordFragment. Otherwise it redirects to the router's set-password
 * intent.
 */
package com.galvotor.filters;

import com.galvotor.activities.BaseActivity;
import com.galvotor.config.Config;
import com.galvotor.fragments.SetPasswordFragment;

/**
 * A user in the "setting_password" state must set a password first.
 */
public class SetPasswordFilter extends Filter {
    @Override
    public boolean filter(BaseActivity activity) {
        Config config = activity.getConfig();

        // Without the isShowing check, the set-password screen would keep redirecting to itself.
        if (config.getUser() == null || !config.isUserSettingPasswordState()
                || isShowing(activity, SetPasswordFragment.class)) {
            return true;
        }

        redirect(activity, activity.getRouter().getSetPasswordIntent());
        return false;
    }
}
