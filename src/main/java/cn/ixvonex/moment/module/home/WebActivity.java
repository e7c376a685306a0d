/*
 * Opens a page in a WebView from the param_url query parameter of the launching URI, with the
 * title taken from param_title, and turns some in-page links into third-party shares. A URL
 * containing "awardRotate" whose host is the app's server host is opened by POST with the session
 * token and user id; any other URL is loaded by GET and saved in curUrl. Links containing
 * "awardroateshare" share a server-side award page and store the winning id, and links containing
 * "endyearreport" share curUrl. share hands the content to Umeng with this activity as the
 * listener, and onResult reports the share to the server whenever an id is stored.
 */
package cn.ixvonex.moment.module.home;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import cn.ixvonex.moment.R;
import cn.ixvonex.moment.application.base.BaseActivity;
import cn.ixvonex.moment.component.network.netservice.API;
import cn.ixvonex.moment.component.network.netservice.Callback;
import cn.ixvonex.moment.component.network.netservice.model.BaseResult;
import cn.ixvonex.moment.component.utils.LogUtils;
import cn.ixvonex.moment.config.LocalConfig;
import cn.ixvonex.moment.config.WebConfig;
import cn.ixvonex.moment.module.function.UserSession;

import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

import org.apache.http.util.EncodingUtils;

public class WebActivity extends BaseActivity implements View.OnClickListener, UMShareListener {

    private WebView webView;
    private String curUrl;
    private String id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web);
        initView();
        initData();
    }

    public void initView() {
        View back = $(R.id.back);
        back.setVisibility(View.VISIBLE);
        back.setOnClickListener(this);
        webView = (WebView) $(R.id.activity_web_webview);
        webView.setVisibility(View.VISIBLE);
    }

    private void initData() {
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        parseData();
        WebChromeClient wvcc = new WebChromeClient();
        webView.setWebChromeClient(wvcc);
        WebViewClient wvc = new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                //对链接进行匹配 然后触发事件
                LogUtils.e("url:" + url);
                // Every navigation is consumed by returning true: the two share markers start a
                // share, and any other link is loaded into this same WebView.
                if (url.contains("awardroateshare")) {//抽奖活动的分享

                    Uri uri = Uri.parse(url);
                    // Kept in the field because onResult, which runs after the share completes,
                    // uses it to report the winning share.
                    id = uri.getQueryParameter("rtpwinningid");
                    String type = uri.getQueryParameter("type");
                    shareByPlatfrom(id, type);

                } else if (url.contains("endyearreport")) {

                    String type = Uri.parse(url).getQueryParameter("type");
                    shareByPlatfrom(type);

                } else {
                    view.loadUrl(url);
                }
                return true;
            }
        };

        webView.setWebViewClient(wvc);
    }

    private void parseData() {
        Intent intent = getIntent();
        if (intent != null) {
            Uri uri = intent.getData();

            String title = uri.getQueryParameter("param_title");
            if (!TextUtils.isEmpty(title)) {
                TextView titleView = (TextView) $(R.id.title);
                titleView.setText(title);
            }
            String url = uri.getQueryParameter("param_url");
            if (!TextUtils.isEmpty(url)) {
                LogUtils.e("url:" + url);
                //判断是否构建post请求
                if (url.contains("awardRotate") && isServerUrl(url)) {
                    StringBuilder sb = new StringBuilder();
                    sb.append("server_token=" + LocalConfig.getToken());
                    sb.append("&uuid=" + UserSession.getUserId());
                    byte[] byteArray = EncodingUtils.getBytes(sb.toString(), "BASE64");
                    webView.postUrl(url, byteArray);
                } else {
                    curUrl = url;
                    webView.loadUrl(url);

                }
            }
        }
    }

    private boolean isServerUrl(String url) {
        // The hosts are compared ignoring case; a URL with no host, such as a malformed one, gives
        // null and so returns false.
        String host = Uri.parse(url).getHost();
        String serverHost = Uri.parse(WebConfig.getFullPath("")).getHost();
        return host != null && host.equalsIgnoreCase(serverHost);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards results from activities started by the share flow to UMShareAPI, which needs
        // them to finish the share and call this listener.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    public void shareByPlatfrom(String id, String type) {
        // Builds a server-relative path from fixed segments followed by the winning id, strips any
        // line breaks and trims the result, then passes it through WebConfig.getFullPath before
        // sharing.
        StringBuilder sb = new StringBuilder("timepic");
        sb.append("/").append("52600fd5e4264b5b8b459ab234dcd88c");
        sb.append("/").append("f8aed09a93454e659b02bbe7dbcba897");
        sb.append("/").append(id).append("/").append("awardrotateshare.do");
        String url = sb.toString().replaceAll("(\r\n|\r|\n|\n\r)", "").trim();
        url = WebConfig.getFullPath(url);
        share(url, type, "拍照片也能中奖？！", "我在“这一刻”中奖了，快来拍照片赢取抽奖机会！");

    }

    public void shareByPlatfrom(String type) {
        //分享当前页面的链接
        share(curUrl, type, "这一年我都经历了什么！", "2016，我在“这一刻”积累的每一刻，快来膜拜我");
    }

    /**
     * 第三方分享
     *
     * @param type    qq/sina/friend/wechat
     * @param title   分享标题
     * @param content 分享描述
     */
    private void share(String url, String type, String title, String content) {
        // Maps the page's type parameter to a platform; any other value, including null, leaves
        // platfrom null, and it is still passed to ShareAction.
        SHARE_MEDIA platfrom = null;
        if ("qq".equals(type)) {
            platfrom = SHARE_MEDIA.QQ;

        } else if ("sina".equals(type)) {
            platfrom = SHARE_MEDIA.SINA;

        } else if ("friend".equals(type)) {
            platfrom = SHARE_MEDIA.WEIXIN_CIRCLE;

        } else if ("wechat".equals(type)) {
            platfrom = SHARE_MEDIA.WEIXIN;
        }
        LogUtils.e("分享的url：" + url);
        UMWeb umWeb = new UMWeb(url);
        UMImage thumb = new UMImage(this, R.mipmap.ic_launcher);
        umWeb.setDescription(content);
        umWeb.setTitle(title);
        umWeb.setThumb(thumb);
        // This activity is the share callback, so onStart, onResult, onError and onCancel receive
        // the outcome.
        new ShareAction(this)
                .setPlatform(platfrom)
                .setCallback(this)
                .withMedia(umWeb)
                .share();
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.back:
                finish();
                break;

        }
    }

    @Override
    public void onStart(SHARE_MEDIA share_media) {

    }

    @Override
    public void onResult(SHARE_MEDIA share_media) {
        LogUtils.e("id:" + id);

        // id is set only by an award share link and never cleared, so after one award share every
        // later successful share reports that same id; without an award share nothing is sent.
        if (!TextUtils.isEmpty(id))
            API.get(this).winningShare(id).subscribe(new Callback<BaseResult>() {
                @Override
                public void onSuccess(BaseResult baseResult) {
                    LogUtils.e("返回结果：" + id);
                }

                @Override
                protected void onFailure(int httpCode, int userCode, String message) {
                    LogUtils.e("返回结果：httpcode" + httpCode + "---usercode" + userCode + "---message:" + message);
                }
            });
    }

    @Override
    public void onError(SHARE_MEDIA share_media, Throwable throwable) {
        LogUtils.e("分享错误：" + throwable.getLocalizedMessage() + "--" + throwable.getMessage());

    }

    @Override
    public void onCancel(SHARE_MEDIA share_media) {
        LogUtils.e("取消分享");
    }
}
