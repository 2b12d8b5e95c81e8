/*
 * A small builder. of creates the intent holding the output uri, and the with methods add extras
 * and return the same builder. start binds the intent to CameraActivity and launches it, and
 * getOutput reads the uri back from the result intent.
 */
package student.peiyoujiao.com.utils;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import student.peiyoujiao.com.activity.CameraActivity;

/**
 * Builds the launch of the framed-photo camera (CameraActivity), which writes the photo cut to its
 * frame into the output uri and hands it back with request code REQUEST_CROP.
 */
public class ImageCropper {
    public static final int REQUEST_CROP = 10;

    /**
     * One intent per builder, so every setter called before start is carried in the launch.
     */
    private final Intent intent = new Intent();

    private ImageCropper(Uri output) {
        intent.putExtra("outputUri", output);
    }

    public static ImageCropper of(Uri output) {
        return new ImageCropper(output);
    }

    // 取景框的高宽比
    public ImageCropper withAspectRatio(float ratio) {
        intent.putExtra("viewRatio", ratio);
        return this;
    }

    // 取景框左右、上下留出的边距
    public ImageCropper withMaxResultSize(int width, int height) {
        intent.putExtra("marginByWidth", width);
        intent.putExtra("marginByHeight", height);
        return this;
    }

    public void start(Activity activity) {
        intent.setClass(activity, CameraActivity.class);
        activity.startActivityForResult(intent, REQUEST_CROP);
    }

    public static Uri getOutput(Intent data) {
        // Reads the same outputUri extra that the constructor wrote.
        return data.getParcelableExtra("outputUri");
    }
}
