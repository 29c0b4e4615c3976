package pl.droidsonroids.rabbit.bus;

import c.h.b_2;
import c.h.c_2;

/**
 * post accepts only Event subclasses, and every ofType call reads one shared stream.
 */
public class EventRelay {

    private final c_2<Event, Event> relay = new b_2<>(c.h.a_2.d());
    private final c.a_2<Event> stream = relay.b();

    public void post(Event event) {
        relay.a_(event);
    }

    public <T> c.a_2<T> ofType(Class<T> eventType) {
        return stream.b(eventType);
    }

    /**
     * Base class of all relayed events
     */
    public static class Event {
    }
}
