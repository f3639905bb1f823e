/*
 * Shows library rows from a cursor, grouped under section headers that describe the owning item by
 * type, display value and icon. Header values come from the owner_type_id, item_display_value and
 * item_icon_uri columns of the row the cursor points at. Type ids 4, 3, 2 and 7 map to translated
 * event, exhibitor, user and poster labels. Plain rows are handed to LibraryDataBinder, header
 * rows are bound here, and updateSectionHeader refreshes a header view from the row at a given
 * position.
 */
package com.galvotor.adapters;

import android.content.Context;
import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.galvotor.R;
import com.galvotor.activities.BaseActivity;
import com.galvotor.binders.LibraryDataBinder;
import com.galvotor.config.Config;

public class LibraryListAdapter extends BaseCursorAdapter {
  private LibraryDataBinder mBinder;
  private int mSortIndex;
  private Config config;

  public LibraryListAdapter(BaseActivity activity, Cursor c, int flags, int sortIndex, boolean showSectionHeader) {
    super(activity, c, flags, showSectionHeader);

    mBinder = new LibraryDataBinder(activity);
    mSortIndex = sortIndex;
    config = activity.getConfig();
  }

  @Override
  public String getSectionHeaderValue(Cursor cursor) {
    String sectionHeaderValue = null;

    // Only sort index 0 produces a header value; any other index returns null. The value is "type:
    // display value". For example, type 3 with display value "Hall A" gives the exhibitor label, a
    // colon and "Hall A". An unmapped type id leaves the label empty, giving ": Hall A".
    switch (mSortIndex) {
      case 0:
        int ownerTypeID = cursor.getInt(cursor.getColumnIndex("owner_type_id"));
        String itemDisplayname = cursor.getString(cursor.getColumnIndex("item_display_value"));
        String ownerType = "";
        switch(ownerTypeID) {
          case 4: {
            ownerType = config.t(R.string.event_one);
            break;
          }
          case 3: {
            ownerType = config.t(R.string.exhibitor_one);
            break;
          }
          case 2: {
            ownerType = config.t(R.string.user_one);
            break;
          }
          case 7: {
            ownerType = config.t(R.string.poster_one);
            break;
          }
        }
        sectionHeaderValue = ownerType + ": " + itemDisplayname;
    }

    return sectionHeaderValue;
  }

  /**
   * Same id-to-label mapping as getSectionHeaderValue, without the display value. Unmapped ids
   * return an empty string.
   */
  public String getSectionHeaderType(Cursor cursor) {
    int ownerTypeID = cursor.getInt(cursor.getColumnIndex("owner_type_id"));
    String ownerType = "";
    switch(ownerTypeID) {
      case 4: {
        ownerType = config.t(R.string.event_one);
        break;
      }
      case 3: {
        ownerType = config.t(R.string.exhibitor_one);
        break;
      }
      case 2: {
        ownerType = config.t(R.string.user_one);
        break;
      }
      case 7: {
        ownerType = config.t(R.string.poster_one);
        break;
      }
    }

    return ownerType;
  }

  public String getSectionHeaderDisplayValue(Cursor cursor) {
    String itemDisplayname = cursor.getString(cursor.getColumnIndex("item_display_value"));
    return itemDisplayname;
  }

  /**
   * Replaces the {icon_type} placeholder with large, so the header requests the large icon
   * variant.
   */
  public String getSectionHeaderIconUri(Cursor cursor) {
    return cursor.getString(cursor.getColumnIndex("item_icon_uri")).replace("{icon_type}","large");
  }

  @Override
  public View newSectionHeaderView(Context context, Cursor cursor, ViewGroup parent) {
    final View view = LayoutInflater.from(context).inflate(
            R.layout.list_item_library_with_header, parent, false);

    View libraryHeader = view.findViewById(R.id.library_list_item_header);
    libraryHeader.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        /* Do nothing, just prevent the rest of the view from listening to the
         * click. */
      }
    });
    return view;
  }

  @Override
  public View newListItemView(Context context, Cursor cursor, ViewGroup parent) {
    return LayoutInflater.from(context).inflate(R.layout.list_item_library,
            parent, false);
  }

  @Override
  public void bindSectionHeaderView(View view, Context context, Cursor cursor) {
    ImageView itemIconIV = (ImageView) view.findViewById(R.id.item_logo);
    TextView itemTypeIV = (TextView) view.findViewById(R.id.item_type);
    TextView itemDisplayValueIV = (TextView) view.findViewById(R.id.item_display_value);

    String iconURI = getSectionHeaderIconUri(cursor);

    loadHeaderIcon(iconURI, itemIconIV);
    itemTypeIV.setText(getSectionHeaderType(cursor));
    itemDisplayValueIV.setText(getSectionHeaderDisplayValue(cursor));
  }

  @Override
  public void bindListItemView(View view, Context context, Cursor cursor) {
    mBinder.bindListItem(view, context, cursor);
  }

  @Override
  public void updateSectionHeader(int headerPosition, View headerView) {
    ImageView itemIconIV = (ImageView) headerView.findViewById(R.id.item_logo);
    TextView itemTypeIV = (TextView) headerView.findViewById(R.id.item_type);
    TextView itemDisplayValueIV = (TextView) headerView.findViewById(R.id.item_display_value);

    // The item at headerPosition is used as a cursor, and the three header getters read the row it
    // points at.
    Cursor cursor = (Cursor)getItem(headerPosition);

    if (cursor != null) {
      // An empty cursor hides the header view instead of filling it with values.
      if (cursor.getCount() > 0 && headerView != null) {
        String iconURI = getSectionHeaderIconUri(cursor);
        loadHeaderIcon(iconURI, itemIconIV);
        itemTypeIV.setText(getSectionHeaderType(cursor));
        itemDisplayValueIV.setText(getSectionHeaderDisplayValue(cursor));
      } else {
        if (headerView != null) headerView.setVisibility(View.GONE);
      }
    }
  }

  /**
   * Picasso shows default_item_icon until the image at iconURI has loaded into the view.
   */
  public void loadHeaderIcon(String iconURI, ImageView itemIconIV) {
    Picasso.with(getContext())
            .load(iconURI)
            .placeholder(R.drawable.default_item_icon)
            .into(itemIconIV);
  }

}
