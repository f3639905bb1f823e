package com.galvotor.util;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Paint;
import android.text.Html;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

/**
 * View and screen helpers.
 */
public class UIUtils {

    /** The activity a view belongs to, or null. */
    public static Activity getActivity(View view) {
        return getActivity(view.getContext());
    }

    /** The activity behind a context, unwrapping context wrappers; null when there is none. */
    public static Activity getActivity(Context context) {
        // An Activity is itself a ContextWrapper, so it is checked before unwrapping; an
        // application context ends in null.
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    /** The density bucket of the screen: "ldpi", "mdpi", "hdpi", "xhdpi", "xxhdpi" or "xxxhdpi". */
    public static String getDpi(Context context) {
        int dpi = context.getResources().getDisplayMetrics().densityDpi;
        // Densities between buckets round up, e.g. 200 dpi (above 160, up to 240) is hdpi.
        if (dpi <= DisplayMetrics.DENSITY_LOW) return "ldpi";
        if (dpi <= DisplayMetrics.DENSITY_MEDIUM) return "mdpi";
        if (dpi <= DisplayMetrics.DENSITY_HIGH) return "hdpi";
        if (dpi <= DisplayMetrics.DENSITY_XHIGH) return "xhdpi";
        if (dpi <= DisplayMetrics.DENSITY_XXHIGH) return "xxhdpi";
        return "xxxhdpi";
    }

    public static void hideKeyboard(Activity activity) {
        // With no focused view, the decor view's window token still lets the keyboard be hidden.
        View view = activity.getCurrentFocus();
        if (view == null) {
            view = activity.getWindow().getDecorView();
        }
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    public static void showKeyboard(Activity activity, View view) {
        // Focus comes first, because showSoftInput acts on the view that has focus.
        view.requestFocus();
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
    }

    /** Shows the text view's text underlined, in the link color, like a hyperlink. */
    public static void makeTextViewHyperlink(TextView textView) {
        textView.setPaintFlags(textView.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        // The theme's link colors, with their states, become the text color.
        textView.setTextColor(textView.getLinkTextColors());
    }

    /** The plain text of an HTML fragment; null stays null. */
    public static String htmlToText(String html) {
        // trim drops the trailing newlines that paragraph tags leave in the converted text.
        return html == null ? null : Html.fromHtml(html).toString().trim();
    }
}
