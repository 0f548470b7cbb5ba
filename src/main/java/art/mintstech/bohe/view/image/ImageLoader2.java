/*
 * Static helpers that load a URL or drawable resource into an ImageView through Glide, each first
 * checking the context and returning without loading when it is not a live Activity. The variants
 * add one placeholder used for both loading and error, turn off the fade animation, or round the
 * corners with RoundedCornerTransform.
 */
package art.mintstech.bohe.view.image;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

public class ImageLoader2 {

    /**
     * 设置占位图
     */
    public static void loadWithPlaceholder(Context context, String url, int placeholder, ImageView imageView) {
        if (isContextInvalid(context)) return;

        // The same drawable serves as placeholder while loading and as the image on failure.
        Glide.with(context).load(url)
                .apply(new RequestOptions().placeholder(placeholder).error(placeholder))
                .into(imageView);
    }

    /**
     * Returns true, meaning skip the load, for any context that is not an Activity, including
     * application contexts. For an Activity, it returns true when it is finishing or, on API 17
     * and up, destroyed; isDestroyed exists only from API 17.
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

        // skipMemoryCache(false) keeps the memory cache in use, and dontAnimate shows the image
        // without a transition.
        Glide.with(context).load(url)
                .apply(new RequestOptions())
                .skipMemoryCache(false)
                .dontAnimate()
                .into(imageView);
    }

    /**
     * 加载资源图片
     */
    public static void loadResource(Context context, int resId, ImageView imageView) {
        if (isContextInvalid(context)) return;

        Glide.with(context)
                .load(resId)
                .apply(new RequestOptions().dontAnimate())
                .into(imageView);
    }

    /**
     * 加载Uri圆角图片
     */
    public static void loadRounded(Context context, String url, ImageView imageView, int radiusDp) {
        if (isContextInvalid(context)) return;

        // radiusDp is given in dp; the transform converts it to pixels, and its disk cache key
        // includes that pixel radius.
        Glide.with(context).load(url)
                .apply(new RequestOptions().centerCrop().dontAnimate()
                        .transform(new RoundedCornerTransform(context, radiusDp)))
                .into(imageView);
    }

    /**
     * 加载资源图片圆角图片
     */
    public static void loadResourceRounded(Context context, int resId, ImageView imageView, int radiusDp) {
        if (isContextInvalid(context)) return;

        Glide.with(context).load(resId)
                .apply(new RequestOptions().centerCrop().dontAnimate()
                        .transform(new RoundedCornerTransform(context, radiusDp)))
                .into(imageView);
    }
}
