/*
 * Shows a countdown to the start of a box's sale. onCreate reads the same four intent extras as
 * the queue screen, fills the header and opens the queue socket. A message with params carries a
 * countdown, which is read as a start time in seconds and compared with TimeUtils.now(). The
 * remaining milliseconds drive a CountDownTimer that splits them into day, hour, minute and second
 * fields, and the screen finishes when it runs out. onStop closes the socket and cancels the
 * timer, and onRestart connects again so the next server message restarts the timer.
 */
package art.mintstech.bohe.activity.home;

import app.net.common.AppConfig;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.api.service.entity.SocketEntity;

import art.mintstech.bohe.R;
import art.mintstech.bohe.base.BaseActivity;
import art.mintstech.bohe.utils.UserSession;
import art.mintstech.bohe.utils.TimeUtils;
import art.mintstech.bohe.view.ChatSocketClient;
import art.mintstech.bohe.view.image.ImageLoader2;

import com.google.gson.Gson;

import java.net.URI;

import org.greenrobot.eventbus.EventBus;

/**
 * 未开始
 */

public class NoStartedActivity extends BaseActivity {

    private ChatSocketClient socketClient;    //长连接通道
    private URI socketUri;
    private TextView dayView;
    private TextView hourView;
    private TextView minuteView;
    private TextView secondView;
    private CountDownTimer countDownTimer;
    private String packConfigId; //商品id
    private String productName;  //商品名称
    private String coverImage;   //商品封面图
    private String content;  //购买寄语
    /**
     * Scratch strings rebuilt on every tick before being set on the four views.
     */
    private String dayText;
    private String hourText;
    private String minuteText;
    private String secondText;
    /**
     * 断开长链接
     */
    private void closeSocket() {
        try {
            if (socketClient != null) {
                socketClient.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            socketClient = null;
        }
    }

    /**
     * 连接长链接通道
     */
    private void connectSocket() {
        // Environment 0 uses a fixed host, and any other value uses AppConfig.queueSocketRealm.
        // Both paths embed the access token and the box id.
        if (AppConfig.environment == 0) {
            socketUri = URI.create("wss://t.queue-host.example/wxmp/" + UserSession.getAccessToken() + "/" + packConfigId + "/durex.html");
        } else {
            socketUri = URI.create(AppConfig.queueSocketRealm + "/wxmp/" + UserSession.getAccessToken() + "/" + packConfigId + "/durex.html");
        }
        // The URI holds the access token, so only the box is logged.
        Log.d("JWebSClientService", "" + packConfigId);

        socketClient = new ChatSocketClient(socketUri) {

            @Override
            public void onError(Exception e) {
                Log.d("JWebSClientService", e.toString() + "1");
            }

            @Override
            public void onMessage(final String message) {
                Log.e("JWebSClientService", message);
                // Because this runs on the UI thread, startCountdown creates its CountDownTimer
                // there, so its ticks also arrive on the main thread where the views may be
                // changed.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        SocketEntity socketEntity = new Gson().fromJson(message, SocketEntity.class);
                        // Gson returns null for an empty message, which is skipped here, as is a
                        // message without params.
                        if (socketEntity != null && socketEntity.getParams() != null) {
                            // Multiplying by the long 1000L keeps the product in long arithmetic:
                            // a seconds value of 1,700,000,000 becomes 1,700,000,000,000 ms, far
                            // past the int limit.
                            long courseTime = socketEntity.getParams().getCountdown() * 1000L;
                            long serverTime = TimeUtils.now();
                            Log.e("JWebSClientService", courseTime + "/" + serverTime );
                            // A start time already past is ignored, so no timer runs and the last
                            // shown digits stay. An equal time gives a zero-length countdown,
                            // which finishes the screen at once.
                            if (courseTime >= serverTime) {
                                startCountdown(courseTime - serverTime);
                            }
                        }
                    }
                });
            }
        };


        // Connects on the socket's own thread, so the screen does not wait for the handshake.
        socketClient.connect();

    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Posted after super finishes the screen, this tells subscribers the user left before the
        // sale began. The title bar's back button also leads here.
        EventBus.getDefault().post("距活动开始");

    }


    @SuppressLint("SetTextI18n")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_nostarted);
        findViewById(R.id.layout_title_bar_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NoStartedActivity.this.onBackPressed();
            }
        });
        findViewById(R.id.tv_title).setVisibility(View.GONE);
        findViewById(R.id.btn_title_bar_skip).setVisibility(View.GONE);
        packConfigId = getIntent().getStringExtra("packconfigid");
        productName = getIntent().getStringExtra("name");
        coverImage = getIntent().getStringExtra("coverimg");
        content = getIntent().getStringExtra("content");
        dayView = findViewById(R.id.tv_day);
        hourView = findViewById(R.id.tv_hour);
        minuteView = findViewById(R.id.tv_fen);
        secondView = findViewById(R.id.tv_miao);
        TextView buyIntroduce = findViewById(R.id.buy_introduce);
        ImageView mh_messge_iv = findViewById(R.id.mh_messge_iv);
        TextView mh_name = findViewById(R.id.mh_name);
        TextView mh_messge = findViewById(R.id.mh_messge);
        buyIntroduce.setText("《" + productName + "》投放尚未开始，活动开始之前，您将被随机分配一个排队号码，活动开始后根据您在队列中的位置依次购买");
        mh_name.setText(productName);
        ImageLoader2.loadUrl(currentActivity, AppConfig.imageBaseUrl + coverImage, mh_messge_iv);
        mh_messge.setText(content);
        // Only the first start connects here; onRestart handles later returns to the foreground.
        connectSocket();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        connectSocket();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // The socket is closed and the countdown stopped; onRestart connects again, and the
        // server's next countdown starts the timer anew.
        closeSocket();
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    /**
     * 倒计时
     */
    private void startCountdown(long millis) {
        Log.d("JWebSClientService", "kaishiya" + millis);

        // Ticks every 1000 ms; onTick receives the milliseconds still remaining. A new countdown
        // replaces the running one.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        countDownTimer = new CountDownTimer(millis, 1000) {
            @Override
            public void onTick(long l) {
                // Each unit takes what the larger units left over. With l = 90,061,000, day is 1
                // (86,400,000 ms). The remaining 3,661,000 gives hour 1, and the 61,000 after that
                // gives minute 1 and second 1, shown as 01 01 01 01.
                long day = l / (1000 * 24 * 60 * 60);
                long hour =
                        (l - (day * (1000 * 24 * 60 * 60))) / (1000 * 60 * 60);
                long minute =
                        (l - (day * (1000 * 24 * 60 * 60)) - (hour * (1000 * 60 *
                                60))) / (1000 * 60);
                long second =
                        (l - (day * (1000 * 24 * 60 * 60)) - (hour * (1000 * 60 *
                                60))
                                - (minute * (1000 * 60))) / 1000;
                // Single-digit values get a leading zero; a day count of 100 or more prints all
                // its digits.
                if (String.valueOf(day).length() == 1) {
                    dayText = "0" + day;
                } else {
                    dayText = day + "";
                }
                if (String.valueOf(second).length() == 1) {
                    secondText = "0" + second;
                } else {
                    secondText = second + "";
                }
                if (String.valueOf(hour).length() == 1) {
                    hourText = "0" + hour;
                } else {
                    hourText = hour + "";
                }
                if (String.valueOf(minute).length() == 1) {
                    minuteText = "0" + minute;
                } else {
                    minuteText = minute + "";
                }
                dayView.setText(dayText);
                hourView.setText(hourText);
                minuteView.setText(minuteText);
                secondView.setText(secondText);
            }

            @Override
            public void onFinish() {
                // Reaching zero closes the screen, and the onStop that follows closes the socket.
                finish();
            }
        };
        countDownTimer.start();
    }

}
