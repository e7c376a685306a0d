/*
 * Shows the answers to one question, read from the router cache under key_question; if nothing is
 * cached, the screen finishes without building its views. The list loads once on create and
 * reloads whenever a reply or adopt event arrives on the bus. Both subscriptions end in onDestroy.
 */
package cn.ixvonex.moment.module.question;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import cn.ixvonex.moment.R;
import cn.ixvonex.moment.application.base.BaseActivity;
import cn.ixvonex.moment.application.router.Router;
import cn.ixvonex.moment.component.network.netservice.model.Question;
import cn.ixvonex.moment.component.rxbus.RxBus;
import cn.ixvonex.moment.component.rxbus.RxEvent;
import cn.ixvonex.moment.module.question.view.QuestionAnswerListLayout;

import rx.Subscription;
import rx.functions.Action1;

public class QuestionDetailActivity extends BaseActivity implements View.OnClickListener {
    View back;
    TextView title;
    QuestionAnswerListLayout listLayout;

    Question question;

    Subscription replySubscription;
    Subscription adoptSubscription;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        question = (Question) Router.getCache("key_question");
        if (question == null) {
            finish();
        } else {
            setContentView(R.layout.activity_question_detail);
            initView();
            initData();
            initEvent();
            // The first load runs after initData, so the list already holds the question.
            listLayout.manuallyRefresh();
        }
    }

    private void initView() {
        back = $(R.id.back);
        title = $(R.id.title);
        listLayout = $(R.id.list);
    }

    private void initData() {
        title.setText("问题回答");
        listLayout.setQuestion(question);
    }

    private void initEvent() {
        back.setOnClickListener(this);
        replySubscription = RxBus.toObservable(RxEvent.ANSWER_REPLY.class).subscribe(new Action1<RxEvent.ANSWER_REPLY>() {
            @Override
            public void call(RxEvent.ANSWER_REPLY reply) {
                // A new reply or an adopted answer changes the answer list, so it is reloaded.
                listLayout.manuallyRefresh();
            }
        });
        adoptSubscription = RxBus.toObservable(RxEvent.ANSWER_ADOPT.class).subscribe(new Action1<RxEvent.ANSWER_ADOPT>() {
            @Override
            public void call(RxEvent.ANSWER_ADOPT adopt) {
                listLayout.manuallyRefresh();
            }
        });
    }

    @Override
    protected void onDestroy() {
        // The subscriptions are still null when onCreate finished early because no question was
        // cached.
        if (replySubscription != null) {
            replySubscription.unsubscribe();
        }
        if (adoptSubscription != null) {
            adoptSubscription.unsubscribe();
        }
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
        }
    }


}
