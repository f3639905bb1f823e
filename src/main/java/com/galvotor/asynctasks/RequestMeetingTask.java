/*
 * Creates or updates a meeting from a MeetingForm on a background thread while
 * MeetingEditorActivity shows a progress dialog. The background step sends the form, saves the
 * returned meeting locally for the current user and notifies the schedule observer. It keeps the
 * DTO in mResultMeeting and any user-facing message in mError. onPostExecute reads those fields on
 * the main thread: on success it opens the meeting and closes the editor, otherwise it shows the
 * error as a toast.
 */
package com.galvotor.asynctasks;

import android.os.AsyncTask;
import android.util.Log;
import android.widget.Toast;

import com.galvotor.R;
import com.galvotor.activities.MeetingEditorActivity;
import com.galvotor.api.Galvotor;
import com.galvotor.api.GalvotorError;
import com.galvotor.api.GalvotorService;
import com.galvotor.api.dto.MeetingDTO;
import com.galvotor.api.forms.MeetingForm;
import com.galvotor.config.Config;
import com.galvotor.db.MyScheduleObserver;
import com.galvotor.db.models.Meeting;
import com.galvotor.util.Router;

import java.util.HashMap;

public class RequestMeetingTask extends AsyncTask<Void, Void, Boolean> {
    private static final String TAG = "RequestMeetingTask";

    private MeetingEditorActivity mActivity;
    private Config mConfig;
    private String mError;
    private HashMap<String, String> mParams;
    private MeetingForm mMeetingForm;
    private MeetingDTO mResultMeeting;
    /**
     * -1 selects a create request; any other value is the id of the meeting to update.
     */
    private long mMeetingId;

    public RequestMeetingTask(MeetingEditorActivity activity, long meetingId, MeetingForm meetingForm) {
        mActivity = activity;
        mConfig = mActivity.getConfig();

        mMeetingId = meetingId;
        mMeetingForm = meetingForm;
    }

    @Override
    public void onPreExecute() {
        if (mActivity != null) {
            mActivity.showProgressDialog(TAG, mConfig.t(R.string.actions_saving));
        }
    }

    @Override
    protected Boolean doInBackground(Void... params) {
        Boolean result = false;

        Galvotor z = Galvotor.getInstance(mConfig.getAppConfig().getApiConfig());
        GalvotorService service = z.getService();

        try {
            MeetingDTO meetingDto;

            if (mMeetingId == -1) {
                meetingDto = service.createMeeting(mMeetingForm.getBody()).body();
            } else {
                meetingDto = service.updateMeeting(mMeetingId, mMeetingForm.getBody()).body();
            }

            mResultMeeting = meetingDto;

            Meeting.createOrUpdate(mConfig.getDbHelper(), meetingDto, mConfig.getUserId());

            MyScheduleObserver scheduleObserver = mConfig.getMyScheduleObserver();
            if (scheduleObserver != null) {
                // meetings are referenced in the schedule by their negated id
                scheduleObserver.onAdd(-mResultMeeting.id);
            }

            result = true;
        } catch (GalvotorError e) {
            Log.e(TAG, e.toString(), e);

            // Client errors show the server's own message; every other GalvotorError falls back to
            // the generic try-again text.
            if (e.isClientError()) {
                mError = e.getErrorBody();
            } else {
                mError = mConfig.t(R.string.errors_try_again);
            }
        } catch (Exception e) {
            Log.e(TAG, e.toString(), e);

            mError = mConfig.t(R.string.errors_try_again);
        }

        return result;
    }

    @Override
    public void onPostExecute(Boolean success) {
        if (mActivity != null) {
            mActivity.hideDialog(TAG);

            if (success) {
                //take the user to the meeting
                Router router = new Router(mActivity);
                // Uses the same negation as the schedule, so a saved meeting with id 42 opens as
                // -42.
                router.showMeeting(-mResultMeeting.id);

                mActivity.finish();
            } else {
                // mError is set on every false path, because result only becomes true after the
                // last step of the try block.
                Toast.makeText(mActivity, mError, Toast.LENGTH_LONG).show();
            }
        }
    }
}
