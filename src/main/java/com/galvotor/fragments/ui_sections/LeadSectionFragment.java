/*
 * Lead section, built on the user section, whose menu holds only a create-note action. Choosing it
 * opens the post creator for a note about this user, with about_type_id 2.
 */
package com.galvotor.fragments.ui_sections;

import android.os.Bundle;
import android.support.v4.view.MenuItemCompat;
import android.view.Menu;
import android.view.MenuItem;

import com.galvotor.R;
import com.galvotor.util.ToolbarUtils;

public class LeadSectionFragment extends UserSectionFragment {

    @Override
    public String getSectionType() {
        return "UiSections::Lead";
    }

    @Override
    public void setupMenuItems(Menu menu) {
        // super.setupMenuItems is not called, so this single item replaces the parent's menu
        // instead of adding to it.
        MenuItem menuItem = menu.add(Menu.NONE, R.id.menu_user_note_create,
                Menu.NONE, getConfig().t(R.string.post_note_create));

        MenuItemCompat.setShowAsAction(menuItem, MenuItem.SHOW_AS_ACTION_IF_ROOM);
        ToolbarUtils.tintMenuIcon(menuItem, getResources().getColor(R.color.toolbar_text_color));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.menu_user_note_create) {
            Bundle args = new Bundle();
            args.putLong("about_id", getUserId());
            args.putInt("about_type_id", 2);
            getRouter().showPostCreator("note", args);
        }
        // super is called for every item, including the note item, and its result is returned as
        // the handled flag.
        return super.onOptionsItemSelected(item);
    }
}
