/*
 * Binds one comment of a dynamic's detail list to its row and lets the signed-in user answer that
 * comment or any of its replies. create inflates the row, onBindView fills avatar, name, time and
 * text, and then rebuilds the nested reply rows, each made by the inner ReplyHolder. Taps on names
 * open that user's page, while taps on comment or reply text go through the reply overloads into
 * one shared ReplyFragment dialog. When the reply request succeeds, the returned reply is added to
 * the bound comment's list and the rows are rebuilt.
 */
package cn.ixvonex.moment.module.home.holder;

import android.app.Activity;
import android.app.FragmentManager;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.ixvonex.moment.R;
import cn.ixvonex.moment.application.base.BaseActivity;
import cn.ixvonex.moment.application.router.Router;
import cn.ixvonex.moment.component.network.netservice.API;
import cn.ixvonex.moment.component.network.netservice.SuccessCallback;
import cn.ixvonex.moment.component.network.netservice.model.BaseResult;
import cn.ixvonex.moment.component.network.netservice.model.DynamicComment;
import cn.ixvonex.moment.component.network.netservice.model.DynamicCommentReply;
import cn.ixvonex.moment.component.network.netservice.model.UserDetails;
import cn.ixvonex.moment.component.utils.DateUtils;
import cn.ixvonex.moment.component.utils.ToastUtils;
import cn.ixvonex.moment.component.view.RecyclerViewHolder;
import cn.ixvonex.moment.config.WebConfig;
import cn.ixvonex.moment.module.function.UserSession;
import cn.ixvonex.moment.module.function.fragment.ReplyFragment;

import com.bumptech.glide.Glide;

import java.util.ArrayList;

/**
 * 动态详情页 评论item
 */
public class DynamicDetailCommentHolder extends RecyclerViewHolder {
    /**
     * Inflates with a null parent, so the row is not attached here; dynamicId is kept for every
     * reply request sent from this row.
     */
    public static DynamicDetailCommentHolder create(final Context context, String dynamicId) {
        View layout = LayoutInflater.from(context).inflate(R.layout.item_dynamic_detail_comment_item, null);
        return new DynamicDetailCommentHolder(layout, dynamicId);
    }

    ImageView avatar;
    TextView userName;
    TextView date;
    TextView comment;
    View reply;
    LinearLayout replyList;

    /**
     * The comment currently bound, replaced on each onBindView and read by click handling and by
     * the reply success callback.
     */
    DynamicComment data;
    String dynamicId;

    public DynamicDetailCommentHolder(View itemView, String dynamicId) {
        super(itemView);
        this.dynamicId = dynamicId;

        avatar = $(R.id.avatar);
        userName = $(R.id.user_name);
        date = $(R.id.date);
        comment = $(R.id.comment);
        reply = $(R.id.reply);
        replyList = $(R.id.reply_list);

        // The holder itself is the listener for these four views, and onClick dispatches on view
        // id.
        avatar.setOnClickListener(this);
        userName.setOnClickListener(this);
        comment.setOnClickListener(this);
        reply.setOnClickListener(this);
    }

    public void onBindView(DynamicComment data) {
        this.data = data;

        String avatarUrl = WebConfig.getAvatarUrl(data.getUserDetails().getHeadportrait());
        Glide.with(getContext()).load(avatarUrl).crossFade().into(avatar);
        userName.setText(data.getUserDetails().getFullname());
        // createdate is a string of seconds, multiplied by 1000 for milliseconds, so "1500000000"
        // becomes 1500000000000; a non-numeric value makes Long.parseLong throw
        // NumberFormatException.
        date.setText(DateUtils.getFullFormat(Long.parseLong(data.getCreatedate()) * 1000));
        comment.setText(data.getContent());

        refreshReplyList();
    }

    private void refreshReplyList() {
        // Clears old rows first because a recycled holder still holds rows from its previous
        // comment; a null list leaves the section empty.
        replyList.removeAllViews();
        if (data.getReplyList() == null) {
            return;
        }
        for (DynamicCommentReply commentReply : data.getReplyList()) {
            replyList.addView(new ReplyHolder(commentReply).getLayout());
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.avatar:
            case R.id.user_name:
                // Avatar and name both open the comment author's page.
                Router.otherUser(getContext(), data.getSendid());
                break;
            case R.id.comment:
            case R.id.reply:
                reply(data);
                break;
        }
    }

    /**
     * Replying to a comment uses the comment's own id as the parent id.
     */
    private void reply(DynamicComment comment) {
        reply(comment.getSendid(), comment.getId(), UserSession.getUserDetail(), comment.getUserDetails());
    }

    /**
     * Replying to a reply passes the reply's pid, so the new reply joins the same top-level
     * comment instead of nesting under the reply.
     */
    private void reply(DynamicCommentReply commentReply) {
        reply(commentReply.getSendid(), commentReply.getPid(), UserSession.getUserDetail(), commentReply.getUserDetails());
    }

    /**
     * Created lazily on the first reply and reused for every later reply from this holder.
     */
    ReplyFragment replyFragment;

    /**
     * sendId is the author being answered and is sent as the receiver; the two UserDetails are
     * attached to the returned reply so its row can show both names without another fetch.
     * Answering one's own comment or reply stops here with a toast.
     */
    private void reply(final String sendId, final String pid, final UserDetails userDetails, final UserDetails receiveUserDetail) {
        //不能自己回复自己
        if (UserSession.getUserId().equals(sendId)) {
            ToastUtils.show(getContext(), "不能回复自己");
            return;
        }
        if (replyFragment == null) {
            replyFragment = new ReplyFragment();
        }
        // The holder's context must be an Activity, and a BaseActivity for hiding the keyboard on
        // success; any other context fails the cast.
        FragmentManager fragmentManager = ((Activity) getContext()).getFragmentManager();
        // Captures the comment bound at tap time, since the holder may be rebound to another
        // comment before the request returns.
        final DynamicComment target = data;

        replyFragment.show(fragmentManager, new ReplyFragment.DynamicDetailReplyCallback() {
            @Override
            public void onReply(String content) {
                API.get(getContext())
                        .dynamicCommentReply(UserSession.getUserId(),
                                UserSession.getUserFullName(),
                                sendId,
                                content,
                                pid, dynamicId)
                        .subscribe(new SuccessCallback<BaseResult<DynamicCommentReply>>() {

                            @Override
                            public void onSuccess(BaseResult<DynamicCommentReply> dynamicCommentReplyBaseResult) {
                                // Closes the dialog with state loss allowed, because the response
                                // can arrive after the activity has saved its state.
                                replyFragment.dismissAllowingStateLoss();
                                ((BaseActivity) getContext()).hideImm();

                                // Creates the list on demand so the first reply on a comment has
                                // somewhere to go.
                                if (target.getReplyList() == null) {
                                    target.setReplyList(new ArrayList<DynamicCommentReply>());
                                }

                                DynamicCommentReply commentReply = dynamicCommentReplyBaseResult.getResult();
                                commentReply.setUserDetails(userDetails);
                                commentReply.setUserReceiveDetails(receiveUserDetail);
                                target.getReplyList().add(commentReply);


                                // Redraws only if the holder still shows the same comment; if it
                                // was recycled, the reply stays in target's list and appears when
                                // that comment is bound again.
                                if (data == target) {
                                    refreshReplyList();
                                }
                            }
                        });
            }
        });
    }

    /**
     * Builds the view for one reply line with sender, receiver and text, each of them tappable.
     */
    private class ReplyHolder implements View.OnClickListener {
        TextView fromUser;
        TextView toUser;
        TextView replyContent;
        View layout;
        DynamicCommentReply data;

        public ReplyHolder(DynamicCommentReply data) {
            this.data = data;
            layout = LayoutInflater.from(
                    DynamicDetailCommentHolder.this.getContext()).inflate(R.layout.item_dynamic_detail_comment_reply, null);

            fromUser = (TextView) layout.findViewById(R.id.from_user);
            toUser = (TextView) layout.findViewById(R.id.to_user);
            replyContent = (TextView) layout.findViewById(R.id.reply_content);

            // For the user's own replies the name comes from the session rather than from the
            // reply's user details.
            if (UserSession.getUserId().equals(data.getSendid())) {
                fromUser.setText(UserSession.getUserFullName());
            } else {
                fromUser.setText(data.getUserDetails().getFullname());
            }
            // The tags hold user ids so onClick can route without reading the reply object.
            fromUser.setTag(data.getSendid());
            toUser.setText(data.getUserReceiveDetails().getFullname());
            toUser.setTag(data.getReceiveid());
            replyContent.setText(data.getContent());

            fromUser.setOnClickListener(this);
            toUser.setOnClickListener(this);
            replyContent.setOnClickListener(this);
        }

        public View getLayout() {
            return layout;
        }

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.from_user:
                    String id = (String) v.getTag();
                    // Tapping one's own name as sender does nothing, while the receiver name has
                    // no such check.
                    if (!UserSession.getUserId().equals(id)) {
                        Router.otherUser(getContext(), id);
                    }
                    break;
                case R.id.to_user:
                    String userId = (String) v.getTag();
                    Router.otherUser(getContext(), userId);
                    break;
                case R.id.reply_content:
                    // Passes this row's reply, so the reply overload that uses the reply's pid is
                    // chosen.
                    reply(data);
                    break;
            }

        }
    }

}
