package com.galvotor.fragments;

import android.text.TextUtils;
import android.view.View;

import com.galvotor.R;
import com.galvotor.db.models.Poster;
import com.galvotor.uiactions.NoteCreateUiAction;
import com.galvotor.uiactions.PosterAddUiAction;
import com.galvotor.uiactions.PosterRemoveUiAction;
import com.galvotor.uiactions.UiAction;

import java.util.ArrayList;
import java.util.List;

/**
 * Actions on one poster: add it to or remove it from my posters, and write a note about it.
 */
public class PosterUiActionListDialogFragment extends UiActionListDialogFragment {
    /**
     * This is null until initialize runs.
     */
    private Poster poster;

    @Override
    public void initialize(View view) {
        // PosterDataBinder puts the poster on the expander under R.id.tag_poster.
        poster = (Poster) view.getTag(R.id.tag_poster);
    }

    @Override
    public String getDialogTitle() {
        // The title comes from the poster set in initialize, so initialize must run first.
        return poster.getTitle();
    }

    @Override
    public String getActionTypePrefix() {
        return "POSTER";
    }

    @Override
    List<UiAction> buildUiActions() {
        List<UiAction> uiActions = new ArrayList<>();
        // May be null or empty; the isEmpty check comes before contains.
        String pendingActions = poster.getPendingActions();

        // A pending add keeps the add action (which then shows the pending actions).
        if (!poster.isMyPoster() || (!TextUtils.isEmpty(pendingActions) && pendingActions.contains("POSTER_ADD"))) {
            if (isEnabled("ADD")) {
                uiActions.add(new PosterAddUiAction(getBaseActivity(), poster));
            }
        } else if (isEnabled("REMOVE")) {
            uiActions.add(new PosterRemoveUiAction(getBaseActivity(), poster));
        }

        // A note can be written whether or not the poster is mine.
        if (isEnabled("NOTE_CREATE")) {
            uiActions.add(new NoteCreateUiAction(getBaseActivity(), poster.getId(), 7, poster.getTitle()));
        }

        return uiActions;
    }
}
