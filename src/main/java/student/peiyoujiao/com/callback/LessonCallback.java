package student.peiyoujiao.com.callback;

import student.peiyoujiao.com.bean.LessonInfo;

/**
 * LessonPresenter2 → LessonDetailActivity
 */
public interface LessonCallback {
    void onLessonSelected(LessonInfo lessonInfo);

    void onCommentFailed();
}
