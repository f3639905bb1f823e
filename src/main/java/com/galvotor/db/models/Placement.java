/*
 * Manages ad placements: saving and deleting them in batches, syncing one page from the server,
 * and choosing which placements a UI section shows. placements() loads every placement of a
 * section in the chosen weight order, loads each one's campaign, and keeps only those whose
 * campaign applies to the current user, loading their creative too. decrementCurrentWeight lowers
 * a shown placement's current weight and refills all siblings from their base weight once every
 * one is spent. It then passes the same step up to the campaigns, so placement.campaign and each
 * sibling's campaign must already be loaded.
 */
package com.galvotor.db.models;

import com.galvotor.api.dto.PlacementDTO;
import com.galvotor.api.utils.DateUtils;
import com.galvotor.db.AppConfig;
import com.galvotor.db.ColumnValues;
import com.galvotor.db.DbHelper;
import com.galvotor.db.DbOperation;
import com.galvotor.db.jobs.SyncPlacementsJob;
import com.galvotor.db.models.gen.BasePlacement;
import com.galvotor.db.readers.PlacementReader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Placement extends BasePlacement {
    /**
     * Index 0 orders by campaign and then placement base weight, and index 1 by their current
     * weights; placements() passes sortId straight to get, so any other index throws.
     */
    public static final List<String> SORT_OPTIONS = new ArrayList<String>();

    static {
        SORT_OPTIONS.add("campaigns.weight DESC, "
                + "placements.weight DESC");
        SORT_OPTIONS.add("campaigns.current_weight DESC, "
                + "placements.current_weight DESC");
    }

    /**
     * Set only by loadCampaign, loadCreative and placements(); null until then.
     */
    public Campaign campaign;
    public Creative creative;
    public UiSection section;

    public static void createOrUpdate(DbHelper dbHelper,
                                      List<PlacementDTO> dtoList) throws Exception {
        PlacementReader banAdReader = new PlacementReader(dbHelper);
        List<DbOperation> operations = banAdReader.parse(dtoList);

        dbHelper.batchProcess(operations, "placements");
    }

    public static void sync(AppConfig appConfig, String updatedOn)
                                                                throws Exception {
        String savedUpdatedOn = ZSyncResult.getLastUpdatedRecordTime(appConfig, SyncPlacementsJob.class);

        if (DateUtils.compare(updatedOn, savedUpdatedOn) != 1) {
            return;
        }

        // Only page 1 is requested, starting from the saved time.
        SyncPlacementsJob syncJob = new SyncPlacementsJob(appConfig, 1, savedUpdatedOn);

        syncJob.execute();
    }

    public static void delete(DbHelper dbHelper, List<Long> ids) throws Exception {
        List<DbOperation> operations = new ArrayList<DbOperation>();

        for (Long id : ids) {
            operations.addAll(getDeleteOperations(id));
        }

        dbHelper.batchProcess(operations, "placements");
    }

    public static List<DbOperation> getDeleteOperations(Long id) {
        List<DbOperation> operations = new ArrayList<DbOperation>();
        DbOperation operation;

        operation = DbOperation.newDelete("placements");
        operation.setSelection("_id = ?", id);
        operations.add(operation);

        return operations;
    }

    /**
     * Replaces the campaign field, then loads the campaign's tags and roles into that same object.
     */
    public void loadCampaign(DbHelper dbHelper) {
        campaign = Campaign.findById(dbHelper, getCampaignId());

        campaign.loadCampaignTags(dbHelper);
        campaign.loadCampaignRoles(dbHelper);
    }

    public void loadCreative(DbHelper dbHelper) {
        creative = Creative.findById(dbHelper, getCreativeId());

        creative.loadAssets(dbHelper);
        creative.loadExhibitor(dbHelper);
    }

    /**
     * Writes the given column values to the row matching the placement's id through the inherited
     * processOperation.
     */
    public static void update(DbHelper dbHelper, Placement placement, ColumnValues columnValues) throws Exception {
        DbOperation operation = DbOperation.newUpdate("placements");

        operation.setSelection("placements._id = ?", placement.getId());
        operation.setColumnValues(columnValues);

        processOperation(dbHelper, operation);
    }


    /**
     * Lowers the in-memory current weight by one and clamps it at 0, so a placement already at 0
     * stays at 0.
     */
    public static void decrementCurrentWeight(DbHelper dbHelper, Placement placement, List<Placement> siblings) throws Exception {
        placement.currentWeight--;

        if (placement.currentWeight < 0) {
            placement.currentWeight = 0;
        }


        // At zero, a reset happens only if every sibling is also at or below 0, because the loop
        // breaks at the first sibling with weight left. With siblings at 0 and 0 the flag ends
        // true, with 0 and 3 it ends false, and with no siblings it stays false.
        if (0 == placement.currentWeight) {
            boolean reset = false;

            for (Placement sibling : siblings) {
                if (sibling.currentWeight <= 0) {
                    reset = true;
                } else {
                    reset = false;
                }

                if (!reset) {
                    break;
                }
            }

            // Each sibling's current_weight column is set back to its base weight in one batch;
            // in-memory currentWeight fields are not changed here.
            if (reset) {
                List<DbOperation> operations = new ArrayList<DbOperation>();
                DbOperation operation;

                for (Placement sibling : siblings) {
                    operation = DbOperation.newUpdate("placements");

                    operation.setSelection("placements._id = ?", sibling.getId());

                    ColumnValues columnValues = dbHelper.newColumnValues();

                    columnValues.put("current_weight", sibling.weight);

                    operation.setColumnValues(columnValues);
                    operations.add(operation);
                }

                batchProcess(dbHelper, operations);
            } else {
                ColumnValues columnValues = dbHelper.newColumnValues();

                columnValues.put("current_weight", placement.currentWeight);

                update(dbHelper, placement, columnValues);
            }
        } else {
            // Weight still above 0, so only the lowered value is stored: for example, 3 becomes 2
            // and only this row is updated.
            ColumnValues columnValues = dbHelper.newColumnValues();

            columnValues.put("current_weight", placement.currentWeight);

            update(dbHelper, placement, columnValues);
        }

        // now update the campaigns, if appropriate
        Campaign campaign = placement.campaign;
        // The campaign step mirrors this one, using the siblings' campaigns in the same order as
        // the siblings.
        List<Campaign> campaignSiblings = new ArrayList<Campaign>();

        for (Placement sibling : siblings) {
            campaignSiblings.add(sibling.campaign);
        }

        Campaign.decrementCurrentWeight(dbHelper, campaign, campaignSiblings);
    }

    public static List<Placement> placements(AppConfig appConfig, UiSection uiSection, int sortId) {
        Map<String, Object> params = new HashMap<String, Object>();

        params.put("ui_section_id", uiSection.getId());
        params.put("order", SORT_OPTIONS.get(sortId));

        List<Placement> allPlacements = Placement.findAllByParams(appConfig.getDbHelper(), params);
        List<Placement> validPlacements = new ArrayList<Placement>();

        // we need the user if they are logged in (in order to access their tags)
        User user = null;
        // A user id of -1 means no signed-in user. The user also stays null when no user row is
        // found, and isApplicable then receives null.
        long userId = appConfig.getSession().getUserId();

        if (userId != -1L) {
            user = User.findById(appConfig.getDbHelper(), userId);

            if (null != user) {
                user.loadTagIds(appConfig.getDbHelper());
            }
        }

        // we now need to load the campaigns to see if they are applicable and
        // save a reference to the section

        for (Placement placement : allPlacements) {
            // Every placement's campaign is loaded, but the creative and section are set only on
            // the placements kept, so rejected ones never load their creative.
            placement.loadCampaign(appConfig.getDbHelper());

            if (placement.campaign.isApplicable(user)) {
                placement.loadCreative(appConfig.getDbHelper());
                placement.section = uiSection;
                validPlacements.add(placement);
            }
        }

        return validPlacements;
    }
}
