/*
 * A dynamic-feed list filtered to one point of interest. It extends DynamicListLayout by supplying
 * its own page loader. Each request sends the session user id, the POI id, a timestamp, and the
 * pager's page number and size. The timestamp is shared state that each successful response
 * replaces, so every later page is requested with the value the server last returned.
 */
package cn.ixvonex.moment.module.user.view;

import android.content.Context;
import android.util.AttributeSet;

import cn.ixvonex.moment.component.network.netservice.API;
import cn.ixvonex.moment.component.network.netservice.Callback;
import cn.ixvonex.moment.component.network.netservice.model.BaseResult;
import cn.ixvonex.moment.component.network.netservice.model.DynamicPicture;
import cn.ixvonex.moment.module.function.UserSession;
import cn.ixvonex.moment.module.function.view.DynamicListLayout;

import com.quametro.www.ptr.PtrPager;
import com.quametro.www.ptr.list.BaseListResult;
import com.quametro.www.ptr.view.PtrListLayoutCallback;

import java.util.List;

public class AddressDynamicListLayout extends DynamicListLayout {
    /**
     * poiId stays null until setPoiId is called. The timestamp starts as the creation time in
     * milliseconds, turned into a string.
     */
    String poiId, timestamp = System.currentTimeMillis() + "";

    public AddressDynamicListLayout(Context context) {
        super(context);
    }

    public AddressDynamicListLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AddressDynamicListLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * This must be set before any page is loaded, because getData reads poiId on every request.
     */
    public void setPoiId(String id) {
        this.poiId = id;
    }

    @Override
    protected void getData(PtrPager pager, final PtrListLayoutCallback<BaseListResult<DynamicPicture>> callback) {
        API.get(getContext()).searchDynamicByPOI(UserSession.getUserId(), poiId, timestamp, pager.getCurrentPage(),pager.getPageCount()).subscribe(new Callback<BaseResult<List<DynamicPicture>>>() {
            @Override
            public void onSuccess(BaseResult<List<DynamicPicture>> listBaseResult) {
                callback.onSuccess(BaseListResult.create(listBaseResult.getResult()));
                // The server timestamp is stored only after the page is handed to the list, and it
                // is kept for every later request, including a refresh.
                timestamp = listBaseResult.getTimestamp();
            }

            @Override
            protected void onFailure(int httpCode, int userCode, String message) {
                callback.onFailure(httpCode, message);
            }
        });
    }
}
