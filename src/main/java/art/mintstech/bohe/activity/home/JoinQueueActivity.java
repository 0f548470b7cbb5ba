/*
 * Shows the user's place in the purchase queue for one box and lets them leave it. onCreate reads
 * the box id, name, cover and message from the intent, fills the header, and opens a queue socket
 * whose path carries the access token and that id. onStop closes the socket and onRestart opens a
 * new one. Each socket message is parsed on the UI thread: a nonzero sort redraws the number, the
 * count ahead and a progress bar, while a sort of 0 fills the bar and finishes the screen. Leaving
 * goes through a confirm dialog and a leave request; a "0" reply posts an EventBus event, closes
 * the socket and finishes.
 */
package art.mintstech.bohe.activity.home;

import app.api.request.LeaveQueueRequest;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.api.callback.DataCallback;
import app.api.service.entity.ResultErrorEntity;
import app.api.service.entity.SocketEntity;

import app.net.common.AppConfig;

import art.mintstech.bohe.R;
import art.mintstech.bohe.base.BaseActivity;
import art.mintstech.bohe.utils.UserSession;
import art.mintstech.bohe.utils.progressutils.LineProView;
import art.mintstech.bohe.view.ChatSocketClient;
import art.mintstech.bohe.view.image.ImageLoader2;
import art.mintstech.bohe.view.dialog.CustomSettingDialog;

import com.google.gson.Gson;

import java.net.URI;

import org.greenrobot.eventbus.EventBus;

/**
 * 排队抢购

 */

public class JoinQueueActivity extends BaseActivity {

    private ChatSocketClient socketClient;    //长连接通道
    private URI socketUri;
    private TextView leaveView;    //退出排队
    private TextView joinStateView;    //加入队列的状态
    private LinearLayout queueLayout;    //队列
    private TextView numberView;
    private TextView aheadCountView;  //前面的人数
    private TextView percentageView;
    private LineProView progressView;
    private CustomSettingDialog leaveDialog;
    /**
     * Read from the "packconfigid" extra; it goes into the socket path and, parsed as an int, into
     * the leave request.
     */
    private String packConfigId; //商品id
    private String productName;  //商品名称
    private String coverImage;   //商品封面图
    private String content;  //购买寄语

    /**
     * 离开队列
     */
    private void leaveQueue() {
        // Integer.parseInt throws NumberFormatException if packConfigId is null or not a whole
        // number, so this relies on a numeric extra.
        LeaveQueueRequest queue = new LeaveQueueRequest();
        queue.leaveQueue(Integer.parseInt(packConfigId), new DataCallback() {
            @Override
            public void onData(Object data) {
                // The cast assumes the reply arrives as a String; any other type throws
                // ClassCastException.
                handleLeaveResult((String) data);
            }

            @Override
            public void onStart() {

            }

            @Override
            public void onError(ResultErrorEntity entity) {

            }

            @Override
            public void onFailure(String errorMsg) {

            }

            public void handleLeaveResult(String body) {
                // Only the exact body "0" counts as having left; any other body keeps the user on
                // this screen and still connected. The socket is closed before finish so no
                // further queue message redraws the views. Because closeSocket nulls the field,
                // the later onStop close does nothing.
                if (body.equals("0")) {
                    EventBus.getDefault().post("离开队列");
                    closeSocket();
                    finish();
                }
            }

        });

    }

    private void showLeaveDialog() {
        // Each call inflates a fresh layout and stores a new dialog in leaveDialog, replacing any
        // earlier one.
        View dialogView = getLayoutInflater().inflate(R.layout.dialog_sy_jj, null);
        TextView ok = dialogView.findViewById(R.id.tv_sh);
        TextView noOk = dialogView.findViewById(R.id.tv_lj);

        leaveDialog = new CustomSettingDialog(this, R.style.customDialog_theme, dialogView);
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The dialog is dismissed whatever the reply turns out to be; the screen itself
                // only closes on a "0" reply.
                leaveQueue();
                leaveDialog.dismiss();

            }
        });
        noOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                leaveDialog.dismiss();
            }
        });
        leaveDialog.show();

    }


    @Override
    public void onBackPressed() {
        // super finishes the screen first, then the event tells subscribers the user backed out
        // while still queued. The title bar's back button routes here too, so both paths post it.
        super.onBackPressed();
        EventBus.getDefault().post("队列排队中");

    }

    @SuppressLint("SetTextI18n")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_join_queue);
        findViewById(R.id.layout_title_bar_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                JoinQueueActivity.this.onBackPressed();
            }
        });
        findViewById(R.id.tv_title).setVisibility(View.GONE);
        findViewById(R.id.btn_title_bar_skip).setVisibility(View.GONE);
        packConfigId = getIntent().getStringExtra("packconfigid");
        productName = getIntent().getStringExtra("name");
        coverImage = getIntent().getStringExtra("coverimg");
        content = getIntent().getStringExtra("content");
        leaveView = findViewById(R.id.leave_tv);
        progressView = findViewById(R.id.progress);
        percentageView = findViewById(R.id.percentage_tv);
        joinStateView = findViewById(R.id.join_state);
        numberView = findViewById(R.id.tv_gr);
        aheadCountView = findViewById(R.id.tv_zs);
        queueLayout = findViewById(R.id.lin_z);
        TextView buyIntroduce = findViewById(R.id.buy_introduce);
        ImageView mh_messge_iv = findViewById(R.id.mh_messge_iv);
        TextView mh_name = findViewById(R.id.mh_name);
        TextView mh_messge = findViewById(R.id.mh_messge);
        buyIntroduce.setText("您已成功加入排队购买《" + productName + "》，当轮到您的时候，您有10分钟的时间回到盲盒详情页面，完成购买");
        mh_name.setText(productName);
        ImageLoader2.loadUrl(currentActivity, AppConfig.imageBaseUrl + coverImage, mh_messge_iv);
        mh_messge.setText(content);
        leaveView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showLeaveDialog();
            }
        });
        // onStop closes the channel and onRestart opens it again.
        connectSocket();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // onCreate makes the first connection, so only later returns to the foreground connect
        // here, each with a new client.
        connectSocket();
    }

    @Override
    protected void onStop() {
        super.onStop();
        closeSocket();
    }

    /**
     * 断开长链接
     */
    private void closeSocket() {
        try {
            if (socketClient != null) {
                // An exception from close is printed and swallowed. The finally block clears the
                // field either way, so a second call does nothing and the next connectSocket
                // starts from null.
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
        // Both build /wxmp/<access token>/<box id>/..., so the server learns both the user and the
        // box.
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

            @SuppressLint("SetTextI18n")
            @Override
            public void onMessage(final String message) {
                Log.e("JWebSClientService", message);
                // Socket callbacks arrive off the main thread, so parsing and all view changes are
                // posted to the UI thread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        SocketEntity socketEntity = new Gson().fromJson(message, SocketEntity.class);
                        // An empty message, or one without params, changes nothing.
                        if (socketEntity == null || socketEntity.getParams() == null) {
                            return;
                        }
                        int number = socketEntity.getParams().getNumber();
                        int sort = socketEntity.getParams().getSort();

                        // A sort of 0 means nobody is ahead, so the bar is shown full and the
                        // screen finishes. finish only schedules the close, so the ticket lines
                        // below still run.
                        if (sort == 0) {

                            queueLayout.setVisibility(View.GONE);
                            joinStateView.setVisibility(View.VISIBLE);
                            progressView.setProgress(100.0);
                            percentageView.setText("100%");
                            finish();
                            String ticket = socketEntity.getParams().getTicket();
                            Log.d("JWebSClientService", ticket);
                        } else {
                            queueLayout.setVisibility(View.VISIBLE);
                            joinStateView.setVisibility(View.GONE);
                            numberView.setText("您的号码： " + number);
                            aheadCountView.setText("排在您前面的用户数： " + sort);
                            // A negative sort still shows the number and count but leaves the bar
                            // as it was.
                            if (sort >= 1) {
                                // number is cast to double so sort / number is not integer
                                // division, which would give 0 for any sort below number and pin
                                // the bar at 100. With number 50 and sort 10, 1 - 0.2 = 0.8, which
                                // times 100 gives 80%. The value stays within 0 to 99 only while
                                // sort is between 1 and number.
                                int progress = (int) (((1 - (sort / (double) number)) * 100));
                                progressView.setProgress(progress);
                                percentageView.setText(progress + "%");
                            }

                        }
                    }
                });
            }
        };


        // Connects on the socket's own thread, so the screen does not wait for the handshake.
        socketClient.connect();

    }
}
