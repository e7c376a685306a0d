package cn.ixvonex.moment.application;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import com.umeng.commonsdk.UMConfigure;

import cn.jpush.android.api.JPushInterface;

/** The manifest's Application starts every SDK and sizes the lists from the screen. */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public void theAppStartsEverySdkAndSizesFromTheScreen() {
        Application app = RuntimeEnvironment.getApplication();
        assertSame(app, IxvoNexApplication.instance);
        assertFalse(JPushInterface.getRegistrationID(app).isEmpty());
        assertTrue(UMConfigure.getInitStatus());
        // 720 px wide at 2x: margin 4dp, root = width - 78dp, a quarter of it per album/dynamic cell
        assertEquals(8, IxvoNexApplication.margin);
        assertEquals(564, IxvoNexApplication.rootwidth);
        assertEquals(141, IxvoNexApplication.dynamicWidth);
        assertEquals(141, IxvoNexApplication.dynamicHeight);
        assertEquals(141, IxvoNexApplication.albumHeight);
    }
}
