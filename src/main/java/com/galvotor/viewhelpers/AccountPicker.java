/*
 * Loads exhibitor rows from the conference content provider and turns them into a list of accounts
 * the user can switch between in the toolbar spinner. The query sets the my_exhibitors and
 * ems_activated flags, and the user's own account is added at the end of the list. The constructor
 * starts the loader, and onLoadFinished builds the accounts and the current index and then calls
 * setupSpinner. Picking an entry writes the exhibitor id into Config, or clears it for the user's
 * own account. restartActivity then rebuilds the tabs. setupSpinner does nothing until the loader
 * has filled accounts.
 */
package com.galvotor.viewhelpers;

import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Spinner;

import com.galvotor.R;
import com.galvotor.activities.BaseActivity;
import com.galvotor.activities.TabbedActivity;
import com.galvotor.adapters.AccountSpinnerAdapter;
import com.galvotor.api.dto.UserDTO;
import com.galvotor.config.Config;
import com.galvotor.contentproviders.ConferenceProvider;
import com.galvotor.db.models.Exhibitor;
import com.galvotor.dbext.AndroidDbRowSet;
import com.galvotor.util.UriUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AccountPicker {
    private BaseActivity activity;
    private Config config;
    private List<Account> accounts;
    /**
     * Position of the active account in accounts. It is the exhibitor whose id matches Config's
     * exhibitor id, or else the last entry, which is the user's own account.
     */
    private int currentAccountIndex;

    public AccountPicker(BaseActivity activity) {
        this.activity = activity;
        config = activity.getConfig();

        if (!config.isAnonymousUser()) {
            // Loader id 0 delivers its cursor to accountLoader. Anonymous users get no loader, so
            // accounts stays null and setupSpinner never shows anything.
            activity.getSupportLoaderManager().initLoader(0, null, accountLoader);
        }
    }

    public void setupSpinner() {
        if (accounts != null) {
            Spinner spinner = (Spinner)activity.findViewById(R.id.spinner_nav);

            // With only the user's own account (size 1) there is nothing to switch to, so the
            // spinner is hidden and the title is shown instead.
            if (accounts.size() > 1 && activity.canShowAccountPicker()) {
                activity.getSupportActionBar().setDisplayShowTitleEnabled(false);
                spinner.setVisibility(View.VISIBLE);

                AccountSpinnerAdapter accountAdapter = new AccountSpinnerAdapter(activity, R.layout.spinner_account_item, accounts);
                spinner.setAdapter(accountAdapter);
                // The listener is attached after this call. Its handlers compare against Config
                // and restart only on a real change, so a callback that repeats the current choice
                // rebuilds nothing.
                spinner.setSelection(currentAccountIndex, false);
                spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                        currentAccountIndex = position;

                        Account account = (Account)parent.getItemAtPosition(position);
                        // type 2 is the attendee's own account, type 3 an exhibitor account
                        if (account.getType() == 2) {
                            // Choosing the own account only restarts if an exhibitor was active.
                            // Choosing it again while already on it changes nothing.
                            if (config.getExhibitorId() != null) {
                                config.setExhibitorId(null);
                                restartActivity();
                            }
                        } else {
                            // Example: if Config holds exhibitor 5, choosing exhibitor 7 stores 7
                            // and restarts, while choosing 5 again does nothing.
                            if (config.getExhibitorId() == null || config.getExhibitorId() != account.getId()) {
                                config.setExhibitorId(account.getId());
                                restartActivity();
                            }
                        }
                    }

                    public void onNothingSelected(AdapterView<?> parent) {
                    }
                });
            } else {
                activity.getSupportActionBar().setDisplayShowTitleEnabled(true);
                spinner.setVisibility(View.GONE);
            }
        }
    }

    /**
     * The host must be a TabbedActivity, or this cast throws. The updated config is handed back to
     * the activity before the tabs are rebuilt, so the new tabs read it.
     */
    public void restartActivity() {
        TabbedActivity tabbedActivity = (TabbedActivity) activity;
        activity.setConfig(config);
        tabbedActivity.setupTabs();
    }

    private LoaderManager.LoaderCallbacks<Cursor> accountLoader = new LoaderManager.LoaderCallbacks<Cursor>() {

        public Loader<Cursor> onCreateLoader(int id, Bundle data) {
            Map<String, Object> map = new HashMap<>();
            // These flags are appended to the exhibitors table URI as query parameters. Only _id,
            // name and icon_uri are requested.
            map.put("full_query", true);
            map.put("my_exhibitors", true);
            map.put("ems_activated", true);

            Uri uri = config.buildUri(ConferenceProvider.tableUri("exhibitors"));
            uri = UriUtils.appendParameters(uri, map);

            String[] projection = {"_id", "name", "icon_uri"};
            return new CursorLoader(activity, uri, projection, null, null, null);
        }

        public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
            Exhibitor exhibitor;
            accounts = new ArrayList<>();

            Long exhibitorId = config.getExhibitorId();
            // Reset on every load so that a reload searches for the active account again.
            currentAccountIndex = -1;
            int i = 0;

            if (data != null) {
                data.moveToFirst();
                while (!data.isAfterLast()) {
                    exhibitor = new Exhibitor();
                    exhibitor.initFromRowSet(new AndroidDbRowSet(data));
                    // Each cursor row becomes a type 3 (exhibitor) account, in cursor order.
                    accounts.add(new Account(exhibitor.getId(), 3, exhibitor.getName(), exhibitor.getIconUri()));

                    if ((exhibitorId != null) && (exhibitor.getId() == exhibitorId)) {
                        currentAccountIndex = i;
                    }

                    data.moveToNext();
                    i++;
                }
            }

            UserDTO user = config.getUser();
            // The user's own account is always last. Example: two exhibitor rows and no matching
            // exhibitor id give a size of 3 and an index of 2.
            accounts.add(new Account(user.id, 2, user.getFullName(), user.icon.uri));

            if (currentAccountIndex == -1) {
                currentAccountIndex = accounts.size() - 1;
            }
            // The list is built here, so the spinner can only be set up once loading has finished.
            setupSpinner();
        }

        public void onLoaderReset(Loader<Cursor> loader) {
        }
    };

    /**
     * Spinner entry: id is an exhibitor id for type 3 or the user id for type 2.
     */
    public class Account {
        private long id;
        private int type;
        private String name;
        private String iconUri;

        public Account(long id, int type, String name, String iconUri) {
            this.id = id;
            this.type = type;
            this.name = name;
            this.iconUri = iconUri;
        }

        public long getId() {
            return id;
        }

        public void setId(long id) {
            this.id = id;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getIconUri() {
            return iconUri;
        }

        public void setIconUri(String iconUri) {
            this.iconUri = iconUri;
        }
    }
}
