package com.galvotor.activities;

import android.os.Bundle;

/**
 * The email and password login screen (see BaseLoginActivity). Once signed in, the app starts over
 * from MainActivity, whose chains take the new user on to the conference data and home.
 */
public class LoginActivity extends BaseLoginActivity {
    @Override
    public void zOnCreate(Bundle savedInstanceState) {
        super.zOnCreate(savedInstanceState);

        setupLoginForm();
    }

    @Override
    public void onAuthentication() {
        super.onAuthentication();

        // goRoot starts over at MainActivity, whose chains take the signed-in user onward.
        goRoot();
    }
}
