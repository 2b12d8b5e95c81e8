/*
 * Connects an EditVideoActivity to its layout by finding the JCameraView and storing it in the
 * activity's cameraView field. unbind() sets that field back to null, and a second call throws.
 */
package student.peiyoujiao.com.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cjt2325.cameralibrary.JCameraView;

import student.peiyoujiao.com.R;

public class EditVideoActivity_ViewBinding implements Unbinder {
  /**
   * A null value marks the binding as cleared.
   */
  private EditVideoActivity target;

  @UiThread
  public EditVideoActivity_ViewBinding(EditVideoActivity target) {
    // The window's decor view is searched for the camera view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public EditVideoActivity_ViewBinding(EditVideoActivity target, View source) {
    this.target = target;

    // Fails with an error naming cameraView if the id is missing or the view is not a JCameraView.
    target.cameraView = Utils.findRequiredViewAsType(source, R.id.camera_view, "field 'cameraView'", JCameraView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    EditVideoActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.cameraView = null;
  }
}
