/*
 * Loads a user's contact details through a dedicated loader and shows them as a single item only
 * when there is something to show. The user id comes from the "z_id" arg, and every outcome ends
 * in setItems, which marks the section loaded for the root's check.
 */
package com.galvotor.dbext.models.ui_sections;

import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.text.TextUtils;

import com.galvotor.R;
import com.galvotor.db.models.Address;
import com.galvotor.db.models.User;
import com.galvotor.dbext.models.ui_section_items.UiSectionItem;
import com.galvotor.dbext.models.ui_section_items.UserContactInfoSectionItem;
import com.galvotor.loaders.UserContactInfoLoader;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class UserContactInfoSection extends UiSection implements LoaderManager.LoaderCallbacks<User> {

	public long getUserId() {
		return getArgs().getLong("z_id");
	}

	@Override
	public void loadData(LoaderManager loaderManager) {
		// The section stays unloaded until onLoadFinished calls setItems.
		loaderManager.restartLoader(R.id.section_item_user_contact_info, null, this);
	}

	@Override
	public Loader<User> onCreateLoader(int id, Bundle args) {
		return new UserContactInfoLoader(getConfig(), getUserId());
	}

	@Override
	public void onLoadFinished(Loader<User> loader, User data) {
		if (data == null) {
			setItems(Collections.<UiSectionItem>emptyList());
		} else {
			Address address = data.getAddress();
			boolean addressIsEmpty = address == null || address.isBlank();
			boolean leadEmailIsEmpty = TextUtils.isEmpty(data.getLeadEmail());
			boolean leadPhoneIsEmpty = TextUtils.isEmpty(data.getLeadPhone());

			// One present field is enough; e.g. a null address and empty lead email with a lead
			// phone set still yield one item, while all three empty yield none.
			if (!addressIsEmpty || !leadEmailIsEmpty || !leadPhoneIsEmpty) {
				// The item receives this section as well as the user.
				UiSectionItem uiSectionItem = new UserContactInfoSectionItem(this, data);
				List<UiSectionItem> items = new ArrayList<>();
				items.add(uiSectionItem);
				setItems(items);
			} else {
				setItems(Collections.<UiSectionItem>emptyList());
			}
		}
	}

	@Override
	public void onLoaderReset(Loader<User> loader) {}
}
