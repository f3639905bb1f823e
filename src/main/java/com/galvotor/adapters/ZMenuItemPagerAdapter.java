package com.galvotor.adapters;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.galvotor.activities.BaseActivity;
import com.galvotor.db.models.ZMenuItem;
import com.galvotor.dbext.models.actions.Action;

import java.util.List;

/**
 * One page per menu item, titled with its label and showing the fragment of its action type. Each
 * page gets the item's level, path and parameters as arguments, and its own loader id so pages
 * of the same class keep apart.
 */
public class ZMenuItemPagerAdapter extends FragmentStatePagerAdapter {
    private final BaseActivity mActivity;
    private final List<ZMenuItem> mMenuItems;

    public ZMenuItemPagerAdapter(BaseActivity activity, List<ZMenuItem> menuItems) {
        super(activity.getSupportFragmentManager());

        mActivity = activity;
        mMenuItems = menuItems;
    }

    @Override
    public Fragment getItem(int position) {
        ZMenuItem menuItem = mMenuItems.get(position);

        Bundle args = new Bundle();
        args.putInt("MENU_ITEM_LEVEL", menuItem.getLevel());
        args.putString("MENU_ITEM_PATH", menuItem.getPath());
        args.putString("MENU_ITEM_PARAMETERS", menuItem.getParametersJson());
        args.putInt("loader_id", position + 1);

        return Fragment.instantiate(mActivity, Action.getClassName(menuItem.getActionType()), args);
    }

    @Override
    public int getCount() {
        return mMenuItems.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return mMenuItems.get(position).getLabel();
    }
}
