/*
 * An OkHttp interceptor that swaps each response body for a ProgressResponseBody sending read
 * progress to the listener.
 */
package student.peiyoujiao.com.net;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Response;

public class ProgressInterceptor implements Interceptor {

    private ProgressListener listener;

    public ProgressInterceptor(ProgressListener listener) {
        this.listener = listener;
    }

    @Override
    public Response intercept(Interceptor.Chain chain)throws IOException{
        Response originalResponse = chain.proceed(chain.request());
        // Progress is reported as the caller reads the body, not when this method returns.
        return originalResponse.newBuilder().body(new ProgressResponseBody(originalResponse.body(), listener)).build();
    }
}
