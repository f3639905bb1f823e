/*
 * Lists notes from the "notes" table through a CursorLoader, with a filter item and an export item
 * in the toolbar, and opens the note editor when a row is tapped. The base URI adds
 * full_query=true, and onCreateLoader builds its query from the URI that buildUri returns and
 * NOTES_PROJECTION. A refresh runs SyncNotesTask through runDataSyncTask. Filter state lives in
 * NoteOptions, and filters count as active only when an about-type id is set.
 */
package com.galvotor.fragments;

import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.support.v4.view.MenuItemCompat;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;

import com.galvotor.R;
import com.galvotor.adapters.NoteListAdapter;
import com.galvotor.asynctasks.DataSyncTask;
import com.galvotor.asynctasks.ExportNotesTask;
import com.galvotor.asynctasks.SyncNotesTask;
import com.galvotor.contentproviders.ConferenceProvider;
import com.galvotor.db.models.Note;
import com.galvotor.db.querybuilders.NoteQueryBuilder;
import com.galvotor.options.NoteOptions;
import com.galvotor.options.Options;
import com.galvotor.util.ToolbarUtils;
import com.galvotor.util.UriUtils;

public class NoteListFragment extends BaseListFragment {

    private static final String TAG = "NoteListFragment";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this call the fragment's menu callbacks are not invoked, so neither the filter
        // item nor the export item would appear.
        setHasOptionsMenu(true);
    }

    @Override
    public void setupMenuItems(Menu menu) {
        setupFilterMenuItem(menu);
        setupExportMenuItem(menu);
    }

    public void setupExportMenuItem(Menu menu) {
        MenuItem menuItem = menu.add(0, R.id.menu_note_export, 0, getConfig().t(R.string.note_export));
        menuItem.setIcon(R.drawable.ic_share_24dp);
        // SHOW_AS_ACTION_NEVER puts export in the overflow menu. The icon is still tinted in case
        // it is shown there.
        MenuItemCompat.setShowAsAction(menuItem, MenuItem.SHOW_AS_ACTION_NEVER);
        ToolbarUtils.tintMenuIcon(menuItem, getResources().getColor(R.color.toolbar_text_color));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled = true;

        switch (item.getItemId()) {
            case R.id.menu_note_export:
                // The export runs as its own task with the current config. This fragment shows no
                // progress and handles no result for it.
                ExportNotesTask exportNotesTask = new ExportNotesTask(getConfig());
                exportNotesTask.execute();
                break;

            default:
                handled = super.onOptionsItemSelected(item);
                break;
        }

        return handled;
    }

    @Override
    public void onListItemClick(ListView list, View view, int position, long id) {
        // The Note comes from the tag stored under R.id.tag_note on the row's expander view, not
        // from the cursor position. Each row must therefore carry that tag.
        View expander = view.findViewById(R.id.expander);
        Note note = (Note) expander.getTag(R.id.tag_note);

        // Passes the about-item details along with the note id so the editor can rebuild the
        // note's link without a lookup.
        getRouter().showNoteEditor(note.getId(), note.getAboutId(),
                note.getAboutTypeId(), note.getAboutName());
    }

    @Override
    public void setupAdapter() {
        // The adapter starts with a null cursor. The loader's result supplies the rows later.
        setAdapter(new NoteListAdapter(getActivity(), null, 0));
    }

    @Override
    public Uri getBaseUri() {
        Uri uri = ConferenceProvider.tableUri("notes");
        return UriUtils.appendParameter(uri, "full_query", true);
    }

    @Override
    public Loader<Cursor> onCreateLoader(int loaderId, Bundle bundle) {
        Uri uri = buildUri();
        // Records the URI string that this load used through the parent's setPrevUri.
        setPrevUri(uri.toString());

        return new CursorLoader(getActivity(), uri, NoteQueryBuilder.NOTES_PROJECTION, null, null, null);
    }

    @Override
    public void refreshData() {
        DataSyncTask syncTask = new SyncNotesTask(getConfig());
        runDataSyncTask(syncTask);
    }

    @Override
    public Options initOptions() {
        return new NoteOptions(getConfig());
    }

    public NoteOptions getNoteOptions() {
        return (NoteOptions) getOptions();
    }

    @Override
    public String getScreenName() {
        return "/note/leads";
    }

    @Override
    public boolean canShowSectionHeaders() {
        return false;
    }

    @Override
    public FilterFragment getFilterFragment() {
        return new NoteFilterFragment();
    }

    @Override
    public boolean areFiltersActive() {
        // An about-type id of 0 means no type filter. Any other value, for example 3, makes the
        // filters count as active.
        return (getNoteOptions().getAboutTypeId() != 0);
    }

}
