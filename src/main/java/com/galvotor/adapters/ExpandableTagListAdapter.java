/*
 * Renders a flat list of tags as an indented tree in which only tags whose isVisible is true take
 * list positions. getCount counts the visible tags once and caches the total until
 * notifyDataSetChanged resets it. getItem walks the list to find the n-th visible tag, so both
 * methods must see the same visibility. getView indents each row by the tag's level, shows an
 * expander icon on parent tags and a checkbox only on leaf rows, and disables every checkbox when
 * the adapter is not checkable.
 */
package com.galvotor.adapters;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.galvotor.R;
import com.galvotor.db.models.Tag;

import java.util.List;

public class ExpandableTagListAdapter extends BaseAdapter {
  private static final String TAG = "MyTagListAdapter";
  private Context mContext;
  private LayoutInflater mInflater;
  private List<Tag> mTags;
  /**
   * Cached number of visible tags; -1 means it must be recounted on the next getCount.
   */
  private int mItemCount = -1;
  private boolean mShowCheckbox;
  private boolean mCheckable;

  public ExpandableTagListAdapter(Context context, List<Tag> tags, boolean showCheckbox, boolean checkable) {
    mContext = context;
    mTags = tags;
    mInflater = LayoutInflater.from(context);
    mCheckable = checkable;
    mShowCheckbox = showCheckbox;
  }

  public List<Tag> getTags() {
    return mTags;
  }

  /**
   * Does not reset the cached count, so callers must follow it with notifyDataSetChanged before
   * getCount reflects the new list.
   */
  public void setTags(List<Tag> tags) {
    mTags = tags;
  }

  @Override
  public void notifyDataSetChanged() {
    // reset the item count to -1 to force the count to be refreshed
    mItemCount = -1;

    super.notifyDataSetChanged();
  }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;

        View row = convertView;
        // The layout is chosen only at inflation. A reused row keeps the ViewHolder that its
        // constructor stored as the view tag.
        if (convertView == null) {
          if (mShowCheckbox) {
            row = mInflater.inflate(R.layout.list_item_tag, null);
          } else {
            row = mInflater.inflate(R.layout.list_item_tag_without_checkbox, null);
          }
            holder = new ViewHolder(row);
        } else {
            holder = (ViewHolder) row.getTag();
        }

        Tag tag = getItem(position);

        // The indent is 10 units per level, scaled by screen density. For example, level 2 on a
        // density-2.0 screen gives 20 × 2 = 40 pixels of left padding on the expander.
        int paddingPixel = 10 * tag.getLevel();
        float density = mContext.getResources().getDisplayMetrics().density;
        int paddingDp = (int)(paddingPixel * density);

        if (tag.hasChildren()) {
            holder.expander.setVisibility(View.VISIBLE);

            if (tag.isExpanded()) {
                holder.expander.setImageResource(R.drawable.expander_close);
            } else {
                holder.expander.setImageResource(R.drawable.expander_open);
            }

            // hide checkbox for expanders
            if (holder.checkbox != null) {
              holder.checkbox.setVisibility(View.GONE);
            }

            // set the text style to bold for parent tags
            holder.name.setTypeface(null, Typeface.BOLD);
        } else {
            holder.expander.setVisibility(View.INVISIBLE);
            if (holder.checkbox != null) {
              holder.checkbox.setVisibility(View.VISIBLE);

              holder.checkbox.setChecked(tag.isChecked());
              holder.checkbox.setEnabled(!tag.isDisabled());
            }

            holder.name.setTypeface(null, Typeface.NORMAL);
        }

        // Runs after the leaf branch, so it overrides the enabled state that branch derived from
        // isDisabled.
        if (!mCheckable && holder.checkbox != null) {
          holder.checkbox.setEnabled(false);
        }

        // set left padding to indent hierarchical items
        holder.expander.setPadding(paddingDp, 0, 0, 0);

        holder.name.setText(tag.getDisplayName());

        return row;
    }

  @Override
  public long getItemId(int position) {
    // The position is used as the id, so a tag's id shifts whenever tags before it change
    // visibility.
    return position;
  }

  @Override
  public Tag getItem(int position) {
    if (mTags == null || mTags.isEmpty()) {
      return null;
    }

    // Only visible tags advance the counter. With [A visible, B hidden, C visible], position 1
    // returns C. Each call is linear in the list size.
    int itemPos = -1;
    for (Tag tag : mTags) {
      if (tag.isVisible()) {
        itemPos++;
        if (itemPos == position) {
          return tag;
        }
      }
    }

    return null;
  }

  @Override
  public int getCount() {
    if (mItemCount == -1) {
      mItemCount = 0;
      if (mTags != null && !mTags.isEmpty()) {
        for (Tag tag : mTags) {
          if (tag.isVisible()) {
            mItemCount++;
          }
        }
      }
    }

    return mItemCount;
  }

  /**
   * Used to optimize the ListView and avoid calling findViewById too often
   */
  private static class ViewHolder {
    ImageView expander;
    TextView name;
    CheckBox checkbox;

    /**
     * findViewById yields null when the inflated layout has no tag_checkbox, which is why getView
     * checks checkbox for null.
     */
    ViewHolder(View row) {
      expander = (ImageView) row.findViewById(R.id.expander);
      name = (TextView) row.findViewById(R.id.tag_name);
      checkbox = (CheckBox) row.findViewById(R.id.tag_checkbox);

      row.setTag(this);
    }
  }
}
