/*
 * Inflates a layout holding a dynamic item list and asks that list to refresh as soon as the view
 * is created; it keeps no other state and handles no events.
 */
package cn.ixvonex.moment.module.message.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.ixvonex.moment.R;
import cn.ixvonex.moment.application.base.BaseFragment;
import cn.ixvonex.moment.module.user.view.DynamicItemListLayout;

public class UserCommentDynimicListFragment extends BaseFragment {

    DynamicItemListLayout listLayout;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = mLayoutInflater.inflate(R.layout.fragment_user_comment_dynimic_list, null);

        listLayout = (DynamicItemListLayout) view.findViewById(R.id.fragment_usercomment_list);
        initData();

        return view;
    }

    @Override
    public ViewGroup getContnetView() {
        return null;
    }

    /**
     * Must run only after listLayout is assigned in onCreateView, since calling it earlier would
     * dereference null.
     */
    private void initData() {
        listLayout.manuallyRefresh();
    }

}
