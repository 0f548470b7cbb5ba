/*
 * Decodes an image file into a Bitmap in two passes, each over a fresh stream. The first pass
 * reads only the bounds, and the second does a full ARGB_8888 decode. Any exception or
 * OutOfMemoryError is swallowed, so the caller gets whatever the last completed pass produced, or
 * null.
 */
package art.mintstech.bohe.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;

public class BitmapDecoder {

    /**
     * 加载图片 先读取尺寸，再设置属性，再加载
     *
     * @param file 图片
     */
    public static Bitmap decodeBitmap(File file) {
        InputStream in = null;
        BitmapFactory.Options options = new BitmapFactory.Options();
        // With inJustDecodeBounds set, decodeStream only fills outWidth and outHeight and returns
        // null, so bitmap is still null after this pass.
        options.inJustDecodeBounds = true;
        Bitmap bitmap = null;
        try {
            in = new FileInputStream(file);
            bitmap = BitmapFactory.decodeStream(in, null, options);
            in.close();
            options.inJustDecodeBounds = false;
            options.inSampleSize = 0;
            options.inPreferredConfig = Bitmap.Config.ARGB_8888;
            options.inPurgeable = true;
            options.inInputShareable = true;
            in = new FileInputStream(file);
            bitmap = BitmapFactory.decodeStream(in, null, options);
        } catch (Exception e) {
            // 解码失败时返回已有结果
        } catch (OutOfMemoryError x) {
            // 内存不足时返回已有结果
        } finally {
            try {
                if (in != null) {
                    in.close();
                }
            } catch (Exception e) {
                // 关闭失败时返回已有结果
            }
        }
        // This is null if the file could not be opened or the full decode did not finish.
        return bitmap;
    }

}
