package com.galvotor.filters;

import com.galvotor.R;
import com.galvotor.activities.BaseActivity;
import com.galvotor.config.Config;
import com.galvotor.db.models.PendingSurveyTarget;
import com.galvotor.fragments.LinkFragment;
import com.galvotor.fragments.PendingSurveyTargetListFragment;

/**
 * While required surveys are pending, the user is kept on the pending survey list and the survey
 * pages it opens.
 */
public class PendingSurveyTargetFilter extends Filter {
    @Override
    public boolean filter(BaseActivity activity) {
        Config config = activity.getConfig();

        // This passes with no conference, on the survey list or survey pages themselves (else it
        // would redirect to itself endlessly), or when no required survey remains. The database is
        // queried last.
        if (config.getConferenceId() == null
                || isShowing(activity, PendingSurveyTargetListFragment.class, LinkFragment.class)
                || PendingSurveyTarget.requiredCount(config.getDbHelper()) == 0) {
            return true;
        }

        redirect(activity, activity.getRouter().getIntent(PendingSurveyTargetListFragment.class.getName(),
                R.string.resources_survey_target_pending_title));
        return false;
    }
}
