package replacement;

/** The codes the server replacement has handed out: a text message's, read on the phone, and a picture's, read on the screen. */
public class Sms {

    public static String codeFor(Server server, String mobile) {
        return server.store.smsCodes.get(mobile);
    }

    /** The code shown in the picture the server handed out last. */
    public static String pictureCode(Server server) {
        java.util.List<com.google.gson.JsonObject> l = server.store.where("piccodes", x -> true);
        return l.get(l.size() - 1).get("code").getAsString();
    }
}
