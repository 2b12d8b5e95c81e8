package student.peiyoujiao.com.net;

import java.io.IOException;

import okhttp3.ae;
import okhttp3.w;

public class ProgressInterceptor implements w {

    private ProgressListener listener;

    public ProgressInterceptor(ProgressListener listener) {
        this.listener = listener;
    }

    @Override
    public ae a(w.a_2 chain)throws IOException{
        ae originalResponse = chain.a(chain.a());
        return originalResponse.i().a(new ProgressResponseBody(originalResponse.h(), listener)).a();
    }
}
