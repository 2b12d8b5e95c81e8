package student.peiyoujiao.com.net;

import java.io.IOException;

import okhttp3.af;
import okhttp3.x;

import okio.Buffer;
import okio.BufferedSource;
import okio.ForwardingSource;
import okio.Okio;
import okio.Source;

public class ProgressResponseBody extends af {

    private af originalBody;
    private ProgressListener progressListener;
    private BufferedSource bufferedSource;

    public ProgressResponseBody(af originalBody, ProgressListener progressListener) {
        this.originalBody = originalBody;
        this.progressListener = progressListener;
    }

    @Override
    public x a() {
        return originalBody.a();
    }

    @Override
    public long b() {
        return originalBody.b();
    }

    @Override
    public BufferedSource c() {
        if (bufferedSource == null) {
            bufferedSource = Okio.buffer(wrapSource(originalBody.c()));
        }
        return bufferedSource;
    }

    private Source wrapSource(Source source) {
        return new ForwardingSource(source) {
            long totalBytesRead = 0;

            @Override
            public long read(Buffer sink, long byteCount) throws IOException {
                long bytesRead = super.read(sink, byteCount);
                totalBytesRead += bytesRead != -1 ? bytesRead : 0;
                if (progressListener != null) {
                    progressListener.onProgress(totalBytesRead, originalBody.b(), bytesRead == -1);
                }
                return bytesRead;
            }
        };
    }
}
