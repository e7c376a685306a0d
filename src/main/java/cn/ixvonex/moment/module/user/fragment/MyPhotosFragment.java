/*
 * Fragment showing the logged-in user's own posts in a UserDynamicListLayout created in code,
 * optionally limited to a date passed in through getInstance. The list loads once when the view is
 * built and again on each RxBus DYNAMIC_DELETE event. The subscription lives from initView to
 * onDestroyView. Resuming only hides the keyboard and does not reload the list.
 */
package cn.ixvonex.moment.module.user.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import cn.ixvonex.moment.application.base.BaseFragment;
import cn.ixvonex.moment.component.rxbus.RxBus;
import cn.ixvonex.moment.component.rxbus.RxEvent;
import cn.ixvonex.moment.module.function.UserSession;
import cn.ixvonex.moment.module.user.view.UserDynamicListLayout;

import rx.Subscription;
import rx.functions.Action1;

public class MyPhotosFragment extends BaseFragment {

    UserDynamicListLayout mListLayout;

    private Subscription mDeleteSubscription;

    /**
     * Factory that stores the date under the key initView reads back. A fragment built any other
     * way has no arguments, so getArguments() returns null and initView would throw.
     */
    public static MyPhotosFragment getInstance(String date){
        MyPhotosFragment mMyPhotosFragment=new MyPhotosFragment();
        Bundle bundle=new Bundle();
        bundle.putString("date",date);
        mMyPhotosFragment.setArguments(bundle);
        return mMyPhotosFragment;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return initView();
    }

    public UserDynamicListLayout initView() {
        mListLayout = new UserDynamicListLayout(getContext());
        mListLayout.setUserId(UserSession.getUserId());
        String date=getArguments().getString("date");
        // A null or empty date leaves the layout's own default in place.
        if (!TextUtils.isEmpty(date)) {
            mListLayout.setDate(date);
        }
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        mListLayout.setLayoutParams(params);
        // Clears any earlier subscription so a rebuilt view doesn't get two refresh listeners.
        if (mDeleteSubscription != null) {
            mDeleteSubscription.unsubscribe();
        }
        mDeleteSubscription = RxBus.toObservable(RxEvent.DYNAMIC_DELETE.class).subscribe(new Action1<RxEvent.DYNAMIC_DELETE>() {
            @Override
            public void call(RxEvent.DYNAMIC_DELETE dynamic_delete) {
                mListLayout.manuallyRefresh();
            }
        });
        // isMe is set before the first refresh so that load already sees it.
        mListLayout.isMe = true;
        mListLayout.manuallyRefresh();
        return mListLayout;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        getBaseActivity().hideImm();
    }

    @Override
    public void onDestroyView() {
        // Releasing the subscription keeps delete events from refreshing a layout whose view is
        // gone.
        if (mDeleteSubscription != null) {
            mDeleteSubscription.unsubscribe();
            mDeleteSubscription = null;
        }
        super.onDestroyView();
    }

    @Override
    public ViewGroup getContnetView() {
        return null;
    }
}
