package replacement;

/** The text messages the server replacement has sent: the code a user reads on the phone. */
public class Sms {

    public static String codeFor(Server server, String mobile) {
        return server.store.smsCodes.get(mobile);
    }
}
