/*
 * Hands image-picker loading to Glide: both display methods wrap the local path in a file Uri and
 * load it into the given view, ignoring the requested width and height, so Glide sizes the image
 * from the view itself.
 */
package art.mintstech.bohe.view.imagepicker;

import android.app.Activity;
import android.net.Uri;
import android.widget.ImageView;

import art.lzy.imagepicker.loader.ImageLoader;

import com.bumptech.glide.Glide;

import java.io.File;

public class GlideImageLoader implements ImageLoader {

    @Override
    public void displayImage(Activity activity, String path, ImageView imageView, int width, int
            height) {
        File f = new File(path);
        Glide .with(activity).load(Uri.fromFile(f)) .into(imageView);
    }

    @Override
    public void displayImagePreview(Activity activity, String path, ImageView imageView, int width, int height) {
        File f = new File(path);
        Glide.with(activity).load(Uri.fromFile(f)) .into(imageView);
    }

    @Override
    public void clearMemoryCache() {

    }
}
