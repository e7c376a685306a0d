/*
 * Adds nothing to the IM kit's ConversationListAdapter beyond a constructor that takes a Context.
 */
package cn.ixvonex.moment.module.message.adapter;

import android.content.Context;

import io.rong.imkit.widget.adapter.ConversationListAdapter;

/**
 * 私信列表的会话适配器，由 MessageFragment 预先填入会话（add）
 */
public class ConversationListAdapterEx extends ConversationListAdapter {

    public ConversationListAdapterEx(Context context) {
        super(context);
    }
}
