package replacement;

import com.google.gson.JsonObject;

/** A system message the service's operators send to a room's chat (34), here one that names a game. */
public class SystemMessages {

    public static void send(Server server, String rid, String content, String gameId) {
        JsonObject b = new JsonObject();
        b.addProperty("content", content);
        b.addProperty("game_id", gameId);
        server.chat.push(rid, 34, b);
    }
}
