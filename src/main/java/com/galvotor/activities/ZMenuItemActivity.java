/*
 * Shows the sub-menu items of one menu item as tabs. restoreState reads the item id from the saved
 * state or from the launching intent, loads that item from the database, and closes the activity
 * if the id or the item is missing. setupTabs then builds the tabs from the loaded item.
 * onSaveInstanceState writes the id back under the same key, so a recreated activity reloads the
 * same item.
 */
package com.galvotor.activities;

import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;

import com.galvotor.R;
import com.galvotor.db.models.ZMenuItem;

public class ZMenuItemActivity extends TabbedActivity {
  public static final String MENU_ITEM_ID = "menu_item_id";

  private ZMenuItem mParentMenuItem;

  @Override
  public void zOnCreate(Bundle savedInstanceState) {
    super.zOnCreate(savedInstanceState);
  }

  @Override
  public void setupContentView() {
    setContentView(R.layout.activity_zmenu_item);
  }

  @Override
  public void setupTabs() {
    setupSubMenuItems(mParentMenuItem);
  }

  @Override
  public void setupActionBar() {
    Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
    if (toolbar != null) {
      setSupportActionBar(toolbar);

      ActionBar actionBar = getSupportActionBar();
      if (actionBar != null) {
        actionBar.setHomeButtonEnabled(true);
        actionBar.setDisplayShowTitleEnabled(true);
        if (!isHome()) {
          actionBar.setDisplayHomeAsUpEnabled(true);
        }
      }
    }
  }

  @Override
  public void setupAccountPicker() {
    // no account picker in this activity
  }

  @Override
  public void restoreState(Bundle state) {
    super.restoreState(state);

    Long menuItemId = null;
    if (state != null) {
      // Bundle.getLong returns 0 when the key is absent, so a saved state without the id still
      // goes on to the database lookup.
      menuItemId = state.getLong(MENU_ITEM_ID);
    } else if (getIntent() != null) {
      menuItemId = getIntent().getLongExtra(MENU_ITEM_ID, -1);
    }

    // -1 is the default when the intent carries no id extra. Both this and a null id end the
    // activity before any lookup.
    if (menuItemId == null || menuItemId == -1) {
      finish();
      return;
    }

    mParentMenuItem = ZMenuItem.findById(getConfig().getDbHelper(), menuItemId);
    if (mParentMenuItem == null) {
      finish();
    } else {
      setTitle(mParentMenuItem.getLabel());
    }
  }

  @Override
  public void onSaveInstanceState(Bundle outState) {
    super.onSaveInstanceState(outState);
    // Uses the same key that restoreState reads first, so recreation takes the saved-state branch.
    outState.putLong(MENU_ITEM_ID, mParentMenuItem.getId());
  }

  @Override
  public boolean isHome() {
    return false;
  }
}
