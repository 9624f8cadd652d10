package com.renvifen.util;

import java.util.ArrayList;
import java.util.List;

public class StringUtil {

    /**
     * Splits at each occurrence of the literal separator (not a regular expression) and keeps
     * every empty field, trailing ones too: "a||" gives "a", "", "". Null gives null.
     */
    public static String[] split(String text, String separator) {
        if (text == null)
            return null;
        List<String> values = new ArrayList<String>();
        int start = 0, idx;
        while ((idx = text.indexOf(separator, start)) >= 0) {
            values.add(text.substring(start, idx));
            // start moves past the whole separator, so a separator of several characters is
            // consumed whole.
            start = idx + separator.length();
        }
        // The last field is always added, so an empty text gives one empty field.
        values.add(text.substring(start));
        return values.toArray(new String[0]);
    }

    /**
     * Joins the values with the separator between them; null gives null.
     */
    public static String merge(String[] values, String separator) {
        if (values == null)
            return null;
        // String.join writes a null element as "null".
        return String.join(separator, values);
    }
}
