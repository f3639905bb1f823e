/*
 * Form that marks a time span as unavailable for one user, with the participant's state given as
 * personal.
 */
package com.galvotor.api.forms;

public class UnavailableForm extends BaseForm {
    public UnavailableForm() {
        super();
    }

    public void setStart(String start) {
        this.addField("unavailable[start]", start);
    }

    public void setFinish(String finish) {
        this.addField("unavailable[finish]", finish);
    }

    /**
     * The empty brackets carry no index, so each call appends another group of id, type and state
     * fields.
     */
    public void setUserId(long userId) {
        this.addField("unavailable[participants][][id]", userId);
        this.addField("unavailable[participants][][type]", "user");
        this.addField("unavailable[participants][][state]", "personal");
    }
}
