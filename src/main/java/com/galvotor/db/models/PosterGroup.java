package com.galvotor.db.models;

import com.galvotor.db.models.gen.BasePosterGroup;

/**
 * Link between a poster and one of its groups (poster_groups).
 */
public class PosterGroup extends BasePosterGroup {
}
