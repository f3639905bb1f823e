/*
 * Maps the exhibitors table to Java objects. It holds the column names, the SQL to create, drop
 * and empty the table, and a map from column name to SELECT expression, where the extra columns
 * pull values from joined tables. Finder methods pass TABLE_NAME and a projection to the
 * four-argument findByParams. The returned row set goes through createFromRowSet or
 * createAllFromRowSet, which build one instance per row with getEmptyInstance and fill it with
 * initFromRowSet. Both close the row set by default. Write operations hand DbOperation objects to
 * DbHelper.
 */
package com.galvotor.db.models.gen;

import com.galvotor.db.DbHelper;
import com.galvotor.db.DbOperation;
import com.galvotor.db.DbRowSet;
import com.galvotor.db.models.BaseModel;
import com.galvotor.db.models.Exhibitor;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Base DB model for the exhibitors table.
 */
public class BaseExhibitor extends BaseModel {

	public static final String TABLE_NAME = "exhibitors";

	public static final String COL_ID = "_id";
	public static final String COL_BOOTH = "booth";
	public static final String COL_SPONSORSHIP_ID = "sponsorship_id";
	public static final String COL_SPONSOR = "sponsor";
	public static final String COL_EXHIBITOR = "exhibitor";

	/**
	 * Table-qualified names are needed once other tables are joined, because both exhibitors and
	 * features have an _id column and a bare _id would be ambiguous.
	 */
	public static final String Q_COL_ID = TABLE_NAME + "." + COL_ID;
	public static final String Q_COL_BOOTH = TABLE_NAME + "." + COL_BOOTH;
	public static final String Q_COL_SPONSORSHIP_ID = TABLE_NAME + "." + COL_SPONSORSHIP_ID;
	public static final String Q_COL_SPONSOR = TABLE_NAME + "." + COL_SPONSOR;
	public static final String Q_COL_EXHIBITOR = TABLE_NAME + "." + COL_EXHIBITOR;

	/**
	 * These alias names have no column in the exhibitors table; they only exist as AS-aliases
	 * produced by PROJECTION_MAP expressions.
	 */
	public static final String A_COL_NAME = "name";
	public static final String A_COL_CONTENT = "content";
	public static final String A_COL_ICON_URI = "icon_uri";
	public static final String A_COL_IS_MY_EXHIBITOR = "is_my_exhibitor";
	public static final String A_COL_BOOTH_NAMES = "booth_names";
	public static final String A_COL_BUILDING_NAMES = "building_names";
	public static final String A_COL_FEATURE_IDS = "feature_ids";
	public static final String A_COL_MAP_IDS = "map_ids";
	public static final String A_COL_HAS_COLLATERAL = "has_collateral";
	public static final String A_COL_SPONSORSHIP_NAME = "sponsorship_name";
	public static final String A_COL_CONTACT_COUNT = "contact_count";
	public static final String A_COL_PENDING_ACTIONS = "pending_actions";

	/**
	 * Lists only the five stored columns, so the default finders never fill the alias-backed
	 * fields, which keep their defaults (null, false or 0).
	 */
	public static final String[] PROJECTION = {
			COL_ID,
			COL_BOOTH,
			COL_SPONSORSHIP_ID,
			COL_SPONSOR,
			COL_EXHIBITOR,
			};

	public long id;
	public String booth;
	public long sponsorshipId;
	public int sponsor;
	public int exhibitor;
	public String name;
	public String content;
	public String iconUri;
	public boolean isMyExhibitor;
	/**
	 * The five fields from here to mapIds hold the raw '||'-joined strings built by the
	 * group_concat expressions; they are stored unsplit.
	 */
	public String boothNames;
	public String buildingNames;
	public String featureIds;
	public String mapIds;
	public boolean hasCollateral;
	public String sponsorshipName;
	public int contactCount;
	public String pendingActions;

	/**
	 * Keys are the column or alias names a caller asks for; values are the SELECT expressions to
	 * use. Every entry outside the first five names a table other than exhibitors, so a query that
	 * uses it must join that table.
	 */
	public static final Map<String, String> PROJECTION_MAP = new HashMap<String, String>();

	static {
		PROJECTION_MAP.put(COL_ID, Q_COL_ID + " AS " + COL_ID);
		PROJECTION_MAP.put(COL_BOOTH, Q_COL_BOOTH + " AS " + COL_BOOTH);
		PROJECTION_MAP.put(COL_SPONSORSHIP_ID, Q_COL_SPONSORSHIP_ID + " AS " + COL_SPONSORSHIP_ID);
		PROJECTION_MAP.put(COL_SPONSOR, Q_COL_SPONSOR + " AS " + COL_SPONSOR);
		PROJECTION_MAP.put(COL_EXHIBITOR, Q_COL_EXHIBITOR + " AS " + COL_EXHIBITOR);
		// These expressions read items, my_items, booths, features, collateral_owners,
		// sponsorships and grouped_actions, none of which this class joins itself.
		PROJECTION_MAP.put(A_COL_NAME, "items.display_value AS " + A_COL_NAME);
		PROJECTION_MAP.put(A_COL_CONTENT, "items.content AS " + A_COL_CONTENT);
		PROJECTION_MAP.put(A_COL_ICON_URI, "items.icon_uri AS " + A_COL_ICON_URI);
		// Yields exactly 0 or 1, which matches the == 1 test in initFromRowSet; if no my_items row
		// joined (its z_id is NULL), the flag is false.
		PROJECTION_MAP.put(A_COL_IS_MY_EXHIBITOR, "CASE WHEN my_items.z_id IS NULL THEN 0 ELSE 1 END AS " + A_COL_IS_MY_EXHIBITOR);
		// group_concat is an aggregate, so a query using these four entries needs a GROUP BY to
		// give one row per exhibitor. coalesce turns a missing value into '0' so entries keep
		// their positions: booths "A1" and NULL give "A1||0".
		PROJECTION_MAP.put(A_COL_BOOTH_NAMES, "group_concat(coalesce(booths.booth_name, '0'), '||') AS " + A_COL_BOOTH_NAMES);
		PROJECTION_MAP.put(A_COL_BUILDING_NAMES, "group_concat(coalesce(booths.building_name, '0'), '||') AS " + A_COL_BUILDING_NAMES);
		PROJECTION_MAP.put(A_COL_FEATURE_IDS, "group_concat(coalesce(features._id, '0'), '||') AS " + A_COL_FEATURE_IDS);
		PROJECTION_MAP.put(A_COL_MAP_IDS, "group_concat(coalesce(features.map_id, '0'), '||') AS " + A_COL_MAP_IDS);
		PROJECTION_MAP.put(A_COL_HAS_COLLATERAL, "CASE WHEN collateral_owners.z_id IS NULL THEN 0 ELSE 1 END AS " + A_COL_HAS_COLLATERAL);
		PROJECTION_MAP.put(A_COL_SPONSORSHIP_NAME, "sponsorships.name AS " + A_COL_SPONSORSHIP_NAME);
		// A correlated subquery counted per exhibitor row through Q_COL_ID. Because it is a
		// subquery and not a join, it adds no rows and needs no GROUP BY.
		PROJECTION_MAP.put(A_COL_CONTACT_COUNT, "(SELECT count(*) FROM item_roles WHERE item_roles.source_id = " + Q_COL_ID + " AND item_roles.source_type_id = 3 AND item_roles.role_id = 3001) AS " + A_COL_CONTACT_COUNT);
		PROJECTION_MAP.put(A_COL_PENDING_ACTIONS, "grouped_actions.action_types AS " + A_COL_PENDING_ACTIONS);
	}

	/**
	 * sponsor and exhibitor are NOT NULL, so inserts must supply them; booth and sponsorship_id
	 * may be left NULL.
	 */
	public static final String CREATE_SQL = "CREATE TABLE "
			+ TABLE_NAME
			+ " ("
			+ COL_ID
			+ " INTEGER PRIMARY KEY AUTOINCREMENT, "
			+ COL_BOOTH
			+ " TEXT, "
			+ COL_SPONSORSHIP_ID
			+ " INTEGER, "
			+ COL_SPONSOR
			+ " INTEGER NOT NULL, "
			+ COL_EXHIBITOR
			+ " INTEGER NOT NULL"
			+ ");";
	public static final String DROP_SQL = "DROP TABLE IF EXISTS " + TABLE_NAME + ";";
	public static final String DELETE_SQL = "DELETE FROM " + TABLE_NAME + ";";

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public String getBooth() {
		return booth;
	}

	public void setBooth(String booth) {
		this.booth = booth;
	}

	public long getSponsorshipId() {
		return sponsorshipId;
	}

	public void setSponsorshipId(long sponsorshipId) {
		this.sponsorshipId = sponsorshipId;
	}

	public int getSponsor() {
		return sponsor;
	}

	public void setSponsor(int sponsor) {
		this.sponsor = sponsor;
	}

	public int getExhibitor() {
		return exhibitor;
	}

	public void setExhibitor(int exhibitor) {
		this.exhibitor = exhibitor;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getIconUri() {
		return iconUri;
	}

	public void setIconUri(String iconUri) {
		this.iconUri = iconUri;
	}

	public boolean isMyExhibitor() {
		return isMyExhibitor;
	}

	public void setIsMyExhibitor(boolean isMyExhibitor) {
		this.isMyExhibitor = isMyExhibitor;
	}

	public String getBoothNames() {
		return boothNames;
	}

	public void setBoothNames(String boothNames) {
		this.boothNames = boothNames;
	}

	public String getBuildingNames() {
		return buildingNames;
	}

	public void setBuildingNames(String buildingNames) {
		this.buildingNames = buildingNames;
	}

	public String getFeatureIds() {
		return featureIds;
	}

	public void setFeatureIds(String featureIds) {
		this.featureIds = featureIds;
	}

	public String getMapIds() {
		return mapIds;
	}

	public void setMapIds(String mapIds) {
		this.mapIds = mapIds;
	}

	public boolean hasCollateral() {
		return hasCollateral;
	}

	public void setHasCollateral(boolean hasCollateral) {
		this.hasCollateral = hasCollateral;
	}

	public String getSponsorshipName() {
		return sponsorshipName;
	}

	public void setSponsorshipName(String sponsorshipName) {
		this.sponsorshipName = sponsorshipName;
	}

	public int getContactCount() {
		return contactCount;
	}

	public void setContactCount(int contactCount) {
		this.contactCount = contactCount;
	}

	public String getPendingActions() {
		return pendingActions;
	}

	public void setPendingActions(String pendingActions) {
		this.pendingActions = pendingActions;
	}

	public static Exhibitor findById(DbHelper dbHelper, long id) {
		return findById(dbHelper, PROJECTION, id);
	}

	/**
	 * Wraps the id in a params map under the key "id" and reuses findByParams, so it gets the same
	 * return rules: null when the row set is null, and also null when the set has no rows.
	 */
	public static Exhibitor findById(DbHelper dbHelper, String[] projection, long id) {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("id", id);
		return findByParams(dbHelper, projection, params);
	}

	/**
	 * Ignores the row set and always returns a new, unfilled Exhibitor; the create methods fill it
	 * afterwards.
	 */
	public static Exhibitor getEmptyInstance(DbRowSet rowSet) {
		return new Exhibitor();
	}

	public static Exhibitor findByParams(DbHelper dbHelper, Map<String, Object> params) {
		return findByParams(dbHelper, PROJECTION, params);
	}

	/**
	 * Checks the row set for null before building an instance; createFromRowSet then closes it by
	 * default.
	 */
	public static Exhibitor findByParams(DbHelper dbHelper, String[] projection, Map<String, Object> params) {
		DbRowSet rowSet = findByParams(dbHelper, TABLE_NAME, projection, params);
		return rowSet == null ? null : createFromRowSet(rowSet);
	}

	public static List<Exhibitor> findAllByParams(DbHelper dbHelper, Map<String, Object> params) {
		return findAllByParams(dbHelper, PROJECTION, params);
	}

	public static List<Exhibitor> findAllByParams(DbHelper dbHelper, String[] projection, Map<String, Object> params) {
		DbRowSet rowSet = findByParams(dbHelper, TABLE_NAME, projection, params);
		return rowSet == null ? null : createAllFromRowSet(rowSet);
	}

	/**
	 * Returns the raw row set without closing it, so the caller must call cleanup on it when done.
	 */
	public static DbRowSet findRowSetByParams(DbHelper dbHelper, Map<String, Object> params) {
		return findRowSetByParams(dbHelper, PROJECTION, params);
	}

	public static DbRowSet findRowSetByParams(DbHelper dbHelper, String[] projection, Map<String, Object> params) {
		return findByParams(dbHelper, TABLE_NAME, projection, params);
	}

	// Builds an instance from each row in turn; the last row wins.
	public static Exhibitor createFromRowSet(DbRowSet rowSet, boolean cleanup) {
		Exhibitor instance = null;
		for (rowSet.moveToFirst(); !rowSet.isAfterLast(); rowSet.moveToNext()) {
			instance = Exhibitor.getEmptyInstance(rowSet);
			instance.initFromRowSet(rowSet);
		}
		if (cleanup) {
			rowSet.cleanup();
		}

		return instance;
	}

	public static Exhibitor createFromRowSet(DbRowSet rowSet) {
		return createFromRowSet(rowSet, true);
	}

	public static List<Exhibitor> createAllFromRowSet(DbRowSet rowSet) {
		return createAllFromRowSet(rowSet, true);
	}

	/**
	 * Returns an empty list, not null, for a row set with no rows; null comes only from
	 * findAllByParams, when the row set itself is null.
	 */
	public static List<Exhibitor> createAllFromRowSet(DbRowSet rowSet, boolean cleanup) {
		List<Exhibitor> instances = new ArrayList<Exhibitor>();
		for (rowSet.moveToFirst(); !rowSet.isAfterLast(); rowSet.moveToNext()) {
			Exhibitor instance = Exhibitor.getEmptyInstance(rowSet);
			instance.initFromRowSet(rowSet);
			instances.add(instance);
		}
		if (cleanup) {
			rowSet.cleanup();
		}

		return instances;
	}

	public static void batchProcess(DbHelper dbHelper, List<DbOperation> dbOperations) throws Exception {
		dbHelper.batchProcess(dbOperations, TABLE_NAME);
	}

	public static void processOperation(DbHelper dbHelper, DbOperation dbOperation) throws Exception {
		dbHelper.processOperation(dbOperation, TABLE_NAME);
	}

	/**
	 * Unlike the other two write methods, it passes no table name, so the operation must already
	 * name its target; it returns the long that the helper reports.
	 */
	public static long processInsertOperation(DbHelper dbHelper, DbOperation dbOperation) throws Exception {
		return dbHelper.processInsertOperation(dbOperation);
	}

	/**
	 * Sets only the fields whose column appears in the row set; any other field keeps its current
	 * value. Reading a column by name here means the order of columns in the projection does not
	 * matter.
	 */
	public void initFromRowSet(DbRowSet rowSet) {
		for (String colName : rowSet.getColumnNames()) {
			if (colName.equals(COL_ID)) {
				id = rowSet.getLong(COL_ID);
			} else if (colName.equals(COL_BOOTH)) {
				booth = rowSet.getString(COL_BOOTH);
			} else if (colName.equals(COL_SPONSORSHIP_ID)) {
				sponsorshipId = rowSet.getLong(COL_SPONSORSHIP_ID);
			} else if (colName.equals(COL_SPONSOR)) {
				sponsor = rowSet.getInt(COL_SPONSOR);
			} else if (colName.equals(COL_EXHIBITOR)) {
				exhibitor = rowSet.getInt(COL_EXHIBITOR);
			} else if (colName.equals(A_COL_NAME)) {
				name = rowSet.getString(A_COL_NAME);
			} else if (colName.equals(A_COL_CONTENT)) {
				content = rowSet.getString(A_COL_CONTENT);
			} else if (colName.equals(A_COL_ICON_URI)) {
				iconUri = rowSet.getString(A_COL_ICON_URI);
			} else if (colName.equals(A_COL_IS_MY_EXHIBITOR)) {
				isMyExhibitor = rowSet.getInt(A_COL_IS_MY_EXHIBITOR) == 1;
			} else if (colName.equals(A_COL_BOOTH_NAMES)) {
				boothNames = rowSet.getString(A_COL_BOOTH_NAMES);
			} else if (colName.equals(A_COL_BUILDING_NAMES)) {
				buildingNames = rowSet.getString(A_COL_BUILDING_NAMES);
			} else if (colName.equals(A_COL_FEATURE_IDS)) {
				featureIds = rowSet.getString(A_COL_FEATURE_IDS);
			} else if (colName.equals(A_COL_MAP_IDS)) {
				mapIds = rowSet.getString(A_COL_MAP_IDS);
			} else if (colName.equals(A_COL_HAS_COLLATERAL)) {
				hasCollateral = rowSet.getInt(A_COL_HAS_COLLATERAL) == 1;
			} else if (colName.equals(A_COL_SPONSORSHIP_NAME)) {
				sponsorshipName = rowSet.getString(A_COL_SPONSORSHIP_NAME);
			} else if (colName.equals(A_COL_CONTACT_COUNT)) {
				// The subquery's count(*) is read as an int.
				contactCount = rowSet.getInt(A_COL_CONTACT_COUNT);
			} else if (colName.equals(A_COL_PENDING_ACTIONS)) {
				pendingActions = rowSet.getString(A_COL_PENDING_ACTIONS);
			}
		}
	}
}
