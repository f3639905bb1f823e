package com.galvotor.db.models;

import com.galvotor.api.utils.StringUtils;
import com.galvotor.db.models.gen.BasePhone;

/**
 * Phone numbers of an item (phones).
 */
public class Phone extends BasePhone {

    /**
     * True when none of the work, cell and fax numbers is set.
     */
    public boolean isBlank() {
        return StringUtils.isEmpty(workNumber) && StringUtils.isEmpty(cellNumber) && StringUtils.isEmpty(faxNumber);
    }
}
