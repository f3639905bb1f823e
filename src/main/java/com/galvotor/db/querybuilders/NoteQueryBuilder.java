package com.galvotor.db.querybuilders;

import com.galvotor.api.utils.StringUtils;
import com.galvotor.db.models.Note;

import java.util.Map;

/**
 * Builds queries on notes. full_query joins the item each note is about (as about_items) for its
 * name; notes can be narrowed to one item or to one item type, and searched.
 */
public class NoteQueryBuilder extends QueryBuilder {
    public static final String FULL_QUERY_PARAM = "full_query";
    public static final String ABOUT_ID_PARAM = "about_id";
    public static final String ABOUT_TYPE_ID_PARAM = "about_type_id";
    public static final String TERMS_PARAM = "terms";

    /**
     * about_name needs full_query.
     */
    public static final String[] NOTES_PROJECTION = {
            "_id",
            "updated_on",
            "content",
            "about_id",
            "about_type_id",
            "about_name"
    };

    public NoteQueryBuilder(String[] projection, Map<String, Object> params) {
        super("notes", Note.PROJECTION_MAP, projection, params);
    }

    @Override
    public void readParams() {
        super.readParams();
        readFullQuery();
        readId();
        readAboutId();
        readAboutTypeId();
        readTerms();
    }

    public boolean isFullQuery() {
        return Boolean.parseBoolean(getQueryParameter(FULL_QUERY_PARAM));
    }

    public void readFullQuery() {
        // Without full_query about_items is not joined, and readTerms then searches only the note
        // text.
        if (isFullQuery()) {
            // Left join: a note about an item that is no longer stored is still listed.
            mSqlBuilder.joins("LEFT OUTER JOIN items AS about_items ON about_items.z_id = notes.about_id AND about_items.z_type_id = notes.about_type_id");
        }
    }

    public void readId() {
        String value = getQueryParameter(ID_PARAM);
        if (!StringUtils.isEmpty(value)) {
            mSqlBuilder.where("notes._id = ?", value);
        }
    }

    public void readAboutId() {
        String value = getQueryParameter(ABOUT_ID_PARAM);
        if (!StringUtils.isEmpty(value)) {
            // Combined with about_type_id, this picks one item. Alone, it matches that id across
            // all item types.
            mSqlBuilder.where("notes.about_id = ?", value);
        }
    }

    /**
     * A type id of 0 or below (the note list's "all types") adds no filter.
     */
    public void readAboutTypeId() {
        String value = getQueryParameter(ABOUT_TYPE_ID_PARAM);
        // A non-numeric value throws NumberFormatException from Long.parseLong.
        if (!StringUtils.isEmpty(value) && Long.parseLong(value) > 0) {
            mSqlBuilder.where("notes.about_type_id = ?", value);
        }
    }

    /**
     * Matches the note text, and with full_query also the name of the item it is about.
     */
    public void readTerms() {
        String terms = getQueryParameter(TERMS_PARAM);
        if (!StringUtils.isEmpty(terms)) {
            // The terms "expo" become "%expo%", which matches anywhere in the text. A % or _ typed
            // in the terms also acts as a wildcard.
            String pattern = "%" + terms + "%";
            if (isFullQuery()) {
                // LOWER on both sides makes the match case-insensitive. In SQLite this applies to
                // ASCII letters only. A note with no item has a null display_value, so it can
                // still match on content alone.
                mSqlBuilder.where("LOWER(notes.content) LIKE LOWER(?) OR LOWER(about_items.display_value) LIKE LOWER(?)",
                        pattern, pattern);
            } else {
                mSqlBuilder.where("LOWER(notes.content) LIKE LOWER(?)", pattern);
            }
        }
    }

    @Override
    public String[] getDefaultProjection() {
        return Note.PROJECTION;
    }
}
