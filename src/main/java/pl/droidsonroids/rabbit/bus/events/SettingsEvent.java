/*
 * Event carrying one DriversSettings record, fixed at construction and read through getSettings.
 * Subscribers receive the same object reference that the poster supplied.
 */
package pl.droidsonroids.rabbit.bus.events;

import pl.droidsonroids.rabbit.bus.EventRelay;
import pl.droidsonroids.rabbit.model.database.DriversSettings;

public class SettingsEvent extends EventRelay.Event {

    private final DriversSettings settings;

    public SettingsEvent(DriversSettings settings) {
        this.settings = settings;
    }

    public DriversSettings getSettings() {
        return settings;
    }
}
