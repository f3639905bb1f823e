/*
 * Provides an in-memory all-groups entry and deletes group rows by id in one batch on the groups
 * table.
 */
package com.galvotor.db.models;

import com.galvotor.db.DbHelper;
import com.galvotor.db.DbOperation;
import com.galvotor.db.models.gen.BaseGroup;

import java.util.ArrayList;
import java.util.List;

public class Group extends BaseGroup {

	/**
	 * Groups are listed by name, ignoring case.
	 */
	public static final ArrayList<String> SORT_OPTIONS = new ArrayList<String>();
	static {
		SORT_OPTIONS.add("UPPER(groups.name) ASC");
	}

	/**
	 * The Group is built in memory only, named by the caller with colour #CCCCCC, and nothing is
	 * written to the database.
	 */
	public static Group getAllGroupsItem(String allGroups) {
		Group group = new Group();
		group.setName(allGroups);
		//we are not pulling groups directly from the DB, so we just create an item with a constant ID
		group.setId(-1L);
		group.setColor("#CCCCCC");
		return group;
	}

	public static void delete(DbHelper helper, List<Long> ids) throws Exception {
		List<DbOperation> operations = new ArrayList<DbOperation>();
		for (Long id : ids) {
			operations.addAll(getDeleteOperations(id));
		}

		helper.batchProcess(operations, "groups");
	}

	/**
	 * Matches by _id with the id as a string; unlike events and exhibitors, no item rows are
	 * removed.
	 */
	public static List<DbOperation> getDeleteOperations(Long id) {
		List<DbOperation> operations = new ArrayList<DbOperation>();
		DbOperation operation = DbOperation.newDelete("groups");
		operation.setSelection("_id = ?", String.valueOf(id));
		operations.add(operation);

		return operations;
	}

}
