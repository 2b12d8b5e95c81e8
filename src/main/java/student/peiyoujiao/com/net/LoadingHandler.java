/*
 * Shows and hides one ProgressDialog for a request, either through direct calls or through
 * MSG_SHOW and MSG_DISMISS messages sent to this handler. Cancelling the dialog is reported to the
 * CancelListener.
 */
package student.peiyoujiao.com.net;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;

import student.peiyoujiao.com.dialog.ProgressDialog;

public class LoadingHandler extends Handler {

	public static final int MSG_SHOW = 0x01;
	public static final int MSG_DISMISS = 0x02;

	private ProgressDialog dialog;
	private Context context;
	private CancelListener listener;
	private boolean cancelable;


	public LoadingHandler(Context context, CancelListener listener, boolean cancelable) {
		this.context = context;
		this.listener = listener;
		this.cancelable = cancelable;
	}

	public void showDialog() {
		// A dialog is built only when none is held, so repeated shows while one exists do nothing.
		if (dialog == null) {
			dialog = new ProgressDialog(context);
			dialog.setCancelable(cancelable);
			if (cancelable) {
				// Cancelling by back press or outside tap goes to the listener, which for
				// ProgressSubscriber unsubscribes the request.
				dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

					@Override
					public void onCancel(DialogInterface dialog) {
						listener.onCancel();
					}
				});
			}

			if(!dialog.isShowing()) {
				// The dialog is shown only when the context is an Activity that is not finishing;
				// for other contexts it is created but not shown.
				if (context instanceof Activity) {
					if (!((Activity) context).isFinishing())
						dialog.show();

				} else if (context instanceof AppCompatActivity) {
					if (!((AppCompatActivity) context).isFinishing())
						dialog.show();
				}
			}
		}
	}

	public void dismissDialog() {
		// The dialog is dropped after dismissing, so the next showDialog builds a fresh one.
		if (dialog != null && dialog.isShowing()) {
			dialog.dismissWithAnimation();
			dialog = null;
		}
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
			case MSG_SHOW:
				showDialog();
				break;
			case MSG_DISMISS:
				dismissDialog();
				break;
		}
	}
}
