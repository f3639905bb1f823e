/*
 * Drives the app's start and email-and-password login under Robolectric, through the AppTest
 * helpers launch, follow, followTo, signIn, type and tap, and checks three things: which activity
 * is reached, the latest toast text, and which accounts AccountManager holds for the build's
 * account type. Each test starts from MainActivity or the login screen. savedAccounts is shared by
 * the tests to inspect what a login stored.
 */
package com.galvotor.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;

import com.galvotor.BuildConfig;
import com.galvotor.R;
import com.galvotor.activities.FlowActivity;
import com.galvotor.activities.MainActivity;
import com.galvotor.activities.TabbedActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

/** The start and the login by email and password. */
public class StartAndLoginTest extends AppTest {

    private static String savedAccounts() {
        StringBuilder names = new StringBuilder();
        for (Account a : AccountManager.get(RuntimeEnvironment.getApplication())
                .getAccountsByType(BuildConfig.CONFIG_ACCOUNT_TYPE)) {
            names.append(a.name).append(';');
        }
        return names.toString();
    }

    @Test
    public void startWithNobodySavedShowsLoginThenHomeOnceSaved() throws Exception {
        // With no account saved, following the start lands on a FlowActivity whose text offers
        // "Continue".
        Activity first = follow(launch(MainActivity.class, null));
        assertTrue(first instanceof FlowActivity);
        assertTrue(screenText(first), screenText(first).contains("Continue"));

        signIn("demo.user@mail.example", "YOUR_PASSWORD");
        // String.valueOf lets the failure message read "null" when no TabbedActivity was reached.
        Activity home = followTo(launch(MainActivity.class, null), TabbedActivity.class);
        assertTrue(String.valueOf(home), home instanceof TabbedActivity);
    }

    @Test
    public void loginSavesTheAccountAndGoesOn() throws Exception {
        Activity login = signIn("demo.user@mail.example", "YOUR_PASSWORD");
        assertTrue(savedAccounts(), savedAccounts().contains("demo.user@mail.example"));
        assertTrue(follow(login) instanceof MainActivity);
    }

    @Test
    public void refusedLoginsShowWhy() throws Exception {
        // A wrong password and an empty one must both end in the same toast text.
        signIn("demo.user@mail.example", "wrong");
        assertEquals("Invalid email or password.", ShadowToast.getTextOfLatestToast());
        signIn("demo.user@mail.example", "");
        assertEquals("Invalid email or password.", ShadowToast.getTextOfLatestToast());

        Activity login = follow(launch(MainActivity.class, null));
        type(login, R.id.email, "demo.user@mail.example");
        tap(login, R.id.continue_btn);
        // The network is removed only after the email step, so the password submit is the call
        // that meets no connection; it must then show the no-internet string and leave no account
        // saved.
        Shadows.shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        type(login, R.id.login_password, "YOUR_PASSWORD");
        tap(login, R.id.login_button);
        assertEquals(login.getString(R.string.errors_no_internet), ShadowToast.getTextOfLatestToast());
        assertFalse(savedAccounts(), savedAccounts().contains("demo.user@mail.example"));
    }
}
