/*
 * Applies update messages to a section fragment's list on the handler's thread, and can hold back
 * item-change messages while paused. While paused, the two item-change kinds are copied onto a
 * stack instead of being applied, and resume replays them ahead of anything already queued.
 * Whole-section and sticky-group section updates run even while paused.
 */
package com.galvotor.util;

import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;

import com.galvotor.adapters.UiSectionAdapter;
import com.galvotor.dbext.models.ui_section_items.UiSectionItem;
import com.galvotor.dbext.models.ui_sections.UiSection;
import com.galvotor.fragments.ui_sections.ParentSectionFragment;

import java.util.Stack;

public class UiSectionMessageHandler extends Handler {

    public static final int SECTION_UPDATE = 999;
    public static final int TOP_STICKY_GROUP_SECTION_UPDATE = 1001;
    public static final int TOP_STICKY_GROUP_SECTION_ITEM_CHANGE = 1002;

    public static final int SECTION_ITEM_CHANGE = 1000;

    private static final String TAG = "UiSectionMessageHandler";

    private ParentSectionFragment fragment;

    /**
     * Copies made with Message.obtain are stored because the looper recycles the original message
     * once handleMessage returns.
     */
    private Stack<Message> messages = new Stack<>();

    private boolean paused = false;

    public UiSectionMessageHandler(ParentSectionFragment fragment) {
        this.fragment = fragment;
    }

    public synchronized void pause() {
        paused = true;
    }

    public synchronized void resume() {
        paused = false;

        // Popping the last message first and sending each to the front restores arrival order. If
        // A, B and C were pushed, C goes to the front, then B ahead of it, then A, giving A, B, C.
        while (!messages.empty()) {
            sendMessageAtFrontOfQueue(messages.pop());
        }
    }

    @Override
    public void handleMessage(Message msg) {
        UiSection section = fragment.getSection();
        UiSectionAdapter adapter = fragment.getAdapter();
        LinearLayoutManager llm = fragment.getLinearLayoutManager();

        // If the fragment has no section, adapter or layout manager yet, the message is dropped,
        // not deferred.
        if ((section != null) && (adapter != null) && (llm != null)) {
            if (msg.what == SECTION_UPDATE) {
                adapter.notifyDataSetChanged();
            } else if (msg.what == TOP_STICKY_GROUP_SECTION_UPDATE) {
                fragment.loadTopStickyGroupSection();
            } else if (msg.what == TOP_STICKY_GROUP_SECTION_ITEM_CHANGE) {
                if (!paused) {
                    int position = (Integer) msg.obj;
                    fragment.loadTopStickyGroupSectionItem(position);
                } else {
                    messages.push(Message.obtain(msg));
                }
            } else if (msg.what == SECTION_ITEM_CHANGE) {
                if (!paused) {
                    Log.v(TAG, "Got message for section item change");

                    int firstVisibleItemPosition = llm.findFirstVisibleItemPosition();
                    int lastVisibleItemPosition = llm.findLastVisibleItemPosition();

                    int position = (Integer) msg.obj;
                    // Only rows currently on screen are refreshed, and a change for an off-screen
                    // position is discarded. beforeChange runs on the item before the adapter
                    // rebinds it.
                    if ((position >= firstVisibleItemPosition) && (position <= lastVisibleItemPosition)) {
                        UiSectionItem item = adapter.getItem(position);
                        item.beforeChange();

                        Log.v(TAG, "Generating change notification for: " + position);
                        adapter.notifyItemChanged(position);
                    }
                } else {
                    messages.push(Message.obtain(msg));
                }
            }
        }
    }
}
