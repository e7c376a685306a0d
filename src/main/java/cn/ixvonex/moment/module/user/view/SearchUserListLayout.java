/*
 * Searches users by keyword through the network API and shows the paged results with
 * SearchUserItemHolder rows that carry a follow button. getUserList(String) stores the keyword and
 * resets the pager. Later refresh and load-more requests reuse that stored keyword through
 * getData. Server User objects are flattened into UserItem rows. The layout is the click listener
 * for every row's button and reads the clicked item from the button's tag.
 */
package cn.ixvonex.moment.module.user.view;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import cn.ixvonex.moment.R;
import cn.ixvonex.moment.component.network.netservice.API;
import cn.ixvonex.moment.component.network.netservice.Callback;
import cn.ixvonex.moment.component.network.netservice.SuccessCallback;
import cn.ixvonex.moment.component.network.netservice.model.BaseResult;
import cn.ixvonex.moment.component.network.netservice.model.User;
import cn.ixvonex.moment.component.network.netservice.model.UserItem;
import cn.ixvonex.moment.component.rxbus.RxBus;
import cn.ixvonex.moment.component.rxbus.RxEvent;
import cn.ixvonex.moment.module.function.BaseListLayout;
import cn.ixvonex.moment.module.function.UserSession;
import cn.ixvonex.moment.module.user.holder.SearchUserItemHolder;

import com.quametro.www.ptr.PtrPager;
import com.quametro.www.ptr.list.BaseListResult;
import com.quametro.www.ptr.list.PtrListAdapter;
import com.quametro.www.ptr.view.PtrLayout;
import com.quametro.www.ptr.view.PtrListLayoutCallback;

import java.util.ArrayList;
import java.util.List;

public class SearchUserListLayout extends BaseListLayout<UserItem> implements View.OnClickListener {
    /**
     * Last keyword passed to getUserList(String); it stays null until that is called, and refresh
     * and load-more send whatever it holds.
     */
    private String keyword;

    public SearchUserListLayout(Context context) {
        super(context);
    }

    public SearchUserListLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SearchUserListLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onRefreshRequest(PtrLayout fragment, PtrPager pager, PtrListLayoutCallback<BaseListResult<UserItem>> refreshCallback) {
        getData(pager, refreshCallback);
    }

    @Override
    public void onLoadMoreRequest(PtrLayout fragment, PtrPager pager, PtrListLayoutCallback<BaseListResult<UserItem>> loadMoreCallback) {
        getData(pager, loadMoreCallback);
    }

    @Override
    public RecyclerView.ViewHolder onAdapterCreateView(ViewGroup parent, int viewType, PtrListAdapter<UserItem> adapter) {
        return SearchUserItemHolder.create(getContext());
    }

    @Override
    public void onAdapterBindView(RecyclerView.ViewHolder holder, int position, PtrListAdapter<UserItem> adapter) {
        SearchUserItemHolder itemHolder = (SearchUserItemHolder) holder;
        itemHolder.onBindView(adapter.getDataItem(position));
        // onClick casts the button's tag to UserItem, so each bound button must carry its row's
        // item as its tag.
        itemHolder.setUserBtnClickListener(this);
    }

    protected void getData(PtrPager pager, PtrListLayoutCallback<BaseListResult<UserItem>> callback) {
        getUserList(keyword, pager, callback);
    }

    public void getUserList(String keyword) {
        this.keyword = keyword;
        PtrPager pager = getPtrPager();
        // Resetting the pager makes a new keyword start again from the pager's first page instead
        // of going on from the previous search.
        pager.reset();
        // The first page of a new search goes through the refresh callback, the same path a
        // pull-to-refresh uses.
        getUserList(keyword, pager, getRefreshCallback());
    }

    private void getUserList(String keyword, PtrPager pager, final PtrListLayoutCallback<BaseListResult<UserItem>> callback) {
        // Page number and page size come from the pager, so load-more asks for the pager's current
        // page with the same keyword.
        API.get(getContext()).searchUser(keyword, pager.getCurrentPage(), pager.getPageCount()).subscribe(new Callback<BaseResult<List<User>>>() {
            @Override
            public void onSuccess(BaseResult<List<User>> listBaseResult) {
                // The server's users are converted before the list sees them, since the adapter
                // holds UserItem.
                List<UserItem> data = userInfoToUserItemList(listBaseResult.getResult());
                callback.onSuccess(BaseListResult.create(data));
            }

            @Override
            protected void onFailure(int httpCode, int userCode, String message) {
                // The server's userCode is dropped; only the HTTP code and message reach the list.
                callback.onFailure(httpCode, message);
            }
        });
    }

    /**
     * Builds one UserItem per User in the same order, taking name and head portrait from the
     * user's details; an empty list gives an empty result.
     */
    private List<UserItem> userInfoToUserItemList(List<User> userList) {
        List<UserItem> result = new ArrayList<>();
        for (User user : userList) {
            UserItem userItem = new UserItem();
            userItem.setFullname(user.getUserDetails().getFullname());
            userItem.setIsfans(user.getIsfans());
            userItem.setHeadportrait(user.getUserDetails().getHeadportrait());
            userItem.setUserid(user.getId());
            result.add(userItem);
        }
        return result;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.user_focus_btn:
                final UserItem data = ((UserItem) v.getTag());
                // The stored fan flag picks the request: true sends an unfollow, false a follow,
                // and the flag flips only after the server answers.
                if (data.isFans()) {
                    // Only unfollowing posts refreshUserInfo on the RxBus; following does not.
                    API.get(getContext()).cancelAttentionUser(data.getUserid(), UserSession.getUserId())
                            .subscribe(new SuccessCallback<BaseResult>() {
                                @Override
                                public void onSuccess(BaseResult baseResult) {
                                    // The position is looked up when the response arrives, because
                                    // rows may have moved since the click.
                                    int position = getListAdapter().getDataPosition(data);
                                    getListAdapter().notifyItemChanged(position);
                                    data.setIsfans(false);
                                    //通知刷新用户信息
                                    RxBus.post(RxEvent.refreshUserInfo);
                                }
                            });
                } else {
                    // Following also sends the signed-in user's full name, which unfollowing does
                    // not.
                    API.get(getContext()).attentionUser(data.getUserid(), UserSession.getUserId(), UserSession.getUserFullName())
                            .subscribe(new SuccessCallback<BaseResult>() {
                                @Override
                                public void onSuccess(BaseResult baseResult) {
                                    int position = getListAdapter().getDataPosition(data);
                                    getListAdapter().notifyItemChanged(position);
                                    data.setIsfans(true);
                                }
                            });
                }
                break;
        }
    }
}
