/*
 * Part of the backend stand-in (see MomentServer): the session endpoints.
 */
package cn.ixvonex.moment.server;

import cn.ixvonex.moment.component.network.netservice.model.User;
import cn.ixvonex.moment.component.network.netservice.model.UserExtend;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

class SessionEndpoints {

    static void register(final MomentServer server) {
        final Store store = server.store;
        server.on("ServerTokenController/getServerToken", request -> {
            String token = UUID.randomUUID().toString().replace("-", "");
            store.tokens.add(token);
            return token;
        });
        server.on("AppRtpUserInfoController/updateUserLoginTime", request -> {
            User user = store.users.get(request.get("userid"));
            boolean relogin = user == null || !store.sessions.contains(user.getId());
            if (!relogin) {
                user.setEndlogindate(String.valueOf(System.currentTimeMillis() / 1000));
            }
            return Collections.singletonMap("relogin", relogin ? "1" : "0");
        });
        server.on("AppRtpUserInfoController/loginout", request -> {
            store.sessions.remove(String.valueOf(request.json("param").get("userid")));
            return null;
        });
        server.on("AppRtpUserInfoController/getUserInfo", request -> {
            User stored = store.users.get(request.get("userid"));
            if (stored == null) {
                throw new MomentServer.Fail(10001, "用户不存在");
            }
            return viewed(store, stored, request.get("fansid", ""));
        });
        server.on("AppRtpUserFansController/interUserFans", request -> {
            if (!store.users.containsKey(request.get("userid"))) {
                throw new MomentServer.Fail(10001, "用户不存在");
            }
            if (store.follows.computeIfAbsent(request.get("fansid"), k -> new java.util.LinkedHashSet<String>()).add(request.get("userid"))) {
                PushEndpoints.record(store, request.get("userid"), request.get("fansid"), "follow", " 关注了你", null);
            }
            return null;
        });
        server.on("AppRtpUserFansController/cancelUserFans", request -> {
            store.follows.getOrDefault(request.get("fansid"), Collections.<String>emptySet()).remove(request.get("userid"));
            return null;
        });
        server.on("ALiTokenController/getAliOOSServerToken", request -> {
            // These three values are random hex strings made right here, not credentials issued by
            // Alibaba Cloud's STS service, so the real OSS service would reject any request signed
            // with them.
            Map<String, String> token = new LinkedHashMap<>();
            token.put("accesskeyid", "STS." + UUID.randomUUID().toString().replace("-", ""));
            token.put("accesskeysecret", UUID.randomUUID().toString().replace("-", ""));
            token.put("securitytoken", UUID.randomUUID().toString().replace("-", ""));
            return token;
        });
    }

    /** A copy of the stored user as the viewer sees it at this time: the counts and isfans, no password. */
    static User viewed(Store store, User stored, String viewer) {
        User user = MomentServer.GSON.fromJson(MomentServer.GSON.toJson(stored), User.class);
        user.setPassword(null);
        UserExtend extend = user.getUserExtend() != null ? user.getUserExtend()
                : MomentServer.GSON.fromJson("{}", UserExtend.class);
        int fans = 0;
        for (Set<String> followed : store.follows.values()) {
            fans += followed.contains(user.getId()) ? 1 : 0;
        }
        extend.setFansnumber(fans);
        extend.setFollownumber(store.follows.getOrDefault(user.getId(), Collections.<String>emptySet()).size());
        user.setUserExtend(extend);
        user.setIsfans(store.follows.getOrDefault(viewer, Collections.<String>emptySet()).contains(user.getId()));
        return user;
    }
}
