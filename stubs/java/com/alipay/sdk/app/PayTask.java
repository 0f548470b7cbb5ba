// Stand-in for the Alipay SDK (com.alipay.sdk.app), which is not served: a billing service stand-in that answers unpaid (user cancelled).
package com.alipay.sdk.app;

import android.app.Activity;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;

/**
 * Alipay payment. There is no Alipay here, so every payment ends as cancelled by the user,
 * resultStatus "6001". Only a test may switch it to answer paid, resultStatus "9000": then it also
 * sends the payment platform's notice to the order string's notify_url, as the platform would.
 */
public class PayTask {

    private static volatile boolean answerPaid;

    public PayTask(Activity activity) {
    }

    /** For tests only: true makes payV2 answer paid ("9000"), false cancelled ("6001"). */
    public static void answerPaidForTest(boolean paid) {
        answerPaid = paid;
    }

    /** Pays the signed order string; blocks, so it is called off the main thread. */
    public Map<String, String> payV2(String orderInfo, boolean isShowPayLoading) {
        Map<String, String> result = new HashMap<>();
        if (answerPaid) {
            notifyPaid(orderInfo);
            result.put("resultStatus", "9000");
            result.put("memo", "");
        } else {
            result.put("resultStatus", "6001");
            result.put("memo", "用户中途取消");
        }
        result.put("result", "");
        return result;
    }

    private static void notifyPaid(String orderInfo) {
        Map<String, String> order = new HashMap<>();
        for (String pair : orderInfo.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                order.put(pair.substring(0, eq), pair.substring(eq + 1));
            }
        }
        FormBody notice = new FormBody.Builder()
                .add("out_trade_no", order.get("out_trade_no"))
                .add("total_amount", order.get("total_amount"))
                .add("trade_status", "TRADE_SUCCESS")
                .build();
        try {
            new OkHttpClient().newCall(new Request.Builder().url(order.get("notify_url")).post(notice).build()).execute().close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
