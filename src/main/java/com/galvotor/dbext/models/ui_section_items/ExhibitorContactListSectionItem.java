/*
 * Builds rows of users for an exhibitor section. buildListItems inflates a user row for each user,
 * fills it with the user binder, and sends a tap to that user's profile. The title and icon come
 * from the section. The employee list subclass keeps these rows and changes only the view type.
 */
package com.galvotor.dbext.models.ui_section_items;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.galvotor.R;
import com.galvotor.activities.BaseActivity;
import com.galvotor.binders.UserDataBinder;
import com.galvotor.db.models.User;
import com.galvotor.dbext.models.ui_sections.UiSection;
import com.galvotor.util.UIUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists an exhibitor's contacts as user rows; each row opens the user's profile. No screen lists
 * an exhibitor's contacts in full, so the limit is one past the rows and the footer never shows.
 */
public class ExhibitorContactListSectionItem extends BaseListSectionItem {

    private List<User> users;

    public ExhibitorContactListSectionItem(UiSection section, long exhibitorId, List<User> users) {
        // The title and icon are taken from the section, and the count is one past the list: four
        // users pass 5. A null list throws here.
        super(section.getTitle(), section.getIconString(), users.size() + 1);
        this.users = users;
    }

    @Override
    public int getViewTypeId() {
        return R.id.section_item_exhibitor_contact_list;
    }

    @Override
    public List<View> buildListItems(LinearLayout contentView) {
        Context            context  = contentView.getContext();
        LayoutInflater     inflater = LayoutInflater.from(context);
        // The activity found here is shared by every row's listener, so the content view's context
        // must lead to a BaseActivity.
        final BaseActivity activity = (BaseActivity) UIUtils.getActivity(context);
        List<View>         views    = new ArrayList<>();
        UserDataBinder     binder   = new UserDataBinder();

        for (final User user : users) {
            View userView = inflater.inflate(R.layout.section_list_item_user, contentView, false);
            // A fresh holder is made for each inflated row, and the one binder fills them all.
            binder.bind(new UserDataBinder.ViewHolder(userView), user);
            userView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // user is final, so each listener opens its own row's user.
                    activity.getRouter().showUser(user.getId());
                }
            });

            views.add(userView);
        }

        return views;
    }
}
