/*
 * Options for event lists: it adds track, parent, poster, speaker and conference-day filters,
 * stored in the shared argument bundle, and appends them to the base URI. The conference day is
 * kept as JSON. When none is stored it may fall back to today's conference day and otherwise to an
 * "all days" item, and that day's date becomes the start_date parameter. A track id from the menu
 * defaults overrides the stored track when the URI is built.
 */
package com.galvotor.options;

import android.net.Uri;
import android.text.TextUtils;

import com.galvotor.R;
import com.galvotor.api.utils.DateUtils;
import com.galvotor.config.Config;
import com.galvotor.db.models.ConferenceDay;
import com.galvotor.db.models.Event;
import com.galvotor.db.models.Tag;
import com.galvotor.util.SortHelper;
import com.galvotor.util.UriUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class EventOptions extends Options {
  private static final String PREFIX = EventOptions.class.getCanonicalName() + "_";

  /**
   * Each prefixed constant equals what getKey builds for this class (canonical class name, "_",
   * short key), so callers can preset values in a Bundle that the getters then read.
   * CONFERENCE_DAY_PARAM is the bare short key.
   */
  public static final String EVENT_TRACK_ID_PARAM = PREFIX + "track_id";
  public static final String CONFERENCE_DAY_PARAM = "conference_day";
  public static final String EVENT_PARENT_ID_PARAM = PREFIX + "parent_id";
  public static final String EVENT_POSTER_ID_PARAM = PREFIX + "poster_id";
  public static final String EVENT_SPEAKER_USER_ID_PARAM = PREFIX + "speaker_user_id";
  public static final String EVENT_TAGS_PARAM = PREFIX + "tags";
  public static final String EVENT_SORT_INDEX_PARAM = PREFIX + "sort_index";

  /**
   * When false, a missing stored day is replaced by the conference day for today, and that day is
   * then saved.
   */
  private boolean mIgnoreCurrentDayCheck;

  public EventOptions(Config config, boolean ignoreCurrentDayCheck) {
    setConfig(config);
    mIgnoreCurrentDayCheck = true;
  }

  @Override
  public String[] getSortDisplayOptions() {
    return SortHelper.getEventSortDisplayOptions(getConfig());
  }

  @Override
  public int getDefaultSortIndex() {
    // The default comes from an integer resource, so it must be a valid index into
    // Event.SORT_OPTIONS.
    return getResources().getInteger(R.integer.default_event_sort_index);
  }

  @Override
  public List<String> getSortOptions() {
    return Event.SORT_OPTIONS;
  }

  @Override
  public Map<String, Integer> getSortMapping() {
    return SortHelper.getEventSortMapping(getConfig());
  }

  public long getTrackId() {
    return getLong("track_id", -1);
  }

  public long getDefaultTrackId() {
    return mDefaults != null ? mDefaults.getTrackId() : -1;
  }

  public void setTrackId(long trackId) {
    putLong("track_id", trackId);
  }

  /**
   * Stored JSON is decoded directly. With nothing stored and the check enabled, today's day is
   * looked up and saved through setConferenceDay, so later calls read it back. Otherwise a
   * synthetic all-days item labelled with the translated string is returned.
   */
  public ConferenceDay getConferenceDay() {
    String value = getString("conference_day", null);

    ConferenceDay day = null;

    if (TextUtils.isEmpty(value)) {
      if (!mIgnoreCurrentDayCheck) {
        day = getConfig().getConference().getConferenceDayForToday(getConfig().getDbHelper("galvotor"));
        if (day != null) {
          setConferenceDay(day);
        }
      }

      if (day == null) {
        day = ConferenceDay.getAllDaysItem(getConfig().t(R.string.day_all));
      }
    } else {
      day = ConferenceDay.fromJson(value);
    }

    return day;
  }

  public void setConferenceDay(ConferenceDay day) {
    putString("conference_day", day.toJson());
  }

  public long getParentId() {
    return getLong("parent_id", -1);
  }

  public long getPosterId() {
    return getLong("poster_id", -1);
  }

  public long getSpeakerUserId() {
    return getLong("speaker_user_id", -1);
  }

  public String getStartDate() {
    ConferenceDay day = getConferenceDay();

    // A day whose id is 0 gives a null start date, as does a null day, so the request is not
    // limited to a single date.
    return day != null && day.getId() != 0 ? day.getDay() : null;
  }

  public String getTimeZoneOffset() {
    return DateUtils.getSqlTimeZoneOffset(getConfig().getConference().getTimezone());
  }

  /**
   * Filters count as applied when a track is set (not -1), search terms are present, or stored
   * tags are non-empty. The conference day and menu default tags are not considered.
   */
  public boolean areFiltersApplied() {
    boolean applied = true;

    if (getTrackId() == -1L) {
      String terms = getTerms();

      if (TextUtils.isEmpty(terms)) {
        List<Tag> tags = getTags();

        if (tags == null || tags.isEmpty()) {
          applied = false;
        }
      }
    }
    return applied;
  }

  @Override
  public Uri buildUri(Uri baseUri) {
    Uri uri = super.buildUri(baseUri);

    Map<String, Object> queryParams = new HashMap<>();

    long trackId = getTrackId();
    long defaultTrackId = getDefaultTrackId();

    // A track from the menu defaults wins over the user's pick: stored 5 with default 9 sends
    // track_id 9. With no default (-1), the stored value is sent, possibly -1.
    if (defaultTrackId != -1) {
      trackId = defaultTrackId;
    }

    // Each id is sent even when it is -1, the unset value.
    queryParams.put("track_id", trackId);
    queryParams.put("parent_id", getParentId());
    queryParams.put("poster_id", getPosterId());
    queryParams.put("speaker_user_id", getSpeakerUserId());
    queryParams.put("start_date", getStartDate());
    queryParams.put("timezone_offset", getTimeZoneOffset());

    return UriUtils.appendParameters(uri, queryParams);
  }

}
