/*
 * Receives each successful result that ProgressSubscriber takes from onNext.
 */
package student.peiyoujiao.com.net;

public interface ResultCallback<T> {

	public void onSuccess(T result);
}
