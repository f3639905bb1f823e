/*
 * Holds the lead sort clauses and stores lead DTOs by passing them through a LeadReader bound to
 * the exhibitor id. The resulting operations run as one batch labelled "users".
 */
package com.galvotor.db.models;

import com.galvotor.api.dto.LeadDTO;
import com.galvotor.db.DbHelper;
import com.galvotor.db.models.gen.BaseLead;
import com.galvotor.db.readers.LeadReader;

import java.util.ArrayList;
import java.util.List;

public class Lead extends BaseLead {
	public static final ArrayList<String> SORT_OPTIONS = new ArrayList<String>();

	static {
		SORT_OPTIONS.add("UPPER(users.first_name) ASC");
		SORT_OPTIONS.add("UPPER(users.last_name) ASC");
		// Sorting on "IS NULL" ascending puts rows that have a value before rows that have none,
		// and only then sorts on the value itself. The state and country options below use the
		// same pattern.
		SORT_OPTIONS.add("UPPER(users.organization) IS NULL, UPPER(users.organization) ASC, UPPER(users.last_name) ASC");
		SORT_OPTIONS.add("items.updated_on DESC, UPPER(users.last_name) ASC");
		SORT_OPTIONS.add("UPPER(addresses.state) IS NULL, UPPER(addresses.state) ASC, UPPER(users.last_name) ASC");
		SORT_OPTIONS.add("UPPER(addresses.country_code) IS NULL, UPPER(addresses.country_code) ASC, UPPER(users.last_name) ASC");
		SORT_OPTIONS.add("leads.updated_on DESC, UPPER(users.last_name) ASC");
	}

	public Lead() {

	}

	public static void createOrUpdate(DbHelper helper, List<LeadDTO> leadDtos, Long exhibitorId) throws Exception {
		LeadReader reader = new LeadReader(helper, exhibitorId);
		helper.batchProcess(reader.parse(leadDtos), "users");
	}

	public static void createOrUpdate(DbHelper helper, LeadDTO leadDtos, Long exhibitorId) throws Exception {
		LeadReader reader = new LeadReader(helper, exhibitorId);
		helper.batchProcess(reader.parse(leadDtos), "users");
	}
}
