/*
 * Called when the user cancels a loading dialog.
 */
package student.peiyoujiao.com.net;

public interface CancelListener {
	public void onCancel();
}
