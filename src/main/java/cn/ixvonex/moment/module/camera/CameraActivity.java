package cn.ixvonex.moment.module.camera;

import android.location.Location;

import cn.ixvonex.moment.application.base.BaseActivity;

/**
 * 相机拍摄页面。WGLocalInfo 存最近一次系统定位，发布时高德没有定位就用它
 */
public class CameraActivity extends BaseActivity {

    public static class WGLocalInfo {
        public static class BestLocation {
            public static Location location;
        }

        public static class NetworkLocation {
            public static Location location;
        }

        public static class GPSLocation {
            public static Location location;
        }
    }
}
