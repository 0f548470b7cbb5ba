package art.mintstech.bohe.view.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.annotation.NonNull;

import art.mintstech.bohe.utils.CommonUtils;

import com.bumptech.glide.load.resource.bitmap.e;

import java.security.MessageDigest;

/**
 * Draws the source bitmap with rounded corners; the radius is given in dp and converted to px.
 */
public class RoundedCornerTransform extends e {

    /**
     * Static, so the most recent constructor call sets the radius every instance draws with.
     */
    private static float radius;

    public RoundedCornerTransform(Context context, int dp) {
        radius = CommonUtils.dp2px(context, (double) dp);
    }

    @Override
    protected Bitmap a(com.bumptech.glide.load.engine.z.e bitmapPool, Bitmap bitmap, int width, int height) {
        return roundBitmap(bitmapPool, bitmap);
    }

    /**
     * Output keeps the source size, ignoring the target width and height. ARGB_8888 keeps the
     * clipped corners transparent. A null source returns null.
     */
    private static Bitmap roundBitmap(com.bumptech.glide.load.engine.z.e bitmapPool, Bitmap source) {
        if (source == null) return null;
        Bitmap output = bitmapPool.a(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
        // The pool may hand back nothing; fall back to a fresh bitmap of the same size.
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
        canvas.drawRoundRect(rectF, radius, radius, paint);
        return output;
    }

    @Override
    public void a(@NonNull MessageDigest messageDigest) {

    }
}
