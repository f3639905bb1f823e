package com.galvotor.db.models;

import com.galvotor.api.utils.StringUtils;
import com.galvotor.db.models.gen.BaseAddress;

/**
 * Postal address of an item (addresses).
 */
public class Address extends BaseAddress {

    /**
     * True when no part of the address holds text.
     */
    public boolean isBlank() {
        // Any single non-empty part, even a country code alone, makes the address non-blank.
        return StringUtils.isEmpty(street) && StringUtils.isEmpty(street2) && StringUtils.isEmpty(city)
                && StringUtils.isEmpty(state) && StringUtils.isEmpty(postalCode)
                && StringUtils.isEmpty(countryCode) && StringUtils.isEmpty(countryName);
    }
}
