/*
 * Exercises the in-process Server directly over HTTP and a raw socket, without the app. It covers
 * the login API's register-then-password flow and the room chat's join handshake. post sends a
 * URL-encoded form and parses the JSON reply. encrypt turns a password into the form the login API
 * takes: AES-CBC with PKCS5 padding under AppApi's key and IV, then Base64. One server serves the
 * whole class, so a number registered in one test stays registered for the next.
 */
package replacement;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.Socket;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import static org.junit.Assert.assertEquals;

public class ServerTest {
    /**
     * Shared by every test in the class: started before the first test and stopped after the last.
     */
    static Server server;

    @BeforeClass
    public static void start() throws Exception {
        server = Server.start();
    }

    @AfterClass
    public static void stop() {
        server.stop();
    }

    public static JsonObject post(String url, String... kv) throws Exception {
        StringBuilder form = new StringBuilder();
        // Arguments come as name, value pairs, and only the values are URL-encoded. An odd count
        // throws ArrayIndexOutOfBoundsException. For example, ("mobile", "1", "smstype", "2")
        // becomes mobile=1&smstype=2.
        for (int i = 0; i < kv.length; i += 2) form.append(i == 0 ? "" : "&").append(kv[i]).append('=').append(URLEncoder.encode(kv[i + 1], "UTF-8"));
        // With doOutput set, HttpURLConnection sends a POST carrying the form as its body.
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        c.setDoOutput(true);
        try (OutputStream o = c.getOutputStream()) {
            o.write(form.toString().getBytes(StandardCharsets.UTF_8));
        }
        // getInputStream throws IOException on an HTTP error status, so a failed login must still
        // return a success status with the failure in the JSON code field.
        try (InputStream in = c.getInputStream()) {
            return JsonParser.parseString(new String(Server.readAll(in), StandardCharsets.UTF_8)).getAsJsonObject();
        }
    }

    static String encrypt(String s) throws Exception {
        Cipher c = Cipher.getInstance("AES/CBC/PKCS5Padding");
        // The key and IV are the UTF-8 bytes of AppApi's strings. init throws unless the key is
        // 16, 24 or 32 bytes long and the IV is 16 bytes.
        c.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(AppApi.AES_KEY.getBytes(StandardCharsets.UTF_8), "AES"),
                new IvParameterSpec(AppApi.AES_IV.getBytes(StandardCharsets.UTF_8)));
        return Base64.getEncoder().encodeToString(c.doFinal(s.getBytes(StandardCharsets.UTF_8)));
    }

    @Test
    public void registerThenLogInWithPassword() throws Exception {
        // The host ends in a double slash, so every path below starts with an empty segment, which
        // the server must still route.
        String host = "https://login.gamevendor.example//";
        // A number not yet registered answers code 400.
        assertEquals(400, post(host + "login/isregistered", "mobile", "13900000009").get("code").getAsInt());
        assertEquals(200, post(host + "safeauth/sendCode", "mobile", "13900000009", "smstype", "2").get("code").getAsInt());
        // The SMS code is read straight from the server's store, the way a user would read it off
        // the phone.
        String code = server.store.smsCodes.get("13900000009");
        // A login with a password and a fresh code registers the number, and data holds the new
        // uid.
        JsonObject reg = post(host + "login/login", "mobile", "13900000009", "password", encrypt("mypass123"), "code", code);
        assertEquals(200, reg.get("code").getAsInt());

        // A later login without a code, but with retime and ncode, must return the same uid.
        JsonObject ok = post(host + "login/login", "mobile", "13900000009", "password", encrypt("mypass123"), "retime", "1", "ncode", "x");
        assertEquals(reg.getAsJsonObject("data").get("uid"), ok.getAsJsonObject("data").get("uid"));
        JsonObject bad = post(host + "login/login", "mobile", "13900000009", "password", encrypt("wrong999"));
        assertEquals(400, bad.get("code").getAsInt());
        assertEquals("账号或密码错误", bad.get("message").getAsString());
    }

    @Test
    public void joinRoomWithTokenFromEnterRoom() throws Exception {
        JsonObject me = post("https://login.gamevendor.example/login/login", "mobile", "13800000001", "password", encrypt("secret123")).getAsJsonObject("data");
        JsonObject room = post("http://api.liveshow.example/v2/room_live/enterRoom", "rid", "600001", "token", me.get("token").getAsString()).getAsJsonObject("data");
        // Opens a raw socket to the chat address and port that enterRoom returned.
        try (Socket s = new Socket(room.get("g_ip").getAsString(), room.get("g_port").getAsInt())) {
            // The join message (msgid 1) carries the room token from enterRoom and ends in two
            // CRLFs. It is deflated before framing.
            byte[] z = ChatServer.deflate(("{\"msghead\":{\"msgid\":1,\"rid\":600001,\"uid\":" + me.get("uid").getAsString()
                    + ",\"transmode\":0},\"msgbody\":{\"token\":\"" + room.get("roomtoken").getAsString() + "\",\"nickname\":\"a\"}}\r\n\r\n").getBytes(StandardCharsets.UTF_8));
            DataOutputStream out = new DataOutputStream(s.getOutputStream());
            // The outgoing prefix counts only the deflated body.
            out.writeShort(z.length);
            out.write(z);
            DataInputStream in = new DataInputStream(s.getInputStream());
            // The reply's prefix counts its own 2 bytes, so the body is 2 bytes shorter. For
            // example, a prefix of 50 means 48 body bytes.
            byte[] frame = new byte[in.readUnsignedShort() - 2];
            in.readFully(frame);
            JsonObject m = JsonParser.parseString(new String(ChatServer.inflate(frame), StandardCharsets.UTF_8)).getAsJsonObject();
            // The server answers a join with msgid 19 and result 200.
            assertEquals(19, m.getAsJsonObject("msghead").get("msgid").getAsInt());
            assertEquals(200, m.getAsJsonObject("msgbody").get("result").getAsInt());
        }
    }
}
