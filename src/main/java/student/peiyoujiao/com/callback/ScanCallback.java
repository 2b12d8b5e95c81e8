/*
 * Declares callbacks for a scan result and for its submission completing.
 */
package student.peiyoujiao.com.callback;

import student.peiyoujiao.com.bean.ScanInfo;

/**
 * ScanPresenter → ScanActivity
 */
public interface ScanCallback {
    void onScanResult(ScanInfo info);

    void onScanSubmitted();
}
