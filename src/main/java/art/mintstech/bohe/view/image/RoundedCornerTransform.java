/*
 * Redraws a Glide bitmap with rounded corners whose radius is given in dp and converted to pixels
 * once, at construction. The source is painted through a clamped shader into a same-sized
 * ARGB_8888 bitmap taken from Glide's pool, or freshly created when the pool gives none. Only the
 * rounded rectangle is drawn, so the corners get no source pixels. The radius goes into the disk
 * cache key.
 */
package art.mintstech.bohe.view.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.annotation.NonNull;

import art.mintstech.bohe.utils.CommonUtils;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import java.security.MessageDigest;

public class RoundedCornerTransform extends BitmapTransformation {

    /**
     * Each instance draws with its own radius.
     */
    private float radius;

    public RoundedCornerTransform(Context context, int dp) {
        // The conversion uses the context's display density, so the same dp gives different pixel
        // radii, and cache keys, on different screens.
        radius = CommonUtils.dpToPx(context, dp);
    }

    @Override
    protected Bitmap transform(@NonNull BitmapPool bitmapPool, @NonNull Bitmap bitmap, int width, int height) {
        // The requested width and height are not used; the output keeps the source's own size.
        return roundBitmap(bitmapPool, bitmap);
    }

    private Bitmap roundBitmap(BitmapPool bitmapPool, Bitmap source) {
        if (source == null) return null;
        Bitmap output = bitmapPool.get(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
        if (output == null) {
            output = Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
        }
        Canvas canvas = new Canvas(output);
        Paint paint = new Paint();
        BitmapShader shader = new BitmapShader(source,
                BitmapShader.TileMode.CLAMP, BitmapShader.TileMode.CLAMP);
        paint.setShader(shader);
        //抗锯齿
        paint.setAntiAlias(true);
        RectF rectF = new RectF(0f, 0f, source.getWidth(), source.getHeight());
        // With a 24 px radius on a 200 by 100 source, each corner becomes a 24 px quarter circle
        // and the rest of the rectangle is filled from the shader.
        canvas.drawRoundRect(rectF, radius, radius, paint);
        return output;
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        // The radius is part of the key, so images rounded differently are cached apart.
        messageDigest.update(("RoundedCornerTransform" + radius).getBytes());
    }
}
