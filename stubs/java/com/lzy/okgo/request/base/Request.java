// Stand-in for OkGo (com.lzy.okgo), which is not served: a small working replacement on OkHttp 3.14.9.
package com.lzy.okgo.request.base;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.AbsCallback;
import com.lzy.okgo.model.HttpHeaders;
import com.lzy.okgo.model.Response;

import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;

/**
 * One request being put together; R is the concrete request type, so the setters chain.
 * execute sends it asynchronously and reports to the callback on the main thread.
 */
@SuppressWarnings("unchecked")
public abstract class Request<T, R extends Request> {

    protected final String url;
    protected Object tag;
    protected OkHttpClient client;
    protected final HttpHeaders headers = new HttpHeaders();
    protected final LinkedHashMap<String, List<String>> params = new LinkedHashMap<>();

    public Request(String url) {
        this.url = url;
    }

    public R tag(Object tag) {
        this.tag = tag;
        return (R) this;
    }

    public R client(OkHttpClient client) {
        this.client = client;
        return (R) this;
    }

    public R headers(HttpHeaders headers) {
        this.headers.put(headers);
        return (R) this;
    }

    /** Adds the params; isReplace (default true) false keeps earlier values of the same key. */
    public R params(Map<String, String> params, boolean... isReplace) {
        boolean replace = isReplace.length == 0 || isReplace[0];
        if (params != null) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                List<String> values = this.params.get(entry.getKey());
                if (values == null || replace) {
                    values = new ArrayList<>();
                    this.params.put(entry.getKey(), values);
                }
                values.add(entry.getValue() == null ? "" : entry.getValue());
            }
        }
        return (R) this;
    }

    public String getUrl() {
        return url;
    }

    /** Sets url, method and body on the builder. */
    protected abstract okhttp3.Request.Builder generateRequest(okhttp3.Request.Builder builder);

    private okhttp3.Request buildRequest(HttpHeaders commonHeaders) {
        okhttp3.Request.Builder builder = new okhttp3.Request.Builder();
        for (Map.Entry<String, String> entry : commonHeaders.getHeaders().entrySet()) {
            builder.header(entry.getKey(), entry.getValue());
        }
        for (Map.Entry<String, String> entry : headers.getHeaders().entrySet()) {
            builder.header(entry.getKey(), entry.getValue());
        }
        if (tag != null) {
            builder.tag(tag);
        }
        return generateRequest(builder).build();
    }

    /**
     * No cache modes or common params are applied here, unlike OkGo, whose requests go through a
     * cache policy and add OkGo's common params.
     */
    public void execute(final AbsCallback<T> callback) {
        final OkGo okGo = OkGo.getInstance();
        OkHttpClient httpClient = client != null ? client : okGo.getOkHttpClient();
        Call newCall = null;
        Throwable failure = null;
        try {
            newCall = httpClient.newCall(buildRequest(okGo.getCommonHeaders()));
            okGo.addPendingCall(newCall);
        } catch (RuntimeException e) {
            failure = e;
        }
        final Call call = newCall;
        final Throwable buildError = failure;
        okGo.getDelivery().post(new Runnable() {
            @Override
            public void run() {
                callback.onStart(Request.this);
                if (call == null) {
                    callback.onError(Response.<T>error(buildError));
                    return;
                }
                okGo.removePendingCall(call);
                call.enqueue(new ResultHandler(callback, okGo.getRetryCount()));
            }
        });
    }

    private class ResultHandler implements Callback {
        private final AbsCallback<T> callback;
        private int retriesLeft;

        ResultHandler(AbsCallback<T> callback, int retries) {
            this.callback = callback;
            this.retriesLeft = retries;
        }

        @Override
        public void onFailure(Call call, IOException e) {
            if (!call.isCanceled() && retriesLeft > 0) {
                retriesLeft--;
                call.clone().enqueue(this);
                return;
            }
            deliver(Response.<T>error(e));
        }

        @Override
        public void onResponse(Call call, okhttp3.Response response) {
            try {
                if (!response.isSuccessful()) {
                    // Every non-2xx code is an error in this stub, so convertResponse never sees
                    // it; OkGo fails only 404 and 5xx and hands other codes to convertResponse.
                    throw new IOException("HTTP " + response.code() + " " + response.message());
                }
                deliver(Response.success(callback.convertResponse(response)));
            } catch (Throwable t) {
                deliver(Response.<T>error(t));
            } finally {
                response.close();
            }
        }

        /**
         * No onFinish follows onSuccess or onError here, unlike OkGo, whose AbsCallback ends every
         * request with onFinish.
         */
        private void deliver(final Response<T> response) {
            OkGo.getInstance().getDelivery().post(new Runnable() {
                @Override
                public void run() {
                    if (response.isSuccessful()) {
                        callback.onSuccess(response);
                    } else {
                        callback.onError(response);
                    }
                }
            });
        }
    }
}
