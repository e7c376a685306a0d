/*
 * Part of the backend stand-in (see MomentServer): the IM token, the push registration and the
 * user's push notification records.
 */
package cn.ixvonex.moment.server;

import java.util.ArrayList;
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
        // The records of one type (reward, comment, answer, follow) for the user, newest first.
        server.on("AppSendJPushController/queryRtpUserpashRecordList", request -> {
            List<Map<String, Object>> found = new ArrayList<>();
            List<Map<String, Object>> all = server.store.pushRecords.get(request.get("userid", ""));
            if (all != null) {
                for (Map<String, Object> record : all) {
                    if (request.get("type", "").equals(record.get("type"))) {
                        found.add(0, record);
                    }
                }
            }
            return request.page(found);
        });
    }
}
