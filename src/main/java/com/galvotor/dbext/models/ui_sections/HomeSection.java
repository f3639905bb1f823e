package com.galvotor.dbext.models.ui_sections;

/**
 * Root of the home screen. Its many children finish loading one after another, so the update sent
 * to the screen is held back briefly to batch them into one refresh.
 */
public class HomeSection extends UiSection {

    @Override
    public boolean delayBeforeNotify() {
        // If this were false, each child's finished load would refresh the screen separately.
        return true;
    }
}
