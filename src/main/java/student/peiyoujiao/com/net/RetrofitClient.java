package student.peiyoujiao.com.net;

import b.n;

import java.util.concurrent.TimeUnit;

import okhttp3.z;

public class RetrofitClient {

    private static final int TIMEOUT_SECONDS = 15;
    private n retrofit;

    public RetrofitClient(ProgressListener listener) {
        ProgressInterceptor interceptor = new ProgressInterceptor(listener);
        z httpClient = new z.a_2()
                .a(interceptor)
                .c(true)
                .a(TIMEOUT_SECONDS, TimeUnit.SECONDS)
                .c();

        retrofit = new n.a_2()
                .a("")
                .a(httpClient)
                .a();
    }

    public n getRetrofit() {
        return retrofit;
    }
}
