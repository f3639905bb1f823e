/*
 * Robolectric tests that drive sign-up, login and the screens' redirect filters through the real
 * activities, then check both the UI and the records held by the test server. Each test launches
 * MainActivity and moves through the activities it starts with follow and followTo. It types and
 * taps through the states of FlowActivity and asserts on the action bar titles and screen text.
 * Server state is read back with serverCall, credentials are checked with serverLogin, and saved
 * device accounts are read with savedAccounts. redirectOf and nextScreen read the intents that
 * Robolectric's activity shadow recorded as started.
 */
package com.galvotor.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.galvotor.BuildConfig;
import com.galvotor.R;
import com.galvotor.activities.AccountConfirmationActivity;
import com.galvotor.activities.BenefitsActivity;
import com.galvotor.activities.ChangePasswordActivity;
import com.galvotor.activities.ConferenceDataDownloadActivity;
import com.galvotor.activities.ConferenceListActivity;
import com.galvotor.activities.FlowActivity;
import com.galvotor.activities.MainActivity;
import com.galvotor.activities.TabbedActivity;
import com.galvotor.activities.UserEditActivity;
import com.galvotor.fragments.PendingSurveyTargetListFragment;
import com.galvotor.fragments.SetPasswordFragment;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

/** Sign-up and onboarding, the filters, and flows. */
public class OnboardingTest extends AppTest {

    /**
     * Joins the name of every account of the configured type, each followed by ';'. One account
     * gives "name;" and none gives the empty string, so comparing the whole string checks both
     * which account exists and that there is only one.
     */
    private static String savedAccounts() {
        StringBuilder names = new StringBuilder();
        for (Account a : AccountManager.get(RuntimeEnvironment.getApplication())
                .getAccountsByType(BuildConfig.CONFIG_ACCOUNT_TYPE)) {
            names.append(a.name).append(';');
        }
        return names.toString();
    }

    private static String serverLogin(String email, String password) throws Exception {
        // The form body is built by plain concatenation with no URL encoding, so email and
        // password must not contain '&' or '='. Callers look only at the reply's leading status,
        // "200" for accepted and "401" for refused.
        return serverCall("POST", "/login/api", null, "user[email]=" + email + "&user[password]=" + password);
    }

    /** The screen a filter sent the activity's user to (the activity itself closes; its resume filters again). */
    private static Intent redirectOf(Activity activity) {
        // A filter that rejects the user must finish the activity it guarded; the failure message
        // names that activity.
        assertTrue(String.valueOf(activity), activity.isFinishing());
        Intent sent = Shadows.shadowOf(activity).getNextStartedActivity();
        // Empties the rest of the recorded starts, because the finishing activity may start the
        // redirect again on resume. Left queued, such a start would be returned by a later
        // getNextStartedActivity in the same test and be taken for a new screen.
        while (Shadows.shadowOf(activity).getNextStartedActivity() != null) {
            // the same redirect, once more
        }
        return sent;
    }

    @Test
    public void onboardingFlowWalksItsStatesToItsEnd() throws Exception {
        // With nobody signed in, the start screen hands over to the flow; the cast fails if any
        // other screen was started.
        FlowActivity flow = (FlowActivity) follow(launch(MainActivity.class, null));
        assertFalse(flow.getSupportActionBar().isShowing());
        // This email belongs to an existing user, so Continue moves to the login state, and the
        // email field there is disabled because the email was fixed in the step before.
        type(flow, R.id.email, "demo.user@mail.example");
        tap(flow, R.id.continue_btn);
        assertEquals("Log in", flow.getSupportActionBar().getTitle().toString());
        assertFalse(flow.findViewById(R.id.login_email).isEnabled());
        tap(flow, R.id.need_help_label);
        assertEquals("Reset password", flow.getSupportActionBar().getTitle().toString());
        tapText(flow, "I know my password");
        assertEquals("Log in", flow.getSupportActionBar().getTitle().toString());

        // back retraces the visited states
        flow.onBackPressed();
        settle();
        assertEquals("Reset password", flow.getSupportActionBar().getTitle().toString());
        flow.onBackPressed();
        settle();
        flow.onBackPressed();
        settle();
        assertTrue(screenText(flow), screenText(flow).contains("Continue"));

        // the last state's event leads out of the flow, back to the start
        type(flow, R.id.email, "demo.user@mail.example");
        tap(flow, R.id.continue_btn);
        // Logging in from the login state is the flow's final event: the flow closes and
        // MainActivity comes next.
        type(flow, R.id.login_password, "YOUR_PASSWORD");
        tap(flow, R.id.login_button);
        assertTrue(flow.isFinishing());
        assertTrue(follow(flow) instanceof MainActivity);
    }

    @Test
    public void signUpCreatesTheUserAndLogsIn() throws Exception {
        Activity flow = follow(launch(MainActivity.class, null));
        // An email the server doesn't know opens the sign-up state, with the typed email carried
        // into its email field.
        type(flow, R.id.email, "new.person@mail.example");
        tap(flow, R.id.continue_btn);
        assertEquals("new.person@mail.example", ((TextView) flow.findViewById(R.id.email)).getText().toString());
        type(flow, R.id.first_name, "Nora");
        type(flow, R.id.last_name, "Newman");
        type(flow, R.id.password, "nora-pass");
        tap(flow, R.id.submit_btn);

        // One submit must save exactly one device account and create the server user with the
        // given first name and a password the server accepts.
        assertEquals("new.person@mail.example;", savedAccounts());
        assertTrue(serverCall("GET", "/user/member?email=new.person@mail.example", null, null).contains("\"first_name\":\"Nora\""));
        assertTrue(serverLogin("new.person@mail.example", "nora-pass").startsWith("200"));
        // After sign-up the app goes on to the conference list, and choosing the conference opens
        // its home with the Sessions tab.
        Activity list = followTo(follow(flow), TabbedActivity.class);
        tapText(list, "Zeristacon 2024");
        Activity home = followTo(follow(list), TabbedActivity.class);
        assertTrue(screenText(home), screenText(home).contains("Sessions"));
    }

    @Test
    public void inactiveUserSetsUpTheAccountAndSetsAPassword() throws Exception {
        // the lookup finds an account that is not active yet: the set-up step sends the link
        Activity flow = follow(launch(MainActivity.class, null));
        type(flow, R.id.email, "lukas.brenner@mail.example");
        tap(flow, R.id.continue_btn);
        // The lookup answers for an account that is not yet active, so the set-up prompt appears
        // instead of the login.
        assertTrue(screenText(flow), screenText(flow).contains("You are new here!"));
        tap(flow, R.id.send_link_btn);
        assertTrue(screenText(flow), screenText(flow).contains("We sent you an email with a link."));
        // Sending the link moves the server-side user into the setting_password state, which is
        // what the later redirects depend on.
        assertTrue(serverCall("GET", "/user/member?email=lukas.brenner@mail.example", null, null)
                .contains("\"current_state\":\"setting_password\""));

        // logged in, the user must set a password first, wherever they go
        tapText(flow, "I know my password");
        type(flow, R.id.login_password, "lukas-pass");
        tap(flow, R.id.login_button);
        // The first follow leads from the flow back to the start screen, and the second leads to
        // the screen that hosts SetPasswordFragment, named in its "fragment_class" extra.
        Activity screen = follow(follow(flow));
        assertEquals(SetPasswordFragment.class.getName(), screen.getIntent().getStringExtra("fragment_class"));
        // While the password is still unset, even launching the tabbed screen directly is
        // redirected to the same fragment.
        Intent sent = redirectOf(launch(TabbedActivity.class, null));
        assertEquals(SetPasswordFragment.class.getName(), sent.getStringExtra("fragment_class"));

        type(screen, R.id.new_password, "lukas-new");
        type(screen, R.id.confirm_password, "lukas-other");
        tap(screen, R.id.submit_btn);
        // Mismatched fields only raise a toast and stay on the screen; only matching fields
        // submit.
        assertEquals("The passwords do not match.", ShadowToast.getTextOfLatestToast());
        type(screen, R.id.confirm_password, "lukas-new");
        tap(screen, R.id.submit_btn);
        // Once the new password is saved, the user goes on to the conference list, and the server
        // accepts the new password and refuses the old one with 401.
        assertTrue(follow(screen) instanceof ConferenceListActivity);
        assertTrue(serverLogin("lukas.brenner@mail.example", "lukas-new").startsWith("200"));
        assertTrue(serverLogin("lukas.brenner@mail.example", "lukas-pass").startsWith("401"));
    }

    private static String nextScreen(Activity activity) {
        // Gives the class name of the next recorded start; if nothing was started, the null intent
        // causes a NullPointerException rather than an assertion failure.
        return Shadows.shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void filtersAndWelcomeScreensSendTheUserOn() throws Exception {
        // nobody signed in: a screen that needs a login sends to the login
        assertEquals(FlowActivity.class.getName(), redirectOf(launch(ChangePasswordActivity.class, null)).getComponent().getClassName());

        // the benefits screen offers the login (sign-up only where the conference is open); the
        // confirmation screen goes on to the conference data
        Activity flow = follow(launch(MainActivity.class, null));
        // The benefits and confirmation screens are launched directly, while the flow stays open
        // for the login further down.
        Activity benefits = launch(BenefitsActivity.class, null);
        assertEquals(View.GONE, benefits.findViewById(R.id.signup_button).getVisibility());
        tap(benefits, R.id.login_button);
        assertEquals(FlowActivity.class.getName(), nextScreen(benefits));
        // The is_home extra is set to true before the confirmation screen's finish button is
        // tapped.
        Activity confirmation = launch(AccountConfirmationActivity.class, new Intent().putExtra("is_home", true));
        tap(confirmation, R.id.finished_button);
        assertEquals(ConferenceDataDownloadActivity.class.getName(), nextScreen(confirmation));

        // an unactivated user completes the profile first, wherever they go
        type(flow, R.id.email, "lukas.brenner@mail.example");
        tap(flow, R.id.continue_btn);
        tapText(flow, "I know my password");
        type(flow, R.id.login_password, "lukas-pass");
        tap(flow, R.id.login_button);
        // For this unactivated user the login leads, after two follows, to UserEditActivity, and a
        // direct launch of the tabbed screen is sent there as well.
        assertTrue(follow(follow(flow)) instanceof UserEditActivity);
        assertEquals(UserEditActivity.class.getName(), redirectOf(launch(TabbedActivity.class, null)).getComponent().getClassName());
    }

    @Test
    public void requiredPendingSurveyKeepsTheUserOnTheSurveyList() throws Exception {
        // Dana attended the keynote, whose survey is required and not yet answered
        Activity list = followTo(signIn("demo-user", "PASSWORD"), TabbedActivity.class);
        tapText(list, "Zeristacon 2024");
        Activity home = followTo(follow(list), TabbedActivity.class);
        // The started services are run first, so the pending required survey is known before the
        // Sessions tab is tapped.
        runStartedServices();
        tapText(home, "Sessions");
        // Tapping Sessions finishes the home and sends the user to the pending survey targets
        // fragment instead.
        assertEquals(PendingSurveyTargetListFragment.class.getName(), redirectOf(home).getStringExtra("fragment_class"));
    }
}
