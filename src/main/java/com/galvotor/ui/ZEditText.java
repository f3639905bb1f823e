package com.galvotor.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * EditText whose hint, when the layout gives it as a string resource, is shown in the server's
 * translation for that resource.
 */
public class ZEditText extends EditText {
    public ZEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Only a hint given as a string resource is replaced; a literal hint, or none, stays as
        // the base class set it.
        String hint = ZTextView.translated(context, attrs, "hint");
        if (hint != null) {
            setHint(hint);
        }
    }
}
