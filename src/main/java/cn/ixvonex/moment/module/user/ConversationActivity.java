/*
 * Hosts the IM kit's ConversationFragment in layout_fragment of the activity_chat_list layout,
 * adding it only when the fragment manager does not already hold one.
 */
package cn.ixvonex.moment.module.user;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentTransaction;

import cn.ixvonex.moment.R;
import cn.ixvonex.moment.application.base.BaseActivity;

import io.rong.imkit.fragment.ConversationFragment;

/**
 * Hosts the IM kit's ConversationFragment inside layout_fragment, for the kit's
 * rong://cn.ixvonex.moment/conversation/ links.
 */
public class ConversationActivity extends BaseActivity {
    ConversationFragment mConversationFragment;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat_list);
        // After recreation the fragment manager has already put the old fragment back, so it is
        // looked up instead of being added a second time.
        if (savedInstanceState != null) {
            mConversationFragment = (ConversationFragment) getSupportFragmentManager().findFragmentById(R.id.layout_fragment);
        }
        // A first start, or a restore that found nothing, adds a new fragment with a plain commit.
        if (mConversationFragment == null) {
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            mConversationFragment = new ConversationFragment();
            ft.add(R.id.layout_fragment, mConversationFragment);
            ft.commit();
        }
    }
}
