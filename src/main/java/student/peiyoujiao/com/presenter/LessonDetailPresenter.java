/*
 * Presenter for a lesson screen. Each method builds a ProgressSubscriber whose success callback
 * forwards to the view, then subscribes it to an EduApi call mapped through ResultFunc. The view,
 * the context and subscribe come from BasePresenter.
 */
package student.peiyoujiao.com.presenter;

import android.content.Context;

import student.peiyoujiao.com.base.BasePresenter;
import student.peiyoujiao.com.bean.LessonInfo;
import student.peiyoujiao.com.callback.LessonCallback;
import student.peiyoujiao.com.net.ErrorListener;
import student.peiyoujiao.com.net.HttpResult;
import student.peiyoujiao.com.net.ProgressSubscriber;
import student.peiyoujiao.com.net.ResultCallback;
import student.peiyoujiao.com.net.ResultFunc;
import student.peiyoujiao.com.net.api.EduApi;

/**
 * Fetches one lesson and uploads study progress for it.
 */
public class LessonDetailPresenter extends BasePresenter<LessonCallback> {

    public LessonDetailPresenter(Context context, LessonCallback callback) {
        super(context, callback);
    }

    /**
     * The three ids go to getLesson unchanged, and on success the LessonInfo is handed to
     * onLessonLoaded. No ErrorListener is given, so failures take the subscriber's default
     * handling.
     */
    public void loadLesson(String lessonId, String userId, String classId){
        ProgressSubscriber<LessonInfo> subscriber = new ProgressSubscriber<>(new ResultCallback<LessonInfo>() {
            @Override
            public void onSuccess(LessonInfo lessonInfo) {
                view.onLessonLoaded(lessonInfo);
            }
        }, context, false);
        subscribe(ApiFactory.create(EduApi.class).getLesson(lessonId, userId, classId)
                .map(new ResultFunc()), subscriber);
    }

    /**
     * time and duration are sent as given, with no range check here.
     */
    public void submitLessonRecord(String lessonId, String userId, String classId, int time, int duration){
        // The success callback ignores the returned value and only tells the view that the record
        // went through.
        ProgressSubscriber<HttpResult> subscriber = new ProgressSubscriber<>(new ResultCallback<HttpResult>() {
            @Override
            public void onSuccess(HttpResult httpResult) {
                view.onProgressSubmitted();
            }
        }, context, false, new ErrorListener() {
            // Left empty, so a failed progress upload shows no message and reaches no view method.
            @Override
            public void onError(String message) {

            }
        });
        // A new EduApi service is requested from ApiFactory on every call rather than kept in a
        // field.
        subscribe(ApiFactory.create(EduApi.class).updateStudyProgress(lessonId, userId, classId, time, duration)
                .map(new ResultFunc()), subscriber);
    }
}
