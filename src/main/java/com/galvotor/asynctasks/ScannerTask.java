/*
 * Turns the text of a scanned QR code into a saved and synced Action. A valid URL whose path
 * starts with one of several known prefixes becomes a typed action for the numeric id in its last
 * path segment. Anything else is stored as a new item and wrapped in a scan action. Every action
 * is tagged with the QR code source, saved, synced and returned in the Result; any exception
 * instead gives a failed Result holding its text.
 */
package com.galvotor.asynctasks;

import android.net.Uri;
import android.text.TextUtils;
import android.webkit.URLUtil;

import com.galvotor.config.Config;
import com.galvotor.db.ColumnValues;
import com.galvotor.db.DbOperation;
import com.galvotor.db.models.Action;
import com.galvotor.db.models.Item;
import com.galvotor.db.models.actions.AchievementUnlock;
import com.galvotor.db.models.actions.ContactAdd;
import com.galvotor.db.models.actions.EventAttendYes;
import com.galvotor.db.models.actions.ExhibitorFollow;
import com.galvotor.db.models.actions.ExhibitorLeadAdd;
import com.galvotor.db.models.actions.PosterAdd;
import com.galvotor.db.models.actions.ScanCreate;

public class ScannerTask extends DataSyncTask {
    private String scanText;

    public ScannerTask(Config config, String scanText) {
        super(config);

        // Null becomes the empty string, so the URL check and the stored item values never see
        // null.
        this.scanText = TextUtils.isEmpty(scanText) ? "" : scanText;
    }

    @Override
    protected Result doInBackground(Void... args) {
        Result result = new Result();

        try {
            Action action = null;

            if (URLUtil.isValidUrl(scanText)) {
                Uri uri = Uri.parse(scanText);
                String path = uri.getPath();

                // Prefixes are tried in order and only the first match counts; a valid URL that
                // matches none falls through to the scan item below. Example: the path
                // /event/member/77 gives an event attendance action for id 77.
                if (path.startsWith("/user/member")) {
                    // Users with an exhibitor id record a lead instead of a personal contact.
                    if (getConfig().getExhibitorId() != null) {
                        // A last segment that is not a number throws NumberFormatException, which
                        // ends in the failed Result.
                        action = ExhibitorLeadAdd.newAction(getConfig().getAppConfig(),
                                Long.parseLong(uri.getLastPathSegment()));
                    } else {
                        action = ContactAdd.newAction(getConfig().getAppConfig(),
                                Long.parseLong(uri.getLastPathSegment()));
                    }
                } else if (path.startsWith("/event/member")) {
                    action = EventAttendYes.newAction(getConfig().getAppConfig(),
                            Long.parseLong(uri.getLastPathSegment()));
                } else if (path.startsWith("/exhibitor/member")) {
                    action = ExhibitorFollow.newAction(getConfig().getAppConfig(),
                            Long.parseLong(uri.getLastPathSegment()));
                } else if (path.startsWith("/poster/member")) {
                    action = PosterAdd.newAction(getConfig().getAppConfig(),
                            Long.parseLong(uri.getLastPathSegment()));
                } else if (path.startsWith("/achievement/unlock")) {
                    action = AchievementUnlock.newAction(getConfig().getAppConfig(),
                            Long.parseLong(uri.getLastPathSegment()));
                }
            }

            if (action == null) {
                // we need to create an "item" and a "scan"
                long targetScanId = System.currentTimeMillis();

                ColumnValues values = getConfig().getDbHelper().newColumnValues();
                values.put("z_id", Long.valueOf(targetScanId));
                values.put("z_type_id", Integer.valueOf(12));
                values.put("display_value", scanText);
                values.put("search_value", scanText);

                DbOperation operation = DbOperation.newReplace("items");
                operation.setColumnValues(values);

                Item.processOperation(getConfig().getDbHelper(), operation);

                action = ScanCreate.newAction(getConfig().getAppConfig(), targetScanId);
            }

            action.setSource("QRCODE");

            action.save();

            // record is known to be local
            action.setDestroyOnFailure(true);
            action.sync();

            result.setSuccess(true);
            result.setResult(action);
        } catch (Exception e) {
            result.setSuccess(false);
            result.setResult(e.toString());
        }

        return result;
    }
}
