/*
 * Keeps a registry of observers per event class and calls each of them, in attach order, on the
 * calling thread when an object of exactly that class is reported. getDefault returns one shared
 * instance. attach and detach change the registry that nodifyObservers reads.
 */
package cn.v6.v6library.event;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Passes an object to the observers attached for its class, on the calling thread.
 */
public final class EventManager {

    private static final EventManager DEFAULT = new EventManager();

    private final Map<Class<?>, List<EventObserver>> observers = new ConcurrentHashMap<>();

    public static EventManager getDefault() {
        return DEFAULT;
    }

    public void attach(EventObserver observer, Class<?> eventClass) {
        if (observer == null || eventClass == null) {
            return;
        }
        List<EventObserver> list = observers.get(eventClass);
        if (list == null) {
            // Copy-on-write, so an observer can detach itself or attach another during
            // notification without breaking the loop.
            list = new CopyOnWriteArrayList<>();
            observers.put(eventClass, list);
        }
        if (!list.contains(observer)) {
            list.add(observer);
        }
    }

    public void detach(EventObserver observer, Class<?> eventClass) {
        List<EventObserver> list = observers.get(eventClass);
        if (list != null) {
            list.remove(observer);
        }
    }

    public void nodifyObservers(Object sender, String event) {
        if (sender == null) {
            return;
        }
        // Lookup uses the sender's exact runtime class, so observers attached for a superclass or
        // interface are not called.
        List<EventObserver> list = observers.get(sender.getClass());
        if (list != null) {
            for (EventObserver observer : list) {
                observer.onEventChange(sender, event);
            }
        }
    }
}
