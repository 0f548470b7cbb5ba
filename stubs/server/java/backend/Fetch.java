// Backend replacement (stand-in for the app's server, which cannot be had): the query endpoint
// POST /fetch.html {fn, variables}, answered from the store's current state in the shapes the
// screens parse.
package backend;

import backend.Store.*;
import com.alibaba.fastjson.*;

import java.util.*;
import java.util.function.*;
import java.util.stream.Collectors;

import static backend.Store.o;

class Fetch {
    private final Store s;

    Fetch(Store s) { this.s = s; }

    static JSONObject count(int n) { return o("aggregate", o("count", n)); }

    Object run(String fn, JSONObject vars, Customer c) {
        if (fn == null) fn = "";
        final JSONObject v = vars == null ? new JSONObject() : vars;
        if (fn.startsWith("authorization.") && c == null) throw new ApiError(401, "登录已失效，请重新登录");
        switch (fn) {
            case "packconfig.querylistofended.graphql": return o("packconfig", page(boxList(), v));
            case "authorizationany.limitedtimeevent.query": return o("limitedtimeevent", new JSONArray(), "totalcount", count(0));
            case "opus.querylistofsaling": return o("vopusattronsalinglist", page(market(v), v));
            case "authorization.customer.querybyself.graphql": return o("customer", List.of(customer(c)));
            case "authorization.customerinvitationcode.querybycreatorid.graphql":
                return o("customerinvitationcode", s.invites.stream().filter(i -> i.owner == c.id).map(i -> o("code", i.code, "status", i.status)).collect(Collectors.toList()));
            case "authorization.pack.querylistbyself.graphql":
                return o("pack", s.packs.values().stream().filter(p -> p.cid == c.id && p.status == 2)
                        .map(p -> o("id", p.id, "status", p.status, "packconfig", boxBrief(p.box))).collect(Collectors.toList()));
            case "authorization.customer.queryTotal.graphql": return census(c);
            case "authorization.customer.queryopuslistbystatus": return o("opusattr", owned(c, v.getIntValue("status")));
            case "opus.querydetailbyid": return o("opus", List.of(detail(v.getIntValue("id"), v.getIntValue("opusattrid"))));
            case "opus.querylistofsalingbycreatorid.graphql": return o("opus", byCreator(v.getIntValue("creatorid")));
            case "opusattrflow.querylist": return o("opusattrflow", dealList(v.getIntValue("opusid")));
            case "packconfig.queryinfobyid.graphql":
                return o("packconfig", s.boxes.containsKey(v.getIntValue("id")) ? List.of(boxInfo(v.getIntValue("id"))) : List.of());
            case "authorization.packorder.queryunpay.graphql":
                return o("packorder", s.orders.values().stream().filter(x -> x.type == 1 && x.cid == c.id && x.status == 0 && x.box == v.getIntValue("packconfigid"))
                        .map(x -> o("orderno", x.no, "packcount", x.count, "price", x.amount)).collect(Collectors.toList()));
            case "opusattr.querylistbyopusid": return o("opusattr", listings(v));
            case "opusattrpaymentconfig.querybyprice.graphql":
                return o("opusattrpaymentconfig", List.of(o("floatingratio", s.ratio(v.getIntValue("price")))));
            case "opusattrpaymentlimitruleconfig.queryone.graphql": return o("opusattrpaymentlimitruleconfig", List.of(s.seed.getJSONObject("limitrule")));
            case "authorization.packorder.querypacklist.graphql": return o("packorder", packOrder(c, v.getString("orderno")));
            case "authorization.customerBalanceFlow.queryListByCustomerId.graphql": return o("customerbalanceflow", page(flows(s.balanceFlows, c, "businesstype", "amount"), v));
            case "authorization.customerintegralflow.queryListByCustomerId.graphql": return o("customerintegralflow", page(flows(s.pointFlows, c, "integraltype", "integralbalance"), v));
            default: throw new ApiError(404, "未知的查询：" + fn);
        }
    }

    static List<JSONObject> page(List<JSONObject> all, JSONObject v) {
        int off = Math.max(0, v.getIntValue("offset")), lim = v.containsKey("limit") ? v.getIntValue("limit") : all.size();
        return all.subList(Math.min(off, all.size()), Math.min(all.size(), off + Math.max(0, lim)));
    }

    JSONObject customer(Customer c) {
        return o("id", c.id, "name", c.name, "avatar", c.avatar, "gender", c.gender, "tel", c.tel, "created", Store.iso(c.created),
                "customerbalance", o("balance", c.balance, "integralbalance", c.points), "confluxkeyinfo", o("address", c.address));
    }

    JSONObject person(int cid) {
        Customer c = s.customers.get(cid);
        JSONObject p = s.seed.getJSONObject("platform");
        return c == null ? o("name", p.getString("name"), "avatar", "") : o("name", c.name, "avatar", c.avatar);
    }

    List<JSONObject> boxList() {
        List<JSONObject> out = new ArrayList<>();
        for (int id : s.boxes.keySet()) { JSONObject b = boxInfo(id); b.remove("packconfigopusconfig"); out.add(b); }
        out.sort(Comparator.comparingLong((JSONObject j) -> s.boxes.get(j.getIntValue("id")).getLongValue("starttime")).reversed());
        return out;
    }

    JSONObject boxBrief(int id) {
        JSONObject b = s.boxes.get(id);
        int[] lv = new int[4];
        for (Object w : b.getJSONArray("works")) lv[s.works.get((Integer) w).getIntValue("level")]++;
        return o("id", id, "name", b.getString("name"), "coverimg", b.getString("coverimg"), "color", b.getIntValue("color"), "level", b.getIntValue("level"),
                "opuscount", b.getIntValue("opuscount"), "sun", lv[3], "moon", lv[2], "earth", lv[1], "detail", b.getString("detail"));
    }

    JSONObject boxInfo(int id) {
        JSONObject b = s.box(id);
        List<JSONObject> cfg = new ArrayList<>();
        for (Object x : b.getJSONArray("works")) {
            JSONObject w = s.works.get((Integer) x);
            cfg.add(o("opus", o("name", w.getString("name"), "intro", w.getString("intro"), "opusstorage", Store.storage(w),
                    "opusattrs_aggregate", count(w.getIntValue("qty")))));
        }
        JSONObject r = boxBrief(id);
        r.putAll(o("intro", b.getString("intro"), "detail", b.getString("detail"), "price", b.getIntValue("price"), "packcount", b.getIntValue("packcount"),
                "qty", b.getIntValue("packcount"), "limitbuycount", b.getIntValue("limitbuycount"), "rewardintegral", b.getIntValue("rewardintegral"),
                "integrallimit", b.getIntValue("integrallimit"), "shelfstatus", 1, "status", s.remaining(b) == 0 ? 4 : 1,
                "packinfo_aggregate", o("aggregate", o("saled", s.sold(id))),
                "startwaittime", Store.iso(b.getLongValue("startwaittime")), "starttime", Store.iso(b.getLongValue("starttime")),
                "endtime", Store.iso(b.getLongValue("endtime")), "packconfigopusconfig", cfg));
        return r;
    }

    List<Copy> onSale(Predicate<Copy> p) {
        return s.copies.values().stream().filter(x -> x.status == 2 && !x.locked && p.test(x)).collect(Collectors.toList());
    }

    List<JSONObject> market(JSONObject v) {
        String name = v.getString("name") == null ? "" : v.getString("name").replace("%", "").trim().toLowerCase();
        JSONObject sort = v.getJSONArray("sort") == null || v.getJSONArray("sort").isEmpty() ? new JSONObject() : v.getJSONArray("sort").getJSONObject(0);
        boolean byPrice = sort.containsKey("lowprice");
        boolean asc = "asc".equals(byPrice ? sort.getString("lowprice") : sort.getString("updated"));
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject w : s.works.values()) {
            if (!w.getString("name").toLowerCase().contains(name)) continue;
            List<Copy> l = onSale(x -> x.opus == w.getIntValue("id"));
            if (l.isEmpty()) continue;
            out.add(o("id", w.getIntValue("id"), "name", w.getString("name"), "intro", w.getString("intro"), "externalurl", w.getString("image"),
                    "lowprice", l.stream().mapToInt(x -> x.price).min().getAsInt(), "maxisltereward", 0, "qty", w.getIntValue("qty"),
                    "salingcount", l.size(), "updated", l.stream().mapToLong(x -> x.updated).max().getAsLong()));
        }
        Comparator<JSONObject> cmp = Comparator.comparingLong(j -> j.getLongValue(byPrice ? "lowprice" : "updated"));
        cmp = cmp.thenComparingInt(j -> j.getIntValue("id"));
        out.sort(asc ? cmp : cmp.reversed());
        for (JSONObject j : out) j.put("updated", Store.iso(j.getLongValue("updated")));
        return out;
    }

    JSONObject census(Customer c) {
        int all = 0, held = 0, sale = 0;
        for (Copy x : s.copies.values()) if (x.owner == c.id) { all++; if (x.status == 1) held++; else sale++; }
        int packs = (int) s.packs.values().stream().filter(p -> p.cid == c.id && p.status == 2).count();
        return o("allOpusCount", count(all), "collectlOpusCount", count(held), "salintOpusCount", count(sale), "packCount", count(packs),
                "followCount", count(0), "limitedtimeeventcount", count(0));
    }

    JSONObject opusBrief(JSONObject w) {
        return o("id", w.getIntValue("id"), "name", w.getString("name"), "intro", w.getString("intro"), "level", w.getIntValue("level"), "qty", w.getIntValue("qty"),
                "opusmodelid", w.getIntValue("id"), "tags", w.getString("tags"), "opusopusseries", o("name", s.series.get(w.getIntValue("series")).getString("name")),
                "opusstorage", Store.storage(w));
    }

    List<JSONObject> owned(Customer c, int status) {
        List<JSONObject> out = new ArrayList<>();
        s.copies.values().stream().filter(x -> x.owner == c.id && (status == 0 || x.status == status)).sorted(Comparator.comparingLong((Copy x) -> x.updated).reversed())
                .forEach(x -> out.add(o("id", x.id, "code", x.code, "opusid", x.opus, "price", x.price, "status", x.status, "isltereward", 0,
                        "location", x.location, "opus", opusBrief(s.works.get(x.opus)))));
        return out;
    }

    JSONObject detail(int id, int copyId) {
        JSONObject w = s.works.get(id);
        if (w == null) throw Store.err("作品不存在");
        List<Copy> all = s.copies.values().stream().filter(x -> x.opus == id).collect(Collectors.toList());
        List<Copy> sale = onSale(x -> x.opus == id);
        int minPrice = sale.stream().mapToInt(x -> x.price).min().orElse(0);
        int maxDeal = s.deals.values().stream().filter(d -> d.opus == id && d.seller != 0).mapToInt(d -> d.price).max().orElse(0);
        int unopened = (int) s.packs.values().stream().filter(p -> p.status == 2).flatMap(p -> p.copies.stream()).filter(x -> s.copies.get(x).opus == id).count();
        JSONObject cr = s.creators.get(w.getIntValue("creator"));
        int creatorWorks = (int) s.works.values().stream().filter(x -> x.getIntValue("creator") == cr.getIntValue("id")).count();
        List<JSONObject> attrs = new ArrayList<>();
        Copy cp = s.copies.get(copyId);
        if (cp != null && cp.opus == id)
            attrs.add(o("id", cp.id, "code", cp.code, "nftid", 100000 + cp.id, "ownerid", cp.owner, "opusattrcustomer", person(cp.owner)));
        JSONObject r = opusBrief(w);
        r.putAll(o("detail", w.getString("detail"), "sell", w.getIntValue("sell"), "send", 0, "publishtime", Store.iso(w.getLongValue("publishtime")),
                "collectingcount", count((int) all.stream().filter(x -> x.owner != 0).count()),
                "onsalingcount", count(sale.size()),
                "pendingcount", count((int) all.stream().filter(x -> x.locked).count()),
                "unopenpackcount", count(unopened),
                "totalcustomer", count((int) sale.stream().map(x -> x.owner).distinct().count()),
                "totaloups", count(w.getIntValue("qty")),
                "minprice", o("aggregate", o("count", sale.size(), "min", o("price", minPrice))),
                "maxcompleteprice", o("aggregate", o("max", o("price", maxDeal))),
                "opusattrs_aggregate", o("aggregate", o("max", o("isltereward", 0))),
                "creatoropusrelations", List.of(o("creatorid", cr.getIntValue("id"), "creator", cr, "vcreatoropuscount", o("count", creatorWorks))),
                "opusattrs", attrs, "customerprice", new JSONArray()));
        return r;
    }

    List<JSONObject> byCreator(int creator) {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject w : s.works.values()) {
            if (w.getIntValue("creator") != creator) continue;
            List<Copy> l = onSale(x -> x.opus == w.getIntValue("id"));
            if (l.isEmpty()) continue;
            JSONObject j = opusBrief(w);
            j.put("opusattrs_aggregate", o("aggregate", o("count", l.size(), "min", o("price", l.stream().mapToInt(x -> x.price).min().getAsInt()))));
            out.add(j);
        }
        return out;
    }

    List<JSONObject> dealList(int opus) {
        JSONObject platform = s.seed.getJSONObject("platform");
        List<JSONObject> out = new ArrayList<>();
        s.deals.values().stream().filter(d -> d.opus == opus).sorted(Comparator.comparingLong((Deal d) -> d.created).reversed())
                .forEach(d -> out.add(o("id", d.id, "created", Store.iso(d.created), "price", d.price, "paymenttype", d.paytype,
                        "confluxaddr", d.buyer == 0 ? platform.getString("address") : s.customers.get(d.buyer).address,
                        "customer", person(d.buyer), "customerseller", person(d.seller), "opusattr", o("code", s.copies.get(d.copy).code))));
        return out;
    }

    List<JSONObject> listings(JSONObject v) {
        JSONArray sort = v.getJSONArray("sort");
        boolean desc = sort != null && !sort.isEmpty() && "desc".equals(sort.getJSONObject(0).getString("price"));
        Comparator<Copy> cmp = Comparator.comparingInt((Copy x) -> x.price).thenComparingInt(x -> x.code);
        return onSale(x -> x.opus == v.getIntValue("opusid")).stream().sorted(desc ? cmp.reversed() : cmp)
                .map(x -> o("id", x.id, "code", x.code, "price", x.price, "opusid", x.opus, "opusattrcustomer", person(x.owner))).collect(Collectors.toList());
    }

    List<JSONObject> packOrder(Customer c, String no) {
        Order o = s.orders.get(no);
        if (o == null || o.cid != c.id || o.type != 1) return new ArrayList<>();
        List<JSONObject> details = new ArrayList<>();
        for (int id : o.packs) {
            Pack p = s.packs.get(id);
            if (p != null) details.add(o("packid", p.id, "pack", o("status", p.status), "packconfig", o("coverimg", s.boxes.get(p.box).getString("coverimg"))));
        }
        JSONObject b = s.boxes.get(o.box);
        return List.of(o("orderno", o.no, "status", o.status, "packconfig", o("name", b.getString("name"), "color", b.getIntValue("color"),
                "detail", b.getString("detail")), "packorderdetail", details));
    }

    List<JSONObject> flows(List<Flow> list, Customer c, String kind, String amount) {
        List<JSONObject> out = new ArrayList<>();
        for (int i = list.size() - 1; i >= 0; i--) {
            Flow f = list.get(i);
            if (f.cid == c.id) out.add(o("id", f.id, "created", Store.iso(f.created), "flowtype", f.flowtype, kind, f.kind, amount, f.amount));
        }
        return out;
    }
}
