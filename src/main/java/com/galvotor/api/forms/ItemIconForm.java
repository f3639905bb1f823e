/*
 * Item icon upload; setPhoto attaches a file named photo.jpg, which switches the request body to
 * multipart.
 */
package com.galvotor.api.forms;

import okhttp3.RequestBody;

public class ItemIconForm extends BaseForm {
    public void setId(long id) {
        addField("item_icon[item_id]", id);
    }

    public void setType(String type) {
        addField("item_icon[item_type]", type);
    }

    public void setPhoto(RequestBody photo) {
        addFile("item_icon[photo]", "photo.jpg", photo);
    }
}
