/*
 * Connects a CropperActivity to its layout: the PhotoView and the LinearLayout that hosts the clip
 * overlay go into the activity's fields. The cancel and use-photo buttons get click listeners that
 * both forward to onClick(View), which tells them apart by id. unbind() clears the fields and
 * detaches the listeners, and it may run only once.
 */
package student.peiyoujiao.com.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import student.peiyoujiao.com.R;
import student.peiyoujiao.com.utils.photoview.PhotoView;

public class CropperActivity_ViewBinding implements Unbinder {
  /**
   * A null value marks the bindings as already cleared and makes a second unbind() throw.
   */
  private CropperActivity target;

  /**
   * The two buttons are held so unbind() can remove their listeners.
   */
  private View cancelView;

  private View usePhotoView;

  @UiThread
  public CropperActivity_ViewBinding(CropperActivity target) {
    // The window's decor view is used as the root searched for the ids.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CropperActivity_ViewBinding(final CropperActivity target, View source) {
    this.target = target;

    View view;
    // Fails with an error naming the field if the id is absent or the view has another type.
    target.cropperImage = Utils.findRequiredViewAsType(source, R.id.cropper_image, "field 'cropperImage'", PhotoView.class);
    target.cropperLayout = Utils.findRequiredViewAsType(source, R.id.cropper_layout, "field 'cropperLayout'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.btn_cancel, "method 'onClick'");
    cancelView = view;
    // The debouncing listener drops rapid repeat taps, so a double tap on use-photo does not start
    // two crops.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_usephoto, "method 'onClick'");
    usePhotoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    CropperActivity target = this.target;
    // Calling unbind() twice throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.cropperImage = null;
    target.cropperLayout = null;

    cancelView.setOnClickListener(null);
    cancelView = null;
    usePhotoView.setOnClickListener(null);
    usePhotoView = null;
  }
}
