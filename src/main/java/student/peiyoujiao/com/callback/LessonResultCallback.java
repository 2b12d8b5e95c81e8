/*
 * Declares a callback delivering a lesson result with three flags (refresh, seeAll and finish),
 * plus a failure callback.
 */
package student.peiyoujiao.com.callback;

import student.peiyoujiao.com.bean.LessonResult;

/**
 * LessonResultPresenter → LessonActivity
 */
public interface LessonResultCallback {
    void onLessonResult(LessonResult result, boolean refresh, boolean seeAll, boolean finish);

    void onLoadFailed();
}
