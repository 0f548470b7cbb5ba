/*
 * Builds a request signature from a string map: empty entries are removed from the caller's map,
 * the remaining keys are sorted, each key and value are appended without separators, and the
 * result is wrapped in fixed text and hashed with Md5Util.
 */
package app.net.common;

import java.io.IOException;
import java.util.Arrays;
import java.util.Collection;
import java.util.Iterator;
import java.util.Map;

/**
 * @ClassName SignUtils
 * @Description 数字签名工具类
 */
public class SignUtils {
    //sign

    public static String sign(Map<String, String> params) throws IOException {
        // This mutates the caller's map, so entries with null or empty values are gone after
        // signing.
        removeEmptyValues(params);
        String[] names = params.keySet().toArray(new String[0]);
        // Natural String order is case-sensitive, so "B" sorts before "a"; e.g. {b:"2", a:"1",
        // c:""} drops c and builds "a1b2".
        Arrays.sort(names);
        StringBuilder t = new StringBuilder();
        for (String k : names) {
            String v = params.get(k);
            // Whitespace-only values and the literal "null" survive removeEmptyValues but are
            // skipped here by isNoneBlank.
            if (StringUtils.isNoneBlank(k, v)) {
                t.append(k).append(v);
            }
        }
        String sig = "<SIGN_PREFIX>" + t.toString() + "<SIGN_SECRET><SIGN_PREFIX>";
        return Md5Util.md5(sig);
    }

    public static void removeEmptyValues(Map map) {
        Iterator<String> iterator = map.keySet().iterator();
        while (iterator.hasNext()) {
            String key = iterator.next();
            // Removal goes through the key-set iterator, because removing through the map during
            // iteration would make a fail-fast iterator throw ConcurrentModificationException.
            removeIfEmpty(map.get(key), iterator);
        }
    }

    private static void removeIfEmpty(Object value, Iterator iterator) {
        if (value instanceof String) {
            if (isEmpty(value))
                iterator.remove();
        } else if (value instanceof Collection) {
            Collection collection = (Collection) value;
            if (collection == null || collection.isEmpty())
                iterator.remove();
        } else if (value instanceof Map) {
            Map map = (Map) value;
            if (map == null || map.isEmpty())
                iterator.remove();
        } else if (value instanceof Object[]) {
            Object objs[] = (Object[]) value;
            if (objs == null || objs.length <= 0)
                iterator.remove();
        } else if (value == null)
            iterator.remove();
    }

    public static boolean isEmpty(Object obj) {
        // A value counts as empty when null or when its toString() is the empty string; whitespace
        // still counts as content.
        return obj == null || (obj != null && obj.toString().length() == 0);
    }

}
