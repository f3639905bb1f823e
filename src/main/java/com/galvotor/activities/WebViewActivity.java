package com.galvotor.activities;

import android.os.Bundle;

import com.galvotor.filters.AuthorizationFilter;
import com.galvotor.filters.Filter;
import com.galvotor.fragments.LinkFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows the web page given by the "url" extra under the "title" extra, in a LinkFragment.
 */
public class WebViewActivity extends BaseActivity {

    /** Opened from the login screen (login help), before anyone is signed in. */
    @Override
    public List<Class<? extends Filter>> getFiltersToSkip() {
        // A new list rather than super's, so the authorization filter is the only one skipped
        // here.
        List<Class<? extends Filter>> list = new ArrayList<>();
        list.add(AuthorizationFilter.class);
        return list;
    }

    @Override
    public void zOnCreate(Bundle savedInstanceState) {
        super.zOnCreate(savedInstanceState);

        setDefaultTitle(getIntent().getStringExtra("title"));

        // Only on first creation: after recreation the fragment args and the LinkFragment are
        // restored.
        if (savedInstanceState == null) {
            Bundle args = new Bundle();
            // LinkFragment reads the address under "link_url" from the activity's fragment args.
            args.putString("link_url", getIntent().getStringExtra("url"));
            setFragmentArgs(args);

            getSupportFragmentManager().beginTransaction()
                    .add(android.R.id.content, new LinkFragment())
                    .commit();
        }
    }
}
