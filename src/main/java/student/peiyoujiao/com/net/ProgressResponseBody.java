/*
 * Wraps a response body so each read from it reports the running byte count to a ProgressListener.
 * Type and length come from the original body. The wrapped source is built on first use and reused
 * after.
 */
package student.peiyoujiao.com.net;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.ResponseBody;

import okio.Buffer;
import okio.BufferedSource;
import okio.ForwardingSource;
import okio.Okio;
import okio.Source;

public class ProgressResponseBody extends ResponseBody {

    private ResponseBody originalBody;
    private ProgressListener progressListener;
    private BufferedSource bufferedSource;

    public ProgressResponseBody(ResponseBody originalBody, ProgressListener progressListener) {
        this.originalBody = originalBody;
        this.progressListener = progressListener;
    }

    @Override
    public MediaType contentType() {
        return originalBody.contentType();
    }

    @Override
    public long contentLength() {
        return originalBody.contentLength();
    }

    @Override
    public BufferedSource source() {
        // Cached so repeated source() calls share one stream and one running count.
        if (bufferedSource == null) {
            bufferedSource = Okio.buffer(wrapSource(originalBody.source()));
        }
        return bufferedSource;
    }

    private Source wrapSource(Source source) {
        return new ForwardingSource(source) {
            long totalBytesRead = 0;

            @Override
            public long read(Buffer sink, long byteCount) throws IOException {
                long bytesRead = super.read(sink, byteCount);
                // The end-of-stream -1 adds nothing. For example, reads of 400, 400 and 200 bytes,
                // then -1, on a 1000-byte body report 400, 800, 1000, and finally 1000 with done
                // true.
                totalBytesRead += bytesRead != -1 ? bytesRead : 0;
                if (progressListener != null) {
                    // The total is contentLength, which is -1 when the length is unknown.
                    progressListener.onProgress(totalBytesRead, originalBody.contentLength(), bytesRead == -1);
                }
                return bytesRead;
            }
        };
    }
}
