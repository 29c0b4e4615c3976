/*
 * Declares one injection method per class that receives shared objects, and a Factory that builds
 * the implementation around an AppModule for the given application. Each method fills the members
 * of an object the caller already made; none of them creates one.
 */
package pl.droidsonroids.rabbit.di;

import pl.droidsonroids.rabbit.RabbitApplication;
import pl.droidsonroids.rabbit.bluetooth.BluetoothController;
import pl.droidsonroids.rabbit.mvp.Message;
import pl.droidsonroids.rabbit.ui.main.MainPresenterImpl;
import pl.droidsonroids.rabbit.ui.main.apc_led_fragment.ApcLedPresenterImpl;
import pl.droidsonroids.rabbit.ui.main.disconnected_fragment.DevicesAdapter;
import pl.droidsonroids.rabbit.ui.main.disconnected_fragment.DisconnectedPresenterImpl;
import pl.droidsonroids.rabbit.ui.main.drivers_settings_fragment.DriversSettingsPresenterImpl;
import pl.droidsonroids.rabbit.ui.main.drivers_settings_fragment_tab.DriversSettingsTabPresenter;
import pl.droidsonroids.rabbit.ui.main.drivers_settings_main_fragment.DriversSettingsMainPresenterImpl;
import pl.droidsonroids.rabbit.ui.main.drivers_settings_set_fragment.DriversSettingsAdapter;
import pl.droidsonroids.rabbit.ui.main.drivers_settings_set_fragment.DriversSettingsSetPresenterImpl;
import pl.droidsonroids.rabbit.ui.main.map_fragment.MapPresenterImpl;
import pl.droidsonroids.rabbit.ui.main.power_outage_fragment.PowerOutagePresenterImpl;
import pl.droidsonroids.rabbit.ui.main.settings_fragment.SettingsPresenterImpl;
import pl.droidsonroids.rabbit.ui.main.status_fragment.StatusPresenterImpl;

/**
 * Injects the objects provided by {@link AppModule} into the app's presenters, adapters and controllers.
 */
public interface AppComponent {

    void injectEvent(Message message);

    void injectDisconnectedFragment(DisconnectedPresenterImpl fragment);
    void injectMainActivity(MainPresenterImpl activity);
    /**
     * BluetoothController is both a provided object and an injection target; this call fills the
     * members of whichever controller is passed in, separately from the one the component
     * supplies.
     */
    void injectDeviceManager(BluetoothController deviceManager);

    void injectDevicesAdapter(DevicesAdapter adapter);

    void injectStatusFragment(StatusPresenterImpl fragment);

    void injectDriversSettingsFragment(DriversSettingsPresenterImpl fragment);
    void injectDriversSettingsSetFragment(DriversSettingsSetPresenterImpl fragment);

    void injectDriversSettingsTab(DriversSettingsTabPresenter tab);

    void injectDriversSettingsAdapter(DriversSettingsAdapter adapter);

    void injectPowerOutageFragment(PowerOutagePresenterImpl fragment);
    void injectSettingsFragment(SettingsPresenterImpl fragment);
    void injectDriversSettingsMainFragment(DriversSettingsMainPresenterImpl fragment);

    void injectMapFragment(MapPresenterImpl fragment);
    void injectApcLedFragment(ApcLedPresenterImpl fragment);

    /**
     * Every create call makes a new AppModule and a new component, so objects cached per
     * component, such as the EventRelay, are not shared between two components; RabbitApplication
     * calls it once, in onCreate.
     */
    final class Factory {
        public static AppComponent create(RabbitApplication application) {
            // build() throws IllegalStateException when no module is set, which cannot happen here
            // because one is always passed.
            return AppComponentImpl.builder()
                    .appModule(new AppModule(application))
                    .build();
        }
    }
}
