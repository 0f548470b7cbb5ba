// Backend replacement (stand-in for the app's server, which cannot be had): the waiting-room
// WebSocket server on ws://127.0.0.1:PORT/wxmp/{token}/{packconfigId}/durex. It only pushes: the
// queue state {number, sort, type, ticket, max, wait} on connect and whenever the queue of that box
// changes; a ticker hands the front of each started queue a ticket. On .../durex.html the same state
// goes as {fn, params: {number, sort (customers ahead, as on .../durex; 0 with the ticket), ticket, countdown (start, s)}}.
package backend;

import backend.Store.*;
import com.alibaba.fastjson.*;
import org.java_websocket.WebSocket;
import org.java_websocket.handshake.ClientHandshake;
import org.java_websocket.server.WebSocketServer;

import java.net.*;
import java.util.*;
import java.util.concurrent.*;
import java.util.regex.*;

class WaitingRoom extends WebSocketServer {
    private static final Pattern PATH = Pattern.compile("^/wxmp/([^/]+)/(\\d+)/durex(\\.html)?$");
    private final Store store;
    private final long tickMillis;
    private final CountDownLatch started = new CountDownLatch(1);
    private final ScheduledExecutorService ticker = Executors.newSingleThreadScheduledExecutor(r -> {
        Thread t = new Thread(r, "waiting-room-ticker");
        t.setDaemon(true);
        return t;
    });

    WaitingRoom(Store store, long tickMillis, int port) {
        super(new InetSocketAddress("127.0.0.1", port));
        this.store = store;
        this.tickMillis = tickMillis;
        setReuseAddr(true);
        store.roomChanged = this::push;
    }

    void begin() throws InterruptedException {
        start();
        if (!started.await(10, TimeUnit.SECONDS)) throw new IllegalStateException("waiting-room socket did not start");
        ticker.scheduleAtFixedRate(this::tick, tickMillis, tickMillis, TimeUnit.MILLISECONDS);
    }

    void end() throws InterruptedException {
        ticker.shutdownNow();
        stop(1000);
    }

    private void tick() {
        try {
            List<Integer> changed;
            synchronized (store) { changed = store.advance(); }
            for (int box : changed) push(box);
        } catch (RuntimeException e) {
            e.printStackTrace();
        }
    }

    void push(int box) {
        for (WebSocket ws : getConnections()) {
            Object[] a = ws.getAttachment();
            if (a != null && (int) a[1] == box) send(ws, a);
        }
    }

    /** Sends the connection's current state, unless it is the same as the last one sent. */
    private void send(WebSocket ws, Object[] a) {
        String msg;
        synchronized (store) {
            Customer c = store.customers.get((int) a[0]);
            JSONObject st = store.roomState(c, (int) a[1]);
            if (!st.getBooleanValue("inRoom")) return;
            st.remove("inRoom");
            if ((boolean) a[3]) {
                st = Store.o("fn", "queue", "params", Store.o("number", st.get("number"), "sort", st.get("sort"),
                        "ticket", st.get("ticket"), "countdown", store.box((int) a[1]).getLongValue("starttime") / 1000));
            }
            msg = st.toJSONString();
            if (msg.equals(a[2])) return;
            a[2] = msg;
        }
        if (ws.isOpen()) ws.send(msg);
    }

    @Override
    public void onOpen(WebSocket ws, ClientHandshake handshake) {
        String path = handshake.getResourceDescriptor();
        Matcher m = PATH.matcher(path == null ? "" : path);
        Customer c;
        synchronized (store) {
            c = m.matches() ? store.byToken(m.group(1)) : null;
            if (c != null && !store.boxes.containsKey(Integer.parseInt(m.group(2)))) c = null;
        }
        System.out.println("WS open " + path + " -> " + (c == null ? "refused" : "customer " + c.id));
        if (c == null) {
            ws.close(1008, "invalid token or box");
            return;
        }
        Object[] a = {c.id, Integer.parseInt(m.group(2)), null, m.group(3) != null};
        ws.setAttachment(a);
        send(ws, a);
    }

    @Override
    public void onClose(WebSocket ws, int code, String reason, boolean remote) {
        System.out.println("WS close " + ws.getResourceDescriptor() + " " + code);
    }

    @Override
    public void onMessage(WebSocket ws, String message) {
    }

    @Override
    public void onError(WebSocket ws, Exception e) {
        System.out.println("WS error " + e);
    }

    @Override
    public void onStart() {
        started.countDown();
    }
}
