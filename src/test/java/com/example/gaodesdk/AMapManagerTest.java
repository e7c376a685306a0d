package com.example.gaodesdk;

import static org.junit.Assert.assertEquals;

import android.location.Location;

import com.amap.api.location.AMapLocation;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The location the app keeps. Here the AMap SDK, in the app's Battery_Saving mode, only does
 * network positioning and reports errorCode 13 at 0,0; the test hands fixes to the SDK listener.
 */
@RunWith(RobolectricTestRunner.class)
public class AMapManagerTest {

    @Test
    public void aFailedFixDoesNotReplaceTheLastGoodOne() {
        Location device = new Location("gps");
        device.setLatitude(39.9);
        device.setLongitude(116.4);
        AMapManager.getInstance().onLocationChanged(new AMapLocation(device));

        AMapLocation failed = new AMapLocation("lbs");
        failed.setErrorCode(13);
        AMapManager.getInstance().onLocationChanged(failed);

        assertEquals(39.9, AMapManager.getLocation().getLatitude(), 1e-9);
        assertEquals(116.4, AMapManager.getLocation().getLongitude(), 1e-9);
    }
}
