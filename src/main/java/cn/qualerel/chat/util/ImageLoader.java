/*
 * Loads network, URI and resource images into ImageViews through Glide, and offers static Bitmap
 * helpers for scaling, circular masking and decoding. Each instance holds one RequestManager bound
 * to the context, activity or fragment given to its constructor, so its loads follow that owner's
 * lifecycle. Most loader methods start an asynchronous request and return at once;
 * getCachedImagePath and downloadBitmap instead block the calling thread.
 */
package cn.qualerel.chat.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import cn.qualerel.chat.R;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

/**
 *
 * glide 加载图片的工具类
 */
public class ImageLoader {
    private RequestManager requestManager;

    /**
     * Glide.with ties requests to the owner's lifecycle, so when given an activity or fragment,
     * loads started here stop once that owner is destroyed.
     */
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

    /**
     * 获取网络缓存图片
     * @param urlOfImage
     * @param width
     * @param height
     * @return
     */
    public String getCachedImagePath(String urlOfImage,int width,int height) {
        String result = "";
        try {
            // get() waits until Glide has the file in its disk cache at the requested size; any
            // failure leaves the empty result set above.
            File file = requestManager.load(urlOfImage).downloadOnly(width, height).get();
            result = file.getAbsolutePath();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 加载网络图片url
     * @param imageUrl
     * @param imageView
     */
    public void loadImage(final String imageUrl, final ImageView imageView) {
        // Both loadImage overloads apply no options, so Glide's defaults decide placeholder and
        // scaling.
        requestManager.load(imageUrl).into(imageView);
    }

    /**
     * 加载uri图片
     * @param uri
     * @param imageView
     */
    public void loadImage(final Uri uri, final ImageView imageView) {
        requestManager.load(uri).into(imageView);
    }

    /**
     * 加载带占位图片和异常图片
     * @param imageUrl
     * @param imageView
     * @param resId
     */
    public void loadImageWithPlaceholder(String imageUrl, ImageView imageView,  final int resId) {
        // One resource serves as the placeholder while loading and as the image on failure.
        RequestOptions options = new RequestOptions()
                .placeholder(resId)
                .error(resId);
        requestManager.load(imageUrl)
                .apply(options)
                .into(imageView);
    }


    public void loadImageRes(int resId, ImageView imageView) {
        requestManager.load(resId).into(imageView);
    }

    /**
     * A null view is ignored. The default head image covers loading and failure, and the loaded
     * image is circle-cropped.
     */
    public void loadAvatar(ImageView imageView,String url) {
        if (imageView != null) {
            RequestBuilder<Drawable> builder = requestManager.load(url);
            builder.apply(new RequestOptions()
                    .placeholder(R.drawable.ic_default_head)
                    .error(R.drawable.ic_default_head));
            builder.apply(RequestOptions.bitmapTransform(new CircleCrop()))
                    .into(imageView);
        }
    }

    /**
     *
     * @param url
     * @param imageView
     * @param radius
     */
    public void loadRoundImage(String url, ImageView imageView, final int radius) {
        if (imageView != null) {
            // RoundedCorners rounds the transformed image's corners by radius pixels.
            requestManager.load(url)
                    .apply(RequestOptions.bitmapTransform(new RoundedCorners(radius)))
                    .into(imageView);
        }
    }


    public void loadRoundImageRes(int resId, ImageView imageView, final int radius) {
        if (imageView != null) {
            requestManager.load(resId)
                    .apply(RequestOptions.bitmapTransform(new RoundedCorners(radius)))
                    .into(imageView);
        }
    }


    public void loadRoundImageWithPlaceholder(String url, ImageView imageView, final int radius, final int resId) {
        if (imageView != null) {
            RequestOptions options = new RequestOptions()
                    .placeholder(resId)
                    .error(resId);
            // The placeholder options are applied first and the corner transform second, so both
            // take effect on one request.
            requestManager.load(url)
                    .apply(options)
                    .apply(RequestOptions.bitmapTransform(new RoundedCorners(radius)))
                    .into(imageView);
        }
    }


    public void loadRoundImageResAlt(int resId, ImageView imageView, final int radius) {
        if (imageView != null) {
            requestManager.load(resId)
                    .apply(RequestOptions.bitmapTransform(new RoundedCorners(radius)))
                    .into(imageView);
        }
    }


    /**
     * Scales source to the sizes that DensityUtil.dip2px gives for diameter and imageHeight, then
     * keeps only a centred circle of half that width. Example: if dip2px gives 80 for both, a
     * 200x100 source scales by 0.4 and 0.8 to 80x80, and the circle has radius 40 at (40, 40). A
     * null source returns null.
     */
    public static Bitmap createCircleBitmap(Context context, Bitmap source, int diameter, int imageHeight) {
        Paint paint = null;
        Bitmap temp = null;
        if (source == null) {
            return null;
        } else {
            paint = new Paint();
            paint.setAntiAlias(true);
            float scale = (float) DensityUtil.dip2px(context, diameter) / (float) source.getWidth();
            Matrix matrix = new Matrix();
            matrix.postScale(scale, (float) DensityUtil.dip2px(context, imageHeight) / (float) source.getHeight());
            source = Bitmap.createBitmap(source, 0, 0,
                    source.getWidth(), source.getHeight(), matrix, true);

            temp = Bitmap.createBitmap(DensityUtil.dip2px(context, diameter),
                    DensityUtil.dip2px(context, imageHeight), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(temp);
            // The mask circle is centred in temp, with half the diameter as radius.
            // Only this area of temp receives source pixels.
            canvas.drawCircle(DensityUtil.dip2px(context, diameter) / 2f,
                    DensityUtil.dip2px(context, imageHeight) / 2f, DensityUtil.dip2px(context, diameter) / 2f, paint);
            // SRC_IN keeps source pixels only where the already drawn circle is opaque, cutting
            // away the corners.
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
            canvas.drawBitmap(source, 0, 0, paint);
            return temp;
        }
    }


    /**
     * Downloads on the calling thread; a malformed URL, an I/O error or undecodable data each
     * yield null.
     */
    public Bitmap downloadBitmap(String urlString) {
        URL url = null;
        try {
            url = new URL(urlString);
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }
        if (url == null) {
            return null;
        }
        Bitmap bitmap = null;
        InputStream is = null;
        try {
            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
            conn.setDoInput(true);
            conn.connect();
            is = conn.getInputStream();
            bitmap = BitmapFactory.decodeStream(is);
            is.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return bitmap;
    }


    /**
     * Decodes a raw resource as ARGB_8888; null is returned if the data cannot be decoded.
     */
    public static Bitmap decodeResource(Context ctx, int resId) {
        InputStream is = ctx.getResources().openRawResource(resId);
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inPreferredConfig = Bitmap.Config.ARGB_8888;
        options.inPurgeable = true;
        options.inInputShareable = true;
        Bitmap bitmap = BitmapFactory.decodeStream(is, null, options);
        return bitmap;
    }


    /**
     * Stretches to exactly width x height without keeping the aspect ratio: a 100x50 source at
     * 200x200 scales by 2 and 4.
     */
    public static Bitmap scaleBitmap(Bitmap src, float width, float height) { // 按照指定大小缩放图片
        int w = src.getWidth();
        int h = src.getHeight();
        float sx = width / w;
        float sy = height / h;
        Matrix matrix = new Matrix();
        matrix.postScale(sx, sy);
        Bitmap bitmap = Bitmap.createBitmap(src, 0, 0, w, h, matrix, true);
        return bitmap;
    }


    public static int[] getImageSize(String imagePath) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Only the header is read, so no pixel memory is allocated; BitmapFactory reports -1 for
        // both sizes when the file cannot be decoded.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(imagePath, options);
        return new int[]{options.outWidth, options.outHeight};
    }

    /**
     * 适配图片宽高
     * @param url
     * @param imageView
     * @param context
     */
    public void loadBitmapFitWidth(String url, final ImageView imageView, final Context context) {

        requestManager.asBitmap()//只加载静态图片
                .load(url)
                .into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                        int bmpWidth = resource.getWidth();
                        int bmpHeight = resource.getHeight();
                        int screeWidth = DensityUtil.getScreenWidth(context);

                        // Only bitmaps at least as wide as the screen resize the view. Their width
                        // becomes the screen width and their height keeps the aspect ratio, e.g.
                        // 2160x1080 on a 1080 screen gives 1080x540. Narrower bitmaps keep the
                        // view's current size. The view's layout params must be
                        // RelativeLayout.LayoutParams.
                        if (bmpWidth >= screeWidth) {
                            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) imageView.getLayoutParams();
                            lp.width = screeWidth;
                            // Multiplying before dividing keeps integer precision.
                            int height = bmpHeight * lp.width / bmpWidth;
                            lp.height = height;

                            imageView.setLayoutParams(lp);
                        }
                        imageView.setImageBitmap(resource);

                    }
                });
    }
}
