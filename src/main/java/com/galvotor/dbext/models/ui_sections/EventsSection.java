package com.galvotor.dbext.models.ui_sections;

/**
 * Root of the session list's sections (banners above the list). Like the home root, it batches
 * its children's load updates into one delayed refresh.
 */
public class EventsSection extends UiSection {

    @Override
    public boolean delayBeforeNotify() {
        // Keep true. Otherwise each banner finishing its load would refresh the screen on its own.
        return true;
    }
}
