package com.galvotor.db;

/** Told when an event joins or leaves the user's schedule, or when the whole schedule was synced. */
public interface MyScheduleObserver {
    void onAdd(long eventId);

    void onRemove(long eventId);

    /**
     * Carries no event id; the change covers the whole schedule.
     */
    void onUpdateAll();
}
