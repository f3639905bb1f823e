/*
 * Builds the account settings list from the children of the menu item whose action type is
 * ACCOUNT_SETTINGS. Each recognised child action type is mapped to a Setting, and the list is
 * shown through an ArrayAdapter. A click launches the matching setting, and the screen name is
 * tracked on every start.
 */
package com.galvotor.fragments;

import android.os.Bundle;
import android.support.v4.app.ListFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.galvotor.R;
import com.galvotor.activities.BaseActivity;
import com.galvotor.config.Config;
import com.galvotor.db.models.Conference;
import com.galvotor.db.models.ZMenuItem;
import com.galvotor.interfaces.Screen;
import com.galvotor.settings.AboutSetting;
import com.galvotor.settings.ChangePasswordSetting;
import com.galvotor.settings.ConferencesSetting;
import com.galvotor.settings.EmailDebugInfoSetting;
import com.galvotor.settings.LogoutSetting;
import com.galvotor.settings.ManageSocialAccountsSetting;
import com.galvotor.settings.Setting;

import java.util.ArrayList;
import java.util.List;

public class SettingsFragment extends ListFragment implements Screen {
  private static final String TAG = "SettingsFragment";

  @Override
  public void onStart() {
    super.onStart();
    getBaseActivity().trackScreen(getScreenName());
  }

  public BaseActivity getBaseActivity() {
    return (BaseActivity) getActivity();
  }

  public Config getConfig() {
    return getBaseActivity().getConfig();
  }

  public Conference getConference() {
    return this.getConfig().getConference();
  }

  public ArrayList<Setting> getSettingItems() {
    ArrayList<Setting> items = new ArrayList<>();
    // The parent item is looked up in the menu chosen by figureMenuId; if it is absent, the list
    // stays empty.
    ZMenuItem parentMenuItem = ZMenuItem.findByActionType(this.getConfig().getDbHelper(),
        ZMenuItem.figureMenuId(getConfig().getAppConfig(), this.getConference()), "ACCOUNT_SETTINGS");

    if (parentMenuItem != null) {
      boolean isAnonymousUser = getConfig().isAnonymousUser();
      List<ZMenuItem> children = parentMenuItem.children(getConfig().getAppConfig());

      if ( children != null && !children.isEmpty()) {
        for (ZMenuItem menuItem : children) {
          // Items that need authentication are skipped for anonymous users.
          if (menuItem.authenticationRequired() && isAnonymousUser) {
            continue;
          }

          Setting item = null;
          // CONFERENCES_VIEW appears only in private-series apps. Unrecognised action types leave
          // item null and are skipped, and the list keeps the children's order.
          if (menuItem.getActionType().equals("CONFERENCES_VIEW")) {
            if (this.getConfig().isPrivateSeriesApp()) {
              item = new ConferencesSetting();
            }
          } else if (menuItem.getActionType().equals("CHANGE_PASSWORD")) {
            item = new ChangePasswordSetting();
          } else if (menuItem.getActionType().equals("JALNOZA_AUTHS_VIEW")) {
            item = new ManageSocialAccountsSetting();
          } else if (menuItem.getActionType().equals("SYNC_HISTORY_VIEW")) {
            item = new EmailDebugInfoSetting();
          } else if (menuItem.getActionType().equals("ABOUT_VIEW")) {
            item = new AboutSetting();
          } else if (menuItem.getActionType().equals("LOGOUT")) {
            item = new LogoutSetting();
          }

          if (item != null) {
            // SYNC_HISTORY_VIEW is labelled with the translated email-debug-info text instead of
            // the menu label.
            if (menuItem.getActionType().equals("SYNC_HISTORY_VIEW")) {
              item.setLabel(getConfig().t(R.string.actions_email_debug_info));
            } else {
              item.setLabel(menuItem.getLabel());
            }

            // Gives the setting this fragment to act on when it is launched.
            item.setFragment(this);
            items.add(item);
          }
        }
      }
    }

    return items;
  }

  @Override
  public void onActivityCreated(Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);
    ArrayAdapter<Setting> adapter = new ArrayAdapter<Setting>(getActivity(), R.layout.list_item_settings, this.getSettingItems()) {
      @Override
      public View getView(int position, View convertView, ViewGroup parent) {
        View row;
        // Recycled rows are reused, and only the title text is rewritten.
        if (convertView == null) {
          row = LayoutInflater.from(getActivity()).inflate(R.layout.list_item_settings, null);
        } else {
          row = convertView;
        }

        TextView tv = (TextView) row.findViewById(R.id.setting_title);
        tv.setText(this.getItem(position).getLabel());

        return row;
      }
    };
    setListAdapter(adapter);
  }

  @Override
  public void onListItemClick(ListView l, View v, int position, long id) {
    // The list is rebuilt on each click instead of read from the adapter, so the position matches
    // only while the rebuild yields the same items as when the adapter was built.
    final Setting setting = this.getSettingItems().get(position);
    setting.launch();
  }

  @Override
  public String getScreenName() {
    return "/settings";
  }
}
