/* Stand-in for the KSYun player SDK: the option enums the app passes to KSYTextureView. */
package com.ksyun.media.player;

public class KSYMediaPlayer {
    public enum KSYDecodeMode {
        KSY_DECODE_MODE_AUTO
    }

    public enum KSYReloadMode {
        KSY_RELOAD_MODE_FAST, KSY_RELOAD_MODE_ACCURATE
    }
}
