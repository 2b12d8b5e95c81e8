/*
 * Binds ScanActivity's title bar and ZXingView fields to their layout views by id through
 * ButterKnife; there are no click bindings. unbind clears both fields and throws
 * IllegalStateException if it is called a second time.
 */
package student.peiyoujiao.com.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.bingoogolapple.qrcode.zxing.ZXingView;

import student.peiyoujiao.com.R;
import student.peiyoujiao.com.view.TitleBar;

public class ScanActivity_ViewBinding implements Unbinder {
    private ScanActivity target;

    @UiThread
    public ScanActivity_ViewBinding(ScanActivity target) {
        // Uses the window's decor view as the root, so both ids are searched across the whole
        // activity layout.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ScanActivity_ViewBinding(ScanActivity target, View source) {
        this.target = target;

        target.tbQrScan = Utils.findRequiredViewAsType(source, R.id.tb_qr_scan, "field 'tbQrScan'", TitleBar.class);
        target.zxingView = Utils.findRequiredViewAsType(source, R.id.zxing_view, "field 'zxingView'", ZXingView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ScanActivity target = this.target;
        // A second unbind throws, because target was already cleared by the first.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tbQrScan = null;
        target.zxingView = null;
    }
}
