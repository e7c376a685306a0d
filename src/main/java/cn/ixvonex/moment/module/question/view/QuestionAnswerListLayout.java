/*
 * Shows one question as a fixed header above a paged list of its answers, loading both from the
 * network. init creates a QuestionHolder and registers it as the adapter header. setQuestion
 * stores the question and binds it into that header, and every later request reads the stored id,
 * so setQuestion must run before any refresh or load-more. A refresh fetches the question detail
 * again to rebind the header and, at the same time, fetches the requested answer page. A load-more
 * fetches only answers; both answer paths go through loadData.
 */
package cn.ixvonex.moment.module.question.view;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.ViewGroup;

import cn.ixvonex.moment.component.network.netservice.API;
import cn.ixvonex.moment.component.network.netservice.Callback;
import cn.ixvonex.moment.component.network.netservice.model.BaseResult;
import cn.ixvonex.moment.component.network.netservice.model.Question;
import cn.ixvonex.moment.component.network.netservice.model.QuestionAnswer;
import cn.ixvonex.moment.module.function.BaseListLayout;
import cn.ixvonex.moment.module.function.UserSession;
import cn.ixvonex.moment.module.question.holder.QuestionAnswerHolder;
import cn.ixvonex.moment.module.question.holder.QuestionHolder;

import com.quametro.www.ptr.PtrPager;
import com.quametro.www.ptr.list.BaseListResult;
import com.quametro.www.ptr.list.PtrListAdapter;
import com.quametro.www.ptr.view.PtrLayout;
import com.quametro.www.ptr.view.PtrListLayoutCallback;

import java.util.List;

public class QuestionAnswerListLayout extends BaseListLayout<QuestionAnswer> {

    /**
     * View-type key under which the question header is registered with the adapter, so the header
     * row is always added under this one key.
     */
    private final static int TYPE_HEADER = 10;

    /**
     * Header holder shared by setQuestion and the refresh path; created once in init and never
     * replaced.
     */
    QuestionHolder questionHolder;

    /**
     * Question whose answers are listed; null until setQuestion is called, and each request reads
     * its id.
     */
    Question question;

    public QuestionAnswerListLayout(Context context) {
        super(context);
        // Each constructor ends in init, so the header exists however the view is created or
        // inflated.
        init();
    }

    public QuestionAnswerListLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public QuestionAnswerListLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public void setQuestion(Question question) {
        this.question = question;

        // Binding straight away shows the passed question in the header before any network result
        // arrives.
        this.questionHolder.onBindView(question, true);
    }

    private void init() {
        this.questionHolder = QuestionHolder.create(getContext());

        // Registering the header at construction places it above the answers from the first
        // layout.
        getAdapter()
                .addHeaderView(TYPE_HEADER, this.questionHolder);
    }

    @Override
    public void onRefreshRequest(final PtrLayout fragment, final PtrPager pager, final PtrListLayoutCallback<BaseListResult<QuestionAnswer>> refreshCallback) {
        // The detail request runs alongside loadData and does not hold back the answer page; a
        // failure is ignored, so the header keeps the question it already shows.
        API.get(getContext())
                .questionDetail(question.getId(), UserSession.getUserId())
                .subscribe(new Callback<BaseResult<Question>>() {
                    @Override
                    protected void onFailure(int httpCode, int userCode, String message) {

                    }

                    @Override
                    public void onSuccess(BaseResult<Question> baseResult) {
                        questionHolder.onBindView(baseResult.getResult(), true);
                    }
                });

        // The answer page is requested whether or not the detail request succeeds.
        loadData(pager, refreshCallback);
    }

    @Override
    public void onLoadMoreRequest(PtrLayout fragment, PtrPager pager, PtrListLayoutCallback<BaseListResult<QuestionAnswer>> loadMoreCallback) {
        loadData(pager, loadMoreCallback);
    }

    private void loadData(PtrPager pager, final PtrListLayoutCallback<BaseListResult<QuestionAnswer>> callback) {
        // Requests the pager's current page at its page size for the stored question; success
        // wraps the list in a BaseListResult, and failure passes the HTTP code and message on but
        // drops the userCode.
        API.get(getContext())
                .questionAnswerList(this.question.getId(), pager.getCurrentPage(), pager.getPageCount())
                .subscribe(new Callback<BaseResult<List<QuestionAnswer>>>() {
                    @Override
                    protected void onFailure(int httpCode, int userCode, String message) {
                        callback.onFailure(httpCode, message);
                    }

                    @Override
                    public void onSuccess(BaseResult<List<QuestionAnswer>> listBaseResult) {
                        callback
                                .onSuccess(BaseListResult.create(listBaseResult.getResult()));
                    }
                });
    }

    @Override
    public RecyclerView.ViewHolder onAdapterCreateView(ViewGroup parent, int viewType, PtrListAdapter<QuestionAnswer> adapter) {
        // viewType is not read, so every row created through this method is an answer holder.
        return QuestionAnswerHolder.create(getContext());
    }

    /**
     * The stored question is passed along with each answer, so every answer row is bound together
     * with the question it belongs to.
     */
    @Override
    public void onAdapterBindView(RecyclerView.ViewHolder holder, int position, PtrListAdapter<QuestionAnswer> adapter) {
        ((QuestionAnswerHolder) holder)
                .onBindView(adapter.getDataItem(position), this.question);
    }
}
