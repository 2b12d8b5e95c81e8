/*
 * Called when a request fails because the network cannot be reached.
 */
package student.peiyoujiao.com.net;

public interface DisconnectListener {
    public void onDisconnect();
}
