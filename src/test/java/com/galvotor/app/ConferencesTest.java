/*
 * Robolectric tests of the conference list and of a chosen conference's data: sorting, search,
 * choosing, the downloaded per-session database, periodic and core syncs, and how seed settings
 * change the route from sign-in to a conference. Tests sign in through the app, compare visible
 * texts with shown, read provider tables with names, and act as another client on the server with
 * post. restartServer replaces the running server with one started from an edited copy of
 * stubs/seed.json, so it must run before any sign-in. conference finds a seeded conference by id
 * for those edits.
 */
package com.galvotor.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.accounts.Account;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.PeriodicSync;
import android.content.SyncResult;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.SearchView;
import android.widget.ListView;
import android.widget.Spinner;

import com.galvotor.R;
import com.galvotor.activities.BaseActivity;
import com.galvotor.activities.ConferenceListActivity;
import com.galvotor.activities.TabbedActivity;
import com.galvotor.config.Config;
import com.galvotor.contentproviders.ConferenceProvider;
import com.galvotor.fragments.ui_sections.HomeSectionFragment;
import com.galvotor.stubserver.StubServer;
import com.galvotor.syncadapters.BaseSyncAdapter;
import com.galvotor.syncadapters.ConferenceSyncAdapter;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.Consumer;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/** The conference list (sync, sort, search, choose) and a conference's data (download and core sync). */
public class ConferencesTest extends AppTest {

    /** The visible texts, in screen order, that are one of the given ones. */
    private static List<String> shown(Activity a, String... wanted) {
        // Screen text is split into lines and only exact whole-line matches are kept, in screen
        // order. The result therefore shows both which texts appear and their order; a wanted text
        // shown twice is listed twice.
        List<String> out = new ArrayList<>();
        for (String line : screenText(a).split("\n")) {
            if (List.of(wanted).contains(line)) {
                out.add(line);
            }
        }
        return out;
    }

    /** Restarts the stand-in server (before anyone signs in) with the seed changed by edit. */
    private void restartServer(Consumer<JsonObject> edit) throws Exception {
        // The seed is read from disk on each restart, so edits never carry over between tests. The
        // edited copy goes to a temp file removed at JVM exit, and the old server is stopped
        // before the new one starts on the same port.
        JsonObject seed = new Gson().fromJson(Files.readString(Paths.get("stubs/seed.json")), JsonObject.class);
        edit.accept(seed);
        Path file = Files.createTempFile("seed", ".json");
        file.toFile().deleteOnExit();
        Files.writeString(file, new Gson().toJson(seed));
        server.stop();
        server = StubServer.start(port(), file.toString());
    }

    private static JsonObject conference(JsonObject seed, long id) {
        for (var c : seed.getAsJsonArray("conferences")) {
            // Ids are compared as longs. A missing id throws an AssertionError, so a wrong id
            // fails the test while the seed is being edited.
            if (c.getAsJsonObject().get("id").getAsLong() == id) {
                return c.getAsJsonObject();
            }
        }
        throw new AssertionError("no conference " + id);
    }

    private static List<String> names(Config config, String table, String column) {
        // The table URI passes through config.buildUri, which adds the current session (see the
        // session_id= swap below). The cursor is closed by try-with-resources, and
        // getColumnIndexOrThrow fails if the column is missing.
        Uri uri = config.buildUri(ConferenceProvider.tableUri(table));
        List<String> out = new ArrayList<>();
        try (Cursor c = RuntimeEnvironment.getApplication().getContentResolver().query(uri, null, null, null, null)) {
            while (c.moveToNext()) {
                out.add(c.getString(c.getColumnIndexOrThrow(column)));
            }
        }
        return out;
    }

    /** A form posted to the stand-in server, as another client would. */
    private static Response post(String path, String token, String... fields) throws Exception {
        FormBody.Builder form = new FormBody.Builder();
        // fields alternate between name and value; post(path, t, "a", "1", "b", "2") sends a=1 and
        // b=2. An odd count throws an ArrayIndexOutOfBoundsException on the last name.
        for (int i = 0; i < fields.length; i += 2) {
            form.add(fields[i], fields[i + 1]);
        }
        Request.Builder request = new Request.Builder().url("http://localhost:" + port() + path).post(form.build());
        // The auth header is sent only when a token is given; login and sign-up pass null.
        if (token != null) {
            request.header("X-Galvotor-Auth-Token", token);
        }
        Response r = new OkHttpClient().newCall(request.build()).execute();
        // Any status other than 200 fails with the path as the message. The caller must close the
        // response, either with try-with-resources, by calling close(), or by reading
        // body().string(), which also closes it.
        assertEquals(path, 200, r.code());
        return r;
    }

    @Test
    public void listSortsSearchesAndOpensTheChosenConference() throws Exception {
        Activity list = followTo(signIn("demo.user@mail.example", "YOUR_PASSWORD"), TabbedActivity.class);
        // newest first by default
        assertEquals(List.of("Zeristacon Summit 2025", "Zeristacon 2024"), shown(list, "Zeristacon Summit 2025", "Zeristacon 2024"));

        // the filter panel's sort: by name
        Shadows.shadowOf(list).clickMenuItem(R.id.menu_filter);
        settle();
        ((Spinner) list.findViewById(R.id.sort_spinner)).setSelection(1);
        settle();
        tap(list, R.id.apply_btn);
        assertEquals(List.of("Zeristacon 2024", "Zeristacon Summit 2025"), shown(list, "Zeristacon Summit 2025", "Zeristacon 2024"));

        // search by name
        SearchView search = HomeTest.find(list.getWindow().getDecorView(), SearchView.class);
        search.setQuery("Summit", false);
        // The main looper is advanced 200 ms so a query delivered after a delay has time to run
        // before the list is read.
        ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
        settle();
        assertEquals(List.of("Zeristacon Summit 2025"), shown(list, "Zeristacon Summit 2025", "Zeristacon 2024"));
        // Clearing the query restores the full list before a conference is tapped.
        search.setQuery("", false);
        ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
        settle();

        tapText(list, "Zeristacon 2024");
        Activity home = followTo(follow(list), TabbedActivity.class);
        // Choosing the first conference sets 6 as the current conference in the config once the
        // tabbed home is reached.
        assertEquals(Long.valueOf(6), ((BaseActivity) home).getConfig().getConferenceId());
        assertTrue(screenText(home), screenText(home).contains("Sessions"));
    }

    @Test
    public void theConferenceScreenSortsWithItsDialogAndOpensTheChosenOne() throws Exception {
        followTo(signIn("demo.user@mail.example", "YOUR_PASSWORD"), TabbedActivity.class);
        // the conference screen that a finished profile edit opens
        Activity list = launch(ConferenceListActivity.class, null);
        assertEquals(List.of("Zeristacon Summit 2025", "Zeristacon 2024"), shown(list, "Zeristacon Summit 2025", "Zeristacon 2024"));
        Shadows.shadowOf(list).clickMenuItem(R.id.menu_sort);
        settle();
        ListView options = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        // The row view, position 1 and id 1 are passed directly, as a tap on the dialog's second
        // option would pass them. That option sorts by name, just as the spinner did.
        options.performItemClick(options.getAdapter().getView(1, null, options), 1, 1);
        settle();
        assertEquals(List.of("Zeristacon 2024", "Zeristacon Summit 2025"), shown(list, "Zeristacon Summit 2025", "Zeristacon 2024"));

        tapText(list, "Zeristacon Summit 2025");
        Activity home = followTo(follow(list), TabbedActivity.class);
        assertEquals(Long.valueOf(7), ((BaseActivity) home).getConfig().getConferenceId());
    }

    @Test
    public void chosenConferenceDataArrivesAndStaysInSync() throws Exception {
        Activity list = followTo(signIn("demo.user@mail.example", "YOUR_PASSWORD"), TabbedActivity.class);
        tapText(list, "Zeristacon 2024");
        Activity home = followTo(follow(list), TabbedActivity.class);
        Config config = ((BaseActivity) home).getConfig();

        // the downloaded database answers through the provider
        assertTrue(names(config, "items", "display_value").containsAll(List.of("Opening Keynote: Machines that Care", "Grid Storage Workshop")));
        assertTrue(names(config, "items", "display_value").containsAll(List.of("Nordwerk Robotics", "MedSense", "GreenGrid")));
        // but not another session's database
        Uri other = Uri.parse(config.buildUri(ConferenceProvider.tableUri("events")).toString().replace("session_id=", "session_id=x"));
        assertEquals(null, RuntimeEnvironment.getApplication().getContentResolver().query(other, null, null, null, null));

        // the first sync set up the periodic syncs of the conference provider
        Account account = config.getAccount();
        List<Integer> types = new ArrayList<>();
        // Each periodic sync's extras carry a sync type. Both 900 and 1700 must be registered;
        // other types may exist as well.
        for (PeriodicSync sync : ContentResolver.getPeriodicSyncs(account, ConferenceProvider.AUTHORITY)) {
            types.add(sync.extras.getInt(ConferenceSyncAdapter.SYNC_TYPE_KEY));
        }
        assertTrue(types.toString(), types.containsAll(List.of(900, 1700)));

        // Maria writes to Jordan; pulling the home down runs the core sync, which brings the message
        String token;
        // Another seeded user signs in. The token comes back in a response header, and the
        // response is closed once the header is read.
        try (Response login = post("/login/api", null, "user[email]", "maria.lindqvist@mail.example", "user[password]", "maria-pass")) {
            token = login.header("X-Galvotor-Auth-Token");
        }
        // to[] uses form-array syntax to address user 101. The new id is read from the returned
        // JSON and must not yet be in the local messages table.
        String message = post("/message", token, "message[subject]", "Booth visit",
                "message[body]", "See you at 3?", "message[to][][type]", "user", "message[to][][id]", "101").body().string();
        String messageId = new Gson().fromJson(message, JsonObject.class).get("id").getAsString();
        assertTrue(!names(config, "messages", "_id").contains(messageId));
        ((HomeSectionFragment) HomeTest.page(home)).onRefresh();
        settle();
        assertTrue(names(config, "messages", "_id").contains(messageId));

        // someone signs up on the server; the conference sync adapter's core data sync brings them in
        post("/user", null, "user[email]", "quinn@mail.example", "user[first_name]", "Quinn",
                "user[last_name]", "Newcomer", "user[password]", "quinn-pass").close();
        assertTrue(!names(config, "users", "first_name").contains("Quinn"));
        Bundle extras = new Bundle();
        // The two extras ask for a manual core-data sync. The adapter runs on the test thread, and
        // the fresh SyncResult it fills is not inspected.
        extras.putBoolean(BaseSyncAdapter.MANUAL_SYNC_KEY, true);
        extras.putInt(BaseSyncAdapter.SYNC_TYPE_KEY, ConferenceSyncAdapter.SYNC_TYPE_CORE_DATA);
        new ConferenceSyncAdapter(RuntimeEnvironment.getApplication(), true)
                .onPerformSync(account, extras, ConferenceProvider.AUTHORITY, null, new SyncResult());
        assertTrue(names(config, "users", "first_name").contains("Quinn"));
    }

    @Test
    public void eachKindOfAppTakesItsOwnWayToAConference() throws Exception {
        // a private app for one open conference: after login straight to its data and home
        restartServer(seed -> {
            // Conference 1 loses its native app id, while conference 7 gains one and is marked
            // open. With that seed the app must report PRIVATE_OPEN and go straight to conference
            // 7's home, skipping the list.
            conference(seed, 1).remove("native_app_id");
            conference(seed, 7).addProperty("native_app_id", "com.galvotor.gpras");
            conference(seed, 7).getAsJsonObject("preferences").addProperty("is_open", true);
        });
        Activity home = followTo(signIn("demo.user@mail.example", "YOUR_PASSWORD"), TabbedActivity.class);
        assertEquals(Config.AppType.PRIVATE_OPEN, ((BaseActivity) home).getConfig().getAppType());
        assertEquals(Long.valueOf(7), ((BaseActivity) home).getConfig().getConferenceId());
        assertTrue(screenText(home), screenText(home).contains("Sessions"));
    }

    @Test
    public void closedConferencesAreNotListedAndAFailedDownloadFallsBackToTheApi() throws Exception {
        restartServer(seed -> {
            // Conference 7 is marked closed, so the list must hold only the other conference.
            conference(seed, 7).addProperty("current_state", "closed");
            // a record the server cannot export: the database download fails
            seed.getAsJsonArray("maps").get(0).getAsJsonObject().addProperty("data_sources", "broken");
        });
        Activity list = followTo(signIn("demo.user@mail.example", "YOUR_PASSWORD"), TabbedActivity.class);
        assertEquals(List.of("Zeristacon 2024"), shown(list, "Zeristacon Summit 2025", "Zeristacon 2024"));

        tapText(list, "Zeristacon 2024");
        Activity home = followTo(follow(list), TabbedActivity.class);
        // home still has its menu, synced from the API instead of the database file
        assertTrue(screenText(home), screenText(home).contains("Sessions"));
        // The keynote item comes from the database file. Its absence shows the file was not used,
        // while the menu on the home screen shows the API sync filled it instead.
        assertTrue(!names(((BaseActivity) home).getConfig(), "items", "display_value").contains("Opening Keynote: Machines that Care"));
    }
}
