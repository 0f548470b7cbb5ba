/*
 * Shows one blind-box pack by the id in its launching intent: a header of pack details above a
 * two-column grid of the pack's items, plus one bottom button that steps through a timed sale.
 * showBoxDetails compares the current time with the wait-room opening and sale start times, then
 * counts down to the wait room, shows sold out, or asks the server for the user's waiting-room
 * state. checkWaitingState in turn shows join, queue or buy, starts the sale countdown, or opens a
 * socket that pushes queue position and the purchase ticket. The button's current text decides
 * what a tap does. The HTTP callbacks, the socket handler and both timers share fields such as
 * ticket, maxPerPerson, queueNumber and queueAhead.
 */
package art.mintstech.bohe.activity.home;

import app.list.adapter.BlindBoxAdapter;
import app.api.request.SharePageRequest;
import app.api.request.PackOrderRequest;
import app.api.request.SimpleRequest;
import app.api.request.QueryVariablesRequest;
import app.api.callback.DataCallback;
import app.net.common.AppConfig;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.GridLayoutManager;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.api.service.entity.BlindBoxBuyEntity;
import app.api.service.entity.BlindBoxEntity;
import app.api.service.entity.CheckEntity;
import app.api.service.entity.HomePostEntity;
import app.api.service.entity.JoinEntity;
import app.api.service.entity.NewSocketEntity;
import app.api.service.entity.ResultErrorEntity;
import app.api.service.entity.SharePageEntity;
import app.api.service.entity.ShopNoPayEntity;

import art.mintstech.bohe.R;
import art.mintstech.bohe.utils.UserSession;
import art.mintstech.bohe.utils.TimeUtils;
import art.mintstech.bohe.utils.progressutils.LineProView;
import art.mintstech.bohe.utils.ToastUtil;
import art.mintstech.bohe.utils.CommonUtils;
import art.mintstech.bohe.view.Dialog_Bottom_web;
import art.mintstech.bohe.view.ChatSocketClient;
import art.mintstech.bohe.view.image.ImageLoader2;
import art.mintstech.bohe.view.dialog.CustomSettingDialog;
import art.mintstech.bohe.view.uiview.LoadingLayout;
import art.mintstech.bohe.view.xrecylerview.XRecyclerView;

import com.alibaba.fastjson.JSON;
import com.google.gson.Gson;
import com.jaeger.library.StatusBarUtil;

import java.net.URI;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One onClick switch on view id handles the bottom button, both quantity steppers and both share
 * icons.
 */
public class ShopDetailsActivity extends Activity implements View.OnClickListener {
    /**
     * Read from the intent's "id" extra in initViews. Several requests run it through
     * Integer.parseInt, so it must hold a decimal integer or those calls throw
     * NumberFormatException; the waiting-room URL paths use it unparsed.
     */
    private String packId="";
    private ImageView coverImage,shareImage;
    private TextView nameText, introText,detailIntroText,priceText,inventoryText,remainQtyText,totalQtyText;
    private LinearLayout numLayout;
    private WebView detailWeb;
    private TextView limitText,sellTimeText;
    private TextView buyButton, buyNumText;
    /**
     * The selected count, shown in buyNumText. The minus stepper never takes it below 1 and the
     * plus stepper never above maxPerPerson; buyBlindBox reads the count back from the text view.
     */
    private int quantity =1;
    private Spanned detailText;
    private List<BlindBoxEntity.PackconfigopusconfigBean> configList;
    private BlindBoxAdapter adapter;
    private XRecyclerView recyclerView;
    private ChatSocketClient socketClient;
    private URI socketUri;
    private NestedScrollView scrollView;
    /**
     * Purchase ticket from the join response, the check response or a socket message. An empty
     * ticket keeps the user queueing; a non-empty one switches the button to buy. It is sent with
     * the order request.
     */
    private String ticket;
    /**
     * maxPerPerson stays 0 until a join, check or socket result sets it. queueNumber is the user's
     * queue number and queueAhead the count of users before it; both feed the queue label and the
     * progress percentage.
     */
    private int maxPerPerson = 0, queueNumber, queueAhead;
    private String priceString;
    private RelativeLayout topBar;
    private int status;

    /**
     * countdownTimer runs to the sale start and waitTimer to the wait-room opening. startMillis
     * and waitStartMillis are the matching epoch times, set in showBoxDetails and read again by
     * checkWaitingState.
     */
    private CountDownTimer countdownTimer, waitTimer;
    private long startMillis, waitStartMillis;
    /**
     * socketStarted lets the sale countdown connect only once. The two dialog flags tell the timer
     * and the socket handler that the dialog views they write to were inflated and are showing.
     */
    private boolean socketStarted, nobeginDialogShown = false, queueDialogShown = false;
    private int remainingCount;
    /**
     * Two-digit time parts written by whichever timer ticked last. Both timers use the same
     * fields.
     */
    private String dayStr,hourStr,minuteStr,secondStr;
    private long nowMillis;
    private TextView joinStateText,aheadText, myNumberText,percentageText,leaveText;
    /**
     * countdownDialog holds whichever of the not-begun or queue dialog was created last.
     * hintDialog holds the leave or unpaid-order dialog.
     */
    private CustomSettingDialog countdownDialog,hintDialog;
    private LinearLayout queueLayout;
    private LineProView progressView;
    private LoadingLayout loadingLayout;
    private BlindBoxEntity boxEntity;
    private BlindBoxBuyEntity buyEntity;
    private TextView dayText,hourText, minuteText, secondText;
    /**
     * Null until the unpaid-order query first answers. It is replaced on each resume and is never
     * cleared on error.
     */
    private List<ShopNoPayEntity.PackorderBean> unpaidOrders;
    private QueryVariablesRequest configRequest;

    /**
     * Receives String events on the main thread. The page registers in onCreate and unregisters in
     * onDestroy. One message finishes the page, and another re-runs checkWaitingState so the
     * button follows the server's state again.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(String message){
        Log.d("fjdsiojio",message);
        if (message.equals("盲盒查看作品详情返回")){
            finish();
        }else if(message.equals("订单取消成功")) {
            checkWaitingState();
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.buy_btn:
                // Any unpaid order for this pack blocks every button action and opens the
                // unpaid-order dialog instead. Until the query answers with a list, none is known.
                if (unpaidOrders == null || unpaidOrders.size()==0){
                    // The label comes from a show...State method or a timer tick, so it also
                    // serves as the state. The join and buy labels are matched exactly. The
                    // queueing and countdown labels embed changing numbers, so they are matched by
                    // prefix text. Any other label (assigning, sold out, wait-room countdown)
                    // makes the tap do nothing.
                    if (buyButton.getText().toString().equals("加入等候室")) {
                        joinWaitingRoom();
                    } else if (buyButton.getText().toString().equals("立即购买")) {
                        // The displayed count always equals quantity, because only the steppers
                        // write buyNumText.
                        buyBlindBox(Integer.parseInt(packId),ticket,Integer.parseInt(buyNumText.getText().toString()));
                    } else if (buyButton.getText().toString().contains("排队中")) {
                        // Set before the dialog opens so that socket messages update its views;
                        // the dialog's dismiss listener clears it.
                        queueDialogShown = true;
                        showQueueDialog();
                    } else if (buyButton.getText().toString().contains("距活动开始")) {
                        // While this is set, each tick of countdownTimer also fills the dialog's
                        // day, hour, minute and second views.
                        nobeginDialogShown = true;
                        showNotBeginDialog();
                    }
                }else {
                    showUnpaidDialog();
                }
                break;

            case R.id.minus_iv:
                if (quantity > 1) {
                    quantity--;
                    buyNumText.setText(quantity + "");
                }
                break;

            case R.id.add_iv:
                // With maxPerPerson 2, presses take the count from 1 to 2 and then only show the
                // limit toast. Until some response sets maxPerPerson, it is 0 and every press
                // shows the toast.
                if (quantity<maxPerPerson){
                    quantity++;
                    buyNumText.setText(quantity + "");
                }else {
                    ToastUtil.showToast(this,"每人最多购买"+maxPerPerson+"份");
                }
                break;
            // The top-bar icon and the header icon both open the same share flow.
            case R.id.im_fx_share1:
            case R.id.im_fx_share:
                showShareDialog();
                //显示分享页
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shop_details);
        // Makes the status bar translucent so the cover image draws behind it.
        StatusBarUtil.setTranslucentForImageView(this,0,null);
        // Window.setNavigationBarColor exists from API 21, so older devices keep their default
        // bar.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP){
            getWindow().setNavigationBarColor(ContextCompat.getColor(this,R.color.black));
        }
        // Views must be bound and packId read before loadBoxInfo, because its callbacks write
        // straight into them.
        initViews();
        loadBoxInfo();
        // Registering after the load starts is safe because the request answers asynchronously on
        // a later callback.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // The countdowns stop with the page, and so does a socket one of them opened.
        if (countdownTimer != null) {
            countdownTimer.cancel();
        }
        if (waitTimer != null) {
            waitTimer.cancel();
        }
        closeSocket();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // onStop closed the socket: within the last five minutes the next countdown tick opens it
        // again.
        socketStarted = false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-queried on every resume, so returning from the payment page updates whether an unpaid
        // order still blocks the button.
        loadUnpaidOrders();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // The socket is dropped whenever the page is no longer visible. onResume does not reopen
        // it; only checkWaitingState in the wait branch or the sale countdown (again after
        // onRestart) does.
        closeSocket();
    }

    @SuppressLint("NewApi")
    private void initViews() {
        // A placeholder so the dialogs' getName and getCoverimg calls have an object before
        // loadBoxInfo replaces it with the loaded pack.
        boxEntity = new BlindBoxEntity();
        configList = new ArrayList<>();
        topBar = findViewById(R.id.re_top_z);
        buyButton = findViewById(R.id.buy_btn);
        findViewById(R.id.iv_back_arrow1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        findViewById(R.id.im_fx_share1).setOnClickListener(this);
        // Must run before loadBoxInfo and the other requests, which all parse or embed packId.
        packId = getIntent().getStringExtra("id");
        loadingLayout = findViewById(R.id.loading_layout);
        recyclerView = findViewById(R.id.shop_recy);
        // Vertical scrolling is turned off so the surrounding NestedScrollView scrolls the header
        // and the grid as one page.
        GridLayoutManager layoutManager = new GridLayoutManager(this, 2) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        recyclerView.setLayoutManager(layoutManager);
        adapter = new BlindBoxAdapter(this);
        // Inflated against the recycler for its layout params but not attached; addHeaderView
        // attaches it above the grid.
        View header = LayoutInflater.from(this).inflate(R.layout.shop_details_header, recyclerView, false);

        shareImage = header.findViewById(R.id.im_fx_share);
        shareImage.setOnClickListener(this);
        header.findViewById(R.id.iv_back_arrow).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        coverImage = header.findViewById(R.id.shop_iv);
        nameText = header.findViewById(R.id.name);
        introText = header.findViewById(R.id.content);
        detailWeb = header.findViewById(R.id.detail_web);
        detailIntroText = header.findViewById(R.id.details_introduce);
        priceText = header.findViewById(R.id.price_tv);
        inventoryText = header.findViewById(R.id.inventory_tv);
        remainQtyText = header.findViewById(R.id.tv_kcnum);
        totalQtyText = header.findViewById(R.id.tv_kcnum1);
        numLayout = header.findViewById(R.id.num_layout);
        limitText = header.findViewById(R.id.limitation_num);
        sellTimeText = header.findViewById(R.id.sell_time);
        buyNumText = header.findViewById(R.id.buy_num);
        header.findViewById(R.id.add_iv).setOnClickListener(this);
        header.findViewById(R.id.minus_iv).setOnClickListener(this);

        buyButton.setOnClickListener(this);
        recyclerView.addHeaderView(header);
        recyclerView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        recyclerView.setPullRefreshEnabled(false);
        recyclerView.setLoadingMoreEnabled(true);
        scrollView = findViewById(R.id.scroll_view);
        // View.setOnScrollChangeListener exists only from API 23; the NewApi suppression on
        // initViews covers this call.
        scrollView.setOnScrollChangeListener(new View.OnScrollChangeListener() {
            @Override
            public void onScrollChange(View view, int i, int i1, int i2, int i3) {
                Log.d("fjdsiojfiosd",i+"/"+i1+"/"+i2+"/"+i3);
                // i1 is the new vertical offset. Once the page has scrolled more than 10 px, the
                // fixed top bar with its own back and share icons appears in place of the header
                // ones, which have scrolled off.
                if (i1>10){
                    topBar.setVisibility(View.VISIBLE);
                }else {
                    topBar.setVisibility(View.INVISIBLE);
                }
            }
        });
    }
    /*
     * 状态1（进入等待室）
     * 字样：加入等候室
     * (限购，数量选择消失)
     * */
    private void showJoinWaitState() {
        // The join label is what onClick matches to call joinWaitingRoom.
        numLayout.setVisibility(View.GONE);
        limitText.setVisibility(View.GONE);
        buyButton.setBackgroundResource(R.drawable.im_login_green);
        buyButton.setText("加入等候室");
        buyButton.setTextColor(Color.parseColor("#ffffff"));
    }

    /*
     * 状态2（购买状态）
     * 字样：立即购买
     * (限购，数量选择)
     * */
    private void showBuyState() {
        // The buy label makes onClick place an order with the current ticket and count; the limit
        // text was filled by the caller.
        buyButton.setBackgroundResource(R.drawable.im_login_green);
        buyButton.setText("立即购买");
        buyButton.setTextColor(Color.parseColor("#ffffff"));
        numLayout.setVisibility(View.VISIBLE);
        limitText.setVisibility(View.VISIBLE);
    }

    /*
     * 状态3
     * 字样：号码分配中...
     * */
    private void showAssigningState() {
        buyButton.setBackgroundResource(R.drawable.im_login_green);
        buyButton.setTextColor(Color.parseColor("#ffffff"));
        numLayout.setVisibility(View.GONE);
        limitText.setVisibility(View.GONE);
        buyButton.setText("号码分配中...");
    }

    /**
     * Only restyles the button and hides the quantity row. Its text is left to the countdown ticks
     * that checkWaitingState starts right after.
     */
    private void resetBuyButton(){
        buyButton.setBackgroundResource(R.drawable.im_login_green);
        buyButton.setTextColor(Color.parseColor("#ffffff"));
        numLayout.setVisibility(View.GONE);
        limitText.setVisibility(View.GONE);
    }

    /**
     * 加入等候室
     */
    private void joinWaitingRoom() {
        Log.d("jdslfslkdfs","1");
        // Posts to the pack's waiting-room join path; the response text is parsed with Gson.
        new SimpleRequest().join("/activity/waitingRoom/" + packId + "/join", new DataCallback() {

            @Override
            public void onData(Object o) {
                handleData((String) o);
            }

            public void handleData(String result) {
                Log.d("jdslfslkdfs", result);
                JoinEntity joinEntity = new Gson().fromJson(result, JoinEntity.class);
                if (null != joinEntity){
                    ticket = joinEntity.getTicket();
                    // An empty ticket means the user joined but may not buy yet. checkWaitingState
                    // then picks the countdown, the queue label with its socket, or the buy state.
                    if (TextUtils.isEmpty(ticket)) {
                        checkWaitingState();
                    } else {
                        // With a ticket the user can buy at once, within the per-person limit
                        // returned alongside it.
                        maxPerPerson = joinEntity.getMax();
                        limitText.setText("每人限购" + maxPerPerson + "份");
                        showBuyState();
                    }
                }
                else {
                    checkWaitingState();
                    ToastUtil.showToast(ShopDetailsActivity.this, "进入等候室成功");
                }
            }

            @Override
            public void onError(ResultErrorEntity errorEntity) {
                Log.d("jdslfslkdfs", errorEntity.toString());
                // Only the purchase-quota error shows a message; other errors and failures pass
                // silently.
                if (errorEntity.toString().contains("用户购买额度已满")) {
                    ToastUtil.showToast(ShopDetailsActivity.this, "您购买的盲盒数量已达上限");
                }
            }

            @Override
            public void onStart() {

            }

            @Override
            public void onFailure(String ex) {
            }
        });
    }

    /**
     * 离开等候室
     */
    private void leaveWaitingRoom() {
        // After leaving, checkWaitingState reports the user out of the room, so the join button
        // returns. Both dialogs are dismissed, since the leave prompt is opened from the queue
        // dialog.
        new SimpleRequest().leave("/activity/waitingRoom/" + packId + "/leave", new DataCallback() {

            @Override
            public void onData(Object o) {
                handleData((String) o);
            }

            public void handleData(String result) {
                checkWaitingState();
                hintDialog.dismiss();
                countdownDialog.dismiss();
            }

            @Override
            public void onStart() {
            }

            @Override
            public void onError(ResultErrorEntity errorEntity) {
            }

            @Override
            public void onFailure(String ex) {
            }
        });
    }

    /*
     * 状态4 排队中
     * 字样：排队中（前面还有N位）
     * */
    private void showQueueingState() {
        buyButton.setBackgroundResource(R.drawable.im_login_green);
        // The label embeds the count of users ahead; onClick matches it by prefix to open the
        // queue dialog.
        buyButton.setText("排队中（前面还有"+queueAhead+"位）");
        buyButton.setTextColor(Color.parseColor("#ffffff"));
        numLayout.setVisibility(View.GONE);
        limitText.setVisibility(View.GONE);
    }
//点击分享
    private void showShareDialog() {
        // The share response supplies the page URL, name, intro and cover image that
        // Dialog_Bottom_web shows as a bottom sheet. Errors and failures show nothing.
        new SharePageRequest().loadSharePage(2, Integer.parseInt(packId), new DataCallback() {

            @Override
            public void onData(Object o) {
                handleData((String) o);
            }

            public void handleData(String result) {
                Log.d("djsiofjsidjo",result);
                SharePageEntity shareEntity = new Gson().fromJson(result, SharePageEntity.class);
                if (null != shareEntity){
                    String coverimage = shareEntity.getCoverimage();
                    String intro = shareEntity.getIntro();
                    String name = shareEntity.getName();
                    String pageurl = shareEntity.getPageurl();
                    new Dialog_Bottom_web(ShopDetailsActivity.this,pageurl,name,intro,coverimage,"1").show();
                }
            }

            @Override
            public void onError(ResultErrorEntity errorEntity) {
            }

            @Override
            public void onStart() {
            }

            @Override
            public void onFailure(String ex) {
            }
        });
    }


    /*
     * 状态5
     * 字样：已售罄
     * */
    private void showSoldOutState() {
        // Grey, disabled-looking button. No onClick branch matches this label, so a tap does
        // nothing.
        buyButton.setBackgroundResource(R.drawable.neo_bg_disable);
        buyButton.setText("已售罄");
        buyButton.setTextColor(Color.parseColor("#8d8f9f"));
        numLayout.setVisibility(View.GONE);
        limitText.setVisibility(View.GONE);
    }

    /*
     * 查询是否有未支付订单
     * */
    private void loadUnpaidOrders(){
        // Only a successful answer updates unpaidOrders; errors and failures keep the previous
        // list.
        new QueryVariablesRequest().queryUnpaid(Integer.parseInt(packId), new DataCallback() {
            @Override
            public void onData(Object data) {
                handleData((String) data);
            }
            public void handleData(String result){
                Log.d("jidsjfois",result);
                ShopNoPayEntity payEntity = new Gson().fromJson(result, ShopNoPayEntity.class);
                if (null!=payEntity){
                    // A null or empty list both leave onClick free to act on the button label.
                    unpaidOrders = payEntity.getPackorder();
                }
            }

            @Override
            public void onStart() {
            }

            @Override
            public void onError(ResultErrorEntity errorEntity) {
            }

            @Override
            public void onFailure(String ex) {
            }
        });
    }

    /**
     * Inflated fresh on each open. It rebinds dayText and the other digit views that
     * countdownTimer writes to, and those show their layout defaults until the next tick.
     */
    private void showNotBeginDialog() {
        View dialogView = getLayoutInflater().inflate(R.layout.dialog_nobegin, null);
        TextView joinText = dialogView.findViewById(R.id.buy_introduce);
        ImageView imageView = dialogView.findViewById(R.id.mh_messge_iv);
        TextView title = dialogView.findViewById(R.id.mh_name);
        TextView messge = dialogView.findViewById(R.id.mh_messge);
        dayText = dialogView.findViewById(R.id.tv_day);
        hourText = dialogView.findViewById(R.id.tv_hour);
        minuteText = dialogView.findViewById(R.id.tv_fen);
        secondText = dialogView.findViewById(R.id.tv_miao);
        joinText.setText("《" + boxEntity.getName() + "》投放尚未开始，活动开始之前，您将被随机分配一个排队号码，活动开始后根据您在队列中的位置依次购买");
        title.setText(boxEntity.getName());
        ImageLoader2.loadUrl(this, AppConfig.imageBaseUrl + boxEntity.getCoverimg(), imageView);
        messge.setText(boxEntity.getIntro());
        // Replaces any earlier countdownDialog. The dismiss listener clears the flag so that ticks
        // stop touching the detached views.
        countdownDialog = new CustomSettingDialog(this, R.style.customDialog_theme, dialogView);
        countdownDialog.show();
        countdownDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                nobeginDialogShown = false;
            }
        });
    }

    /**
     * Leave confirmation: tv_sh calls leaveWaitingRoom, and tv_lj only closes the prompt.
     */
    private void showLeaveDialog() {
        View dialogView = getLayoutInflater().inflate(R.layout.dialog_sy_jj, null);
        TextView sh = dialogView.findViewById(R.id.tv_sh);
        TextView lj = dialogView.findViewById(R.id.tv_lj);
        hintDialog = new CustomSettingDialog(this, R.style.customDialog_theme, dialogView);
        sh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                leaveWaitingRoom();
            }
        });
        lj.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                hintDialog.dismiss();
            }
        });
        hintDialog.show();
    }

    private void showQueueDialog() {
        View dialogView = getLayoutInflater().inflate(R.layout.dialog_joinqueue, null);
        leaveText = dialogView.findViewById(R.id.leave_tv);
        progressView = dialogView.findViewById(R.id.progress);
        percentageText = dialogView.findViewById(R.id.percentage_tv);
        joinStateText = dialogView.findViewById(R.id.join_state);
        myNumberText = dialogView.findViewById(R.id.tv_gr);
        aheadText = dialogView.findViewById(R.id.tv_zs);
        queueLayout = dialogView.findViewById(R.id.lin_z);
        TextView joinText = dialogView.findViewById(R.id.buy_introduce);
        ImageView imageView = dialogView.findViewById(R.id.mh_messge_iv);
        TextView title = dialogView.findViewById(R.id.mh_name);
        TextView messge = dialogView.findViewById(R.id.mh_messge);
        joinText.setText("您已成功加入排队购买《" + boxEntity.getName() + "》，当轮到您的时候，您有10分钟的时间回到盲盒详情页面，完成购买");
        title.setText(boxEntity.getName());
        ImageLoader2.loadUrl(this, AppConfig.imageBaseUrl + boxEntity.getCoverimg(), imageView);
        messge.setText(boxEntity.getIntro());
        //显示或隐藏控件
        if (queueAhead == 0) {
            queueLayout.setVisibility(View.GONE);
            joinStateText.setVisibility(View.VISIBLE);
            progressView.setProgress(100.0);
            percentageText.setText("100%");
        } else {
            queueLayout.setVisibility(View.VISIBLE);
            joinStateText.setVisibility(View.GONE);
            myNumberText.setText("您的号码： " + queueNumber);
            aheadText.setText("排在您前面的用户数： " + queueAhead);
            if (queueAhead >= 1) {
                // Share of the queue already served. With number 40 and 10 ahead, (1 - 10/40) *
                // 100 = 75, shown as 75%. The int cast truncates, so 1 ahead of 3 gives 66, not
                // 67.
                int percentage = (int) ((1 - (double) queueAhead / (double) queueNumber) * 100);
                progressView.setProgress(percentage);
                percentageText.setText(percentage + "%");
            }
        }
        // The leave link opens a confirmation first; leaving happens only from that prompt.
        leaveText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showLeaveDialog();
            }
        });
        countdownDialog = new CustomSettingDialog(this, R.style.customDialog_theme, dialogView);
        countdownDialog.show();
        countdownDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                Log.d("dkfopssdksopa", "diss");
                queueDialogShown = false;
            }
        });
    }

    /**
     * Reuses the leave layout with its message replaced. Confirming opens the payment page for the
     * existing order instead of placing a new one.
     */
    private void showUnpaidDialog() {
        View dialogView = getLayoutInflater().inflate(R.layout.dialog_sy_jj, null);
        TextView tv = dialogView.findViewById(R.id.tvname);
        TextView sh = dialogView.findViewById(R.id.tv_sh);
        TextView lj = dialogView.findViewById(R.id.tv_lj);
        tv.setText("您有一笔未支付订单，请先去支付！");
        hintDialog = new CustomSettingDialog(this, R.style.customDialog_theme, dialogView);
        sh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(ShopDetailsActivity.this, BlindBoxBuyActivity.class);
                intent.putExtra("payName", nameText.getText().toString());
                intent.putExtra("payContent", introText.getText().toString());
                intent.putExtra("payPriceTv", priceText.getText().toString());
                intent.putExtra("payBoxImage", boxEntity.getCoverimg());
                // Only the first unpaid order is used; its count and order number go to
                // BlindBoxBuyActivity together with the marker extra below.
                intent.putExtra("payBoxZuoNum", unpaidOrders.get(0).getPackcount() + "");
                intent.putExtra("packcount", unpaidOrders.get(0).getPackcount() + "");
                intent.putExtra("weiorderno",unpaidOrders.get(0).getOrderno());
                intent.putExtra("weiBiaoshi", "weizhifu");
                startActivity(intent);
                hintDialog.dismiss();
            }
        });
        lj.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                hintDialog.dismiss();
            }
        });
        hintDialog.show();
    }

    /**
     * Close errors are only printed. The finally block nulls the field in every case, so a second
     * call does nothing and connectSocket always builds a new client.
     */
    private void closeSocket(){
        try {
            if (socketClient!=null){
                socketClient.close();
            }
        }catch (Exception e){
            e.printStackTrace();
        }finally {
            socketClient=null;
        }
    }

    private void connectSocket(){
        Log.d("fdjsijfdis","likaile");
        // Environment 0 uses a fixed host, and any other value builds the address from
        // AppConfig.chatSocketRealm. Both put the access token and packId in the path.
        if (AppConfig.environment==0){
            socketUri = URI.create("wss://tchat.shop.example/wxmp/"+ UserSession.getAccessToken() + "/" + packId+"/durex");
        }else {
            socketUri = URI.create(AppConfig.chatSocketRealm + "/wxmp/"+UserSession.getAccessToken() + "/" + packId+"/durex");
        }

        socketClient = new ChatSocketClient(socketUri) {
            @Override
            public void onMessage(String s) {
                Log.e("JWebSClientoooService", s);
                final String message = s;
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Only messages containing "wait" are parsed; any other message is logged
                        // and ignored.
                        if (message.contains("wait")) {
                            NewSocketEntity newSocketEntity = new Gson().fromJson(message, NewSocketEntity.class);
                            queueNumber = newSocketEntity.getNumber();
                            queueAhead = newSocketEntity.getSort();
                            int waitType = newSocketEntity.getType();
                            ticket = newSocketEntity.getTicket();
                            maxPerPerson = newSocketEntity.getMax();

                            // Same rule as the join response: an empty ticket keeps the queueing
                            // label with the new count, and a ticket switches the button to buy.
                            if (TextUtils.isEmpty(ticket)) {
                                showQueueingState();
                            } else {
                                limitText.setText("每人限购" + maxPerPerson + "份");
                                showBuyState();
                            }
                            // The dialog's views exist only while the queue dialog is shown, so
                            // they are touched only then.
                            if (queueDialogShown) {
                                if (queueAhead == 0) {
                                    queueLayout.setVisibility(View.GONE);
                                    joinStateText.setVisibility(View.VISIBLE);
                                    progressView.setProgress(100.0);
                                    percentageText.setText("100%");
                                    // When the user reaches the front, the full progress bar is
                                    // drawn and the dialog closes.
                                    countdownDialog.dismiss();
                                } else {
                                    queueLayout.setVisibility(View.VISIBLE);
                                    joinStateText.setVisibility(View.GONE);
                                    myNumberText.setText("您的号码： " + queueNumber);
                                    aheadText.setText("排在您前面的用户数： " + queueAhead);
                                    if (queueAhead >= 1) {
                                        int percentage = (int) ((1 - (double) queueAhead / (double) queueNumber) * 100);
                                        progressView.setProgress(percentage);
                                        percentageText.setText(percentage + "%");
                                    }
                                }
                            }
                            // For these message types the socket is closed, and nothing more is
                            // pushed until checkWaitingState or the sale countdown connects again.
                            if (waitType == 2 || waitType == 3 || waitType == 4) {
                                closeSocket();
                            }
                        }
                    }
                });

            }

            @Override
            public void onError(Exception e) {
                // A socket error falls back to the HTTP check, which can reconnect if the server
                // still reports the user waiting.
                checkWaitingState();
                Log.d("JWebSClientService", e.toString()+1);
            }
        };
        // Connects on the socket's own thread, so the page does not wait for the handshake.
        socketClient.connect();
    }


    /**
     * The central state decision: it asks the server whether the user is in the waiting room,
     * stores the ticket, limit and queue numbers, and then sets the button.
     */
    private void checkWaitingState() {
        Log.d("jdosjfodspk","checkState");
        new SimpleRequest().check("/activity/waitingRoom/" + packId + "/check", new DataCallback() {
            @Override
            public void onData(Object o) {
                handleData((String) o);
            }

            public void handleData(String result) {
                Log.d("jdosjfodspk",result);
                CheckEntity checkEntity = new Gson().fromJson(result, CheckEntity.class);
                boolean inRoom = checkEntity.isInRoom();
                ticket = checkEntity.getTicket();
                maxPerPerson = checkEntity.getMax();
                queueNumber = checkEntity.getNumber();
                queueAhead = checkEntity.getSort();
                boolean wait = checkEntity.isWait();
                if (inRoom) {
                    nowMillis = TimeUtils.now();
                    // Between the wait-room opening and the sale start, count down to the sale.
                    // For example, with the wait room opening at 10:00, the sale at 10:30 and now
                    // 10:20, the countdown runs 600,000 ms.
                    if (nowMillis>waitStartMillis&&nowMillis<startMillis){
                        resetBuyButton();
                        startCountdown(startMillis - nowMillis);
                    }else {
                        // Outside that window, a ticket allows buying and a wait flag means
                        // queueing with live socket updates. When neither holds, the button keeps
                        // its current look.
                        if (!TextUtils.isEmpty(ticket)) {
                            limitText.setText("每人限购" + maxPerPerson + "份");
                            showBuyState();
                        } else if (wait) {
                            showQueueingState();
                            connectSocket();
                        }
                    }

                } else {
                    // Not in the room: offer to join.
                    showJoinWaitState();
                }
            }

            @Override
            public void onError(ResultErrorEntity errorEntity) {
                Log.d("jdosjfodspk",errorEntity.toString());
            }

            @Override
            public void onStart() {
            }

            @Override
            public void onFailure(String ex) {
            }
        });
    }


    /**
     * The result's packconfig is an array, and only its first element is used. On error, failure or
     * an empty array the buy button is hidden, so no action can run without box data.
     */
    public void loadBoxInfo() {
        HomePostEntity entity = new HomePostEntity();
        // Names the server-side query and passes the pack id as its only variable.
        entity.setFn("packconfig.queryinfobyid.graphql");
        HomePostEntity.Variables2Bean variables2Bean = new HomePostEntity.Variables2Bean();
        variables2Bean.setId(Integer.parseInt(packId));
        entity.setVariables2(variables2Bean);
        configRequest = new QueryVariablesRequest();
        configRequest.queryVariables("2", entity, new DataCallback() {

            @Override
            public void onData(Object o) {
                handleData((String) o);
            }

            public void handleData(String result) {
                Log.d("jidsojfiso",result);
                // The status is set before parsing. A JSONException is only printed, so the page
                // keeps this status and no pack details are shown.
                loadingLayout.setStatus(0);
                try {
                    JSONObject dataObject = new JSONObject(result);
                    String packconfig = CommonUtils.getJsonString(dataObject, "packconfig");
                    // fastjson parses the packconfig array; an empty array makes get(0) throw,
                    // which the handler below catches.
                    boxEntity = JSON.parseArray(packconfig, BlindBoxEntity.class).get(0);
                    // Runs before the grid is filled. It also starts the timers or the
                    // waiting-room check, so state work begins as soon as the pack is known.
                    showBoxDetails();
                    // configList is the list handed to the adapter, so it is cleared and refilled
                    // rather than replaced.
                    configList.clear();
                    configList.addAll(boxEntity.getPackconfigopusconfig());
                    adapter.setItems(configList);
                    adapter.notifyDataSetChanged();
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (IndexOutOfBoundsException e) {
                    // An empty packconfig holds no box: the page shows the failure state.
                    loadingLayout.setStatus(2);
                    buyButton.setVisibility(View.GONE);
                }
            }

            @Override
            public void onStart() {
                loadingLayout.setStatus(4);
            }

            @Override
            public void onError(ResultErrorEntity errorEntity) {
                ToastUtil.showToast(ShopDetailsActivity.this, errorEntity.message);
                loadingLayout.setStatus(2);
                buyButton.setVisibility(View.GONE);
            }

            @Override
            public void onFailure(String ex) {
                loadingLayout.setStatus(2);
                buyButton.setVisibility(View.GONE);
            }
        });
    }

    public void showBoxDetails() {
        ImageLoader2.loadUrl(this, AppConfig.imageBaseUrl + boxEntity.getCoverimg(), coverImage);
        nameText.setText(boxEntity.getName());
        introText.setText(boxEntity.getIntro());
        double price = boxEntity.getPrice();
        // Price divided by 100 with two decimals: 1990 shows as 19.90.
        priceString = new DecimalFormat("0.00").format(price / 100);
        priceText.setText(priceString);
        // Remaining boxes are packcount minus sold: 500 with 120 sold shows "#380/500".
        remainingCount = boxEntity.getPackcount() - boxEntity.getPackinfo_aggregate().getAggregate().getSaled();
        inventoryText.setText("#" + remainingCount + "/" + boxEntity.getPackcount());
        String sellTime = TimeUtils.formatTime(boxEntity.getStarttime());
        sellTimeText.setText(sellTime);
        String content = boxEntity.getDetail();
        Log.d("fkdosfkds",content);
        // The flags overload of Html.fromHtml exists from API 24; older devices use the
        // single-argument form.
        if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.N){
            detailText =  Html.fromHtml(content, Html.FROM_HTML_MODE_COMPACT);
        }else {
            detailText =  Html.fromHtml(content);
        }
        detailIntroText.setText(detailText);
        // The same sold count is taken from qty here, shown next to qty as the total.
        remainQtyText.setText((boxEntity.getQty()-boxEntity.getPackinfo_aggregate().getAggregate().getSaled())+"");
        totalQtyText.setText(boxEntity.getQty()+"");
        // The detail HTML is also rendered in the WebView with an injected style for a black
        // background and grey paragraphs; the null base URL means relative links have no base.
        detailWeb.loadDataWithBaseURL(null,"<style>* {background:#000;padding:0 6px;}p {color:#8d8f9f;margin-left:0;margin-right:0}</style>" + content,"text/html", "utf-8",null);
        status = boxEntity.getStatus();
        String endTime = TimeUtils.formatTime(boxEntity.getEndtime());
        String startWaitTime = boxEntity.getStartwaittime();

        // The start and wait-room times are parsed from their formatted strings into epoch
        // milliseconds, for checkWaitingState and the timers.
        startMillis = TimeUtils.toMillis(sellTime);
        long endMillis = TimeUtils.toMillis(endTime);
        waitStartMillis = TimeUtils.toMillis(TimeUtils.formatTime(startWaitTime));
        nowMillis = TimeUtils.now();
        // Before the wait room opens, the button looks disabled and counts down; status is not
        // consulted until the countdown finishes and shows the join state.
        if (nowMillis<waitStartMillis){
            buyButton.setBackgroundResource(R.drawable.neo_bg_disable);
            buyButton.setTextColor(Color.parseColor("#8d8f9f"));
            numLayout.setVisibility(View.GONE);
            limitText.setVisibility(View.GONE);
            startWaitCountdown(waitStartMillis - nowMillis);
        }else {
            // Status 4 is shown as sold out. Every other status goes to the server check, which
            // picks join, countdown, queue or buy.
            if (status == 4) {
                showSoldOutState();
            } else {
                checkWaitingState();
            }
        }
    }
//开始活动的时间
    private void startCountdown(long durationMillis) {
        Log.d("JWebSClientService", "kaishiya" + durationMillis);
        countdownTimer = new CountDownTimer(durationMillis, 1000) {
            @Override
            public void onFinish() {
                // At the sale start, shows the assigning label if nobody is ahead or a purchase
                // limit is known; otherwise the last tick's label stays.
                if (queueAhead == 0 || maxPerPerson != 0) {
                    showAssigningState();
                }
            }

            @Override
            public void onTick(long millisUntilFinished) {
                // Splits the remaining time into parts. For example, 93,784,000 ms gives d = 1
                // with 7,384,000 left, h = 2 with 184,000 left, m = 3 with 4,000 left, and s = 4,
                // shown as 01:02:03:04.
                long d = millisUntilFinished / (1000 * 60 * 60 * 24);
                long hourMillis = millisUntilFinished - d * (1000 * 60 * 60 * 24);
                long h = hourMillis / (1000 * 60 * 60);
                long minuteMillis = hourMillis - h * (1000 * 60 * 60);
                long m = minuteMillis / (1000 * 60);
                long secondMillis = minuteMillis - m * (1000 * 60);
                long s = secondMillis / 1000;
                // Pads single digits to two. Day counts of 100 or more keep all their digits.
                if (String.valueOf(d).length() == 1) {
                    dayStr = "0" + d;
                }else {
                    dayStr = d + "";
                }
                if (String.valueOf(s).length() == 1) {
                    secondStr = "0" + s;
                }else {
                    secondStr = s + "";
                }
                if (String.valueOf(h).length() == 1) {
                    hourStr = "0" + h;
                }else {
                    hourStr = h + "";
                }
                if (String.valueOf(m).length() == 1) {
                    minuteStr = "0" + m;
                }else {
                    minuteStr = m + "";
                }
                buyButton.setText("距活动开始" + dayStr + ":" + hourStr + ":" + minuteStr + ":" + secondStr);
                // The digit views belong to the not-begun dialog and exist only while it is shown.
                if (nobeginDialogShown) {
                    dayText.setText(dayStr);
                    hourText.setText(hourStr);
                    minuteText.setText(minuteStr);
                    secondText.setText(secondStr);

                }
                // 距开始5分钟内连接一次排队socket
                if (millisUntilFinished <= 5 * 60 * 1000) {
                    // Connects once in the last five minutes; onRestart clears socketStarted so a
                    // page brought back can reconnect.
                    if (!socketStarted) {
                        connectSocket();
                    }
                    socketStarted = true;
                }
            }
        };
        countdownTimer.start();
    }


    // 立即购买：下单后跳转支付页
    public void buyBlindBox(int packConfigId,String ticket,int packCount) {
        // Sends the pack id, ticket and count. On success the payment page gets the displayed
        // name, intro and price, the cover image and the returned order number.
        new PackOrderRequest().packOrder(packConfigId,ticket,packCount, new DataCallback() {

            @Override
            public void onData(Object o) {
                handleData((String) o);
            }

            public void handleData(String result) {
                Log.d("dhsuifhisd",result);
                // The response is parsed only for the order number passed on below.
                buyEntity = new Gson().fromJson(result, BlindBoxBuyEntity.class);
                Intent intentBtn = new Intent(ShopDetailsActivity.this, BlindBoxBuyActivity.class);

                intentBtn.putExtra("payName", nameText.getText().toString());
                intentBtn.putExtra("payContent", introText.getText().toString());
                intentBtn.putExtra("payPriceTv", priceText.getText().toString());
                //图片传过去
                intentBtn.putExtra("payBoxImage", boxEntity.getCoverimg());
                // The item count sent is the number of entries in the pack's item list.
                intentBtn.putExtra("payBoxZuoNum", ""+boxEntity.getPackconfigopusconfig().size());
                intentBtn.putExtra("packconfigid",packId+"");
                //Ticket
                intentBtn.putExtra("ticket",ticket+"");
                // The count is read back from the stepper display, which always matches the count
                // sent in the order.
                intentBtn.putExtra("packcount",buyNumText.getText().toString());
                intentBtn.putExtra("orderno", buyEntity.getOrderno());
                startActivity(intentBtn);
            }

            @Override
            public void onStart() {
            }

            @Override
            public void onError(ResultErrorEntity errorEntity) {
                Log.d("dhsuifhisd",errorEntity.toString());
                // Order errors are shown as a toast with the server message, and the page stays on
                // the current state.
                ToastUtil.showToast(ShopDetailsActivity.this, errorEntity.getMessage());
            }

            @Override
            public void onFailure(String ex) {
            }
        });
    }


    /**
     * Counts down to the wait-room opening, with the same day, hour, minute and second split as
     * startCountdown. It writes only the button, never a dialog, and no onClick branch matches its
     * label.
     */
    private void startWaitCountdown(long durationMillis){
        waitTimer = new CountDownTimer(durationMillis,1000) {
            @Override
            public void onFinish() {
                // When the wait room opens, the button switches to join, whatever the pack status.
                showJoinWaitState();
            }

            @Override
            public void onTick(long millisUntilFinished) {
                long d = millisUntilFinished / (1000 * 60 * 60 * 24);
                long hourMillis = millisUntilFinished - d * (1000 * 60 * 60 * 24);
                long h = hourMillis / (1000 * 60 * 60);
                long minuteMillis = hourMillis - h * (1000 * 60 * 60);
                long m = minuteMillis / (1000 * 60);
                long secondMillis = minuteMillis - m * (1000 * 60);
                long s = secondMillis / 1000;
                if (String.valueOf(d).length() == 1) {
                    dayStr = "0" + d;
                }else {
                    dayStr = d + "";
                }
                if (String.valueOf(s).length() == 1) {
                    secondStr = "0" + s;
                }else {
                    secondStr = s + "";
                }
                if (String.valueOf(h).length() == 1) {
                    hourStr = "0" + h;
                }else {
                    hourStr = h + "";
                }
                if (String.valueOf(m).length() == 1) {
                    minuteStr = "0" + m;
                }else {
                    minuteStr = m + "";
                }
                // The label prefix differs from the sale countdown's, so onClick's countdown
                // branch does not match it.
                buyButton.setText("距加入等候室" + dayStr + ":" + hourStr + ":" + minuteStr + ":" + secondStr);
            }
        };
        waitTimer.start();
    }

}
