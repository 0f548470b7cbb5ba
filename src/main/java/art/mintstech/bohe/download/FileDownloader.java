/*
 * Singleton that downloads a URL to a file with OkHttp, blocking the caller until done. download
 * reads the current listener and timeout and reports onStart. It then streams the body to destPath
 * in 8 KB chunks with onProgress after each, and ends with onSuccess; any exception deletes the
 * file and ends in onFailure.
 */
package art.mintstech.bohe.download;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Downloads one URL to a local file on the calling thread, reporting start, progress, success or
 * failure to the listener. It must not be called on the main thread.
 */
public class FileDownloader {

    private static FileDownloader instance;

    private int timeout = 30000;
    private DownloadListener listener;

    private FileDownloader() {
    }

    public static synchronized FileDownloader getInstance() {
        if (instance == null) {
            instance = new FileDownloader();
        }
        return instance;
    }

    public void setTimeout(int timeout) {
        this.timeout = timeout;
    }

    public void setListener(DownloadListener listener) {
        this.listener = listener;
    }

    public void download(String url, String destPath) {
        // Copied to a local, so a setListener call during the download does not change who
        // receives this download's callbacks.
        DownloadListener listener = this.listener;
        if (listener != null) {
            listener.onStart();
        }
        // A new client per call, so a changed timeout applies from the next download; the same
        // value, in milliseconds, bounds connecting and each read.
        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(timeout, TimeUnit.MILLISECONDS)
                .readTimeout(timeout, TimeUnit.MILLISECONDS)
                .build();
        File file = new File(destPath);
        try (Response response = client.newCall(new Request.Builder().url(url).build()).execute()) {
            ResponseBody body = response.body();
            // A non-2xx status or missing body fails like any other error, e.g. a 404 reaches
            // onFailure as "HTTP 404".
            if (!response.isSuccessful() || body == null) {
                throw new IOException("HTTP " + response.code());
            }
            File parent = file.getParentFile();
            if (parent != null && !parent.exists()) {
                parent.mkdirs();
            }
            // contentLength is -1 when the server sends no length, so max can be -1 in onProgress
            // and onSuccess.
            long max = body.contentLength();
            long progress = 0;
            try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(file)) {
                byte[] buffer = new byte[8192];
                int len;
                while ((len = in.read(buffer)) != -1) {
                    out.write(buffer, 0, len);
                    progress += len;
                    if (listener != null) {
                        listener.onProgress(progress, max);
                    }
                }
            }
            if (listener != null) {
                listener.onSuccess(progress, max, destPath);
            }
        } catch (Exception e) {
            // Removes whatever was written so far, so no partial file is left at destPath.
            file.delete();
            if (listener != null) {
                // getMessage can be null, so onFailure may receive null.
                listener.onFailure(e.getMessage());
            }
        }
    }

    public interface DownloadListener {
        void onStart();

        void onProgress(long progress, long max);

        void onSuccess(long progress, long max, String destPath);

        void onFailure(String error);
    }
}
