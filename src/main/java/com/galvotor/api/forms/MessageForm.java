/*
 * Message fields; recipients go in repeated message[to][] pairs, so each recipient call adds one
 * recipient rather than replacing the last.
 */
package com.galvotor.api.forms;

public class MessageForm extends BaseForm {
    public void setSubject(String subject) {
        addField("message[subject]", subject);
    }

    public void setBody(String body) {
        addField("message[body]", body);
    }

    /**
     * Id is added before type, keeping each recipient's two fields adjacent in field order.
     */
    public void setToUserId(long userId) {
        addField("message[to][][id]", userId);
        addField("message[to][][type]", "user");
    }

    public void setToExhibitorId(long exhibitorId) {
        addField("message[to][][id]", exhibitorId);
        addField("message[to][][type]", "exhibitor");
    }

    public void setExhibitorFlag(String flag) {
        addField("exhibitor", flag);
    }

    public void setExhibitorId(long exhibitorId) {
        addField("exhibitor_id", exhibitorId);
    }
}
