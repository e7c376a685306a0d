/*
 * Builds the server_token request parameters: a fixed platform value and the current time in epoch
 * milliseconds as text.
 */
package cn.ixvonex.moment.component.network.netservice;

import java.util.HashMap;
import java.util.Map;

public class APIUtils {

    /** 获取 server_token 的请求参数 */
    public static Map<String, String> getTokenParams() {
        Map<String, String> params = new HashMap<>();
        params.put("platform", "ANDROID");
        params.put("timestamp", String.valueOf(System.currentTimeMillis()));
        return params;
    }
}
