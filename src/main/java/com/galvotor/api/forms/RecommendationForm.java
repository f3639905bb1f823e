/*
 * Form that carries only a recommendation's reject flag, as a boolean field.
 */
package com.galvotor.api.forms;

public class RecommendationForm extends BaseForm {

    public RecommendationForm() {
        super();
    }

    public void setReject(boolean reject) {
        this.addField("recommendation[reject]", reject);
    }
}
