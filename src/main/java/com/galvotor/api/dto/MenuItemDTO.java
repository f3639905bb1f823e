package com.galvotor.api.dto;

import com.galvotor.api.utils.JsonString;

public class MenuItemDTO {
    /** Dotted path; its number of dots is the item's menu level. */
    public String path;
    public String actionType;
    public String i18nLabel;
    public String i18nKey;
    public long menuId;
    public Boolean authenticationRequired;
    public JsonString parameters;

    /** An absent flag counts as false, since the column may not be null. */
    public boolean isAuthenticationRequired() {
        return authenticationRequired != null && authenticationRequired;
    }
}
