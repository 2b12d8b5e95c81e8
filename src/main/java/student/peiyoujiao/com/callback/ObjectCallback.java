/*
 * A single untyped callback, so the listener has to cast the result itself.
 */
package student.peiyoujiao.com.callback;

/**
 * StudyPresenter → the statistics screens
 */
public interface ObjectCallback {
    void onResult(Object object);
}
