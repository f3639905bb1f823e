/*
 * Base class for list filter and sort state. Values live in a Bundle under keys prefixed with the
 * concrete class name, so several option objects can share one bundle without clashing. Subclasses
 * supply the sort ORDER BY strings and a default index. The base adds search handling, where an
 * index equal to the list size means "rank by the search terms", plus tags and defaults parsed
 * from fragment arguments. getTerms, setTerms, getTags, setTags, getSortIndex and setSortIndex use
 * mArgs directly, so a bundle must first exist through setArgs or getArgs.
 */
package com.galvotor.options;

import android.content.Context;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.galvotor.api.utils.StringUtils;
import com.galvotor.config.Config;
import com.galvotor.db.models.Tag;
import com.galvotor.util.DBUtils;
import com.galvotor.util.UriUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public abstract class Options {
  public static final String SORT_INDEX_PARAM = "sort_index";
  public static final String TAGS_PARAM = "tags";

  /**
   * Null until setFragmentArguments runs, and also null when the menu parameters had no filters
   * object.
   */
  protected OptionDefaults mDefaults;

  private Map<String, String> mKeys = new HashMap<>();
  private Bundle mArgs;
  private Config mConfig;
  private String mKeyPrefix;

  /**
   * Must run after setConfig, because parsing tags queries the config's database and subclasses
   * build their sort mapping from the config.
   */
  public void setFragmentArguments(Bundle args) {
    String parameters = null;
    if (args != null) {
      parameters = args.getString("MENU_ITEM_PARAMETERS");
    }
    mDefaults = OptionDefaults.initFromMenuItemParameters(getConfig(),
        parameters,
        getSortMapping());
  }

  /**
   * The base returns null, so a menu "order" default is ignored unless a subclass supplies a
   * mapping.
   */
  public Map<String, Integer> getSortMapping() {
    return null;
  }

  public Config getConfig() {
    return mConfig;
  }

  public void setConfig(Config config) {
    mConfig = config;
  }

  public Context getContext() {
    return getConfig().getContext();
  }

  public Resources getResources() {
    return getContext().getResources();
  }

  public void setArgs(Bundle args) {
    mArgs = args;
  }

  /**
   * Creates an empty bundle on first use, so the typed getters and putters always have a bundle to
   * work on.
   */
  public Bundle getArgs() {
    if (mArgs == null) {
      mArgs = new Bundle();
    }

    return mArgs;
  }

  public int getInt(String key, int defaultValue) {
    return getArgs().getInt(getKey(key), defaultValue);
  }

  public void putInt(String key, int value) {
    getArgs().putInt(getKey(key), value);
  }

  public long getLong(String key, long defaultValue) {
    return getArgs().getLong(getKey(key), defaultValue);
  }

  public void putLong(String key, long value) {
    getArgs().putLong(getKey(key), value);
  }

  public String getString(String key, String defaultValue) {
    return getArgs().getString(getKey(key), defaultValue);
  }

  public void putString(String key, String value) {
    getArgs().putString(getKey(key), value);
  }

  public String getKeyPrefix() {
    if (mKeyPrefix == null) {
      mKeyPrefix = getClass().getCanonicalName();
    }
    return mKeyPrefix;
  }

  /**
   * Full keys are cached per short name. In EventOptions, "track_id" becomes
   * "com.galvotor.options.EventOptions_track_id", because getClass() is the concrete subclass.
   */
  public String getKey(String key) {
    String fullKey = mKeys.get(key);
    if (fullKey == null) {
      fullKey = getKeyPrefix() + "_" + key;
      mKeys.put(key, fullKey);
    }

    return fullKey;
  }

  public String getTerms() {
    return mArgs.getString(getKey("terms"));
  }

  /**
   * Entering terms moves the sort index to getSortOptions().size(), one past the last real option,
   * which getSortBy reads as search ranking. Clearing the terms restores the default only if the
   * index is still at that search slot, so a sort the user chose is kept. With 3 options, terms
   * "ab" set index 3, and clearing them resets the index to the default.
   */
  public void setTerms(String terms) {
    String key = getKey("terms");

    mArgs.putString(key, terms);

    int sortIndex = getSortIndex();
    int searchSortIndex = getSortOptions().size();

    if (TextUtils.isEmpty(terms)) {
      if (sortIndex == searchSortIndex) {
        setSortIndex(getBaseDefaultSortIndex());
      }
    } else {
      setSortIndex(searchSortIndex);
    }
  }

  public List<Tag> getTags() {
    List<Tag> tags = null;

    String value = mArgs.getString(getKey("tags"));

    if (!TextUtils.isEmpty(value)) {
      tags = Tag.listFromJson(value);
    }

    if (tags == null) {
      tags = new ArrayList<>();
    }

    return tags;
  }

  public void setTags(List<Tag> tags) {
    mArgs.putString(getKey("tags"), Tag.listToJson(tags));
  }

  public int getSortIndex() {
    return mArgs.getInt(getKey("sort_index"), getBaseDefaultSortIndex());
  }

  /**
   * A sort index from the menu defaults overrides the subclass default unless it is -1.
   */
  public int getBaseDefaultSortIndex() {
    int sortIndex = getDefaultSortIndex();

    if (mDefaults != null && mDefaults.getSortIndex() != -1) {
      sortIndex = mDefaults.getSortIndex();
    }
    return sortIndex;
  }

  public void setSortIndex(int sortIndex) {
    mArgs.putInt(getKey("sort_index"), sortIndex);
  }

  /**
   * An index below the list size picks that ORDER BY string. At or past the end, term ranking is
   * used when terms exist. Otherwise the index is reset to the base default and stored, so a
   * leftover search index does not persist.
   */
  public String getSortBy() {
    List<String> sortOptions = getSortOptions();
    int sortIndex = getSortIndex();

    String sortBy;
    if (sortIndex < sortOptions.size()) {
      sortBy = sortOptions.get(sortIndex);
    } else {
      String terms = getTerms();

      if (!TextUtils.isEmpty(terms)) {
        sortBy = getSortByForTerms(terms);
      } else {
        sortIndex = getBaseDefaultSortIndex();
        setSortIndex(sortIndex);

        sortBy = sortOptions.get(sortIndex);
      }
    }

    return sortBy;
  }

  public abstract int getDefaultSortIndex();

  public abstract List<String> getSortOptions();

  /**
   * Ranks display values that start with the terms first, then those that contain them, then
   * alphabetically. SQLite's LIKE(pattern, value) yields 1 on a match, so DESC puts matches first.
   * The terms pass through DBUtils.sqlEscapeString before being placed in the SQL text.
   */
  public String getSortByForTerms(String terms) {
    String sqlTerms = DBUtils.sqlEscapeString(terms);

    return "LIKE(LOWER('" + sqlTerms + "%'), LOWER(items.display_value)) DESC, " +
        "LIKE(LOWER('%" + sqlTerms + "%'), LOWER(items.display_value)) DESC, " +
        "items.display_value ASC";
  }

  public List<Tag> getDefaultTags() {
    if (mDefaults != null) {
      return mDefaults.getTags();
    } else {
      return new ArrayList<>();
    }
  }

  public Uri buildUri(Uri baseUri) {
    Uri uri = getConfig().buildUri(baseUri);

    Map<String, Object> queryParams = new HashMap<>();
    queryParams.put("terms", getTerms());
    queryParams.put("sort_index", getSortIndex());
    // order carries the full ORDER BY text from getSortBy, alongside the raw index.
    queryParams.put("order", getSortBy());

    // User tags and menu default tags are merged. The id set removes duplicates, so tag_ids_count
    // is the number of distinct ids.
    List<Tag> tags = new ArrayList<>();
    tags.addAll(getTags());
    tags.addAll(getDefaultTags());

    Set<Long> tagIds = Tag.tagIdSetFromTags(tags);

    if (tagIds != null && !tagIds.isEmpty()) {
      queryParams.put("tag_ids", StringUtils.join(tagIds));
      queryParams.put("tag_ids_count", tagIds.size());
    }

    return UriUtils.appendParameters(uri, queryParams);
  }

  public String[] getSortDisplayOptions() {
    return new String[0];
  }
}
