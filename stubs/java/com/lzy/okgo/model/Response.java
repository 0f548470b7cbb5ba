// Stand-in for OkGo (com.lzy.okgo), which is not served: a small working replacement on OkHttp 3.14.9.
package com.lzy.okgo.model;

/** Outcome of a request: the converted body on success, the exception on error. */
public class Response<T> {

    private T body;
    private Throwable exception;

    public static <T> Response<T> success(T body) {
        Response<T> response = new Response<>();
        response.body = body;
        return response;
    }

    public static <T> Response<T> error(Throwable exception) {
        Response<T> response = new Response<>();
        response.exception = exception;
        return response;
    }

    public T body() {
        return body;
    }

    public Throwable getException() {
        return exception;
    }

    public boolean isSuccessful() {
        return exception == null;
    }
}
