/*
 * Marker event with no payload; subscribers match it by type alone.
 */
package pl.droidsonroids.rabbit.bus.events;

import pl.droidsonroids.rabbit.bus.EventRelay;

public class CancelEvent extends EventRelay.Event {
}
