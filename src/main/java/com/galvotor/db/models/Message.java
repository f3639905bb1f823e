/*
 * Stores, deletes and syncs messages. Deleting a message removes its messages row, its
 * message_to_items links, and the item rows and roles that Item.getDeleteOperations builds for it
 * under type id 11. All operations for one call run in one batch.
 */
package com.galvotor.db.models;

import com.galvotor.api.dto.MessageDTO;
import com.galvotor.api.utils.DateUtils;
import com.galvotor.db.AppConfig;
import com.galvotor.db.DbHelper;
import com.galvotor.db.DbOperation;
import com.galvotor.db.jobs.SyncMessagesJob;
import com.galvotor.db.models.gen.BaseMessage;
import com.galvotor.db.readers.MessageReader;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class Message extends BaseMessage {
	public static final List<String> SORT_OPTIONS = new ArrayList<String>();

	static {
		SORT_OPTIONS.add("items.updated_on DESC");
	}

	public enum STATES {
		READ, UNREAD, ARCHIVED
	}

	/**
	 * These box constants start at 1, while the BOXES enum ordinals start at 0.
	 */
	public static final int BOX_INBOX = 1;
	public static final int BOX_SENT = 2;
	public static final int BOX_ARCHIVED = 3;

	public enum BOXES {
		INBOX, SENT, ARCHIVED
	}

	public static Integer getTypeIdFromKey(String key) {
		Integer typeId = null;

		try {
			// Matches case-insensitively and returns the STATES ordinal, so "read" gives 0,
			// "Unread" 1 and "archived" 2, and an unknown key gives null. Locale.ENGLISH keeps the
			// uppercasing independent of the default locale. A null key throws
			// NullPointerException, which is not caught.
			typeId = STATES.valueOf(key.toUpperCase(Locale.ENGLISH)).ordinal();
		} catch (IllegalArgumentException e) {
			// unknown key: no type id
		}

		return typeId;
	}

	public static void createOrUpdate(DbHelper helper, List<MessageDTO> messageDtos) throws Exception {
		MessageReader reader = new MessageReader(helper);
		batchProcess(helper, reader.parse(messageDtos));
	}

	public static void createOrUpdate(DbHelper helper, MessageDTO messageDto) throws Exception {
		List<MessageDTO> messageDtos = new ArrayList<MessageDTO>();
		messageDtos.add(messageDto);
		createOrUpdate(helper, messageDtos);
	}

	public static void delete(DbHelper helper, List<Long> ids) throws Exception {
		List<DbOperation> ops = new ArrayList<DbOperation>();
		// Operations for all ids are collected first and then run as a single batch.
		for(Long id : ids) {
			ops.addAll(getDeleteOperations(id));
		}

		batchProcess(helper, ops);
	}

	public static List<DbOperation> getDeleteOperations(Long id) {
		List<DbOperation> ops = new ArrayList<DbOperation>();

		// Remove message
		DbOperation op = DbOperation.newDelete("messages");
		op.setSelection("messages._id = ?", id);
		ops.add(op);

		// Remove messageToItem associations
		op = DbOperation.newDelete("message_to_items");
		op.setSelection("message_to_items.message_id = ?", id);
		ops.add(op);

		ops.addAll(Item.getDeleteOperations(id, 11));

		return ops;
	}

	public static void delete(DbHelper helper, Long id) throws Exception {
		List<DbOperation> ops = getDeleteOperations(id);
		batchProcess(helper, ops);
	}

	public static void sync(AppConfig config, String updatedOn) throws Exception {
		// Get time of last data point
		String lastUpdated = ZSyncResult.getLastUpdatedRecordTime(config, SyncMessagesJob.class);

		// Compare date to time of last data point to see if we need to sync
		int comparison = DateUtils.compare(updatedOn, lastUpdated);
		// Runs the sync job only when the given time is strictly newer than the last synced
		// record.
		if(comparison == 1) {
			SyncMessagesJob job = new SyncMessagesJob(config, 1, lastUpdated);
			job.execute();
		}
	}

}
