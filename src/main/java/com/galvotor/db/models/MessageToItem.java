package com.galvotor.db.models;

import com.galvotor.db.models.gen.BaseMessageToItem;

/**
 * A recipient item of a message (message_to_items).
 */
public class MessageToItem extends BaseMessageToItem {
}
