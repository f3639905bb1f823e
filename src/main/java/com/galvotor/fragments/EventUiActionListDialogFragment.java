package com.galvotor.fragments;

import android.text.TextUtils;
import android.view.View;

import com.galvotor.R;
import com.galvotor.db.models.Event;
import com.galvotor.uiactions.CheckInUpdateUiAction;
import com.galvotor.uiactions.EventAttendNoUiAction;
import com.galvotor.uiactions.EventAttendYesUiAction;
import com.galvotor.uiactions.NoteCreateUiAction;
import com.galvotor.uiactions.UiAction;

import java.util.ArrayList;
import java.util.List;

/**
 * Menu of actions for one event row: add to or remove from my schedule, check in, add a note.
 */
public class EventUiActionListDialogFragment extends UiActionListDialogFragment {
    private Event event;

    @Override
    public void initialize(View view) {
        // EventDataBinder stores the row's event on the expander.
        event = (Event) view.getTag(R.id.tag_event);
    }

    @Override
    public String getDialogTitle() {
        return event.getTitle();
    }

    @Override
    public String getActionTypePrefix() {
        return "event";
    }

    @Override
    List<UiAction> buildUiActions() {
        List<UiAction> uiActions = new ArrayList<>();
        String pendingActions = event.getPendingActions();

        // A pending add keeps "add" offered, so "remove" only appears once the event is mine.
        if (!event.isMyEvent() || (!TextUtils.isEmpty(pendingActions) && pendingActions.contains("EVENT_ATTEND_YES"))) {
            if (getBaseActivity().isActionTypeEnabled("EVENT_ADD_TO_SCHEDULE")) {
                uiActions.add(new EventAttendYesUiAction(getBaseActivity(), event));
            }
        } else if (getBaseActivity().isActionTypeEnabled("EVENT_REMOVE_FROM_SCHEDULE")) {
            uiActions.add(new EventAttendNoUiAction(getBaseActivity(), event));
        }

        // Check-in is offered whenever enabled, whether or not the event is on my schedule.
        if (getBaseActivity().isActionTypeEnabled("CHECK_IN")) {
            uiActions.add(new CheckInUpdateUiAction(getBaseActivity(), event));
        }

        if (isEnabled("NOTE_CREATE")) {
            uiActions.add(new NoteCreateUiAction(getBaseActivity(), event.getId(), 4, event.getTitle()));
        }

        // Actions are shown in the order they are added here.
        return uiActions;
    }
}
