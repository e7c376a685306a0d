/*
 * Lists either the users a given user follows or the users who follow them, paged through
 * pull-to-refresh. Callers pick the list with setTypeFocus or setTypeFans, and may change the user
 * with setUserId, before a refresh. Refresh and load more both go through getData, which picks one
 * of two requests by type; both pass results to the callback in the same way. Each row is bound by
 * UserItemHolder, which also receives the isMeAndFocus flag and the list adapter.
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
import cn.ixvonex.moment.component.network.netservice.model.BaseResult;
import cn.ixvonex.moment.component.network.netservice.model.UserItem;
import cn.ixvonex.moment.module.function.BaseListLayout;
import cn.ixvonex.moment.module.function.UserSession;
import cn.ixvonex.moment.module.user.holder.UserItemHolder;

import com.quametro.www.ptr.PtrPager;
import com.quametro.www.ptr.list.BaseListResult;
import com.quametro.www.ptr.list.PtrListAdapter;
import com.quametro.www.ptr.view.PtrLayout;
import com.quametro.www.ptr.view.PtrListLayoutCallback;

import java.util.List;

public class UserListLayout extends BaseListLayout<UserItem> {
    /**
     * Type codes stored in type; focus is the default.
     */
    private static int TYPE_FOCUS = 0;
    private static int TYPE_FANS = 1;
    int type = TYPE_FOCUS;
    /**
     * Taken from the session when the layout is created, so unless setUserId is called the list
     * belongs to the signed-in user.
     */
    String userId = UserSession.getUserId();

    public UserListLayout(Context context) {
        super(context);
    }

    public UserListLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public UserListLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    /**
     * Only changes the type; a refresh must follow before the list reloads with the other request.
     */
    public void setTypeFocus() {
        this.type = TYPE_FOCUS;
    }

    public void setTypeFans() {
        this.type = TYPE_FANS;
    }

    private boolean isTypeFocus() {
        return type == TYPE_FOCUS;
    }

    @Override
    public void onRefreshRequest(PtrLayout ptrLayout, PtrPager pager, final PtrListLayoutCallback<BaseListResult<UserItem>> refreshCallback) {
        getData(pager, refreshCallback);
    }

    @Override
    public void onLoadMoreRequest(PtrLayout ptrLayout, PtrPager pager, PtrListLayoutCallback<BaseListResult<UserItem>> loadMoreCallback) {
        getData(pager, loadMoreCallback);
    }

    /**
     * Any type other than TYPE_FOCUS loads the fans list.
     */
    protected void getData(PtrPager pager, PtrListLayoutCallback<BaseListResult<UserItem>> callback) {
        if (TYPE_FOCUS == type) {
            getFocusList(pager, callback);
        } else {
            getFansList(pager, callback);
        }
    }

    private void getFocusList(PtrPager pager, final PtrListLayoutCallback<BaseListResult<UserItem>> callback) {

        // Sends the pager's page number and size. On failure only the HTTP code and message are
        // passed on, and the userCode is dropped.
        API.get(getContext()).attentionUsers(userId, pager.getCurrentPage(), pager.getPageCount()).subscribe(new Callback<BaseResult<List<UserItem>>>() {
            @Override
            public void onSuccess(BaseResult<List<UserItem>> listBaseResult) {
                callback.onSuccess(BaseListResult.create(listBaseResult.getResult()));
            }

            @Override
            protected void onFailure(int httpCode, int userCode, String message) {
                callback.onFailure(httpCode, message);
            }
        });
    }

    private void getFansList(PtrPager pager, final PtrListLayoutCallback<BaseListResult<UserItem>> callback) {
        // Same page arguments and result handling as the follow list, against the fans request.
        API.get(getContext()).userFansList(userId, pager.getCurrentPage(), pager.getPageCount()).subscribe(new Callback<BaseResult<List<UserItem>>>() {
            @Override
            public void onSuccess(BaseResult<List<UserItem>> listBaseResult) {
                callback.onSuccess(BaseListResult.create(listBaseResult.getResult()));
            }

            @Override
            protected void onFailure(int httpCode, int userCode, String message) {
                callback.onFailure(httpCode, message);
            }
        });
    }

    @Override
    public RecyclerView.ViewHolder onAdapterCreateView(ViewGroup parent, int viewType, PtrListAdapter<UserItem> adapter) {
        // Uses the inflater from the base layout with no parent, so the row root's layout_
        // attributes are not applied.
        View holderView = mLayoutInflater.inflate(R.layout.item_user_list, null);
        return new UserItemHolder(holderView);
    }

    @Override
    public void onAdapterBindView(RecyclerView.ViewHolder holder, int position, PtrListAdapter<UserItem> adapter) {
        UserItemHolder viewHolder = (UserItemHolder) holder;
        UserItem listItem = adapter.getDataItem(position);
        // The flag is computed again for every bound row, so it follows later changes to userId or
        // type.
        viewHolder.onBindView(listItem, isMeAndFocus(), getListAdapter());
    }

    /**
     * True only when UserSession.isMe accepts userId and the type is focus; someone else's list,
     * or any fans list, gives false.
     */
    protected boolean isMeAndFocus() {
        return UserSession.isMe(userId) && isTypeFocus();
    }

}
