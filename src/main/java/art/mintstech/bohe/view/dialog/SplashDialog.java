/*
 * Builds and immediately shows a splash image decoded from a file, with a countdown label that,
 * like the image, can close the dialog early. Construction runs app initialisation, sizes the
 * image, and shows the dialog and starts the three-second timer only when the file decodes to a
 * bitmap. Each tick updates the label and the finish dismisses. Any dismissal cancels the timer
 * through the dismiss listener, and each dismissal depends on SplashHelper's check of the context.
 */
package art.mintstech.bohe.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.CountDownTimer;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import art.mintstech.bohe.R;
import art.mintstech.bohe.utils.AppInitializer;
import art.mintstech.bohe.utils.BitmapDecoder;
import art.mintstech.bohe.utils.CacheUtil;
import art.mintstech.bohe.utils.CommonUtils;
import art.mintstech.bohe.utils.SplashHelper;

import java.io.File;

public class SplashDialog extends Dialog implements DialogInterface.OnDismissListener {

    private Context context;

    private ImageView logoView;

    private TextView countdownView;

    /**
     * Runs for 3000 ms with 1000 ms ticks; integer division drops the remainder, so 2400 ms left
     * shows 2.
     */
    private CountDownTimer countDownTimer = new CountDownTimer(3000, 1000) {
        @Override
        public void onTick(long millisUntilFinished) {
            countdownView.setText((millisUntilFinished / 1000) + "秒跳过");
        }

        @Override
        public void onFinish() {
            dismiss();
        }
    };

    public SplashDialog(Context context, File logoFile) {
        super(context, R.style.SplashDialog);
        init(context, logoFile);
    }

    @Override
    public void dismiss() {
        // Dismisses only while SplashHelper.isActivityGone reports the context as valid.
        if (!SplashHelper.isActivityGone(context)){
            super.dismiss();
        }

    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    private void init(Context context, File file) {
        this.context = context;

        // Initialisation runs during construction, before any view exists and whether or not the
        // splash is later shown.
        new AppInitializer(context).init();

        View view = LayoutInflater.from(context).inflate(R.layout.layout_splash_dialog, null);

        setContentView(view);

        logoView = findViewById(R.id.iv_splash_logo_service);
        ViewGroup.LayoutParams logoParams = logoView.getLayoutParams();
        // With a first screen-size value of 1080, the height is 1080 / 0.5625 = 1920, a 9:16
        // ratio.
        double imgH = CommonUtils.getScreenSize()[0] / 0.5625;
        logoParams.height = (int) imgH;
        logoView.setLayoutParams(logoParams);

        countdownView = findViewById(R.id.tv_countdown);

        countdownView.setOnClickListener(v -> dismiss());

        // When decoding gives null, the dialog is never shown and the timer never starts, though
        // the dismiss listener is still set below.
        Bitmap bitmap = BitmapDecoder.decodeBitmap(file);
        if (bitmap != null) {
            logoView.setImageBitmap(bitmap);
            logoView.setVisibility(View.VISIBLE);
            String type = CacheUtil.getString(context, "splash.open_type", "");
            String value = CacheUtil.getString(context, "splash.open_type_value", "");
            // The event is reported only when a type or value is cached and the value is not "6".
            if ((!CommonUtils.isBlank(type) || !CommonUtils.isBlank(value)) && !"6".equals(value)) {
                CommonUtils.reportEvent("flashscreen", "Android_flashscreen", "", "homepage", "", "");
            }

            logoView.setOnClickListener(v -> {
                // && binds before ||, so a tap does nothing when both values are blank or the
                // value is "6"; any other tap dismisses.
                if (CommonUtils.isBlank(type) && CommonUtils.isBlank(value) || "6".equals(value)) {
                    return;
                }
                dismiss();
            });

            // The dialog is shown before the timer starts, so the first tick updates a visible
            // label.
            show();
            countDownTimer.start();
        }

        // Registered last, it cancels the timer on every dismissal, including the one from
        // onFinish, where the timer has already ended.
        setOnDismissListener(this);
    }

}
