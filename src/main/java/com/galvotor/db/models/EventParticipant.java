package com.galvotor.db.models;

import com.galvotor.db.DbConstants;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * A participant of a meeting: a user or exhibitor with its state in the meeting (e.g. "organizer",
 * "confirmed", "pending"). Built from the meeting's item roles or assembled by the meeting editor.
 */
public class EventParticipant {

    private long id;
    private int typeId;
    private String name;
    private String iconUri;
    private String state;

    /**
     * The role's target is the participant; its info holds the state.
     */
    public static EventParticipant initFromItemRole(ItemRole ir) {
        EventParticipant participant = new EventParticipant();
        // The target, not the source meeting, becomes the participant; the meeting id is not kept.
        participant.setId(ir.getTargetId());
        participant.setTypeId(ir.getTargetTypeId());
        participant.setName(ir.getTargetDisplayValue());
        participant.setIconUri(ir.getTargetIconUri());
        participant.setState(ir.getInfo());
        return participant;
    }

    /**
     * Orders by state priority (Meeting.STATE_PRIORITIES, unknown states last), then by name, so
     * participants of the same state are adjacent.
     */
    public static void sort(List<EventParticipant> participants) {
        // Collections.sort is stable, so participants with equal state and name (ignoring case)
        // keep their input order.
        Collections.sort(participants, new Comparator<EventParticipant>() {
            @Override
            public int compare(EventParticipant a, EventParticipant b) {
                int byState = Integer.compare(priority(a.getState()), priority(b.getState()));
                if (byState != 0) {
                    return byState;
                }
                // Null names sort as empty, so they come first within their state.
                String nameA = a.getName() == null ? "" : a.getName();
                String nameB = b.getName() == null ? "" : b.getName();
                return nameA.compareToIgnoreCase(nameB);
            }
        });
    }

    private static int priority(String state) {
        // A null state skips the lookup and ranks with unknown states.
        Integer priority = state == null ? null : Meeting.STATE_PRIORITIES.get(state);
        // MAX_VALUE puts unknown states last. Integer.compare avoids the overflow a subtraction of
        // priorities would risk.
        return priority == null ? Integer.MAX_VALUE : priority;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public int getTypeId() {
        return typeId;
    }

    public void setTypeId(int typeId) {
        this.typeId = typeId;
    }

    /**
     * The type as its class name, e.g. "user" for type 2.
     */
    public String getType() {
        return DbConstants.getTypeClass(typeId);
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIconUri() {
        return iconUri;
    }

    public void setIconUri(String iconUri) {
        this.iconUri = iconUri;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }
}
