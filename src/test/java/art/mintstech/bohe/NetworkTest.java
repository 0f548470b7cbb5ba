/*
 * Calls the app's request classes directly against the replacement server and records each
 * callback in order as text. Every test expects exactly two events, start then one outcome, which
 * awaitEnd waits for while running the main looper. The outcomes covered are data, an error
 * carrying the server's message, a failure to connect, and a stored token being sent on later
 * requests.
 */
package art.mintstech.bohe;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.List;

import app.api.callback.DataCallback;
import app.api.request.BannerRequest;
import app.api.request.GetCodeRequest;
import app.api.request.GraphqlQueryRequest;
import app.api.request.LogonRequest;
import app.api.service.entity.ResultErrorEntity;
import app.net.common.AppConfig;
import art.mintstech.bohe.utils.UserSession;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The app's request classes, as the screens use them, against the backend replacement. */
@RunWith(RobolectricTestRunner.class)
public class NetworkTest {
    /**
     * Shared by all callbacks of a test; awaitEnd leaves only start in it, so it is cleared before
     * the next request.
     */
    private final List<String> events = new ArrayList<>();

    @Before
    public void startServer() {
        Server.start();
    }

    private DataCallback<String> recorder() {
        return new DataCallback<String>() {
            @Override
            public void onStart() {
                events.add("start");
            }

            @Override
            public void onData(String data) {
                events.add("data " + data);
            }

            @Override
            public void onError(ResultErrorEntity e) {
                events.add("error " + e.message);
            }

            @Override
            public void onFailure(String msg) {
                events.add("failure");
            }
        };
    }

    private String awaitEnd() throws InterruptedException {
        // Up to 200 rounds of 25 ms, about five seconds; idling the main looper lets callbacks
        // posted there run.
        for (int i = 0; i < 200 && events.size() < 2; i++) {
            Thread.sleep(25);
            ShadowLooper.idleMainLooper();
        }
        assertEquals("start", events.get(0));
        assertEquals(2, events.size());
        // Removes and returns the outcome, leaving start in the list.
        return events.remove(1);
    }

    @Test
    public void answerReachesOnDataAfterTheStart() throws Exception {
        new BannerRequest().loadBanner(recorder());
        String data = awaitEnd();
        assertTrue(data, data.startsWith("data [{") && data.contains("\"link\""));
    }

    @Test
    public void nonZeroCodeReachesOnErrorWithTheServersMessage() throws Exception {
        // A code of 000000 is refused by the server, whose message reaches onError.
        new LogonRequest().logon("+86", "+8613911110000", "000000", "", recorder());
        assertEquals("error 验证码错误", awaitEnd());
    }

    @Test
    public void unreachableServerReachesOnFailure() throws Exception {
        String realm = AppConfig.currentRealm;
        // Port 0 picks a free port, and closing the socket leaves nothing listening there, so
        // connecting is refused.
        try (ServerSocket closed = new ServerSocket(0)) {
            AppConfig.currentRealm = "http://127.0.0.1:" + closed.getLocalPort();
        }
        try {
            new BannerRequest().loadBanner(recorder());
            assertEquals("failure", awaitEnd());
        } finally {
            // The realm is restored even if the assertion fails, so later tests reach the server
            // again.
            AppConfig.currentRealm = realm;
        }
    }

    @Test
    public void logonStoresTheTokenAndLaterRequestsCarryIt() throws Exception {
        new GetCodeRequest().getCode("+86", "13911112222", recorder());
        awaitEnd();
        events.clear();
        // The code the server just issued for this number is asked from the server itself.
        new LogonRequest().logon("+86", "+8613911112222", Server.start().loginCode("+8613911112222"), "", recorder());
        // onData delivers the token itself after the data prefix.
        String token = awaitEnd().substring("data ".length());
        assertEquals(token, UserSession.getAccessToken());
        events.clear();

        // Sent with the stored token; the answer is the customer who logged in, found by their
        // number.
        new GraphqlQueryRequest().queryGraphql("1", recorder());
        String customer = awaitEnd();
        assertTrue(customer, customer.startsWith("data {\"customer\":[{") && customer.contains("13911112222"));
    }
}
