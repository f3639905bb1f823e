package com.galvotor.db.models;

import com.galvotor.db.models.gen.BasePostCount;

/**
 * Comment count of a post, read from the post_counts view.
 */
public class PostCount extends BasePostCount {
}
