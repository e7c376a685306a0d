/*
 * Builds one reply row under a comment on a dynamic's detail screen and handles taps on that row.
 * The constructor inflates the row and fills the sender, receiver and text from the given reply.
 * It also stores the sender and receiver ids as view tags, and onClick reads them back to open a
 * user page. Tapping the text opens a ReplyFragment dialog and posts the entered text through API.
 * On success, the server's reply is appended to the parent comment's reply list, which is created
 * if it is null.
 */
package cn.ixvonex.moment.module.home.holder;

import android.app.Activity;
import android.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import cn.ixvonex.moment.R;
import cn.ixvonex.moment.application.router.Router;
import cn.ixvonex.moment.component.network.netservice.API;
import cn.ixvonex.moment.component.network.netservice.SuccessCallback;
import cn.ixvonex.moment.component.network.netservice.model.BaseResult;
import cn.ixvonex.moment.component.network.netservice.model.DynamicComment;
import cn.ixvonex.moment.component.network.netservice.model.DynamicCommentReply;
import cn.ixvonex.moment.component.utils.ToastUtils;
import cn.ixvonex.moment.module.function.UserSession;
import cn.ixvonex.moment.module.function.fragment.ReplyFragment;

import java.util.ArrayList;

/**
 * Describe:评论回复holder
 * <p>
 * <p>
 */
public class ReplyHolder implements View.OnClickListener {

    /**
     * Kept as an Activity because it is used both to inflate the row and, through
     * getFragmentManager, to show the reply dialog.
     */
    private Activity mContext;

    private View layout;
    private TextView fromUser;
    private TextView toUser;
    private TextView replyContent;
    private DynamicCommentReply commentReply;

    /**
     * The parent comment whose reply list new replies are added to in place; this holder refreshes
     * no view itself.
     */
    private DynamicComment comment;

    public ReplyHolder(Activity context, DynamicComment dynamicComment, DynamicCommentReply data) {
        mContext = context;
        commentReply = data;
        comment = dynamicComment;

        // Inflated with a null root, so the XML root's layout attributes are not turned into
        // LayoutParams here; the caller attaches the view returned by getLayout.
        layout = LayoutInflater.from(context).inflate(R.layout.item_dynamic_detail_comment_reply, null);
        fromUser = ((TextView) layout.findViewById(R.id.from_user));
        toUser = ((TextView) layout.findViewById(R.id.to_user));
        replyContent = ((TextView) layout.findViewById(R.id.reply_content));

        //设置from_user内容
        if (UserSession.getUserId().equals(data.getSendid()))
            fromUser.setText(UserSession.getUserFullName());
        else
            fromUser.setText(data.getUserDetails().getFullname());
        // The tag carries the sender id to onClick, which casts it back to String; the receiver
        // name below gets the receiver id the same way.
        fromUser.setTag(data.getSendid());

        //设置to_user内容
        toUser.setText(data.getUserReceiveDetails().getFullname());
        toUser.setTag(data.getReceiveid());

        //设置回复内容
        replyContent.setText(data.getContent());

        //设置回复点击事件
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
                // Tapping your own name as sender does nothing, but the receiver name below has no
                // such check.
                if (!UserSession.getUserId().equals(id)) {
                    Router.otherUser(mContext, id);
                }
                break;
            case R.id.to_user:
                String userId = (String) v.getTag();
                Router.otherUser(mContext, userId);
                break;
            case R.id.reply_content:
                // Tapping the text starts a reply addressed to this reply's sender.
                reply(commentReply);
                break;
        }
    }

    private void reply(DynamicCommentReply commentReply) {
        // Replying to your own reply is refused with a toast, and no dialog opens.
        if (UserSession.getUserId().equals(commentReply.getSendid())) {
            ToastUtils.show(mContext, "不能回复自己");
        } else {
            final ReplyFragment replyFragment = new ReplyFragment();
            FragmentManager fragmentManager = mContext.getFragmentManager();
            replyFragment.show(fragmentManager, new ReplyFragment.DynamicDetailReplyCallback() {
                @Override
                public void onReply(String content) {
                    // The reply keeps this reply's pid and dynamic id, so it joins the same
                    // thread, and it is addressed to this reply's sender.
                    API.get(mContext).dynamicCommentReply(
                            UserSession.getUserId(),
                            UserSession.getUserFullName(),
                            commentReply.getSendid(),
                            content,
                            commentReply.getPid(),
                            commentReply.getDynamicid()
                    ).subscribe(new SuccessCallback<BaseResult<DynamicCommentReply>>() {
                        @Override
                        public void onSuccess(BaseResult<DynamicCommentReply> dynamicCommentReplyBaseResult) {
                            // dismissAllowingStateLoss avoids an exception if the response arrives
                            // after the activity has saved its state.
                            replyFragment.dismissAllowingStateLoss();
                            if (comment.getReplyList() == null)
                                comment.setReplyList(new ArrayList<DynamicCommentReply>());
                            // answeredReply captures the outer reply before the local variable on
                            // the next line shadows the name commentReply.
                            DynamicCommentReply answeredReply = commentReply;
                            DynamicCommentReply commentReply = dynamicCommentReplyBaseResult.getResult();
                            commentReply.setUserDetails(UserSession.getUserDetail());
                            // The new reply's receiver details come from the answered reply's
                            // sender, matching the receiver id sent in the request.
                            commentReply.setUserReceiveDetails(answeredReply.getUserDetails());
                            comment.getReplyList().add(commentReply);
                        }
                    });
                }
            });
        }
    }
}
