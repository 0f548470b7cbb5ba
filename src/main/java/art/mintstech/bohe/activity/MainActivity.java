/*
 * Hosts the app's four tab screens (home, marketing, play, mine) in a TabHost and switches between
 * them from clicks, intent extras and EventBus string messages. Each switch sets selectedTab,
 * checks the matching radio button and, when customTabStyle is on, repaints the image-icon bar
 * instead. updateTabStyle chooses between the radio bar and the icon bar from a cached style value
 * and the storage-permission result that requestPermissions stores. onCreate must bind views and
 * add tabs before consumeIntentExtras, because switching reads the radio buttons and the tab tags.
 * A version check and a notification-permission prompt may open dialogs on top.
 */
package art.mintstech.bohe.activity;

import app.list.adapter.StringListAdapter;
import app.api.callback.DataCallback;
import app.api.request.VersionRequest;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.TabActivity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TabHost;
import android.widget.TextView;

import app.api.service.entity.ResultErrorEntity;
import app.api.service.entity.UpdateVersonEntity;

import art.mintstech.bohe.R;
import art.mintstech.bohe.activity.mine.RegisterActivity;
import art.mintstech.bohe.app.MainApplication;
import art.mintstech.bohe.utils.CacheUtil;
import art.mintstech.bohe.utils.CommonUtils;
import art.mintstech.bohe.utils.NotificationUtils;
import art.mintstech.bohe.utils.UserSession;
import art.mintstech.bohe.utils.permission.PermissionBuilder;
import art.mintstech.bohe.utils.permission.PermissionResult;
import art.mintstech.bohe.view.NoScrollListView;
import art.mintstech.bohe.view.dialog.CustomSettingDialog;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.functions.Action1;

@SuppressWarnings("deprecation")
public class MainActivity extends TabActivity implements View.OnClickListener {

    // Tab icon states used by updateTabIcons
    private static final int TAB_RECOMMEND = 1;
    private static final int TAB_SHOP = 2;
    private static final int TAB_POST = 3;
    private static final int TAB_MANAGE = 4;
    private static final int TAB_MINE = 5;

    private RadioGroup mainRadioGroup;
    private TabHost tabHost;
    private RadioButton shopRadio;
    private RadioButton postRadio;
    private RadioButton mineRadio;
    private RadioButton recommendRadio;
    private RadioButton manageRadio;

    private Intent homeIntent;
    private Intent marketingIntent;
    private Intent playIntent;
    private Intent meIntent;

    private LinearLayout newTabLayout;
    private ImageView shopIcon;
    private ImageView recommendIcon;
    private ImageView postIcon;
    private ImageView mineIcon;
    private ImageView manageIcon;

    private boolean storagePermissionGranted;
    /**
     * Keys are "<n>_active.png" or "<n>_default.png", where n matches the TAB_ constants (1
     * recommend, 2 shop, 3 post, 4 manage, 5 mine). A missing key gives null, which clears that
     * icon.
     */
    private Map<String, BitmapDrawable> drawableCache = new HashMap<>();
    /**
     * Gates every icon repaint in the select methods; updateTabStyle sets it to match whichever
     * bar is visible.
     */
    private boolean customTabStyle = false;
    /**
     * Last tab chosen, kept so updateTabStyle can paint the right active icon when it switches to
     * the icon bar.
     */
    private int selectedTab = TAB_RECOMMEND;
    private CustomSettingDialog settingDialog;
    /**
     * The style last applied, "0" for the radio bar or "1" for the icon bar; null until
     * updateTabStyle first runs.
     */
    private String tabStyleValue = null;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
       //沉侵式状态栏
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {//5.0及以上
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);

            View decorView = getWindow().getDecorView();
            int option = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
            decorView.setSystemUiVisibility(option);

        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {//4.4到5.0
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS, WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setNavigationBarColor(ContextCompat.getColor(this, R.color.black));
        }
        setContentView(R.layout.activity_main);
        tabHost = getTabHost();
        //判断用户是否点击了用户协议
        boolean agreementPending = CacheUtil.getBoolean(MainApplication.APP_CONTEXT,CacheUtil.userAgreementKey,true);
        boolean agreementClicked = CacheUtil.getBoolean(MainApplication.APP_CONTEXT,CacheUtil.clickUserAgreementKey,false);
        if (!agreementPending && agreementClicked) {
            requestPermissions();
        }


        // Order matters: the intents must exist before addTabs uses them as tab content, and the
        // views and tabs must exist before consumeIntentExtras checks a radio button and selects a
        // tab by tag.
        initIntents();
        bindViews();
        addTabs();
        consumeIntentExtras();

        checkUpdate(CommonUtils.getVersionName(this));

        EventBus.getDefault().register(this);

        boolean enabled = NotificationUtils.isNotificationEnabled(this);
        // The notification prompt appears only while no choice has been stored by
        // showPermissionDialog and notifications are off.
        if (UserSession.getAuthCode().isEmpty() && !enabled) {
            showPermissionDialog();
        }
    }

    private void initIntents() {
        homeIntent = new Intent(this, TabHomeActivity.class);
        marketingIntent = new Intent(this, TabMarketingActivity.class);
        playIntent = new Intent(this, TabPlayActivity.class);
        meIntent = new Intent(this, TabMeActivity.class);
    }


    private void bindViews() {
        mainRadioGroup = (RadioGroup) findViewById(R.id.main_radio);
        shopRadio = (RadioButton) findViewById(R.id.radio_shop);
        recommendRadio = (RadioButton) findViewById(R.id.radio_recommend);
        postRadio = (RadioButton) findViewById(R.id.radio_post);
        mineRadio = (RadioButton) findViewById(R.id.radio_mine);
        manageRadio = (RadioButton) findViewById(R.id.radio_manage);

        newTabLayout = (LinearLayout) findViewById(R.id.layout_new_tab);
        shopIcon = (ImageView) findViewById(R.id.radio_shop1);
        recommendIcon = (ImageView) findViewById(R.id.radio_recommend1);
        postIcon = (ImageView) findViewById(R.id.radio_post1);
        mineIcon = (ImageView) findViewById(R.id.radio_mine1);
        manageIcon = (ImageView) findViewById(R.id.radio_manage1);

        // Runs before any permission result here is handled, so storagePermissionGranted is still
        // false at this point and the radio bar is chosen.
        updateTabStyle();

        shopIcon.setOnClickListener(this);
        recommendIcon.setOnClickListener(this);
        postIcon.setOnClickListener(this);
        mineIcon.setOnClickListener(this);
        manageIcon.setOnClickListener(this);

        shopRadio.setOnClickListener(this);
        postRadio.setOnClickListener(this);
        manageRadio.setOnClickListener(this);
        mineRadio.setOnClickListener(this);
        recommendRadio.setOnClickListener(this);
    }

    /**
     * The tag strings given here are the ones setCurrentTabByTag and switchToTab look up; the tab
     * order is the order of these calls.
     */
    private void addTabs() {
        tabHost.addTab(createTabSpec("home_tab", R.string.find, R.drawable.menu_recommend_selector, homeIntent));
        tabHost.addTab(createTabSpec("marketing_tab", R.string.mymarketing, R.drawable.menu_tour_selector, marketingIntent));
        tabHost.addTab(createTabSpec("play_tab", R.string.play, R.drawable.menu_search_selector, playIntent));
        tabHost.addTab(createTabSpec("mine_tab", R.string.me, R.drawable.menu_mine_selector, meIntent));
    }

    /**
     * Reads the "tab" extra (empty if absent) and switches to it, then overwrites the extras with
     * empty strings so a later pass over the same intent falls back to the home tab.
     */
    private void consumeIntentExtras() {
        Intent activityIntent = getIntent();
        String stringExtra = "";
        if (activityIntent.hasExtra("tab")) {
            stringExtra =  activityIntent.getStringExtra("tab");
        }
        switchToTab(stringExtra);
        activityIntent.putExtra("tab","");
        if (activityIntent.hasExtra("type")) {
            activityIntent.getStringExtra("type");
        }
        if (activityIntent.hasExtra("tab")) {
            activityIntent.getStringExtra("tab");
        }
        if (activityIntent.hasExtra("typeValue")) {
            activityIntent.getStringExtra("typeValue");
        }
        if (activityIntent.hasExtra("openTypeValue")) {
            activityIntent.getStringExtra("openTypeValue");
        }
        if (activityIntent.hasExtra("openType")) {
            activityIntent.getStringExtra("openType");
        }
            activityIntent.putExtra("type", "");
            activityIntent.putExtra("value", "");
            activityIntent.putExtra("tab", "");
            activityIntent.putExtra("typeValue", "");
            activityIntent.putExtra("openTypeValue","");
            activityIntent.putExtra("openType","");

    }

    @Override
    public void onClick(View view) {
        // Each radio button and its matching image icon share one case, so both bars drive the
        // same select method. The post ids have no case and fall to default, so clicking them
        // changes no tab here.
        switch (view.getId()) {
            case R.id.radio_recommend1:
            case R.id.radio_recommend:
                selectHomeTab();
                break;

            case R.id.radio_manage:
            case R.id.radio_manage1:
                selectMarketingTab();
                break;

            case R.id.radio_mine:
            case R.id.radio_mine1:
                selectMineTab();
                break;
            case R.id.radio_shop:
            case R.id.radio_shop1:

                selectPlayTab();
                break;

            default:

        }
    }
    private void selectHomeTab() {
        selectedTab = TAB_RECOMMEND;
        if (customTabStyle) {
            updateTabIcons(TAB_RECOMMEND);
        }
        recommendRadio.setChecked(true);
        // The tag must match the one given in addTabs, or the TabHost does not change screens.
        tabHost.setCurrentTabByTag("home_tab");
    }
    private void selectMarketingTab() {
        selectedTab = TAB_MANAGE;
        if (customTabStyle) {
            updateTabIcons(TAB_MANAGE);
        }
        manageRadio.setChecked(true);
        tabHost.setCurrentTabByTag("marketing_tab");
    }
    private void selectMineTab() {
        // When logged out, this opens RegisterActivity with "from" naming the requested tab,
        // and the current tab stays as it is.
        if (!CommonUtils.isLoggedIn()){
            Intent intent = new Intent(this,RegisterActivity.class);
            intent.putExtra("from","mine_tab");
            startActivity(intent);
            return;
        }
        selectedTab = TAB_MINE;
        if (customTabStyle) {
            updateTabIcons(TAB_MINE);
        }
        mineRadio.setChecked(true);
        tabHost.setCurrentTabByTag("mine_tab");
        // Re-reads the cached style, so a style change saved since the last check takes effect
        // when the mine tab opens.
        updateTabStyle();
    }

    private void selectPlayTab() {
        if (!CommonUtils.isLoggedIn()){
            Intent intent = new Intent(this,RegisterActivity.class);
            intent.putExtra("from","play_tab");
            startActivity(intent);
            return;
        }
        // The shop button and icon map to the play tab, so the shop constant is the one recorded
        // for it.
        selectedTab = TAB_SHOP;
        if (customTabStyle) {
            updateTabIcons(TAB_SHOP);
        }
        shopRadio.setChecked(true);
        tabHost.setCurrentTabByTag("play_tab");
    }

    /**
     * An empty or unknown tag falls back to home. play_tab and mine_tab also fall back to home
     * when logged out, so an intent extra never opens RegisterActivity.
     */
    private void switchToTab(String tab) {
        if (tab.equals("play_tab")){
            if (CommonUtils.isLoggedIn()){
                selectPlayTab();
            }else {
                selectHomeTab();
            }
        }else if (tab.equals("mine_tab")){
            if (CommonUtils.isLoggedIn()){
                selectMineTab();
            }else {
                selectHomeTab();
            }
        }else if (tab.equals("home_tab")){

            selectHomeTab();

        } else {
            selectHomeTab();
        }
    }

    @SuppressLint("InlinedApi")
    private void requestPermissions() {
        // Each result is matched by permission name. The write-storage result sets the flag that
        // updateTabStyle reads; a read-phone-state result caches the device id whether or not it
        // was granted; read-storage results are ignored.
        PermissionBuilder.with(this)
                .permissions(android.Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        android.Manifest.permission.READ_EXTERNAL_STORAGE,
                        android.Manifest.permission.READ_PHONE_STATE
                )
                .subscribe(new Action1<PermissionResult>() {

                    @Override
                    public void call(PermissionResult permissionResult) {
                        if (permissionResult.name.equals(android.Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                            storagePermissionGranted = permissionResult.granted;
                        } else if (permissionResult.name.equals(android.Manifest.permission.READ_PHONE_STATE)) {
                            String deviceId = CommonUtils.getDeviceId(MainActivity.this);
                            CacheUtil.putString(MainApplication.APP_CONTEXT,"device_id",deviceId);
                        }
                    }
                });
    }

    /**
     * Every case sets all five icons, so at most one shows its active image. TAB_POST leaves all
     * five at their default images.
     */
    private void updateTabIcons(int tab) {
        switch (tab) {
            case TAB_RECOMMEND:
                shopIcon.setImageDrawable(drawableCache.get("2_default.png"));
                recommendIcon.setImageDrawable(drawableCache.get("1_active.png"));
                postIcon.setImageDrawable(drawableCache.get("3_default.png"));
                mineIcon.setImageDrawable(drawableCache.get("5_default.png"));
                manageIcon.setImageDrawable(drawableCache.get("4_default.png"));
                break;
            case TAB_SHOP:
                shopIcon.setImageDrawable(drawableCache.get("2_active.png"));
                recommendIcon.setImageDrawable(drawableCache.get("1_default.png"));
                postIcon.setImageDrawable(drawableCache.get("3_default.png"));
                mineIcon.setImageDrawable(drawableCache.get("5_default.png"));
                manageIcon.setImageDrawable(drawableCache.get("4_default.png"));
                break;
            case TAB_POST:
                shopIcon.setImageDrawable(drawableCache.get("2_default.png"));
                recommendIcon.setImageDrawable(drawableCache.get("1_default.png"));
                postIcon.setImageDrawable(drawableCache.get("3_default.png"));
                mineIcon.setImageDrawable(drawableCache.get("5_default.png"));
                manageIcon.setImageDrawable(drawableCache.get("4_default.png"));
                break;
            case TAB_MANAGE:
                shopIcon.setImageDrawable(drawableCache.get("2_default.png"));
                recommendIcon.setImageDrawable(drawableCache.get("1_default.png"));
                postIcon.setImageDrawable(drawableCache.get("3_default.png"));
                mineIcon.setImageDrawable(drawableCache.get("5_default.png"));
                manageIcon.setImageDrawable(drawableCache.get("4_active.png"));
                break;
            case TAB_MINE:
                shopIcon.setImageDrawable(drawableCache.get("2_default.png"));
                recommendIcon.setImageDrawable(drawableCache.get("1_default.png"));
                postIcon.setImageDrawable(drawableCache.get("3_default.png"));
                mineIcon.setImageDrawable(drawableCache.get("5_active.png"));
                manageIcon.setImageDrawable(drawableCache.get("4_default.png"));
                break;
        }
    }

    @SuppressLint("SetTextI18n")
    private void showUpdateDialog(int force, String version, List<String> content, final String jumpurl) {
        // The dialog shows the version as "v " plus the version string, lists the content lines,
        // and its lin_bu_wz view opens jumpurl with ACTION_VIEW.
        Dialog popwin = new Dialog(MainActivity.this, R.style.DialogTheme);
        View updateView = View.inflate(MainActivity.this, R.layout.item_popwin_update, null);

        popwin.setContentView(updateView);
        Window window = popwin.getWindow();
        window.setGravity(Gravity.CENTER);
        window.setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popwin.show();

        ImageView close = (ImageView) popwin.findViewById(R.id.im_bu_clo);
        TextView tv_up_bb = (TextView) popwin.findViewById(R.id.tv_up_bb);
        NoScrollListView listView = (NoScrollListView) popwin.findViewById(R.id.listview);
        tv_up_bb.setText("v " + version);

        listView.setAdapter(new StringListAdapter(this, content));

        popwin.findViewById(R.id.lin_bu_wz).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Uri uri = Uri.parse(jumpurl);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(intent);
            }
        });
        // With force equal to 1 the close icon is hidden and outside touches do nothing, and the
        // first back press finishes this activity; returning false still lets the dialog's own
        // back handling run. Any other force value shows a close icon that only dismisses the
        // dialog.
        if (force == 1) {
            close.setVisibility(View.GONE);
            popwin.setCanceledOnTouchOutside(false);
            popwin.setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
                        finish();
                    }
                    return false;
                }
            });
        } else {
            close.setVisibility(View.VISIBLE);
            close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    popwin.dismiss();
                }
            });
        }
    }
    /**
     * Builds a tab whose indicator is the label string and drawable and whose content is the
     * activity the intent starts.
     */
    private TabHost.TabSpec createTabSpec(String tag, int label, int drawable, Intent intent) {
        return tabHost
                .newTabSpec(tag)
                .setIndicator(getString(label),
                        getResources().getDrawable(drawable)).setContent(intent);
    }

    private void updateTabStyle() {
        // Example: with the cached value "custom_tabbar" and storage granted, tab becomes "1";
        // with the same value but storage not granted, or with the default "system", it stays "0".
        String value = CacheUtil.getString(this, "main_image_style", "system");
        String tab = "0";
        if (storagePermissionGranted) {
            if (value.equals("custom_821") || value.equals("custom_tabbar")) {
                tab = "1";
            }
        }
        // On the first call tabStyleValue is null and never equals tab, so the branch runs; later
        // it runs only when the chosen style differs from the one applied, so views are not reset
        // on every call.
        if (CommonUtils.isBlank(tabStyleValue) || !TextUtils.equals(tab, tabStyleValue)) {
            tabStyleValue = tab;
            if (TextUtils.equals("1", tabStyleValue)) {
                customTabStyle = true;
                mainRadioGroup.setVisibility(View.GONE);
                newTabLayout.setVisibility(View.VISIBLE);
                // Repaints the icons for the tab already selected so the new bar shows the current
                // tab as active.
                updateTabIcons(selectedTab);
            } else {
                customTabStyle = false;
                mainRadioGroup.setVisibility(View.VISIBLE);
                newTabLayout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Receives String events on the main thread; only the two exact texts below switch tabs, and
     * any other message is just logged.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onTabMessage(String msg){
        Log.d("fjdsiojio", msg);
        if (msg.equals("跳转至交易市场")){
          selectMarketingTab();
        }else if (msg.equals("跳转至我的")){
           selectMineTab();
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Permissions are requested again only when the request code and the result code both
        // equal this value.
        if (requestCode == 11256 && resultCode == 11256){
            requestPermissions();}
    }
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent is needed because consumeIntentExtras reads getIntent(), which would otherwise
        // still return the intent that started the activity.
        setIntent(intent);
        consumeIntentExtras();
    }

    private void checkUpdate(final String version) {
       // The callback's onData, onError, onStart and onFailure come from DataCallback; only onData
       // leads to a dialog, and onError only logs.
       new VersionRequest().loadVersion(new DataCallback(){

           @Override
           public void onData(Object data) {
                // The cast assumes the request delivers the response body as a String, which
                // handleUpdate then parses as JSON.
                handleUpdate((String) data);
           }

           @Override
           public void onError(ResultErrorEntity errorEntity) {
               Log.d("djsjflksd",errorEntity.toString());
           }
           public void handleUpdate(String result){
               Log.d("djsjflksd",result);
               UpdateVersonEntity updateVersonEntity = new Gson().fromJson(result, UpdateVersonEntity.class);
               // Gson yields null for empty input, so no dialog appears then.
               if (updateVersonEntity!=null){
                   String contentStr = updateVersonEntity.getContent();
                   String newversion = updateVersonEntity.getVersion();
                   String jumpurl = updateVersonEntity.getJumpurl();
                   int force = updateVersonEntity.getForce();
                   // The content is one string with lines separated by "#": "Fix crash#New layout"
                   // becomes the two list rows "Fix crash" and "New layout".
                   String[] array = contentStr.split("#");
                   ArrayList<String> content = new ArrayList<>();
                   for (int i  = 0;i<array.length;i++){
                       content.add(array[i]);
                   }
                   // Versions are compared part by part: "2.0" is newer than "1.0.1" and shows
                   // the dialog, while an equal or lower version shows nothing.
                   if (CommonUtils.compareVersions(newversion, version) > 0) {
                       showUpdateDialog(force, newversion, content, jumpurl);
                   }
               }

           }

           @Override
           public void onStart() {

           }

           @Override
           public void onFailure(String failureMsg) {

           }
       });
    }
    private void showPermissionDialog() {
        // tv_lj stores "1" and tv_sh stores "2" and opens the notification settings; either way a
        // non-empty code is stored, and onCreate shows this dialog only while getAuthCode() is
        // empty.
        View dialogView = getLayoutInflater().inflate(R.layout.dialog_tzqx, null);
        TextView shTextView = (TextView) dialogView.findViewById(R.id.tv_sh);
        TextView ljTextView = (TextView) dialogView.findViewById(R.id.tv_lj);
        settingDialog = new CustomSettingDialog(MainActivity.this, R.style.customDialog_theme, dialogView);
        ljTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                UserSession.setAuthCode(MainActivity.this, "1");

                settingDialog.dismiss();

            }
        });
        shTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                UserSession.setAuthCode(MainActivity.this, "2");
                NotificationUtils.openNotificationSettings(MainActivity.this);

                settingDialog.dismiss();
            }
        });
        settingDialog.show();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Balances the register call in onCreate so EventBus does not keep delivering to, or
        // holding, a destroyed activity.
        EventBus.getDefault().unregister(this);
    }
}
