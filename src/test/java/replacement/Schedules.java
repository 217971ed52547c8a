package replacement;

import com.google.gson.JsonObject;

import java.util.concurrent.atomic.AtomicInteger;

/** The match schedules the server replacement holds and answers: more matches on a day, a failing answer, the pages asked. */
public class Schedules {

    /** Adds n matches of the game's final (match 101) on the day that many days from today, at noon. */
    public static void addMatches(Server server, int days, int n) {
        long noon = AppApi.dayStart(System.currentTimeMillis() / 1000) + days * 86400L + 43200;
        for (int i = 0; i < n; i++) {
            JsonObject x = server.store.get("schedules", "id", "2").deepCopy();
            x.remove("id");
            x.addProperty("schedule_name", "加赛第" + (i + 1) + "场");
            x.addProperty("play_time", String.valueOf(noon + i * 60));
            x.addProperty("added", true);
            server.store.add("schedules", "id", x);
        }
    }

    public static void removeAdded(Server server) {
        server.store.remove("schedules", x -> x.has("added"));
    }

    /** The schedule list of the days after today answers with a server error until restore puts back the route this returns. */
    public static Server.Route failAfterToday(Server server, AtomicInteger failed) {
        Server.Route list = server.app.get("match/schedule/list");
        return server.app.put("match/schedule/list", r -> {
            if (AppApi.dayStart(r.num("date", 0)) > AppApi.dayStart(System.currentTimeMillis() / 1000)) {
                failed.incrementAndGet();
                throw new Server.Fail(500, "服务器异常");
            }
            return list.handle(r);
        });
    }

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
