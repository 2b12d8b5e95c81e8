/*
 * Receives bytes read so far, the total length, and whether the end was reached.
 */
package student.peiyoujiao.com.net;

public interface ProgressListener {

    public void onProgress(long currentBytes, long totalBytes, boolean done);
}
