/*
 * Adds address and phone holders to the generated exhibitor record, plus static helpers that
 * write, delete and sync exhibitors. Writes turn DTOs into DbOperations through ExhibitorReader
 * and run them with the inherited batchProcess. Deletes build per-id operations on the exhibitors
 * table. Each sync method reads the last record time for its own job class and runs jobs only when
 * DateUtils.compare returns 1.
 */
package com.galvotor.db.models;

import com.galvotor.api.dto.ExhibitorDTO;
import com.galvotor.api.utils.DateUtils;
import com.galvotor.db.AppConfig;
import com.galvotor.db.DbHelper;
import com.galvotor.db.DbOperation;
import com.galvotor.db.jobs.SyncExhibitorsJob;
import com.galvotor.db.jobs.SyncJob;
import com.galvotor.db.jobs.SyncMyExhibitorsFromNetworkJob;
import com.galvotor.db.jobs.SyncMyExhibitorsJob;
import com.galvotor.db.models.gen.BaseExhibitor;
import com.galvotor.db.readers.ExhibitorReader;

import java.util.ArrayList;
import java.util.List;

public class Exhibitor extends BaseExhibitor {

	private static final String TAG = "Exhibitor";

	/**
	 * ORDER BY clauses are picked by index. UPPER(exhibitors.booth) IS NULL puts exhibitors
	 * without a booth after those with one.
	 */
	public static final ArrayList<String> SORT_OPTIONS = new ArrayList<String>();
	static {
		SORT_OPTIONS.add("UPPER(items.sort_value) ASC");
		SORT_OPTIONS.add("UPPER(exhibitors.booth) IS NULL, exhibitors.booth ASC, UPPER(items.sort_value) ASC");
		SORT_OPTIONS.add("items.updated_on DESC, UPPER(items.sort_value) ASC");
	}

	/**
	 * The sponsor list adds a first option ordered by sponsorships.position, then repeats the
	 * three exhibitor clauses unchanged.
	 */
	public static final ArrayList<String> SPONSOR_SORT_OPTIONS = new ArrayList<String>();
	static {
		SPONSOR_SORT_OPTIONS.add("sponsorships.position ASC, UPPER(items.sort_value) ASC");
		SPONSOR_SORT_OPTIONS.add("UPPER(items.sort_value) ASC");
		SPONSOR_SORT_OPTIONS.add("UPPER(exhibitors.booth) IS NULL, exhibitors.booth ASC, UPPER(items.sort_value) ASC");
		SPONSOR_SORT_OPTIONS.add("items.updated_on DESC, UPPER(items.sort_value) ASC");
	}

	private Address address;
	private Phone phone;

	public Exhibitor() {
		super();
	}

	public Address getAddress() {
		return address;
	}

	public void setAddress(Address address) {
		this.address = address;
	}

	public Phone getPhone() {
		return phone;
	}

	public void setPhone(Phone phone) {
		this.phone = phone;
	}

	public static void createOrUpdate(DbHelper helper, List<ExhibitorDTO> exhibitors)
			throws Exception {
		ExhibitorReader reader = new ExhibitorReader(helper);
		List<DbOperation> operations = reader.parse(exhibitors);
		batchProcess(helper, operations);
	}

	/**
	 * Follows the same batch path as createOrUpdate, but parseMyExhibitors decides which
	 * operations the DTOs produce.
	 */
	public static void createOrUpdateMyExhibitors(DbHelper helper, List<ExhibitorDTO> exhibitors)
			throws Exception {
		ExhibitorReader reader = new ExhibitorReader(helper);
		List<DbOperation> operations = reader.parseMyExhibitors(exhibitors);
		batchProcess(helper, operations);
	}

	public static void createOrUpdate(DbHelper helper, ExhibitorDTO exhibitor) throws Exception {
		List<ExhibitorDTO> exhibitors = new ArrayList<ExhibitorDTO>();
		exhibitors.add(exhibitor);
		createOrUpdate(helper, exhibitors);
	}

	/**
	 * An empty id list yields no operations, and then no batch runs at all.
	 */
	public static void delete(DbHelper helper, List<Long> ids) throws Exception {
		List<DbOperation> operations = new ArrayList<DbOperation>();
		for (Long id : ids) {
			operations.addAll(getDeleteOperations(id));
		}
		if (!operations.isEmpty()) {
			helper.batchProcess(operations, "exhibitors");
		}
	}

	/**
	 * Each id yields a delete on exhibitors by _id, followed by Item.getDeleteOperations for the
	 * same id with type 3.
	 */
	public static List<DbOperation> getDeleteOperations(Long id) {
		List<DbOperation> operations = new ArrayList<DbOperation>();

		DbOperation operation = DbOperation.newDelete("exhibitors");
		operation.setSelection("_id = ?", id);
		operations.add(operation);

		operations.addAll(Item.getDeleteOperations(id, 3));

		return operations;
	}

	/**
	 * Runs the same ten-job loop as events, but returns on the first job with no downloads and
	 * notifies no observer. For example, if the first job downloads 0, only that one job runs.
	 */
	public static void sync(AppConfig config, String updated) throws Exception {
		String lastUpdated = ZSyncResult.getLastUpdatedRecordTime(config, SyncExhibitorsJob.class);
		if (DateUtils.compare(updated, lastUpdated) == 1) {
			for (int i = 1; i <= 10; i++) {
				SyncJob job = new SyncExhibitorsJob(config, i, lastUpdated);
				job.execute();
				if (job.getDownloadCount() <= 0) {
					return;
				}
			}
		}
	}

	/**
	 * Runs one job when compare returns 1. Each of the two single-job syncs checks against its own
	 * job class's record time, so they are gated independently.
	 */
	public static void syncMyFollowingExhibitors(AppConfig config, String updated) throws Exception {
		String lastUpdated = ZSyncResult.getLastUpdatedRecordTime(config, SyncMyExhibitorsFromNetworkJob.class);
		if (DateUtils.compare(updated, lastUpdated) == 1) {
			new SyncMyExhibitorsFromNetworkJob(config).execute();
		}
	}

	public static void syncMyExhibitors(AppConfig config, String updated) throws Exception {
		String lastUpdated = ZSyncResult.getLastUpdatedRecordTime(config, SyncMyExhibitorsJob.class);
		if (DateUtils.compare(updated, lastUpdated) == 1) {
			new SyncMyExhibitorsJob(config).execute();
		}
	}

}
