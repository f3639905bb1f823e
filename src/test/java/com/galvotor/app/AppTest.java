package com.galvotor.app;

import android.Manifest;
import android.app.Activity;
import android.app.IntentService;
import android.app.Service;
import android.content.Intent;
import android.support.v7.view.menu.MenuBuilder;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.galvotor.R;
import com.galvotor.activities.BaseActivity;
import com.galvotor.activities.MainActivity;
import com.galvotor.dbext.GalvotorSQLiteOpenHelper;
import com.galvotor.stubserver.StubServer;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.util.ReflectionHelpers;

/**
 * Runs the app the way its host does, under Robolectric, against the stand-in server reached
 * through the galvotor.api.url setting.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    protected StubServer server;

    /** One free port for the whole run: the app keeps the address it first read. */
    static int port() throws Exception {
        if (System.getProperty("stub.test.port") == null) {
            try (java.net.ServerSocket socket = new java.net.ServerSocket(0)) {
                System.setProperty("stub.test.port", String.valueOf(socket.getLocalPort()));
            }
        }
        return Integer.getInteger("stub.test.port");
    }

    @Before
    public void startServer() throws Exception {
        System.setProperty("galvotor.api.url", "http://localhost:" + port());
        server = StubServer.start(port(), System.getProperty("stub.seed", "stubs/seed.json"));
        // a fresh install: the app's shared database helper does not outlive the test before
        GalvotorSQLiteOpenHelper.setInstance(null);
        // Background tasks run at once, in order; their results come through the main looper.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // The user has let the app use location, so the beacon screen does not stop the start.
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Lets background work (loaders run on their own threads) and the main looper settle. */
    public static void settle() {
        for (int i = 0; i < 40; i++) {
            ShadowLooper.idleMainLooper();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        ShadowLooper.idleMainLooper();
    }

    /** Runs the services that the app started, as the system would, and lets their results settle. */
    @SuppressWarnings("unchecked")
    public static void runStartedServices() throws Exception {
        for (Intent i; (i = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null; ) {
            Class<?> type = Class.forName(i.getComponent().getClassName());
            if (IntentService.class.isAssignableFrom(type)) {
                Robolectric.buildIntentService((Class<? extends IntentService>) type, i).create().handleIntent();
            } else {
                Robolectric.buildService((Class<? extends Service>) type, i).create().startCommand(0, 1);
            }
            settle();
        }
    }

    /** Starts an activity as the system would, lets it settle, and returns it. */
    public static <T extends Activity> T launch(Class<T> type, Intent intent) {
        ActivityController<T> controller = intent == null
                ? Robolectric.buildActivity(type) : Robolectric.buildActivity(type, intent);
        T activity = controller.setup().get();
        settle();
        return activity;
    }

    /** Turns the screen: the activity is rebuilt, as after a rotation. */
    public static void turn(Activity activity) {
        ActivityController<? extends Activity> controller = ReflectionHelpers.getField(Shadows.shadowOf(activity), "controller");
        controller.recreate();
        settle();
    }

    /** Follows the activity that the given one started last, if any. */
    @SuppressWarnings("unchecked")
    public static Activity follow(Activity from) throws Exception {
        Intent next = null;
        for (Intent i; (i = Shadows.shadowOf(from).getNextStartedActivity()) != null; ) {
            next = i;
        }
        if (next == null) {
            return null;
        }
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(next.getComponent().getClassName());
        return launch(type, next);
    }

    /** Types into the text field with the given id, as a user would. */
    public static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    /** Taps the view with the given id and lets what it starts settle. */
    public static void tap(Activity activity, int id) {
        activity.findViewById(id).performClick();
        settle();
    }

    /** Taps the visible view showing this text: a list row by its item click, else the view or
     *  its nearest clickable parent. */
    public static void tapText(Activity activity, String text) {
        View view = findText(activity.getWindow().getDecorView(), text);
        if (view == null) {
            throw new AssertionError("No \"" + text + "\" on screen:\n" + screenText(activity));
        }
        for (View v = view; v != null; v = v.getParent() instanceof View ? (View) v.getParent() : null) {
            if (v.getParent() instanceof android.widget.AdapterView) {
                android.widget.AdapterView<?> list = (android.widget.AdapterView<?>) v.getParent();
                int position = list.getPositionForView(v);
                list.performItemClick(v, position, list.getItemIdAtPosition(position));
                settle();
                return;
            }
            if (v.isClickable()) {
                v.performClick();
                settle();
                return;
            }
        }
        view.performClick();
        settle();
    }

    private static View findText(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = findText(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** From a fresh start, signs in through the onboarding and login screens; returns that screen. */
    public static Activity signIn(String email, String password) throws Exception {
        Activity login = follow(launch(MainActivity.class, null));
        type(login, R.id.email, email);
        tap(login, R.id.continue_btn);
        type(login, R.id.login_password, password);
        tap(login, R.id.login_button);
        return login;
    }

    /** Follows started activities and runs started services until the given screen comes. */
    public static Activity followTo(Activity from, Class<? extends Activity> wanted) throws Exception {
        Activity a = from;
        for (int i = 0; i < 6 && a != null && !wanted.isInstance(a); i++) {
            runStartedServices();
            a = follow(a);
        }
        return a;
    }

    /** The visible texts of an activity's view tree, one per line. */
    public static String screenText(Activity activity) {
        StringBuilder out = new StringBuilder();
        collect(activity.getWindow().getDecorView(), out);
        return out.toString();
    }

    private static void collect(View view, StringBuilder out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            CharSequence hint = ((TextView) view).getHint();
            if (text != null && text.length() > 0) {
                out.append(text).append('\n');
            } else if (hint != null && hint.length() > 0) {
                out.append('[').append(hint).append("]\n");
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), out);
            }
        }
    }

    /** Calls the stand-in server as a plain client (token and form body optional): "STATUS body". */
    public static String serverCall(String method, String path, String token, String form) throws Exception {
        java.net.HttpURLConnection c = (java.net.HttpURLConnection) new java.net.URL("http://localhost:" + port() + path).openConnection();
        c.setRequestMethod(method);
        if (token != null) {
            c.setRequestProperty("X-Galvotor-Auth-Token", token);
        }
        if (form != null) {
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            c.getOutputStream().write(form.getBytes(java.nio.charset.StandardCharsets.UTF_8));
        }
        java.io.InputStream in = c.getResponseCode() < 400 ? c.getInputStream() : c.getErrorStream();
        return c.getResponseCode() + " " + (in == null ? "" : new String(in.readAllBytes(), java.nio.charset.StandardCharsets.UTF_8));
    }

    /** The visible texts of one view tree (a list row, a pager's page), one per line. */
    public static String viewText(View view) {
        StringBuilder out = new StringBuilder();
        collect(view, out);
        return out.toString();
    }

    /** The item of the screen's options menu, built as the app builds it; null if it has none. */
    public static MenuItem menuItem(Activity activity, int id) {
        MenuBuilder menu = new MenuBuilder(activity);
        activity.onCreatePanelMenu(Window.FEATURE_OPTIONS_PANEL, menu);
        activity.onPreparePanel(Window.FEATURE_OPTIONS_PANEL, null, menu);
        return menu.findItem(id);
    }

    /** Chooses an item of the screen's options menu and lets what it starts settle. */
    public static void menu(Activity activity, int id) {
        MenuItem item = menuItem(activity, id);
        if (item == null) {
            throw new AssertionError("No menu item " + activity.getResources().getResourceEntryName(id));
        }
        activity.onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, item);
        settle();
    }

    /** GETs the path from the stand-in server as the screen's signed-in user. */
    public static String server(Activity a, String path) throws Exception {
        return serverCall("GET", path, ((BaseActivity) a).getConfig().getToken(), null);
    }
}
