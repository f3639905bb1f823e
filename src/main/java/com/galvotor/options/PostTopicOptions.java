package com.galvotor.options;

import com.galvotor.config.Config;
import com.galvotor.db.models.Post;

import java.util.List;

/**
 * Options for topic post lists, sorted by latest update or by activity.
 */
public class PostTopicOptions extends Options {

  public PostTopicOptions(Config config) {
    setConfig(config);
  }

  @Override
  public int getDefaultSortIndex() {
    return 0;
  }

  @Override
  public List<String> getSortOptions() {
    return Post.TOPIC_SORT_OPTIONS;
  }
}
