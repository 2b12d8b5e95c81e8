/*
 * Plays audio files and measures their length through one lazily created MediaPlayer, which play
 * and loadDuration share and reset before each new data source. Because the player is shared,
 * calling loadDuration while a clip plays stops that clip. release frees the player and clears the
 * field, so the next call builds a fresh one.
 */
package student.peiyoujiao.com.utils;

import android.media.MediaPlayer;

import java.io.IOException;

public class AudioPlayer {
    private MediaPlayer player;

    /**
     * prepare() is synchronous, so this call blocks until the file is ready. An IOException from
     * setDataSource or prepare is only printed, and nothing plays.
     */
    public void play(String path, final MediaPlayer.OnCompletionListener completionListener) {
        if (this.player == null) {
            this.player = new MediaPlayer();
            this.player.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(MediaPlayer mp, int what, int extra) {
                    // Resetting after an error returns the player to the idle state, so the next
                    // play can set a new source. Returning false lets the completion listener
                    // fire.
                    AudioPlayer.this.player.reset();
                    return false;
                }
            });
        } else {
            this.player.reset();
        }
        try {
            if (completionListener != null) {
                this.player.setOnCompletionListener(completionListener);
            }
            this.player.setDataSource(path);
            this.player.prepare();
            this.player.start();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the duration in milliseconds, or 0 if the file cannot be opened. The shared player
     * is left prepared but not started.
     */
    public long loadDuration(String path) {
        long ret = 0;
        try {
            if (this.player == null) {
                this.player = new MediaPlayer();
            } else {
                this.player.reset();
            }
            this.player.setDataSource(path);
            this.player.prepare();
            ret = this.player.getDuration();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return ret;
    }

    public void release() {
        if (this.player != null) {
            this.player.stop();
            this.player.release();
            this.player = null;
        }
    }

    public boolean isPlaying() {
        if (this.player != null) {
            return this.player.isPlaying();
        }
        return false;
    }
}
