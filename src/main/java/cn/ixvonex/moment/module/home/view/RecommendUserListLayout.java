/*
 * Lists recommended users page by page and lets the user follow or unfollow each one from its row.
 * Refresh and load-more both call getUserList, which sends the current user id as JSON to
 * queryRecommendUsersMore and passes the returned list to the pager callback. Each bound row sends
 * its follow-button clicks to this layout. The layout reads the RecommendUser from the button's
 * tag and calls the follow or unfollow API depending on isfans, and on success it flips the item's
 * flag and redraws its row. The nested RecommendUserHolder renders one user and passes that user's
 * id to Router when the row itself is tapped.
 */
package cn.ixvonex.moment.module.home.view;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.ixvonex.moment.R;
import cn.ixvonex.moment.application.router.Router;
import cn.ixvonex.moment.component.network.netservice.API;
import cn.ixvonex.moment.component.network.netservice.Callback;
import cn.ixvonex.moment.component.network.netservice.SuccessCallback;
import cn.ixvonex.moment.component.network.netservice.model.BaseResult;
import cn.ixvonex.moment.component.network.netservice.model.RecommendUser;
import cn.ixvonex.moment.component.utils.LogUtils;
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

import java.util.List;

/**
 * Serves as the shared click listener for every row's follow button, while taps on the row
 * container are handled inside the holder.
 */
public class RecommendUserListLayout extends BaseListLayout<RecommendUser> implements View.OnClickListener {

    public RecommendUserListLayout(Context context) {
        super(context);
    }

    public RecommendUserListLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RecommendUserListLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onRefreshRequest(PtrLayout ptrLayout, PtrPager ptrPager, PtrListLayoutCallback<BaseListResult<RecommendUser>> refreshCallback) {
        getData(ptrPager, refreshCallback);
    }

    @Override
    public void onLoadMoreRequest(PtrLayout ptrLayout, PtrPager ptrPager, PtrListLayoutCallback<BaseListResult<RecommendUser>> loadMoreCallback) {
        getData(ptrPager, loadMoreCallback);
    }

    @Override
    public RecyclerView.ViewHolder onAdapterCreateView(ViewGroup parent, int viewType, PtrListAdapter<RecommendUser> adapter) {
        return RecommendUserHolder.create(getContext());
    }

    @Override
    public void onAdapterBindView(RecyclerView.ViewHolder viewHolder, int position, PtrListAdapter<RecommendUser> adapter) {
        RecommendUserHolder recommendUserHolder = (RecommendUserHolder) viewHolder;
        recommendUserHolder.onBindView(adapter.getDataItem(position));
        // The listener is set on every bind so recycled holders also send follow clicks here. The
        // clicked user comes from the button's tag, not from position.
        recommendUserHolder.setUserBtnClickListener(this);
    }

    /**
     * Single entry point for both refresh and load-more, with the pager supplying the page and the
     * page size.
     */
    protected void getData(PtrPager ptrPager, PtrListLayoutCallback<BaseListResult<RecommendUser>> callback) {
        getUserList(ptrPager, callback);
    }

    private void getUserList(PtrPager ptrPager, final PtrListLayoutCallback<BaseListResult<RecommendUser>> callback) {
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("userid", UserSession.getUserId());
        // The request body is a JSON object with one "userid" property, built fresh for each page.
        String str = new Gson().toJson(jsonObject);
        // The current time in milliseconds is sent as a decimal string with each request.
        API.get(getContext()).queryRecommendUsersMore(str, System.currentTimeMillis() + "", ptrPager.getCurrentPage
                (), ptrPager.getPageCount()).subscribe(new Callback<BaseResult<List<RecommendUser>>>() {
            @Override
            public void onSuccess(BaseResult<List<RecommendUser>> result) {
                LogUtils.e("推荐用户：" + String.valueOf(result.getResult()));
                callback.onSuccess(BaseListResult.create(result.getResult()));
            }

            @Override
            protected void onFailure(int code, int state, String message) {
                callback.onFailure(code, message);
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.user_focus_btn: {
                // The tag is the RecommendUser last bound to that row, set in
                // RecommendUserHolder.onBindView.
                final RecommendUser data = (RecommendUser) v.getTag();
                focus(data);
                break;
            }
        }
    }

    /**
     * When isfans is true this calls cancelAttentionUser; otherwise it calls attentionUser with
     * the current user's full name. Only the success path touches the list: the row is found by
     * looking up this same data instance in the adapter rather than by a stored position, and the
     * flag is stored as the string "0" or "1".
     */
    private void focus(final RecommendUser data) {
        if (data.isfans()) {
            API.get(getContext()).cancelAttentionUser(data.getUserid(), UserSession.getUserId()).subscribe(new
                                                                                                                   SuccessCallback<BaseResult>() {
                @Override
                public void onSuccess(BaseResult result) {
                    int position = getListAdapter().getDataPosition(data);
                    getListAdapter().notifyItemChanged(position);
                    data.setIsfans("0");
                }
            });
        } else {
            API.get(getContext()).attentionUser(data.getUserid(), UserSession.getUserId(), UserSession
                    .getUserFullName()).subscribe(new SuccessCallback<BaseResult>() {
                @Override
                public void onSuccess(BaseResult result) {
                    int position = getListAdapter().getDataPosition(data);
                    getListAdapter().notifyItemChanged(position);
                    data.setIsfans("1");
                }
            });
        }
    }

    public static class RecommendUserHolder extends RecyclerViewHolder {

        /**
         * The user from the last onBindView, read when the row container is tapped.
         */
        RecommendUser data;

        View container;
        ImageView avatar;
        TextView userName;
        TextView focusBtn;

        /**
         * Factory used by onAdapterCreateView, which builds the holder from item_user_list without
         * using the parent passed to that method.
         */
        public static RecommendUserHolder create(Context context) {
            View view = LayoutInflater.from(context).inflate(R.layout.item_user_list, null);
            return new RecommendUserHolder(view);
        }

        public RecommendUserHolder(View itemView) {
            super(itemView);

            container = $(R.id.user_item);
            avatar = (ImageView) $(R.id.avatar);
            userName = (TextView) $(R.id.user_name);
            focusBtn = (TextView) $(R.id.user_focus_btn);
            // Only the container gets the holder as its listener here; the follow button's
            // listener is assigned later through setUserBtnClickListener.
            container.setOnClickListener(this);
        }

        public void onBindView(RecommendUser data) {
            this.data = data;
            // Text and colour follow isfans: a followed user shows icon_focus in focus_green, and
            // anyone else shows icon_unfocus in font_gray.
            focusBtn.setText(data.isfans() ? getContext().getString(R.string.icon_focus) : getContext().getString(R
                    .string.icon_unfocus));
            focusBtn.setTextColor(data.isfans() ? getContext().getResources().getColor(R.color.focus_green) :
                                          getContext().getResources().getColor(R.color.font_gray));
            // Visibility and tag are reset on every bind, so a recycled row's button always refers
            // to the user just bound.
            focusBtn.setVisibility(View.VISIBLE);
            focusBtn.setTag(data);
            // WebConfig builds the avatar URL from the head portrait value. If loading fails the
            // default avatar drawable is shown; otherwise the image cross-fades in.
            Glide.with(getContext()).load(WebConfig.getAvatarUrl(data.getHeadportrait())).error(R.drawable
                                                                                                        .icon_avatar_default).crossFade().into
                    (avatar);
            userName.setText(data.getFullname());
        }

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.user_item:
                    // Uses the id of data, the item set by the most recent onBindView.
                    Router.otherUser(getContext(), data.getUserid());
                    break;
            }
        }

        public void setUserBtnClickListener(View.OnClickListener onClickListener) {
            focusBtn.setOnClickListener(onClickListener);
        }
    }
}
