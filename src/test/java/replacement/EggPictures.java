package replacement;

import com.google.gson.JsonObject;

/** The egg game's pictures at addresses whose file names have no extension, as an image host may give them. */
public class EggPictures {

    /** Serves them so until restore puts back the route this returns. */
    public static Server.Route withoutExtension(Server server) {
        for (String k : new String[]{"a", "b", "c"}) {
            server.store.files.put(LiveApi.IMAGE_PATH + "egg/egg" + k, server.store.files.get(LiveApi.IMAGE_PATH + "egg/egg" + k + ".png"));
        }
        return server.live.put("game/dropegg/eggImage", r -> {
            JsonObject d = new JsonObject();
            for (String k : new String[]{"a", "b", "c"}) d.addProperty("eggpath" + k, LiveApi.IMAGES + "egg/egg" + k);
            return d;
        });
    }

    public static void restore(Server server, Server.Route route) {
        server.live.put("game/dropegg/eggImage", route);
    }
}
