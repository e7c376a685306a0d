/*
 * Drives the About screen under Robolectric and follows its agreement link into the agreement
 * screen within one test. The intent captured from About's click is the same one that then builds
 * UserProtocolActivity.
 */
package cn.ixvonex.moment.module.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import cn.ixvonex.moment.R;

/** About shows the version; its agreement link routes to the agreement screen, which shows the text. */
@RunWith(RobolectricTestRunner.class)
public class AboutActivityTest {

    @Test
    public void aboutShowsVersionAndRoutesToTheAgreement() {
        AboutActivity about = Robolectric.setupActivity(AboutActivity.class);
        assertEquals("版本 1.0", ((TextView) about.findViewById(R.id.txt_version)).getText().toString());

        about.findViewById(R.id.layout_user_protocol).performClick();
        // Robolectric records started activities instead of launching them. The click's intent is
        // fetched here so its target class and URI scheme can be checked.
        Intent next = shadowOf(about).getNextStartedActivity();
        assertEquals(UserProtocolActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("timepic", next.getData().getScheme());

        // Building from the captured intent gives the agreement screen that intent as its start
        // intent, data URI included.
        UserProtocolActivity protocol = Robolectric.buildActivity(UserProtocolActivity.class, next).setup().get();
        assertEquals("用户协议", ((TextView) protocol.findViewById(R.id.title)).getText().toString());
        assertTrue(((TextView) protocol.findViewById(R.id.txt_content)).getText().toString().contains("用户协议"));
    }
}
