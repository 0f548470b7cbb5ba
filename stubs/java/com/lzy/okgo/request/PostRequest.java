// Stand-in for OkGo (com.lzy.okgo), which is not served: a small working replacement on OkHttp 3.14.9.
package com.lzy.okgo.request;

import com.lzy.okgo.request.base.Request;

import java.io.File;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

/**
 * POST. The body is, in this order: the one given to upRequestBody; multipart form data when
 * files were added or isMultipart(true); else the params url-encoded.
 */
public class PostRequest<T> extends Request<T, PostRequest<T>> {

    private final LinkedHashMap<String, List<File>> fileParams = new LinkedHashMap<>();
    private boolean multipart;
    private RequestBody requestBody;

    public PostRequest(String url) {
        super(url);
    }

    public PostRequest<T> params(String key, File file) {
        List<File> files = new ArrayList<>();
        files.add(file);
        fileParams.put(key, files);
        return this;
    }

    public PostRequest<T> addFileParams(String key, List<File> files) {
        if (files != null) {
            List<File> list = fileParams.get(key);
            if (list == null) {
                list = new ArrayList<>();
                fileParams.put(key, list);
            }
            list.addAll(files);
        }
        return this;
    }

    public PostRequest<T> isMultipart(boolean isMultipart) {
        multipart = isMultipart;
        return this;
    }

    public PostRequest<T> upRequestBody(RequestBody body) {
        requestBody = body;
        return this;
    }

    @Override
    protected okhttp3.Request.Builder generateRequest(okhttp3.Request.Builder builder) {
        return builder.url(url).post(buildBody());
    }

    private RequestBody buildBody() {
        if (requestBody != null) {
            return requestBody;
        }
        if (multipart || !fileParams.isEmpty()) {
            MultipartBody.Builder body = new MultipartBody.Builder().setType(MultipartBody.FORM);
            for (Map.Entry<String, List<String>> entry : params.entrySet()) {
                for (String value : entry.getValue()) {
                    body.addFormDataPart(entry.getKey(), value);
                }
            }
            for (Map.Entry<String, List<File>> entry : fileParams.entrySet()) {
                for (File file : entry.getValue()) {
                    if (file != null) {
                        body.addFormDataPart(entry.getKey(), file.getName(), RequestBody.create(contentType(file), file));
                    }
                }
            }
            return body.build();
        }
        FormBody.Builder body = new FormBody.Builder();
        for (Map.Entry<String, List<String>> entry : params.entrySet()) {
            for (String value : entry.getValue()) {
                body.add(entry.getKey(), value);
            }
        }
        return body.build();
    }

    private static MediaType contentType(File file) {
        String type = URLConnection.guessContentTypeFromName(file.getName());
        return MediaType.parse(type != null ? type : "application/octet-stream");
    }
}
