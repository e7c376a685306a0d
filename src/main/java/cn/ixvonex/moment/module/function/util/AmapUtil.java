/*
 * Derives a search radius in kilometres and a grouping level from the map's scale over half the
 * screen height.
 */
package cn.ixvonex.moment.module.function.util;

import cn.ixvonex.moment.component.utils.PhoneUtils;

import com.amap.api.maps2d.AMap;

public class AmapUtil {
    /**
     * 获取地图搜索半径
     */
    public static float getMapRadius(AMap aMap) {
        // E.g. 10 m per pixel on a 1920-pixel screen gives 10 / 1000 × 1920 / 2 = 9.6 km.
        return aMap.getScalePerPixel() / 1000 * PhoneUtils.getHeightPixels() / 2;
    }

    public static String getGroupName(AMap aMap) {
        float radius = aMap.getScalePerPixel() / 1000 * PhoneUtils.getHeightPixels() / 2;
        // With 9.6 km the result is "district"; below 3 "street", below 20 "city", otherwise
        // "province".
        return radius < 3 ? "street" : radius < 10 ? "district" : radius < 20 ? "city" : "province";
    }
}
