/*
 * Marker event with no payload; subscribers match it by type alone.
 */
package pl.droidsonroids.rabbit.bus.events;

import pl.droidsonroids.rabbit.bus.EventRelay;

public class ResetEvent extends EventRelay.Event {
}
