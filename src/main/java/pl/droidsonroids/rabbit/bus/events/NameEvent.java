/*
 * Event carrying a name string fixed at construction and exposed through getText.
 */
package pl.droidsonroids.rabbit.bus.events;

import pl.droidsonroids.rabbit.bus.EventRelay;

public class NameEvent extends EventRelay.Event {

    private final String text;

    public NameEvent(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }
}
