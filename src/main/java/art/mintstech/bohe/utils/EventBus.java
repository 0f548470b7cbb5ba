/*
 * Keeps one bus per process that maps string keys to lists of RxJava PublishSubjects. Each
 * subscribe call creates a new subject and returns it as an Observable. post pushes an event to
 * every subject listed under its key. unsubscribe removes one subject and drops the key once its
 * list is empty. The map and lists are plain collections without locking.
 */
package art.mintstech.bohe.utils;

import android.support.annotation.NonNull;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import rx.Observable;
import rx.subjects.PublishSubject;
import rx.subjects.Subject;

public class EventBus {

    private static EventBus instance;

    private HashMap<String, List<Subject>> observers = new HashMap<>();

    private EventBus() {
    }

    public static EventBus getInstance() {
        if (instance == null) {
            synchronized (EventBus.class) {
                if (instance == null) {
                    instance = new EventBus();
                }
            }
        }
        return instance;
    }

    /**
     * clazz only fixes the type T, and posted events are not checked against it.
     */
    public <T> Observable<T> subscribe(@NonNull String key, @NonNull Class<T> clazz) {
        List<Subject> obs = observers.get(key);
        if (obs == null) {
            obs = new ArrayList<>();
            observers.put(key, obs);
        }
        // Each call gets its own subject, so two subscribers to one key each receive every event
        // and must each unsubscribe.
        PublishSubject<T> observable = PublishSubject.create();
        obs.add(observable);
        return observable;
    }

    public void unsubscribe(@NonNull String key, @NonNull Observable observable) {
        List<Subject> obs = observers.get(key);
        if (obs != null) {
            // Removal matches with equals, so pass the exact Observable that subscribe returned.
            obs.remove(observable);
            if (obs.isEmpty()) {
                observers.remove(key);
            }
        }
    }

    /**
     * A PublishSubject keeps nothing, so events posted before a subscribe, or under a key with no
     * subscribers, are not delivered later.
     */
    public void post(@NonNull String key, @NonNull Object event) {
        List<Subject> obs = observers.get(key);
        if (obs != null && !obs.isEmpty()) {
            // A copy, so that a subscriber may unsubscribe while it handles the event.
            for (Subject observer : new ArrayList<>(obs)) {
                observer.onNext(event);
            }
        }
    }

}
