/*
 * Fragment whose whole view is a full-size NotUploadDynamicListLayout built in code, with no XML
 * layout. It reloads the list each time it resumes and whenever an RxBus DYNAMIC_DELETE event
 * arrives. That subscription is held from view creation until onDestroyView.
 */
package cn.ixvonex.moment.module.user.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import cn.ixvonex.moment.application.base.BaseFragment;
import cn.ixvonex.moment.component.rxbus.RxBus;
import cn.ixvonex.moment.component.rxbus.RxEvent;
import cn.ixvonex.moment.module.user.view.NotUploadDynamicListLayout;

import rx.Subscription;
import rx.functions.Action1;

public class LocalPhotosFragment extends BaseFragment {

    NotUploadDynamicListLayout mListLayout;
    private Subscription mDeleteSubscription;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return initView();
    }

    public NotUploadDynamicListLayout initView() {
        mListLayout = new NotUploadDynamicListLayout(getContext());
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        mListLayout.setLayoutParams(params);
        // Drops any earlier subscription before making a new one, so a recreated view doesn't
        // leave two listeners refreshing the list.
        if (mDeleteSubscription != null) {
            mDeleteSubscription.unsubscribe();
        }
        mDeleteSubscription = RxBus.toObservable(RxEvent.DYNAMIC_DELETE.class).subscribe(new Action1<RxEvent.DYNAMIC_DELETE>() {
            @Override
            public void call(RxEvent.DYNAMIC_DELETE dynamic_delete) {
                mListLayout.manuallyRefresh();
            }
        });
        return mListLayout;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The list first loads here rather than in initView, and it loads again on every return to
        // this screen.
        mListLayout.manuallyRefresh();
        getBaseActivity().hideImm();
    }

    @Override
    public void onDestroyView() {
        // Unsubscribing stops delete events from refreshing a layout whose view is gone.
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
