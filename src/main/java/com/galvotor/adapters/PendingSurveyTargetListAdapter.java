/*
 * Shows pending survey targets from a cursor. Each row is inflated from
 * list_item_pending_survey_target, and PendingSurveyTargetDataBinder fills it, holding all the
 * per-row binding logic.
 */
package com.galvotor.adapters;

import android.content.Context;
import android.database.Cursor;
import android.support.v4.widget.CursorAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.galvotor.R;
import com.galvotor.binders.PendingSurveyTargetDataBinder;

public class PendingSurveyTargetListAdapter extends CursorAdapter {
  private static final String TAG = "SurveyTargetListAdapter";
  private PendingSurveyTargetDataBinder mBinder;

  public PendingSurveyTargetListAdapter(Context context, Cursor c, int flags) {
    super(context, c, flags);

    mBinder = new PendingSurveyTargetDataBinder(context);
  }

  @Override
  public void bindView(View view, Context context, Cursor cursor) {
    mBinder.bindListItem(view, context, cursor);
  }

  @Override
  public View newView(Context context, Cursor cursor, ViewGroup parent) {
    return LayoutInflater.from(context).inflate(R.layout.list_item_pending_survey_target, parent, false);
  }
}
