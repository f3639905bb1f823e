/*
 * Fills event list rows from Event data: title and meeting-state label, time range in the
 * conference timezone, location, track name and color, icon, optional speakers, action expander,
 * and the collateral and status indicators. Rows arrive either as a Cursor or as an Event. Each
 * Cursor overload reuses the Event stored as a tag on the row's expander, reloads it from the row,
 * and passes it to an Event overload. Flags derived from Config are computed once in the
 * constructor and shared by every bind. A tap on the expander opens an action dialog, and a tap on
 * a row routes to the event or meeting screen.
 */
package com.galvotor.binders;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Color;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.galvotor.R;
import com.galvotor.activities.BaseActivity;
import com.galvotor.api.utils.StringUtils;
import com.galvotor.config.Config;
import com.galvotor.db.models.Event;
import com.galvotor.dbext.AndroidDbRowSet;
import com.galvotor.dbext.models.actions.Action;
import com.galvotor.fragments.EventUiActionListDialogFragment;
import com.galvotor.fragments.MeetingUiActionListDialogFragment;
import com.galvotor.fragments.UiActionListDialogFragment;
import com.galvotor.util.DateUtils;
import com.galvotor.util.Log;
import com.galvotor.util.Router;
import com.galvotor.util.UIUtils;
import com.galvotor.viewholders.EventListItemViewHolder;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;

public class EventDataBinder extends ItemDataBinder {
    private static final String TAG = "EventDataBinder";

    /**
     * Set once from Config. When true, the action expander is hidden on every row, and both
     * shouldHide methods return true.
     */
    private boolean mAnonymousUser;
    private Config config;
    /**
     * Conference timezone id. It is used both for formatting times and for mMediumDateFormat, so
     * every row shows times in the conference's zone rather than the device's.
     */
    private String mTimezone;
    private DateFormat mMediumDateFormat;
    private boolean mHideEventActions;
    private boolean mHideMeetingActions;
    /**
     * Selects which speakers extractSpeakerNames keeps. An empty value switches the speaker block
     * off through mShowSpeakers.
     */
    private String mSpeakerType;
    private boolean mShowSpeakers;
    /**
     * When false, the track name view is hidden, but the track color bar still follows the track
     * data.
     */
    private boolean mShowTrackNames;

    public EventDataBinder(Context context) {
        // Track names are shown by default.
        this(context, true);
    }

    public EventDataBinder(Context context, boolean showTrackNames) {
        super(context, R.drawable.default_event_logo);
        config = new Config(context);
        mAnonymousUser = config.isAnonymousUser();
        mTimezone = config.getConference().getTimezone();
        mSpeakerType = config.getConference().getSessionListSpeakerType();
        mShowSpeakers = !TextUtils.isEmpty(mSpeakerType);
        mShowTrackNames = showTrackNames;
        // mAnonymousUser must be assigned before these two calls, because both read it.
        mHideEventActions = shouldHideEventActions(config);
        mHideMeetingActions = shouldHideMeetingActions(config);
        // The date format has its timezone fixed here once, so it matches mTimezone for all later
        // binds.
        mMediumDateFormat = DateUtils.getMediumDateInstanceWithoutYears();
        mMediumDateFormat.setTimeZone(TimeZone.getTimeZone(mTimezone));
    }

    /**
     * Returns true, hiding the expander on non-meeting rows, when the user is anonymous or when
     * none of the four listed action types is enabled. Enabling any one of them keeps the expander
     * visible.
     */
    public final boolean shouldHideEventActions(Config config) {
        return mAnonymousUser ||
                !(config.isActionTypeEnabled("EVENT_ADD_TO_SCHEDULE") ||
                        config.isActionTypeEnabled("EVENT_REMOVE_FROM_SCHEDULE") ||
                        config.isActionTypeEnabled("CHECK_IN") ||
                        config.isActionTypeEnabled("event_NOTE_CREATE")
                );
    }

    /**
     * Same rule as shouldHideEventActions, but for meeting rows and the three meeting action
     * types.
     */
    public final boolean shouldHideMeetingActions(Config config) {
        return mAnonymousUser ||
                !(config.isActionTypeEnabled("MEETING_ACCEPT") ||
                        config.isActionTypeEnabled("MEETING_DECLINE") ||
                        config.isActionTypeEnabled("meeting_NOTE_CREATE")
                );
    }

    /**
     * Splits a "<->"-separated list of names tagged as "[[type]]". With type "Speaker",
     * "Ann[[Speaker]]<->Bob[[Host]]" yields ["Ann"]. With "Anyone", each entry is cut at its first
     * "[", giving ["Ann", "Bob"]. Any exception, such as null input or an "Anyone" entry with no
     * "[", is logged and produces an empty list rather than a partial one.
     */
    public static List<String> extractSpeakerNames(String speakerNamesStr, String speakerType) {
        List<String> speakerList;
        try {
            String[] speakersArray = speakerNamesStr.split("<->");
            speakerList = new ArrayList<>();
            // The comparison ignores case, so "anyone" also keeps every entry.
            if (speakerType.equalsIgnoreCase("Anyone")) {
                for (String speakerName : speakersArray)
                    speakerList.add(speakerName.substring(0, speakerName.indexOf("[")));
            } else {
                // Only entries that carry the exact "[[type]]" marker are kept, with the marker
                // removed. Other entries are dropped.
                for (String speakerName : speakersArray)
                    if (speakerName.contains("[[" + speakerType + "]]"))
                        speakerList.add(speakerName.replace("[[" + speakerType + "]]", ""));
            }
        } catch (Exception e) {
            Log.e(TAG, e.toString(), e);
            speakerList = new ArrayList<>();
        }
        return speakerList;
    }

    /**
     * Used with a plain row View. The holder's expander tag supplies an Event to reuse, so a
     * recycled row refills its existing object instead of allocating a new one.
     */
    @Override
    public void bindListItem(View view, Context context, Cursor cursor) {
        EventListItemViewHolder viewHolder = EventListItemViewHolder.getInstance(view);

        Event event = (Event) viewHolder.expander.getTag(R.id.tag_event);
        if(event == null)
            event = new Event();
        AndroidDbRowSet rowSet = new AndroidDbRowSet(cursor);
        // initFromRowSet overwrites the reused Event with the cursor's current row before binding.
        event.initFromRowSet(rowSet);

        bindListItem(view, context, event);
    }

    /**
     * RecyclerView counterpart of the cursor overload above. It always installs the row click
     * handler.
     */
    public void bindListItem(ViewHolder viewHolder, Cursor cursor) {
        Event event = (Event) viewHolder.expander.getTag(R.id.tag_event);
        if(event == null)
            event = new Event();
        AndroidDbRowSet rowSet = new AndroidDbRowSet(cursor);
        event.initFromRowSet(rowSet);

        bindListItem(viewHolder, event, true);
    }

    /**
     * Appends the state in upper case, in a colored font, after the title. For example, "pending"
     * gives "Title <font color='#AAAAAA'>PENDING</font>". States not listed keep the color
     * "black". Html.fromHtml turns the markup into styled text.
     */
    public void setupMeetingState(Event event, TextView titleView, String meetingState) {
        String color   = "black";
        if(meetingState.equals("pending"))
            color = "#AAAAAA";

        else  if(meetingState.equals("declined"))
            color = "#CB3E2A";

        else  if(meetingState.equals("expired"))
            color = "#CB3E2A";

        else if(meetingState.equals("confirmed"))
            color = "#77C426";

        String titleStr = event.getTitle()+" <font color='"+color+"'>"+meetingState.toUpperCase()+"</font>";

        titleView.setText(Html.fromHtml(titleStr), TextView.BufferType.SPANNABLE);
    }

    /**
     * Binds every part of a row from event. Steps run in a fixed order, and each branch sets
     * visibility both ways so that a recycled row does not keep the previous event's state.
     */
    public void bindListItem(View view, Context context, Event event) {
        EventListItemViewHolder holder = EventListItemViewHolder.getInstance(view);

        // The tag is read back by the cursor overloads for reuse and by the row click handler to
        // find the event to open.
        holder.expander.setTag(R.id.tag_event, event);

        // Only the meeting's own state decides cancellation, even when the label below shows the
        // attendee state.
        boolean isCancelledMeeting = false;
        if (event.getIsMeeting() != 1) {
            String title = event.getTitle();
            holder.title.setText(title);
        } else {
            if(!TextUtils.isEmpty(event.getMeetingState()) && event.getMeetingState().equals("cancelled"))
                isCancelledMeeting = true;

            String meetingState;
            meetingState = event.getMeetingState();

            // For anyone other than the organizer, the label shows the attendee's own state
            // instead of the meeting state. getAttendeeState must be non-null for meeting rows.
            if(!event.getAttendeeState().equals("organizer"))
                meetingState = event.getAttendeeState();

            setupMeetingState(event, holder.title, meetingState);
        }

        // Start and finish are formatted in the conference timezone with the year-less medium date
        // format set up in the constructor.
        String time = DateUtils.formatDateRangeLocalized(event.getStart(),
                event.getFinish(), mTimezone, mMediumDateFormat);
        holder.time.setText(time);

        if (TextUtils.isEmpty(event.getLocation())) {
            holder.location.setVisibility(View.GONE);
        } else {
            holder.location.setVisibility(View.VISIBLE);
            // A nonzero map id turns the location into an HTML link. LinkMovementMethod is set so
            // the link responds to taps. With no map id, the text is plain.
            if (event.getMapId() != 0) {
                String locationStr =
                        locationLinkHtml(event.getMapId(), event.getLocationId(),
                                event.getLocation());
                holder.location.setText(Html.fromHtml(locationStr));
                holder.location.setMovementMethod(LinkMovementMethod.getInstance());
            } else {
                holder.location.setText(event.getLocation());
            }
        }

        if (!mShowTrackNames) {
            holder.track.setVisibility(View.GONE);
        } else {
            if (TextUtils.isEmpty(event.getTrack())) {
                holder.track.setVisibility(View.GONE);
            } else {
                holder.track.setContentDescription(config.t(R.string.track_one) + " " + event.getTrack());
                holder.track.setVisibility(View.VISIBLE);
                holder.track.setText(event.getTrack());
            }
        }

        // The color bar needs both a track and a color. Color.parseColor throws on a string it
        // cannot parse, so trackColor must be a valid color string.
        String track = event.getTrack();
        String trackColor = event.getTrackColor();
        if (TextUtils.isEmpty(track) || TextUtils.isEmpty(trackColor)) {
            holder.trackColor.setVisibility(View.GONE);
        } else {
            if (!TextUtils.isEmpty(trackColor)) {
                holder.trackColor.setVisibility(View.VISIBLE);
                holder.trackColor.setBackgroundColor(Color.parseColor(trackColor));
            }
        }

        bindIcon(event.getIconUri(), holder.logo);

        // The speaker views are optional in the layout
        if(holder.speakersLayout != null) {
            // The block is hidden when speakers are switched off, when the event has no names, or
            // when filtering leaves none. Otherwise the names are shown one per line.
            if (mShowSpeakers && !TextUtils.isEmpty(event.getSpeakerNames())) {
                List<String> speakerNames =
                        extractSpeakerNames(event.getSpeakerNames(), mSpeakerType);
                if (speakerNames.isEmpty()) {
                    holder.speakersLayout.setVisibility(View.GONE);
                } else {
                    holder.speakersLayout.setVisibility(View.VISIBLE);
                    String speakerNamesStr = StringUtils.join(speakerNames, "<br />");
                    holder.speakers.setText(Html.fromHtml(speakerNamesStr));
                    holder.speakersIcon.setTypeface(iconFont);
                    holder.speakersIcon.setText(Action.getIconString("SPEAKERS_VIEW"));
                }
            } else {
                holder.speakersLayout.setVisibility(View.GONE);
            }
        }

        // Anonymous users never see the expander. Otherwise the row type chooses which flag
        // applies and which dialog class the click opens.
        if (mAnonymousUser) {
            holder.expander.setVisibility(View.GONE);
        } else if (event.getIsMeeting() != 1) {
            if (mHideEventActions) {
                holder.expander.setVisibility(View.GONE);
            } else {
                holder.expander.setContentDescription(config.t(R.string.action_other));
                holder.expander.setVisibility(View.VISIBLE);
                holder.expander.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        UiActionListDialogFragment.showActions(view,
                                EventUiActionListDialogFragment.class.getName());
                    }
                });
            }
        } else {
            // A cancelled meeting hides its expander even when meeting actions are enabled.
            if (mHideMeetingActions || isCancelledMeeting) {
                holder.expander.setVisibility(View.GONE);
            } else {
                holder.expander.setContentDescription(config.t(R.string.action_other));
                holder.expander.setVisibility(View.VISIBLE);
                holder.expander.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        UiActionListDialogFragment.showActions(view,
                                MeetingUiActionListDialogFragment.class.getName());
                    }
                });
            }
        }

        if (event.hasCollateral()) {
            holder.collateralIndicator.setVisibility(View.VISIBLE);
        } else {
            holder.collateralIndicator.setVisibility(View.GONE);
        }

        // Chooses the status icon, with -1 meaning none. With no pending actions, the "mine" icon
        // appears for the user's own events and for meetings the user confirmed. With pending
        // actions, a value containing "1" (for example "1") shows the sync icon, and anything else
        // (for example "2") shows the sync error icon.
        String actions = event.getPendingActions();
        int mineIndicator = -1;
        if (TextUtils.isEmpty(actions)) {
            if (event.isMyEvent() || (event.getIsMeeting() == 1 && event.getAttendeeState().equals(
                    "confirmed"))) {
                mineIndicator = R.drawable.mine_indicator;
            }
        } else {
            if (actions.contains(String.valueOf(1))) {
                mineIndicator = R.drawable.sync_indicator;
            } else {
                mineIndicator = R.drawable.sync_error_indicator_8;
            }
        }
        // When no icon was chosen, the view is hidden instead of keeping an image from an earlier
        // bind.
        if (mineIndicator != -1) {
            holder.mineIndicator.setImageResource(mineIndicator);
            holder.mineIndicator.setVisibility(View.VISIBLE);
        } else {
            holder.mineIndicator.setVisibility(View.GONE);
        }
    }

    /**
     * Does the same step-by-step binding as bindListItem(View, Context, Event), but takes its
     * views from the RecyclerView ViewHolder. It can also attach a row click.
     */
    public void bindListItem(ViewHolder viewHolder, Event event, boolean setupOnClickHandler) {
        // The row root, which receives the whole-row click below.
        View view = viewHolder.listItemView;

        viewHolder.expander.setTag(R.id.tag_event, event);

        boolean isCancelledMeeting = false;
        if (event.getIsMeeting() != 1) {
            String title = event.getTitle();
            viewHolder.title.setText(title);
        } else {
            if(!TextUtils.isEmpty(event.getMeetingState()) && event.getMeetingState().equals("cancelled"))
                isCancelledMeeting = true;

            String meetingState;
            meetingState = event.getMeetingState();

            if(!event.getAttendeeState().equals("organizer"))
                meetingState = event.getAttendeeState();

            setupMeetingState(event, viewHolder.title, meetingState);
        }

        String time = DateUtils.formatDateRangeLocalized(event.getStart(),
                event.getFinish(), mTimezone, mMediumDateFormat);
        viewHolder.time.setText(time);

        if (TextUtils.isEmpty(event.getLocation())) {
            viewHolder.location.setVisibility(View.GONE);
        } else {
            viewHolder.location.setVisibility(View.VISIBLE);
            if (event.getMapId() != 0) {
                String locationStr =
                        locationLinkHtml(event.getMapId(), event.getLocationId(),
                                event.getLocation());
                viewHolder.location.setText(Html.fromHtml(locationStr));
                viewHolder.location.setMovementMethod(LinkMovementMethod.getInstance());
            } else {
                viewHolder.location.setText(event.getLocation());
            }
        }

        if (!mShowTrackNames) {
            viewHolder.track.setVisibility(View.GONE);
        } else {
            if (TextUtils.isEmpty(event.getTrack())) {
                viewHolder.track.setVisibility(View.GONE);
            } else {
                viewHolder.track.setContentDescription(config.t(R.string.track_one) + " " + event.getTrack());
                viewHolder.track.setVisibility(View.VISIBLE);
                viewHolder.track.setText(event.getTrack());
            }
        }

        String track = event.getTrack();
        String trackColor = event.getTrackColor();
        if (TextUtils.isEmpty(track) || TextUtils.isEmpty(trackColor)) {
            viewHolder.trackColor.setVisibility(View.GONE);
        } else {
            if (!TextUtils.isEmpty(trackColor)) {
                viewHolder.trackColor.setVisibility(View.VISIBLE);
                viewHolder.trackColor.setBackgroundColor(Color.parseColor(trackColor));
            }
        }

        bindIcon(event.getIconUri(), viewHolder.logo);

        // The speaker views are optional in the layout
        if(viewHolder.speakersLayout != null) {
            if (mShowSpeakers && !TextUtils.isEmpty(event.getSpeakerNames())) {
                List<String> speakerNames =
                        extractSpeakerNames(event.getSpeakerNames(), mSpeakerType);
                if (speakerNames.isEmpty()) {
                    viewHolder.speakersLayout.setVisibility(View.GONE);
                } else {
                    viewHolder.speakersLayout.setVisibility(View.VISIBLE);
                    String speakerNamesStr = StringUtils.join(speakerNames, "<br />");
                    viewHolder.speakers.setText(Html.fromHtml(speakerNamesStr));
                    viewHolder.speakersIcon.setTypeface(iconFont);
                    viewHolder.speakersIcon.setText(Action.getIconString("SPEAKERS_VIEW"));
                }
            } else {
                viewHolder.speakersLayout.setVisibility(View.GONE);
            }
        }

        if (mAnonymousUser) {
            viewHolder.expander.setVisibility(View.GONE);
        } else if (event.getIsMeeting() != 1) {
            if (mHideEventActions) {
                viewHolder.expander.setVisibility(View.GONE);
            } else {
                viewHolder.expander.setContentDescription(config.t(R.string.action_other));
                viewHolder.expander.setVisibility(View.VISIBLE);
                viewHolder.expander.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        UiActionListDialogFragment.showActions(view,
                                EventUiActionListDialogFragment.class.getName());
                    }
                });
            }
        } else {
            if (mHideMeetingActions || isCancelledMeeting) {
                viewHolder.expander.setVisibility(View.GONE);
            } else {
                viewHolder.expander.setContentDescription(config.t(R.string.action_other));
                viewHolder.expander.setVisibility(View.VISIBLE);
                viewHolder.expander.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        UiActionListDialogFragment.showActions(view,
                                MeetingUiActionListDialogFragment.class.getName());
                    }
                });
            }
        }

        if (event.hasCollateral()) {
            viewHolder.collateralIndicator.setVisibility(View.VISIBLE);
        } else {
            viewHolder.collateralIndicator.setVisibility(View.GONE);
        }

        String actions = event.getPendingActions();
        int mineIndicator = -1;
        if (TextUtils.isEmpty(actions)) {
            if (event.isMyEvent() || (event.getIsMeeting() == 1 && event.getAttendeeState().equals(
                    "confirmed"))) {
                mineIndicator = R.drawable.mine_indicator;
            }
        } else {
            if (actions.contains(String.valueOf(1))) {
                mineIndicator = R.drawable.sync_indicator;
            } else {
                mineIndicator = R.drawable.sync_error_indicator_8;
            }
        }
        if (mineIndicator != -1) {
            viewHolder.mineIndicator.setImageResource(mineIndicator);
            viewHolder.mineIndicator.setVisibility(View.VISIBLE);
        } else {
            viewHolder.mineIndicator.setVisibility(View.GONE);
        }

        // Callers that pass false leave the row's click behaviour to themselves.
        if (setupOnClickHandler) {
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The hosting activity must be a BaseActivity, or the cast throws.
                    BaseActivity activity = (BaseActivity) UIUtils.getActivity(view);
                    Router router = activity.getRouter();

                    // The event is read from the expander's tag at click time, not captured. The
                    // tap therefore opens whatever event was last bound to this recycled row. The
                    // id goes to the meeting screen when getIsMeeting is 1 and to the event screen
                    // otherwise.
                    Event event = (Event) view.findViewById(R.id.expander).getTag(R.id.tag_event);
                    if (event.getIsMeeting() != 1)
                        router.showEvent(event.getId());
                    else
                        router.showMeeting(event.getId());
                }
            });
        }
    }

    /**
     * Holds the row views for RecyclerView use. The three speaker fields are nullable because the
     * layout may omit them.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        public View listItemView;

        @BindView(R.id.event_logo)
        public ImageView logo;
        @BindView(R.id.event_title)
        public TextView title;
        @BindView(R.id.event_track_value)
        public TextView track;
        @BindView(R.id.event_track_color)
        public View trackColor;
        @BindView(R.id.event_time_value)
        public TextView time;
        @BindView(R.id.event_location_value)
        public TextView location;
        @Nullable
        @BindView(R.id.event_speakers_value)
        public TextView speakers;
        @Nullable
        @BindView(R.id.event_speakers_icon)
        public TextView speakersIcon;
        @Nullable
        @BindView(R.id.event_speakers_layout)
        public LinearLayout speakersLayout;
        @BindView(R.id.expander)
        public View expander;
        @BindView(R.id.collateral_indicator)
        public ImageView collateralIndicator;
        @BindView(R.id.mine_indicator)
        public ImageView mineIndicator;

        public ViewHolder(View itemView) {
            super(itemView);
            listItemView = itemView;
            // ButterKnife fills the annotated fields through the generated binding. A missing
            // required view throws here, and missing speaker views leave their fields null.
            ButterKnife.bind(this, itemView);
        }
    }
}
