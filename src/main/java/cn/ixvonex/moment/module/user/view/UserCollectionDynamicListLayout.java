/*
 * Keeps DynamicListLayout's list but replaces its data source with the signed-in user's collected
 * dynamics, fetched page by page. Each request sends the stored token, the session user id and the
 * pager's current page and page size. Results go to the list callback unchanged, and failures pass
 * on only the HTTP code and message.
 */
package cn.ixvonex.moment.module.user.view;

import android.content.Context;
import android.util.AttributeSet;

import cn.ixvonex.moment.component.network.netservice.API;
import cn.ixvonex.moment.component.network.netservice.Callback;
import cn.ixvonex.moment.component.network.netservice.model.BaseResult;
import cn.ixvonex.moment.component.network.netservice.model.DynamicPicture;
import cn.ixvonex.moment.config.LocalConfig;
import cn.ixvonex.moment.module.function.UserSession;
import cn.ixvonex.moment.module.function.view.DynamicListLayout;

import com.quametro.www.ptr.PtrPager;
import com.quametro.www.ptr.list.BaseListResult;
import com.quametro.www.ptr.view.PtrListLayoutCallback;

import java.util.List;

public class UserCollectionDynamicListLayout extends DynamicListLayout {
    String poiId;
    /**
     * Holds the creation time in milliseconds as a decimal string, set once when the layout is
     * constructed.
     */
    String timestamp = System.currentTimeMillis() + "";

    public UserCollectionDynamicListLayout(Context context) {
        super(context);
    }

    public UserCollectionDynamicListLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public UserCollectionDynamicListLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setPoiId(String id) {
        this.poiId = id;
    }

    @Override
    protected void getData(PtrPager pager, final PtrListLayoutCallback<BaseListResult<DynamicPicture>> callback) {
        // The query takes the user from UserSession rather than a value set on this layout, so it
        // lists the signed-in user's collection.
        API.get(getContext()).queryUserCollectionDynamicList(LocalConfig.getToken(),
                UserSession.getUserId(), pager.getCurrentPage(), pager.getPageCount()).subscribe(new Callback<BaseResult<List<DynamicPicture>>>() {
            @Override
            public void onSuccess(BaseResult<List<DynamicPicture>> listBaseResult) {
                callback.onSuccess(BaseListResult.create(listBaseResult.getResult()));
            }

            @Override
            protected void onFailure(int httpCode, int userCode, String message) {
                // The server's userCode is not passed on; the list sees only the HTTP code and
                // message.
                callback.onFailure(httpCode, message);
            }
        });
    }
}
