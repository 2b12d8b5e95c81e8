/*
 * In-process event bus keyed by arbitrary target objects: observe hands out a new PublishSubject
 * for each call and files it under its target, post pushes an object to every subject under that
 * target, and unsubscribe drops one. Events posted before a subject exists are not replayed.
 */
package student.peiyoujiao.com.utils;

import android.support.annotation.NonNull;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

import rx.Observable;
import rx.subjects.PublishSubject;
import rx.subjects.Subject;

public class RxBus {
    private static RxBus instance;
    private ConcurrentHashMap<Object, List<Subject>> subscribers = new ConcurrentHashMap<>();

    public static synchronized RxBus getInstance() {
        if (instance == null)
            instance = new RxBus();
        return instance;
    }

    private RxBus() {
    }

    /**
     * clazz only fixes the generic type; posted objects are neither filtered nor cast by it.
     */
    public <T> Observable<T> observe(@NonNull Object target, @NonNull Class<T> clazz) {
        List<Subject> list = this.subscribers.get(target);
        if (list == null) {
            list = new ArrayList<>();
            this.subscribers.put(target, list);
        }
        PublishSubject<T> subject = PublishSubject.create();
        list.add(subject);
        return subject;
    }

    public void unsubscribe(@NonNull Object target, @NonNull Observable subscription) {
        List<Subject> list = this.subscribers.get(target);
        if (list != null) {
            list.remove(subscription);
            // Empty lists are removed, so the map keeps no entry for a target without subjects.
            if (list.size() == 0)
                this.subscribers.remove(target);
        }
    }

    // posts the object to the subscribers registered under its class name
    public void postByClassName(@NonNull Object object) {
        // To receive these, observe with the class-name String as target, e.g.
        // Foo.class.getName().
        post(object.getClass().getName(), object);
    }

    public void post(@NonNull Object target, @NonNull Object object) {
        List<Subject> list = this.subscribers.get(target);
        if ((list != null) && (list.size() > 0)) {
            Iterator<Subject> iterator = list.iterator();
            while (iterator.hasNext())
                iterator.next().onNext(object);
        }
    }
}
