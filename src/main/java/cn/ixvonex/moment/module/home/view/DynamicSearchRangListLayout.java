/*
 * Loads pictures within DISTANCE_MIN of a place. setData stores a reverse-geocoded address, and
 * each getData queries around that address's first POI for the pager's current page.
 */
package cn.ixvonex.moment.module.home.view;

import android.content.Context;
import android.util.AttributeSet;

import cn.ixvonex.moment.component.network.netservice.API;
import cn.ixvonex.moment.component.network.netservice.Callback;
import cn.ixvonex.moment.component.network.netservice.model.BaseResult;
import cn.ixvonex.moment.component.network.netservice.model.DynamicPicture;
import cn.ixvonex.moment.module.function.UserSession;
import cn.ixvonex.moment.module.function.view.DynamicListLayout;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.RegeocodeAddress;
import com.quametro.www.ptr.PtrPager;
import com.quametro.www.ptr.list.BaseListResult;
import com.quametro.www.ptr.view.PtrListLayoutCallback;

import java.util.List;

/**
 * 搜索到的地点（第一个 POI）附近范围内的图片
 */
public class DynamicSearchRangListLayout extends DynamicListLayout {
    private RegeocodeAddress address;

    public DynamicSearchRangListLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Must be called before the first load, with an address that has at least one POI, because
     * getData reads index 0 of getPois() directly.
     */
    public void setData(RegeocodeAddress address) {
        this.address = address;
    }

    @Override
    protected void getData(PtrPager pager, final PtrListLayoutCallback<BaseListResult<DynamicPicture>> callback) {
        LatLonPoint point = address.getPois().get(0).getLatLonPoint();
        // Longitude goes before latitude in this call. The three nulls are sent unchanged, and
        // paging comes from the pager.
        API.get(getContext()).nearbyDynamicDSearch(UserSession.getUserId(), point.getLongitude(), point.getLatitude(),
                DISTANCE_MIN, null, null, null, pager.getCurrentPage(), pager.getPageCount())
                .subscribe(new Callback<BaseResult<List<DynamicPicture>>>() {
                    @Override
                    public void onSuccess(BaseResult<List<DynamicPicture>> listBaseResult) {
                        // On success only the result list reaches the callback. On failure the
                        // user code is dropped and only the HTTP code and message are passed on.
                        callback.onSuccess(BaseListResult.create(listBaseResult.getResult()));
                    }

                    @Override
                    protected void onFailure(int httpCode, int userCode, String message) {
                        callback.onFailure(httpCode, message);
                    }
                });
    }
}
