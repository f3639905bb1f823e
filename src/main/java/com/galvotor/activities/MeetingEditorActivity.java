package com.galvotor.activities;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import com.galvotor.R;
import com.galvotor.api.dto.MeetingParticipantDTO;
import com.galvotor.api.forms.MeetingForm;
import com.galvotor.asynctasks.RequestMeetingTask;
import com.galvotor.db.DbConstants;
import com.galvotor.db.models.Conference;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Requests a new meeting with one user or exhibitor (the "participant_id", "participant_type_id"
 * and "participant_name" extras): subject, day, start and end time (in the conference's time
 * zone), place and a message. RequestMeetingTask sends it, then opens the meeting and closes this
 * screen.
 */
public class MeetingEditorActivity extends BaseActivity {
    private static final String START = "start";
    private static final String FINISH = "finish";

    private Calendar mStart;
    private Calendar mFinish;
    private DateFormat mDateFormat;
    private DateFormat mTimeFormat;

    private EditText mSubjectEditText;
    private EditText mLocationEditText;
    private EditText mMessageEditText;
    private Button mDateButton;
    private Button mStartTimeButton;
    private Button mFinishTimeButton;

    @Override
    public void zOnCreate(Bundle savedInstanceState) {
        super.zOnCreate(savedInstanceState);

        setContentView(R.layout.activity_meeting_editor);
        setDefaultTitle(getConfig().t(R.string.meeting_request));

        ((TextView) findViewById(R.id.meeting_participant)).setText(
                getConfig().t(R.string.message_to) + ": " + getIntent().getStringExtra("participant_name"));

        mSubjectEditText = (EditText) findViewById(R.id.meeting_subject);
        mLocationEditText = (EditText) findViewById(R.id.meeting_location);
        mMessageEditText = (EditText) findViewById(R.id.meeting_message);
        mDateButton = (Button) findViewById(R.id.meeting_date);
        mStartTimeButton = (Button) findViewById(R.id.meeting_start_time);
        mFinishTimeButton = (Button) findViewById(R.id.meeting_finish_time);

        TimeZone timeZone = getTimeZone();
        mDateFormat = DateFormat.getDateInstance(DateFormat.MEDIUM);
        mDateFormat.setTimeZone(timeZone);
        mTimeFormat = DateFormat.getTimeInstance(DateFormat.SHORT);
        mTimeFormat.setTimeZone(timeZone);

        // By default the meeting takes the half hour from the next full hour.
        mStart = Calendar.getInstance(timeZone);
        mStart.set(Calendar.MINUTE, 0);
        mStart.set(Calendar.SECOND, 0);
        mStart.set(Calendar.MILLISECOND, 0);
        mStart.add(Calendar.HOUR_OF_DAY, 1);
        mFinish = (Calendar) mStart.clone();
        mFinish.add(Calendar.MINUTE, 30);

        if (savedInstanceState != null) {
            mStart.setTimeInMillis(savedInstanceState.getLong(START));
            mFinish.setTimeInMillis(savedInstanceState.getLong(FINISH));
        }

        mDateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                pickDate();
            }
        });
        mStartTimeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                pickTime(mStart);
            }
        });
        mFinishTimeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                pickTime(mFinish);
            }
        });
        findViewById(R.id.meeting_request_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                requestMeeting();
            }
        });

        showTimes();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        if (mStart != null) {
            outState.putLong(START, mStart.getTimeInMillis());
            outState.putLong(FINISH, mFinish.getTimeInMillis());
        }
    }

    /** The conference's time zone, or the device's when no conference is known. */
    public TimeZone getTimeZone() {
        Conference conference = getConference();

        return conference != null && !TextUtils.isEmpty(conference.getTimezone())
                ? TimeZone.getTimeZone(conference.getTimezone()) : TimeZone.getDefault();
    }

    public void showTimes() {
        mDateButton.setText(mDateFormat.format(mStart.getTime()));
        mStartTimeButton.setText(mTimeFormat.format(mStart.getTime()));
        mFinishTimeButton.setText(mTimeFormat.format(mFinish.getTime()));
    }

    /** A new day moves both the start and the end to it. */
    public void pickDate() {
        new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                mStart.set(year, month, dayOfMonth);
                mFinish.set(year, month, dayOfMonth);
                showTimes();
            }
        }, mStart.get(Calendar.YEAR), mStart.get(Calendar.MONTH), mStart.get(Calendar.DAY_OF_MONTH)).show();
    }

    public void pickTime(final Calendar time) {
        new TimePickerDialog(this, new TimePickerDialog.OnTimeSetListener() {
            @Override
            public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                time.set(Calendar.HOUR_OF_DAY, hourOfDay);
                time.set(Calendar.MINUTE, minute);
                showTimes();
            }
        }, time.get(Calendar.HOUR_OF_DAY), time.get(Calendar.MINUTE),
                android.text.format.DateFormat.is24HourFormat(this)).show();
    }

    public void requestMeeting() {
        String subject = mSubjectEditText.getText().toString().trim();

        if (TextUtils.isEmpty(subject)) {
            mSubjectEditText.setError(getConfig().t(R.string.errors_cant_be_blank));
            return;
        }

        if (!mFinish.after(mStart)) {
            Toast.makeText(this, getConfig().t(R.string.meeting_finish_before_start), Toast.LENGTH_LONG).show();
            return;
        }

        MeetingForm form = new MeetingForm();
        form.setSubject(subject);
        form.setMessage(mMessageEditText.getText().toString().trim());
        form.setStart(toXmlTime(mStart));
        form.setFinish(toXmlTime(mFinish));

        String location = mLocationEditText.getText().toString().trim();

        if (!TextUtils.isEmpty(location)) {
            form.setLocationName(location);
        }

        MeetingParticipantDTO participant = new MeetingParticipantDTO();
        participant.id = getIntent().getLongExtra("participant_id", 0L);
        participant.type = DbConstants.getTypeClass(getIntent().getIntExtra("participant_type_id", DbConstants.TYPE_USER));

        List<MeetingParticipantDTO> participants = new ArrayList<>();
        participants.add(participant);
        form.setParticipants(participants);

        // -1: a new meeting
        new RequestMeetingTask(this, -1, form).execute();
    }

    /** The time in UTC in the API's format, e.g. "2024-05-14T14:30:00Z". */
    public static String toXmlTime(Calendar time) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));

        return format.format(time.getTime());
    }
}
