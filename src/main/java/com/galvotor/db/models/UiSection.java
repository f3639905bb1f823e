/*
 * Holds one UI section row plus a map of string parameters and the number of sibling sections, and
 * offers static helpers that turn DTOs or ids into database operations. The parameters come from
 * the row's JSON text, which initFromRowSet parses once the base fields are loaded. getCount and
 * getParameter read that map. isLastSection compares the row's position with a section count that
 * callers must set with setSectionCount first. createOrUpdate, delete and sync each send their
 * work through a single batch or job.
 */
package com.galvotor.db.models;

import com.google.gson.reflect.TypeToken;
import com.galvotor.api.Galvotor;
import com.galvotor.api.dto.UiSectionDTO;
import com.galvotor.api.utils.DateUtils;
import com.galvotor.api.utils.StringUtils;
import com.galvotor.db.AppConfig;
import com.galvotor.db.DbHelper;
import com.galvotor.db.DbOperation;
import com.galvotor.db.DbRowSet;
import com.galvotor.db.jobs.SyncUiSectionsJob;
import com.galvotor.db.models.gen.BaseUiSection;
import com.galvotor.db.readers.UiSectionReader;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class UiSection extends BaseUiSection {

    /**
     * Parsed from the row's parameters JSON in initFromRowSet; stays null until then, or when the
     * JSON text is null, and every reader here checks for that.
     */
    private HashMap<String, String> mParameters;
    /**
     * Total number of sections shown together, supplied by the caller rather than read from the
     * row; it defaults to 0, so isLastSection only matches a real position after setSectionCount
     * has been called.
     */
    private int mSectionCount;

    public int getSectionCount() {

        return mSectionCount;
    }

    public void setSectionCount(int count) {

        mSectionCount = count;
    }

    public HashMap<String, String> getParameters() {

        return mParameters;
    }

    public void setParameters(HashMap<String, String> params) {

        mParameters = params;
    }

    /**
     * Starts from getDefaultCount and replaces it with the "count" parameter when that value is
     * non-empty; for example {"count":"5"} gives 5, while a missing map, missing key or empty
     * value gives 3. A non-numeric value makes Integer.parseInt throw NumberFormatException.
     */
    public int getCount() {

        int count = getDefaultCount();

        if (mParameters != null) {
            String countVal = mParameters.get("count");

            if (!StringUtils.isEmpty(countVal)) {
                count = Integer.parseInt(countVal);
            }
        }

        return count;
    }

    /**
     * Returns null both when the key is absent and when no parameters were loaded, so callers
     * cannot tell those cases apart.
     */
    public String getParameter(String key) {

        String value = null;

        if (mParameters != null) {
            value = mParameters.get(key);
        }

        return value;
    }

    /**
     * Fallback used by getCount when no usable "count" parameter exists.
     */
    public int getDefaultCount() {

        return 3;
    }

    @Override
    public void initFromRowSet(DbRowSet rs) {

        // Base fields must be loaded first, because getParametersJson reads the JSON text that
        // they hold.
        super.initFromRowSet(rs);

        // The anonymous TypeToken subclass keeps the generic HashMap<String, String> type at run
        // time, so Gson builds a string-to-string map instead of a raw one.
        Type typeToken = new TypeToken<HashMap<String, String>>() {}.getType();
        // Gson returns null for null JSON text, which leaves mParameters null; the readers above
        // handle that case.
        HashMap<String, String> hashParameters = Galvotor.GSON.fromJson(getParametersJson(), typeToken);

        setParameters(hashParameters);
    }

    /**
     * UiSectionReader converts the DTOs into database operations, and all of them run in one
     * batchProcess call.
     */
    public static void createOrUpdate(DbHelper dbHelper, List<UiSectionDTO> ui_sections) throws Exception {
        UiSectionReader reader = new UiSectionReader(dbHelper);
        batchProcess(dbHelper, reader.parse(ui_sections));
    }


    /**
     * Collects the delete operations for every id into one list so that the whole set runs in a
     * single batch; an empty id list gives an empty batch.
     */
    public static void delete(DbHelper dbHelper, List<Long> ids) throws Exception {
        List<DbOperation> operations = new ArrayList<>();

        for (Long id : ids) {
            operations.addAll(getDeleteOperations(id));
        }

        batchProcess(dbHelper, operations);
    }

    /**
     * Returns a list, not a single operation, so that delete can concatenate the results for
     * several ids.
     */
    public static List<DbOperation> getDeleteOperations(Long id) {
        List<DbOperation> operations = new ArrayList<DbOperation>();

        // delete ui_sections
        DbOperation operation = DbOperation.newDelete("ui_sections");
        operation.setSelection("ui_sections._id = ?", id);
        operations.add(operation);

        return operations;
    }

    /**
     * Runs SyncUiSectionsJob only when DateUtils.compare returns exactly 1 for since against the
     * last recorded time of that job; any other result skips the sync.
     */
    public static void sync(AppConfig config, String since) throws Exception {
        String lastResultTime = ZSyncResult.getLastUpdatedRecordTime(config, SyncUiSectionsJob.class);

        if (DateUtils.compare(since, lastResultTime) == 1) {
            new SyncUiSectionsJob(config).execute();
        }
    }

    /**
     * Positions are treated as zero-based, so the first section has position 0.
     */
    public boolean isFirstSection() {
        return getPosition() == 0;
    }

    /**
     * With a section count of 4, the last section is the one at position 3; without a call to
     * setSectionCount, the target is -1.
     */
    public boolean isLastSection() {
        return getPosition() == mSectionCount - 1;
    }

    /**
     * Section type identifiers, each written as "UiSections::" plus a name, which code can compare
     * against a section's type value.
     */
    public final static String UI_SECTION_ACTIVITY_FEED = "UiSections::ActivityFeed";
    public final static String UI_SECTION_AD_BANNER = "UiSections::AdBanner";
    public final static String UI_SECTION_AD_SPONSORED_POSTS = "UiSections::AdSponsoredPosts";
    public final static String UI_SECTION_BANNER = "UiSections::Banner";
    public final static String UI_SECTION_BRAND_BANNER = "UiSections::BrandBanner";
    public final static String UI_SECTION_CHILD_EVENT_LIST = "UiSections::ChildEventList";
    public final static String UI_SECTION_COLLATERAL_LIST = "UiSections::CollateralList";
    public final static String UI_SECTION_CUSTOM_CONTENT = "UiSections::CustomContent";
    public final static String UI_SECTION_CUSTOM_DATA_LIST = "UiSections::CustomDataList";
    public final static String UI_SECTION_CUSTOM_DATA_MAP = "UiSections::CustomDataMap";
    public final static String UI_SECTION_CUSTOM_DATA_PAIR = "UiSections::CustomDataPair";
    public final static String UI_SECTION_CUSTOM_DATA_TEXT = "UiSections::CustomDataText";
    public final static String UI_SECTION_CUSTOM_DATA_VIDEO = "UiSections::CustomDataVideo";
    public final static String UI_SECTION_DISCOVER_EVENT_LIST = "UiSections::DiscoverEventList";
    public final static String UI_SECTION_DISCOVER_EXHIBITOR_LIST = "UiSections::DiscoverExhibitorList";
    public final static String UI_SECTION_DISCOVER_POSTER_LIST = "UiSections::DiscoverPosterList";
    public final static String UI_SECTION_DISCOVER_SPONSOR_LIST = "UiSections::DiscoverSponsorList";
    public final static String UI_SECTION_DISCOVER_USER_LIST = "UiSections::DiscoverUserList";
    public final static String UI_SECTION_EVENT = "UiSections::Event";
    public final static String UI_SECTION_EVENTS = "UiSections::Events";
    public final static String UI_SECTION_EVENTS_UPCOMING = "UiSections::EventsUpcoming";
    public final static String UI_SECTION_EVENT_BASIC_INFO = "UiSections::EventBasicInfo";
    public final static String UI_SECTION_EVENT_PARENT = "UiSections::EventParent";
    public final static String UI_SECTION_EVENT_POSTER_LIST = "UiSections::EventPosterList";
    public final static String UI_SECTION_EVENT_SPEAKER_LIST = "UiSections::EventSpeakerList";
    public final static String UI_SECTION_EVENT_SURVEY = "UiSections::EventSurvey";
    public final static String UI_SECTION_EXHIBITOR = "UiSections::Exhibitor";
    public final static String UI_SECTION_EXHIBITORS = "UiSections::Exhibitors";
    public final static String UI_SECTION_EXHIBITOR_BASIC_INFO = "UiSections::ExhibitorBasicInfo";
    public final static String UI_SECTION_EXHIBITOR_CONTACT_INFO = "UiSections::ExhibitorContactInfo";
    public final static String UI_SECTION_EXHIBITOR_CONTACT_LIST = "UiSections::ExhibitorContactList";
    public final static String UI_SECTION_EXHIBITOR_EMPLOYEE_LIST = "UiSections::ExhibitorEmployeeList";
    public final static String UI_SECTION_EXHIBITOR_LIST = "UiSections::ExhibitorList";
    public final static String UI_SECTION_FEED = "UiSections::Feed";
    public final static String UI_SECTION_GAME = "UiSections::Game";
    public final static String UI_SECTION_GDS_PROJECT = "UiSections::GdsProject";
    public final static String UI_SECTION_HOME = "UiSections::Home";
    public final static String UI_SECTION_ITEM_DESCRIPTION = "UiSections::ItemDescription";
    public final static String UI_SECTION_LEAD = "UiSections::Lead";
    public final static String UI_SECTION_LEADERBOARD = "UiSections::Leaderboard";
    public final static String UI_SECTION_LOGIN = "UiSections::Login";
    public final static String UI_SECTION_MEETING = "UiSections::Meeting";
    public final static String UI_SECTION_MEETINGS_UPCOMING = "UiSections::MeetingsUpcoming";
    public final static String UI_SECTION_MEETING_BASIC_INFO = "UiSections::MeetingBasicInfo";
    public final static String UI_SECTION_MEETING_PARTICIPANT_LIST = "UiSections::MeetingParticipantList";
    public final static String UI_SECTION_MESSAGE_LIST = "UiSections::MessageList";
    public final static String UI_SECTION_MY_GDS_PROJECT = "UiSections::MyGdsProject";
    public final static String UI_SECTION_NOTE_LIST = "UiSections::NoteList";
    public final static String UI_SECTION_POSTER = "UiSections::Poster";
    public final static String UI_SECTION_POSTERS = "UiSections::Posters";
    public final static String UI_SECTION_POSTER_BASIC_INFO = "UiSections::PosterBasicInfo";
    public final static String UI_SECTION_POSTER_EVENT_LIST = "UiSections::PosterEventList";
    public final static String UI_SECTION_POST_CREATOR = "UiSections::PostCreator";
    public final static String UI_SECTION_POST_NOTE_LIST = "UiSections::PostNoteList";
    public final static String UI_SECTION_POST_STATUS_LIST = "UiSections::PostStatusList";
    public final static String UI_SECTION_POST_TOPIC_LIST = "UiSections::PostTopicList";
    public final static String UI_SECTION_RECOMMENDATION_USER = "UiSections::RecommendationUser";
    public final static String UI_SECTION_RECOMMENDATION_USER_INFO = "UiSections::RecommendationUserInfo";
    public final static String UI_SECTION_RECOMMENDED_USER_CAROUSEL = "UiSections::RecommendedUserCarousel";
    public final static String UI_SECTION_SCHEDULE_LIST = "UiSections::ScheduleList";
    public final static String UI_SECTION_SPEAKERS = "UiSections::Speakers";
    public final static String UI_SECTION_SPEAKER_EVENT_LIST = "UiSections::SpeakerEventList";
    public final static String UI_SECTION_SPONSOR_LIST = "UiSections::SponsorList";
    public final static String UI_SECTION_TAGS = "UiSections::Tags";
    public final static String UI_SECTION_TRACK_LIST = "UiSections::TrackList";
    public final static String UI_SECTION_USER = "UiSections::User";
    public final static String UI_SECTION_USERS = "UiSections::Users";
    public final static String UI_SECTION_USER_BASIC_INFO = "UiSections::UserBasicInfo";
    public final static String UI_SECTION_USER_CONTACT_INFO = "UiSections::UserContactInfo";
    public final static String UI_SECTION_WEB_LINK_LIST = "UiSections::WebLinkList";
}
