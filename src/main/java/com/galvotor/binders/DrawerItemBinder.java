/*
 * Fills navigation drawer rows from DrawerItem data, with one method for each row kind: the
 * profile row, icon-font menu rows with or without a section header, and the login row. The
 * with-header variant sets the header text and then hands its body view to the without-header
 * method, so both kinds share one icon-and-title layout. Profile avatars load through an icon
 * loader that the constructor creates with a fallback drawable.
 */
package com.galvotor.binders;

import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.galvotor.R;
import com.galvotor.api.dto.UserDTO;
import com.galvotor.config.Config;
import com.galvotor.dbext.models.helpers.DrawerItem;
import com.galvotor.util.IconLoader;

public class DrawerItemBinder {

    private Config mConfig;
    private IconLoader mIconLoader;

    public DrawerItemBinder(Config config) {
        mConfig = config;
        mIconLoader = new IconLoader(config.getContext(), R.drawable.default_user_logo);
    }

    public void bindMyProfileItem(View view, Context context, DrawerItem item) {
        ImageView userLogo = (ImageView)view.findViewById(R.id.user_logo);
        TextView userName = (TextView)view.findViewById(R.id.user_name);

        // Anonymous users see a login prompt where the name would go, and the avatar is hidden.
        if (mConfig.isAnonymousUser()) {
            userLogo.setVisibility(View.GONE);
            userName.setText(mConfig.t(R.string.actions_user_login));
        } else {
            UserDTO user = mConfig.getUser();

            String iconUri = user.icon.uri;
            mIconLoader.load(iconUri, userLogo);

            userName.setText(user.getFullName());
        }
    }

    public void bindZMenuItemWithoutHeader(View view, Context context, DrawerItem item) {
        TextView image = (TextView)view.findViewById(R.id.item_image);
        // The font is loaded from assets on every call, and the item's icon string is drawn in
        // this font.
        Typeface font = Typeface.createFromAsset(context.getAssets(),
                "fonts/z_icon_font.ttf");
        image.setTypeface(font);
        image.setText(item.getIconString());

        TextView title = (TextView)view.findViewById(R.id.item_title);
        title.setText(item.getLabel());
    }

    public void bindZMenuItemWithHeader(View view, Context context, DrawerItem item) {
        TextView headerLabel = (TextView)view.findViewById(R.id.item_header_label);
        headerLabel.setText(item.getHeaderLabel());

        View layout = view.findViewById(R.id.drawer_list_item_body);
        // Passing the body subview means item_image and item_title are looked up inside it, not in
        // the header.
        bindZMenuItemWithoutHeader(layout, context, item);
    }

    public void bindLoginItem(View view, Context context, DrawerItem item) {
        TextView title = (TextView)view.findViewById(R.id.item_title);
        title.setText(item.getLabel());
    }
}
