/*
 * Lists the questions a given user has joined by overriding only getData, so the parent's refresh
 * and load-more call the join-question request in place of the region or location queries.
 * setUserId has to come before the first refresh; otherwise the id sent is null.
 */
package cn.ixvonex.moment.module.question.view;

import android.content.Context;
import android.util.AttributeSet;

import cn.ixvonex.moment.component.network.netservice.API;
import cn.ixvonex.moment.component.network.netservice.Callback;
import cn.ixvonex.moment.component.network.netservice.model.BaseResult;
import cn.ixvonex.moment.component.network.netservice.model.Question;

import com.quametro.www.ptr.PtrPager;
import com.quametro.www.ptr.list.BaseListResult;
import com.quametro.www.ptr.view.PtrListLayoutCallback;

import java.util.List;

public class QuestionJoinListLayout extends QuestionListLayout {

    /**
     * User whose joined questions are fetched; read on every request.
     */
    String userId;

    public QuestionJoinListLayout(Context context) {
        super(context);
    }

    public QuestionJoinListLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public QuestionJoinListLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    @Override
    protected void getData(PtrPager pager, final PtrListLayoutCallback<BaseListResult<Question>> callback) {
        // The pager supplies page index and size. The result list is wrapped in a BaseListResult,
        // and errors forward only the HTTP code and message. The inherited manuallyRefresh still
        // waits for a location even though this query does not use one.
        API.get(getContext())
                .joinQuestion(this.userId, pager.getCurrentPage(), pager.getPageCount())
                .subscribe(new Callback<BaseResult<List<Question>>>() {
                    @Override
                    protected void onFailure(int httpCode, int userCode, String message) {
                        callback.onFailure(httpCode, message);

                    }

                    @Override
                    public void onSuccess(BaseResult<List<Question>> listBaseResult) {
                        callback.onSuccess(BaseListResult.create(listBaseResult.getResult()));
                    }
                });
    }
}
