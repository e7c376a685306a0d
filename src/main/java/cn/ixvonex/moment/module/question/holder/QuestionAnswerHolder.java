/*
 * Binds one answer to a question in a RecyclerView row: its cover picture, author, date, adopted
 * badge and a nested list of replies built by the inner ReplyHolder. Taps open a user page, open
 * ReplyFragment to write a reply, or, for the question's asker, confirm adopting or un-adopting
 * the answer. A successful reply is appended to data's reply list and the nested views are
 * rebuilt, so the row updates without a reload. Adoption changes instead post RxEvent.answerAdopt
 * and leave data untouched. data and question are set in onBindView and read by every click path,
 * while replyFragment is created once and then reused.
 */
package cn.ixvonex.moment.module.question.holder;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.FragmentManager;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.ixvonex.moment.R;
import cn.ixvonex.moment.application.base.BaseActivity;
import cn.ixvonex.moment.application.router.Router;
import cn.ixvonex.moment.component.network.netservice.API;
import cn.ixvonex.moment.component.network.netservice.Callback;
import cn.ixvonex.moment.component.network.netservice.SuccessCallback;
import cn.ixvonex.moment.component.network.netservice.model.BaseResult;
import cn.ixvonex.moment.component.network.netservice.model.PictureInfo;
import cn.ixvonex.moment.component.network.netservice.model.Question;
import cn.ixvonex.moment.component.network.netservice.model.QuestionAnswer;
import cn.ixvonex.moment.component.network.netservice.model.QuestionAnswerReply;
import cn.ixvonex.moment.component.network.netservice.model.UserDetails;
import cn.ixvonex.moment.component.rxbus.RxBus;
import cn.ixvonex.moment.component.rxbus.RxEvent;
import cn.ixvonex.moment.component.utils.DateUtils;
import cn.ixvonex.moment.component.utils.ToastUtils;
import cn.ixvonex.moment.component.view.RecyclerViewHolder;
import cn.ixvonex.moment.config.WebConfig;
import cn.ixvonex.moment.module.function.UserSession;
import cn.ixvonex.moment.module.function.fragment.ReplyFragment;

import com.bumptech.glide.Glide;

import java.util.ArrayList;

public class QuestionAnswerHolder extends RecyclerViewHolder {
    /**
     * Field initializers run after super(itemView) returns, so each lookup happens once per holder
     * against the row's view.
     */
    ImageView cover = (ImageView) $(R.id.cover);
    TextView content = (TextView) $(R.id.content);
    TextView userName = (TextView) $(R.id.user_name);
    ImageView avatar = (ImageView) $(R.id.avatar);
    TextView date = (TextView) $(R.id.date);
    View reply = $(R.id.reply);
    LinearLayout replyList = (LinearLayout) $(R.id.reply_list);
    View adopt = $(R.id.question_adopt);
    View container = $(R.id.answer_container);

    QuestionAnswer data;
    Question question;
    ReplyFragment replyFragment;

    /**
     * The row is inflated with no parent, so the layout parameters on the XML root are not applied
     * during inflation.
     */
    public static QuestionAnswerHolder create(Context context) {
        View layout = LayoutInflater.from(context).inflate(R.layout.item_question_answer, null);
        return new QuestionAnswerHolder(layout);
    }

    public QuestionAnswerHolder(View itemView) {
        super(itemView);
    }

    public void onBindView(QuestionAnswer data, Question question) {
        this.data = data;
        this.question = question;

        // Only the first picture is shown, and an empty list hides the cover view so a recycled
        // row loses any earlier image.
        if (data.getPicList().size() > 0) {
            cover.setVisibility(View.VISIBLE);
            PictureInfo pictureInfo = data.getPicList().get(0);
            String url = WebConfig.getQuestionCoverUrl(pictureInfo.getUrl());
            Glide.with(getContext()).load(url).crossFade().into(cover);
        } else {
            cover.setVisibility(View.GONE);
        }
        String avatarUrl = WebConfig.getAvatarUrl(data.getUserDetails().getHeadportrait());
        Glide.with(getContext()).load(avatarUrl).crossFade().into(avatar);
        // The tag holds the sender id, but the avatar click handler reads data.getSenduserid()
        // instead. It is kept under the view's id, because Glide keeps its request in the plain tag.
        avatar.setTag(R.id.avatar, data.getUserDetails().getUserid());

        content.setText(data.getContent());

        UserDetails userDetails = data.getUserDetails();
        userName.setText(userDetails.getFullname());

        // createdate holds seconds as a decimal string and is scaled to milliseconds: "120"
        // becomes 120000.
        date.setText(DateUtils.getFullFormat(Long.parseLong(data.getCreatedate()) * 1000));

        adopt.setVisibility(data.isAdopted() ? View.VISIBLE : View.GONE);

        // The replies are rebuilt on every bind, because a recycled holder may still show another
        // answer's replies.
        refreshReplyList();

        avatar.setOnClickListener(this);
        reply.setOnClickListener(this);
        container.setOnClickListener(this);
    }

    private void refreshReplyList() {
        // All views are removed first; a null reply list then leaves the section empty instead of
        // stale.
        replyList.removeAllViews();
        if (data.getReplyList() == null) {
            return;
        }
        for (QuestionAnswerReply commentReply : data.getReplyList()) {
            replyList.addView(new ReplyHolder(commentReply).getLayout());
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.avatar:
                // The avatar route uses data's sender id, not the tag stored on the view.
                Router.otherUser(getContext(), data.getSenduserid());
                break;
            case R.id.reply:
                // A logged-out user is sent to login. The self-reply check here repeats the one in
                // reply(String, String, UserDetails, UserDetails).
                if (UserSession.isLogin()) {
                    if (data.getSenduserid().equals(UserSession.getUserId())) {
                        ToastUtils.show(getContext(), "不能回复自己");
                        return;
                    }
                    reply(data);
                } else {
                    Router.login(getContext());
                }
                break;
            case R.id.answer_container:
                // Only the question's own asker gets the dialog, and for anyone else, or when
                // question is null, the tap does nothing.
                if (question != null && question.getUserid().equals(UserSession.getUserId())) {
                    new AlertDialog.Builder(getContext())
                            .setTitle("操作提示")
                            .setMessage(data.isAdopted() ? "取消采纳此答案？" : "确定采纳此答案？")
                            .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // One callback serves both requests. On success it only posts
                                    // answerAdopt and does not flip data.isAdopted, so the badge
                                    // changes only when the row is bound again.
                                    Callback callback = new Callback() {
                                        @Override
                                        public void onSuccess(BaseResult baseResult) {
                                            RxBus.post(RxEvent.answerAdopt);
                                        }

                                        @Override
                                        protected void onFailure(int httpCode, int userCode, String message) {
                                            ToastUtils.show(getContext(), message);
                                        }
                                    };
                                    // The branch follows the adopted state at the moment of the
                                    // tap: not adopted calls questionAdopt, adopted calls
                                    // cancleQuestionAdopt.
                                    if (!data.isAdopted()) {
                                        API.get(getContext())
                                                .questionAdopt(data.getId())
                                                .subscribe(callback);
                                    } else {
                                        API.get(getContext())
                                                .cancleQuestionAdopt(data.getId())
                                                .subscribe(callback);
                                    }
                                }
                            })
                            .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {

                                }
                            }).show();
                }
                break;
        }

    }

    /**
     * When replying to an answer, the answer's own id becomes the parent id.
     */
    private void reply(QuestionAnswer comment) {
        reply(comment.getSenduserid(), comment.getId(),
                UserSession.getUserDetail(), comment.getUserDetails());
    }

    /**
     * When replying to a reply, the reply's pid is reused, so the new reply joins the same
     * answer's thread instead of nesting deeper.
     */
    private void reply(QuestionAnswerReply commentReply) {
        reply(commentReply.getSenduserid(), commentReply.getPid(),
                UserSession.getUserDetail(), commentReply.getUserDetails());
    }

    /**
     * sendId is the user being replied to and becomes the request's receiver, while userDetails
     * and receiveUserDetail are attached to the new reply for display.
     */
    private void reply(final String sendId, final String pid,
                       final UserDetails userDetails, final UserDetails receiveUserDetail) {
        if (UserSession.getUserId().equals(sendId)) {
            ToastUtils.show(getContext(), "不能回复自己");
            return;
        }
        // The fragment is created lazily on the first reply and reused for later replies from this
        // holder.
        if (replyFragment == null) {
            replyFragment = new ReplyFragment();
        }
        // The holder's context is cast to Activity here and to BaseActivity on success, so the row
        // must live in a BaseActivity.
        FragmentManager fragmentManager = ((Activity) getContext()).getFragmentManager();
        replyFragment.show(fragmentManager, new ReplyFragment.DynamicDetailReplyCallback() {
            @Override
            public void onReply(String replyContent) {
                // Sender id and name come from the session, the receiver from sendId, and the
                // question id from the outer data's askid.
                API.get(getContext())
                        .questionCommentReply(UserSession.getUserId(),
                                UserSession.getUserFullName(), sendId, replyContent, pid, data.getAskid())
                        .subscribe(new SuccessCallback<BaseResult<QuestionAnswerReply>>() {
                            @Override
                            public void onSuccess(BaseResult<QuestionAnswerReply> replyBaseResult) {
                                // dismissAllowingStateLoss lets a dismissal that arrives after the
                                // activity has saved its state go through without throwing.
                                replyFragment.dismissAllowingStateLoss();
                                ((BaseActivity) getContext()).hideImm();

                                if (data.getReplyList() == null) {
                                    data.setReplyList(new ArrayList<QuestionAnswerReply>());
                                }
                                // The server's reply gets the local sender and receiver details,
                                // because ReplyHolder reads both of them to render the names.
                                QuestionAnswerReply commentReply = replyBaseResult.getResult();
                                commentReply.setUserDetails(userDetails);
                                commentReply.setUserReceiveDetails(receiveUserDetail);
                                data.getReplyList().add(commentReply);
                                refreshReplyList();
                            }
                        });
            }
        });
    }

    /**
     * Builds one plain view per reply, with no recycling. Name taps open profiles, and a tap on
     * the text starts a reply to that reply's sender.
     */
    private class ReplyHolder implements View.OnClickListener {
        View layout;
        TextView fromUser;
        TextView toUser;
        TextView replyContent;

        QuestionAnswerReply data;

        public ReplyHolder(QuestionAnswerReply data) {
            this.data = data;
            layout = LayoutInflater.from(getContext()).inflate(R.layout.item_question_answer_reply, null);
            fromUser = (TextView) layout.findViewById(R.id.from_user);
            toUser = (TextView) layout.findViewById(R.id.to_user);
            replyContent = (TextView) layout.findViewById(R.id.reply_content);
            // For the current user's own replies the name comes from the session, not from the
            // reply's stored details.
            if (UserSession.getUserId().equals(data.getSenduserid())) {
                fromUser.setText(UserSession.getUserFullName());
            } else {
                fromUser.setText(data.getUserDetails().getFullname());
            }
            // The tags carry the user ids that onClick reads back.
            fromUser.setTag(data.getSenduserid());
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
                    // Tapping your own name as sender does nothing, while the receiver name has no
                    // such check.
                    if (!UserSession.getUserId().equals(id)) {
                        Router.otherUser(getContext(), id);
                    }
                    break;
                case R.id.to_user:
                    String userId = (String) v.getTag();
                    Router.otherUser(getContext(), userId);
                    break;
                case R.id.reply_content:
                    // Here data is ReplyHolder's QuestionAnswerReply, so the
                    // reply(QuestionAnswerReply) overload runs, and its self check blocks replies
                    // to your own replies.
                    reply(data);
                    break;
            }
        }
    }
}
