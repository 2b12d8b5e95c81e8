/* Stand-in for CJT2325's camera library: errors of the recorder view. */
package com.cjt2325.cameralibrary.listener;

public interface ErrorListener {
    void onError();

    void AudioPermissionError();
}
