/*
 * Builds Android intents for the app's screens and starts them. Most screens are fragments hosted
 * by ZFragmentActivity: the get*Intent methods fill a Bundle and choose a title, then funnel into
 * getIntent(className, args, title), which packs the fragment class name, the args and the title
 * as extras. Each show* method passes that intent to startActivity, which launches it from
 * whichever host the constructor stored. Many builders return null when a required id is missing,
 * and startActivity ignores null. getIntentForInternalUri maps app URLs to the same builders,
 * checking the local database before opening single items.
 */
package com.galvotor.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.widget.Toast;

import com.galvotor.R;
import com.galvotor.activities.BaseActivity;
import com.galvotor.activities.ConferenceListActivity;
import com.galvotor.activities.FlowActivity;
import com.galvotor.activities.LoginActivity;
import com.galvotor.activities.MapActivity;
import com.galvotor.activities.ScannerActivity;
import com.galvotor.activities.TabbedActivity;
import com.galvotor.activities.ZFragmentActivity;
import com.galvotor.config.Config;
import com.galvotor.db.models.Event;
import com.galvotor.db.models.Exhibitor;
import com.galvotor.db.models.Note;
import com.galvotor.db.models.Poster;
import com.galvotor.db.models.Tag;
import com.galvotor.db.models.User;
import com.galvotor.fragments.ActionListFragment;
import com.galvotor.fragments.AttendeeListFragment;
import com.galvotor.fragments.ExhibitorListFragment;
import com.galvotor.fragments.FeedEntryFragment;
import com.galvotor.fragments.HtmlFragment;
import com.galvotor.fragments.InboxMessageListFragment;
import com.galvotor.fragments.LinkFragment;
import com.galvotor.fragments.MeetingListFragment;
import com.galvotor.fragments.MeetingTimeSlotListFragment;
import com.galvotor.fragments.MustacheFragment;
import com.galvotor.fragments.MyContactListFragment;
import com.galvotor.fragments.MyQRCodeFragment;
import com.galvotor.fragments.NoteCreateFragment;
import com.galvotor.fragments.NoteEditFragment;
import com.galvotor.fragments.OnboardingSetupAccountFragment;
import com.galvotor.fragments.PendingSurveyTargetListFragment;
import com.galvotor.fragments.PostCommentFormFragment;
import com.galvotor.fragments.PostFragment;
import com.galvotor.fragments.PostNoteFormFragment;
import com.galvotor.fragments.PostStatusFormFragment;
import com.galvotor.fragments.PostTopicFormFragment;
import com.galvotor.fragments.PosterListFragment;
import com.galvotor.fragments.SessionListFragment;
import com.galvotor.fragments.SetPasswordFragment;
import com.galvotor.fragments.SettingsFragment;
import com.galvotor.fragments.SpeakerListFragment;
import com.galvotor.fragments.SponsorListFragment;
import com.galvotor.fragments.ui_sections.EventSectionFragment;
import com.galvotor.fragments.ui_sections.ExhibitorSectionFragment;
import com.galvotor.fragments.ui_sections.LeadSectionFragment;
import com.galvotor.fragments.ui_sections.MeetingSectionFragment;
import com.galvotor.fragments.ui_sections.PosterSectionFragment;
import com.galvotor.fragments.ui_sections.RecommendationUserSectionFragment;
import com.galvotor.fragments.ui_sections.UserSectionFragment;
import com.galvotor.options.ActionOptions;
import com.galvotor.options.EventOptions;
import com.galvotor.options.ExhibitorOptions;
import com.galvotor.options.PosterOptions;
import com.galvotor.options.SponsorOptions;
import com.galvotor.options.UserOptions;

import java.util.List;

/**
 * One instance serves one host, chosen by the constructor: an activity, a fragment, or a bare
 * context. getIntentContext and startActivity both check the fields in the order activity,
 * fragment, context, so the first one set decides how intents are built and launched.
 */
public class Router {
    private static final String TAG = "Router";

    /**
     * Set by the Context and BaseActivity constructors only; when an activity is also present, the
     * activity field wins and this one is not used for launching.
     */
    private Context mContext;
    private Fragment mFragment;
    private BaseActivity mActivity;
    /**
     * Supplies the translated titles through t, the database helper for lookups, the current user
     * and exhibitor ids, and the app config used to resolve tag lists.
     */
    private Config mConfig;

    /**
     * Builds its own Config from the context. With no activity or fragment stored, startActivity
     * takes the bare-context path and adds FLAG_ACTIVITY_NEW_TASK.
     */
    public Router(Context context) {
        mContext = context;
        mConfig = new Config(mContext);
    }

    /**
     * Reuses the activity's Config instead of creating one. mContext is also set, but the activity
     * is checked first everywhere, so it takes precedence.
     */
    public Router(BaseActivity activity) {
        mActivity = activity;
        mContext = mActivity;
        mConfig = activity.getConfig();
    }

    /**
     * With this constructor mContext stays null; the fragment's activity serves as the context.
     */
    public Router(Fragment fragment, Config config) {
        // Title lookups still work through the passed Config, but intent building depends on the
        // fragment being attached, since getActivity returns null before attachment and after
        // detachment.
        mFragment = fragment;
        mConfig = config;
    }

    /**
     * A null intent is dropped without error; this is what the id-checking builders rely on, so
     * showUser(null) and similar calls do nothing.
     */
    public void startActivity(Intent intent) {
        if (intent != null) {
            if (mActivity != null) {
                mActivity.startActivity(intent);
            } else if (mFragment != null) {
                mFragment.startActivity(intent);
            } else if (mContext != null) {
                // Starting an activity from a non-activity Context needs FLAG_ACTIVITY_NEW_TASK.
                // setFlags replaces rather than adds, so flags set earlier on the intent, such as
                // the clear-top flag from showConferences, do not survive on this path.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                mContext.startActivity(intent);
            }
        }
    }

    /**
     * Returns the context every intent here is constructed with. With a fragment host this is the
     * fragment's activity, which is null while the fragment is detached.
     */
    public Context getIntentContext() {
        Context context;

        if (mActivity != null) {
            context = mActivity;
        } else if (mFragment != null) {
            context = mFragment.getActivity();
        } else {
            context = mContext;
        }

        return context;
    }

    /**
     * When the config allows adding an account, login goes through the Onboarding flow in
     * FlowActivity; otherwise LoginActivity is opened directly. Both show and showLoginAsHome
     * share this choice.
     */
    public Intent getLoginIntent() {
        Intent intent;

        if (mConfig.canAddAccount()) {
            intent = new Intent(getIntentContext(), FlowActivity.class);
            intent.putExtra("flow_name", "Onboarding");
        } else {
            intent = new Intent(getIntentContext(), LoginActivity.class);
        }

        return intent;
    }

    public void showLoginAsHome() {
        Intent intent = getLoginIntent();
        // The only difference from showLogin is this extra, added to whichever of the two login
        // intents was chosen.
        intent.putExtra("is_home", true);

        startActivity(intent);
    }

    public void showLogin() {
        Intent intent = getLoginIntent();

        startActivity(intent);
    }

    public void showVerificationScreen(String email, String phone) {
        Bundle args = new Bundle();
        // Mode 1 opens OnboardingSetupAccountFragment in its verification form; mode 2 with the
        // same keys is used by showResetPasswordScreen inside a flow instead of a plain fragment
        // host.
        args.putInt("mode", 1);
        args.putString("email", email);
        args.putString("phone", phone);

        Intent intent = getIntent(OnboardingSetupAccountFragment.class.getName(), args, R.string.resources_onboarding_verify_account_title);

        startActivity(intent);
    }

    public void showResetPasswordScreen(String email, String phone) {
        Bundle args = new Bundle();
        // Same three keys as the verification screen, but mode 2, and the bundle travels as flow
        // args rather than fragment args.
        args.putInt("mode", 2);
        args.putString("email", email);
        args.putString("phone", phone);

        // The reset screen is a flow state: it runs in the PasswordReset flow, with these as the flow's args.
        Intent intent = new Intent(getIntentContext(), FlowActivity.class);
        intent.putExtra(FlowActivity.NAME, "PasswordReset");
        intent.putExtra(FlowActivity.FLOW_ARGS, args);

        startActivity(intent);
    }

    public Intent getSetPasswordIntent() {
        // An empty Bundle is passed rather than the null the two-argument getIntent uses, so the
        // fragment receives non-null args.
        return getIntent(SetPasswordFragment.class.getName(), new Bundle(), R.string.resources_onboarding_set_password_title);
    }

    public void showSetPassword() {
        Intent intent = getSetPasswordIntent();
        startActivity(intent);
    }

    public void showUser(Long id) {
        startActivity(getUserIntent(id));
    }

    /**
     * Wraps the id as z_id, the key every section fragment opened here reads. A null id yields a
     * null intent, which startActivity ignores.
     */
    public Intent getUserIntent(Long id) {
        Intent intent = null;

        if (id != null) {
            Bundle args = new Bundle();
            args.putLong("z_id", id);

            intent = getIntent(UserSectionFragment.class.getName(), args, R.string.user_one);
        }

        return intent;
    }

    public void showRecommendedUser(Long id) {
        startActivity(getRecommendedUserIntent(id));
    }

    /**
     * Same args and title as getUserIntent, but the recommendation variant of the user section.
     */
    public Intent getRecommendedUserIntent(Long id) {
        Intent intent = null;

        if (id != null) {
            Bundle args = new Bundle();
            args.putLong("z_id", id);

            intent = getIntent(RecommendationUserSectionFragment.class.getName(), args, R.string.user_one);
        }

        return intent;
    }

    public void showLead(Long id) {
        startActivity(getLeadIntent(id));
    }

    /**
     * Used by showItem for user items when the config has an exhibitor id, so exhibitor staff see
     * a lead view of the same id.
     */
    public Intent getLeadIntent(Long id) {
        Intent intent = null;

        if (id != null) {
            Bundle args = new Bundle();
            args.putLong("z_id", id);

            intent = getIntent(LeadSectionFragment.class.getName(), args, R.string.lead_one);
        }

        return intent;
    }

    public void showMustacheFragment(String title, String json, String template) {
        startActivity(getMustacheFragmentIntent(title, json, template));
    }

    /**
     * The JSON and template are passed as raw strings, and the title is used literally rather than
     * looked up as a resource.
     */
    public Intent getMustacheFragmentIntent(String title, String json, String template) {
        Bundle args = new Bundle();
        args.putString("json", json);
        args.putString("template", template);

        return getIntent(MustacheFragment.class.getName(), args, title);
    }

    public void showFeedEntry(Long id, Bundle args) {
        startActivity(getFeedEntryIntent(id, args));
    }

    /**
     * The id only gates the call and is not added to the bundle; the fragment gets args as given.
     * args must be non-null whenever id is non-null, because the title is read from its
     * feed_entry_title key.
     */
    public Intent getFeedEntryIntent(Long id, Bundle args) {
        Intent intent = null;

        if (id != null) {
            intent = getIntent(FeedEntryFragment.class.getName(), args, args.getString("feed_entry_title"));
        }

        return intent;
    }

    public void showMeetingTimeSlotList() {
        startActivity(getMeetingTimeSlotListIntent());
    }

    public Intent getMeetingTimeSlotListIntent() {
        return getIntent(MeetingTimeSlotListFragment.class.getName(), new Bundle(), R.string.unavailable_set);
    }

    public void showTrackEvents(long trackId) {
        startActivity(getTrackEventsIntent(trackId));
    }

    /**
     * The track id goes under the same key the /event link branch fills from track_id, so both
     * routes open the session list filtered the same way.
     */
    public Intent getTrackEventsIntent(long trackId) {
        Bundle args = new Bundle();
        args.putLong(EventOptions.EVENT_TRACK_ID_PARAM, trackId);

        return getIntent(SessionListFragment.class.getName(), args, R.string.event_other);
    }

    public void showEvent(Long id) {
        startActivity(getEventIntent(id));
    }

    public Intent getEventIntent(Long id) {
        Intent intent = null;

        if (id != null) {
            Bundle args = new Bundle();
            args.putLong("z_id", id);

            intent = getIntent(EventSectionFragment.class.getName(), args, R.string.event_one);
        }

        return intent;
    }

    public void showPoster(Long id) {
        startActivity(getPosterIntent(id));
    }

    /**
     * Same shape as the other item builders: z_id plus the singular poster title, or null when id
     * is null.
     */
    public Intent getPosterIntent(Long id) {
        Intent intent = null;

        if (id != null) {
            Bundle args = new Bundle();
            args.putLong("z_id", id);
            intent = getIntent(PosterSectionFragment.class.getName(), args, R.string.poster_one);
        }

        return intent;
    }

    public void showExhibitor(Long id, int sponsor) {
        startActivity(getExhibitorIntent(id, sponsor));
    }

    /**
     * Only sponsor == 1 picks the sponsor title; any other value, such as 0, gives the exhibitor
     * title. Both open the same section fragment, so only the title differs.
     */
    public Intent getExhibitorIntent(Long id, int sponsor) {
        Intent intent = null;

        if (id != null) {
            Bundle args = new Bundle();
            args.putLong("z_id", id);
            int titleResourceId = sponsor == 1 ? R.string.sponsor_one : R.string.exhibitor_one;
            intent = getIntent(ExhibitorSectionFragment.class.getName(), args, titleResourceId);
        }

        return intent;
    }

    public void showMeeting(Long id) {
        startActivity(getMeetingIntent(id));
    }

    public Intent getMeetingIntent(Long id) {
        Intent intent = null;

        if (id != null) {
            Bundle args = new Bundle();
            args.putLong("z_id", id);

            intent = getIntent(MeetingSectionFragment.class.getName(), args, R.string.meeting_one);
        }

        return intent;
    }

    public void showMap(Long id) {
        startActivity(getMapIntent(id));
    }

    /**
     * Maps use their own MapActivity rather than the fragment host, and the id travels as the
     * MAP_ID extra.
     */
    public Intent getMapIntent(Long mapId) {
        Intent intent = null;

        if (mapId != null) {
            intent = new Intent(getIntentContext(), MapActivity.class);
            intent.putExtra("MAP_ID", mapId);
        }

        return intent;
    }

    public void showMapFeature(Long mapId, Long featureId) {
        startActivity(getMapFeatureIntent(mapId, featureId));
    }

    /**
     * Both ids are required; once mapId is non-null getMapIntent cannot return null, so adding
     * FEATURE_ID to it is always possible here.
     */
    public Intent getMapFeatureIntent(Long mapId, Long featureId) {
        Intent intent = null;

        if (mapId != null && featureId != null) {
            intent = getMapIntent(mapId);
            intent.putExtra("FEATURE_ID", featureId);
        }

        return intent;
    }

    /**
     * Looks up an existing note for the same subject first, so at most one note per subject is
     * created through this entry point. A missing note or one with id 0 is treated as unsaved and
     * opens the creator; otherwise the editor opens with the stored note's own subject fields.
     */
    public void showNoteCreator(Long aboutId, int aboutTypeId, String aboutName) {
        Note note = Note.findByAboutIdAndAboutTypeId(mConfig.getDbHelper(), aboutId, aboutTypeId);

        if (note == null || note.getId() == 0) {
            startActivity(getNoteCreatorIntent(aboutId, aboutTypeId, aboutName));
        } else {
            showNoteEditor(note.getId(), note.getAboutId(), note.getAboutTypeId(), note.getAboutName());
        }
    }

    /**
     * The title joins the translated create label and the subject name with " - ", so for
     * aboutName "Keynote" it ends in " - Keynote". A null aboutId yields no intent.
     */
    public Intent getNoteCreatorIntent(Long aboutId, int aboutTypeId, String aboutName) {
        Intent creatorIntent = null;

        if (aboutId != null) {
            Bundle args = new Bundle();
            args.putLong("about_id", aboutId);
            args.putInt("about_type_id", aboutTypeId);
            args.putString("about_name", aboutName);

            creatorIntent =  getIntent(NoteCreateFragment.class.getName(), args, mConfig.t(R.string.actions_note_create) + " - " + aboutName);
        }

        return creatorIntent;
    }

    public void showNoteEditor(Long id, long aboutId, int aboutTypeId, String aboutName) {
        startActivity(getNoteEditorIntent(id, aboutId, aboutTypeId, aboutName));
    }

    /**
     * Carries the note id under id plus the same three subject keys as the creator, and builds its
     * title the same way from the update label.
     */
    public Intent getNoteEditorIntent(Long noteId, long aboutId, int aboutTypeId, String aboutName) {
        Intent editorIntent = null;

        if (noteId != null) {
            Bundle noteEditorArgs = new Bundle();
            noteEditorArgs.putLong("id", noteId);
            noteEditorArgs.putLong("about_id", aboutId);
            noteEditorArgs.putInt("about_type_id", aboutTypeId);
            noteEditorArgs.putString("about_name", aboutName);

            editorIntent = getIntent(NoteEditFragment.class.getName(), noteEditorArgs, mConfig.t(R.string.actions_note_update) + " - " + aboutName);
        }

        return editorIntent;
    }

    public void showHome() {
        startActivity(getHomeIntent());
    }

    /**
     * The tabbed home activity is started directly, with no extras.
     */
    public Intent getHomeIntent() {
        return new Intent(getIntentContext(), TabbedActivity.class);
    }

    public void showSettings() {
        startActivity(getSettingsIntent());
    }

    public Intent getSettingsIntent() {
        return getIntent(SettingsFragment.class.getName(), R.string.settings);
    }

    public void showMyQrCode() {
        // The default title comes from mConfig.t called with a string key and a resource id,
        // unlike most titles here, which use the resource id alone.
        startActivity(getMyQrCodeIntent(mConfig.t("qr_code.my", R.string.qr_code_my)));
    }

    public void showMyQrCode(String title) {
        startActivity(getMyQrCodeIntent(title));
    }

    /**
     * Built by hand instead of through getIntent, so the intent carries no fragment_args extra at
     * all.
     */
    public Intent getMyQrCodeIntent(String title) {
        Intent intent = new Intent(getIntentContext(), ZFragmentActivity.class);
        intent.putExtra("fragment_class", MyQRCodeFragment.class.getName());
        intent.putExtra("title", title);

        return intent;
    }

    public void showInbox() {
        startActivity(getInboxIntent());
    }

    public Intent getInboxIntent() {
        return getIntent(InboxMessageListFragment.class.getName(), R.string.message_inbox);
    }

    public void showMyContacts() {
        startActivity(getMyContactsIntent());
    }

    public Intent getMyContactsIntent() {
        return getIntent(MyContactListFragment.class.getName(), R.string.contact_my);
    }

    public void showMeetings() {
        startActivity(getMeetingsIntent());
    }

    public Intent getMeetingsIntent() {
        return getIntent(MeetingListFragment.class.getName(), R.string.meeting_other);
    }

    public void showPendingSurveyTargets() {
        // Unlike most screens, this one has no separate getter; the intent is built and started in
        // one place.
        Intent intent = getIntent(PendingSurveyTargetListFragment.class.getName(), R.string.resources_survey_target_pending_title);
        startActivity(intent);
    }

    /**
     * The HTML content travels as one string under content; the title is used literally.
     */
    public Intent getHtmlIntent(String title, String content) {
        Bundle args = new Bundle();
        args.putString("content", content);

        return getIntent(HtmlFragment.class.getName(), args, title);
    }

    public void showPost(Long postId, String postType, boolean focusOnCommentForm) {
        startActivity(getPostIntent(postId, postType, focusOnCommentForm));
    }

    /**
     * Needs both a post id and a non-empty type. topic and note get their own titles, and note
     * also sets HIDE_COMMENT_FORM; any other type, such as status, gets the generic title with the
     * comment form left available. The focus flag is passed for every type.
     */
    public Intent getPostIntent(Long postId, String postType, boolean focusOnCommentForm) {
        Intent intent = null;

        if (postId != null && !TextUtils.isEmpty(postType)) {
            Bundle args = new Bundle();
            args.putLong("post_id", postId);
            args.putBoolean("FOCUS_ON_COMMENT_FORM", focusOnCommentForm);

            int titleResourceId;

            if (postType.equals("topic")) {
                titleResourceId = R.string.post_topic_one;
            } else if (postType.equals("note")) {
                titleResourceId = R.string.post_note_one;
                args.putBoolean("HIDE_COMMENT_FORM", true);
            } else {
                titleResourceId = R.string.post_one;
            }

            intent = getIntent(PostFragment.class.getName(), args, titleResourceId);
        }

        return intent;
    }

    public void showPostEditor(long postId, String postType) {
        startActivity(getPostEditorIntent(postId, postType));
    }

    public void showPostCreator(String postType, Bundle args) {
        startActivity(getPostCreatorIntent(postType, args));
    }

    /**
     * postType must not be null, since equals is called on it. status and note get their own
     * forms; any other value, including comment, falls to the topic form.
     */
    public Intent getPostCreatorIntent(String postType, Bundle args) {
        Intent postCreationIntent;

        if (postType.equals("status")) {
            postCreationIntent = getIntent(PostStatusFormFragment.class.getName(), args, R.string.resources_post_status_form_creator_title);
        } else if (postType.equals("note")) {
            postCreationIntent = getIntent(PostNoteFormFragment.class.getName(), args, R.string.resources_post_note_form_creator_title);
        } else{
            postCreationIntent = getIntent(PostTopicFormFragment.class.getName(), args, R.string.resources_post_topic_form_creator_title);
        }

        return postCreationIntent;
    }

    /**
     * Matching differs from the creator: comment, topic and note are named, and any other value
     * falls to the status form. postType must not be null.
     */
    public Intent getPostEditorIntent(long postId, String postType) {
        Bundle args = new Bundle();
        args.putLong("post_id", postId);

        Intent postEditIntent;

        if (postType.equals("comment")) {
            postEditIntent = getIntent(PostCommentFormFragment.class.getName(), args, R.string.resources_post_comment_form_editor_title);
        } else if (postType.equals("topic")) {
            postEditIntent = getIntent(PostTopicFormFragment.class.getName(), args, R.string.resources_post_topic_form_editor_title);
        } else if (postType.equals("note")) {
            postEditIntent = getIntent(PostNoteFormFragment.class.getName(), args, R.string.resources_post_note_form_editor_title);
        } else{
            postEditIntent = getIntent(PostStatusFormFragment.class.getName(), args, R.string.resources_post_status_form_editor_title);
        }

        return postEditIntent;
    }

    public void showActions(long targetId, int targetTypeId) {
        startActivity(getActionsIntent(targetId, targetTypeId));
    }

    /**
     * Acting as an exhibitor takes priority: with an exhibitor id, actions are listed from that
     * exhibitor with type 3, otherwise from the current user with type 2. These are the same type
     * numbers showItem maps to exhibitor and user screens.
     */
    public void showMyActions() {
        Bundle args = new Bundle();

        Long userId = mConfig.getExhibitorId();

        if (userId != null) {
            args.putLong(ActionOptions.ACTION_FROM_ID_PARAM, userId);
            args.putInt(ActionOptions.ACTION_FROM_TYPE_ID_PARAM, 3);
        } else {
            args.putLong(ActionOptions.ACTION_FROM_ID_PARAM, mConfig.getUserId());
            args.putInt(ActionOptions.ACTION_FROM_TYPE_ID_PARAM, 2);
        }

        showActions(args);
    }

    public void showActions(Bundle args) {
        // Every action list opened through these overloads uses the same pending-actions title,
        // whatever the filter.
        startActivity(getActionsIntent(mConfig.t(R.string.resources_action_pending_actions), args));
    }

    /**
     * Filters by target, while showMyActions filters by origin; both end in the same list
     * fragment.
     */
    public Intent getActionsIntent(long targetId, int targetTypeId) {
        Bundle args = new Bundle();
        args.putLong(ActionOptions.ACTION_TARGET_ID_PARAM, targetId);
        args.putInt(ActionOptions.ACTION_TARGET_TYPE_ID_PARAM, targetTypeId);

        return getActionsIntent(mConfig.t(R.string.resources_action_pending_actions), args);
    }

    public Intent getActionsIntent(String title, Bundle args) {
        return getIntent(ActionListFragment.class.getName(), args, title);
    }

    /**
     * Passes null args, so the fragment_args extra is present but null.
     */
    public Intent getIntent(String className, int titleResourceId) {
        return getIntent(className, null, titleResourceId);
    }

    public Intent getIntent(String className, Bundle args, int titleResourceId) {
        // Resolves the resource id to text through mConfig.t before building the intent.
        return getIntent(className, args, mConfig.t(titleResourceId));
    }

    /**
     * Common builder for every fragment screen: ZFragmentActivity receives the fragment's class
     * name, its args and its title under these three keys.
     */
    public Intent getIntent(String className, Bundle args, String title) {
        Intent intent = new Intent(getIntentContext(), ZFragmentActivity.class);
        intent.putExtra("fragment_class", className);
        intent.putExtra("fragment_args", args);
        intent.putExtra("title", title);

        return intent;
    }

    /**
     * Same keys as getIntent plus full_screen set to true, with an empty title.
     */
    public Intent getFullScreenIntent(String className, Bundle args) {
        Intent intent = new Intent(getIntentContext(), ZFragmentActivity.class);
        intent.putExtra("fragment_class", className);
        intent.putExtra("fragment_args", args);
        intent.putExtra("full_screen", true);
        intent.putExtra("title", "");

        return intent;
    }

    /**
     * Dispatches on the item type id and returns false, starting nothing, for any type other than
     * 2, 3, 4, 6 and 7. zId is a primitive, so each handled case builds a non-null intent. For
     * type 4, showItem(-15, 4) opens meeting -15 and showItem(15, 4) opens event 15.
     */
    public boolean showItem(long zId, int zTypeId) {
        boolean shown = true;

        switch (zTypeId) {
            case 2:
                // Type 2 opens the lead view when the config holds an exhibitor id, otherwise the
                // plain user view.
                if (mConfig.getExhibitorId() != null) {
                    showLead(zId);
                } else {
                    showUser(zId);
                }
                break;
            case 3:
                // The sponsor flag is fixed at 1, so this path always shows the sponsor title
                // whatever the stored record says.
                showExhibitor(zId, 1);
                break;
            case 4:
                // Negative ids of this type are meetings
                if (zId < 0) {
                    showMeeting(zId);
                } else {
                    showEvent(zId);
                }
                break;
            case 6:
                showMeeting(zId);
                break;
            case 7:
                showPoster(zId);
                break;
            default:
                shown = false;
                break;
        }

        return shown;
    }

    /**
     * The camera check and the toast both use the intent context.
     */
    public void showQrScanner(String title) {
        if (CameraUtils.isCameraAvailable(getIntentContext())) {
            Intent intent = new Intent(getIntentContext(), ScannerActivity.class);
            intent.putExtra("title", title);
            startActivity(intent);
        } else {
            Toast.makeText(getIntentContext(), "Rear facing camera not present :(", Toast.LENGTH_SHORT).show();
        }
    }

    public void showConferences() {
        Intent intent = new Intent(getIntentContext(), ConferenceListActivity.class);
        // With CLEAR_TOP, an existing conference list in the task is brought forward and the
        // activities above it are closed. On the bare-context path, startActivity replaces this
        // flag.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

        startActivity(intent);
    }

    public Intent getLinkIntent(String title, String linkUrl) {
        // Internal app URLs take priority; only when none matches does the URL open in the generic
        // link screen under the given title.
        Intent intent = getIntentForInternalUri(linkUrl);

        if (intent == null) {
            Bundle args = new Bundle();
            args.putString("link_url", linkUrl);

            intent = getIntent(LinkFragment.class.getName(), args, title);
        }

        return intent;
    }

    public void showLink(String title, String url) {
        startActivity(getLinkIntent(title, url));
    }

    public Intent getIntentForInternalUri(String url) {
        Intent intent = null;
        Uri uri = Uri.parse(url);

        // Opaque URIs such as mailto: have no path, so they never match and end up in the link
        // screen.
        if (uri.getPath() == null) {
            return null;
        }

        // Only the path prefix is checked, so any host or scheme matches; a last path segment
        // that does not parse as a long yields no intent. An intent is
        // returned only when the row exists in the local database, so links to items not yet
        // synced fall through to the link screen.
        if (uri.getPath().startsWith("/user/member")) {
            // For a path such as /user/member/42 this parses 42 and opens user 42, but only if
            // that user row exists.
            Long userId = parseLastSegmentId(uri);
            User user = userId != null ? User.findById(mConfig.getDbHelper(), userId) : null;

            if (user != null) {
                intent = getUserIntent(userId);
            }
        } else if (uri.getPath().startsWith("/exhibitor/member")) {
            Long exhibitorId = parseLastSegmentId(uri);
            Exhibitor exhibitor = exhibitorId != null ? Exhibitor.findById(mConfig.getDbHelper(), exhibitorId) : null;

            if (exhibitor != null) {
                // The stored sponsor value picks the title, so a link to an exhibitor stored as a
                // sponsor opens with the sponsor title.
                intent = getExhibitorIntent(exhibitorId, exhibitor.getSponsor());
            }
        } else if (uri.getPath().startsWith("/event/member")) {
            Long eventId = parseLastSegmentId(uri);
            Event event = eventId != null ? Event.findById(mConfig.getDbHelper(), eventId) : null;

            if (event != null) {
                intent = getEventIntent(eventId);
            }
        } else if (uri.getPath().startsWith("/poster/member")) {
            Long posterId = parseLastSegmentId(uri);
            Poster poster = posterId != null ? Poster.findById(mConfig.getDbHelper(), posterId) : null;

            if (poster != null) {
                intent = getPosterIntent(posterId);
            }
        } else if (url.contains("localhost") && uri.getQuery() != null && uri.getQuery().contains("map_id") && uri.getQuery().contains("feature_id")) {
            try {
                Long mapId = Long.parseLong(uri.getQueryParameter("map_id"));
                Long featureId = Long.parseLong(uri.getQueryParameter("feature_id"));

                if ((mapId != null && mapId != 0) && (featureId != null && featureId != 0)) {
                    intent = getMapFeatureIntent(mapId, featureId);
                }
            } catch (Exception e) {
                Log.e(TAG, e.toString(), e);
            }
        } else if (uri.getPath().equals("/user")) {
            Bundle args = new Bundle();

            String sort = uri.getQueryParameter("order");

            if (TextUtils.isEmpty(sort)) {
                sort = uri.getQueryParameter("user_order");
            }

            if (!TextUtils.isEmpty(sort)) {
                Integer sortIndex = SortHelper.getUserSortMapping(mConfig).get(sort);

                if (sortIndex != null) {
                    args.putInt(UserOptions.USER_SORT_INDEX_PARAM, sortIndex);
                }
            }

            String tagIdsString = uri.getQueryParameter("tag_ids");

            if (!TextUtils.isEmpty(tagIdsString)) {
                // The comma-style tag id string is resolved against the app config and re-encoded
                // as JSON, which is how the list options expect tags.
                List<Tag> tags = Tag.listFromString(mConfig.getAppConfig(), tagIdsString);
                args.putString(UserOptions.USER_TAGS_PARAM, Tag.listToJson(tags));
            }

            intent = getAttendeesIntent(args);
        } else if (uri.getPath().equals("/event")) {
            Bundle args = new Bundle();

            String sort = uri.getQueryParameter("order");

            if (TextUtils.isEmpty(sort)) {
                sort = uri.getQueryParameter("event_order");
            }

            if (!TextUtils.isEmpty(sort)) {
                Integer sortIndex = SortHelper.getEventSortMapping(mConfig).get(sort);

                if (sortIndex != null) {
                    args.putInt(EventOptions.EVENT_SORT_INDEX_PARAM, sortIndex);
                }
            }

            String tagIdsString = uri.getQueryParameter("tag_ids");

            if (!TextUtils.isEmpty(tagIdsString)) {
                List<Tag> tags = Tag.listFromString(mConfig.getAppConfig(), tagIdsString);
                args.putString(EventOptions.EVENT_TAGS_PARAM, Tag.listToJson(tags));
            }

            // Only this list branch reads a track id. A non-numeric track_id is not caught here,
            // so the NumberFormatException reaches the caller.
            String track = uri.getQueryParameter("track_id");

            if (!TextUtils.isEmpty(track)) {
                args.putLong(EventOptions.EVENT_TRACK_ID_PARAM, Long.parseLong(track));
            }

            intent = getSessionsIntent(args);
        } else if (uri.getPath().equals("/exhibitor/exhibitor")) {
            Bundle args = new Bundle();

            String sort = uri.getQueryParameter("order");

            if (TextUtils.isEmpty(sort)) {
                sort = uri.getQueryParameter("exhibitor_order");
            }

            if (!TextUtils.isEmpty(sort)) {
                Integer sortIndex = SortHelper.getExhibitorSortMapping(mConfig).get(sort);

                if (sortIndex != null) {
                    args.putInt(ExhibitorOptions.EXHIBITOR_SORT_INDEX_PARAM, sortIndex);
                }
            }

            String tagIdsString = uri.getQueryParameter("tag_ids");

            if (!TextUtils.isEmpty(tagIdsString)) {
                List<Tag> tags = Tag.listFromString(mConfig.getAppConfig(), tagIdsString);
                args.putString(ExhibitorOptions.EXHIBITOR_TAGS_PARAM, Tag.listToJson(tags));
            }

            intent = getExhibitorsIntent(args);
        } else if (uri.getPath().equals("/exhibitor/sponsor")) {
            Bundle args = new Bundle();

            String sort = uri.getQueryParameter("order");

            if (TextUtils.isEmpty(sort)) {
                sort = uri.getQueryParameter("exhibitor_order");
            }

            if (!TextUtils.isEmpty(sort)) {
                Integer sortIndex = SortHelper.getSponsorSortMapping(mConfig).get(sort);

                if (sortIndex != null) {
                    args.putInt(SponsorOptions.SPONSOR_SORT_INDEX_PARAM, sortIndex);
                }
            }

            String tagIdsString = uri.getQueryParameter("tag_ids");

            if (!TextUtils.isEmpty(tagIdsString)) {
                List<Tag> tags = Tag.listFromString(mConfig.getAppConfig(), tagIdsString);
                args.putString(SponsorOptions.SPONSOR_TAGS_PARAM, Tag.listToJson(tags));
            }

            intent = getSponsorsIntent(args);
        } else if (uri.getPath().equals("/poster")) {
            Bundle args = new Bundle();

            String sort = uri.getQueryParameter("order");

            if (TextUtils.isEmpty(sort)) {
                sort = uri.getQueryParameter("poster_order");
            }

            if (!TextUtils.isEmpty(sort)) {
                Integer sortIndex = SortHelper.getPosterSortMapping(mConfig).get(sort);

                if (sortIndex != null) {
                    args.putInt(PosterOptions.POSTER_SORT_INDEX_PARAM, sortIndex);
                }
            }

            String tagIdsString = uri.getQueryParameter("tag_ids");

            if (!TextUtils.isEmpty(tagIdsString)) {
                List<Tag> tags = Tag.listFromString(mConfig.getAppConfig(), tagIdsString);
                args.putString(PosterOptions.POSTER_TAGS_PARAM, Tag.listToJson(tags));
            }

            intent = getPostersIntent(args);
        } else if (uri.getPath().equals("/speaker")) {
            Bundle args = new Bundle();

            String sort = uri.getQueryParameter("order");

            if (TextUtils.isEmpty(sort)) {
                sort = uri.getQueryParameter("user_order");
            }

            if (!TextUtils.isEmpty(sort)) {
                Integer sortIndex = SortHelper.getUserSortMapping(mConfig).get(sort);

                if (sortIndex != null) {
                    args.putInt(UserOptions.USER_SORT_INDEX_PARAM, sortIndex);
                }
            }

            String tagIdsString = uri.getQueryParameter("tag_ids");

            if (!TextUtils.isEmpty(tagIdsString)) {
                List<Tag> tags = Tag.listFromString(mConfig.getAppConfig(), tagIdsString);
                args.putString(UserOptions.USER_TAGS_PARAM, Tag.listToJson(tags));
            }

            intent = getSpeakersIntent(args);
        }

        return intent;
    }

    /**
     * A missing last segment or a non-numeric one, such as member/abc, both give null, since
     * Long.parseLong throws NumberFormatException on null and on bad text.
     */
    private static Long parseLastSegmentId(Uri uri) {
        try {
            return Long.parseLong(uri.getLastPathSegment());
        } catch (NumberFormatException e) {
            return null;
        }
    }

    /**
     * Returns true only when a screen was matched and started, so callers can handle the URL
     * another way on false.
     */
    public boolean handleInternalUri(String url) {
        boolean processed = false;

        Intent intent = getIntentForInternalUri(url);

        if (intent != null) {
            startActivity(intent);
            processed = true;
        }

        return processed;
    }

    public void showAttendees() {
        startActivity(getAttendeesIntent());
    }

    /**
     * The no-argument list builders pass null args, giving the unfiltered list; the Bundle
     * overloads are what the link branches use to pass sort, tag and track filters.
     */
    public Intent getAttendeesIntent() {
        return getIntent(AttendeeListFragment.class.getName(), R.string.user_other);
    }

    public Intent getAttendeesIntent(Bundle args) {
        return getIntent(AttendeeListFragment.class.getName(), args, R.string.user_other);
    }

    public void showSessions() {
        startActivity(getSessionsIntent());
    }

    public Intent getSessionsIntent() {
        return getIntent(SessionListFragment.class.getName(), R.string.event_other);
    }

    public Intent getSessionsIntent(Bundle args) {
        return getIntent(SessionListFragment.class.getName(), args, R.string.event_other);
    }

    public void showExhibitors() {
        startActivity(getExhibitorsIntent());
    }

    public Intent getExhibitorsIntent() {
        return getIntent(ExhibitorListFragment.class.getName(), R.string.exhibitor_other);
    }

    public Intent getExhibitorsIntent(Bundle args) {
        return getIntent(ExhibitorListFragment.class.getName(), args, R.string.exhibitor_other);
    }

    public void showSponsors() {
        startActivity(getSponsorsIntent());
    }

    public Intent getSponsorsIntent() {
        return getIntent(SponsorListFragment.class.getName(), R.string.sponsor_other);
    }

    /**
     * Same pattern for sponsors: the args carry the sort index and tag JSON under the sponsor
     * option keys.
     */
    public Intent getSponsorsIntent(Bundle args) {
        return getIntent(SponsorListFragment.class.getName(), args, R.string.sponsor_other);
    }

    public void showSpeakers() {
        startActivity(getSpeakersIntent());
    }

    public Intent getSpeakersIntent() {
        return getIntent(SpeakerListFragment.class.getName(), R.string.speaker_other);
    }

    public Intent getSpeakersIntent(Bundle args) {
        return getIntent(SpeakerListFragment.class.getName(), args, R.string.speaker_other);
    }

    public void showPosters() {
        startActivity(getPostersIntent());
    }

    public Intent getPostersIntent() {
        return getIntent(PosterListFragment.class.getName(), R.string.poster_other);
    }

    /**
     * Receives the poster sort and tag args built by the /poster link branch.
     */
    public Intent getPostersIntent(Bundle args) {
        return getIntent(PosterListFragment.class.getName(), args, R.string.poster_other);
    }
}
