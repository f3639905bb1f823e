package com.galvotor.db.jobs;

import com.galvotor.api.dto.UserDTO;
import com.galvotor.api.utils.StringUtils;
import com.galvotor.db.AppConfig;
import com.galvotor.db.models.User;

import java.util.List;

/**
 * Fetches users referenced locally but not yet stored, in batches of 20 ids per request.
 */
public class SyncMissingUsersJob extends SyncJob {

    public SyncMissingUsersJob(AppConfig config) {
        super(config);
    }

    @Override
    public void sync() throws Exception {
        final List<Long> ids = User.getUserIdsForSync(getConfig().getDbHelper());

        System.out.println("ids size = " + ids.size());

        // check if there are any ids to resolve
        if (ids.isEmpty()) {
            // Listeners of "users" are notified even when nothing needed fetching.
            getConfig().getDbHelper().notifyChange("users");
            return;
        }
        // request 20 at a time until the full batch of import
        // list have been fetched and inserted into the database
        int fromIndex = 0;
        do {
            // Caps the window at the list end, e.g. 45 ids give requests for 0-20, 20-40 and
            // 40-45.
            int toIndex = fromIndex + 20;
            if (toIndex > ids.size()) {
                toIndex = ids.size();
            }
            List<Long> subIds = ids.subList(fromIndex, toIndex);
            List<UserDTO> users = getService().users(StringUtils.join(subIds)).body();
            User.createOrUpdate(getConfig().getDbHelper(), users, getConfig().getSession().getUserId());
            fromIndex = toIndex;
        } while (fromIndex < ids.size());

        getConfig().getDbHelper().notifyChange("users", "messages");
    }

}
