// Replacement of the live rooms' chat server (TCP, zlib-compressed JSON frames), run beside the HTTP one.
package replacement;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.zip.Deflater;
import java.util.zip.Inflater;

/**
 * Frames from a client: a 2-byte length of the payload, then zlib of the JSON and its CRLFs.
 * Frames to a client: a 2-byte length that counts itself, then zlib of the JSON.
 */
public class ChatServer {
    final int port;
    Store store;
    private ServerSocket socket;
    /** room token -> {rid, uid}, handed out over HTTP */
    final Map<String, String[]> tickets = new ConcurrentHashMap<>();
    final Map<String, List<Conn>> rooms = new ConcurrentHashMap<>();

    public ChatServer(int port) {
        this.port = port;
    }

    /** The address the rooms name (their chat and game servers): replacement.chat.host, else a host of the hosts file. */
    public String host() {
        return System.getProperty("replacement.chat.host", "chat.liveshow.example");
    }

    public void start() throws IOException {
        socket = listen(port, Conn::new);
    }

    /** What serves one connection. */
    interface Accept {
        Runnable conn(Socket s) throws IOException;
    }

    /** Listens on the loopback port, each connection served on a thread of its own, until the socket is closed. */
    static ServerSocket listen(int port, Accept accept) throws IOException {
        ServerSocket socket = new ServerSocket(port, 50, InetAddress.getByName("127.0.0.1"));
        Thread t = new Thread(() -> {
            while (!socket.isClosed()) {
                try {
                    Thread c = new Thread(accept.conn(socket.accept()));
                    c.setDaemon(true);
                    c.start();
                } catch (IOException e) {
                    return;
                }
            }
        });
        t.setDaemon(true);
        t.start();
        return socket;
    }

    public void stop() {
        try {
            if (socket != null) socket.close();
        } catch (IOException ignored) {
        }
    }

    public String issue(String rid, long uid) {
        String token = store.newToken();
        tickets.put(token, new String[]{rid, String.valueOf(uid)});
        return token;
    }

    public int count(String rid) {
        List<Conn> l = rooms.get(rid);
        return l == null ? 0 : l.size();
    }

    public List<Long> members(String rid) {
        List<Long> out = new ArrayList<>();
        List<Conn> l = rooms.get(rid);
        if (l != null) for (Conn c : l) out.add(c.uid);
        return out;
    }

    /** Puts a user out of the room (kicked). */
    public void drop(String rid, long uid) {
        List<Conn> l = rooms.get(rid);
        if (l != null) for (Conn c : l) if (c.uid == uid) c.close();
    }

    /** Sends a message to everyone in the room. */
    public void push(String rid, int msgid, JsonElement body) {
        List<Conn> l = rooms.get(rid);
        if (l != null) for (Conn c : l) c.send(msgid, body);
    }

    /** Sends a message to one user in the room. */
    public void pushTo(String rid, long uid, int msgid, JsonElement body) {
        List<Conn> l = rooms.get(rid);
        if (l != null) for (Conn c : l) if (c.uid == uid) c.send(msgid, body);
    }

    static byte[] deflate(byte[] b) {
        Deflater d = new Deflater();
        d.setInput(b);
        d.finish();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[1024];
        while (!d.finished()) out.write(buf, 0, d.deflate(buf));
        d.end();
        return out.toByteArray();
    }

    static byte[] inflate(byte[] b) throws Exception {
        Inflater i = new Inflater();
        i.setInput(b);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[1024];
        while (!i.finished()) {
            int n = i.inflate(buf);
            if (n == 0 && (i.needsInput() || i.needsDictionary())) break;
            out.write(buf, 0, n);
        }
        i.end();
        return out.toByteArray();
    }

    class Conn implements Runnable {
        final Socket s;
        final DataOutputStream out;
        String rid;
        long uid;
        String nickname = "";
        long lastChat;

        Conn(Socket s) throws IOException {
            this.s = s;
            out = new DataOutputStream(s.getOutputStream());
        }

        synchronized void send(int msgid, JsonElement body) {
            JsonObject head = new JsonObject();
            head.addProperty("msgid", msgid);
            head.addProperty("rid", rid);
            head.addProperty("uid", uid);
            head.addProperty("transmode", 0);
            JsonObject m = new JsonObject();
            m.add("msghead", head);
            m.add("msgbody", body);
            byte[] z = deflate(m.toString().getBytes(StandardCharsets.UTF_8));
            try {
                out.writeShort(z.length + 2);
                out.write(z);
                out.flush();
            } catch (IOException e) {
                close();
            }
        }

        public void run() {
            try {
                DataInputStream in = new DataInputStream(s.getInputStream());
                while (true) {
                    byte[] z = new byte[in.readUnsignedShort()];
                    in.readFully(z);
                    JsonObject m = JsonParser.parseString(new String(inflate(z), StandardCharsets.UTF_8).trim()).getAsJsonObject();
                    handle(m.getAsJsonObject("msghead"), m.getAsJsonObject("msgbody"), m);
                }
            } catch (Exception e) {
                close();
            }
        }

        void close() {
            try {
                s.close();
            } catch (IOException ignored) {
            }
            List<Conn> l = rid == null ? null : rooms.get(rid);
            if (l != null && l.remove(this)) {
                JsonObject b = new JsonObject();
                b.addProperty("uid", uid);
                b.addProperty("nickname", nickname);
                b.addProperty("roomcount", l.size());
                push(rid, 1101, b);
            }
        }

        void handle(JsonObject head, JsonObject body, JsonObject whole) {
            int msgid = head.get("msgid").getAsInt();
            if (msgid == 1) {
                join(head.get("rid").getAsString(), body);
            } else if (rid == null || msgid == 7) {
                return;
            } else if (msgid == 3) {
                int result = store.get("bans", "key", rid + ":" + uid) != null ? 1
                        : System.currentTimeMillis() - lastChat < 1000 ? 3 : 0;
                lastChat = System.currentTimeMillis();
                if (result != 0) {
                    send(3001, result(result));
                } else {
                    body.addProperty("srcuid", uid);
                    // transmode 1: the sender shows its line itself, so the line goes to the room's others
                    boolean others = head.has("transmode") && head.get("transmode").getAsInt() == 1;
                    for (Conn c : rooms.get(rid)) if (!others || c != this) c.send(3, body);
                }
            } else if (msgid == 4) {
                long dst = body.has("dstuid") ? body.get("dstuid").getAsLong() : 0;
                int result = store.get("bans", "key", rid + ":" + uid) != null ? 1
                        : store.get("blacks", "key", uid + ":" + dst) != null ? 3
                        : store.get("blacks", "key", dst + ":" + uid) != null ? 4 : 0;
                if (result != 0) {
                    send(4001, result(result));
                } else {
                    body.addProperty("srcuid", uid);
                    pushTo(rid, dst, 4, body);
                    send(4, body);
                }
            }
        }

        void join(String room, JsonObject body) {
            String[] t = tickets.get(body.has("token") ? body.get("token").getAsString() : "");
            if (t == null || !t[0].equals(room)) {
                rid = room;
                send(19, result(401));
                rid = null;
                return;
            }
            rid = room;
            uid = Long.parseLong(t[1]);
            nickname = body.has("nickname") ? body.get("nickname").getAsString() : "";
            List<Conn> l = rooms.computeIfAbsent(room, k -> new CopyOnWriteArrayList<>());
            for (Conn c : new ArrayList<>(l)) {
                if (c.uid == uid) {
                    c.send(19, result(2));
                    l.remove(c);
                    c.rid = null;
                    c.close();
                }
            }
            l.add(this);
            send(19, result(200));
            JsonObject user = new JsonObject();
            JsonObject u = store.get("users", "uid", uid);
            user.addProperty("uid", uid);
            user.addProperty("nickname", nickname);
            user.addProperty("headimage120", u == null ? "" : str(u, "headimage"));
            user.addProperty("wealth", u == null ? 0 : u.get("wealth").getAsLong());
            user.addProperty("wealthlevel", u == null ? 0 : u.get("wealthlevel").getAsInt());
            user.addProperty("money", u == null ? 0 : u.get("money").getAsLong());
            user.addProperty("tokencoin", u == null || !u.has("tokencoin") ? 0 : u.get("tokencoin").getAsLong());
            user.addProperty("os", body.has("os") ? body.get("os").getAsInt() : 1);
            user.addProperty("identity", "1");
            user.addProperty("stealthCard", u != null && LiveApi.stealth(u) == 1 ? 1 : 0);
            user.add("badge", new JsonArray());
            user.add("badgeNew", new JsonArray());
            JsonObject info = new JsonObject();
            info.add("user", user);
            info.addProperty("roomcount", l.size());
            JsonObject b = new JsonObject();
            b.add("userinfo", info);
            push(rid, 1001, b);
        }
    }

    static String str(JsonObject o, String k) {
        return o.has(k) && !o.get(k).isJsonNull() ? o.get(k).getAsString() : "";
    }

    static JsonObject result(int r) {
        JsonObject b = new JsonObject();
        b.addProperty("result", r);
        return b;
    }
}
