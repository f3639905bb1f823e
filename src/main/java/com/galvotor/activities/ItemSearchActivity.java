/*
 * Searches the conference's items live as the user types. Each change to the terms field restarts
 * a single CursorLoader. Its provider URI carries the trimmed terms, a fixed list of type ids and
 * a sort order as query parameters. The resulting cursor is swapped into a CursorAdapter, which
 * draws each row with ItemDataBinder. Empty terms destroy the loader and clear the list instead of
 * querying. Tapping a row sends its z_id and z_type_id columns to the router to open that item.
 */
package com.galvotor.activities;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.support.v4.widget.CursorAdapter;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;

import com.galvotor.R;
import com.galvotor.binders.ItemDataBinder;
import com.galvotor.contentproviders.ConferenceProvider;
import com.galvotor.db.querybuilders.ItemQueryBuilder;
import com.galvotor.util.UriUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * Searches the conference's people, exhibitors, sessions, meetings and posters as the user types;
 * tapping a result opens it.
 */
public class ItemSearchActivity extends BaseActivity implements LoaderManager.LoaderCallbacks<Cursor> {
    /**
     * One loader id is reused for every query, so restartLoader replaces the previous search
     * instead of running several side by side.
     */
    private static final int SEARCH_LOADER = 1;
    /** The item types a result can be opened as (see Router.showItem). */
    private static final String SEARCHABLE_TYPE_IDS = "2,3,4,6,7";

    private EditText mTermsEditText;
    private CursorAdapter mAdapter;

    @Override
    public void zOnCreate(Bundle savedInstanceState) {
        super.zOnCreate(savedInstanceState);

        setContentView(R.layout.activity_item_search);
        setDefaultTitle(getConfig().t(R.string.actions_search));

        final ItemDataBinder binder = new ItemDataBinder(this, R.drawable.default_item_icon);

        // The adapter starts with no cursor; rows appear only after onLoadFinished swaps one in.
        mAdapter = new CursorAdapter(this, null, 0) {
            @Override
            public View newView(Context context, Cursor cursor, ViewGroup parent) {
                return LayoutInflater.from(context).inflate(R.layout.list_item_item, parent, false);
            }

            @Override
            public void bindView(View view, Context context, Cursor cursor) {
                binder.bindListItem(view, context, cursor);
            }
        };

        ListView listView = (ListView) findViewById(android.R.id.list);
        listView.setAdapter(mAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // getItem returns the adapter's cursor moved to the tapped position, so the column
                // reads below refer to that row.
                Cursor cursor = (Cursor) mAdapter.getItem(position);
                getRouter().showItem(cursor.getLong(cursor.getColumnIndex("z_id")),
                        cursor.getInt(cursor.getColumnIndex("z_type_id")));
            }
        });

        mTermsEditText = (EditText) findViewById(R.id.item_search_terms);
        mTermsEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // This runs on every edit, so each keystroke restarts the loader with the current
                // terms.
                search();
            }
        });

        // Runs once at creation; with an empty field it only destroys the loader and clears the
        // list.
        search();
    }

    /** Runs the search for the typed terms; with none typed the list is empty. */
    public void search() {
        if (TextUtils.isEmpty(getTerms())) {
            // Destroying the loader, not just clearing the adapter, keeps a query still running
            // for earlier terms from delivering its cursor afterwards.
            getSupportLoaderManager().destroyLoader(SEARCH_LOADER);
            mAdapter.swapCursor(null);
        } else {
            getSupportLoaderManager().restartLoader(SEARCH_LOADER, null, this);
        }
    }

    public String getTerms() {
        // The text is trimmed, so terms made only of spaces count as empty and start no query.
        return mTermsEditText.getText().toString().trim();
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        // The search is passed as URI query parameters added by UriUtils; the loader's selection,
        // its arguments and its sort order all stay null.
        Map<String, Object> params = new HashMap<>();
        params.put(ItemQueryBuilder.TERMS_PARAM, getTerms());
        params.put(ItemQueryBuilder.Z_TYPE_IDS_PARAM, SEARCHABLE_TYPE_IDS);
        params.put(ItemQueryBuilder.ORDER_PARAM, "items.sort_value ASC");

        Uri uri = getConfig().buildUri(ConferenceProvider.tableUri("items"));
        uri = UriUtils.appendParameters(uri, params);

        return new CursorLoader(this, uri, ItemQueryBuilder.ITEMS_PROJECTION, null, null, null);
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
        // The loader owns its cursors, so the adapter only swaps them and does not close the old
        // one.
        mAdapter.swapCursor(data);
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
        mAdapter.swapCursor(null);
    }
}
