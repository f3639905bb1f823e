package com.galvotor.db.models;

import com.galvotor.db.models.gen.BaseUserClientId;

/**
 * A client id of a user (user_client_ids).
 */
public class UserClientId extends BaseUserClientId {
}
