/*
 * Conference model that joins local lookups, a remote fetch by app id and cached preference reads.
 * Queries go through DbHelper with parameter maps. findFromCacheById keeps loaded conferences in a
 * static map that has no eviction. Preferences are read from the conference's preferences JSON and
 * cached per instance, so each key is parsed at most once for a given Conference object. The
 * current conference is re-synced only when its last-updated time passes the comparison against
 * the last sync.
 */
package com.galvotor.db.models;

import com.galvotor.api.Galvotor;
import com.galvotor.api.config.ApiConfig;
import com.galvotor.api.dto.ConferenceDTO;
import com.galvotor.api.dto.UserDTO;
import com.galvotor.api.utils.DateUtils;
import com.galvotor.api.utils.JsonUtils;
import com.galvotor.api.utils.StringUtils;
import com.galvotor.db.AppConfig;
import com.galvotor.db.DbHelper;
import com.galvotor.db.DbOperation;
import com.galvotor.db.DbRow;
import com.galvotor.db.DbRowSet;
import com.galvotor.db.jobs.SyncCurrentConferenceJob;
import com.galvotor.db.models.gen.BaseConference;
import com.galvotor.db.readers.ConferenceReader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Conference extends BaseConference {
    private static final String TAG = Conference.class.getSimpleName();

    public static final String CLOSED_STATE = "closed";

    public static final ArrayList<String> SORT_OPTIONS;

    static {
        SORT_OPTIONS = new ArrayList<String>();

        SORT_OPTIONS.add("date(conferences.start) DESC");
        SORT_OPTIONS.add("UPPER(conferences.name) ASC");
    }

    /**
     * Overwritten by each call to getConferenceDayForToday.
     */
    private List<ConferenceDay> days;
    /**
     * Per-instance cache of parsed preference values keyed by preference name; a null value marks
     * a key already looked up and found empty.
     */
    private HashMap<String, Object> preferences = new HashMap<>();
    /**
     * Static cache shared by every caller and every DbHelper, keyed by conference id.
     */
    private static final Map<Long, Conference> conferences = new HashMap<>();

    public static void createOrUpdate(DbHelper db, List<ConferenceDTO> records, Long nativeAppConferenceId) throws Exception {
        ConferenceReader reader = new ConferenceReader(db, nativeAppConferenceId);

        List<DbOperation> ops = reader.parse(records);
        db.batchProcess(ops, "conferences");
    }

    public static void createOrUpdate(DbHelper db, ConferenceDTO record, Long nativeAppConferenceId) throws Exception {
        ConferenceReader reader = new ConferenceReader(db, nativeAppConferenceId);

        List<DbOperation> ops = reader.parse(record);
        db.batchProcess(ops, "conferences");
    }

    /**
     * The id must not be null. A null lookup result is stored too, but because get then returns
     * null again, the database is queried again next time.
     */
    public static Conference findFromCacheById(DbHelper db, Long id) {
        Conference conf = conferences.get(id);

        if (conf == null) {
            conf = findById(db, id.longValue());
            conferences.put(id, conf);
        }

        return conf;
    }

    public static List<DbRow> findAll(DbHelper db, Map<String,Object> params) {
        return findAll(db, null, params);
    }

    /**
     * Returns null rather than throwing when the query fails, so callers must handle a null list;
     * findFirst below does.
     */
    public static List<DbRow> findAll(DbHelper db, String[] projection, Map<String,Object> params) {
        List<DbRow> conferences = null;

        try {
            DbRowSet rowSet = db.query("conferences", projection, params);
            conferences = rowSet.getRows();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return conferences;
    }

    public static DbRow findFirst(DbHelper db, Map<String,Object> params) {
        List<DbRow> rows = findAll(db, params);
        return rows==null || rows.isEmpty() ? null : rows.get(0);
    }

    public static DbRow findBySubdomain(DbHelper db, String subdomain) {
        Map<String,Object> params = new HashMap<>();
        params.put("subdomain", subdomain);
        return findFirst(db, params);
    }

    /**
     * Both host and subdomain are put into the parameters; how they are combined is left to
     * findByParams.
     */
    public static Conference findByHostOrSubdomain(DbHelper db, String host, String subdomain) {
        Map<String,Object> params = new HashMap<>();
        params.put("host", host);
        params.put("subdomain", subdomain);

        return findByParams(db, params);
    }

    /**
     * Swallows any failure and returns null, while the WithError variant lets exceptions reach the
     * caller.
     */
    public static ConferenceDTO getConferenceFromAppId(String appId, UserDTO user, ApiConfig apiConfig) {
        ConferenceDTO conference = null;

        try {
            conference = getConferenceFromAppIdWithError(appId, user, apiConfig);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return conference;
    }

    public static ConferenceDTO getConferenceFromAppIdWithError(String appId, UserDTO user, ApiConfig apiConfig) {
        Galvotor client = Galvotor.getInstance(apiConfig);
        ConferenceDTO conference = null;

        // Returns the response body from the conference service call for the given app id.
        conference = client.getService().conference(appId).body();

        return conference;
    }

    public String getFriendlyTimezone() {
        return DateUtils.friendlyTimeZone(getTimezone());
    }

    /**
     * Reloads the days from the database on every call and returns the first whose yyyy-MM-dd date
     * is today in the conference's own timezone, or null if none is.
     */
    public ConferenceDay getConferenceDayForToday(DbHelper db) {
        days = ConferenceDay.findAllByConferenceId(db, getId());

        for(ConferenceDay day: days) {
            if(DateUtils.isToday("yyyy-MM-dd", day.getDay(), getTimezone() ))
                return day;
        }

        return null;
    }

    public static void syncCurrentConference(AppConfig appConfig, String conferenceLastUpdated) throws Exception {
        final String LAST_UPDATED = ZSyncResult.getLastUpdatedRecordTime(appConfig, SyncCurrentConferenceJob.class);

        // If the records last updated date/time is before the last sync, then
        // skip another sync round
        if( DateUtils.compare(conferenceLastUpdated, LAST_UPDATED) != 1 )
            return;

        new SyncCurrentConferenceJob(appConfig).execute();
    }

    public String getPreference(String key) {
        return JsonUtils.getPrimitive(key, getPreferencesJson());
    }

    /**
     * containsKey is used instead of a null check so that a cached null, which means empty or
     * missing, is returned without parsing the JSON again.
     */
    public String getStringPreference(String key) {
        String val = null;

        if (preferences.containsKey(key)) {
            Object cacheVal = preferences.get(key);
            if (cacheVal != null)
                val = cacheVal.toString();
        } else {
            val = getPreference(key);
            if (StringUtils.isEmpty(val))
                val = null;

            preferences.put(key, val);
        }

        return val;
    }

    /**
     * Boolean.parseBoolean gives true only for "true" in any letter case, so "TRUE" gives true and
     * "yes" gives false. An empty or missing preference gives false, and that false is cached as
     * well. getStringPreference stores String values in this same map.
     */
    public boolean getBooleanPreference(String key) {
        boolean val = false;

        if (preferences.containsKey(key)) {
            Object cacheVal = preferences.get(key);
            if (cacheVal != null)
                val = (boolean)cacheVal;
        } else {
            String pref = getPreference(key);
            if (!StringUtils.isEmpty(pref))
                val = Boolean.parseBoolean(pref);

            preferences.put(key, val);
        }

        return val;
    }


    public String getGaTrackingId() {
        return getStringPreference("ga_tracking_id");
    }

    public String getSupportUrl() {
        return getStringPreference("support_url");
    }

    public String getOnboardingSupportUrl() {
        return getStringPreference("onboarding_support_url");
    }

    public String getPrivacyPolicyUrl() {
        return getStringPreference("privacy_policy_url");
    }

    public boolean isOpen() {
        return getBooleanPreference("is_open");
    }

    public String getSessionListSpeakerType() {
        return getStringPreference("session_list_speaker_type");
    }

    public boolean hideEventChildrenOnFilter() {
        return getBooleanPreference("hide_event_children_on_filter");
    }
}
