/*
 * Shows a recommended user's section: it loads "UiSections::RecommendationUser" with z_id from the
 * activity's fragment args and z_type_id 2, and reports the screen under the user's path.
 */
package com.galvotor.fragments.ui_sections;

import android.os.Bundle;

public class RecommendationUserSectionFragment extends ParentSectionFragment {

    @Override
    public Bundle getArgs() {
        Bundle fragmentArgs = getBaseActivity().getFragmentArgs();
        Bundle args = new Bundle();
        args.putLong("z_id", fragmentArgs.getLong("z_id"));
        args.putInt("z_type_id", 2);
        return args;
    }

    public Long getUserId() {
        return getArgs().getLong("z_id");
    }

    @Override
    public String getScreenName() {
        return "/user/member/" + getUserId();
    }

    @Override
    public String getSectionType() {
        return "UiSections::RecommendationUser";
    }
}
