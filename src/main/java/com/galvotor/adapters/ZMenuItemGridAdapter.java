/*
 * Fills a grid with menu items, each cell showing an icon-font glyph chosen by the item's action
 * type above the item's label. The theme settings and icon font are read once from the hosting
 * activity in the constructor. The context must therefore be a BaseActivity.
 */
package com.galvotor.adapters;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.galvotor.R;
import com.galvotor.activities.BaseActivity;
import com.galvotor.api.dto.ThemeDTO;
import com.galvotor.db.models.ZMenuItem;
import com.galvotor.dbext.models.actions.Action;

import java.util.List;

public class ZMenuItemGridAdapter extends BaseAdapter {
  private Context context;
  public List <ZMenuItem> menuItems;
  ThemeDTO.ThemeSettingsDTO themeSettings;
  Typeface iconFont;

  public ZMenuItemGridAdapter(Context context, List <ZMenuItem> menuItems) {
    this.context = context;
    this.menuItems = menuItems;

    BaseActivity activity = (BaseActivity)context;
    this.themeSettings = activity.getThemeSettings();
    this.iconFont = activity.getIconFont();
  }

  @Override
  public ZMenuItem getItem(int position) {
    return menuItems.get(position);
  }

  @Override
  public long getItemId(int position) {
    return getItem(position).id;
  }

  @Override
  public int getCount() {
    return menuItems.size();
  }

  @Override
  public View getView(int position, View convertView, ViewGroup parent) {
    View view = convertView;

    LayoutInflater inflater = LayoutInflater.from(context);
    // Only a missing convertView is inflated; a reused cell has its glyph, label and color all
    // rewritten below.
    if (view == null) {
      view = inflater.inflate(R.layout.tab_item_zmenu_item, null);
    }

    ZMenuItem menuItem = getItem(position);

    TextView ivItemImage = (TextView) view.findViewById(R.id.item_image);
    TextView tvItemTitle = (TextView) view.findViewById(R.id.item_title);

    // The image view is a TextView, so the glyph is text drawn in the icon font and is tinted with
    // setTextColor.
    ivItemImage.setTypeface(iconFont);
    ivItemImage.setText(Action.getIconString(menuItem.getActionType()));

    tvItemTitle.setText(menuItem.getLabel());

    // Without theme settings the glyph keeps the layout's text color. Color.parseColor throws on a
    // color string it cannot parse.
    if (themeSettings != null) ivItemImage.setTextColor(Color.parseColor(themeSettings.icons.color));

    return view;
  }
}
