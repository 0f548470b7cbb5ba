// Backend replacement (stand-in for the app's server, which cannot be had): in-memory state loaded
// from seed.json, and every operation that changes it (logon, orders, payment notices, packs,
// listings, waiting rooms, flows). Callers lock on the store; money is in cents.
package backend;

import com.alibaba.fastjson.*;

import java.io.*;
import java.net.*;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.security.*;
import java.time.*;
import java.time.format.*;
import java.util.*;
import java.util.function.*;
import java.util.regex.*;

public class Store {
    static class ApiError extends RuntimeException {
        final int code;
        ApiError(int code, String msg) { super(msg); this.code = code; }
    }
    static class Customer { int id, gender, points; long balance, created; String tel, name = "", avatar = "", address; }
    static class Copy { int id, opus, code, owner, status, price, pack; long updated; boolean locked; String location; }
    static class Order { int id, type, cid, box, count, copy, amount, status, paytype; String no; List<Integer> packs = new ArrayList<>(); }
    static class Pack { int id, box, cid, status; String orderno; List<Integer> copies = new ArrayList<>(); }
    static class Flow { int id, cid, flowtype, kind; long amount, created; }
    static class Deal { int id, copy, opus, seller, buyer, price, paytype; long created; String hash; }
    static class Invite { String code, status = "0"; int owner; }
    static class Room { LinkedList<Integer> queue = new LinkedList<>(); Map<Integer, Integer> numbers = new HashMap<>(); Map<Integer, String> tickets = new HashMap<>(); int seq; }

    static final int PAID = 1, CANCELLED = 2;
    static final DateTimeFormatter ISO = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss.SSSXXX");
    static final DateTimeFormatter SHOW = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    final SecureRandom random = new SecureRandom();
    final JSONObject seed;
    final Map<Integer, JSONObject> works = new LinkedHashMap<>(), boxes = new LinkedHashMap<>(), creators = new HashMap<>(), series = new HashMap<>();
    final Map<Integer, Customer> customers = new LinkedHashMap<>();
    final Map<String, Integer> tokens = new HashMap<>();
    final Map<String, String> loginCodes = new HashMap<>();
    final Map<String, Long> codeTimes = new HashMap<>();
    final Map<Integer, Copy> copies = new LinkedHashMap<>();
    final Map<String, Order> orders = new LinkedHashMap<>();
    final Map<Integer, Pack> packs = new LinkedHashMap<>();
    final List<Flow> balanceFlows = new ArrayList<>(), pointFlows = new ArrayList<>();
    final Map<Integer, Deal> deals = new LinkedHashMap<>();
    final List<Invite> invites = new ArrayList<>();
    final Map<Integer, Room> rooms = new HashMap<>();
    IntConsumer roomChanged = box -> { };
    int nextCustomer = 1, nextCopy = 1, nextOrder = 1, nextPack = 1, nextFlow = 1, nextDeal = 1;

    /** The data folder: system property backend.data, else stubs/server/data under the working folder or a parent. */
    static Path findData() {
        String prop = System.getProperty("backend.data");
        if (prop != null) return Paths.get(prop);
        for (Path p = Paths.get("").toAbsolutePath(); p != null; p = p.getParent()) {
            Path d = p.resolve("stubs/server/data");
            if (Files.isDirectory(d)) return d;
        }
        throw new IllegalStateException("stubs/server/data not found; set -Dbackend.data");
    }

    Store(Path data) throws IOException {
        seed = JSON.parseObject(new String(Files.readAllBytes(data.resolve("seed.json")), StandardCharsets.UTF_8));
        long now = now();
        for (String k : new String[]{"works", "boxes", "creators", "series"})
            for (Object o : seed.getJSONArray(k)) {
                JSONObject j = (JSONObject) o;
                for (String t : new String[]{"publishtime", "startwaittime", "starttime", "endtime"})
                    if (j.containsKey(t)) j.put(t, when(j.getString(t), now));
                (k.equals("works") ? works : k.equals("boxes") ? boxes : k.equals("creators") ? creators : series).put(j.getIntValue("id"), j);
            }
        for (JSONObject w : works.values())
            for (int code = 1; code <= w.getIntValue("qty"); code++) {
                Copy c = new Copy();
                c.id = nextCopy++; c.opus = w.getIntValue("id"); c.code = code;
                copies.put(c.id, c);
            }
        for (Object o : seed.getJSONArray("customers")) {
            JSONObject j = (JSONObject) o;
            Customer c = newCustomer(j.getString("tel"), j.getIntValue("id"));
            c.name = j.getString("name"); c.avatar = j.getString("avatar"); c.gender = j.getIntValue("gender");
            c.created = now - 30 * 86400000L;
            if (j.getLongValue("balance") > 0) credit(c, j.getLongValue("balance"), 5, c.created);
            if (j.getIntValue("points") > 0) points(c, j.getIntValue("points"), 1, c.created);
            for (Object code : j.getJSONArray("codes")) { Invite i = new Invite(); i.code = (String) code; i.owner = c.id; invites.add(i); }
        }
        for (Object o : seed.getJSONArray("holdings")) {
            JSONObject h = (JSONObject) o;
            Copy c = copyOf(h.getIntValue("opus"), h.getIntValue("code"));
            for (Object d : h.getJSONArray("deals")) {
                JSONArray a = (JSONArray) d;
                deal(c, a.getIntValue(0), a.getIntValue(1), a.getIntValue(2), 2, now - a.getIntValue(3) * 86400000L);
            }
            c.owner = h.getIntValue("owner"); c.price = h.getIntValue("price"); c.status = c.price > 0 ? 2 : 1;
            c.updated = now - 86400000L + c.id;
        }
    }

    static long when(String s, long now) {
        Matcher m = Pattern.compile("now(?:([+-]\\d+)([dhms]))?").matcher(s);
        if (!m.matches()) return OffsetDateTime.parse(s).toInstant().toEpochMilli();
        if (m.group(1) == null) return now;
        long unit = m.group(2).equals("d") ? 86400000L : m.group(2).equals("h") ? 3600000L : m.group(2).equals("m") ? 60000L : 1000L;
        return now + Long.parseLong(m.group(1)) * unit;
    }

    static String iso(long t) { return show(t, ISO); }
    static String show(long t, DateTimeFormatter f) { return OffsetDateTime.ofInstant(Instant.ofEpochMilli(t), ZoneId.systemDefault()).format(f); }
    static ApiError err(String msg) { return new ApiError(1, msg); }
    static long now() { return System.currentTimeMillis(); }

    static JSONObject o(Object... kv) {
        JSONObject j = new JSONObject(true);
        for (int i = 0; i < kv.length; i += 2) j.put((String) kv[i], kv[i + 1]);
        return j;
    }

    static String sha(String s) {
        try { return HexFormat.of().formatHex(MessageDigest.getInstance("SHA-256").digest(s.getBytes(StandardCharsets.UTF_8))); }
        catch (Exception e) { throw new IllegalStateException(e); }
    }

    String hex(int bytes) { byte[] b = new byte[bytes]; random.nextBytes(b); return HexFormat.of().formatHex(b); }

    Customer newCustomer(String tel, int id) {
        Customer c = new Customer();
        c.id = id > 0 ? id : nextCustomer;
        nextCustomer = Math.max(nextCustomer, c.id + 1);
        c.tel = tel; c.created = now();
        c.address = "cfx:aa" + sha("customer" + c.id).substring(0, 40);
        customers.put(c.id, c);
        return c;
    }

    Copy copyOf(int opus, int code) {
        for (Copy c : copies.values()) if (c.opus == opus && c.code == code) return c;
        throw err("作品编号不存在");
    }

    void credit(Customer c, long amount, int businesstype, long time) { flow(balanceFlows, c, 1, businesstype, amount, time); c.balance += amount; }
    void points(Customer c, int amount, int integraltype, long time) { flow(pointFlows, c, 1, integraltype, amount, time); c.points += amount; }

    void flow(List<Flow> list, Customer c, int flowtype, int kind, long amount, long time) {
        Flow f = new Flow();
        f.id = nextFlow++; f.cid = c.id; f.flowtype = flowtype; f.kind = kind; f.amount = amount; f.created = time;
        list.add(f);
    }

    Deal deal(Copy c, int seller, int buyer, int price, int paytype, long time) {
        Deal d = new Deal();
        d.id = nextDeal++; d.copy = c.id; d.opus = c.opus; d.seller = seller; d.buyer = buyer; d.price = price; d.paytype = paytype; d.created = time;
        d.hash = "0x" + sha("deal" + d.id + ":" + c.id + ":" + seller + ":" + buyer + ":" + time);
        deals.put(d.id, d);
        return d;
    }

    // ---- customers and logon ----

    Customer byToken(String auth) {
        if (auth == null) return null;
        Integer id = tokens.get(auth.replaceFirst("^Bearer\\s*", "").trim());
        return id == null ? null : customers.get(id);
    }

    Customer byTel(String tel) {
        for (Customer c : customers.values()) if (c.tel.equals(tel)) return c;
        return null;
    }

    String loginCode(String tel) { return loginCodes.get(tel); }

    boolean getCode(String tel) {
        if (tel == null || !tel.matches("\\+?\\d{6,16}")) throw err("手机号格式不正确");
        String code = String.format("%06d", random.nextInt(1000000));
        loginCodes.put(tel, code);
        codeTimes.put(tel, now());
        System.out.println("login code for " + tel + ": " + code);
        return byTel(tel) == null;
    }

    String logon(String tel, String code, String invitation) {
        Long t = codeTimes.get(tel);
        if (code == null || !code.equals(loginCodes.get(tel)) || t == null) throw err("验证码错误");
        if (now() - t > 10 * 60000L) throw err("验证码已过期，请重新获取");
        Customer c = byTel(tel);
        if (c == null) {
            Invite inv = null;
            if (invitation != null && !invitation.trim().isEmpty()) {
                for (Invite i : invites) if (i.code.equalsIgnoreCase(invitation.trim()) && "0".equals(i.status)) inv = i;
                if (inv == null) throw err("邀请码无效或已被使用");
            }
            c = newCustomer(tel, 0);
            points(c, seed.getJSONObject("bonus").getIntValue("register"), 1, c.created);
            for (int k = 0; k < 3; k++) { Invite i = new Invite(); i.code = hex(3).toUpperCase(); i.owner = c.id; invites.add(i); }
            if (inv != null) { inv.status = "1"; points(customers.get(inv.owner), seed.getJSONObject("bonus").getIntValue("invite"), 2, c.created); }
        }
        loginCodes.remove(tel);
        String token = hex(16);
        tokens.put(token, c.id);
        return token;
    }

    void modify(Customer c, JSONObject in) {
        if (in.containsKey("name")) { String n = in.getString("name").trim(); if (n.isEmpty() || n.length() > 20) throw err("昵称需为1-20个字符"); c.name = n; }
        if (in.containsKey("avatar")) c.avatar = in.getString("avatar");
        if (in.containsKey("gender")) c.gender = in.getIntValue("gender");
    }

    // ---- boxes, orders, payment ----

    JSONObject box(int id) {
        JSONObject b = boxes.get(id);
        if (b == null) throw err("盲盒不存在");
        return b;
    }

    int sold(int box) { int n = 0; for (Pack p : packs.values()) if (p.box == box) n++; return n; }

    List<Copy> pool(JSONObject b) {
        List<Copy> list = new ArrayList<>();
        List<Integer> ws = b.getJSONArray("works").toJavaList(Integer.class);
        for (Copy c : copies.values()) if (c.owner == 0 && c.pack == 0 && ws.contains(c.opus)) list.add(c);
        return list;
    }

    int remaining(JSONObject b) {
        int left = b.getIntValue("packcount") - sold(b.getIntValue("id"));
        return Math.max(0, Math.min(left, pool(b).size() / Math.max(1, b.getIntValue("opuscount"))));
    }

    int bought(Customer c, int box) {
        int n = 0;
        for (Order o : orders.values()) if (o.type == 1 && o.cid == c.id && o.box == box && o.status != CANCELLED) n += o.count;
        return n;
    }

    Order newOrder(Customer c, int type, int amount, String prefix) {
        Order o = new Order();
        o.id = nextOrder++; o.type = type; o.cid = c.id; o.amount = amount;
        o.no = prefix + DateTimeFormatter.ofPattern("yyyyMMddHHmmss").format(OffsetDateTime.now()) + String.format("%04d", o.id);
        orders.put(o.no, o);
        return o;
    }

    JSONObject packOrder(Customer c, int boxId, String ticket, int count) {
        JSONObject b = box(boxId);
        long now = now();
        if (now < b.getLongValue("starttime")) throw err("活动尚未开始");
        if (now > b.getLongValue("endtime")) throw err("活动已结束");
        Room r = rooms.get(boxId);
        if (r == null || ticket == null || !ticket.equals(r.tickets.get(c.id))) throw err("购买资格无效，请先加入等候室排队");
        if (count < 1) throw err("购买数量不正确");
        for (Order o : orders.values()) if (o.type == 1 && o.cid == c.id && o.box == boxId && o.status == 0) throw err("您有未支付的订单，请先完成支付");
        if (bought(c, boxId) + count > b.getIntValue("limitbuycount")) throw err("用户购买额度已满");
        if (remaining(b) < count) throw err("库存不足");
        Order o = newOrder(c, 1, b.getIntValue("price") * count, "BX");
        o.box = boxId; o.count = count;
        List<Copy> pool = pool(b);
        Collections.shuffle(pool, random);
        for (int k = 0; k < count; k++) {
            Pack p = new Pack();
            p.id = nextPack++; p.box = boxId; p.cid = c.id; p.status = 1; p.orderno = o.no;
            for (int n = 0; n < b.getIntValue("opuscount"); n++) { Copy cp = pool.remove(0); cp.pack = p.id; p.copies.add(cp.id); }
            packs.put(p.id, p);
            o.packs.add(p.id);
        }
        roomChanged.accept(boxId);
        return o("id", o.id, "orderno", o.no, "packids", o.packs);
    }

    JSONObject opusOrder(Customer c, int copyId) {
        Copy cp = copies.get(copyId);
        if (cp == null || cp.status != 2) throw err("该作品未在出售中");
        if (cp.owner == c.id) throw err("不能购买自己出售的作品");
        if (cp.locked) throw err("该作品正在交易中，请稍后再试");
        Order o = newOrder(c, 2, cp.price, "OP");
        o.copy = copyId; cp.locked = true;
        return o("id", o.id, "orderno", o.no);
    }

    JSONObject rechargeOrder(Customer c, double price) {
        if (price < 1 || price > 10000000) throw err("充值金额不正确");
        return o("orderno", newOrder(c, 3, (int) Math.round(price), "RC").no);
    }

    Order ownOrder(Customer c, String no, int type) {
        Order o = orders.get(no);
        if (o == null || o.cid != c.id) throw err("订单不存在");
        if (type != 0 && o.type != type) throw err("订单类型不正确");
        if (o.status == PAID) throw err("订单已支付");
        if (o.status == CANCELLED) throw err("订单已取消");
        return o;
    }

    void cancelOrder(Customer c, String no, int type) {
        Order o = ownOrder(c, no, type);
        release(o);
    }

    void release(Order o) {
        o.status = CANCELLED;
        if (o.type == 2) copies.get(o.copy).locked = false;
        for (int id : o.packs) { for (int cp : packs.remove(id).copies) copies.get(cp).pack = 0; }
        if (o.type == 1) roomChanged.accept(o.box);
    }

    JSONObject orderPay(Customer c, String no, int type, int paytype, String base) {
        Order o = ownOrder(c, no, type);
        o.paytype = paytype;
        String stamp = String.valueOf(now() / 1000);
        if (paytype == 1) {
            String prepay = "wx" + hex(14);
            String nonce = hex(16);
            return o("paySign", sha("prepayid=" + prepay + "&noncestr=" + nonce + "&timestamp=" + stamp).toUpperCase(), "partnerId", "1900000109",
                    "prePayId", prepay, "package", "Sign=WXPay", "nonce", nonce, "timestamp", stamp);
        }
        if (paytype != 2) throw err("不支持的支付方式");
        String subject = o.type == 1 ? boxes.get(o.box).getString("name") : o.type == 2 ? works.get(copies.get(o.copy).opus).getString("name") : "余额充值";
        String s = "app_id=2021000000000000&method=alipay.trade.app.pay&charset=utf-8&sign_type=RSA2&version=1.0"
                + "&timestamp=" + enc(show(now(), SHOW)) + "&out_trade_no=" + o.no
                + "&total_amount=" + String.format("%d.%02d", o.amount / 100, o.amount % 100) + "&subject=" + enc(subject)
                + "&notify_url=" + base + "/alipay/notify";
        // The sign appended here is an unkeyed SHA-256 hex digest of the parameter string, unlike
        // Alipay, whose RSA2 sign type means an SHA256withRSA signature made with the merchant's
        // private key and sent base64-encoded.
        return o("prePayId", s + "&sign=" + sha(s));
    }

    static String enc(String s) { return URLEncoder.encode(s, StandardCharsets.UTF_8); }

    /** The payment platform's notice: marks the order paid and does its effects. False when refused. */
    boolean notifyPaid(String no, String status, String amount) {
        Order o = orders.get(no);
        if (o == null || !("TRADE_SUCCESS".equals(status) || "TRADE_FINISHED".equals(status))) return false;
        if (amount != null && Math.round(Double.parseDouble(amount) * 100) != o.amount) return false;
        if (o.status == PAID) return true;
        if (o.status == CANCELLED) return false;
        Customer c = customers.get(o.cid);
        long now = now();
        o.status = PAID; if (o.paytype == 0) o.paytype = 2;
        if (o.type == 1) {
            JSONObject b = boxes.get(o.box);
            boolean first = true;
            for (Order x : orders.values()) if (x != o && x.type == 1 && x.cid == c.id && x.status == PAID) first = false;
            for (int id : o.packs) packs.get(id).status = 2;
            flow(balanceFlows, c, 2, 6, o.amount, now);
            if (first) points(c, seed.getJSONObject("bonus").getIntValue("firstbox"), 3, now);
            if (b.getIntValue("rewardintegral") > 0) points(c, b.getIntValue("rewardintegral") * o.count, 4, now);
        } else if (o.type == 2) {
            Copy cp = copies.get(o.copy);
            Customer seller = customers.get(cp.owner);
            int fee = o.amount * ratio(o.amount) / 10000;
            deal(cp, seller.id, c.id, o.amount, o.paytype, now);
            credit(seller, o.amount - fee, 1, now);
            flow(balanceFlows, c, 2, 7, o.amount, now);
            cp.owner = c.id; cp.status = 1; cp.price = 0; cp.locked = false; cp.updated = now;
        } else {
            credit(c, o.amount, 5, now);
        }
        return true;
    }

    int ratio(int price) {
        for (Object x : seed.getJSONArray("paymentconfig")) {
            JSONObject p = (JSONObject) x;
            if (price >= p.getIntValue("minprice") && price < p.getIntValue("maxprice")) return p.getIntValue("floatingratio");
        }
        return 0;
    }

    // ---- packs and copies ----

    JSONArray packOpen(Customer c, int packId) {
        Pack p = packs.get(packId);
        if (p == null || p.cid != c.id || p.status == 1) throw err("盲盒不存在");
        if (p.status == 3) throw err("盲盒已开启");
        p.status = 3;
        long now = now();
        JSONObject b = boxes.get(p.box);
        JSONArray out = new JSONArray();
        for (int id : p.copies) {
            Copy cp = copies.get(id);
            cp.owner = c.id; cp.status = 1; cp.updated = now;
            deal(cp, 0, c.id, b.getIntValue("price") / p.copies.size(), orders.get(p.orderno).paytype, now);
            JSONObject w = works.get(cp.opus);
            out.add(o("opusid", cp.opus, "opusattrid", cp.id, "opuscode", cp.code, "opusqty", w.getIntValue("qty"), "opusname", w.getString("name"),
                    "opusseriesname", series.get(w.getIntValue("series")).getString("name"), "opoustags", w.getString("tags"), "packconfigname", b.getString("name"),
                    "opuscreator", List.of(o("creator", o("name", creators.get(w.getIntValue("creator")).getString("name")))),
                    "opusimg", storage(w)));
        }
        return out;
    }

    static JSONArray storage(JSONObject w) {
        JSONArray a = new JSONArray();
        a.add(o("externalurl", w.getString("image"), "opustype", 1, "opusshowlocation", 1));
        a.add(o("externalurl", w.getString("image"), "opustype", 2, "opusshowlocation", 2));
        return a;
    }

    Copy owned(Customer c, int copyId) {
        Copy cp = copies.get(copyId);
        if (cp == null || cp.owner != c.id) throw err("您未持有该作品");
        return cp;
    }

    void sale(Customer c, int copyId, int price) {
        Copy cp = owned(c, copyId);
        if (works.get(cp.opus).getIntValue("sell") == 0) throw err("此作品不支持出售");
        if (cp.status == 2) throw err("该作品已在出售中");
        int max = seed.getJSONObject("limitrule").getIntValue("opusmaxsalingprice");
        if (price <= 0 || price > max) throw err("出售价格需在0.01-" + max / 100 + "元之间");
        cp.status = 2; cp.price = price; cp.updated = now();
    }

    void cancelSale(Customer c, int copyId) {
        Copy cp = owned(c, copyId);
        if (cp.status != 2) throw err("该作品未在出售中");
        if (cp.locked) throw err("该作品正在交易中，无法下架");
        cp.status = 1; cp.price = 0; cp.updated = now();
    }

    String hd(Customer c, int opusId, int copyId) {
        Copy cp = owned(c, copyId);
        if (cp.opus != opusId) throw err("作品信息不匹配");
        return works.get(opusId).getString("image");
    }

    void bindLocation(Customer c, String param) {
        Object parsed;
        try { parsed = JSON.parse(param); } catch (Exception e) { throw new ApiError(400, "参数错误"); }
        List<Object> items = parsed instanceof JSONArray ? (JSONArray) parsed : List.of(parsed);
        for (Object x : items) {
            if (!(x instanceof JSONObject)) throw new ApiError(400, "参数错误");
            JSONObject j = (JSONObject) x;
            int id = j.containsKey("opusattrid") ? j.getIntValue("opusattrid") : j.getIntValue("id");
            owned(c, id).location = j.toJSONString();
        }
    }

    // ---- waiting rooms ----

    Room room(int box) { return rooms.computeIfAbsent(box, k -> new Room()); }

    /** What the check answer and the socket pushes carry: inRoom, ticket, max, number, sort, wait, type. */
    JSONObject roomState(Customer c, int boxId) {
        JSONObject b = box(boxId);
        Room r = room(boxId);
        String ticket = r.tickets.get(c.id);
        boolean in = ticket != null || r.queue.contains(c.id);
        int sort = Math.max(0, r.queue.indexOf(c.id));
        boolean soldOut = remaining(b) == 0;
        int type = !in ? 4 : ticket != null ? 2 : soldOut ? 3 : 1;
        return o("inRoom", in, "ticket", ticket == null ? "" : ticket, "max", b.getIntValue("limitbuycount"),
                "number", in ? r.numbers.get(c.id) : 0, "sort", sort, "wait", in && ticket == null, "type", type);
    }

    JSONObject join(Customer c, int boxId) {
        JSONObject b = box(boxId);
        long now = now();
        if (now < b.getLongValue("startwaittime")) throw err("等候室尚未开放");
        if (now > b.getLongValue("endtime")) throw err("活动已结束");
        if (remaining(b) == 0) throw err("盲盒已售罄");
        if (bought(c, boxId) >= b.getIntValue("limitbuycount")) throw err("用户购买额度已满");
        Room r = room(boxId);
        if (!r.tickets.containsKey(c.id) && !r.queue.contains(c.id)) {
            r.numbers.put(c.id, ++r.seq);
            if (r.queue.isEmpty() && now >= b.getLongValue("starttime")) r.tickets.put(c.id, hex(12));
            else r.queue.add(c.id);
        }
        roomChanged.accept(boxId);
        JSONObject s = roomState(c, boxId);
        return o("max", s.get("max"), "ticket", s.get("ticket"), "wait", s.get("wait"));
    }

    void leave(Customer c, int boxId) {
        box(boxId);
        Room r = room(boxId);
        r.queue.remove((Integer) c.id);
        r.tickets.remove(c.id);
        r.numbers.remove(c.id);
        roomChanged.accept(boxId);
    }

    /** One step of every started queue: the one at the front gets a ticket. Returns the boxes that changed. */
    List<Integer> advance() {
        List<Integer> changed = new ArrayList<>();
        long now = now();
        for (Map.Entry<Integer, Room> e : rooms.entrySet()) {
            JSONObject b = boxes.get(e.getKey());
            Room r = e.getValue();
            if (r.queue.isEmpty() || now < b.getLongValue("starttime") || now > b.getLongValue("endtime") || remaining(b) == 0) continue;
            r.tickets.put(r.queue.removeFirst(), hex(12));
            changed.add(e.getKey());
        }
        return changed;
    }
}
