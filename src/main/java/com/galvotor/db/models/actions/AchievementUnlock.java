package com.galvotor.db.models.actions;

import com.galvotor.db.AppConfig;
import com.galvotor.db.DbConstants;
import com.galvotor.db.models.Action;

/**
 * Queued unlock of an achievement (from a scanned "/achievement/unlock/{id}" code), sent with its
 * source on sync.
 */
public class AchievementUnlock extends Action {
    public static Action newAction(AppConfig config, long targetAchievementId) {
        // Target id and type are set after the base action is built and before it is returned.
        Action action = Action.newAction(config, ACTION_ACHIEVEMENT_UNLOCK);
        action.setTargetId(targetAchievementId);
        action.setTargetTypeId(DbConstants.TYPE_ACHIEVEMENT);

        return action;
    }

    @Override
    public void syncToNetwork() throws Exception {
        // Sends the stored target id together with the source the action carries.
        getService().unlockAchievement(getTargetId(), getSource()).run();
    }
}
