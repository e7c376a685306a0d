/*
 * Part of the backend stand-in (see MomentServer): the session endpoints.
 */
package cn.ixvonex.moment.server;

import java.util.UUID;

class SessionEndpoints {

    static void register(final MomentServer server) {
        server.on("ServerTokenController/getServerToken", request -> {
            String token = UUID.randomUUID().toString().replace("-", "");
            server.store.tokens.add(token);
            return token;
        });
    }
}
