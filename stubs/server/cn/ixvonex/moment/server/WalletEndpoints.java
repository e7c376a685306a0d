/*
 * Part of the backend stand-in (see MomentServer): the wallet. Balances live on the stored user's
 * userExtend.userbalance. A top-up only creates a Ping++ charge: the balance would change when a
 * payment succeeds, and none does here. Rewards and withdrawals move the balance and leave records.
 */
package cn.ixvonex.moment.server;

import cn.ixvonex.moment.component.network.netservice.model.User;
import cn.ixvonex.moment.component.network.netservice.model.UserExtend;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;

class WalletEndpoints {

    /** The smallest withdrawal, in yuan. */
    static final String MIN_WITHDRAWAL = "1";

    static void register(final MomentServer server) {
        final Store store = server.store;
        // A Ping++ charge for the amount (yuan; the charge counts cents). Nothing pays it here.
        server.on("AppRtpUserAccountController/accountRecharge", request -> {
            user(store, request.get("userid"));
            Map<String, Object> charge = new LinkedHashMap<>();
            // The charge is built locally and never sent to Ping++, so Ping++ does not know this
            // id. It also lacks the credential object that a real Ping++ charge carries for the
            // client SDK to start a payment.
            charge.put("id", "ch_" + UUID.randomUUID().toString().replace("-", ""));
            charge.put("object", "charge");
            charge.put("created", System.currentTimeMillis() / 1000);
            charge.put("livemode", false);
            charge.put("paid", false);
            charge.put("channel", request.get("channel"));
            charge.put("order_no", String.valueOf(System.nanoTime()));
            charge.put("amount", money(request.get("amount")).movePointRight(2).intValue());
            charge.put("currency", "cny");
            charge.put("subject", "账户充值");
            charge.put("metadata", Collections.singletonMap("userid", request.get("userid")));
            store.charges.add(charge);
            return charge;
        });
        server.on("AppRtpUserDynamicRewardRecordController/userDynamicRewardRecord", request -> {
            User payer = user(store, request.get("userid"));
            BigDecimal amount = money(request.get("amount"));
            List<Map<String, Object>> rewards = store.rewards.computeIfAbsent(request.get("dynamicid", ""), k -> new ArrayList<>());
            for (Map<String, Object> reward : rewards) {
                if (payer.getId().equals(reward.get("userid"))) {
                    throw new MomentServer.Fail(20020, "只能打赏一次");
                }
            }
            if (balance(payer).compareTo(amount) < 0) {
                throw new MomentServer.Fail(20019, "余额不足");
            }
            move(store, payer, amount.negate(), "打赏", "已完成");
            User author = store.users.get(request.get("coveruserid"));
            if (author != null) {
                move(store, author, amount, "收到打赏", "已完成");
            }
            Map<String, Object> reward = new LinkedHashMap<>();
            reward.put("userid", payer.getId());
            reward.put("headportrait", payer.getUserDetails() == null ? null : payer.getUserDetails().getHeadportrait());
            reward.put("fullname", request.get("fullname"));
            reward.put("amount", amount.toPlainString());
            reward.put("createdate", String.valueOf(System.currentTimeMillis() / 1000));
            rewards.add(reward);
            PushEndpoints.record(store, request.get("coveruserid"), payer.getId(), "reward", " 打赏了你的动态", request.get("dynamicid"));
            return null;
        });
        // The rewards of a dynamic, newest first.
        server.on("AppRtpUserDynamicRewardRecordController/queryDynamicRewardRecord", request -> {
            List<Map<String, Object>> rewards = new ArrayList<>(store.rewards.getOrDefault(request.get("dynamicid", ""),
                    Collections.<Map<String, Object>>emptyList()));
            Collections.reverse(rewards);
            return request.page(rewards);
        });
        // The user's balance records, newest first.
        server.on("AppRtpUserAccountController/queryRtpUserMoneyDetailsList", request -> {
            List<Map<String, Object>> records = new ArrayList<>(store.moneyRecords.getOrDefault(request.get("userid", ""),
                    Collections.<Map<String, Object>>emptyList()));
            Collections.reverse(records);
            return request.page(records);
        });
        server.on("AppRtpUserAccountController/getUserWithdRawalsStandard", request -> {
            User user = user(store, request.get("userid"));
            Map<String, Object> condition = new LinkedHashMap<>();
            condition.put("isbindtel", isEmpty(user.getTelphone()) ? "0" : "1");
            condition.put("isbindwx", store.wechats.containsKey(user.getId()) ? "1" : "0");
            condition.put("userbalance", balance(user).toPlainString());
            condition.put("minamount", MIN_WITHDRAWAL);
            condition.put("userwechat", store.wechats.containsKey(user.getId()) ? store.wechats.get(user.getId()).get("nickname") : null);
            return condition;
        });
        server.on("AppRtpUserAccountController/saveWxMoneyWithdRawals", request -> {
            User user = store.users.get(request.get("userid"));
            if (user == null) {
                throw new MomentServer.Fail(10007, "账户不存在");
            }
            BigDecimal amount = money(request.get("amount"));
            if (!store.wechats.containsKey(user.getId())) {
                throw new MomentServer.Fail(20027, "尚未绑定微信");
            }
            if (isEmpty(user.getTelphone())) {
                throw new MomentServer.Fail(20028, "尚未绑定手机号");
            }
            if (amount.compareTo(new BigDecimal(MIN_WITHDRAWAL)) < 0) {
                throw new MomentServer.Fail(20021, "提现金额小于最低限额");
            }
            if (balance(user).compareTo(amount) < 0) {
                throw new MomentServer.Fail(20019, "余额不足");
            }
            move(store, user, amount.negate(), "微信提现", "处理中");
            return null;
        });
        // Binds the WeChat account (the AuthWX JSON in param) for withdrawals.
        server.on("AppRtpUserPresentLicenseController/LicenseUserWechat", request -> {
            Map<String, Object> wechat = request.json("param");
            User user = user(store, (String) wechat.get("userid"));
            store.wechats.put(user.getId(), wechat);
            return null;
        });
        server.on("AppSendMessageController/sendUserAuthenticationMessageCode", request -> {
            // The code is only printed to standard output and never sent as a text message. It can
            // be read from the console or from store.authCodes.
            String code = String.format("%04d", new Random().nextInt(10000));
            store.authCodes.put(request.get("telephone", ""), code);
            System.out.println("SMS code for " + request.get("telephone") + ": " + code);
            return null;
        });
        server.on("AppRtpUserInfoController/userBindTel", request -> {
            User user = user(store, request.get("userid"));
            String phone = request.get("telphone", "");
            if (!request.get("authcode", "").equals(store.authCodes.get(phone))) {
                throw new MomentServer.Fail(10002, "验证码错误");
            }
            for (User other : store.users.values()) {
                if (phone.equals(other.getTelphone())) {
                    throw new MomentServer.Fail(20029, "手机号已被绑定");
                }
            }
            store.authCodes.remove(phone);
            user.setTelphone(phone);
            if (user.getUserDetails() != null) {
                user.getUserDetails().setMobile(phone);
            }
            return null;
        });
        // The user's points records and lottery wins, newest first.
        server.on("AppRtpUserIntegralController/queryUserIntegralList", request -> newestFirst(request, store.integrals));
        server.on("AppAwardRotateController/getUserLottery", request -> newestFirst(request, store.lotteries));
    }

    private static List<Map<String, Object>> newestFirst(MomentServer.Request request, Map<String, List<Map<String, Object>>> byUser) {
        List<Map<String, Object>> all = new ArrayList<>(byUser.getOrDefault(request.get("userid", ""),
                Collections.<Map<String, Object>>emptyList()));
        Collections.reverse(all);
        return request.page(all);
    }

    private static User user(Store store, String id) throws MomentServer.Fail {
        User user = id == null ? null : store.users.get(id);
        if (user == null) {
            throw new MomentServer.Fail(10001, "用户不存在");
        }
        return user;
    }

    private static BigDecimal money(String text) throws MomentServer.Fail {
        try {
            return new BigDecimal(text.trim());
        } catch (RuntimeException e) {
            throw new MomentServer.Fail(10001, "金额不正确");
        }
    }

    static BigDecimal balance(User user) {
        UserExtend extend = user.getUserExtend();
        return extend == null || isEmpty(extend.getUserbalance()) ? BigDecimal.ZERO : new BigDecimal(extend.getUserbalance());
    }

    /** Adds the amount (negative: takes it) to the user's balance and records it. */
    private static void move(Store store, User user, BigDecimal amount, String type, String status) {
        if (user.getUserExtend() == null) {
            user.setUserExtend(MomentServer.GSON.fromJson("{}", UserExtend.class));
        }
        user.getUserExtend().setUserbalance(balance(user).add(amount).setScale(2, java.math.RoundingMode.HALF_UP).toPlainString());
        Map<String, Object> record = new LinkedHashMap<>();
        record.put("id", UUID.randomUUID().toString().replace("-", ""));
        record.put("userid", user.getId());
        record.put("amount", amount.toPlainString());
        record.put("transactiontype", type);
        record.put("descriptions", status);
        record.put("createdate", String.valueOf(System.currentTimeMillis() / 1000));
        store.moneyRecords.computeIfAbsent(user.getId(), k -> new ArrayList<>()).add(record);
    }

    private static boolean isEmpty(String text) {
        return text == null || text.isEmpty();
    }
}
