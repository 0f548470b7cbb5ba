// Stand-in for OkGo (com.lzy.okgo), which is not served: a small working replacement on OkHttp 3.14.9.
package com.lzy.okgo.model;

/** Download progress handed to FileCallback.downloadProgress. */
public class Progress {

    /** Share of the body received so far, 0..1. */
    public float fraction;
}
