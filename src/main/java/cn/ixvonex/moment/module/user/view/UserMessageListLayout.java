/*
 * Lists the signed-in user's push messages of one type, and asks the server to delete those pushes
 * once each page loads. getData requests a page for messageType, starts a delete for the page's
 * ids whose result is only logged, and passes the page to the pull-to-refresh callback without
 * waiting for the delete. Row holders share read state through RxBus. A click marks its message
 * read, routes by messageType, and posts a REFRESH_READED event that every bound holder receives,
 * so rows tied to the same dynamic id turn read too.
 */
package cn.ixvonex.moment.module.user.view;

import android.content.Context;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.ixvonex.moment.R;
import cn.ixvonex.moment.application.router.Router;
import cn.ixvonex.moment.component.network.netservice.API;
import cn.ixvonex.moment.component.network.netservice.Callback;
import cn.ixvonex.moment.component.network.netservice.model.BaseResult;
import cn.ixvonex.moment.component.network.netservice.model.UserMessage;
import cn.ixvonex.moment.component.rxbus.RxBus;
import cn.ixvonex.moment.component.rxbus.RxEvent;
import cn.ixvonex.moment.component.utils.DateUtils;
import cn.ixvonex.moment.component.utils.LogUtils;
import cn.ixvonex.moment.component.view.RecyclerViewHolder;
import cn.ixvonex.moment.module.function.BaseListLayout;
import cn.ixvonex.moment.module.function.UserMessageManager;
import cn.ixvonex.moment.module.function.UserSession;

import com.quametro.www.ptr.PtrPager;
import com.quametro.www.ptr.list.BaseListResult;
import com.quametro.www.ptr.list.PtrListAdapter;
import com.quametro.www.ptr.view.PtrLayout;
import com.quametro.www.ptr.view.PtrListLayoutCallback;

import java.util.List;

import rx.Subscription;
import rx.functions.Action1;

public class UserMessageListLayout extends BaseListLayout<UserMessage> {
    /**
     * Sent with every page request and checked again on click; set it with setTypeMessage before
     * the first refresh. The click handler acts on "reward", "comment" and "follow".
     */
    String messageType;

    public void setTypeMessage(String messageType) {
        this.messageType = messageType;
    }

    public UserMessageListLayout(Context context) {
        super(context);
    }

    public UserMessageListLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public UserMessageListLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onRefreshRequest(PtrLayout ptrLayout, PtrPager pager, final PtrListLayoutCallback<BaseListResult<UserMessage>> refreshCallback) {
        getData(pager, refreshCallback);
    }

    @Override
    public void onLoadMoreRequest(PtrLayout ptrLayout, PtrPager pager, final PtrListLayoutCallback<BaseListResult<UserMessage>> loadMoreCallback) {
        getData(pager, loadMoreCallback);
    }

    private void getData(PtrPager pager, final PtrListLayoutCallback<BaseListResult<UserMessage>> callback) {
        API.get(getContext()).userRemotePushMessage(UserSession.getUserId(), messageType, pager.getCurrentPage(), pager.getPageCount()).subscribe(new Callback<BaseResult<List<UserMessage>>>() {
            @Override
            public void onSuccess(BaseResult<List<UserMessage>> listBaseResult) {
                LogUtils.e("远程消息：" + String.valueOf(listBaseResult.getResult()));
                List<UserMessage> listItems = listBaseResult.getResult();

                // 列表加载后，删除推送
                if (listItems.size() > 0) {
                    // Ids are joined with commas; for example, "a", "b" and "c" become "a,b,c".
                    String ids = listItems.get(0).getId();
                    for (int i = 1; i < listItems.size(); i++) {
                        ids += "," + listItems.get(i).getId();
                    }
                    API.get(getContext()).deleteRemotePushMessage(ids).subscribe(new Callback<BaseResult>() {
                        @Override
                        protected void onFailure(int httpCode, int userCode, String message) {
                            LogUtils.e("删除消息失败：httpCode：" + httpCode + "---usercode:" + userCode + "---message:" + message);

                        }

                        @Override
                        public void onSuccess(BaseResult baseResult) {
                            LogUtils.e("删除消息成功");
                        }
                    });
                }

                // Runs right after the delete is started, so the page shows even if the delete
                // fails.
                callback.onSuccess(BaseListResult.create(listItems));
            }

            @Override
            protected void onFailure(int httpCode, int userCode, String message) {
                callback.onFailure(httpCode, message);
            }
        });
    }

    @Override
    public RecyclerView.ViewHolder onAdapterCreateView(ViewGroup parent, int viewType, PtrListAdapter<UserMessage> adapter) {
        View holderView = mLayoutInflater.inflate(R.layout.item_user_message, null);
        return new MessageHolder(holderView);
    }

    @Override
    public void onAdapterBindView(RecyclerView.ViewHolder holder, int position, PtrListAdapter<UserMessage> adapter) {
        MessageHolder viewHolder = (MessageHolder) holder;
        UserMessage listItem = adapter.getDataItem(position);
        viewHolder.onBindView(listItem);
    }

    private class MessageHolder extends RecyclerViewHolder {
        View container = $(R.id.message_container);
        TextView title = $(R.id.message_title);
        TextView date = $(R.id.message_date);
        UserMessage data;
        /**
         * Event subscription for the item currently bound; it is replaced on every bind.
         */
        Subscription readedSubscription;

        MessageHolder(View itemView) {
            super(itemView);
            container.setOnClickListener(this);
        }

        public void onBindView(final UserMessage data) {
            this.data = data;
            title.setText(data.getContent());
            date.setText(DateUtils.getFullFormat(Long.parseLong(data.getCreatedate()) * 1000));
            // Drops the previous item's subscription so a recycled holder reacts only to events
            // for the item it now shows.
            if (readedSubscription != null) {
                readedSubscription.unsubscribe();
            }
            readedSubscription = RxBus.toObservable(RxEvent.REFRESH_READED.class).subscribe(new Action1<RxEvent.REFRESH_READED>() {
                @Override
                public void call(final RxEvent.REFRESH_READED refresh_readed) {
                    // The recolour is posted through a Handler on the delivering thread's looper.
                    // The data it checks is the item captured at this bind, not whatever the
                    // holder shows later.
                    new Handler().post(new Runnable() {
                        @Override
                        public void run() {
                            // Matches on the result's id, and an empty id never matches.
                            if (!TextUtils.isEmpty(data.getRsult().getId()) && data.getRsult().getId().equals(refresh_readed.getId())) {
                                data.setReaded(true);
                                refreshRead();
                            }
                        }
                    });
                }
            });
            refreshRead();

        }

        /**
         * Applies the read colour to both title and date only when the message is read.
         */
        private void refreshRead() {
            if (data.isReaded()) {
                title.setTextColor(getContext().getResources().getColor(R.color.readed));
                date.setTextColor(getContext().getResources().getColor(R.color.readed));
            }
        }

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.message_container:
                    // Each handled type clears the matching local record in UserMessageManager. It
                    // then opens the dynamic detail for reward and comment, or the fan's user page
                    // for follow. Other types skip straight to the read marking below.
                    UserMessageManager message = UserSession.getMessage();
                    switch (messageType) {
                        case "reward":
                            message.deleteDashang(getContext(), data);
                            Router.dynamicDetail(getContext(), data.getRsult().getId());
                            break;
                        case "comment":
                            message.deleteComment(getContext(), data);
                            Router.dynamicDetail(getContext(), data.getRsult().getId());
                            break;
                        case "follow":
                            message.deleteFollow(getContext(), data);
                            Router.otherUser(getContext(), data.getRsult().getFansid());
                            break;
                    }
                    // Marked read locally first, so this row changes colour even when no event is
                    // posted.
                    data.setReaded(true);
                    refreshRead();
                    if (!TextUtils.isEmpty(data.getRsult().getId())) {
                        // Every holder bound to a message with the same dynamic id turns read on
                        // this event, this one included.
                        RxBus.post(new RxEvent.REFRESH_READED(data.getRsult().getId()));
                    }
                    // Posted on every container click, after the per-type handling.
                    RxBus.post(RxEvent.message);
                    break;
            }
        }

    }
}
