/*
 * Process-wide singleton that keeps image lists in a HashMap keyed by string, so one screen can
 * store a list and another can fetch it by the same key. It is created lazily on the first
 * getInstance call. An unknown key yields null.
 */
package art.imagepicker;

import art.lzy.imagepicker.bean.ImageItem;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 按键缓存图片列表的单例。
 */
public class ImageListCache {
    private Map<String, List<ImageItem>> imageCache = new HashMap<>();
    private static ImageListCache instance;

    private ImageListCache() {
    }

    public static ImageListCache getInstance() {
        // The outer check skips locking once the instance exists, and the inner check stops two
        // threads that both passed it from creating two instances.
        if (instance == null) {
            synchronized (ImageListCache.class) {
                if (instance == null) {
                    instance = new ImageListCache();
                }
            }
        }
        return instance;
    }

    public void putImages(String cacheKey, List<ImageItem> images) {
        if (imageCache != null) {
            // A second put with the same key replaces the earlier list.
            imageCache.put(cacheKey, images);
        }
    }

    /**
     * Callers must cast the Object result back to a list.
     */
    public Object getImages(String cacheKey) {
        if (imageCache == null || instance == null) {
            throw new RuntimeException("你必须先初始化");
        } else {
            return imageCache.get(cacheKey);
        }
    }


}
