/*
 * Builds a Retrofit instance on API_BASE_URL whose client reports download progress through
 * ProgressInterceptor. It does not use HttpManager's key interceptor.
 */
package student.peiyoujiao.com.net;

import retrofit2.Retrofit;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

public class RetrofitClient {

    private static final int TIMEOUT_SECONDS = 15;
    private Retrofit retrofit;

    public RetrofitClient(ProgressListener listener) {
        ProgressInterceptor interceptor = new ProgressInterceptor(listener);
        // The connect timeout is 15 seconds; the read timeout stays at OkHttp's default.
        OkHttpClient httpClient = new OkHttpClient.Builder()
                .addInterceptor(interceptor)
                .retryOnConnectionFailure(true)
                .connectTimeout(TIMEOUT_SECONDS, TimeUnit.SECONDS)
                .build();

        // No converter or call adapter is added, so services get Retrofit's built-in handling of
        // ResponseBody and Void, returned as Call.
        retrofit = new Retrofit.Builder()
                .baseUrl(HttpManager.API_BASE_URL)
                .client(httpClient)
                .build();
    }

    public Retrofit getRetrofit() {
        return retrofit;
    }
}
