/*
 * Lets the user pick a place by moving the map. Each time the camera stops, the map is cleared,
 * one marker is dropped at the centre and an asynchronous reverse-geocode query for that point is
 * started. When it answers, the address is stored for getAddress and the marker's title becomes
 * the first nearby point of interest, if there is one. getAddress returns null until a search has
 * succeeded.
 */
package cn.ixvonex.moment.module.function.fragment;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import cn.ixvonex.moment.R;

import com.amap.api.maps2d.model.CameraPosition;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.Marker;
import com.amap.api.maps2d.model.MarkerOptions;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeAddress;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;

public class MapSelectLocationFragment extends MapFragment {
    @Override
    public int getLayoutId() {
        return R.layout.item_map_view;
    }

    protected void initView(View layout, Bundle savedInstanceState) {

    }

    protected void initEvent() {

    }


    @Override
    public void onCameraChange(CameraPosition cameraPosition) {
    }

    @Override
    public void onCameraChangeFinish(CameraPosition cameraPosition) {
        // Clearing first keeps exactly one pin on the map.
        aMap.clear();
        LatLng latLng = aMap.getCameraPosition().target;
        // The field is replaced on every move, so the geocode listener always updates the marker
        // placed last.
        marker = aMap.addMarker(new MarkerOptions().position(latLng));
        marker.showInfoWindow();
        GeocodeSearch geocoderSearch = new GeocodeSearch(getContext());
        geocoderSearch.setOnGeocodeSearchListener(onGeocodeSearchListener);
        // 200 is the search radius around the point, in the map's own coordinate system.
        RegeocodeQuery query = new RegeocodeQuery(new LatLonPoint(latLng.latitude, latLng.longitude), 200, GeocodeSearch.AMAP);
        // The answer arrives later through onGeocodeSearchListener.
        geocoderSearch.getFromLocationAsyn(query);

    }

    @Override
    public void onClick(View v) {
    }

    Marker marker;
    RegeocodeAddress address;
    private GeocodeSearch.OnGeocodeSearchListener onGeocodeSearchListener = new GeocodeSearch.OnGeocodeSearchListener() {
        @Override
        public void onRegeocodeSearched(RegeocodeResult regeocodeResult, int i) {
            // a failed search delivers no result
            if (regeocodeResult == null || regeocodeResult.getRegeocodeAddress() == null) {
                // Keeps the previous address and title when no address comes back.
                return;
            }
            address = regeocodeResult.getRegeocodeAddress();
            if (address.getPois() != null && !address.getPois().isEmpty()) {
                marker.setTitle(address.getPois().get(0).getTitle());
            }
            // Shown again so the info window picks up the new title.
            marker.showInfoWindow();
        }

        @Override
        public void onGeocodeSearched(GeocodeResult geocodeResult, int i) {

        }
    };

    @Override
    public ViewGroup getContnetView() {
        return null;
    }


    @Override
    public boolean onMarkerClick(Marker marker) {
        // Returning true marks the click as handled.
        marker.showInfoWindow();
        return true;
    }

    /**
     * Holds the last successful reverse-geocode result.
     */
    public RegeocodeAddress getAddress() {
        return address;
    }
}
