/*
 * Drives the blind-box screens through Robolectric against the Backend that Server starts. Most
 * tests log a customer on through the login screen, tap views, and then open whichever activity
 * the app asked to start by using follow, calling Screen.waitForRequests whenever network work has
 * to finish. The waiting-room tests start a server on which box 3 opens a few seconds later, put
 * other customers into its room first, and poll the real clock and the main looper while pushed
 * labels arrive. The texts helper collects every text on a screen for the assertions.
 */
package art.mintstech.bohe;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.TimeUnit;

import app.api.request.SimpleRequest;
import app.net.common.AppConfig;
import art.mintstech.bohe.activity.MainActivity;
import art.mintstech.bohe.activity.home.BlindBoxBuyActivity;
import art.mintstech.bohe.activity.home.BlindBoxDetailsActivity;
import art.mintstech.bohe.activity.home.BlindBoxListActivity;
import art.mintstech.bohe.activity.home.DetailsActivity;
import art.mintstech.bohe.activity.home.JoinQueueActivity;
import art.mintstech.bohe.activity.home.NoStartedActivity;
import art.mintstech.bohe.activity.home.OpenBlindBoxActivity;
import art.mintstech.bohe.activity.home.PaymentSuccessActivity;
import art.mintstech.bohe.activity.home.ShopDetailsActivity;
import art.mintstech.bohe.activity.mine.RegisterActivity;
import art.mintstech.bohe.utils.CacheUtil;
import art.mintstech.bohe.utils.UserSession;
import art.mintstech.bohe.view.Dialog_Bottom_web;
import backend.Backend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Blind boxes from the home tab: the box page, the waiting room, buying, paying, opening and sharing. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1280dp")
public class BlindBoxTest {
    /**
     * Checks that both the recommended list on the home tab and the home banner lead to a
     * ShopDetailsActivity that shows the box's details.
     */
    @Test
    public void recommendedBoxAndBoxBannerOpenTheBoxPage() throws Exception {
        Activity home = logInAndLaunch("13600010001").getCurrentActivity();
        Activity box = openRecommended(home, "像素纪元盲盒").get();
        List<String> texts = texts(box);
        assertTrue(texts.toString(), texts.containsAll(List.of("像素纪元盲盒", "随机掉落像素纪元系列藏品一件", "9.90", "#40/40", "剩余数量", "40", "发行数量", "开售时间", "像素骑士", "像素龙", "加入等候室")));
        // The exact sale time depends on the seed, so only the shape of the value right after the
        // label is checked.
        assertTrue(texts.toString(), texts.get(texts.indexOf("开售时间") + 1).matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d"));

        // The banner's first child is its ViewPager.
        ViewPager banner = (ViewPager) ((ViewGroup) home.findViewById(R.id.banner)).getChildAt(0);
        banner.setCurrentItem(1, false);
        // Lets the page change settle before child positions are compared.
        ShadowLooper.idleMainLooper();
        for (int i = 0; i < banner.getChildCount(); i++) {
            // The ViewPager also keeps neighbouring pages as children, so only the page whose left
            // edge equals scrollX, the one on screen, is clicked.
            if (banner.getChildAt(i).getLeft() == banner.getScrollX()) {
                banner.getChildAt(i).performClick();
            }
        }
        Activity boxOfBanner = follow(ShopDetailsActivity.class).get();
        // The box page loads its details after it starts, so requests are awaited before reading
        // it.
        Screen.waitForRequests();
        assertTrue(texts(boxOfBanner).containsAll(List.of("星海盲盒", "19.90", "银河旅人", "极光之心")));
    }

    @Test
    public void waitingRoomSocketPushesThePlaceInTheQueueAndThenTheTicket() throws Exception {
        // A server of its own, on which box 3 opens for sale 20 s after it starts; two customers join its waiting room before.
        Backend server = Server.startWith(seed -> seed.getJSONArray("boxes").getJSONObject(2).put("starttime", "now+20s"));
        ActivityController<ShopDetailsActivity> box = null;
        // The resource is closed when the block ends, even if an assertion fails.
        try (AutoCloseable pointed = Server.use(server)) {
            // Another customer joins first, so the customer logged on next is second in the queue.
            joinRoomOfBox3(server, "13600020001");
            Screen.logOn(server, "13600020002");
            box = Robolectric.buildActivity(ShopDetailsActivity.class,
                    new Intent(RuntimeEnvironment.getApplication(), ShopDetailsActivity.class).putExtra("id", "3")).setup();
            Screen.waitForRequests();
            TextView button = box.get().findViewById(R.id.buy_btn);
            button.performClick();
            List<String> labels = new ArrayList<>();
            // Polls at most 400 times with 100 ms of real sleep each, about 40 s, which is more
            // than the 20 s until the sale; each pass also runs 150 ms of looper time so pushed
            // messages reach the button.
            for (int i = 0; i < 400 && !button.getText().toString().equals("立即购买"); i++) {
                Thread.sleep(100);
                ShadowLooper.idleMainLooper(150, TimeUnit.MILLISECONDS);
                labels.add(button.getText().toString());
                // indexOf finds the first occurrence, so this is true only in the pass where the
                // label first appears at the end of the list, and the page is restarted exactly
                // once.
                if (labels.indexOf("排队中（前面还有1位）") == labels.size() - 1) {
                    // The customer leaves the page and comes back.
                    box.pause().stop().restart().resume();
                }
            }
            assertTrue(labels.toString(), labels.contains("排队中（前面还有1位）"));
            assertEquals(labels.toString(), "立即购买", button.getText().toString());
            // Once it is the customer's turn, the page also shows the purchase limit.
            assertTrue(texts(box.get()).contains("每人限购2份"));
        } finally {
            if (box != null) {
                // Tears the page down even when an assertion has failed.
                box.pause().stop().destroy();
            }
        }
    }

    @Test
    public void joinQueueShowsThePlaceAndProgressThatTheServerPushesAndClosesAtTheCustomersTurn() throws Exception {
        // A server of its own, on which box 3 opens for sale 4 s after it starts; another customer joins its waiting room first.
        Backend server = Server.startWith(seed -> seed.getJSONArray("boxes").getJSONObject(2).put("starttime", "now+4s"));
        ActivityController<JoinQueueActivity> queue = null;
        try (AutoCloseable pointed = Server.use(server)) {
            joinRoomOfBox3(server, "13600070001");
            // Two customers join before the screen opens, and the second, logged on last, is the
            // one whose queue screen is shown, so its number is 2 with one user ahead.
            joinRoomOfBox3(server, "13600070002");
            queue = Robolectric.buildActivity(JoinQueueActivity.class, new Intent(RuntimeEnvironment.getApplication(), JoinQueueActivity.class)
                    .putExtra("packconfigid", "3").putExtra("name", "像素纪元盲盒").putExtra("coverimg", "box_3.png").putExtra("content", "")).setup();
            List<String> seen = new ArrayList<>();
            // Polls at most 150 times with 100 ms sleeps, about 15 s, stopping as soon as the
            // screen finishes itself.
            for (int i = 0; i < 150 && !queue.get().isFinishing(); i++) {
                Thread.sleep(100);
                ShadowLooper.idleMainLooper();
                // Restarts the screen once, the first time the number appears, because it is not
                // yet in seen.
                if (!seen.contains("您的号码： 2") && texts(queue.get()).contains("您的号码： 2")) {
                    // The customer switches to another app and comes back.
                    queue.pause().stop().restart().resume();
                }
                // Removing and then re-adding the current texts keeps seen free of duplicates
                // while keeping texts seen earlier.
                seen.removeAll(texts(queue.get()));
                seen.addAll(texts(queue.get()));
            }
            assertTrue(seen.toString(), seen.containsAll(List.of("您的号码： 2", "排在您前面的用户数： 1", "50%")));
            // The place shown must never count two users ahead, including after the restart.
            assertFalse(seen.toString(), seen.contains("排在您前面的用户数： 2"));
            assertTrue(queue.get().isFinishing());
            // No log line may contain the session's access token.
            assertTrue(ShadowLog.getLogs().stream().noneMatch(log -> log.msg.contains(UserSession.getAccessToken())));
        } finally {
            if (queue != null) {
                queue.pause().stop().destroy();
            }
        }
    }

    @Test
    public void noStartedCountsDownToTheStartOfABoxThatHasNotStarted() throws Exception {
        // A server of its own, started now: its box 3 starts in 3 h.
        Backend server = Server.startWith(seed -> { });
        try (AutoCloseable pointed = Server.use(server)) {
            joinRoomOfBox3(server, "13600080001");
            ActivityController<NoStartedActivity> controller = Robolectric.buildActivity(NoStartedActivity.class, new Intent(RuntimeEnvironment.getApplication(), NoStartedActivity.class)
                    .putExtra("packconfigid", "3").putExtra("name", "像素纪元盲盒").putExtra("coverimg", "box_3.png").putExtra("content", "")).setup();
            Activity notStarted = controller.get();
            Screen.waitForRequests();
            List<String> digits = List.of(((TextView) notStarted.findViewById(R.id.tv_day)).getText().toString(),
                    ((TextView) notStarted.findViewById(R.id.tv_hour)).getText().toString(), ((TextView) notStarted.findViewById(R.id.tv_fen)).getText().toString());
            // Just under three hours to the start shows 00 days, 02 hours and 59 minutes.
            assertEquals(List.of("00", "02", "59"), digits);

            // Away from the screen the countdown stops; back on it, the server's countdown runs again.
            TextView seconds = notStarted.findViewById(R.id.tv_miao);
            String shown = seconds.getText().toString();
            controller.pause().stop();
            // Three seconds of looper time pass while the screen is stopped, and the seconds must
            // not change.
            ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
            assertEquals(shown, seconds.getText().toString());
            controller.restart().resume();
            Screen.waitForRequests();
            assertNotEquals(shown, seconds.getText().toString());
            controller.pause().stop().destroy();
            assertTrue(ShadowLog.getLogs().stream().noneMatch(log -> log.msg.contains(UserSession.getAccessToken())));

            // The box page's countdown stops when the customer leaves the page.
            ActivityController<ShopDetailsActivity> box = Robolectric.buildActivity(ShopDetailsActivity.class,
                    new Intent(RuntimeEnvironment.getApplication(), ShopDetailsActivity.class).putExtra("id", "3")).setup();
            Screen.waitForRequests();
            TextView button = box.get().findViewById(R.id.buy_btn);
            // The box page shows the same countdown, in days, hours and minutes, after its prefix
            // label.
            assertTrue(button.getText().toString().startsWith("距活动开始00:02:59:"));
            // Destroyed before the text is read, so the label must stay frozen from here on.
            box.pause().stop().destroy();
            String left = button.getText().toString();
            ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
            assertEquals(left, button.getText().toString());
        }
    }

    @Test
    public void queueScreensOpenWhileTheSocketServerIsSilent() throws Exception {
        // AppConfig.queueSocketRealm is static and shared with other tests, so its value is saved
        // here and restored in finally.
        String realm = AppConfig.queueSocketRealm;
        // Port 0 picks a free port; the socket never calls accept, so a client can connect but
        // never gets a reply.
        try (ServerSocket silent = new ServerSocket(0)) {
            AppConfig.queueSocketRealm = "ws://127.0.0.1:" + silent.getLocalPort();
            // A daemon timer closes the socket after 3 s so any client still waiting is released,
            // and it does not keep the JVM alive.
            new Timer(true).schedule(new TimerTask() {
                @Override
                public void run() {
                    try {
                        silent.close();
                    } catch (IOException e) {
                        throw new UncheckedIOException(e);
                    }
                }
            }, 3000);
            for (Class<? extends Activity> screen : List.of(JoinQueueActivity.class, NoStartedActivity.class)) {
                long start = System.nanoTime();
                Robolectric.buildActivity(screen, new Intent(RuntimeEnvironment.getApplication(), screen).putExtra("packconfigid", "3")).setup().pause().stop().destroy();
                // Each screen's whole lifecycle must finish in under 2 s, less than the 3 s before
                // the socket closes, so opening the socket must not hold up the main thread.
                assertTrue(screen.getSimpleName(), System.nanoTime() - start < TimeUnit.SECONDS.toNanos(2));
            }
        } finally {
            AppConfig.queueSocketRealm = realm;
        }
    }

    @Test
    public void theBoxPageStandsALoggedOutTapAndABoxThatIsGone() throws Exception {
        // Nobody is logged on here, so tapping buy must neither crash nor close the page.
        Server.start();
        ActivityController<ShopDetailsActivity> box = Robolectric.buildActivity(ShopDetailsActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ShopDetailsActivity.class).putExtra("id", "1")).setup();
        Screen.waitForRequests();
        box.get().findViewById(R.id.buy_btn).performClick();
        Screen.waitForRequests();
        assertFalse(box.get().isFinishing());

        // The server has no box with id 99, and the buy button must not be shown for it.
        ActivityController<ShopDetailsActivity> gone = Robolectric.buildActivity(ShopDetailsActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ShopDetailsActivity.class).putExtra("id", "99")).setup();
        Screen.waitForRequests();
        assertFalse(gone.get().findViewById(R.id.buy_btn).isShown());
    }

    @Test
    public void blindBoxDetailsOpenedWithItsExtrasShowsTheWork() throws Exception {
        // All the data comes in as extras, and the picture tag shows the image view rather than
        // the player.
        Activity details = Robolectric.buildActivity(BlindBoxDetailsActivity.class, new Intent(RuntimeEnvironment.getApplication(), BlindBoxDetailsActivity.class)
                .putExtra("boxDetailsName", "像素骑士").putExtra("boxDetailsURLtype", "opus_8.png").putExtra("boxDetailsNum", "#3/30")
                .putExtra("boxDetailsTags", "图片").putExtra("boxDetailsChunag", "像素工坊").putExtra("boxDetailsxi", "像素纪元")
                .putExtra("opusid", 8).putExtra("opusattrid", 3)).setup().get();
        assertTrue(texts(details).containsAll(List.of("像素骑士", "#3/30", "像素工坊", "图片", "像素纪元")));
        assertTrue(details.findViewById(R.id.blinbox_iv).isShown());
        assertFalse(details.findViewById(R.id.detail_player).isShown());
    }

    @Test
    public void unpaidOrderBlocksTheBoxUntilItIsCancelled() throws Exception {
        ActivityController<ShopDetailsActivity> box = openRecommended(logInAndLaunch("13600030001").getCurrentActivity(), "星海盲盒");
        TextView button = box.get().findViewById(R.id.buy_btn);
        button.performClick();
        Screen.waitForRequests();
        // After the first tap the button reads "立即购买"; the second tap starts the order and the pay
        // page.
        assertEquals("立即购买", button.getText().toString());
        button.performClick();
        Screen.waitForRequests();
        Activity pay = follow(BlindBoxBuyActivity.class).get();
        assertTrue(texts(pay).containsAll(List.of("星海盲盒", "盲盒包含4个作品", "19.90", "立即支付")));
        pay.findViewById(R.id.alipay_cb).performClick();
        pay.findViewById(R.id.recharge_pay_btn).performClick();
        Screen.waitForRequests();
        assertEquals("支付失败，请重新支付！6001", Screen.toast());

        // Pausing and resuming makes the page reload and find the unpaid order, so the next tap
        // opens the dialog.
        box.pause().resume();
        Screen.waitForRequests();
        button.performClick();
        Dialog unpaid = ShadowDialog.getLatestDialog();
        assertTrue(Screen.texts(unpaid.getWindow().getDecorView()).contains("您有一笔未支付订单，请先去支付！"));
        // Confirming in the dialog opens the pay page for that order.
        unpaid.findViewById(R.id.tv_sh).performClick();
        Activity again = follow(BlindBoxBuyActivity.class).get();
        again.findViewById(R.id.back_iv).performClick();
        // Going back from the pay page opens another dialog, and confirming it cancels the order
        // and closes the page.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_sh).performClick();
        Screen.waitForRequests();
        assertEquals("订单取消成功", Screen.toast());
        assertTrue(again.isFinishing());

        box.pause().resume();
        Screen.waitForRequests();
        button.performClick();
        Screen.waitForRequests();
        // With the old order cancelled, a tap starts a new order, and the pay page gets its order
        // number.
        assertTrue(follow(BlindBoxBuyActivity.class).get().getIntent().hasExtra("orderno"));
    }

    @Test
    public void paidBoxOpensIntoWorksTheCustomerNowHolds() throws Exception {
        MainActivity main = logInAndLaunch("13600040001");
        // An order the server does not know gives no pages and no fault, and the look button finds nothing to open.
        Activity unknown = Robolectric.buildActivity(OpenBlindBoxActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), OpenBlindBoxActivity.class).putExtra("orderno", "BX0")).setup().get();
        Screen.waitForRequests();
        unknown.findViewById(R.id.look_btn).performClick();
        // Neither the unknown order nor the tap may leave "fault" in the stored error log.
        assertFalse(CacheUtil.getString(RuntimeEnvironment.getApplication(), CacheUtil.historyErrorLogKey, "").contains("fault"));

        TextView button = openRecommended(main.getCurrentActivity(), "山海经盲盒").get().findViewById(R.id.buy_btn);
        button.performClick();
        Screen.waitForRequests();
        button.performClick();
        Screen.waitForRequests();
        Activity pay = follow(BlindBoxBuyActivity.class).get();
        pay.findViewById(R.id.alipay_cb).performClick();
        // Unlike the failed tap in the previous test, this payment goes on to the success page.
        Screen.tapPaid(pay.findViewById(R.id.recharge_pay_btn));
        assertTrue(texts(follow(PaymentSuccessActivity.class).get()).containsAll(List.of("支付成功", "39.90")));

        // Three seconds of looper time let the success page start OpenBlindBoxActivity, which the
        // next line needs.
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        Activity open = follow(OpenBlindBoxActivity.class).get();
        Screen.waitForRequests();
        assertTrue(texts(open).containsAll(List.of("山海经盲盒", "盲盒包含1个作品", "立即开启")));
        // Registers the effect video with the shadow media player as 1000 ms long with no
        // preparation delay, so playback can finish in looper time.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(AppConfig.effectBaseUrl + "2.mp4"), new ShadowMediaPlayer.MediaInfo(1000, 0));
        open.findViewById(R.id.look_btn).performClick();
        // A second tap must not add a second surface callback, as the next assertion checks.
        open.findViewById(R.id.look_btn).performClick();
        SurfaceView effect = open.findViewById(R.id.sfv);
        assertEquals(1, shadowOf(effect).getFakeSurfaceHolder().getCallbacks().size());
        for (SurfaceHolder.Callback callback : shadowOf(effect).getFakeSurfaceHolder().getCallbacks()) {
            // Robolectric does not create surfaces itself, so the test calls surfaceCreated on
            // each registered callback to start the effect.
            callback.surfaceCreated(effect.getHolder());
        }
        // Two seconds cover the 1 s video, after which the list of drawn works opens.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);

        Activity drawn = follow(BlindBoxListActivity.class).get();
        Screen.waitForRequests();
        ViewPager pages = drawn.findViewById(R.id.vp_main_pager);
        assertEquals(2, pages.getAdapter().getCount());
        String first = ((TextView) pages.getChildAt(0).findViewById(R.id.tv_zp_name)).getText().toString();
        String second = ((TextView) pages.getChildAt(1).findViewById(R.id.tv_zp_name)).getText().toString();
        // Clicking the first page opens that work's details, whose name must match the page.
        pages.getChildAt(0).performClick();
        ActivityController<DetailsActivity> work = follow(DetailsActivity.class);
        Screen.waitForRequests();
        assertEquals(first, ((TextView) work.get().findViewById(R.id.shop_name)).getText().toString());

        // The mine tab must list both works the customer now holds.
        main.findViewById(R.id.radio_mine).performClick();
        Screen.waitForRequests();
        assertTrue(texts(main.getCurrentActivity()).containsAll(List.of(first, second)));
    }

    @Test
    public void shareIconsOfTheBoxPageOpenTheShareSheet() throws Exception {
        Activity box = openRecommended(logInAndLaunch("13600050001").getCurrentActivity(), "星海盲盒").get();
        // Both share icons on the box page must open the same sheet.
        for (int icon : new int[]{R.id.im_fx_share, R.id.im_fx_share1}) {
            box.findViewById(icon).performClick();
            Screen.waitForRequests();
            Dialog sheet = ShadowDialog.getLatestDialog();
            assertTrue(sheet instanceof Dialog_Bottom_web && sheet.isShowing());
            assertTrue(Screen.texts(sheet.getWindow().getDecorView()).containsAll(List.of("微信好友", "朋友圈", "QQ", "微博")));
            // Cancel closes the sheet before the next icon is tried.
            sheet.findViewById(R.id.share_cancel).performClick();
        }
    }

    /** Logs on through the app's login screens, then starts the app. */
    private static MainActivity logInAndLaunch(String phone) throws Exception {
        Server.start();
        Screen.logIn(Robolectric.buildActivity(RegisterActivity.class).setup().get(), phone);
        assertTrue(UserSession.isUserLoggedIn());
        // Drains the started-activity queue so follow sees only activities started after this
        // point.
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
        }
        MainActivity main = Screen.launch();
        Screen.waitForRequests();
        return main;
    }

    private static ActivityController<ShopDetailsActivity> openRecommended(Activity home, String name) throws Exception {
        RecyclerView recommended = home.findViewById(R.id.recommend_recy);
        // Only rows that are laid out are searched, so the box must be on screen; every matching
        // row is clicked.
        for (int i = 0; i < recommended.getChildCount(); i++) {
            if (Screen.texts(recommended.getChildAt(i)).contains(name)) {
                recommended.getChildAt(i).performClick();
            }
        }
        ActivityController<ShopDetailsActivity> box = follow(ShopDetailsActivity.class);
        Screen.waitForRequests();
        return box;
    }

    /** Starts the latest screen of that type the app asked for, with the app's intent. */
    private static <T extends Activity> ActivityController<T> follow(Class<T> type) {
        Intent found = null;
        // Drains the whole queue and keeps the last match, so a later call sees only newer starts.
        for (Intent next; (next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
            if (next.getComponent() != null && next.getComponent().getClassName().equals(type.getName())) {
                found = next;
            }
        }
        assertTrue("no " + type.getSimpleName() + " started", found != null);
        // setup runs the activity through create, start and resume.
        return Robolectric.buildActivity(type, found).setup();
    }

    private static List<String> texts(Activity activity) {
        return Screen.texts(activity.getWindow().getDecorView());
    }

    private static void joinRoomOfBox3(Backend server, String phone) throws Exception {
        Screen.logOn(server, phone);
        // Screen.await turns the callback request into a blocking call, and the join is made for
        // the customer logged on in the line before.
        Screen.await(callback -> new SimpleRequest().join("/activity/waitingRoom/3/join", callback));
    }
}
