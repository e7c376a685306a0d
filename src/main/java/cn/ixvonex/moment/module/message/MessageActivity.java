/*
 * Shows MessageFragment directly in the window's content view, with no layout of its own.
 */
package cn.ixvonex.moment.module.message;

import android.os.Bundle;

import cn.ixvonex.moment.application.base.BaseActivity;
import cn.ixvonex.moment.module.message.fragment.MessageFragment;

/**
 * 消息中心：承载 MessageFragment
 */
public class MessageActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setFragment(android.R.id.content, MessageFragment.class);
    }
}
