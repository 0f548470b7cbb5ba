// Stand-in for GSYVideoPlayer (com.shuyu.gsyvideoplayer), which is not served: a player that shows no video but runs the callbacks.
package com.shuyu.gsyvideoplayer.listener;

public interface GSYVideoProgressListener {
    void onProgress(int progress, int secProgress, int currentPosition, int duration);
}
