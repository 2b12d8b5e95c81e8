package student.peiyoujiao.com.callback;

import student.peiyoujiao.com.bean.LessonInfo;

/**
 * LessonDetailPresenter → LessonDetailActivity
 */
public interface LessonCallback {
    void onLessonSelected(LessonInfo lessonInfo);

    void onCommentFailed();
}
