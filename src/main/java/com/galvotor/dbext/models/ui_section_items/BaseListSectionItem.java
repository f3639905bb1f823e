/*
 * Renders a titled section card whose body is a vertical list of item views built by a subclass,
 * with an optional icon and a "see all" footer. onBindViewHolder fills the title, icon, list and
 * footer in that order. The list step records how many items it built, and the footer step
 * compares that count with the limit to decide visibility. Tapping the footer routes through an
 * action type, reusing a matching drawer entry or tab when one exists, or otherwise opens a
 * fragment class in ZFragmentActivity. Overridable hooks supply the routing target, arguments,
 * title and footer behaviour.
 */
package com.galvotor.dbext.models.ui_section_items;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.galvotor.R;
import com.galvotor.activities.BaseActivity;
import com.galvotor.activities.HomeActivity;
import com.galvotor.activities.TabbedActivity;
import com.galvotor.activities.ZFragmentActivity;
import com.galvotor.activities.ZMenuItemActivity;
import com.galvotor.config.Config;
import com.galvotor.db.models.ZMenuItem;
import com.galvotor.dbext.models.actions.Action;
import com.galvotor.dbext.models.helpers.DrawerItem;
import com.galvotor.dbext.models.ui_sections.UiSection;
import com.galvotor.fragments.LogoutConfirmationDialogFragment;
import com.galvotor.util.UIUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class BaseListSectionItem extends UiSectionItem {


    private String title;
    private String icon;
    /**
     * Item count from the last build; starts at 0 and is overwritten on every setupListItems call.
     */
    private int size;
    /**
     * Item count at or above which the footer appears.
     */
    private int limit;


    public BaseListSectionItem(UiSection uiSection) {
        // The section's count becomes the footer limit, not an initial size.
        this(uiSection.getTitle(), uiSection.getIconString(), uiSection.getCount());
    }


    public BaseListSectionItem(String title, String icon, int limit) {
        this.title = title;
        this.icon = icon;
        this.limit = limit;
    }


    public int getLimit() {
        return limit;
    }


    public void setSize(int size) {
        this.size = size;
    }


    /**
     * Returns item views in display order; setupListItems clears the container and attaches them
     * itself.
     */
    public abstract List<View> buildListItems(LinearLayout listView);


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder) {
        // The holder must be this class's ViewHolder. setupListItems has to run before setupFooter
        // because the footer test reads the size it stores.
        ViewHolder vh = (ViewHolder) holder;
        setupTitle(vh.titleView);
        setupIcon(vh.iconView);
        setupListItems(vh.contentView);
        setupFooter(vh);
    }


    public void setupTitle(TextView titleTv) {
        titleTv.setText(title);
    }


    public void setupIcon(TextView iconTv) {
        String iconString = icon;

        // A null or empty icon hides the view. Otherwise the glyph is drawn with the activity's
        // icon font, which requires the view's context to resolve to a BaseActivity.
        if ( TextUtils.isEmpty(iconString) ) {
            iconTv.setVisibility(View.GONE);
        } else {
            BaseActivity activity = (BaseActivity) UIUtils.getActivity(iconTv);
            Typeface font = activity.getIconFont();
            iconTv.setTypeface(font);
            iconTv.setText(icon);
            iconTv.setVisibility(View.VISIBLE);
        }
    }


    public void setupListItems(LinearLayout contentView) {
        // Clearing first keeps a recycled holder from showing the rows of its previous bind.
        contentView.removeAllViews();

        List<View> listItems = buildListItems(contentView);

        size = listItems.size();

        // For three items the container gets item, divider, item, divider, item, which is five
        // children. An empty list adds nothing and leaves size at 0.
        for (int i = 0; i < listItems.size(); i++) {
            contentView.addView(listItems.get(i));

            // only add a divider if we're not last
            if ( i != (listItems.size()-1) ) {
                addDivider(contentView);
            }
        }
    }


    public void setupFooter(ViewHolder vh) {
        // The footer is shown when forced, or when the list has reached its item limit.

        View footerView = vh.footerView;

        if ( footerView != null ) {
            // With limit 5, five built items show the footer and three hide it. A limit of 0 shows
            // it even for an empty list.
            if ( showFooterAlways() || (size >= limit) ) {
                footerView.setVisibility(View.VISIBLE);
                // The footer layout must contain a TextView with id section_footer; its label
                // comes from the config's translation of the see-all string.
                TextView footerTv = (TextView) footerView.findViewById(R.id.section_footer);
                BaseActivity activity = (BaseActivity) UIUtils.getActivity(footerView);
                footerTv.setText(activity.getConfig().t(R.string.actions_see_all));

                // Each bind sets a fresh listener, replacing the one from the previous bind.
                footerView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onFooterClick(v);
                    }
                });
            } else {
                footerView.setVisibility(View.GONE);
            }
        }
    }


    public boolean showDividers() {
        return true;
    }


    public void addDivider(LinearLayout contentView) {
        if ( showDividers() ) {
            // Inflated with the container for layout parameters but not attached by the inflater,
            // then added explicitly.
            View dividerView = LayoutInflater.from(contentView.getContext()).inflate(R.layout.section_divider, contentView, false);
            contentView.addView(dividerView);
        }
    }


    public void onFooterClick(View clickedView) {
        String actionType = getActionType();
        String fragmentClass = getFragmentClass();
        BaseActivity activity = (BaseActivity) UIUtils.getActivity(clickedView);

        // A non-empty action type takes priority over a fragment class. With both empty, which is
        // what the default hooks below return, the tap does nothing.
        if ( !TextUtils.isEmpty(actionType)) {
            launchActionType(activity, actionType);
        } else if ( !TextUtils.isEmpty(fragmentClass) ) {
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
        // A new empty Bundle on each call, sent as the fragment_args extra.
        return new Bundle();
    }


    public String getFragmentTitle() {
        // Used as the title by launchFragmentClass; the fallback in launchActionType reads the
        // title field directly instead.
        return title;
    }


    public boolean showFooterAlways() {
        return false;
    }


    public void launchActionType(BaseActivity activity, String actionType) {
        // If the activity shows a drawer item or tab whose menu item has this action type, that
        // entry is selected and the method returns. Otherwise, and for any other activity type,
        // control falls through to the database lookup below.
        if ( activity instanceof HomeActivity ) {
            // if the (drawer-based) home activity already has an instantiated fragment for the target, just switch to that
            HomeActivity homeActivity = (HomeActivity) activity;
            List<DrawerItem> drawerItems = homeActivity.getDrawerItems();

            if ( drawerItems != null ) {
                for (int i = 0; i < drawerItems.size(); i++) {
                    DrawerItem drawerItem = drawerItems.get(i);
                    // The first matching drawer index wins.
                    if ( (drawerItem != null) && (drawerItem.getMenuItem() != null) && (drawerItem.getMenuItem().getActionType().equals(actionType)) ) {
                        homeActivity.selectDrawerItem(i);
                    return;
                }
            }
        }
    }


        else if ( activity instanceof TabbedActivity ) {
            // if the (tabbed viewpager-based) home activity already has an instantiated fragment for the target, just switch to that
            TabbedActivity tabbedActivity = (TabbedActivity) activity;
            List<ZMenuItem> topMenuItems = tabbedActivity.getTopMenuItems();

            if ( topMenuItems != null ) {
                for (int i = 0; i < topMenuItems.size(); i++) {
                    ZMenuItem menuItem = topMenuItems.get(i);
                    if ( menuItem.getActionType().equals(actionType) ) {
                        tabbedActivity.selectTab(i);
                        return;
                    }
                }
            }
        }


        Config config = activity.getConfig();

        // Queries the current menu for a menu item with this action type, ordered by level and
        // then path, both descending.
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("action_type", actionType);
        params.put("order", "menu_items.level DESC, menu_items.path DESC");
        params.put("menu_id", ZMenuItem.figureMenuId(config.getAppConfig(), config.getConference()));

        ZMenuItem menuItem = ZMenuItem.findByParams(config.getDbHelper(), null, params);

        if ( menuItem != null ) {
            // A menu item that needs authentication sends an anonymous user to login instead of
            // opening it.
            if ( menuItem.authenticationRequired() && activity.getConfig().isAnonymousUser() ) {
                activity.launchLoginActivity();
            } else {
                // Fragment-type actions open ZMenuItemActivity by menu item id. If none of the
                // four branches matches, nothing is launched.
                if ( Action.isFragment(menuItem.getActionType()) ) {
                    Intent i = new Intent(activity, ZMenuItemActivity.class);
                    i.putExtra("menu_item_id", menuItem.getId());
                    activity.startActivity(i);
                } else if ( menuItem.getActionType().equals("QR_SCANNER_VIEW") ) {
                    activity.getRouter().showQrScanner(menuItem.getLabel());
                } else if ( menuItem.getActionType().equals("CONFERENCES_VIEW")) {
                    activity.getRouter().showConferences();
                } else if ( menuItem.getActionType().equals("LOGOUT")) {
                    DialogFragment dialogFragment = new LogoutConfirmationDialogFragment();
                    // The class name serves as the dialog's fragment tag.
                    dialogFragment.show(activity.getSupportFragmentManager(), getClass().getName());
                }
            }
        } else {
            // With no menu item found, ZFragmentActivity receives the action type itself, along
            // with the fragment arguments and the title field.
            Intent fragIntent = new Intent(activity, ZFragmentActivity.class);
            fragIntent.putExtra("action_type", actionType);
            fragIntent.putExtra("fragment_args", getFragmentArgs());
            fragIntent.putExtra("title", title);
            activity.startActivity(fragIntent);
        }
    }


    public void launchFragmentClass(BaseActivity activity, String fragmentClass) {
        Intent i = new Intent(activity, ZFragmentActivity.class);
        // The fragment class goes across as a name string, with arguments and title taken from the
        // overridable hooks.
        i.putExtra("fragment_class", fragmentClass);
        i.putExtra("fragment_args", getFragmentArgs());
        i.putExtra("title", getFragmentTitle());
        activity.startActivity(i);
    }


    public static class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.section_title) TextView titleView;
        @BindView(R.id.section_logo) TextView iconView;
        @BindView(R.id.section_content) LinearLayout contentView;
        /**
         * Nullable so layouts without a footer still bind; setupFooter skips a null footer.
         */
        @Nullable @BindView(R.id.section_footer_layout) View footerView;

        View sectionView;


        public ViewHolder(View itemView) {
            super(itemView);
            sectionView = itemView;
            // Fills the annotated fields through the matching ViewBinding class.
            ButterKnife.bind(this, itemView);
        }
    }
}
