/*
 * Null-tolerant string helpers for emptiness checks, joining, equality, counting and capitalizing.
 */
package com.galvotor.api.utils;

import java.util.Arrays;
import java.util.Iterator;

public class StringUtils {
    /**
     * Comma with no space, so joining 1, 2 and 3 gives 1,2,3.
     */
    public static final String DEFAULT_SEPARATOR = ",";

    public static boolean isEmpty(CharSequence s) {
        return s == null || s.length() == 0;
    }

    public static String join(Iterable<?> items) {
        return join(items, DEFAULT_SEPARATOR);
    }

    public static String join(Iterable<?> items, String separator) {
        StringBuilder out = new StringBuilder();
        Iterator<?> it = items.iterator();
        while (it.hasNext()) {
            // A null item is appended as the text null.
            out.append(it.next());
            // Separator goes only between items, so one item yields no separator and an empty
            // iterable yields an empty string.
            if (it.hasNext()) {
                out.append(separator);
            }
        }
        return out.toString();
    }

    public static String join(Object[] items) {
        return join(Arrays.asList(items), DEFAULT_SEPARATOR);
    }

    public static String join(Object[] items, String separator) {
        return join(Arrays.asList(items), separator);
    }

    /** True when both are null or both hold the same text. */
    public static boolean equals(String a, String b) {
        return a == null ? b == null : a.equals(b);
    }

    /** How many times sub occurs in s, without overlaps. */
    public static int countMatches(String s, String sub) {
        if (isEmpty(s) || isEmpty(sub)) {
            return 0;
        }
        int count = 0;
        // Searching again from just past the match means counting aa in aaaa gives 2, not 3.
        for (int i = s.indexOf(sub); i != -1; i = s.indexOf(sub, i + sub.length())) {
            count++;
        }
        return count;
    }

    public static String[] toArray(java.util.Collection<String> items) {
        return items.toArray(new String[0]);
    }

    /** Upper-cases the first character only. */
    public static String capitalize(String s) {
        if (isEmpty(s)) {
            return s;
        }
        // Only the first char changes: abc Def becomes Abc Def, and the rest is left as is.
        return Character.toUpperCase(s.charAt(0)) + s.substring(1);
    }
}
