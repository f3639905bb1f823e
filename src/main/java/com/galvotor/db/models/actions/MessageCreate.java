package com.galvotor.db.models.actions;

import com.galvotor.api.dto.MessageDTO;
import com.galvotor.api.forms.MessageForm;
import com.galvotor.db.AppConfig;
import com.galvotor.db.models.Action;
import com.galvotor.db.models.Message;
import com.galvotor.db.models.MessageToItem;
import com.galvotor.db.querybuilders.MessageQueryBuilder;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Queues a new message. The message is stored locally at once. On sync it is rebuilt from the
 * local rows, sent to the server and swapped for the server's copy.
 */
public class MessageCreate extends Action {
    /**
     * Holds the message only until beforeCreate has stored it.
     */
    private MessageDTO messageDTO;


    public static Action newAction(AppConfig config, MessageDTO messageDTO) {
        MessageCreate action;

        // This cast relies on Action.newAction returning a MessageCreate for this type string.
        // Otherwise it throws ClassCastException.
        action = (MessageCreate) Action.newAction(config, "MESSAGE_CREATE");
        action.setTargetTypeId(11);
        action.messageDTO = messageDTO;

        return action;
    }


    @Override
    public void beforeCreate() throws Exception {
        // Clearing the field after the first run means that calling this again does nothing. The
        // target id comes from the stored message.
        if (messageDTO != null) {
            Message.createOrUpdate(getConfig().getDbHelper(), messageDTO);
            setTargetId(messageDTO.id);
            messageDTO = null;
        }
    }


    @Override
    public void syncToNetwork() throws Exception {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("id", getTargetId());
        params.put("full_query", true);

        Message message = Message.findByParams(getConfig().getDbHelper(), MessageQueryBuilder.LIST_PROJECTION, params);

        // If the local message is missing, no request is sent.
        if (message != null) {
            MessageForm form = new MessageForm();
            form.setSubject(message.getSubject());
            form.setBody(message.getBody());

            if (getFromTypeId() == 3) {
                // this is an exhibitor message
                form.setExhibitorFlag("1");
                form.setExhibitorId(getFromId());
            }

            params = new HashMap<String, Object>();
            params.put("message_id", message.getId());

            List<MessageToItem> toItems = MessageToItem.findAllByParams(getConfig().getDbHelper(), params);

            // Only the first recipient row is used. Its type decides the field: 2 sets the user, 3
            // sets the exhibitor, and any other type sets no recipient.
            if ((toItems != null) && !toItems.isEmpty()) {
                MessageToItem toItem = toItems.get(0);

                if (2L == toItem.getZTypeId()) {
                    form.setToUserId(toItem.getZId());
                } else if (3L == toItem.getZTypeId()) {
                    form.setToExhibitorId(toItem.getZId());
                }
            }

            MessageDTO messageDTO = getService().createMessage(form.getBody()).body();

            // The local row is deleted and the server's message is stored in its place, so its id
            // may differ from the target id.
            Message.delete(getConfig().getDbHelper(), message.getId());
            Message.createOrUpdate(getConfig().getDbHelper(), messageDTO);
        }
    }
}
