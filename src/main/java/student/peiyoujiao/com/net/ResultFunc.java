package student.peiyoujiao.com.net;

import android.text.TextUtils;

import rx.d.p;

public class ResultFunc<T> implements p<HttpResult<T>, T> {

	@Override
	public T a(HttpResult<T> httpResult) {
		if (!TextUtils.isEmpty(httpResult.getError())) {
			throw new ApiException(httpResult.getError());
		}
		return httpResult.getContent();
	}
}
