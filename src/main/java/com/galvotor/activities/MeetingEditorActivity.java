/*
 * Requests a new meeting or edits an existing one, driven by one EventLoader. Each load result is
 * kept in mEvent and fills the participants line, the slot spinner and the location suggestions.
 * Choosing a different slot stores it on mEvent and restarts the loader with that event, so the
 * places shown fit the slot. requestMeeting checks the subject and a chosen slot, builds a
 * MeetingForm from the fields and the event's participants, and starts RequestMeetingTask.
 */
package com.galvotor.activities;

import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.galvotor.R;
import com.galvotor.api.dto.MeetingParticipantDTO;
import com.galvotor.api.dto.MeetingTimeSlotDTO;
import com.galvotor.api.forms.MeetingForm;
import com.galvotor.asynctasks.RequestMeetingTask;
import com.galvotor.db.models.Event;
import com.galvotor.db.models.EventParticipant;
import com.galvotor.loaders.EventLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * Requests a meeting or edits one. An Event.EVENT_ID extra (the meeting's local, negative id) edits
 * that meeting; otherwise the Event.INVITEE_* extras name the one invited. EventLoader gives the
 * participants, the time slots free for all of them and the places free in the chosen slot;
 * RequestMeetingTask sends the form, then opens the meeting and closes this screen.
 */
public class MeetingEditorActivity extends BaseActivity implements LoaderManager.LoaderCallbacks<Event> {
    private static final int EVENT_LOADER = 1;

    /**
     * Stays null until the first successful load. It is handed to each new loader, so a reload
     * starts from the slot the user picked.
     */
    private Event mEvent;
    /**
     * 0 means a new meeting; otherwise it is the local, negative id, e.g. -42 edits the server's
     * meeting 42.
     */
    private long mEventId;

    private TextView mParticipantsTextView;
    private EditText mSubjectEditText;
    private Spinner mSlotSpinner;
    private AutoCompleteTextView mLocationEditText;
    private EditText mMessageEditText;

    @Override
    public void zOnCreate(Bundle savedInstanceState) {
        super.zOnCreate(savedInstanceState);

        setContentView(R.layout.activity_meeting_editor);

        mEventId = getIntent().getLongExtra(Event.EVENT_ID, 0);
        // The same text is used as the screen title and as the submit button's label.
        String title = getConfig().t(mEventId == 0 ? R.string.meeting_request : R.string.meeting_edit);
        setDefaultTitle(title);

        mParticipantsTextView = (TextView) findViewById(R.id.meeting_participant);
        mSubjectEditText = (EditText) findViewById(R.id.meeting_subject);
        mSlotSpinner = (Spinner) findViewById(R.id.meeting_slot);
        mLocationEditText = (AutoCompleteTextView) findViewById(R.id.meeting_location);
        mMessageEditText = (EditText) findViewById(R.id.meeting_message);

        Button requestButton = (Button) findViewById(R.id.meeting_request_button);
        requestButton.setText(title);
        requestButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                requestMeeting();
            }
        });

        // Another slot may leave other places free, so choosing one loads the event again.
        mSlotSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                MeetingTimeSlotDTO slot = (MeetingTimeSlotDTO) parent.getItemAtPosition(position);

                // A matching slot leads to no restart. This matters because onLoadFinished sets
                // the spinner's selection, which calls this listener again; without the match
                // check, every load would start another load.
                if (mEvent != null && (mEvent.getCurrentSlot() == null || !slot.match(mEvent.getCurrentSlot()))) {
                    mEvent.setCurrentSlot(slot);
                    getSupportLoaderManager().restartLoader(EVENT_LOADER, null, MeetingEditorActivity.this);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        getSupportLoaderManager().initLoader(EVENT_LOADER, null, this);
    }

    @Override
    public Loader<Event> onCreateLoader(int id, Bundle args) {
        // On the first load mEvent is null; later loads get the event with the slot just chosen.
        return new EventLoader(getConfig(), getIntent(), mEvent);
    }

    @Override
    public void onLoadFinished(Loader<Event> loader, Event event) {
        // A failed load keeps the screen and mEvent as they were and only shows a try-again
        // notice.
        if (event == null) {
            Toast.makeText(this, getConfig().t(R.string.errors_try_again), Toast.LENGTH_LONG).show();
            return;
        }

        // The texts are filled from the event only on its first load; later loads keep what was typed.
        if (mEvent == null) {
            mSubjectEditText.setText(event.getTitle());
            mLocationEditText.setText(event.getLocation());
            mMessageEditText.setText(event.getContent());
        }
        mEvent = event;

        List<String> names = new ArrayList<>();
        for (EventParticipant participant : event.getParticipants()) {
            // Participants in the organizer state are left out of the To line, but requestMeeting
            // still sends them in the form.
            if (!"organizer".equals(participant.getState())) {
                names.add(participant.getName());
            }
        }
        mParticipantsTextView.setText(getConfig().t(R.string.message_to) + ": " + TextUtils.join(", ", names));

        // Null slots become an empty list, which leaves the spinner empty; requestMeeting then
        // refuses to send.
        List<MeetingTimeSlotDTO> slots = event.getSlots() == null ? new ArrayList<MeetingTimeSlotDTO>() : event.getSlots();
        mSlotSpinner.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_spinner_dropdown_item, slots));
        // The loop does nothing when no slot is current. If several slots match, the last one
        // stays selected.
        for (int i = 0; i < slots.size() && event.getCurrentSlot() != null; i++) {
            if (slots.get(i).match(event.getCurrentSlot())) {
                mSlotSpinner.setSelection(i);
            }
        }

        // The places offered for completion come from this load, so they follow the slot that was
        // current when it ran.
        mLocationEditText.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_dropdown_item_1line,
                event.getLocationNamesForEditing()));
    }

    @Override
    public void onLoaderReset(Loader<Event> loader) {
    }

    public void requestMeeting() {
        String subject = mSubjectEditText.getText().toString().trim();

        if (TextUtils.isEmpty(subject)) {
            mSubjectEditText.setError(getConfig().t(R.string.errors_cant_be_blank));
            return;
        }

        // With no chosen slot, the message reads as the event start being blank.
        if (mEvent == null || mEvent.getCurrentSlot() == null) {
            Toast.makeText(this, getConfig().t(R.string.event_start) + " " + getConfig().t(R.string.errors_cant_be_blank),
                    Toast.LENGTH_LONG).show();
            return;
        }

        // Slots carry fractions of a second; meetings are sent and kept without them.
        MeetingTimeSlotDTO time = new MeetingTimeSlotDTO();
        // A new DTO is built so that trimming the precision leaves the slot stored on mEvent
        // unchanged.
        time.start = mEvent.getCurrentSlot().start;
        time.finish = mEvent.getCurrentSlot().finish;
        time.removePrecision();

        MeetingForm form = new MeetingForm();
        form.setSubject(subject);
        form.setMessage(mMessageEditText.getText().toString().trim());
        form.setStart(time.start);
        form.setFinish(time.finish);

        String location = mLocationEditText.getText().toString().trim();

        // An empty location is left unset instead of being sent as an empty name.
        if (!TextUtils.isEmpty(location)) {
            form.setLocationName(location);
        }

        List<MeetingParticipantDTO> participants = new ArrayList<>();
        // Every participant is sent with id, type and state, the organizer included.
        for (EventParticipant participant : mEvent.getParticipants()) {
            MeetingParticipantDTO dto = new MeetingParticipantDTO();
            dto.id = participant.getId();
            dto.type = participant.getType();
            dto.state = participant.getState();
            participants.add(dto);
        }
        form.setParticipants(participants);

        // -1: a new meeting; the server knows a meeting by its positive id
        new RequestMeetingTask(this, mEventId == 0 ? -1 : Math.abs(mEventId), form).execute();
    }
}
