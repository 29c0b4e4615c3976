/*
 * Event carrying a text string, set in the constructor and read by getText.
 */
package pl.droidsonroids.rabbit.bus.events;

import pl.droidsonroids.rabbit.bus.EventRelay;

public class TextEvent extends EventRelay.Event {

    private String text;

    public TextEvent(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }
}
