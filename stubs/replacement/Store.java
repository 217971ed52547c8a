// Store of the replacement servers: collections of JSON records, seeded from seed.json, kept in memory.
package replacement;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.ixvavel.sixninexiu.common.util.Utils;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

public class Store {
    private final JsonObject db;
    /** mobile -> SMS code last sent */
    final Map<String, String> smsCodes = new HashMap<>();
    /** upload key -> bytes */
    final Map<String, byte[]> files = new HashMap<>();
    final SecureRandom random = new SecureRandom();

    public Store(InputStream seed) {
        db = JsonParser.parseReader(new InputStreamReader(seed, StandardCharsets.UTF_8)).getAsJsonObject();
    }

    /** The store seeded from the data file, stubs/replacement/seed.json unless -Dreplacement.seed names another. */
    public static Store seeded() {
        try (InputStream in = new java.io.FileInputStream(System.getProperty("replacement.seed", "stubs/replacement/seed.json"))) {
            return new Store(in);
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
    }

    public synchronized JsonArray all(String coll) {
        if (!db.has(coll)) db.add(coll, new JsonArray());
        return db.getAsJsonArray(coll);
    }

    public synchronized List<JsonObject> where(String coll, Predicate<JsonObject> p) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : all(coll)) {
            if (p.test(e.getAsJsonObject())) out.add(e.getAsJsonObject());
        }
        return out;
    }

    public synchronized JsonObject get(String coll, String field, Object value) {
        for (JsonElement e : all(coll)) {
            JsonObject o = e.getAsJsonObject();
            if (o.has(field) && !o.get(field).isJsonNull() && o.get(field).getAsString().equals(String.valueOf(value))) return o;
        }
        return null;
    }

    /** Adds the record; an idField it lacks gets the next number of the collection. */
    public synchronized JsonObject add(String coll, String idField, JsonObject o) {
        if (idField != null && !o.has(idField)) {
            long max = 0;
            for (JsonElement e : all(coll)) {
                JsonObject x = e.getAsJsonObject();
                if (x.has(idField)) max = Math.max(max, x.get(idField).getAsLong());
            }
            o.addProperty(idField, String.valueOf(max + 1));
        }
        all(coll).add(o);
        return o;
    }

    public synchronized int remove(String coll, Predicate<JsonObject> p) {
        JsonArray a = all(coll);
        int n = 0;
        for (int i = a.size() - 1; i >= 0; i--) {
            if (p.test(a.get(i).getAsJsonObject())) {
                a.remove(i);
                n++;
            }
        }
        return n;
    }

    /** Adds delta to a numeric field kept as text, as the clients read it; returns the new value. A user's wealth level
     *  follows his wealth by the app's own table, wherever the wealth comes from. */
    public synchronized long bump(JsonObject o, String field, long delta) {
        long v = (o.has(field) ? o.get(field).getAsLong() : 0) + delta;
        o.addProperty(field, String.valueOf(v));
        if ("wealth".equals(field)) o.addProperty("wealthlevel", String.valueOf(Utils.getUserLevel(v)));
        return v;
    }

    public synchronized JsonObject userByToken(String token) {
        if (token == null || token.isEmpty()) return null;
        return get("users", "token", token);
    }

    public synchronized String newToken() {
        byte[] b = new byte[16];
        random.nextBytes(b);
        StringBuilder s = new StringBuilder();
        for (byte x : b) s.append(String.format("%02x", x));
        return s.toString();
    }

    public synchronized String newCode() {
        return String.format("%06d", random.nextInt(1000000));
    }

    /** One page of a list, 1-based. */
    public static JsonArray page(List<JsonObject> list, int page, int size) {
        JsonArray out = new JsonArray();
        for (int i = Math.max(page - 1, 0) * size; i < list.size() && i < Math.max(page, 1) * size; i++) out.add(list.get(i));
        return out;
    }
}
