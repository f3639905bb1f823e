/*
 * Builds the translated sort labels that list screens offer for each kind of record, and maps both
 * those labels and plain field keys to a sort index. Each display array's position is the index
 * its matching mapping returns, so a label chosen from the array and a key such as "updated"
 * resolve to the same number. Labels come from Config.t and so follow the configured translations.
 * The indices are defined only by array order here, so reordering an array shifts the meaning of
 * every later index.
 */
package com.galvotor.util;

import com.galvotor.R;
import com.galvotor.config.Config;

import java.util.HashMap;
import java.util.Map;

public class SortHelper {

    /**
     * Returns labels only, indexed by position: 0 type, 1 name, 2 updated.
     */
    public static String[] getItemSortDisplayOptions(Config config) {
        String[] options = {
                config.t(R.string.item_type),
                config.t(R.string.item_name),
                config.t(R.string.item_updated),
        };

        return options;
    }

    /**
     * Same first six entries as the user options plus a newest-first choice at index 6, so indices
     * 0 to 5 line up with getUserSortMapping.
     */
    public static String[] getLeadSortDisplayOptions(Config config) {
        String[] options = {
                config.t(R.string.user_first_name), //0
                config.t(R.string.user_last_name), //1
                config.t(R.string.company_one), //2
                config.t(R.string.item_updated), //3
                config.t(R.string.address_state), //4
                config.t(R.string.address_country), //5
                config.t(R.string.resources_leads_sort_newest), //6
        };

        return options;
    }

    public static String[] getUserSortDisplayOptions(Config config) {
        String[] options = {
                config.t(R.string.user_first_name), //0
                config.t(R.string.user_last_name), //1
                config.t(R.string.company_one), //2
                config.t(R.string.item_updated), //3
                config.t(R.string.address_state), //4
                config.t(R.string.address_country), //5
        };

        return options;
    }

    /**
     * All puts go into one HashMap, so a later put with an equal key overwrites an earlier one. If
     * a translated label happened to equal a raw key such as "name", the raw key's index would
     * win. Here "name" maps to last name, index 1.
     */
    public static Map<String, Integer> getUserSortMapping(Config config) {
        Map<String, Integer> hash = new HashMap<String, Integer>();
        hash.put(config.t(R.string.user_first_name),  0);
        hash.put(config.t(R.string.user_last_name),  1);
        hash.put("name",  1);
        hash.put(config.t(R.string.company_one),  2);
        hash.put("company",  2);
        hash.put(config.t(R.string.item_updated),  3);
        hash.put("updated",  3);
        hash.put(config.t(R.string.address_state),  4);
        hash.put("state",  4);
        hash.put(config.t(R.string.address_country),  5);
        hash.put("country",  5);
        return hash;
    }

    /**
     * Indices match getExhibitorSortMapping: company 0, booth 1, updated 2.
     */
    public static String[] getExhibitorSortDisplayOptions(Config config) {
        String[] options = {
                config.t(R.string.company_name), //0
                config.t(R.string.booth_one), //1
                config.t(R.string.item_updated), //2
        };

        return options;
    }

    /**
     * Here "name" and "sort_name" both mean company name at index 0, unlike the user mapping,
     * where "name" is 1.
     */
    public static Map<String, Integer> getExhibitorSortMapping(Config config) {
        Map<String, Integer> hash = new HashMap<String, Integer>();
        hash.put(config.t(R.string.company_name),  0);
        hash.put("name",  0);
        hash.put("sort_name",  0);
        hash.put(config.t(R.string.booth_one),  1);
        hash.put("booth",  1);
        hash.put(config.t(R.string.item_updated),  2);
        hash.put("updated",  2);
        return hash;
    }

    /**
     * Sponsorship level comes first, so company name is index 1 here rather than 0 as for
     * exhibitors.
     */
    public static Map<String, Integer> getSponsorSortMapping(Config config) {
        Map<String, Integer> hash = new HashMap<String, Integer>();
        hash.put(config.t(R.string.sponsorship_one),  0);
        hash.put("sponsorship",  0);
        hash.put(config.t(R.string.company_name),  1);
        hash.put("name",  1);
        hash.put("sort_name",  1);
        hash.put(config.t(R.string.booth_one),  2);
        hash.put("booth",  2);
        hash.put(config.t(R.string.item_updated),  3);
        hash.put("updated",  3);
        return hash;
    }

    /**
     * Track, index 2, is reachable only through its translated label; no raw key maps to it.
     */
    public static Map<String, Integer> getEventSortMapping(Config config) {
        Map<String, Integer> hash = new HashMap<String, Integer>();
        hash.put(config.t(R.string.event_start),  0);
        hash.put("start",  0);
        hash.put(config.t(R.string.event_name),  1);
        hash.put("name",  1);
        hash.put(config.t(R.string.track_one),  2);
        hash.put(config.t(R.string.item_updated),  3);
        hash.put("updated",  3);
        return hash;
    }

    /**
     * Indices match getSponsorSortMapping: sponsorship 0, company 1, booth 2, updated 3.
     */
    public static String[] getSponsorSortDisplayOptions(Config config) {
        String[] options = {
                config.t(R.string.sponsorship_one), //0
                config.t(R.string.company_name), //1
                config.t(R.string.booth_one), //2
                config.t(R.string.item_updated), //3
        };

        return options;
    }

    /**
     * Indices match getEventSortMapping: start 0, name 1, track 2, updated 3.
     */
    public static String[] getEventSortDisplayOptions(Config config) {
        String[] options = {
                config.t(R.string.event_start), //0
                config.t(R.string.event_name), //1
                config.t(R.string.track_one), //2
                config.t(R.string.item_updated), //3
        };

        return options;
    }

    /**
     * Index 3 joins the company and location labels with ", ", and getPosterSortMapping builds the
     * identical string, so the two must change together.
     */
    public static String[] getPosterSortDisplayOptions(Config config) {
        String[] options = {
                config.t(R.string.poster_title), //0
                config.t(R.string.poster_group_one), //1
                config.t(R.string.poster_company_one), //2
                config.t(R.string.poster_company_one) + ", " + config.t(R.string.poster_location_one), //3
                config.t(R.string.poster_location_one), //4
                config.t(R.string.item_updated), //5
        };

        return options;
    }

    /**
     * Group and company, indices 1 and 2, have only translated keys. "location" selects location
     * alone, index 4, not the combined index 3.
     */
    public static Map<String, Integer> getPosterSortMapping(Config config) {
        Map<String, Integer> hash = new HashMap<String, Integer>();
        hash.put(config.t(R.string.poster_title),  0);
        hash.put("name",  0);
        hash.put(config.t(R.string.poster_group_one),  1);
        hash.put(config.t(R.string.poster_company_one),  2);
        hash.put(config.t(R.string.poster_company_one) + ", " + config.t(R.string.poster_location_one),  3);
        hash.put(config.t(R.string.poster_location_one),  4);
        hash.put("location",  4);
        hash.put(config.t(R.string.item_updated),  5);
        hash.put("updated",  5);
        return hash;
    }

    public static String[] getNoteSortDisplayOptions(Config config) {
        String[] options = {
                config.t(R.string.note_content),
                config.t(R.string.item_updated),
        };

        return options;
    }

    public static String[] getPostTopicSortDisplayOptions(Config config) {
        String[] options = {
                config.t(R.string.item_updated),
                config.t(R.string.post_topic_most_active),
        };

        return options;
    }

    public static String[] getConferenceSortDisplayOptions(Config config) {
        String[] options = {
                config.t(R.string.conference_start),
                config.t(R.string.conference_name),
        };

        return options;
    }
}
