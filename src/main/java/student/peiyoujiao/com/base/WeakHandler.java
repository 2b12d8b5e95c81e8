/*
 * A Handler base whose queued messages do not keep their owner reachable.
 */
package student.peiyoujiao.com.base;

import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

/**
 * Handler that holds its owner weakly; messages arriving after the owner is gone are dropped.
 */
public abstract class WeakHandler<T> extends Handler {
    private final WeakReference<T> reference;

    protected WeakHandler(T referent) {
        reference = new WeakReference<>(referent);
    }

    @Override
    public void handleMessage(Message msg) {
        // Read once into a local, so the owner cannot be cleared between the null check and the
        // callback.
        T referent = reference.get();
        if (referent != null) {
            onHandleMessage(msg, referent);
        }
    }

    protected abstract void onHandleMessage(Message msg, T referent);
}
