/*
 * Lists users from a CursorLoader on the inherited buildUri, with a search item and sorting from
 * UserOptions. setupAdapter fixes the current sort index and the header decision into
 * UserListAdapter. The adapter derives each header label from the sort column and binds every row
 * into a User through UserDataBinder. It also stores that user on the row's expander, where the
 * user actions dialog reads it. Subclasses can change the columns through getProjection. The
 * expander is hidden when the config reports an anonymous user.
 */
package com.galvotor.fragments;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.galvotor.R;
import com.galvotor.activities.BaseActivity;
import com.galvotor.adapters.BaseCursorAdapter;
import com.galvotor.binders.UserDataBinder;
import com.galvotor.db.models.User;
import com.galvotor.db.querybuilders.UserQueryBuilder;
import com.galvotor.dbext.AndroidDbRowSet;
import com.galvotor.options.Options;
import com.galvotor.options.UserOptions;

/**
 * Searchable list of users read from the "users" table with the subclass's query; rows open the
 * user's profile and their expander offers the user actions.
 */
public abstract class BaseUserListFragment extends BaseListFragment {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
    }

    @Override
    public void setupMenuItems(Menu menu) {
        setupSearchMenuItem(menu);
    }

    public String[] getProjection() {
        // The projection must include the columns that the header helpers read for the chosen
        // sort; a missing column yields an empty header rather than an error.
        return UserQueryBuilder.ATTENDEE_LIST_PROJECTION;
    }

    @Override
    public Options initOptions() {
        return new UserOptions(getConfig());
    }

    @Override
    public void setupAdapter() {
        // Sort index and header choice are read once here and kept as final fields, so the adapter
        // reflects the options current when it was built.
        setAdapter(new UserListAdapter(getBaseActivity(), getOptions().getSortIndex(),
                canShowSectionHeaders()));
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        Uri uri = buildUri();
        setPrevUri(uri.toString());
        return new CursorLoader(getActivity(), uri, getProjection(), null, null, null);
    }

    /**
     * No headers for the "recently updated" sort (3) or the search relevance sort.
     */
    @Override
    public boolean canShowSectionHeaders() {
        int index = getOptions().getSortIndex();
        // For example, index 2 shows headers and index 3 does not. Any index equal to or above the
        // size of User.SORT_OPTIONS gets no headers either.
        return index != 3 && index < User.SORT_OPTIONS.size();
    }

    @Override
    public void onListItemClick(ListView l, View v, int position, long id) {
        getRouter().showUser(id);
    }

    /**
     * User rows under headers for the name initial, organization, state or country of the sort.
     */
    static class UserListAdapter extends BaseCursorAdapter {
        private final UserDataBinder mBinder = new UserDataBinder();
        private final int mSortIndex;
        private final boolean mShowActions;

        UserListAdapter(BaseActivity activity, int sortIndex, boolean showSectionHeaders) {
            super(activity, null, 0, showSectionHeaders);
            mSortIndex = sortIndex;
            // Anonymous users never see the actions expander.
            mShowActions = !activity.getConfig().isAnonymousUser();
        }

        @Override
        public String getSectionHeaderValue(Cursor cursor) {
            // Index 3 and any unlisted index yield null. canShowSectionHeaders already turns
            // headers off for 3 and for indexes past the sort options.
            switch (mSortIndex) {
                case 0: return initial(cursor, "first_name");
                case 1: return initial(cursor, "last_name");
                case 2: return value(cursor, "organization");
                case 4: return value(cursor, "state");
                case 5: return value(cursor, "country_code");
                default: return null;
            }
        }

        private static String value(Cursor cursor, String column) {
            int index = cursor.getColumnIndex(column);
            // A missing column (index -1) and a SQL NULL both become "", so the header helpers
            // never return null.
            String value = index == -1 ? null : cursor.getString(index);
            return value == null ? "" : value;
        }

        private static String initial(Cursor cursor, String column) {
            String value = value(cursor, column);
            // For example, "smith" gives "S"; an empty or missing name gives "" instead of failing
            // on substring.
            return TextUtils.isEmpty(value) ? "" : value.substring(0, 1).toUpperCase();
        }

        @Override
        public View newListItemView(Context context, Cursor cursor, ViewGroup parent) {
            return LayoutInflater.from(context).inflate(R.layout.list_item_user, parent, false);
        }

        @Override
        public View newSectionHeaderView(Context context, Cursor cursor, ViewGroup parent) {
            ViewGroup view = (ViewGroup) LayoutInflater.from(context).inflate(
                    R.layout.list_item_section_header, parent, false);
            // A header row nests a full user row under the label, using the header group as the
            // parent for the row's layout parameters.
            view.addView(newListItemView(context, cursor, view));
            return view;
        }

        @Override
        public void bindSectionHeaderView(View view, Context context, Cursor cursor) {
            ((TextView) view.findViewById(R.id.item_header_label)).setText(getSectionHeaderValue(cursor));
        }

        @Override
        public void bindListItemView(View view, Context context, Cursor cursor) {
            // The holder is cached on the view, so later binds of a recycled row reuse its
            // looked-up child views.
            UserDataBinder.ViewHolder holder = (UserDataBinder.ViewHolder) view.getTag(R.id.tag_view_holder);
            if (holder == null) {
                holder = new UserDataBinder.ViewHolder(view);
                view.setTag(R.id.tag_view_holder, holder);
            }

            User user = new User();
            // A new User is built from the current cursor row on each bind, so the tag set below
            // always holds this row's user.
            user.initFromRowSet(new AndroidDbRowSet(cursor));
            mBinder.bind(holder, user);

            // The user actions dialog reads the user from the expander's tag.
            View expander = view.findViewById(R.id.expander);
            expander.setTag(R.id.tag_user, user);
            // Visibility is set on every bind because row views are reused.
            expander.setVisibility(mShowActions ? View.VISIBLE : View.GONE);
            // A new listener replaces the old one on each bind; it captures nothing, so the user
            // reaches the dialog only through the tag set above.
            expander.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    UiActionListDialogFragment.showActions(v, UserUiActionListDialogFragment.class.getName());
                }
            });
        }
    }
}
