/*
 * Starts camera capture or gallery picking for an activity and turns the Uri that comes back into
 * a path, a File or an extension. capturePhoto gets its target from getImageUri, which names a
 * timestamped .jpg under the external cache folder and wraps it in a FileProvider Uri from API 24
 * or a file Uri below. Results arrive in the activity under REQUEST_CAPTURE or REQUEST_PICK. The
 * resolver methods then read content Uris through the MediaStore DATA column or map provider Uris
 * back onto the external cache directory, and saveBitmapToFile writes a scaled bitmap as JPEG
 * under a size limit.
 */
package student.peiyoujiao.com.utils;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.webkit.MimeTypeMap;
import android.widget.Toast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 选择图片类
 */
public class PhotoUtils {

    public static final int DEFAULT_REQUEST_CODE = 2;
    public static final int REQUEST_CAPTURE = 102;//拍照
    public static final int REQUEST_PICK = 103;   //从相册中选取
    private static String CACHE_DIR_NAME = "takephoto_cache";
    /**
     * 拍照
     */
    public static Uri capturePhoto(Activity activity) {
        // The camera writes into the Uri given as EXTRA_OUTPUT, so the same Uri is returned for
        // the caller to keep until REQUEST_CAPTURE comes back.
        Uri imageUri = getImageUri(activity,null);
        Intent intent = new Intent();
        intent.setAction(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
        activity.startActivityForResult(intent, REQUEST_CAPTURE);
        return imageUri;
    }



    /**
     * 选择图片
     */
    public static void pickImage(final Activity activity) {
        // If starting the gallery throws, for example when no app handles ACTION_PICK, the
        // GET_CONTENT chooser is tried next; if that fails too the call does nothing, and both
        // paths report under REQUEST_PICK.
        try {//选择系统图库
            Intent intent = new Intent(Intent.ACTION_PICK);
            intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
            activity.startActivityForResult(intent, REQUEST_PICK);
            return;
        } catch (Exception e) {
        }
        try {//选择其他图库
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.setType("image/*");
            activity.startActivityForResult(intent, REQUEST_PICK);
        } catch (Exception e) {
        }
    }


    /**
     * 获取安全的 uri  provider access
     */
    public static Uri getImageUri(Context context, String path) {
        File file;
        // A null or empty path yields a new name from System.currentTimeMillis() plus .jpg; only
        // the folder is created here, not the file itself.
        if (TextUtils.isEmpty(path)) {
            File dir = new File(context.getExternalCacheDir(), CACHE_DIR_NAME);
            if (!dir.exists() || !dir.isDirectory()) {
                dir.mkdirs();
            }
            file = new File(dir, System.currentTimeMillis() + ".jpg");
        } else {
            file = new File(path);
        }
        // From API 24 a file Uri handed to another app throws, so a content Uri from the
        // FileProvider is used; its authority is a fixed string here, while
        // getFileProviderAuthority builds it from the package name.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return FileProvider.getUriForFile(context, "student.peiyoujiao.com.fileProvider", file);
        } else {
            return Uri.fromFile(file);
        }
    }

    /**
     * 通过 Uri 解析缓存 Path
     */
    public static String resolveCachePath(Context context, Uri uri) {
        if (uri == null) {
            return null;
        } else {
            // Only Uris under this app's provider authority are joined onto the external cache
            // directory; any other Uri returns its own path part.
            if (TextUtils.equals(uri.getAuthority(), getFileProviderAuthority(context))) {
                String path = uri.getPath();
                path = path.replace("takephoto_cache", "takephoto_cache");
                File cacheFile = new File(context.getExternalCacheDir(), path);
                return cacheFile.getAbsolutePath();
            } else {
                return uri.getPath();
            }
        }
    }


    /**
     * 从Uri中获取path
     */
    public static String getPathFromUri(Context context,Uri uri) {
        String path = null;
        if(uri != null) {
            String scheme = uri.getScheme(); //会判断是不是file
            if (scheme == null)
                path = uri.getPath();
            else if (ContentResolver.SCHEME_FILE.equals(scheme))
                path = uri.getPath();
            else if (ContentResolver.SCHEME_CONTENT.equals(scheme)) {
                // Content Uris are looked up through the DATA column; no cursor, no row or no such
                // column leaves path null, and so does any other scheme.
                Cursor cursor = context.getContentResolver().query(uri, new String[]{MediaStore.Images.ImageColumns.DATA}, null, null, null);
                if (cursor != null) {
                    if (cursor.moveToFirst()) {
                        int index = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
                        if (index > -1) {
                            path = cursor.getString(index);
                        }
                    }
                    cursor.close();
                }
            }
        }
        return path;
    }


    /**
     * 判断用户选择的文件是否是图片
     */
    public static boolean checkImageFile(Context context,String fileName) {
        boolean flag = false;
        if (!TextUtils.isEmpty(fileName)) {
            // The check passes when the lowercased fileName occurs inside the pipe-separated list,
            // so ".PNG" passes as ".png"; a null or empty name fails, and every failure shows a
            // toast before returning false.
            flag = ".jpg|.gif|.png|.bmp|.jpeg|.webp|".contains(fileName.toLowerCase());
        }
        if (!flag) {
            Toast.makeText(context, "选择的不是图片", Toast.LENGTH_SHORT).show();
        }
        return flag;
    }


    /**
     * 获取 Uri 对应文件的扩展名
     */
    public static String getFileExtension(Activity activity, Uri uri) {
        String extension;
        // For content Uris the MIME type is tried first and the path suffix second, for other Uris
        // the reverse; when both give nothing, the extension comes from the name of the File that
        // getFileFromUri finds.
        if (ContentResolver.SCHEME_CONTENT.equals(uri.getScheme())) {
            extension = MimeTypeMap.getSingleton().getExtensionFromMimeType(activity.getContentResolver().getType(uri));
            if (TextUtils.isEmpty(extension)) {
                extension = MimeTypeMap.getFileExtensionFromUrl(Uri.fromFile(new File(uri.getPath())).toString());
            }
        } else {
            extension = MimeTypeMap.getFileExtensionFromUrl(Uri.fromFile(new File(uri.getPath())).toString());
            if (TextUtils.isEmpty(extension)) {
                extension = MimeTypeMap.getSingleton().getExtensionFromMimeType(activity.getContentResolver().getType(uri));
            }
        }
        return TextUtils.isEmpty(extension) ? getExtension(getFileFromUri(uri, activity).getName()) : extension;
    }


    public static String getExtension(String filename) {
        // The result keeps the dot, e.g. "photo.JPG" gives ".JPG"; a name with no dot makes
        // lastIndexOf return -1 and substring throw.
        return filename.substring(filename.lastIndexOf("."),
                filename.length());
    }

    /**
     * Try to return the file from the given Uri
     *
     * @param context the context
     * @param uri     the result uri
     * @return the file or null
     */
    public static File getFileFromUri(Uri uri, Activity context) {
        // Returns null when no path is found, the query gives no cursor or no row, or the scheme is
        // neither content nor file. The provider fallback is only tried when the DATA column is
        // missing.
        String path = null;
        final String scheme = uri.getScheme();
        if (ContentResolver.SCHEME_CONTENT.equals(scheme)) {
            String[] projection = {MediaStore.Images.Media.DATA};
            Cursor cursor = context.getContentResolver().query(uri, projection, null, null, null);
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    int columnIndex = cursor.getColumnIndex(projection[0]);
                    if (columnIndex >= 0) {
                        path = cursor.getString(columnIndex);
                    } else if (TextUtils.equals(uri.getAuthority(), getFileProviderAuthority(context))) {
                        path = getLocalPath(context, uri);
                    }
                }
                cursor.close();
            }
        } else if (ContentResolver.SCHEME_FILE.equals(scheme)) {
            path = uri.getPath();
        }
        File file = null;
        if (!TextUtils.isEmpty(path)) {
            file = new File(path);
        }
        return file;
    }

    /**
     * 通过 Uri 获取本地 Path
     */
    public static String getLocalPath(Context context, Uri uri) {
        if (uri == null) {
            return null;
        } else {
            // As in resolveCachePath, the provider path is joined onto the external cache directory.
            if (TextUtils.equals(uri.getAuthority(), getFileProviderAuthority(context))) {
                String path = uri.getPath();
                path = path.replace("takephoto_cache", "takephoto_cache");
                File cacheFile = new File(context.getExternalCacheDir(), path);
                return cacheFile.getAbsolutePath();
            } else {
                return uri.getPath();
            }
        }
    }


    /**
     * 获取 FileProivder 权限
     */
    public static final String getFileProviderAuthority(Context context) {
        // A package named a.b gives the authority a.b.fileProvider.
        return context.getPackageName() + ".fileProvider";
    }


    /**
     * Any existing file at path is replaced, and the bitmap is stretched to exactly width by
     * height without keeping its aspect ratio; I/O errors are printed and swallowed, so the caller
     * gets no sign of failure.
     */
    public static void saveBitmapToFile(Bitmap bitmap,String path,int width,int height){
        try {
            File file = new File(path);
            if (file.exists()){
                file.delete();
            }

            file.createNewFile();
            //按比例压缩
            Bitmap scaledBitmap = Bitmap.createScaledBitmap(bitmap, width,height, true);

            //质量压缩
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            int quality = 100;
            scaledBitmap.compress(Bitmap.CompressFormat.JPEG, quality, baos);
            // Quality drops by 10 from 100 while the JPEG is over 200 KB (204800 bytes); at 10 the
            // loop stops whatever the size, so an image still at 300 KB after quality 20 is
            // written at quality 10.
            while (baos.toByteArray().length > 200 * 1024) {
                // reset empties the buffer so each pass holds one encoding instead of appending to
                // the previous one.
                baos.reset();
                quality -= 10;
                if (quality <= 10)
                    quality = 10;
                scaledBitmap.compress(Bitmap.CompressFormat.JPEG, quality, baos);
                if (quality == 10)
                    break;
            }

            // false opens for overwrite, so the file holds only the final encoding.
            FileOutputStream fos = new FileOutputStream(file,false);

            fos.write(baos.toByteArray());
            fos.flush();
            fos.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

    }
}
