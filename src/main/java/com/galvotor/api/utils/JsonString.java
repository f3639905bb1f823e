package com.galvotor.api.utils;

/**
 * A JSON value kept as its raw text.
 */
public class JsonString {
    public final String json;

    public JsonString(String json) {
        this.json = json;
    }

    @Override
    public String toString() {
        return json;
    }
}
