package replacement;

import com.google.gson.JsonObject;

/** The feedback the server replacement holds: what a user reported, and from which room. */
public class Feedback {

    public static JsonObject fromRoom(Server server, String rid) {
        return server.store.get("feedback", "rid", rid);
    }
}
