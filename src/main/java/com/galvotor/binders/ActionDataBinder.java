/*
 * Turns one cursor row of stored actions into a list item. The row is read into an Action model,
 * and the view holder's widgets then get the target icon, a localized action label with optional
 * source and target, the sync state with any error, and a time formatted in the conference
 * timezone. The constructor captures the config, an icon loader with a fallback drawable, and the
 * conference timezone once, and bindListItem reuses them for every row. Rows that are not syncing
 * get a visible expander that opens an action dialog, and the Action itself is stored as a tag on
 * the expander.
 */
package com.galvotor.binders;

import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;
import android.view.View;

import com.galvotor.R;
import com.galvotor.config.Config;
import com.galvotor.db.DbRowSet;
import com.galvotor.db.models.Action;
import com.galvotor.db.models.Conference;
import com.galvotor.dbext.AndroidDbRowSet;
import com.galvotor.dbext.models.helpers.Translation;
import com.galvotor.fragments.ActionUiActionListDialogFragment;
import com.galvotor.fragments.UiActionListDialogFragment;
import com.galvotor.util.DateUtils;
import com.galvotor.util.IconLoader;
import com.galvotor.util.Log;
import com.galvotor.viewholders.ActionListItemViewHolder;

public class ActionDataBinder {

    private Config config;
    private IconLoader iconLoader;
    /**
     * Stays null when the config has no conference, and is passed as-is to the date formatter.
     */
    private String timezone;

    public ActionDataBinder(Config conf) {
        this.config = conf;
        this.iconLoader = new IconLoader(conf.getContext(), R.drawable.ic_error_outline_black_24px);

        Conference conference = conf.getConference();
        if (conference != null) {
            timezone = conference.getTimezone();
        }
    }

    /**
     * The cursor must already sit on the row to bind, since the row set wraps the cursor's current
     * position.
     */
    public void bindListItem(View view, final Context context, Cursor cur) {
        ActionListItemViewHolder viewHolder = ActionListItemViewHolder.getInstance(view);
        View expander = viewHolder.expander;

        DbRowSet rowSet = new AndroidDbRowSet(cur);
        Action action = Action.getEmptyInstance(rowSet);
        // The app config is set before initFromRowSet runs, so initialization can use it.
        action.setConfig(config.getAppConfig());
        action.initFromRowSet(rowSet);

        rowSet = new AndroidDbRowSet(cur);
        action.initFromRowSet(rowSet);

        // Tagging the expander with the Action lets code that receives this view recover the
        // model.
        expander.setTag(R.id.tag_action, action);

        String iconUri = action.getTargetIconUri();
        Log.v("Action Data Binder", "Icon uri = " + iconUri);

        if (!TextUtils.isEmpty(iconUri)) {
            iconLoader.load(iconUri, viewHolder.actionLogo);
        } else {
            iconLoader.loadDefault(viewHolder.actionLogo);
        }

        int translationKey = Translation.getKeyForActionType(action.getActionType());

        String targetDisplayValue = action.getTargetDisplayValue();

        // Falls back to the numeric target id, so a row with no display value still ends in, for
        // example, " - 42".
        if (TextUtils.isEmpty(targetDisplayValue)) {
            targetDisplayValue = String.valueOf(action.getTargetId());
        }

        // The label is the translated type, then an optional "(source)" with no space before it,
        // then " - " and the target, for example "Label(web) - Room A".
        StringBuilder actionDisplayValue = new StringBuilder(config.t(translationKey));

        if (!TextUtils.isEmpty(action.getSource())) {
            actionDisplayValue.append("(" + action.getSource() + ")");
        }

        actionDisplayValue.append(" - ");
        actionDisplayValue.append(targetDisplayValue);

        viewHolder.actionDisplayValue.setText(actionDisplayValue.toString());

        StringBuilder actionStateAndError = new StringBuilder();
        // Any state id other than 1, 2 or 3 keeps this literal English text.
        String syncState = "Pending";

        // sync state ids: 1 = syncing, 2 = pending, 3 = failed
        switch (action.getSyncStateId()) {
            case 1:
                syncState = config.t(R.string.resources_action_syncing_state);
                break;
            case 2:
                syncState = config.t(R.string.resources_action_pending_state);
                break;
            case 3:
                syncState = config.t(R.string.resources_action_failed_state);
                break;
        }

        actionStateAndError.append(syncState);

        String error = action.getError();
        if (!TextUtils.isEmpty(error)) {
            actionStateAndError.append(" - ");
            actionStateAndError.append(error);
        }

        viewHolder.actionStateAndError.setText(actionStateAndError);
        viewHolder.actionTime.setText(DateUtils.getDateTimeFromTimestampWithFractionalSeconds(action
                .getActionTime(), timezone));

        // Syncing rows (state 1) hide the expander so no dialog can be opened for them, while
        // every other state shows it and assigns the listener again, because both branches set
        // visibility on each bind.
        if (action.getSyncStateId() != 1) {
            viewHolder.expander.setVisibility(View.VISIBLE);

            viewHolder.expander.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The dialog gets the clicked view and the name of the fragment class to show.
                    UiActionListDialogFragment.showActions(v, ActionUiActionListDialogFragment.class
                            .getName());
                }
            });
        } else {
            viewHolder.expander.setVisibility(View.GONE);
        }
    }
}
