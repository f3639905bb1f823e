/*
 * Parses the JSON parameters attached to a menu item into default filters: a sort index, a list of
 * tags, a track id and a group id. Only the "filters" object is read. Each part is optional and
 * keeps its unset value (-1, or an empty tag list) when it is absent or unusable. Options
 * subclasses hold the result and let these values override or add to what the user chose.
 */
package com.galvotor.options;

import android.text.TextUtils;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.galvotor.config.Config;
import com.galvotor.db.models.Tag;
import com.galvotor.util.Log;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class OptionDefaults {
  /**
   * -1 means no default sort; Options then falls back to the subclass's getDefaultSortIndex.
   */
  private int mSortIndex = -1;
  private List<Tag> mTags = new ArrayList<>();
  private long mTrackId = -1;
  private long mGroupId = -1;

  /**
   * Returns null when the parameters are empty or contain no filters object, so callers must treat
   * null as "no defaults". The JSON parse and Long.parseLong throw on malformed JSON or
   * non-numeric ids rather than skipping them.
   */
  public static OptionDefaults initFromMenuItemParameters(Config config,
                                                          String parameters,
                                                          Map<String, Integer> sortMapping) {
    OptionDefaults defaults = null;

    if (!TextUtils.isEmpty(parameters)) {
      JsonParser parser = new JsonParser();
      JsonObject root = parser.parse(parameters).getAsJsonObject();

      JsonObject filters = root.getAsJsonObject("filters");

      if (filters != null) {
        defaults = new OptionDefaults();

        // Load sort index
        if (sortMapping != null) {
          JsonElement orderElement = filters.get("order");

          if (orderElement != null) {
            String order = orderElement.getAsString();

            if (!TextUtils.isEmpty(order)) {
              // The order string is a key of the subclass's sort mapping: with a mapping {"name":
              // 2}, order "name" gives index 2. An unknown key leaves -1.
              Integer sortIndex = sortMapping.get(order);
              if (sortIndex != null) {
                defaults.mSortIndex = sortIndex;
              }
            }
          }
        }

        // Load tags
        {
          JsonElement tagIdsElement = filters.get("tag_ids");

          if (tagIdsElement != null && tagIdsElement.isJsonArray()) {
            JsonArray tagIdsArray = tagIdsElement.getAsJsonArray();

            if (tagIdsArray != null) {
              List<Tag> tags = new ArrayList<>();
              for (int i = 0; i < tagIdsArray.size(); i++) {
                // Ids are read as strings, so both JSON numbers and numeric strings work. Each id
                // is looked up in the local database, and ids with no matching tag are dropped.
                String tagIdString = tagIdsArray.get(i).getAsString();

                if (!TextUtils.isEmpty(tagIdString)) {
                  Tag tag = Tag.findById(config.getDbHelper(), Long.parseLong(tagIdString));

                  if (tag != null) {
                    Log.v("OptionDefaults", "Tag display name = " + tag.getDisplayName());
                    tags.add(tag);
                  }
                }
              }

              // An empty result keeps the initial empty list rather than replacing it.
              if (!tags.isEmpty()) {
                defaults.mTags = tags;
              }
            }
          }
        }

        // Load track id
        {
          JsonElement trackIdElement = filters.get("track_id");

          if (trackIdElement != null) {
            String trackId = trackIdElement.getAsString();

            if (!TextUtils.isEmpty(trackId)) {
              long id = Long.parseLong(trackId);
              // Both 0 and -1 mean "no track", so the field stays -1.
              if (id != 0 && id != -1) {
                defaults.mTrackId = id;
              }
            }
          }
        }

        // Load group id
        {
          JsonElement groupIdElement = filters.get("group_id");

          if (groupIdElement != null) {
            String groupId = groupIdElement.getAsString();

            if (!TextUtils.isEmpty(groupId)) {
              long id = Long.parseLong(groupId);
              // As with tracks, 0 and -1 leave the group unset.
              if (id != 0 && id != -1) {
                defaults.mGroupId = id;
              }
            }
          }
        }
      }
    }

    return defaults;
  }

  public int getSortIndex() {
    return mSortIndex;
  }

  public void setSortIndex(int sortIndex) {
    mSortIndex = sortIndex;
  }

  public List<Tag> getTags() {
    return mTags;
  }

  public void setTags(List<Tag> tags) {
    mTags = tags;
  }

  public long getTrackId() {
    return mTrackId;
  }

  public void setTrackId(long trackId) {
    mTrackId = trackId;
  }

  public long getGroupId() {
    return mGroupId;
  }

  public void setGroupId(long groupId) {
    mGroupId = groupId;
  }
}
