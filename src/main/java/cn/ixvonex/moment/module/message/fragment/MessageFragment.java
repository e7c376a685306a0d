package cn.ixvonex.moment.module.message.fragment;

import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.ixvonex.moment.R;
import cn.ixvonex.moment.application.base.BaseFragment;
import cn.ixvonex.moment.component.rxbus.RxBus;
import cn.ixvonex.moment.component.rxbus.RxEvent;
import cn.ixvonex.moment.component.utils.LogUtils;
import cn.ixvonex.moment.component.view.IconFontTextView;
import cn.ixvonex.moment.config.RongManager;
import cn.ixvonex.moment.module.function.FragmentAdapter;
import cn.ixvonex.moment.module.function.UserSession;
import cn.ixvonex.moment.module.message.adapter.ConversationListAdapterEx;

import io.rong.imkit.RongContext;
import io.rong.imkit.RongIM;
import io.rong.imkit.fragment.ConversationListFragment;
import io.rong.imkit.model.UIConversation;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.WrapPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView;

import rx.Subscription;
import rx.functions.Action1;

/**
 * Pages sit in a fixed order: comments at 0, dynamic notifications at 1, the conversation list at
 * 2. The RCM handler and onPageSelected use index 2 directly, so reordering pages means updating
 * both.
 */
public class MessageFragment extends BaseFragment implements RongManager.OnRongManagerListener, View.OnClickListener, ViewPager.OnPageChangeListener {

    private IconFontTextView back;
    private TextView title;
    private TextView title_right;
    private MagicIndicator message_magic_indicator;
    private ViewPager mViewPager;
    /**
     * Must match the fragments list in order and size, because the indicator takes its title count
     * from this list.
     */
    private List<String> indicatorTitles = Arrays.asList("我的评论", "动态通知", "我的私信");
    private ArrayList<Fragment> fragments;
    private ConversationListFragment conversationListFragment;
    Uri uri;
    private Subscription rcmSubscription;

    /**
     * Types passed to getConversationList to fill the adapter. This set is wider than the four
     * types set in the uri.
     */
    private Conversation.ConversationType[] conversationTypes = {
            Conversation.ConversationType.PRIVATE, Conversation.ConversationType.DISCUSSION,
            Conversation.ConversationType.GROUP, Conversation.ConversationType.SYSTEM,
            Conversation.ConversationType.APP_PUBLIC_SERVICE, Conversation.ConversationType.PUSH_SERVICE,
            Conversation.ConversationType.CUSTOMER_SERVICE, Conversation.ConversationType.PUBLIC_SERVICE
    };


    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable final ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_message, null);
        initView(view);
        initData();
        initEvent();
        return view;
    }

    private void initView(View view) {
        back = (IconFontTextView) view.findViewById(R.id.back);
        title = (TextView) view.findViewById(R.id.title);
        title_right = (TextView) view.findViewById(R.id.title_right);
        message_magic_indicator = (MagicIndicator) view.findViewById(R.id.message_magic_indicator);
        mViewPager = (ViewPager) view.findViewById(R.id.message_viewpager);
        initMagicIndicator();
    }

    private void initEvent() {
        back.setOnClickListener(this);
        mViewPager.setOnPageChangeListener(this);
        title_right.setOnClickListener(this);
    }

    @Override
    public ViewGroup getContnetView() {
        return null;
    }


    /**
     * Order matters. The uri and the fragments list must exist before connect, because the
     * connection callbacks build the pages from them. The loading shown here is dismissed only in
     * onConnectSuccess or onConnectError.
     */
    private void initData() {
        showLoading();
        // Only these four conversation types get a query parameter, each with the value "false".
        uri = Uri.parse("rong://" + getActivity().getApplicationInfo().packageName).buildUpon()
                .appendPath("conversationlist")
                .appendQueryParameter(Conversation.ConversationType.PRIVATE.getName(), "false")
                .appendQueryParameter(Conversation.ConversationType.GROUP.getName(), "false")
                .appendQueryParameter(Conversation.ConversationType.DISCUSSION.getName(), "false")
                .appendQueryParameter(Conversation.ConversationType.SYSTEM.getName(), "false")
                .build();


        fragments = new ArrayList<>();
        RongManager.init(getActivity());
        RongManager.getManager().setListener(this);
        // No pages are built here. Until a connection callback runs, the pager has no adapter.
        RongManager.getManager().connect(true);

        title.setText("消息");
        title_right.setVisibility(View.VISIBLE);
        title_right.setText("全部已读");
        title_right.setTextColor(Color.WHITE);

        rcmSubscription = RxBus.toObservable(RxEvent.RCM.class)
                .subscribe(new Action1<RxEvent.RCM>() {
                    @Override
                    public void call(RxEvent.RCM rcm) {
                        // Posting RxEvent.RCM switches to the conversation list page.
                        mViewPager.setCurrentItem(2);
                    }
                });
    }


    public void initMagicIndicator() {
        message_magic_indicator.setBackgroundColor(Color.WHITE);
        CommonNavigator commonNavigator = new CommonNavigator(getActivity());
        // The selected title is scrolled to 35% of the navigator width. Adjust mode fits all three
        // titles to the full width instead of scrolling.
        commonNavigator.setScrollPivotX(0.35f);
        commonNavigator.setAdjustMode(true);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return indicatorTitles == null ? 0 : indicatorTitles.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                SimplePagerTitleView simplePagerTitleView = new SimplePagerTitleView(context);
                simplePagerTitleView.setText(indicatorTitles.get(index));
                simplePagerTitleView.setNormalColor(Color.BLACK);
                // A width of 0 with weight 1 gives each title an equal share, a third each for
                // three titles.
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                        0,
                        LinearLayout.LayoutParams.WRAP_CONTENT,
                        1);
                simplePagerTitleView.setLayoutParams(params);
                simplePagerTitleView.setSelectedColor(Color.WHITE);
                simplePagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mViewPager.setCurrentItem(index);
                    }
                });
                return simplePagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                WrapPagerIndicator indicator = new WrapPagerIndicator(context);
                indicator.setFillColor(getResources().getColor(R.color.font_light_green));
                return indicator;
            }
        });
        message_magic_indicator.setNavigator(commonNavigator);
        // Binding happens before the pager has an adapter; the adapter is set later in a
        // connection callback.
        ViewPagerHelper.bind(message_magic_indicator, mViewPager);
    }

    private void initRongIMFragment() {
        // When the user is not logged in, nothing is built and the pager keeps no adapter.
        if (UserSession.isLogin()) {
            try {
                RongIM.getInstance().getConversationList(new RongIMClient.ResultCallback<List<Conversation>>() {
                                                             @Override
                                                             public void onSuccess(List<Conversation> conversations) {
                                                                 //首先创建AdapterEx
                                                                 final ConversationListAdapterEx mConversationListAdapterEx = new ConversationListAdapterEx(RongContext.getInstance());
                                                                 // A null or empty result leaves the adapter empty,
                                                                 // and the three pages are still created.
                                                                 if (conversations != null && conversations.size() > 0) {
                                                                     for (Conversation conversation : conversations) {
                                                                         UIConversation mUi = UIConversation.obtain(conversation, false);
                                                                         mConversationListAdapterEx.add(mUi);
                                                                     }
                                                                 }
                                                                 // Cleared first so this path always ends with
                                                                 // exactly three pages.
                                                                 fragments.clear();
                                                                 UserCommentDynimicListFragment userCommentDynimicListFragment = new UserCommentDynimicListFragment();
                                                                 DynamicNotificationFragment dynamicNotificationFragment = new DynamicNotificationFragment();
                                                                 conversationListFragment = new ConversationListFragment();
                                                                 conversationListFragment.setAdapter(mConversationListAdapterEx);
                                                                 conversationListFragment.setUri(uri);
                                                                 fragments.add(userCommentDynimicListFragment);
                                                                 fragments.add(dynamicNotificationFragment);
                                                                 fragments.add(conversationListFragment);

                                                                 mViewPager.setAdapter(new FragmentAdapter(getChildFragmentManager(), fragments));
                                                                 // Opens on the dynamic notifications page.
                                                                 mViewPager.setCurrentItem(1);
                                                             }

                                                             @Override
                                                             public void onError(RongIMClient.ErrorCode errorCode) {
                                                                 // On query failure the pages are built without the
                                                                 // prefilled adapter.
                                                                 initDefaultFragment();
                                                             }
                                                         }
                        , conversationTypes

                );
            } catch (Exception ex) {
                initDefaultFragment();
            }
        }
    }

    /**
     * 如果出现问题，就显示默认的
     */
    private void initDefaultFragment() {
        LogUtils.e("初始化默认Fragment");
        // Reuses a conversation fragment created earlier, so any adapter already set on it is
        // kept.
        if (conversationListFragment == null) {
            conversationListFragment = new ConversationListFragment();
            conversationListFragment.setUri(uri);
        }
        UserCommentDynimicListFragment userCommentDynimicListFragment = new UserCommentDynimicListFragment();
        DynamicNotificationFragment dynamicNotificationFragment = new DynamicNotificationFragment();
        fragments.add(userCommentDynimicListFragment);
        fragments.add(dynamicNotificationFragment);
        fragments.add(conversationListFragment);
        mViewPager.setAdapter(new FragmentAdapter(getFragmentManager(), fragments));
        // Same starting page as the success path.
        mViewPager.setCurrentItem(1);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                getActivity().finish();
                break;
            case R.id.title_right:
                // "Mark all read" clears the counts held by the session message manager.
                UserSession.getMessage().deleteAll(getContext());
                break;
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Reconnects on reaching the conversation page only when the Rong instance or its client
        // is null.
        if (position == 2) {
            // 判断是否需要连接融云
            if (RongIM.getInstance() == null || RongIM.getInstance().getRongIMClient() == null)
                RongManager.getManager().connect(true);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (hidden == false) {
            // Each time the fragment becomes visible again, the current unread count is posted to
            // subscribers.
            RxBus.post(new RxEvent.MESSAGECOUNT(RongIM.getInstance().getUnreadCount()));
        }
    }

    @Override
    public void onDestroyView() {
        if (rcmSubscription != null) {
            rcmSubscription.unsubscribe();
            rcmSubscription = null;
        }
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onConnectSuccess() {
        LogUtils.e("连接融云成功");
        // Exceptions are swallowed so the loading dismissal below still runs. getActivity()
        // returns null once the fragment is detached, and the catch around runOnUiThread covers
        // that case.
        try {
            initRongIMFragment();
        } catch (Exception ex) {
        }
        try {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    dismissLoading();
                }
            });
        } catch (Exception ex) {
        }

    }

    @Override
    public void onConnectError(String msg) {
        LogUtils.e("连接融云失败：" + msg);
        initDefaultFragment();
        dismissLoading();
    }

    @Override
    public void onMessageCount(int count) {
        UserSession.getMessage().setRongImUnReadCount(count);
    }

    @Override
    public void onMessageReceived(String targetId) {
        // targetId is not used. The stored count is replaced with the total unread across all
        // conversations.
        int count = RongIM.getInstance().getTotalUnreadCount();
        UserSession.getMessage().setRongImUnReadCount(count);
    }
}
