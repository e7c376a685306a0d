/*
 * Opens WebActivity through Router.web twice. A plain URL must be loaded as it is, under the given
 * title. The lottery URL built by WebConfig must instead go through postUrl, with a form body
 * carrying the stored token and the logged-in user's id. The PostingWebView shadow replaces
 * Robolectric's WebView shadow so that what postUrl receives can be read back.
 */
package cn.ixvonex.moment.module.home;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.webkit.WebView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowWebView;

import cn.ixvonex.moment.R;
import cn.ixvonex.moment.application.router.Router;
import cn.ixvonex.moment.component.network.netservice.model.User;
import cn.ixvonex.moment.config.LocalConfig;
import cn.ixvonex.moment.config.WebConfig;
import cn.ixvonex.moment.module.function.UserSession;

/** The in-app web page (H28) loads its URL; the lottery page on the API host is POSTed with the token. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = WebActivityTest.PostingWebView.class)
public class WebActivityTest {

    /** Robolectric's WebView, also keeping what postUrl sends. */
    @Implements(WebView.class)
    public static class PostingWebView extends ShadowWebView {
        /**
         * Null until postUrl runs; the test reads both fields after the lottery activity has
         * opened.
         */
        String postedUrl;
        byte[] postedData;

        /**
         * Records the arguments instead of loading anything, so the posted body can be decoded and
         * compared in the test.
         */
        @Implementation
        protected void postUrl(String url, byte[] postData) {
            postedUrl = url;
            postedData = postData;
        }
    }

    @Test
    public void loadsTheUrlAndPostsTheLotteryWithTheToken() throws Exception {
        Activity caller = Lists.caller();
        Router.web(caller, "http://example.org/news.html", "新闻");
        WebActivity web = Lists.opened(caller);
        assertEquals("新闻", ((TextView) web.findViewById(R.id.title)).getText().toString());
        assertEquals("http://example.org/news.html",
                shadowOf((WebView) web.findViewById(R.id.activity_web_webview)).getLastLoadedUrl());

        // The token and the session are both set before the lottery page opens, because the body
        // posted for it carries the token and the user's id.
        LocalConfig.setToken("tok");
        UserSession.login(Lists.GSON.fromJson("{id:'u1'}", User.class));
        String lotteryUrl = WebConfig.getFullPath("timepic/AppAwardRotateController/awardRotate.nla");
        Router.web(caller, lotteryUrl, "抽奖");
        WebActivity lottery = Lists.opened(caller);
        PostingWebView page = (PostingWebView) shadowOf((WebView) lottery.findViewById(R.id.activity_web_webview));
        assertEquals(lotteryUrl, page.postedUrl);
        // The body is a form of two fields: the token, then the user id u1.
        assertEquals("server_token=tok&uuid=u1", new String(page.postedData, "UTF-8"));
    }
}
