package pl.droidsonroids.rabbit.bus.events;

import pl.droidsonroids.rabbit.bus.EventRelay;

/**
 * Carries the device's coordinates to open the map with, longitude first.
 */
public class MapLocationEvent extends EventRelay.Event {

    private final float longitude;
    private final float latitude;

    public MapLocationEvent(float longitude, float latitude) {
        this.longitude = longitude;
        this.latitude = latitude;
    }

    public float getLongitude() {
        return longitude;
    }

    public float getLatitude() {
        return latitude;
    }
}
