/*
 * Runs a view's requests on the IO scheduler and delivers results on the Android main thread.
 * Every subscription is kept in one composite, so unsubscribe cancels them together. Bus events
 * keyed by the concrete presenter's runtime class name are forwarded to a ResultListener. Calling
 * unsubscribe when the view goes away stops both kinds of work.
 */
package student.peiyoujiao.com.base;

import android.content.Context;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

import student.peiyoujiao.com.utils.CodeDataPair;
import student.peiyoujiao.com.utils.PreferenceHelper;
import student.peiyoujiao.com.utils.ResultListener;
import student.peiyoujiao.com.utils.RxBus;

/**
 * Runs requests off the main thread and delivers on it; events posted on RxBus under the
 * presenter's class name reach the listener given to bindListener.
 */
public class BasePresenter<V> {
    protected Context context;
    protected V view;
    protected PreferenceHelper userManager;
    private CompositeSubscription subscriptions = new CompositeSubscription();
    private Observable<CodeDataPair> events;

    public BasePresenter(Context context, V view) {
        this.context = context;
        this.view = view;
    }

    /**
     * The two-argument constructor leaves userManager null.
     */
    public BasePresenter(Context context, V view, PreferenceHelper userManager) {
        this(context, view);
        this.userManager = userManager;
    }

    protected <T> void subscribe(Observable<T> observable, Subscriber<T> subscriber) {
        subscriptions.add(observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber));
    }

    protected void bindListener(final ResultListener listener) {
        // getClass() gives the runtime subclass, so a subclass presenter receives only events
        // posted under its own fully qualified class name.
        events = RxBus.getInstance().observe(getClass().getName(), CodeDataPair.class);
        subscriptions.add(events.subscribe(new Action1<CodeDataPair>() {
            @Override
            public void call(CodeDataPair pair) {
                listener.onResult(pair.getCode(), pair.getData());
            }
        }));
    }

    public void unsubscribe() {
        // clear, unlike unsubscribe on the composite, leaves it usable, so the presenter can
        // subscribe again afterwards.
        subscriptions.clear();
        if (events != null) {
            RxBus.getInstance().unsubscribe(getClass().getName(), events);
            events = null;
        }
    }
}
