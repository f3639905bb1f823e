/*
 * Creative model whose parameters JSON is decoded into a ParametersDTO when a row is loaded.
 * Accessors for the target, content, exhibitor and actions read from that object. Related assets
 * and the exhibitor are loaded on demand into public fields. Saves and deletes are applied as
 * batches on the creatives table, and deleting a creative also deletes its assets. The sync method
 * fetches a single page of changes after a timestamp check.
 */
package com.galvotor.db.models;

import com.google.gson.reflect.TypeToken;
import com.galvotor.api.Galvotor;
import com.galvotor.api.dto.CreativeDTO;
import com.galvotor.api.utils.DateUtils;
import com.galvotor.api.utils.StringUtils;
import com.galvotor.db.AppConfig;
import com.galvotor.db.DbHelper;
import com.galvotor.db.DbOperation;
import com.galvotor.db.DbRowSet;
import com.galvotor.db.jobs.SyncCreativesJob;
import com.galvotor.db.models.gen.BaseCreative;
import com.galvotor.db.querybuilders.ExhibitorQueryBuilder;
import com.galvotor.db.readers.CreativeReader;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Creative extends BaseCreative {
    /**
     * Filled during initFromRowSet; the accessors below dereference it, so they need a
     * row-initialized instance.
     */
    private CreativeDTO.ParametersDTO parameters;
    /**
     * Lazily built on first call to getValidActions and then reused.
     */
    private List<CreativeDTO.ActionDTO> validActions;
    public List<Asset> assets;
    public List<Action> actions;
    public Exhibitor exhibitor;

    @Override
    public void initFromRowSet(DbRowSet rowSet) {
        super.initFromRowSet(rowSet);

        Type type = new TypeToken<CreativeDTO.ParametersDTO>(){}.getType();
        parameters = Galvotor.GSON.fromJson(getParametersJson(), type);

        // Gson returns null when the JSON is null or empty, so an empty ParametersDTO takes its
        // place and the accessors do not hit a null object.
        if (parameters == null)
            parameters = new CreativeDTO.ParametersDTO();
    }

    /**
     * Counts loaded assets whose typeId is in the list and returns true only when that count
     * equals the list's size. For needed [1,2], assets typed [1,2,3] give 2 and return true, while
     * [1] gives 1 and returns false. If loadAssets has not been called, the result is false; an
     * empty list with loaded assets returns true.
     */
    public boolean hasAssets(List<Long> neededAssetTypeIds) {
        boolean hasRequetedAssets = false;

        if (assets != null) {
            int foundCount = 0;
            for (Asset asset : assets) {
                if (neededAssetTypeIds.contains(asset.typeId))
                    foundCount += 1;
            }

            if (foundCount == neededAssetTypeIds.size())
                hasRequetedAssets = true;
        }

        return hasRequetedAssets;
    }

    public String getTargetUri() {
        return parameters.targetUri;
    }

    public String getContent() {
        return parameters.content;
    }

    public long getExhibitorId() {
        return parameters.exhibitorId;
    }

    public List<CreativeDTO.ActionDTO> getActions() {
        return parameters.actions;
    }

    /**
     * Keeps only actions that have both a non-empty label and a non-empty targetUri. The result is
     * computed once per instance, so later changes to parameters are not reflected.
     */
    public List<CreativeDTO.ActionDTO> getValidActions() {
        if (validActions == null) {
            validActions = new ArrayList<>();

            if (getActions() != null) {
                for (CreativeDTO.ActionDTO a : getActions()) {
                    if (!StringUtils.isEmpty(a.label) && !StringUtils.isEmpty(a.targetUri)) {
                        validActions.add(a);
                    }
                }
            }
        }

        return validActions;
    }

    public void loadExhibitor(DbHelper db) {
        long exhibitorId = getExhibitorId();
        // An exhibitor id of 0 means none is set, and the exhibitor field is then left unchanged.
        if (exhibitorId != 0) {
            Map<String, Object> params = new HashMap<>();
            params.put("id", exhibitorId);
            // full_query asks ExhibitorQueryBuilder for its complete query with the list
            // projection.
            params.put("full_query", true);

            exhibitor = Exhibitor.findByParams(db, ExhibitorQueryBuilder.LIST_PROJECTION, params);
        }
    }

    public void loadAssets(DbHelper db) {
        Map<String, Object> params = new HashMap<>();
        // Uses the row id inherited from the base class, so this must run on a creative loaded
        // from the database.
        params.put("creative_id", id);

        assets = Asset.findAllByParams(db, params);
    }

    public static void createOrUpdate(DbHelper db, List<CreativeDTO> records) throws Exception {
        CreativeReader reader = new CreativeReader(db);

        List<DbOperation> ops = reader.parse(records);
        db.batchProcess(ops, "creatives");
    }

    public static void sync(AppConfig appConfig, String recordsLastUpdated) throws Exception {
        final String LAST_UPDATED = ZSyncResult.getLastUpdatedRecordTime(appConfig, SyncCreativesJob.class);
        
        // If the records last updated date/time is before the last sync, then
        // skip another sync round
        if( DateUtils.compare(recordsLastUpdated, LAST_UPDATED) != 1 )
            return;

        // Only the first page is fetched
        new SyncCreativesJob(appConfig, 1, LAST_UPDATED).execute();
    }

    public static void delete(DbHelper db, List<Long> ids) throws Exception {
        List<DbOperation> ops = new ArrayList<>();
        for(Long id: ids) {
            ops.addAll( getDeleteOperations(id) );
        }

        // All creative and asset deletions for every id run in one batch on the creatives table.
        db.batchProcess(ops, "creatives");
    }

    static public List<DbOperation> getDeleteOperations(Long creativeId) {
        List<DbOperation> ops = new ArrayList<>();

        DbOperation op;
        op = DbOperation.newDelete("creatives");
        op.setSelection("_id = ?", creativeId);
        ops.add(op);

        op = DbOperation.newDelete("assets");
        // Assets are matched by creative_id, so deleting a creative also removes every asset that
        // belongs to it.
        op.setSelection("creative_id = ?", creativeId);
        ops.add(op);

        return ops;
    }
}
