/*
 * Event carrying one boolean flag, fixed at construction and read by isEnabled.
 */
package pl.droidsonroids.rabbit.bus.events;

import pl.droidsonroids.rabbit.bus.EventRelay;

public class FlagEvent extends EventRelay.Event {

    private final boolean enabled;

    public FlagEvent(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isEnabled() {
        return enabled;
    }
}
