/*
 * Builds and runs database operation lists for an item's "my list" membership and for deleting an
 * item with its related rows, and reads values out of JSON custom data. updateMyList combines the
 * clear operations with one add pair per DTO, and each list is run in a single helper.batchProcess
 * call labelled with the table name that getTableName derives from the type id. The four
 * custom-data readers parse the JSON string with Gson and walk a dot-separated key path through
 * nested objects. They stop as soon as a step lands on a missing value, a JSON null, a primitive
 * or an array.
 */
package com.galvotor.db.models;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.galvotor.api.Galvotor;
import com.galvotor.api.dto.ItemDTO;
import com.galvotor.db.ColumnValues;
import com.galvotor.db.DbConstants;
import com.galvotor.db.DbHelper;
import com.galvotor.db.DbOperation;
import com.galvotor.db.models.gen.BaseItem;
import com.galvotor.db.readers.ItemRoleReader;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class Item extends BaseItem {
	public static final List<String> SORT_OPTIONS = new ArrayList<>();

	static {
		// Each entry is a full ORDER BY expression list, and ties fall back to the upper-cased
		// sort_value, so the final ordering is case-insensitive.
		SORT_OPTIONS.add("z_type_id ASC, UPPER(items.sort_value) ASC");
		SORT_OPTIONS.add("UPPER(items.sort_value) ASC");
		SORT_OPTIONS.add("items.updated_on DESC, UPPER(items.sort_value) ASC");
	}

	/**
	 * Returns two deletes without running them: the user's item_roles rows for this role, and the
	 * my_items rows for the type. The role delete is keyed on the user and role only, not on the
	 * type id.
	 */
	public static List<DbOperation> clearMyListOperations(long userId, int typeId, int roleId) {
		List<DbOperation> ops = new ArrayList<DbOperation>();
		DbOperation op;

		op = DbOperation.newDelete("item_roles");
		op.setSelection("target_id = ? AND target_type_id = ? AND role_id = ?", userId, 2, roleId);
		ops.add(op);

		op = DbOperation.newDelete("my_items");
		// for type 4 only entries with a non-negative id are cleared
		if (typeId == 4) {
			op.setSelection("z_type_id = ? AND z_id >= 0", typeId);
		} else {
			op.setSelection("z_type_id = ?", typeId);
		}
		ops.add(op);

		return ops;
	}

	/**
	 * Replaces the list in one batch. The clear operations come first so they cannot remove the
	 * new rows, then each DTO adds an item row and a role row. An empty DTO list just clears the
	 * list, and exceptions from batchProcess reach the caller.
	 */
	public static void updateMyList(DbHelper helper, long userId, int typeId, int roleId, List<ItemDTO> itemDtos) throws Exception {
		List<DbOperation> ops = new ArrayList<DbOperation>();

		// clear old list
		ops.addAll(clearMyListOperations(userId, typeId, roleId));
		// add new items
		for(ItemDTO item : itemDtos) {
			ItemRole itemRole = ItemRole.itemRoleUser(item.id, typeId, roleId, userId);
			ops.addAll(addToMyListOperations(helper, itemRole));
		}

		helper.batchProcess(ops, getTableName(typeId));
	}

	public static List<DbOperation> addToMyListOperations(DbHelper helper, ItemRole itemRole) {
		List<DbOperation> ops = new ArrayList<DbOperation>();

		// create item record
		DbOperation insert = DbOperation.newInsert("my_items");
		// The my_items row holds only the source id and type; the role row built by
		// ItemRoleReader.parse carries the user and the role.
		ColumnValues cvs = helper.newColumnValues();
		cvs.put("z_id", itemRole.getSourceId());
		cvs.put("z_type_id", itemRole.getSourceTypeId());
		insert.setColumnValues(cvs);
		ops.add(insert);
		// create role record
		ItemRoleReader itemRoleReader = new ItemRoleReader(helper);
		ops.add(itemRoleReader.parse(itemRole));

		return ops;
	}

	/**
	 * Adds the item to the "my list" table and stores the given item role.
	 */
	public static void addToMyList(DbHelper helper, ItemRole ir) {

		// Failures are printed and not rethrown, so callers cannot tell whether the rows were
		// written; updateMyList is the variant that passes errors on.
		try {
			List<DbOperation> ops = addToMyListOperations(helper, ir);
			helper.batchProcess(ops, getTableName(ir.getSourceTypeId()));

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Appends a plain "s" to the class name from DbConstants, so a name "event" would give
	 * "events"; no other plural rule is applied.
	 */
	public static String getTableName(int typeId) {
		String typeTableName = DbConstants.getTypeClass(typeId);
		return typeTableName + "s";

	}

	public static void removeFromMyList(DbHelper dbHelper, ItemRole ir) {
		try {
			List<DbOperation> ops = new ArrayList<DbOperation>();
			DbOperation op = DbOperation.newDelete("my_items");
			// Deletes the my_items row for the source item whatever the user, while the role
			// delete below needs all five role fields to match.
			op.setSelection("z_id = ? AND z_type_id = ?", ir.getSourceId(),
					ir
							.getSourceTypeId());
			ops.add(op);

			op = DbOperation.newDelete("item_roles");
			op.setSelection("source_id = ? AND source_type_id = ? AND role_id = ? AND target_id = ? AND target_type_id = ?",
					ir.getSourceId(), ir.getSourceTypeId(), Long.valueOf(ir.getRoleId()), ir.getTargetId(), ir.getTargetTypeId());
			ops.add(op);

			dbHelper.batchProcess(ops, getTableName(ir.getSourceTypeId()));

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Pass 1 covers seven tables keyed by z_id and z_type_id. Passes 2 and 3 remove roles where
	 * the item is on either side, so no role still points at it. Nothing runs here; callers batch
	 * the list.
	 */
	public static List<DbOperation> getDeleteOperations(Long itemId, int typeId) {
		List<DbOperation> ops = new ArrayList<DbOperation>();

		// pass 1: Delete all records with z_id = item id and z_type_id = typeId
		for(String tableName : new String[] {"items", "item_tags",
				"my_items", "addresses", "phones",
				"web_links", "survey_targets"}) {

			DbOperation op = DbOperation.newDelete(tableName);
			op.setSelection("z_id = ? AND z_type_id = ?", itemId,
					typeId);

			ops.add(op);
		}

		// pass 2: Delete all records from roles with SOURCE ID =item id  SOURCE TYPE ID = typeId
		DbOperation op = DbOperation.newDelete("item_roles");
		op.setSelection("source_id = ? AND source_type_id = ?", itemId, typeId);
		ops.add(op);

		// pass 3: Delete all records from roles with Target ID =item id  TARGET TYPE ID = typeId
		op = DbOperation.newDelete("item_roles");
		op.setSelection("target_id = ? AND target_type_id = ?", itemId, typeId);
		ops.add(op);

		return ops;

	}

	public static String getValueForCustomData(String keyPath, String jsonString) {
		String value = null;
		// Gson throws JsonSyntaxException for malformed input, and it is not caught here. Example:
		// keyPath "a.b" on {"a":{"b":5}} walks a, then b, and returns "5"; on {"a":[1]} the second
		// step finds an array and returns null.
		JsonElement items = new JsonParser().parse(jsonString);
		String[] keys = keyPath.split("\\.");

		for(String key : keys) {
			if(items == null || items.isJsonNull() || items.isJsonPrimitive() || items.isJsonArray()) {
				return value;
			}

			items = items.getAsJsonObject().get(key);
		}

		// A final JSON null, object or array gives null, as does a missing last key.
		if(items != null && items.isJsonPrimitive()) {
			value = items.getAsString();
		}

		return value;
	}

	public static ArrayList<String> getValuesForCustomData(String keyPath, String jsonString) {
		ArrayList<String> value = null;
		JsonElement items = new JsonParser().parse(jsonString);
		String[] keys = keyPath.split("\\.");

		for(String key : keys) {
			if(items == null || items.isJsonNull() || items.isJsonPrimitive() || items.isJsonArray()) {
				return value;
			}

			items = items.getAsJsonObject().get(key);
		}

		if(items != null && items.isJsonArray()) {
			// Gson converts the final array into a list of strings. A path that ends anywhere else
			// gives null, not an empty list.
			Type listOfString = new TypeToken<java.util.List<String>>() {
			}.getType();
			value = (ArrayList<String>) Galvotor.GSON.fromJson(items, listOfString);
		}

		return value;
	}

	public static List<String> getKeysForCustomData(String keyPath, String jsonString, int maxKeys) {
		List<String> keys = new ArrayList<>();

		Set<Map.Entry<String, JsonElement>> entrySet = getMapForCustomData(keyPath, jsonString);
		if(entrySet != null) {
			for(Map.Entry<String, JsonElement> entry : entrySet) {
				keys.add(entry.getKey());
				// The size check runs after adding, so a maxKeys of zero or less still returns one
				// key when the object has any. Keys come in the parsed object's insertion order.
				if(keys.size() >= maxKeys) {
					break;
				}
			}
		}

		return keys;
	}

	public static Set<Map.Entry<String, JsonElement>> getMapForCustomData(String keyPath, String jsonString) {
		Set<Map.Entry<String, JsonElement>> value = null;
		JsonElement items = new JsonParser().parse(jsonString);
		String[] keys = keyPath.split("\\.");

		for(String key : keys) {
			if(items == null || items.isJsonNull() || items.isJsonPrimitive() || items.isJsonArray()) {
				return value;
			}

			items = items.getAsJsonObject().get(key);
		}

		// Returns the parsed object's own entry set, so only a final JSON object gives a non-null
		// result.
		if(items != null && items.isJsonObject()) {
			value = items.getAsJsonObject().entrySet();
		}

		return value;
	}

}
