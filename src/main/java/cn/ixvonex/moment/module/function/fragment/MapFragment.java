/*
 * Abstract base for fragments that host the 2D map with id map. It forwards the lifecycle calls
 * that MapView needs, routes camera and marker events to this fragment, and centres the map on the
 * current location once, as soon as a fix is available.
 */
package cn.ixvonex.moment.module.function.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.ixvonex.moment.R;
import cn.ixvonex.moment.application.base.BaseFragment;

import com.amap.api.location.AMapLocation;
import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.model.LatLng;
import com.example.gaodesdk.AMapManager;

/**
 * 地图Fragment的基类：布局里id为map的高德2D地图，转发生命周期，监听标记点击和镜头移动
 */
public abstract class MapFragment extends BaseFragment implements AMap.OnCameraChangeListener, AMap.OnMarkerClickListener {

    protected MapView mapView;
    protected AMap aMap;
    /** 镜头是否已经移到过当前位置 */
    protected boolean hasInitMyLocation;

    public abstract int getLayoutId();

    protected abstract void initView(View layout, Bundle savedInstanceState);

    protected abstract void initEvent();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The subclass layout must contain a MapView with id map, or the cast and the calls below
        // fail.
        mLayout = inflater.inflate(getLayoutId(), container, false);
        mapView = (MapView) mLayout.findViewById(R.id.map);
        // MapView must get onCreate before getMap is called, so this order is required.
        mapView.onCreate(savedInstanceState);
        aMap = mapView.getMap();
        aMap.setOnCameraChangeListener(this);
        aMap.setOnMarkerClickListener(this);
        // The listeners are set before initView and initEvent, so subclass setup can rely on the
        // camera and marker callbacks already being in place.
        initView(mLayout, savedInstanceState);
        initEvent();
        // Tried first while building the view; if no fix is ready yet, onResume tries again.
        tryCameraCurrent();
        // 没布局的地图没有比例尺：布局后把已移好的镜头再报一次停止，按真实范围加载
        mapView.post(new Runnable() {
            @Override
            public void run() {
                if (hasInitMyLocation) {
                    onCameraChangeFinish(aMap.getCameraPosition());
                }
            }
        });
        return mLayout;
    }

    /** 无内容提示加在地图页的根布局上 */
    @Override
    public ViewGroup getContnetView() {
        return (ViewGroup) mLayout;
    }

    /**
     * 有定位时把镜头移到当前位置，只移一次
     */
    protected void tryCameraCurrent() {
        AMapLocation location = AMapManager.getLocation();
        if (!hasInitMyLocation && location != null) {
            // Zoom level 16 around the latest location; moveCamera jumps without animation.
            aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(location.getLatitude(), location.getLongitude()), 16));
            hasInitMyLocation = true;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        mapView.onResume();
        // Retries the one-time centring, because a location fix may have arrived while the
        // fragment was paused.
        tryCameraCurrent();
    }

    @Override
    public void onPause() {
        super.onPause();
        mapView.onPause();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mapView.onSaveInstanceState(outState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Destroying the MapView frees its resources; any later use of mapView or aMap is invalid.
        mapView.onDestroy();
    }
}
