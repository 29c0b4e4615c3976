/*
 * A publish/subscribe bus. post pushes events into one serialized subject, and ofType gives
 * subscribers a typed stream that holds only the events posted after they subscribe.
 */
package pl.droidsonroids.rabbit.bus;

import rx.Observable;
import rx.subjects.PublishSubject;
import rx.subjects.SerializedSubject;
import rx.subjects.Subject;

public class EventRelay {

    private final Subject<Event, Event> relay = new SerializedSubject<>(PublishSubject.create());
    private final Observable<Event> stream = relay.asObservable();

    public void post(Event event) {
        relay.onNext(event);
    }

    public <T> Observable<T> ofType(Class<T> eventType) {
        return stream.ofType(eventType);
    }

    /**
     * Base class of all relayed events
     */
    public static class Event {
    }
}
