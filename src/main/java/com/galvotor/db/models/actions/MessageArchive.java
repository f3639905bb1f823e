/*
 * Archives a message on the server and stores the message the server returns in the local
 * database. There is no local change before the sync.
 */
package com.galvotor.db.models.actions;

import com.galvotor.api.dto.MessageDTO;
import com.galvotor.db.AppConfig;
import com.galvotor.db.models.Action;
import com.galvotor.db.models.Message;

public class MessageArchive extends Action {
    public static Action newAction(AppConfig config, long targetMessageId) {
        Action action = Action.newAction(config, "MESSAGE_ARCHIVE");
        action.setTargetId(targetMessageId);
        action.setTargetTypeId(11);

        return action;
    }


    @Override
    public void syncToNetwork() throws Exception {
        MessageDTO messageDTO;

        // When the from type id is 3, the exhibitor endpoint is used, and the from id is passed to
        // it as a string. All other from types use the plain archive call.
        if (getFromTypeId() == 3) {
            messageDTO = getService().archiveExhibitorMessage(getTargetId(), String.valueOf(getFromId()))
                    .body();
        } else {
            messageDTO = getService().archiveMessage(getTargetId())
                    .body();
        }

        Message.createOrUpdate(getConfig().getDbHelper(), messageDTO);
    }
}
