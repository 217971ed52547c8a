// Replacement of the live rooms' game server (the Cupid game of room 99002): TCP, JSON lines ending in CRLF, run beside the chat server.
package replacement;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import static replacement.ChatServer.str;

/**
 * Each line is {"msghead":{"msgid"},"msgbody":{...}}. From a client: 1 to join with the room token that entering the
 * room handed out, 101 to bet a chip (num) on an item (nid). To a client: 111 the round as it stands with the user's
 * own bets, 100 the next stage (status 1 betting, 2 drawing), 102 the answer to a bet, 104 the item drawn with each
 * better's prize and balance. A round is BET seconds of betting, then DRAW seconds while the room shows the draw; the
 * drawn item pays its stakes times its odds, and the round goes to cupid_rounds. The port is the one the client knows,
 * on the chat server's address.
 */
public class GameServer {
    static final int PORT = 8082, BET = 10, DRAW = 10;
    static final String[] NAMES = {"雅典娜", "阿波罗", "维纳斯", "丘比特"};
    static final int[] ODDS = {2, 4, 6, 8};
    static final int[] CHIPS = {100, 1000, 10000, 100000};
    final Store store;
    final ChatServer chat;
    private ServerSocket socket;
    private final ScheduledExecutorService clock = Executors.newSingleThreadScheduledExecutor(r -> {
        Thread t = new Thread(r);
        t.setDaemon(true);
        return t;
    });
    final List<Conn> conns = new CopyOnWriteArrayList<>();
    /** this round's stakes: uid -> nid -> chip */
    final Map<Long, Map<String, Integer>> bets = new ConcurrentHashMap<>();
    volatile boolean betting;
    volatile long stageEnd;

    public GameServer(Store store, ChatServer chat) {
        this.store = store;
        this.chat = chat;
    }

    public void start() throws IOException {
        socket = ChatServer.listen(PORT, Conn::new);
        next();
    }

    public void stop() {
        clock.shutdownNow();
        try {
            if (socket != null) socket.close();
        } catch (IOException ignored) {
        }
        for (Conn c : conns) c.close();
    }

    /** Ends the stage that runs: betting goes on to the draw, the draw to the next round's betting. */
    synchronized void next() {
        betting = !betting;
        int secs = betting ? BET : DRAW;
        stageEnd = System.currentTimeMillis() + secs * 1000L;
        JsonObject b = new JsonObject();
        b.addProperty("status", betting ? 1 : 2);
        b.addProperty("lessTime", secs);
        StringBuilder out = new StringBuilder(line(100, b));
        if (betting) bets.clear();
        else out.append(line(104, draw()));
        for (Conn c : conns) c.write(out.toString());
        clock.schedule(this::next, secs, TimeUnit.SECONDS);
    }

    /** Draws an item, pays the stakes on it and keeps the round. */
    JsonObject draw() {
        int win = store.random.nextInt(NAMES.length);
        String nid = String.valueOf(win + 1);
        JsonArray users = new JsonArray();
        for (Map.Entry<Long, Map<String, Integer>> e : bets.entrySet()) {
            JsonObject u = store.get("users", "uid", e.getKey());
            if (u == null || e.getValue().isEmpty()) continue;
            long prize = (long) e.getValue().getOrDefault(nid, 0) * ODDS[win];
            store.bump(u, "money", prize);
            JsonObject v = new JsonObject();
            v.addProperty("uid", str(u, "uid"));
            v.addProperty("nickname", str(u, "nickname"));
            v.addProperty("allPrice", prize);
            v.addProperty("money", u.get("money").getAsLong());
            v.addProperty("tokencoin", u.has("tokencoin") ? u.get("tokencoin").getAsLong() : 0);
            users.add(v);
        }
        JsonObject round = new JsonObject();
        round.addProperty("time", new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new java.util.Date()));
        round.addProperty("winId", nid);
        round.addProperty("winName", NAMES[win]);
        store.add("cupid_rounds", null, round);
        JsonObject b = round.deepCopy();
        b.add("users", users);
        return b;
    }

    static String line(int msgid, JsonElement body) {
        JsonObject head = new JsonObject();
        head.addProperty("msgid", msgid);
        JsonObject m = new JsonObject();
        m.add("msghead", head);
        m.add("msgbody", body);
        return m + "\r\n";
    }

    class Conn implements Runnable {
        final Socket s;
        long uid;
        boolean joined;

        Conn(Socket s) {
            this.s = s;
        }

        synchronized void write(String text) {
            try {
                OutputStream out = s.getOutputStream();
                out.write(text.getBytes(StandardCharsets.UTF_8));
                out.flush();
            } catch (IOException e) {
                close();
            }
        }

        void send(int msgid, JsonObject body) {
            write(line(msgid, body));
        }

        public void run() {
            try {
                BufferedReader in = new BufferedReader(new InputStreamReader(s.getInputStream(), StandardCharsets.UTF_8));
                for (String l; (l = in.readLine()) != null; ) {
                    if (l.trim().isEmpty()) continue;
                    JsonObject m = JsonParser.parseString(l).getAsJsonObject();
                    handle(m.getAsJsonObject("msghead").get("msgid").getAsInt(), m.getAsJsonObject("msgbody"));
                }
            } catch (Exception ignored) {
            }
            close();
        }

        void close() {
            conns.remove(this);
            try {
                s.close();
            } catch (IOException ignored) {
            }
        }

        void handle(int msgid, JsonObject body) {
            if (msgid == 1) {
                join(body);
            } else if (msgid == 101 && joined) {
                send(102, bet(str(body, "nid"), body.has("num") ? body.get("num").getAsInt() : 0));
            }
        }

        /** A room token of the game's room lets the user in; a second connection of the user puts out the first (111, result 2). */
        void join(JsonObject body) {
            String[] t = chat.tickets.get(str(body, "token"));
            if (t == null || !t[0].equals(str(body, "rid"))) {
                close();
                return;
            }
            uid = Long.parseLong(t[1]);
            for (Conn c : conns) {
                if (c.uid == uid) {
                    c.send(111, ChatServer.result(2));
                    c.close();
                }
            }
            joined = true;
            conns.add(this);
            JsonObject b = ChatServer.result(0);
            synchronized (GameServer.this) {
                b.addProperty("status", betting ? 1 : 2);
                b.addProperty("lessTime", Math.max(0, (stageEnd - System.currentTimeMillis()) / 1000));
                b.add("betInfo", new com.google.gson.Gson().toJsonTree(bets.getOrDefault(uid, new java.util.HashMap<>())));
            }
            send(111, b);
        }

        /** One chip an item a round, while betting runs, paid from money first, then from tokencoin. */
        JsonObject bet(String nid, int num) {
            synchronized (GameServer.this) {
                JsonObject u = store.get("users", "uid", uid);
                Map<String, Integer> mine = bets.computeIfAbsent(uid, k -> new ConcurrentHashMap<>());
                int item = nid.matches("[1-4]") ? Integer.parseInt(nid) : 0;
                int result = !betting ? 4203
                        : u == null || item == 0 || java.util.Arrays.stream(CHIPS).noneMatch(c -> c == num) ? 400
                        : mine.containsKey(nid) ? 1
                        : u.get("money").getAsLong() + (u.has("tokencoin") ? u.get("tokencoin").getAsLong() : 0) < num ? 4202 : 200;
                if (result == 200) {
                    long fromMoney = Math.min(num, u.get("money").getAsLong());
                    store.bump(u, "money", -fromMoney);
                    if (num > fromMoney) store.bump(u, "tokencoin", fromMoney - num);
                    mine.put(nid, num);
                }
                JsonObject b = ChatServer.result(result);
                b.addProperty("nid", nid);
                b.addProperty("money", num);
                return b;
            }
        }
    }
}
