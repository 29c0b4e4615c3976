package pl.droidsonroids.rabbit.bus.events;

import pl.droidsonroids.rabbit.bus.EventRelay;

/**
 * Posted when the link to the device drops. A reconnection is one where no command was waiting
 * for its reply; handled tells that someone already dealt with the drop.
 */
public class ConnectionStateEvent extends EventRelay.Event {

    private final boolean handled;
    private final boolean reconnection;

    public ConnectionStateEvent(boolean handled, boolean reconnection) {
        this.handled = handled;
        this.reconnection = reconnection;
    }

    public boolean isHandled() {
        return handled;
    }

    public boolean isReconnection() {
        return reconnection;
    }
}
