/*
 * Shows short toasts built from the toastlayout view, with its msg text set to the message and
 * gravity set to centre horizontally and fill. showCachedToast reuses one Toast and swaps in a new
 * view each time. showToast cancels the previous toast and builds a new one, so one message
 * replaces the last straight away.
 */
package art.mintstech.bohe.utils;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import art.mintstech.bohe.R;

public class ToastUtil {


    /**
     * The last toast from showToast, kept so the next call can cancel it.
     */
    private static Toast toast;

    /**
     * Overwritten by both methods, so it only holds the most recently inflated text view.
     */
    private static TextView tv;

    /**
     * Created once from the first context passed in and kept in a static field, so later calls
     * reuse it with a freshly inflated view.
     */
    private static Toast cachedToast;


    /**
     * 复用同一个Toast显示自定义布局
     *
     * @param context  Activity对象，建议用当前activity或主页activity
     * @param response 提示消息
     */
    public static void showCachedToast(Context context, String response) {

        if (cachedToast == null) {
            cachedToast = Toast.makeText(context, "", Toast.LENGTH_SHORT);
        }
        cachedToast.setDuration(Toast.LENGTH_SHORT);
        // 设置吐司在页面的位置
        cachedToast.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.FILL, 0, 0);

        // 获取自定义布局文件的视图
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.toastlayout, null);

        // 获取自定义布局文件的视图中文本框对象
        tv = (TextView) view.findViewById(R.id.msg);

        tv.setText(response);
        // toast显示自定义布局
        cachedToast.setView(view);
        cachedToast.show();
    }


    /**
     * @param context  Activity对象，建议用当前activity或主页activity
     * @param response 提示消息
     */
    public static void showToast(Context context, final String response) {

        // The first call creates a toast only so that cancel below has a target.
        if (toast == null) {
            toast = Toast.makeText(context, "", Toast.LENGTH_SHORT);
        }
        toast.cancel();
        // Each call re-inflates the layout and attaches it to a new Toast.
        toast = new Toast(context);
        toast.setDuration(Toast.LENGTH_SHORT);

        // 获取自定义布局文件的视图
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        View view = inflater.inflate(R.layout.toastlayout, null);
        tv = (TextView) view.findViewById(R.id.msg);
        tv.setText(response);
        toast.setView(view);
        toast.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.FILL, 0, 0);

        toast.show();
    }

}
