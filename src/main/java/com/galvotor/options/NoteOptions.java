package com.galvotor.options;

import android.net.Uri;

import com.galvotor.config.Config;
import com.galvotor.db.models.Note;
import com.galvotor.util.UriUtils;

import java.util.List;

/**
 * Options for the note list, with a filter on the kind of item the notes are about. About type 0
 * stands for all kinds.
 */
public class NoteOptions extends Options {

  public NoteOptions(Config config) {
    setConfig(config);
  }

  @Override
  public int getDefaultSortIndex() {
    // most recently updated first
    return 1;
  }

  @Override
  public List<String> getSortOptions() {
    return Note.SORT_OPTIONS;
  }

  public int getAboutTypeId() {
    return getInt("about_type_id", 0);
  }

  public void setAboutTypeId(int aboutTypeId) {
    putInt("about_type_id", aboutTypeId);
  }

  /**
   * Stored with the options but never added to the URI here.
   */
  public void setTypeName(String typeName) {
    putString("type_name", typeName);
  }

  @Override
  public Uri buildUri(Uri baseUri) {
    Uri uri = super.buildUri(baseUri);

    int aboutTypeId = getAboutTypeId();
    // Only a positive about type filters; 0, the all-kinds value, and negative values leave the
    // URI unchanged.
    return aboutTypeId > 0 ? UriUtils.appendParameter(uri, "about_type_id", aboutTypeId) : uri;
  }
}
