/*
 * Part of the backend stand-in (see MomentServer): the IM token, the push registration and the
 * user's push notification records, which record() makes when others follow him, comment on or
 * reward his dynamics, or reply to him.
 */
package cn.ixvonex.moment.server;

import cn.ixvonex.moment.component.network.netservice.model.User;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

class PushEndpoints {

    static void register(final MomentServer server) {
        // The IM token for a user: "<userid>:<random>", the form the IM stand-in reads the user from.
        server.on("AppHttpClientController/getToken", request -> {
            String userid = request.get("userid", "");
            if (userid.isEmpty()) {
                throw new MomentServer.Fail(10001, "userid required");
            }
            String token = userid + ":" + UUID.randomUUID().toString().replace("-", "");
            server.store.imTokens.put(userid, token);
            return token;
        });
        server.on("AppSendJPushController/insertUserpash", request -> {
            server.store.pushIds.put(request.get("userid", ""), request.get("registrationid", ""));
            return null;
        });
        // The unread records of one type (reward, comment, answer, follow) for the user, newest first.
        server.on("AppSendJPushController/queryRtpUserpashRecordList", request -> {
            List<Map<String, Object>> found = new ArrayList<>();
            List<Map<String, Object>> all = server.store.pushRecords.get(request.get("userid", ""));
            if (all != null) {
                for (Map<String, Object> record : all) {
                    if (request.get("type", "").equals(record.get("type")) && !Boolean.TRUE.equals(record.get("readed"))) {
                        found.add(0, record);
                    }
                }
            }
            return request.page(found);
        });
        // Marks the records of these ids (comma separated) read.
        server.on("AppSendJPushController/updateRtpUserpashRecordState", request -> {
            List<String> ids = Arrays.asList(request.get("msgids", "").split(","));
            for (List<Map<String, Object>> records : server.store.pushRecords.values()) {
                for (Map<String, Object> record : records) {
                    if (ids.contains(record.get("id"))) {
                        record.put("readed", true);
                    }
                }
            }
            return null;
        });
    }

    /** Records for userid what fromid did: rsult holds the dynamic's id (none for a follow) and fromid. */
    static void record(Store store, String userid, String fromid, String type, String text, String dynamicid) {
        User from = store.users.get(fromid);
        if (userid == null || userid.equals(fromid) || from == null) {
            return;
        }
        Map<String, Object> rsult = new LinkedHashMap<>();
        rsult.put("id", dynamicid);
        rsult.put("fansid", fromid);
        Map<String, Object> record = new LinkedHashMap<>();
        record.put("id", UUID.randomUUID().toString().replace("-", ""));
        record.put("type", type);
        record.put("content", from.getUserDetails().getFullname() + text);
        record.put("createdate", String.valueOf(System.currentTimeMillis() / 1000));
        record.put("rsult", rsult);
        store.pushRecords.computeIfAbsent(userid, k -> new ArrayList<>()).add(record);
    }
}
