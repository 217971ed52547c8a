package replacement;

import com.google.gson.JsonObject;

/** A version of the app released on the server replacement: its number, what it brings and where it downloads. */
public class Versions {

    public static void release(Server server, String version, String intro, String downloadUrl) {
        JsonObject v = new JsonObject();
        v.addProperty("version", version);
        v.addProperty("force_update", 0);
        v.addProperty("intro", intro);
        v.addProperty("download_url", downloadUrl);
        server.store.add("app_versions", null, v);
    }
}
