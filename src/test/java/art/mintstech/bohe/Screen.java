package art.mintstech.bohe;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.lzy.okgo.OkGo;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.Dispatcher;

import app.api.callback.DataCallback;
import app.api.request.GetCodeRequest;
import app.api.request.LogonRequest;
import app.api.service.entity.ResultErrorEntity;
import art.mintstech.bohe.activity.MainActivity;
import backend.Backend;

import static org.robolectric.Shadows.shadowOf;

/** Starts the app as a launcher would and reads what its screens show. */
final class Screen {
    private Screen() {
    }

    /**
     * Starts the manifest's launcher activity and follows the activities it starts until MainActivity.
     * A screen that finished on the way is destroyed, as the system does, so that its timers stop.
     */
    static MainActivity launch() throws ClassNotFoundException {
        Application app = RuntimeEnvironment.getApplication();
        // The device's shared storage is mounted, as on a phone.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity current = null;
        for (int step = 0; step < 5 && !(current instanceof MainActivity); step++) {
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent).setup();
            current = controller.get();
            ShadowLooper.idleMainLooper();
            Intent next = shadowOf(current).getNextStartedActivity();
            if (next == null && !(current instanceof MainActivity)) {
                // The splash screen leaves after its five-second countdown.
                ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
                next = shadowOf(current).getNextStartedActivity();
            }
            if (next != null) {
                intent = next;
            }
            if (current.isFinishing()) {
                controller.pause().stop().destroy();
            }
        }
        return (MainActivity) current;
    }

    /** Starts, as the system would, the activity the given one started last. */
    static Activity open(Activity from) throws ClassNotFoundException {
        Intent intent = shadowOf(from).getNextStartedActivity();
        return Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
    }

    /** Types the phone on RegisterActivity, asks for a code, logs in with it (under the area code shown) on the code screen that opens; returns that screen. */
    static Activity logIn(Activity register, String phone) throws Exception {
        ((EditText) register.findViewById(R.id.phone_num)).setText(phone);
        register.findViewById(R.id.gain_code_btn).performClick();
        waitForRequests();
        Activity code = open(register);
        String areaCode = ((TextView) register.findViewById(R.id.tv_qh_num)).getText().toString();
        ((EditText) ((ViewGroup) code.findViewById(R.id.icv)).getChildAt(1)).setText(Server.start().loginCode(areaCode + phone));
        code.findViewById(R.id.login_btn).performClick();
        waitForRequests();
        return code;
    }

    /** Logs on through the app's own requests, with the code the server sent; the app keeps the token. */
    static void logOn(Backend server, String phone) throws Exception {
        await(callback -> new GetCodeRequest().getCode("+86", phone, callback));
        await(callback -> new LogonRequest().logon("+86", "+86" + phone, server.loginCode("+86" + phone), "", callback));
    }

    interface Call {
        void send(DataCallback<String> callback);
    }

    /** Sends one of the app's requests and waits for its end; returns its data, or null after an error or failure. */
    static String await(Call call) throws InterruptedException {
        String[] answer = {null};
        boolean[] done = {false};
        call.send(new DataCallback<String>() {
            @Override
            public void onStart() {
            }

            @Override
            public void onData(String data) {
                answer[0] = data;
                done[0] = true;
            }

            @Override
            public void onError(ResultErrorEntity e) {
                done[0] = true;
            }

            @Override
            public void onFailure(String msg) {
                done[0] = true;
            }
        });
        for (int i = 0; i < 100 && !done[0]; i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        return answer[0];
    }

    /** Taps the pay button while the payment platform answers paid, and lets the answers arrive. */
    static void tapPaid(View payButton) throws InterruptedException {
        PayTask.answerPaidForTest(true);
        try {
            payButton.performClick();
            waitForRequests();
        } finally {
            PayTask.answerPaidForTest(false);
        }
    }

    /** The text of the latest toast the app showed through ToastUtil. */
    static String toast() {
        return ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.msg)).getText().toString();
    }

    /** Lets the app's requests reach the server and their answers reach the screen: waits until none is under way. */
    static void waitForRequests() throws InterruptedException {
        Dispatcher calls = OkGo.getInstance().getOkHttpClient().dispatcher();
        for (int i = 0, quiet = 0; i < 200 && (i < 20 || quiet < 3); i++) {
            Thread.sleep(100);
            ShadowLooper.idleMainLooper();
            quiet = calls.runningCallsCount() + calls.queuedCallsCount() == 0 ? quiet + 1 : 0;
        }
    }

    /** The texts a person sees on the screen, in layout order. */
    static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        collect(view, texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }

    /** Draws the activity's window into a PNG file. */
    static File savePng(Activity activity, File file) throws IOException {
        View decor = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }
}
