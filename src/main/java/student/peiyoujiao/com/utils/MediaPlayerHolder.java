/*
 * Holds one process-wide MediaPlayer, created lazily with double-checked locking. start and pause
 * do nothing until getInstance has created the player. release frees it and clears the field, so
 * the next getInstance builds a new player.
 */
package student.peiyoujiao.com.utils;

import android.media.MediaPlayer;

public class MediaPlayerHolder {
    private static MediaPlayer player;

    private MediaPlayerHolder() {

    }

    public static MediaPlayer getInstance() {
        if (null == player) {
            synchronized (MediaPlayerHolder.class) {
                if (null == player) {
                    player = new MediaPlayer();
                }
            }
        }
        return player;
    }

    public static void start() {
        if (null != player) {
            player.start();
        }
    }

    public static void pause() {
        if (null != player) {
            player.pause();
        }
    }

    public static void release() {
        if (null != player) {
            player.release();
            player = null;
        }
    }
}
