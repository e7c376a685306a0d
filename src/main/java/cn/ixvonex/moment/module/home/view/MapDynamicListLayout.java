/*
 * Loads one page of pictures tied to a map annotation. getData does nothing until
 * setDynamicMapPicture has supplied a picture. It then builds a parameter map with user id, the
 * held timestamp, a fixed type, page and rows, and adds region fields from the picture according
 * to the level given to setType. The map is passed to mapDynamicAnnotationDetail. On success the
 * page goes to the list callback and timestamp takes the server's value, which the next request
 * sends back; failures pass on the HTTP code and message.
 */
package cn.ixvonex.moment.module.home.view;

import android.content.Context;
import android.util.AttributeSet;

import cn.ixvonex.moment.component.network.netservice.API;
import cn.ixvonex.moment.component.network.netservice.Callback;
import cn.ixvonex.moment.component.network.netservice.model.BaseResult;
import cn.ixvonex.moment.component.network.netservice.model.DynamicMapPicture;
import cn.ixvonex.moment.component.network.netservice.model.DynamicPicture;
import cn.ixvonex.moment.module.function.UserSession;
import cn.ixvonex.moment.module.function.view.DynamicListLayout;

import com.quametro.www.ptr.PtrPager;
import com.quametro.www.ptr.list.BaseListResult;
import com.quametro.www.ptr.view.PtrListLayoutCallback;

import java.util.HashMap;
import java.util.List;

public class MapDynamicListLayout extends DynamicListLayout {

    public MapDynamicListLayout(Context context) {
        super(context);
    }

    public MapDynamicListLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MapDynamicListLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    DynamicMapPicture dynamicMapPicture;
    public void setDynamicMapPicture(DynamicMapPicture dynamicMapPicture){
        this.dynamicMapPicture = dynamicMapPicture;
    }

    /**
     * The first request sends the creation time in milliseconds; every later request sends the
     * timestamp from the last successful response.
     */
    String timestamp = "" + System.currentTimeMillis();
    /**
     * Selects how many region keys getData adds; null or any unrecognised value adds none, so the
     * request is sent with no region.
     */
    String type;
    public void setType(String type){
        this.type = type;
    }

    @Override
    protected void getData(PtrPager pager, final PtrListLayoutCallback<BaseListResult<DynamicPicture>> callback) {
        if(dynamicMapPicture!=null){
            HashMap<String,Object> hm = new HashMap<>();
            hm.put("userid" , UserSession.getUserId());
            hm.put("timestamp" , timestamp);
            // The request's "type" key is always "all"; the type field only decides the region
            // keys below.
            hm.put("type" , "all");
            hm.put("page" , pager.getCurrentPage());
            hm.put("rows" , pager.getPageCount());
            // Each level includes the broader ones above it. For example, "city" sends province
            // and city but no district or street, while "street" sends all four. Calling equals on
            // the literal keeps a null type from throwing.
            if("street".equals(type)) {
                hm.put("province", dynamicMapPicture.getProvince());
                hm.put("city", dynamicMapPicture.getCity());
                hm.put("district", dynamicMapPicture.getDistrict());
                hm.put("street", dynamicMapPicture.getStreet());
            }else if("district".equals(type)){
                hm.put("province", dynamicMapPicture.getProvince());
                hm.put("city", dynamicMapPicture.getCity());
                hm.put("district", dynamicMapPicture.getDistrict());
            }else if("city".equals(type)){
                hm.put("province", dynamicMapPicture.getProvince());
                hm.put("city", dynamicMapPicture.getCity());
            }else if("province".equals(type)){
                hm.put("province", dynamicMapPicture.getProvince());
            }
            API.get(getContext()).mapDynamicAnnotationDetail(hm)
            .subscribe(new Callback<BaseResult<List<DynamicPicture>>>() {
                @Override
                public void onSuccess(BaseResult<List<DynamicPicture>> listBaseResult) {
                    callback.onSuccess(BaseListResult.create(listBaseResult.getResult()));
                    // Stored after the callback runs, so the new value is used from the next
                    // refresh or load-more on.
                    timestamp = listBaseResult.getTimestamp();//每次请求的时间戳
                }

                @Override
                protected void onFailure(int httpCode, int userCode, String message) {
                    callback.onFailure(httpCode, message);
                }
            });
        }
    }

}
