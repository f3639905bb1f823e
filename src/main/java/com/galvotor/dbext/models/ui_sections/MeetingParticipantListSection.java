/*
 * Lists a meeting's participants grouped by state, with one MeetingParticipantListSectionItem for
 * each run of participants that share a state. EventParticipantListLoader supplies the list for
 * the meeting id under "z_id". onLoadFinished splits the list into groups titled with the state
 * passed through StringUtils.capitalize.
 */
package com.galvotor.dbext.models.ui_sections;

import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;

import com.galvotor.R;
import com.galvotor.api.utils.StringUtils;
import com.galvotor.db.models.EventParticipant;
import com.galvotor.dbext.models.ui_section_items.MeetingParticipantListSectionItem;
import com.galvotor.dbext.models.ui_section_items.UiSectionItem;
import com.galvotor.loaders.EventParticipantListLoader;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class MeetingParticipantListSection extends UiSection
        implements LoaderManager.LoaderCallbacks<List<EventParticipant>> {
    public long getMeetingId() {
        return getArgs().getLong("z_id");
    }

    @Override
    public void loadData(LoaderManager loaderManager) {
        loaderManager.restartLoader(R.id.section_item_meeting_participant_list, null, this);
    }

    @Override
    public Loader<List<EventParticipant>> onCreateLoader(int id, Bundle args) {
        // Long.valueOf boxes the primitive meeting id for the loader's constructor.
        return new EventParticipantListLoader(getConfig(), Long.valueOf(getMeetingId()));
    }

    @Override
    public void onLoadFinished(Loader<List<EventParticipant>> loader, List<EventParticipant> data) {
        if (data == null || data.isEmpty()) {
            setItems(Collections.<UiSectionItem>emptyList());
        } else {
            List<UiSectionItem> sectionItems = new ArrayList<UiSectionItem>();
            // prevState holds the state of the group being filled, and participants collects that
            // group's members until the state changes.
            String prevState = null;
            List<EventParticipant> participants = new ArrayList<EventParticipant>();

            // Grouping follows list order, so only adjacent participants with the same state share
            // a group. States accepted, accepted, declined, accepted yield three groups, of sizes
            // 2, 1 and 1.
            for (EventParticipant participant : data) {
                if (prevState == null) {
                    prevState = participant.getState();
                }

                // On a state change the finished group is emitted under the previous state and a
                // new list starts. The current participant is then added to that new list below.
                if (!prevState.equals(participant.getState())) {
                    UiSectionItem sectionItem = new MeetingParticipantListSectionItem(StringUtils.capitalize(prevState),
                            participants);
                    sectionItems.add(sectionItem);
                    participants = new ArrayList<EventParticipant>();
                }

                prevState = participant.getState();
                participants.add(participant);
            }

            // The loop does not emit the group it is filling when it ends, so that group is added
            // here. The non-empty check above means the loop ran at least once, so participants
            // holds at least one entry.
            UiSectionItem sectionItem = new MeetingParticipantListSectionItem(StringUtils.capitalize(prevState),
                    participants);
            sectionItems.add(sectionItem);

            setItems(sectionItems);
        }
    }

    @Override
    public void onLoaderReset(Loader<List<EventParticipant>> loader) {
        // do nothing
    }
}
