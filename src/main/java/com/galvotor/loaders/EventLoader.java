/*
 * Loads an Event in the background, either building a new two-person meeting from intent extras or
 * loading an existing one for editing. It then attaches the conference's time slots minus those
 * the Galvotor API reports unavailable for the participants, and the location names the API lists
 * for the selected slot, so loading involves network calls. The result stays in mEvent and is
 * redelivered on later starts.
 */
package com.galvotor.loaders;

import android.content.Intent;
import android.support.v4.content.AsyncTaskLoader;

import com.galvotor.api.Galvotor;
import com.galvotor.api.dto.FeatureDTO;
import com.galvotor.api.dto.MeetingParticipantDTO;
import com.galvotor.api.dto.MeetingTimeSlotDTO;
import com.galvotor.api.forms.ScheduleAvailabilityForm;
import com.galvotor.config.Config;
import com.galvotor.db.models.Conference;
import com.galvotor.db.models.Event;
import com.galvotor.db.models.EventParticipant;
import com.galvotor.db.models.Exhibitor;
import com.galvotor.db.models.MeetingTimeSlot;
import com.galvotor.db.models.User;
import com.galvotor.util.InterestingConfigChanges;
import com.galvotor.util.Log;

import java.util.ArrayList;
import java.util.List;

public class EventLoader extends AsyncTaskLoader<Event> {
    private static final String TAG = "EventLoader";

    private Config mConfig;
    /**
     * When non-null, loadInBackground skips building or loading and only refreshes slots and
     * location names; a constructor argument can start it off.
     */
    private Event mEvent;
    private Long mEventId;
    private Long mInviteeId;
    private String mInviteeName;
    private int mInviteeTypeId;
    /**
     * Set after every loadInBackground, even a failed one, and never cleared.
     */
    private boolean mDataLoaded;

    final InterestingConfigChanges mLastConfig = new InterestingConfigChanges();

    public EventLoader(Config config, Intent intent, Event event) {
        super(config.getContext());

        mConfig = config;

        // An event_id of 0, also the default when the extra is absent, means a new meeting whose
        // invitee comes from the other extras, with type 2 by default; otherwise mEventId marks
        // editing.
        Long eventId = intent.getLongExtra("event_id", 0);

        if (eventId == 0) {
            mInviteeId = intent.getLongExtra("invitee_id", 0);
            mInviteeName = intent.getStringExtra("invitee_name");
            mInviteeTypeId = intent.getIntExtra("invitee_type_id", 2);
        } else {
            mEventId = eventId;
        }

        mDataLoaded = false;
        mEvent = event;
    }

    @Override
    public Event loadInBackground() {
        try {
            if (mEvent == null) {
                if (mEventId == null) {
                    mEvent = new Event();

                    List<EventParticipant> participants = new ArrayList<EventParticipant>();

                    // In a new meeting the organizer is the current user with type 2, and the
                    // invitee starts as "pending".
                    EventParticipant organizer = new EventParticipant();
                    organizer.setId(mConfig.getUserId());
                    organizer.setName(mConfig.getUser().getFullName());
                    organizer.setState("organizer");
                    organizer.setTypeId(2);
                    organizer.setIconUri(mConfig.getUser().icon.uri);
                    participants.add(organizer);

                    EventParticipant invitee = new EventParticipant();
                    invitee.setId(mInviteeId);
                    invitee.setTypeId(mInviteeTypeId);
                    invitee.setName(mInviteeName);
                    invitee.setState("pending");

                    // The invitee icon comes from the Exhibitor record for type 3 and the User
                    // record for type 2; other types get none.
                    if (mInviteeTypeId == 3) {
                        Exhibitor exhibitor = Exhibitor.findById(mConfig.getDbHelper(), mInviteeId);

                        invitee.setIconUri(exhibitor.getIconUri());
                    } else if (mInviteeTypeId == 2) {
                        User exhibitor = User.findById(mConfig.getDbHelper(), mInviteeId);

                        invitee.setIconUri(exhibitor.getIconUri());
                    }

                    participants.add(invitee);

                    mEvent.setParticipants(participants);
                } else {
                    mEvent = Event.findForEditing(mConfig.getDbHelper(), mEventId);
                }
            }

            // Slots come first because getAvailableSlots can set the current slot that
            // getLocationNames reads.
            mEvent.setSlots(getAvailableSlots());
            mEvent.setLocationNamesForEditing(getLocationNames());
        } catch (Exception e) {
            mEvent = null;
            Log.e(TAG, e.toString(), e);
        }

        mDataLoaded = true;

        return mEvent;
    }

    /**
     * Returns an empty list when no slot is selected; otherwise returns, in response order, the
     * names of the features the API lists for the slot's start and finish, sending a location id
     * of 0 as null.
     */
    public List<String> getLocationNames() {
        List<String> locationNames = new ArrayList<String>();
        MeetingTimeSlotDTO selectedSlot = mEvent.getCurrentSlot();

        if (selectedSlot != null) {
            Galvotor client = Galvotor.getInstance(mConfig.getAppConfig().getApiConfig());
            Long currentLocationId = mEvent.getLocationId();

            if (currentLocationId == 0) {
                currentLocationId = null;
            }

            List<FeatureDTO> features = (List<FeatureDTO>) client.getService().availableFeatures(selectedSlot.start, selectedSlot.finish,
                    currentLocationId).body();

            for (FeatureDTO feature : features) {
                locationNames.add(feature.name);
            }
        }

        return locationNames;
    }

    /**
     * Null or empty local slots are returned unchanged with no API call; otherwise slots matching
     * any unavailable slot are filtered out, and a current slot is picked if none is set.
     */
    public List<MeetingTimeSlotDTO> getAvailableSlots() {
        List<MeetingTimeSlotDTO> slots = null;
        List<MeetingTimeSlotDTO> availableSlots = null;

        Conference conference = mConfig.getConference();
        String timezone = null;
        if (conference != null) {
            timezone = conference.getTimezone();
        }

        slots = MeetingTimeSlot.slots(mConfig.getDbHelper(), timezone);

        if (slots != null && !slots.isEmpty()) {
            List<MeetingParticipantDTO> meetingParticipantDTOs = new ArrayList<MeetingParticipantDTO>();

            for (int i = 0; i < mEvent.getParticipants().size(); i++) {
                EventParticipant eventParticipant = mEvent.getParticipants().get(i);

                Log.v(TAG, eventParticipant.getName());

                MeetingParticipantDTO dto = new MeetingParticipantDTO();
                dto.id = eventParticipant.getId();
                dto.type = eventParticipant.getType();
                dto.state = eventParticipant.getState();

                meetingParticipantDTOs.add(dto);
            }

            Galvotor client = Galvotor.getInstance(mConfig.getAppConfig().getApiConfig());
            ScheduleAvailabilityForm form = new ScheduleAvailabilityForm();
            // The absolute event id is sent, so -42 and 42 both send 42.
            if (mEventId != null) {
                form.setMeetingId(Math.abs(mEventId));
            }
            form.setParticipants(meetingParticipantDTOs);

            List<MeetingTimeSlotDTO> unavailableSlots = (List<MeetingTimeSlotDTO>) client.getService().scheduleAvailability(form.getBody()).body();

            // With no unavailable slots the local list itself is returned, and a custom slot added
            // below goes into it.
            availableSlots = slots;

            if (unavailableSlots != null && !unavailableSlots.isEmpty()) {
                availableSlots = new ArrayList<MeetingTimeSlotDTO>();

                // Example: slots A, B and C with B unavailable leave A and C.
                for (MeetingTimeSlotDTO slot : slots) {
                    boolean inUse = false;

                    for (MeetingTimeSlotDTO unavailableSlot : unavailableSlots) {
                        if (unavailableSlot.match(slot)) {
                            inUse = true;
                            break;
                        }
                    }

                    if (!inUse) {
                        availableSlots.add(slot);
                    }
                }
            }

            // If every slot is taken no slot is chosen, so getLocationNames returns an empty list.
            if (availableSlots != null && !availableSlots.isEmpty() && mEvent.getCurrentSlot() == null) {
                // An edited meeting selects the slot equal to its own start and finish; failing
                // that, its own time is added as an extra slot and selected.
                if (mEventId != null) {
                    for (MeetingTimeSlotDTO availableSlot : availableSlots) {
                        String start = mEvent.getStartWithPrecision();
                        String finish = mEvent.getFinishWithPrecision();

                        if (availableSlot.start.equals(start) && availableSlot.finish.equals(finish)) {
                            mEvent.setCurrentSlot(availableSlot);
                            break;
                        }
                    }

                    if (mEvent.getCurrentSlot() == null) {
                        MeetingTimeSlotDTO customSlot = new MeetingTimeSlotDTO();

                        customSlot.start = mEvent.getStartWithPrecision();
                        customSlot.finish = mEvent.getFinishWithPrecision();

                        availableSlots.add(customSlot);

                        mEvent.setCurrentSlot(customSlot);
                    }
                } else {
                    // A new meeting takes the first free slot, A in the example above.
                    mEvent.setCurrentSlot(availableSlots.get(0));
                }

            }
        } else {
            availableSlots = slots;
        }

        return availableSlots;
    }

    /**
     * Called when there is new data to deliver to the client.  The
     * super class will take care of delivering it; the implementation
     * here just adds a little more logic.
     */
    @Override
    public void deliverResult(Event event) {
        // After reset results are dropped; otherwise the event is stored even while stopped and
        // passed on only when started.
        if (isReset()) {
            return;
        }

        mEvent= event;

        if (isStarted()) {
            super.deliverResult(mEvent);
        }
    }

    /**
     * Handles a request to start the Loader.
     */
    @Override
    protected void onStartLoading() {
        // A supplied event is held back until a load has set its slots and locations.
        if (mEvent != null && mDataLoaded) {
            deliverResult(mEvent);
        }

        boolean configChange = mLastConfig.applyNewConfig(getContext().getResources());

        // A reload keeps mEvent, so it refreshes slots and location names without rebuilding the
        // event or replacing an already chosen slot.
        if (takeContentChanged() || mEvent == null || !mDataLoaded || configChange) {
            forceLoad();
        }
    }

    /**
     * Handles a request to stop the Loader.
     */
    @Override
    protected void onStopLoading() {
        cancelLoad();
    }

    /**
     * Handles a request to cancel a load.
     */
    @Override
    public void onCanceled(Event event) {
        super.onCanceled(event);
    }

    /**
     * Handles a request to completely reset the Loader.
     */
    @Override
    protected void onReset() {
        super.onReset();

        onStopLoading();
    }
}
