/*
 * Stand-in for RongCloud IMKit's ConversationListAdapter (see io.rong.imkit.RongIM): the rows of
 * the conversation list.
 */
package io.rong.imkit.widget.adapter;

import android.content.Context;
import android.widget.ArrayAdapter;

import io.rong.imkit.model.UIConversation;

public class ConversationListAdapter extends ArrayAdapter<UIConversation> {

    public ConversationListAdapter(Context context) {
        super(context, android.R.layout.simple_list_item_1);
    }
}
