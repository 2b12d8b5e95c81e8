package student.peiyoujiao.com.presenter;

import android.content.Context;

import student.peiyoujiao.com.base.BasePresenter;
import student.peiyoujiao.com.bean.LessonResult;
import student.peiyoujiao.com.callback.LessonResultCallback;
import student.peiyoujiao.com.net.ErrorListener;
import student.peiyoujiao.com.net.ProgressSubscriber;
import student.peiyoujiao.com.net.ResultCallback;
import student.peiyoujiao.com.net.ResultFunc;
import student.peiyoujiao.com.net.api.EduApi;

/**
 * Fetches the results of one lesson.
 */
public class LessonResultPresenter extends BasePresenter<LessonResultCallback> {

    public LessonResultPresenter(Context context, LessonResultCallback callback) {
        super(context, callback);
    }

    /**
     * Of offset and the three flags, only offset goes to the server. refresh, finish and seeAll
     * come back to the view unchanged, in the order refresh, seeAll, finish, which differs from
     * this parameter order.
     */
    public void loadLessonResult(String courseId, String userId, String classId, int offset, final boolean refresh, final boolean finish, final boolean seeAll){
        ProgressSubscriber<LessonResult> subscriber = new ProgressSubscriber<>(new ResultCallback<LessonResult>() {
            @Override
            public void onSuccess(LessonResult lessonResult) {
                view.onLessonResult(lessonResult, refresh, seeAll, finish);
            }
        }, context, false, new ErrorListener() {
            @Override
            public void onError(String message) {
                view.onLoadFailed();
            }
        });
        subscribe(ApiFactory.create(EduApi.class).listLessonResults(courseId, userId, classId, offset)
                .map(new ResultFunc()), subscriber);
    }

}
