package replacement;

import com.google.gson.JsonObject;

import java.util.concurrent.atomic.AtomicInteger;

/** The match schedules the server replacement holds and answers: more matches on a day, a failing answer, the pages asked. */
public class Schedules {

    /** Counts in asked the pages of a match's sessions asked after the session with that id, until restore. */
    public static Server.Route countSessionPages(Server server, String after, AtomicInteger asked) {
        Server.Route sessions = server.app.get("match/game/schedule");
        return server.app.put("match/game/schedule", r -> {
            if (after.equals(r.str("schedule_id"))) asked.incrementAndGet();
            return sessions.handle(r);
        });
    }

    public static void restore(Server server, String path, Server.Route route) {
        server.app.put(path, route);
    }
}
