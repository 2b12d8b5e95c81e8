/*
 * Shows web images in a full-screen popup, either one image in a zoomable PhotoView or several in
 * a ViewPager with a page indicator. showImage and showImages each hide the other mode's views and
 * rebind the shared corner button. For a single image that button can instead raise a delete
 * request through DismissCallback. To save, the button fetches the image again with Glide as a
 * bitmap while a progress dialog shows, and hands it to ImageLoader. messageHandler turns result
 * codes 1 and 2 into success or failure toasts.
 */
package student.peiyoujiao.com.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.rd.PageIndicatorView;
import com.rd.animation.type.AnimationType;

import java.util.ArrayList;
import java.util.List;

import student.peiyoujiao.com.R;
import student.peiyoujiao.com.adapter.PhotoPagerAdapter;
import student.peiyoujiao.com.dialog.ProgressDialog;
import student.peiyoujiao.com.utils.ImageLoader;
import student.peiyoujiao.com.utils.ToastUtils;
import student.peiyoujiao.com.utils.photoview.PhotoView;
import student.peiyoujiao.com.utils.StatusBarUtils;

public class WebImagePopup extends PopupWindow {

    private Context context;
    /**
     * Used both to display images and to write a fetched bitmap to the gallery.
     */
    private ImageLoader imageLoader;

    ViewPager pager;
    PhotoView photoView;
    PageIndicatorView indicator;
    ImageView saveButton;

    /**
     * Stays null until setDismissCallback is called; in delete mode a tap then has no effect.
     */
    DismissCallback dismissCallback;

    public interface DismissCallback {
        void onRequestDismiss();
    }

    public WebImagePopup(Context context) {
        this.context = context;
        imageLoader = new ImageLoader(context);
        initView();
    }

    private void initView() {
        View layout = LayoutInflater.from(context).inflate(R.layout.pop_web_image, null, false);

        pager = layout.findViewById(R.id.vp_web_img);
        indicator = layout.findViewById(R.id.pageIndicatorView);
        photoView = layout.findViewById(R.id.photo_view);
        saveButton = layout.findViewById(R.id.iv_save_img);

        // A tap on the root layout or on the single image closes the popup.
        layout.findViewById(R.id.rl_pop_image).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        photoView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        // Clearing the Glide request on photoView cancels any pending load and lets Glide free the
        // displayed bitmap once the popup closes.
        this.setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                if(photoView != null)
                    Glide.with(context).clear(photoView);
            }
        });

        StatusBarUtils.setPopupLayoutInScreen(this);
        this.setBackgroundDrawable(new BitmapDrawable());
        this.setWindowLayoutMode(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        this.setContentView(layout);
    }


    /**
     * When canSave is false, the button becomes a delete that only notifies dismissCallback and
     * does not close the popup itself. When it is true, tapping fetches url again as a bitmap and
     * saves it, and messageHandler reports the outcome, also when the fetch fails.
     */
    public void showImage(final String url, boolean canSave) {
        // Switches to single-image mode by hiding the pager and indicator. The same popup can be
        // reused after showImages.
        pager.setVisibility(View.GONE);
        indicator.setVisibility(View.GONE);
        photoView.setVisibility(View.VISIBLE);

        // Display goes through ImageLoader, while saving fetches the same url again separately
        // through Glide.
        imageLoader.loadImage(url, photoView);
        if (!canSave) {
            saveButton.setImageResource(R.drawable.ic_delete_img);
            saveButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (dismissCallback != null) {
                        dismissCallback.onRequestDismiss();
                    }
                }
            });
        } else {
            saveButton.setImageResource(R.drawable.ic_save_img);
            saveButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The dialog is dismissed here on fetch failure; on success it is passed along
                    // with messageHandler to saveBitmapToGallery.
                    final ProgressDialog progressDialog = new ProgressDialog(context);
                    progressDialog.show();
                    Glide.with(context)
                            .asBitmap()
                            .load(url)
                            .into(new SimpleTarget<Bitmap>() {
                                @Override
                                public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                                    imageLoader.saveBitmapToGallery(context, resource, progressDialog, messageHandler);
                                }

                                @Override
                                public void onLoadFailed(Drawable errorDrawable) {
                                    progressDialog.dismiss();
                                    // Code 2 makes messageHandler show the save error toast.
                                    messageHandler.sendEmptyMessage(2);
                                }
                            });
                }
            });
        }
    }

    /**
     * Switches to multi-image mode. position is an index into urls, and ViewPager clamps it into
     * the valid page range.
     */
    public void showImages(final String[] urls, final int position) {
        pager.setVisibility(View.VISIBLE);
        indicator.setVisibility(View.VISIBLE);
        photoView.setVisibility(View.GONE);

        // The list is captured by the save listener, which reads the page visible at tap time. For
        // example, with three urls opened at position 0 and swiped to the third page, it saves
        // imageList.get(2).
        final List<String> imageList = new ArrayList<>();
        for (int i = 0; i < urls.length; i++) {
            imageList.add(urls[i]);
        }

        PhotoPagerAdapter adapter = new PhotoPagerAdapter(context, imageList, true);
        pager.setAdapter(adapter);
        adapter.setListener(new PhotoPagerAdapter.OnPhotoClickListener() {
            @Override
            public void onPhotoClick() {
                dismiss();
            }
        });
        // Set after the adapter is attached so the requested page exists.
        pager.setCurrentItem(position);

        indicator.setAnimationType(AnimationType.WORM);
        indicator.setRadius(3);
        // The indicator is attached to the pager for page-change tracking, and its count is then
        // set explicitly from the list size.
        indicator.setViewPager(pager);
        indicator.setCount(imageList.size());

        saveButton.setImageResource(R.drawable.ic_save_img);
        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same save flow as single-image mode, but the url comes from the current page.
                final ProgressDialog progressDialog = new ProgressDialog(context);
                progressDialog.show();
                Glide.with(context)
                        .asBitmap()
                        .load(imageList.get(pager.getCurrentItem()))
                        .into(new SimpleTarget<Bitmap>() {
                            @Override
                            public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                                imageLoader.saveBitmapToGallery(context, resource, progressDialog, messageHandler);
                            }

                            @Override
                            public void onLoadFailed(Drawable errorDrawable) {
                                progressDialog.dismiss();
                                messageHandler.sendEmptyMessage(2);
                            }
                        });
            }
        });
    }

    public void setDismissCallback(DismissCallback callback) {
        this.dismissCallback = callback;
    }

    /**
     * The no-argument Handler binds to the Looper of the thread that builds the popup, so
     * construction must happen on a thread with a Looper, normally the main thread.
     */
    private Handler messageHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {

                // Code 1 shows the success toast and code 2 the error toast; any other code is
                // ignored.
                case 1:
                    ToastUtils.showShortToast(context, context.getString(R.string.save_success));
                    break;
                case 2:
                    ToastUtils.showShortToast(context, context.getString(R.string.save_error));
                    break;
                default:
                    break;

            }
        }
    };

}
