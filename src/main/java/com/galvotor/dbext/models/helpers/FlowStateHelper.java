/*
 * Turns a flow state string into the fragment class to show, its argument bundle and its page
 * title; all three lookups take the same state string. VERIFY and RESET_PASSWORD open the same
 * fragment and differ only in the mode value placed in the bundle.
 */
package com.galvotor.dbext.models.helpers;

import android.os.Bundle;

import com.galvotor.R;
import com.galvotor.config.Config;
import com.galvotor.fragments.LoginFragment;
import com.galvotor.fragments.OnboardingSetupAccountFragment;
import com.galvotor.fragments.OnboardingWelcomeFragment;
import com.galvotor.fragments.SignUpFragment;

public class FlowStateHelper {

	public static final String LOGIN = "Flows::States::Login";

	public static final String VERIFY = "Flows::States::Verify";

	public static final String RESET_PASSWORD = "Flows::States::ResetPassword";

	public static final String ONBOARDING_WELCOME = "Flows::States::OnboardingWelcome";

    public static final String SIGN_UP = "Flows::States::SignUp";

    /**
     * An unknown state gives null. A null klass throws, because equals is called on it.
     */
    public static String getClassName(String klass) {
		return klass.equals(FlowStateHelper.ONBOARDING_WELCOME) ? OnboardingWelcomeFragment.class.getName() :
				(klass.equals(FlowStateHelper.VERIFY) ? OnboardingSetupAccountFragment.class.getName() :
						(klass.equals(RESET_PASSWORD) ? OnboardingSetupAccountFragment.class.getName() :
								(klass.equals(LOGIN) ? LoginFragment.class.getName() :
                                        (klass.equals(SIGN_UP) ? SignUpFragment.class.getName() :
										null))));
	}

	/**
	 * VERIFY gets mode 1 and RESET_PASSWORD gets mode 2. Any other state gets an empty bundle, so
	 * the fragment finds no mode key.
	 */
	public static Bundle getArgs(String klass) {
		Bundle bundle = new Bundle();
		if (klass.equals(FlowStateHelper.VERIFY)) {
			bundle.putInt("mode", 1);
		} else if (klass.equals(RESET_PASSWORD)) {
			bundle.putInt("mode", 2);
		}
		return bundle;
	}

	public static String getPageTitle(Config config, String klass) {
		// The title stays null for the welcome state and for any unknown state, so callers must
		// handle a missing title.
		String title = null;

		if (klass.equals(FlowStateHelper.ONBOARDING_WELCOME)) {
			// the welcome page has no title
		} else if (klass.equals(FlowStateHelper.VERIFY)) {
			title = config.t(R.string.resources_onboarding_verify_account_title);
		} else if (klass.equals(FlowStateHelper.RESET_PASSWORD)) {
			title = config.t(R.string.resources_onboarding_reset_password_title);
		} else if (klass.equals(LOGIN)) {
            title = config.t(R.string.resources_login_title);
		} else if (klass.equals(SIGN_UP)) {
            title = config.t(R.string.resources_onboarding_sign_up_title);
        }

		return title;
	}
}
