/*
 * Builds and runs queries for menu items, each a parameter map handed to the inherited finders,
 * and keeps local menu data current. Rows are ordered by path, and a child lookup is scoped by the
 * parent's path and the next level, so the menu tree is walked one level at a time through
 * children(). The sync entry point compares a remote timestamp with the stored one before running
 * the menu sync job, and recreate feeds parsed DTOs into a batch write.
 */
package com.galvotor.db.models;

import com.galvotor.api.dto.MenuItemDTO;
import com.galvotor.api.utils.DateUtils;
import com.galvotor.db.AppConfig;
import com.galvotor.db.DbHelper;
import com.galvotor.db.jobs.SyncMenuItemsJob;
import com.galvotor.db.models.gen.BaseZMenuItem;
import com.galvotor.db.readers.MenuItemReader;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ZMenuItem extends BaseZMenuItem {

    /**
     * Level and auth go into the map as strings, and menu id as a long; for a parent at level 1
     * and path "3", children are requested with level "2" and base_path "3".
     */
    public static List<ZMenuItem> getMenuItems(DbHelper dbHelper, long menuId, String parentPath, int level, boolean isAuthenticated) {
        Map<String, Object> params = new HashMap<>();
        params.put("level", String.valueOf(level));
        params.put("base_path", parentPath);
        params.put("auth", String.valueOf(isAuthenticated));
        // Every finder here sorts by menu_items.path so siblings come back in path order.
        params.put("order", "menu_items.path ASC");
        params.put("menu_id", menuId);

        return findAllByParams(dbHelper, null, params);
    }

    /**
     * Returns a single match via findByParams, the first by path order if several items share the
     * action type.
     */
    public static ZMenuItem findByActionType(DbHelper dbHelper, long menuId, String actionType) {
        Map<String, Object> params = new HashMap<>();
        params.put("action_type", actionType);
        params.put("order", "menu_items.path ASC");
        params.put("menu_id", menuId);

        return findByParams(dbHelper, null, params);
    }

    /**
     * Only top-level items (level "1") of the given menu are returned, with no path or auth
     * filter.
     */
    public static List<ZMenuItem> getMenuItemsForTabs(DbHelper dbHelper, long menuId) {
        Map<String, Object> params = new HashMap<>();
        params.put("level", "1");
        params.put("order", "menu_items.path ASC");
        params.put("menu_id", menuId);

        return findAllByParams(dbHelper, null, params);
    }

    public static List<ZMenuItem> getMenuItemsForDrawer(DbHelper dbHelper) {
        Map<String, Object> params = new HashMap<>();
        params.put("level", "1");
        params.put("order", "menu_items.path ASC");
        // Menu id is fixed here instead of passed in.
        params.put("menu_id", 12);

        return findAllByParams(dbHelper, null, params);
    }

    public static void recreate(DbHelper dbHelper, List<MenuItemDTO> dtos) throws Exception {
        MenuItemReader reader = new MenuItemReader(dbHelper);
        // The reader turns DTOs into rows and batchProcess writes them in one batch.
        batchProcess(dbHelper, reader.parse(dtos));
    }

    /**
     * Local time comes from the sync log under the job's simple name with any exhibitor suffix,
     * and falls back to DEFAULT_LAST_UPDATED_TIME when nothing is stored.
     */
    public static void sync(AppConfig config, String remoteLastUpdatedRecordTime) throws Exception {
        String localLastUpdatedRecordTime = ZSyncResult.getLastUpdatedRecordTime(config, SyncMenuItemsJob.class);

        // The job runs only when the comparison returns exactly 1; any other result skips it.
        if (DateUtils.compare(remoteLastUpdatedRecordTime, localLastUpdatedRecordTime) == 1) {
            SyncMenuItemsJob syncMenuItemsJob = new SyncMenuItemsJob(config);
            syncMenuItemsJob.execute();
        }
    }

    /**
     * Checks run in order: a parent conference wins over an exhibitor session, and 13 is the
     * fallback.
     */
    public static long figureMenuId(AppConfig config, Conference conference) {
        if (conference.isParent)
            return 16;
        else if (config.getSession().getExhibitorId() != null)
            return 10;
        else
            return 13;
    }

    public boolean showChildren() {
        // False only for the action type "ACCOUNT_SETTINGS".
        return !getActionType().equals("ACCOUNT_SETTINGS");
    }

    public List<ZMenuItem> children(AppConfig config) {
        return children(config, true);
    }

    public List<ZMenuItem> children(AppConfig config, boolean childrenViewable) {
        // With childrenViewable true the children are always fetched; showChildren is consulted
        // only when it is false.
        if (childrenViewable || showChildren()) {
            // The negated anonymous flag is what gets passed as the auth parameter.
            return getMenuItems(config.getDbHelper(), getMenuId(), getPath(), getLevel() + 1, !config.getSession().isAnonymousUser());
        } else {
            // Callers get null rather than an empty list when children are hidden, so they must
            // check for it.
            return null;
        }
    }
}
