/*
 * Hosts the chat library's sub-conversation list fragment in this activity's layout container,
 * attaching it under a fixed tag only when none is present yet.
 */
package cn.ixvonex.moment.module.user;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentTransaction;

import cn.ixvonex.moment.R;
import cn.ixvonex.moment.application.base.BaseActivity;

import io.rong.imkit.fragment.SubConversationListFragment;

public class ConversationListActivity extends BaseActivity {
    //定义聊天列表
    SubConversationListFragment mChatListFragmet;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat_list);
        //显示聊天列表
        mChatListFragmet = (SubConversationListFragment) getSupportFragmentManager().findFragmentByTag("ChatFragmet");
        if (mChatListFragmet == null) {
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            mChatListFragmet = new SubConversationListFragment();
            ft.add(R.id.layout_fragment, mChatListFragmet, "ChatFragmet");
            ft.commit();
        }
    }
}
