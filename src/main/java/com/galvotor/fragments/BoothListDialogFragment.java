/*
 * Dialog that lists an exhibitor's booths from the local database and, when a booth has a map,
 * opens MapActivity at its map and feature. onCreateDialog reads the exhibitor id, looks up the
 * name for the title and builds the labels through getItems. mBooths keeps the same order as the
 * labels, so onClick turns the chosen position straight into a booth.
 */
package com.galvotor.fragments;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;

import com.galvotor.R;
import com.galvotor.activities.BaseActivity;
import com.galvotor.activities.MapActivity;
import com.galvotor.config.Config;
import com.galvotor.db.models.Booth;
import com.galvotor.db.models.Exhibitor;
import com.galvotor.db.querybuilders.BoothQueryBuilder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BoothListDialogFragment extends DialogFragment
                                     implements DialogInterface.OnClickListener {
    private static final String ID_PARAM = "_id";
    private static final String TAG = "BoothListDialogFragment";
    private static final String CONFERENCE_ID_PARAM = "conference_id";

    private long mExhibitorId;
    private String[] mBoothsNames;
    private List<Booth> mBooths = new ArrayList<>();

    public BoothListDialogFragment() {}

    /**
     * Both ids are stored in the arguments so they survive fragment recreation.
     */
    public static BoothListDialogFragment newInstance(long exhibitorId, long conferenceId) {
        BoothListDialogFragment fragment = new BoothListDialogFragment();
        Bundle args = new Bundle();
        args.putLong(ID_PARAM, exhibitorId);
        args.putLong(CONFERENCE_ID_PARAM, conferenceId);
        fragment.setArguments(args);
        return fragment;
    }

    public String[] getItems() {
        // The list is queried once and cached for the life of this instance. mExhibitorId must
        // already be set, which onCreateDialog does before calling this.
        if (mBoothsNames == null) {
            mBooths.clear();
            ArrayList<String> items = new ArrayList<>();

            Map<String, Object> params = new HashMap<>();
            params.put("join_features", true);
            params.put("exhibitor_id", mExhibitorId);
            params.put("order", "booths.booth_name ASC");
            // Booths come back ordered by name, with feature data joined so each booth carries its
            // map and feature ids.
            mBooths = Booth.findAllByParams(getConfig().getDbHelper(), BoothQueryBuilder.BOOTHS_PROJECTION, params);

            for(Booth b : mBooths) {
                // Example: building "Hall A" and booth "12" give "Hall A - 12". An empty building
                // name gives just "12".
                String result = "";
                if (!TextUtils.isEmpty(b.getBuildingName())) {
                    result += b.getBuildingName() + " - ";
                }
                result += b.getBoothName();
                items.add(result);
            }
            mBoothsNames = items.toArray(new String[items.size()]);
        }
        return mBoothsNames;
    }

    public BaseActivity getBaseActivity() {
        return (BaseActivity) getActivity();
    }

    public Config getConfig() {
        return getBaseActivity().getConfig();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        BaseActivity activity = getBaseActivity();

        // Must be read before getItems runs below, since the booth query filters on it.
        mExhibitorId = getArguments().getLong(ID_PARAM);

        Map<String, Object> params = new HashMap<>();
        params.put("full_query", true);
        params.put("id", mExhibitorId);
        String[] projection = {"name"};
        // Only the name column is fetched, because the exhibitor is needed solely for the dialog
        // title.
        Exhibitor exhibitor = Exhibitor.findByParams(getConfig().getDbHelper(), projection, params);

        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle(exhibitor.getName() + " - " + getConfig().t(R.string.booth_other));
        builder.setItems(getItems(), this);
        Dialog dialog = builder.create();
        dialog.setCanceledOnTouchOutside(true);
        return dialog;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The index matches the label order because getItems filled both from the same list.
        Booth b = mBooths.get(which);
        // A map id of 0 means the booth has no map, so choosing it only dismisses the dialog.
        if (b.getMapId() != 0) {
            Activity a = getActivity();
            Intent intent = new Intent(a, MapActivity.class);
            intent.putExtra("MAP_ID", b.getMapId());
            intent.putExtra("FEATURE_ID", b.getFeatureId());
            a.startActivity(intent);
        }
        // The dialog is cancelled in both branches.
        dialog.cancel();
    }
}
