// Routes of the replacement for the IM service of the match chat (host im.tim.example), which the IM stand-in
// (stubs/com/tencent/imsdk) talks to: its login, the groups the app's server lets users into (AppApi's im/index/*),
// their members and messages, the users' profiles.
package replacement;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static replacement.ChatServer.str;

class ImApi {
    /** The IM's error codes the app reads: a signature not (or no longer) valid, a sender not in the group. */
    static final int ERR_SIG = 70001, ERR_NOT_MEMBER = 10007;

    static void register(Server s) {
        final Store db = s.store;
        Map<String, Server.Route> t = s.im;

        t.put("login", r -> {
            me(db, r);
            // messages from here on are the client's to fetch with sync
            JsonObject d = new JsonObject();
            d.addProperty("seq", lastSeq(db));
            return d;
        });
        t.put("group/info", r -> {
            me(db, r);
            JsonArray out = new JsonArray();
            for (String g : r.str("group_ids").split(",")) {
                JsonObject d = new JsonObject();
                d.addProperty("group_id", g);
                d.addProperty("member_num", db.where("im_members", m -> str(m, "group_id").equals(g)).size());
                out.add(d);
            }
            return out;
        });
        t.put("group/members", r -> {
            me(db, r);
            List<String> out = new ArrayList<>();
            for (JsonObject m : db.where("im_members", m -> str(m, "group_id").equals(r.str("group_id")))) out.add(str(m, "identifier"));
            return out;
        });
        t.put("profiles", r -> {
            me(db, r);
            JsonArray out = new JsonArray();
            for (String id : r.str("identifiers").split(",")) {
                JsonObject u = db.get("users", "uid", id);
                JsonObject p = new JsonObject();
                p.addProperty("identifier", id);
                p.addProperty("nickname", u == null ? "" : str(u, "nickname"));
                p.addProperty("face", u == null ? "" : str(u, "headimage"));
                out.add(p);
            }
            return out;
        });
        t.put("group/send", r -> {
            String me = me(db, r);
            String group = r.str("group_id");
            if (db.get("im_members", "key", group + ":" + me) == null) throw new Server.Fail(ERR_NOT_MEMBER, "不是群成员");
            JsonObject m = new JsonObject();
            m.addProperty("group_id", group);
            m.addProperty("sender", me);
            m.addProperty("time", System.currentTimeMillis() / 1000);
            m.add("elems", JsonParser.parseString(r.str("elems")).getAsJsonArray());
            return db.add("im_messages", "seq", m);
        });
        t.put("group/messages", r -> {
            // up to count messages of the group before the seq given (the latest when none), newest first
            me(db, r);
            long before = r.num("before", 0);
            List<JsonObject> l = db.where("im_messages", m -> str(m, "group_id").equals(r.str("group_id"))
                    && (before == 0 || m.get("seq").getAsLong() < before));
            List<JsonObject> out = new ArrayList<>();
            for (int i = l.size() - 1; i >= 0 && out.size() < r.num("count", 20); i--) out.add(l.get(i));
            return out;
        });
        t.put("sync", r -> {
            // the messages after seq since in the user's groups, sent by others, oldest first
            String me = me(db, r);
            long since = r.num("since", 0);
            return db.where("im_messages", m -> m.get("seq").getAsLong() > since && !str(m, "sender").equals(me)
                    && db.get("im_members", "key", str(m, "group_id") + ":" + me) != null);
        });
    }

    /** The user the identifier and signature sent are of (AppApi's im/index/getSig hands them out). */
    static String me(Store db, Server.Req r) {
        JsonObject u = db.get("users", "uid", r.str("identifier"));
        if (u == null || r.str("usersig").isEmpty() || !r.str("usersig").equals(str(u, "usersig"))) {
            throw new Server.Fail(ERR_SIG, "usersig 无效");
        }
        return str(u, "uid");
    }

    static long lastSeq(Store db) {
        long max = 0;
        for (JsonObject m : db.where("im_messages", m -> true)) max = Math.max(max, m.get("seq").getAsLong());
        return max;
    }
}
