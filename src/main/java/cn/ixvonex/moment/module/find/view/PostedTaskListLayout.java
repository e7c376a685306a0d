/*
 * Pull-to-refresh list of tasks that loads pages from one of three server queries and shows them
 * with PostedTaskHolder rows. The caller picks the source by calling isJoined, isPosted or
 * isMapTask before the first load. These flags decide both which request getData sends and which
 * row type onAdapterCreateView creates. Refresh and load-more both go through getData with the
 * pager's current page and page size, and results or errors go back to the callback the base list
 * layout supplies. Loading needs a device location from AMapManager: manuallyRefresh waits for
 * one, and getData fails at once without it.
 */
package cn.ixvonex.moment.module.find.view;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.ViewGroup;

import cn.ixvonex.moment.component.network.netservice.API;
import cn.ixvonex.moment.component.network.netservice.Callback;
import cn.ixvonex.moment.component.network.netservice.model.BaseResult;
import cn.ixvonex.moment.component.network.netservice.model.PostedTask;
import cn.ixvonex.moment.component.utils.LogUtils;
import cn.ixvonex.moment.config.LocalConfig;
import cn.ixvonex.moment.module.find.holder.PostedTaskHolder;
import cn.ixvonex.moment.module.function.BaseListLayout;
import cn.ixvonex.moment.module.function.UserSession;

import com.amap.api.location.AMapLocation;
import com.example.gaodesdk.AMapManager;
import com.quametro.www.ptr.PtrPager;
import com.quametro.www.ptr.list.BaseListResult;
import com.quametro.www.ptr.list.PtrListAdapter;
import com.quametro.www.ptr.view.PtrLayout;
import com.quametro.www.ptr.view.PtrListLayoutCallback;

import java.util.List;

public class PostedTaskListLayout extends BaseListLayout <PostedTask>{
    /**
     * Source flags; they are only ever set to true and never cleared, so the mode stays fixed once
     * it is chosen.
     */
    private boolean isJoined;
    private boolean isPosted;
    private boolean isMapTask;
    /**
     * Query parameters for the map source, passed unchanged to queryUserTaskMapDetailsList on
     * every page request.
     */
    private String type;
    private String typevalue;

    public PostedTaskListLayout(Context context) {
        super(context);
    }

    public PostedTaskListLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PostedTaskListLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Selects the participated-tasks query and makes new rows type 0.
     */
    public void isJoined(){
        isJoined = true;
    }

    /**
     * Selects the released-tasks query and makes new rows type 1, which allow long-press delete.
     */
    public void isPosted(){
        isPosted = true;
    }

    /**
     * Selects the map query; type and typevalue are kept for all later page requests.
     */
    public void isMapTask(String type, String typevalue){
        this.type = type;
        this.typevalue = typevalue;
        isMapTask = true;
    }

    @Override
    public void manuallyRefresh() {
        // Retries once a second until a location is available, then runs the base refresh; there
        // is no retry limit, so it keeps rescheduling for as long as no location arrives.
        AMapLocation location = AMapManager.getLocation();
        if (location == null) {
            // postDelayed is the View method, so the retry runs on the main thread after 1000 ms.
            postDelayed(new Runnable() {
                @Override
                public void run() {
                    manuallyRefresh();
                }
            }, 1000);
            return;
        }
        super.manuallyRefresh();
    }

    //获取最新的数据
    @Override
    public void onRefreshRequest(PtrLayout ptrLayout, PtrPager ptrPager, PtrListLayoutCallback<BaseListResult<PostedTask>> ptrListLayoutCallback) {
        // Refresh and load-more share one path; only ptrPager tells a first page from a later one
        // here.
        getData(ptrPager, ptrListLayoutCallback);
    }

    //加载更多的数据
    @Override
    public void onLoadMoreRequest(PtrLayout ptrLayout, PtrPager ptrPager, PtrListLayoutCallback<BaseListResult<PostedTask>> ptrListLayoutCallback) {
        getData(ptrPager, ptrListLayoutCallback);
    }

    /*获取数据*/
    protected void getData(final PtrPager ptrPage, final PtrListLayoutCallback<BaseListResult<PostedTask>> ptrListLayoutCallback){
        AMapLocation location = AMapManager.getLocation();
        if(location == null){
            // Fails the load with code 400 instead of waiting, so a load started before a location
            // arrives ends with an error rather than staying pending.
            ptrListLayoutCallback.onFailure(400,"还未定位完成");
            return;
        }
        // The location is only checked, never sent; each query sends the token, user id and
        // paging, and the map query also sends type and typevalue.
        if(isJoined){
            API.get(getContext()).queryUserTaskMyParticipatedList(LocalConfig.getToken(), UserSession.getUserId(),
                    ptrPage.getCurrentPage(),ptrPage.getPageCount()).subscribe(new Callback<BaseResult<List<PostedTask>>>() {
                @Override
                public void onSuccess(BaseResult<List<PostedTask>> listBaseResult) {
                    LogUtils.e("已参与任务：" + String.valueOf(listBaseResult.getResult()));
                    // The server's list is wrapped as is for the base list layout, so an empty
                    // page reaches BaseListResult.create unchanged.
                    ptrListLayoutCallback.onSuccess(BaseListResult.create(listBaseResult.getResult()));
                }

                @Override
                protected void onFailure(int httpCode, int userCode, String message) {
                    LogUtils.e("httpCode：" + httpCode + "=====userCode:" + userCode + "====message:" + message);
                    // Only httpCode and message are forwarded; userCode is logged and then
                    // dropped.
                    ptrListLayoutCallback.onFailure(httpCode,message);
                }
            });
        }
        if(isPosted){
            API.get(getContext()).queryUserTaskMyReleasedList(LocalConfig.getToken(),UserSession.getUserId(),
                    ptrPage.getCurrentPage(),ptrPage.getPageCount()).subscribe(new Callback<BaseResult<List<PostedTask>>>() {
                @Override
                public void onSuccess(BaseResult<List<PostedTask>> listBaseResult) {
                    LogUtils.e("已发布任务：" + String.valueOf(listBaseResult.getResult()));
                    ptrListLayoutCallback.onSuccess(BaseListResult.create(listBaseResult.getResult()));
                }

                @Override
                protected void onFailure(int httpCode, int userCode, String message) {
                    LogUtils.e("httpCode：" + httpCode + "=====userCode:" + userCode + "====message:" + message);
                    ptrListLayoutCallback.onFailure(httpCode,message);
                }
            });
        }

        if(isMapTask){
            LogUtils.e("type：" + type);
            LogUtils.e("typevalue：" + typevalue);
            API.get(getContext()).queryUserTaskMapDetailsList(LocalConfig.getToken(),UserSession.getUserId(), type, typevalue,
                    ptrPage.getCurrentPage(),ptrPage.getPageCount()).subscribe(new Callback<BaseResult<List<PostedTask>>>() {
                @Override
                public void onSuccess(BaseResult<List<PostedTask>> listBaseResult) {
                    LogUtils.e("地图上聚合点任务：" + String.valueOf(listBaseResult.getResult()));
                    ptrListLayoutCallback.onSuccess(BaseListResult.create(listBaseResult.getResult()));
                }

                @Override
                protected void onFailure(int httpCode, int userCode, String message) {
                    LogUtils.e("httpCode：" + httpCode + "=====userCode:" + userCode + "====message:" + message);
                    ptrListLayoutCallback.onFailure(httpCode,message);
                }
            });
        }
    }


    @Override
    public RecyclerView.ViewHolder onAdapterCreateView(ViewGroup parent, int viewType, PtrListAdapter<PostedTask> adapter) {
        // Joined takes precedence over posted, and a layout with neither flag set, including the
        // map mode, gets type 2 rows.
        return isJoined ? PostedTaskHolder.create(getContext(),0) :
                       (isPosted ? PostedTaskHolder.create(getContext(),1) :
                                   PostedTaskHolder.create(getContext(),2));
    }

    @Override
    public void onAdapterBindView(RecyclerView.ViewHolder holder, int position, PtrListAdapter<PostedTask> adapter) {
        PostedTaskHolder postedTaskHolder = (PostedTaskHolder)holder;
        // The cast holds because onAdapterCreateView only ever returns PostedTaskHolder instances.
        postedTaskHolder.onBindView(adapter.getDataItem(position));
    }
}
