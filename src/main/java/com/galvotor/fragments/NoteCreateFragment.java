/*
 * Adds a save item to the toolbar and, when the note form is submitted, builds a new note tied to
 * the item it is about. It then starts a create action on a background task, shows a "saving"
 * toast and closes the activity. The note id comes from the current clock rather than from
 * fragment arguments.
 */
package com.galvotor.fragments;

import android.support.v4.view.MenuItemCompat;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.widget.Toast;

import com.galvotor.R;
import com.galvotor.api.dto.ItemDTO;
import com.galvotor.api.dto.NoteDTO;
import com.galvotor.asynctasks.ActionAsyncTask;
import com.galvotor.db.DbConstants;
import com.galvotor.db.models.Action;
import com.galvotor.db.models.actions.NoteCreate;
import com.galvotor.util.DateUtils;
import com.galvotor.util.ToolbarUtils;

public class NoteCreateFragment extends NoteFormFragment {

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);

        // Uses the same menu id as the save item on the edit screen, so both screens share one id
        // for saving.
        MenuItem menuItem = menu.add(0, R.id.menu_note_done, 0, getConfig().t(R.string.actions_save));
        menuItem.setIcon(R.drawable.ic_action_accept);
        ToolbarUtils.tintMenuIcon(menuItem, getResources().getColor(R.color.toolbar_text_color));
        MenuItemCompat.setShowAsAction(menuItem, MenuItemCompat.SHOW_AS_ACTION_IF_ROOM);
    }

    public void handleNoteForm(String content) {
        NoteDTO noteDto = new NoteDTO();
        // The new id is the wall-clock time in milliseconds, for example 1700000000000. The edit
        // screen instead reuses the id from its arguments.
        noteDto.id = System.currentTimeMillis();

        ItemDTO about = new ItemDTO();
        about.id = getAboutId();
        // DbConstants turns the numeric about-type id from the form into the type value stored on
        // the ItemDTO.
        about.type = DbConstants.getTypeClass(getAboutTypeId());

        noteDto.about = about;
        noteDto.content = content;
        noteDto.updatedOn = DateUtils.getCurrentTime();

        Action action = NoteCreate.newAction(getConfig().getAppConfig(), noteDto);

        new ActionAsyncTask(action, getConfig()).zExecute();
        Toast.makeText(getApplicationContext(),
                getString(R.string.actions_saving),
                Toast.LENGTH_SHORT).show();

        // The activity closes without waiting for the task to finish, so the toast is the only
        // feedback the user sees.
        getActivity().finish();
    }
}
