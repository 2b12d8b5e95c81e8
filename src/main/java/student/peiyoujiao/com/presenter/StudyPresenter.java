/*
 * Five load methods each issue one ClassApi request keyed by user id and class id, unwrap it with
 * ResultFunc, and hand the payload unchanged to the view. They share no fields, so they can be
 * called in any order and repeated. None passes an error listener, so a failed request produces no
 * view callback from this class and is left to ProgressSubscriber.
 */
package student.peiyoujiao.com.presenter;

import android.content.Context;

import student.peiyoujiao.com.base.BasePresenter;
import student.peiyoujiao.com.bean.StudyInfo;
import student.peiyoujiao.com.bean.StudyScheduleResult;
import student.peiyoujiao.com.bean.StudyTimeResult;
import student.peiyoujiao.com.bean.TaskHistoryResult;
import student.peiyoujiao.com.bean.TestHistoryResult;
import student.peiyoujiao.com.callback.ObjectCallback;
import student.peiyoujiao.com.net.ProgressSubscriber;
import student.peiyoujiao.com.net.ResultCallback;
import student.peiyoujiao.com.net.ResultFunc;
import student.peiyoujiao.com.net.api.ClassApi;

/**
 * Loads several study summaries for one student and class. Every result goes to the single
 * ObjectCallback.onResult, so the view must tell them apart by their type.
 */
public class StudyPresenter extends BasePresenter<ObjectCallback> {

    public StudyPresenter(Context context, ObjectCallback callback) {
        super(context, callback);
    }

    /**
     * 学习信息综合
     *
     * @param userId
     * @param classId
     */
    public void loadStudyInfo(String userId, String classId) {
        ProgressSubscriber<StudyInfo> subscriber = new ProgressSubscriber<>(new ResultCallback<StudyInfo>() {
            @Override
            public void onSuccess(StudyInfo studyInfo) {
                // The view recognises the combined summary only by its StudyInfo type.
                view.onResult(studyInfo);
            }
        }, context, false);
        subscribe(ApiFactory.create(ClassApi.class).getStudyInfo(userId, classId).map(new ResultFunc<StudyInfo>()), subscriber);
    }

    /**
     * 学习作业
     *
     * @param userId
     * @param classId
     */
    public void loadTaskHistory(String userId, String classId) {
        ProgressSubscriber<TaskHistoryResult> subscriber = new ProgressSubscriber<>(new ResultCallback<TaskHistoryResult>() {
            @Override
            public void onSuccess(TaskHistoryResult result) {
                // Homework history arrives as a TaskHistoryResult, the type the view must check
                // for.
                view.onResult(result);
            }
        }, context, false);
        subscribe(ApiFactory.create(ClassApi.class).getTaskHistory(userId, classId).map(new ResultFunc<TaskHistoryResult>()), subscriber);
    }

    /**
     * 学习进度
     *
     * @param userId
     * @param classId
     */
    public void loadStudySchedule(String userId, String classId) {
        ProgressSubscriber<StudyScheduleResult> subscriber = new ProgressSubscriber<>(new ResultCallback<StudyScheduleResult>() {
            @Override
            public void onSuccess(StudyScheduleResult result) {
                // Progress data arrives as a StudyScheduleResult through the same onResult.
                view.onResult(result);
            }
        }, context, false);
        subscribe(ApiFactory.create(ClassApi.class).getStudySchedule(userId, classId).map(new ResultFunc<StudyScheduleResult>()), subscriber);
    }

    /**
     * 学习时长
     *
     * @param userId
     * @param classId
     */
    public void loadStudyTime(String userId, String classId) {
        ProgressSubscriber<StudyTimeResult> subscriber = new ProgressSubscriber<>(new ResultCallback<StudyTimeResult>() {
            @Override
            public void onSuccess(StudyTimeResult result) {
                // Unlike CoursePresenter.loadStudyTime, this goes to ClassApi.getStudyDuration and
                // passes the whole result object instead of one extracted total.
                view.onResult(result);
            }
        }, context, false);
        subscribe(ApiFactory.create(ClassApi.class).getStudyDuration(userId, classId).map(new ResultFunc<StudyTimeResult>()), subscriber);
    }

    /**
     * 学习测试
     *
     * @param userId
     * @param classId
     */
    public void loadTestHistory(String userId, String classId) {
        ProgressSubscriber<TestHistoryResult> subscriber = new ProgressSubscriber<>(new ResultCallback<TestHistoryResult>() {
            @Override
            public void onSuccess(TestHistoryResult result) {
                // Test history arrives as a TestHistoryResult; a view that does not check for this
                // type will ignore it.
                view.onResult(result);
            }
        }, context, false);
        subscribe(ApiFactory.create(ClassApi.class).getTestHistory(userId, classId).map(new ResultFunc<TestHistoryResult>()), subscriber);
    }
}
