// Replacement of the app's HTTP servers, run on this machine for the start and the tests.
package replacement;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * Serves every host of the hosts file on ports 80 and 443 (settings replacement.http.port,
 * replacement.https.port, replacement.keystore); the chat and game servers run beside it.
 */
public class Server {

    public interface Route {
        Object handle(Req r) throws Exception;
    }

    /** An answer with a code other than 200. */
    public static class Fail extends RuntimeException {
        final int code;

        public Fail(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    /** A body sent as it is, not in the envelope. */
    public static class Raw {
        final int status;
        final String type;
        final byte[] body;

        public Raw(int status, String type, byte[] body) {
            this.status = status;
            this.type = type;
            this.body = body;
        }
    }

    public static class Req {
        public final String host, path;
        public final Map<String, String> params = new HashMap<>();
        public final Map<String, byte[]> files = new HashMap<>();
        public final Map<String, String> headers = new HashMap<>();
        final Store store;
        final boolean live;

        Req(String host, String path, Store store, boolean live) {
            this.host = host;
            this.path = path;
            this.store = store;
            this.live = live;
        }

        /** A parameter; missing, or the text null that the callers make of a null, is empty. */
        public String str(String k) {
            String v = params.get(k);
            return v == null || v.equals("null") ? "" : v;
        }

        /** A number as a server reads one: its leading digits ("10000004?os=1" is 10000004); none is def. */
        public int num(String k, int def) {
            java.util.regex.Matcher m = java.util.regex.Pattern.compile("^\\s*([-+]?\\d+)").matcher(str(k));
            try {
                return m.find() ? Integer.parseInt(m.group(1)) : def;
            } catch (NumberFormatException e) {
                return def;
            }
        }

        /** The user of the token sent, or null. */
        public JsonObject who() {
            return store.userByToken(str("token"));
        }

        /** The user of the token sent; a missing or stale token is refused. */
        public JsonObject user() {
            JsonObject u = who();
            if (u == null) throw new Fail(live ? 4101 : 1602, "登录已失效，请重新登录");
            return u;
        }
    }

    final Store store;
    final ChatServer chat;
    GameServer game;
    final Map<String, Route> app = new HashMap<>();
    final Map<String, Route> live = new HashMap<>();
    final Map<String, Route> im = new HashMap<>();
    private HttpServer http;
    private HttpsServer https;

    public Server(Store store, ChatServer chat) {
        this.store = store;
        this.chat = chat;
        AppApi.register(this);
        LiveApi.register(this);
        ImApi.register(this);
    }

    private static Server running;

    /** Starts the store, the chat and game servers and both listeners as the settings say; once at a time. */
    public static synchronized Server start() throws Exception {
        if (running != null) return running;
        ChatServer chat = new ChatServer(Integer.getInteger("replacement.chat.port", 8090));
        Server s = new Server(Store.seeded(), chat);
        chat.store = s.store;
        chat.start();
        try {
            s.game = new GameServer(s.store, chat);
            s.game.start();
            s.listen(Integer.getInteger("replacement.http.port", 80), Integer.getInteger("replacement.https.port", 443),
                    System.getProperty("replacement.keystore"));
        } catch (Exception e) {
            s.stop();
            throw e;
        }
        running = s;
        return s;
    }

    public void listen(int httpPort, int httpsPort, String keystore) throws Exception {
        InetAddress lo = InetAddress.getByName("127.0.0.1");
        http = HttpServer.create(new InetSocketAddress(lo, httpPort), 50);
        http.createContext("/", this::serve);
        http.setExecutor(Executors.newCachedThreadPool(Server::daemon));
        http.start();
        if (keystore != null && httpsPort > 0) {
            char[] pass = System.getProperty("replacement.keystore.password", "changeit").toCharArray();
            KeyStore ks = KeyStore.getInstance("PKCS12");
            try (InputStream in = new FileInputStream(keystore)) {
                ks.load(in, pass);
            }
            KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            kmf.init(ks, pass);
            SSLContext ssl = SSLContext.getInstance("TLS");
            ssl.init(kmf.getKeyManagers(), null, null);
            https = HttpsServer.create(new InetSocketAddress(lo, httpsPort), 50);
            https.setHttpsConfigurator(new HttpsConfigurator(ssl));
            https.createContext("/", this::serve);
            https.setExecutor(Executors.newCachedThreadPool(Server::daemon));
            https.start();
        }
    }

    private static Thread daemon(Runnable r) {
        Thread t = new Thread(r);
        t.setDaemon(true);
        return t;
    }

    public void stop() {
        synchronized (Server.class) {
            if (running == this) running = null;
        }
        if (http != null) http.stop(0);
        if (https != null) https.stop(0);
        chat.stop();
        if (game != null) game.stop();
    }

    /** The IM service's host, which the IM stand-in talks to. */
    static boolean isIm(String host) {
        return host.equals("im.tim.example");
    }

    /** The app's own hosts; every other host is one of the live SDK's. */
    static boolean isApp(String host) {
        return host.contains("gamevendor") || host.contains("gamesite") || host.contains("newsapp");
    }

    private void serve(HttpExchange ex) throws IOException {
        String host = String.valueOf(ex.getRequestHeaders().getFirst("Host")).replaceFirst(":\\d+$", "");
        // repeated slashes are one; the leading one is dropped
        java.net.URI uri = ex.getRequestURI();
        // a target that starts with two slashes reads as an authority: it is the path's first part
        String target = (uri.getScheme() == null && uri.getRawAuthority() != null ? "/" + uri.getRawAuthority() : "") + uri.getRawPath();
        String path = target.replaceAll("/+", "/").replaceFirst("^/", "");
        boolean isLive = !isApp(host);
        Req r = new Req(host, URLDecoder.decode(path, "UTF-8"), store, isLive);
        for (Map.Entry<String, java.util.List<String>> h : ex.getRequestHeaders().entrySet()) {
            r.headers.put(h.getKey().toLowerCase(), h.getValue().get(0));
        }
        parseForm(ex.getRequestURI().getRawQuery(), r.params);
        byte[] body = readAll(ex.getRequestBody());
        String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
        if (type.startsWith("multipart/form-data")) {
            parseMultipart(body, type.substring(type.indexOf("boundary=") + 9).split(";")[0].replace("\"", ""), r);
        } else if (body.length > 0) {
            parseForm(new String(body, StandardCharsets.UTF_8), r.params);
        }
        Object out;
        int code = 200;
        String message = "success";
        Route route = (isIm(host) ? im : isLive ? live : app).get(r.path);
        if (route == null) route = files(r);
        try {
            out = route == null ? null : route.handle(r);
            if (route == null) {
                code = 404;
                message = "接口不存在";
            }
        } catch (Fail f) {
            out = null;
            code = f.code;
            message = f.getMessage();
        } catch (Exception e) {
            e.printStackTrace();
            out = null;
            code = 500;
            message = "服务器异常";
        }
        Raw raw;
        if (out instanceof Raw) {
            raw = (Raw) out;
        } else {
            JsonObject env = new JsonObject();
            env.addProperty("code", code);
            env.addProperty("message", message);
            env.add("data", new Gson().toJsonTree(out));
            raw = new Raw(200, "application/json; charset=utf-8", env.toString().getBytes(StandardCharsets.UTF_8));
        }
        ex.getResponseHeaders().set("Content-Type", raw.type);
        ex.sendResponseHeaders(raw.status, raw.body.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(raw.body);
        }
    }

    /** Uploaded files are served back from any host under the key they were stored with. */
    private Route files(Req r) {
        final byte[] b = store.files.get(r.path);
        if (b == null) return null;
        return q -> new Raw(200, "application/octet-stream", b);
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }

    static void parseForm(String s, Map<String, String> into) throws IOException {
        if (s == null || s.isEmpty()) return;
        for (String kv : s.split("&")) {
            int i = kv.indexOf('=');
            if (i < 0) into.put(URLDecoder.decode(kv, "UTF-8"), "");
            else into.put(URLDecoder.decode(kv.substring(0, i), "UTF-8"), URLDecoder.decode(kv.substring(i + 1), "UTF-8"));
        }
    }

    /** Splits a multipart body at the boundary; parts with a file name go to files. */
    static void parseMultipart(byte[] body, String boundary, Req r) {
        byte[] sep = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int at = indexOf(body, sep, 0);
        while (at >= 0) {
            int start = at + sep.length + 2;
            int next = indexOf(body, sep, start);
            if (next < 0 || start >= body.length) break;
            int headEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            String head = new String(body, start, headEnd - start, StandardCharsets.UTF_8);
            byte[] value = java.util.Arrays.copyOfRange(body, headEnd + 4, next - 2);
            String name = attr(head, "name");
            if (head.contains("filename=")) r.files.put(name, value);
            else r.params.put(name, new String(value, StandardCharsets.UTF_8));
            at = next;
        }
    }

    private static String attr(String head, String key) {
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("[; ]" + key + "=\"([^\"]*)\"").matcher(head);
        return m.find() ? m.group(1) : "";
    }

    private static int indexOf(byte[] a, byte[] b, int from) {
        outer:
        for (int i = from; i <= a.length - b.length; i++) {
            for (int j = 0; j < b.length; j++) if (a[i + j] != b[j]) continue outer;
            return i;
        }
        return -1;
    }

    static JsonElement json(Object o) {
        return new Gson().toJsonTree(o);
    }

    public static void main(String[] args) throws Exception {
        start();
        System.out.println("replacement servers listening");
    }
}
