/*
 * Wraps one Glide request manager, bound to a Context, Activity, FragmentActivity or Fragment, and
 * uses it to load URLs, URIs and resources into ImageViews, either plain, cropped to a circle or
 * with rounded corners. It also offers helpers that work on Bitmaps directly: circular masking,
 * scaling, decoding raw resources, plain HTTP download, saving to the gallery, reading bounds and
 * EXIF rotation, and downsampling a photo into a cached JPEG. Every instance load goes through the
 * requestManager chosen by the constructor. compressImage relies on getExifRotation to turn the
 * decoded pixels upright before it writes them.
 */
package student.peiyoujiao.com.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;

import student.peiyoujiao.com.dialog.ProgressDialog;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.Locale;

public class ImageLoader {
    /**
     * Glide ties requests made through this manager to the lifecycle of the object given to the
     * constructor, so loads for a Fragment or Activity stop when it does.
     */
    private com.bumptech.glide.RequestManager requestManager;

    public ImageLoader(Context context) {
        requestManager = Glide.with(context);
    }

    public ImageLoader(Activity activity) {
        requestManager = Glide.with(activity);
    }

    public ImageLoader(FragmentActivity activity) {
        requestManager = Glide.with(activity);
    }

    public ImageLoader(Fragment fragment) {
        requestManager = Glide.with(fragment);
    }

    // 获取缓存路径
    public String getCachedImagePath(String url, int width, int height) {
        String absolutePath = "";
        // get() blocks until the file is downloaded, so this must not run on the main thread. On
        // any failure the empty string from above is returned rather than null.
        try {
            absolutePath = requestManager.load(url)
                    .downloadOnly(width, height).get().getAbsolutePath();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return absolutePath;
    }

    public void loadImage(String url, ImageView view) {
        requestManager.load(url).into(view);
    }

    public void loadImage(Uri url, ImageView view) {
        requestManager.load(url).into(view);
    }

    public void loadImageWithPlaceholder(String url, ImageView view, int resId) {
        requestManager.load(url).apply(new com.bumptech.glide.request.RequestOptions().placeholder(resId).error(resId)).into(view);
    }

    public void loadImageRes(int id, ImageView view) {
        requestManager.load(id).into(view);
    }

    /**
     * Same name as loadImage(String, ImageView) but with the arguments swapped; this overload
     * crops to a circle and ignores a null view.
     */
    public void loadImage(ImageView view, String url) {
        if (view != null) {
            requestManager.load(url).apply(new com.bumptech.glide.request.RequestOptions()
                    .bitmapTransform(new com.bumptech.glide.load.resource.bitmap.CircleCrop()))
                    .into(view);
        }
    }

    /**
     * RoundedCorners takes its radius in pixels, not dp.
     */
    public void loadImageWithTransform(String url, ImageView view, int radius) {
        if (view != null) {
            requestManager.load(url).apply(new com.bumptech.glide.request.RequestOptions()
                    .bitmapTransform(new com.bumptech.glide.load.resource.bitmap.RoundedCorners(radius)))
                    .into(view);
        }
    }

    public void loadImageResWithTransform(int id, ImageView view, int radius) {
        if (view != null) {
            requestManager.load(id).apply(new com.bumptech.glide.request.RequestOptions()
                    .bitmapTransform(new com.bumptech.glide.load.resource.bitmap.RoundedCorners(radius)))
                    .into(view);
        }
    }

    /**
     * Loads as a Bitmap so the caller's RoundedCornerTransform works on the decoded bitmap.
     */
    public void loadImageWithOptions(ImageView view, String url, RoundedCornerTransform transform) {
        if (view != null) {
            requestManager.asBitmap()
                    .load(url)
                    .apply(new com.bumptech.glide.request.RequestOptions().bitmapTransform(transform))
                    .into(view);
        }
    }

    /**
     * x and y are the target size in dp. The source is stretched to exactly that size in pixels
     * and then masked to a circle. A null source gives null.
     */
    public static Bitmap createCircleBitmap(Context context, Bitmap source, int x, int y) {
        if (source == null) return null;
        Paint paint = new Paint(); // 初始化画笔
        paint.setAntiAlias(true); // 抗锯齿
        Matrix matrix = new Matrix();
        // Each axis is scaled on its own. A 200×100 source going to 80×80 px scales by 0.4 and
        // 0.8, so a non-square source is distorted rather than cropped.
        matrix.postScale((float) SystemUtils.dpToPx(context, x) / source.getWidth(), (float) SystemUtils.dpToPx(context, y) / source.getHeight());
        Bitmap result = Bitmap.createBitmap(source, 0, 0, source.getWidth(), source
                .getHeight(), matrix, true);
        // ARGB_8888 keeps an alpha channel. With SRC_IN set below, the image is drawn only where
        // the circle is opaque, so the corners outside it stay transparent.
        Bitmap output = Bitmap.createBitmap(SystemUtils.dpToPx(context, x),
                SystemUtils.dpToPx(context, y), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output); // 新建画图布
        // The mask circle fills the output: centred, its radius half the shorter side.
        canvas.drawCircle(SystemUtils.dpToPx(context, x) / 2f, SystemUtils.dpToPx(context, y) / 2f,
                Math.min(SystemUtils.dpToPx(context, x), SystemUtils.dpToPx(context, y)) / 2f, paint);
        // 设置画笔图形绘制模式
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        // 图形绘制
        canvas.drawBitmap(result, 0, 0, paint);
        return output;
    }


    /**
     * Blocking network call that must run off the main thread. Returns null for a malformed address
     * or when the stream cannot be read or decoded.
     */
    public Bitmap downloadBitmap(String bitmapUrl) {
        URL myFileUrl = null;
        try {
            myFileUrl = new URL(bitmapUrl);
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }
        if (myFileUrl == null) {
            return null;
        }

        Bitmap bitmap = null;

        try {
            HttpURLConnection conn = (HttpURLConnection) myFileUrl.openConnection();
            conn.setDoInput(true);
            conn.connect();
            InputStream is = conn.getInputStream();
            bitmap = BitmapFactory.decodeStream(is);
            is.close();
        } catch (IOException e) {
            e.printStackTrace();
        }

        return bitmap;
    }

    // 解码读取raw资源
    public static Bitmap decodeRawBitmap(Context context, int id) {
        InputStream rawStream = null;
        BitmapFactory.Options opts = new BitmapFactory.Options();
        // ARGB_8888 decodes with full alpha at four bytes per pixel.
        opts.inPreferredConfig = Bitmap.Config.ARGB_8888;
        opts.inPurgeable = true;
        opts.inInputShareable = true;
        rawStream = context.getResources().openRawResource(id);
        return BitmapFactory.decodeStream(rawStream, null, opts);
    }

    /**
     * newWidth and newHeight are target pixel sizes, and the ratios are worked out in float. For
     * example, 400×300 to 200×200 gives scale factors of 0.5 and about 0.667.
     */
    public static Bitmap scaleBitmap(Bitmap origin, float newWidth, float newHeight) {
        int width = origin.getWidth();
        int height = origin.getHeight();
        float scaleWidth = newWidth / width;
        float scaleHeight = newHeight / height;
        Matrix matrix = new Matrix();
        matrix.postScale(scaleWidth, scaleHeight);
        return Bitmap.createBitmap(origin, 0, 0, width, height, matrix, true);
    }

    /**
     * Writes the bitmap as a PNG under DCIM/pyj, adds it to the MediaStore and asks the media
     * scanner to index it. The handler gets what 1 with the file path on success or what 2 on
     * failure, but only when a dialog is passed; with a null dialog no message is sent.
     */
    public void saveBitmapToGallery(Context context, Bitmap bitmap, ProgressDialog dialog, Handler handler) {
        String time;
        Calendar calendar = new GregorianCalendar();
        // The name is precise only to the second. Two saves in the same second get the same file
        // name, and the earlier file is deleted below.
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMddHHmmss", Locale.getDefault());
        time = dateFormat.format(calendar.getTime());
        File file = new File(Environment.getExternalStoragePublicDirectory(Environment.
                DIRECTORY_DCIM).getAbsolutePath() + "/pyj/artv" + time + ".png");
        // mkdir creates only the last folder, "pyj", so the DCIM directory must already exist.
        if (!file.getParentFile().exists()) file.getParentFile().mkdir();
        if (file.exists()) file.delete();
        try {
            file.createNewFile();
            FileOutputStream fos = new FileOutputStream(file);
            // PNG is lossless, so Android ignores the quality value 90.
            bitmap.compress(Bitmap.CompressFormat.PNG, 90, fos);
            fos.flush();
            fos.close();
            // insert png file to the media store
            MediaStore.Images.Media.insertImage(context.getContentResolver(), file.
                    getAbsolutePath(), time + ".png", null);
            // sendto scan media
            context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                    Uri.parse("file://" + file.getAbsolutePath())));
            // The dialog is dismissed before the handler is told, and a handler is needed whenever
            // a dialog is given.
            if (null != dialog) {
                dialog.dismiss();
                Message message = new Message();
                message.what = 1;
                message.obj = file.getAbsolutePath();
                handler.sendMessage(message);
            }
        } catch (Exception e) {
            if (null != dialog) {
                dialog.dismiss();
                handler.sendEmptyMessage(2);
            }
            e.printStackTrace();
        }
    }

    /**
     * inJustDecodeBounds reads only the header and allocates no pixels. The result is {width,
     * height}; if the file cannot be decoded, BitmapFactory reports both as -1.
     */
    public static int[] getImageSize(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int result[] = new int[2];
        result[0] = options.outWidth;
        result[1] = options.outHeight;
        return result;
    }

    /**
     * An image at least as wide as the screen is shown at screen width, with its height scaled to
     * keep the aspect ratio. A narrower image keeps its current layout. The ImageView's layout
     * params must be RelativeLayout.LayoutParams or the cast throws.
     */
    public void loadImageFitWidth(String url, final ImageView imageView, final Context context) {
        requestManager.asBitmap()
                .load(url)
                .into(new com.bumptech.glide.request.target.SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap resource, com.bumptech.glide.request.transition.Transition<? super Bitmap> glideAnimation) {
                        int imageWidth = resource.getWidth();
                        int imageHeight = resource.getHeight();
                        int screenWidth = SystemUtils.getScreenWidth(context);
                        if (imageWidth >= screenWidth) {
                            // adjust the imageview container width and height according to the screen width
                            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) imageView.getLayoutParams();
                            params.width = screenWidth;
                            // Multiplication comes before integer division. A 1440×960 image on a
                            // 1080-wide screen gives 1080 * 960 / 1440 = 720.
                            params.height = screenWidth * imageHeight / imageWidth;
                            imageView.setLayoutParams(params);
                        }
                        imageView.setImageBitmap(resource);
                    }
                });
    }

    /**
     * Decodes the photo at a reduced size, turns it upright from its EXIF tag, and writes it as a
     * JPEG at quality 90 into the external cache dir named IMG_<millis>.jpg. It then returns the
     * path that PhotoUtils resolves for that file.
     */
    public String compressImage(Context context, String imageUrl) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(imageUrl, options);
        // get the image width and height
        int width = options.outWidth;
        int height = options.outHeight;
        int scale;
        // Square images are decoded at full size. Otherwise the sample size is width / screen
        // width, lowered to height / 500 when that is smaller, using integer division. A 4000×3000
        // photo on a 1080 screen gives min(3, 6) = 3, which BitmapFactory rounds down to the power
        // of two 2. An 800×600 photo gives 0, which is treated as 1.
        if (width > height || width < height) {
            scale = width / SystemUtils.getScreenWidth(context);
            if (height / 500 < scale) scale = height / 500;
        } else {
            scale = 1;
        }
        options.inSampleSize = scale;
        options.inJustDecodeBounds = false;
        // get the picture rotation angle, for some phones can not rotate the angle
        int angle = getExifRotation(imageUrl);
        Bitmap bitmap = BitmapFactory.decodeFile(imageUrl, options);
        if (angle != 0) {
            Matrix matrix = new Matrix();
            matrix.postRotate(angle);
            bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        }
        String fileUrl = context.getExternalCacheDir().getPath() + "/IMG_" + System.currentTimeMillis() + ".jpg";
        File file = new File(fileUrl);
        try {
            // The bitmap is compressed into memory first, and then the whole byte array is written
            // to the file in one call.
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, baos);
            OutputStream outputStream = new FileOutputStream(file);
            outputStream.write(baos.toByteArray());
            outputStream.flush();
            outputStream.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return PhotoUtils.getPathFromUri(context, Uri.parse(fileUrl));
    }

    /**
     * Maps the EXIF orientation tag to a clockwise rotation in degrees: 90, 180 or 270. A missing
     * tag, mirrored orientations, normal orientation and a read error all give 0.
     */
    public int getExifRotation(String imagePath) {
        int angle = 0;
        try {
            ExifInterface exifInterface = new ExifInterface(imagePath);
            if (null != exifInterface) {
                int rotate = exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION, 0);
                switch (rotate) {
                    case ExifInterface.ORIENTATION_ROTATE_90:
                        angle = 90;
                        break;
                    case ExifInterface.ORIENTATION_ROTATE_180:
                        angle = 180;
                        break;
                    case ExifInterface.ORIENTATION_ROTATE_270:
                        angle = 270;
                        break;
                    default:
                        angle = 0;
                        break;
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return angle;
    }
}
