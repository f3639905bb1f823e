/*
 * Serves as a section with no query of its own whose changes are turned into handler messages for
 * the screen that owns it. loadData marks the section loaded at once without using the loader
 * manager. notifyDataChanged posts a full refresh, message 1001, only once all data is loaded.
 * notifyItemChanged posts a delayed refresh of one position, message 1002. Both methods are
 * synchronized, and both do nothing when no handler is set.
 */
package com.galvotor.dbext.models.ui_sections;

import android.os.Handler;
import android.os.Message;
import android.support.v4.app.LoaderManager;

import com.galvotor.util.Log;

public class TopStickyGroupSection extends UiSection {

    private static final String TAG = "TopStickyGroupSection";
    @Override
    public void loadData(LoaderManager loaderManager) {
        // Marking the data as loaded right away lets isAllDataLoaded pass in notifyDataChanged
        // without any query.
        setDataLoaded(true);
    }

    @Override
    public synchronized void notifyDataChanged() {
        final Handler handler = getHandler();

        if (handler != null && isAllDataLoaded()) {
            Log.v(TAG, "handler send message for Topstickygroup");
            // 1001: refresh all items
            handler.removeMessages(1001);
            handler.sendMessage(Message.obtain(handler, 1001, null));
        }
    }

    @Override
    public synchronized void notifyItemChanged(int position, int delay) {
        final Handler handler = getHandler();

        if (handler != null) {
            Log.v(TAG, "notifyItemChanged for Topstickygroup");
            // 1002: refresh the item at the given position
            handler.sendMessageDelayed(Message.obtain(handler, 1002, Integer.valueOf(position)), delay);
        }
    }
}
