/*
 * Loads lesson results for a course, user and class page by page, and passes only the lesson list
 * from each LessonResult to the view. Failures call onLoadFailed.
 */
package student.peiyoujiao.com.presenter;

import android.content.Context;

import student.peiyoujiao.com.base.BasePresenter;
import student.peiyoujiao.com.bean.LessonResult;
import student.peiyoujiao.com.callback.LessonListCallback;
import student.peiyoujiao.com.net.ErrorListener;
import student.peiyoujiao.com.net.ProgressSubscriber;
import student.peiyoujiao.com.net.ResultCallback;
import student.peiyoujiao.com.net.ResultFunc;
import student.peiyoujiao.com.net.api.EduApi;

public class LessonPresenter extends BasePresenter<LessonListCallback> {
    /**
     * There is no refresh path, so this value only grows: each successful call moves the next
     * request 20 items on, and a failed call repeats the same offset.
     */
    private int pageIndex = 0;

    public LessonPresenter(Context context, LessonListCallback callback) {
        super(context, callback);
    }

    public void loadLessons(String courseId, String userId, String classId) {
        ProgressSubscriber subscriber = new ProgressSubscriber<>(new ResultCallback<LessonResult>() {
            @Override
            public void onSuccess(LessonResult lessonResult) {
                pageIndex++;
                // Only getLessonInfoList() reaches the view; the other fields of LessonResult are
                // not used here.
                view.onLessonsLoaded(lessonResult.getLessonInfoList());
            }
        }, context, false, new ErrorListener() {
            @Override
            public void onError(String message) {
                view.onLoadFailed();
            }
        });
        // offset of the next page, 20 items per page
        subscribe(ApiFactory.create(EduApi.class).listLessonResults(courseId, userId, classId, pageIndex * 20)
                .map(new ResultFunc()), subscriber);
    }
}
