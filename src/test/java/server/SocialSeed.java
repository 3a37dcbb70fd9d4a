/*
 * Reads MowanServer's private backend field by reflection, so social tests can inspect the
 * backend's seed JSON or its follow relation.
 */
package server;

import com.google.gson.JsonObject;

import java.lang.reflect.Field;

/** The backend stand-in's state, for the social tests' checks. */
public final class SocialSeed {
    private SocialSeed() {
    }

    /**
     * Returns the backend's own seed object, so later server changes show through it.
     */
    public static JsonObject of(MowanServer server) throws Exception {
        Field f = MowanServer.class.getDeclaredField("backend");
        f.setAccessible(true);
        return ((Backend) f.get(server)).seed;
    }

    public static boolean follows(MowanServer server, String from, String to) throws Exception {
        Field f = MowanServer.class.getDeclaredField("backend");
        f.setAccessible(true);
        return ((Backend) f.get(server)).follows(from, to);
    }
}
