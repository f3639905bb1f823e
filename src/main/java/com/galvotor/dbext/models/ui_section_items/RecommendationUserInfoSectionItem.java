package com.galvotor.dbext.models.ui_section_items;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.galvotor.R;
import com.galvotor.binders.UserDataBinder;
import com.galvotor.db.models.User;

/**
 * The head of a recommended user's page: picture, name, position and organization.
 */
public class RecommendationUserInfoSectionItem extends UiSectionItem {

    private User user;

    public RecommendationUserInfoSectionItem(User user) {
        this.user = user;
    }

    @Override
    public int getViewTypeId() {
        return R.id.section_item_recommendation_user_info;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder) {
        // This casts to the subclass holder declared below, so this view type must create a
        // RecommendationUserInfoSectionItem.ViewHolder, not the binder's plain holder.
        new UserDataBinder().bind((ViewHolder) viewHolder, user);
    }

    /**
     * The recommended-user layout carries the same view ids as the user binder's holder.
     */
    public static class ViewHolder extends UserDataBinder.ViewHolder {

        public ViewHolder(View v) {
            super(v);
        }
    }
}
