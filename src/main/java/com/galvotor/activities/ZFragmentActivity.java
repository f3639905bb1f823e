package com.galvotor.activities;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.ActionBar;
import android.text.TextUtils;

import com.galvotor.R;
import com.galvotor.dbext.models.actions.Action;
import com.galvotor.filters.AuthorizationFilter;
import com.galvotor.filters.Filter;
import com.galvotor.fragments.OnboardingSetupAccountFragment;
import com.galvotor.viewhelpers.DrawerManager;

import java.util.List;

/**
 * Shows one fragment, named by the "fragment_class" extra or else by the screen of the
 * "action_type" extra (see Router.getIntent). The "fragment_args" extra becomes the activity's
 * fragment args, which the fragment reads, and also the fragment's own arguments. The "title"
 * extra titles the screen; "full_screen" hides the action bar.
 */
public class ZFragmentActivity extends BaseActivity {
    private static final String FRAGMENT_CLASS = "fragment_class";
    private static final String ACTION_TYPE = "action_type";
    private static final String TITLE = "title";
    private static final String FULL_SCREEN = "full_screen";

    /**
     * Password reset is reached from the login screen, before anyone is signed in.
     */
    @Override
    public List<Class<? extends Filter>> getFiltersToSkip() {
        // Builds on super's list, so filters skipped by BaseActivity stay skipped.
        List<Class<? extends Filter>> list = super.getFiltersToSkip();

        if (OnboardingSetupAccountFragment.class.getName().equals(getFragmentClassName())) {
            list.add(AuthorizationFilter.class);
        }

        return list;
    }

    /**
     * A non-empty "fragment_class" wins. "action_type" is used only without it, and the result is
     * null when both are missing or empty.
     */
    public String getFragmentClassName() {
        String className = getIntent().getStringExtra(FRAGMENT_CLASS);

        if (TextUtils.isEmpty(className)) {
            String actionType = getIntent().getStringExtra(ACTION_TYPE);

            if (!TextUtils.isEmpty(actionType)) {
                className = Action.getClassName(actionType);
            }
        }

        return className;
    }

    @Override
    public void zOnCreate(Bundle savedInstanceState) {
        super.zOnCreate(savedInstanceState);

        // A recreated activity keeps its restored args and fragment.
        if (savedInstanceState == null) {
            Bundle args = getIntent().getBundleExtra(FRAGMENT_ARGS);
            // Never null, so the bundle copy made for the fragment below always has a source.
            setFragmentArgs(args != null ? args : new Bundle());
        }

        // Must come before the fragment is added, since the fragment goes into content_frame of
        // this layout.
        setContentView(R.layout.activity_zfragment);
        DrawerManager.getInstance(this).setupRightDrawer();

        setDefaultTitle(getIntent().getStringExtra(TITLE));

        ActionBar actionBar = getSupportActionBar();

        // The action bar is hidden only when one exists and "full_screen" is true.
        if (actionBar != null && getIntent().getBooleanExtra(FULL_SCREEN, false)) {
            actionBar.hide();
        }

        if (savedInstanceState == null) {
            // The fragment gets a copy of the args, so keys it adds or removes do not change the
            // activity's bundle.
            Fragment fragment = Fragment.instantiate(this, getFragmentClassName(), new Bundle(getFragmentArgs()));

            getSupportFragmentManager().beginTransaction()
                    .add(R.id.content_frame, fragment)
                    .commit();
        }
    }
}
