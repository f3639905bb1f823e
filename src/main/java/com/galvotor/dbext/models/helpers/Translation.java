/*
 * Maps action-type strings and numeric item key ids to Android string resource ids for display
 * text. The two lookups are independent static methods with no shared state. The class also
 * carries a preferences-name prefix and everything TranslationMapping declares.
 */
package com.galvotor.dbext.models.helpers;

import com.galvotor.R;
import com.galvotor.dbext.models.gen.TranslationMapping;

public class Translation extends TranslationMapping {

	public static final String BASE_PREFS_NAME = "TRANSLATIONS_";

	/**
	 * Matches exactly and case-sensitively against 30 action types. "post_like" or any unlisted
	 * type falls through to -1, the no-match value that callers must check before resolving a
	 * string. A null actionType throws on the first equals.
	 */
	public static int getKeyForActionType(String actionType) {

		// The tests run top to bottom and stop at the first hit. Every listed string is distinct,
		// so the order changes only how many comparisons run: POST_LIKE matches on the 25th test,
		// and an unknown type runs all 30. To add a type, insert one more ternary before -1 and
		// one more closing parenthesis. Several keys sit outside the actions group, such as
		// MESSAGE_CREATE to message_one and MEETING_ATTEND_NO to meeting_decline, so a key name
		// cannot be derived from its action type.
		return actionType.equals("CONTACT_ADD") ? R.string.actions_user_follow :
				(actionType.equals("CONTACT_REMOVE") ? R.string.actions_user_unfollow :
						(actionType.equals("EVENT_ATTEND_YES") ? R.string.actions_event_attend_yes :
								(actionType.equals("EVENT_ATTEND_NO") ? R.string.actions_event_attend_no :
										(actionType.equals("NOTE_CREATE") ? R.string.actions_note_create :
												(actionType.equals("NOTE_UPDATE") ? R.string.actions_note_update :
														(actionType.equals("NOTE_DELETE") ? R.string.actions_note_delete :
																(actionType.equals("POST_UPDATE") ? R.string.post_update :
																		(actionType.equals("POST_DELETE") ? R.string.post_delete :
																				(actionType.equals("POST_REPORT_ABUSE") ? R.string.post_report_abuse :
                                                                                        (actionType.equals("MESSAGE_CREATE") ? R.string.message_one :
                                                                                                (actionType.equals("MEETING_CREATE") ? R.string.meeting_one :
                                                                                                        (actionType.equals("EXHIBITOR_FOLLOW") ? R.string.actions_exhibitor_follow :
                                                                                                                (actionType.equals("EXHIBITOR_REMOVE") ? R.string.actions_exhibitor_remove :
                                                                                                                        (actionType.equals("POSTER_ADD") ? R.string.actions_poster_add :
                                                                                                                                (actionType.equals("POSTER_REMOVE") ? R.string.actions_poster_remove :
                                                                                                                                        (actionType.equals("MEETING_UPDATE") ? R.string.meeting_edit :
                                                                                                                                                (actionType.equals("MEETING_DELETE") ? R.string.meeting_delete :
                                                                                                                                                        (actionType.equals("MEETING_ATTEND_YES") ? R.string.meeting_accept :
                                                                                                                                                                (actionType.equals("MEETING_ATTEND_NO") ? R.string.meeting_decline :
                                                                                                                                                                        (actionType.equals("SCAN_CREATE") ? R.string.actions_scan :
                                                                                                                                                                                (actionType.equals("ACHIEVEMENT_UNLOCK") ? R.string.achievement_unlock :
                                                                                                                                                                                        (actionType.equals("EXHIBITOR_LEAD_ADD") ? R.string.actions_exhibitor_lead_add :
                                                                                                                                                                                                (actionType.equals("MESSAGE_ARCHIVE") ? R.string.message_archive :
                                                                                                                                                                                                        (actionType.equals("POST_LIKE") ? R.string.post_like :
                                                                                                                                                                                                                (actionType.equals("POST_UNLIKE") ? R.string.post_unlike :
                                                                                                                                                                                                                        (actionType.equals("CHECK_IN_UPDATE") ? R.string.check_in_one :
                                                                                                                                                                                                                                (actionType.equals("RECOMMENDATION_ACCEPT") ? R.string.actions_recommendation_accept :
                                                                                                                                                                                                                                (actionType.equals("RECOMMENDATION_REJECT") ? R.string.actions_recommendation_reject :
                                                                                                                                                                                                                                (actionType.equals("RECOMMENDATION_REVIEW") ? R.string.actions_recommendation_review :
                                                                                                                                                                                                                                -1)))))))))))))))))))))))))))));
	}


	/**
	 * Unlike getKeyForActionType, this never returns -1. The ids listed below get their own tag
	 * text, and every other id, including 0 or a negative one, falls back to tag_other. For
	 * example, 11 gives tag_exhibitor_other and 5 gives tag_other.
	 */
	public static int getTagsTranslationFromItemKeyId(int itemKeyId) {
		int translationId;
		// A new item type with its own tag text needs its own case here. Without one it shows the
		// generic tag text, and nothing flags the gap.
		switch(itemKeyId) {
			case 1: // users
				translationId = R.string.tag_user_other;
				break;
			case 9: // events
				translationId = R.string.tag_event_other;
				break;
			case 11: // exhibitors
				translationId = R.string.tag_exhibitor_other;
				break;
			case 17: // posters
				translationId = R.string.tag_poster_other;
				break;
			default:
				translationId = R.string.tag_other;
		}
		return translationId;
	}
}
