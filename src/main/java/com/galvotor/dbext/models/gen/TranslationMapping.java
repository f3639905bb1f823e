package com.galvotor.dbext.models.gen;

import com.galvotor.R;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

/**
 * Maps each string resource to the key its server translation is stored under. A key is the
 * resource name with its last underscore turned into a dot, so R.string.qr_code_my is "qr_code.my"
 * and R.string.event_other is "event.other".
 */
public class TranslationMapping {
    public static final Map<Integer, String> RES_IDS = new HashMap<>();

    static {
        // This runs once at class load, over every string resource.
        for (Field field : R.string.class.getFields()) {
            String name = field.getName();
            // cut is 0 or -1 for a leading underscore or none, and the name is kept unchanged. For
            // example, "title" stays "title" and "_x" stays "_x".
            int cut = name.lastIndexOf('_');
            try {
                // getInt(null) reads the static constant. getFields returns only public fields, so
                // an access failure is rethrown and fails class loading.
                RES_IDS.put(field.getInt(null),
                        cut > 0 ? name.substring(0, cut) + "." + name.substring(cut + 1) : name);
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }
    }
}
