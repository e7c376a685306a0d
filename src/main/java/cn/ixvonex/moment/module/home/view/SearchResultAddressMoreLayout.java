/*
 * Pages through AMap POI search results for a keyword and shows each hit in a
 * SearchResultMoreViewHolder. Refresh and load-more both run poiSearch. poiSearch builds a query
 * from the keyword and the pager's page size and current page, then starts an asynchronous search.
 * The search listener reports the outcome to the pager callback. The keyword set through
 * setKeyWord is also handed to every row at bind time.
 */
package cn.ixvonex.moment.module.home.view;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import cn.ixvonex.moment.R;
import cn.ixvonex.moment.module.function.BaseListLayout;
import cn.ixvonex.moment.module.home.holder.SearchResultMoreViewHolder;

import com.amap.api.services.core.PoiItem;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.example.gaodesdk.AMapManager;
import com.quametro.www.ptr.PtrPager;
import com.quametro.www.ptr.list.BaseListResult;
import com.quametro.www.ptr.list.PtrListAdapter;
import com.quametro.www.ptr.view.PtrLayout;
import com.quametro.www.ptr.view.PtrListLayoutCallback;

public class SearchResultAddressMoreLayout extends BaseListLayout<PoiItem> {

    /**
     * Read both when the query is built and when rows are bound, so setKeyWord must be called
     * before the first refresh. A later change affects only new searches and rows bound
     * afterwards.
     */
    private String keyword;

    public SearchResultAddressMoreLayout(Context context) {
        super(context);
    }

    @Override
    public void onRefreshRequest(PtrLayout ptrLayout, PtrPager ptrPager, PtrListLayoutCallback<BaseListResult<PoiItem
            >> refreshCallback) {
        poiSearch(ptrPager, refreshCallback);
    }

    @Override
    public void onLoadMoreRequest(PtrLayout ptrLayout, PtrPager ptrPager, PtrListLayoutCallback<BaseListResult<PoiItem
            >> loadMoreCallback) {
        poiSearch(ptrPager, loadMoreCallback);
    }

    @Override
    public RecyclerView.ViewHolder onAdapterCreateView(ViewGroup parent, int viewType, PtrListAdapter<PoiItem> adapter) {
        View view = mLayoutInflater.inflate(R.layout.item_search_result, null);
        return new SearchResultMoreViewHolder(view);
    }

    @Override
    public void onAdapterBindView(RecyclerView.ViewHolder viewHolder, int position, PtrListAdapter<PoiItem> adapter) {
        ((SearchResultMoreViewHolder) viewHolder).bindView(adapter.getDataItem(position), keyword);
    }

    public void setKeyWord(String keyword) {
        this.keyword = keyword;
    }

    public void poiSearch(final PtrPager ptrPager, final PtrListLayoutCallback<BaseListResult<PoiItem>> callback) {
        // The category is empty, so all categories match, and the city code comes from the POI
        // held by AMapManager, or is empty (no city limit) while it holds none.
        PoiSearch.Query query = new PoiSearch.Query(keyword, "", AMapManager.getCityCode());
        // Page size and page number come straight from the pager, so each load-more asks for the
        // next page of the same query.
        query.setPageSize(ptrPager.getPageCount());
        query.setPageNum(ptrPager.getCurrentPage());
        // A new PoiSearch is created on every call, and its listener holds the pager callback
        // until the result arrives.
        PoiSearch poiSearch = new PoiSearch(getContext(), query);
        poiSearch.setOnPoiSearchListener(new PoiSearch.OnPoiSearchListener() {
            @Override
            public void onPoiSearched(PoiResult poiResult, int i) {
                // Only result code 1000 counts as success and forwards the POI list. Any other
                // code is passed on as the failure code with a fixed message.
                if (i == 1000) {
                    callback.onSuccess(BaseListResult.create(poiResult.getPois()));
                } else {
                    callback.onFailure(i, "获取地理信息失败");
                }
            }

            @Override
            public void onPoiItemSearched(PoiItem poiItem, int i) {

            }
        });
        poiSearch.searchPOIAsyn();
    }
}
