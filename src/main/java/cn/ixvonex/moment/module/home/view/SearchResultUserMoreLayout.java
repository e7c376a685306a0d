/*
 * Shows the users that match a search keyword as a paged list with pull-to-refresh. Refresh and
 * load-more both call getData. getData queries the search API with the session user id, the stored
 * keyword, the category "user", the current time and the pager's page and page size. It passes the
 * result's user list to the list callback, or the HTTP code and message on failure. setKeyWord
 * should be called before the first request, because the query and every row binding read the same
 * keyword field.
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
import cn.ixvonex.moment.component.network.netservice.model.User;
import cn.ixvonex.moment.module.function.BaseListLayout;
import cn.ixvonex.moment.module.function.UserSession;
import cn.ixvonex.moment.module.home.holder.SearchResultMoreViewHolder;

import com.quametro.www.ptr.PtrPager;
import com.quametro.www.ptr.list.BaseListResult;
import com.quametro.www.ptr.list.PtrListAdapter;
import com.quametro.www.ptr.view.PtrLayout;
import com.quametro.www.ptr.view.PtrListLayoutCallback;

/**
 * @desc: 搜索结果页-相关用户-更多界面
 */
public class SearchResultUserMoreLayout extends BaseListLayout<User> {

    /**
     * Search term used by both the request and the row binder; it stays null until setKeyWord
     * runs.
     */
    private String keyword;

    public SearchResultUserMoreLayout(Context context) {
        super(context);
    }

    @Override
    public void onRefreshRequest(PtrLayout fragment, PtrPager pager, PtrListLayoutCallback<BaseListResult<User>> refreshCallback) {
        // Refresh and load-more differ only in which callback receives the page, and the pager
        // decides which page is asked for.
        getData(pager, refreshCallback);
    }

    @Override
    public void onLoadMoreRequest(PtrLayout fragment, PtrPager pager, PtrListLayoutCallback<BaseListResult<User>> loadMoreCallback) {
        getData(pager, loadMoreCallback);
    }

    @Override
    public RecyclerView.ViewHolder onAdapterCreateView(ViewGroup parent, int viewType, PtrListAdapter<User> adapter) {
        // Rows are inflated from item_search_result without a parent, so each holder wraps a view
        // that is not yet attached.
        View view = mLayoutInflater.inflate(R.layout.item_search_result, null);
        return new SearchResultMoreViewHolder(view);
    }

    @Override
    public void onAdapterBindView(RecyclerView.ViewHolder holder, int position, PtrListAdapter<User> adapter) {
        SearchResultMoreViewHolder viewHolder = (SearchResultMoreViewHolder) holder;
        // The keyword goes to the holder together with the user, so each row can be drawn against
        // the current search term.
        viewHolder.bindView(adapter.getDataItem(position), keyword);
    }

    public void setKeyWord(String keyword) {
        this.keyword = keyword;
    }

    protected void getData(PtrPager pager, final PtrListLayoutCallback<BaseListResult<User>> callback) {
                    // The fourth argument is the current time in milliseconds as a string, and
                    // paging comes straight from the pager's current page and page count.
                    API.get(getContext()).queryModelByKeyWordMore(UserSession.getUserId(), keyword,"user",
                            String.valueOf(System.currentTimeMillis()),pager.getCurrentPage()
                            ,pager.getPageCount()).subscribe(
                            new Callback<BaseResult<SearchResult>>() {
                                @Override
                                public void onSuccess(BaseResult<SearchResult> searchResultBaseResult) {
                                    // Only the user section of the search result feeds the list;
                                    // any other section of SearchResult is ignored here.
                                    callback.onSuccess(BaseListResult.create(
                                            searchResultBaseResult.getResult().
                                                    getUser().getList()));

                                }

                                @Override
                                protected void onFailure(int httpCode, int userCode, String message) {
                                    // The server's userCode is dropped, so only the HTTP code and
                                    // the message reach the list.
                                    callback.onFailure(httpCode, message);
                                }
                            }
                    );

    }
}
