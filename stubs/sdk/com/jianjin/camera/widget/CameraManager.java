/* Stand-in for the jianjin camera library (a device; no camera here): the camera holder. */
package com.jianjin.camera.widget;

import android.content.Context;

public class CameraManager {
    private static CameraManager instance;

    public static synchronized CameraManager getInstance(Context context) {
        if (instance == null) {
            instance = new CameraManager();
        }
        return instance;
    }
}
