package com.galvotor.filters;

import android.content.Intent;

import com.galvotor.activities.BaseActivity;

/**
 * A check an activity must pass before it shows. A filter that does not pass sends the user to the
 * screen that resolves it, as the new home, and closes the activity.
 */
public abstract class Filter {
    /**
     * Returns true to let the activity through; false after the user has been sent elsewhere.
     */
    public abstract boolean filter(BaseActivity activity);

    /** Starts the intent as the new home screen and closes the filtered activity. */
    protected void redirect(BaseActivity activity, Intent intent) {
        // The "is_home" extra marks the target as the new home screen. Finishing afterwards keeps
        // the filtered activity out of the back stack.
        intent.putExtra("is_home", true);
        activity.startActivity(intent);
        activity.finish();
    }

    /** True when the activity is the fragment screen (see Router.getIntent) for one of the classes. */
    protected boolean isShowing(BaseActivity activity, Class<?>... fragmentClasses) {
        Intent intent = activity.getIntent();
        // An activity with no intent, or without the extra, matches none of the classes.
        String shown = intent != null ? intent.getStringExtra("fragment_class") : null;

        for (Class<?> fragmentClass : fragmentClasses) {
            if (fragmentClass.getName().equals(shown)) {
                return true;
            }
        }

        return false;
    }
}
