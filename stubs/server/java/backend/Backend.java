// Backend replacement (stand-in for the app's server, which cannot be had): the HTTP side on the
// JDK HttpServer on 127.0.0.1: the app's REST paths and POST /fetch.html in the envelope
// {"code","msg","data"} (JSON or form bodies), the splash config, the error-log upload, the
// payment notice POST /alipay/notify, uploads, and files under /images/, /effect/ and /s/ (share
// pages). Each request is logged to stdout in one line.
package backend;

import backend.Store.*;
import com.alibaba.fastjson.*;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.sun.net.httpserver.*;

import java.io.*;
import java.net.*;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.util.*;
import java.util.concurrent.*;
import java.util.regex.*;

import static backend.Store.o;

public class Backend {
    private static final Pattern ROOM = Pattern.compile("^/activity/waitingRoom/(\\d+)/(check|join|leave)$");
    private static final Pattern SHARE = Pattern.compile("^/share/page/([12])/(\\d+)$");
    private static final Pattern SHARE_HTML = Pattern.compile("^/s/([12])/(\\d+)$");
    private static final Pattern FLOW = Pattern.compile("^/opusattrflow/(\\d+)$");
    private final Store store;
    private final Fetch fetch;
    private final Path data, uploads;
    private final HttpServer http;
    private final ExecutorService pool = Executors.newCachedThreadPool();
    private final WaitingRoom room;
    private final List<JSONArray> errorLogs = new ArrayList<>();

    private Backend(int port, int socketPort, Path data) throws IOException, InterruptedException {
        this.data = data;
        store = new Store(data);
        fetch = new Fetch(store);
        uploads = Files.createTempDirectory("backend-uploads");
        room = new WaitingRoom(store, Long.getLong("backend.queueTickMillis", 2000), socketPort);
        room.begin();
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::handle);
        http.setExecutor(pool);
        http.start();
    }

    /** Starts the server on 127.0.0.1 (port 0 = any free port), with the seed from stubs/server/data (or -Dbackend.data). */
    public static Backend start(int port, int socketPort) { return start(port, socketPort, Store.findData()); }

    /** Same, with the seed.json and images/ from another folder. */
    public static Backend start(int port, int socketPort, Path dataDir) {
        try { return new Backend(port, socketPort, dataDir); } catch (IOException e) { throw new UncheckedIOException(e); } catch (InterruptedException e) { throw new IllegalStateException(e); }
    }

    public String baseUrl() { return "http://127.0.0.1:" + http.getAddress().getPort(); }
    public int socketPort() { return room.getPort(); }
    /** Base of the waiting-room socket; the app appends /wxmp/{token}/{packconfigId}/durex. */
    public String socketUrl() { return "ws://127.0.0.1:" + socketPort(); }
    /** The last login code sent to a phone (the same one printed to stdout), or null. */
    public String loginCode(String tel) { synchronized (store) { return store.loginCode(tel); } }

    /** The error logs the app has uploaded (POST /datajson.html), oldest first. */
    public List<JSONArray> errorLogs() { synchronized (store) { return new ArrayList<>(errorLogs); } }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
        try { room.end(); } catch (InterruptedException e) { Thread.currentThread().interrupt(); }
    }

    public static void main(String[] args) {
        Backend b = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080, args.length > 1 ? Integer.parseInt(args[1]) : 8081);
        System.out.println("backend at " + b.baseUrl() + ", waiting-room socket at " + b.socketUrl());
    }

    private void handle(HttpExchange ex) throws IOException {
        String method = ex.getRequestMethod(), path = ex.getRequestURI().getPath();
        String[] fn = {null};
        int code;
        try {
            byte[] body = ex.getRequestBody().readAllBytes();
            if (path.startsWith("/images/") || path.startsWith("/effect/") || SHARE_HTML.matcher(path).matches()) {
                code = file(ex, path);
            } else if (path.equals("/alipay/notify")) {
                Map<String, String> f = form(new String(body, StandardCharsets.UTF_8) + "&" + ex.getRequestURI().getRawQuery());
                boolean ok;
                synchronized (store) { ok = store.notifyPaid(f.get("out_trade_no"), f.get("trade_status"), f.get("total_amount")); }
                code = ok ? 0 : 1;
                send(ex, 200, "text/plain; charset=utf-8", (ok ? "success" : "fail").getBytes(StandardCharsets.UTF_8));
            } else {
                code = api(ex, path, body, fn);
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            code = 500;
            reply(ex, o("code", 500, "msg", "服务器内部错误", "data", null));
        }
        System.out.println(method + " " + path + (fn[0] != null ? " fn=" + fn[0] : "") + " -> " + code);
        ex.close();
    }

    private int api(HttpExchange ex, String path, byte[] body, String[] fn) throws IOException {
        JSONObject env = o("code", 0, "msg", "操作成功", "data", null);
        try {
            String type = ex.getRequestHeaders().getFirst("Content-Type");
            JSONObject in = body.length > 0 && (type == null || !type.startsWith("multipart")) && body[0] == '{'
                    ? JSON.parseObject(new String(body, StandardCharsets.UTF_8))
                    : new JSONObject(new HashMap<>(type != null && type.startsWith("application/x-www-form-urlencoded") ? form(new String(body, StandardCharsets.UTF_8)) : Map.of()));
            if (path.equals("/fetch.html")) fn[0] = in.getString("fn");
            Object result;
            synchronized (store) {
                Customer c = store.byToken(ex.getRequestHeaders().getFirst("Authorization"));
                result = route(ex, path, in, body, c);
            }
            if (path.equals("/logon.html")) env.put("access_token", result);
            env.put("data", result);
        } catch (ApiError e) {
            env.putAll(o("code", e.code, "msg", e.getMessage()));
        } catch (com.alibaba.fastjson.JSONException | NumberFormatException e) {
            env.putAll(o("code", 400, "msg", "参数错误"));
        }
        reply(ex, env);
        return env.getIntValue("code");
    }

    private static Customer need(Customer c) {
        if (c == null) throw new ApiError(401, "登录已失效，请重新登录");
        return c;
    }

    private Object route(HttpExchange ex, String path, JSONObject in, byte[] body, Customer c) {
        Matcher m;
        if ((m = ROOM.matcher(path)).matches()) {
            int box = Integer.parseInt(m.group(1));
            switch (m.group(2)) {
                case "check": { JSONObject s = store.roomState(need(c), box); s.remove("type"); return s; }
                case "join": return store.join(need(c), box);
                default: store.leave(need(c), box); return null;
            }
        }
        if ((m = SHARE.matcher(path)).matches()) {
            int id = Integer.parseInt(m.group(2));
            boolean work = m.group(1).equals("1");
            JSONObject j = work ? store.works.get(id) : store.boxes.get(id);
            if (j == null) throw Store.err(work ? "作品不存在" : "盲盒不存在");
            return o("name", j.getString("name"), "intro", j.getString("intro"), "coverimage", baseUrl() + "/images/" + j.getString(work ? "image" : "coverimg"),
                    "pageurl", baseUrl() + "/s/" + m.group(1) + "/" + id);
        }
        if ((m = FLOW.matcher(path)).matches()) return verify(Integer.parseInt(m.group(1)));
        switch (path) {
            case "/fetch.html": return fetch.run(in.getString("fn"), in.getJSONObject("variables"), c);
            case "/banner/info/3": {
                com.alibaba.fastjson.JSONArray a = new com.alibaba.fastjson.JSONArray();
                for (Object x : store.seed.getJSONArray("banners")) {
                    JSONObject b = (JSONObject) x;
                    a.add(o("url", b.getString("url"), "link", b.getString("link").replace("{base}", baseUrl())));
                }
                return a;
            }
            case "/showBuyButton": return o("isShowPayList", store.seed.getString("showBuyButton"));
            case "/version/info/1": return store.seed.getJSONObject("version");
            case "/splash/info": {
                JSONObject s = (JSONObject) store.seed.getJSONObject("splash").clone();
                s.put("img_url", baseUrl() + "/images/" + s.getString("img_url"));
                return s;
            }
            case "/datajson.html": errorLogs.add(JSON.parseArray(in.getString("dataJson"))); return null;
            case "/getcode.html": return o("newCustomer", String.valueOf(store.getCode(in.getString("tel"))));
            case "/logon.html": return store.logon(in.getString("tel"), in.getString("verifycode"), in.getString("invitationcode"));
            case "/upload.html": return upload(ex, body);
            case "/modifycustomerinfo.html": store.modify(need(c), in); return null;
            case "/opusorder.html": return store.opusOrder(need(c), in.getIntValue("opusattrid"));
            case "/orderpay.html": return store.orderPay(need(c), in.getString("orderno"), in.getIntValue("ordertype"), in.getIntValue("paymenttype"), baseUrl());
            case "/rechargeorder.html": return store.rechargeOrder(need(c), in.getDoubleValue("price"));
            case "/cancelOrder.html": store.cancelOrder(need(c), in.getString("orderno"), in.getIntValue("ordertype")); return null;
            case "/packorder.html": return store.packOrder(need(c), in.getIntValue("packconfigid"), in.getString("ticket"), in.getIntValue("packcount"));
            case "/packopen.html": return store.packOpen(need(c), in.getIntValue("packid"));
            case "/leavequeue.html": store.leave(need(c), in.getIntValue("packconfigid")); return null;
            case "/opusattrsaling.html": store.sale(need(c), in.getIntValue("opusattrid"), in.getIntValue("price")); return null;
            case "/opusattrcancelsale.html": store.cancelSale(need(c), in.getIntValue("opusattrid")); return null;
            case "/opus/hd": return store.hd(need(c), in.getIntValue("opusId"), in.getIntValue("opusAttrId"));
            case "/opusattrbindlocation": store.bindLocation(need(c), in.getString("opusattrparam")); return null;
            default: throw new ApiError(404, "接口不存在");
        }
    }

    private JSONObject verify(int id) {
        Deal d = store.deals.get(id);
        if (d == null) throw Store.err("交易记录不存在");
        JSONObject w = store.works.get(d.opus), platform = store.seed.getJSONObject("platform");
        Customer from = store.customers.get(d.seller), to = store.customers.get(d.buyer);
        return o("opusname", w.getString("name"), "creatorname", store.creators.get(w.getIntValue("creator")).getString("name"),
                "confluxaddr", to.address, "blockhash", d.hash, "paytime", Store.show(d.created, Store.SHOW),
                "sender", from == null ? platform.getString("address") : from.address, "receiver", to.address,
                "contractaddr", store.seed.getString("contractaddr"));
    }

    /** Multipart: the part named "file" is kept in a temp folder and served at /images/{name}. */
    private JSONObject upload(HttpExchange ex, byte[] body) {
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        Matcher b = Pattern.compile("boundary=\"?([^\";]+)").matcher(type == null ? "" : type);
        if (!b.find()) throw new ApiError(400, "请选择要上传的文件");
        for (String part : new String(body, StandardCharsets.ISO_8859_1).split("--" + Pattern.quote(b.group(1)))) {
            int head = part.indexOf("\r\n\r\n");
            if (head < 0 || !part.substring(0, head).matches("(?is).*name=\"file\".*")) continue;
            Matcher fm = Pattern.compile("filename=\"[^\"]*?(\\.[A-Za-z0-9]{1,5})?\"").matcher(part.substring(0, head));
            String ext = fm.find() && fm.group(1) != null ? fm.group(1).toLowerCase() : ".jpg";
            String content = part.substring(head + 4, part.endsWith("\r\n") ? part.length() - 2 : part.length());
            String name = "u" + Store.now() + store.hex(3) + ext;
            try { Files.write(uploads.resolve(name), content.getBytes(StandardCharsets.ISO_8859_1)); } catch (IOException e) { throw new UncheckedIOException(e); }
            return o("location", baseUrl() + "/images/" + name);
        }
        throw new ApiError(400, "请选择要上传的文件");
    }

    /** Images (uploads first), effects, and the share pages /s/{1 work|2 box}/{id}. */
    private int file(HttpExchange ex, String path) throws IOException {
        String name = path.substring(path.indexOf('/', 1) + 1);
        byte[] bytes = null;
        Matcher m = SHARE_HTML.matcher(path);
        if (m.matches()) {
            JSONObject j;
            synchronized (store) { j = (m.group(1).equals("1") ? store.works : store.boxes).get(Integer.parseInt(m.group(2))); }
            name = ".html";
            if (j != null) bytes = ("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + j.getString("name") + "</title></head><body><h1>" + j.getString("name")
                    + "</h1><img src=\"/images/" + j.getString(m.group(1).equals("1") ? "image" : "coverimg") + "\"><p>" + j.getString("intro") + "</p></body></html>").getBytes(StandardCharsets.UTF_8);
        } else if (name.matches("[A-Za-z0-9_-][A-Za-z0-9_.-]*")) {
            Path f = path.startsWith("/images/") && Files.isRegularFile(uploads.resolve(name)) ? uploads.resolve(name) : data.resolve(path.substring(1, path.indexOf('/', 1))).resolve(name);
            if (Files.isRegularFile(f)) bytes = Files.readAllBytes(f);
        }
        if (bytes == null) {
            send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
            return 404;
        }
        String ext = name.substring(name.lastIndexOf('.') + 1).toLowerCase();
        send(ex, 200, ext.equals("html") ? "text/html; charset=utf-8" : ext.equals("mp4") ? "video/mp4" : ext.matches("png|gif|jpeg") ? "image/" + ext
                : ext.equals("jpg") ? "image/jpeg" : "application/octet-stream", bytes);
        return 200;
    }

    private static Map<String, String> form(String s) {
        Map<String, String> map = new HashMap<>();
        for (String kv : s.split("&")) {
            int i = kv.indexOf('=');
            if (i > 0) map.putIfAbsent(URLDecoder.decode(kv.substring(0, i), StandardCharsets.UTF_8), URLDecoder.decode(kv.substring(i + 1), StandardCharsets.UTF_8));
        }
        return map;
    }

    private static void reply(HttpExchange ex, JSONObject env) throws IOException {
        send(ex, 200, "application/json; charset=utf-8", JSON.toJSONString(env, SerializerFeature.WriteMapNullValue).getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, int status, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = ex.getResponseBody()) { out.write(bytes); }
    }
}
