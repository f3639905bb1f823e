/*
 * Loads one existing note by the "id" argument and puts its content into the form's text view. On
 * save it sends an update action that carries that same id, then closes the activity, and a second
 * toolbar item starts a delete flow. The loader is started in onActivityCreated. onCreateLoader
 * builds a query only when the id is non-zero. If the result cursor is null or empty,
 * onLoadFinished closes the activity instead of leaving an empty editor open.
 */
package com.galvotor.fragments;

import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.support.v4.view.MenuItemCompat;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.widget.Toast;

import com.galvotor.R;
import com.galvotor.api.dto.ItemDTO;
import com.galvotor.api.dto.NoteDTO;
import com.galvotor.asynctasks.ActionAsyncTask;
import com.galvotor.contentproviders.ConferenceProvider;
import com.galvotor.db.DbConstants;
import com.galvotor.db.models.Action;
import com.galvotor.db.models.Note;
import com.galvotor.db.models.actions.NoteUpdate;
import com.galvotor.dbext.AndroidDbRowSet;
import com.galvotor.uiactions.NoteDeleteUiAction;
import com.galvotor.util.DateUtils;
import com.galvotor.util.ToolbarUtils;
import com.galvotor.util.UriUtils;

public class NoteEditFragment extends NoteFormFragment implements LoaderManager.LoaderCallbacks<Cursor> {
    /**
     * Identifies this fragment's single loader in its LoaderManager, so initLoader can find it
     * again.
     */
    private static final int NOTE_LOADER = 1;

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);

        MenuItem menuItem = menu.add(0, R.id.menu_note_done, 0, getConfig().t(R.string.actions_save));
        menuItem.setIcon(R.drawable.ic_action_accept);
        ToolbarUtils.tintMenuIcon(menuItem, getResources().getColor(R.color.toolbar_text_color));
        MenuItemCompat.setShowAsAction(menuItem, MenuItemCompat.SHOW_AS_ACTION_IF_ROOM);

        menuItem = menu.add(0, R.id.menu_note_delete, 0, getConfig().t(R.string.actions_delete));
        menuItem.setIcon(R.drawable.ic_action_content_discard);
        ToolbarUtils.tintMenuIcon(menuItem, getResources().getColor(R.color.toolbar_text_color));
        MenuItemCompat.setShowAsAction(menuItem, MenuItemCompat.SHOW_AS_ACTION_IF_ROOM);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Starts as true so that a tap on delete reports the event as consumed. Every other id,
        // including save, goes to the parent form's handler.
        boolean handled = true;

        if (item.getItemId() == R.id.menu_note_delete) {
            deleteNote();
        } else {
            handled = super.onOptionsItemSelected(item);
        }

        return handled;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // initLoader reuses a loader already registered under NOTE_LOADER instead of creating a
        // new one.
        getLoaderManager().initLoader(NOTE_LOADER, null, this);
    }

    public long getNoteId() {
        Bundle args = getArgs();
        // Returns 0 when no "id" argument was passed. onCreateLoader treats 0 as "no note to
        // load".
        return args.getLong("id", 0);
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        Loader<Cursor> loader = null;

        // With an id of 0 no CursorLoader is built and null is returned.
        if (getNoteId() != 0) {
            Uri uri = getConfig().buildUri(ConferenceProvider.tableUri("notes"));
            // Adds the note id as a query parameter, so the provider is asked for that one note.
            uri = UriUtils.appendParameter(uri, "id", getNoteId());

            loader = new CursorLoader(getActivity().getApplicationContext(), uri,
                    Note.PROJECTION, null, null, null);
        }

        return loader;
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor c) {
        if (c == null || c.getCount() == 0) {
            getActivity().finish();
        } else {
            c.moveToFirst();

            // Walks every row and sets the text for each one, so the last row wins. With an id
            // filter, a single row is expected.
            while(!c.isAfterLast()) {
                Note note = new Note();
                note.initFromRowSet(new AndroidDbRowSet(c));

                getNoteContentView().setText(note.getContent());

                c.moveToNext();
            }
        }
    }

    @Override
    public void onLoaderReset(Loader<Cursor> arg0) {
        // do nothing here...
    }

    public void handleNoteForm(String content) {
        NoteDTO noteDto = new NoteDTO();
        // Reuses the loaded note's id so the update targets the same record; the create screen
        // uses the clock instead.
        noteDto.id = getNoteId();

        ItemDTO about = new ItemDTO();
        about.id = getAboutId();
        about.type = DbConstants.getTypeClass(getAboutTypeId());

        noteDto.about = about;
        noteDto.content = content;
        noteDto.updatedOn = DateUtils.getCurrentTime();

        Action action = NoteUpdate.newAction(getConfig().getAppConfig(), noteDto);
        new ActionAsyncTask(action, getConfig()).zExecute();

        Toast.makeText(getApplicationContext(),
                getString(R.string.actions_saving),
                Toast.LENGTH_SHORT).show();

        getActivity().finish();
    }

    public void deleteNote() {
        // Deletion, and whatever follows it, is left to NoteDeleteUiAction. This method does not
        // finish the activity itself.
        NoteDeleteUiAction action = new NoteDeleteUiAction(getBaseActivity(), getNoteId());
        action.execute();
    }

}
