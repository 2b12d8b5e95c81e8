/*
 * Drives the history screen: each method builds a ProgressSubscriber whose callbacks forward to
 * the view, then passes an EduApi request, mapped through ResultFunc, to subscribe. The paging
 * counter is the only state. loadHistory reads it to form the offset and advances it only after a
 * page arrives.
 */
package student.peiyoujiao.com.presenter;

import android.content.Context;

import java.util.List;

import student.peiyoujiao.com.base.BasePresenter;
import student.peiyoujiao.com.bean.HistoryInfo;
import student.peiyoujiao.com.callback.HistoryCallback;
import student.peiyoujiao.com.net.ErrorListener;
import student.peiyoujiao.com.net.HttpResult;
import student.peiyoujiao.com.net.ProgressSubscriber;
import student.peiyoujiao.com.net.ResultCallback;
import student.peiyoujiao.com.net.ResultFunc;
import student.peiyoujiao.com.net.api.EduApi;

/**
 * Loads history page by page and deletes entries. pageIndex counts the pages loaded so far.
 */
public class HistoryPresenter extends BasePresenter<HistoryCallback> {

    private int pageIndex = 0;

    public HistoryPresenter(Context context, HistoryCallback callback) {
        super(context, callback);
    }


    public void loadHistory(String classId, String userId, boolean refresh){
        // A refresh rewinds the counter before the offset below is computed, so the request asks
        // for offset 0.
        if(refresh)
            pageIndex = 0;
        ProgressSubscriber<List<HistoryInfo>> subscriber = new ProgressSubscriber<>(new ResultCallback<List<HistoryInfo>>() {
            @Override
            public void onSuccess(List<HistoryInfo> historyInfos) {
                // Counted only on success, so after a failure the next call repeats the same
                // offset. For example, two loaded pages give pageIndex 2 and an offset of 40.
                pageIndex++;
                view.onHistoryLoaded(historyInfos, refresh);
            }
        }, context, false, new ErrorListener() {
            @Override
            public void onError(String message) {
                view.onLoadFailed();
            }
        });
        // offset: 20 items per page
        subscribe(ApiFactory.create(EduApi.class).listHistory(classId, userId, pageIndex * 20)
                .map(new ResultFunc()), subscriber);
    }

    /**
     * historyIds is sent to the server as one string. Unlike loadHistory, no ErrorListener is
     * given, so this method routes only success to the view.
     */
    public void deleteHistory(String classId, String userId, String historyIds){
        ProgressSubscriber<HttpResult> subscriber = new ProgressSubscriber<>(new ResultCallback<HttpResult>() {
            @Override
            public void onSuccess(HttpResult httpResult) {
                view.onHistoryDeleted();
            }
        }, context, false);
        subscribe(ApiFactory.create(EduApi.class).deleteHistory(classId, userId, historyIds)
                .map(new ResultFunc()), subscriber);
    }
}
