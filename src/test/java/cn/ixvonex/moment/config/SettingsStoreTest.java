/*
 * Tests the settings layer. LocalConfig and UserSession keep the user, the token and the
 * first-web-show flag in KeyValue, and the test reads each back after a login and again after a
 * logout. It also checks that KeyValue keeps each value under its type: a key written as an int is
 * not seen by the string or boolean getters.
 */
package cn.ixvonex.moment.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cn.ixvonex.moment.component.network.netservice.model.User;
import cn.ixvonex.moment.component.network.netservice.model.UserDetails;
import cn.ixvonex.moment.keyvalue.KeyValue;
import cn.ixvonex.moment.module.function.UserSession;

/** The typed settings store: LocalConfig and UserSession over KeyValue and its content provider. */
@RunWith(RobolectricTestRunner.class)
public class SettingsStoreTest {

    /**
     * The store outlives a single test, so logging out first removes any user an earlier test left
     * behind.
     */
    @Before
    public void setUp() {
        UserSession.logout();
    }

    @Test
    public void userTokenAndFlagAreReadBack() {
        // With no user saved, the getters return null, an empty token and the first-show flag as
        // true.
        assertNull(LocalConfig.getUser());
        assertEquals("", LocalConfig.getToken());
        assertTrue(LocalConfig.isWebFirstShow(RuntimeEnvironment.getApplication()));

        User user = new User();
        user.setId("u1");
        UserDetails details = new UserDetails();
        details.setFullname("Ada");
        user.setUserDetails(details);
        UserSession.login(user);
        LocalConfig.setToken("token-1");
        // After notWebFirstUse the first-show flag must read false.
        LocalConfig.notWebFirstUse(RuntimeEnvironment.getApplication());

        assertEquals("u1", LocalConfig.getUser().getId());
        assertEquals("Ada", LocalConfig.getUser().getUserDetails().getFullname());
        assertEquals("token-1", LocalConfig.getToken());
        assertFalse(LocalConfig.isWebFirstShow(RuntimeEnvironment.getApplication()));
        assertTrue(UserSession.isLogin());
        assertEquals("Ada", UserSession.getUserFullName());

        // Logging out clears the stored user, and getUserId then falls back to an empty string,
        // not null.
        UserSession.logout();
        assertNull(LocalConfig.getUser());
        assertFalse(UserSession.isLogin());
        assertEquals("", UserSession.getUserId());
    }

    @Test
    public void aValueIsFoundOnlyUnderItsOwnType() {
        KeyValue store = KeyValue.getIns(RuntimeEnvironment.getApplication());
        store.putInt("count", 7);
        store.putLong("when", 1234567890123L);

        assertEquals(7, store.getInt("count", 0));
        assertEquals(1234567890123L, store.getLong("when", 0));
        // "count" holds an int, so the string and boolean getters return their defaults.
        assertEquals("none", store.getString("count", "none"));
        assertFalse(store.getBoolean("count", false));
        assertEquals(-1, store.getInt("missing", -1));

        // Writing an existing key replaces its value.
        store.putInt("count", 8);
        assertEquals(8, store.getInt("count", 0));
    }
}
