package com.alsano.mrht.ui.player;

import android.app.Application;

import tv.danmaku.ijk.media.player.IjkMediaPlayer;

/**
 * Sets up the video player once at app start: loads the player libraries and sets its log level.
 */
public class PlayerHelper {

    /** The player libraries need no context, so the application is not kept. */
    public PlayerHelper(Application application) {
    }

    /**
     * @param debug true logs the player's debug output, false keeps it silent
     */
    public void init(boolean debug) {
        IjkMediaPlayer.loadLibrariesOnce(null);
        IjkMediaPlayer.native_setLogLevel(debug ? IjkMediaPlayer.IJK_LOG_DEBUG : IjkMediaPlayer.IJK_LOG_SILENT);
    }
}
