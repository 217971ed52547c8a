// Routes of the replacement for the live SDK's hosts: hall, rooms and their chat address, gifts, follows, room rights, uploads,
// and the rooms' games and panels: turntable, red packet, songs, mic seats, true-love group.
package replacement;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.ixvavel.sixninexiu.common.util.Utils;

import java.util.List;
import java.util.Map;

import static replacement.ChatServer.str;

class LiveApi {

    /** The provinces as the SDK numbers them (its SqliteHandler.PROVINCES): a room's city is one of them. */
    static final String[] PROVINCES = {"北京", "天津", "上海", "重庆", "河北", "山西", "内蒙古", "辽宁", "吉林", "黑龙江",
            "江苏", "浙江", "安徽", "福建", "江西", "山东", "河南", "湖北", "湖南", "广东", "广西", "海南", "四川", "贵州", "云南",
            "西藏", "陕西", "甘肃", "青海", "宁夏", "新疆", "台湾", "香港", "澳门"};

    static void register(Server s) {
        final Store db = s.store;
        final ChatServer chat = s.chat;
        Map<String, Server.Route> t = s.live;

        Server.Route hall = r -> {
            List<JsonObject> l = db.where("rooms", x -> true);
            l.sort((a, b) -> Long.compare(b.get("hotprice").getAsLong(), a.get("hotprice").getAsLong()));
            JsonArray hot = new JsonArray();
            for (Object o : Store.page(l, r.num("page", 1), AppApi.PAGE)) hot.add(anchor(db, chat, (JsonObject) o, r.who()));
            JsonObject d = new JsonObject();
            d.add("hot", hot);
            if (r.path.equals("v2/main")) {
                // the hall's head: the rooms marked recommended, and the newest rooms
                JsonArray rec = new JsonArray(), newest = new JsonArray();
                for (JsonObject room : db.where("rooms", x -> x.has("recommend") && x.get("recommend").getAsInt() == 1)) rec.add(anchor(db, chat, room, r.who()));
                l.sort((a, b) -> Long.compare(b.get("rid").getAsLong(), a.get("rid").getAsLong()));
                for (Object o : Store.page(l, 1, 4)) newest.add(anchor(db, chat, (JsonObject) o, r.who()));
                d.add("recommend", rec);
                d.add("newRecommend", newest);
            }
            return d;
        };
        t.put("v2/main", hall);
        t.put("v2/main/getHotRoom", hall);

        // the hall's channels: rooms by their tag
        t.put("channel/main/channel", r -> {
            JsonObject d = new JsonObject();
            for (String tag : new String[]{"goddess", "madden", "meng", "newrec", "pk", "voice"}) {
                JsonArray l = new JsonArray();
                for (JsonObject room : db.where("rooms", x -> tag.equals(str(x, "tag")))) l.add(anchor(db, chat, room, r.who()));
                d.add(tag, l);
            }
            return d;
        });
        // a channel's more-page sends the channel's number (0 the square: every room) and pages from 0
        Map<String, String> numbered = new java.util.HashMap<>();
        String[] channels = {"1", "meng", "2", "madden", "3", "voice", "4", "goddess", "16", "pk", "17", "newrec"};
        for (int i = 0; i < channels.length; i += 2) numbered.put(channels[i], channels[i + 1]);
        t.put("channel/main/channelTag", r -> {
            JsonArray l = new JsonArray();
            for (Object o : Store.page(db.where("rooms", x -> r.str("tag").equals("0") || str(x, "tag").equals(numbered.get(r.str("tag")))), r.num("page", 0) + 1, AppApi.PAGE)) l.add(anchor(db, chat, (JsonObject) o, r.who()));
            return l;
        });
        t.put("channel/main/city", r -> {
            JsonArray l = new JsonArray();
            // id: the province's place in PROVINCES from 1; 0 no province chosen, every room; pages from 0
            for (Object o : Store.page(db.where("rooms", x -> r.num("id", 0) == 0 || str(x, "city").equals(PROVINCES[r.num("id", 0) - 1])), r.num("page", 0) + 1, AppApi.PAGE)) {
                l.add(anchor(db, chat, (JsonObject) o, r.who()));
            }
            return l;
        });
        Server.Route recommended = r -> {
            JsonArray l = new JsonArray();
            for (JsonObject room : db.where("rooms", x -> x.has("recommend") && x.get("recommend").getAsInt() == 1)) l.add(anchor(db, chat, room, r.who()));
            return l;
        };
        t.put("channel/search/getRecommendRoom", recommended);
        t.put("v2/main/shuffleRecommend", r -> {
            // some live rooms in a random order
            List<JsonObject> l = db.where("rooms", x -> x.get("status").getAsInt() == 1);
            java.util.Collections.shuffle(l, db.random);
            JsonArray out = new JsonArray();
            for (Object o : Store.page(l, 1, Math.max(r.num("num", 4), 1))) out.add(anchor(db, chat, (JsonObject) o, r.who()));
            return out;
        });

        Server.Route enter = r -> {
            JsonObject room = db.get("rooms", "rid", r.str("rid"));
            if (room == null) throw new Server.Fail(400, "房间不存在");
            JsonObject me = r.who();
            JsonObject d = room.deepCopy();
            long uid = me != null ? me.get("uid").getAsLong() : 1000000 + db.random.nextInt(8999999);
            d.addProperty("uid", uid);
            d.addProperty("g_ip", chat.host());
            d.addProperty("g_port", String.valueOf(chat.port));
            d.addProperty("video_domain", stream());
            d.addProperty("roomtoken", chat.issue(str(room, "rid"), uid));
            if (d.has("redbag")) d.getAsJsonObject("redbag").remove("money"); // what is left in the red packet stays on the server
            d.addProperty("usercount", chat.count(str(room, "rid")));
            // seconds left of the room's airdrop: none runs
            d.addProperty("airdrop", "0");
            d.addProperty("isfollow", me != null && db.get("follows", "key", uid + ":" + str(room, "artistuid")) != null);
            d.addProperty("follow", d.get("isfollow").getAsBoolean());
            d.addProperty("banspeek", db.get("bans", "key", str(room, "rid") + ":" + uid) != null);
            d.addProperty("is_kicked", db.get("kicks", "key", str(room, "rid") + ":" + uid) != null);
            if (me != null) {
                d.addProperty("wealth", me.get("wealth").getAsLong());
                String key = str(me, "uid") + ":" + str(room, "rid");
                db.remove("visits", x -> x.get("key").getAsString().equals(key));
                JsonObject v = new JsonObject();
                v.addProperty("key", key);
                db.add("visits", null, v);
            }
            return d;
        };
        t.put("v2/room_live/enterRoom", enter);
        t.put("api/getroomc/get", enter);

        // a report of a room (tag 0, rid) or of a user (tag 1, report_uid)
        t.put("anchreport/addRoomReport", r -> {
            JsonObject x = new JsonObject();
            x.addProperty("uid", str(r.user(), "uid"));
            for (String k : new String[]{"type", "tag", "rid", "report_uid", "reason", "userqq", "screenshot"}) x.addProperty(k, r.str(k));
            if (r.str("tag").equals("0") && db.get("rooms", "rid", r.str("rid")) == null) throw new Server.Fail(400, "房间不存在");
            return db.add("roomreports", "id", x);
        });

        // the Cupid room's last rounds, newest first
        t.put("game/loveBet/getBetRecord", r -> {
            List<JsonObject> l = db.where("cupid_rounds", x -> true);
            l.sort((a, b) -> str(b, "time").compareTo(str(a, "time")));
            return Store.page(l, 1, 10);
        });

        t.put("oAuth/thirdLogin", r -> {
            // the app's one-time key (login/third_access_token) for its user
            JsonObject a = db.get("access", "access_token", r.str("accesstoken"));
            if (a == null || !str(a, "uid").equals(r.str("openid"))) throw new Server.Fail(4101, "授权已失效");
            db.remove("access", x -> x == a);
            return live(db, db.get("users", "uid", str(a, "uid")));
        });
        t.put("oAuth/regLogin/login", r -> {
            JsonObject u = db.get("users", "mobile", r.str("accountname"));
            if (u == null) u = db.get("users", "uid", r.str("accountname"));
            if (u == null) u = db.get("users", "accountname", r.str("accountname"));
            if (u == null || str(u, "password").isEmpty() || !r.str("password").equals(str(u, "password"))) throw new Server.Fail(400, "账号或密码错误");
            if (str(u, "token").isEmpty()) u.addProperty("token", db.newToken());
            return live(db, u);
        });
        Server.Route self = r -> live(db, r.user());
        t.put("user/getuserinfo", self);
        t.put("index.php/auth/checktoken", self);

        t.put("index.php/common/getgiftlist", r -> db.all("gifts"));
        t.put("index.php/common/getNewGiftList", r -> {
            // the panel's five tabs (hot, fun, luxury, super, special), each the list of its gifts
            JsonArray tabs = new JsonArray();
            for (int i = 0; i < 5; i++) tabs.add(new JsonArray());
            for (JsonObject g : db.where("gifts", x -> true)) tabs.get(g.get("newtab").getAsInt() - 1).getAsJsonArray().add(g);
            return tabs;
        });

        t.put("v2/common/appConf", r -> db.all("app_conf").get(0));
        t.put("common/getFreeList", r -> {
            JsonArray l = new JsonArray();
            l.add(flower(r.user()));
            return l;
        });
        // the user's things: the cars and VIPs owned with their days left, and the gifts in stock
        t.put("user/myStock", r -> {
            JsonObject me = r.user();
            long now = System.currentTimeMillis() / 1000;
            JsonArray cars = new JsonArray(), vips = new JsonArray(), stock = new JsonArray();
            for (JsonObject x : db.where("owned", x -> str(x, "uid").equals(str(me, "uid")) && !"guards".equals(str(x, "kind")))) {
                boolean car = "cars".equals(str(x, "kind"));
                JsonObject item = db.get(str(x, "kind"), "gid", str(x, "gid"));
                JsonObject p = new JsonObject();
                p.addProperty("id", str(x, "id"));
                p.addProperty("gid", str(x, "gid"));
                p.addProperty("giftname", item == null ? "" : str(item, "name"));
                p.addProperty("price", item == null ? "" : str(item, "price"));
                p.addProperty("stocktype", car ? 6 : 4);
                p.addProperty("isactive", x.get("isactive").getAsInt());
                p.addProperty("deadLine", Math.max(0, (x.get("endtime").getAsLong() - now + 86399) / 86400));
                p.addProperty("viplevel", car ? 0 : x.get("gid").getAsInt());
                (car ? cars : vips).add(p);
            }
            for (JsonObject x : db.where("stocks", x -> str(x, "uid").equals(str(me, "uid")) && x.get("num").getAsInt() > 0)) {
                JsonObject gift = db.get("gifts", "gid", str(x, "gid"));
                JsonObject p = new JsonObject();
                p.addProperty("gid", str(x, "gid"));
                p.addProperty("giftname", gift == null ? "" : str(gift, "name"));
                p.addProperty("typeTag", 3);
                p.addProperty("num", x.get("num").getAsInt());
                p.addProperty("deadLine", Math.max(0, (x.get("expire").getAsLong() - now + 86399) / 86400));
                stock.add(p);
            }
            JsonObject d = new JsonObject();
            d.add("carlist", cars);
            d.add("viplist", vips);
            d.add("giftlist", stock);
            return d;
        });
        // the same stock's gifts as the rooms' gift panels read them
        t.put("user/giftStock", r -> {
            JsonObject me = r.user();
            JsonArray out = new JsonArray();
            for (JsonObject x : db.where("stocks", x -> str(x, "uid").equals(str(me, "uid")) && x.get("num").getAsInt() > 0)) {
                JsonObject gift = db.get("gifts", "gid", str(x, "gid"));
                if (gift == null) continue;
                JsonObject g = new JsonObject();
                g.addProperty("gid", gift.get("gid").getAsInt());
                g.addProperty("name", str(gift, "name"));
                g.addProperty("price", gift.get("price").getAsInt());
                g.addProperty("num", x.get("num").getAsInt());
                g.addProperty("profit", 0);
                out.add(g);
            }
            return out;
        });
        t.put("send/sendgift", r -> {
            JsonObject src = r.user();
            JsonObject gift = r.num("gid", 0) == FLOWER ? flower(src) : db.get("gifts", "gid", r.str("gid"));
            JsonObject room = db.get("rooms", "rid", r.str("rid"));
            if (gift == null || room == null) throw new Server.Fail(400, "礼物不存在");
            if (gift.has("have") && gift.get("have").getAsInt() == 0) throw new Server.Fail(4001, "您当前未有鲜花");
            int count = gift.has("have") ? 1 : Math.max(r.num("count", 1), 1);
            long cost = gift.get("price").getAsLong() * count;
            // a gift from the stock (isstock 1) is taken from it, not paid for
            JsonObject stock = null;
            if ("1".equals(r.str("isstock"))) {
                for (JsonObject x : db.where("stocks", x -> str(x, "uid").equals(str(src, "uid")) && str(x, "gid").equals(str(gift, "gid")))) stock = x;
                if (stock == null || stock.get("num").getAsInt() < count) throw new Server.Fail(4203, "库存道具不足");
            } else if (src.get("money").getAsLong() < cost) throw new Server.Fail(4202, "余额不足");
            JsonObject dst = db.get("users", "uid", r.str("dstuid").isEmpty() ? str(room, "artistuid") : r.str("dstuid"));
            if (stock != null) db.bump(stock, "num", -count);
            else db.bump(src, "money", -cost);
            db.bump(src, "wealth", cost);
            long credit = dst == null ? 0 : db.bump(dst, "credit", cost);
            if (dst != null) credited(db, dst);
            db.bump(room, "hotprice", cost);
            JsonObject sent = new JsonObject();
            sent.addProperty("srcuid", str(src, "uid"));
            sent.addProperty("dstuid", dst == null ? "" : str(dst, "uid"));
            sent.addProperty("rid", str(room, "rid"));
            sent.addProperty("cost", cost);
            sent.addProperty("time", System.currentTimeMillis() / 1000);
            db.add("sends", null, sent);
            JsonObject b = new JsonObject();
            b.addProperty("srcuid", str(src, "uid"));
            b.addProperty("srcnickname", str(src, "nickname"));
            b.addProperty("srcheadimage", str(src, "headimage"));
            b.addProperty("dstuid", dst == null ? "0" : str(dst, "uid"));
            b.addProperty("dstnickname", dst == null ? "" : str(dst, "nickname"));
            b.addProperty("gid", gift.get("gid").getAsInt());
            b.addProperty("giftname", str(gift, "giftname"));
            b.addProperty("giftcount", count);
            b.addProperty("giftprice", gift.get("price").getAsLong());
            b.addProperty("srcwealth", str(src, "wealth"));
            b.addProperty("dstcredit", String.valueOf(credit));
            b.addProperty("srcmoney", src.get("money").getAsLong());
            b.addProperty("srctokencoin", src.has("tokencoin") ? src.get("tokencoin").getAsLong() : 0);
            b.addProperty("dstmoney", dst == null ? 0 : dst.get("money").getAsLong());
            b.addProperty("dsttokencoin", dst == null || !dst.has("tokencoin") ? 0 : dst.get("tokencoin").getAsLong());
            b.addProperty("hotprice", room.get("hotprice").getAsLong());
            chat.push(str(room, "rid"), 8, b);
            // a gift sent onto the 跑道 (isrunway 1) is told to every room (25, type 1)
            if (r.num("isrunway", 0) == 1) {
                JsonObject w = new JsonObject();
                w.addProperty("type", "1");
                for (String k : new String[]{"srcnickname", "dstuid", "dstnickname", "gid", "giftname"}) w.add(k, b.get(k));
                w.addProperty("rid", str(room, "rid"));
                w.addProperty("count", count);
                w.addProperty("price", gift.get("price").getAsLong());
                w.addProperty("roomtype", room.get("roomType").getAsInt());
                for (String rid : chat.rooms.keySet()) chat.push(rid, 25, w);
            }
            // a room in a PK: both rooms' bars get its side's new score (96)
            for (JsonObject pk : pks(db, str(room, "rid"))) {
                JsonObject score = new JsonObject();
                score.addProperty("type", 10);
                score.addProperty("uid", room.get("artistuid").getAsLong());
                score.addProperty("totalprice", String.valueOf(pkScore(db, pk, room)));
                for (Object side : pk.getAsJsonArray("rids")) chat.push(((com.google.gson.JsonElement) side).getAsString(), 96, score);
            }
            JsonObject bal = balance(chat, room, src);
            if (gift.has("have")) {
                // one free flower fewer today, the next after the wait
                db.bump(src, "flowers", -1);
                src.addProperty("flower_at", System.currentTimeMillis() / 1000 + FLOWER_WAIT);
                return flower(src);
            }
            JsonObject d = new JsonObject();
            d.addProperty("gid", gift.get("gid").getAsInt());
            d.addProperty("srcmoney", src.get("money").getAsLong());
            d.addProperty("srctokencoin", bal.get("tokencoin").getAsLong());
            d.addProperty("srcwealthlevel", src.get("wealthlevel").getAsInt());
            return d;
        });

        t.put("send/buySeat", r -> {
            JsonObject src = r.user();
            JsonObject room = db.get("rooms", "rid", r.str("rid"));
            if (room == null) throw new Server.Fail(400, "房间不存在");
            int count = Math.max(r.num("count", 1), 1);
            JsonObject seat = db.get("seats", "key", str(room, "rid") + ":" + r.str("gid"));
            int held = seat == null ? 0 : seat.get("count").getAsInt();
            if (count <= held) throw new Server.Fail(400, "出价需高于当前沙发数");
            long cost = 100L * count;
            if (src.get("money").getAsLong() < cost) throw new Server.Fail(4202, "余额不足");
            db.bump(src, "money", -cost);
            if (seat == null) {
                seat = new JsonObject();
                seat.addProperty("key", str(room, "rid") + ":" + r.str("gid"));
                db.add("seats", null, seat);
            }
            seat.addProperty("count", count);
            seat.addProperty("uid", str(src, "uid"));
            JsonObject b = new JsonObject();
            b.addProperty("srcuid", str(src, "uid"));
            b.addProperty("srcnickname", str(src, "nickname"));
            b.addProperty("srcheadimage", str(src, "headimage"));
            b.addProperty("srcheadimage120", str(src, "headimage"));
            b.addProperty("gid", r.num("gid", 0));
            b.addProperty("giftcount", count);
            b.addProperty("wealth", src.get("wealth").getAsLong());
            chat.push(str(room, "rid"), 23, b);
            JsonObject d = new JsonObject();
            d.addProperty("money", src.get("money").getAsLong());
            return d;
        });

        // following an anchor (identify 1, 2 to stop): 31 with the new number of fans goes to its rooms
        t.put("user/subscribeFollow", r -> {
            JsonObject d = new JsonObject();
            d.addProperty("isfollow", follow(db, chat, r, r.num("identify", 1) != 2));
            return d;
        });

        // the room's people
        t.put("v2/room_userlist/getUserList", r -> {
            JsonObject room = room(db, r);
            JsonArray users = new JsonArray(), managers = new JsonArray();
            for (long uid : chat.members(str(room, "rid"))) {
                JsonObject u = db.get("users", "uid", uid);
                JsonObject v = u != null ? user(db, room, u) : new JsonObject();
                if (u == null) {
                    v.addProperty("uid", uid);
                    v.addProperty("nickname", "游客" + uid);
                }
                (v.has("managerLevel") && v.get("managerLevel").getAsInt() > 0 ? managers : users).add(v);
            }
            JsonObject d = new JsonObject();
            d.add("user", users);
            d.add("manager", managers);
            return d;
        });
        t.put("v2/room_userlist/getUserInfo", r -> {
            JsonObject u = db.get("users", "uid", r.str("uid"));
            if (u == null) throw new Server.Fail(400, "用户不存在");
            JsonObject v = user(db, room(db, r), u);
            JsonObject viewer = r.who();
            v.addProperty("is_black", viewer != null && db.get("blacks", "key", str(viewer, "uid") + ":" + str(u, "uid")) != null ? 1 : 0);
            return v;
        });
        t.put("live/userlist/getUserBaseInfo", t.get("v2/room_userlist/getUserInfo"));
        // private messages from strangers: refused by a user who has blacked the one asking
        t.put("user/getStrangerTalkStatus", r -> {
            if (db.get("users", "uid", r.str("uid")) == null) throw new Server.Fail(400, "用户不存在");
            JsonObject d = new JsonObject();
            d.addProperty("status", db.get("blacks", "key", r.str("uid") + ":" + str(r.user(), "uid")) != null ? 0 : 1);
            return d;
        });
        // a chat sticker kept among the user's favourites
        t.put("v2/room_live/recordPhoto", r -> {
            String key = str(r.user(), "uid") + ":" + r.str("pid");
            if (db.get("stickers", "key", key) == null) {
                JsonObject x = new JsonObject();
                x.addProperty("key", key);
                db.add("stickers", null, x);
            }
            return new JsonObject();
        });
        t.put("v2/room_userlist/getFollowData", r -> {
            JsonObject d = new JsonObject();
            d.addProperty("isFollow", r.who() != null && db.get("follows", "key", str(r.who(), "uid") + ":" + str(room(db, r), "artistuid")) != null ? 1 : 0);
            return d;
        });
        Server.Route anchorInfo = r -> {
            // the room's anchor with its guards, those in the room first
            JsonObject room = room(db, r), a = anchor(db, chat, room, r.who());
            List<Long> in = chat.members(str(room, "rid"));
            long now = System.currentTimeMillis() / 1000;
            List<JsonObject> guards = new java.util.ArrayList<>();
            for (JsonObject g : db.where("owned", x -> "guards".equals(str(x, "kind")) && str(x, "anchor_uid").equals(str(room, "artistuid")) && x.get("endtime").getAsLong() > now)) {
                JsonObject u = db.get("users", "uid", str(g, "uid"));
                if (u == null) continue;
                JsonObject v = new JsonObject();
                v.addProperty("uid", u.get("uid").getAsLong());
                v.addProperty("nickname", str(u, "nickname"));
                v.addProperty("headimage", str(u, "headimage"));
                v.addProperty("gid", g.get("gid").getAsInt());
                v.addProperty("online", in.contains(u.get("uid").getAsLong()) ? 1 : 0);
                v.addProperty("wealth", u.get("wealth").getAsLong());
                v.addProperty("wealthlevel", str(u, "wealthlevel"));
                guards.add(v);
            }
            guards.sort((x, y) -> y.get("online").getAsInt() - x.get("online").getAsInt());
            JsonArray list = new JsonArray();
            for (JsonObject v : guards) list.add(v);
            a.add("guardList", list);
            a.addProperty("guardcount", guards.size());
            return a;
        };
        t.put("v2/room_userlist/getAnchorInfo", anchorInfo);
        t.put("v2/room_live/getRoomInfo", anchorInfo);
        // the followed rooms and the others; asked without a login too, then every room is recommended
        Server.Route follows = r -> {
            JsonObject me = r.who();
            JsonArray follow = new JsonArray(), recommend = new JsonArray();
            for (JsonObject room : db.where("rooms", x -> true)) {
                JsonObject a = anchor(db, chat, room, me);
                (a.get("isfollow").getAsInt() == 1 ? follow : recommend).add(a);
            }
            JsonObject d = new JsonObject();
            d.add("follow", follow);
            d.add("recommend", recommend);
            return d;
        };
        t.put("channel/follow", follows);
        t.put("channel/main/openFollow", follows);
        // a page (from 0) of the rooms found, their count, and the recommended rooms for a search that finds none
        t.put("channel/search", r -> {
            String k = r.str("keyword").isEmpty() ? r.str("key") : r.str("keyword");
            List<JsonObject> found = db.where("rooms", x -> str(x, "nickname").contains(k) || str(x, "rid").equals(k));
            JsonArray out = new JsonArray();
            for (Object o : Store.page(found, r.num("page", 0) + 1, AppApi.PAGE)) out.add(anchor(db, chat, (JsonObject) o, r.who()));
            JsonObject d = new JsonObject();
            d.add("list", out);
            d.addProperty("count", found.size());
            d.add("recommend", (JsonArray) recommended.handle(r));
            return d;
        });
        t.put("user/setBlack", r -> {
            String key = str(r.user(), "uid") + ":" + r.str("uid");
            db.remove("blacks", b -> b.get("key").getAsString().equals(key));
            if (r.num("type", 1) != 0) {
                JsonObject b = new JsonObject();
                b.addProperty("key", key);
                db.add("blacks", null, b);
            }
            JsonObject d = new JsonObject();
            d.addProperty("code", "200");
            return d;
        });
        // the users I blacked, pages counted from 0
        t.put("user/getUserBlackList", r -> {
            String me = str(r.user(), "uid");
            JsonArray out = new JsonArray();
            for (Object o : Store.page(db.where("blacks", b -> b.get("key").getAsString().startsWith(me + ":")), r.num("page", 0) + 1, 20)) {
                JsonObject u = db.get("users", "uid", ((JsonObject) o).get("key").getAsString().substring(me.length() + 1));
                if (u == null) continue;
                JsonObject v = live(db, u), room = db.get("rooms", "artistuid", str(u, "uid"));
                v.addProperty("nickName", str(u, "nickname"));
                v.addProperty("isanchor", room == null ? 0 : 1);
                if (room != null) {
                    v.addProperty("status", room.get("status").getAsInt());
                    v.addProperty("room_type", room.get("roomType").getAsInt());
                    v.addProperty("phonehallposter", str(room, "phonehallposter"));
                    v.addProperty("publicnotice", str(room, "publicnotice"));
                    v.addProperty("usercount", String.valueOf(chat.count(str(room, "rid"))));
                }
                out.add(v);
            }
            return out;
        });
        // the app's recharge screen: the user's balance
        t.put("interface/gamefy/getUserMoney", r -> {
            JsonObject d = new JsonObject();
            d.addProperty("money", r.user().get("money").getAsLong());
            return d;
        });
        // recharging: billing is not rebuilt, an order is made and stays unpaid
        t.put("mobile/pay/createorder", r -> {
            JsonObject o = new JsonObject();
            o.addProperty("uid", str(r.user(), "uid"));
            o.addProperty("cash", r.str("amount"));
            o.addProperty("type", r.str("type"));
            o.addProperty("order_no", db.newToken());
            o.addProperty("status", 0);
            db.add("orders", null, o);
            JsonObject d = new JsonObject();
            d.addProperty("orderid", str(o, "order_no"));
            d.addProperty("type", r.num("type", 0));
            d.addProperty("url", "https://pay.liveshow.example/mobile/pay/wallet?orderid=" + str(o, "order_no"));
            return d;
        });
        t.put("mobile/pay/checkorder", r -> {
            JsonObject o = db.get("orders", "order_no", r.str("orderid"));
            if (o == null || !str(o, "uid").equals(str(r.user(), "uid"))) throw new Server.Fail(400, "订单不存在");
            JsonObject d = new JsonObject();
            d.addProperty("is_pay", o.get("status").getAsInt() == 1);
            d.addProperty("firstcharge", 0);
            return d;
        });
        // the network check's feedback: the problem, the contact and the measurements
        t.put("api/statlog/appLog", r -> {
            JsonObject f = new JsonObject();
            f.addProperty("content", r.str("problemType") + r.str("problemDescribe"));
            f.addProperty("contact", r.str("contactway"));
            f.addProperty("rid", r.str("rid"));
            f.addProperty("details", r.str("userDetails"));
            f.addProperty("uid", r.who() == null ? "" : str(r.who(), "uid"));
            return db.add("feedback", "id", f);
        });
        // the service centre's contacts
        t.put("common/getRecruitQQ", r -> db.all("service_qq"));
        // a user's page: the profile, its counts and whether I follow it
        t.put("im/getuserallinfo", r -> {
            JsonObject u = db.get("users", "uid", r.str("uid")), me = r.who();
            if (u == null) throw new Server.Fail(400, "用户不存在");
            String uid = str(u, "uid");
            JsonObject d = new JsonObject();
            d.addProperty("uid", uid);
            d.addProperty("accountid", accountid(db, u));
            d.addProperty("portrait", str(u, "headimage"));
            d.addProperty("nickname", str(u, "nickname"));
            d.addProperty("sex", str(u, "sex"));
            d.addProperty("area", str(u, "city"));
            d.addProperty("wealthlevel", String.valueOf(Utils.getUserLevel(u.get("wealth").getAsLong())));
            d.addProperty("diffNextWealth", String.valueOf(Utils.getRemainWealth(u.get("wealth").getAsLong())));
            d.addProperty("fansNum", String.valueOf(db.where("follows", f -> f.get("key").getAsString().endsWith(":" + uid)).size()));
            d.addProperty("followNum", String.valueOf(db.where("follows", f -> f.get("key").getAsString().startsWith(uid + ":")).size()));
            d.addProperty("is_follow", me != null && db.get("follows", "key", str(me, "uid") + ":" + uid) != null ? 1 : 0);
            JsonObject badges = new JsonObject();
            badges.add("badge", new JsonArray());
            badges.add("taskBadge", new JsonArray());
            d.add("badgeInfo", badges);
            return d;
        });

        // spending in the room: each costs money and is pushed to the room as chat
        t.put("send/flyword", r -> spend(db, chat, r, FLYWORD, 13, "msg"));
        t.put("send/loudspeaker", r -> spend(db, chat, r, LOUDSPEAKER, 12, "msg"));

        // registering and checking in on the live side
        Server.Route sms = r -> {
            String mobile = r.str("mobile").isEmpty() ? r.str("accountname") : r.str("mobile");
            if (mobile.length() != 11) throw new Server.Fail(400, "请输入正确的手机号");
            db.smsCodes.put(mobile, db.newCode());
            return new JsonObject();
        };
        t.put("message/msgRegistSend", sms);
        t.put("message/msgFindPwdSend", sms);
        t.put("message/msgBindingSend", sms);
        t.put("oAuth/regLogin/register", r -> {
            if (db.get("users", "mobile", r.str("accountname")) != null) throw new Server.Fail(400, "该手机号已注册");
            AppApi.checkCode(db, r.str("accountname"), r.str("icode"));
            JsonObject u = new JsonObject();
            u.addProperty("mobile", r.str("accountname"));
            u.addProperty("nickname", "用户" + r.str("accountname").substring(7));
            u.addProperty("password", r.str("password"));
            u.addProperty("coin", "0");
            u.addProperty("money", "0");
            u.addProperty("wealth", "0");
            u.addProperty("wealthlevel", "0");
            u.addProperty("token", db.newToken());
            return live(db, db.add("users", "uid", u));
        });
        t.put("message/resetPWD", r -> {
            JsonObject u = db.get("users", "mobile", r.str("mobile"));
            if (u == null) throw new Server.Fail(400, "该手机号未注册");
            AppApi.checkCode(db, r.str("mobile"), r.str("code").isEmpty() ? r.str("icode") : r.str("code"));
            u.addProperty("password", r.str("password"));
            return new JsonObject();
        });
        t.put("message/msgUnBindingSend", sms);
        t.put("user/bindingMobile", r -> {
            JsonObject u = r.user();
            AppApi.checkCode(db, r.str("mobile"), r.str("code"));
            JsonObject other = db.get("users", "mobile", r.str("mobile"));
            if (other != null && other != u) throw new Server.Fail(400, "该手机号已绑定其他账号");
            u.addProperty("mobile", r.str("mobile"));
            if (!r.str("pwd").isEmpty()) u.addProperty("password", r.str("pwd"));
            return live(db, u);
        });
        t.put("message/unBinding", r -> {
            JsonObject u = r.user();
            if (!str(u, "mobile").equals(r.str("mobile"))) throw new Server.Fail(400, "手机号不一致");
            AppApi.checkCode(db, r.str("mobile"), r.str("code"));
            u.remove("mobile");
            return new JsonObject();
        });
        t.put("auth/updateUserPassword", r -> {
            JsonObject u = r.user();
            if (!r.str("oldpassword").equals(str(u, "password"))) throw new Server.Fail(400, "原密码错误");
            if (r.str("password").length() < 6) throw new Server.Fail(400, "密码需要为6-18位");
            u.addProperty("password", r.str("password"));
            return new JsonObject();
        });
        // a one-key account gets a name of its own and a password to log in with
        t.put("auth/updateUserAccountInfo", r -> {
            JsonObject u = r.user();
            JsonObject other = db.get("users", "accountname", r.str("accountname"));
            if (other != null && other != u || db.get("users", "mobile", r.str("accountname")) != null) throw new Server.Fail(410, "该用户名已被占用");
            u.addProperty("accountname", r.str("accountname"));
            u.addProperty("password", r.str("password"));
            return live(db, u);
        });
        t.put("user/userstatus", r -> {
            if (stealth(r.user()) == 0 || stealth(r.user()) == 3) throw new Server.Fail(400, "您的隐身卡没购买或者已经到期了");
            r.user().addProperty("switchs", r.str("switchs"));
            return new JsonObject();
        });
        // the stealth card: 30 days more, the user hidden (switchs 1) from its purchase on
        t.put("shop/buyStealthCard", r -> {
            JsonObject me = r.user();
            if (me.get("money").getAsLong() < STEALTH_CARD) throw new Server.Fail(4301, "余额不足");
            db.bump(me, "money", -STEALTH_CARD);
            db.bump(me, "wealth", STEALTH_CARD);
            long now = System.currentTimeMillis() / 1000;
            me.addProperty("stealthDueTime", Math.max(me.has("stealthDueTime") ? me.get("stealthDueTime").getAsLong() : 0, now) + 30L * 86400);
            me.addProperty("switchs", "1");
            return new JsonObject();
        });
        // a voice room's eight mic seats: a viewer asks for one (any free one when micNum is 0), the anchor seats it
        t.put("live/audoconnect/getConnectData", r -> {
            JsonObject room = room(db, r);
            JsonObject d = new JsonObject();
            for (int n = 1; n <= 8; n++) {
                JsonObject seat = seat(db, room, n);
                JsonObject m = seat == null ? new JsonObject() : mic(db, seat);
                m.addProperty("micNum", n);
                d.add("mic" + n, m);
            }
            JsonObject mine = r.who() == null ? null : db.get("mics", "key", str(room, "rid") + ":" + str(r.who(), "uid"));
            d.addProperty("myRequsetStatus", mine == null ? 0 : mine.get("connectStatus").getAsInt());
            return d;
        });
        t.put("live/audoconnect/getRequestList", r -> {
            JsonObject room = room(db, r);
            JsonArray l = new JsonArray();
            for (JsonObject x : db.where("mics", x -> str(x, "rid").equals(str(room, "rid")))) l.add(mic(db, x));
            JsonObject d = new JsonObject();
            d.add("list", l);
            d.addProperty("reqNum", db.where("mics", x -> str(x, "rid").equals(str(room, "rid")) && x.get("connectStatus").getAsInt() == 1).size());
            return d;
        });
        t.put("live/audoconnect/sendRequest", r -> {
            JsonObject me = r.user();
            JsonObject room = room(db, r);
            if (str(room, "artistuid").equals(str(me, "uid"))) throw new Server.Fail(400, "主播不能申请连麦");
            if (db.get("mics", "key", str(room, "rid") + ":" + str(me, "uid")) != null) throw new Server.Fail(400, "您已申请连麦");
            int n = r.num("micNum", 0);
            if (n < 0 || n > 8) throw new Server.Fail(400, "麦位不存在");
            if (n > 0 && seat(db, room, n) != null) throw new Server.Fail(400, "当前位置已被占用");
            JsonObject x = new JsonObject();
            x.addProperty("key", str(room, "rid") + ":" + str(me, "uid"));
            x.addProperty("rid", str(room, "rid"));
            x.addProperty("uid", str(me, "uid"));
            x.addProperty("micNum", n);
            x.addProperty("connectStatus", 1);
            x.addProperty("isQuiet", "0");
            x.addProperty("setQuietUid", 0);
            db.add("mics", null, x);
            chat.push(str(room, "rid"), 212, link(me, room, 0, x));
            return new JsonObject();
        });
        t.put("live/audoconnect/cancelRequest", r -> {
            JsonObject me = r.user();
            JsonObject room = room(db, r);
            String key = str(room, "rid") + ":" + str(me, "uid");
            if (db.remove("mics", x -> str(x, "key").equals(key) && x.get("connectStatus").getAsInt() == 1) == 0) throw new Server.Fail(400, "您没有申请连麦");
            chat.push(str(room, "rid"), 212, link(me, room, 2, null));
            return new JsonObject();
        });
        t.put("live/audoconnect/acceptRequest", r -> {
            JsonObject room = myRoom(db, r.user());
            if (!str(room, "rid").equals(r.str("rid"))) throw new Server.Fail(400, "没有权限");
            JsonObject x = db.get("mics", "key", str(room, "rid") + ":" + r.str("srcuid"));
            if (x == null || x.get("connectStatus").getAsInt() != 1) throw new Server.Fail(400, "该用户已取消申请");
            int n = x.get("micNum").getAsInt();
            for (int i = 1; i <= 8 && (n == 0 || seat(db, room, n) != null); i++) n = seat(db, room, i) == null ? i : 0;
            if (n == 0) throw new Server.Fail(400, "麦位已满");
            x.addProperty("micNum", n);
            x.addProperty("connectStatus", 2);
            chat.push(str(room, "rid"), 212, link(db.get("users", "uid", r.str("srcuid")), room, 1, x));
            return new JsonObject();
        });
        // leaving a seat (4), or the anchor taking someone off it (8); with no seat held there is nothing to leave
        t.put("live/audoconnect/exitConnect", r -> {
            JsonObject me = r.user();
            JsonObject room = room(db, r);
            JsonObject x = seat(db, room, r.num("micNum", 0));
            boolean anchor = str(room, "artistuid").equals(str(me, "uid"));
            if (x == null || !anchor && !str(x, "uid").equals(str(me, "uid"))) x = db.get("mics", "key", str(room, "rid") + ":" + str(me, "uid"));
            if (x != null) {
                JsonObject seated = x;
                db.remove("mics", y -> y == seated);
                chat.push(str(room, "rid"), 212, link(db.get("users", "uid", str(x, "uid")), room, str(x, "uid").equals(str(me, "uid")) ? 4 : 8, x));
            }
            return new JsonObject();
        });
        t.put("live/audoconnect/closeQuiet", r -> quiet(db, chat, r, "1"));
        t.put("live/audoconnect/openQuiet", r -> quiet(db, chat, r, "0"));
        t.put("live/audoconnect/changeConnect", r -> {
            JsonObject me = r.user();
            JsonObject room = room(db, r);
            JsonObject x = db.get("mics", "key", str(room, "rid") + ":" + str(me, "uid"));
            int n = r.num("micNum", 0);
            if (x == null || x.get("connectStatus").getAsInt() != 2) throw new Server.Fail(400, "您不在麦上");
            if (n < 1 || n > 8 || seat(db, room, n) != null) throw new Server.Fail(400, "当前位置已被占用");
            JsonObject b = link(me, room, 9, x);
            b.addProperty("srcOldMicNum", x.get("micNum").getAsInt());
            b.addProperty("srcNewMicNum", n);
            x.addProperty("micNum", n);
            chat.push(str(room, "rid"), 212, b);
            return new JsonObject();
        });
        // a room's red packet: its money in shares, one grab a user, the room told how many are left (71)
        t.put("redbag/grab", r -> {
            JsonObject me = r.user(), room = room(db, r);
            JsonObject bag = room.has("redbag") ? room.getAsJsonObject("redbag") : null;
            if (bag == null || !str(bag, "redbag_key").equals(r.str("key")) || bag.get("redbag_count").getAsInt() <= 0) throw new Server.Fail(400, "红包已经被抢完了");
            String key = r.str("key") + ":" + str(me, "uid");
            if (db.get("redbag_grabs", "key", key) != null) throw new Server.Fail(400, "您已经抢过这个红包了");
            int left = bag.get("redbag_count").getAsInt();
            long money = bag.get("money").getAsLong();
            long got = left == 1 ? money : 1 + db.random.nextInt((int) Math.max(1, 2 * money / left - 1));
            db.bump(me, "money", got);
            bag.addProperty("money", money - got);
            bag.addProperty("redbag_count", left - 1);
            JsonObject x = new JsonObject();
            x.addProperty("key", key);
            x.addProperty("money", got);
            db.add("redbag_grabs", null, x);
            JsonObject b = bag.deepCopy();
            b.remove("money");
            chat.push(str(room, "rid"), 71, b);
            JsonObject d = new JsonObject();
            d.addProperty("money", got);
            return d;
        });

        // the anchor's true-love fan group: its name, its members (lovefans) and their points, which are what they gave in the room
        t.put("api/truelove/getTrueLoveInfo", r -> {
            JsonObject room = room(db, r), me = r.who();
            JsonObject anchor = db.get("users", "uid", str(room, "artistuid"));
            JsonArray month = ranks(db, "dstuid", null).getAsJsonArray("3");
            int rank = 0;
            for (int i = 0; i < month.size(); i++) if (str(month.get(i).getAsJsonObject(), "uid").equals(str(room, "artistuid"))) rank = i + 1;
            JsonObject d = new JsonObject();
            d.addProperty("anchorNickname", str(anchor, "nickname"));
            d.addProperty("anchorHeadimage", str(anchor, "headimage"));
            d.addProperty("badge", str(room, "loveBadge").isEmpty() ? "真爱" : str(room, "loveBadge"));
            d.addProperty("points", String.valueOf(given(db, room, null)));
            d.addProperty("monthrank", String.valueOf(rank));
            d.addProperty("fans", String.valueOf(db.where("lovefans", x -> str(x, "rid").equals(str(room, "rid"))).size()));
            JsonObject love = me == null ? null : db.get("lovefans", "key", str(room, "rid") + ":" + str(me, "uid"));
            d.addProperty("isTrueLove", love != null);
            if (love != null) {
                JsonObject u = new JsonObject();
                long points = given(db, room, str(me, "uid"));
                u.addProperty("points", String.valueOf(points));
                u.addProperty("loveLevel", level(points));
                u.addProperty("expire", love.get("expire").getAsLong());
                d.add("userData", u);
            }
            return d;
        });
        t.put("api/truelove/fansRankList", r -> {
            JsonObject room = room(db, r);
            List<JsonObject> l = new java.util.ArrayList<>();
            for (JsonObject x : db.where("lovefans", x -> str(x, "rid").equals(str(room, "rid")))) {
                JsonObject u = db.get("users", "uid", str(x, "uid"));
                if (u == null) continue;
                JsonObject v = user(db, room, u);
                v.addProperty("totalprice", given(db, room, str(u, "uid")));
                l.add(v);
            }
            l.sort((a, b) -> Long.compare(b.get("totalprice").getAsLong(), a.get("totalprice").getAsLong()));
            JsonObject d = new JsonObject();
            d.add("rankList", Store.page(l, r.num("page", 0) + 1, Math.max(r.num("pagesize", AppApi.PAGE), 1)));
            return d;
        });
        t.put("api/truelove/taskList", r -> {
            // today's tasks in the room: watch, chat, share, give, charge; the log is the room's latest gifts
            JsonObject me = r.user(), room = room(db, r);
            long day = AppApi.dayStart(System.currentTimeMillis() / 1000);
            boolean gave = !db.where("sends", x -> str(x, "rid").equals(str(room, "rid")) && str(x, "srcuid").equals(str(me, "uid")) && x.get("time").getAsLong() >= day).isEmpty();
            JsonArray tasks = new JsonArray();
            for (boolean done : new boolean[]{db.get("visits", "key", str(me, "uid") + ":" + str(room, "rid")) != null, false, false, gave, false}) {
                JsonObject x = new JsonObject();
                x.addProperty("status", done ? 1 : 0);
                tasks.add(x);
            }
            JsonArray log = new JsonArray();
            for (JsonObject x : db.where("sends", x -> str(x, "rid").equals(str(room, "rid")))) {
                JsonObject u = db.get("users", "uid", str(x, "srcuid"));
                if (u != null) log.add(str(u, "nickname") + " 送出了 " + str(x, "cost") + " 九币");
            }
            JsonObject d = new JsonObject();
            d.add("list", tasks);
            d.add("logList", log);
            return d;
        });
        // the groups the user asking is a true-love fan in, one a room, and the one it represents
        t.put("api/truelove/myTrueLoveList", r -> {
            JsonObject me = r.user();
            JsonArray l = new JsonArray();
            for (JsonObject x : db.where("lovefans", x -> str(x, "uid").equals(str(me, "uid")))) {
                JsonObject room = db.get("rooms", "rid", str(x, "rid"));
                if (room == null) continue;
                long points = given(db, room, str(me, "uid"));
                JsonObject v = new JsonObject();
                for (String k : new String[]{"rid", "nickname", "headimage"}) v.addProperty(k, str(room, k));
                v.addProperty("status", room.get("status").getAsInt());
                v.addProperty("badgeTitle", str(room, "loveBadge").isEmpty() ? "真爱" : str(room, "loveBadge"));
                v.addProperty("points", String.valueOf(points));
                v.addProperty("loveLevel", String.valueOf(level(points)));
                v.addProperty("expire", x.get("expire").getAsLong());
                v.addProperty("is_expire", x.get("expire").getAsLong() < System.currentTimeMillis() / 1000 ? 1 : 0);
                v.addProperty("is_rep", "1".equals(str(x, "rep")) ? 1 : 0);
                l.add(v);
            }
            JsonObject d = new JsonObject();
            d.add("list", l);
            return d;
        });
        // type 1: the user represents the room's group, and no other; type 2: no longer
        t.put("api/truelove/setRepresent", r -> {
            JsonObject me = r.user();
            JsonObject love = db.get("lovefans", "key", r.str("rid") + ":" + str(me, "uid"));
            if (love == null) throw new Server.Fail(400, "您不是该主播的真爱粉");
            for (JsonObject x : db.where("lovefans", x -> str(x, "uid").equals(str(me, "uid")))) x.addProperty("rep", x == love && r.num("type", 0) == 1 ? "1" : "0");
            return new JsonObject();
        });
        t.put("ucenter/lovefans/cancleLove", r -> {
            String key = r.str("rid") + ":" + str(r.user(), "uid");
            if (db.get("lovefans", "key", key) == null) throw new Server.Fail(400, "您不是该主播的真爱粉");
            db.remove("lovefans", x -> str(x, "key").equals(key));
            return new JsonObject();
        });
        t.put("ucenter/lovefans/setGroupFans", r -> {
            JsonObject room = myRoom(db, r.user());
            String title = r.str("title").trim();
            if (title.isEmpty() || title.length() > 3) throw new Server.Fail(400, "团名为1-3个字");
            room.addProperty("loveBadge", title);
            return new JsonObject();
        });

        // a voice room's ranks over the gifts sent in it: givers of all time (fans) or today, receivers (anchor)
        t.put("voiceroom/roomRankList", r -> ranks(db, "anchor".equals(r.str("type")) ? "dstuid" : "srcuid", str(room(db, r), "rid")).get("4"));
        t.put("voiceroom/rankList", r -> ranks(db, "srcuid", str(room(db, r), "rid")).get("1"));
        // who speaks in the room: its anchor, then the seated, by seat
        t.put("voiceroom/anchorMicList", r -> {
            JsonObject room = room(db, r);
            List<JsonObject> seated = db.where("mics", x -> str(x, "rid").equals(str(room, "rid")) && x.get("connectStatus").getAsInt() == 2);
            seated.sort((a, b) -> a.get("micNum").getAsInt() - b.get("micNum").getAsInt());
            List<String> uids = new java.util.ArrayList<>();
            uids.add(str(room, "artistuid"));
            for (JsonObject x : seated) uids.add(str(x, "uid"));
            JsonArray out = new JsonArray();
            for (String uid : uids) {
                JsonObject u = db.get("users", "uid", uid);
                if (u == null) continue;
                JsonObject m = new JsonObject();
                m.addProperty("uid", uid);
                m.addProperty("nickname", str(u, "nickname"));
                m.addProperty("headimage", str(u, "headimage"));
                m.addProperty("outtime", 0);
                m.addProperty("isFollow", r.who() != null && db.get("follows", "key", str(r.who(), "uid") + ":" + uid) != null ? 1 : 0);
                out.add(m);
            }
            return out;
        });
        // the anchor's topic and background picture of the voice room, sent to the room as 210
        t.put("live/roomlive/setRoomAudoData", r -> {
            JsonObject room = myRoom(db, r.user());
            JsonObject a = new JsonObject();
            a.addProperty("bgImg", r.str("bgImg"));
            a.addProperty("topicContent", r.str("topicContent"));
            room.add("audoData", a);
            chat.push(str(room, "rid"), 210, a);
            return a;
        });
        t.put("auth/loginout", r -> {
            r.user().remove("token");
            return new JsonObject();
        });
        t.put("v2/sign/getSignInfo", r -> signInfo(db, r.user()));
        t.put("v2/sign/signIn", r -> {
            JsonObject me = r.user();
            if (db.get("livesigns", "key", str(me, "uid") + ":" + AppApi.today()) != null) throw new Server.Fail(400, "今天已经签到过了");
            JsonObject x = new JsonObject();
            x.addProperty("key", str(me, "uid") + ":" + AppApi.today());
            db.add("livesigns", null, x);
            db.bump(me, "money", SIGN_MONEY);
            return signInfo(db, me);
        });
        t.put("v2/sign/repSignin", r -> {
            // signing a missed day of this week costs money
            JsonObject me = r.user();
            String day = new java.text.SimpleDateFormat("yyyyMMdd").format(new java.util.Date(System.currentTimeMillis() - 86400000L));
            if (db.get("livesigns", "key", str(me, "uid") + ":" + day) != null) throw new Server.Fail(400, "无需补签");
            if (me.get("money").getAsLong() < REP_SIGN_MONEY) throw new Server.Fail(4202, "余额不足");
            db.bump(me, "money", -REP_SIGN_MONEY);
            JsonObject x = new JsonObject();
            x.addProperty("key", str(me, "uid") + ":" + day);
            db.add("livesigns", null, x);
            return signInfo(db, me);
        });

        // the newcomer's tasks: finish "1" while not done; draw "1" until claimed (user/new_finishtask), then "2"
        t.put("user/getusertask", r -> {
            JsonObject me = r.user();
            String uid = str(me, "uid");
            JsonArray out = new JsonArray();
            for (JsonObject task : toList(db.all("newtasks"))) {
                String kind = str(task, "kind");
                boolean done = kind.equals("login")
                        || kind.equals("profile") && !str(me, "sex").isEmpty() && !str(me, "city").isEmpty()
                        || kind.equals("follow") && !db.where("follows", x -> str(x, "key").startsWith(uid + ":")).isEmpty()
                        || kind.equals("gift") && !db.where("sends", x -> str(x, "srcuid").equals(uid) && !str(x, "rid").isEmpty()).isEmpty()
                        || kind.equals("sign") && !db.where("livesigns", x -> str(x, "key").startsWith(uid + ":")).isEmpty()
                        || kind.equals("charge") && db.where("orders", x -> str(x, "uid").equals(uid) && x.get("status").getAsInt() == 1).size() >= task.get("times").getAsInt();
                JsonObject v = new JsonObject();
                v.addProperty("taskid", str(task, "taskid"));
                v.addProperty("task_title", str(task, "task_title"));
                v.addProperty("give_num", str(task, "give_num"));
                v.addProperty("finish", done ? "0" : "1");
                v.addProperty("draw", db.get("taskdraws", "key", uid + ":" + str(task, "taskid")) == null ? "1" : "2");
                out.add(v);
            }
            return out;
        });

        // a claim asks for a picture code first: a new code kept under the picture's t, shown in the picture at that address
        t.put("api/getverifyimg/getImg", r -> {
            JsonObject x = new JsonObject();
            x.addProperty("code", String.format("%04d", db.random.nextInt(10000)));
            db.add("piccodes", "t", x);
            return "http://api.service.example/api/getverifyimg/showImg?t=" + str(x, "t");
        });
        t.put("api/getverifyimg/showImg", r -> {
            JsonObject x = db.get("piccodes", "t", r.str("t"));
            if (x == null) throw new Server.Fail(400, "验证码不存在");
            return new Server.Raw(200, "image/png", digits(str(x, "code")));
        });
        // claiming a finished task with the code of its picture, once: its reward in wealth, in money for the charges
        t.put("user/new_finishtask", r -> {
            JsonObject me = r.user();
            JsonObject pic = db.get("piccodes", "t", r.str("t"));
            if (pic == null || !str(pic, "code").equals(r.str("authcode"))) throw new Server.Fail(400, "验证码错误");
            JsonObject task = db.get("newtasks", "taskid", r.str("taskid")), state = null;
            for (JsonObject v : toList((JsonArray) t.get("user/getusertask").handle(r))) if (str(v, "taskid").equals(r.str("taskid"))) state = v;
            if (task == null || state == null || !"0".equals(str(state, "finish"))) throw new Server.Fail(400, "任务未完成");
            if (!"1".equals(str(state, "draw"))) throw new Server.Fail(400, "奖励已领取");
            db.remove("piccodes", x -> x == pic);
            JsonObject x = new JsonObject();
            x.addProperty("key", str(me, "uid") + ":" + str(task, "taskid"));
            db.add("taskdraws", null, x);
            db.bump(me, "charge".equals(str(task, "kind")) ? "money" : "wealth", task.get("give_num").getAsLong());
            return new JsonObject();
        });

        t.put("user/updateuserinfo", r -> {
            JsonObject u = r.user();
            String name = r.str("nickname");
            if (r.params.containsKey("nickname")) {
                if (name.trim().isEmpty()) throw new Server.Fail(4501, "新昵称不能为空");
                if (name.length() < 3 || name.length() > 7) throw new Server.Fail(4503, "昵称长度只能是3~7个字符");
                JsonObject other = db.get("users", "nickname", name);
                if (other != null && other != u) throw new Server.Fail(4504, "该昵称已被占用");
                u.addProperty("nickname", name);
            }
            for (String k : new String[]{"sex", "province", "city"}) if (!r.str(k).isEmpty()) u.addProperty(k, r.str(k));
            return live(db, u);
        });
        t.put("dynamic/videoshort/followUser", r -> follow(db, chat, r, true));
        t.put("dynamic/videoshort/cancleFollowUser", r -> follow(db, chat, r, false));
        t.put("ucenter/usermanager/myManager", r -> {
            // the managers of the room of the user asking
            JsonObject room = db.get("rooms", "artistuid", str(r.user(), "uid"));
            JsonArray out = new JsonArray();
            if (room != null) {
                for (JsonObject m : db.where("managers", x -> x.get("key").getAsString().startsWith(str(room, "rid") + ":"))) {
                    JsonObject u = db.get("users", "uid", m.get("key").getAsString().split(":")[1]);
                    if (u != null) out.add(user(db, room, u));
                }
            }
            JsonObject d = new JsonObject();
            d.add("list", Store.page(toList(out), r.num("page", 1), AppApi.PAGE));
            return d;
        });
        t.put("ucenter/usermanager/getManagerRoom", r -> {
            // the rooms whose manager the user asking is
            String uid = str(r.user(), "uid");
            List<JsonObject> l = new java.util.ArrayList<>();
            for (JsonObject m : db.where("managers", x -> x.get("key").getAsString().endsWith(":" + uid))) {
                JsonObject room = db.get("rooms", "rid", m.get("key").getAsString().split(":")[0]);
                if (room == null) continue;
                JsonObject v = new JsonObject();
                for (String k : new String[]{"rid", "nickname", "headimage", "status"}) v.addProperty(k, str(room, k));
                v.addProperty("timestr", str(room, "opentime"));
                v.addProperty("follownum", String.valueOf(db.where("follows", f -> f.get("key").getAsString().endsWith(":" + str(room, "artistuid"))).size()));
                v.addProperty("level", str(room, "creditlevel"));
                v.addProperty("roomtype", room.get("roomType").getAsInt());
                l.add(v);
            }
            JsonObject d = new JsonObject();
            d.add("list", Store.page(l, r.num("page", 1), AppApi.PAGE));
            return d;
        });
        t.put("ucenter/usermanager/delManager", r -> {
            JsonObject room = db.get("rooms", "artistuid", str(r.user(), "uid"));
            if (room == null) throw new Server.Fail(400, "没有权限");
            r.params.put("rid", str(room, "rid"));
            return right(db, chat, r, 15, "managers");
        });

        t.put("voiceroom/follow", r -> follow(db, chat, r, !"0".equals(r.str("f"))));
        // hearts: a free number each day, sent to the anchor of the room
        t.put("send/getlover", r -> {
            JsonObject d = new JsonObject();
            d.addProperty("count", String.valueOf(hearts(db, r.user())));
            d.addProperty("isGetLover", 1);
            return d;
        });
        t.put("send/sendlover", r -> {
            JsonObject me = r.user();
            JsonObject room = room(db, r);
            int count = Math.max(r.num("count", 1), 1);
            long have = hearts(db, me);
            if (have < count) throw new Server.Fail(4204, "爱心不足");
            me.addProperty("hearts", have - count);
            JsonObject b = new JsonObject();
            b.addProperty("srcuid", str(me, "uid"));
            b.addProperty("srcnickname", str(me, "nickname"));
            b.addProperty("dstuid", str(room, "artistuid"));
            b.addProperty("giftname", "爱心");
            b.addProperty("giftcount", count);
            chat.push(str(room, "rid"), 11, b);
            JsonObject d = new JsonObject();
            d.addProperty("count", have - count);
            return d;
        });
        t.put("common/giftVersion", r -> String.valueOf(db.all("gifts").size()));
        // the pictures the SDK keeps at hand: the cars' (the gifts' come with the gift list)
        t.put("index.php/common/getresource", r -> {
            JsonArray cars = new JsonArray();
            for (JsonObject c : toList(db.all("cars"))) {
                JsonObject v = new JsonObject();
                v.addProperty("gid", str(c, "gid"));
                v.addProperty("src", carImage(c));
                cars.add(v);
            }
            JsonObject d = new JsonObject();
            d.add("carlist", cars);
            return d;
        });
        // the games the hall and the rooms offer, and the egg pictures of the egg game
        t.put("game/common/newGameList", r -> db.all("games"));
        t.put("game/dropegg/eggImage", r -> {
            JsonObject d = new JsonObject();
            for (String k : new String[]{"a", "b", "c"}) d.addProperty("eggpath" + k, IMAGES + "egg/egg" + k + ".png");
            return d;
        });
        // the catalog's pictures, served from the image hosts by their paths
        for (JsonObject g : toList(db.all("gifts"))) db.files.put(IMAGE_PATH + "chat/mgift" + str(g, "gid") + ".png", png(g.get("gid").getAsInt()));
        for (JsonObject c : toList(db.all("cars"))) db.files.put(IMAGE_PATH + "car/car" + str(c, "gid") + ".png", png(c.get("gid").getAsInt()));
        for (String k : new String[]{"a", "b", "c"}) db.files.put(IMAGE_PATH + "egg/egg" + k + ".png", png(k.charAt(0)));
        // the games' packages, served from the download host by their addresses
        for (JsonObject g : db.where("games", g -> g.has("app_download_url"))) db.files.put(str(g, "app_download_url").replace(AppApi.fileUrl(""), ""), apk(g));
        t.put("channel/main/ad", r -> new JsonArray());
        t.put("homepage/addReport", r -> {
            JsonObject x = new JsonObject();
            x.addProperty("uid", str(r.user(), "uid"));
            x.addProperty("type", r.str("type"));
            x.addProperty("subid", r.str("subid"));
            return db.add("reports", "id", x);
        });
        // friends: a request, then a link both ways once the other asks back
        t.put("im/sendfriendrequest", r -> {
            JsonObject me = r.user();
            if (db.get("users", "uid", r.str("dstuid")) == null) throw new Server.Fail(400, "用户不存在");
            JsonObject x = new JsonObject();
            x.addProperty("key", str(me, "uid") + ":" + r.str("dstuid"));
            x.addProperty("content", r.str("content"));
            db.remove("friends", f -> f.get("key").getAsString().equals(x.get("key").getAsString()));
            db.add("friends", null, x);
            JsonObject d = new JsonObject();
            d.addProperty("is_friend", db.get("friends", "key", r.str("dstuid") + ":" + str(me, "uid")) != null ? 1 : 0);
            return d;
        });
        t.put("im/delfriendlink", r -> {
            String me = str(r.user(), "uid");
            return db.remove("friends", f -> f.get("key").getAsString().equals(me + ":" + r.str("dstuid"))
                    || f.get("key").getAsString().equals(r.str("dstuid") + ":" + me));
        });

        // the shop: cars, VIP and guards bought for months with money
        t.put("shop/buyCar", r -> {
            // type 1: times counts years
            if (r.num("type", 0) == 1) r.params.put("times", String.valueOf(r.num("times", 1) * 12));
            return buy(db, r, "cars", "times", "touser");
        });
        t.put("shop/buyvip", r -> buy(db, r, "vips", "month", "profit_uid"));
        t.put("shop/searchAccountid", r -> {
            // the friend a VIP is given to, with the VIP he has
            JsonObject u = db.get("users", "uid", r.str("accountid"));
            if (u == null) throw new Server.Fail(4303, "查无此人");
            JsonObject d = new JsonObject();
            d.addProperty("vip", str(u, "vipId"));
            return d;
        });
        t.put("shop/buyGuard", r -> buy(db, r, "guards", "month", "anchor_uid"));
        // a pretty number no one holds, bought for some months for oneself or for the user of profituid
        t.put("shop/buyAccoutid", r -> {
            JsonObject me = r.user();
            JsonObject a = db.get("accounts", "accountid", r.str("accountid"));
            if (a == null) throw new Server.Fail(400, "靓号不存在");
            if (!str(a, "uid").isEmpty()) throw new Server.Fail(409, "该靓号已被占用");
            long cost = a.get("price").getAsLong() * Math.max(r.num("month", 1), 1);
            if (me.get("money").getAsLong() < cost) throw new Server.Fail(4301, "余额不足");
            JsonObject owner = r.str("profituid").isEmpty() ? me : db.get("users", "uid", r.str("profituid"));
            if (owner == null) throw new Server.Fail(4303, "用户不存在");
            db.bump(me, "money", -cost);
            db.bump(me, "wealth", cost);
            a.addProperty("uid", str(owner, "uid"));
            JsonObject d = new JsonObject();
            d.addProperty("money", me.get("money").getAsLong());
            return d;
        });
        t.put("user/getcar", r -> db.where("owned", x -> str(x, "uid").equals(str(r.user(), "uid")) && "cars".equals(str(x, "kind"))));
        t.put("user/setcar", r -> {
            // one car is driven at a time
            JsonObject me = r.user();
            JsonObject car = db.get("owned", "id", r.str("id"));
            if (car == null || !str(car, "uid").equals(str(me, "uid"))) throw new Server.Fail(400, "座驾不存在");
            for (JsonObject x : db.where("owned", x -> str(x, "uid").equals(str(me, "uid")) && "cars".equals(str(x, "kind")))) x.addProperty("isactive", 0);
            car.addProperty("isactive", r.num("type", 1) == 0 ? 0 : 1);
            me.addProperty("carId", car.get("isactive").getAsInt() == 1 ? car.get("gid").getAsInt() : 0);
            return new JsonObject();
        });

        // the shop's catalogs: guards with their prices by months, cars, and the pretty numbers no one holds yet
        t.put("shop/getGuardList", r -> {
            JsonArray guards = new JsonArray(), n = new JsonArray(), h = new JsonArray();
            for (JsonObject g : toList(db.all("guards"))) {
                JsonObject v = new JsonObject();
                v.addProperty("name", str(g, "name"));
                v.addProperty("gid", str(g, "gid"));
                guards.add(v);
                for (int months : new int[]{1, 3, 6, 12}) {
                    JsonObject m = new JsonObject();
                    m.addProperty("type", String.valueOf(months));
                    m.addProperty("money", String.valueOf(g.get("price").getAsLong() * months));
                    (guards.size() == 1 ? n : h).add(m);
                }
            }
            JsonObject d = new JsonObject();
            d.add("guardlist", guards);
            d.add("nbuytimelist", n);
            d.add("hbuytimelist", h);
            return d;
        });
        t.put("shop/getCarList", r -> {
            // one group a kind of car, the month's price and the year's
            JsonObject d = new JsonObject();
            for (JsonObject c : toList(db.all("cars"))) {
                JsonObject v = new JsonObject();
                v.addProperty("id", str(c, "gid"));
                v.addProperty("name", str(c, "name"));
                v.addProperty("price", c.get("price").getAsLong());
                v.addProperty("year_price", c.get("price").getAsLong() * 12);
                v.addProperty("type", c.get("type").getAsInt());
                v.addProperty("imgurl", carImage(c));
                if (!d.has(str(c, "group"))) d.add(str(c, "group"), new JsonArray());
                d.getAsJsonArray(str(c, "group")).add(v);
            }
            return d;
        });
        t.put("shop/accountList", r -> {
            // grouped by their number of digits
            JsonObject d = new JsonObject();
            for (JsonObject a : db.where("accounts", x -> str(x, "uid").isEmpty())) {
                String bit = String.valueOf(str(a, "accountid").length());
                JsonObject v = new JsonObject();
                v.addProperty("accountid", str(a, "accountid"));
                v.addProperty("bit", bit);
                v.addProperty("price", str(a, "price"));
                v.addProperty("profit", str(a, "profit"));
                if (!d.has(bit)) d.add(bit, new JsonArray());
                d.getAsJsonArray(bit).add(v);
            }
            return d;
        });
        // guards: the anchors the user guards, and the users who guard the user
        t.put("ucenter/my/myGuard", r -> {
            JsonObject me = r.user();
            long now = System.currentTimeMillis() / 1000;
            JsonArray out = new JsonArray();
            for (JsonObject x : db.where("owned", x -> "guards".equals(str(x, "kind")) && str(x, "uid").equals(str(me, "uid")))) {
                JsonObject anchor = db.get("users", "uid", str(x, "anchor_uid")), room = db.get("rooms", "artistuid", str(x, "anchor_uid"));
                JsonObject g = db.get("guards", "gid", str(x, "gid"));
                JsonObject v = new JsonObject();
                v.addProperty("gid", str(x, "gid"));
                v.addProperty("uid", str(x, "anchor_uid"));
                v.addProperty("anchor_nickname", anchor == null ? "" : str(anchor, "nickname"));
                v.addProperty("headimage", anchor == null ? "" : str(anchor, "headimage"));
                v.addProperty("rid", room == null ? "" : str(room, "rid"));
                v.addProperty("anchor_isplay", room == null ? "0" : str(room, "status"));
                v.addProperty("room_type", room == null ? "0" : str(room, "roomType"));
                v.addProperty("guardType", g == null ? 0 : g.get("guardType").getAsInt());
                v.addProperty("dueTime", Math.max(0, (x.get("endtime").getAsLong() - now + 86399) / 86400));
                v.addProperty("guard_status", x.get("endtime").getAsLong() > now ? "1" : "0");
                out.add(v);
            }
            return out;
        });
        t.put("ucenter/my/myGuardUser", r -> {
            JsonObject me = r.user();
            long now = System.currentTimeMillis() / 1000;
            JsonArray out = new JsonArray();
            for (JsonObject x : db.where("owned", x -> "guards".equals(str(x, "kind")) && str(x, "anchor_uid").equals(str(me, "uid")) && x.get("endtime").getAsLong() > now)) {
                JsonObject u = db.get("users", "uid", str(x, "uid"));
                if (u == null) continue;
                JsonObject g = db.get("guards", "gid", str(x, "gid"));
                JsonObject v = new JsonObject();
                v.addProperty("gid", str(x, "gid"));
                v.addProperty("nickname", str(u, "nickname"));
                v.addProperty("headimage", str(u, "headimage"));
                v.addProperty("wealthlevel", str(u, "wealthlevel"));
                v.addProperty("level", g == null ? 0 : g.get("guardType").getAsInt());
                out.add(v);
            }
            return out;
        });

        // anchors' pages: their dynamics, praised and commented
        t.put("dynamic/artist/getArtistInfo", r -> {
            JsonObject room = db.get("rooms", "artistuid", r.str("uid"));
            if (room != null) return anchor(db, chat, room, r.who());
            JsonObject u = db.get("users", "uid", r.str("uid"));
            if (u == null) throw new Server.Fail(400, "用户不存在");
            return user(db, new JsonObject(), u);
        });
        t.put("dynamic/dynamic/getArtistDynamicList", r -> {
            JsonArray out = new JsonArray();
            List<JsonObject> l = db.where("dynamics", x -> str(x, "uid").equals(r.str("uid")));
            l.sort((a, b) -> Long.compare(b.get("addtime").getAsLong(), a.get("addtime").getAsLong()));
            for (Object o : Store.page(l, r.num("page", 1), AppApi.PAGE)) out.add(dynamic(db, chat, (JsonObject) o, r.who()));
            return out;
        });
        t.put("dynamic/dynamic/getDynamicDetail", r -> dynamic(db, chat, dyn(db, r.str("id")), r.who()));
        t.put("dynamic/dynamic/delDynamic", r -> {
            JsonObject d = dyn(db, r.str("id"));
            if (!str(d, "uid").equals(str(r.user(), "uid"))) throw new Server.Fail(400, "没有权限");
            db.remove("dynamics", x -> x == d);
            return new JsonObject();
        });
        t.put("dynamic/dynamic/addDynamic", r -> {
            // a dynamic with the photos uploaded before it (uploadImage.php): addresses split at commas, names at @#$
            JsonObject me = r.user();
            String[] urls = r.str("photo").isEmpty() ? new String[0] : r.str("photo").split(",");
            String[] names = r.str("photoname").split("@#\\$");
            JsonArray photos = new JsonArray();
            for (int i = 0; i < urls.length; i++) {
                JsonObject p = new JsonObject();
                p.addProperty("photoname", i < names.length ? names[i] : "");
                p.addProperty("photothumburl", urls[i]);
                // the size of the uploaded image, read from its file; 0 where the file is not here
                byte[] file = db.files.get(urls[i].replace(AppApi.fileUrl(""), ""));
                java.awt.image.BufferedImage img = file == null ? null : javax.imageio.ImageIO.read(new java.io.ByteArrayInputStream(file));
                p.addProperty("thumbw", img == null ? 0 : img.getWidth());
                p.addProperty("thumbh", img == null ? 0 : img.getHeight());
                photos.add(p);
            }
            JsonObject d = new JsonObject();
            d.addProperty("uid", str(me, "uid"));
            // 1 text, 2 one picture, 3 several pictures
            d.addProperty("type", urls.length == 0 ? 1 : urls.length == 1 ? 2 : 3);
            d.addProperty("content", r.str("content"));
            d.addProperty("addtime", String.valueOf(System.currentTimeMillis() / 1000));
            d.addProperty("os", r.num("os", 1));
            d.addProperty("upnum", "0");
            d.addProperty("replynum", "0");
            d.add("photo", photos);
            return db.add("dynamics", "dynamicid", d);
        });
        t.put("dynamic/praise/addPraise", r -> {
            JsonObject me = r.user();
            String key = str(me, "uid") + ":" + r.str("type") + ":" + r.str("subid");
            if (db.get("praises", "key", key) != null) throw new Server.Fail(400, "已经赞过了");
            JsonObject x = new JsonObject();
            x.addProperty("key", key);
            x.addProperty("uid", str(me, "uid"));
            x.addProperty("type", r.str("type"));
            x.addProperty("subid", r.str("subid"));
            x.addProperty("addtime", String.valueOf(System.currentTimeMillis() / 1000));
            db.add("praises", null, x);
            JsonObject d = onVideo(x) ? db.get("videos", "id", r.str("subid")) : db.get("dynamics", "dynamicid", r.str("subid"));
            if (d != null) db.bump(d, "upnum", 1);
            return new JsonObject();
        });
        t.put("dynamic/comment/addComment", r -> {
            JsonObject me = r.user();
            if (r.str("content").trim().isEmpty()) throw new Server.Fail(400, "评论内容不能为空");
            JsonObject c = new JsonObject();
            c.addProperty("subid", r.str("subid"));
            c.addProperty("type", r.str("type"));
            c.addProperty("uid", str(me, "uid"));
            c.addProperty("touid", r.str("touid").isEmpty() ? "0" : r.str("touid"));
            c.addProperty("content", r.str("content"));
            c.addProperty("addtime", String.valueOf(System.currentTimeMillis() / 1000));
            db.add("dyncomments", "commentid", c);
            JsonObject d = onVideo(c) ? db.get("videos", "id", r.str("subid")) : db.get("dynamics", "dynamicid", r.str("subid"));
            if (d != null) db.bump(d, "replynum", 1);
            return comment(db, c);
        });
        t.put("dynamic/comment/getDynamicCommentList", r -> {
            List<JsonObject> l = db.where("dyncomments", c -> str(c, "subid").equals(r.str("id")) && !onVideo(c));
            l.sort((a, b) -> Long.compare(b.get("commentid").getAsLong(), a.get("commentid").getAsLong()));
            JsonArray out = new JsonArray();
            // pages counted from 0, as the list asks them
            for (Object o : Store.page(l, r.num("page", 0) + 1, AppApi.PAGE)) out.add(shown(comment(db, (JsonObject) o)));
            return out;
        });
        // a dynamic's 喜欢 list: who praised it, the last first, pages counted from 0
        t.put("dynamic/praise/getPraiseList", r -> {
            List<JsonObject> l = db.where("praises", x -> str(x, "subid").equals(r.str("id")) && !onVideo(x));
            java.util.Collections.reverse(l);
            JsonArray out = new JsonArray();
            for (Object o : Store.page(l, r.num("page", 0) + 1, AppApi.PAGE)) out.add(shown(comment(db, (JsonObject) o)));
            return out;
        });

        // a user's album: the photos of the user's dynamics, the newest first, pages counted from 0
        t.put("dynamic/photo/getPhotoList", r -> {
            List<JsonObject> l = db.where("dynamics", x -> str(x, "uid").equals(r.str("uid")));
            l.sort((a, b) -> Long.compare(b.get("addtime").getAsLong(), a.get("addtime").getAsLong()));
            List<JsonObject> photos = new java.util.ArrayList<>();
            for (JsonObject d : l) {
                JsonArray ps = d.has("photo") ? d.getAsJsonArray("photo") : new JsonArray();
                for (int i = 0; i < ps.size(); i++) {
                    JsonObject p = ps.get(i).getAsJsonObject().deepCopy();
                    p.addProperty("id", d.get("dynamicid").getAsLong() * 100 + i);
                    p.addProperty("smallsize", str(p, "photothumburl"));
                    p.addProperty("bigsize", str(p, "photothumburl"));
                    photos.add(p);
                }
            }
            return Store.page(photos, r.num("page", 0) + 1, AppApi.PAGE);
        });
        // a user's profile page: birthday, home town, sex and likes
        t.put("dynamic/archives/getArchives", r -> {
            JsonObject u = db.get("users", "uid", r.str("uid"));
            if (u == null) throw new Server.Fail(400, "用户不存在");
            JsonObject d = new JsonObject();
            try {
                d.addProperty("birthday", new java.text.SimpleDateFormat("yyyy-MM-dd").parse(str(u, "birthday")).getTime() / 1000);
            } catch (java.text.ParseException e) {
                d.addProperty("birthday", 0);
            }
            d.addProperty("hometown", str(u, "city"));
            d.addProperty("sex", str(u, "sex").isEmpty() ? 0 : u.get("sex").getAsInt());
            for (String k : new String[]{"horoscope", "speciality", "favColor", "favMusic", "favStar", "favFood"}) d.addProperty(k, str(u, k));
            return d;
        });
        // a user's short videos, the newest first, pages counted from 0
        t.put("dynamic/videoshort/userIndex", r -> {
            List<JsonObject> l = db.where("videos", x -> str(x, "uid").equals(r.str("uid")));
            java.util.Collections.reverse(l);
            return Store.page(l, r.num("page", 0) + 1, AppApi.PAGE);
        });
        // a user's videos, pages counted from 0: type 1 those reviewed, type 0 those waiting (audit "0")
        t.put("dynamic/video/getVideos", r -> {
            JsonArray out = new JsonArray();
            for (Object o : Store.page(db.where("videos", x -> str(x, "uid").equals(r.str("uid")) && "0".equals(str(x, "audit")) == (r.num("type", 1) == 0)), r.num("page", 0) + 1, AppApi.PAGE)) {
                JsonObject v = ((JsonObject) o).deepCopy();
                v.addProperty("videoHot", videoGifts(db, str(v, "id")));
                out.add(v);
            }
            JsonObject d = new JsonObject();
            d.add("video", out);
            return d;
        });
        // a gift to a video, paid from the sender's balance, credited to the video's anchor
        t.put("dynamic/video/sendGift", r -> {
            JsonObject src = r.user();
            JsonObject v = db.get("videos", "id", r.str("videoId")), gift = db.get("gifts", "gid", r.str("gid"));
            if (v == null || gift == null) throw new Server.Fail(400, "礼物不存在");
            long cost = gift.get("price").getAsLong() * Math.max(r.num("count", 1), 1);
            if (src.get("money").getAsLong() < cost) throw new Server.Fail(4202, "余额不足");
            db.bump(src, "money", -cost);
            db.bump(src, "wealth", cost);
            JsonObject dst = db.get("users", "uid", str(v, "uid"));
            if (dst != null) db.bump(dst, "credit", cost);
            if (dst != null) credited(db, dst);
            JsonObject sent = new JsonObject();
            sent.addProperty("srcuid", str(src, "uid"));
            sent.addProperty("dstuid", str(v, "uid"));
            sent.addProperty("videoid", str(v, "id"));
            sent.addProperty("cost", cost);
            sent.addProperty("time", System.currentTimeMillis() / 1000);
            db.add("sends", null, sent);
            JsonObject d = new JsonObject();
            d.addProperty("money", src.get("money").getAsLong());
            return d;
        });
        // a danmaku on a video, kept at the second of the video it was sent at, apart from the dynamics' comments (the ids overlap)
        t.put("dynamic/comment/addBarrage", r -> {
            JsonObject me = r.user();
            if (r.str("content").trim().isEmpty()) throw new Server.Fail(400, "弹幕内容不能为空");
            if (db.get("videos", "id", r.str("subid")) == null) throw new Server.Fail(400, "视频不存在");
            JsonObject c = new JsonObject();
            c.addProperty("subid", r.str("subid"));
            c.addProperty("uid", str(me, "uid"));
            c.addProperty("content", r.str("content"));
            c.addProperty("times", String.valueOf(r.num("times", 0)));
            c.addProperty("addtime", String.valueOf(System.currentTimeMillis() / 1000));
            return db.add("barrages", "commentid", c);
        });
        // an anchor's video: played, its anchor, its comments (type 3) and danmaku (type 4, by the second they were sent at), and who gave it the most
        t.put("dynamic/video/getPlayVideoInfo", r -> {
            JsonObject v = db.get("videos", "id", r.str("id"));
            if (v == null) throw new Server.Fail(400, "视频不存在");
            JsonObject me = r.who();
            db.bump(v, "viewnum", 1);
            JsonObject room = db.get("rooms", "artistuid", str(v, "uid"));
            JsonObject anchor = room != null ? anchor(db, chat, room, me) : user(db, new JsonObject(), db.get("users", "uid", str(v, "uid")));
            anchor.addProperty("headimage120", str(anchor, "headimage"));
            anchor.addProperty("creditLevel", Utils.getHostLevel(str(anchor, "credit")));
            JsonObject d = new JsonObject();
            d.add("video", v);
            d.add("anchorinfo", anchor);
            d.addProperty("isfans", me != null && db.get("follows", "key", str(me, "uid") + ":" + str(v, "uid")) != null);
            d.addProperty("videoHot", String.valueOf(videoGifts(db, str(v, "id"))));
            d.addProperty("praised", me != null && db.get("praises", "key", str(me, "uid") + ":3:" + str(v, "id")) != null ? 1 : 0);
            d.add("giftlist", db.all("gifts"));
            return d;
        });
        t.put("dynamic/comment/getBarrage", r -> {
            JsonObject d = new JsonObject();
            for (JsonObject c : db.where("barrages", c -> str(c, "subid").equals(r.str("subid")))) {
                if (!d.has(str(c, "times"))) d.add(str(c, "times"), new JsonArray());
                d.getAsJsonArray(str(c, "times")).add(str(c, "content"));
            }
            return d;
        });
        t.put("dynamic/comment/getComment", r -> {
            JsonObject v = db.get("videos", "id", r.str("subid"));
            List<JsonObject> l = db.where("dyncomments", c -> str(c, "subid").equals(r.str("subid")) && str(c, "type").equals(r.str("type")));
            java.util.Collections.reverse(l);
            JsonArray out = new JsonArray();
            for (Object o : Store.page(l, r.num("page", 0) + 1, AppApi.PAGE)) {
                JsonObject c = comment(db, (JsonObject) o);
                c.addProperty("id", str(c, "commentid"));
                c.addProperty("times", new java.text.SimpleDateFormat("MM-dd HH:mm").format(new java.util.Date(c.get("addtime").getAsLong() * 1000)));
                out.add(c);
            }
            JsonObject d = new JsonObject();
            d.add("commentList", out);
            d.addProperty("isowner", v != null && r.who() != null && str(v, "uid").equals(str(r.who(), "uid")) ? 1 : 0);
            return d;
        });
        t.put("dynamic/video/getHotRank", r -> {
            Map<String, Long> by = new java.util.HashMap<>();
            for (JsonObject x : db.where("sends", x -> str(x, "videoid").equals(r.str("videoid")))) by.merge(str(x, "srcuid"), x.get("cost").getAsLong(), Long::sum);
            List<Map.Entry<String, Long>> l = new java.util.ArrayList<>(by.entrySet());
            l.sort((a, b) -> Long.compare(b.getValue(), a.getValue()));
            JsonArray out = new JsonArray();
            for (Map.Entry<String, Long> e : l) {
                JsonObject u = db.get("users", "uid", e.getKey());
                if (u == null) continue;
                JsonObject v = new JsonObject();
                v.addProperty("nickname", str(u, "nickname"));
                v.addProperty("headimage", str(u, "headimage"));
                v.addProperty("wealthlevel", u.get("wealthlevel").getAsInt());
                v.addProperty("score", String.valueOf(e.getValue()));
                out.add(v);
            }
            JsonObject d = new JsonObject();
            d.add("ranklist", out);
            return d;
        });

        // the rooms a user has been in, the last first
        t.put("channel/mobileuser/getHistoryList", r -> {
            JsonObject me = r.user();
            List<JsonObject> l = db.where("visits", x -> x.get("key").getAsString().startsWith(str(me, "uid") + ":"));
            java.util.Collections.reverse(l);
            JsonArray out = new JsonArray();
            for (JsonObject x : l) {
                JsonObject room = db.get("rooms", "rid", x.get("key").getAsString().split(":")[1]);
                JsonObject a = anchor(db, chat, room, me);
                a.addProperty("issubscribe", a.get("isfollow").getAsInt() == 1);
                a.addProperty("lovenum", a.get("fanscount").getAsInt());
                // the list marks a room live by a non-empty opening time
                a.addProperty("opentime", room.get("status").getAsInt() == 1 ? str(room, "opentime") : "");
                out.add(a);
            }
            return out;
        });
        Server.Route followed = r -> {
            // the users a user follows
            String uid = r.str("uid").isEmpty() ? str(r.user(), "uid") : r.str("uid");
            JsonArray out = new JsonArray();
            for (JsonObject f : db.where("follows", f -> f.get("key").getAsString().startsWith(uid + ":"))) {
                String fuid = f.get("key").getAsString().split(":")[1];
                JsonObject u = db.get("users", "uid", fuid);
                if (u == null) continue;
                JsonObject room = db.get("rooms", "artistuid", fuid);
                JsonObject v = room != null ? anchor(db, chat, room, r.who()) : user(db, new JsonObject(), u);
                v.addProperty("followuid", fuid);
                v.addProperty("anchor", room == null ? 0 : 1);
                v.addProperty("status", room == null ? "0" : str(room, "status"));
                v.addProperty("wealthlevel", str(u, "wealthlevel"));
                v.addProperty("fansnum", String.valueOf(db.where("follows", x -> x.get("key").getAsString().endsWith(":" + fuid)).size()));
                v.addProperty("isfollow", r.who() != null && db.get("follows", "key", str(r.who(), "uid") + ":" + fuid) != null ? 1 : 0);
                out.add(v);
            }
            return Store.page(toList(out), r.num("page", 1), AppApi.PAGE);
        };
        t.put("dynamic/videoshort/followList", followed);
        t.put("index.php/user/getSubscribeList", followed);
        t.put("dynamic/comment/delComment", r -> {
            JsonObject c = db.get("dyncomments", "commentid", r.str("id"));
            if (c == null) throw new Server.Fail(400, "评论不存在");
            JsonObject d = onVideo(c) ? db.get("videos", "id", str(c, "subid")) : db.get("dynamics", "dynamicid", str(c, "subid"));
            String me = str(r.user(), "uid");
            if (!str(c, "uid").equals(me) && (d == null || !str(d, "uid").equals(me))) throw new Server.Fail(400, "没有权限");
            db.remove("dyncomments", x -> x == c);
            if (d != null) db.bump(d, "replynum", -1);
            return new JsonObject();
        });
        // the activities: running (state 1) and past (state 0), pages of 10 counted from 0
        t.put("activity/activity_list/index", r -> {
            JsonObject d = new JsonObject();
            d.add("list", Store.page(toList(db.all("activities")), r.num("pagenum", 0) + 1, 10));
            return d;
        });
        // a PK between two rooms (type 10): each side's score is what its anchor got in its room since the PK began,
        // the asking room's side first
        t.put("v2/room_live/getRoomPkState", r -> {
            String rid = str(room(db, r), "rid");
            long now = System.currentTimeMillis() / 1000;
            List<JsonObject> on = pks(db, rid);
            JsonObject d = new JsonObject();
            d.addProperty("is_pk", on.isEmpty() ? 0 : 1);
            if (on.isEmpty()) return d;
            JsonObject pk = on.get(0);
            d.addProperty("type", 10);
            d.addProperty("pkid", str(pk, "pkid"));
            d.addProperty("subject", str(pk, "subject"));
            d.addProperty("remaintime", pk.get("endtime").getAsLong() - now);
            d.addProperty("isMic", 0);
            List<String> rids = new java.util.ArrayList<>();
            for (Object o : pk.getAsJsonArray("rids")) rids.add(((com.google.gson.JsonElement) o).getAsString());
            rids.sort((a, b) -> a.equals(rid) ? -1 : b.equals(rid) ? 1 : 0);
            JsonArray users = new JsonArray();
            for (String x : rids) {
                JsonObject side = db.get("rooms", "rid", x), u = db.get("users", "uid", str(side, "artistuid"));
                long score = pkScore(db, pk, side);
                JsonObject v = new JsonObject();
                v.addProperty("uid", u.get("uid").getAsLong());
                v.addProperty("nickname", str(u, "nickname"));
                v.addProperty("headimage", str(u, "headimage"));
                v.addProperty("rid", side.get("rid").getAsInt());
                v.addProperty("roomtype", side.get("roomType").getAsInt());
                v.addProperty("totalprice", String.valueOf(score));
                JsonObject domain = new JsonObject();
                domain.addProperty("video_domain", stream());
                domain.addProperty("video_flow", x);
                v.add("domain", domain);
                users.add(v);
            }
            d.add("user", users);
            return d;
        });

        // grand rooms (room type 1): the list, their passwords, the anchors on their mics (each from its own room)
        t.put("ajax/index/getroomsbytag", r -> {
            JsonArray out = new JsonArray();
            for (Object o : Store.page(db.where("rooms", x -> x.get("roomType").getAsInt() == 1), r.num("page", 0) + 1, AppApi.PAGE)) {
                JsonObject a = anchor(db, chat, (JsonObject) o, r.who());
                JsonObject level = new JsonObject();
                level.addProperty("level", a.get("creditlevel").getAsInt());
                a.add("level", level);
                out.add(a);
            }
            return out;
        });
        t.put("room/checkUserInitRoomPassword", r -> {
            JsonObject d = new JsonObject();
            d.addProperty("password", db.get("roompasswords", "rid", str(room(db, r), "rid")) != null ? "1" : "0");
            return d;
        });
        t.put("room/userInitRoomPassword", r -> {
            JsonObject room = db.get("rooms", "rid", r.str("rid"));
            if (room == null) throw new Server.Fail(412, "房间不存在");
            JsonObject pw = db.get("roompasswords", "rid", str(room, "rid"));
            if (pw != null && !str(pw, "password").equals(r.str("pass"))) throw new Server.Fail(5000, "密码错误");
            return new JsonObject();
        });
        t.put("grandroom/getRoomUserList", r -> {
            JsonObject room = room(db, r), me = r.who();
            JsonArray users = new JsonArray(), follow = new JsonArray();
            JsonArray mics = room.has("mics") ? room.getAsJsonArray("mics") : new JsonArray();
            for (int i = 0; i < mics.size(); i++) {
                JsonObject u = db.get("users", "uid", mics.get(i).getAsString()), own = db.get("rooms", "artistuid", str(u, "uid"));
                JsonObject v = new JsonObject();
                for (String k : new String[]{"uid", "nickname", "headimage", "wealth", "credit"}) v.addProperty(k, str(u, k));
                v.addProperty("accountid", accountid(db, u));
                v.addProperty("managerlevel", user(db, room, u).get("managerLevel").getAsInt());
                v.addProperty("mic", String.valueOf(i));
                v.addProperty("rid", str(own, "rid"));
                v.addProperty("video_linedown", stream());
                v.addProperty("video_flow", str(own, "rid"));
                JsonObject x = new JsonObject();
                x.addProperty("weight", String.valueOf(i));
                x.add("user", v);
                users.add(x);
                JsonObject f = new JsonObject();
                f.addProperty("uid", str(u, "uid"));
                f.addProperty("status", me != null && db.get("follows", "key", str(me, "uid") + ":" + str(u, "uid")) != null ? "1" : "0");
                f.addProperty("is_love", me != null && db.get("lovefans", "key", str(own, "rid") + ":" + str(me, "uid")) != null ? 1 : 0);
                follow.add(f);
            }
            JsonObject d = new JsonObject();
            d.add("user", users);
            d.add("follow", follow);
            return d;
        });
        // a grand room's grand cards: nothing in the app or the store gives one, so every room has none
        t.put("room/user_activity_mic/getGrandCards", r -> new JsonArray());
        // the main mic is heard, the others are muted
        t.put("room/user_activity_mic/get_audio_mute", r -> {
            JsonArray out = new JsonArray();
            JsonObject room = room(db, r);
            for (int i = 0; room.has("mics") && i < room.getAsJsonArray("mics").size(); i++) out.add(i == 0 ? "1" : "0");
            return out;
        });
        // no PK between grand rooms runs
        t.put("grandroompk/getGrandRoomPkRank", r -> {
            JsonObject d = new JsonObject();
            d.addProperty("on_off", 0);
            for (String k : new String[]{"rankAnchor", "grandPkAnchor", "rankLimitAnchor", "familyRank", "grandPkFamily"}) d.add(k, new JsonArray());
            return d;
        });
        // the room's people as the grand room's and the Cupid room's audiences read them, keyed by uid; nobody in the
        // room is an empty list ([]), which the audience pages read as no one and then add who enters
        t.put("room/getuserlist", r -> {
            JsonObject room = room(db, r), users = new JsonObject(), me = r.who();
            List<Long> in = chat.members(str(room, "rid"));
            // the one asking entered the room (its token was issued to them) and is in it while their chat still joins
            if (me != null && !in.contains(me.get("uid").getAsLong())
                    && chat.tickets.values().stream().anyMatch(x -> x[0].equals(str(room, "rid")) && x[1].equals(str(me, "uid")))) in.add(me.get("uid").getAsLong());
            for (long uid : in) {
                JsonObject u = db.get("users", "uid", uid);
                if (u == null) continue;
                JsonObject v = user(db, room, u);
                v.addProperty("managerlevel", v.get("managerLevel").getAsInt());
                JsonObject x = new JsonObject();
                x.addProperty("weight", v.get("managerLevel").getAsInt());
                x.add("user", v);
                users.add(String.valueOf(uid), x);
            }
            JsonObject d = new JsonObject();
            d.add("user", users.size() == 0 ? new JsonArray() : users);
            return d;
        });
        // the cars driven by the people in the room
        t.put("room/getRoomCar", r -> {
            JsonArray out = new JsonArray();
            for (long uid : chat.members(str(room(db, r), "rid"))) {
                for (JsonObject car : db.where("owned", x -> str(x, "uid").equals(String.valueOf(uid)) && "cars".equals(str(x, "kind")) && x.get("isactive").getAsInt() == 1)) {
                    JsonObject u = db.get("users", "uid", uid);
                    JsonObject v = new JsonObject();
                    v.addProperty("uid", uid);
                    v.addProperty("nickname", str(u, "nickname"));
                    v.addProperty("carId", car.get("gid").getAsInt());
                    v.addProperty("carName", str(car, "carname"));
                    out.add(v);
                }
            }
            return out;
        });
        // no year-beast event runs
        t.put("activity/activity_2019newyear/getNianInfo", r -> {
            JsonObject d = new JsonObject();
            d.addProperty("actStatus", 0);
            return d;
        });

        // ranks over the gifts sent: 1 today, 2 this week, 3 this month, 4 all
        t.put("rank/getartistrank", r -> ranks(db, "dstuid", null));
        t.put("rank/getgiftrank", r -> ranks(db, "dstuid", null));
        t.put("rank/getrichrank", r -> ranks(db, "srcuid", null));
        t.put("room/getroomfans", r -> {
            JsonObject ranks = ranks(db, "srcuid", str(room(db, r), "rid"));
            JsonObject d = new JsonObject();
            d.add("day", ranks.get("1"));
            d.add("month", ranks.get("3"));
            return d;
        });
        t.put("room/getSeatUser", r -> {
            JsonObject d = new JsonObject();
            for (JsonObject seat : db.where("seats", x -> x.get("key").getAsString().startsWith(str(room(db, r), "rid") + ":"))) {
                JsonObject u = db.get("users", "uid", str(seat, "uid"));
                JsonObject v = new JsonObject();
                v.addProperty("srcuid", str(seat, "uid"));
                v.addProperty("srcnickname", u == null ? "" : str(u, "nickname"));
                v.addProperty("srcheadimage", u == null ? "" : str(u, "headimage"));
                v.addProperty("srcheadimage120", u == null ? "" : str(u, "headimage"));
                v.addProperty("giftcount", seat.get("count").getAsInt());
                v.addProperty("srcUidStatus", 0);
                d.add(seat.get("key").getAsString().split(":")[1], v);
            }
            return d;
        });

        // room rights of the artist and its managers: 14/15 manager set/unset, 16/17 ban/lift (type 1/2), 18 kick
        t.put("userright/banspeak", r -> right(db, chat, r, r.num("type", 1) == 2 ? 17 : 16, "bans"));
        t.put("userright/kickuser", r -> right(db, chat, r, 18, "kicks"));
        t.put("userright/setRoomManager", r -> right(db, chat, r, r.num("type", 1) == 2 ? 15 : 14, "managers"));

        // songs: the anchor's song book, and the songs viewers have paid for, priced by the anchor's credit level
        t.put("room/getSongList", r -> db.where("songs", x -> str(x, "rid").equals(str(room(db, r), "rid"))));
        t.put("room/getSelectSongList", r -> {
            List<JsonObject> l = db.where("songrequests", x -> str(x, "rid").equals(str(room(db, r), "rid")));
            java.util.Collections.reverse(l);
            return l;
        });
        t.put("send/buySong", r -> {
            JsonObject me = r.user();
            JsonObject room = db.get("rooms", "rid", r.str("rid"));
            if (room == null) throw new Server.Fail(4250, "房间编码错误");
            JsonObject song = r.str("id").isEmpty() ? null : db.get("songs", "id", r.str("id"));
            String name = song != null ? str(song, "name") : r.str("name").trim();
            if (name.isEmpty() || !r.str("id").isEmpty() && song == null) throw new Server.Fail(400, "歌曲不存在");
            JsonObject artist = db.get("users", "uid", str(room, "artistuid"));
            int lv = Utils.getHostLevel(artist == null ? "" : str(artist, "credit"));
            long cost = lv < 6 ? 5000 : lv < 11 ? 10000 : 15000;
            if (me.get("money").getAsLong() < cost) throw new Server.Fail(4255, "余额不足");
            pay(db, me, room, cost);
            JsonObject x = new JsonObject();
            x.addProperty("rid", str(room, "rid"));
            x.addProperty("uid", str(me, "uid"));
            x.addProperty("nickname", str(me, "nickname"));
            x.addProperty("songname", name);
            x.addProperty("original", song != null ? str(song, "original") : r.str("original"));
            x.addProperty("toname", r.str("toname"));
            x.addProperty("time", new java.text.SimpleDateFormat("HH:mm").format(new java.util.Date()));
            x.addProperty("status", "1");
            db.add("songrequests", "id", x);
            JsonObject d = new JsonObject();
            d.addProperty("money", me.get("money").getAsLong());
            return d;
        });

        // the turntable: the anchor offers four items for a price, the first viewer to pay spins it and one item is drawn
        t.put("game/turntable/turntableInit", r -> {
            JsonObject me = r.user();
            JsonObject w = db.get("turntables", "turntableId", str(myRoom(db, me), "turntableId"));
            JsonObject d = new JsonObject();
            d.add("itemList", turntableItems(db, me));
            d.add("oldItems", w == null ? new JsonArray() : w.get("items"));
            d.addProperty("status", w != null && spin(w) > 0 ? 2 : 1);
            d.addProperty("money", w == null ? 0 : w.get("money").getAsInt());
            return d;
        });
        t.put("game/turntable/addItem", r -> {
            JsonObject me = r.user();
            String item = r.str("item").trim();
            if (item.isEmpty() || item.length() > 8) throw new Server.Fail(400, "选项长度为1-8个字");
            if (turntableItems(db, me).contains(new com.google.gson.JsonPrimitive(item))) throw new Server.Fail(400, "有重复的选项");
            JsonObject x = new JsonObject();
            x.addProperty("uid", str(me, "uid"));
            x.addProperty("item", item);
            db.add("turntable_items", null, x);
            JsonObject d = new JsonObject();
            d.add("itemList", turntableItems(db, me));
            return d;
        });
        t.put("game/turntable/delItem", r -> {
            String uid = str(r.user(), "uid");
            if (db.remove("turntable_items", x -> str(x, "uid").equals(uid) && str(x, "item").equals(r.str("item"))) == 0) throw new Server.Fail(400, "选项不存在");
            return new JsonObject();
        });
        t.put("game/turntable/send", r -> {
            JsonObject room = myRoom(db, r.user());
            JsonObject old = db.get("turntables", "turntableId", str(room, "turntableId"));
            if (old != null && spin(old) > 0) throw new Server.Fail(400, "已有进行中的转盘");
            int money = r.num("money", 0);
            if (money < 5000 || money > 10000) throw new Server.Fail(400, "转盘金额为5000-10000九币");
            JsonArray items = new JsonArray();
            for (String i : r.str("items").split(",")) if (!i.trim().isEmpty() && !items.contains(new com.google.gson.JsonPrimitive(i))) items.add(i);
            if (items.size() != 4) throw new Server.Fail(400, "请选择四个不同的选项");
            JsonObject w = new JsonObject();
            w.addProperty("rid", str(room, "rid"));
            w.add("items", items);
            w.addProperty("money", money);
            w.addProperty("stage", 1);
            db.add("turntables", "turntableId", w);
            if (old != null) old.addProperty("stage", 0);
            room.addProperty("turntableId", str(w, "turntableId"));
            chat.push(str(room, "rid"), 202, turntable(w, room));
            return new JsonObject();
        });
        t.put("game/turntable/cancel", r -> {
            JsonObject room = myRoom(db, r.user());
            JsonObject w = db.get("turntables", "turntableId", r.str("turntableId"));
            if (w == null || !str(w, "rid").equals(str(room, "rid"))) throw new Server.Fail(400, "转盘不存在");
            if (w.get("stage").getAsInt() != 1) throw new Server.Fail(400, "转盘已开启，不能取消");
            w.addProperty("stage", 0);
            room.addProperty("turntableId", "0");
            chat.push(str(room, "rid"), 202, turntable(w, room));
            return new JsonObject();
        });
        t.put("game/turntable/notice", r -> {
            // the anchor has seen the spin end: the room counts down before the wheel goes
            JsonObject w = db.get("turntables", "turntableId", r.str("turntableId"));
            if (w == null) throw new Server.Fail(400, "转盘不存在");
            JsonObject room = myRoom(db, r.user());
            if (!str(w, "rid").equals(str(room, "rid"))) throw new Server.Fail(400, "没有权限");
            JsonObject d = turntable(w, room);
            if (d.get("stage").getAsInt() == 2) d.addProperty("status", 3);
            chat.push(str(room, "rid"), 202, d);
            return new JsonObject();
        });
        t.put("game/turntable/getTurntableInfo", r -> {
            JsonObject w = db.get("turntables", "turntableId", r.str("turntableId"));
            if (w == null) throw new Server.Fail(400, "转盘不存在");
            return turntable(w, db.get("rooms", "rid", str(w, "rid")));
        });
        t.put("game/turntable/play", r -> {
            JsonObject me = r.user();
            JsonObject w = db.get("turntables", "turntableId", r.str("turntableId"));
            if (w == null || spin(w) < 0) throw new Server.Fail(400, "转盘已关闭");
            if (w.get("stage").getAsInt() != 1) throw new Server.Fail(400, "转盘已被其他用户开启");
            JsonObject room = db.get("rooms", "rid", str(w, "rid"));
            long cost = w.get("money").getAsLong();
            if (me.get("money").getAsLong() < cost) throw new Server.Fail(4202, "余额不足，请充值");
            pay(db, me, room, cost);
            JsonArray items = w.getAsJsonArray("items");
            w.addProperty("randItem", items.get(db.random.nextInt(items.size())).getAsString());
            w.addProperty("payuid", str(me, "uid"));
            w.addProperty("payNickname", str(me, "nickname"));
            w.addProperty("playtime", System.currentTimeMillis());
            w.addProperty("stage", 2);
            JsonObject d = turntable(w, room);
            chat.push(str(room, "rid"), 202, d);
            return d;
        });

        // uploads: the SDK's image upload and the app's files on the upload host
        t.put("uploadImage.php", r -> {
            // the image's address is read at the top (imgurl) and as a photo (data); a head image becomes the avatar
            JsonObject u = r.user();
            if (r.files.isEmpty()) throw new Server.Fail(400, "没有上传文件");
            String key = "upload/" + db.newToken() + ".jpg";
            db.files.put(key, r.files.values().iterator().next());
            if ("headimage".equals(r.str("img_path"))) {
                for (String k : new String[]{"headerimage", "headerimage_bz", "headimage"}) u.addProperty(k, AppApi.fileUrl(key));
            }
            JsonObject photo = new JsonObject();
            photo.addProperty("id", db.all("uploads").size() + db.files.size());
            photo.addProperty("photoname", key);
            photo.addProperty("photothumburl", AppApi.fileUrl(key));
            photo.addProperty("smallsize", AppApi.fileUrl(key));
            photo.addProperty("bigsize", AppApi.fileUrl(key));
            JsonObject env = new JsonObject();
            env.addProperty("code", 200);
            env.addProperty("message", "success");
            env.addProperty("imgurl", AppApi.fileUrl(key));
            env.add("data", photo);
            return new Server.Raw(200, "application/json; charset=utf-8", env.toString().getBytes("UTF-8"));
        });
        t.put("", r -> {
            // the upload host's form upload: key, token and file; a head image becomes its uploader's avatar
            JsonObject up = db.get("uploads", "fname", r.str("key"));
            if (up == null || !str(up, "token").equals(r.str("token")) || !r.files.containsKey("file")) {
                return new Server.Raw(401, "application/json", "{\"error\":\"invalid token\"}".getBytes("UTF-8"));
            }
            db.remove("uploads", x -> x == up);
            db.files.put(r.str("key"), r.files.get("file"));
            JsonObject u = db.get("users", "uid", str(up, "uid"));
            if (u != null && "1".equals(str(up, "type"))) {
                for (String k : new String[]{"headerimage", "headerimage_bz", "headimage"}) u.addProperty(k, str(up, "url"));
            }
            JsonObject d = new JsonObject();
            d.addProperty("key", r.str("key"));
            d.addProperty("hash", Integer.toHexString(java.util.Arrays.hashCode(r.files.get("file"))));
            return new Server.Raw(200, "application/json", d.toString().getBytes("UTF-8"));
        });
    }

    static final long FLYWORD = 1000, LOUDSPEAKER = 5000, SIGN_MONEY = 10, REP_SIGN_MONEY = 100;
    static final long STEALTH_CARD = 100000;

    /** The user's stealth: 0 no card, 1 hidden, 2 a card but seen, 3 the card run out. */
    static int stealth(JsonObject u) {
        long due = u.has("stealthDueTime") ? u.get("stealthDueTime").getAsLong() : 0;
        return due == 0 ? 0 : due < System.currentTimeMillis() / 1000 ? 3 : "1".equals(str(u, "switchs")) ? 1 : 2;
    }

    /** The catalog's pictures: their path on the image host, and their address. */
    static final String IMAGE_PATH = "resource/mobile/image/", IMAGES = "http://img.live.example/" + IMAGE_PATH;

    static String carImage(JsonObject car) {
        return IMAGES + "car/car" + str(car, "gid") + ".png";
    }

    /** A picture of an item: a square in a colour of its own. */
    static byte[] png(int item) {
        java.awt.image.BufferedImage img = new java.awt.image.BufferedImage(64, 64, java.awt.image.BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < 64; x++) for (int y = 0; y < 64; y++) img.setRGB(x, y, item * 0x9E3779 & 0xFFFFFF);
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        try {
            javax.imageio.ImageIO.write(img, "png", out);
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
        return out.toByteArray();
    }

    /** A picture of a code: each digit drawn in five rows of three squares. */
    static byte[] digits(String code) {
        String[] font = {"111101101101111", "010110010010111", "111001111100111", "111001111001111", "101101111001001",
                "111100111001111", "111100111101111", "111001001001001", "111101111101111", "111101111001111"};
        java.awt.image.BufferedImage img = new java.awt.image.BufferedImage(code.length() * 16 + 4, 24, java.awt.image.BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < img.getWidth(); x++) for (int y = 0; y < 24; y++) {
            int i = (x - 4) / 16, col = (x - 4) % 16 / 4, row = (y - 2) / 4;
            boolean on = x >= 4 && y >= 2 && i < code.length() && col < 3 && row < 5 && font[code.charAt(i) - '0'].charAt(row * 3 + col) == '1';
            img.setRGB(x, y, on ? 0x333333 : 0xFFFFFF);
        }
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        try {
            javax.imageio.ImageIO.write(img, "png", out);
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
        return out.toByteArray();
    }

    /** A game's package: a small archive that names the game's package. */
    static byte[] apk(JsonObject game) {
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        try (java.util.zip.ZipOutputStream zip = new java.util.zip.ZipOutputStream(out)) {
            zip.putNextEntry(new java.util.zip.ZipEntry("assets/game.txt"));
            zip.write(str(game, "package_name").getBytes(java.nio.charset.StandardCharsets.UTF_8));
            zip.closeEntry();
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
        return out.toByteArray();
    }

    /** What has been given to the video. */
    static long videoGifts(Store db, String videoid) {
        long sum = 0;
        for (JsonObject x : db.where("sends", x -> str(x, "videoid").equals(videoid))) sum += x.get("cost").getAsLong();
        return sum;
    }

    /** What a user (any user for null) has given in the room. */
    static long given(Store db, JsonObject room, String uid) {
        long sum = 0;
        for (JsonObject x : db.where("sends", x -> str(x, "rid").equals(str(room, "rid")) && (uid == null || str(x, "srcuid").equals(uid)))) sum += x.get("cost").getAsLong();
        return sum;
    }

    /** Who holds mic seat n of the room, or null. */
    static JsonObject seat(Store db, JsonObject room, int n) {
        List<JsonObject> l = db.where("mics", x -> str(x, "rid").equals(str(room, "rid")) && x.get("connectStatus").getAsInt() == 2 && x.get("micNum").getAsInt() == n);
        return l.isEmpty() ? null : l.get(0);
    }

    /** A seat or a request with its user, as the mic grid and the request list read it. */
    static JsonObject mic(Store db, JsonObject x) {
        JsonObject u = db.get("users", "uid", str(x, "uid"));
        JsonObject m = x.deepCopy();
        m.remove("key");
        m.addProperty("nickname", u == null ? "" : str(u, "nickname"));
        m.addProperty("headimage", u == null ? "" : str(u, "headimage"));
        m.addProperty("wealth", u == null ? 0 : u.get("wealth").getAsLong());
        m.addProperty("city", u == null ? "" : str(u, "city"));
        m.addProperty("isStealth", 0);
        return m;
    }

    /** A mic notice (212) of the room: 0 asked, 1 seated, 2 gave up asking, 4 left, 6/7 muted/unmuted, 8 taken off, 9 moved. */
    static JsonObject link(JsonObject u, JsonObject room, int type, JsonObject seat) {
        JsonObject b = new JsonObject();
        b.addProperty("type", type);
        b.addProperty("rid", room.get("rid").getAsLong());
        b.addProperty("srcuid", u == null ? 0 : u.get("uid").getAsLong());
        b.addProperty("srcNickname", u == null ? "" : str(u, "nickname"));
        b.addProperty("srcWealthLevel", u == null ? 0 : u.get("wealthlevel").getAsInt());
        b.addProperty("dstuid", room.get("artistuid").getAsLong());
        if (seat != null) {
            b.addProperty("srcNewMicNum", seat.get("micNum").getAsInt());
            b.addProperty("setQuietUid", str(seat, "setQuietUid"));
        }
        return b;
    }

    /** Mutes ("1") or unmutes a seat: its own user, or the anchor; one muted by the anchor stays so for its user. */
    static Object quiet(Store db, ChatServer chat, Server.Req r, String on) {
        JsonObject me = r.user();
        JsonObject room = room(db, r);
        JsonObject x = seat(db, room, r.num("micNum", 0));
        boolean anchor = str(room, "artistuid").equals(str(me, "uid"));
        if (x == null || !anchor && !str(x, "uid").equals(str(me, "uid"))) throw new Server.Fail(400, "没有权限");
        if (!anchor && "0".equals(on) && !"0".equals(str(x, "setQuietUid")) && !str(x, "setQuietUid").equals(str(me, "uid"))) throw new Server.Fail(400, "你已被闭麦,请联系主播");
        x.addProperty("isQuiet", on);
        x.addProperty("setQuietUid", "1".equals(on) ? str(me, "uid") : "0");
        chat.push(str(room, "rid"), 212, link(db.get("users", "uid", str(x, "uid")), room, "1".equals(on) ? 6 : 7, x));
        return new JsonObject();
    }

    /** The room of the anchor asking; others are refused. */
    static JsonObject myRoom(Store db, JsonObject me) {
        JsonObject room = db.get("rooms", "artistuid", str(me, "uid"));
        if (room == null) throw new Server.Fail(400, "没有权限");
        return room;
    }

    /** A viewer pays the room's anchor for a game or a song: spent as money, counted as wealth, credit, heat and in the ranks. */
    static void pay(Store db, JsonObject src, JsonObject room, long cost) {
        db.bump(src, "money", -cost);
        db.bump(src, "wealth", cost);
        JsonObject dst = db.get("users", "uid", str(room, "artistuid"));
        if (dst != null) db.bump(dst, "credit", cost);
        if (dst != null) credited(db, dst);
        db.bump(room, "hotprice", cost);
        JsonObject sent = new JsonObject();
        sent.addProperty("srcuid", str(src, "uid"));
        sent.addProperty("dstuid", str(room, "artistuid"));
        sent.addProperty("rid", str(room, "rid"));
        sent.addProperty("cost", cost);
        sent.addProperty("time", System.currentTimeMillis() / 1000);
        db.add("sends", null, sent);
    }

    /** The user's rooms carry its credit and the level the app's host table gives it. */
    static void credited(Store db, JsonObject u) {
        for (JsonObject room : db.where("rooms", x -> str(x, "artistuid").equals(str(u, "uid")))) {
            room.addProperty("credit", str(u, "credit"));
            room.addProperty("creditlevel", Utils.getHostLevel(str(u, "credit")));
        }
    }

    /** The PKs the room is in now. */
    static List<JsonObject> pks(Store db, String rid) {
        long now = System.currentTimeMillis() / 1000;
        return db.where("pks", x -> x.getAsJsonArray("rids").contains(new com.google.gson.JsonPrimitive(rid))
                && x.get("starttime").getAsLong() <= now && now < x.get("endtime").getAsLong());
    }

    /** A side's score in a PK: what its anchor got in its room since the PK began. */
    static long pkScore(Store db, JsonObject pk, JsonObject side) {
        long score = 0;
        for (JsonObject g : db.where("sends", g -> str(g, "rid").equals(str(side, "rid")) && str(g, "dstuid").equals(str(side, "artistuid")) && g.get("time").getAsLong() >= pk.get("starttime").getAsLong())) {
            score += g.get("cost").getAsLong();
        }
        return score;
    }

    static final int SPIN = 5, COUNTDOWN = 60;

    /** Seconds a turntable has still to run: 0 while it waits for a payer, -1 once cancelled or counted down. */
    static long spin(JsonObject w) {
        int stage = w.get("stage").getAsInt();
        if (stage != 2) return stage == 1 ? 0 : -1;
        long left = SPIN + COUNTDOWN - (System.currentTimeMillis() - w.get("playtime").getAsLong()) / 1000;
        return left > 0 ? left : -1;
    }

    /** A turntable as the room reads it: stage and status 1 open, 2 spinning, 3 counting down, 0 over. */
    static JsonObject turntable(JsonObject w, JsonObject room) {
        long left = spin(w);
        int stage = left < 0 ? 0 : left == 0 ? 1 : left > COUNTDOWN ? 2 : 3;
        JsonObject d = w.deepCopy();
        d.addProperty("stage", stage);
        d.addProperty("status", stage);
        d.addProperty("downTime", stage == 2 ? left - COUNTDOWN : 0);
        d.addProperty("showDownTime", stage == 3 ? left : 0);
        d.addProperty("hotprice", room == null ? 0 : room.get("hotprice").getAsLong());
        return d;
    }

    /** The anchor's own turntable items, the newest first, then the common ones. */
    static JsonArray turntableItems(Store db, JsonObject me) {
        JsonArray out = new JsonArray();
        List<JsonObject> own = db.where("turntable_items", x -> str(x, "uid").equals(str(me, "uid")));
        java.util.Collections.reverse(own);
        for (JsonObject x : own) out.add(str(x, "item"));
        for (JsonObject x : db.where("turntable_items", x -> str(x, "uid").equals("0"))) out.add(str(x, "item"));
        return out;
    }

    static JsonObject room(Store db, Server.Req r) {
        JsonObject room = db.get("rooms", "rid", r.str("rid"));
        if (room == null) throw new Server.Fail(400, "房间不存在");
        return room;
    }

    /** A room as the hall and the follow lists read it: the anchor's uid, followers and people. */
    static JsonObject anchor(Store db, ChatServer chat, JsonObject room, JsonObject me) {
        JsonObject a = room.deepCopy();
        a.remove("tag"); // the hall's channel key; the client reads its own numeric tag
        String artist = str(room, "artistuid");
        a.addProperty("uid", artist);
        a.addProperty("creditLevel", room.get("creditlevel").getAsInt()); // the anchor's card and pages read the level by this name
        a.addProperty("usercount", String.valueOf(chat.count(str(room, "rid"))));
        a.addProperty("isplay", room.get("status").getAsInt());
        // the stream the player is given: the pull address, then the room's flow
        a.addProperty("video_domain", stream());
        a.addProperty("video_flow", str(room, "rid"));
        int fans = db.where("follows", f -> f.get("key").getAsString().endsWith(":" + artist)).size();
        a.addProperty("fanscount", fans);
        a.addProperty("fans", fans);
        a.addProperty("isfollow", me != null && db.get("follows", "key", str(me, "uid") + ":" + artist) != null ? 1 : 0);
        return a;
    }

    /** The address rooms' streams are pulled from, a host of the hosts file with its port (the network check takes the host before "com:"); a room's flow is its rid. */
    static String stream() {
        return "rtmp://video.example.com:1935/live/";
    }

    /** A user as a room shows it: its rights in the room and its counts. */
    static JsonObject user(Store db, JsonObject room, JsonObject u) {
        JsonObject v = live(db, u);
        v.remove("token");
        v.remove("phone");
        v.remove("mobile");
        String key = str(room, "rid") + ":" + str(u, "uid");
        v.addProperty("managerLevel", str(room, "artistuid").equals(str(u, "uid")) ? 2 : db.get("managers", "key", key) != null ? 1 : 0);
        v.addProperty("isBanSpeak", db.get("bans", "key", key) != null ? 1 : 0);
        v.addProperty("fansnum", String.valueOf(db.where("follows", f -> f.get("key").getAsString().endsWith(":" + str(u, "uid"))).size()));
        v.addProperty("follownum", String.valueOf(db.where("follows", f -> f.get("key").getAsString().startsWith(str(u, "uid") + ":")).size()));
        return v;
    }

    static Object spend(Store db, ChatServer chat, Server.Req r, long price, int msgid, String field) {
        JsonObject me = r.user();
        JsonObject room = room(db, r);
        if (r.str(field).trim().isEmpty()) throw new Server.Fail(400, "内容不能为空");
        if (me.get("money").getAsLong() < price) throw new Server.Fail(4202, "余额不足");
        db.bump(me, "money", -price);
        db.bump(me, "wealth", price);
        JsonObject b = new JsonObject();
        b.addProperty("srcuid", str(me, "uid"));
        b.addProperty("srcnickname", str(me, "nickname"));
        b.addProperty("srcheadimage120", str(me, "headimage"));
        b.addProperty("srcwealth", me.get("wealth").getAsLong());
        b.addProperty("srcmoney", me.get("money").getAsLong());
        b.addProperty("srctokencoin", me.has("tokencoin") ? me.get("tokencoin").getAsLong() : 0);
        b.addProperty("content", r.str(field));
        b.addProperty("rid", str(room, "rid"));
        b.addProperty("roomtype", room.get("roomType").getAsInt());
        b.addProperty("hotprice", room.get("hotprice").getAsLong());
        if (msgid == 12) {
            for (String rid : chat.rooms.keySet()) chat.push(rid, msgid, b);
        } else {
            chat.push(str(room, "rid"), msgid, b);
        }
        balance(chat, room, me);
        JsonObject d = new JsonObject();
        d.addProperty("money", me.get("money").getAsLong());
        return d;
    }

    /** Tells the user in his room his new balance (24), after a gift, a 飞屏 or a 喇叭. */
    static JsonObject balance(ChatServer chat, JsonObject room, JsonObject u) {
        JsonObject bal = new JsonObject();
        bal.addProperty("uid", u.get("uid").getAsLong());
        bal.addProperty("money", u.get("money").getAsLong());
        bal.addProperty("tokencoin", u.has("tokencoin") ? u.get("tokencoin").getAsLong() : 0);
        JsonArray users = new JsonArray();
        users.add(bal);
        chat.pushTo(str(room, "rid"), u.get("uid").getAsLong(), 24, users);
        return bal;
    }

    static JsonObject ranks(Store db, String by, String rid) {
        long now = System.currentTimeMillis() / 1000, day = AppApi.dayStart(now);
        long[] since = {day, day - 6 * 86400, day - 29 * 86400, 0};
        JsonObject d = new JsonObject();
        for (int i = 0; i < 4; i++) {
            final long from = since[i];
            Map<String, Long> sum = new java.util.HashMap<>();
            for (JsonObject x : db.where("sends", x -> x.get("time").getAsLong() >= from && (rid == null || str(x, "rid").equals(rid)))) {
                sum.merge(str(x, by), x.get("cost").getAsLong(), Long::sum);
            }
            List<Map.Entry<String, Long>> l = new java.util.ArrayList<>(sum.entrySet());
            l.sort((a, b) -> Long.compare(b.getValue(), a.getValue()));
            JsonArray out = new JsonArray();
            for (Map.Entry<String, Long> e : l) {
                JsonObject u = db.get("users", "uid", e.getKey());
                if (u == null) continue;
                JsonObject room = db.get("rooms", "artistuid", e.getKey());
                JsonObject v = new JsonObject();
                v.addProperty("uid", e.getKey());
                v.addProperty("accountid", e.getKey());
                v.addProperty("nickname", str(u, "nickname"));
                v.addProperty("headimage120", str(u, "headimage"));
                v.addProperty("rid", room == null ? "" : str(room, "rid"));
                v.addProperty("status", room == null ? "0" : str(room, "status"));
                v.addProperty("value", String.valueOf(e.getValue()));
                v.addProperty("totalprice", e.getValue());
                v.addProperty("wealth", u.get("wealth").getAsLong());
                v.addProperty("wealthlevel", str(u, "wealthlevel"));
                v.addProperty("wealth_level", u.get("wealthlevel").getAsInt());
                v.addProperty("creditlevel", String.valueOf(Utils.getHostLevel(str(u, "credit"))));
                out.add(v);
            }
            d.add(String.valueOf(i + 1), out);
        }
        return d;
    }

    /** This week's check-ins: the days in a row up to today and whether today is done. */
    static JsonObject signInfo(Store db, JsonObject me) {
        java.text.SimpleDateFormat f = new java.text.SimpleDateFormat("yyyyMMdd");
        int row = 0;
        long now = System.currentTimeMillis();
        boolean today = db.get("livesigns", "key", str(me, "uid") + ":" + f.format(new java.util.Date(now))) != null;
        for (long t = today ? now : now - 86400000L; db.get("livesigns", "key", str(me, "uid") + ":" + f.format(new java.util.Date(t))) != null; t -= 86400000L) row++;
        JsonObject d = new JsonObject();
        d.addProperty("startDate", f.format(new java.util.Date(now - 6 * 86400000L)));
        d.addProperty("endDate", f.format(new java.util.Date(now)));
        d.addProperty("signStatus", today ? 1 : 0);
        d.addProperty("chestStatus", row >= 7 ? 1 : 0);
        d.addProperty("continueDay", String.valueOf(row));
        d.addProperty("repSignMoney", String.valueOf(REP_SIGN_MONEY));
        d.addProperty("get", today ? 1 : 0);
        d.addProperty("level", Math.min(row, 7));
        d.addProperty("boxImg", "");
        return d;
    }

    /** Buys an item of a catalog for some months (30 days each), for oneself or another user, or a guard over an anchor; the balance comes back. */
    static Object buy(Store db, Server.Req r, String catalog, String months, String to) {
        JsonObject me = r.user();
        JsonObject item = db.get(catalog, "gid", r.str("gid"));
        if (item == null) throw new Server.Fail(400, "商品不存在");
        int n = Math.max(r.num(months, 1), 1);
        long cost = item.get("price").getAsLong() * n;
        if (item.has("months")) cost = item.getAsJsonObject("months").get(String.valueOf(n)).getAsLong();
        if (me.get("money").getAsLong() < cost) throw new Server.Fail(4301, "余额不足");
        boolean guard = "guards".equals(catalog);
        JsonObject owner = to == null || r.str(to).isEmpty() || guard ? me : db.get("users", "uid", r.str(to));
        if (owner == null || guard && db.get("users", "uid", r.str(to)) == null) throw new Server.Fail(400, "用户不存在");
        db.bump(me, "money", -cost);
        db.bump(me, "wealth", cost);
        String key = str(owner, "uid") + ":" + catalog + ":" + str(item, "gid") + (guard ? ":" + r.str(to) : "");
        JsonObject x = db.get("owned", "key", key);
        long now = System.currentTimeMillis() / 1000;
        if (x == null) {
            x = new JsonObject();
            x.addProperty("key", key);
            x.addProperty("uid", str(owner, "uid"));
            if (guard) x.addProperty("anchor_uid", r.str(to));
            x.addProperty("kind", catalog);
            x.addProperty("gid", item.get("gid").getAsInt());
            x.addProperty("carname", str(item, "name"));
            x.addProperty("isactive", 0);
            x.addProperty("endtime", now);
            db.add("owned", "id", x);
        }
        x.addProperty("endtime", Math.max(x.get("endtime").getAsLong(), now) + n * 30L * 86400);
        if ("vips".equals(catalog)) owner.addProperty("vipId", item.get("gid").getAsInt());
        JsonArray out = new JsonArray();
        JsonObject bal = new JsonObject();
        bal.addProperty("money", me.get("money").getAsLong());
        bal.addProperty("tokencoin", me.has("tokencoin") ? me.get("tokencoin").getAsLong() : 0);
        out.add(bal);
        return out;
    }

    static JsonObject dyn(Store db, String id) {
        JsonObject d = db.get("dynamics", "dynamicid", id);
        if (d == null) throw new Server.Fail(400, "动态不存在");
        return d;
    }

    /** A dynamic with its anchor, the viewer's praise and follow, and its first comments. */
    static JsonObject dynamic(Store db, ChatServer chat, JsonObject d, JsonObject me) {
        JsonObject v = d.deepCopy();
        JsonObject room = db.get("rooms", "artistuid", str(d, "uid"));
        JsonObject info = room != null ? anchor(db, chat, room, me) : new JsonObject();
        v.add("info", info);
        v.addProperty("rid", room == null ? 0 : room.get("rid").getAsLong());
        v.addProperty("isplay", room == null ? 0 : room.get("status").getAsInt());
        v.addProperty("isfollow", info.has("isfollow") ? info.get("isfollow").getAsInt() : 0);
        v.addProperty("fanscount", info.has("fanscount") ? info.get("fanscount").getAsInt() : 0);
        v.addProperty("ispraise", me != null && db.get("praises", "key", str(me, "uid") + "::" + str(d, "dynamicid")) != null ? 1 : 0);
        JsonArray comments = new JsonArray();
        for (JsonObject c : db.where("dyncomments", c -> str(c, "subid").equals(str(d, "dynamicid")) && !onVideo(c))) {
            if (comments.size() < 3) comments.add(comment(db, c));
        }
        v.add("comment", comments);
        return v;
    }

    /** A comment or praise on a video (type 3); the others are on the dynamic of the same number. */
    static boolean onVideo(JsonObject c) {
        return "3".equals(str(c, "type"));
    }

    /** A list row with its time as the lists show it, month, day and minute. */
    static JsonObject shown(JsonObject v) {
        v.addProperty("addtime", new java.text.SimpleDateFormat("MM-dd HH:mm").format(new java.util.Date(v.get("addtime").getAsLong() * 1000)));
        return v;
    }

    static JsonObject comment(Store db, JsonObject c) {
        JsonObject v = c.deepCopy();
        JsonObject u = db.get("users", "uid", str(c, "uid")), to = db.get("users", "uid", str(c, "touid"));
        v.addProperty("nickname", u == null ? "" : str(u, "nickname"));
        v.addProperty("headimage", u == null ? "" : str(u, "headimage"));
        v.addProperty("tonickname", to == null ? "" : str(to, "nickname"));
        v.addProperty("curtime", System.currentTimeMillis() / 1000);
        return v;
    }

    static boolean follow(Store db, ChatServer chat, Server.Req r, boolean on) {
        JsonObject src = r.user();
        String fuid = r.str("followuid");
        String key = str(src, "uid") + ":" + fuid;
        if (db.get("users", "uid", fuid) == null) throw new Server.Fail(400, "用户不存在");
        db.remove("follows", f -> f.get("key").getAsString().equals(key));
        if (on) {
            JsonObject f = new JsonObject();
            f.addProperty("key", key);
            db.add("follows", null, f);
        }
        int fans = db.where("follows", f -> f.get("key").getAsString().endsWith(":" + fuid)).size();
        JsonObject b = new JsonObject();
        b.addProperty("count", fans);
        for (JsonObject room : db.where("rooms", x -> str(x, "artistuid").equals(fuid))) {
            room.addProperty("fans_count", fans);
            chat.push(str(room, "rid"), 31, b);
        }
        return on;
    }

    static List<JsonObject> toList(JsonArray a) {
        List<JsonObject> l = new java.util.ArrayList<>();
        for (Object o : a) l.add((JsonObject) o);
        return l;
    }

    static final int HEARTS_A_DAY = 10;
    static final int FLOWER = 2000424, FLOWERS_A_DAY = 10, FLOWER_WAIT = 180;

    /** The free flower as the gift panel reads it: one held once the wait is over, while the day's flowers last. */
    static JsonObject flower(JsonObject me) {
        if (!AppApi.today().equals(str(me, "flowers_day"))) {
            me.addProperty("flowers_day", AppApi.today());
            me.addProperty("flowers", FLOWERS_A_DAY);
            me.addProperty("flower_at", 0);
        }
        long wait = Math.max(0, me.get("flower_at").getAsLong() - System.currentTimeMillis() / 1000);
        int left = me.get("flowers").getAsInt();
        JsonObject f = new JsonObject();
        f.addProperty("gid", FLOWER);
        f.addProperty("name", "鲜花");
        f.addProperty("giftname", "鲜花");
        f.addProperty("type", 1);
        f.addProperty("price", 0);
        f.addProperty("have", left > 0 && wait == 0 ? 1 : 0);
        f.addProperty("remaintime", left > 0 ? wait : 0);
        f.addProperty("remain", left);
        f.addProperty("lengthtime", FLOWER_WAIT);
        return f;
    }

    /** The hearts the user has left today. */
    static long hearts(Store db, JsonObject me) {
        if (!AppApi.today().equals(str(me, "hearts_day"))) {
            me.addProperty("hearts_day", AppApi.today());
            me.addProperty("hearts", HEARTS_A_DAY);
        }
        return me.get("hearts").getAsLong();
    }

    /** The number a user goes by: the pretty number (靓号) he holds, else his uid. */
    static String accountid(Store db, JsonObject u) {
        JsonObject a = null;
        for (JsonObject x : db.where("accounts", x -> str(x, "uid").equals(str(u, "uid")))) a = x;
        return a == null ? str(u, "uid") : str(a, "accountid");
    }

    /** The user as the live SDK reads it. */
    static JsonObject live(Store db, JsonObject u) {
        JsonObject p = AppApi.pub(u);
        p.addProperty("accountid", accountid(db, u));
        p.addProperty("accountname", str(u, "accountname").isEmpty() ? str(u, "mobile") : str(u, "accountname"));
        p.addProperty("phone", str(u, "mobile"));
        p.addProperty("headimage120", str(u, "headimage"));
        p.addProperty("nextlevelvalues", u.get("wealth").getAsLong() + Utils.getRemainWealth(u.get("wealth").getAsLong()));
        JsonObject room = db.get("rooms", "artistuid", str(u, "uid"));
        p.addProperty("is_anchor", room == null ? 0 : 1);
        p.addProperty("rid", room == null ? "" : str(room, "rid"));
        p.addProperty("stealthState", stealth(u));
        p.addProperty("stealthCard", stealth(u) == 1 ? 1 : 0);
        return p;
    }

    /** True-love level from points: one level for each tenfold. */
    static int level(long points) {
        int l = 0;
        for (long w = points; w >= 10; w /= 10) l++;
        return l;
    }

    static Object right(Store db, ChatServer chat, Server.Req r, int msgid, String coll) {
        JsonObject src = r.user();
        JsonObject room = db.get("rooms", "rid", r.str("rid"));
        if (room == null) throw new Server.Fail(400, "房间不存在");
        boolean artist = str(room, "artistuid").equals(str(src, "uid"));
        if (!artist && (msgid == 14 || msgid == 15 || db.get("managers", "key", str(room, "rid") + ":" + str(src, "uid")) == null)) {
            throw new Server.Fail(400, "没有权限");
        }
        String dstuid = String.valueOf(r.num("dstuid", 0));
        String key = str(room, "rid") + ":" + dstuid;
        if (str(room, "artistuid").equals(dstuid)) throw new Server.Fail(400, "不能对主播操作");
        db.remove(coll, x -> x.get("key").getAsString().equals(key));
        if (msgid != 15 && msgid != 17) {
            JsonObject x = new JsonObject();
            x.addProperty("key", key);
            db.add(coll, null, x);
        }
        JsonObject dst = db.get("users", "uid", dstuid);
        JsonObject b = new JsonObject();
        b.addProperty("srcuid", str(src, "uid"));
        b.addProperty("srcnickname", str(src, "nickname"));
        b.addProperty("dstuid", dstuid);
        b.addProperty("dstnickname", dst == null ? "" : str(dst, "nickname"));
        chat.push(str(room, "rid"), msgid, b);
        if (msgid == 18) chat.drop(str(room, "rid"), Long.parseLong(dstuid));
        return new JsonObject();
    }
}
