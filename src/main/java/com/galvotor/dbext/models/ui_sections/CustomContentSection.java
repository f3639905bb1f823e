/*
 * Builds a single item at once from the section title and its content parameter, with no loader or
 * query, and publishes it through setItems.
 */
package com.galvotor.dbext.models.ui_sections;

import android.support.v4.app.LoaderManager;

import com.galvotor.dbext.models.ui_section_items.CustomContentSectionItem;
import com.galvotor.dbext.models.ui_section_items.UiSectionItem;

import java.util.ArrayList;
import java.util.List;

public class CustomContentSection extends UiSection {

	@Override
	public void loadData(LoaderManager loaderManager) {
		UiSectionItem item = new CustomContentSectionItem(getTitle(), getParameter("content"));
		List<UiSectionItem> items = new ArrayList<UiSectionItem>();
		items.add(item);
		setItems(items);
	}
}
