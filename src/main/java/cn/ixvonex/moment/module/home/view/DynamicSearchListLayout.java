/*
 * Loads either the parent's list or, in focus mode, the pictures of the users this user follows,
 * chosen by a flag that two setters switch. Both paths report to the same PtrListLayoutCallback.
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

import com.quametro.www.ptr.PtrPager;
import com.quametro.www.ptr.list.BaseListResult;
import com.quametro.www.ptr.view.PtrListLayoutCallback;

import java.util.List;

/**
 * 最新的图片（所有距离），或我关注的人的图片
 */
public class DynamicSearchListLayout extends DynamicListLayout {
    /**
     * False by default, so a new layout shows the parent's list until setSearchFocus is called.
     */
    private boolean focus;

    public DynamicSearchListLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Both setters only switch the flag and start no load. The next getData, for example from a
     * refresh, uses the new source.
     */
    public void setSearchNew() {
        focus = false;
    }

    public void setSearchFocus() {
        focus = true;
    }

    @Override
    protected void getData(PtrPager pager, final PtrListLayoutCallback<BaseListResult<DynamicPicture>> callback) {
        if (!focus) {
            super.getData(pager, callback);
            return;
        }
        // Sends the user id, the current time in milliseconds as a decimal string, and the pager's
        // current page and page count.
        API.get(getContext()).queryConcernedDynamicList(UserSession.getUserId(), "" + System.currentTimeMillis(),
                pager.getCurrentPage(), pager.getPageCount()).subscribe(new Callback<BaseResult<List<DynamicPicture>>>() {
            @Override
            public void onSuccess(BaseResult<List<DynamicPicture>> listBaseResult) {
                // Only getResult() is passed on, wrapped by BaseListResult.create.
                callback.onSuccess(BaseListResult.create(listBaseResult.getResult()));
            }

            @Override
            protected void onFailure(int httpCode, int userCode, String message) {
                // The user code is dropped, so the list callback gets only the HTTP code and the
                // message.
                callback.onFailure(httpCode, message);
            }
        });
    }
}
