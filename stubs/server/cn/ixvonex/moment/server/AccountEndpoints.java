/*
 * Part of the backend stand-in (see MomentServer): the accounts. SMS codes (a random code per
 * phone, printed on the server log), login by code (which makes the user on first login),
 * registration, password reset, third-party login, profile changes and feedback.
 */
package cn.ixvonex.moment.server;

import cn.ixvonex.moment.component.network.netservice.model.User;
import cn.ixvonex.moment.component.network.netservice.model.UserDetails;
import cn.ixvonex.moment.component.network.netservice.model.UserExtend;

import java.util.ArrayList;
import java.util.Random;
import java.util.UUID;

/**
 * Registers its handlers on the server, all sharing the server's Store. A code is kept per phone
 * until checkCode uses it up, and the login and registration handlers add the user id to the
 * sessions. Every user returned is a JSON round-trip copy, so edits by the caller never reach the
 * stored user. Users are found by phone by scanning all users. Third-party accounts are keyed by
 * type and loginkey, and only a returning one gets isnew "0".
 */
class AccountEndpoints {
    private static final Random RANDOM = new Random();

    static void register(final MomentServer server) {
        final Store store = server.store;
        MomentServer.Endpoint sendCode = request -> {
            String phone = request.get("telephone", "");
            String code = String.format("%04d", RANDOM.nextInt(10000));
            store.codes.put(phone, code);
            System.out.println("[MomentServer] SMS code for " + phone + ": " + code);
            return null;
        };
        server.on("AppSendMessageController/sendLoginMessageCode", sendCode);
        server.on("AppSendMessageController/regMessageCode", sendCode);
        server.on("AppSendMessageController/resetPasswordMessageCode", sendCode);
        server.on("AppRtpUserInfoController/verificatioCodeLogin", request -> {
            checkCode(store, request);
            User user = byPhone(store, request.get("telephone"));
            if (user == null) {
                user = newUser(store, request.get("telephone"), request.get("telephone"), null);
            }
            store.sessions.add(user.getId());
            return copy(user);
        });
        server.on("AppRtpUserInfoController/regUserInfo", request -> {
            if (byPhone(store, request.get("telephone")) != null) {
                throw new MomentServer.Fail(10001, "该手机号已注册");
            }
            checkCode(store, request);
            User user = newUser(store, request.get("telephone"), request.get("telephone"), null);
            user.setPassword(request.get("password"));
            store.sessions.add(user.getId());
            return copy(user);
        });
        server.on("AppRtpUserInfoController/findPassword", request -> {
            User user = byPhone(store, request.get("telephone"));
            if (user == null) {
                throw new MomentServer.Fail(10001, "该手机号未注册");
            }
            checkCode(store, request);
            user.setPassword(request.get("password"));
            return "";
        });
        server.on("AppRtpUserInfoController/otherLogin", request -> {
            String key = request.get("type", "") + ":" + request.get("loginkey", "");
            User user = store.users.get(store.thirdLogins.get(key));
            if (user == null) {
                user = newUser(store, null, request.get("fullname"), request.get("headportrait"));
                store.thirdLogins.put(key, user.getId());
            } else {
                user.setIsnew("0");
            }
            store.sessions.add(user.getId());
            return copy(user);
        });
        server.on("AppRtpFeedbackController/insertFeedback", request -> {
            store.feedback.computeIfAbsent(request.get("userid", ""), k -> new ArrayList<String>()).add(request.get("content"));
            return null;
        });
    }

    /** A wrong or missing code answers 10002; a right one is used up. */
    private static void checkCode(Store store, MomentServer.Request request) throws MomentServer.Fail {
        String phone = request.get("telephone", "");
        String code = store.codes.get(phone);
        if (code == null || !code.equals(request.get("authcode"))) {
            throw new MomentServer.Fail(10002, "验证码错误");
        }
        store.codes.remove(phone);
    }

    private static User byPhone(Store store, String phone) {
        for (User user : store.users.values()) {
            if (phone != null && phone.equals(user.getTelphone())) {
                return user;
            }
        }
        return null;
    }

    private static User newUser(Store store, String phone, String fullname, String headportrait) {
        User user = new User();
        user.setId(UUID.randomUUID().toString().replace("-", "").substring(0, 12));
        user.setTelphone(phone);
        user.setIsnew("1");
        user.setCreatedate(String.valueOf(System.currentTimeMillis() / 1000));
        UserDetails details = new UserDetails();
        details.setUserid(user.getId());
        details.setFullname(fullname);
        details.setMobile(phone);
        details.setHeadportrait(headportrait);
        user.setUserDetails(details);
        // as UserExtend's sample shows a new user: the counts at 0 and a balance of "0.0"
        user.setUserExtend(MomentServer.GSON.fromJson("{addressnum:'0',userbalance:'0.0',coverrewardnum:'0',rewardnum:'0'}", UserExtend.class));
        store.users.put(user.getId(), user);
        return user;
    }

    /** What the app gets: a copy without the password. */
    private static User copy(User stored) {
        User user = MomentServer.GSON.fromJson(MomentServer.GSON.toJson(stored), User.class);
        user.setPassword(null);
        return user;
    }
}
