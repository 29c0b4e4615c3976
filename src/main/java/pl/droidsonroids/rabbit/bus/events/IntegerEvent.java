/*
 * Event carrying a boxed Integer fixed at construction, which may be null.
 */
package pl.droidsonroids.rabbit.bus.events;

import pl.droidsonroids.rabbit.bus.EventRelay;

public class IntegerEvent extends EventRelay.Event {

    private final Integer value;

    public IntegerEvent(Integer value) {
        this.value = value;
    }
}
