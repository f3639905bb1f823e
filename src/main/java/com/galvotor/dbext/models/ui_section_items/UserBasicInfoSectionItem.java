/*
 * Binds the head of a user page by handing the recycler's view holder and the stored user to a new
 * UserDataBinder.
 */
package com.galvotor.dbext.models.ui_section_items;

import android.support.v7.widget.RecyclerView;

import com.galvotor.R;
import com.galvotor.binders.UserDataBinder;
import com.galvotor.db.models.User;

/**
 * The head of a user page: picture, name, position and organization.
 */
public class UserBasicInfoSectionItem extends UiSectionItem {

    private User user;

    public UserBasicInfoSectionItem(User user) {
        this.user = user;
    }

    @Override
    public int getViewTypeId() {
        return R.id.section_item_user_basic_info;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder) {
        // The cast throws ClassCastException if the adapter supplies any holder other than
        // UserDataBinder.ViewHolder for this view type.
        new UserDataBinder().bind((UserDataBinder.ViewHolder) viewHolder, user);
    }
}
