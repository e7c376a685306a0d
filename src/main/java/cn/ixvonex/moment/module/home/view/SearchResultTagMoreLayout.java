/*
 * Pages through the tag section of a keyword search and shows each SearchTag in a
 * SearchResultMoreViewHolder. It takes the same path as the story search. Refresh and load-more
 * call getData, which requests the "tags" section from queryModelByKeyWordMore and forwards the
 * list under the result's tags part to the pager callback. Both outcomes are logged.
 */
package cn.ixvonex.moment.module.home.view;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import cn.ixvonex.moment.R;
import cn.ixvonex.moment.component.network.netservice.API;
import cn.ixvonex.moment.component.network.netservice.Callback;
import cn.ixvonex.moment.component.network.netservice.model.BaseResult;
import cn.ixvonex.moment.component.network.netservice.model.SearchResult;
import cn.ixvonex.moment.component.network.netservice.model.SearchTag;
import cn.ixvonex.moment.component.utils.LogUtils;
import cn.ixvonex.moment.module.function.BaseListLayout;
import cn.ixvonex.moment.module.function.UserSession;
import cn.ixvonex.moment.module.home.holder.SearchResultMoreViewHolder;

import com.quametro.www.ptr.PtrPager;
import com.quametro.www.ptr.list.BaseListResult;
import com.quametro.www.ptr.list.PtrListAdapter;
import com.quametro.www.ptr.view.PtrLayout;
import com.quametro.www.ptr.view.PtrListLayoutCallback;

public class SearchResultTagMoreLayout extends BaseListLayout<SearchTag> {

    /**
     * Sent with every request and passed to each row on bind, so setKeyWord must run before the
     * first refresh.
     */
    private String keyword;

    public SearchResultTagMoreLayout(Context context) {
        super(context);
    }

    @Override
    public void onRefreshRequest(PtrLayout ptrLayout, PtrPager ptrPager, PtrListLayoutCallback<BaseListResult<SearchTag>> refreshCallback) {
        getData(ptrPager, refreshCallback);
    }

    @Override
    public void onLoadMoreRequest(PtrLayout ptrLayout, PtrPager ptrPager, PtrListLayoutCallback<BaseListResult<SearchTag>> loadMoreCallback) {
        getData(ptrPager, loadMoreCallback);
    }

    @Override
    public RecyclerView.ViewHolder onAdapterCreateView(ViewGroup parent, int viewType, PtrListAdapter<SearchTag> adapter) {
        View view = mLayoutInflater.inflate(R.layout.item_search_result, null);
        return new SearchResultMoreViewHolder(view);
    }

    @Override
    public void onAdapterBindView(RecyclerView.ViewHolder viewHolder, int position, PtrListAdapter<SearchTag> adapter) {
        ((SearchResultMoreViewHolder) viewHolder).bindView(adapter.getDataItem(position), keyword);
    }

    public void setKeyWord(String keyword) {
        this.keyword = keyword;
    }

    protected void getData(PtrPager ptrPager, final PtrListLayoutCallback<BaseListResult<SearchTag>> callback) {
        // Same endpoint as the story search, but the section string "tags" selects tag results.
        // The current time in milliseconds goes as a decimal string, and page and page size come
        // from the pager.
        API.get(getContext()).queryModelByKeyWordMore(UserSession.getUserId(), keyword, "tags", String.valueOf
                (System.currentTimeMillis()), ptrPager.getCurrentPage(), ptrPager.getPageCount()).subscribe(new
                                                                                                                    Callback<BaseResult<SearchResult>>() {
            @Override
            public void onSuccess(BaseResult<SearchResult> result) {
                LogUtils.e("搜索更多标签：" + String.valueOf(result.getResult()));
                // Only the list in the tags part is forwarded; other parts of the SearchResult are
                // ignored.
                callback.onSuccess(BaseListResult.create(result.getResult().getTags().getList()));
            }

            @Override
            protected void onFailure(int code, int state, String message) {
                // Code and message are logged before they are passed on, and the state value is
                // not forwarded.
                LogUtils.e("搜索更多标签：" + code + ",message:" + message);
                callback.onFailure(code, message);
            }
        });
    }
}
