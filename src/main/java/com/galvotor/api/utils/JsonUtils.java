package com.galvotor.api.utils;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

public class JsonUtils {
    /**
     * The value under key in a JSON object's text, as a string; null when the text is empty, not
     * an object, or the value is missing or not a primitive.
     */
    public static String getPrimitive(String key, String json) {
        if (StringUtils.isEmpty(json)) {
            return null;
        }
        JsonElement root = JsonParser.parseString(json);
        if (!root.isJsonObject()) {
            return null;
        }
        JsonObject obj = root.getAsJsonObject();
        JsonElement value = obj.get(key);
        if (value == null || !value.isJsonPrimitive()) {
            return null;
        }
        return value.getAsString();
    }
}
