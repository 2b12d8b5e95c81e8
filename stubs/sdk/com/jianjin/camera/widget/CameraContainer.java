/* Stand-in for the jianjin camera library's preview view (a device; no camera here): a grey preview
 * area. takePicture() on an open camera saves a grey upright JPEG the size of the screen, so the
 * preview and the photo share the screen's aspect, and reports its path on the main thread. */
package com.jianjin.camera.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.widget.FrameLayout;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class CameraContainer extends FrameLayout {
    private boolean open;

    public CameraContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.GRAY);
    }

    public void openCamera(Activity activity) {
        open = true;
    }

    public void releaseCamera() {
        open = false;
    }

    public void takePicture(final CaptureCallback callback) {
        final File file = new File(getContext().getCacheDir(), "IMG_" + System.currentTimeMillis() + ".jpg");
        String error = open ? null : "camera not open";
        if (open) {
            DisplayMetrics metrics = getResources().getDisplayMetrics();
            Bitmap photo = Bitmap.createBitmap(metrics.widthPixels, metrics.heightPixels, Bitmap.Config.ARGB_8888);
            photo.eraseColor(Color.GRAY);
            try (FileOutputStream out = new FileOutputStream(file)) {
                photo.compress(Bitmap.CompressFormat.JPEG, 90, out);
            } catch (IOException e) {
                error = e.toString();
            }
            photo.recycle();
        }
        final String message = error;
        post(new Runnable() {
            @Override
            public void run() {
                if (message == null) {
                    callback.onPictureTaken(file.getAbsolutePath());
                } else {
                    callback.onCaptureFailed(message);
                }
            }
        });
    }
}
