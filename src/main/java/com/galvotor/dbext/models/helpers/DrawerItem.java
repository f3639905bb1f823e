/*
 * Builds the rows of a navigation drawer from the drawer menu items in the database, and tells the
 * UI which layout and icon each row uses. getItems works in one of two modes. When a
 * CONFERENCE_MORE_VIEW item exists, it returns a synthetic home row followed by the items under
 * that item's path, numbered from 0. Otherwise it returns every item, with level-1 items marked as
 * headers. Each row also records whether the current user may open it, and getViewType and the
 * icon getters read the flags set there.
 */
package com.galvotor.dbext.models.helpers;

import android.text.TextUtils;
import android.view.MenuItem;

import com.galvotor.R;
import com.galvotor.config.Config;
import com.galvotor.db.models.ZMenuItem;
import com.galvotor.dbext.models.actions.Action;
import com.galvotor.util.InvalidAppStateException;

import java.util.ArrayList;
import java.util.List;

public class DrawerItem {

	private static final String TAG = "DrawerItem";

    private int mPosition;
    private boolean mHeader;
	private String mLabel;
	private ZMenuItem mMenuItem;
	private String mHeaderLabel;
    private boolean mFragmentFlag;
    private boolean mIsViewable;
    private boolean mCustomHomeItem;

    public boolean isCustomHomeItem() {
        return mCustomHomeItem;
    }

    public void setCustomHomeItem(boolean customHomeItem) {
        mCustomHomeItem = customHomeItem;
    }

    /**
     * Throws InvalidAppStateException when the query gives null or an empty list. Every item must
     * have a non-null action type and path, because both are dereferenced.
     */
    public static ArrayList<DrawerItem> getItems(Config config) {
		List<ZMenuItem> menuItems = ZMenuItem.getMenuItemsForDrawer(config
				.getDbHelper());
		if (menuItems == null || menuItems.isEmpty()) {
			throw new InvalidAppStateException("No menu items found!");
		}

        ZMenuItem moreMenuItem = null;
        for (ZMenuItem menuItem : menuItems) {
            if (menuItem.getActionType().equals("CONFERENCE_MORE_VIEW")) {
                moreMenuItem = menuItem;
                break;
            }
        }

		ArrayList<DrawerItem> drawerItems = new ArrayList<DrawerItem>();

        if (moreMenuItem != null) {
            int index = 0;

            // The home row carries no menu item, so isMenuItem is false for it and only the custom
            // home flag tells it apart.
            DrawerItem homeItem = new DrawerItem();
            homeItem.setCustomHomeItem(true);
            homeItem.setLabel(config.t(R.string.conference_home));
            homeItem.setPosition(index);
            homeItem.setIsViewable(true);
            drawerItems.add(homeItem);
            index += 1;

            for (int i = 0; i < menuItems.size(); i++) {
                final ZMenuItem menuItem = menuItems.get(i);

                // An item is kept when its path string starts with the more item's path. Every
                // CONFERENCE_MORE_VIEW item is skipped, so the anchor never lists itself.
                if (!menuItem.getActionType().equals("CONFERENCE_MORE_VIEW")
                        && menuItem.getPath().startsWith(moreMenuItem.getPath())) {
                    DrawerItem drawerItem = new DrawerItem();
                    drawerItem.setLabel(menuItem.getLabel());
                    drawerItem.setMenuItem(menuItem);
                    drawerItem.setFragmentFlag(Action.isFragment(menuItem.getActionType()));
                    drawerItem.setPosition(index);
                    // A row is hidden only from an anonymous user on an item that requires
                    // authentication. For example, anonymous plus required gives !true || !true =
                    // false, while a signed-in user always gets true.
                    drawerItem.setIsViewable(!config.isAnonymousUser() || !menuItem.authenticationRequired());
                    drawerItems.add(drawerItem);
                    index += 1;
                }
            }
        } else {
            // Positions are not set in this branch, so every row keeps position 0.
            for (int i = 0; i < menuItems.size(); i++) {
                final ZMenuItem menuItem = menuItems.get(i);
                final DrawerItem drawerItem = new DrawerItem();
                if (menuItem.getLevel() == 1) {
                    drawerItem.setHeader(true);
                }
                drawerItem.setLabel(menuItem.getLabel());
                drawerItem.setMenuItem(menuItem);
                drawerItem.setFragmentFlag(Action.isFragment(menuItem.getActionType()));
                drawerItem.setIsViewable(!config.isAnonymousUser() || !menuItem.authenticationRequired());
                drawerItems.add(drawerItem);
            }
        }
		return drawerItems;
	}

    public int getPosition() {
        return mPosition;
    }

    public void setPosition(int position) {
        mPosition = position;
    }

	public boolean isHeader() {
		return mHeader;
	}

	public String getLabel() {
		return mLabel;
	}

	public boolean isMenuItem() {
		return (mMenuItem != null);
	}

	public ZMenuItem getMenuItem() {
		return mMenuItem;
	}

	public void setHeader(boolean header) {
		this.mHeader = header;
	}

	public void setLabel(String label) {
		mLabel = label;
	}

	public void setMenuItem(ZMenuItem menuItem) {
		mMenuItem = menuItem;
	}

	public String getHeaderLabel() {
		return mHeaderLabel;
	}

	public void setHeaderLabel(String headerLabel) {
		mHeaderLabel = headerLabel;
	}

	public boolean isFragment() {
		return mFragmentFlag;
	}

	public void setFragmentFlag(boolean fragmentFlag) {
		mFragmentFlag = fragmentFlag;
	}

    public boolean isViewable() {
        return mIsViewable;
    }

    public void setIsViewable(boolean isViewable) {
        mIsViewable = isViewable;
    }

    /**
     * Rows with a menu item or the home flag choose a layout by the header flag. Any other row is
     * LOGIN when its label equals the translated login action text, and MY_PROFILE otherwise,
     * including when the label is null or empty.
     */
    public int getViewType(Config config) {
        return isMenuItem() || isCustomHomeItem() ?
            (isHeader() ?
                VIEW_TYPE_ZMENU_ITEM_WITH_HEADER :
                VIEW_TYPE_ZMENU_ITEM_WITHOUT_HEADER) :
            ((!TextUtils.isEmpty(getLabel()) &&
                    getLabel().equals(config.t(R.string.actions_user_login))) ?
                VIEW_TYPE_LOGIN :
                VIEW_TYPE_MY_PROFILE);
    }

    public static final int VIEW_TYPE_LOGIN = 0;

    public static final int VIEW_TYPE_MY_PROFILE = 1;

    public static final int VIEW_TYPE_ZMENU_ITEM_WITH_HEADER = 2;

    public static final int VIEW_TYPE_ZMENU_ITEM_WITHOUT_HEADER = 3;

    /**
     * Needs a row with a menu item. On the home row getMenuItem returns null, so this throws.
     */
    public int getIconResId() {
        return Action.getIconResId(getMenuItem().getActionType());
    }

    /**
     * Unlike getIconResId, this handles rows without a menu item: the home row borrows the
     * CONFERENCE_VIEW icon and other such rows get an empty string.
     */
    public String getIconString() {
        return isCustomHomeItem() ?
            Action.getIconString("CONFERENCE_VIEW") :
            (getMenuItem() != null ?
                Action.getIconString(getMenuItem().getActionType()) :
                "");
    }

    private MenuItem mUiMenuItem;

    public MenuItem getUiMenuItem() {
        return mUiMenuItem;
    }

    public void setUiMenuItem(MenuItem uiMenuItem) {
        mUiMenuItem = uiMenuItem;
    }
}
