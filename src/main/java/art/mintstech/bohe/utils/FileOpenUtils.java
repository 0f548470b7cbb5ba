/*
 * Builds a view intent with a fixed MIME type for a file and starts a matching app, or shows the
 * saved path when no app matches.
 */
package art.mintstech.bohe.utils;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.support.v4.content.FileProvider;

import java.io.File;

/**
 * Opens a downloaded file in a viewer app.
 */
public class FileOpenUtils {

    public static void openImage(Activity activity, File file) {
        open(activity, file, "image/*");
    }

    public static void openVideo(Activity activity, File file) {
        open(activity, file, "video/*");
    }

    private static void open(Activity activity, File file, String type) {
        Uri uri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            uri = FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileprovider", file);
        } else {
            uri = Uri.fromFile(file);
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(uri, type);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        // Checking for a handler first avoids ActivityNotFoundException.
        if (intent.resolveActivity(activity.getPackageManager()) != null) {
            activity.startActivity(intent);
        } else {
            ToastUtil.showToast(activity, "文件已保存至" + file.getAbsolutePath());
        }
    }
}
