// Stand-in for GSYVideoPlayer (com.shuyu.gsyvideoplayer), which is not served: a player that shows no video but runs the callbacks.
package com.shuyu.gsyvideoplayer;

import android.content.Context;

import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;

import java.lang.ref.WeakReference;

/** Knows which player, if any, is in window fullscreen. */
public class GSYVideoManager {

    private static WeakReference<StandardGSYVideoPlayer> fullscreenPlayer;

    public static void setFullscreenPlayer(StandardGSYVideoPlayer player) {
        fullscreenPlayer = player == null ? null : new WeakReference<>(player);
    }

    /** Leaves window fullscreen; true if a player was in it (the back press is then used up). */
    public static boolean backFromWindowFull(Context context) {
        StandardGSYVideoPlayer player = fullscreenPlayer == null ? null : fullscreenPlayer.get();
        fullscreenPlayer = null;
        if (player == null) {
            return false;
        }
        player.exitWindowFullscreen();
        return true;
    }
}
