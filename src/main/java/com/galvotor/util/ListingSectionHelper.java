/*
 * Loads a UI section of the given type through a loader and renders it by hand into two linear
 * layouts, the top sticky group and the ad-banner children, without a RecyclerView. setupViews
 * must run before loading finishes, because the render methods use the layouts it finds. Updates
 * reach ListingSectionMessageHandler, which calls back into the load methods here to rebuild a
 * whole layout or rebind one item; onPause and onResume stop and replay item changes through that
 * handler.
 */
package com.galvotor.util;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import com.galvotor.R;
import com.galvotor.adapters.UiSectionAdapter;
import com.galvotor.config.Config;
import com.galvotor.dbext.models.ui_section_items.UiSectionItem;
import com.galvotor.dbext.models.ui_sections.UiSection;
import com.galvotor.loaders.UiSectionLoader;

import java.util.ArrayList;
import java.util.List;

public class ListingSectionHelper implements LoaderManager.LoaderCallbacks<UiSection> {
    private Config config;
    private Context context;
    private String sectionType;
    private UiSection section;
    private ListingSectionMessageHandler handler;
    private Handler uiHandler = new Handler();

    private UiSection topStickySection;
    private LinearLayout topStickyLayout;
    private UiSectionAdapter topStickyAdapter;
    /**
     * Holders are kept in adapter order so that one position can be rebound later without
     * recreating its view.
     */
    private List<RecyclerView.ViewHolder> topStickyViewHolders;

    private LinearLayout topNonStickyLayout;
    private UiSectionAdapter topNonStickyAdapter;
    private List<RecyclerView.ViewHolder> topNonStickyViewHolders;

    private LoaderManager loaderManager;

    public ListingSectionHelper(Config config, String sectionType) {
        this.context = config.getContext();
        this.config = config;
        this.sectionType = sectionType;
        handler = new ListingSectionMessageHandler(this);
    }

    public void setupViews(View rootView) {
        topStickyLayout = (LinearLayout)rootView.findViewById(R.id.top_sticky_section_layout);
        topNonStickyLayout = (LinearLayout)rootView.findViewById(R.id.top_non_sticky_section_layout);
    }

    public View getTopNonStickyLayout() {
        return topNonStickyLayout;
    }

    public void onPause() {
        handler.pause();
    }

    public void onResume() {
        handler.resume();
    }

    public void onDestroy() {
        handler.removeCallbacksAndMessages(null);
    }

    public UiSection getSection() {
        return section;
    }

    public void initLoader(LoaderManager loaderManager, int layoutId) {
        this.loaderManager = loaderManager;
        // The loader id is the section type's hash plus the layout id, so different sections or
        // layouts sharing one LoaderManager get separate loaders.
        this.loaderManager.initLoader(sectionType.hashCode() + layoutId, null, this);
    }

    @Override
    public Loader<UiSection> onCreateLoader(int id, Bundle args) {
        // Any args are ignored; the loader always receives an empty bundle.
        return new UiSectionLoader(context, config, sectionType, new Bundle());
    }

    @Override
    public void onLoadFinished(Loader<UiSection> loader, UiSection section) {
        this.section = section;
        // A null result leaves both layouts as they were.
        if (this.section != null) {
            // The sticky group is read before the non-sticky step filters the section's children
            // down to ad banners.
            setupTopStickySection();
            setupTopNonStickySection();
        }
    }

    public void setupTopStickySection() {
        topStickySection = section.getTopStickyGroupSection();
        // The handler is attached before data loading starts, so update messages from the section
        // reach this helper.
        topStickySection.setHandler(handler);
        topStickySection.initDataLoading(loaderManager);

        topStickyAdapter = new UiSectionAdapter(topStickySection);
        loadTopStickySection();
    }

    public void hideTopNonStickyLayout() {
        topNonStickyLayout.setVisibility(View.GONE);
    }

    public void showTopNonStickyLayout() {
        topNonStickyLayout.setVisibility(View.VISIBLE);
        // Showing the layout also resumes the handler, replaying item changes that were stored
        // while it was hidden or paused.
        onResume();
    }

    public void setupTopNonStickySection() {
        // Only ad banner children are kept in the non-sticky section
        List<UiSection> uiSections = new ArrayList<>();
        for (UiSection uiSection : section.getChildren()) {
            if (uiSection.type.equals("UiSections::AdBanner")) {
                uiSections.add(uiSection);
            }
        }
        // This replaces the loaded section's children in place, so getSection later returns the
        // filtered section too.
        section.setChildren(uiSections);
        section.setHandler(handler);
        section.initDataLoading(loaderManager);

        topNonStickyAdapter = new UiSectionAdapter(section);
        loadTopNonStickySection();
    }

    @Override
    public void onLoaderReset(Loader<UiSection> loader) {}

    public void loadTopStickySection() {
        // Full rebuild: old views are removed and a new holder list replaces the old one, so
        // stored positions match the adapter's current items.
        topStickyLayout.removeAllViews();

        topStickyViewHolders = new ArrayList<>();
        for (int i = 0; i < topStickyAdapter.getItemCount(); i++) {
            int viewType = topStickyAdapter.getItemViewType(i);
            // Each holder is created and bound by hand with the layout as parent, in adapter
            // order.
            RecyclerView.ViewHolder viewHolder = topStickyAdapter.onCreateViewHolder(topStickyLayout, viewType);
            topStickyViewHolders.add(viewHolder);

            viewHolder.getAdapterPosition();
            topStickyLayout.addView(viewHolder.itemView);
            topStickyAdapter.onBindViewHolder(viewHolder, i);
        }
    }

    /**
     * Rebinds one item in place; the position must be below the number of holders built by the
     * last full load, or get throws.
     */
    public void loadTopStickySectionItem(final int position) {
        RecyclerView.ViewHolder viewHolder = topStickyViewHolders.get(position);
        UiSectionItem uiSectionItem = topStickyAdapter.getItem(position);
        uiSectionItem.beforeChange();

        topStickyAdapter.onBindViewHolder(viewHolder, position);
    }

    public void loadTopNonStickySection() {
        topNonStickyLayout.removeAllViews();

        topNonStickyViewHolders = new ArrayList<>();
        for (int i = 0; i < topNonStickyAdapter.getItemCount(); i++) {
            int viewType = topNonStickyAdapter.getItemViewType(i);
            RecyclerView.ViewHolder viewHolder = topNonStickyAdapter.onCreateViewHolder(topNonStickyLayout, viewType);
            topNonStickyViewHolders.add(viewHolder);

            topNonStickyLayout.addView(viewHolder.itemView);
            topNonStickyAdapter.onBindViewHolder(viewHolder, i);
        }
    }

    /**
     * Same rule as the sticky variant: the position must exist among the holders built by the last
     * full load.
     */
    public void loadTopNonStickySectionItem(int position) {
        RecyclerView.ViewHolder viewHolder = topNonStickyViewHolders.get(position);
        UiSectionItem uiSectionItem = topNonStickyAdapter.getItem(position);
        uiSectionItem.beforeChange();

        topNonStickyAdapter.onBindViewHolder(viewHolder, position);
    }
}
