/*
 * File helpers for video handling: moving a file to a new path, saving bitmaps as PNG or JPEG, and
 * building the video cache folder path. Write failures are printed rather than thrown, so
 * saveVideoThumbnail still returns its path when nothing was written.
 */
package student.peiyoujiao.com.utils;

import android.content.Context;
import android.graphics.Bitmap;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class VideoFileUtils {
    /**
     * Any file already at filePath is deleted first so that renameTo can put the source there.
     * Returns false when the source file is missing or renameTo fails.
     */
    public static boolean renameFile(String videoPath, String filePath) {
        boolean result = false;
        File oldFile = new File(videoPath);
        if (oldFile.exists()) {
            File newFile = new File(filePath);
            if (newFile.exists()) {
                newFile.delete();
            }
            result = oldFile.renameTo(newFile);
        }
        return result;
    }

    public static String saveVideoThumbnail(String baseDir, Bitmap videoFirstBitmap) {
        // Uses a millisecond timestamp for uniqueness. The leading slash is needed because the
        // name is appended to baseDir in the return value.
        String videoName = "/videoFirst_" + System.currentTimeMillis() + ".png";
        File targetDir = new File(baseDir);
        if (!targetDir.exists()) {
            targetDir.mkdirs();
        }
        File videoFirst = new File(baseDir, videoName);
        FileOutputStream bos = null;
        try {
            bos = new FileOutputStream(videoFirst);
            // PNG is lossless, so the quality value 90 has no effect.
            videoFirstBitmap.compress(Bitmap.CompressFormat.PNG, 90, bos);
            bos.flush();
            bos.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return baseDir + videoName;
    }

    public static String getVideoCacheDir(Context context) {
        // Only builds the path; the folder is not created here, though saveVideoThumbnail creates
        // a missing base directory.
        File videoCacheDir = context.getExternalCacheDir();
        return videoCacheDir.getAbsolutePath() + "/video";
    }

    public static void saveBitmapJpeg(Bitmap bitmap, String filePath) {
        try {
            BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(filePath));
            // Quality 100 keeps the most detail. The parent directory of filePath must already
            // exist, or the stream fails to open and the error is only printed.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bos);
            bos.flush();
            bos.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
