package com.galvotor.fragments;

import com.galvotor.options.Options;
import com.galvotor.options.SponsorOptions;

/**
 * Sponsors (exhibitor rows flagged as sponsors) as a list, sorted with the sponsor sort options
 * and opened with the sponsor title.
 */
public abstract class BaseSponsorListFragment extends BaseExhibitorListFragment {
    @Override
    public Options initOptions() {
        return new SponsorOptions(getConfig());
    }

    @Override
    public int getSponsorFlag() {
        // 1 is passed on click, so the exhibitor screen opens with the sponsor title.
        return 1;
    }
}
