/*
 * Two independent calls for the scan screen: scanCode sends the member id and scanned QR text to
 * EduApi and passes the resulting ScanInfo to the view. submitScan posts a member id and scan id
 * to MemberApi's member evaluation endpoint and reports only that it finished. Both turn server
 * errors into a short toast instead of a view callback, so the view learns only about success.
 */
package student.peiyoujiao.com.presenter;

import android.content.Context;

import student.peiyoujiao.com.base.BasePresenter;
import student.peiyoujiao.com.bean.ScanInfo;
import student.peiyoujiao.com.callback.ScanCallback;
import student.peiyoujiao.com.net.ErrorListener;
import student.peiyoujiao.com.net.HttpResult;
import student.peiyoujiao.com.net.ProgressSubscriber;
import student.peiyoujiao.com.net.ResultCallback;
import student.peiyoujiao.com.net.ResultFunc;
import student.peiyoujiao.com.net.api.EduApi;
import student.peiyoujiao.com.net.api.MemberApi;
import student.peiyoujiao.com.utils.ToastUtils;

public class ScanPresenter extends BasePresenter<ScanCallback> {
    public ScanPresenter(Context context, ScanCallback callback) {
        super(context, callback);
    }

    /**
     * 扫一扫
     * 获取扫码后数据
     *
     * @param memberId
     * @param qrCode
     */
    public void scanCode(String memberId, String qrCode) {
        ProgressSubscriber<ScanInfo> subscriber = new ProgressSubscriber<>(new ResultCallback<ScanInfo>() {
            @Override
            public void onSuccess(ScanInfo scanInfo) {
                view.onScanResult(scanInfo);
            }
        }, context, false, new ErrorListener() {
            @Override
            public void onError(String error) {
                ToastUtils.showShortToast(context, error);
            }
        });
        subscribe(ApiFactory.create(EduApi.class).scanQrCode(memberId, qrCode).map(new ResultFunc<ScanInfo>()), subscriber);
    }

    /**
     * 扫一扫
     * 提交以获得学分
     *
     * @param memberId
     * @param scanId
     */
    public void submitScan(String memberId, String scanId) {
        ProgressSubscriber<HttpResult> subscriber = new ProgressSubscriber<>(new ResultCallback<HttpResult>() {
            @Override
            public void onSuccess(HttpResult httpResult) {
                // The HttpResult body is ignored; the callback carries no data.
                view.onScanSubmitted();
            }
        }, context, false, new ErrorListener() {
            @Override
            public void onError(String error) {
                ToastUtils.showShortToast(context, error);
            }
        });
        // ResultFunc is used without a type argument because only the success of the call is used,
        // not its payload.
        subscribe(ApiFactory.create(MemberApi.class).submitMemberEvaluation(memberId, scanId).map(new ResultFunc()), subscriber);
    }
}
