/*
 * Shows one message in a MessageFragment and offers reply and archive in the options menu. The
 * fragment is added only on first creation and found again by its tag when a menu item is chosen.
 * Which items appear depends on the box string passed in the intent.
 */
package com.galvotor.activities;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import com.galvotor.R;
import com.galvotor.fragments.MessageFragment;

/**
 * One message (MessageFragment) with reply and archive. The MESSAGE_ID extra names the message and
 * MESSAGE_ACTION_TYPE the box it was opened from: sent messages are not replied to, and archived
 * ones are not archived again.
 */
public class MessageActivity extends BaseActivity {
    public static final String MESSAGE_ID = "message_id";
    public static final String MESSAGE_ACTION_TYPE = "message_action_type";

    private static final String TAG_MESSAGE_FRAGMENT = "message_fragment";

    @Override
    public void zOnCreate(Bundle savedInstanceState) {
        super.zOnCreate(savedInstanceState);

        setDefaultTitle(getConfig().t(R.string.message_one));

        // On recreation the fragment manager restores the fragment itself; adding it again would
        // stack a second copy.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(android.R.id.content, new MessageFragment(), TAG_MESSAGE_FRAGMENT)
                    .commit();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        String box = getIntent().getStringExtra(MESSAGE_ACTION_TYPE);

        // A missing box extra equals neither string, so both reply and archive are offered.
        if (!"MESSAGES_SENT_VIEW".equals(box)) {
            menu.add(Menu.NONE, R.id.menu_message_reply, Menu.NONE, getConfig().t(R.string.message_reply));
        }

        if (!"MESSAGES_ARCHIVE_VIEW".equals(box)) {
            menu.add(Menu.NONE, R.id.menu_message_archive, Menu.NONE, getConfig().t(R.string.message_archive));
        }

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The fragment is looked up on each selection, so an item chosen before the fragment
        // exists falls through to the default handling.
        MessageFragment fragment = (MessageFragment) getFragmentByTag(TAG_MESSAGE_FRAGMENT);

        if (item.getItemId() == R.id.menu_message_reply && fragment != null) {
            fragment.replyMessage();
            return true;
        } else if (item.getItemId() == R.id.menu_message_archive && fragment != null) {
            fragment.archiveMessage();
            // Archiving closes the screen once the fragment has been told to archive; replying
            // leaves it open.
            finish();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }
}
