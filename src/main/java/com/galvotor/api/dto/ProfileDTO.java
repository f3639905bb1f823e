/*
 * A profile whose custom data stays as raw JSON text.
 */
package com.galvotor.api.dto;

import com.galvotor.api.utils.JsonString;

public class ProfileDTO {
    public JsonString customData;
}
