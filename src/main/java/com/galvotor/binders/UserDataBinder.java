/*
 * Binds one user into a recycled list row. The ViewHolder looks up the four child views once, and
 * bind fills them. The position and organization lines are hidden when they have no text.
 */
package com.galvotor.binders;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.galvotor.R;
import com.galvotor.db.models.User;
import com.galvotor.util.IconLoader;

/**
 * Shows a user's picture, name, position and organization.
 */
public class UserDataBinder {

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public ImageView logo;
        public TextView name;
        public TextView position;
        public TextView organization;

        /**
         * The views are found once per row view here, so each later bind reuses them and skips the
         * findViewById searches.
         */
        public ViewHolder(View view) {
            super(view);
            logo = (ImageView) view.findViewById(R.id.user_logo);
            name = (TextView) view.findViewById(R.id.user_name);
            position = (TextView) view.findViewById(R.id.position);
            organization = (TextView) view.findViewById(R.id.organization);
        }
    }

    public void bind(ViewHolder holder, User user) {
        new IconLoader(holder.itemView.getContext(), R.drawable.default_user_logo).load(user.getIconUri(), holder.logo);
        holder.name.setText(user.getFullName());
        setOptionalText(holder.position, user.getPosition());
        setOptionalText(holder.organization, user.getOrganization());
    }

    /**
     * Null or empty text gives GONE, so the line takes no space. The text is still set while
     * hidden, so a recycled holder never keeps the previous user's value.
     */
    private static void setOptionalText(TextView view, String text) {
        view.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
        view.setText(text);
    }
}
