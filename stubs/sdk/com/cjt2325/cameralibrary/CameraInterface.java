/* Stand-in for CJT2325's camera library (a device; no camera here): opening always succeeds. */
package com.cjt2325.cameralibrary;

public class CameraInterface {
    private static final CameraInterface INSTANCE = new CameraInterface();

    public static CameraInterface getInstance() {
        return INSTANCE;
    }

    public void doOpenCamera(CameraOpenOverCallback callback) {
        if (callback != null) {
            callback.cameraHasOpened();
        }
    }

    public interface CameraOpenOverCallback {
        void cameraHasOpened();
    }
}
