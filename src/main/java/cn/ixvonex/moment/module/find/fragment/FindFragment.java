/*
 * Map screen that centers on the user's location and shows server-grouped picture markers around
 * the camera center. Markers reload when the fragment resumes and whenever the camera stops
 * moving. Each reload recycles and destroys the old markers tracked in dynamicPicsMap before
 * adding new ones. A marker click hands that marker's group to a list page through the Router
 * cache. A reverse-geocode result opens MapTaskListActivity for the named province, city, district
 * or street.
 */
package cn.ixvonex.moment.module.find.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.ixvonex.moment.R;
import cn.ixvonex.moment.application.router.Router;
import cn.ixvonex.moment.component.network.netservice.API;
import cn.ixvonex.moment.component.network.netservice.Callback;
import cn.ixvonex.moment.component.network.netservice.model.BaseResult;
import cn.ixvonex.moment.component.network.netservice.model.DynamicMapPicture;
import cn.ixvonex.moment.component.network.netservice.model.DynamicPicture;
import cn.ixvonex.moment.component.view.IconFontTextView;
import cn.ixvonex.moment.module.find.MapTaskListActivity;
import cn.ixvonex.moment.module.function.fragment.MapFragment;
import cn.ixvonex.moment.module.function.util.AmapUtil;

import com.amap.api.location.AMapLocation;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.model.BitmapDescriptor;
import com.amap.api.maps2d.model.BitmapDescriptorFactory;
import com.amap.api.maps2d.model.CameraPosition;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.Marker;
import com.amap.api.maps2d.model.MarkerOptions;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeAddress;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.example.gaodesdk.AMapManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Observable;

/**
 * @desc 任务
 */
public class FindFragment extends MapFragment implements GeocodeSearch.OnGeocodeSearchListener {

    private IconFontTextView close;         // 关闭
    private RelativeLayout find_content;    // 内容区
    private View loc;                       // 定位按钮
    private boolean positionChanged;        // 整体地图位置是否改变过

    /**
     * Links each marker to the picture group it stands for. It is filled in dynamicToMarker,
     * emptied on each successful reload and read on marker click.
     */
    private Map<Marker, DynamicMapPicture> dynamicPicsMap = new HashMap<>();
    /**
     * Carries only the delayed location retries, which onDestroyView clears.
     */
    private Handler handler = new Handler();


    @Override
    public int getLayoutId() {
        return R.layout.fragment_find;
    }

    @Override
    protected void initView(View layout, Bundle savedInstanceState) {
        mLayoutInflater = LayoutInflater.from(getActivity());
        close = $(R.id.close);
        find_content = $(R.id.find_content);
        loc = $(R.id.loc);

        // initData runs inside initView, so the first centering attempt starts as soon as the
        // views are bound.
        initData();
    }

    private void initData() {
        refreshLocation();
    }

    @Override
    protected void initEvent() {
        close.setOnClickListener(this);
        loc.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.loc:
                refreshLocation();
                break;
            case R.id.close:
                getActivity().finish();
                break;
        }
    }

    @Override
    public ViewGroup getContnetView() {
        return find_content;
    }


    @Override
    public void onResume() {
        super.onResume();

        // On each resume, markers reload around the current camera center.
        getBaseActivity().hideImm();
        // 渲染地图标记物
        refreshMarkers(aMap.getCameraPosition().target);
    }

    @Override
    public void onDestroyView() {
        // Removing pending retries first keeps refreshLocation from running against the map after
        // the view is gone.
        handler.removeCallbacksAndMessages(null);
        super.onDestroyView();
    }

    // 定位
    private void refreshLocation() {
        AMapLocation loc = AMapManager.getLocation();
        // No fix yet: retry every second until one arrives or the view is destroyed.
        if (loc == null) {
            // 1秒后再次尝试刷新定位点
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    refreshLocation();
                }
            }, 1000);
            return;
        }
        LatLng myLoc = new LatLng(AMapManager.getLocation().getLatitude(),
                AMapManager.getLocation().getLongitude());
        // 地图居中到我这里呀
        aMap.animateCamera(CameraUpdateFactory.newLatLngZoom(myLoc, 16));
    }

    @Override
    public void onCameraChange(CameraPosition cameraPosition) {
    }

    @Override
    public void onCameraChangeFinish(CameraPosition cameraPosition) {
        AMapLocation myLocation = AMapManager.getLocation();
        double d1 = myLocation == null ? 0 : myLocation.getLongitude() - cameraPosition.target.longitude;
        double d2 = myLocation == null ? 0 : myLocation.getLatitude() - cameraPosition.target.latitude;
        // The threshold is about 0.0001 degrees on each axis between the user and the camera
        // center. Markers reload on every camera stop, whatever the flag holds.
        double minus = 0.0001f;
        // 地图移动了
        if (myLocation == null || !positionChanged || !(Math.abs(d1) < minus && Math.abs(d2) < minus)) {
            positionChanged = true;
        }

        refreshMarkers(cameraPosition.target.latitude, cameraPosition.target.longitude);
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        String type = AmapUtil.getGroupName(aMap);
        if (dynamicPicsMap.containsKey(marker)) {
            // 代表是解析的图片地图
            DynamicMapPicture data = dynamicPicsMap.get(marker);
            // The list page reads its data from the Router cache under these two keys, so both are
            // set before pageLocal. Markers not in dynamicPicsMap are ignored, and returning true
            // marks the click as handled.
            Router.setCache("key_map_dynamic_picture", data);
            Router.setCache("key_map_marker_aggregate", type);
            Router.pageLocal(getContext(), "cn.ixvonex.moment.module.home.MapDynamicListActivity");
        }
        return true;
    }

    /**
     * 重新按中心点加载地图标记物
     *
     * @param centerPoint
     */
    private void refreshMarkers(LatLng centerPoint) {
        refreshMarkers(centerPoint.latitude, centerPoint.longitude);
    }

    /**
     * Queries the server around the given point; on failure the old markers stay on the map.
     */
    private void refreshMarkers(double latitude, double longitude) {
        // 查询
        getDynamicListObservable(latitude, longitude).subscribe(new Callback<BaseResult<List<DynamicMapPicture>>>() {
            @Override
            public void onSuccess(BaseResult<List<DynamicMapPicture>> baseResult) {
                // 清理之前的图片标签
                for (Map.Entry<Marker, DynamicMapPicture> entry : dynamicPicsMap.entrySet()) {
                    // Each old marker's icons are recycled before the marker is destroyed. The map
                    // is cleared only after the loop, so it does not change while being iterated.
                    Marker key = entry.getKey();

                    // 回收图片
                    ArrayList<BitmapDescriptor> iconList = key.getIcons();
                    if (iconList != null && iconList.size() > 0) {
                        for (BitmapDescriptor bitmapDescriptor : iconList) {
                            if (bitmapDescriptor != null) {
                                bitmapDescriptor.recycle();
                            }
                        }
                    }

                    // 销毁标记
                    key.destroy();
                }
                dynamicPicsMap.clear();

                // 多个pic显示聚合
                for (DynamicMapPicture mDynamicMapPicture : baseResult.getResult()) {
                    dynamicToMarker(mDynamicMapPicture);
                }
                removeNoContentView();
            }

            @Override
            protected void onFailure(int httpCode, int userCode, String message) {
            }
        });

    }

    /**
     * Search radius and grouping level are read from the current map through AmapUtil; the method
     * is protected so a subclass can change the query.
     */
    protected Observable<BaseResult<List<DynamicMapPicture>>> getDynamicListObservable(double lat, double lng) {

        // 取得显示最大范围
        return API.get(getContext()).
                mapNearbyDynamicPicture(lat, lng, AmapUtil.getMapRadius(aMap), "", "all", AmapUtil.getGroupName(aMap));
    }

    public void dynamicToMarker(DynamicMapPicture mapPicture) {
        // The group's first picture sets the marker position, so each group needs at least one
        // picture. Its latitude and longitude must be numeric strings, since parseDouble throws on
        // anything else.
        DynamicPicture picture = mapPicture.getList().get(0);
        LatLng latLng = new LatLng(Double.parseDouble(picture.getLatitude()), Double.parseDouble(picture.getLongitude()));
        // The inflated badge shows the group count and becomes the marker's bitmap icon.
        View view = mLayoutInflater.inflate(R.layout.item_map_dynamic, null);
        TextView count = (TextView) view.findViewById(R.id.count);
        count.setText(mapPicture.getCount());
        BitmapDescriptor bitmapDescriptor = BitmapDescriptorFactory.fromView(view);
        MarkerOptions markerOptions = new MarkerOptions().position(latLng).icon(bitmapDescriptor);
        Marker marker = aMap.addMarker(markerOptions);

        // Tracked so the next reload can recycle its icon and destroy it.
        dynamicPicsMap.put(marker, mapPicture);
        aMap.invalidate();
    }

    @Override
    public void onRegeocodeSearched(RegeocodeResult regeocodeResult, int resultCode) {
        // Opens the task list for the area found by reverse geocoding, using the current grouping
        // level as the type.
        if (regeocodeResult == null || regeocodeResult.getRegeocodeAddress() == null) return;
        RegeocodeAddress mRegeocodeAddress = regeocodeResult.getRegeocodeAddress();
        Intent intent = new Intent(getContext(), MapTaskListActivity.class);
        String type = AmapUtil.getGroupName(aMap);
        intent.putExtra("type", type);
        // Province, city and district pass the matching address field; any other level starts the
        // list with no typevalue extra.
        switch (type) {
            case "province":
                intent.putExtra("typevalue", mRegeocodeAddress.getProvince());
                break;
            case "city":
                intent.putExtra("typevalue", mRegeocodeAddress.getCity());
                break;
            case "district":
                intent.putExtra("typevalue", mRegeocodeAddress.getDistrict());
                break;
            case "street":
                // The street level needs at least one POI in the result; without one nothing opens.
                if (mRegeocodeAddress.getPois().isEmpty()) return;
                intent.putExtra("typevalue", mRegeocodeAddress.getPois().get(0).getTitle());
                break;
        }

        startActivity(intent);

    }

    /**
     * Forward geocoding results are not used.
     */
    @Override
    public void onGeocodeSearched(GeocodeResult geocodeResult, int i) {

    }

}
