/*
 * A dialog that offers follow-up actions for a matched recommended user and shows both users'
 * icons. showActions creates it with no arguments, sets the user directly and shows it through the
 * hosting activity's support fragment manager. Alternatively, initialize can read the user from a
 * view's tag. buildUiActions adds a message, meeting or note action for that user only when the
 * parent reports that action type as enabled.
 */
package com.galvotor.fragments;

import android.content.Context;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.widget.ImageView;

import com.galvotor.R;
import com.galvotor.activities.BaseActivity;
import com.galvotor.db.models.User;
import com.galvotor.uiactions.MeetingCreateUiAction;
import com.galvotor.uiactions.MessageCreateUiAction;
import com.galvotor.uiactions.NoteCreateUiAction;
import com.galvotor.uiactions.UiAction;
import com.galvotor.util.IconLoader;
import com.galvotor.util.UIUtils;

import java.util.ArrayList;
import java.util.List;

public class RecommendedUserUiActionListDialogFragment extends UiActionListDialogFragment {
    private User user;

    @Override
    public void initialize(View view) {
        // Reads the user stored under tag_user on the given view.
        user = (User) view.getTag(R.id.tag_user);
    }

    /**
     * The user is set only on this instance. It is not saved in the fragment arguments, so a
     * dialog rebuilt by the system is closed (see UiActionListDialogFragment.onCreate).
     */
    public void initialize(User user) {
        this.user = user;
    }

    public static void showActions(Context context, User user) {
        // The context must resolve to a BaseActivity, because the cast below needs its support
        // fragment manager.
        RecommendedUserUiActionListDialogFragment dialogFragment = (RecommendedUserUiActionListDialogFragment) DialogFragment.instantiate(context, RecommendedUserUiActionListDialogFragment.class.getName(), null);
        dialogFragment.initialize(user);
        BaseActivity activity = (BaseActivity) UIUtils.getActivity(context);
        dialogFragment.show(activity.getSupportFragmentManager(), RecommendedUserUiActionListDialogFragment.class.getName());
    }

    @Override
    public String getDialogTitle() {
        return getConfig().t(R.string.recommendation_match);
    }

    @Override
    public String getActionTypePrefix() {
        return "user";
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_recommended_user_actions_dialog;
    }

    @Override
    public void setupUi(View rootView) {
        super.setupUi(rootView);
        ImageView targetUserLogo = (ImageView) rootView.findViewById(R.id.target_user_logo);
        ImageView userLogo = (ImageView) rootView.findViewById(R.id.user_logo);

        IconLoader iconLoader = new IconLoader(rootView.getContext(), R.drawable.default_user_logo);
        // The matched user's icon goes first and the signed-in user's second; both fall back to
        // the default user logo.
        iconLoader.load(user.iconUri, targetUserLogo);
        iconLoader.load(getConfig().getUser().icon.uri, userLogo);
    }

    @Override
    List<UiAction> buildUiActions() {
        List<UiAction> uiActions = new ArrayList<>();

        // Actions are added in the order message, meeting, note. Each gets the user's id, type 2
        // and full name, and the list is empty when none are enabled.
        if (isEnabled("MESSAGE_CREATE")) {
            UiAction uiAction = new MessageCreateUiAction(getBaseActivity(), user.getId(), 2, user.getFullName());
            uiActions.add(uiAction);
        }

        if (isEnabled("MEETING_CREATE")) {
            UiAction uiAction = new MeetingCreateUiAction(getBaseActivity(), user.getId(), 2, user.getFullName());
            uiActions.add(uiAction);
        }

        if (isEnabled("NOTE_CREATE")) {
            UiAction uiAction = new NoteCreateUiAction(getBaseActivity(), user.getId(), 2, user.getFullName());
            uiActions.add(uiAction);
        }

        return uiActions;
    }
}
