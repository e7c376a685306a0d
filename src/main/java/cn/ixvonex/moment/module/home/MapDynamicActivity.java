/*
 * Shows one dynamic picture's place on a map. The picture comes from the Router cache under
 * "key_map_dynamic_picture"; without it the activity finishes at once. Otherwise the title shows
 * its POI name and MapDynamicFragment is installed and handed the picture. On each resume the
 * fragment refreshes markers for the current user over the "all" range, using the picture's
 * coordinates in place of the device location.
 */
package cn.ixvonex.moment.module.home;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.ixvonex.moment.R;
import cn.ixvonex.moment.application.base.BaseActivity;
import cn.ixvonex.moment.application.router.Router;
import cn.ixvonex.moment.component.network.netservice.model.DynamicPicture;
import cn.ixvonex.moment.module.function.UserSession;
import cn.ixvonex.moment.module.function.fragment.MapDynamicListFragment;

import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.model.CameraPosition;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.Marker;
import com.amap.api.maps2d.model.MarkerOptions;

public class MapDynamicActivity extends BaseActivity implements View.OnClickListener {
    View back;
    TextView title;
    MapDynamicFragment fragment;

    DynamicPicture dynamicPicture;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_map_dynamic);
        // The cache entry must be a DynamicPicture; null ends the screen before any view is wired.
        dynamicPicture = (DynamicPicture) Router.getCache("key_map_dynamic_picture");

        if (dynamicPicture == null) {
            finish();
        } else {
            initView();
            initData();
            initEvent();
        }
    }

    private void initView() {
        back = $(R.id.back);
        title = (TextView) $(R.id.title);
    }

    private void initData() {
        title.setText(dynamicPicture.getPoiname());
        // setDynamicPicture runs here in onCreate, before onResume calls refreshMarkers, which
        // needs the parsed latLng.
        fragment = setFragment(R.id.fragment, MapDynamicFragment.class);
        fragment.setDynamicPicture(dynamicPicture);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Null when onCreate finished early because the picture was missing.
        if (fragment != null) {
            fragment.refreshMarkers(UserSession.getUserId(), "all");
        }
    }

    private void initEvent() {
        back.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
        }
    }

    /**
     * Map fragment centred on a fixed picture location instead of the device's own position; its
     * empty overrides add no views, listeners or content view of their own.
     */
    public static class MapDynamicFragment extends MapDynamicListFragment {
        DynamicPicture dynamicPicture;
        LatLng latLng;
        Marker marker;

        private Handler handler = new Handler();

        public void setDynamicPicture(DynamicPicture dynamicPicture) {
            this.dynamicPicture = dynamicPicture;

            // Latitude and longitude arrive as strings and are parsed here; a non-numeric value
            // throws NumberFormatException.
            latLng = new LatLng(Double.parseDouble(dynamicPicture.getLatitude()), Double.parseDouble(dynamicPicture.getLongitude()));
        }

        @Override
        public int getLayoutId() {
            return R.layout.fragment_map_dynamic_list;
        }

        @Override
        protected void initView(View v, Bundle savedInstanceState) {

        }

        @Override
        public void onCameraChange(CameraPosition cameraPosition) {
            super.onCameraChange(cameraPosition);
        }

        @Override
        protected void initEvent() {
        }

        @Override
        public void onClick(View v) {
        }

        @Override
        public ViewGroup getContnetView() {
            return null;
        }

        @Override
        public void refreshMarkers(String userid, String rang) {//以动态的位置代替当前定位
            // Camera and marker set-up runs first, so the map is centred on the picture before
            // markers load around latLng.
            tryCameraCurrent();
            super.refreshMarkers(userid, rang, latLng);
        }

        @Override
        protected void tryCameraCurrent() {
            // hasInitMyLocation limits this to one run per fragment: move to zoom 16 at the
            // picture, add a marker titled with its POI name and address, show its info window,
            // then hide it after 10000 ms if still open.
            if (!hasInitMyLocation) {
                aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, 16));
                marker = aMap.addMarker(new MarkerOptions()
                        .position(latLng)
                        .title(dynamicPicture.getPoiname())
                        .snippet(dynamicPicture.getAddress())
                        .zIndex(10));

                marker.showInfoWindow();
                hasInitMyLocation = true;
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (marker.isInfoWindowShown()) {
                            marker.hideInfoWindow();
                        }
                    }
                }, 10000);//10秒后关闭
            }
        }
    }
}
