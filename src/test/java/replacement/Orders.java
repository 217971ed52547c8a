package replacement;

import com.google.gson.JsonObject;

/** The orders the server replacement holds: what the user is charged, and whether it was paid. */
public class Orders {

    public static JsonObject get(Server server, String orderNo) {
        return server.store.get("orders", "order_no", orderNo);
    }
}
