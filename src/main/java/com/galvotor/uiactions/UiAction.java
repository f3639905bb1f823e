package com.galvotor.uiactions;

import android.support.v4.app.FragmentManager;

import com.galvotor.activities.BaseActivity;
import com.galvotor.config.Config;
import com.galvotor.dbext.models.helpers.Translation;
import com.galvotor.util.Router;

/**
 * Something the user can do from an action list, run in the context of an activity.
 */
public abstract class UiAction {
    /**
     * The config, the router and the fragment manager all come from this activity.
     */
    private final BaseActivity mActivity;

    public UiAction(BaseActivity activity) {
        mActivity = activity;
    }

    public abstract void execute();

    /** The queued action type this runs, or null when it runs no queued action. */
    public String getActionType() {
        return null;
    }

    /** True while an action of this type is still waiting to be sent. */
    public boolean isPending() {
        return false;
    }

    /** True when the action is shown but cannot be run. */
    public boolean isDisabled() {
        return false;
    }

    /** The label of the action: the translation for its action type. */
    public String getDisplayValue() {
        // Depends on getActionType; an action without a type supplies its own label.
        return getConfig().t(Translation.getKeyForActionType(getActionType()));
    }

    public BaseActivity getActivity() {
        return mActivity;
    }

    public Config getConfig() {
        return mActivity.getConfig();
    }

    public Router getRouter() {
        return mActivity.getRouter();
    }

    public FragmentManager getSupportFragmentManager() {
        return mActivity.getSupportFragmentManager();
    }

    /**
     * Strings come from the config's translations, not from Android's resources.
     */
    public String getString(int resId) {
        return getConfig().t(resId);
    }
}
