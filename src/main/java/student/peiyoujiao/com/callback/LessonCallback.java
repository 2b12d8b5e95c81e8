/*
 * Declares two callbacks: one delivering a loaded lesson, one confirming that progress was
 * submitted.
 */
package student.peiyoujiao.com.callback;

import student.peiyoujiao.com.bean.LessonInfo;

/**
 * LessonDetailPresenter → LessonDetailActivity
 */
public interface LessonCallback {
    void onLessonLoaded(LessonInfo lessonInfo);

    void onProgressSubmitted();
}
