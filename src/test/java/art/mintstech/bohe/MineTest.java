/*
 * Drives the app's mine tab and the screens reached from it through Robolectric, checking what
 * each screen shows against what the replacement server then holds for the logged-in customer.
 * Each test starts the server and launches MainActivity; most then log in by phone code through
 * logIn, which leaves the test on the mine tab. Screens are opened by clicking and picking up the
 * started activity with Screen.open, and lifecycle steps Robolectric does not take on its own
 * (pause, resume, new intent, activity results) are called by hand. Server state is read back over
 * HTTP with fetch and send, using the token the app stored.
 */
package art.mintstech.bohe;

import android.app.Activity;
import android.app.Dialog;
import android.app.Instrumentation;
import android.content.ClipboardManager;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.tencent.mm.opensdk.modelpay.PayResp;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowInstrumentation;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import app.api.service.entity.WebJsBean;
import art.lzy.imagepicker.ui.ImageGridActivity;
import art.mintstech.bohe.activity.MainActivity;
import art.mintstech.bohe.activity.TabHomeActivity;
import art.mintstech.bohe.activity.WebViewActivity;
import art.mintstech.bohe.activity.home.PaymentSuccessActivity;
import art.mintstech.bohe.activity.mine.AccountInfoActivity;
import art.mintstech.bohe.activity.mine.AddBankActivity;
import art.mintstech.bohe.activity.mine.AddBankCardSucceedActivity;
import art.mintstech.bohe.activity.mine.BalanceWithdrawActivity;
import art.mintstech.bohe.activity.mine.CountryActivity;
import art.mintstech.bohe.activity.mine.RechargeActivity;
import art.mintstech.bohe.activity.mine.RegisterActivity;
import art.mintstech.bohe.activity.mine.SelectAccountBankActivity;
import art.mintstech.bohe.activity.mine.WithdrawSuccessedActivity;
import art.mintstech.bohe.utils.UserSession;
import art.mintstech.bohe.view.uiview.IndexedContact;
import art.mintstech.bohe.view.uiview.indicator.ScrollIndicatorView;
import art.mintstech.bohe.wxapi.WXPayEntryActivity;
import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The mine tab and the screens it opens, from login to logout, against the backend replacement. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1280dp")
public class MineTest {
    /**
     * Used to call lifecycle callbacks on activities directly, since the tests build screens one
     * by one instead of letting a real task stack move them.
     */
    private final Instrumentation system = ShadowInstrumentation.getInstrumentation();
    /**
     * The running main screen; logIn, backToMain and the logout test all route back to this
     * instance.
     */
    private MainActivity main;

    @Before
    public void launch() throws Exception {
        // The server is up before the main screen launches, so requests made during launch can
        // reach it.
        Server.start();
        main = Screen.launch();
    }

    @Test
    public void newCustomerLogsInByPhoneCodeNamesThemselfAndLandsOnTheMineTab() throws Exception {
        // A name is passed, so logIn goes through the account-info screen that only a new customer
        // sees.
        Activity me = logIn("13900000001", "新用户");
        List<String> texts = Screen.texts(me.getWindow().getDecorView());
        // A new customer starts with a zero balance shown as 0.00 and 100 points, the same 100 the
        // points page lists for registering; with no works, the list shows its empty text.
        assertTrue(texts.toString(), texts.containsAll(List.of("新用户", "0.00", "100", "全部", "收藏", "出售中", "盲盒", "暂无数据")));
        // Read back from the server, so the name is known to be saved and not only displayed.
        assertEquals("新用户", customer().getString("name"));
    }

    @Test
    public void mineTabShowsTheSeededCustomersAccountAndTheirWorksPageByPage() throws Exception {
        // The seeded customer already has a name, so null makes logIn skip the account-info
        // screen.
        Activity me = logIn("13800000001", null);
        JSONObject c = customer();
        int unused = 0;
        // Counts the customer's invitation codes whose status is "0"; the mine tab shows this
        // count next to 邀请码.
        for (Object code : fetch("authorization.customerinvitationcode.querybycreatorid.graphql", "{}").getJSONArray("customerinvitationcode")) {
            unused += "0".equals(((JSONObject) code).getString("status")) ? 1 : 0;
        }
        List<String> texts = Screen.texts(me.getWindow().getDecorView());
        // The server keeps the balance in hundredths: for example 12345 is divided by 100.0 and
        // formatted as 123.45 to match the tab.
        assertTrue(texts.toString(), texts.containsAll(List.of("林小白", new DecimalFormat("0.00").format(c.getJSONObject("customerbalance").getLongValue("balance") / 100.0),
                c.getJSONObject("customerbalance").getString("integralbalance"), "邀请码", String.valueOf(unused))));
        // Tabs 0 to 2 list works, each queried with a status equal to the tab index, so tab 1
        // shows the works the server returns for status 1.
        for (int page = 0; page < 3; page++) {
            assertPageShows(me, page, names(fetch("authorization.customer.queryopuslistbystatus", "{\"status\":" + page + "}").getJSONArray("opusattr"), "opus"));
        }
        // The fourth tab lists packs, whose display name sits under packconfig rather than opus.
        assertPageShows(me, 3, names(fetch("authorization.pack.querylistbyself.graphql", "{}").getJSONArray("pack"), "packconfig"));
    }

    @Test
    public void pointsAndInvitationCodePagesShowTheServersFlowsAndCodesAndACodeCanBeCopied() throws Exception {
        Activity me = logIn("13900000002", "积分用户");
        me.findViewById(R.id.integral_layout).performClick();
        // Screen.open takes the activity the click started; the requests it makes on creation are
        // waited for before reading its texts.
        Activity integral = Screen.open(me);
        Screen.waitForRequests();
        List<String> points = Screen.texts(integral.getWindow().getDecorView());
        assertTrue(points.toString(), points.containsAll(List.of("我的积分", "100", "注册增加积分", "+100")));

        me.findViewById(R.id.invitation_layout).performClick();
        Activity invitation = Screen.open(me);
        Screen.waitForRequests();
        // With no inner key, names collects the code of each row instead of a nested name.
        List<String> codes = names(fetch("authorization.customerinvitationcode.querybycreatorid.graphql", "{}").getJSONArray("customerinvitationcode"), null);
        assertTrue(Screen.texts(invitation.getWindow().getDecorView()).containsAll(codes));
        RecyclerView rows = invitation.findViewById(R.id.share_code_recy);
        // Taps the copy button of the first row only; the clipboard must then hold that row's
        // number.
        rows.getChildAt(0).findViewById(R.id.cocy_tv).performClick();
        ClipboardManager clipboard = (ClipboardManager) invitation.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(((TextView) rows.getChildAt(0).findViewById(R.id.invitation_num)).getText().toString(), clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("复制成功", Screen.toast());
    }

    @Test
    public void settingsShowTheVersionSayItIsTheLatestAndOpenTheirLinks() throws Exception {
        Activity settings = settings(logIn("13900000003", "设置用户"));
        // The version shown comes from the installed package.
        assertTrue(Screen.texts(settings.getWindow().getDecorView()).contains("版本1.0.1"));
        settings.findViewById(R.id.versioning_layout).performClick();
        Screen.waitForRequests();
        // Checking for updates shows a dialog whose text depends on how the server's version
        // compares with the installed one.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertTrue(Screen.texts(dialog.getWindow().getDecorView()).contains("现在就是最新版本1.0.1"));
        // The installed version, not a fixed one, is what the server's is compared with.
        shadowOf(settings.getPackageManager()).getInternalMutablePackageInfo(settings.getPackageName()).versionName = "1.0.0";
        // The same click now finds the server's 1.0.1 newer than 1.0.0 and asks whether to update.
        settings.findViewById(R.id.versioning_layout).performClick();
        Screen.waitForRequests();
        assertTrue(Screen.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("检测到最新版本1.0.1\n是否更新？"));

        settings.findViewById(R.id.about_layout).performClick();
        Activity web = Screen.open(settings);
        assertTrue(web instanceof WebViewActivity);
        // The about row opens a web screen on a fixed page; find walks the view tree because the
        // WebView has no id used here.
        assertEquals("https://m.site.example/aboutus", shadowOf(find(web.getWindow().getDecorView(), WebView.class)).getLastLoadedUrl());
    }

    @Test
    public void editedNameIsSavedOnTheServerAndShownOnPersonalData() throws Exception {
        Activity personal = personalData(logIn("13900000004", "旧名字"));
        // The title bar's button on personal data opens the name editor.
        personal.findViewById(R.id.btn_title_bar_skip).performClick();
        Activity edit = Screen.open(personal);
        ((EditText) edit.findViewById(R.id.nickname)).setText("新名字");
        // Runs main-looper work due within a second after the text change, before the confirm
        // click.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        edit.findViewById(R.id.sure_btn).performClick();
        Screen.waitForRequests();

        assertEquals("资料修改成功", Screen.toast());
        // A successful save closes the editor.
        assertTrue(edit.isFinishing());
        assertEquals("新名字", customer().getString("name"));
        // Personal data is resumed by hand, which is when it reloads, so the new name must then
        // appear.
        system.callActivityOnResume(personal);
        Screen.waitForRequests();
        assertTrue(Screen.texts(personal.getWindow().getDecorView()).contains("新名字"));
    }

    @Test
    public void avatarPickedFromTheGalleryIsUploadedAndSavedOnTheServer() throws Exception {
        Activity personal = personalData(logIn("13900000005", "头像用户"));
        // The provider below returns this file for every query, so it must be set before the
        // picker asks for images.
        Gallery.picture = new File(personal.getCacheDir(), "photo.png");
        Bitmap photo = Bitmap.createBitmap(800, 600, Bitmap.Config.ARGB_8888);
        try (FileOutputStream out = new FileOutputStream(Gallery.picture)) {
            photo.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Registered under the media authority, so the picker's queries of the device's images
        // reach Gallery.
        Robolectric.setupContentProvider(Gallery.class, "media");
        // Without this grant the picker would not read the images.
        shadowOf(personal.getApplication()).grantPermissions("android.permission.READ_MEDIA_IMAGES");

        personal.findViewById(R.id.change_head).performClick();
        // The picker is only requested here; it is built as its own activity from the captured
        // intent.
        ShadowActivity.IntentForResult pick = shadowOf(personal).getNextStartedActivityForResult();
        Activity picker = Robolectric.buildActivity(ImageGridActivity.class, pick.intent).setup().get();
        GridView grid = picker.findViewById(R.id.gridview);
        grid.performItemClick(grid.getChildAt(1), 1, 1);
        // The picker's result is delivered back to personal data by hand, then the upload's
        // requests are waited for.
        shadowOf(personal).receiveResult(pick.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        Screen.waitForRequests();

        assertEquals("头像更换成功", Screen.toast());
        // The server stores a name of its own, u followed by word characters and .jpg, not
        // photo.png.
        assertTrue(customer().getString("avatar"), customer().getString("avatar").matches("u\\w+\\.jpg"));
    }

    @Test
    public void alipayRechargeFailsWhileUnpaidAndWhenPaidGrowsTheBalanceOnTheServerAndOnMyMint() throws Exception {
        Activity me = logIn("13900000006", "充值用户");
        me.findViewById(R.id.mint_layout).performClick();
        Activity mint = Screen.open(me);
        mint.findViewById(R.id.promptly_pay).performClick();
        Activity recharge = Screen.open(mint);
        ((EditText) recharge.findViewById(R.id.money_et)).setText(".");
        recharge.findViewById(R.id.pay_tv).performClick();
        assertEquals("金额不能为空", Screen.toast());
        ((EditText) recharge.findViewById(R.id.money_et)).setText("100");
        recharge.findViewById(R.id.pay_tv).performClick();
        Screen.waitForRequests();
        // Paying without completing payment fails with 6001 in the message and leaves the server
        // balance at 0.
        assertEquals("支付失败，请重新支付！6001", Screen.toast());
        assertEquals(0, customer().getJSONObject("customerbalance").getLongValue("balance"));

        // Screen.tapPaid clicks pay with the payment treated as completed.
        Screen.tapPaid(recharge.findViewById(R.id.pay_tv));
        assertEquals("支付成功", Screen.toast());
        // 100 yuan is stored as 10000 hundredths.
        assertEquals(10000, customer().getJSONObject("customerbalance").getLongValue("balance"));
        Activity success = Screen.open(recharge);
        // The success screen closes itself within three seconds.
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        assertTrue(success.isFinishing());
        // My mint reloads on resume, then shows the new balance and a +100.00 recharge row.
        system.callActivityOnResume(mint);
        Screen.waitForRequests();
        List<String> texts = Screen.texts(mint.getWindow().getDecorView());
        assertTrue(texts.toString(), texts.containsAll(List.of("100.0", "余额充值", "+100.00")));
    }

    @Test
    public void weChatPayResultOpensPaymentSuccessWhenPaidAndLeavesRechargeOpenWhenCancelled() throws Exception {
        // Built alone, with the extra a recharge from my mint carries.
        Activity recharge = Robolectric.buildActivity(RechargeActivity.class, new Intent().putExtra("from", "mint")).setup().get();
        // Cancel (-2) comes first: recharge must still be open afterwards, so that paying (0) can
        // be seen to close it.
        for (int errCode : new int[]{-2, 0}) {
            PayResp resp = new PayResp();
            resp.errCode = errCode;
            WXPayEntryActivity entry = Robolectric.buildActivity(WXPayEntryActivity.class).setup().get();
            entry.onResp(resp);
            ShadowLooper.idleMainLooper();
            assertTrue(entry.isFinishing());
            // Only the paid result closes the recharge screen.
            assertEquals(errCode == 0, recharge.isFinishing());
        }
        // The single start recorded on recharge is the payment success screen.
        assertEquals(PaymentSuccessActivity.class.getName(), shadowOf(recharge).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void areaCodeListIsSortedByLetterFoundByPinyinAndThePickReachesGetCodeAndLogon() throws Exception {
        // While logged out, the mine button opens registration instead of the tab.
        main.findViewById(R.id.radio_mine).performClick();
        Activity register = Screen.open(main);
        register.findViewById(R.id.lin_expand).performClick();
        Activity country = Screen.open(register);
        ListView list = country.findViewById(R.id.country_lv_list);
        List<String> letters = new ArrayList<>();
        // Each row's sortKey is collected in adapter order; equal to its sorted copy means the
        // list is in letter order, starting at A.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            letters.add(((IndexedContact) list.getAdapter().getItem(i)).sortKey);
        }
        List<String> sorted = new ArrayList<>(letters);
        Collections.sort(sorted);
        assertEquals(sorted, letters);
        assertEquals("A", letters.get(0));

        ((EditText) country.findViewById(R.id.country_et_search)).setText("xianggang");
        assertEquals(1, list.getAdapter().getCount());
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        assertTrue(country.isFinishing());
        // Country finished with a result; it is handed to registration by hand.
        shadowOf(register).receiveResult(new Intent(register, CountryActivity.class), Activity.RESULT_OK, shadowOf(country).getResultIntent());
        assertEquals("+852", ((TextView) register.findViewById(R.id.tv_qh_num)).getText().toString());

        // Logging in with +852 chosen makes the server store the number with that prefix.
        Activity code = Screen.logIn(register, "13900000011");
        assertTrue(Screen.open(code) instanceof AccountInfoActivity);
        assertEquals("+85213900000011", customer().getString("tel"));
    }

    @Test
    public void balanceLoadMoreBringsTheNextPage() throws Exception {
        Activity me = logIn("13900000012", "翻页用户");
        // Thirteen paid recharges of 1 to 13 yuan: for yuan 13 the order has price 1300 and the
        // notify reports 13.00, which the server records as paid.
        for (int yuan = 1; yuan <= 13; yuan++) {
            String order = JSON.parseObject(send("/rechargeorder.html", RequestBody.create(MediaType.get("application/json"), "{\"price\":" + yuan * 100 + "}")))
                    .getJSONObject("data").getString("orderno");
            send("/alipay/notify", new FormBody.Builder().add("out_trade_no", order).add("trade_status", "TRADE_SUCCESS").add("total_amount", yuan + ".00").build());
        }
        me.findViewById(R.id.mint_layout).performClick();
        Activity mint = Screen.open(me);
        Screen.waitForRequests();
        RecyclerView list = mint.findViewById(R.id.mint_recy);
        // Items on the first page before any load-more.
        int firstPage = list.getAdapter().getItemCount();
        list.scrollToPosition(firstPage - 1);
        ShadowLooper.idleMainLooper();
        // Scrolling to the last row and reporting idle by hand triggers load-more, which here
        // brings one more row.
        list.onScrollStateChanged(RecyclerView.SCROLL_STATE_IDLE);
        Screen.waitForRequests();
        assertEquals(firstPage + 1, list.getAdapter().getItemCount());
    }

    @Test
    public void bankAndWithdrawScreensShowTheirTitles() throws Exception {
        // Map.of has no fixed order; each screen is built independently, so order does not matter.
        Map<Class<? extends Activity>, String> titles = Map.of(AddBankActivity.class, "添加银行卡", AddBankCardSucceedActivity.class, "添加银行卡",
                BalanceWithdrawActivity.class, "余额提现", SelectAccountBankActivity.class, "选择到账银行卡", WithdrawSuccessedActivity.class, "提现成功");
        for (Map.Entry<Class<? extends Activity>, String> screen : titles.entrySet()) {
            Activity activity = Robolectric.buildActivity(screen.getKey()).setup().get();
            // The class name in the message shows which screen lacked its title.
            assertTrue(screen.getKey().getSimpleName(), Screen.texts(activity.getWindow().getDecorView()).contains(screen.getValue()));
        }
    }

    @Test
    public void webPagesMobileFinishActivityBridgeClosesTheScreen() throws Exception {
        // Server.start() also hands back the running server, whose base URL gives the page to
        // load.
        Activity web = Robolectric.buildActivity(WebViewActivity.class, new Intent().putExtra("contentUrl", Server.start().baseUrl() + "/s/1/1")).setup().get();
        ((WebJsBean) shadowOf((WebView) web.findViewById(R.id.wb_cour)).getJavascriptInterface("Mobile")).finishActivity();
        assertTrue(web.isFinishing());
    }

    @Test
    public void logoutReturnsToTheHomeTabAndTheMineButtonAsksForLoginAgain() throws Exception {
        Activity me = logIn("13900000007", "退出用户");
        // Logout lives on the screen behind the settings icon.
        me.findViewById(R.id.setting_iv).performClick();
        Activity more = Screen.open(me);
        more.findViewById(R.id.out_login_btn).performClick();
        // Logging out starts MainActivity, which backToMain delivers to the running instance.
        backToMain(more);

        assertTrue(main.getCurrentActivity() instanceof TabHomeActivity);
        // The session is cleared, so the mine button opens registration again.
        assertFalse(UserSession.isUserLoggedIn());
        main.findViewById(R.id.radio_mine).performClick();
        assertEquals(RegisterActivity.class.getName(), shadowOf((Activity) main).getNextStartedActivity().getComponent().getClassName());
    }

    /** 我的 while logged out, the phone, the code the server sent, a new customer's name: back on the mine tab. */
    private Activity logIn(String phone, String newName) throws Exception {
        // Clicking the mine button while logged out opens registration, which leaves main in the
        // background, hence the pause.
        main.findViewById(R.id.radio_mine).performClick();
        system.callActivityOnPause(main);
        Activity code = Screen.logIn(Screen.open(main), phone);
        Activity last = code;
        // Only a new customer is sent on to the account-info screen after the code check.
        if (newName != null) {
            last = Screen.open(code);
            assertTrue(last instanceof AccountInfoActivity);
            ((EditText) last.findViewById(R.id.nickname)).setText(newName);
            last.findViewById(R.id.next_btn).performClick();
            Screen.waitForRequests();
        }
        // Each path ends by starting MainActivity; the tab it then shows is the result.
        backToMain(last);
        return main.getCurrentActivity();
    }

    /**
     * Settings are two screens deep: the icon opens the screen with logout, whose settings row
     * opens settings.
     */
    private Activity settings(Activity me) throws Exception {
        me.findViewById(R.id.setting_iv).performClick();
        Activity more = Screen.open(me);
        assertTrue(Screen.texts(more.getWindow().getDecorView()).contains("退出登录"));
        more.findViewById(R.id.setting_layout).performClick();
        return Screen.open(more);
    }

    private Activity personalData(Activity me) throws Exception {
        // Personal data is opened from settings and has loaded its data when returned.
        Activity settings = settings(me);
        settings.findViewById(R.id.personal_info_layout).performClick();
        Activity personal = Screen.open(settings);
        Screen.waitForRequests();
        return personal;
    }

    /** MainActivity is singleTask: an intent to it reaches the running one, which then resumes. */
    private void backToMain(Activity from) throws Exception {
        // The last screen's next start must be MainActivity.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), intent.getComponent().getClassName());
        // A new intent and resume on the running main reproduce what singleTask delivers.
        system.callActivityOnNewIntent(main, intent);
        system.callActivityOnResume(main);
        Screen.waitForRequests();
    }

    /**
     * Opens tab page, waits for its list, then reads the fragment the pager's adapter holds for
     * that index.
     */
    private static void assertPageShows(Activity me, int page, List<String> names) throws Exception {
        ((ScrollIndicatorView) me.findViewById(R.id.tabs)).getTabAt(page).performClick();
        Screen.waitForRequests();
        ViewPager pager = me.findViewById(R.id.vp_home);
        List<String> texts = Screen.texts(((FragmentPagerAdapter) pager.getAdapter()).getItem(page).getView());
        // An empty server list must show only the empty text; otherwise every name must appear.
        assertTrue(page + " " + texts, names.isEmpty() ? texts.equals(List.of("暂无数据")) : texts.containsAll(names));
    }

    /**
     * With inner null each row's code is taken; otherwise the name under the inner object.
     */
    private static List<String> names(JSONArray rows, String inner) {
        List<String> names = new ArrayList<>();
        for (Object row : rows) {
            names.add(inner == null ? ((JSONObject) row).getString("code") : ((JSONObject) row).getJSONObject(inner).getString("name"));
        }
        return names;
    }

    /**
     * Depth-first, returning the first view of the type, the view itself included; null if none.
     */
    private static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            T found = find(((ViewGroup) view).getChildAt(i), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static JSONObject customer() throws IOException {
        // The first customer returned for the logged-in user.
        return fetch("authorization.customer.querybyself.graphql", "{}").getJSONArray("customer").getJSONObject(0);
    }

    /** What the server now holds for the logged-in customer. */
    private static JSONObject fetch(String fn, String variables) throws IOException {
        // variables is inserted as raw JSON and fn is quoted without escaping, so both must
        // already be valid there.
        return JSON.parseObject(send("/fetch.html", RequestBody.create(MediaType.get("application/json"),
                "{\"fn\":\"" + fn + "\",\"variables\":" + variables + "}"))).getJSONObject("data");
    }

    /** Posts to the server as the logged-in customer; returns the answer. */
    private static String send(String path, RequestBody body) throws IOException {
        // The server's address comes from the bohe.server system property; the bearer token is
        // whatever the session holds now.
        Request request = new Request.Builder().url(System.getProperty("bohe.server") + path)
                .header("Authorization", "Bearer " + UserSession.getAccessToken()).post(body).build();
        // The response is closed once its body has been read.
        try (Response response = new OkHttpClient().newCall(request).execute()) {
            return response.body().string();
        }
    }

    /** The device's gallery: one picture. */
    public static class Gallery extends ContentProvider {
        /**
         * Static so the test can set it before Robolectric creates the provider.
         */
        static File picture;

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // One row holding only the picture's path: the projection must name exactly one
            // column, or addRow throws.
            MatrixCursor cursor = new MatrixCursor(projection);
            cursor.addRow(new Object[]{picture.getAbsolutePath()});
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            // The remaining operations do nothing; the picker only queries.
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }
}
