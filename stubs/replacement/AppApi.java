// Routes of the replacement for the app's own hosts: login, news, comments, follows, collections, coins.
package replacement;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import static replacement.ChatServer.str;

class AppApi {
    /** The key and vector the app encrypts login passwords with (CommonUtils). */
    static final String AES_KEY = "YOUR_AES_KEY_16B", AES_IV = "YOUR_AES_IV_16BY";
    static final int PAGE = 20;
    /** the match videos' page: each is a screen-wide player */
    static final int SESSION_PAGE = 3;
    /** The search groups by the channel the search pages ask for; the tabs come in the order the pages' "more" links count. */
    static final String[] SEARCH_TABS = {"综合", "资讯", "视频", "用户", "赛事"};
    static final int[] SEARCH_TAB_ORDER = {0, 1, 2, 4, 3};
    static final long INVITE_COIN = 100, COIN_PER_YUAN = 100, SIGN_COIN = 10;

    static void register(Server s) {
        final Store db = s.store;
        Map<String, Server.Route> t = s.app;
        // which news each reader has been given from a channel's feed
        final Map<String, java.util.Set<String>> feedSeen = new HashMap<>();
        final Map<String, Integer> fails = new java.util.concurrent.ConcurrentHashMap<>();

        t.put("login/isregistered", r -> {
            if (db.get("users", "mobile", r.str("mobile")) == null) throw new Server.Fail(400, "该手机号未注册");
            return new JsonObject();
        });
        t.put("safeauth/sendCode", r -> {
            String mobile = r.str("mobile");
            int type = r.num("smstype", 0);
            if (mobile.length() != 11) throw new Server.Fail(400, "请输入正确的手机号");
            boolean known = db.get("users", "mobile", mobile) != null;
            // type 2: a new number's code to register, or a logged-in user's code for the own number to change the password
            if (type == 2 && known && (r.who() == null || !mobile.equals(str(r.who(), "mobile")))) throw new Server.Fail(2102, "该手机号已注册");
            if (type == 7 && !known) throw new Server.Fail(400, "该手机号未注册");
            db.smsCodes.put(mobile, db.newCode());
            return new JsonObject();
        });
        t.put("login/login", r -> {
            String mobile = r.str("mobile");
            JsonObject u = db.get("users", "mobile", mobile);
            String password = decrypt(r.str("password"));
            if (!r.str("code").isEmpty()) {
                checkCode(db, mobile, r.str("code"));
                if (u == null) {
                    // a login with a code alone makes an account without a password
                    if (!password.isEmpty() && (password.length() < 6 || password.length() > 18)) throw new Server.Fail(400, "密码需要为6-18位");
                    u = new JsonObject();
                    u.addProperty("mobile", mobile);
                    u.addProperty("nickname", "用户" + mobile.substring(7));
                    u.addProperty("password", password);
                    u.addProperty("coin", "0");
                    u.addProperty("money", "0");
                    u.addProperty("wealth", "0");
                    u.addProperty("wealthlevel", "0");
                    db.add("users", "uid", u);
                }
            } else {
                if (u == null) throw new Server.Fail(400, "该手机号未注册");
                Integer n = fails.get(mobile);
                if (n != null && n >= 3 && r.str("validate").isEmpty()) throw new Server.Fail(1702, "请完成安全验证");
                if (password.isEmpty() || !password.equals(str(u, "password"))) {
                    fails.put(mobile, n == null ? 1 : n + 1);
                    throw new Server.Fail(400, "账号或密码错误");
                }
                fails.remove(mobile);
            }
            u.addProperty("token", db.newToken());
            return pub(u);
        });
        t.put("safeauth/modifyPassword", r -> {
            JsonObject u = db.get("users", "mobile", r.str("mobile"));
            if (u == null) throw new Server.Fail(400, "该手机号未注册");
            checkCode(db, r.str("mobile"), r.str("code"));
            String password = decrypt(r.str("password"));
            if (password.length() < 6 || password.length() > 18) throw new Server.Fail(400, "密码需要为6-18位");
            u.addProperty("password", password);
            u.addProperty("token", db.newToken());
            return pub(u);
        });
        t.put("login/autologin", r -> full(db, r.user()));
        t.put("user/getuserinfo", r -> {
            JsonObject d = new JsonObject();
            d.add("userinfo", full(db, r.user()));
            return d;
        });
        t.put("login/logout", r -> {
            r.user().remove("token");
            return new JsonObject();
        });
        t.put("login/loginthird", r -> {
            throw new Server.Fail(400, "第三方登录不可用");
        });
        t.put("user/editUserInfo", r -> {
            JsonObject u = r.user();
            for (String k : new String[]{"nickname", "sex", "city", "birthday", "signature"}) {
                if (!r.str(k).isEmpty()) u.addProperty(k, "city".equals(k) ? cityName(db, r.str(k)) : r.str(k));
            }
            return pub(u);
        });
        Server.Route bind = r -> {
            JsonObject u = r.user();
            checkCode(db, r.str("mobile"), r.str("code"));
            JsonObject other = db.get("users", "mobile", r.str("mobile"));
            if (other != null && other != u) throw new Server.Fail(400, "该手机号已绑定其他账号");
            u.addProperty("mobile", r.str("mobile"));
            return pub(u);
        };
        t.put("safeauth/bind", bind);
        // changing the bound number: the old one is unbound with its code, then the new one bound
        t.put("safeauth/unbind", r -> {
            JsonObject u = r.user();
            if (!r.str("mobile").equals(str(u, "mobile"))) throw new Server.Fail(400, "输入的手机号码和原手机不一致");
            checkCode(db, r.str("mobile"), r.str("code"));
            u.addProperty("mobile", "");
            return pub(u);
        });
        t.put("login/third_access_token", r -> {
            // a one-time key the live SDK logs in with (oAuth/thirdLogin)
            JsonObject d = new JsonObject();
            d.addProperty("uid", str(r.user(), "uid"));
            d.addProperty("access_token", db.newToken());
            db.add("access", null, d.deepCopy());
            return d;
        });

        // channels and news
        Server.Route channels = r -> {
            int type = r.num("news_type", 0);
            List<JsonObject> l = db.where("channels", c -> type == 0 || c.get("news_type").getAsInt() == type);
            return l;
        };
        t.put("v2/common/channel", r -> {
            // the news home opens: each channel's feed starts over for its reader
            synchronized (feedSeen) {
                feedSeen.keySet().removeIf(k -> k.startsWith(reader(r) + ":"));
            }
            return channels.handle(r);
        });
        t.put("common/release_channel_list", channels);
        t.put("common/my_navi", r -> {
            // the author's works, one tab a state: published, withdrawn
            List<JsonObject> l = new ArrayList<>();
            for (String[] state : new String[][]{{"1", "已发布"}, {"6", "已撤回"}}) {
                JsonObject tab = new JsonObject();
                tab.addProperty("id", state[0]);
                tab.addProperty("title", state[1]);
                tab.addProperty("count", db.where("news", n -> str(n, "uid").equals(str(r.user(), "uid")) && state[0].equals(str(n, "check_status"))).size());
                l.add(tab);
            }
            return l;
        });
        t.put("news/index/list", r -> {
            // each call, a refresh as a next page, hands the reader the newest news of the channel it has not had yet;
            // once all were given, the answers are empty
            String key = reader(r) + ":" + r.str("channel_id") + ":" + r.str("sub_channel_id");
            JsonArray out = new JsonArray();
            synchronized (feedSeen) {
                java.util.Set<String> seen = feedSeen.computeIfAbsent(key, k -> new java.util.HashSet<>());
                for (JsonObject n : channelNews(db, r.str("channel_id"), r.str("sub_channel_id"))) {
                    if (out.size() < 10 && seen.add(str(n, "news_id"))) out.add(newsView(db, n, r.who()));
                }
            }
            return out;
        });
        t.put("news/index/topdata", r -> {
            JsonObject d = new JsonObject();
            d.add("banner_list", Server.json(db.where("banners", b -> str(b, "channel_id").equals(r.str("channel_id")))));
            d.add("channel_list", new JsonArray());
            d.add("news_list", Server.json(views(db, Server.json(db.where("news", n -> "1".equals(str(n, "is_top"))
                    && str(n, "channel_id").equals(r.str("channel_id")))).getAsJsonArray(), r.who())));
            return d;
        });
        t.put("news/index/attention", r -> {
            JsonObject me = r.user();
            List<JsonObject> l = db.where("news", n -> db.get("follows", "key", str(me, "uid") + ":" + str(n, "uid")) != null
                    && (r.str("news_type").isEmpty() || str(n, "news_type").equals(r.str("news_type"))));
            // the follow page reads a page with no news as a message, and then shows its recommended users
            JsonArray page = Store.page(newest(l), r.num("page", 1), PAGE);
            if (page.size() == 0) throw new Server.Fail(400, "暂无关注的内容");
            return views(db, page, me);
        });
        t.put("news/detail/info", r -> detail(db, news(db, r.str("news_id")), r.who()));
        t.put("dynamic/detail/info", r -> {
            JsonObject d = detail(db, news(db, r.str("dynamic_id")), r.who());
            d.addProperty("dynamic_id", str(d, "news_id"));
            d.addProperty("add_time", str(d, "release_time"));
            d.add("pic_arr", picArr(db, d));
            return d;
        });
        t.put("space/detail/operation", r -> {
            // the author changes the state of its own work
            JsonObject n = news(db, r.str("news_id"));
            if (!str(n, "uid").equals(str(r.user(), "uid"))) throw new Server.Fail(400, "没有权限");
            n.addProperty("check_status", r.str("check_status"));
            return new JsonObject();
        });
        t.put("news/release/video", r -> {
            Map<String, String> files = uploaded(db, r.str("op_id"));
            if (!files.containsKey("play_url")) throw new Server.Fail(400, "视频未上传");
            JsonObject n = new JsonObject();
            n.addProperty("uid", str(r.user(), "uid"));
            for (String k : new String[]{"title", "channel_id", "sub_channel_id", "duration", "size", "video_desc"}) n.addProperty(k, r.str(k));
            n.addProperty("content", r.str("video_desc"));
            n.addProperty("news_type", "2");
            n.addProperty("check_status", "1");
            n.addProperty("is_original", "0");
            n.addProperty("play_url", files.get("play_url"));
            // an uploaded video is played as it came: its original alone
            n.addProperty("quality", "0");
            n.addProperty("video_pic", files.containsKey("har_pic") ? files.get("har_pic") : "");
            n.addProperty("release_time", String.valueOf(System.currentTimeMillis() / 1000));
            // a new work starts with no reads, comments, shares, likes or collects, as each news has its counts
            for (String k : new String[]{"read_count", "comment_count", "share_count", "hit_count", "collect_count"}) n.addProperty(k, "0");
            return db.add("news", "news_id", n);
        });
        t.put("area/getProvList", r -> {
            JsonObject d = new JsonObject();
            d.add("provList", db.all("provinces"));
            return d;
        });
        t.put("common/industry_list", r -> db.all("industries"));
        // billing is not rebuilt: an order is made and stays unpaid
        t.put("pay/pay", r -> {
            JsonObject o = new JsonObject();
            o.addProperty("uid", str(r.user(), "uid"));
            o.addProperty("cash", r.str("cash"));
            o.addProperty("order_no", db.newToken());
            o.addProperty("status", 0);
            // the app keeps the order as orderno and opens params, the address of the order's pay page (not rebuilt)
            JsonObject d = db.add("orders", null, o).deepCopy();
            d.addProperty("orderno", str(o, "order_no"));
            d.addProperty("params", "https://pay.newsapp.example/pay/h5?order_no=" + str(o, "order_no"));
            return d;
        });
        t.put("pay/searchorder", r -> {
            JsonObject o = db.get("orders", "order_no", r.str("order_no"));
            if (o == null || !str(o, "uid").equals(str(r.user(), "uid"))) throw new Server.Fail(400, "订单不存在");
            throw new Server.Fail(400, "订单未支付");
        });
        t.put("news/index/related", r -> {
            JsonObject n = news(db, r.str("news_id"));
            List<JsonObject> l = db.where("news", x -> str(x, "channel_id").equals(str(n, "channel_id")) && x != n);
            return views(db, Store.page(newest(l), 1, 5), r.who());
        });
        t.put("search/search_by_keyword", r -> {
            // groups of results: 1 articles, 2 videos, 3 users, 4 matches' games and videos; 0 gives each group's first page
            String k = r.str("keyword");
            int channel = r.num("channel", 0);
            if (!k.trim().isEmpty() && channel == 0) {
                JsonObject w = db.get("hotwords", "title", k.trim());
                if (w == null) {
                    w = new JsonObject();
                    w.addProperty("title", k.trim());
                    db.add("hotwords", null, w);
                }
                db.bump(w, "count", 1);
            }
            JsonArray out = new JsonArray();
            for (int g = 1; g < SEARCH_TABS.length; g++) {
                if (channel != 0 && channel != g) continue;
                List<JsonObject> l = found(db, g, k, r.who());
                JsonObject set = new JsonObject();
                set.addProperty("title", SEARCH_TABS[g]);
                set.addProperty("count", l.size());
                set.add("data", Store.page(l, channel == 0 ? 1 : r.num("page", 1), channel == 0 ? 3 : PAGE));
                out.add(set);
            }
            return out;
        });
        t.put("search/channel", r -> {
            JsonArray out = new JsonArray();
            for (int i : SEARCH_TAB_ORDER) {
                JsonObject tab = new JsonObject();
                tab.addProperty("id", i);
                tab.addProperty("title", SEARCH_TABS[i]);
                out.add(tab);
            }
            return out;
        });
        t.put("search/hot_words", r -> {
            // the words searched most
            List<JsonObject> l = db.where("hotwords", w -> true);
            l.sort((a, b) -> Long.compare(b.get("count").getAsLong(), a.get("count").getAsLong()));
            return Store.page(l, 1, 10);
        });
        t.put("news/usernews/list", r -> views(db, Store.page(newest(db.where("news", n -> str(n, "uid").equals(r.str("vuid")))), r.num("page", 1), PAGE), r.who()));
        t.put("space/list/index", r -> {
            List<JsonObject> l = views(db, Store.page(newest(db.where("news", n -> str(n, "uid").equals(r.str("b_uid"))
                    && (r.num("news_type", 0) == 0 || str(n, "news_type").equals(r.str("news_type")))
                    && (r.str("check_status").isEmpty() || str(n, "check_status").equals(r.str("check_status"))))), r.num("page", 1), PAGE), r.who());
            // a dynamic's pictures, as its detail gives them
            for (JsonObject v : l) {
                if ("3".equals(str(v, "news_type"))) v.add("pic_arr", picArr(db, v));
            }
            return l;
        });
        t.put("space/user/info", r -> {
            JsonObject u = db.get("users", "uid", r.str("b_uid"));
            if (u == null) throw new Server.Fail(400, "用户不存在");
            JsonObject p = full(db, u);
            p.remove("token");
            p.remove("mobile");
            // the published works of each kind, which the page shows as its tabs
            String[][] kinds = {{"txt_count", "1"}, {"video_count", "2"}, {"dynamic_count", "3"}};
            for (String[] k : kinds) {
                p.addProperty(k[0], String.valueOf(db.where("news", n -> str(n, "uid").equals(str(u, "uid"))
                        && k[1].equals(str(n, "news_type")) && "1".equals(str(n, "check_status"))).size()));
            }
            p.addProperty("is_follow", r.who() != null && db.get("follows", "key", str(r.who(), "uid") + ":" + str(u, "uid")) != null ? 1 : 0);
            return p;
        });
        t.put("dynamic/release/issure", r -> {
            JsonObject n = new JsonObject();
            n.addProperty("uid", str(r.user(), "uid"));
            n.addProperty("title", r.str("content"));
            n.addProperty("content", r.str("content"));
            n.addProperty("news_type", "3");
            n.addProperty("check_status", "1");
            n.addProperty("is_original", "0");
            n.addProperty("release_time", String.valueOf(System.currentTimeMillis() / 1000));
            // a new work starts with no reads, comments, shares, likes or collects, as each news has its counts
            for (String k : new String[]{"read_count", "comment_count", "share_count", "hit_count", "collect_count"}) n.addProperty(k, "0");
            JsonArray pic = new JsonArray();
            for (String url : uploaded(db, r.str("op_id")).values()) pic.add(url);
            n.add("pic", pic);
            db.bump(r.user(), "dynamic_count", 1);
            return db.add("news", "news_id", n);
        });

        // comments
        t.put("comment/index/comment_list", r -> {
            List<JsonObject> l = newest(db.where("comments", c -> str(c, "news_id").equals(r.str("news_id")) && str(c, "dst_comment_id").isEmpty()));
            JsonArray out = new JsonArray();
            for (JsonElement e : Store.page(l, r.num("page", 1), PAGE)) {
                JsonObject c = comment(db, e.getAsJsonObject());
                List<JsonObject> sub = newest(replies(db, str(e.getAsJsonObject(), "comment_id")));
                c.addProperty("comment_count", sub.size());
                // the newest reply, as the JSON text the list parses
                c.addProperty("sub_comment", sub.isEmpty() ? "" : comment(db, sub.get(0)).toString());
                out.add(c);
            }
            return out;
        });
        t.put("comment/index/replay_list", r -> {
            JsonArray out = new JsonArray();
            for (JsonElement e : Store.page(newest(replies(db, r.str("dst_comment_id"))), r.num("page", 1), PAGE)) out.add(comment(db, e.getAsJsonObject()));
            return out;
        });
        t.put("comment/release/release", r -> {
            JsonObject me = r.user();
            JsonObject n = news(db, r.str("news_id"));
            if (r.str("content").trim().isEmpty()) throw new Server.Fail(400, "评论内容不能为空");
            String dst = r.str("dst_comment_id");
            if (!dst.isEmpty() && db.get("comments", "comment_id", dst) == null) throw new Server.Fail(400, "评论不存在");
            JsonObject c = new JsonObject();
            c.addProperty("news_id", str(n, "news_id"));
            c.addProperty("uid", str(me, "uid"));
            c.addProperty("content", r.str("content"));
            c.addProperty("dst_comment_id", dst);
            c.addProperty("comment_time", String.valueOf(System.currentTimeMillis() / 1000));
            db.add("comments", "comment_id", c);
            db.bump(n, "comment_count", 1);
            JsonObject d = new JsonObject();
            d.addProperty("comment_id", str(c, "comment_id"));
            d.addProperty("note", "");
            return d;
        });
        t.put("comment/index/my_comment_list", r -> {
            JsonArray out = new JsonArray();
            for (JsonElement e : Store.page(newest(db.where("comments", c -> str(c, "uid").equals(str(r.user(), "uid")))), r.num("page", 1), PAGE)) {
                JsonObject c = comment(db, e.getAsJsonObject());
                JsonObject n = db.get("news", "news_id", str(e.getAsJsonObject(), "news_id"));
                if (n != null) c.add("news", newsView(db, n, r.who()));
                // the comment answered, as the JSON text the list parses; "" for none
                JsonObject p = db.get("comments", "comment_id", str(e.getAsJsonObject(), "dst_comment_id"));
                c.addProperty("p_comment", p == null ? "" : comment(db, p).toString());
                out.add(c);
            }
            return out;
        });

        // likes, collections, reading history: one record per user and news
        for (final String[] kind : new String[][]{{"hitlike", "likes", "hit_count"}, {"collect", "collects", "collect_count"}, {"read", "reads", null}}) {
            final String coll = kind[1];
            t.put("collect/" + kind[0] + "/list", r -> {
                JsonObject me = r.user();
                List<JsonObject> l = new ArrayList<>();
                for (JsonObject x : newest(db.where(coll, x -> str(x, "uid").equals(str(me, "uid"))))) {
                    JsonObject n = db.get("news", "news_id", str(x, "news_id"));
                    if (n == null) continue;
                    JsonObject v = newsView(db, n, me);
                    // the history tells when each news was read
                    if (coll.equals("reads")) v.addProperty("read_time", str(x, "create_time"));
                    l.add(v);
                }
                return Store.page(l, r.num("page", 1), PAGE);
            });
            t.put("collect/" + kind[0] + "/del", r -> {
                JsonObject me = r.user();
                List<String> ids = java.util.Arrays.asList(r.str("news_ids").split(","));
                return db.remove(coll, x -> str(x, "uid").equals(str(me, "uid")) && ids.contains(str(x, "news_id")));
            });
            t.put("collect/" + kind[0] + "/clear", r -> {
                JsonObject me = r.user();
                return db.remove(coll, x -> str(x, "uid").equals(str(me, "uid")));
            });
        }
        t.put("collect/hitlike/like", r -> mark(db, r, "likes", "hit_count", true));
        t.put("collect/hitlike/likecancel", r -> mark(db, r, "likes", "hit_count", false));
        t.put("collect/collect/docollect", r -> mark(db, r, "collects", "collect_count", r.num("type", 1) == 1));
        t.put("collect/read/read", r -> {
            JsonObject n = news(db, r.str("news_id"));
            db.bump(n, "read_count", 1);
            if (r.who() != null) {
                db.remove("reads", x -> x.get("key").getAsString().equals(str(r.who(), "uid") + ":" + str(n, "news_id")));
                record(db, "reads", r.who(), n);
            }
            return new JsonObject();
        });
        t.put("collect/share/count", r -> {
            db.bump(news(db, r.str("news_id")), "share_count", 1);
            return new JsonObject();
        });

        // follows
        t.put("follow/index/follow_list", r -> followList(db, r, true));
        t.put("follow/index/fans_list", r -> followList(db, r, false));
        t.put("follow/index/batch_follow", r -> follow(db, s.chat, r, true));
        t.put("follow/index/batch_cancel", r -> follow(db, s.chat, r, false));
        t.put("follow/index/recommend", r -> {
            String me = r.who() == null ? "0" : str(r.who(), "uid");
            return Store.page(pubs(db.where("users", u -> !str(u, "uid").equals(me) && db.get("follows", "key", me + ":" + str(u, "uid")) == null)), 1, PAGE);
        });
        t.put("mapi/common/add_blacklist", r -> {
            JsonObject b = new JsonObject();
            b.addProperty("key", str(r.user(), "uid") + ":" + r.str("buid"));
            if (db.get("blacks", "key", b.get("key").getAsString()) == null) db.add("blacks", null, b);
            return new JsonObject();
        });
        t.put("mapi/common/remove_from_blacklist", r -> db.remove("blacks", b -> b.get("key").getAsString().equals(str(r.user(), "uid") + ":" + r.str("buid"))));
        t.put("mapi/common/blacklist", r -> {
            List<JsonObject> l = new ArrayList<>();
            for (JsonObject b : db.where("blacks", b -> b.get("key").getAsString().startsWith(str(r.user(), "uid") + ":"))) {
                JsonObject u = db.get("users", "uid", b.get("key").getAsString().split(":")[1]);
                if (u != null) l.add(pub(u));
            }
            return Store.page(l, r.num("page", 1), PAGE);
        });

        // coins, daily check-in and tasks
        t.put("user/coin/sign", r -> {
            // a 7-day round of check-ins, each day paying more; a missed day starts the round again
            JsonObject me = r.user();
            if (db.get("signs", "key", str(me, "uid") + ":" + today()) != null) throw new Server.Fail(400, "今天已经签到过了");
            int day = streak(db, me) % 7;
            JsonObject x = new JsonObject();
            x.addProperty("key", str(me, "uid") + ":" + today());
            db.add("signs", null, x);
            earn(db, me, SIGN_COIN * (day + 1), "每日签到");
            JsonObject d = new JsonObject();
            d.addProperty("note", "签到成功，获得" + SIGN_COIN * (day + 1) + "金币");
            return d;
        });
        t.put("user/coin/list", r -> {
            JsonObject me = r.user();
            boolean signed = db.get("signs", "key", str(me, "uid") + ":" + today()) != null;
            int done = streak(db, me) % 7;
            if (signed && done == 0) done = 7;
            JsonArray list = new JsonArray();
            for (int i = 0; i < 7; i++) {
                JsonObject d = new JsonObject();
                d.addProperty("amount", String.valueOf(SIGN_COIN * (i + 1)));
                d.addProperty("is_sign", i < done ? 1 : 0);
                list.add(d);
            }
            JsonObject d = new JsonObject();
            d.addProperty("today_is_sign", signed ? 1 : 0);
            d.add("list", list);
            return d;
        });
        t.put("user/coin/task", r -> {
            JsonObject me = r.who();
            JsonArray out = new JsonArray();
            for (JsonElement e : db.all("tasks")) {
                JsonObject task = e.getAsJsonObject();
                String kind = str(task, "kind");
                int n = me == null ? 0 : db.where("taskdone", x -> x.get("key").getAsString().startsWith(str(me, "uid") + ":" + kind + ":")
                        && x.get("key").getAsString().endsWith(":" + today())).size();
                if ("sign".equals(kind) && me != null && db.get("signs", "key", str(me, "uid") + ":" + today()) != null) n = 1;
                JsonObject v = new JsonObject();
                v.addProperty("title", str(task, "title"));
                v.addProperty("memo", "+" + str(task, "coin") + "金币");
                v.addProperty("count", str(task, "times"));
                v.addProperty("finish", String.valueOf(Math.min(n, task.get("times").getAsInt())));
                out.add(v);
            }
            return out;
        });
        t.put("user/coin/read", r -> task(db, r, true));
        t.put("user/coin/bill", r -> {
            // as the wallet reads a bill: the coins without their sign, type 1 for income and 2 for spending
            JsonArray out = new JsonArray();
            for (JsonElement e : Store.page(newest(db.where("bills", b -> str(b, "uid").equals(str(r.user(), "uid")))), r.num("page", 1), PAGE)) {
                JsonObject b = e.getAsJsonObject().deepCopy();
                long coin = b.get("coin").getAsLong();
                b.addProperty("getgold", String.valueOf(Math.abs(coin)));
                b.addProperty("type", coin >= 0 ? 1 : 2);
                b.addProperty("time", str(b, "create_time"));
                out.add(b);
            }
            return out;
        });
        t.put("user/coin/info", r -> {
            JsonObject me = r.user();
            JsonObject d = new JsonObject();
            d.addProperty("coin", str(me, "coin"));
            // the app's total is the balance, add_up what was ever earned, rate the coins to a yuan
            d.addProperty("total", str(me, "coin"));
            d.addProperty("add_up", str(me, "total").isEmpty() ? "0" : str(me, "total"));
            d.addProperty("rate", String.valueOf(COIN_PER_YUAN));
            d.addProperty("today", String.valueOf(db.where("bills", b -> str(b, "uid").equals(str(me, "uid")) && str(b, "day").equals(today()))
                    .stream().mapToLong(b -> b.get("coin").getAsLong()).sum()));
            return d;
        });
        t.put("feedback/release/index", r -> {
            JsonObject f = new JsonObject();
            f.addProperty("content", r.str("content"));
            f.addProperty("contact", r.str("contact"));
            f.addProperty("uid", r.who() == null ? "" : str(r.who(), "uid"));
            return db.add("feedback", "id", f);
        });
        t.put("common/get_version", r -> {
            // the newest of the app's versions
            List<JsonObject> l = db.where("app_versions", x -> true);
            l.sort((a, b) -> Long.compare(b.get("version").getAsLong(), a.get("version").getAsLong()));
            return l.isEmpty() ? new JsonObject() : l.get(0);
        });

        // matches and their schedules
        // the seed gives schedules as seconds from the start of today
        for (JsonObject x : db.where("schedules", x -> x.has("play_in"))) {
            x.addProperty("play_time", String.valueOf(dayStart(System.currentTimeMillis() / 1000) + x.remove("play_in").getAsLong()));
        }
        // and the TV programmes likewise, with their ends
        for (JsonObject x : db.where("tv_programs", x -> x.has("play_in"))) {
            x.addProperty("play_time", dayStart(System.currentTimeMillis() / 1000) + x.remove("play_in").getAsLong());
            x.addProperty("end_time", dayStart(System.currentTimeMillis() / 1000) + x.remove("end_in").getAsLong());
        }
        // or as seconds before the server starts: a match on now
        for (JsonObject x : db.where("schedules", x -> x.has("play_ago"))) {
            x.addProperty("play_time", String.valueOf(System.currentTimeMillis() / 1000 - x.remove("play_ago").getAsLong()));
        }
        t.put("match/game/list", r -> db.all("match_games"));
        t.put("match/game/matchList", r -> db.all("matches"));
        t.put("match/game/bannerlist", r -> db.all("match_banners"));
        t.put("match/game/competition", r -> db.where("matches", m -> r.str("game_id").isEmpty() || str(m, "gameid").equals(r.str("game_id"))));
        t.put("match/schedule/list", r -> {
            String match = r.str("matchid");
            long day = dayStart(r.num("date", (int) (System.currentTimeMillis() / 1000)));
            List<JsonObject> all = db.where("schedules", x -> match.isEmpty() || str(x, "match_id").equals(match) || str(x, "game_id").equals(match));
            // the nearest days before and after that have schedules, else the days beside
            long pre = 0, next = Long.MAX_VALUE;
            JsonArray today = new JsonArray();
            for (JsonObject x : all) {
                long d = dayStart(x.get("play_time").getAsLong());
                if (d == day) today.add(schedule(db, x, r.who()));
                else if (d < day) pre = Math.max(pre, d);
                else next = Math.min(next, d);
            }
            if (pre == 0) pre = day - 86400;
            if (next == Long.MAX_VALUE) next = day + 86400;
            JsonObject b = new JsonObject();
            b.addProperty("preday", pre);
            b.addProperty("nowday", day);
            b.addProperty("nextday", next);
            JsonArray list = new JsonArray();
            JsonObject one = new JsonObject();
            one.addProperty("time", day);
            one.add("listdata", today);
            list.add(one);
            b.add("list", list);
            return b;
        });
        t.put("match/schedule/subscriptionExec", r -> {
            JsonObject me = r.user();
            if (db.get("schedules", "id", r.str("id")) == null) throw new Server.Fail(400, "赛程不存在");
            String key = str(me, "uid") + ":" + r.str("id");
            db.remove("subscriptions", x -> x.get("key").getAsString().equals(key));
            if ("1".equals(r.str("type"))) {
                JsonObject x = new JsonObject();
                x.addProperty("key", key);
                db.add("subscriptions", null, x);
            }
            return new JsonObject();
        });
        Server.Route sessions = r -> {
            // a match's sessions, a page after the one schedule_id names ("0": the first page)
            List<JsonObject> all = db.where("schedules", x -> str(x, "match_id").equals(r.str("match_id")));
            int from = 0;
            for (int i = 0; i < all.size(); i++) if (str(all.get(i), "id").equals(r.str("schedule_id"))) from = i + 1;
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject x : all.subList(from, Math.min(from + SESSION_PAGE, all.size()))) {
                JsonObject v = session(x);
                // a session played and recorded has its video
                for (String k : new String[]{"video_url", "video_duration", "video_quarlity", "pic"}) if (x.has(k)) v.add(k, x.get(k));
                out.add(v);
            }
            return out;
        };
        t.put("match/game/schedule", sessions);
        t.put("match/game/session", sessions);
        t.put("match/session/info", r -> {
            JsonObject x = db.get("schedules", "id", r.str("session_id"));
            if (x == null) throw new Server.Fail(400, "赛程不存在");
            return session(x);
        });

        // the TV channels: their videos are news of the video type marked with the channel
        t.put("match/windtv/channel", r -> db.all("tv_channels"));
        t.put("match/windtv/channelvideo", r -> {
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject n : newest(db.where("news", n -> n.has("tv_channel")))) out.add(tvVideo(db, n));
            return out;
        });
        t.put("match/windtv/channelinfo", r -> {
            JsonObject c = db.get("tv_channels", "channelid", r.str("channel_id"));
            if (c == null) throw new Server.Fail(400, "频道不存在");
            JsonObject d = new JsonObject();
            d.addProperty("name", str(c, "name"));
            d.addProperty("pic", str(c, "icon"));
            d.addProperty("desc", str(c, "desc"));
            return d;
        });
        t.put("match/windtv/videolist", r -> views(db, Store.page(newest(db.where("news", n -> str(n, "tv_channel").equals(r.str("channel_id")))), r.num("page", 1), PAGE), r.who()));
        t.put("match/windtv/videoinfo", r -> {
            // the video as its TV channel shows it: the channel in place of the news channel
            JsonObject n = news(db, r.str("news_id"));
            if (!n.has("tv_channel")) throw new Server.Fail(400, "内容不存在");
            JsonObject d = detail(db, n, r.who());
            JsonObject v = tvVideo(db, n);
            d.addProperty("channel_id", str(v, "channelid"));
            d.add("channel_name", v.get("channel_name"));
            d.add("channel_icon", v.get("channel_icon"));
            d.add("har_pic", v.get("har_pic"));
            d.addProperty("channel_video_num", String.valueOf(db.where("news", x -> str(x, "tv_channel").equals(str(n, "tv_channel"))).size()));
            return d;
        });
        t.put("match/windtv/related", r -> {
            JsonObject n = news(db, r.str("news_id"));
            return views(db, Store.page(newest(db.where("news", x -> x != n && x.has("tv_channel") && str(x, "tv_channel").equals(str(n, "tv_channel")))), 1, 5), r.who());
        });
        // the TV's live stream (its first channel's) and the server's clock, in seconds
        t.put("match/windtv/stream", r -> {
            JsonObject d = new JsonObject();
            d.addProperty("stream_url", str(db.all("tv_channels").get(0).getAsJsonObject(), "stream_url"));
            d.addProperty("cur_time", String.valueOf(System.currentTimeMillis() / 1000));
            return d;
        });
        t.put("match/windtv/programs", r -> {
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject x : db.where("tv_programs", x -> true)) {
                JsonObject v = new JsonObject();
                v.addProperty("name", str(x, "name"));
                v.add("begin_stamp", x.get("play_time"));
                v.add("end_stamp", x.get("end_time"));
                out.add(v);
            }
            return out;
        });
        t.put("match/program/list", r -> {
            // the programmes that start on the day asked for, in their order
            long day = dayStart(r.num("date", (int) (System.currentTimeMillis() / 1000)));
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject x : db.where("tv_programs", x -> dayStart(x.get("play_time").getAsLong()) == day)) {
                JsonObject c = db.get("tv_channels", "channelid", str(x, "channelid"));
                JsonObject v = new JsonObject();
                v.addProperty("channel_name", c == null ? "" : str(c, "name"));
                v.addProperty("program_name", str(x, "name"));
                v.add("play_time", x.get("play_time"));
                v.add("end_time", x.get("end_time"));
                out.add(v);
            }
            out.sort((a, b) -> Long.compare(a.get("play_time").getAsLong(), b.get("play_time").getAsLong()));
            return out;
        });

        // a live match's stream: its lines, each a quality of the same FLV stream
        t.put("huyalive/index/getLiveInfo", r -> {
            JsonObject live = db.get("live_streams", "id", r.str("id"));
            if (live == null) throw new Server.Fail(400, "直播不存在");
            JsonObject d = new JsonObject();
            d.addProperty("roomName", str(live, "room_name"));
            d.addProperty("gameFullName", str(live, "game_name"));
            d.addProperty("screenshot", str(live, "screenshot"));
            JsonObject flv = new JsonObject();
            flv.add("lineDetail", live.get("lines"));
            JsonArray multi = new JsonArray();
            multi.add(flv);
            d.add("flvMulti", multi);
            return d;
        });
        // the match chat: the user's IM account and signature, and the groups the IM replacement (ImApi) keeps
        t.put("im/index/getSig", r -> {
            JsonObject me = r.user();
            me.addProperty("usersig", db.newToken());
            JsonObject d = new JsonObject();
            d.addProperty("identifier", str(me, "uid"));
            d.addProperty("usersig", str(me, "usersig"));
            return d;
        });
        t.put("im/index/joinGroup", r -> {
            String uid = str(r.user(), "uid");
            JsonObject g = db.get("im_groups", "group_id", r.str("live_group_id"));
            if (g == null) throw new Server.Fail(400, "直播群不存在");
            String key = str(g, "group_id") + ":" + uid;
            if (db.get("im_members", "key", key) == null) {
                JsonObject m = new JsonObject();
                m.addProperty("key", key);
                m.addProperty("group_id", str(g, "group_id"));
                m.addProperty("identifier", uid);
                db.add("im_members", null, m);
            }
            JsonObject d = new JsonObject();
            d.addProperty("notification", str(g, "notification"));
            return d;
        });
        t.put("im/index/quitGroup", r -> {
            // a user logged out leaves nothing: the app asks before it sends to the login screen
            if (r.who() != null) db.remove("im_members", m -> str(m, "key").equals(r.str("live_group_id") + ":" + str(r.who(), "uid")));
            return new JsonObject();
        });

        // ads do not come; the rest of the settings
        t.put("adver/list/index", r -> {
            JsonObject d = new JsonObject();
            d.add("detail_list", new JsonArray());
            d.add("first_list", new JsonArray());
            d.add("sort", new JsonArray());
            return d;
        });
        t.put("mapi/common/get_lunbopic", r -> new JsonArray());
        t.put("common/get_sys", r -> {
            JsonObject d = new JsonObject();
            d.addProperty("showHint", "0");
            d.addProperty("show_info", "");
            // the share pages' addresses, to which the app adds the news' or the dynamic's id
            for (Map.Entry<String, JsonElement> e : db.all("share_pages").get(0).getAsJsonObject().entrySet()) d.add(e.getKey(), e.getValue());
            return d;
        });
        t.put("mapi/common/report_category", r -> db.all("report_categories"));
        t.put("mapi/common/report", r -> {
            JsonObject x = new JsonObject();
            x.addProperty("uid", str(r.user(), "uid"));
            x.addProperty("ruid", r.str("ruid"));
            x.addProperty("news_id", r.str("news_id"));
            x.addProperty("cid", r.str("cid"));
            return db.add("reports", "id", x);
        });
        t.put("user/action/news_feedback_content_list", r -> db.all("unlike_reasons"));
        t.put("user/action/news_feedback", r -> {
            JsonObject me = r.user();
            news(db, r.str("news_id"));
            JsonObject x = new JsonObject();
            x.addProperty("key", str(me, "uid") + ":" + r.str("news_id"));
            x.addProperty("content", r.str("content"));
            db.add("unlikes", null, x);
            return new JsonObject();
        });
        t.put("user/coin/look", r -> task(db, r, false));

        // inviting friends: a master and the apprentice both earn
        t.put("common/invite", r -> {
            JsonObject d = new JsonObject();
            d.addProperty("invite_title", "邀请好友");
            d.addProperty("invite_text", "填写我的邀请码，一起领金币");
            d.addProperty("invite_share", "http://m.gamevendor.example/download/index.html#/");
            return d;
        });
        t.put("invite/index/info", r -> {
            JsonObject me = r.user();
            List<JsonObject> mine = db.where("users", u -> str(u, "master").equals(str(me, "uid")));
            JsonObject d = new JsonObject();
            d.addProperty("code", str(me, "uid"));
            // the screen shows amounts in yuan
            d.addProperty("amount", String.valueOf(mine.size() * INVITE_COIN / COIN_PER_YUAN));
            d.addProperty("finish", String.valueOf(mine.size()));
            d.addProperty("unfinished", "0");
            d.addProperty("invite_amount", String.valueOf(INVITE_COIN / COIN_PER_YUAN));
            d.addProperty("is_invite", str(me, "master").isEmpty() ? 0 : 1);
            return d;
        });
        t.put("invite/index/master", r -> {
            JsonObject me = r.user();
            JsonObject master = db.get("users", "uid", r.str("code"));
            if (!str(me, "master").isEmpty()) throw new Server.Fail(400, "已填写过邀请码");
            if (master == null || master == me) throw new Server.Fail(400, "邀请码无效");
            me.addProperty("master", str(master, "uid"));
            me.addProperty("master_time", String.valueOf(System.currentTimeMillis() / 1000));
            earn(db, master, INVITE_COIN, "邀请好友");
            earn(db, me, INVITE_COIN, "填写邀请码");
            return new JsonObject();
        });
        t.put("invite/index/list", r -> {
            JsonObject me = r.user();
            List<JsonObject> l = new ArrayList<>();
            for (JsonObject u : db.where("users", u -> str(u, "master").equals(str(me, "uid")))) {
                JsonObject x = new JsonObject();
                // as the record list reads it: yuan earned and expected, the reward's steps done of all
                x.addProperty("nickname", str(u, "nickname"));
                x.addProperty("amount", String.valueOf(INVITE_COIN / COIN_PER_YUAN));
                x.addProperty("real_amount", String.valueOf(INVITE_COIN / COIN_PER_YUAN));
                x.addProperty("count", "1");
                x.addProperty("total", "1");
                x.addProperty("invitetime", str(u, "master_time"));
                l.add(x);
            }
            return Store.page(l, r.num("page", 1), PAGE);
        });

        // withdrawing coins to a bound account
        t.put("withdrawal/oauth/bind", r -> {
            JsonObject me = r.user();
            JsonObject a = new JsonObject();
            a.addProperty("nickname", r.str("name"));
            a.addProperty("real_name", r.str("name"));
            a.addProperty("mobile", r.str("mobile"));
            me.add("2".equals(r.str("channel_type")) ? "ali" : "wechat", a);
            return new JsonObject();
        });
        t.put("withdrawal/index/bind", r -> {
            JsonObject me = r.user();
            JsonObject d = new JsonObject();
            d.addProperty("total", String.valueOf(me.get("coin").getAsLong() / COIN_PER_YUAN));
            d.add("list", db.all("withdraw_tiers"));
            JsonObject res = new JsonObject();
            if (me.has("wechat")) res.add("wechat", me.get("wechat"));
            if (me.has("ali")) res.add("ali", me.get("ali"));
            d.add("res", res);
            return d;
        });
        t.put("withdrawal/index/create_order", r -> {
            JsonObject me = r.user();
            long yuan;
            try {
                yuan = Long.parseLong(r.str("amount").replaceAll("\\.0+$", ""));
            } catch (NumberFormatException e) {
                throw new Server.Fail(400, "提现金额不正确");
            }
            if (!me.has("1".equals(r.str("channel_type")) ? "wechat" : "ali")) throw new Server.Fail(400, "请先绑定提现账号");
            if (yuan <= 0 || yuan * COIN_PER_YUAN > me.get("coin").getAsLong()) throw new Server.Fail(400, "金币不足");
            earn(db, me, -yuan * COIN_PER_YUAN, "提现");
            db.bump(me, "total", yuan * COIN_PER_YUAN);
            JsonObject o = new JsonObject();
            o.addProperty("uid", str(me, "uid"));
            o.addProperty("amount", String.valueOf(yuan));
            o.addProperty("channel_type", r.str("channel_type"));
            // the app's states: create (waiting for review), success, fail, close
            o.addProperty("order_status", "create");
            o.addProperty("memo", "审核中");
            o.addProperty("add_time", String.valueOf(System.currentTimeMillis() / 1000));
            // a review takes a day
            o.addProperty("expect", String.valueOf(System.currentTimeMillis() / 1000 + 86400));
            return db.add("withdrawals", "id", o);
        });
        t.put("withdrawal/index/list", r -> Store.page(newest(db.where("withdrawals", o -> str(o, "uid").equals(str(r.user(), "uid"))
                && (r.str("order_status").isEmpty() || str(o, "order_status").equals(r.str("order_status"))))), r.num("page", 1), PAGE));

        // upload tokens of the app's server; the file then goes to the upload host (LiveApi)
        Server.Route token = r -> slot(db, r, r.str("suffix"));
        t.put("safeauth/getUploadToken", token);
        t.put("auth/token/get_token", token);
        t.put("dynamic/token/get_token", r -> {
            // a set of images under one op_id, which the post then names
            JsonObject d = new JsonObject();
            d.addProperty("op_id", db.newToken());
            JsonArray tokens = new JsonArray();
            for (int i = 0; i < Math.max(r.num("num", 1), 1); i++) {
                JsonObject x = slot(db, r, "jpg");
                x.addProperty("op_id", d.get("op_id").getAsString());
                JsonObject tk = new JsonObject();
                tk.addProperty("fkey", str(x, "fname"));
                tk.addProperty("sort", String.valueOf(i));
                tk.addProperty("token", str(x, "token"));
                tokens.add(tk);
            }
            d.add("tokens", tokens);
            return d;
        });
        t.put("news/token/get_video_token", r -> {
            // a video and its cover under one op_id
            JsonObject d = new JsonObject();
            d.addProperty("op_id", db.newToken());
            for (String[] part : new String[][]{{"har_pic", "jpg"}, {"play_url", r.str("video_suffix")}}) {
                JsonObject x = slot(db, r, part[1]);
                x.addProperty("op_id", d.get("op_id").getAsString());
                x.addProperty("part", part[0]);
                JsonObject tk = new JsonObject();
                tk.addProperty("fkey", str(x, "fname"));
                tk.addProperty("token", str(x, "token"));
                d.add(part[0], tk);
            }
            return d;
        });
    }

    /** An upload the app may make: its key, its token and where it is served; kept until the file comes. */
    static JsonObject slot(Store db, Server.Req r, String suffix) {
        JsonObject d = new JsonObject();
        String key = "upload/" + db.newToken() + (suffix.isEmpty() ? "" : "." + suffix);
        d.addProperty("fname", key);
        d.addProperty("token", upToken(db, key));
        d.addProperty("url", fileUrl(key));
        JsonObject up = d.deepCopy();
        up.addProperty("uid", r.who() == null ? "" : str(r.who(), "uid"));
        up.addProperty("type", r.str("type"));
        db.add("uploads", null, up);
        db.add("slots", null, up);
        return up;
    }

    /** An upload token in the upload host's form: access key, a secret signature, and the policy (scope, deadline) in URL-safe base64. */
    static String upToken(Store db, String key) {
        JsonObject policy = new JsonObject();
        policy.addProperty("scope", "uploads:" + key);
        policy.addProperty("deadline", System.currentTimeMillis() / 1000 + 3600);
        return "replacement:" + db.newToken() + ":" + Base64.getUrlEncoder().encodeToString(policy.toString().getBytes(StandardCharsets.UTF_8));
    }

    /** The addresses of the files of an op_id that have come, by part. */
    static Map<String, String> uploaded(Store db, String op) {
        Map<String, String> out = new java.util.LinkedHashMap<>();
        for (JsonObject x : db.where("slots", x -> str(x, "op_id").equals(op) && db.files.containsKey(str(x, "fname")))) {
            out.put(x.has("part") ? str(x, "part") : str(x, "fname"), str(x, "url"));
        }
        return out;
    }

    static long dayStart(long sec) {
        java.util.Calendar c = java.util.Calendar.getInstance();
        c.setTimeInMillis(sec * 1000);
        c.set(java.util.Calendar.HOUR_OF_DAY, 0);
        c.set(java.util.Calendar.MINUTE, 0);
        c.set(java.util.Calendar.SECOND, 0);
        c.set(java.util.Calendar.MILLISECOND, 0);
        return c.getTimeInMillis() / 1000;
    }

    /** A schedule with its state: 1 coming, 2 live, 3 over; 5 subscribed, 4 not, while it is coming. */
    static JsonObject schedule(Store db, JsonObject x, JsonObject me) {
        JsonObject v = x.deepCopy();
        long now = System.currentTimeMillis() / 1000, start = x.get("play_time").getAsLong();
        String status = now < start ? "1" : now < start + 3 * 3600 ? "2" : "3";
        v.addProperty("status", status);
        v.addProperty("match_status", status);
        // the lists read 1 as live, 3 as over (its replay), 4 and 5 as not started, subscribed or not
        v.addProperty("schedule_status", "2".equals(status) ? "1" : !"1".equals(status) ? status
                : me != null && db.get("subscriptions", "key", str(me, "uid") + ":" + str(x, "id")) != null ? "5" : "4");
        return v;
    }

    static JsonObject session(JsonObject x) {
        JsonObject v = new JsonObject();
        v.addProperty("session_id", str(x, "id"));
        v.addProperty("schedule_id", str(x, "id"));
        v.addProperty("start_time", str(x, "play_time"));
        for (String side : new String[]{"left", "right"}) {
            v.addProperty(side + "_team_id", str(x, side + "_team_id"));
            v.addProperty(side + "_name", str(x, side + "_team_name"));
            v.addProperty(side + "_pic", str(x, side + "_team_pic"));
            v.addProperty(side + "_score", str(x, side + "_team_score"));
        }
        v.addProperty("status", str(x, "status"));
        return v;
    }

    static JsonObject tvVideo(Store db, JsonObject n) {
        JsonObject c = db.get("tv_channels", "channelid", str(n, "tv_channel"));
        JsonObject v = new JsonObject();
        v.addProperty("channelid", n.get("tv_channel").getAsInt());
        v.addProperty("channel_name", c == null ? "" : str(c, "name"));
        v.addProperty("channel_icon", c == null ? "" : str(c, "icon"));
        for (String k : new String[]{"news_id", "title", "duration", "comment_count", "play_url", "release_time", "template_id"}) {
            if (n.has(k)) v.add(k, n.get(k));
        }
        v.addProperty("har_pic", str(n, "video_pic"));
        return v;
    }

    static String fileUrl(String key) {
        return "http://img.cdn.example/" + key;
    }

    static String today() {
        return new java.text.SimpleDateFormat("yyyyMMdd").format(new java.util.Date());
    }

    /**
     * Reading an article or watching a video pays once a day each, up to the task's times a day: the page starts
     * its timer once the start is accepted (pay false), and after the time asks for the pay.
     */
    static Object task(Store db, Server.Req r, boolean pay) {
        JsonObject me = r.user();
        JsonObject n = news(db, r.str("news_id"));
        String kind = "2".equals(str(n, "news_type")) ? "look" : "read";
        JsonObject task = db.get("tasks", "kind", kind);
        String mine = str(me, "uid") + ":" + kind + ":";
        if (db.get("taskdone", "key", mine + str(n, "news_id") + ":" + today()) != null) throw new Server.Fail(400, "已领取过奖励");
        if (db.where("taskdone", x -> x.get("key").getAsString().startsWith(mine) && x.get("key").getAsString().endsWith(":" + today())).size()
                >= task.get("times").getAsInt()) throw new Server.Fail(400, "今日任务已完成");
        if (!pay) return new JsonObject();
        JsonObject done = new JsonObject();
        done.addProperty("key", mine + str(n, "news_id") + ":" + today());
        db.add("taskdone", null, done);
        earn(db, me, task.get("coin").getAsLong(), str(task, "title"));
        JsonObject d = new JsonObject();
        d.addProperty("coin", task.get("coin").getAsLong());
        d.addProperty("note", str(task, "title") + "，获得" + str(task, "coin") + "金币");
        return d;
    }

    /** Check-ins in a row up to today, or up to yesterday when today's is not done. */
    static int streak(Store db, JsonObject me) {
        java.text.SimpleDateFormat f = new java.text.SimpleDateFormat("yyyyMMdd");
        long t = System.currentTimeMillis();
        if (db.get("signs", "key", str(me, "uid") + ":" + f.format(new java.util.Date(t))) == null) t -= 86400000L;
        int n = 0;
        for (; db.get("signs", "key", str(me, "uid") + ":" + f.format(new java.util.Date(t))) != null; t -= 86400000L) n++;
        return n;
    }

    static void earn(Store db, JsonObject u, long coin, String title) {
        db.bump(u, "coin", coin);
        db.bump(u, "total", coin);
        JsonObject b = new JsonObject();
        b.addProperty("uid", str(u, "uid"));
        b.addProperty("coin", coin);
        b.addProperty("title", title);
        b.addProperty("day", today());
        b.addProperty("create_time", String.valueOf(System.currentTimeMillis() / 1000));
        db.add("bills", "id", b);
    }

    /** The name of a city that the app sends by its code; any other value stays as sent. */
    static String cityName(Store db, String code) {
        for (JsonElement p : db.all("provinces")) {
            for (JsonElement c : p.getAsJsonObject().getAsJsonArray("citys")) {
                if (str(c.getAsJsonObject(), "cityCode").equals(code)) return str(c.getAsJsonObject(), "cityName");
            }
        }
        return code;
    }

    static String decrypt(String s) {
        if (s.isEmpty()) return "";
        try {
            Cipher c = Cipher.getInstance("AES/CBC/PKCS5Padding");
            c.init(Cipher.DECRYPT_MODE, new SecretKeySpec(AES_KEY.getBytes(StandardCharsets.UTF_8), "AES"),
                    new IvParameterSpec(AES_IV.getBytes(StandardCharsets.UTF_8)));
            return new String(c.doFinal(Base64.getDecoder().decode(s)), StandardCharsets.UTF_8);
        } catch (Exception e) {
            throw new Server.Fail(400, "账号或密码错误");
        }
    }

    static void checkCode(Store db, String mobile, String code) {
        if (code.isEmpty() || !code.equals(db.smsCodes.get(mobile))) throw new Server.Fail(400, "验证码错误");
        db.smsCodes.remove(mobile);
    }

    static JsonObject pub(JsonObject u) {
        JsonObject p = u.deepCopy();
        p.remove("password");
        return p;
    }

    /** The user with the counts and today's check-in worked out. */
    static JsonObject full(Store db, JsonObject u) {
        JsonObject p = pub(u);
        String uid = str(u, "uid");
        p.addProperty("fans_count", String.valueOf(db.where("follows", f -> f.get("key").getAsString().endsWith(":" + uid)).size()));
        p.addProperty("follow_count", String.valueOf(db.where("follows", f -> f.get("key").getAsString().startsWith(uid + ":")).size()));
        p.addProperty("dynamic_count", String.valueOf(db.where("news", n -> str(n, "uid").equals(uid) && "3".equals(str(n, "news_type"))).size()));
        p.addProperty("is_sign", db.get("signs", "key", uid + ":" + today()) != null ? 1 : 0);
        return p;
    }

    static List<JsonObject> pubs(List<JsonObject> l) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject u : l) {
            JsonObject p = pub(u);
            p.remove("token");
            p.remove("mobile");
            out.add(p);
        }
        return out;
    }

    static JsonObject news(Store db, String id) {
        JsonObject n = db.get("news", "news_id", id);
        if (n == null) throw new Server.Fail(400, "内容不存在");
        return n;
    }

    /** What a search finds of one group, in the shape its rows read. */
    static List<JsonObject> found(Store db, int group, String k, JsonObject me) {
        List<JsonObject> out = new ArrayList<>();
        if (group == 3) {
            // users by nickname, followed or not by the searcher
            for (JsonObject u : pubs(db.where("users", u -> str(u, "nickname").contains(k)))) {
                u.addProperty("is_follow", me != null && db.get("follows", "key", str(me, "uid") + ":" + str(u, "uid")) != null ? "1" : "0");
                out.add(u);
            }
        } else if (group == 4) {
            // a match's games by match, stage or team (type 2, opened by schedule and session), then its videos (type 1)
            for (JsonObject x : db.where("schedules", x -> true)) {
                JsonObject m = db.get("matches", "matchid", str(x, "match_id"));
                String title = (m == null ? "" : str(m, "name") + " ") + str(x, "schedule_name") + " " + str(x, "left_team_name") + " vs " + str(x, "right_team_name");
                if (!title.contains(k)) continue;
                JsonObject v = new JsonObject();
                v.addProperty("type", "2");
                v.addProperty("title", title);
                v.addProperty("schedule_id", str(x, "id"));
                v.addProperty("session_id", str(x, "id"));
                JsonArray pic = new JsonArray();
                if (m != null) pic.add(str(m, "pic"));
                v.add("pic", pic);
                out.add(v);
            }
            for (JsonObject v : views(db, Server.json(newest(db.where("news", n -> "1".equals(str(n, "check_status")) && n.has("tv_channel")
                    && str(n, "title").contains(k)))).getAsJsonArray(), me)) {
                v.addProperty("type", "1");
                out.add(v);
            }
        } else {
            out = views(db, Server.json(newest(db.where("news", n -> "1".equals(str(n, "check_status")) && str(n, "title").contains(k)
                    && ("2".equals(str(n, "news_type")) == (group == 2))))).getAsJsonArray(), me);
        }
        return out;
    }

    /** Who reads a feed: the phone, by the device id it sends with every request, signed in or not. */
    static String reader(Server.Req r) {
        return String.valueOf(r.headers.get("deviceid"));
    }

    static List<JsonObject> channelNews(Store db, String channel, String sub) {
        return newest(db.where("news", n -> "1".equals(str(n, "check_status")) && str(n, "channel_id").equals(channel)
                && (sub.isEmpty() || "0".equals(sub) || str(n, "sub_channel_id").equals(sub))));
    }

    /** Newest first by release_time or comment_time, then by id. */
    static List<JsonObject> newest(List<JsonObject> l) {
        List<JsonObject> out = new ArrayList<>(l);
        Collections.reverse(out);
        out.sort((a, b) -> Long.compare(time(b), time(a)));
        return out;
    }

    private static long time(JsonObject o) {
        for (String k : new String[]{"release_time", "comment_time", "create_time"}) {
            if (o.has(k)) return o.get(k).getAsLong();
        }
        return 0;
    }

    static JsonObject newsView(Store db, JsonObject n, JsonObject me) {
        JsonObject v = n.deepCopy();
        JsonObject u = db.get("users", "uid", str(n, "uid"));
        if (u != null) {
            for (String k : new String[]{"nickname", "headerimage", "headerimage_bz", "signature", "idcard_finish", "firm_finish"}) {
                if (u.has(k)) v.add(k, u.get(k));
            }
        }
        v.addProperty("issuer", str(n, "uid"));
        String mine = me == null ? "" : str(me, "uid") + ":";
        v.addProperty("is_follow", me != null && db.get("follows", "key", mine + str(n, "uid")) != null ? "1" : "0");
        v.addProperty("is_hitlike", me != null && db.get("likes", "key", mine + str(n, "news_id")) != null ? "1" : "0");
        return v;
    }

    static List<JsonObject> views(Store db, JsonArray page, JsonObject me) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : page) out.add(newsView(db, e.getAsJsonObject(), me));
        return out;
    }

    /** A work's pictures with their sizes, as a dynamic's pic_arr. */
    static JsonArray picArr(Store db, JsonObject d) {
        JsonArray arr = new JsonArray();
        for (JsonElement pic : d.has("pic") ? d.getAsJsonArray("pic") : new JsonArray()) {
            JsonObject p = new JsonObject();
            p.add("pic", pic);
            p.add("pic_bz", pic);
            // the size of an uploaded image, read from its file; 0 where the file is not here
            java.awt.image.BufferedImage img = null;
            byte[] file = db.files.get(pic.getAsString().replace(fileUrl(""), ""));
            try {
                if (file != null) img = javax.imageio.ImageIO.read(new java.io.ByteArrayInputStream(file));
            } catch (java.io.IOException e) {
                img = null;
            }
            p.addProperty("width", String.valueOf(img == null ? 0 : img.getWidth()));
            p.addProperty("height", String.valueOf(img == null ? 0 : img.getHeight()));
            arr.add(p);
        }
        return arr;
    }

    static JsonObject detail(Store db, JsonObject n, JsonObject me) {
        JsonObject v = newsView(db, n, me);
        String mine = me == null ? "" : str(me, "uid") + ":";
        v.addProperty("is_collect", me != null && db.get("collects", "key", mine + str(n, "news_id")) != null ? 1 : 0);
        v.addProperty("commentNum", n.has("comment_count") ? n.get("comment_count").getAsInt() : 0);
        v.addProperty("viewNum", n.has("read_count") ? n.get("read_count").getAsInt() : 0);
        JsonObject u = db.get("users", "uid", str(n, "uid"));
        v.addProperty("fans_count", u == null ? 0 : db.where("follows", f -> f.get("key").getAsString().endsWith(":" + str(u, "uid"))).size());
        return v;
    }

    static List<JsonObject> replies(Store db, String commentId) {
        return db.where("comments", c -> str(c, "dst_comment_id").equals(commentId));
    }

    static JsonObject comment(Store db, JsonObject c) {
        JsonObject v = c.deepCopy();
        JsonObject u = db.get("users", "uid", str(c, "uid"));
        if (u != null) {
            for (String k : new String[]{"nickname", "headerimage_bz", "idcard_finish", "firm_finish"}) {
                if (u.has(k)) v.add(k, u.get(k));
            }
        }
        return v;
    }

    static void record(Store db, String coll, JsonObject me, JsonObject n) {
        JsonObject x = new JsonObject();
        x.addProperty("key", str(me, "uid") + ":" + str(n, "news_id"));
        x.addProperty("uid", str(me, "uid"));
        x.addProperty("news_id", str(n, "news_id"));
        x.addProperty("create_time", String.valueOf(System.currentTimeMillis() / 1000));
        db.add(coll, null, x);
    }

    /** Likes or collects (on) a news, or takes that back, counting it on the news. */
    static Object mark(Store db, Server.Req r, String coll, String counter, boolean on) {
        JsonObject me = r.user();
        JsonObject n = news(db, r.str("news_id"));
        String key = str(me, "uid") + ":" + str(n, "news_id");
        boolean has = db.get(coll, "key", key) != null;
        if (on == has) throw new Server.Fail(400, on ? "已经操作过了" : "还未操作过");
        if (on) record(db, coll, me, n);
        else db.remove(coll, x -> x.get("key").getAsString().equals(key));
        JsonObject d = new JsonObject();
        d.addProperty(counter, db.bump(n, counter, on ? 1 : -1));
        return d;
    }

    static Object followList(Store db, Server.Req r, boolean following) {
        String uid = r.str("uid").isEmpty() ? str(r.user(), "uid") : r.str("uid");
        List<JsonObject> l = new ArrayList<>();
        for (JsonObject f : newest(db.where("follows", f -> f.get("key").getAsString().split(":")[following ? 0 : 1].equals(uid)))) {
            JsonObject u = db.get("users", "uid", f.get("key").getAsString().split(":")[following ? 1 : 0]);
            if (u != null) {
                JsonObject p = pubs(Collections.singletonList(u)).get(0);
                p.addProperty("is_attention", r.who() != null && db.get("follows", "key", str(r.who(), "uid") + ":" + str(u, "uid")) != null ? 1 : 0);
                p.addProperty("follow_time", str(f, "create_time"));
                l.add(p);
            }
        }
        return Store.page(l, r.num("page", 1), PAGE);
    }

    static Object follow(Store db, ChatServer chat, Server.Req r, boolean on) {
        JsonObject me = r.user();
        int n = 0;
        for (String uid : r.str("uid_arr").replaceAll("[\\[\\]\" ]", "").split(",")) {
            if (uid.isEmpty() || uid.equals(str(me, "uid")) || db.get("users", "uid", uid) == null) continue;
            String key = str(me, "uid") + ":" + uid;
            if (on && db.get("follows", "key", key) == null) {
                JsonObject f = new JsonObject();
                f.addProperty("key", key);
                f.addProperty("create_time", String.valueOf(System.currentTimeMillis() / 1000));
                db.add("follows", null, f);
                n++;
            } else if (!on) {
                n += db.remove("follows", f -> f.get("key").getAsString().equals(key));
            }
            // an anchor's rooms hear of its new number of fans
            JsonObject b = new JsonObject();
            b.addProperty("count", db.where("follows", f -> f.get("key").getAsString().endsWith(":" + uid)).size());
            for (JsonObject room : db.where("rooms", x -> str(x, "artistuid").equals(uid))) chat.push(str(room, "rid"), 31, b);
        }
        me.addProperty("follow_count", String.valueOf(db.where("follows", f -> f.get("key").getAsString().startsWith(str(me, "uid") + ":")).size()));
        JsonObject d = new JsonObject();
        d.addProperty("count", n);
        return d;
    }
}
