// Stand-in for GSYVideoPlayer (com.shuyu.gsyvideoplayer), which is not served: a player that shows no video but runs the callbacks.
package com.shuyu.gsyvideoplayer.listener;

/** Player events; override the ones of interest. objects holds the title and the player. */
public class GSYSampleCallBack {

    public void onPrepared(String url, Object... objects) {
    }

    public void onQuitFullscreen(String url, Object... objects) {
    }
}
