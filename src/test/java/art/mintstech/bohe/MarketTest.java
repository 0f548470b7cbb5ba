/*
 * Each test starts the local stub server and the app, then drives the screens by clicking views.
 * After each click it waits for the app's network requests and takes the next started activity as
 * the new screen. It then checks visible texts, toasts, private fields read by reflection, or the
 * server's own state. The helpers lay out the path: start launches, openTab returns the current
 * tab activity, follow turns a click into the screen it starts, and itemWithText finds a row by
 * its text. Tests that need other seed data wrap their work in a try block that scopes a modified
 * server with Server.use.
 */
package art.mintstech.bohe;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.FileProvider;
import android.support.v7.widget.RecyclerView;
import android.text.InputFilter;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Duration;
import java.util.List;
import java.util.Map;

import app.api.request.GraphqlQueryRequest;
import art.mintstech.bohe.activity.MainActivity;
import art.mintstech.bohe.activity.ThreeDWebviewActivity;
import art.mintstech.bohe.activity.home.DetailsActivity;
import art.mintstech.bohe.activity.mine.blindbox.OpusListFragment;
import art.mintstech.bohe.utils.CacheUtil;
import art.mintstech.bohe.view.Dialog_Bottom_web;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The market tab, a work's detail, buying and selling copies, sharing, and the play tab. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1280dp")
public class MarketTest {
    @Test
    public void marketTabSearchesAndSorts() throws Exception {
        // The search is triggered by sending the IME search action to the field, then the test
        // waits for the query request before reading the list.
        Activity market = openTab(start(), R.id.radio_manage);
        EditText search = market.findViewById(R.id.market_serach);
        search.setText("狐");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        Screen.waitForRequests();
        List<String> texts = Screen.texts(market.findViewById(R.id.marketing_recy));
        assertTrue(texts.toString(), texts.contains("九尾狐") && !texts.contains("烛龙"));

        // The query is cleared first, so the sorted list can hold both works being compared.
        search.setText("");
        sortBy(market, 1);
        texts = Screen.texts(market.findViewById(R.id.marketing_recy));
        // The first text found in the list must be the chosen sort label, which shows that option
        // 1 was applied.
        assertEquals(texts.toString(), "价格由高到低", texts.get(0));
        assertTrue(texts.toString(), texts.indexOf("烛龙") < texts.indexOf("九尾狐"));
        sortBy(market, 2);
        texts = Screen.texts(market.findViewById(R.id.marketing_recy));
        assertTrue(texts.toString(), texts.indexOf("九尾狐") < texts.indexOf("烛龙"));
    }

    @Test
    public void workDetailShowsPricesCreatorDealsAndTheOnChainRecord() throws Exception {
        Activity details = openWork(openTab(start(), R.id.radio_manage), "银河旅人");
        // Errors are stored under historyErrorLogKey, and opening the detail must not have written
        // a fault there.
        assertFalse(CacheUtil.getString(details, CacheUtil.historyErrorLogKey, "").contains("fault"));
        List<String> texts = Screen.texts(details.getWindow().getDecorView());
        assertTrue(texts.toString(), texts.containsAll(List.of("银河旅人", "穿越银河的孤独旅人。", "¥25.00", "¥22.00",
                "查看其他2个收藏家的出售信息", "青岚", "数字插画师，擅长星空与幻想题材。", "陈墨", "#2")));
        RecyclerView page = details.findViewById(R.id.shop_recy);
        // Scrolling far down lays out the lower rows so their texts can be read. Scrolling back
        // restores the top rows that are used next.
        page.scrollBy(0, 5000);
        assertTrue(Screen.texts(page).containsAll(List.of("星环", "极光之心")));
        page.scrollBy(0, -5000);

        RecyclerView deals = details.findViewById(R.id.recycler_history);
        // The copy icon on the first deal row opens the record screen for that deal.
        Activity verify = follow(deals.getChildAt(0).findViewById(R.id.im_copy), details);
        texts = Screen.texts(verify.getWindow().getDecorView());
        assertTrue(texts.toString(), texts.containsAll(List.of("银河旅人", "青岚", "0x0000000000000000000000000000000000000000")));
        // The text right after the hash label must be 0x followed by 64 lowercase hex digits.
        assertTrue(texts.toString(), texts.get(texts.indexOf("交易哈希") + 1).matches("0x[0-9a-f]{64}"));
    }

    @Test
    public void shareOpensTheSheetWithTheServersSharePage() throws Exception {
        Activity details = openWork(openTab(start(), R.id.radio_manage), "银河旅人");
        details.findViewById(R.id.im_fx_share).performClick();
        Screen.waitForRequests();
        Dialog sheet = ShadowDialog.getLatestDialog();
        assertTrue(sheet instanceof Dialog_Bottom_web && sheet.isShowing());
        assertTrue(Screen.texts(sheet.getWindow().getDecorView()).containsAll(List.of("微信好友", "朋友圈", "QQ", "微博")));
        // Server.start() is read here only for its base URL. The sheet's private pageUrl must be
        // that URL plus the server's share path.
        assertEquals(Server.start().baseUrl() + "/s/1/1", ReflectionHelpers.getField(sheet, "pageUrl"));
        sheet.findViewById(R.id.share_wechat).performClick();
        // No WeChat client is installed under Robolectric, so the share option shows this toast
        // instead of sharing.
        assertEquals("请先安装微信客户端", Screen.toast());
    }

    @Test
    public void withoutTheBuyButtonHomeAndMarketShowNoWorksOnSale() throws Exception {
        try (AutoCloseable pointed = Server.use(Server.startWith(seed -> seed.put("showBuyButton", "false")))) {
            MainActivity main = Screen.launch();
            Screen.waitForRequests();
            // Both the home tab and the market tab must show the empty-state text and no seeded
            // price.
            for (int button : new int[]{R.id.radio_recommend, R.id.radio_manage}) {
                List<String> texts = Screen.texts(openTab(main, button).getWindow().getDecorView());
                assertTrue(texts.toString(), texts.contains("暂无数据"));
                assertFalse(texts.toString(), texts.contains("¥666.00"));
            }
        }
    }

    @Test
    public void anOwnedWorksHdFileIsDownloadedFromTheShareSheet() throws Exception {
        MainActivity main = start();
        Activity details = openOwnedWork(main, "月下猫");
        shadowOf(details.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Each test gets new storage, but DetailsActivity keeps the folder of the test that loaded it; a device has one.
        File downloads = new File(DetailsActivity.downloadDir);
        // Pointing external storage at the parent of downloadDir puts the app's saved folder
        // inside this test's storage.
        ShadowEnvironment.setExternalStorageDirectory(downloads.getParentFile().toPath());
        ((Map<?, ?>) ReflectionHelpers.getStaticField(FileProvider.class, "sCache")).clear();
        details.findViewById(R.id.im_fx_share).performClick();
        Screen.waitForRequests();
        ShadowDialog.getLatestDialog().findViewById(R.id.share_download).performClick();
        Screen.waitForRequests();
        // No viewer app is installed here, so the app says where the file is.
        String saved = Screen.toast();
        assertTrue(saved, saved.startsWith("文件已保存至" + downloads.getPath()));
        // The path is taken from the toast after its prefix, and the saved file must match the
        // server's HD image byte for byte.
        assertArrayEquals(Files.readAllBytes(Path.of("stubs/server/data/images/opus_2.png")), Files.readAllBytes(Path.of(saved.substring("文件已保存至".length()))));
    }

    @Test
    public void aVideoWorkPlaysInThePlayerAndTheThreeDRowOpensItsPage() throws Exception {
        // Tagging the first seeded work as video makes its detail show the player instead of the
        // image.
        try (AutoCloseable pointed = Server.use(Server.startWith(seed -> seed.getJSONArray("works").getJSONObject(0).put("tags", "视频")))) {
            Activity details = openWork(openTab(start(), R.id.radio_manage), "银河旅人");
            assertTrue(details.findViewById(R.id.detail_player).isShown());
            assertFalse(details.findViewById(R.id.shop_iv).isShown());
            // The private videoReady flag must be true once the player was set up.
            assertEquals(true, ReflectionHelpers.getField(details, "videoReady"));
            ((StandardGSYVideoPlayer) details.findViewById(R.id.detail_player)).getFullscreenButton().performClick();
            // Entering fullscreen and then pressing back must leave the detail screen open.
            details.onBackPressed();
            assertFalse(details.isFinishing());

            details.findViewById(R.id.lin_3d).performClick();
            Activity threeD = follow(details);
            assertTrue(threeD instanceof ThreeDWebviewActivity);
            String page = shadowOf((WebView) threeD.findViewById(R.id.wb_cour)).getLastLoadedUrl();
            // The 3D page URL must carry the work's id as a query parameter.
            assertTrue(page, page.contains("page3D?") && page.contains("&id=1&"));
        }
    }

    @Test
    public void buyingAListedCopyMovesItToTheBuyerAndPaysTheSeller() throws Exception {
        // This is read before the app starts, because balance logs on as the seller itself.
        long sellerBefore = balance("13800000001");
        MainActivity main = start();
        logIn(main, "13800000002");
        Activity market = openTab(main, R.id.radio_manage);
        Activity details = openWork(market, "极光之心");
        Activity list = follow(details.findViewById(R.id.tv_sale), details);
        assertTrue(Screen.texts(list.getWindow().getDecorView()).containsAll(List.of("林小白", "¥399.00")));

        Activity pay = buyFirstListing(list);
        assertTrue(Screen.texts(pay.getWindow().getDecorView()).containsAll(List.of("极光之心", "#1/10")));
        pay.findViewById(R.id.alipay_cb).performClick();
        pay.findViewById(R.id.recharge_pay_btn).performClick();
        Screen.waitForRequests();
        // A plain click on the pay button ends in the payment failure toast. The order is then
        // cancelled through the back button's dialog, which also finishes the pay screen.
        assertEquals("支付失败，请重新支付！6001", Screen.toast());
        pay.findViewById(R.id.iv_back_arr).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_sh).performClick();
        Screen.waitForRequests();
        assertEquals("订单取消成功", Screen.toast());
        assertTrue(pay.isFinishing());

        // After cancelling, the same listing is bought again through the same path.
        details = openWork(market, "极光之心");
        list = follow(details.findViewById(R.id.tv_sale), details);
        pay = buyFirstListing(list);
        pay.findViewById(R.id.alipay_cb).performClick();
        // This attempt uses Screen.tapPaid instead of a plain click, and it reaches the payment
        // success screen.
        Screen.tapPaid(pay.findViewById(R.id.recharge_pay_btn));
        Activity paid = follow(pay);
        assertTrue(Screen.texts(paid.getWindow().getDecorView()).containsAll(List.of("支付成功", "极光之心", "399.0")));
        paid.findViewById(R.id.look_btn).performClick();
        Screen.waitForRequests();
        assertNotNull(itemWithText(allWorksPage(main.getCurrentActivity()), "极光之心"));
        // The seller gains the price minus a 5% fee. At 39900 cents the fee is 39900*5/100 = 1995,
        // so the balance grows by 37905.
        assertEquals(sellerBefore + 39900 - 39900 * 5 / 100, balance("13800000001"));
    }

    @Test
    public void sellingAnOwnedCopyPutsItOnSaleAndDelistingTakesItBack() throws Exception {
        MainActivity main = start();
        Activity details = openOwnedWork(main, "月下猫");
        // An owned copy that is not listed shows the sell label on this button.
        assertEquals("出售", ((TextView) details.findViewById(R.id.tv_sale)).getText().toString());

        Activity sell = follow(details.findViewById(R.id.tv_sale), details);
        EditText price = sell.findViewById(R.id.price_et);
        // The limit (9999) refuses a second dot and a digit put before the others that passes it.
        price.setText("1.2.3");
        assertEquals("", price.getText().toString());
        price.setText("999.5");
        price.getText().insert(0, "9");
        assertEquals("999.5", price.getText().toString());
        // Before the limit arrives, a lone dot is no price.
        price.setFilters(new InputFilter[0]);
        // A lone dot is sent with the filters removed, and selling must ask for a price.
        price.setText(".");
        sell.findViewById(R.id.sell_tv).performClick();
        assertEquals("请输入您的出售价格", Screen.toast());
        price.setText("30");
        // Two seconds of main-looper time let the screen's delayed price work run before the fee
        // texts are read. With a price of 30 and a 5% fee, the fee is 1.50 and the seller gets
        // 28.5.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        Screen.waitForRequests();
        List<String> texts = Screen.texts(sell.getWindow().getDecorView());
        assertTrue(texts.toString(), texts.containsAll(List.of("# 1/40", "交易手续费:5%", "1.50", "28.5")));
        // The copy is actually listed at 0.29, and the detail screen then shows that price and the
        // delist label.
        price.setText("0.29");
        sell.findViewById(R.id.sell_tv).performClick();
        Screen.waitForRequests();
        assertEquals("出售成功", Screen.toast());
        texts = Screen.texts(details.getWindow().getDecorView());
        assertTrue(texts.toString(), texts.containsAll(List.of("出售价格", "0.29", "下架")));
        // Another tab is visited before mine is opened again, so the works list is read after the
        // sale.
        openTab(main, R.id.radio_manage);
        Activity mine = openTab(main, R.id.radio_mine);
        details = follow(itemWithText(allWorksPage(mine), "月下猫"), mine);
        assertTrue(Screen.texts(details.getWindow().getDecorView()).contains("¥0.29"));

        // On a listed copy the same button delists it.
        details.findViewById(R.id.tv_sale).performClick();
        Screen.waitForRequests();
        assertEquals("下架成功", Screen.toast());
        openTab(main, R.id.radio_manage);
        mine = openTab(main, R.id.radio_mine);
        // After delisting, the row must no longer show the on-sale label.
        assertFalse(Screen.texts(itemWithText(allWorksPage(mine), "月下猫")).contains("出售中"));
    }

    @Test
    public void playTabHandsTheWorksToUnityAndBindsTheChosenOne() throws Exception {
        MainActivity main = start();
        logIn(main, "13800000001");
        Activity play = openTab(main, R.id.radio_shop);
        RecyclerView items = play.findViewById(R.id.art_recy);
        Activity unity = follow(items.getChildAt(0), play);
        // The list sits in the second child of the first view under the unity screen's content
        // root.
        ListView works = (ListView) ((ViewGroup) ((ViewGroup) unity.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(1);
        assertTrue(Screen.texts(works).contains("月下猫 (1)"));
        works.performItemClick(works.getChildAt(0), 0, 0);
        Intent result = shadowOf(unity).getResultIntent();
        // Picking the first work finishes the unity screen with result code 3 and an intent
        // carrying the chosen work.
        assertEquals(3, shadowOf(unity).getResultCode());
        // onActivityResult is protected, so it is called through reflection to hand the unity
        // screen's result back to the play screen.
        ReflectionHelpers.callInstanceMethod(play, "onActivityResult", ClassParameter.from(int.class, 13),
                ClassParameter.from(int.class, 3), ClassParameter.from(Intent.class, result));
        Screen.waitForRequests();

        // Tapping the item again after the bind starts the next activity, whose packData lists the
        // user's works.
        items.getChildAt(0).performClick();
        Screen.waitForRequests();
        // The chosen work's id is read from the result JSON. The loop passes only if a held work
        // with that id has the same id inside its location JSON, and otherwise it ends in the
        // AssertionError below.
        int chosen = new JSONObject(result.getStringExtra("result")).getInt("id");
        JSONArray held = new JSONObject(shadowOf(play).getNextStartedActivity().getStringExtra("packData")).getJSONArray("opusattr");
        for (int i = 0; i < held.length(); i++) {
            if (held.getJSONObject(i).getInt("id") == chosen) {
                assertEquals(chosen, new JSONObject(held.getJSONObject(i).getString("location")).getInt("id"));
                return;
            }
        }
        throw new AssertionError("bound work not held: " + held);
    }

    /**
     * Starts the server, launches the main screen and waits for its first requests to finish.
     */
    private static MainActivity start() throws Exception {
        Server.start();
        MainActivity main = Screen.launch();
        Screen.waitForRequests();
        return main;
    }

    /**
     * Clicks a bottom tab button and returns the activity that the tab host made current.
     */
    private static Activity openTab(MainActivity main, int button) throws InterruptedException {
        main.findViewById(button).performClick();
        Screen.waitForRequests();
        return main.getCurrentActivity();
    }

    /** Screen.open, then lets what the new screen posted run. */
    private static Activity follow(Activity from) throws ClassNotFoundException {
        Activity next = Screen.open(from);
        // Idling runs the work the new screen posted while it was being created.
        ShadowLooper.idleMainLooper();
        return next;
    }

    /**
     * Waits after the click for the requests it sent, and again after following for the new
     * screen's requests.
     */
    private static Activity follow(View tap, Activity from) throws Exception {
        tap.performClick();
        Screen.waitForRequests();
        Activity next = follow(from);
        Screen.waitForRequests();
        return next;
    }

    /** Logs in through the mine tab's login screens with the code the server sent. */
    private static void logIn(MainActivity main, String phone) throws Exception {
        // The mine tab button starts the login screen when no one is logged in, and that screen is
        // then followed.
        main.findViewById(R.id.radio_mine).performClick();
        Screen.logIn(follow(main), phone);
    }

    /** Logs in as the seeded first customer and opens one of their works from the mine tab. */
    private static Activity openOwnedWork(MainActivity main, String name) throws Exception {
        logIn(main, "13800000001");
        Activity mine = openTab(main, R.id.radio_mine);
        return follow(itemWithText(allWorksPage(mine), name), mine);
    }

    /**
     * Opens the detail of the market row whose texts include the given name.
     */
    private static Activity openWork(Activity market, String name) throws Exception {
        return follow(itemWithText(market.findViewById(R.id.marketing_recy), name), market);
    }

    private static void sortBy(Activity market, int option) throws InterruptedException {
        market.findViewById(R.id.sort_layout).performClick();
        GridView options = ShadowDialog.getLatestDialog().findViewById(R.id.sort_listview);
        // The option's position is passed as both the position and the id.
        options.performItemClick(options.getChildAt(option), option, option);
        Screen.waitForRequests();
    }

    private static Activity buyFirstListing(Activity list) throws Exception {
        RecyclerView listings = list.findViewById(R.id.sell_recy);
        // Clicks buy on the first listing and returns the pay screen it starts.
        return follow(listings.getChildAt(0).findViewById(R.id.buy_tv), list);
    }

    private static ViewGroup allWorksPage(Activity mine) {
        // Glide may have added its own headless fragment first, so the page is found by its class.
        for (Fragment page : ((FragmentActivity) mine).getSupportFragmentManager().getFragments()) {
            if (page instanceof OpusListFragment) {
                // The works list is the xrecycler inside the works fragment's view.
                return page.getView().findViewById(R.id.xrecycler);
            }
        }
        throw new AssertionError("no works page");
    }

    private static View itemWithText(ViewGroup list, String text) {
        // Only children that are currently laid out are searched, so rows scrolled off screen are
        // not found and the test fails with the texts it did see.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (Screen.texts(list.getChildAt(i)).contains(text)) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError(text + " not in " + Screen.texts(list));
    }

    /** The customer's balance in cents, as the server answers the app's own profile query. */
    private static long balance(String phone) throws Exception {
        // This logs on with the server directly, without any screen, and then runs the app's own
        // profile query.
        Screen.logOn(Server.start(), phone);
        String customer = Screen.await(callback -> new GraphqlQueryRequest().queryGraphql("1", callback));
        // The balance is read from the first entry of the customer array, under customerbalance.
        return new JSONObject(customer).getJSONArray("customer").getJSONObject(0).getJSONObject("customerbalance").getLong("balance");
    }
}
