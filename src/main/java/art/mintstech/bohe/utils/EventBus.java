package art.mintstech.bohe.utils;

import android.support.annotation.NonNull;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Maps each key to a list. Every subscribe adds a new entry, and post calls onNext on every entry
 * for that key.
 */
public class EventBus {

    private static EventBus instance;

    private HashMap<String, List<rx.o.c_2>> observers = new HashMap<>();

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

    public <T> rx.c_2<T> subscribe(@NonNull String key, @NonNull Class<T> clazz) {
        List<rx.o.c_2> obs = observers.get(key);
        if (obs == null) {
            obs = new ArrayList<>();
            observers.put(key, obs);
        }
        rx.o.b_2<T> observable = rx.o.b_2.c();
        obs.add(observable);
        return observable;
    }

    public void unsubscribe(@NonNull String key, @NonNull rx.c_2 observable) {
        List<rx.o.c_2> obs = observers.get(key);
        if (obs != null) {
            obs.remove((rx.o.c_2) observable);
            // The key is dropped once its list is empty, so the map keeps no dead keys.
            if (obs.isEmpty()) {
                observers.remove(key);
            }
        }
    }

    public void post(@NonNull String key, @NonNull Object event) {
        List<rx.o.c_2> obs = observers.get(key);
        // Posting to a key with no subscribers does nothing.
        if (obs != null && !obs.isEmpty()) {
            for (rx.o.c_2 observer : obs) {
                observer.onNext(event);
            }
        }
    }

}
