/*
 * Lists library items as Collateral rows loaded by a CursorLoader, with the query URI built from
 * CollateralOptions. The list is searchable and has no swipe refresh. A tapped row is opened by
 * type: links and images go through the router, PDFs through an embedded web viewer, and other
 * items through the system viewer.
 */
package com.galvotor.fragments;

import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.view.Menu;
import android.view.View;
import android.widget.ListView;

import com.galvotor.R;
import com.galvotor.activities.BaseActivity;
import com.galvotor.adapters.LibraryListAdapter;
import com.galvotor.db.models.Collateral;
import com.galvotor.db.querybuilders.CollateralQueryBuilder;
import com.galvotor.options.CollateralOptions;
import com.galvotor.options.Options;
import com.galvotor.util.UIUtils;

public abstract class BaseLibraryListFragment extends BaseListFragment {
    private static final String TAG = "CollateralListFragment";

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_base_library_list;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
    }

    @Override
    public void setupMenuItems(Menu menu) {
        setupSearchMenuItem(menu);
    }

    @Override
    public void onListItemClick(ListView l, View v, int position, long id) {
        // Row views must carry their Collateral under R.id.tag_collateral; the adapter supplies
        // it.
        Collateral collateral = (Collateral) v.getTag(R.id.tag_collateral);
        BaseActivity activity = (BaseActivity) UIUtils.getActivity(v);
        activity.trackScreen("/green/member/" + collateral.getId());
        // Type is checked before MIME type, so a link or image is never routed to the PDF viewer
        // even if its MIME type is PDF.
        if (collateral.getType().equals("link") || collateral.getType().equals("image")) {
            activity.getRouter().showLink(collateral.getName(), collateral.getUri());
        } else if (collateral.getMimeType().equals("application/pdf")) {
            // Use Google Docs PDF viewer
            final String link = "http://docs.google.com/gview?embedded=true&url=" + Uri.encode(collateral.getUri());
            activity.getRouter().showLink(collateral.getName(), link);
        } else {
            Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(collateral.getUri()));
            activity.startActivity(browserIntent);
        }
    }

    @Override
    public void setupAdapter() {
        // The adapter starts with no cursor and gets rows when the loader delivers them; the sort
        // index also decides whether section headers are drawn.
        setAdapter(new LibraryListAdapter(getBaseActivity(), null, 0, getOptions().getSortIndex(),
                canShowSectionHeaders()));
    }

    @Override
    public Loader<Cursor> onCreateLoader(int i, Bundle bundle) {
        final Uri uri = buildUri();
        // The URI is recorded so that setUserVisibleHint can later detect that the options changed
        // and reload.
        setPrevUri(uri.toString());
        return new CursorLoader(getActivity(), uri, CollateralQueryBuilder.LIST_PROJECTION, null, null, null);
    }

    @Override
    public Options initOptions() {
        return new CollateralOptions(getConfig());
    }

    @Override
    public boolean canShowSectionHeaders() {
        // Headers are hidden for sort index 1 and for an index equal to the number of sort
        // options; with four options, indices 1 and 4 hide them and 0, 2 and 3 show them.
        return getOptions().getSortIndex() != 1 && getOptions().getSortIndex() != Collateral.SORT_OPTIONS.size();
    }

    @Override
    public boolean isRefreshable() {
        // Turns off the swipe-refresh gesture, so onRefresh and refreshData are never triggered
        // from this list.
        return false;
    }
}
