package art.mintstech.bohe.view;

import org.java_websocket.client.WebSocketClient;
import org.java_websocket.handshake.ServerHandshake;

import java.net.URI;

/**
 * Receive-only socket for the queue pushes. Callbacks arrive on the socket thread; screens
 * override onMessage and onError.
 */
public class ChatSocketClient extends WebSocketClient {

    public ChatSocketClient(URI serverUri) {
        super(serverUri);
    }

    @Override
    public void onOpen(ServerHandshake handshake) {
    }

    @Override
    public void onMessage(String message) {
    }

    @Override
    public void onClose(int code, String reason, boolean remote) {
    }

    @Override
    public void onError(Exception ex) {
    }
}
