package com.galvotor.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.galvotor.config.Config;

/**
 * TextView whose text, when the layout gives it as a string resource, is shown in the server's
 * translation for that resource.
 */
public class ZTextView extends TextView {
    /**
     * Namespace of the platform's android: layout attributes, read by all the Z widgets.
     */
    static final String ANDROID_NS = "http://schemas.android.com/apk/res/android";

    public ZTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        String text = translated(context, attrs, "text");
        if (text != null) {
            setText(text);
        }
    }

    /**
     * The translation of the string resource named by the android attribute, or null when the
     * attribute is not a resource reference.
     */
    static String translated(Context context, AttributeSet attrs, String attribute) {
        // A literal value, a missing attribute and a null attribute set all give 0, which means no
        // resource, so the caller gets null.
        int resId = attrs == null ? 0 : attrs.getAttributeResourceValue(ANDROID_NS, attribute, 0);
        return resId == 0 ? null : new Config(context).t(resId);
    }
}
