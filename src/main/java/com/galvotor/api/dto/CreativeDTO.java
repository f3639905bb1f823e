/*
 * Creative content with its list of assets; its parameters stay raw JSON text until parsed into
 * the nested ParametersDTO, whose actions each carry a label and a target URI.
 */
package com.galvotor.api.dto;

import com.galvotor.api.utils.JsonString;

import java.util.List;

@SuppressWarnings("unused")
public class CreativeDTO {
    public long id;
    public String name;
    public String type;
    /** Kept as raw JSON; stored as parameters_json and read back as ParametersDTO. */
    public JsonString parameters;
    public List<AssetDTO> assets;
    public String createdOn;
    public String updatedOn;

    public static class ParametersDTO {
        public String targetUri;
        public String content;
        public long exhibitorId;
        public List<ActionDTO> actions;
    }

    /**
     * One labelled link; a creative's parameters can list several of these.
     */
    public static class ActionDTO {
        public String label;
        public String targetUri;
    }
}
