/*
 * Holds one text field for a note and turns on the options menu. When the done item is picked, it
 * hides the keyboard and passes the typed text to the subclass's handleNoteForm. The about id and
 * type id are read from the hosting activity's fragment arguments, not from this fragment's own
 * arguments.
 */
package com.galvotor.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.galvotor.R;
import com.galvotor.util.UIUtils;

/**
 * Form with the text of a note about one item (about_id and about_type_id in the screen's
 * arguments); the done menu item, added by subclasses, hands the text to handleNoteForm.
 */
public abstract class NoteFormFragment extends BaseFragment {
    private EditText mNoteContentView;

    public abstract void handleNoteForm(String content);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_note_form, container, false);
        // Used by onOptionsItemSelected and getNoteContentView; it is null until onCreateView has
        // run.
        mNoteContentView = (EditText) rootView.findViewById(R.id.note_content);
        return rootView;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Returning true marks the done item as handled; any other item goes to the superclass.
        if (item.getItemId() == R.id.menu_note_done) {
            UIUtils.hideKeyboard(getBaseActivity());
            handleNoteForm(mNoteContentView.getText().toString());
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    public TextView getNoteContentView() {
        return mNoteContentView;
    }

    public Bundle getArgs() {
        return getBaseActivity().getFragmentArgs();
    }

    public long getAboutId() {
        // Bundle.getLong returns 0 when the key is absent, and getInt below does the same.
        return getArgs().getLong("about_id");
    }

    public int getAboutTypeId() {
        return getArgs().getInt("about_type_id");
    }
}
