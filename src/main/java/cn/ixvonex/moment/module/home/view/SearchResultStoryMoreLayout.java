/*
 * Pages through the story section of a keyword search and shows each Story in a
 * SearchResultMoreViewHolder. Refresh and load-more both call getData. getData asks
 * queryModelByKeyWordMore for the "modular" section, sending the current user id, the keyword, the
 * current time and the pager's position. It then takes the story list from the modular part of the
 * result and passes it to the pager callback.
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
import cn.ixvonex.moment.component.network.netservice.model.Story;
import cn.ixvonex.moment.module.function.BaseListLayout;
import cn.ixvonex.moment.module.function.UserSession;
import cn.ixvonex.moment.module.home.holder.SearchResultMoreViewHolder;

import com.quametro.www.ptr.PtrPager;
import com.quametro.www.ptr.list.BaseListResult;
import com.quametro.www.ptr.list.PtrListAdapter;
import com.quametro.www.ptr.view.PtrLayout;
import com.quametro.www.ptr.view.PtrListLayoutCallback;

public class SearchResultStoryMoreLayout extends BaseListLayout<Story> {

    /**
     * Used both in the request and when rows are bound, so it must be set through setKeyWord
     * before the first refresh.
     */
    private String keyword;

    public SearchResultStoryMoreLayout(Context context) {
        super(context);
    }

    @Override
    public void onRefreshRequest(PtrLayout ptrLayout, PtrPager ptrPager, PtrListLayoutCallback<BaseListResult<Story>>
            refreshCallback) {
        getData(ptrPager, refreshCallback);
    }

    @Override
    public void onLoadMoreRequest(PtrLayout ptrLayout, PtrPager ptrPager, PtrListLayoutCallback<BaseListResult<Story>>
            loadMoreCallback) {
        getData(ptrPager, loadMoreCallback);
    }

    @Override
    public RecyclerView.ViewHolder onAdapterCreateView(ViewGroup parent, int viewType, PtrListAdapter<Story> adapter) {
        View view = mLayoutInflater.inflate(R.layout.item_search_result, null);
        return new SearchResultMoreViewHolder(view);
    }

    @Override
    public void onAdapterBindView(RecyclerView.ViewHolder viewHolder, int position, PtrListAdapter<Story> adapter) {
        ((SearchResultMoreViewHolder) viewHolder).bindView(adapter.getDataItem(position), keyword);
    }

    public void setKeyWord(String keyword) {
        this.keyword = keyword;
    }

    protected void getData(PtrPager ptrPager, final PtrListLayoutCallback<BaseListResult<Story>> callback) {
        // The section string "modular" picks which part of the search is paged. The current time
        // in milliseconds goes as a decimal string, and page and page size come from the pager.
        API.get(getContext()).queryModelByKeyWordMore(UserSession.getUserId(), keyword, "modular", String.valueOf
                (System.currentTimeMillis()), ptrPager.getCurrentPage(), ptrPager.getPageCount()).subscribe(new
                                                                                                                     Callback<BaseResult<SearchResult>>() {
            @Override
            public void onSuccess(BaseResult<SearchResult> result) {
                // Only the list in the modular part is forwarded; other parts of the SearchResult
                // are ignored.
                callback.onSuccess(BaseListResult.create(result.getResult().getModular().getList()));
            }

            @Override
            protected void onFailure(int code, int state, String message) {
                // The state value is dropped, so the pager gets only code and message.
                callback.onFailure(code, message);
            }
        });
    }
}
