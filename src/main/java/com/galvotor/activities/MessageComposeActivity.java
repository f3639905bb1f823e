/*
 * Writes a message to one recipient named by the intent extras and sends it by queueing an action.
 * The subject is prefilled from the "subject" extra on first creation only. The send item
 * validates both fields and builds a MessageDTO through newMessage. It wraps that in a
 * MessageCreate action, runs the action with ActionAsyncTask, and closes the screen without
 * waiting for a result.
 */
package com.galvotor.activities;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.galvotor.R;
import com.galvotor.api.dto.ItemDTO;
import com.galvotor.api.dto.MessageDTO;
import com.galvotor.asynctasks.ActionAsyncTask;
import com.galvotor.db.DbConstants;
import com.galvotor.db.models.Action;
import com.galvotor.db.models.actions.MessageCreate;
import com.galvotor.util.DateUtils;

import java.util.ArrayList;

/**
 * Writes a message to one user or exhibitor: the "to_id", "to_type_id" and "to_text" extras name
 * the recipient and "subject" fills in the subject (a reply). Sending keeps the message as a local
 * draft and queues a MESSAGE_CREATE action that posts it.
 */
public class MessageComposeActivity extends BaseActivity {
    private EditText mSubjectEditText;
    private EditText mBodyEditText;

    @Override
    public void zOnCreate(Bundle savedInstanceState) {
        super.zOnCreate(savedInstanceState);

        setContentView(R.layout.activity_message_compose);
        setDefaultTitle(getConfig().t(R.string.message_one));

        ((TextView) findViewById(R.id.message_to)).setText(
                getConfig().t(R.string.message_to) + ": " + getIntent().getStringExtra("to_text"));

        mSubjectEditText = (EditText) findViewById(R.id.message_subject);
        mBodyEditText = (EditText) findViewById(R.id.message_body);

        // Only on first creation, so a subject restored by the EditText after rotation is not
        // overwritten by the extra.
        if (savedInstanceState == null) {
            mSubjectEditText.setText(getIntent().getStringExtra("subject"));
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuItem item = menu.add(Menu.NONE, R.id.menu_message_send, Menu.NONE, getConfig().t(R.string.message_send));
        // Always shown in the action bar, so send is reachable without the overflow menu.
        item.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.menu_message_send) {
            send();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    public void send() {
        String subject = mSubjectEditText.getText().toString().trim();
        String body = mBodyEditText.getText().toString().trim();

        // The subject is checked before the body, so one error shows at a time.
        if (TextUtils.isEmpty(subject)) {
            mSubjectEditText.setError(getConfig().t(R.string.errors_cant_be_blank));
        } else if (TextUtils.isEmpty(body)) {
            mBodyEditText.setError(getConfig().t(R.string.errors_cant_be_blank));
        } else {
            // The screen finishes right after starting the task, so the user learns only from the
            // sending notice, not from the outcome.
            Action action = MessageCreate.newAction(getConfig().getAppConfig(), newMessage(subject, body));
            new ActionAsyncTask(action, getConfig()).zExecute();

            Toast.makeText(this, getConfig().t(R.string.message_sending), Toast.LENGTH_SHORT).show();
            finish();
        }
    }

    /**
     * The local draft: it has no server id yet, so the current time serves as one, and it stays
     * "pending" so a message sync leaves it alone until it is sent.
     */
    public MessageDTO newMessage(String subject, String body) {
        MessageDTO message = new MessageDTO();
        // The id is the current time in milliseconds, so two drafts made in the same millisecond
        // would share it.
        message.id = System.currentTimeMillis();
        message.subject = subject;
        message.content = body;
        // The sender's own copy is marked read, so it does not count as unread.
        message.state = "read";
        message.syncState = "pending";
        message.sentAt = DateUtils.getCurrentTimeWithoutFraction();
        // updatedOn starts equal to sentAt, both taken without the fraction of a second.
        message.updatedOn = message.sentAt;

        message.from = new ItemDTO();
        // When an exhibitor id is set, the message goes out from the exhibitor, not from the user.
        if (getConfig().getExhibitorId() != null) {
            message.from.id = getConfig().getExhibitorId();
            message.from.type = DbConstants.getTypeClass(DbConstants.TYPE_EXHIBITOR);
        } else {
            message.from.id = getConfig().getUserId();
            message.from.type = DbConstants.getTypeClass(DbConstants.TYPE_USER);
        }

        ItemDTO to = new ItemDTO();
        // Missing extras fall back to id 0 and the user type.
        to.id = getIntent().getLongExtra("to_id", 0L);
        to.type = DbConstants.getTypeClass(getIntent().getIntExtra("to_type_id", DbConstants.TYPE_USER));
        to.displayValue = getIntent().getStringExtra("to_text");

        message.to = new ArrayList<>();
        message.to.add(to);

        return message;
    }
}
