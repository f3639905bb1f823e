/*
 * Maps action type strings to the pieces needed to present each action: the fragment class that
 * opens it, a drawable icon, an icon ligature word, a single-character icon glyph, and whether the
 * action opens as a fragment at all. Each lookup is a static chain of exact string comparisons,
 * where the first matching branch wins. Most chains end in a fallback, so an unmatched type still
 * gets a value; getIconString is the exception and returns null when no id is found. The class
 * holds no state, so its methods are independent and may be called in any order. getIconString
 * first folds a few variant types into a broader one, then looks up a numeric id in
 * ActionTypeIdMapping.
 */
package com.galvotor.dbext.models.actions;

import android.text.Html;

import com.galvotor.R;
import com.galvotor.db.models.actions.ActionTypeIdMapping;
import com.galvotor.fragments.ActionListFragment;
import com.galvotor.fragments.ArchiveMessageListFragment;
import com.galvotor.fragments.AttendeeListFragment;
import com.galvotor.fragments.OpenConferenceListFragment;
import com.galvotor.fragments.ConferenceMoreViewFragment;
import com.galvotor.fragments.DiscoverEventListFragment;
import com.galvotor.fragments.DiscoverExhibitorGridFragment;
import com.galvotor.fragments.DiscoverPosterListFragment;
import com.galvotor.fragments.DiscoverSponsorListFragment;
import com.galvotor.fragments.DiscoverUserListFragment;
import com.galvotor.fragments.ExhibitorGridFragment;
import com.galvotor.fragments.FeedEntryListFragment;
import com.galvotor.fragments.HelpFragment;
import com.galvotor.fragments.InboxMessageListFragment;
import com.galvotor.fragments.LeadListFragment;
import com.galvotor.fragments.LeaderboardListFragment;
import com.galvotor.fragments.LibraryEventListFragment;
import com.galvotor.fragments.LibraryExhibitorListFragment;
import com.galvotor.fragments.LibraryListFragment;
import com.galvotor.fragments.LibraryPosterListFragment;
import com.galvotor.fragments.LinkFragment;
import com.galvotor.fragments.MapListFragment;
import com.galvotor.fragments.MeetingListFragment;
import com.galvotor.fragments.MyConferenceViewFragment;
import com.galvotor.fragments.MyContactListFragment;
import com.galvotor.fragments.MyEventListFragment;
import com.galvotor.fragments.MyExhibitorGridFragment;
import com.galvotor.fragments.MyPosterListFragment;
import com.galvotor.fragments.MyQRCodeFragment;
import com.galvotor.fragments.MyScheduleListFragment;
import com.galvotor.fragments.MySponsorListFragment;
import com.galvotor.fragments.NoteListFragment;
import com.galvotor.fragments.PageFragment;
import com.galvotor.fragments.PendingSurveyTargetListFragment;
import com.galvotor.fragments.PostNoteListFragment;
import com.galvotor.fragments.PostStatusListFragment;
import com.galvotor.fragments.PostTopicListFragment;
import com.galvotor.fragments.PosterListFragment;
import com.galvotor.fragments.RecommendedUserCardSwipeFragment;
import com.galvotor.fragments.SentMessageListFragment;
import com.galvotor.fragments.SessionListFragment;
import com.galvotor.fragments.SettingsFragment;
import com.galvotor.fragments.SpeakerListFragment;
import com.galvotor.fragments.SponsorListFragment;
import com.galvotor.fragments.TestFragment;
import com.galvotor.fragments.TrackListFragment;
import com.galvotor.fragments.ui_sections.HomeSectionFragment;

/**
 * The superclass is written with its full package name because this class takes the same simple
 * name; inside this body, a bare Action and the qualified Action.ACTION_ constants both refer to
 * this subclass.
 */
public class Action extends com.galvotor.db.models.Action {
	private static final String TAG = "Action";

	/**
	 * Each value is the constant's name without the ACTION_ prefix. Every lookup here except
	 * isFragment compares with equals, so an incoming type string must match these values exactly,
	 * including case.
	 */
	public static final String ACTION_ABOUT_VIEW = "ABOUT_VIEW";
	public static final String ACTION_ACCOUNT_SETTINGS = "ACCOUNT_SETTINGS";
	public static final String ACTION_CHANGE_PASSWORD = "CHANGE_PASSWORD";
	public static final String ACTION_CHECK_IN = "CHECK_IN";
	public static final String ACTION_CONFERENCE_MORE_VIEW = "CONFERENCE_MORE_VIEW";
	public static final String ACTION_CONFERENCES_VIEW = "CONFERENCES_VIEW";
	public static final String ACTION_CONFERENCE_VIEW = "CONFERENCE_VIEW";
	public static final String ACTION_DISCOVER_EVENTS_VIEW = "DISCOVER_EVENTS_VIEW";
	public static final String ACTION_DISCOVER_EXHIBITORS_VIEW = "DISCOVER_EXHIBITORS_VIEW";
	public static final String ACTION_DISCOVER_POSTERS_VIEW = "DISCOVER_POSTERS_VIEW";
	public static final String ACTION_DISCOVER_SPONSORS_VIEW = "DISCOVER_SPONSORS_VIEW";
	public static final String ACTION_DISCOVER_USERS_VIEW = "DISCOVER_USERS_VIEW";
	public static final String ACTION_DISCOVER_VIEW = "DISCOVER_VIEW";
	public static final String ACTION_EVENTS_VIEW = "EVENTS_VIEW";
	public static final String ACTION_EVENT_ADD_TO_SCHEDULE = "EVENT_ADD_TO_SCHEDULE";
	public static final String ACTION_EVENT_REMOVE_FROM_SCHEDULE = "EVENT_REMOVE_FROM_SCHEDULE";
	public static final String ACTION_EVENT_TRACKS_VIEW = "EVENT_TRACKS_VIEW";
	public static final String ACTION_EXHIBITORS_VIEW = "EXHIBITORS_VIEW";
	public static final String ACTION_EXHIBITOR_FOLLOW = "EXHIBITOR_FOLLOW";
	public static final String ACTION_EXHIBITOR_LEADS_VIEW = "EXHIBITOR_LEADS_VIEW";
	public static final String ACTION_EXHIBITOR_MEETING = "EXHIBITOR_MEETING";
	public static final String ACTION_EXHIBITOR_MESSAGE = "EXHIBITOR_MESSAGE";
	public static final String ACTION_EXHIBITOR_UNFOLLOW = "EXHIBITOR_UNFOLLOW";
	public static final String ACTION_GREEN_LIBRARY_EVENTS_VIEW = "GREEN_LIBRARY_EVENTS_VIEW";
	public static final String ACTION_GREEN_LIBRARY_EXHIBITORS_VIEW = "GREEN_LIBRARY_EXHIBITORS_VIEW";
	public static final String ACTION_GREEN_LIBRARY_POSTERS_VIEW = "GREEN_LIBRARY_POSTERS_VIEW";
	public static final String ACTION_GREEN_LIBRARY_VIEW = "GREEN_LIBRARY_VIEW";
	public static final String ACTION_HELP_VIEW = "HELP_VIEW";
	public static final String ACTION_JALNOZA_AUTHS_VIEW = "JALNOZA_AUTHS_VIEW";
	public static final String ACTION_LEADERBOARD_VIEW = "LEADERBOARD_VIEW";
	public static final String ACTION_LINK_VIEW = "LINK_VIEW";
	public static final String ACTION_LOGOUT = "LOGOUT";
	public static final String ACTION_MAPS_VIEW = "MAPS_VIEW";
	public static final String ACTION_MEETINGS_VIEW = "MEETINGS_VIEW";
	public static final String ACTION_MEETING_ACCEPT = "MEETING_ACCEPT";
	public static final String ACTION_MEETING_DECLINE = "MEETING_DECLINE";
	public static final String ACTION_MESSAGES_ARCHIVE_VIEW = "MESSAGES_ARCHIVE_VIEW";
	public static final String ACTION_MESSAGES_INBOX_VIEW = "MESSAGES_INBOX_VIEW";
	public static final String ACTION_MESSAGES_SENT_VIEW = "MESSAGES_SENT_VIEW";
	public static final String ACTION_MESSAGES_VIEW = "MESSAGES_VIEW";
	public static final String ACTION_MY_CONFERENCE_VIEW = "MY_CONFERENCE_VIEW";
	public static final String ACTION_MY_CONTACTS_VIEW = "MY_CONTACTS_VIEW";
	public static final String ACTION_MY_EVENTS_VIEW = "MY_EVENTS_VIEW";
	public static final String ACTION_MY_EXHIBITORS_VIEW = "MY_EXHIBITORS_VIEW";
	public static final String ACTION_MY_NOTES_VIEW = "MY_NOTES_VIEW";
	public static final String ACTION_MY_POSTERS_VIEW = "MY_POSTERS_VIEW";
	public static final String ACTION_MY_QR_CODE_VIEW = "MY_QR_CODE_VIEW";
	public static final String ACTION_MY_SPONSORS_VIEW = "MY_SPONSORS_VIEW";
	public static final String ACTION_MY_SURVEYS_VIEW = "MY_SURVEYS_VIEW";
	public static final String ACTION_NEWS_VIEW = "NEWS_VIEW";
	public static final String ACTION_NOTE_CREATE = "NOTE_CREATE";
	public static final String ACTION_PAGE_VIEW = "PAGE_VIEW";
	public static final String ACTION_POSTERS_VIEW = "POSTERS_VIEW";
	public static final String ACTION_POSTER_ADD = "POSTER_ADD";
	public static final String ACTION_POSTER_REMOVE = "POSTER_REMOVE";
	public static final String ACTION_POST_NOTES_VIEW = "POST_NOTES_VIEW";
	public static final String ACTION_POST_STATUSES_VIEW = "POST_STATUSES_VIEW";
	public static final String ACTION_POST_TOPICS_VIEW = "POST_TOPICS_VIEW";
	public static final String ACTION_PROFILE_UPDATE = "PROFILE_UPDATE";
	public static final String ACTION_QR_SCANNER_VIEW = "QR_SCANNER_VIEW";
	public static final String ACTION_RECOMMENDATION_USERS_VIEW = "RECOMMENDATION_USERS_VIEW";
	public static final String ACTION_SCHEDULE_VIEW = "SCHEDULE_VIEW";
	public static final String ACTION_SPEAKERS_VIEW = "SPEAKERS_VIEW";
	public static final String ACTION_SPONSORS_VIEW = "SPONSORS_VIEW";
	public static final String ACTION_SYNC_HISTORY_VIEW = "SYNC_HISTORY_VIEW";
	public static final String ACTION_SYNC_PENDING_VIEW = "SYNC_PENDING_VIEW";
	public static final String ACTION_USERS_VIEW = "USERS_VIEW";
	public static final String ACTION_USER_FOLLOW = "USER_FOLLOW";
	public static final String ACTION_USER_MEETING = "USER_MEETING";
	public static final String ACTION_USER_MESSAGE = "USER_MESSAGE";
	public static final String ACTION_USER_UNFOLLOW = "USER_UNFOLLOW";

	public static final String BASE_PREFS_NAME = "ACTIONS_";

	/**
	 * Returns the fully qualified name from Class.getName rather than a class or instance, so the
	 * caller decides how to create the fragment. For example, EVENTS_VIEW yields
	 * "com.galvotor.fragments.SessionListFragment". A null type throws NullPointerException
	 * because equals is called on the argument.
	 */
	public static String getClassName(String pActionType) {
		String className;

		if (pActionType.equals(ACTION_USERS_VIEW)) {
			className = AttendeeListFragment.class.getName();
		} else if (pActionType.equals(ACTION_EXHIBITOR_LEADS_VIEW)) {
			className = LeadListFragment.class.getName();
		} else if (pActionType.equals(ACTION_MY_CONTACTS_VIEW)) {
			className = MyContactListFragment.class.getName();
		} else if (pActionType.equals(ACTION_DISCOVER_USERS_VIEW)) {
			className = DiscoverUserListFragment.class.getName();
		} else if (pActionType.equals(ACTION_RECOMMENDATION_USERS_VIEW)) {
			className = RecommendedUserCardSwipeFragment.class.getName();
		} else if (pActionType.equals(ACTION_EXHIBITORS_VIEW)) {
			className = ExhibitorGridFragment.class.getName();
		} else if (pActionType.equals(ACTION_MY_EXHIBITORS_VIEW)) {
			className = MyExhibitorGridFragment.class.getName();
		} else if (pActionType.equals(ACTION_SPONSORS_VIEW)) {
			className = SponsorListFragment.class.getName();
		} else if (pActionType.equals(ACTION_MY_SPONSORS_VIEW)) {
			className = MySponsorListFragment.class.getName();
		} else if (pActionType.equals(ACTION_DISCOVER_SPONSORS_VIEW)) {
			className = DiscoverSponsorListFragment.class.getName();
		} else if (pActionType.equals(ACTION_DISCOVER_EXHIBITORS_VIEW)) {
			className = DiscoverExhibitorGridFragment.class.getName();
		} else if (pActionType.equals(ACTION_EVENTS_VIEW)) {
			className = SessionListFragment.class.getName();
		} else if (pActionType.equals(ACTION_SCHEDULE_VIEW)) {
			className = MyScheduleListFragment.class.getName();
		} else if (pActionType.equals(ACTION_MEETINGS_VIEW)) {
			className = MeetingListFragment.class.getName();
		} else if (pActionType.equals(ACTION_DISCOVER_EVENTS_VIEW)) {
			className = DiscoverEventListFragment.class.getName();
		} else if (pActionType.equals(ACTION_MESSAGES_VIEW)) {
			className = InboxMessageListFragment.class.getName();
		} else if (pActionType.equals(ACTION_MESSAGES_INBOX_VIEW)) {
			className = InboxMessageListFragment.class.getName();
		} else if (pActionType.equals(ACTION_MESSAGES_SENT_VIEW)) {
			className = SentMessageListFragment.class.getName();
		} else if (pActionType.equals(ACTION_MESSAGES_ARCHIVE_VIEW)) {
			className = ArchiveMessageListFragment.class.getName();
		} else if (pActionType.equals(ACTION_MAPS_VIEW)) {
			className = MapListFragment.class.getName();
		} else if (pActionType.equals(ACTION_MY_EVENTS_VIEW)) {
			className = MyEventListFragment.class.getName();
		} else if (pActionType.equals(ACTION_SPEAKERS_VIEW)) {
			className = SpeakerListFragment.class.getName();
		} else if (pActionType.equals(ACTION_HELP_VIEW)) {
			className = HelpFragment.class.getName();
		} else if (pActionType.equals(ACTION_CONFERENCE_VIEW)) {
			className = HomeSectionFragment.class.getName();
		} else if (pActionType.equals(ACTION_LEADERBOARD_VIEW)) {
			className = LeaderboardListFragment.class.getName();
		} else if (pActionType.equals(ACTION_ACCOUNT_SETTINGS)) {
			className = SettingsFragment.class.getName();
		} else if (pActionType.equals(ACTION_MY_QR_CODE_VIEW)) {
			className = MyQRCodeFragment.class.getName();
		} else if (pActionType.equals(ACTION_PAGE_VIEW)) {
			className = PageFragment.class.getName();
		} else if (pActionType.equals(ACTION_LINK_VIEW)) {
			className = LinkFragment.class.getName();
		} else if (pActionType.equals(ACTION_NEWS_VIEW)) {
			className = FeedEntryListFragment.class.getName();
		} else if (pActionType.equals(ACTION_POSTERS_VIEW)) {
			className = PosterListFragment.class.getName();
		} else if (pActionType.equals(ACTION_MY_POSTERS_VIEW)) {
			className = MyPosterListFragment.class.getName();
		} else if (pActionType.equals(ACTION_DISCOVER_POSTERS_VIEW)) {
			className = DiscoverPosterListFragment.class.getName();
		} else if (pActionType.equals(ACTION_MY_NOTES_VIEW)) {
			className = NoteListFragment.class.getName();
		} else if (pActionType.equals(ACTION_EVENT_TRACKS_VIEW)) {
			className = TrackListFragment.class.getName();
		} else if (pActionType.equals(ACTION_CONFERENCE_MORE_VIEW)) {
			className = ConferenceMoreViewFragment.class.getName();
		} else if (pActionType.equals(ACTION_POST_STATUSES_VIEW)) {
			className = PostStatusListFragment.class.getName();
		} else if (pActionType.equals(ACTION_POST_TOPICS_VIEW)) {
			className = PostTopicListFragment.class.getName();
		} else if (pActionType.equals(ACTION_POST_NOTES_VIEW)) {
			className = PostNoteListFragment.class.getName();
		} else if (pActionType.equals(ACTION_MY_CONFERENCE_VIEW)) {
			className = MyConferenceViewFragment.class.getName();
		} else if (pActionType.equals(ACTION_MY_SURVEYS_VIEW)) {
			className = PendingSurveyTargetListFragment.class.getName();
		} else if (pActionType.equals(ACTION_GREEN_LIBRARY_VIEW)) {
			className = LibraryListFragment.class.getName();
		} else if (pActionType.equals(ACTION_GREEN_LIBRARY_EVENTS_VIEW)) {
			className = LibraryEventListFragment.class.getName();
		} else if (pActionType.equals(ACTION_GREEN_LIBRARY_EXHIBITORS_VIEW)) {
			className = LibraryExhibitorListFragment.class.getName();
		} else if (pActionType.equals(ACTION_GREEN_LIBRARY_POSTERS_VIEW)) {
			className = LibraryPosterListFragment.class.getName();
		} else if (pActionType.equals(ACTION_SYNC_PENDING_VIEW)) {
			className = ActionListFragment.class.getName();
		} else if (pActionType.equals(ACTION_CONFERENCES_VIEW)) {
			className = OpenConferenceListFragment.class.getName();
		} else {
			className = TestFragment.class.getName();
		}

		return className;
	}

	/**
	 * Picks a drawable resource id by walking the chain in order. The result is a compile-time
	 * R.drawable constant, so adding a branch requires the matching drawable to exist. A null type
	 * throws NullPointerException.
	 */
	public static int getIconResId(String pActionType) {
		int resId;

		if (pActionType.equals(ACTION_CONFERENCE_VIEW)) {
			resId = R.drawable.ic_conference_view;
		} else if (pActionType.equals(ACTION_PAGE_VIEW)) {
			resId = R.drawable.ic_page_view;
		} else if (pActionType.equals(ACTION_SCHEDULE_VIEW)) {
			resId = R.drawable.ic_schedule_view;
		} else if (pActionType.equals(ACTION_EVENTS_VIEW)) {
			resId = R.drawable.ic_events_view;
		} else if (pActionType.equals(ACTION_POST_STATUSES_VIEW)) {
			resId = R.drawable.ic_post_statuses_view;
		} else if (pActionType.equals(ACTION_POST_TOPICS_VIEW)) {
			resId = R.drawable.ic_post_statuses_view;
		} else if (pActionType.equals(ACTION_MAPS_VIEW)) {
			resId = R.drawable.ic_maps_view;
		} else if (pActionType.equals(ACTION_SPEAKERS_VIEW)) {
			resId = R.drawable.ic_speakers_view;
		} else if (pActionType.equals(ACTION_USERS_VIEW)) {
			resId = R.drawable.ic_users_view;
		} else if (pActionType.equals(ACTION_MESSAGES_VIEW) || pActionType.equals(ACTION_MESSAGES_INBOX_VIEW)) {
			resId = R.drawable.ic_messages_view;
		} else if (pActionType.equals(ACTION_MY_NOTES_VIEW)) {
			resId = R.drawable.ic_my_notes_view;
		} else if (pActionType.equals(ACTION_LINK_VIEW)) {
			resId = R.drawable.ic_link_view;
		} else if (pActionType.equals(ACTION_ACCOUNT_SETTINGS)) {
			resId = R.drawable.ic_account_settings;
		} else if (pActionType.equals(ACTION_HELP_VIEW)) {
			resId = R.drawable.ic_help_view;
		} else if (pActionType.equals(ACTION_EXHIBITORS_VIEW) || pActionType.equals(ACTION_SPONSORS_VIEW)) {
			resId = R.drawable.ic_exhibitors_view;
		} else if (pActionType.equals(ACTION_QR_SCANNER_VIEW)) {
			resId = R.drawable.ic_qr_scanner_view;
		} else if (pActionType.equals(ACTION_MY_QR_CODE_VIEW)) {
			resId = R.drawable.ic_my_qr_code_view;
		} else if (pActionType.equals(ACTION_MY_CONFERENCE_VIEW)) {
			resId = R.drawable.ic_conference_my;
		} else {
			resId = R.drawable.ic_page_view;
		}

		return resId;
	}

	/**
	 * Returns a short lowercase word chosen per action type, following the same first-match order
	 * as getIconResId but covering a few more types: CONFERENCE_MORE_VIEW, LOGOUT, NEWS_VIEW and
	 * the discover views. A null type throws NullPointerException.
	 */
	public static String getIconLigature(String pActionType) {
		String ligature;

		if (pActionType.equals(ACTION_CONFERENCE_VIEW)) {
			ligature = "home";
		} else if (pActionType.equals(ACTION_PAGE_VIEW)) {
			ligature = "web";
		} else if (pActionType.equals(ACTION_SCHEDULE_VIEW)) {
			ligature = "event_available";
		} else if (pActionType.equals(ACTION_EVENTS_VIEW)) {
			ligature = "event_note";
		} else if (pActionType.equals(ACTION_POST_STATUSES_VIEW)) {
			ligature = "message";
		} else if (pActionType.equals(ACTION_POST_TOPICS_VIEW)) {
			// Like getIconResId, topic lists share the status word "message".
			ligature = "message";
		} else if (pActionType.equals(ACTION_MAPS_VIEW)) {
			ligature = "map";
		} else if (pActionType.equals(ACTION_SPEAKERS_VIEW)) {
			ligature = "mic";
		} else if (pActionType.equals(ACTION_USERS_VIEW)) {
			ligature = "people";
		} else if (pActionType.equals(ACTION_MESSAGES_VIEW) || pActionType.equals(ACTION_MESSAGES_INBOX_VIEW)) {
			ligature = "mail";
		} else if (pActionType.equals(ACTION_MY_NOTES_VIEW)) {
			ligature = "note_add";
		} else if (pActionType.equals(ACTION_LINK_VIEW)) {
			ligature = "link";
		} else if (pActionType.equals(ACTION_ACCOUNT_SETTINGS)) {
			ligature = "settings";
		} else if (pActionType.equals(ACTION_HELP_VIEW)) {
			ligature = "help";
		} else if (pActionType.equals(ACTION_EXHIBITORS_VIEW)) {
			ligature = "business";
		} else if (pActionType.equals(ACTION_SPONSORS_VIEW)) {
			ligature = "local_activity";
		} else if (pActionType.equals(ACTION_QR_SCANNER_VIEW)) {
			ligature = "camera_alt";
		} else if (pActionType.equals(ACTION_MY_QR_CODE_VIEW)) {
			ligature = "border_clear";
		} else if (pActionType.equals(ACTION_MY_CONFERENCE_VIEW)) {
			ligature = "account_circle";
		} else if (pActionType.equals(ACTION_CONFERENCE_MORE_VIEW)) {
			ligature = "menu";
		} else if (pActionType.equals(ACTION_LOGOUT)) {
			ligature = "power_settings_new";
		} else if (pActionType.equals(ACTION_NEWS_VIEW)) {
			ligature = "link";
		} else if (pActionType.equals(ACTION_DISCOVER_USERS_VIEW)
				|| pActionType.equals(ACTION_DISCOVER_EVENTS_VIEW)
				|| pActionType.equals(ACTION_DISCOVER_POSTERS_VIEW)
				|| pActionType.equals(ACTION_DISCOVER_EXHIBITORS_VIEW)) {
			ligature = "explore";
		} else {
			ligature = "web";
		}

		return ligature;
	}

	/**
	 * Works in two steps. First it rewrites a few types into a substitute key, then it looks that
	 * key up to get a code point and turns it into one character. Every comparison tests the
	 * original argument, and the chain is else-if, so at most one rewrite applies; for example,
	 * DISCOVER_EVENTS_VIEW is looked up as EVENTS_VIEW. A null type throws NullPointerException
	 * before any lookup.
	 */
	public static String getIconString(String pActionType) {
		String action = pActionType;

		// logout has no icon of its own; borrow the page view icon
		if (pActionType.equals(ACTION_LOGOUT)) {
			action = ACTION_PAGE_VIEW;
		}

		// some views are pseudo actions that simply represents a variation or add's some
		// constraints to another view. we'll simply map these to more general/less
		// restrictive views to get the correct icon
		else if (pActionType.equals(Action.ACTION_DISCOVER_USERS_VIEW)) {
			action = Action.ACTION_USERS_VIEW;
		} else if (pActionType.equals(Action.ACTION_RECOMMENDATION_USERS_VIEW)) {
			action = Action.ACTION_USERS_VIEW;
		} else if (pActionType.equals(Action.ACTION_DISCOVER_EVENTS_VIEW)) {
			action = Action.ACTION_EVENTS_VIEW;
		} else if (pActionType.equals(Action.ACTION_DISCOVER_EXHIBITORS_VIEW)) {
			action = Action.ACTION_EXHIBITORS_VIEW;
		}

		// The lookup key is the possibly rewritten type. If the mapping has no entry, get yields
		// null and the method returns null rather than a fallback glyph, so callers must handle
		// null.
		final Integer iconId = ActionTypeIdMapping.ACTION_TYPE_IDS.get(action);
		// The code is rendered as an HTML numeric character reference and turned back into text,
		// so the result is the single character at that code point. For an id of 65 this builds
		// "&#65;", which becomes "A".
		return iconId != null ? Html.fromHtml("&#" + iconId + ";").toString() : null;
	}

	/**
	 * Only QR_SCANNER_VIEW and LOGOUT return false; every other string returns true, including
	 * unknown ones. Those unknown strings would resolve to TestFragment in getClassName. The
	 * comparison ignores case, so "logout" also returns false, unlike the case-sensitive equals
	 * used by the other lookups.
	 */
	public static boolean isFragment(final String pActionType) {
		return !pActionType.equalsIgnoreCase(ACTION_QR_SCANNER_VIEW)
				&& !pActionType.equalsIgnoreCase(ACTION_LOGOUT);
	}
}
