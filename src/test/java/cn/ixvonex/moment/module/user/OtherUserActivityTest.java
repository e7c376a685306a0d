/*
 * Checks the profile of another user, opened by routing with param_id: the data-bound user-info
 * block, following, the links from a place and from the follow count, and the chat button. The
 * test stores u1 as the logged-in user and u2 with a place, an interest and a dynamic in a local
 * MomentServer, and it clears the IM token. It then idles the main looper until every asynchronous
 * load has reached the binding. Taps are checked through the activities they start and through the
 * server store. The chat button needs two taps, and the second works only after the IM connection
 * has finished.
 */
package cn.ixvonex.moment.module.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import cn.ixvonex.moment.R;
import cn.ixvonex.moment.application.router.Router;
import cn.ixvonex.moment.component.network.netservice.model.DynamicPicture;
import cn.ixvonex.moment.component.network.netservice.model.UserInterest;
import cn.ixvonex.moment.component.network.netservice.model.UserLocation;
import cn.ixvonex.moment.config.LocalConfig;
import cn.ixvonex.moment.databinding.ItemUserInfoBinding;
import cn.ixvonex.moment.server.MomentServer;

/** J12, J48 (and J10, J11 there): the data-bound profile of another user and its links. */
@RunWith(RobolectricTestRunner.class)
public class OtherUserActivityTest {
    private MomentServer server;

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void bindsTheUserAndItsLinksRoute() throws Exception {
        server = Profiles.start();
        Profiles.login(Profiles.user(server, "u1", "Ada"));
        Profiles.user(server, "u2", "Bob");
        UserLocation lake = new UserLocation();
        lake.setPoiuid("poi1");
        lake.setPoiname("西湖");
        server.store.positions.put("u2", Collections.singletonList(lake));
        server.store.interests.put("u2", Arrays.asList(new Gson().fromJson("{id:'i1', interestname:'摄影'}", UserInterest.class)));
        server.store.dynamics.put("d1", new Gson().fromJson("{id:'d1', userid:'u2', uploadtime:'1700000000', poiname:'断桥',"
                + " picList:[{id:'p1', url:'DYNAMIC/d1.jpg'}]}", DynamicPicture.class));
        // The token is emptied so that the await below can see the screen fetch a fresh one on
        // resume.
        LocalConfig.setRongToken("");

        HashMap<String, String> params = new HashMap<>();
        params.put("param_id", "u2");
        Router.pageLocal(Profiles.caller(), "cn.ixvonex.moment.module.user.OtherUserActivity", params);
        final OtherUserActivity activity = Profiles.open(OtherUserActivity.class);
        final ItemUserInfoBinding info = activity.binding.userInfo;
        // Name, place list, interest list, dynamic block and IM token all load separately, so the
        // wait covers all five.
        Profiles.await(() -> "Bob".equals(info.userName.getText().toString()) && info.userPositionList.getChildCount() == 1
                && info.userInterestList.getChildCount() == 1 && info.userDynamicContainer.getVisibility() == View.VISIBLE
                && !LocalConfig.getRongToken().isEmpty());
        // "Bob signs" is the signature that Profiles.user builds from the name.
        assertEquals("Bob signs", info.userSignature.getText().toString());
        assertEquals("Bob", ((TextView) activity.findViewById(R.id.title)).getText().toString());
        assertEquals("TA的兴趣", info.textItem.getText().toString());
        assertEquals("断桥", info.userDynamicTitle1.getText().toString());
        assertEquals("+关注", info.userAddFocus.getText().toString());
        assertEquals(View.VISIBLE, activity.binding.userMessage.getVisibility());
        // The locally stored token must be the one the server keeps for u1, the logged-in user,
        // not for u2.
        assertEquals(server.store.imTokens.get("u1"), LocalConfig.getRongToken());

        // follow from the user-info block
        info.userAddFocus.performClick();
        Profiles.await(() -> "已关注".equals(info.userAddFocus.getText().toString()));
        // Follows are keyed by follower, so u1's set now holds u2.
        assertTrue(server.store.follows.get("u1").contains("u2"));

        // the place opens its dynamics, and the counts open his lists
        info.userPositionList.getChildAt(0).findViewById(R.id.user_location).performClick();
        // These checks read started intents from the application shadow, taking them in the order
        // the taps started them.
        Intent place = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("cn.ixvonex.moment.module.user.AddressDynamicListActivity", place.getComponent().getClassName());
        // The place's poiuid and poiname travel as plain extras, not as route query parameters.
        assertEquals("poi1", place.getStringExtra("poiuid"));
        assertEquals("西湖", place.getStringExtra("name"));
        info.userFocusContainer.performClick();
        Intent follows = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(OtherFollowListActivity.class.getName(), follows.getComponent().getClassName());
        // The follow list gets the viewed user's id, u2, not the logged-in user's.
        assertEquals("u2", follows.getData().getQueryParameter("param_id"));

        // chat: the first tap connects with the IM token fetched on resume, the next one opens it
        activity.binding.userMessage.performClick();
        // Before the connection exists, the first tap only shows this toast; the chat screen is
        // started by the second tap below.
        assertTrue(ShadowToast.showedToast("正在连接，请稍后重试"));
        // The second tap needs rongImConnected to be true before it starts the chat.
        Profiles.await(() -> activity.rongImConnected);
        activity.binding.userMessage.performClick();
        Intent chat = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // The chat is addressed by targetId, the viewed user's id.
        assertEquals("u2", chat.getData().getQueryParameter("targetId"));
    }
}
