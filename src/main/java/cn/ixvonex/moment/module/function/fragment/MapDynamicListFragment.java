/*
 * Shows grouped picture posts as count markers on the map and reloads them each time the camera
 * stops moving. A refresh asks the API for groups near a point, passing a radius and grouping
 * level derived from the map's current scale plus the userId and type filters stored by the two-
 * and three-argument refreshMarkers overloads. On success all existing markers are destroyed and
 * replaced, one per returned group, and markerMap links each marker back to its group. Tapping a
 * marker caches that group and the grouping level through Router and opens the list page.
 */
package cn.ixvonex.moment.module.function.fragment;

import android.view.View;
import android.widget.TextView;

import cn.ixvonex.moment.R;
import cn.ixvonex.moment.application.router.Router;
import cn.ixvonex.moment.component.network.netservice.API;
import cn.ixvonex.moment.component.network.netservice.Callback;
import cn.ixvonex.moment.component.network.netservice.model.BaseResult;
import cn.ixvonex.moment.component.network.netservice.model.DynamicMapPicture;
import cn.ixvonex.moment.component.network.netservice.model.DynamicPicture;
import cn.ixvonex.moment.module.function.util.AmapUtil;

import com.amap.api.maps2d.model.BitmapDescriptor;
import com.amap.api.maps2d.model.BitmapDescriptorFactory;
import com.amap.api.maps2d.model.CameraPosition;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.Marker;
import com.amap.api.maps2d.model.MarkerOptions;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import rx.Observable;

public abstract class MapDynamicListFragment extends MapFragment {

    @Override
    public boolean onMarkerClick(Marker marker) {
        // The marker was registered by dynamicToMarker, so this finds the group it was drawn for.
        DynamicMapPicture data = markerMap.get(marker);
        Router.setCache("key_map_dynamic_picture", data);
        // The level is recomputed from the current scale, so it matches the level the query used
        // as long as the zoom hasn't changed since.
        Router.setCache("key_map_marker_aggregate", AmapUtil.getGroupName(aMap));
        Router.pageLocal(getContext(), "cn.ixvonex.moment.module.home.MapDynamicListActivity");
        // Returning true marks the click as handled.
        return true;
    }

    @Override
    public void onCameraChange(CameraPosition cameraPosition) {

    }

    @Override
    public void onCameraChangeFinish(CameraPosition cameraPosition) {
        // Reuses whatever userId and type were stored last; both are null until a public overload
        // sets them.
        refreshMarkers(cameraPosition.target.latitude, cameraPosition.target.longitude);
    }

    /**
     * Filters sent with every query and kept across camera moves.
     */
    String userId;
    String type;

    public void refreshMarkers(String userId, String type) {
        // Queries around the current camera target.
        refreshMarkers(userId, type, aMap.getCameraPosition().target);
    }

    public void refreshMarkers(String userId, String type, LatLng latLng) {
        this.userId = userId;
        this.type = type;
        refreshMarkers(latLng.latitude, latLng.longitude);
    }

    protected Observable<BaseResult<List<DynamicMapPicture>>> getDynamicListObservable(double latitude, double longitude) {
        // Radius and group name come from the same scale, e.g. a 5 km radius gives "district".
        return API.get(getContext()).mapNearbyDynamicPicture(latitude, longitude, AmapUtil.getMapRadius(aMap), userId, type, AmapUtil.getGroupName(aMap));
    }

    public void refreshMarkers(double latitude, double longitude) {
        getDynamicListObservable(latitude, longitude)
                .subscribe(new Callback<BaseResult<List<DynamicMapPicture>>>() {
                    @Override
                    public void onSuccess(BaseResult<List<DynamicMapPicture>> result) {
                        // Old markers are removed from the map before their entries are dropped,
                        // so each response fully defines what is shown.
                        Iterator<Map.Entry<Marker, DynamicMapPicture>> it = markerMap.entrySet().iterator();
                        while (it.hasNext()) {
                            Map.Entry<Marker, DynamicMapPicture> next = it.next();
                            Marker marker = next.getKey();
                            marker.destroy();
                        }
                        markerMap.clear();
                        for (int i = 0; i < result.getResult().size(); i++) {
                            dynamicToMarker(result.getResult().get(i));
                        }
                    }

                    @Override
                    protected void onFailure(int httpCode, int userCode, String onFailureMessage) {

                    }
                });
    }


    /**
     * Owns every marker on the map that came from a refresh; cleared and refilled on each success.
     */
    protected Map<Marker, DynamicMapPicture> markerMap = new HashMap<>();

    public void dynamicToMarker(DynamicMapPicture dynamic) {
        // Only the first picture positions the marker; an empty list throws here.
        DynamicPicture pic = dynamic.getList().get(0);
        // Coordinates arrive as strings; a non-numeric value throws NumberFormatException.
        LatLng latLng = new LatLng(Double.parseDouble(pic.getLatitude()), Double.parseDouble(pic.getLongitude()));
        // Inflated without a parent because it is only rendered into the marker icon.
        View view = mLayoutInflater.inflate(R.layout.item_map_dynamic, null);
        TextView count = (TextView) view.findViewById(R.id.count);
        count.setText(String.valueOf(dynamic.getCount()));
        BitmapDescriptor des = BitmapDescriptorFactory.fromView(view);
        MarkerOptions markerOptions = new MarkerOptions().position(latLng).icon(des);
        Marker marker = aMap.addMarker(markerOptions);
        markerMap.put(marker, dynamic);
        aMap.postInvalidate();
    }

}
