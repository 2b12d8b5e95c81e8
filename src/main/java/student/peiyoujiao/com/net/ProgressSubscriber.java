/*
 * Runs at the end of an RxJava request chain. It shows a loading dialog on start, sends each item
 * to ResultCallback and hides the dialog on completion or error. Errors are sorted into three
 * kinds: network failures, ApiException from ResultFunc, and anything else. Each kind gets a toast
 * or goes to the optional listeners. Cancelling the dialog unsubscribes from the request.
 */
package student.peiyoujiao.com.net;

import android.content.Context;
import android.text.TextUtils;

import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import rx.Subscriber;

import student.peiyoujiao.com.R;
import student.peiyoujiao.com.presenter.StartupPresenter;
import student.peiyoujiao.com.utils.CodeDataPair;
import student.peiyoujiao.com.utils.RxBus;
import student.peiyoujiao.com.utils.ToastUtils;

public class ProgressSubscriber<T> extends Subscriber<T> implements CancelListener {

	private final static int ERROR_CODE = 5001;
	private boolean showLoading;
	private Context context;
	private ResultCallback callback;
	private LoadingHandler loadingHandler;
	private ErrorListener errorListener;
	private DisconnectListener disconnectListener;

	public ProgressSubscriber(ResultCallback callback, Context context) {
		this(callback, context, true);
	}

	/**
	 * When showLoading is false no handler is created, so the show and dismiss calls do nothing.
	 */
	public ProgressSubscriber(ResultCallback callback, Context context, boolean showLoading) {
		this.callback = callback;
		this.context = context;
		this.showLoading = showLoading;
		if(showLoading) {
			loadingHandler = new LoadingHandler(context, this, true);
		}
	}

	public ProgressSubscriber(ResultCallback callback, Context context, boolean showLoading, ErrorListener errorListener) {
		this.callback = callback;
		this.context = context;
		this.showLoading = showLoading;
		if(showLoading) {
			loadingHandler = new LoadingHandler(context, this, true);
		}
		this.errorListener = errorListener;
	}

	public ProgressSubscriber(ResultCallback callback, Context context, boolean showLoading, ErrorListener errorListener, DisconnectListener disconnectListener) {
		this.callback = callback;
		this.context = context;
		this.showLoading = showLoading;
		if(showLoading) {
			loadingHandler = new LoadingHandler(context, this, true);
		}
		this.errorListener = errorListener;
		this.disconnectListener = disconnectListener;
	}

	private void showLoadingDialog() {
		if (loadingHandler != null) {
			loadingHandler.showDialog();
		}
	}

	/**
	 * The handler is dropped after use, so one subscriber shows its dialog at most once.
	 */
	private void dismissLoadingDialog() {
		if (loadingHandler != null) {
			loadingHandler.dismissDialog();
			loadingHandler = null;
		}
	}

	@Override
	public void onStart() {
		showLoadingDialog();
	}

	@Override
	public void onCompleted() {
		dismissLoadingDialog();
	}

	@Override
	public void onError(Throwable e) {
		dismissLoadingDialog();
		// A timeout, a refused connection or an unknown host shows the disconnect toast and
		// informs disconnectListener if set.
		if(e instanceof SocketTimeoutException
				|| e instanceof ConnectException
				|| e instanceof UnknownHostException) {
			ToastUtils.showShortToastRes(context, R.string.net_disconnect);
			if(disconnectListener != null){
				disconnectListener.onDisconnect();
			}
		} else if(e instanceof ApiException) {
			ApiException ex = (ApiException) e;
			if(errorListener != null) {
				errorListener.onError(ex.getErrorMessage());
			} else {
				// With no errorListener, the server message is toasted unless it is "error_key",
				// "success", "error" or empty.
				if (!TextUtils.equals(ex.getErrorMessage(), "error_key")
						&& !TextUtils.equals(ex.getErrorMessage(), "success")
						&& !TextUtils.equals(ex.getErrorMessage(), "error")
						&& !TextUtils.equals(ex.getErrorMessage(), "")
						&& !TextUtils.equals(ex.getErrorMessage(), "")) {
					ToastUtils.showShortToast(context, ex.getErrorMessage());
				}
			}
			// "error_key" also posts StartupPresenter's key-expired event on RxBus, whether or not
			// an errorListener is set.
			if(ex.getErrorMessage() != null && TextUtils.equals(ex.getErrorMessage(), "error_key")) {
				RxBus.getInstance().post(StartupPresenter.class.getName(), new CodeDataPair(StartupPresenter.keyExpiredEvent, null));
			}
		} else if(errorListener != null) {
			// Any other exception is reported with the net_destory string, to the listener if set,
			// otherwise as a toast.
			errorListener.onError(context.getString(R.string.net_destory));
		} else {
			ToastUtils.showShortToastRes(context, R.string.net_destory);
		}
	}

	@Override
	public void onNext(T t) {
		callback.onSuccess(t);
	}

	@Override
	public void onCancel() {
		if(!isUnsubscribed()) {
			unsubscribe();
		}
	}
}
