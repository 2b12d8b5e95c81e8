/*
 * Declares callbacks that deliver the whole lesson list at once, with no paging flag, or report a
 * failure.
 */
package student.peiyoujiao.com.callback;

import student.peiyoujiao.com.bean.LessonInfo;

import java.util.List;

/**
 * LessonPresenter → ChooseLessonDialog
 */
public interface LessonListCallback {
    void onLessonsLoaded(List<LessonInfo> lessons);

    void onLoadFailed();
}
