/*
 * Manages map rows: readable facet names, batch creation from DTOs, cascading deletes and sync.
 * getDeleteOperations pairs each map's row with its features rows, and delete combines these pairs
 * for many ids into one batch. Sync is gated on SyncMapsJob's last recorded time and runs the tile
 * job before the maps job.
 */
package com.galvotor.db.models;

import com.galvotor.api.dto.MapDTO;
import com.galvotor.api.utils.DateUtils;
import com.galvotor.db.AppConfig;
import com.galvotor.db.DbHelper;
import com.galvotor.db.DbOperation;
import com.galvotor.db.jobs.SyncMapTilesJob;
import com.galvotor.db.jobs.SyncMapsJob;
import com.galvotor.db.models.gen.BaseZMap;
import com.galvotor.db.readers.MapReader;

import java.util.ArrayList;
import java.util.List;

public class ZMap extends BaseZMap {

    private static final String TAG = "Map";

	public static final String TILE_MAP_DATA_SOURCE = "TileMapDataSource";
	public static final String MAP_BUZZ_MAP_DATA_SOURCE = "MapBuzzMapDataSource";
	public static final String EXHIBITOR_MAP_DATA_SOURCE = "ExhibitorMapDataSource";

	/**
	 * A single ordering by facet, so maps with the same facet keep whatever order the query
	 * returns.
	 */
	public static final List<String> SORT_OPTIONS = new ArrayList<String>();

	static {
		SORT_OPTIONS.add("maps.facet ASC");
	}

	/**
	 * Turns a known facet code into a display label; for example, "CONFERENCE_BOOTH" gives "Booth
	 * Maps". An unknown code returns null, and a null facet throws NullPointerException from
	 * equals.
	 */
	public static String getFriendlyFacetName(String facet)  {
		String friendlyName = null;

		if (facet.equals("PERSONAL")) {
			friendlyName = "Personal Maps";
		}
		else if (facet.equals("PERSONAL_EVENTS")) {
			friendlyName = "Personal Event Maps";
		}
		else if (facet.equals("CONFERENCE_EVENTS")) {
			friendlyName = "Venue Maps";
		}
		else if (facet.equals("CONFERENCE_LOCAL_GUIDE")) {
			friendlyName = "Local Guides";
		}
		else if (facet.equals("CONFERENCE_ATTENDEE")) {
			friendlyName = "Attendee Maps";
		}
		else if (facet.equals("CONFERENCE_EXHIBITOR")) {
			friendlyName = "Exhibition Hall Maps";
		}
		else if (facet.equals("CONFERENCE_BOOTH")) {
			friendlyName = "Booth Maps";
		}

		return friendlyName;
	}

	public static void createOrUpdate(DbHelper dbHelper, List<MapDTO> dtos) throws Exception {
        MapReader reader = new MapReader(dbHelper);
        batchProcess(dbHelper, reader.parse(dtos));
	}

    public static void delete(DbHelper dbHelper, List<Long> ids) throws Exception {
        List<DbOperation> operations = new ArrayList<DbOperation>();

        for (Long id : ids) {
            operations.addAll(getDeleteOperations(id));
        }

        batchProcess(dbHelper, operations);
    }

    /**
     * Deletes the map row and every feature whose map_id matches it, so no features are left
     * pointing at a removed map.
     */
    public static List<DbOperation> getDeleteOperations(Long id) {
        List<DbOperation> operations = new ArrayList<DbOperation>();

        // delete maps
        DbOperation operation = DbOperation.newDelete("maps");
        operation.setSelection("maps._id = ?", id);
        operations.add(operation);

        // delete features
        operation = DbOperation.newDelete("features");
        operation.setSelection("features.map_id = ?", id);
        operations.add(operation);

        return operations;
    }

    /**
     * When DateUtils.compare returns 1, SyncMapTilesJob runs with true before SyncMapsJob runs
     * with 1, and each job finishes before the next starts.
     */
    public static void sync(AppConfig config, String since) throws Exception {
        String lastResultTime = ZSyncResult.getLastUpdatedRecordTime(config, SyncMapsJob.class);

        if (DateUtils.compare(since, lastResultTime) == 1) {
            new SyncMapTilesJob(config, true).execute();
            SyncMapsJob job = new SyncMapsJob(config, 1);
            job.execute();
        }
    }
}
