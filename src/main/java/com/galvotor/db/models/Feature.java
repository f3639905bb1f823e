/*
 * Static helpers for the features table: writing DTOs through FeatureReader, listing every name,
 * deleting by id and syncing. Unlike events and exhibitors, deletes here touch only the features
 * table, and sync runs a single job.
 */
package com.galvotor.db.models;

import com.galvotor.api.dto.FeatureDTO;
import com.galvotor.api.utils.DateUtils;
import com.galvotor.db.AppConfig;
import com.galvotor.db.DbHelper;
import com.galvotor.db.DbOperation;
import com.galvotor.db.DbRowSet;
import com.galvotor.db.jobs.SyncJob;
import com.galvotor.db.jobs.SyncLocationsJob;
import com.galvotor.db.models.gen.BaseFeature;
import com.galvotor.db.readers.FeatureReader;

import java.util.ArrayList;
import java.util.List;

public class Feature extends BaseFeature {

	public static void createOrUpdate(DbHelper helper, List<FeatureDTO> features) throws Exception {
		FeatureReader reader = new FeatureReader(helper);
		List<DbOperation> operations = reader.parse(features);
		helper.batchProcess(operations, "features");
	}

	/**
	 * Reads the name column of every row with no selection. On any exception, the trace is printed
	 * and the names collected so far are returned, so the list is never null.
	 */
	public static List<String> getFeatureNames(DbHelper helper) {
		List<String> names = new ArrayList<String>();
		try {
			DbRowSet rowSet = helper.query("features", new String[] {"name"}, null);
			for (rowSet.moveToFirst(); !rowSet.isAfterLast(); rowSet.moveToNext()) {
				names.add(rowSet.getString("name"));
			}

			rowSet.cleanup();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return names;
	}

	public static void delete(DbHelper helper, List<Long> ids) throws Exception {
		List<DbOperation> operations = new ArrayList<DbOperation>();
		for (Long id : ids) {
			operations.addAll(getDeleteOperations(id));
		}

		helper.batchProcess(operations, "features");
	}

	/**
	 * Matches by _id, passing the id in its string form.
	 */
	public static List<DbOperation> getDeleteOperations(Long id) {
		List<DbOperation> operations = new ArrayList<DbOperation>();
		DbOperation operation = DbOperation.newDelete("features");
		operation.setSelection("_id = ?", String.valueOf(id));
		operations.add(operation);

		return operations;
	}

	/**
	 * Runs one job with counter 1 when compare returns 1, with no loop over download counts.
	 */
	public static void sync(AppConfig config, String updated) throws Exception {
		String lastUpdated = ZSyncResult.getLastUpdatedRecordTime(config, SyncLocationsJob.class);
		if (DateUtils.compare(updated, lastUpdated) == 1) {
			SyncJob job = new SyncLocationsJob(config, 1, lastUpdated);
			job.execute();
		}
	}

}
