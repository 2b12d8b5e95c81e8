/*
 * Each request is mapped through ResultFunc and passed to subscribe with a ProgressSubscriber that
 * reports success to the WorkCallback view. Only loadWorks also reports failure, through
 * onLoadFailed. The one piece of state is the page counter that loadWorks both reads and advances.
 */
package student.peiyoujiao.com.presenter;

import android.content.Context;

import java.util.List;

import student.peiyoujiao.com.base.BasePresenter;
import student.peiyoujiao.com.bean.Homework;
import student.peiyoujiao.com.bean.WorkInfo;
import student.peiyoujiao.com.callback.WorkCallback;
import student.peiyoujiao.com.net.ErrorListener;
import student.peiyoujiao.com.net.HttpResult;
import student.peiyoujiao.com.net.ProgressSubscriber;
import student.peiyoujiao.com.net.ResultCallback;
import student.peiyoujiao.com.net.ResultFunc;
import student.peiyoujiao.com.net.api.EduApi;

/**
 * Loads works page by page, fetches one homework and deletes works.
 */
public class WorkPresenter extends BasePresenter<WorkCallback> {

    /**
     * Pages loaded since the last refresh, starting at 0.
     */
    private int pageIndex;

    public WorkPresenter(Context context, WorkCallback callback) {
        super(context, callback);
    }

    public void loadWorks(String lessonId, String classId, String userId, boolean refresh){
        // A refresh resets the counter before the offset is computed, so the request asks for
        // offset 0.
        if(refresh)
            pageIndex = 0;
        ProgressSubscriber<List<WorkInfo>> subscriber = new ProgressSubscriber<>(new ResultCallback<List<WorkInfo>>() {
            @Override
            public void onSuccess(List<WorkInfo> workInfos) {
                // Advanced only on success, so a failed load retries the same offset. After one
                // page, the next request asks for offset 20.
                pageIndex++;
                view.onWorksLoaded(workInfos, refresh);
            }
        }, context, false, new ErrorListener() {
            @Override
            public void onError(String message) {
                view.onLoadFailed();
            }
        });
        // offset: 20 items per page
        subscribe(ApiFactory.create(EduApi.class).listWorks(lessonId, classId, userId, pageIndex * 20)
                .map(new ResultFunc()), subscriber);
    }

    public void loadHomeworkTask(String homeworkId){
        ProgressSubscriber<Homework> subscriber = new ProgressSubscriber<>(new ResultCallback<Homework>() {
            @Override
            public void onSuccess(Homework homework) {
                // Only the task from the returned Homework reaches the view.
                view.onTaskLoaded(homework.getTask());
            }
        }, context, false);
        subscribe(ApiFactory.create(EduApi.class).getHomework(homeworkId)
                .map(new ResultFunc()), subscriber);
    }

    /**
     * workId is captured so the success callback can report which work the request was for.
     */
    public void deleteWork(final String workId, String userId){
        ProgressSubscriber<HttpResult> subscriber = new ProgressSubscriber<>(new ResultCallback<HttpResult>() {
            @Override
            public void onSuccess(HttpResult httpResult) {
                view.onWorkDeleted(workId);
            }
        }, context, false);
        // No ErrorListener is given, so only a successful delete is routed to the view.
        subscribe(ApiFactory.create(EduApi.class).deleteTask(workId, userId)
                .map(new ResultFunc()), subscriber);
    }
}
