/* Stand-in for the jianjin camera library: photo results, on the main thread. */
package com.jianjin.camera.widget;

public interface CaptureCallback {
    void onPictureTaken(String imagePath);

    void onCaptureFailed(String message);
}
