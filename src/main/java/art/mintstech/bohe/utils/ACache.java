/*
 * Keeps string values as files in a named directory under app-private storage and evicts the least
 * recently used files once a file-count or byte limit is reached. Instances are shared per
 * directory and process through a static map. ACache maps keys to files and does the reading and
 * writing, while the inner DiskStore tracks sizes, counts and last-use times. put removes the old
 * file, writes the new one and then calls recordFile; get touches the file, reads it and checks an
 * optional expiry header that CacheExpiry parses.
 */
package art.mintstech.bohe.utils;

import android.content.Context;
import android.os.Process;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;

public class ACache {
    private static Map<String, ACache> instances = new HashMap();
    private DiskStore diskCache;

    public static ACache getInstance(Context ctx) {
        return getInstanceNamed(ctx, "ACache");
    }

    private ACache(File cacheDir, long diskCapacity, int maxFileCount)
    {
        // Creating the directory tree first lets DiskStore list it and put create files in it; if
        // that fails, construction stops with a RuntimeException.
        if ((!cacheDir.exists()) && (!cacheDir.mkdirs())) {
            throw new RuntimeException("can't make dirs in " + cacheDir.getAbsolutePath());
        }
        this.diskCache = new DiskStore(cacheDir, diskCapacity, maxFileCount);
    }

    public static ACache getInstanceNamed(Context ctx, String cacheName)
    {
        // Each cache name is a subdirectory of the app-private "chongmeng" directory,
        // limited to 100 MiB (104857600 bytes) with no practical file-count limit.
        File f = new File(ctx.getDir("chongmeng", Context.MODE_PRIVATE), cacheName);
        return getInstanceForFile(f, 104857600L, Integer.MAX_VALUE);
    }

    public static ACache getInstanceForFile(File cacheDir, long diskCapacity, int maxFileCount)
    {
        // The first call for a directory builds the instance, and later calls return it and ignore
        // the capacity and count arguments.
        ACache m = instances.get(cacheDir.getAbsoluteFile() + processSuffix());
        if (m == null) {
            m = new ACache(cacheDir, diskCapacity, maxFileCount);
            instances.put(cacheDir.getAbsolutePath() + processSuffix(), m);
        }
        return m;
    }

    private static String processSuffix()
    {
        // A pid of 1234 gives "_1234", so separate processes of the app get separate instances
        // even for the same directory.
        return "_" + Process.myPid();
    }

    public class DiskStore
    {
        protected File directory;
        private final Map<File, Long> timestamps = Collections.synchronizedMap(new HashMap());
        private final long maxSize;
        private final int maxCount;
        private final AtomicLong totalSize;
        private final AtomicInteger fileCount;

        private DiskStore(File directory, long capacity, int maxFileCount)
        {
            this.directory = directory;
            this.maxSize = capacity;
            this.maxCount = maxFileCount;
            this.totalSize = new AtomicLong();
            this.fileCount = new AtomicInteger();
            // The scan runs on its own thread, so the counters start at zero and are set to the
            // directory's totals when it finishes.
            scanExistingFiles();
        }

        private boolean remove(String key)
        {
            // Touching the file also sets its timestamp entry, which is dropped again below once
            // the delete succeeds.
            File f = touchFile(key);
            long size = fileSize(f);
            if (!f.delete()) {
                return false;
            }
            this.totalSize.addAndGet(-size);
            this.fileCount.addAndGet(-1);
            this.timestamps.remove(f);
            return true;
        }

        private void scanExistingFiles()
        {
            new Thread(new Runnable()
            {
                @Override
                public void run()
                {
                    File[] files = DiskStore.this.directory.listFiles();
                    if (files != null) {
                        // The sums are kept in int, so the scanned total must stay below 2^31
                        // bytes (about 2 GiB); the 100 MiB default fits.
                        int totalSize = 0;
                        int totalCount = 0;
                        for (File file : files)
                        {
                            totalSize = (int)(totalSize + DiskStore.this.fileSize(file));
                            totalCount++;
                            DiskStore.this.timestamps.put(file, Long.valueOf(file.lastModified()));
                        }
                        DiskStore.this.totalSize.set(totalSize);
                        DiskStore.this.fileCount.set(totalCount);
                    }
                }
            }).start();
        }

        private void recordFile(File file)
        {
            // Room is made by count first: each pass evicts the oldest file, subtracts its bytes
            // and lowers fileCount by one, until one more file fits under maxCount; then the new
            // file is counted.
            for (int count = this.fileCount.get(); count + 1 > this.maxCount; count = this.fileCount.addAndGet(-1)) {
                long removedDataSize = evictOldest();
                this.totalSize.addAndGet(-removedDataSize);
            }
            this.fileCount.addAndGet(1);

            long dataSize = fileSize(file);
            long removedDataSize;
            // Then room is made by bytes: with maxSize 100, a total of 90 and a new 30-byte file,
            // 120 > 100 evicts the oldest file, say 25 bytes, which leaves 65; 65 + 30 = 95 fits,
            // so the total becomes 95.
            for (long totalSize = this.totalSize.get(); totalSize + dataSize > this.maxSize; totalSize = this.totalSize.addAndGet(-removedDataSize)) {
                removedDataSize = evictOldest();
            }
            this.totalSize.addAndGet(dataSize);
            Long now = Long.valueOf(System.currentTimeMillis());
            file.setLastModified(now.longValue());
            this.timestamps.put(file, now);
        }

        /**
         * Any get or remove marks the key as most recently used, if its file exists.
         */
        private File touchFile(String key)
        {
            File file = keyToFile(key);
            Long now = Long.valueOf(System.currentTimeMillis());
            if (file.setLastModified(now.longValue())) {
                this.timestamps.put(file, now);
            }
            return file;
        }

        private long fileSize(File file)
        {
            return file.length();
        }

        private File keyToFile(String key)
        {
            // The file name is the decimal String hash of the key, so "a" becomes "97" and a
            // negative hash keeps its minus sign; keys with equal hashes use the same file.
            return new File(this.directory, "" + key.hashCode());
        }

        private long evictOldest()
        {
            if (this.timestamps.isEmpty()) {
                return 0L;
            }
            Set<Map.Entry<File, Long>> timestampsSet = this.timestamps.entrySet();
            File leastRecentlyUsedFile = null;
            Long oldestUsage = null;
            // Iterating a view of a synchronizedMap needs this explicit lock, and each call scans
            // every tracked file.
            synchronized (this.timestamps)
            {
                for (Map.Entry entry : timestampsSet)
                {
                    if (leastRecentlyUsedFile == null)
                    {
                        leastRecentlyUsedFile = (File)entry.getKey();
                        oldestUsage = (Long)entry.getValue();
                    }
                    else
                    {
                        Long lastValueUsage = (Long)entry.getValue();
                        // Strict less-than keeps the first of equal times in iteration order, so
                        // between b=300 and c=300 the one reached first is chosen.
                        if (lastValueUsage.longValue() < oldestUsage.longValue())
                        {
                            oldestUsage = lastValueUsage;
                            leastRecentlyUsedFile = (File)entry.getKey();
                        }
                    }
                }
            }
            long fileSize = fileSize(leastRecentlyUsedFile);
            // The entry is dropped only if the delete succeeds, but the size read beforehand is
            // returned either way, and recordFile subtracts it.
            if (leastRecentlyUsedFile.delete()) {
                this.timestamps.remove(leastRecentlyUsedFile);
            }
            return fileSize;
        }
    }

    /**
     * A null key or value is ignored. An earlier value of the key is removed first. The file is
     * recorded in finally, so it is counted even when the write failed.
     */
    public void put(String key, String value)
    {
        if ((key == null) || (value == null)) {
            return;
        }
        this.diskCache.remove(key);
        File f = this.diskCache.keyToFile(key);
        BufferedWriter fostream = null;
        try
        {
            // FileWriter truncates any old content and uses the platform default charset; the
            // 1024-char buffer is flushed and closed in finally.
            fostream = new BufferedWriter(new FileWriter(f), 1024);
            fostream.write(value);
        }
        catch (IOException e)
        {
            e.printStackTrace();
        }
        finally
        {
            if (fostream != null) {
                try
                {
                    fostream.flush();
                    fostream.close();
                }
                catch (IOException e1)
                {
                    e1.printStackTrace();
                }
            }
            this.diskCache.recordFile(f);
        }
    }

    public String get(String key)
    {
        if (key == null) {
            return null;
        }
        // Reading counts as use, so a hit becomes the most recently used file before its content
        // is checked.
        File file = this.diskCache.touchFile(key);
        if (!file.exists()) {
            return null;
        }
        String res = "";
        boolean expired = false;
        BufferedReader brin = null;
        try
        {
            brin = new BufferedReader(new FileReader(file));
            String str_input = "";
            // readLine drops line terminators and the lines are joined with nothing between them,
            // so a value stored as the two lines a and b comes back as ab.
            while ((str_input = brin.readLine()) != null) {
                res = res + str_input;
            }
            // A value with a valid header is either reported as expired or returned without the
            // header; a value without one passes through unchanged.
            if (CacheExpiry.isExpired(res)) {
                expired = true;
            } else {
                res = CacheExpiry.stripHeader(res);
            }
        }
        catch (IOException e)
        {
            e.printStackTrace();
            if (brin != null) {
                try
                {
                    brin.close();
                }
                catch (IOException e1)
                {
                    e1.printStackTrace();
                }
            }
            // Any read error makes the key look absent, while its file and bookkeeping stay in
            // place.
            return null;
        }
        finally
        {
            if (brin != null) {
                try
                {
                    brin.close();
                }
                catch (IOException e1)
                {
                    e1.printStackTrace();
                }
            }
        }
        if (expired) {
            // expired entries are deleted once the reader is closed
            remove(key);
            return null;
        }
        return res;
    }

    /**
     * Returns false if the key's file is absent or could not be deleted.
     */
    public boolean remove(String key)
    {
        return this.diskCache.remove(key);
    }

    /**
     * Parses an optional header made of a 13-digit creation time in ms, a dash, a lifetime in
     * seconds and a space. For "0000000001000-60 v" the zeros are stripped to 1000 and the
     * lifetime becomes 60000 ms, so the value counts as expired once the clock passes 61000.
     */
    private static class CacheExpiry
    {
        private static boolean isExpired(byte[] data)
        {
            String[] createdAndExpires = split(data);
            if ((createdAndExpires != null) && (createdAndExpires.length == 2)) {
                String keyStoreCreatedAt = createdAndExpires[0];
                while (keyStoreCreatedAt.startsWith("0")) {
                    keyStoreCreatedAt = keyStoreCreatedAt.substring(1, keyStoreCreatedAt.length());
                }
                long createdAtInMillis = Long.valueOf(keyStoreCreatedAt).longValue();
                long expiresInMillis = Long.valueOf(createdAndExpires[1]).longValue() * 1000L;
                // A time equal to the deadline is still fresh; only a later time expires.
                if (System.currentTimeMillis() > createdAtInMillis + expiresInMillis) {
                    return true;
                }
            }
            return false;
        }

        private static boolean isExpired(String data)
        {
            return isExpired(data.getBytes());
        }

        private static String[] split(byte[] data)
        {
            if (!hasValidFormat(data)) {
                return null;
            }
            int dash = 13;
            int space = ACache.indexOfChar(data, ' ');
            byte[] left = ACache.copyRange(data, 0, dash);
            byte[] right = ACache.copyRange(data, dash + 1, space);
            return new String[] { new String(left), new String(right) };
        }

        private static boolean hasValidFormat(byte[] data)
        {
            // The header needs more than 15 bytes, a '-' (45) at index 13 and a first space after
            // index 14, so at least one lifetime digit lies between the dash and the space;
            // "0000000001000-60 v" passes with its space at 16.
            return (data != null) && (data.length > 15) && (data[13] == 45) && (ACache.indexOfChar(data, ' ') > 14);
        }
        private static String stripHeader(String str) {
            if ((str != null) && (hasValidFormat(str.getBytes()))) {
                // 32 is the space character; everything after the first space is the value, so
                // "0000000001000-60 v" yields "v".
                int idx = str.indexOf(32);
                return str.substring(idx + 1, str.length());
            }
            return str;
        }
    }

    private static byte[] copyRange(byte[] from, int first, int last)
    {
        // The result always has last - first bytes; if the source ends sooner, the tail stays
        // zero, and first greater than last throws IllegalArgumentException.
        int len = last - first;
        if (len < 0) {
            throw new IllegalArgumentException(first + " > " + last);
        }
        byte[] result = new byte[len];
        System.arraycopy(from, first, result, 0, Math.min(from.length - first, len));

        return result;
    }

    private static int indexOfChar(byte[] array, char c)
    {
        for (int i = 0; i < array.length; i++) {
            if (array[i] == c) {
                return i;
            }
        }
        return -1;
    }
}
