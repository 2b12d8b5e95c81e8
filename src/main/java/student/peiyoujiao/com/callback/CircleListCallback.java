/*
 * Reports circle-list outcomes: loaded batches, a failure with the pages loaded so far, and a
 * deletion or new reply count at a position.
 */
package student.peiyoujiao.com.callback;

import student.peiyoujiao.com.bean.CircleInfo;

import java.util.List;

/**
 * CirclePresenter → ChildCircleFragment
 */
public interface CircleListCallback {
    void onCirclesLoaded(List<CircleInfo> list, boolean refresh);

    void onLoadFailed(int loadedPages);

    void onCircleDeleted(String circleId, int position);

    void onReplyCountChanged(int commentNum, int position);
}
