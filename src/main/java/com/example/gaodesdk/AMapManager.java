/*
 * Keeps one process-wide location state. A single AMapManager, built lazily by the holder class,
 * runs a repeating Amap location client. On each successful fix it stores the fix and starts an
 * asynchronous reverse geocode of it, whose result arrives later in onRegeocodeSearched and is
 * stored too. The static getters read whatever the latest callbacks left, so they return null or
 * empty values until then. init must run before any fix can arrive, because the location callback
 * uses the option, client and geocodeSearch objects it creates.
 */
package com.example.gaodesdk;

import android.content.Context;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;

public class AMapManager implements AMapLocationListener, GeocodeSearch.OnGeocodeSearchListener {


  private AMapLocationClient locationClient = null;
  private AMapLocationClientOption locationOption = null;

  private AMapLocation location;
  /**
   * Latest non-null reverse geocode result; it can lag behind location because each lookup
   * completes asynchronously after location is updated.
   */
  private RegeocodeResult regeocodeResult;


  private GeocodeSearch geocodeSearch;
  /**
   * Created on the first successful fix and reused after that; its point object latLonPoint is
   * updated in place for each new fix.
   */
  private RegeocodeQuery regeocodeQuery;
  private LatLonPoint latLonPoint;


  /**
   * Holder class: the JVM creates ins once, on the first getInstance call, and class
   * initialization guards concurrent first calls.
   */
  private static class Inner {
    static final AMapManager ins = new AMapManager();
  }

  private AMapManager() {

  }

  public static AMapManager getInstance() {
    return Inner.ins;
  }

  public static void init(Context mContext) {
    AMapManager.getInstance().initInternal(mContext);
  }


  /**
   * Null until the first successful fix has been delivered.
   */
  public static AMapLocation getLocation() {
    return getInstance().location;
  }

  public static RegeocodeResult getRegeocodeResult() {
    return getInstance().regeocodeResult;
  }

  /**
   * Returns the first POI of the stored reverse geocode, or null when there is no result, no
   * address, or a missing or empty POI list.
   */
  public static PoiItem getPoiItem() {
    AMapManager amap = getInstance();
    RegeocodeResult result = amap.regeocodeResult;
    if (result == null || result.getRegeocodeAddress() == null
      || result.getRegeocodeAddress().getPois() == null
      || result.getRegeocodeAddress().getPois().isEmpty()) {
      return null;
    }
    return result.getRegeocodeAddress().getPois().get(0);
  }

  /**
   * The current POI's city code, or "" (no city limit for a search) while no POI is held.
   */
  public static String getCityCode() {
    PoiItem poiItem = getPoiItem();
    return poiItem == null ? "" : poiItem.getCityCode();
  }

  /**
   * Copies the stored fix's latitude and longitude into a 2D-map LatLng, or returns null before
   * the first successful fix.
   */
  public static LatLng createLalng() {
    AMapManager amap = getInstance();
    AMapLocation location = amap.location;
    if (location != null) {
      return new LatLng(location.getLatitude(), location.getLongitude());
    }
    return null;
  }

  /**
   * The location client gets the application context, while geocodeSearch gets the given one. The
   * listener and options are set before startLocation, so the first fix reaches onLocationChanged
   * with the 5000 ms interval already in place.
   */
  private void initInternal(Context mContext) {
    //初始化定位
    locationClient = new AMapLocationClient(mContext.getApplicationContext());
    //初始化定位参数
    locationOption = new AMapLocationClientOption();
    //设置定位模式为Hight_Accuracy高精度模式，Battery_Saving为低功耗模式，
    // Device_Sensors是仅设备模式
    locationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode
      .Battery_Saving);
    //设置是否返回地址信息（默认返回地址信息）
    locationOption.setNeedAddress(true);
    locationOption.setGpsFirst(false);
    // Repeat interval in milliseconds; onLocationChanged restores 5000 if the option holds any
    // other value.
    locationOption.setInterval(5000);
    //给定位客户端对象设置定位参数
    locationClient.setLocationListener(this);
    locationClient.setLocationOption(locationOption);
    //启动定位
    locationClient.startLocation();


    // Must exist before the first successful fix, since onLocationChanged calls
    // getFromLocationAsyn on it.
    geocodeSearch = new GeocodeSearch(mContext);
    geocodeSearch.setOnGeocodeSearchListener(this);
  }


  @Override public void onLocationChanged(AMapLocation aMapLocation) {
    // A failed fix (errorCode != 0, e.g. 13 with no cell or Wi-Fi) is 0,0 and is not kept.
    if (null != aMapLocation && aMapLocation.getErrorCode() == AMapLocation.LOCATION_SUCCESS) {
      if (locationOption.getInterval() != 5000) {
        locationOption.setInterval(5000);
        locationClient.setLocationOption(locationOption);
      }
      if (regeocodeQuery == null) {
        latLonPoint = new LatLonPoint(aMapLocation.getLatitude(), aMapLocation.getLongitude());
        // The search radius of 1000 and the "autonavi" coordinate type are fixed at creation;
        // later fixes change only the point.
        regeocodeQuery = new RegeocodeQuery(latLonPoint, (float) 1000, "autonavi");
      }
      latLonPoint.setLatitude(aMapLocation.getLatitude());
      latLonPoint.setLongitude(aMapLocation.getLongitude());
      regeocodeQuery.setPoint(latLonPoint);
      // Asynchronous: the result comes back through onRegeocodeSearched, not here.
      geocodeSearch.getFromLocationAsyn(regeocodeQuery);
      location = aMapLocation;
    }
  }

  @Override public void onRegeocodeSearched(RegeocodeResult regeocodeResult, int rCode) {
    // rCode is not checked; any non-null result replaces the stored one, and a null result leaves
    // the previous one in place.
    if (regeocodeResult != null) {
      this.regeocodeResult = regeocodeResult;
    }
  }

  /**
   * Forward geocoding is not used; this method is required by the listener interface.
   */
  @Override public void onGeocodeSearched(GeocodeResult geocodeResult, int rCode) {

  }
}
