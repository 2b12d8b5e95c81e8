/*
 * A single callback saying an operation finished, with no data.
 */
package student.peiyoujiao.com.callback;

/**
 * FeedbackPresenter → FeedbackActivity
 */
public interface DoneCallback {
    void onDone();
}
