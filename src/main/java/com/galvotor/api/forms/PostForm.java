/*
 * Post fields under post[...] names; each setter appends, so calling a setter twice sends that
 * field twice, and setAttachment turns the whole request into multipart.
 */
package com.galvotor.api.forms;

import java.util.List;

import okhttp3.RequestBody;

public class PostForm extends BaseForm {
    public void setContent(String content) {
        addField("post[content]", content);
    }

    public void setDisplayValue(String displayValue) {
        addField("post[display_value]", displayValue);
    }

    public void setType(String type) {
        addField("post[type]", type);
    }

    public void setOwnerId(long ownerId) {
        addField("post[owner_id]", ownerId);
    }

    public void setOwnerType(String ownerType) {
        addField("post[owner_type]", ownerType);
    }

    public void setCreatorId(long creatorId) {
        addField("post[creator_id]", creatorId);
    }

    public void setCreatorType(String creatorType) {
        addField("post[creator_type]", creatorType);
    }

    public void setParentId(long parentId) {
        addField("post[parent_id]", parentId);
    }

    public void setAboutId(long aboutId) {
        addField("post[about_id]", aboutId);
    }

    public void setAboutType(String aboutType) {
        addField("post[about_type]", aboutType);
    }

    /**
     * Adds one post[sharing_options][] field per id in list order; an empty list adds nothing, a
     * null list throws, and a null element is skipped by addField.
     */
    public void setSharingOptions(List<Long> providerIds) {
        for (Long id : providerIds) {
            addField("post[sharing_options][]", id);
        }
    }

    /**
     * The flag is only ever sent as the string 1.
     */
    public void setDeleteAttachment() {
        addField("post[delete_attachment]", "1");
    }

    /**
     * Adds the file part; once any file is added, getBody builds multipart instead of
     * form-encoded.
     */
    public void setAttachment(String fileName, RequestBody body) {
        addFile("post[attachment]", fileName, body);
    }
}
