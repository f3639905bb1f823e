package com.galvotor.ui;

import android.content.Context;
import android.util.AttributeSet;

import com.galvotor.util.UIUtils;

/**
 * Translated text view styled as a link, for text that opens something when tapped.
 */
public class ZLinkTextView extends ZTextView {
    public ZLinkTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The underline and link color apply to whatever text the view shows, now or later.
        UIUtils.makeTextViewHyperlink(this);
    }
}
