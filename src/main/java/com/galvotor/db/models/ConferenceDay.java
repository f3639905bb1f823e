/*
 * Conference day model whose rows are loaded ordered by date and given two display-ready date
 * strings in the day's timezone. It also makes a synthetic "all days" entry and converts to and
 * from JSON through the shared Gson instance.
 */
package com.galvotor.db.models;

import com.galvotor.api.Galvotor;
import com.galvotor.api.utils.DateUtils;
import com.galvotor.db.DbHelper;
import com.galvotor.db.DbRowSet;
import com.galvotor.db.models.gen.BaseConferenceDay;
import com.galvotor.db.querybuilders.ConferenceDayQueryBuilder;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ConferenceDay extends BaseConferenceDay {
    private String longFormattedDay;
    private String mediumFormattedDay;
    private int index;

    /**
     * Builds an in-memory entry that is not loaded from a row, with id 0 and index 0, and the
     * given name used as the day and as both formatted labels.
     */
    public static ConferenceDay getAllDaysItem(String name) {
        ConferenceDay day = new ConferenceDay();
        day.setId(0L);
        day.setIndex(0);
        day.setDay(name);
        day.setLongFormattedDay(name);
        day.setMediumFormattedDay(name);

        return day;
    }

    @Override
    public String toString() {
        // Returns the long label, so string-based display of a day shows text such as the all-days
        // name or the formatted date.
        return getLongFormattedDay();
    }

    public String toJson() {
        // Gson serializes the non-transient fields, including the formatted labels and index, so
        // the computed values survive the round trip through fromJson.
        return Galvotor.GSON.toJson(this);
    }

    public static ConferenceDay fromJson(String json) {
        return Galvotor.GSON.fromJson(json, ConferenceDay.class);
    }

    public static List<ConferenceDay> findAllByConferenceId(DbHelper db, long conferenceId) {
        Map<String,Object> params = new HashMap<>();
        // The conference id is passed as a String, and the day ASC order puts callers' lists in
        // date order.
        params.put("conference_id", String.valueOf(conferenceId));
        params.put("order", "day ASC");

        return findAllByParams(db, ConferenceDayQueryBuilder.DEFAULT_PROJECTION, params);
    }

    @Override
    public void initFromRowSet(DbRowSet rowSet) {
        super.initFromRowSet(rowSet);

        // The medium label comes from formatShortDate and the long label from formatMediumDate,
        // both from the raw day and timezone, after the base class has filled those fields.
        setMediumFormattedDay( DateUtils.formatShortDate(getDay(), getTimezone()) );
        setLongFormattedDay( DateUtils.formatMediumDate(getDay(), getTimezone()) );
    }

    public String getLongFormattedDay() {
        return longFormattedDay;
    }

    public void setLongFormattedDay(String longFormattedDay) {
        this.longFormattedDay = longFormattedDay;
    }

    public String getMediumFormattedDay() {
        return mediumFormattedDay;
    }

    public void setMediumFormattedDay(String mediumFormattedDay) {
        this.mediumFormattedDay = mediumFormattedDay;
    }

    public int getIndex() {
        return this.index;
    }
    
    public void setIndex(int index) {
        this.index = index;
    }
}
