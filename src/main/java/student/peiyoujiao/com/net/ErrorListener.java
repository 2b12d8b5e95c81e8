/*
 * Gets a failure's message in place of the default toast.
 */
package student.peiyoujiao.com.net;

public interface ErrorListener {
    public void onError(String message);
}
