/*
 * Fills a user's contact card: the section title, the address, the lead e-mail and the lead phone.
 * Address and phone go through the static helpers of ExhibitorContactInfoSectionItem, so user and
 * exhibitor cards are bound the same way. E-mail is handled here because tapping its row runs an
 * EmailUiAction. The nested ViewHolder binds the card's views with ButterKnife, and
 * onBindViewHolder casts the recycler's holder to that type.
 */
package com.galvotor.dbext.models.ui_section_items;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.galvotor.R;
import com.galvotor.activities.BaseActivity;
import com.galvotor.db.models.User;
import com.galvotor.dbext.models.ui_sections.UiSection;
import com.galvotor.uiactions.EmailUiAction;
import com.galvotor.util.UIUtils;

/**
 * A user's postal address, e-mail and phone; missing parts are hidden, a tapped e-mail opens the
 * mail app and a tapped phone the dialer.
 */
public class UserContactInfoSectionItem extends UiSectionItem {

    private UiSection section;
    private User user;

    public UserContactInfoSectionItem(UiSection section, User user) {
        this.section = section;
        this.user = user;
    }

    @Override
    public int getViewTypeId() {
        return R.id.section_item_user_contact_info;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder) {
        ViewHolder holder = (ViewHolder) viewHolder;

        holder.sectionTitleView.setText(section.getTitle());
        ExhibitorContactInfoSectionItem.bindAddress(user.getAddress(), holder.addressLine1View, holder.addressLine2View);

        // Held in a final local so the click listener sends to the same address that was
        // displayed, even if the user's e-mail changes after binding.
        final String email = user.getLeadEmail();
        // A null or empty e-mail hides the whole row with GONE. The other branch sets VISIBLE
        // explicitly because a recycled holder may have been hidden by an earlier bind.
        if (TextUtils.isEmpty(email)) {
            holder.emailLayout.setVisibility(View.GONE);
        } else {
            holder.emailLayout.setVisibility(View.VISIBLE);
            holder.emailValueView.setText(email);
            holder.emailLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The activity is looked up from the tapped view at click time, not at bind
                    // time.
                    new EmailUiAction((BaseActivity) UIUtils.getActivity(v), email).execute();
                }
            });
        }

        ExhibitorContactInfoSectionItem.bindPhone(holder.phoneLayout, holder.phoneValueView, user.getLeadPhone());
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.section_title) TextView sectionTitleView;
        @BindView(R.id.address_line_1) TextView addressLine1View;
        @BindView(R.id.address_line_2) TextView addressLine2View;
        @BindView(R.id.email) LinearLayout emailLayout;
        @BindView(R.id.email_label) TextView emailLabelView;
        @BindView(R.id.email_value) TextView emailValueView;
        @BindView(R.id.phone) LinearLayout phoneLayout;
        @BindView(R.id.phone_label) TextView phoneLabelView;
        @BindView(R.id.phone_value) TextView phoneValueView;

        public ViewHolder(View v) {
            super(v);
            ButterKnife.bind(this, v);
        }
    }
}
