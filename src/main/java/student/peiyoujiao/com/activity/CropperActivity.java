/*
 * Lets the user crop an image. The intent extras supply the source Uri, an optional output Uri, a
 * fixed-aspect flag and how to resolve the source path. After the first layout pass, a
 * downsampled, EXIF-rotated bitmap is shown in a PhotoView with a ClipView frame overlaid. "Use
 * photo" grabs the window's drawing inside the frame, saves it off the UI thread and returns the
 * new file's Uri as RESULT_OK under "crop_image_uri". Cancel finishes without setting a result.
 */
package student.peiyoujiao.com.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.media.ExifInterface;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.OnClick;

import java.io.IOException;

import student.peiyoujiao.com.R;
import student.peiyoujiao.com.base.BaseActivity;
import student.peiyoujiao.com.utils.PhotoUtils;
import student.peiyoujiao.com.utils.SystemUtils;
import student.peiyoujiao.com.utils.photoview.ClipView;
import student.peiyoujiao.com.utils.photoview.PhotoView;

/**
 * 裁剪activity
 */
public class CropperActivity extends BaseActivity {
    @BindView(R.id.cropper_image)
    PhotoView cropperImage;
    @BindView(R.id.cropper_layout)
    LinearLayout cropperLayout;
    /**
     * The decoded and possibly rotated image shown in the PhotoView; it is recycled in onDestroy.
     */
    private Bitmap bitmap;

    /**
     * When non-null, the crop is written to this Uri's resolved path; otherwise a name is derived
     * from the source path.
     */
    Uri outputUri;

    Uri imageUri;

    String croppedPath;

    /**
     * True gives a square clip frame (ratio 1.0); false gives a ratio of 0.75.
     */
    private boolean aspectFixed;
    /**
     * Picks how imageUri becomes a file path: resolveCachePath when true (the default),
     * getPathFromUri when false.
     */
    private boolean isTakePic;

    private ClipView clipView;

    @Override
    protected void initView() {
        setContentView(R.layout.activity_cropper);
        // The extras bundle must be present, since getExtras() returns null when there are none
        // and these lines would then throw.
        imageUri = getIntent().getExtras().getParcelable("image_uri");
        outputUri = getIntent().getExtras().getParcelable("output");
        aspectFixed = getIntent().getExtras().getBoolean("aspect", false);
        isTakePic = getIntent().getExtras().getBoolean("isTakePic",true);
    }

    @OnClick({R.id.btn_cancel, R.id.btn_usephoto})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_cancel:
                finish();
                break;
            case R.id.btn_usephoto:
                cropAndReturn();
                break;
        }
    }

    @Override
    protected void initData() {
        // Loading waits for a layout pass, so the PhotoView and the layout that hosts the overlay
        // already have their sizes when the image and ClipView are added.
        cropperImage.getViewTreeObserver()
                .addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        // 注意要调用该方法才能在页面完成后调用真正的加载图片方法
                        cropperImage.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                        loadImage(0);
                    }
                });
    }

    /**
     * 初始化视图,加载图片
     */
    private void loadImage(int customTopBarHeight) {
        String path;
        if (isTakePic){
            path = PhotoUtils.resolveCachePath(context,imageUri);
        }else {
            path = PhotoUtils.getPathFromUri(context, imageUri);
        }


        // This first decode reads only the image bounds and allocates no pixels, so the sample
        // size can be chosen before the real decode.
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int imageWidth = options.outWidth;
        int imageHeight = options.outHeight;
        int sampleSize = 1;
        // Only non-square images are downsampled; a square image keeps sampleSize 1. Example: a
        // 3000x4000 image on a 1080-wide screen gives 3000/1080 = 2 and 4000/500 = 8, and the
        // smaller value, 2, decodes it at half size. A quotient below 1 is treated by
        // BitmapFactory as 1.
        if (imageWidth > imageHeight || imageWidth < imageHeight) {
            int screenWidth = SystemUtils.getScreenWidth(this);
            sampleSize = imageWidth / screenWidth;
            int heightSampleSize = imageHeight / 500;
            sampleSize = heightSampleSize < sampleSize ? heightSampleSize : sampleSize;
        }
        options.inSampleSize = sampleSize;
        options.inJustDecodeBounds = false;
        bitmap = BitmapFactory.decodeFile(path, options);

        // The bitmap is rotated by its EXIF angle so it displays upright; the filtered
        // createBitmap returns a new rotated copy.
        int orientation = readExifRotation(path);
        if (orientation != 0) {
            Matrix matrix = new Matrix();
            matrix.postRotate(orientation);
            bitmap = Bitmap.createBitmap(
                    bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        }

        cropperImage.setImageBitmap(bitmap);
        clipView = new ClipView(this);

        clipView.setCustomTopBarHeight(customTopBarHeight);
        clipView.setClipRatio(aspectFixed ? 1.0 : 0.75);
        // The clip rectangle exists only once the overlay reports it is ready, so its top edge is
        // handed to the PhotoView's attacher in this callback and not earlier.
        clipView.setOnClipReadyListener(new ClipView.OnClipReadyListener() {
            @Override
            public void onClipReady() {
                cropperImage.getAttacher().setClipTop(clipView.getClipRect().top);
            }
        });
        // The overlay fills the layout and sits above the image, so the frame shows over whatever
        // part of the picture the user pans or zooms to.
        cropperLayout.addView(clipView, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }


    /**
     * 读取图片文件旋转的角度
     *
     * @param path 图片绝对路径
     * @return 图片文件旋转的角度
     */
    public int readExifRotation(String path) {
        // Maps the EXIF orientation tag to 90, 180 or 270 degrees. Any other tag value, such as
        // normal, undefined or a flip, gives 0, and a read failure is logged and also gives 0.
        int orientation = 0;
        try {
            ExifInterface exif = new ExifInterface(path);
            if (exif != null) {
                // notice：attribute的参数是INT型
                int result = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_UNDEFINED);
                switch (result) {
                    case ExifInterface.ORIENTATION_ROTATE_90:
                        orientation = 90;
                        break;
                    case ExifInterface.ORIENTATION_ROTATE_180:
                        orientation = 180;
                        break;
                    case ExifInterface.ORIENTATION_ROTATE_270:
                        orientation = 270;
                        break;
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return orientation;
    }

    /**
     * 核心裁剪方法
     *
     * @return 裁剪后的output位图
     */
    private Bitmap getClippedBitmap() {
        // Crops what is on screen rather than the source file, so the user's current zoom and pan
        // are kept. The result is null while clipView has not yet been created.
        Bitmap result = null;
        View view = getWindow().getDecorView();
        // The decor view's drawing cache acts as a bitmap of the whole window, and the crop is cut
        // from it.
        view.setDrawingCacheEnabled(true);
        view.buildDrawingCache();
        Rect frame = new Rect();
        getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
        int statusBarHeight = frame.top + cropperImage.getTop();
        if (clipView != null) {
            // The clip margins are window coordinates, so they already hold the statusBarHeight
            // offset. The crop starts inside the frame's border, at the top as at the left.
            result = Bitmap.createBitmap(
                    view.getDrawingCache(), clipView.getClipLeftMargin() + clipView.getBorderWidth(),
                    clipView.getClipTopMargin() + clipView.getBorderWidth(),
                    clipView.getClipWidth() - 2 * clipView.getBorderWidth(),
                    clipView.getClipHeight() - 2 * clipView.getBorderWidth());
            // 使用完后回收
            view.destroyDrawingCache();
        }

        return result;
    }


    /**
     * 裁剪并返回结果
     */
    private void cropAndReturn() {
        // The crop reads the window's drawing, so it is taken here on the UI thread. Path
        // resolution and saving run off it.
        final Bitmap bitmap = getClippedBitmap();
        // The background thread resolves the target path, writes the file and then sets the result
        // and finishes.
        new Thread(new Runnable() {

            @Override
            public void run() {
                if (outputUri != null) {
                    croppedPath = PhotoUtils.resolveCachePath(context,outputUri);
                } else {
                    String sourcePath;
                    if (isTakePic){
                        sourcePath = PhotoUtils.resolveCachePath(context,imageUri);
                    }else {
                         sourcePath = PhotoUtils.getPathFromUri(context, imageUri);
                    }
                    // Only the file name's last dot, not the dots of the folders above it. For
                    // example, "/data/a.b/cache/img.jpg" becomes "/data/a.b/cache/img_crop_image.jpg".
                    croppedPath = sourcePath.replaceFirst("\\.(?=[^./]*$)", "_crop_image.").trim();
                }
                PhotoUtils.saveBitmapToFile(bitmap, croppedPath, 300, 300);

                // The saved file's Uri is returned under "crop_image_uri" with RESULT_OK.
                Uri uri = PhotoUtils.getImageUri(context,croppedPath);
                Intent data = new Intent("inline-data");
                data.putExtra("crop_image_uri", uri);
                setResult(RESULT_OK, data);
                finish();
            }
        }).start();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The check avoids recycling a bitmap that was never loaded or was already recycled.
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
        }
    }
}
