/*
 * Checks the app's start and the services around it under Robolectric. Tests drive screens through
 * Screen, which builds activities, idles the main looper and waits for OkGo's calls to drain, and
 * they reach the shared backend through Server, which is started only once. A test that needs
 * other server data starts a second backend from a changed seed and points AppConfig at it only
 * inside a try block. The error-log test counts the backend's batches against a baseline it takes
 * first.
 */
package art.mintstech.bohe;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.TabHost;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import rx.Observable;

import app.api.request.LogonRequest;
import app.net.common.AppConfig;
import art.mintstech.bohe.activity.MainActivity;
import art.mintstech.bohe.activity.SplashActivity;
import art.mintstech.bohe.activity.TabHomeActivity;
import art.mintstech.bohe.activity.TabMarketingActivity;
import art.mintstech.bohe.activity.mine.SettingActivity;
import art.mintstech.bohe.services.GeIntentService;
import art.mintstech.bohe.services.GeTuiService;
import art.mintstech.bohe.utils.ACache;
import art.mintstech.bohe.utils.CacheUtil;
import art.mintstech.bohe.utils.ErrorReporter;
import art.mintstech.bohe.utils.EventBus;
import art.mintstech.bohe.utils.PrefsHelper;
import art.mintstech.bohe.utils.UserSession;
import art.mintstech.bohe.view.dialog.SplashDialog;
import backend.Backend;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
    /**
     * Preference key the app reads as the moment it went to the background; writing a past time
     * makes the app treat itself as away that long.
     */
    private static final String BACKGROUND_SINCE = "SPNewUtil.run_background_start_time";

    @Test
    public void splashLeadsToHomeTabAndTheBarOpensTheMarket() throws Exception {
        MainActivity main = Screen.launch();
        TabHost tabs = main.getTabHost();
        assertTrue(main.getCurrentActivity() instanceof TabHomeActivity);
        assertTrue(tabs.getCurrentView().isShown());

        // The main looper is idled so that whatever the click posted has run before the current
        // tab is read.
        main.findViewById(R.id.radio_manage).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(main.getCurrentActivity() instanceof TabMarketingActivity);
        assertTrue(tabs.getCurrentView().isShown());
    }

    @Test
    public void aNewerVersionShowsTheUpdateDialogWhichOnlyAnUnforcedUpdateLetsClose() throws Exception {
        // The backend's default version is not newer than the installed one, so the first launch
        // must show no dialog.
        Server.start();
        Screen.launch();
        Screen.waitForRequests();
        assertNull(ShadowDialog.getLatestDialog());

        for (int force : new int[]{0, 1}) {
            // Versions compare part by part: 2.0 is newer than the installed 1.0.1.
            String version = force == 0 ? "1.0.2" : "2.0";
            // startWith replaces the seed's version entry in a temporary copy; when the try block
            // ends, AppConfig's addresses are restored and that backend stops, but the dialog the
            // launch showed stays open.
            try (AutoCloseable pointed = Server.use(Server.startWith(seed -> seed.put("version",
                    JSON.parseObject("{\"version\": \"" + version + "\", \"content\": \"新增作品分享#修复已知问题\", \"jumpurl\": \"\", \"force\": " + force + "}"))))) {
                Screen.launch();
                Screen.waitForRequests();
            }
            Dialog dialog = ShadowDialog.getLatestDialog();
            // The root of any view in the dialog is its whole content tree, so texts collects
            // every visible line of it.
            View content = dialog.findViewById(R.id.tv_up_bb).getRootView();
            assertTrue(dialog.isShowing());
            // A '#' in the content text splits lines: 新增作品分享#修复已知问题 must show as two separate
            // texts.
            assertTrue(Screen.texts(content).containsAll(List.of("发现新版本", "v " + version, "新增作品分享", "修复已知问题", "立即更新")));
            View title = ((ViewGroup) dialog.findViewById(R.id.im_bu_clo).getParent()).getChildAt(0);
            assertEquals(1, ((TextView) title).getLineCount());
            // At least 280dp: at a density of 2.0 that is 560 pixels or more.
            assertTrue(content.getWidth() >= 280 * content.getResources().getDisplayMetrics().density);
            View close = dialog.findViewById(R.id.im_bu_clo);
            // Only the optional update shows the close button; in the forced round it stays
            // hidden, so the dialog cannot be closed with it.
            assertEquals(force == 0, close.isShown());
            if (force == 0) {
                close.performClick();
                assertFalse(dialog.isShowing());
            }
        }
    }

    @Test
    public void backTwiceWithinThreeSecondsLeavesTheApp() throws Exception {
        MainActivity main = Screen.launch();
        // Down and up make one press; the first press only warns with a toast and keeps the
        // activity running.
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
        // The second press comes right after the first, well inside three seconds, and its down
        // event alone finishes MainActivity.
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(main.isFinishing());
    }

    @Test
    public void serversSplashImageShowsWhenTheAppComesBackAfterMoreThanTwoHours() throws Exception {
        Server.start();
        Application app = RuntimeEnvironment.getApplication();
        // The device's shared storage is mounted, as on a phone.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // SplashActivity is built directly rather than through Screen.launch, so the test keeps
        // its controller and can tap its label.
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).setup();
        // Each waitForRequests lasts at least two seconds (20 rounds of 100 ms), so up to 100
        // rounds wait for the flag that marks image 201 as saved.
        for (int i = 0; i < 100 && !CacheUtil.getBoolean(app, "splashImageDone201", false); i++) {
            Screen.waitForRequests();
        }
        // The splash counts down and stays until its label is tapped.
        assertEquals("跳过广告5s", ((TextView) splash.get().findViewById(R.id.countdown)).getText().toString());
        assertNull(shadowOf(splash.get()).getNextStartedActivity());
        splash.get().findViewById(R.id.countdown).performClick();
        // The saved file, named by the image id under splashImageDir, must match the served PNG
        // byte for byte.
        assertArrayEquals(Files.readAllBytes(Path.of("stubs/server/data/images/splash_1.png")),
                Files.readAllBytes(new File(UserSession.splashImageDir + "201").toPath()));
        Intent next = shadowOf(splash.get()).getNextStartedActivity();
        splash.pause().stop().destroy();

        // One hour away is below the threshold, so MainActivity starting with this value shows no
        // SplashDialog.
        PrefsHelper.putLong(app, BACKGROUND_SINCE, System.currentTimeMillis() - 60 * 60 * 1000L);
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class, next).setup();
        assertFalse(ShadowDialog.getLatestDialog() instanceof SplashDialog);

        // Stopping and restarting MainActivity is the app coming back from the background; three
        // hours away is over the threshold, so the resume shows a SplashDialog.
        main.pause().stop();
        PrefsHelper.putLong(app, BACKGROUND_SINCE, System.currentTimeMillis() - 3 * 60 * 60 * 1000L);
        main.restart().resume();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof SplashDialog && dialog.isShowing());
    }

    @Test
    public void thePushClientIdIsStoredAfterTheStart() throws Exception {
        Screen.launch();
        Application app = RuntimeEnvironment.getApplication();
        List<String> services = new ArrayList<>();
        // getNextStartedService removes each recorded start from the queue, so the loop ends once
        // every start has been read.
        for (Intent started; (started = shadowOf(app).getNextStartedService()) != null; ) {
            services.add(started.getComponent().getClassName());
            if (started.getComponent().getClassName().equals(GeIntentService.class.getName())) {
                // Robolectric records started services without running them, so the intent service
                // is run here, with flags 0 and start id 1, because its start carries the client
                // id.
                Robolectric.buildService(GeIntentService.class, started).create().startCommand(0, 1);
            }
        }
        assertTrue(services.toString(), services.contains(GeTuiService.class.getName()));
        assertFalse(PrefsHelper.getString(app, "client_id", "").isEmpty());
    }

    @Test
    public void requestErrorsAreRecordedAndTheHundredthUploadsThem() throws Exception {
        Backend server = Server.start();
        Application app = RuntimeEnvironment.getApplication();
        // The server rejects code 000000; even with no callback the error is written to the
        // history, as its single entry.
        new LogonRequest().logon("+86", "+8613911110000", "000000", "", null);
        Screen.waitForRequests();
        JSONArray history = JSON.parseArray(CacheUtil.getString(app, CacheUtil.historyErrorLogKey, ""));
        assertEquals(1, history.size());
        assertTrue(history.toString(), history.getJSONObject(0).getJSONObject("error").getString("desc").endsWith("验证码错误"));

        // Ninety-nine copies of that entry are stored, so the next error is the hundredth.
        JSONArray ninetyNine = new JSONArray();
        for (int i = 0; i < 99; i++) {
            ninetyNine.add(history.get(0));
        }
        CacheUtil.putString(app, CacheUtil.historyErrorLogKey, ninetyNine.toJSONString());
        int uploads = server.errorLogs().size();
        new LogonRequest().logon("+86", "+8613911110000", "000000", "", null);
        Screen.waitForRequests();
        // The hundredth error sends all 100 entries as one batch and empties the history to "[]".
        assertEquals(uploads + 1, server.errorLogs().size());
        assertEquals(100, server.errorLogs().get(uploads).size());
        assertEquals("[]", CacheUtil.getString(app, CacheUtil.historyErrorLogKey, ""));

        // An upload that fails is not recorded as an error of its own.
        CacheUtil.putString(app, CacheUtil.historyErrorLogKey, ninetyNine.toJSONString());
        String realm = AppConfig.currentRealm;
        // Port 0 picks a free port; closing the socket at once leaves an address that refuses
        // connections, so requests sent to it fail.
        try (ServerSocket closed = new ServerSocket(0)) {
            AppConfig.currentRealm = "http://127.0.0.1:" + closed.getLocalPort();
        }
        try {
            new LogonRequest().logon("+86", "+8613911110000", "000000", "", null);
            Screen.waitForRequests();
        } finally {
            AppConfig.currentRealm = realm;
        }
        // The history still holds exactly the 99 entries written above, and the backend received
        // no new batch.
        assertEquals(99, JSON.parseArray(CacheUtil.getString(app, CacheUtil.historyErrorLogKey, "")).size());
        assertEquals(uploads + 1, server.errorLogs().size());
        // A query may hold a ':' after the '?'.
        assertEquals("user.get", ErrorReporter.parseApiName("svc:user.get?at=12:00", null));
    }

    @Test
    public void theCacheKeepsTheSealedRealmAndEvictsOnlyWhatItHolds() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Storing ajax_realm writes its sealed form under ACacheUtil.encryptedData, which is read
        // back raw here.
        CacheUtil.putObject(app, "ajax_realm", "https://go.app.example");
        String sealed = CacheUtil.getString(app, "ACacheUtil.encryptedData", "");
        // Sealing the same value again must give different stored text, while getObject still
        // returns the plain value.
        CacheUtil.putObject(app, "ajax_realm", "https://go.app.example");
        assertEquals("https://go.app.example", CacheUtil.getObject(app, "ajax_realm", ""));
        assertNotEquals(sealed, CacheUtil.getString(app, "ACacheUtil.encryptedData", ""));

        // A cache limited to 10 bytes in total, with no practical limit on the number of entries.
        ACache cache = ACache.getInstanceForFile(new File(app.getCacheDir(), "ten-bytes"), 10, Integer.MAX_VALUE);
        Thread.sleep(100);
        assertNull(cache.get("absent"));
        Thread.sleep(5);
        cache.put("a", "12345");
        // "12345" and "123456" take 5 and 6 bytes; together that is 11, over the limit of 10, so
        // the older entry a is evicted.
        cache.put("b", "123456");
        assertNull(cache.get("a"));
        // Replacing b swaps its 6 bytes for 6 new ones, 6 in total, so the entry being written is
        // not evicted.
        cache.put("b", "654321");
        assertEquals("654321", cache.get("b"));
    }

    @Test
    public void netStateAndHomeKeyBroadcastsReachTheirReaders() throws Exception {
        Screen.launch();
        Application app = RuntimeEnvironment.getApplication();
        List<String> net = new ArrayList<>();
        List<String> homeKey = new ArrayList<>();
        // The app republishes each connectivity broadcast on this topic as an Intent whose
        // CHECK_NET_STATE extra holds the state.
        EventBus.getInstance().subscribe("art.mintstech.bohe.GLOBAL_MONITORING", Intent.class)
                .subscribe(intent -> net.add(intent.getStringExtra("art.mintstech.bohe.CHECK_NET_STATE")));
        EventBus.getInstance().subscribe("art.mintstech.bohe.homekeyevent", String.class).subscribe(homeKey::add);

        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(android.content.Context.CONNECTIVITY_SERVICE);
        // Wi-Fi maps to "1", mobile to "0", and no active network (the -1 entry, set as null info)
        // to "-1".
        int[] types = {ConnectivityManager.TYPE_WIFI, ConnectivityManager.TYPE_MOBILE, -1};
        String[] states = {"1", "0", "-1"};
        for (int i = 0; i < types.length; i++) {
            net.clear();
            shadowOf(connectivity).setActiveNetworkInfo(types[i] < 0 ? null : ShadowNetworkInfo.newInstance(
                    NetworkInfo.DetailedState.CONNECTED, types[i], 0, true, NetworkInfo.State.CONNECTED));
            app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
            ShadowLooper.idleMainLooper();
            assertFalse(net.isEmpty());
            // A broadcast may reach the topic more than once; every value must match, and the list
            // is the failure message.
            assertTrue(net.toString(), net.stream().allMatch(states[i]::equals));
        }

        // A reader may stop reading while it handles a broadcast.
        Observable<Intent> once = EventBus.getInstance().subscribe("art.mintstech.bohe.GLOBAL_MONITORING", Intent.class);
        // The reader unsubscribes inside its own handler; the broadcast that follows must be
        // handled without an exception.
        once.subscribe(intent -> EventBus.getInstance().unsubscribe("art.mintstech.bohe.GLOBAL_MONITORING", once));
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        ShadowLooper.idleMainLooper();

        app.sendBroadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS).putExtra("reason", "homekey"));
        ShadowLooper.idleMainLooper();
        // After the home-key broadcast and the settings screen's pause and resume, the home-key
        // topic must have carried exactly one "1".
        Robolectric.buildActivity(SettingActivity.class).setup().pause().resume();
        assertEquals(List.of("1"), homeKey);
    }
}
