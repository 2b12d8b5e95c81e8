/*
 * Finds GuideActivity's pager and three radio buttons inside a source view and stores them in the
 * activity's fields. unbind sets those fields back to null. It can run only once, because it
 * clears its own target first.
 */
package student.peiyoujiao.com.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RadioButton;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import student.peiyoujiao.com.R;

public class GuideActivity_ViewBinding implements Unbinder {
  private GuideActivity target;

  @UiThread
  public GuideActivity_ViewBinding(GuideActivity target) {
    // With no source given, the lookup searches the whole window through its decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public GuideActivity_ViewBinding(GuideActivity target, View source) {
    this.target = target;

    // A required lookup throws, naming the field, when the id is absent or the view has another
    // type, so a layout change fails here and not later with a null.
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'viewPager'", ViewPager.class);
    target.rbGuide1 = Utils.findRequiredViewAsType(source, R.id.rb_guide1, "field 'rbGuide1'", RadioButton.class);
    target.rbGuide2 = Utils.findRequiredViewAsType(source, R.id.rb_guide2, "field 'rbGuide2'", RadioButton.class);
    target.rbGuide3 = Utils.findRequiredViewAsType(source, R.id.rb_guide3, "field 'rbGuide3'", RadioButton.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GuideActivity target = this.target;
    // A null target means unbind already ran, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.viewPager = null;
    target.rbGuide1 = null;
    target.rbGuide2 = null;
    target.rbGuide3 = null;
  }
}
