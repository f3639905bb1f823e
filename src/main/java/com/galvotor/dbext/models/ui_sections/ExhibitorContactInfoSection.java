/*
 * Shows an exhibitor's address and phone as one contact item, or nothing when neither is usable.
 * It does not use a CursorLoader. ExhibitorContactInfoLoader hands onLoadFinished an Exhibitor
 * directly, so no row conversion happens here. The loader is restarted under a fixed resource id
 * on each call to loadData.
 */
package com.galvotor.dbext.models.ui_sections;

import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;

import com.galvotor.R;
import com.galvotor.db.models.Address;
import com.galvotor.db.models.Exhibitor;
import com.galvotor.db.models.Phone;
import com.galvotor.dbext.models.ui_section_items.ExhibitorContactInfoSectionItem;
import com.galvotor.dbext.models.ui_section_items.UiSectionItem;
import com.galvotor.loaders.ExhibitorContactInfoLoader;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ExhibitorContactInfoSection extends UiSection implements LoaderManager.LoaderCallbacks<Exhibitor> {

    public long getExhibitorId() {
        return getArgs().getLong("z_id");
    }

    @Override
    public void loadData(LoaderManager loaderManager) {
        loaderManager.restartLoader(R.id.section_item_exhibitor_contact_info, null, this);
    }

    @Override
    public Loader<Exhibitor> onCreateLoader(int id, Bundle args) {
        return new ExhibitorContactInfoLoader(getConfig(), getExhibitorId());
    }

    @Override
    public void onLoadFinished(Loader<Exhibitor> loader, Exhibitor data) {
        if (data == null) {
            setItems(Collections.<UiSectionItem>emptyList());
            return;
        }

        // A null or blank address and a null or blank phone each count as empty, and the item is
        // built only when at least one of them is usable. For example, a blank address with a real
        // phone still yields an item, and both values are passed on even when one of them is empty
        // or null.
        Address address = data.getAddress();
        boolean emptyAddress = (address == null || address.isBlank());

        Phone phone = data.getPhone();
        boolean emptyPhone = (phone == null || phone.isBlank());

        if (emptyAddress && emptyPhone) {
            setItems(Collections.<UiSectionItem>emptyList());
            return;
        }

        UiSectionItem section = new ExhibitorContactInfoSectionItem(this, address, phone);
        List<UiSectionItem> sections = new ArrayList<>();
        sections.add(section);

        setItems(sections);
    }

    /**
     * Left empty because this class keeps no reference to the loaded Exhibitor that would need
     * clearing.
     */
    @Override
    public void onLoaderReset(Loader<Exhibitor> loader) {
    }
}
