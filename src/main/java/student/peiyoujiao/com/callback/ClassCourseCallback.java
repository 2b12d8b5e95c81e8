/*
 * Declares the callbacks a listener implements to receive course pages with a reset flag, a
 * failure with the count of pages already loaded, columns, study time in minutes, the classes it
 * can switch to and the result of a switch.
 */
package student.peiyoujiao.com.callback;

import student.peiyoujiao.com.bean.ChangeClass;
import student.peiyoujiao.com.bean.ChangeClassInfo;
import student.peiyoujiao.com.bean.ColumnInfo;
import student.peiyoujiao.com.bean.CourseInfo;

import java.util.List;

/**
 * CoursePresenter → StudyFragment
 */
public interface ClassCourseCallback {
    void onCoursesLoaded(List<CourseInfo> courseList, boolean reset);

    void onLoadFailed(int loadedPages);

    void onColumnsLoaded(List<ColumnInfo> columns);

    void onStudyTimeLoaded(int minutes);

    void onChangeClassesLoaded(List<ChangeClassInfo> changeClasses);

    void onClassChanged(ChangeClass changeClass, ChangeClassInfo changeClassInfo);
}
