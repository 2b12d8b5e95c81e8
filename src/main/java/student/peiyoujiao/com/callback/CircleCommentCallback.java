/*
 * Reports comment outcomes: loaded batches with a refresh flag, load failure, a posted comment,
 * and a deletion at a given position.
 */
package student.peiyoujiao.com.callback;

import student.peiyoujiao.com.bean.CircleCommentInfo;

import java.util.List;

/**
 * CircleCommentPresenter → CircleDetailActivity, PersonalCommentActivity
 */
public interface CircleCommentCallback {
    void onCommentsLoaded(List<CircleCommentInfo> comments, boolean refresh);

    void onLoadFailed();

    void onCommentPosted();

    void onCommentDeleted(int position);
}
