package art.mintstech.bohe.view.image;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.widget.ImageView;

import com.bumptech.glide.c_2;
import com.bumptech.glide.n.f;

/**
 * Static helpers that start an image load only while the passed context is a live Activity; on any
 * other context every method returns without loading.
 */
public class ImageLoader2 {

    /**
     * 设置占位图
     */
    public static void loadWithPlaceholder(Context context, String url, int placeholder, ImageView imageView) {
        if (isContextInvalid(context)) return;

        c_2.e(context).a(url)
                .a(new f().b(placeholder).a(placeholder))
                .a(imageView);
    }

    /**
     * True for any non-Activity context, and for an Activity that is finishing or (API 17+)
     * destroyed. isDestroyed is checked only from API 17.
     */
    private static boolean isContextInvalid(Context context) {
        if (context instanceof Activity) {
            return ((Activity) context).isFinishing() ||
                    (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && ((Activity) context).isDestroyed());
        }
        return true;
    }

    /**
     * 加载Uri
     */
    public static void loadUrl(Context context, String url, ImageView imageView) {
        if (isContextInvalid(context)) return;

        c_2.e(context).a(url)
                .a(new f())
                .a(false)
                .d()
                .a(imageView);
    }

    /**
     * 加载资源图片
     */
    public static void loadResource(Context context, int resId, ImageView imageView) {
        if (isContextInvalid(context)) return;

        c_2.e(context)
                .a(resId)
                .a(new f().d())
                .a(imageView);
    }

    /**
     * 加载Uri圆角图片
     */
    public static void loadRounded(Context context, String url, ImageView imageView, int radiusDp) {
        if (isContextInvalid(context)) return;

        c_2.e(context).a(url)
                .a(new f().c().d()
                        .a(new RoundedCornerTransform(context, radiusDp)))
                .a(imageView);
    }

    /**
     * 加载资源图片圆角图片
     */
    public static void loadResourceRounded(Context context, int resId, ImageView imageView, int radiusDp) {
        if (isContextInvalid(context)) return;

        c_2.e(context).a(resId)
                .a(new f().c().d()
                        .a(new RoundedCornerTransform(context, radiusDp)))
                .a(imageView);
    }
}
