/*
 * Each public method builds one EduApi or ClassApi request through ApiFactory and unwraps the
 * response with ResultFunc. It then passes the request to the inherited subscribe together with a
 * ProgressSubscriber whose success callback forwards the payload to the ClassCourseCallback view.
 * Only loadCourses keeps state: the page field turns each call into an offset of page times 20, so
 * refreshes and follow-up loads must go through the same instance. Failures of loadCourses reach
 * the view as onLoadFailed, and failures of loadChangeClasses become a short toast. The other
 * three calls pass no error listener, so their failures are left to ProgressSubscriber.
 */
package student.peiyoujiao.com.presenter;

import android.content.Context;

import java.util.List;

import student.peiyoujiao.com.base.BasePresenter;
import student.peiyoujiao.com.bean.ChangeClass;
import student.peiyoujiao.com.bean.ChangeClassInfo;
import student.peiyoujiao.com.bean.ColumnInfo;
import student.peiyoujiao.com.bean.CourseInfo;
import student.peiyoujiao.com.bean.StudyTime;
import student.peiyoujiao.com.callback.ClassCourseCallback;
import student.peiyoujiao.com.net.ErrorListener;
import student.peiyoujiao.com.net.ProgressSubscriber;
import student.peiyoujiao.com.net.ResultCallback;
import student.peiyoujiao.com.net.ResultFunc;
import student.peiyoujiao.com.net.api.ClassApi;
import student.peiyoujiao.com.net.api.EduApi;
import student.peiyoujiao.com.utils.ToastUtils;

/**
 * Course screens: a paged course list, course columns, the week's study time, and class
 * changes.
 */
public class CoursePresenter extends BasePresenter<ClassCourseCallback> {
    /**
     * Number of course pages loaded since the last refresh; it starts at 0 by Java default and
     * decides the offset of the next request.
     */
    private int page;

    public CoursePresenter(Context context, ClassCourseCallback callback) {
        super(context, callback);
    }

    /**
     * 学习
     * 获取课程列表
     *
     * @param grade
     * @param schoolId
     * @param columnIds
     * @param isRefresh
     */
    public void loadCourses(String grade, String schoolId, String columnIds, final boolean isRefresh) {
        // The reset must happen before the request is built below, because the offset is read from
        // page at that moment.
        if (isRefresh) page = 0;
        ProgressSubscriber<List<CourseInfo>> subscriber = new ProgressSubscriber<>(new ResultCallback<List<CourseInfo>>() {
            @Override
            public void onSuccess(List<CourseInfo> courseInfos) {
                // Advanced only on success, so a failed request is retried at the same offset.
                // Example: a refresh plus one more successful load leave page at 2, and the next
                // call asks for offset 40.
                page++;
                view.onCoursesLoaded(courseInfos, isRefresh);
            }
        }, context, false, new ErrorListener() {
            @Override
            public void onError(String message) {
                // page is still the count of pages already shown, so the view can tell a failed
                // first page (0) from a failed later one.
                view.onLoadFailed(page);
            }
        });
        // page * 20 converts the page count into an item offset, 20 items per page.
        subscribe(ApiFactory.create(EduApi.class).listCourses(grade, schoolId, columnIds, page * 20).map(new ResultFunc<List<CourseInfo>>()), subscriber);
    }

    /**
     * 学习
     * 获取课程栏目信息
     *
     * @param schoolId
     * @param grade
     */
    public void loadColumns(String schoolId, String grade) {
        ProgressSubscriber<List<ColumnInfo>> subscriber = new ProgressSubscriber<>(new ResultCallback<List<ColumnInfo>>() {
            @Override
            public void onSuccess(List<ColumnInfo> columnInfos) {
                view.onColumnsLoaded(columnInfos);
            }
        }, context, false);
        subscribe(ApiFactory.create(EduApi.class).listColumns(schoolId, grade).map(new ResultFunc<List<ColumnInfo>>()), subscriber);
    }

    /**
     * 选择请假
     * 获取学期上课总周数
     *
     * @param userId
     * @param classId
     */
    public void loadStudyTime(String userId, String classId) {
        ProgressSubscriber<StudyTime> subscriber = new ProgressSubscriber<>(new ResultCallback<StudyTime>() {
            @Override
            public void onSuccess(StudyTime studyTime) {
                // Only the total is forwarded: the week's study minutes that the tab shows.
                view.onStudyTimeLoaded(studyTime.getAlltime());
            }
        }, context, false);
        subscribe(ApiFactory.create(EduApi.class).getStudyTime(userId, classId).map(new ResultFunc<StudyTime>()), subscriber);
    }

    /**
     * 更改班级{fragment}
     * 获取更改班级列表
     *
     * @param studentId
     * @param schoolId
     */
    public void loadChangeClasses(String studentId, String schoolId) {
        ProgressSubscriber<List<ChangeClassInfo>> subscriber = new ProgressSubscriber<>(new ResultCallback<List<ChangeClassInfo>>() {
            @Override
            public void onSuccess(List<ChangeClassInfo> changeClassInfos) {
                view.onChangeClassesLoaded(changeClassInfos);
            }
        }, context, false, new ErrorListener() {
            @Override
            public void onError(String error) {
                // The error text goes straight to a toast; the view gets no failure callback for
                // this list.
                ToastUtils.showShortToast(context, error);
            }
        });
        subscribe(ApiFactory.create(ClassApi.class).listChangeClassInfos(studentId, schoolId).map(new ResultFunc<List<ChangeClassInfo>>()), subscriber);
    }

    /**
     * 更改班级{activity}
     *
     * @param studentId
     * @param changeClassInfo
     */
    public void applyClassChange(String studentId, final ChangeClassInfo changeClassInfo) {
        ProgressSubscriber<ChangeClass> subscriber = new ProgressSubscriber<>(new ResultCallback<ChangeClass>() {
            @Override
            public void onSuccess(ChangeClass changeClass) {
                // The ChangeClassInfo the caller chose is handed back with the server reply, so
                // the view can pair the reply with the class it asked for.
                view.onClassChanged(changeClass, changeClassInfo);
            }
        }, context, false);
        // Only the class id of changeClassInfo is sent; it must be non-null because getClassId is
        // called before the request exists.
        subscribe(ApiFactory.create(ClassApi.class).changeClass(studentId, changeClassInfo.getClassId()).map(new ResultFunc<ChangeClass>()), subscriber);
    }
}
