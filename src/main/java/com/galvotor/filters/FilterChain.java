package com.galvotor.filters;

import com.galvotor.activities.BaseActivity;

import java.util.Arrays;
import java.util.List;

/**
 * Runs the filters in order on an activity, leaving out those the activity skips, and stops at the
 * first one that does not let it through.
 */
public class FilterChain {
    /**
     * The order sets priority: the first filter that redirects wins. A user needing login,
     * activation, a password and surveys sees the login first.
     */
    private static final List<Filter> FILTERS = Arrays.asList(
            new AuthorizationFilter(),
            new ActivationFilter(),
            new SetPasswordFilter(),
            new PendingSurveyTargetFilter());

    public static boolean filter(BaseActivity activity) {
        List<Class<? extends Filter>> toSkip = activity.getFiltersToSkip();

        for (Filter filter : FILTERS) {
            // Skipped filters are matched by exact class, so a subclass is not skipped through its
            // parent.
            if (!toSkip.contains(filter.getClass()) && !filter.filter(activity)) {
                return false;
            }
        }

        return true;
    }
}
