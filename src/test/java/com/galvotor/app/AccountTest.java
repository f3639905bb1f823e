/*
 * Drives the app's account flows end to end under Robolectric, against the stub server that
 * AppTest starts for each test. Results are read from three places: the Android accounts of the
 * app's type, the screens and toasts the app shows, and direct calls to the server. The first
 * start of MainActivity leaves one anonymous account. Signing in replaces it with the user's
 * account, and logging out brings the anonymous account back. addAccountFromSettings reaches the
 * app's authenticator the way the system does and records its reply in accountAnswer.
 */
package com.galvotor.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.accounts.Account;
import android.accounts.AccountManager;
import android.accounts.IAccountAuthenticator;
import android.accounts.IAccountAuthenticatorResponse;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.IBinder;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.galvotor.BuildConfig;
import com.galvotor.R;
import com.galvotor.activities.AuthenticatorActivity;
import com.galvotor.activities.FlowActivity;
import com.galvotor.activities.MainActivity;
import com.galvotor.activities.TabbedActivity;
import com.galvotor.activities.UserEditActivity;
import com.galvotor.services.AuthenticatorService;
import com.galvotor.stubserver.StubServer;
import com.galvotor.viewhelpers.AccountPicker;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

/** Link, anonymous and Android-account login; login help and reset; log out; change password. */
public class AccountTest extends AppTest {

    /**
     * Joins the names of the app's accounts, each followed by a semicolon. One account named a
     * gives "a;", and no account gives an empty string. Comparing the whole string therefore also
     * checks that no second account exists.
     */
    private static String savedAccounts() {
        StringBuilder names = new StringBuilder();
        for (Account a : AccountManager.get(RuntimeEnvironment.getApplication())
                .getAccountsByType(BuildConfig.CONFIG_ACCOUNT_TYPE)) {
            names.append(a.name).append(';');
        }
        return names.toString();
    }

    /**
     * Opens the link as a view intent to MainActivity. Returns the screen MainActivity started
     * last, or null if it started none.
     */
    private static Activity openLink(String url) throws Exception {
        return follow(launch(MainActivity.class, new Intent(Intent.ACTION_VIEW, Uri.parse(url))));
    }

    @Test
    public void loginLinkWithJwtLogsIn() throws Exception {
        // a link whose jwt the server does not know: the start goes on to the login screen
        Activity next = openLink("https://zeristacon.galvotor.com/login?jwt=link-jwt-unknown");
        // An unknown jwt signs nobody in: the anonymous account stays the only one, and the start
        // goes on to the login flow.
        assertTrue(String.valueOf(next), next instanceof FlowActivity);
        assertEquals("anonymous;", savedAccounts());

        // a known jwt signs its user in; with no password saved the user is sent to set up the profile
        next = openLink("https://zeristacon.galvotor.com/login?x=1&amp;jwt=link-jwt-101");
        // The known jwt replaces the anonymous account with the linked user's account, leaving
        // exactly one account.
        assertEquals("demo.user@mail.example;", savedAccounts());
        assertTrue(String.valueOf(next), next instanceof UserEditActivity);
        // The profile screen opens with the first name already filled from the server's data for
        // that user.
        assertEquals("Jordan", ((EditText) next.findViewById(R.id.first_name)).getText().toString());
    }

    @Test
    public void anonymousLoginWhereTheConferenceAllowsIt() throws Exception {
        // the series app (conference 1) needs a login: the anonymous user gets the login screen
        Activity next = follow(launch(MainActivity.class, null));
        assertEquals("anonymous;", savedAccounts());
        // With the seed unchanged, the first conference needs a login, so the anonymous start ends
        // on the login flow.
        assertTrue(String.valueOf(next), next instanceof FlowActivity);

        // a public conference app lets the anonymous user in
        AccountManager.get(RuntimeEnvironment.getApplication()).removeAccountExplicitly(
                new Account("anonymous", BuildConfig.CONFIG_ACCOUNT_TYPE));
        // The running server was loaded from the seed file at setup, so changing its data means
        // stopping it and starting a new one. The inherited field is reassigned, so AppTest's
        // @After step stops the new server.
        server.stop();
        JsonObject seed = new Gson().fromJson(Files.readString(Paths.get("stubs/seed.json")), JsonObject.class);
        // Sets is_parent to false on the first conference of the seed, which makes it the public
        // conference app described above.
        seed.getAsJsonArray("conferences").get(0).getAsJsonObject().addProperty("is_parent", false);
        Path file = Files.createTempFile("seed", ".json");
        Files.writeString(file, seed.toString());
        // The same port is reused because the app keeps the server address it first read.
        server = StubServer.start(port(), file.toString());

        // followTo walks at most six started screens, running started services between steps,
        // until the tabbed home appears.
        Activity home = followTo(launch(MainActivity.class, null), TabbedActivity.class);
        assertEquals("anonymous;", savedAccounts());
        assertTrue(String.valueOf(home), home instanceof TabbedActivity);
        // The sessions tab on the home screen shows the anonymous user got past the login gate.
        assertTrue(screenText(home), screenText(home).contains("Sessions"));
    }

    /** What the account system last heard back from the app's authenticator and its screen. */
    private Bundle accountAnswer;

    /** Asks the app's account authenticator to add an account, as Settings > Accounts does, and opens the screen it answers with. */
    private Activity addAccountFromSettings() throws Exception {
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCOUNT_MANAGER);
        // Building and creating the service, then binding it with the authenticator action, yields
        // the binder the Android account system would get from the app.
        IBinder authenticator = Robolectric.buildService(AuthenticatorService.class).create().get()
                .onBind(new Intent(AccountManager.ACTION_AUTHENTICATOR_INTENT));
        // The response object plays the account system's side. A result bundle is kept as it is,
        // and an error becomes a bundle holding only its message, so accountAnswer is a bundle on
        // both paths.
        IAccountAuthenticator.Stub.asInterface(authenticator).addAccount(new IAccountAuthenticatorResponse.Stub() {
            public void onResult(Bundle value) {
                accountAnswer = value;
            }

            // A continuation notice carries no data, so nothing is recorded.
            public void onRequestContinued() {
            }

            public void onError(int code, String message) {
                accountAnswer = new Bundle();
                accountAnswer.putString(AccountManager.KEY_ERROR_MESSAGE, message);
            }
        }, BuildConfig.CONFIG_ACCOUNT_TYPE, null, null, new Bundle());
        // The authenticator answers with the intent of its login screen under KEY_INTENT. If the
        // answer holds no intent, getParcelable gives null and launch starts the screen without an
        // intent.
        return launch(AuthenticatorActivity.class, (Intent) accountAnswer.getParcelable(AccountManager.KEY_INTENT));
    }

    @Test
    public void androidAccountScreenAndAccountPicker() throws Exception {
        // The first start creates the anonymous account that the account screen then replaces.
        follow(launch(MainActivity.class, null));

        // while only the anonymous account is saved, the account screen logs a user in
        Activity screen = addAccountFromSettings();
        type(screen, R.id.login_email, "demo.user@mail.example");
        type(screen, R.id.login_password, "YOUR_PASSWORD");
        tap(screen, R.id.login_button);
        // Logging in on the account screen swaps the anonymous account for the user's account.
        assertEquals("demo.user@mail.example;", savedAccounts());
        // The screen passes the new account's name back to the account system through the recorded
        // answer, then closes.
        assertEquals("demo.user@mail.example", accountAnswer.getString(AccountManager.KEY_ACCOUNT_NAME));
        assertTrue(screen.isFinishing());

        // a second account is not allowed
        screen = addAccountFromSettings();
        // Once a real account is saved, the authenticator's screen refuses to add a second one and
        // says so.
        assertTrue(screenText(screen), screenText(screen).contains("Adding another account is turned off."));

        // the picker lists the user and the exhibitor they run, and switches to the exhibitor
        Activity list = followTo(launch(MainActivity.class, null), TabbedActivity.class);
        // Opening the conference from the list starts its home screen in a further step, so
        // followTo continues from what the list started.
        tapText(list, "Zeristacon 2024");
        TabbedActivity home = (TabbedActivity) followTo(follow(list), TabbedActivity.class);
        // Services started during the switch are run and settled before the picker is read.
        runStartedServices();
        Spinner picker = (Spinner) home.findViewById(R.id.spinner_nav);
        assertEquals(View.VISIBLE, picker.getVisibility());
        // The picker holds two entries: the exhibitor the user runs first, then the user.
        assertEquals(2, picker.getAdapter().getCount());
        assertEquals("Nordwerk Robotics", ((AccountPicker.Account) picker.getItemAtPosition(0)).getName());
        assertEquals("Jordan Doe", ((AccountPicker.Account) picker.getItemAtPosition(1)).getName());
        // Choosing position 0 switches the config to the exhibitor. Its id 3001 is then set and
        // the leads screen shows.
        picker.setSelection(0);
        settle();
        assertEquals(Long.valueOf(3001), home.getConfig().getExhibitorId());
        assertTrue(screenText(home), screenText(home).contains("Leads"));
    }

    /**
     * Reads the auth token the account manager holds for this account without asking the server;
     * null if none is stored.
     */
    private static String token(String email) {
        return AccountManager.get(RuntimeEnvironment.getApplication()).peekAuthToken(
                new Account(email, BuildConfig.CONFIG_ACCOUNT_TYPE), BuildConfig.CONFIG_AUTH_TOKEN_TYPE);
    }

    /**
     * Logs in directly at the server's form endpoint. A leading 200 or 401 in the result tells
     * whether the password is accepted.
     */
    private static String serverLogin(String email, String password) throws Exception {
        return serverCall("POST", "/login/api", null, "user[email]=" + email + "&user[password]=" + password);
    }

    @Test
    public void logoutAsksFirstThenClearsTheAccount() throws Exception {
        Activity home = followTo(signIn("demo.user@mail.example", "YOUR_PASSWORD"), TabbedActivity.class);
        String token = token("demo.user@mail.example");
        // Before logging out, the saved token is accepted by the server.
        assertTrue(serverCall("GET", "/notification/settings", token, null).startsWith("200"));
        tapText(home, "Settings");

        tapText(home, "Log out");
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Are you sure?", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        // Cancelling the confirmation leaves the user's account in place.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        settle();
        assertEquals("demo.user@mail.example;", savedAccounts());

        tapText(home, "Log out");
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
        // Logging out starts one screen from home, and that screen starts the login flow, hence
        // the two follow steps.
        Activity next = follow(follow(home));
        assertTrue(String.valueOf(next), next instanceof FlowActivity);
        assertEquals("anonymous;", savedAccounts());
        // The old token now gets 401: logging out ended the session on the server as well as
        // removing the local account.
        assertTrue(serverCall("GET", "/notification/settings", token, null).startsWith("401"));
    }

    @Test
    public void changePasswordChecksTheFieldsThenChangesIt() throws Exception {
        Activity home = followTo(signIn("demo.user@mail.example", "YOUR_PASSWORD"), TabbedActivity.class);
        tapText(home, "Settings");
        tapText(home, "Change password");
        Activity screen = follow(home);

        type(screen, R.id.new_password, "new-pass-1");
        type(screen, R.id.repeat_password, "new-pass-2");
        tap(screen, R.id.update_password_button);
        // Two differing entries get the mismatch message.
        assertEquals("The passwords do not match.", ShadowToast.getTextOfLatestToast());
        type(screen, R.id.new_password, "short");
        type(screen, R.id.repeat_password, "short");
        tap(screen, R.id.update_password_button);
        // Matching entries of five characters fail the six-character minimum.
        assertEquals("The password must be at least 6 characters long.", ShadowToast.getTextOfLatestToast());

        type(screen, R.id.new_password, "new-pass-1");
        type(screen, R.id.repeat_password, "new-pass-1");
        tap(screen, R.id.update_password_button);
        assertEquals("Password successfully updated", ShadowToast.getTextOfLatestToast());
        // A successful change closes the screen.
        assertTrue(screen.isFinishing());
        // The server now accepts only the new password and refuses the old one.
        assertTrue(serverLogin("demo.user@mail.example", "new-pass-1").startsWith("200"));
        assertTrue(serverLogin("demo.user@mail.example", "YOUR_PASSWORD").startsWith("401"));

        // a refusal from the server (here: the session has ended) is shown as it comes
        serverCall("DELETE", "/login/api", token("demo.user@mail.example"), null);
        // The session was ended directly on the server, so the app still holds a token the server
        // no longer accepts.
        tapText(home, "Change password");
        screen = follow(home);
        type(screen, R.id.new_password, "new-pass-2");
        type(screen, R.id.repeat_password, "new-pass-2");
        tap(screen, R.id.update_password_button);
        // The server's refusal text reaches the user unchanged.
        assertEquals("Please sign in first.", ShadowToast.getTextOfLatestToast());
        // The refused request left the password as it was.
        assertTrue(serverLogin("demo.user@mail.example", "new-pass-1").startsWith("200"));
    }

    @Test
    public void passwordResetAndLoginHelpReachTheServer() throws Exception {
        // onboarding: a known email, then login help, opens the reset step, which sends the link by SMS
        Activity flow = follow(launch(MainActivity.class, null));
        type(flow, R.id.email, "tomas.okafor@mail.example");
        tap(flow, R.id.continue_btn);
        tap(flow, R.id.need_help_label);
        // Asking for help after a known email leads to the choice of how to reset.
        assertTrue(screenText(flow), screenText(flow).contains("How would you like to reset your password?"));
        tap(flow, R.id.sms_btn);
        tap(flow, R.id.send_link_btn);
        assertTrue(screenText(flow), screenText(flow).contains("We sent you a text message with a link."));
        assertTrue(screenText(flow).contains("Link sent"));
        // The server's member record shows the SMS reset, proving the app's request reached it.
        assertTrue(serverCall("GET", "/user/member?email=tomas.okafor@mail.example", null, null)
                .contains("\"reset_password_strategy\":\"SMS\""));

        // the account screen's login help: an unknown email gets the server's error, a known one is sent
        Activity account = addAccountFromSettings();
        tap(account, R.id.need_help_label);
        // Login help opens its own screen, reached by following what the account screen started.
        Activity help = follow(account);
        type(help, R.id.login_email, "nobody@mail.example");
        tap(help, R.id.login_help_send_button);
        // For an unknown address, the server's error message is shown and the help screen stays
        // open for another try.
        assertEquals("No account found for nobody@mail.example.", ShadowToast.getTextOfLatestToast());
        assertFalse(help.isFinishing());
        type(help, R.id.login_email, "aiko.tanaka@mail.example");
        tap(help, R.id.login_help_send_button);
        assertEquals("Check your email for the link.", ShadowToast.getTextOfLatestToast());
        // A known address gets the link by email, and the help screen closes.
        assertTrue(help.isFinishing());
        assertTrue(serverCall("GET", "/user/member?email=aiko.tanaka@mail.example", null, null)
                .contains("\"reset_password_strategy\":\"EMAIL\""));

        // after a failed login the account screen's help resets that email's password, in the reset flow
        type(account, R.id.login_email, "maria.lindqvist@mail.example");
        type(account, R.id.login_password, "wrong");
        // After this failed login, the same help label opens the reset flow for the typed email
        // instead of the plain help screen.
        tap(account, R.id.login_button);
        tap(account, R.id.need_help_label);
        Activity reset = follow(account);
        // The reset screen shows the address it will send to, on the line after its explanation.
        assertTrue(screenText(reset), screenText(reset).contains("We will send you a link to reset your password.\nmaria.lindqvist@mail.example"));
        tap(reset, R.id.send_link_btn);
        assertTrue(screenText(reset), screenText(reset).contains("Link sent"));
        // The member record now holds the email reset strategy for that address.
        assertTrue(serverCall("GET", "/user/member?email=maria.lindqvist@mail.example", null, null)
                .contains("\"reset_password_strategy\":\"EMAIL\""));
    }
}
