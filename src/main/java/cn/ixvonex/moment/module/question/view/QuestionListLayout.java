/*
 * Shows questions in a paged pull-to-refresh list and picks the source from its state. When a
 * QuestionMap has been set, it lists the questions of that map group's region. Otherwise it lists
 * questions near the current location. Refresh and load-more both go through getData, which
 * subclasses override to change the source. manuallyRefresh polls once a second until a location
 * exists and only then starts the refresh.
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
import cn.ixvonex.moment.component.network.netservice.model.QuestionMap;
import cn.ixvonex.moment.module.function.BaseListLayout;
import cn.ixvonex.moment.module.function.UserSession;
import cn.ixvonex.moment.module.question.holder.QuestionHolder;

import com.amap.api.location.AMapLocation;
import com.example.gaodesdk.AMapManager;
import com.quametro.www.ptr.PtrPager;
import com.quametro.www.ptr.list.BaseListResult;
import com.quametro.www.ptr.list.PtrListAdapter;
import com.quametro.www.ptr.view.PtrLayout;
import com.quametro.www.ptr.view.PtrListLayoutCallback;

import java.util.List;

public class QuestionListLayout extends BaseListLayout<Question> {

    /**
     * When non-null, getData queries by this group's region instead of by location; null unless
     * setQuestionMap is called.
     */
    QuestionMap questionMap;

    public QuestionListLayout(Context context) {
        super(context);
    }

    public QuestionListLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public QuestionListLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setQuestionMap(QuestionMap questionMap) {
        this.questionMap = questionMap;
    }

    @Override
    public void manuallyRefresh() {
        AMapLocation loc = AMapManager.getLocation();
        if (loc == null) {
            postDelayed(new Runnable() {
                @Override
                public void run() {
                    manuallyRefresh();
                }
            }, 1000);
        }
        else super.manuallyRefresh();
    }

    @Override
    public void onRefreshRequest(PtrLayout fragment, final PtrPager pager, final PtrListLayoutCallback<BaseListResult<Question>> refreshCallback) {
        // Refresh and load-more differ only in the pager state they pass, so both share getData.
        getData(pager, refreshCallback);
    }

    @Override
    public void onLoadMoreRequest(PtrLayout fragment, final PtrPager pager, final PtrListLayoutCallback<BaseListResult<Question>> loadMoreCallback) {
        getData(pager, loadMoreCallback);
    }

    protected void getData(PtrPager pager, final PtrListLayoutCallback<BaseListResult<Question>> callback) {
        // 地图上一组问题：按该组的地区查询
        if (questionMap != null) {
            // Region fields go in the order province, city, district, street, with null in the
            // slot after them, plus the session user and the pager's page and size.
            API.get(getContext())
                    .mapQustionAnnotationDetail(UserSession.getUserId(), questionMap.getProvince(), questionMap.getCity(),
                            questionMap.getDistrict(), questionMap.getStreet(), null, pager.getCurrentPage(), pager.getPageCount())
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
            // Returning here stops the location query below from also running for a map group.
            return;
        }
        AMapLocation loc = AMapManager.getLocation();
        // Without a location this fails at once with code 400 and a not-yet-located message
        // instead of waiting; only manuallyRefresh retries, so a pull refresh or load-more made
        // before the first fix fails.
        if(loc == null){
            callback.onFailure(400, "还未定位完成");
        }else{
            // Longitude is passed before latitude, then page, page size and the session user id.
            API.get(getContext())
                    .homeQuestion(loc.getLongitude(), loc.getLatitude(), pager.getCurrentPage(), pager.getPageCount(), UserSession.getUserId())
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



    @Override
    public RecyclerView.ViewHolder onAdapterCreateView(ViewGroup parent, int viewType, PtrListAdapter<Question> adapter) {
        // Only one row type exists, so viewType is not checked.
        return QuestionHolder.create(getContext());
    }

    @Override
    public void onAdapterBindView(RecyclerView.ViewHolder holder, int position, PtrListAdapter<Question> adapter) {
        ((QuestionHolder) holder).onBindView(adapter.getDataItem(position));

    }
}
