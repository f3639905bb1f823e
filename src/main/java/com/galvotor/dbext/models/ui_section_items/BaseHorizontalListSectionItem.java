/*
 * Base for a RecyclerView row holding a titled, horizontally scrolling strip of cards with an
 * optional footer. onBindViewHolder resets the scroll, sets the title and icon, gets the card
 * views from the subclass through buildListItems and then sets up the footer. The footer step
 * relies on the card count that setupListItems stores, so that order must be kept. Subclasses
 * choose what the footer opens by overriding getActionType or getFragmentClass, along with the
 * fragment arguments and title. The title, icon and item limit are copied from the UiSection when
 * the item is built.
 */
package com.galvotor.dbext.models.ui_section_items;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.galvotor.R;
import com.galvotor.activities.BaseActivity;
import com.galvotor.activities.HomeActivity;
import com.galvotor.activities.TabbedActivity;
import com.galvotor.activities.ZFragmentActivity;
import com.galvotor.db.models.ZMenuItem;
import com.galvotor.dbext.models.helpers.DrawerItem;
import com.galvotor.dbext.models.ui_sections.UiSection;
import com.galvotor.util.UIUtils;

import java.util.List;
import java.util.Locale;

public abstract class BaseHorizontalListSectionItem extends UiSectionItem {

    public static class ViewHolder extends RecyclerView.ViewHolder {
        View sectionView;

        @BindView(R.id.section_scroll_view) HorizontalScrollView scrollView;
        @BindView(R.id.section_title) TextView titleView;
        @BindView(R.id.section_logo) TextView iconView;
        @BindView(R.id.section_content) LinearLayout contentView;
        @BindView(R.id.section_footer_layout) View footerView;

        public ViewHolder(View v) {
            super(v);
            this.sectionView = v;
            ButterKnife.bind(this, v);
        }

    }

    private String title;
    /**
     * Item count from the section; setupFooter compares it with size.
     */
    private int limit;
    /**
     * Number of cards built by the last setupListItems call.
     */
    private int size;
    private String icon;

    public BaseHorizontalListSectionItem(UiSection uiSection) {
        title = uiSection.getTitle();
        icon = uiSection.getIconString();
        limit = uiSection.getCount();
    }

    public String getIcon() {
        return icon;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder) {
        ViewHolder holder = (ViewHolder) viewHolder;
        // Scrolled back to the start so a recycled view does not keep another row's position.
        holder.scrollView.scrollTo(0, 0);
        setupTitle(holder.titleView);
        setupIcon(holder.iconView);
        setupListItems(holder.contentView);
        setupFooter(holder);
    }

    public void setupIcon(TextView iconView) {
        String iconString = icon;
        // An empty icon string hides the icon view; otherwise the text is drawn with the
        // activity's icon font.
        if (TextUtils.isEmpty(iconString)) {
            iconView.setVisibility(View.GONE);
        } else {
            BaseActivity activity = ((BaseActivity) UIUtils.getActivity(iconView));
            Typeface font = activity.getIconFont();
            iconView.setTypeface(font);
            iconView.setText(icon);
            iconView.setVisibility(View.VISIBLE);
        }
    }

    public void setupTitle(TextView titleView) {
        // Upper-cases the title only when the default locale is the Locale.ENGLISH constant.
        if (Locale.getDefault() == Locale.ENGLISH) {
            titleView.setText(title.toUpperCase());
        } else {
            titleView.setText(title);
        }
    }

    public void setupListItems(LinearLayout contentView) {
        // Removes cards from a previous bind before adding the new ones.
        contentView.removeAllViews();

        DisplayMetrics metrics = new DisplayMetrics();
        BaseActivity activity = (BaseActivity) UIUtils.getActivity(contentView);
        activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        // Each card is 70% of the screen width, e.g. 1080 pixels gives 756; integer division
        // rounds down.
        final int width = (metrics.widthPixels * 70) / 100;
        final int height = LinearLayout.LayoutParams.MATCH_PARENT;
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, height);

        // A 5dp margin on every side, converted to pixels, e.g. 15 at density 3.
        int px = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5, metrics);
        params.setMargins(px, px, px, px);

        List<View> listItems = buildListItems(contentView);
        size = listItems.size();
        // All cards share this one LayoutParams instance.
        for (int i = 0; i < listItems.size(); ++i) {
            View listItem = listItems.get(i);
            listItem.setLayoutParams(params);
            contentView.addView(listItem);
        }
    }

    public abstract List<View> buildListItems(LinearLayout contentView);

    public void setupFooter(ViewHolder viewHolder) {
        View footerLayout = viewHolder.footerView;
        // Hidden only when a subclass turns off showFooterAlways and fewer cards were built than
        // the limit, e.g. 4 cards with a limit of 10.
        if (!showFooterAlways() && (size < limit)) {
            footerLayout.setVisibility(View.GONE);
        } else {
            footerLayout.setVisibility(View.VISIBLE);
            footerLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onFooterClick(view);
                }
            });
        }
    }

    public boolean showFooterAlways() {
        // Returning true here means the footer shows by default whatever the card count.
        return true;
    }

    public void onFooterClick(View v) {
        String actionType = getActionType();
        String fragmentClass = getFragmentClass();
        BaseActivity activity = (BaseActivity) UIUtils.getActivity(v);

        // An action type takes precedence over a fragment class; with neither, a click does
        // nothing.
        if (!TextUtils.isEmpty(actionType)) {
            launchActionType(activity, actionType);
        } else if (!TextUtils.isEmpty(fragmentClass)) {
            launchFragmentClass(activity, fragmentClass);
        }
    }

    public String getActionType() {
        return null;
    }

    public String getFragmentClass() {
        return null;
    }

    public Bundle getFragmentArgs() {
        return new Bundle();
    }

    public String getFragmentTitle() {
        return title;
    }

    /**
     * Tries to switch within the current screen before opening a new one: on HomeActivity it
     * selects the first drawer item whose menu item has this action type, and on TabbedActivity
     * the first matching top tab. With no match, or with any other activity type, it starts
     * ZFragmentActivity with the action type, fragment arguments and title.
     */
    public void launchActionType(BaseActivity baseActivity, String actionType) {
        if (baseActivity instanceof HomeActivity) {
            HomeActivity homeActivity = (HomeActivity) baseActivity;
            List<DrawerItem> drawerItems = homeActivity.getDrawerItems();
            if (drawerItems != null) {
                for (int i = 0; i < drawerItems.size(); ++i) {
                    DrawerItem drawerItem = drawerItems.get(i);
                    // Drawer items without a menu item are skipped.
                    if ((drawerItem != null) && (drawerItem.getMenuItem() != null) && drawerItem.getMenuItem().getActionType().equals(actionType)) {
                        homeActivity.selectDrawerItem(i);
                        return;
                    }
                }
            }
        } else if (baseActivity instanceof TabbedActivity) {
            TabbedActivity tabbedActivity = (TabbedActivity) baseActivity;
            List<ZMenuItem> topMenuItems = tabbedActivity.getTopMenuItems();
            if (topMenuItems != null) {
                for (int i = 0; i < topMenuItems.size(); ++i) {
                    ZMenuItem menuItem = topMenuItems.get(i);
                    if (menuItem.getActionType().equals(actionType)) {
                        tabbedActivity.selectTab(i);
                        return;
                    }
                }
            }
        }
        Intent intent = new Intent(baseActivity, ZFragmentActivity.class);
        intent.putExtra("action_type", actionType);
        intent.putExtra("fragment_args", getFragmentArgs());
        // Uses the title field here, while launchFragmentClass uses getFragmentTitle, which
        // subclasses can override.
        intent.putExtra("title", title);
        baseActivity.startActivity(intent);
    }

    public void launchFragmentClass(BaseActivity activity, String fragmentClass) {
        Intent intent = new Intent(activity, ZFragmentActivity.class);
        intent.putExtra("fragment_class", fragmentClass);
        intent.putExtra("fragment_args", getFragmentArgs());
        intent.putExtra("title", getFragmentTitle());
        activity.startActivity(intent);
    }
}
