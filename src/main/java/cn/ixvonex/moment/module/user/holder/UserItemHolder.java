/*
 * A user-list row that shows an avatar and a name. It can also show an unfollow button, which
 * removes the row once the server confirms. onBindView stores the item and the owning adapter.
 * onClick then opens the user's profile, or it sends a cancel-attention request whose success
 * callback deletes that item from the adapter's list.
 */
package cn.ixvonex.moment.module.user.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.ixvonex.moment.R;
import cn.ixvonex.moment.application.router.Router;
import cn.ixvonex.moment.component.network.netservice.API;
import cn.ixvonex.moment.component.network.netservice.Callback;
import cn.ixvonex.moment.component.network.netservice.model.BaseResult;
import cn.ixvonex.moment.component.network.netservice.model.UserItem;
import cn.ixvonex.moment.component.utils.ToastUtils;
import cn.ixvonex.moment.component.view.RecyclerViewHolder;
import cn.ixvonex.moment.config.WebConfig;
import cn.ixvonex.moment.module.function.UserSession;

import com.bumptech.glide.Glide;
import com.quametro.www.ptr.list.PtrListAdapter;

public class UserItemHolder extends RecyclerViewHolder {
    private View container;
    private ImageView avatar;
    private TextView userName;
    private TextView user_focus_btn;
    private UserItem data;
    /**
     * Stored at bind time so that a successful unfollow can remove this row from the adapter's
     * data.
     */
    private PtrListAdapter<UserItem> adapter;


    public UserItemHolder(View itemView) {
        super(itemView);
        container = $(R.id.user_item);
        avatar = (ImageView) $(R.id.avatar);
        userName = (TextView) $(R.id.user_name);
        user_focus_btn = (TextView) $(R.id.user_focus_btn);
        container.setOnClickListener(this);
        user_focus_btn.setOnClickListener(this);
    }

    /**
     * isMeAndFocus decides whether the unfollow button is shown. Any other row keeps the button
     * hidden.
     */
    public void onBindView(UserItem data, boolean isMeAndFocus, PtrListAdapter<UserItem> adapter) {
        this.data = data;
        this.adapter = adapter;
        // Holders are recycled, so the button is hidden first; otherwise a row that once showed it
        // would keep it after rebinding.
        user_focus_btn.setVisibility(View.GONE);
        if (isMeAndFocus) {
            user_focus_btn.setVisibility(View.VISIBLE);
            user_focus_btn.setText(R.string.icon_focus);
            user_focus_btn.setTextColor(getContext().getResources().getColor(R.color.font_light_green));
        }
        Glide.with(getContext()).load(WebConfig.getAvatarUrl(data.getHeadportrait())).crossFade().into(avatar);
        userName.setText(data.getFullname());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.user_item:
                Router.otherUser(getContext(), data.getUserid());
                break;
            case R.id.user_focus_btn:
                // The callback uses the item and adapter captured at click time, so a row rebound
                // before the response arrives does not change which item is removed.
                final UserItem clickedItem = data;
                final PtrListAdapter<UserItem> clickedAdapter = adapter;
                // The request carries the target user's id first and the session user's id second.
                API.get(getContext()).cancelAttentionUser(clickedItem.getUserid(), UserSession.getUserId()).subscribe(new Callback<BaseResult>() {
                    @Override
                    public void onSuccess(BaseResult baseResult) {
                        // The position is looked up again when the response arrives because the
                        // list may have shifted; for example, two earlier removals would move an
                        // item from index 5 to index 3.
                        int position = clickedAdapter.getDataPosition(clickedItem);
                        // A negative position means the item is no longer in the adapter's list,
                        // so there is nothing to remove.
                        if (position < 0) {
                            return;
                        }
                        // The backing list is changed before notifyItemRemoved so the
                        // RecyclerView's item count matches the data when it animates the removal.
                        clickedAdapter.getDataList().remove(position);
                        clickedAdapter.notifyItemRemoved(position);

                    }

                    @Override
                    protected void onFailure(int httpCode, int userCode, String message) {
                        // On failure the row stays in place and only a toast is shown.
                        ToastUtils.show(getContext(), "取消关注失败");
                    }
                });
                break;
        }
    }
}
