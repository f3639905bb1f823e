package com.galvotor.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

/**
 * Button whose text, when the layout gives it as a string resource, is shown in the server's
 * translation for that resource.
 */
public class ZButton extends Button {
    public ZButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Null when the text is a literal or missing; the text the base class already set is then
        // kept.
        String text = ZTextView.translated(context, attrs, "text");
        if (text != null) {
            setText(text);
        }
    }
}
