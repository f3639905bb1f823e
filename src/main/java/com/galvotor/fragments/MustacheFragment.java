package com.galvotor.fragments;

import com.samskivert.mustache.Mustache;
import com.galvotor.api.Galvotor;

/**
 * Shows the HTML made from the Mustache "template" argument filled with the "json" argument's data,
 * e.g. one custom data entry of a user.
 */
public class MustacheFragment extends PageFragment {
    @Override
    public String getContent() {
        // Parsing into Object gives Gson's maps, lists, strings, booleans and doubles. An integer
        // 3 in the JSON therefore renders as "3.0".
        Object data = Galvotor.GSON.fromJson(getFragmentArgs().getString("json"), Object.class);

        // Names missing from the data render as empty text.
        return Mustache.compiler().defaultValue("")
                .compile(getFragmentArgs().getString("template"))
                .execute(data);
    }

    @Override
    public String getScreenName() {
        return "/mustache";
    }
}
