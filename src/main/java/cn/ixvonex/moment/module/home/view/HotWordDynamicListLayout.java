/*
 * Fetches one page of pictures for a hot word. getData reads the longitude, latitude and keyword
 * of the HotWord given to setHotWord and sends them to hotWordDynamicDSearch. The request also
 * carries the current user id, the fixed value "min" and the pager's page number and page size.
 * The result list or the HTTP code and message go on to the list callback. The timestamp field
 * starts at the creation time and is replaced by the server's timestamp after each successful
 * page.
 */
package cn.ixvonex.moment.module.home.view;

import android.content.Context;
import android.util.AttributeSet;

import cn.ixvonex.moment.component.network.netservice.API;
import cn.ixvonex.moment.component.network.netservice.Callback;
import cn.ixvonex.moment.component.network.netservice.model.BaseResult;
import cn.ixvonex.moment.component.network.netservice.model.DynamicPicture;
import cn.ixvonex.moment.component.network.netservice.model.HotWord;
import cn.ixvonex.moment.module.function.UserSession;
import cn.ixvonex.moment.module.function.view.DynamicListLayout;

import com.quametro.www.ptr.PtrPager;
import com.quametro.www.ptr.list.BaseListResult;
import com.quametro.www.ptr.view.PtrListLayoutCallback;

import java.util.List;

public class HotWordDynamicListLayout extends DynamicListLayout {
    /**
     * Starts as the decimal digits of System.currentTimeMillis() taken when the view is built, and
     * is overwritten only in onSuccess below.
     */
    String timestamp = "" + System.currentTimeMillis();

    public HotWordDynamicListLayout(Context context) {
        super(context);
    }

    public HotWordDynamicListLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HotWordDynamicListLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Must be set before any load: getData dereferences it with no null check, so a null hot word
     * throws NullPointerException.
     */
    HotWord hotWord;
    public void setHotWord(HotWord hotWord){
        this.hotWord = hotWord;
    }

    @Override
    protected void getData(PtrPager pager, final PtrListLayoutCallback<BaseListResult<DynamicPicture>> callback) {
        // Double.parseDouble throws NumberFormatException on a coordinate that is not a number,
        // and NullPointerException on a null one, so the hot word must carry numeric coordinate
        // strings.
        API.get(getContext()).hotWordDynamicDSearch(
                UserSession.getUserId(),
                Double.parseDouble(hotWord.getLongitude()),//经度
                Double.parseDouble(hotWord.getLatitude()),//纬度
                "min" ,
                hotWord.getKeyword(),
                pager.getCurrentPage(),
                pager.getPageCount()).subscribe(new Callback<BaseResult<List<DynamicPicture>>>() {
            @Override
            public void onSuccess(BaseResult<List<DynamicPicture>> listBaseResult) {
                callback.onSuccess(BaseListResult.create(listBaseResult.getResult()));
                timestamp = listBaseResult.getTimestamp();//每次请求的时间戳
            }

            @Override
            protected void onFailure(int httpCode, int userCode, String message) {
                // The server's userCode is dropped; only the HTTP code and message reach the list.
                callback.onFailure(httpCode, message);
            }
        });
    }
}
