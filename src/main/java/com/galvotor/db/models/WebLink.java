package com.galvotor.db.models;

import com.galvotor.db.models.gen.BaseWebLink;

/**
 * A link of an item on one network (web_links).
 */
public class WebLink extends BaseWebLink {
}
