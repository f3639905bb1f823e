/*
 * Extends the generated user row with address and lead links, tag lookups, display strings, batch
 * writes and deletes, and page-by-page sync. Tag data always comes from Tag.findAllUserTags,
 * either into static results for a given user id or into this instance's public tag fields. One
 * static field keeps the current user's comma-joined tag names after the first lookup. Deletes
 * remove the user row together with its item through a single batch. Sync runs only when
 * DateUtils.compare returns 1 for the caller's time against a job's last recorded time.
 */
package com.galvotor.db.models;

import com.galvotor.api.dto.UserDTO;
import com.galvotor.api.utils.DateUtils;
import com.galvotor.api.utils.StringUtils;
import com.galvotor.db.AppConfig;
import com.galvotor.db.DbHelper;
import com.galvotor.db.DbOperation;
import com.galvotor.db.DbRowSet;
import com.galvotor.db.jobs.SyncJob;
import com.galvotor.db.jobs.SyncMainUserJob;
import com.galvotor.db.jobs.SyncMyContactsFromNetworkJob;
import com.galvotor.db.jobs.SyncUsersJob;
import com.galvotor.db.models.gen.BaseUser;
import com.galvotor.db.readers.UserReader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class User extends BaseUser {

    private static final String TAG = "User";
    /**
     * Shared by all callers and filled once by getCurrentUserTags; it is never refreshed unless
     * something sets it back to null.
     */
    public static String currentUserTags = null;
	/**
	 * Filled only by loadTagNames, with display names, and null until that call.
	 */
	public List<String> tagNameList;
    /**
     * Filled only by loadTagIds and null until then.
     */
    public List<Long> tagIds;
	/**
	 * Display names from loadTagNames joined with ", ".
	 */
	public String tagNames;

    private Lead lead;

    private Address address;

    /**
     * ORDER BY clauses picked by index. In the clauses that start with "IS NULL", that first term
     * sorts rows with a null value after the others, because false orders before true. The last
     * three clauses reference the items or addresses table, so the query that uses them must join
     * that table.
     */
    public static final ArrayList<String> SORT_OPTIONS = new ArrayList<String>();

    static {
        SORT_OPTIONS.add("UPPER(users.first_name) ASC, UPPER(users.last_name) ASC");
        SORT_OPTIONS.add("UPPER(users.last_name) ASC, UPPER(users.first_name) ASC");
        SORT_OPTIONS.add("UPPER(users.organization) IS NULL, UPPER(users.organization) ASC, UPPER(users.last_name) ASC");
        SORT_OPTIONS.add("items.updated_on DESC, UPPER(users.last_name) ASC");
        SORT_OPTIONS.add("UPPER(addresses.state) IS NULL, UPPER(addresses.state) ASC, UPPER(users.last_name) ASC");
        SORT_OPTIONS.add("UPPER(addresses.country_code) IS NULL, UPPER(addresses.country_code) ASC, UPPER(users.last_name) ASC");
    }

    public Lead getLead() {

        return lead;
    }

    public void setLead(Lead lead) {

        this.lead = lead;
    }

    public Address getAddress() {

        return address;
    }

    public void setAddress(Address address) {

        this.address = address;
    }

    /**
     * currentId is handed to UserReader, which turns the DTOs into operations that run in one
     * batch.
     */
    public static void createOrUpdate(DbHelper dbHelper, List<UserDTO> dtos, Long currentId) throws Exception {
        UserReader reader = new UserReader(dbHelper, currentId);
        batchProcess(dbHelper, reader.parse(dtos));
    }

	public static void createOrUpdate(DbHelper dbHelper, UserDTO dto, Long currentId) throws Exception {
		UserReader reader = new UserReader(dbHelper, currentId);
        batchProcess(dbHelper, reader.parse(dto));
	}

    /**
     * Joins the names of the user's tags with "," and no space; for example, tags a and b give
     * "a,b".
     */
    public static String getInterestTagsForSync(DbHelper dbHelper, Long currentId) {
        List<Tag> tags = Tag.findAllUserTags(dbHelper, currentId);

        List<String> tagNameList = new ArrayList<String>();

        for (Tag tag : tags) {
            tagNameList.add(tag.getName());
        }

        String tagNames = StringUtils.join(tagNameList, ",");
        return tagNames;
    }

    /**
     * Only the first call queries the database. Later calls return the cached string whatever
     * currentId they pass.
     */
    public static String getCurrentUserTags(DbHelper dbHelper, Long currentId) {

        if (currentUserTags == null) {
            currentUserTags = getInterestTagsForSync(dbHelper, currentId);
        }

        return currentUserTags;
    }

    /**
     * Same lookup as getInterestTagsForSync, but it returns the raw list of names without joining
     * them.
     */
    public static List<String> getUserTagNames(DbHelper dbHelper, Long currentId) {
        List<Tag> tags = Tag.findAllUserTags(dbHelper, currentId);

        List<String> tagNameList = new ArrayList<String>();

        for (Tag tag : tags) {
            tagNameList.add(tag.getName());
        }

        return tagNameList;
    }

    /**
     * Gives ids as one comma-joined string; for example, ids 7 and 9 give "7,9".
     */
    public static String getCurrentUserTagIds(DbHelper dbHelper, Long currentId) {
        List<Tag> tags = Tag.findAllUserTags(dbHelper, currentId);

        List<String> tagIdList = new ArrayList<String>();

        for (Tag tag : tags) {
            tagIdList.add(String.valueOf(tag.getId()));
        }

        String tagIds = StringUtils.join(tagIdList, ",");
        return tagIds;
    }

    /**
     * Uses this user's own id and replaces tagIds with a new list on each call.
     */
    public void loadTagIds(DbHelper dbHelper) {
        List<Tag> tags = Tag.findAllUserTags(dbHelper, this.getId());

        tagIds = new ArrayList<Long>();

        for (Tag tag : tags) {
            tagIds.add(tag.getId());
        }
    }

    /**
     * Uses getDisplayName rather than getName, and fills both tagNameList and the ", "-joined
     * tagNames.
     */
    public void loadTagNames(DbHelper dbHelper) {
        List<Tag> tags = Tag.findAllUserTags(dbHelper, this.getId());

	    this.tagNameList = new ArrayList<String>();

        for (Tag tag : tags) {
	        this.tagNameList.add(tag.getDisplayName());
        }
	    this.tagNames = StringUtils.join(this.tagNameList, ", ");
    }

    /**
     * Walks the rows from a "users" query that carries the query_type parameter and collects each
     * _id. On any exception it prints the stack trace and returns the ids gathered so far,
     * possibly none.
     */
    public static List<Long> getUserIdsForSync(DbHelper dbHelper) {
        List<Long> userIds = new ArrayList<Long>();

        Map<String, Object> params = new HashMap<String, Object>();
        params.put("query_type", String.valueOf(1));

        try {
            DbRowSet contacts = dbHelper.query("users", null, params);
            contacts.moveToFirst();
            while (!contacts.isAfterLast()) {
                userIds.add(contacts.getLong("_id"));
                contacts.moveToNext();
            }
            contacts.cleanup();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return userIds;
    }

    /**
     * Null values become empty strings, and the " - " separator is added only when the position is
     * non-empty. For example, "CTO" and "Org" give "CTO - Org", null and "Org" give "Org", and
     * "CTO" and null give "CTO - ".
     */
    public String getPositionAndOrganization() {
	    String position = this.getPosition();
        String companyName = this.getOrganization();

	    if (position == null) {
		    position = "";
	    }

        if (companyName == null) {
            companyName = "";
        }

        String positionAndOrganization = "";

        if (!StringUtils.isEmpty(position)) {
            positionAndOrganization += position + " - ";
        }

        positionAndOrganization += companyName;

        return positionAndOrganization;
    }

	/**
	 * Joins city, state and country code, in that order, with ", ".
	 */
	public String getLocation() {
        ArrayList<String> addrStrings = new ArrayList<String>();
        addrStrings.add(this.getCity());
        addrStrings.add(this.getState());
        addrStrings.add(this.getCountryCode());

        return StringUtils.join(addrStrings, ", ");
	}

    /**
     * The emptiness check skips the batch call when there is nothing to run, although
     * getDeleteOperations always returns at least the users delete.
     */
    public static void delete(DbHelper dbHelper, Long id) throws Exception {
        List<DbOperation> operations = User.getDeleteOperations(id);

        if (!operations.isEmpty()) {
            dbHelper.batchProcess(operations, "users");
        }
    }

	public static void delete(DbHelper dbHelper, List<Long> ids) throws Exception {
		List<DbOperation> operations = new ArrayList<DbOperation>();

		for (Long id : ids) {
			operations.addAll(getDeleteOperations(id));
		}

        if (!operations.isEmpty()) {
            dbHelper.batchProcess(operations, "users");
        }
	}

	/**
	 * Pairs the user row delete with Item's delete operations for the same id, so the user and its
	 * item are removed in the same batch.
	 */
	public static List<DbOperation> getDeleteOperations(Long id) {
		List<DbOperation> operations = new ArrayList<DbOperation>();

		// delete users
		DbOperation operation = DbOperation.newDelete("users");
		operation.setSelection("_id = ?", id);
		operations.add(operation);

        // delete the user's item
        operations.addAll(Item.getDeleteOperations(id, 2));

		return operations;
	}

    public static void sync(AppConfig config, String since) throws Exception {
        String lastResultTime = ZSyncResult.getLastUpdatedRecordTime(config, SyncUsersJob.class);

        // The gate uses SyncUsersJob's last recorded time, yet the main user job runs first inside
        // it.
        if (DateUtils.compare(since, lastResultTime) == 1) {
            new SyncMainUserJob(config).execute();
            // Fetches up to 20 pages, numbered from 1, each since lastResultTime, and stops at the
            // first page that downloads nothing; for example, if page 3 downloads nothing, pages 1
            // to 3 run and the loop ends.
            for (int i = 1; i <= 20; i++) {
                SyncJob syncJob = new SyncUsersJob(config, i, lastResultTime);
                syncJob.execute();
                if (syncJob.getDownloadCount() <= 0) {
                    break;
                }
            }
        }
    }

    /**
     * Gated on the last recorded time of SyncMyContactsFromNetworkJob itself.
     */
    public static void syncMyContacts(AppConfig config, String since) throws Exception {
        String lastResultTime = ZSyncResult.getLastUpdatedRecordTime(config, SyncMyContactsFromNetworkJob.class);

        if (DateUtils.compare(since, lastResultTime) == 1) {
            new SyncMyContactsFromNetworkJob(config).execute();
        }
    }

    public static void syncMainUser(AppConfig config, String since) throws Exception {
        String lastResultTime = ZSyncResult.getLastUpdatedRecordTime(config, SyncMainUserJob.class);

        if (DateUtils.compare(since, lastResultTime) == 1) {
            new SyncMainUserJob(config).execute();
        }
    }

	/**
	 * Looks up a single user by client_id through BaseUser.findByParams, and casts the result to
	 * User.
	 */
	public static User findByClientId(DbHelper dbHelper, String clientId) {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("client_id", clientId);
		return (User) BaseUser.findByParams(dbHelper, params);
	}

}
