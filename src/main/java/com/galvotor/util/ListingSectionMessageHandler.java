/*
 * Routes section update messages to the helper on this handler's thread. Whole-section updates
 * always rebuild the matching layout, while single-item changes are rebound only when not paused,
 * and ad-banner changes only while the non-sticky layout is visible; otherwise a copy is stacked.
 * resume clears the pause flag and reposts the stored messages at the front of the queue.
 */
package com.galvotor.util;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.galvotor.dbext.models.ui_sections.UiSection;

import java.util.Stack;

public class ListingSectionMessageHandler extends Handler {
    private static final String TAG = "UiSectionMessageHandler";

    public static final int SECTION_UPDATE = 999;
    public static final int SECTION_ITEM_CHANGE = 1000;
    public static final int TOP_STICKY_GROUP_SECTION_UPDATE = 1001;
    public static final int TOP_STICKY_GROUP_SECTION_ITEM_CHANGE = 1002;

    // Item-change messages held back while paused, replayed on resume
    private Stack<Message> messages = new Stack<>();
    private ListingSectionHelper listingSectionHelper;

    private boolean paused = false;

    public ListingSectionMessageHandler(ListingSectionHelper listingSectionHelper) {
        this.listingSectionHelper = listingSectionHelper;
    }

    public synchronized void pause() {
        paused = true;
    }

    public synchronized void resume() {
        paused = false;

        while (!messages.empty()) {
            // Popping from a stack and posting each at the front puts messages back in their
            // original order. Example: A then B stored; B is posted, then A goes ahead of it, so A
            // runs first.
            sendMessageAtFrontOfQueue(messages.pop());
        }
    }

    @Override
    public void handleMessage(Message msg) {
        // Messages that arrive before the section has loaded are dropped, not stored.
        final UiSection section = this.listingSectionHelper.getSection();
        if (section != null) {
            if (msg.what == SECTION_UPDATE) {
                listingSectionHelper.loadTopNonStickySection();
            } else if (msg.what == TOP_STICKY_GROUP_SECTION_UPDATE) {
                listingSectionHelper.loadTopStickySection();
            } else if (msg.what == TOP_STICKY_GROUP_SECTION_ITEM_CHANGE) {
                if (!paused) {
                    int position = (Integer) msg.obj;
                    listingSectionHelper.loadTopStickySectionItem(position);
                } else {
                    // A copy is stored because the looper recycles the original message once
                    // handleMessage returns.
                    messages.push(Message.obtain(msg));
                }
            } else if (msg.what == SECTION_ITEM_CHANGE) {
                Log.v(TAG, "Got message for section item change");
                // A missing or hidden non-sticky layout is treated like a pause, so the change
                // waits until showTopNonStickyLayout resumes the handler.
                if (!paused &&
                        listingSectionHelper.getTopNonStickyLayout() != null &&
                        listingSectionHelper.getTopNonStickyLayout().getVisibility() == View.VISIBLE) {
                    int position = (Integer) msg.obj;
                    listingSectionHelper.loadTopNonStickySectionItem(position);
                } else {
                    messages.push(Message.obtain(msg));
                }
            }
        }
    }
}
