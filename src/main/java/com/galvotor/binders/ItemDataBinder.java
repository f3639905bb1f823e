/*
 * Base binder that holds the icon loader, the screen density name, the theme settings and the icon
 * typeface that subclasses use when filling rows. The constructor must load theme settings before
 * it builds the font path, since the path comes from themeSettings.icons.fontId. Plain items are
 * bound from a cursor into an Item cached on the row view. Two static helpers swap a URL span for
 * a custom clickable span and build the app's map-feature anchor.
 */
package com.galvotor.binders;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Typeface;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;

import com.galvotor.R;
import com.galvotor.api.dto.ThemeDTO;
import com.galvotor.config.Config;
import com.galvotor.db.models.Item;
import com.galvotor.db.models.Theme;
import com.galvotor.dbext.AndroidDbRowSet;
import com.galvotor.util.IconLoader;
import com.galvotor.util.UIUtils;
import com.galvotor.viewhelpers.ItemHelper;
import com.galvotor.viewholders.ItemListItemViewHolder;

import java.io.File;

public class ItemDataBinder {
    private static final String TAG = "ItemDataBinder";

    private String mDpi;
    private IconLoader mIconLoader;

    protected ThemeDTO.ThemeSettingsDTO themeSettings;
    protected Typeface iconFont;

    public ItemDataBinder(Context context, int defaultIconResId) {
        mIconLoader = new IconLoader(context, defaultIconResId);
        mDpi = UIUtils.getDpi(context);

        Config config = new Config(context);

        themeSettings = Theme.findSettings(config.getPrefsManager());

        File iconFontFile = new File(context.getFilesDir(), "fonts/font_" + themeSettings.icons.fontId);

        // Typeface.createFromFile throws a RuntimeException when the font file is missing or
        // unreadable. In that case the font bundled in the app's assets is used instead, so
        // iconFont is always set.
        try {
            iconFont = Typeface.createFromFile(iconFontFile);
        }
        catch (RuntimeException e) {
            iconFont = Typeface.createFromAsset(context.getAssets(), "fonts/z_icon_font.ttf");
        }
    }

    public String getDpi() {
        return mDpi;
    }

    public IconLoader getIconLoader() {
        return mIconLoader;
    }

    public void bindIcon(String imageSpec, ImageView imageView) {
        mIconLoader.load(imageSpec, imageView);
    }

    public void bindIcon(String imageSpec, int defaultImageRes, ImageView imageView) {
        mIconLoader.load(imageSpec, defaultImageRes, imageView);
    }

    public void bindDefaultIcon(ImageView imageView) {
        mIconLoader.loadDefault(imageView);
    }

    /**
     * The cursor argument is not used. The view with bioViewResId must be a WebView or the cast
     * throws.
     */
    public void bindBio(View view, Cursor cursor, int bioViewResId, String bioHtml) {
        WebView webView = (WebView) view.findViewById(bioViewResId);

        if (!TextUtils.isEmpty(bioHtml)) {
            String html;

            // The bio is shown at 1em on xhdpi screens and at 0.9em on every other density.
            if (mDpi.equals("xhdpi")) {
                html = "<html><body style='font-size: 1em'>" + bioHtml + "</body></html>";
            }
            else {
                html = "<html><body style='font-size: 0.9em'>" + bioHtml + "</body></html>";
            }

            webView.setVisibility(View.VISIBLE);
            // With a null base URL the HTML string is rendered directly as UTF-8 text/html, not
            // fetched from a location.
            webView.loadDataWithBaseURL(null, html, "text/html", "UTF-8", null);
        }
        else {
            webView.setVisibility(View.GONE);
        }
    }

    public void bindListItem(View itemView, Context context, Cursor cursor) {
        ItemListItemViewHolder holder = ItemListItemViewHolder.getInstance(itemView);

        // The Item cached under tag_item is reused and refilled from the cursor's current row. It
        // is stored back at the end of the method, so the first bind creates it.
        Item item = (Item) itemView.getTag(R.id.tag_item);

        if (item == null) {
            item = new Item();
        }

        AndroidDbRowSet rs = new AndroidDbRowSet(cursor);

        item.initFromRowSet(rs);

        holder.displayValue.setText(item.getDisplayValue());

        // The item's type id picks the fallback drawable used when the icon URI yields no image.
        bindIcon(item.getIconUri(), ItemHelper.getIconResId(item.getZTypeId()), holder.icon);

        itemView.setTag(R.id.tag_item, item);
    }

    public static void makeLinkClickable(SpannableStringBuilder strBuilder, final URLSpan span,
                                         ClickableSpan newSpan)
    {
        // Start, end and flags are read before removeSpan, because a removed span no longer
        // reports its range. The new span then covers exactly the old link text.
        int start = strBuilder.getSpanStart(span);
        int end = strBuilder.getSpanEnd(span);
        int flags = strBuilder.getSpanFlags(span);

        strBuilder.setSpan(newSpan, start, end, flags);
        strBuilder.removeSpan(span);
    }

    public static String locationLinkHtml(long mapId, long featureId, String displayValue) {
        return "<a href='com.galvotor.gpras://localhost/map_feature?map_id=" + mapId + "&feature_id=" + featureId +
               "'>" + displayValue + "</a>";
    }
}
