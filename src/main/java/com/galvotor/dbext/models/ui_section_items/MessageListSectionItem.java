/*
 * Builds one row per message for a list section, fills each row through a message binder, and
 * opens that message's detail screen on tap. Each row stores its message id as a view tag, and the
 * click listener reads it back. The detail intent carries that id and an inbox-view action type,
 * the same string this item reports from getActionType. The footer is always shown.
 */
package com.galvotor.dbext.models.ui_section_items;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.galvotor.R;
import com.galvotor.activities.BaseActivity;
import com.galvotor.activities.MessageActivity;
import com.galvotor.binders.MessageDataBinder;
import com.galvotor.db.models.Message;
import com.galvotor.dbext.models.ui_sections.UiSection;
import com.galvotor.util.UIUtils;

import java.util.ArrayList;
import java.util.List;

public class MessageListSectionItem extends BaseListSectionItem {

    private List<Message> messages;

    public MessageListSectionItem(UiSection section, List<Message> messages) {
        super(section);
        this.messages = messages;
    }

    @Override
    public int getViewTypeId() {
        return R.id.section_item_message_list;
    }

    @Override
    public List<View> buildListItems(LinearLayout contentView) {
        final Context context = contentView.getContext();
        LayoutInflater inflater = LayoutInflater.from(context);

        // The activity is resolved once from the list's context and captured by every row's
        // listener.
        final BaseActivity activity = (BaseActivity) UIUtils.getActivity(context);

        List<View> views = new ArrayList<View>();

        // A single binder is shared by every row in this build.
        MessageDataBinder binder = new MessageDataBinder(context, 1);

        for (Message message : messages) {
            View messageListItemView = inflater.inflate(
                    R.layout.section_list_item_message, contentView, false
            );
            binder.bindListItem(messageListItemView, context, message);
            // The id is boxed as a Long so the listener can cast the tag back. The listener reads
            // it from the clicked view rather than capturing the loop variable.
            messageListItemView.setTag(R.id.tag_message_id, Long.valueOf(message.getId()));
            messageListItemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(activity, MessageActivity.class);
                    Long id = (Long) v.getTag(R.id.tag_message_id);
                    intent.putExtra(MessageActivity.MESSAGE_ID, id);
                    intent.putExtra(MessageActivity.MESSAGE_ACTION_TYPE, "MESSAGES_INBOX_VIEW");
                    activity.startActivity(intent);
                }
            });
            views.add(messageListItemView);
        }

        return views;
    }

    @Override
    public String getActionType() {
        return "MESSAGES_INBOX_VIEW";
    }

    @Override
    public boolean showFooterAlways() {
        return true;
    }

}
