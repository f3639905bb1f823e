package com.galvotor.db.models;

import com.galvotor.db.models.gen.BaseGroupedAction;

/**
 * Pending actions from one sender on one target, read from the grouped_actions view.
 */
public class GroupedAction extends BaseGroupedAction {
}
