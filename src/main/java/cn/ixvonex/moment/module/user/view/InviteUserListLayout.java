/*
 * A paged list of the current user's fans and followed users to choose from when inviting people
 * to an activity. Each page load makes two requests in order. First it fetches who was already
 * invited to that activity, then it fetches the user page, and the second request is made whether
 * or not the first succeeds. When rows are bound they are matched against the invited list and
 * locked. Tapping any other row toggles its selection, which is collected in inviteUsers for the
 * owner to read through getInviteUser.
 */
package cn.ixvonex.moment.module.user.view;

import android.content.Context;
import android.content.res.ColorStateList;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.ixvonex.moment.R;
import cn.ixvonex.moment.component.network.netservice.API;
import cn.ixvonex.moment.component.network.netservice.Callback;
import cn.ixvonex.moment.component.network.netservice.model.BaseResult;
import cn.ixvonex.moment.component.network.netservice.model.InvitationInfo;
import cn.ixvonex.moment.component.network.netservice.model.InvitationListResult;
import cn.ixvonex.moment.component.network.netservice.model.InviteUser;
import cn.ixvonex.moment.component.utils.LogUtils;
import cn.ixvonex.moment.component.view.CircleImageView;
import cn.ixvonex.moment.component.view.IconFontTextView;
import cn.ixvonex.moment.component.view.RecyclerViewHolder;
import cn.ixvonex.moment.config.WebConfig;
import cn.ixvonex.moment.module.function.BaseListLayout;
import cn.ixvonex.moment.module.function.UserSession;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.quametro.www.ptr.PtrPager;
import com.quametro.www.ptr.list.BaseListResult;
import com.quametro.www.ptr.list.PtrListAdapter;
import com.quametro.www.ptr.view.PtrLayout;
import com.quametro.www.ptr.view.PtrListLayoutCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * 具体功能：用于邀请关注者
 */

public class InviteUserListLayout extends BaseListLayout<InviteUser> {
    /**
     * This is sent in the invited-list request, so it should be set before the first load.
     */
    private String activityid;
    /**
     * The users the person has selected in this screen, in the order they were tapped.
     */
    private ArrayList<InviteUser> inviteUsers;
    /**
     * This list is replaced by each successful invited-list response and stays null until the
     * first one arrives.
     */
    private List<InvitationInfo> invitedUsers;

    public InviteUserListLayout(Context context) {
        super(context);
        // Every constructor runs init so that inviteUsers is never null.
        init();

    }

    public InviteUserListLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public InviteUserListLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        inviteUsers = new ArrayList<>();
    }

    public void setActivityId(String id) {
        this.activityid = id;
    }

    @Override
    public void onRefreshRequest(PtrLayout fragment, PtrPager pager, PtrListLayoutCallback<BaseListResult<InviteUser>> refreshCallback) {
        getData(pager, refreshCallback);
    }

    @Override
    public void onLoadMoreRequest(PtrLayout fragment, PtrPager pager, PtrListLayoutCallback<BaseListResult<InviteUser>> loadMoreCallback) {
        getData(pager, loadMoreCallback);
    }

    @Override
    public RecyclerView.ViewHolder onAdapterCreateView(ViewGroup parent, int viewType, PtrListAdapter<InviteUser> adapter) {
        View view = mLayoutInflater.inflate(R.layout.item_story_invite, null);
        return new InviteUserHolder(view);
    }

    @Override
    public void onAdapterBindView(RecyclerView.ViewHolder holder, int position, PtrListAdapter<InviteUser> adapter) {
        InviteUserHolder itemHolder = (InviteUserHolder) holder;
        InviteUser user = adapter.getDataItem(position);
        // A user whose id appears in the invited list is flagged as invited. The flag is only ever
        // set to true here, never cleared.
        if (invitedUsers != null) {
            for (InvitationInfo info : invitedUsers) {
                if (info.getUserid().equals(user.getUserid())) {
                    user.setInvited(true);
                }
            }
        }
        itemHolder.onBindView(user);
    }

    /**
     * Refresh and load-more both go through here, so every page first re-fetches the invited list.
     */
    protected void getData(final PtrPager pager, final PtrListLayoutCallback<BaseListResult<InviteUser>> callback) {
        /**
         *  先获取一下 该故事之前邀请过的用户
         */
        getInvitedUser(pager,callback);
    }

    private void getInvitedUser(final PtrPager pager, final PtrListLayoutCallback<BaseListResult<InviteUser>> callback) {
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("userid", UserSession.getUserId());
        jsonObject.addProperty("activityid", activityid);
        // The invited-list request takes a single JSON string holding the user id and activity id.
        String dataParam = new Gson().toJson(jsonObject);

        API.get(getContext()).invitationtoreviewlist(dataParam).subscribe(new Callback<BaseResult<InvitationListResult>>() {
            @Override
            public void onSuccess(BaseResult<InvitationListResult> listBaseResult) {
                LogUtils.e("已邀请的用户列表："+listBaseResult.getResult());
                // The invited list is stored before the user page is fetched, so the rows bound
                // from that page can be checked against it.
                invitedUsers = listBaseResult.getResult().getList();
                getUserList(pager, callback);
            }

            @Override
            protected void onFailure(int httpCode, int userCode, String message) {
                LogUtils.e("已邀请的用户列表:httpCode:"+httpCode+"---userCode:"+userCode+"---message:"+message);
                // A failed invited-list request is only logged; the user page still loads, with
                // whatever invited list was stored before.
                getUserList(pager, callback);
            }
        });
    }

    private void getUserList(final PtrPager pager, final PtrListLayoutCallback<BaseListResult<InviteUser>> callback) {
        API.get(getContext()).queryFansFollowList(UserSession.getUserId(), pager.getCurrentPage(), pager.getPageCount()).subscribe(new Callback<BaseResult<List<InviteUser>>>() {
            @Override
            public void onSuccess(BaseResult<List<InviteUser>> listBaseResult) {
                List<InviteUser> userList = listBaseResult.getResult();
                callback.onSuccess(BaseListResult.create(userList));

            }

            @Override
            protected void onFailure(int httpCode, int userCode, String message) {
                callback.onFailure(httpCode, message);
            }
        });
    }

    /**
     * This returns the live list rather than a copy, so the caller sees later taps as well.
     */
    public ArrayList<InviteUser> getInviteUser() {
        return inviteUsers;
    }

    public class InviteUserHolder extends RecyclerViewHolder {
        private View container;
        private CircleImageView avatar;
        private TextView userName;
        private IconFontTextView select;
        /**
         * The button's original colour set is captured once, so rows that are not invited can get
         * it back after a recycled holder was greyed out.
         */
        private ColorStateList selectColors;
        private InviteUser data;

        InviteUserHolder(View itemView) {
            super(itemView);
            container = $(R.id.item_story_invite_container);
            avatar = (CircleImageView) $(R.id.item_story_invite_avatar);
            userName = (TextView) $(R.id.item_story_invite_name);
            select = (IconFontTextView) $(R.id.item_story_invite_select);
            selectColors = select.getTextColors();

            container.setOnClickListener(this);
        }

        public void onBindView(InviteUser data) {

            this.data = data;
            // The icon first reflects the selection flag. The invited branch below then overrides
            // it.
            select.setText(data.isInvite() ? R.string.icon_selected : R.string.icon_unselected);
            /**
             *  判断是否已经邀请过
             */

            if (data.isInvited()) {
                // An already invited user always shows as selected, greyed out, and cannot be
                // tapped. Because the row is not clickable, onClick does not run for it.
                select.setText(R.string.icon_selected);
                select.setTextColor(getContext().getResources().getColor(R.color.gray_holo_light));
                // Inside this branch isInvited() is true, so this always disables the button.
                select.setEnabled(!data.isInvited());
                container.setClickable(false);
            } else {
                // A row that is not invited gets back the original colours and clickability, since
                // the holder may have been locked by an earlier bind.
                select.setTextColor(selectColors);
                select.setEnabled(true);
                container.setClickable(true);
            }

            Glide.with(getContext()).load(WebConfig.getAvatarUrl(data.getHeadportrait())).error(R.drawable.icon_avatar_default).crossFade().into(avatar);
            userName.setText(data.getFullname());
        }

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.item_story_invite_container:
                    // Tapping flips the selection flag on the item itself, so the choice survives
                    // when the row is recycled and bound again.
                    data.invite(!data.isInvite());
                    select.setText(data.isInvite() ? R.string.icon_selected : R.string.icon_unselected);
                    if (data.isInvite()) {
                        // An item is added only when its flag turns on and removed only when it
                        // turns off, so a user cannot be added twice in a row.
                        inviteUsers.add(data);
                    } else {
                        inviteUsers.remove(data);
                    }
            }
        }
    }
}
