/*
 * Builds the action menu for one exhibitor row from the Exhibitor object stored on the tapped
 * view. initialize must run first, because getDialogTitle and buildUiActions read the field it
 * sets. buildUiActions adds at most one of follow or unfollow, based on the exhibitor's followed
 * state and pending actions. It then adds the message, meeting and note actions in that order,
 * each only if its action type is enabled.
 */
package com.galvotor.fragments;

import android.text.TextUtils;
import android.view.View;

import com.galvotor.R;
import com.galvotor.db.models.Exhibitor;
import com.galvotor.uiactions.ExhibitorFollowUiAction;
import com.galvotor.uiactions.ExhibitorRemoveUiAction;
import com.galvotor.uiactions.MeetingCreateUiAction;
import com.galvotor.uiactions.MessageCreateUiAction;
import com.galvotor.uiactions.NoteCreateUiAction;
import com.galvotor.uiactions.UiAction;

import java.util.ArrayList;
import java.util.List;

/**
 * Menu of actions for one exhibitor row: follow or unfollow, message, request a meeting, add a
 * note.
 */
public class ExhibitorUiActionListDialogFragment extends UiActionListDialogFragment {
    /**
     * Null until initialize reads it from the view's tag.
     */
    private Exhibitor exhibitor;

    @Override
    public void initialize(View view) {
        // ExhibitorDataBinder stores the row's exhibitor on the expander.
        exhibitor = (Exhibitor) view.getTag(R.id.tag_exhibitor);
    }

    @Override
    public String getDialogTitle() {
        return exhibitor.getName();
    }

    @Override
    public String getActionTypePrefix() {
        return "exhibitor";
    }

    @Override
    List<UiAction> buildUiActions() {
        List<UiAction> uiActions = new ArrayList<>();
        String pendingActions = exhibitor.getPendingActions();

        // A pending follow keeps "follow" offered, so "unfollow" only appears once it is mine.
        if (!exhibitor.isMyExhibitor() || (!TextUtils.isEmpty(pendingActions) && pendingActions.contains("EXHIBITOR_FOLLOW"))) {
            if (getBaseActivity().isActionTypeEnabled("EXHIBITOR_FOLLOW")) {
                uiActions.add(new ExhibitorFollowUiAction(getBaseActivity(), exhibitor));
            }
        } else if (getBaseActivity().isActionTypeEnabled("EXHIBITOR_UNFOLLOW")) {
            uiActions.add(new ExhibitorRemoveUiAction(getBaseActivity(), exhibitor));
        }

        if (getBaseActivity().isActionTypeEnabled("EXHIBITOR_MESSAGE")) {
            // The message, meeting and note actions all get the exhibitor's id, the same 3 and the
            // exhibitor's name.
            uiActions.add(new MessageCreateUiAction(getBaseActivity(), exhibitor.getId(), 3, exhibitor.getName()));
        }

        if (getBaseActivity().isActionTypeEnabled("EXHIBITOR_MEETING")) {
            uiActions.add(new MeetingCreateUiAction(getBaseActivity(), exhibitor.getId(), 3, exhibitor.getName()));
        }

        // Note creation is checked through the base class's isEnabled, not the activity check used
        // for the other actions.
        if (isEnabled("NOTE_CREATE")) {
            uiActions.add(new NoteCreateUiAction(getBaseActivity(), exhibitor.getId(), 3, exhibitor.getName()));
        }

        // The list may be empty when no action type is enabled.
        return uiActions;
    }
}
