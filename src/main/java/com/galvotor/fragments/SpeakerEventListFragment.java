package com.galvotor.fragments;

import com.galvotor.options.EventOptions;
import com.galvotor.options.Options;

/**
 * The sessions of one speaker, whose user id comes in the screen's arguments under
 * EventOptions.EVENT_SPEAKER_USER_ID_PARAM; all days are listed.
 */
public class SpeakerEventListFragment extends BaseEventListFragment {
    @Override
    public Options initOptions() {
        return new EventOptions(getConfig(), true);
    }

    @Override
    public boolean isRefreshable() {
        // The sessions of one speaker are not refreshed from here.
        return false;
    }

    @Override
    public String getScreenName() {
        // The speaker's user id is part of the name, so each speaker is tracked as its own screen.
        return "/speaker/events/" + getEventOptions().getSpeakerUserId();
    }
}
