/*
 * Part of the backend stand-in (see MomentServer): everything the server keeps, in memory, for
 * its lifetime. Tests may read it, and may put data in it where an issue allows.
 */
package cn.ixvonex.moment.server;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class Store {
    /** Uploaded objects by request path (/bucket/key). */
    public final Map<String, byte[]> files = new HashMap<>();
    /** The server tokens issued. */
    public final Set<String> tokens = new HashSet<>();
}
