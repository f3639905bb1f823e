/*
 * Base for the app's screens. Every onCreate and onResume first passes FilterChain.filter, and
 * only then runs the subclass hooks zOnCreate and zOnResume; an InvalidAppStateException from
 * these hooks marks the app state invalid and closes the app through MainActivity. It lazily
 * caches a Config, a Router, theme settings and the icon font, wires a toolbar found in each
 * layout as the action bar, and drives titles from the intent's search query. Logout shows a
 * tagged progress dialog until a LogoutCallbackHandler callback hides it, and one pending
 * PermissionHandler receives each permission result.
 */
package com.galvotor.activities;

import android.Manifest;
import android.app.SearchManager;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.webkit.WebView;
import android.widget.Toast;

import com.galvotor.R;
import com.galvotor.api.dto.ThemeDTO;
import com.galvotor.api.utils.StringUtils;
import com.galvotor.asynctasks.LogoutTask;
import com.galvotor.asynctasks.RegisterForGCMTask;
import com.galvotor.config.Config;
import com.galvotor.db.models.Conference;
import com.galvotor.db.models.Theme;
import com.galvotor.db.prefs.GlobalPrefs;
import com.galvotor.filters.Filter;
import com.galvotor.filters.FilterChain;
import com.galvotor.fragments.GenericProgressDialogFragment;
import com.galvotor.interfaces.LogoutCallbackHandler;
import com.galvotor.interfaces.PermissionHandler;
import com.galvotor.services.NotificationSyncService;
import com.galvotor.util.BeaconUtils;
import com.galvotor.util.InvalidAppStateException;
import com.galvotor.util.Log;
import com.galvotor.util.Router;
import com.galvotor.util.ToolbarUtils;
import com.galvotor.util.ZTracker;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public abstract class BaseActivity extends AppCompatActivity implements LogoutCallbackHandler {

    private static final String TAG = "ActionBarActivity";

    public static final String FRAGMENT_ARGS = "fragment_args";

    public static final String REDIRECT_TO = "redirect_to";
    public static final String IS_HOME_KEY = "is_home";

    private static final String TAG_LOGOUT_PROGRESS_DIALOG = "logout_progress_dialog";

    private static final int CAMERA_PERMISSION = 1;
    private static final int CALENDAR_PERMISSION = 2;
    private static final int IMAGE_PICKER_PERMISSION = 3;
    private static final int GIMBAL_PERMISSION = 4;

    /**
     * Set in onCreateOptionsMenu; until then setMenuItemVisibility does nothing.
     */
    private Menu mMenu;
    private Router mRouter;
    private Config mConfig;
    /**
     * Once set through setWebView, the back key steps through this view's history before leaving
     * the screen (see onKeyDown).
     */
    private WebView mWebView;
    private String mDefaultTitle;
    private ThemeDTO.ThemeSettingsDTO themeSettings;
    private Typeface iconFont;
    /**
     * Set when logout starts and cleared in onLogoutSuccess.
     */
    private boolean mIsLogoutInProgress = false;
    /**
     * Survives recreation, because onSaveInstanceState saves it under FRAGMENT_ARGS and
     * restoreState reads it back.
     */
    private Bundle mFragmentArgs = new Bundle();
    private LogoutTask mLogoutTask;
    /**
     * Holds only the handler of the latest request that needed a system prompt, so a newer request
     * replaces it before an older result arrives.
     */
    private PermissionHandler mPermissionHandler;

    public WebView getWebView() {
        return mWebView;
    }

    public void setWebView(WebView webView) {
        this.mWebView = webView;
    }

    public Router getRouter() {
        // Built on first use and then reused; setRouter can replace it.
        if (mRouter == null) {
            mRouter = new Router(this);
        }

        return mRouter;
    }

    public void setRouter(Router mRouter) {
        this.mRouter = mRouter;
    }

    public void setFragmentArgs(Bundle args) {
        mFragmentArgs = args;
    }

    public Bundle getFragmentArgs() {
        return mFragmentArgs;
    }

    public String getDefaultTitle() {
        return mDefaultTitle;
    }

    /**
     * Updates the action bar at once when one exists, and stores the title for setupTitleBar and
     * setupActionBarForSearch.
     */
    public void setDefaultTitle(String title) {
        ActionBar actionBar = getSupportActionBar();

        if (actionBar != null) {
            actionBar.setTitle(title);
        }

        mDefaultTitle = title;
    }

    /**
     * Unlike the String overload, this only stores the resolved string; the bar shows it the next
     * time a title setup method runs.
     */
    public void setDefaultTitle(int resId) {
        mDefaultTitle = getString(resId);
    }

    public String t(String key, int defaultResId) {
        return getConfig().t(key, defaultResId);
    }

    public String t(String key) {
        return getConfig().t(key);
    }

    public boolean isActionTypeEnabled(String actionTypeKey) {
        return getConfig().isActionTypeEnabled(actionTypeKey);
    }

    public Config getConfig() {
        // Created once from the application context and cached; refreshConfig discards it so that
        // it is rebuilt.
        if (mConfig == null) {
            mConfig = new Config(getApplicationContext());
        }

        return mConfig;
    }

    public ThemeDTO.ThemeSettingsDTO getThemeSettings() {
        if (themeSettings == null) {
            // Loaded from the prefs on first use; a null result is looked up again on the next
            // call because the null check runs again.
            themeSettings = Theme.findSettings(getConfig().getPrefsManager());
        }

        return themeSettings;
    }

    public Typeface getIconFont() {
        if (iconFont == null) {
            // Without theme settings nothing is loaded and null is returned, so callers must
            // handle a null font.
            if (getThemeSettings() != null) {
                // A fontId of 7 resolves to filesDir/fonts/font_7; if loading that file throws a
                // RuntimeException, the bundled z_icon_font.ttf asset is used instead.
                File fontPath = new File(getConfig().getFilesDir(), "fonts/font_" + getThemeSettings().icons.fontId);

                try {
                    iconFont = Typeface.createFromFile(fontPath);
                } catch (RuntimeException exception) {
                    iconFont = Typeface.createFromAsset(getAssets(), "fonts/z_icon_font.ttf");
                }
            }
        }

        return iconFont;
    }

    public void setConfig(Config config) {
        mConfig = config;
    }

    public void refreshConfig() {
        // Only the Config is dropped; the cached theme settings and icon font stay as they were.
        mConfig = null;
        getConfig();
    }

    public boolean isLogoutInProgress() {
        return mIsLogoutInProgress;
    }

    public List<Class<? extends Filter>> getFiltersToSkip() {
        // The default is a fresh empty list; subclasses may override it to name Filter classes.
        return new ArrayList<Class<? extends Filter>>();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Fragment args are restored before any filter or hook runs, so zOnCreate sees the saved
        // values.
        restoreState(savedInstanceState);

        Log.v(TAG, "Activity = " + getClass().getCanonicalName());

        // When the filter chain returns false, none of the steps below run, including zOnCreate,
        // so the subclass sets up no layout in this call.
        if (FilterChain.filter(this)) {
            try {
                new RegisterForGCMTask(getConfig()).execute();

                // The beacon service starts only when the app info enables it and both location
                // permissions are already granted; this path never prompts the user.
                if (getConfig().getAppInfo().isGimbalEnabled() && checkGimbalPermissions()) {
                    BeaconUtils.startBeaconService(this);
                }

                zOnCreate(savedInstanceState);
            } catch (InvalidAppStateException exception) {
                // The invalid state is recorded in global prefs, then the task is cleared back to
                // MainActivity with close_app set.
                GlobalPrefs.setAppStateInvalid(getConfig().getPrefsManager(), true);
                Log.e(TAG, exception.toString(), exception);
                closeApp();
            }
        }
    }

    // Platform-specific onCreate method
    public void zOnCreate(Bundle savedInstanceState) {}

    @Override
    public void setContentView(int layoutResId) {
        super.setContentView(layoutResId);

        // Runs after the layout is inflated so that findViewById can see the layout's toolbar.
        setupActionBar();
    }

    public void setupActionBar() {
        // Layouts without R.id.toolbar keep whatever action bar the theme provides.
        Toolbar myToolbar = (Toolbar) findViewById(R.id.toolbar);

        if (myToolbar != null) {
            setSupportActionBar(myToolbar);

            ActionBar actionBar = getSupportActionBar();

            if (actionBar != null) {
                actionBar.setHomeButtonEnabled(true);
                actionBar.setDisplayShowTitleEnabled(true);

                // Only non-home screens show the up arrow; home screens keep the home button
                // enabled but without the arrow.
                if (!isHome()) {
                    actionBar.setDisplayHomeAsUpEnabled(true);
                }
            }
        }
    }

    @Override
    public void setSupportActionBar(Toolbar toolbar) {
        if (toolbar != null) {
            // Colours are applied before the toolbar is handed to the superclass.
            toolbar.setBackgroundColor(getResources().getColor(R.color.toolbar_background_color));
            toolbar.setTitleTextColor(getResources().getColor(R.color.toolbar_text_color));
        }

        super.setSupportActionBar(toolbar);
    }

    public void syncNotifications() {
        // Starts the sync service only when the config reports that a sync is needed, passing the
        // current conference id.
        if (getConfig().isNotificationSyncRequired()) {
            Intent intent = new Intent(this, NotificationSyncService.class);

            intent.putExtra("conference_id", getConfig().getConferenceId());

            startService(intent);
        }
    }

    public void restoreState(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            // getBundle returns null when FRAGMENT_ARGS is absent, and that null then replaces the
            // default empty bundle.
            mFragmentArgs = savedInstanceState.getBundle(FRAGMENT_ARGS);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        outState.putBundle(FRAGMENT_ARGS, mFragmentArgs);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // The stored intent is replaced first so that getSearchQuery reads the new query inside
        // handleIntent.
        setIntent(intent);

        handleIntent();
    }

    public void trackScreen() {
        ZTracker.getInstance(getConfig()).trackScreen(getScreenName());
    }

    public void trackScreen(String name) {
        ZTracker.getInstance(getConfig()).trackScreen(name);
    }
    public String getScreenName() {
        return getClass().getSimpleName();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Same gate as onCreate: zOnResume runs only when the filter chain passes, and an
        // InvalidAppStateException closes the app.
        if (FilterChain.filter(this)) {
            try {
                zOnResume();
            } catch (InvalidAppStateException exception) {
                GlobalPrefs.setAppStateInvalid(getConfig().getPrefsManager(), true);
                Log.e(TAG, exception.toString(), exception);
                closeApp();
            }
        }
    }

    // Platform-specific onResume method
    public void zOnResume() {
        final Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);

        if (toolbar != null) {
            // Posting defers the colouring to a later pass of the UI thread, after onResume has
            // returned.
            toolbar.post(new Runnable() {
                @Override
                public void run() {
                    ToolbarUtils.colorizeToolbar(toolbar, getResources().getColor(R.color.toolbar_text_color), BaseActivity.this);
                }
            });
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    public boolean onCreateOptionsMenu(Menu menu) {
        boolean retValue = super.onCreateOptionsMenu(menu);

        // Kept so that setMenuItemVisibility can toggle items such as clear-search later.
        mMenu = menu;

        setupTitleBar();

        return retValue;
    }

    public boolean onOptionsItemSelected(MenuItem item) {
        boolean retValue;

        switch (item.getItemId()) {
            case android.R.id.home:
                Log.v(TAG, "Home pressed");

                // The toolbar home or up item goes to onUpPressed, which finishes only non-home
                // screens.
                onUpPressed();

                retValue = true;
                break;
            case R.id.menu_search:
                onSearchRequested();
                retValue = true;
                break;
            case R.id.menu_clear_search:
                // Passes the subclass's current fragment tag, which is null by default.
                clearSearch(getCurrentFragmentTag());
                retValue = true;
                break;
            case R.id.menu_logout:
                logout();
                retValue = true;
                break;
            default:
                retValue = super.onOptionsItemSelected(item);
        }

        return retValue;
    }

    public void showSortOptionsDialog() {
    }

    public Fragment getFragment(int id) {
        FragmentManager fm = getSupportFragmentManager();

        return fm.findFragmentById(id);
    }

    public Fragment getFragmentByTag(String tag) {
        FragmentManager fm = getSupportFragmentManager();

        return fm.findFragmentByTag(tag);
    }

    public void handleIntent() {
        // Only ACTION_SEARCH intents carrying a non-empty query reach the subclass hook.
        if (Intent.ACTION_SEARCH.equals(getIntent().getAction()) && !TextUtils.isEmpty(getSearchQuery())) {
            onSearchQueryUpdated();
        }
    }

    public String getSearchQuery() {
        Intent intent = getIntent();

        return intent != null ? intent.getStringExtra(SearchManager.QUERY) : null;
    }

    public void onSearchQueryUpdated() {}

    public void onSearchQueryCleared() {}

    public void setupActionBarForSearch() {
        String query = getSearchQuery();

        // With a query, the title becomes the quoted query, so lunch gives 'lunch', and
        // clear-search shows. Without one, the title falls back to the default title, then to the
        // activity's own title, and clear-search hides.
        if (!TextUtils.isEmpty(query)) {
            Log.v(TAG, "Query = " + query);

            setTitle("'" + query + "'");

            setMenuItemVisibility(R.id.menu_clear_search, true);
        } else {
            if (TextUtils.isEmpty(getDefaultTitle())) {
                setTitle(getTitle().toString());
            } else {
                setTitle(getDefaultTitle());
            }

            setMenuItemVisibility(R.id.menu_clear_search, false);
        }
    }

    public void setupTitleBar() {
        // Uses the same title rules as setupActionBarForSearch but leaves the clear-search item
        // alone; it is called once the options menu exists.
        String query = getSearchQuery();

        if (!TextUtils.isEmpty(query)) {
            setTitle("'" + query + "'");
        } else {
            if (TextUtils.isEmpty(getDefaultTitle())) {
                setTitle(getTitle().toString());
            } else {
                setTitle(getDefaultTitle());
            }
        }
    }

    public void clearSearch(String fragmentTag) {
        String query = getSearchQuery();

        // Does nothing without a query; otherwise removing the extra makes later getSearchQuery
        // calls return null, so the title reverts before the subclass is told.
        if (!TextUtils.isEmpty(query)) {
            getIntent().removeExtra(SearchManager.QUERY);

            setupActionBarForSearch();
            onSearchQueryCleared();
        }
    }

    public boolean isHome() {
        Intent intent = getIntent();

        Log.v(TAG, getClass().getName() + ", intent = " + intent);

        // Defaults to false when the intent or the extra is missing; subclasses may override this
        // to return true.
        return intent != null ? intent.getBooleanExtra(IS_HOME_KEY, false) : false;
    }

    public String getCurrentFragmentTag() {
        return null;
    }

    public void setMenuItemVisibility(int id, boolean state) {
        if (mMenu != null) {
            MenuItem item = mMenu.findItem(id);

            if (item != null) {
                item.setVisible(state);
            }
        }
    }

    public void logout() {
        // Uses the translated logging-out message and passes removeAnonymousUser as false.
        logout(getConfig().t(R.string.actions_user_logging_out));
    }

    public void logout(String message) {
        logout(message, false);
    }

    public void logout(String message, boolean removeAnonymousUser) {
        // Notification sync stops before the task starts, and the flag and the dialog tagged
        // logout_progress_dialog stay until a logout callback arrives.
        stopSyncingNotifications();

        mIsLogoutInProgress = true;

        showProgressDialog(TAG_LOGOUT_PROGRESS_DIALOG, message);

        // The task receives this activity, which implements LogoutCallbackHandler through
        // onLogoutSuccess and onLogoutFailure.
        mLogoutTask = new LogoutTask(this, removeAnonymousUser);

        mLogoutTask.execute();
    }

    public void stopSyncingNotifications() {
        Intent intent = new Intent(this, NotificationSyncService.class);

        intent.putExtra("conference_id", getConfig().getConferenceId());

        stopService(intent);
    }

    public void showProgressDialog(String tag, String message) {
        showProgressDialog(tag, message, true);
    }

    public void showProgressDialog(String tag, String message, boolean cancelable) {
        DialogFragment progressDialog = GenericProgressDialogFragment.newInstance(message, cancelable);

        // Cancelability is also set on the fragment itself, and the tag is how hideDialog finds
        // the dialog later.
        progressDialog.setCancelable(cancelable);

        progressDialog.show(getSupportFragmentManager(), tag);
    }

    public void hideDialog(String tag) {
        // The fragment under this tag must be a DialogFragment or the cast fails. A missing tag is
        // ignored, and dismissAllowingStateLoss lets this run even after state was saved.
        DialogFragment progressDialog = (DialogFragment) getFragmentByTag(tag);

        if (progressDialog != null) {
            progressDialog.dismissAllowingStateLoss();
        }
    }

    @Override
    public void onLogoutSuccess() {
        mLogoutTask = null;

        hideDialog(TAG_LOGOUT_PROGRESS_DIALOG);

        // goRoot finishes this screen and starts MainActivity before the in-progress flag is
        // cleared.
        goRoot();

        mIsLogoutInProgress = false;
    }

    @Override
    public void onLogoutFailure() {
        mLogoutTask = null;

        hideDialog(TAG_LOGOUT_PROGRESS_DIALOG);

        Toast.makeText(this, getConfig().t(R.string.actions_user_logout_failed), Toast.LENGTH_SHORT).show();
    }

    public boolean isBrandedApp() {
        return getConfig().isBrandedApp();
    }

    public Conference getConference() {
        return getConfig().getConference();
    }

    public void goRoot() {
        Intent intent = new Intent(this, MainActivity.class);

        // FLAG_ACTIVITY_CLEAR_TOP removes the activities stacked above an existing MainActivity.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

        finish();

        startActivity(intent);
    }

    public void closeApp() {
        Intent intent = new Intent(this, MainActivity.class);

        // Same as goRoot, plus the close_app extra for MainActivity to read.
        intent.putExtra("close_app", true);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

        finish();

        startActivity(intent);
    }

    public void onBackPressed() {
        // Back on a home screen leaves through closeApp instead of returning to a previous
        // activity.
        if (isHome()) {
            closeApp();
        } else {
            super.onBackPressed();
        }
    }

    public void onUpPressed() {
        // Up does nothing on home screens.
        if (!isHome()) {
            finish();
        }
    }

    public boolean isFilterable() {
        return true;
    }

    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean retValue;

        // Back first steps through the web view's history; only when it cannot go back does normal
        // key handling run.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && (mWebView != null) && mWebView.canGoBack()) {
            mWebView.goBack();

            retValue = true;
        } else {
            retValue = super.onKeyDown(keyCode, event);
        }

        return retValue;
    }

    public void launchLoginActivity() {
        getRouter().showLogin();
    }

    public void requestGimbalPermissions(PermissionHandler handler) {
        String permissions[] = {
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_FINE_LOCATION
        };

        // Both location permissions go into one request under GIMBAL_PERMISSION.
        requestPermissions(permissions, GIMBAL_PERMISSION, handler);
    }

    public boolean checkGimbalPermissions() {
        String permissions[] = {
                Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION
        };

        return checkPermissions(permissions);
    }

    public void requestCameraPermission(PermissionHandler handler) {
        requestPermission(Manifest.permission.CAMERA, CAMERA_PERMISSION, handler);
    }

    public void requestCalendarPermission(PermissionHandler handler) {
        requestPermission(Manifest.permission.WRITE_CALENDAR, CALENDAR_PERMISSION, handler);
    }

    public void requestImagePickerPermission(PermissionHandler handler) {
        String permissions[] = {
            Manifest.permission.CAMERA,
            Manifest.permission.READ_EXTERNAL_STORAGE
        };

        requestPermissions(permissions, IMAGE_PICKER_PERMISSION, handler);
    }

    public void requestPermission(String permission, int requestCode, PermissionHandler handler) {
        requestPermissions(new String[] { permission }, requestCode, handler);
    }

    public boolean checkPermissions(String permissions[]) {
        // Every permission must be granted; an empty array returns true.
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }

        return true;
    }

    public void requestPermissions(String permissions[], int requestCode, PermissionHandler handler) {
        List<String> permissionsToRequest = new ArrayList<String>();

        // Only permissions not yet granted are requested. For example, with CAMERA granted, the
        // image picker asks for just READ_EXTERNAL_STORAGE under code 3.
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                permissionsToRequest.add(permission);
            }
        }

        if (!permissionsToRequest.isEmpty()) {
            mPermissionHandler = handler;

            ActivityCompat.requestPermissions(this, StringUtils.toArray(permissionsToRequest), requestCode);
        } else {
            // With nothing to ask, the handler is called right away and no pending handler is
            // kept.
            mPermissionHandler = null;

            handler.onPermissionGranted();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        // All four request codes share one path; codes not listed are ignored.
        switch (requestCode) {
            case CAMERA_PERMISSION:
            case CALENDAR_PERMISSION:
            case IMAGE_PICKER_PERMISSION:
            case GIMBAL_PERMISSION:
                boolean denied = false;

                for (int i = 0; i < grantResults.length; i++) {
                    if (grantResults[i] == PackageManager.PERMISSION_DENIED) {
                        denied = true;
                    }
                }

                // Any denied entry, or an empty result array such as comes from an interrupted
                // request, goes to onPermissionDenied.
                if ((grantResults.length > 0) && (denied == false)) {
                    // This is null when the last request needed no prompt, so a late result calls
                    // nothing.
                    if (mPermissionHandler != null) {
                        mPermissionHandler.onPermissionGranted();
                    }
                } else {
                    if (mPermissionHandler != null) {
                        mPermissionHandler.onPermissionDenied();
                    }
                }
        }
    }

    public boolean canShowAccountPicker() {
        return false;
    }
}
