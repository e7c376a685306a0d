/*
 * Lets the user pick a place either on a map fragment or from a keyword search list. Typing runs
 * an asynchronous POI search in the current city and swaps the map for a scroll list of up to ten
 * results; clearing the text brings the map back. Choosing a row posts a LOCATION_POI event on the
 * bus. The confirm button posts a LOCATION_ADDRESS event with the fragment's reverse-geocoded
 * address. Both then close the activity. The activity also closes on any LOCATION_ADDRESS event on
 * the bus, through a subscription that onDestroy releases.
 */
package cn.ixvonex.moment.module.function.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.SearchView;
import android.widget.TextView;

import cn.ixvonex.moment.R;
import cn.ixvonex.moment.application.base.BaseActivity;
import cn.ixvonex.moment.component.rxbus.RxBus;
import cn.ixvonex.moment.component.rxbus.RxEvent;
import cn.ixvonex.moment.module.function.fragment.MapSelectLocationFragment;

import com.amap.api.services.core.PoiItem;
import com.amap.api.services.geocoder.RegeocodeAddress;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.example.gaodesdk.AMapManager;

import java.util.List;

import rx.Subscription;
import rx.functions.Action1;

public class SelectLocationActivity extends BaseActivity implements View.OnClickListener {
    View back;
    TextView title;
    SearchView searchView;
    ScrollView mScrollView;
    TextView titleRight;
    LinearLayout list;
    MapSelectLocationFragment fragment;
    FrameLayout framelayout;
    /**
     * Held so onDestroy can end the bus subscription that finishes this activity.
     */
    Subscription addressSubscription;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_location);
        initView();
        initData();
        initEvent();
        fragment = (MapSelectLocationFragment) setFragment(R.id.fragment, MapSelectLocationFragment.class);
        // Seeds the list with results for the current POI's title, so rows exist before anything
        // is typed. Without a current POI yet, the list stays empty until something is typed.
        if (AMapManager.getPoiItem() != null) {
            search(AMapManager.getPoiItem().getTitle());
        }

    }

    @Override
    protected void onDestroy() {
        if (addressSubscription != null) {
            addressSubscription.unsubscribe();
        }
        super.onDestroy();
    }

    private void initView() {
        back = $(R.id.back);
        title = (TextView) $(R.id.title);
        framelayout = (FrameLayout) $(R.id.fragment);
        mScrollView = (ScrollView) $(R.id.scrollview);
        titleRight = (TextView) $(R.id.title_right);
        titleRight.setVisibility(View.VISIBLE);
        list = (LinearLayout) $(R.id.list);
        searchView = (SearchView) $(R.id.search_keyword);
    }

    private void initData() {
        title.setText("选取位置");
        titleRight.setText("确定");
    }

    private void initEvent() {
        back.setOnClickListener(this);
        titleRight.setOnClickListener(this);
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                search(query);
                return true;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                search(newText);
                // Every change, including clearing to empty, still starts a search; the empty case
                // only hides the result list and shows the map again.
                mScrollView.setVisibility(TextUtils.isEmpty(newText) ? View.GONE : View.VISIBLE);
                framelayout.setVisibility(!TextUtils.isEmpty(newText) ? View.GONE : View.VISIBLE);
                return true;
            }
        });
        // Any LOCATION_ADDRESS post closes this screen, whether it comes from this activity's own
        // confirm button or from another screen such as the map-only picker.
        addressSubscription = RxBus.toObservable(RxEvent.LOCATION_ADDRESS.class).subscribe(new Action1<RxEvent.LOCATION_ADDRESS>() {
            @Override
            public void call(RxEvent.LOCATION_ADDRESS location_address) {
                finish();
            }
        });
    }

    private void search(String key) {
        // Searches are limited to the current POI's city (no city limit while there is none) and
        // fetch only the first page of ten.
        PoiSearch.Query query = new PoiSearch.Query(key, "", AMapManager.getCityCode());
        query.setPageSize(10);
        query.setPageNum(0);
        PoiSearch poiSearch = new PoiSearch(this, query);
        poiSearch.setOnPoiSearchListener(onPoiSearchListener);
        poiSearch.searchPOIAsyn();
    }

    PoiSearch.OnPoiSearchListener onPoiSearchListener = new PoiSearch.OnPoiSearchListener() {
        @Override
        public void onPoiSearched(PoiResult poiResult, int i) {
            // Only a result code of 1000 refreshes the list; any other code leaves the rows from
            // the previous search in place.
            if ( i == 1000) {
                List<PoiItem> poiItemList = poiResult.getPois();
                refreshLocList(poiItemList);
            }
        }

        @Override
        public void onPoiItemSearched(PoiItem poiItem, int i) {
        }
    };

    private void refreshLocList(List<PoiItem> poiItemList) {
        // Old rows are dropped first, so the list only shows the latest successful search.
        list.removeAllViews();
        for (PoiItem item : poiItemList) {
            View view = LayoutInflater.from(getActivity()).inflate(R.layout.item_location, null);
            TextView title = ((TextView) view.findViewById(R.id.loc_title));
            TextView content = ((TextView) view.findViewById(R.id.loc_content));
            title.setText(item.getTitle());
            content.setText(item.getSnippet());
            // The PoiItem rides on the view tag, so onClick can recover it without keeping a
            // separate list.
            view.setTag(item);
            // Rows share this activity's click handler and are told apart by the item_location id,
            // which onClick matches.
            view.setOnClickListener(this);
            list.addView(view);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.title_right:
                RegeocodeAddress address = fragment.getAddress();
                // While the fragment has no address yet, the button does nothing and the screen
                // stays open.
                if (address != null) {
                    RxBus.post(new RxEvent.LOCATION_ADDRESS(address));
                    finish();
                }
                break;
            case R.id.item_location:
                PoiItem poiItem = (PoiItem) v.getTag();
                RxBus.post(new RxEvent.LOCATION_POI(poiItem));
                finish();
                break;
        }
    }
}
