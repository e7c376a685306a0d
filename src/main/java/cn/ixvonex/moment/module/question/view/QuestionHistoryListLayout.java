/*
 * Lists the questions linked to one user id by replacing only getData, so the parent's refresh and
 * load-more now go to the user-question request instead of the region or location queries.
 * setUserId must be called before the first refresh, or the request is sent with a null id.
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

public class QuestionHistoryListLayout extends QuestionListLayout {

    /**
     * User whose questions are listed; read fresh at every request.
     */
    String userId;

    public QuestionHistoryListLayout(Context context) {
        super(context);
    }

    public QuestionHistoryListLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public QuestionHistoryListLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    @Override
    protected void getData(PtrPager pager, final PtrListLayoutCallback<BaseListResult<Question>> callback) {
        // Page index and size come from the pager; success wraps the list in a BaseListResult and
        // failure passes the HTTP code and message on. manuallyRefresh is still inherited, so a
        // manual refresh here waits for a location fix even though this request does not use one.
        API.get(getContext())
                .userQuestion(this.userId, pager.getCurrentPage(), pager.getPageCount())
                .subscribe(new Callback<BaseResult<List<Question>>>() {
                    @Override
                    protected void onFailure(int httpCode, int userCode, String message) {
                        callback.onFailure(httpCode, message);
                    }

                    @Override
                    public void onSuccess(BaseResult<List<Question>> baseResult) {
                        callback.onSuccess(BaseListResult.create(baseResult.getResult()));
                    }
                });
    }
}
