/*
 * Robolectric tests that drive the app through maps, the settings list, push delivery, offline
 * check-ins and the location prompt, checking both what appears on screen and what the local HTTP
 * server then holds. Each test starts from MessagesTest.home() or from a launched MainActivity,
 * taps by visible text, and follows the activity each tap starts. Server state is read back with
 * serverCall and a sign-in token for the seeded user 101. The two private helpers tap rows in
 * different ways: tapRow goes through a ListView's item-click path, while tapRowView clicks the
 * row view itself so the row's own click listener runs.
 */
package com.galvotor.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.support.v7.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.galvotor.R;
import com.galvotor.activities.MainActivity;
import com.galvotor.activities.TabbedActivity;

import com.galvotor.activities.BaseActivity;
import com.galvotor.activities.BeaconBenefitsActivity;
import com.galvotor.activities.ChangePasswordActivity;
import com.galvotor.activities.MapActivity;
import com.galvotor.db.jobs.SyncMapTilesHelper;
import com.galvotor.fragments.InboxMessageListFragment;
import com.google.android.gms.analytics.GoogleAnalytics;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.Arrays;
import java.util.Map;

/** Maps, settings, queued actions, push, beacons and analytics. */
@Config(qualifiers = "w360dp-h2000dp") // a tall screen shows every settings row and event action
public class BackgroundTest extends AppTest {

    @Test
    public void mapListOpensAMapWithItsFeaturesAndTilesComeFromTheServer() throws Exception {
        Activity home = MessagesTest.home();
        tapText(home, "Maps");
        String list = MessagesTest.pageText(home, true);
        assertTrue(list, list.contains("Exhibit Hall") && list.contains("Session Rooms"));
        // Tile files are looked up on disk before any map is opened, so they must already be
        // fetched by the time the map list shows. The paths follow zoom/x/y under the folder 5101,
        // and tiles for both zoom 0 and zoom 1 must exist.
        File tiles = new SyncMapTilesHelper(((BaseActivity) home).getConfig().getAppConfig()).getTilesFolder();
        assertTrue(new File(tiles, "5101/0/0/0.png").isFile() && new File(tiles, "5101/1/0/0.png").isFile());

        tapText(home, "Exhibit Hall");
        // The map opened from the Exhibit Hall row must be a MapActivity. Its feature list must
        // hold Booth 101 and Booth 103 but not Room 201.
        Activity map = follow(home);
        assertEquals(MapActivity.class, map.getClass());
        String features = screenText(map);
        assertTrue(features, features.contains("Booth 101") && features.contains("Booth 103") && !features.contains("Room 201"));

        // the screens seen went to analytics with the conference and user
        boolean seen = false;
        for (Map<String, String> hit : GoogleAnalytics.getInstance(home).getHits()) {
            // &cd, &cd4 and &uid are the Analytics keys for screen name, custom dimension 4 and
            // user id. The OR over the loop means a single hit carrying all three values is enough
            // to pass.
            seen |= "/map".equals(hit.get("&cd")) && "6".equals(hit.get("&cd4")) && "101".equals(hit.get("&uid"));
        }
        // The full hit list is the failure message, so a miss shows what was actually sent.
        assertTrue(String.valueOf(GoogleAnalytics.getInstance(home).getHits()), seen);
    }

    @Test
    public void settingsListTheirEntriesAndEachDoesItsJob() throws Exception {
        Activity home = MessagesTest.home();
        tapText(home, "Settings");
        String settings = screenText(home);
        assertTrue(settings, settings.contains("Conferences") && settings.contains("Email debug info") && settings.contains("About")
                && settings.contains("Social accounts") && settings.contains("Change password") && settings.contains("Log out"));

        tapText(home, "About");
        // The About dialog's body is read through the platform message id. Only its first line,
        // the app name followed by a newline, is fixed; the rest may be anything.
        String about = ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString();
        assertTrue(about, about.startsWith("Galvotor\n"));
        // Closing the dialog brings the settings screen back to the front before the next row is
        // tapped.
        ShadowDialog.getLatestDialog().dismiss();

        tapText(home, "Change password");
        // Change password is only checked as a started intent and is not followed, so the next
        // taps still reach the settings screen.
        assertEquals(ChangePasswordActivity.class.getName(), Shadows.shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        tapText(home, "Log out");
        // Log out only raises a confirmation. Dismissing it without confirming keeps the session,
        // which the later steps still need.
        assertEquals("Are you sure?", ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString());
        ShadowDialog.getLatestDialog().dismiss();

        tapText(home, "Email debug info");
        // Email debug info wraps the send intent in a chooser. The real intent is read from
        // EXTRA_INTENT and its attachment URI from EXTRA_STREAM, which must end in .gz.
        Intent chooser = Shadows.shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent email = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(String.valueOf(email.getParcelableExtra(Intent.EXTRA_STREAM)).endsWith(".gz"));

        // social accounts: Jordan has Twitter linked; LinkedIn links through the sign-in SDK
        tapText(home, "Social accounts");
        Activity social = follow(home);
        String providers = screenText(social);
        assertTrue(providers, providers.contains("LinkedIn") && providers.contains("Twitter") && providers.contains("jordandoe"));
        // A fresh token for the same seeded user lets the test read that user's linked identities
        // straight from the server.
        String token = MessagesTest.token("demo.user@mail.example", "YOUR_PASSWORD");
        tapRowView(social, "LinkedIn");
        String linked = serverCall("GET", "/jalnoza", token, null);
        // Linking through the LinkedIn row must store the identifier li-101 on the server. The
        // latest toast is added to the failure message to show what the app reported if linking
        // failed.
        assertTrue(ShadowToast.getTextOfLatestToast() + " " + linked, linked.contains("\"identifier\":\"li-101\""));
        tapRowView(social, "Twitter");
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
        assertTrue(!serverCall("GET", "/jalnoza", token, null).contains("\"provider_id\":2602"));

        tapText(home, "Conferences");
        // Choosing Conferences finishes the current home screen. The activities it starts are
        // followed to the tabbed screen, which must list both seeded conferences.
        assertTrue(home.isFinishing());
        String conferences = screenText(followTo(follow(home), TabbedActivity.class));
        assertTrue(conferences, conferences.contains("Zeristacon 2024") && conferences.contains("Zeristacon Summit 2025"));
    }

    @Test
    public void pushRegistersTheDeviceAndAPushedMessageIsShown() throws Exception {
        Activity home = MessagesTest.home();
        String token = MessagesTest.token("demo.user@mail.example", "YOUR_PASSWORD");
        // Device registration must have reached the server by the time home shows. The stored
        // endpoint token begins with the sender id, a colon and the app package.
        assertTrue(serverCall("GET", "/sns_endpoint", token, null).contains("\"token\":\"YOUR_GCM_SENDER_ID:com.galvotor"));

        Context app = RuntimeEnvironment.getApplication();
        // The intent carries the GCM receive action and the package category. r names the in-app
        // resource, and user_id and conference_id tie the message to user 101 in conference 6.
        Intent push = new Intent("com.google.android.c2dm.intent.RECEIVE");
        push.putExtra("alert", "You have a new message from Mia");
        push.putExtra("r", "/message/inbox");
        push.putExtra("user_id", "101");
        push.putExtra("conference_id", "6");
        push.addCategory("com.galvotor");
        app.sendBroadcast(push); // as GCM delivers it, to the manifest's receiver
        settle();
        // Services started by the broadcast are run before any notification is read, so the work
        // they do is done first.
        runStartedServices();
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification shown = Shadows.shadowOf(nm).getAllNotifications().get(0);
        assertEquals("You have a new message from Mia", Shadows.shadowOf(shown).getContentText());
        // The notification's pending intent must open the inbox list fragment that the
        // /message/inbox resource leads to.
        Intent opens = Shadows.shadowOf(shown.contentIntent).getSavedIntent();
        assertEquals(InboxMessageListFragment.class.getName(), opens.getStringExtra("fragment_class"));

        // an alert that names no resource is shown too
        Intent alertOnly = new Intent("com.google.android.c2dm.intent.RECEIVE");
        alertOnly.putExtra("alert", "Doors open at 8");
        alertOnly.putExtra("conference_id", "6");
        alertOnly.addCategory("com.galvotor");
        // This push has no r or user_id. The check searches every posted notification, because the
        // first one is still there.
        app.sendBroadcast(alertOnly);
        settle();
        runStartedServices();
        assertTrue(Shadows.shadowOf(nm).getAllNotifications().stream()
                .anyMatch(n -> "Doors open at 8".equals(Shadows.shadowOf(n).getContentText())));
    }

    @Test
    public void aCheckInTakenOfflineWaitsAndIsSentWhenTheNetworkIsBack() throws Exception {
        Activity home = MessagesTest.home();
        String token = MessagesTest.token("demo.user@mail.example", "YOUR_PASSWORD");
        tapText(home, "Sessions");
        tapText(home, "Energy-Aware Learning");
        Activity event = follow(home);
        ShadowConnectivityManager network = Shadows.shadowOf((ConnectivityManager) event.getSystemService(Context.CONNECTIVITY_SERVICE));
        // The current network info is kept before the network is cleared, so the same object can
        // be restored later. Setting null makes the app see no active network.
        NetworkInfo online = ((ConnectivityManager) event.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        network.setActiveNetworkInfo(null);

        // The expander opens the session's action dialog. A check-in tapped there cannot reach the
        // server, so the app shows the retry toast and keeps the check-in, and the server must not
        // yet list id 4002.
        tap(event, R.id.expander);
        tapRow((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.action_list), "Check-in");
        assertEquals("No internet connection found. Will retry later", ShadowToast.getTextOfLatestToast());
        assertTrue(!serverCall("GET", "/check_in/my", token, null).contains("\"id\":4002"));
        // a check-in at another session waits too
        tapText(home, "Grid Storage Workshop");
        Activity workshop = follow(home);
        tap(workshop, R.id.expander);
        tapRow((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.action_list), "Check-in");

        // the pending check-in is listed, alone, instead of offered again
        tap(event, R.id.expander);
        // Asking to check in again at the first session opens the list of pending actions instead
        // of offering the check-in again.
        tapRow((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.action_list), "Check-in");
        Activity pending = follow(event);
        String list = screenText(pending);
        // The list must show only this session's check-in with its offline notice, not the
        // workshop's check-in, even though that one is pending too.
        assertTrue(list, list.contains("Energy-Aware Learning") && list.contains("No internet connection found. Will retry later")
                && !list.contains("Grid Storage Workshop"));

        // back online, the app's next notification sync sends it
        network.setActiveNetworkInfo(online);
        // a quarter of an hour after the last notification sync (the app reads the wall clock)
        ((BaseActivity) home).getConfig().setUserData("notification_sync_timestamp", String.valueOf(System.currentTimeMillis() - 16 * 60 * 1000));
        // Sixteen minutes (16 * 60 * 1000 = 960000 ms) before now is just past the quarter hour,
        // so relaunching MainActivity and running started services performs the sync. Both queued
        // check-ins, 4002 and 4003, must then be on the server.
        followTo(launch(MainActivity.class, null), TabbedActivity.class);
        runStartedServices();
        String checkIns = serverCall("GET", "/check_in/my", token, null);
        assertTrue(checkIns, checkIns.contains("\"id\":4002") && checkIns.contains("\"id\":4003"));
    }

    @Test
    public void withoutLocationTheBeaconScreenAsksForItOnce() throws Exception {
        String[] location = {Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION};
        // Both location permissions are denied before launch, which makes MainActivity lead to the
        // beacon benefits screen.
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(location);
        Activity benefits = follow(launch(MainActivity.class, null));
        assertEquals(BeaconBenefitsActivity.class, benefits.getClass());

        tap(benefits, R.id.beacon_benefits_ok_btn);
        ShadowActivity.PermissionsRequest asked = Shadows.shadowOf(benefits).getLastRequestedPermission();
        // The request must hold exactly coarse then fine location; the lists are compared in
        // order.
        assertEquals(Arrays.asList(location), Arrays.asList(asked.requestedPermissions));
        // the user denies: the app goes on to sign-in and does not ask again
        benefits.onRequestPermissionsResult(asked.requestCode, location,
                new int[] {PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        settle();
        assertTrue(benefits.isFinishing());
        // Every started intent is drained. root keeps the last one that names a component, and all
        // collects the rest for the failure message.
        Intent root = null;
        StringBuilder all = new StringBuilder();
        for (Intent i; (i = Shadows.shadowOf(benefits).getNextStartedActivity()) != null; ) {
            all.append(i).append(';');
            root = i.getComponent() != null ? i : root;
        }
        assertEquals(all.toString(), MainActivity.class.getName(), root.getComponent().getClassName());
        // Launching MainActivity again with that intent must lead somewhere other than the beacon
        // screen, which shows the permission is not asked for a second time.
        Activity next = follow(launch(MainActivity.class, root));
        assertTrue(String.valueOf(next), next != null && !(next instanceof BeaconBenefitsActivity));
    }

    /** Taps the row of a list (in a dialog) that shows this label. */
    private static void tapRow(ListView list, String label) {
        // Each row is built fresh with getView(i, null, list), so rows that are off screen are
        // found too. The first row whose text contains the label is clicked with its own position
        // and id. A label that is part of a longer one therefore matches whichever of those rows
        // comes first.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            if (viewText(row).contains(label)) {
                list.performItemClick(row, i, list.getAdapter().getItemId(i));
                settle();
                return;
            }
        }
        // When no row matches, the failure names the label and gives the whole list's text.
        throw new AssertionError("No row " + label + " in " + viewText(list));
    }

    /** Taps the list row (its own click listener, as a touch does) showing this text. */
    private static void tapRowView(Activity activity, String text) {
        ((View) HomeTest.withText(activity.getWindow().getDecorView(), text).getParent()).performClick();
        // The parent of the view showing the text is clicked, not the text itself, so the row's
        // own click listener runs. settle then lets the work it starts finish.
        settle();
    }
}
