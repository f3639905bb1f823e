/*
 * Maps the addresses table to plain Java fields and offers static lookups that return Address
 * objects built from query results. Every lookup ends in the inherited four-argument findByParams
 * with TABLE_NAME. The row set it returns goes to createFromRowSet or createAllFromRowSet, which
 * create each object through Address.getEmptyInstance and fill it with initFromRowSet. The column
 * constants, PROJECTION, PROJECTION_MAP, CREATE_SQL and initFromRowSet all list the same ten
 * columns, so a new column must be added to each of them. Write helpers pass DbOperation objects
 * straight to DbHelper.
 */
package com.galvotor.db.models.gen;

import com.galvotor.db.DbHelper;
import com.galvotor.db.DbOperation;
import com.galvotor.db.DbRowSet;
import com.galvotor.db.models.Address;
import com.galvotor.db.models.BaseModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

    public class BaseAddress extends BaseModel {
        public long id;
        /**
         * Together with zTypeId this forms a pair that CREATE_SQL declares UNIQUE, so the database
         * refuses a second row with the same z_id and z_type_id. Both columns are NOT NULL.
         */
        public long zId;
        public int zTypeId;
        public String street;
        public String street2;
        public String city;
        public String state;
        public String postalCode;
        public String countryCode;
        public String countryName;
    
        public static final String TABLE_NAME = "addresses";
    
        /**
         * initFromRowSet matches result column names against these exact strings, so a query that
         * renames a column leaves the matching field untouched.
         */
        public static final String COL_ID = "_id";
        public static final String COL_Z_ID = "z_id";
        public static final String COL_Z_TYPE_ID = "z_type_id";
        public static final String COL_STREET = "street";
        public static final String COL_STREET2 = "street2";
        public static final String COL_CITY = "city";
        public static final String COL_STATE = "state";
        public static final String COL_POSTAL_CODE = "postal_code";
        public static final String COL_COUNTRY_CODE = "country_code";
        public static final String COL_COUNTRY_NAME = "country_name";
    
        /**
         * Table-qualified forms of the same columns, for queries that join addresses with another
         * table that may also have columns such as _id.
         */
        public static final String Q_COL_ID = "addresses._id";
        public static final String Q_COL_Z_ID = "addresses.z_id";
        public static final String Q_COL_Z_TYPE_ID = "addresses.z_type_id";
        public static final String Q_COL_STREET = "addresses.street";
        public static final String Q_COL_STREET2 = "addresses.street2";
        public static final String Q_COL_CITY = "addresses.city";
        public static final String Q_COL_STATE = "addresses.state";
        public static final String Q_COL_POSTAL_CODE = "addresses.postal_code";
        public static final String Q_COL_COUNTRY_CODE = "addresses.country_code";
        public static final String Q_COL_COUNTRY_NAME = "addresses.country_name";
    
        /**
         * Only street through country_name may be NULL, and the database fills _id on insert.
         */
        public static final String CREATE_SQL = "CREATE TABLE addresses (_id INTEGER PRIMARY KEY AUTOINCREMENT, z_id INTEGER NOT NULL, z_type_id INTEGER NOT NULL, street TEXT, street2 TEXT, city TEXT, state TEXT, postal_code TEXT, country_code TEXT, country_name TEXT, UNIQUE(z_id, z_type_id));";
    
        /**
         * IF EXISTS makes this do nothing when the table is absent, whereas DELETE_SQL keeps the
         * table and removes every row.
         */
        public static final String DROP_SQL = "DROP TABLE IF EXISTS addresses;";
    
        public static final String DELETE_SQL = "DELETE FROM addresses;";
    
        /**
         * Default column list for every overload that takes no projection; it covers all ten
         * columns, so initFromRowSet fills every field.
         */
        public static final String[] PROJECTION = { COL_ID, COL_Z_ID, COL_Z_TYPE_ID, COL_STREET, COL_STREET2, COL_CITY, COL_STATE, COL_POSTAL_CODE, COL_COUNTRY_CODE, COL_COUNTRY_NAME };
    
        /**
         * Maps each bare name to a qualified expression aliased back to that name, for example
         * COL_CITY to "addresses.city AS city", so a joined query still yields column names that
         * initFromRowSet recognises.
         */
        public static final Map<String, String> PROJECTION_MAP = new HashMap<String, String>();
        static {
            PROJECTION_MAP.put(COL_ID, Q_COL_ID + " AS " + COL_ID);
            PROJECTION_MAP.put(COL_Z_ID, Q_COL_Z_ID + " AS " + COL_Z_ID);
            PROJECTION_MAP.put(COL_Z_TYPE_ID, Q_COL_Z_TYPE_ID + " AS " + COL_Z_TYPE_ID);
            PROJECTION_MAP.put(COL_STREET, Q_COL_STREET + " AS " + COL_STREET);
            PROJECTION_MAP.put(COL_STREET2, Q_COL_STREET2 + " AS " + COL_STREET2);
            PROJECTION_MAP.put(COL_CITY, Q_COL_CITY + " AS " + COL_CITY);
            PROJECTION_MAP.put(COL_STATE, Q_COL_STATE + " AS " + COL_STATE);
            PROJECTION_MAP.put(COL_POSTAL_CODE, Q_COL_POSTAL_CODE + " AS " + COL_POSTAL_CODE);
            PROJECTION_MAP.put(COL_COUNTRY_CODE, Q_COL_COUNTRY_CODE + " AS " + COL_COUNTRY_CODE);
            PROJECTION_MAP.put(COL_COUNTRY_NAME, Q_COL_COUNTRY_NAME + " AS " + COL_COUNTRY_NAME);
        }
    
        public long getId() {
            return id;
        }
        public void setId(long id) {
            this.id = id;
        }
        public long getZId() {
            return zId;
        }
        public void setZId(long zId) {
            this.zId = zId;
        }
        public int getZTypeId() {
            return zTypeId;
        }
        public void setZTypeId(int zTypeId) {
            this.zTypeId = zTypeId;
        }
        public String getStreet() {
            return street;
        }
        public void setStreet(String street) {
            this.street = street;
        }
        public String getStreet2() {
            return street2;
        }
        public void setStreet2(String street2) {
            this.street2 = street2;
        }
        public String getCity() {
            return city;
        }
        public void setCity(String city) {
            this.city = city;
        }
        public String getState() {
            return state;
        }
        public void setState(String state) {
            this.state = state;
        }
        public String getPostalCode() {
            return postalCode;
        }
        public void setPostalCode(String postalCode) {
            this.postalCode = postalCode;
        }
        public String getCountryCode() {
            return countryCode;
        }
        public void setCountryCode(String countryCode) {
            this.countryCode = countryCode;
        }
        public String getCountryName() {
            return countryName;
        }
        public void setCountryName(String countryName) {
            this.countryName = countryName;
        }
    
        public static Address findById(DbHelper h, long id) {
            return findById(h, PROJECTION, id);
        }
    
        /**
         * Puts the id under the key "id" and reuses the single-object lookup; how that key becomes
         * a condition is decided by the inherited four-argument findByParams.
         */
        public static Address findById(DbHelper h, String[] projection, long id) {
            Map<String, Object> params = new HashMap<String, Object>();
            params.put("id", id);
            return findByParams(h, projection, params);
        }
    
        /**
         * Ignores the row set and returns a fresh Address; both row-set converters call it once
         * per row before filling the instance.
         */
        public static Address getEmptyInstance(DbRowSet rs) {
            return new Address();
        }
    
        public static Address findByParams(DbHelper dbHelper, Map<String, Object> params) {
            return findByParams(dbHelper, PROJECTION, params);
        }
    
        /**
         * Returns null when no row set comes back; otherwise createFromRowSet(rs) reads the row
         * set and cleans it up, so the caller never holds it.
         */
        public static Address findByParams(DbHelper dbHelper,
                String[] projection, Map<String, Object> params) {
            DbRowSet rs = findByParams(dbHelper, TABLE_NAME, projection, params);
            return (rs == null)
                ? null
                : createFromRowSet(rs);
        }
    
        public static List<Address> findAllByParams(DbHelper h, Map<String, Object> params) {
            return findAllByParams(h, PROJECTION, params);
        }
    
        /**
         * Null here means the query gave no row set, while a row set with no rows gives an empty
         * list, so callers must handle both.
         */
        public static List<Address> findAllByParams(DbHelper h, String[] projection, Map<String, Object> params) {
            DbRowSet rs = findByParams(h, TABLE_NAME, projection, params);
            return (rs == null)
                ? null
                : createAllFromRowSet(rs);
        }
    
        public static DbRowSet findRowSetByParams(DbHelper h, Map<String, Object> params) {
            return findRowSetByParams(h, PROJECTION, params);
        }
    
        /**
         * Returns the row set unread and without cleanup, so the caller owns it and must release
         * it.
         */
        public static DbRowSet findRowSetByParams(DbHelper h, String[] projection, Map<String, Object> params) {
            DbRowSet rs = findByParams(h, TABLE_NAME, projection, params);
            return rs;
        }
    
        /**
         * Builds a new instance for each row and overwrites result each time, so the returned
         * object holds the last row: with three rows, three instances are built and the third is
         * returned. With no rows the loop never runs and null is returned.
         */
        public static Address createFromRowSet(DbRowSet rs, boolean close) {
            Address result = null;
        
            rs.moveToFirst();
        
            while (!rs.isAfterLast()) {
                result = Address.getEmptyInstance(rs);
                result.initFromRowSet(rs);
                rs.moveToNext();
            }
        
            // The row set is cleaned up only when close is true; pass false to go on using it
            // afterwards.
            if (close) {
                rs.cleanup();
            }
        
            return result;
        }
    
        /**
         * Passes true, so the row set must not be read after this returns.
         */
        public static Address createFromRowSet(DbRowSet rs) {
            return createFromRowSet(rs, true);
        }
    
        public static List<Address> createAllFromRowSet(DbRowSet rs) {
            return createAllFromRowSet(rs, true);
        }
    
        /**
         * Starts from moveToFirst, so rows the caller already stepped past are included, and adds
         * one instance per row in cursor order.
         */
        public static List<Address> createAllFromRowSet(DbRowSet rs, boolean close) {
            List<Address> result = new ArrayList<Address>();
        
            rs.moveToFirst();
        
            while (!rs.isAfterLast()) {
                Address instance = Address.getEmptyInstance(rs);
                instance.initFromRowSet(rs);
                result.add(instance);
                rs.moveToNext();
            }
        
            if (close) {
                rs.cleanup();
            }
        
            return result;
        }
    
        public static void batchProcess(DbHelper h, List<DbOperation> ops) throws Exception {
            h.batchProcess(ops, TABLE_NAME);
        }
    
        public static void processOperation(DbHelper h, DbOperation op) throws Exception {
            h.processOperation(op, TABLE_NAME);
        }
    
        /**
         * Unlike the other two write helpers, it does not pass TABLE_NAME. The helper receives
         * only the operation, and its long result is returned unchanged.
         */
        public static long processInsertOperation(DbHelper h, DbOperation op) throws Exception {
            return h.processInsertOperation(op);
        }
    
        /**
         * Reads the cursor's current row and sets only the fields whose columns appear in it.
         * Fields for columns left out of the projection keep their earlier values, and column
         * names it does not know are skipped.
         */
        public void initFromRowSet(DbRowSet rs) {
            for (String column : rs.getColumnNames()) {
                if (column.equals(COL_ID)) {
                    id = rs.getLong(COL_ID);
                } else if (column.equals(COL_Z_ID)) {
                    zId = rs.getLong(COL_Z_ID);
                } else if (column.equals(COL_Z_TYPE_ID)) {
                    // Read with getInt to match the int field, while z_id is read as a long.
                    zTypeId = rs.getInt(COL_Z_TYPE_ID);
                } else if (column.equals(COL_STREET)) {
                    street = rs.getString(COL_STREET);
                } else if (column.equals(COL_STREET2)) {
                    street2 = rs.getString(COL_STREET2);
                } else if (column.equals(COL_CITY)) {
                    city = rs.getString(COL_CITY);
                } else if (column.equals(COL_STATE)) {
                    state = rs.getString(COL_STATE);
                } else if (column.equals(COL_POSTAL_CODE)) {
                    postalCode = rs.getString(COL_POSTAL_CODE);
                } else if (column.equals(COL_COUNTRY_CODE)) {
                    countryCode = rs.getString(COL_COUNTRY_CODE);
                } else if (column.equals(COL_COUNTRY_NAME)) {
                    countryName = rs.getString(COL_COUNTRY_NAME);
                }
            }
        }
    }
