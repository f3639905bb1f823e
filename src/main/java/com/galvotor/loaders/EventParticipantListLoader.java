/*
 * Loads a sorted participant list in the background, either from the stored participants of an
 * event id or by resolving each given participant to its Item record. The delivered list is kept
 * in mParticipants and handed back immediately on each start.
 */
package com.galvotor.loaders;

import android.support.v4.content.AsyncTaskLoader;

import com.galvotor.config.Config;
import com.galvotor.db.models.Event;
import com.galvotor.db.models.EventParticipant;
import com.galvotor.db.models.Item;
import com.galvotor.util.InterestingConfigChanges;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class EventParticipantListLoader extends AsyncTaskLoader<List<EventParticipant>> {
    private static final String TAG = "EventParticipantListLoader";

    private Config mConfig;
    private List<EventParticipant> mInputParticipants;
    private List<EventParticipant> mParticipants;
    private Long mEventId;

    final InterestingConfigChanges mLastConfig = new InterestingConfigChanges();

    public EventParticipantListLoader(Config config) {
        super(config.getContext());

        mConfig = config;
        // Starts null, so the first start forces a load; later starts reload only on a
        // content or configuration change.
        mParticipants = null;
    }

    public EventParticipantListLoader(Config config, List<EventParticipant> inputParticipants) {
        this(config);
        mInputParticipants = inputParticipants;
    }

    public EventParticipantListLoader(Config config, Long eventId) {
        this(config);
        mEventId = eventId;
    }

    /**
     * With no event id and a null or empty input list the result is an empty list.
     */
    @Override
    public List<EventParticipant> loadInBackground() {
        List<EventParticipant> participants = new ArrayList<EventParticipant>();

        if (mEventId != null) {
            participants = Event.findParticipants(mConfig.getDbHelper(), mEventId);
        } else if (mInputParticipants != null && !mInputParticipants.isEmpty()) {
            for (EventParticipant inputParticipant : mInputParticipants) {
                Map<String, Object> params = new HashMap<String, Object>();
                params.put("z_id", inputParticipant.getId());
                params.put("z_type_id", inputParticipant.getTypeId());

                // Each input is matched by z_id and z_type_id; inputs with no matching Item are
                // dropped, so the result can be shorter than the input.
                Item item = Item.findByParams(mConfig.getDbHelper(), params);

                if (item != null) {
                    EventParticipant participant = new EventParticipant();
                    // Id, icon, name and type come from the Item, while the state is kept from the
                    // input participant.
                    participant.setId(item.getZId());
                    participant.setIconUri(item.getIconUri());
                    participant.setName(item.getDisplayValue());
                    participant.setTypeId(item.getZTypeId());
                    participant.setState(inputParticipant.getState());

                    participants.add(participant);
                }
            }
        }

        // The result is passed through EventParticipant.sort whichever source produced it.
        EventParticipant.sort(participants);

        return participants;
    }

    @Override
    public void deliverResult(List<EventParticipant> participants) {
        // Results arriving after reset are dropped; otherwise the list is stored even while
        // stopped, so the next start can deliver it.
        if (isReset()) {
            return;
        }

        mParticipants = participants;

        if (isStarted()) {
            super.deliverResult(mParticipants);
        }
    }

    @Override
    protected void onStartLoading() {
        // An empty list is non-null, so it is redelivered rather than reloaded.
        if (mParticipants != null) {
            deliverResult(mParticipants);
        }

        boolean configChange = mLastConfig.applyNewConfig(getContext().getResources());

        if (takeContentChanged() || mParticipants == null || configChange) {
            forceLoad();
        }
    }

    @Override
    protected void onStopLoading() {
        cancelLoad();
    }

    @Override
    public void onCanceled(List<EventParticipant> participants) {
        super.onCanceled(participants);
    }

    @Override
    protected void onReset() {
        super.onReset();

        // Cancels a running load but keeps mParticipants.
        onStopLoading();
    }
}
