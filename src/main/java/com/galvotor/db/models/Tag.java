/*
 * Adds tree and UI state to the generated tag model. A tag's name encodes its place in a hierarchy
 * with ">" separators, and the level, display name and ancestors are all derived from that string.
 * Static helpers convert between tag lists and comma-separated id strings, JSON, id sets and
 * display-name strings.
 */
package com.galvotor.db.models;

import com.google.gson.reflect.TypeToken;
import com.galvotor.api.Galvotor;
import com.galvotor.api.utils.StringUtils;
import com.galvotor.db.AppConfig;
import com.galvotor.db.DbHelper;
import com.galvotor.db.models.gen.BaseTag;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class Tag extends BaseTag {

    /**
     * -1 means the level has not been computed yet; getLevel fills it in lazily from the name.
     */
    private int mLevel = -1;
    private boolean mExpanded;
    private boolean mHasChildren;
    private boolean mChecked;
    private boolean mDisabled;
    private boolean mVisible;
    private String mDisplayName;

    /**
     * Splits on commas and looks up each id. Ids with no stored row are skipped, and a part that
     * is not a number makes parseLong throw.
     */
    public static List<Tag> listFromString(AppConfig config, String tagIds) {
        List<Tag> tags = new ArrayList<>();
        for (String tagIdStr : tagIds.split(",")) {
            Tag dbTag = Tag.findById(config.getDbHelper(), Long.parseLong(tagIdStr));
            if (dbTag != null) {
                tags.add(dbTag);
            }
        }
        return tags;
    }

    public static String listToJson(List<Tag> tags) {
        return Galvotor.GSON.toJson(tags);
    }

    public static List<Tag> listFromJson(String json) {
        // The TypeToken keeps the generic element type, so Gson builds Tag objects rather than
        // maps.
        Type typeToken = new TypeToken<List<Tag>>(){}.getType();
        return Galvotor.GSON.fromJson(json, typeToken);
    }

    public int getLevel() {
        if (mLevel == -1) {
            // The level is the number of ">" in the name, so "A>B>C" gives 2 and "A" gives 0; the
            // value is cached until setLevel replaces it.
            mLevel = stringCount(getName(), ">");
        }
        return mLevel;
    }

    public void setLevel(int level) {
        this.mLevel = level;
    }

    public boolean isExpanded() {
        return mExpanded;
    }

    public void setExpanded(boolean expanded) {
        this.mExpanded = expanded;
    }

    public boolean hasChildren() {
        return mHasChildren;
    }

    public void setHasChildren(boolean hasChildren) {
        this.mHasChildren = hasChildren;
    }

    public boolean isChecked() {
        return mChecked;
    }

    public void setChecked(boolean checked) {
        this.mChecked = checked;
    }

    public boolean isDisabled() {
        return mDisabled;
    }

    public void setDisabled(boolean disabled) {
        this.mDisabled = disabled;
    }

    public boolean isVisible() {
        return mVisible;
    }

    public void setVisible(boolean mVisible) {
        this.mVisible = mVisible;
    }

    public String getDisplayName() {
        // Computed only while the cached value is null or empty, so setting it to null or "" makes
        // the next call derive it from the name again.
        if (StringUtils.isEmpty(mDisplayName)) {
            mDisplayName = displayName(this.getName());
        }
        return mDisplayName;
    }

    public void setDisplayName(String displayName) {
        this.mDisplayName = displayName;
    }

    public static List<Tag> findAllUserTags(DbHelper dbHelper, long userId) {
        Map<String, Object> params = new HashMap<>();
        params.put("z_id", userId);
        // The query matches rows whose z_id is the user id and whose z_type_id is 2.
        params.put("z_type_id", 2);
        return Tag.findAllByParams(dbHelper, params);
    }

    /**
     * Counts occurrences that do not overlap, because each match moves the search past the found
     * text; "a>>b" with ">" gives 2.
     */
    public static int stringCount(String str, String findStr) {
        int lastIndex = 0;
        int count = 0;
        while (lastIndex != -1) {
            lastIndex = str.indexOf(findStr,lastIndex);
            if (lastIndex != -1) {
                count ++;
                lastIndex += findStr.length();
            }
        }
        return count;
    }

    /**
     * Returns the part after the last ">", for example "A>B>C" gives "C"; a name without ">" comes
     * back whole.
     */
    public static String displayName(String tagName) {
        final String GT = ">";
        int index = tagName.lastIndexOf(GT);
        if (index != -1) {
            return tagName.substring(index + 1);
        } else {
            return tagName;
        }
    }

    /**
     * Strips one segment at a time from the end, nearest parent first, so "A>B>C" gives ["A>B",
     * "A"] and a root name gives an empty list.
     */
    public static List<String> ancestors(String tagName) {
        List<String> ancestors = new ArrayList<>();
        final String GT = ">";
        int index;
        while ((index = tagName.lastIndexOf(GT)) != -1) {
            tagName = tagName.substring(0, index);
            ancestors.add(tagName);
        }
        return ancestors;
    }

    public static Set<Long> tagIdSetFromTags(List<Tag> tags) {
        Set<Long> result = new HashSet<>();
        if (tags != null && !tags.isEmpty()) {
            for (Tag tag : tags) {
                result.add(tag.getId());
            }
        }
        return result;
    }

    /**
     * Produces "1,2,3" in list order, the format listFromString reads back; a null or empty list
     * gives null, not "".
     */
    public static String tagIdsFromTags(List<Tag> tags) {
        String tagIdsStr = null;
        if (tags != null && !tags.isEmpty()) {
            StringBuilder tagIds = new StringBuilder();
            for (int i=0; i<tags.size(); i++) {
                Tag tag = tags.get(i);
                tagIds.append(tag.getId());
                if (i != tags.size() - 1) {
                    tagIds.append(",");
                }
            }
            tagIdsStr = tagIds.toString();
        }
        return tagIdsStr;
    }

    /**
     * Joins display names rather than full names, so "A>B" contributes "B"; a null or empty list
     * gives null.
     */
    public static String tagNamesFromTags(List<Tag> tags) {
        String tagNamesStr = null;
        if (tags != null && !tags.isEmpty()) {
            StringBuilder tagNamesBuf = new StringBuilder();
            for (int i=0; i<tags.size(); i++) {
                Tag tag = tags.get(i);
                tagNamesBuf.append(tag.getDisplayName());
                if (i != tags.size() - 1) {
                    tagNamesBuf.append(",");
                }
            }
            tagNamesStr = tagNamesBuf.toString();
        }
        return tagNamesStr;
    }

}
