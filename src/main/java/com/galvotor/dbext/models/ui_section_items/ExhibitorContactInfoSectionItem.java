/*
 * Fills a contact card with a section title, two address lines and three phone rows.
 * onBindViewHolder hands the stored address and phone to the static helpers bindAddress and
 * bindPhone, which hide any line or row with nothing to show. A card with neither address nor
 * phone therefore shows only its title. join drops empty parts and setOptionalText hides empty
 * lines. Both bind helpers are public and static, so other items can call them with their own
 * views.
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
import com.galvotor.db.models.Address;
import com.galvotor.db.models.Phone;
import com.galvotor.dbext.models.ui_sections.UiSection;
import com.galvotor.uiactions.PhoneUiAction;
import com.galvotor.util.UIUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * An exhibitor's postal address and work, fax and cell numbers; missing parts are hidden and a
 * tapped number opens the dialer.
 */
public class ExhibitorContactInfoSectionItem extends UiSectionItem {

    private UiSection section;
    private Address address;
    private Phone phone;

    public ExhibitorContactInfoSectionItem(UiSection section, Address address, Phone phone) {
        this.section = section;
        this.address = address;
        this.phone = phone;
    }

    @Override
    public int getViewTypeId() {
        return R.id.section_item_exhibitor_contact_info;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder) {
        ViewHolder holder = (ViewHolder) viewHolder;

        holder.sectionTitleView.setText(section.getTitle());
        bindAddress(address, holder.addressLine1View, holder.addressLine2View);

        // A null phone is passed on as three null numbers, which hides all three rows instead of
        // failing on the getters.
        boolean noPhone = phone == null;
        bindPhone(holder.workPhoneLayout, holder.workPhoneValueView, noPhone ? null : phone.getWorkNumber());
        bindPhone(holder.faxPhoneLayout, holder.faxPhoneValueView, noPhone ? null : phone.getFaxNumber());
        bindPhone(holder.cellPhoneLayout, holder.cellPhoneValueView, noPhone ? null : phone.getCellNumber());
    }

    /**
     * Street lines go on the first line, and city, state, postal code and country on the second,
     * e.g. "1 Main St, Suite 2" and "Springfield, IL 62701, United States".
     */
    public static void bindAddress(Address address, TextView line1View, TextView line2View) {
        String line1 = null;
        String line2 = null;

        if (address != null) {
            // join skips null and empty parts, so a missing second street line leaves just "1 Main
            // St", with no trailing comma.
            line1 = join(", ", address.getStreet(), address.getStreet2());
            // The country name is preferred; when it is null or empty, the country code is shown
            // instead.
            String country = TextUtils.isEmpty(address.getCountryName()) ? address.getCountryCode() : address.getCountryName();
            // The inner join returns an empty string when state and postal code are both missing,
            // and the outer join then skips it. City "Springfield" with country "US" gives
            // "Springfield, US".
            line2 = join(", ", address.getCity(), join(" ", address.getState(), address.getPostalCode()), country);
        }

        // With a null address both lines stay null, and both are hidden.
        setOptionalText(line1View, line1);
        setOptionalText(line2View, line2);
    }

    /**
     * Shows the number's row when there is a number; a tap dials it.
     */
    public static void bindPhone(View rowView, TextView valueView, final String number) {
        // A null number and an empty number both hide the row.
        if (TextUtils.isEmpty(number)) {
            rowView.setVisibility(View.GONE);
        } else {
            // Visibility is set in both branches because the same views are rebound: a row shown
            // for one card and hidden for the next ends up right.
            rowView.setVisibility(View.VISIBLE);
            valueView.setText(number);
            rowView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The activity is found from the tapped view at tap time, and the number is
                    // the final value captured when the row was bound.
                    new PhoneUiAction((BaseActivity) UIUtils.getActivity(v), number).execute();
                }
            });
        }
    }

    private static void setOptionalText(TextView view, String text) {
        // The text is set even when the view is hidden, so text from an earlier bind does not
        // linger.
        view.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
        view.setText(text);
    }

    private static String join(String separator, String... parts) {
        List<String> present = new ArrayList<>();
        for (String part : parts) {
            if (!TextUtils.isEmpty(part)) {
                present.add(part);
            }
        }
        // When every part is empty the result is an empty string, which setOptionalText treats as
        // missing.
        return TextUtils.join(separator, present);
    }

    /**
     * The fields map the card layout's view ids. ButterKnife fills them in the constructor, so the
     * inflated layout must contain each bound id.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.section_title) TextView sectionTitleView;
        @BindView(R.id.address_line_1) TextView addressLine1View;
        @BindView(R.id.address_line_2) TextView addressLine2View;
        @BindView(R.id.work_phone) LinearLayout workPhoneLayout;
        @BindView(R.id.work_phone_label) TextView workPhoneLabelView;
        @BindView(R.id.work_phone_value) TextView workPhoneValueView;
        @BindView(R.id.fax_phone) LinearLayout faxPhoneLayout;
        @BindView(R.id.fax_phone_label) TextView faxPhoneLabelView;
        @BindView(R.id.fax_phone_value) TextView faxPhoneValueView;
        @BindView(R.id.cell_phone) LinearLayout cellPhoneLayout;
        @BindView(R.id.cell_phone_label) TextView cellPhoneLabelView;
        @BindView(R.id.cell_phone_value) TextView cellPhoneValueView;

        public ViewHolder(View v) {
            super(v);
            ButterKnife.bind(this, v);
        }
    }
}
