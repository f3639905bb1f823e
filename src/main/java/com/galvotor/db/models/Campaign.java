/*
 * Keeps campaigns in the campaigns table and tracks a current weight for each one. createOrUpdate,
 * sync and delete bring the local table in line with the server through batched operations. A
 * loaded campaign needs loadCampaignTags and loadCampaignRoles before isApplicable, which tests
 * its time window, tags and role against a user. decrementCurrentWeight lowers the chosen
 * campaign's current weight and, once every applicable campaign is used up, restores each one to
 * its full weight.
 */
package com.galvotor.db.models;

import com.galvotor.api.dto.CampaignDTO;
import com.galvotor.api.utils.DateUtils;
import com.galvotor.db.AppConfig;
import com.galvotor.db.ColumnValues;
import com.galvotor.db.DbHelper;
import com.galvotor.db.DbOperation;
import com.galvotor.db.jobs.SyncCampaignsJob;
import com.galvotor.db.models.gen.BaseCampaign;
import com.galvotor.db.readers.CampaignReader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Campaign extends BaseCampaign {

    /**
     * Filled by loadCampaignTags and loadCampaignRoles; the id lists stay null until then, and
     * isApplicable reads both id lists directly, so both loads must come first.
     */
    public List<CampaignTag> campaignTags;
    public List<Long> tagIds;
    public List<CampaignRole> campaignRoles;
    public List<Long> roleIds;

    /**
     * The reader turns the DTOs into database operations that run as one batch on the campaigns
     * table.
     */
    public static void createOrUpdate(final DbHelper dbHelper, final List<CampaignDTO> campaignDTOs) throws Exception {
        CampaignReader reader = new CampaignReader(dbHelper);
        List<DbOperation> dbOperations = reader.parse(campaignDTOs);
        dbHelper.batchProcess(dbOperations, "campaigns");
    }

    /**
     * Starts the campaign sync job at page 1, passing the last recorded time, only when updatedAt
     * is newer than that time.
     */
    public static void sync(final AppConfig config, final String updatedAt) throws Exception {
        String lastUpdatedAt = ZSyncResult.getLastUpdatedRecordTime(config, SyncCampaignsJob.class);
        int comparison = DateUtils.compare(updatedAt, lastUpdatedAt);

        if (comparison == 1) { // updated time is newer
            new SyncCampaignsJob(config, 1, lastUpdatedAt).execute();
        }
    }

    /**
     * Collects the delete operations for all ids and runs them in one batch; an empty list gives
     * an empty batch.
     */
    public static void delete(final DbHelper dbHelper, final List<Long> ids) throws Exception {
        List<DbOperation> deleteOps = new ArrayList<>();

        for (Long id : ids) {
            deleteOps.addAll(getDeleteOperations(id));
        }

        dbHelper.batchProcess(deleteOps, "campaigns");
    }

    public static List<DbOperation> getDeleteOperations(final Long id) {
        List<DbOperation> dbOps = new ArrayList<>();

        DbOperation op = DbOperation.newDelete("campaigns");
        op.setSelection("_id = ?", id);
        dbOps.add(op);

        return dbOps;
    }

    public void loadCampaignTags(DbHelper dbHelper) {
        Map<String, Object> params = new HashMap<>();
        params.put("campaign_id", id);
        campaignTags = CampaignTag.findAllByParams(dbHelper, params);
        initTagIds();
    }

    public void initTagIds() {
        tagIds = new ArrayList<>();

        for (CampaignTag ct : campaignTags) {
            tagIds.add(ct.tagId);
        }
    }

    public void loadCampaignRoles(DbHelper dbHelper) {
        Map<String, Object> params = new HashMap<>();
        params.put("campaign_id", id);
        campaignRoles = CampaignRole.findAllByParams(dbHelper, params);
        initRoleIds();
    }

    public void initRoleIds() {
        roleIds = new ArrayList<>();

        for (CampaignRole cr : campaignRoles) {
            roleIds.add(cr.roleId);
        }

    }

    /**
     * A campaign applies when now lies between start and finish, both ends included, and each of
     * its tag and role lists is either empty or matched by the user. For tagIds [5, 7] and user
     * tags [7] the tag test passes, but with roleIds [2] and user role 3 the result is false. A
     * null user has no tags and role 0.
     */
    public boolean isApplicable(final User user) {
        String now = DateUtils.getCurrentTime();

        // Check for timeliness
        boolean timely = (DateUtils.compare(start, now) <= 0) && (DateUtils.compare(finish, now) >= 0);

        if (!timely) return false;

        // Check for user tags
        List<Long> userTagIds = user == null ? new ArrayList<Long>() : user.tagIds;
        long userRoleId = user == null ? 0L : user.membershipRoleId;
        if (userTagIds == null) userTagIds = new ArrayList<>();

        boolean tagged = false;

        if (!tagIds.isEmpty()) {
            for (long userTagId : userTagIds) {
                if (tagIds.contains(userTagId)) {
                    tagged = true;
                    break;
                }
            }
       } else {
            // there are no tags, so we auto pass it
            tagged = true;
        }

        if (!tagged) return false;

        // Check for user role
        boolean roled = false;

        if (!roleIds.isEmpty()) {
            for (long roleId : roleIds) {
                if (roleId == userRoleId) {
                    roled = true;
                    break;
                }
            }
        } else {
            // there are no roles, so we auto pass it
            roled = true;
        }

        return roled;
    }

    public static void update(final DbHelper dbHelper, final Campaign campaign, final ColumnValues cv) throws Exception {
        DbOperation op = DbOperation.newUpdate("campaigns");
        op.setSelection("campaigns._id = ?", campaign.id);
        op.setColumnValues(cv);
        processOperation(dbHelper, op);
    }

    /**
     * Lowers the given campaign's current weight by one, floored at 0, and stores it. When it
     * reaches 0 and every applicable campaign is at 0 or below, the stored current_weight of each
     * is set back to its weight in one batch instead. For weights 2 and 1 with current weights 1
     * and 0, decrementing the first brings it to 0, so both rows go back to 2 and 1.
     */
    public static void decrementCurrentWeight(final DbHelper dbHelper, final Campaign topCampaign, final List<Campaign> applicableCampaigns) throws Exception {
        boolean allReset = false;

        topCampaign.currentWeight--;
        if (topCampaign.currentWeight < 0) { // shouldn't happen, but let's make sure anyway
            topCampaign.currentWeight = 0;
        }

        if (topCampaign.currentWeight == 0) { // check to see whether we should reset the current weight on all campaigns
            for (Campaign campaign : applicableCampaigns) {
                // The loop stops at the first campaign still above 0; with an empty list allReset
                // stays false, and only the top campaign is updated.
                allReset = campaign.currentWeight <= 0;

                if (!allReset) {
                    break;
                }
            }

            if (allReset) { // means we should reset all the current weights
                List<DbOperation> operations = new ArrayList<>();

                // Only the stored rows are reset; the currentWeight fields of these objects keep
                // their values.
                for (Campaign campaign : applicableCampaigns) {
                    DbOperation op = DbOperation.newUpdate("campaigns");
                    op.setSelection("campaigns._id = ?", campaign.id);
                    ColumnValues cv = dbHelper.newColumnValues();
                    cv.put("current_weight", campaign.weight);
                    op.setColumnValues(cv);
                    operations.add(op);
                }

                batchProcess(dbHelper, operations);
            } else {
                ColumnValues cv;

                cv = dbHelper.newColumnValues();
                cv.put("current_weight", topCampaign.currentWeight);
                update(dbHelper, topCampaign, cv);
            }
        } else {
            ColumnValues cv;

            cv = dbHelper.newColumnValues();
            cv.put("current_weight", topCampaign.currentWeight);
            update(dbHelper, topCampaign, cv);
        }
    }
}
