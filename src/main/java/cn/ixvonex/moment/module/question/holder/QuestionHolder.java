/*
 * Binds a Question either to a list row or, with isDetail, to the header of a detail screen,
 * showing its cover, author, title, date and place. A tap on the row opens the detail screen, a
 * tap on the avatar opens the asker's profile, and reply opens the answer screen after login and
 * ownership checks. Both routes pass the question through Router's cache under "key_question".
 */
package cn.ixvonex.moment.module.question.holder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.ixvonex.moment.R;
import cn.ixvonex.moment.application.router.Router;
import cn.ixvonex.moment.component.network.netservice.model.PictureInfo;
import cn.ixvonex.moment.component.network.netservice.model.Question;
import cn.ixvonex.moment.component.network.netservice.model.UserDetails;
import cn.ixvonex.moment.component.utils.DateUtils;
import cn.ixvonex.moment.component.utils.LogUtils;
import cn.ixvonex.moment.component.utils.ToastUtils;
import cn.ixvonex.moment.component.view.RecyclerViewHolder;
import cn.ixvonex.moment.config.WebConfig;
import cn.ixvonex.moment.module.function.UserSession;

import com.bumptech.glide.Glide;

public class QuestionHolder extends RecyclerViewHolder {

    View container = $(R.id.question_container);
    ImageView cover = (ImageView) $(R.id.cover);
    ImageView avatar = (ImageView) $(R.id.avatar);
    TextView title = (TextView) $(R.id.title);
    TextView userName = (TextView) $(R.id.user_name);
    TextView date = (TextView) $(R.id.date);
    View reply = $(R.id.reply);
    TextView loc = (TextView) $(R.id.loc);

    Question data;

    public static QuestionHolder create(Context context) {
        View layout = LayoutInflater.from(context).inflate(R.layout.item_question, null);
        return new QuestionHolder(layout);
    }

    public QuestionHolder(View itemView) {
        super(itemView);
    }


    /**
     * The one-argument form binds in list mode.
     */
    public void onBindView(Question data) {
        onBindView(data, false);
    }

    public void onBindView(Question data, boolean isDetail) {
        this.data = data;
        // Detail mode sets the container background and, below, leaves the container without a
        // click listener.
        if (isDetail){
            container.setBackgroundColor(getContext().getResources().getColor(R.color.question_bg)
            );
        }

        // Only the first picture is shown, and an empty list hides the cover.
        if (data.getPicList().size() > 0) {
            cover.setVisibility(View.VISIBLE);
            PictureInfo pictureInfo = data.getPicList().get(0);
            String url = WebConfig.getQuestionCoverUrl(pictureInfo.getUrl());
            Glide.with(getContext()).load(url).crossFade().into(cover);
        } else {
            cover.setVisibility(View.GONE);
        }
        // ------------------------- avatar, user, content ---------------------
        LogUtils.d(data);
        UserDetails userDetails = data.getUserDetails();
        // When userDetails is null, the avatar is reset to the default and the name is cleared.
        if (userDetails != null) {
            String avatarUrl = WebConfig.getAvatarUrl(userDetails.getHeadportrait());
            Glide.with(getContext()).load(avatarUrl).crossFade().into(avatar);
            LogUtils.d("+++++++++++++++++++++++++++++++++++++++++++++"+userDetails.getFullname());
            userName.setText(userDetails.getFullname());
        } else {
            // Glide.clear cancels any load still pending for this view, so a late image from an
            // earlier bind cannot replace the default avatar.
            Glide.clear(avatar);
            avatar.setImageResource(R.drawable.icon_avatar_default);
            userName.setText("");
        }

        title.setText(data.getQuestions());

        // Seconds are scaled to milliseconds, as in QuestionAnswerHolder: "120" becomes 120000.
        date.setText(DateUtils.getFullFormat(Long.parseLong(data.getCreatedate()) * 1000));
        loc.setText(data.getPoiname());

        // In detail mode a tap on the container would only reopen the same screen, so no listener
        // is set.
        if (!isDetail){
            container.setOnClickListener(this);
        }
        avatar.setOnClickListener(this);
        reply.setOnClickListener(this);
        loc.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.question_container:
                // The question is cached before navigation so the detail screen can be handed this
                // object.
                Router.setCache("key_question", data);
                Router.questionDetail(getContext());
                break;
            case R.id.avatar:
                String userId = data.getUserid();
                Router.otherUser(getContext(), userId);
                break;
            case R.id.reply:
                if (UserSession.isLogin()) {
                    // Logged-out users go to login, and the asker cannot answer their own
                    // question; otherwise the question is cached for the answer screen.
                    if (data.getUserid().equals(UserSession.getUserId())) {
                        ToastUtils.show(getContext(), "不能回答自己的提问");
                        return;
                    }
                    Router.setCache("key_question", data);
                    Router.answerQuestion(getContext());
                } else {
                    Router.login(getContext());
                }
                break;
        }

    }
}
