// Stand-in for OkGo (com.lzy.okgo), which is not served: a small working replacement on OkHttp 3.14.9.
package com.lzy.okgo.callback;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Progress;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.ResponseBody;

/**
 * Saves the response body as destFileDir/destFileName and reports the progress on the main
 * thread. A file left incomplete (error or cancel) is deleted.
 */
public abstract class FileCallback extends AbsCallback<File> {

    /**
     * A null destFileDir makes new File(null) throw below, while OkGo's FileCallback falls back to
     * a download folder on external storage.
     */
    private final String destFileDir;
    private final String destFileName;

    public FileCallback(String destFileDir, String destFileName) {
        this.destFileDir = destFileDir;
        this.destFileName = destFileName;
    }

    @Override
    public File convertResponse(okhttp3.Response response) throws Throwable {
        String name = destFileName;
        if (name == null || name.length() == 0) {
            // Only the last URL path segment names the file here; OkGo looks at the
            // Content-Disposition header first.
            name = response.request().url().pathSegments().get(response.request().url().pathSize() - 1);
        }
        File dir = new File(destFileDir);
        if (!dir.exists() && !dir.mkdirs() && !dir.isDirectory()) {
            throw new IOException("cannot create " + dir);
        }
        File file = new File(dir, name);
        ResponseBody body = response.body();
        if (body == null) {
            throw new IOException("empty body");
        }
        long total = body.contentLength();
        long done = 0;
        int lastPercent = -1;
        boolean complete = false;
        InputStream in = body.byteStream();
        OutputStream out = new FileOutputStream(file);
        try {
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
                done += read;
                if (total > 0) {
                    int percent = (int) (done * 100 / total);
                    if (percent != lastPercent) {
                        lastPercent = percent;
                        postProgress((float) done / total);
                    }
                }
            }
            out.flush();
            if (lastPercent != 100) {
                postProgress(1f);
            }
            complete = true;
        } finally {
            out.close();
            in.close();
            if (!complete) {
                file.delete();
            }
        }
        return file;
    }

    private void postProgress(float fraction) {
        final Progress progress = new Progress();
        // Only fraction is set; OkGo's Progress also carries the byte counts and the speed.
        progress.fraction = fraction;
        OkGo.getInstance().getDelivery().post(new Runnable() {
            @Override
            public void run() {
                downloadProgress(progress);
            }
        });
    }
}
