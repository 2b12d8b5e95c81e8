/*
 * Unwraps an HttpResult in an RxJava map: a non-empty error becomes an ApiException, otherwise the
 * content is returned.
 */
package student.peiyoujiao.com.net;

import android.text.TextUtils;

import rx.functions.Func1;

public class ResultFunc<T> implements Func1<HttpResult<T>, T> {

	@Override
	public T call(HttpResult<T> httpResult) {
		// The throw makes RxJava route the error to the subscriber's onError, where
		// ProgressSubscriber handles ApiException separately.
		if (!TextUtils.isEmpty(httpResult.getError())) {
			throw new ApiException(httpResult.getError());
		}
		return httpResult.getContent();
	}
}
