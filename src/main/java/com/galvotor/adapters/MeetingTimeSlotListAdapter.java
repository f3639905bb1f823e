/*
 * Lists meeting time slots from a cursor, with section headers turned on by the true passed to the
 * base adapter. A header's text comes from building a MeetingTimeSlot from the cursor's current
 * row and formatting its start time as a long date in the given timezone. The rows themselves are
 * bound by MeetingTimeSlotDataBinder, which receives the same timezone, so rows and headers agree
 * on the day.
 */
package com.galvotor.adapters;

import android.content.Context;
import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galvotor.R;
import com.galvotor.binders.MeetingTimeSlotDataBinder;
import com.galvotor.db.models.MeetingTimeSlot;
import com.galvotor.dbext.AndroidDbRowSet;
import com.galvotor.fragments.SyncTaskRetainedFragment;
import com.galvotor.util.DateUtils;

public class MeetingTimeSlotListAdapter extends BaseCursorAdapter {
  private static final String TAG = "MeetingTimeSlotListAdapter";
  private MeetingTimeSlotDataBinder dataBinder;
  private String timezone;

  public MeetingTimeSlotListAdapter(Context context, Cursor cursor, int flags, SyncTaskRetainedFragment syncTaskRetainedFragment, String timezone) {
    super(context, cursor, flags, true);
    this.timezone = timezone;

    dataBinder = new MeetingTimeSlotDataBinder(syncTaskRetainedFragment, timezone);
  }

  @Override
  public String getSectionHeaderValue(Cursor cursor) {
    MeetingTimeSlot obj = new MeetingTimeSlot();
    AndroidDbRowSet rowSet = new AndroidDbRowSet(cursor);
    obj.initFromRowSet(rowSet);

    String timeSlotDate = DateUtils.getLongDateFromXmlTime(obj.getStartWithoutPrecision(), timezone);

    return timeSlotDate;
  }

  @Override
  public void bindListItemView(View view, Context context, Cursor cursor) {
    dataBinder.bindListItem(view, cursor);
  }

  @Override
  public View newListItemView(Context context, Cursor cursor, ViewGroup parent) {
    return LayoutInflater.from(context).inflate(R.layout.list_item_meeting_time_slot, parent, false);
  }

  @Override
  public View newSectionHeaderView(Context context, Cursor cursor, ViewGroup parent) {
    View view = LayoutInflater.from(context).inflate(R.layout.list_item_meeting_time_slot_with_header, parent, false);
    View itemHeader = view.findViewById(R.id.meeting_time_slot_header);
    itemHeader.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        /* Do nothing, just prevent the rest of the view from listening to the
         * click. */
      }
    });

    return view;
  }

  @Override
  public void bindSectionHeaderView(View view, Context context, Cursor cursor) {
    setupHeader(cursor, view);
  }

  /**
   * Looks up the header TextView inside the given row view and writes the formatted date of the
   * cursor's current row into it.
   */
  public void setupHeader(Cursor cursor, View view) {
    TextView sectionHeaderView = (TextView) view.findViewById(R.id.meeting_time_slot_header);
    sectionHeaderView.setText(getSectionHeaderValue(cursor));
  }

}
