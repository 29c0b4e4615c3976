/*
 * Creates the app's shared objects from the application: a PreferencesStore, an EventRelay, a
 * BluetoothController and a configured Gson. Each method builds a fresh object on every call;
 * sharing comes from the scoped providers that wrap these methods.
 */
package pl.droidsonroids.rabbit.di;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import pl.droidsonroids.rabbit.RabbitApplication;
import pl.droidsonroids.rabbit.bus.EventRelay;
import pl.droidsonroids.rabbit.bluetooth.BluetoothController;
import pl.droidsonroids.rabbit.prefs.PreferencesStore;

public class AppModule {

    private RabbitApplication application;

    public AppModule(RabbitApplication application) {
        this.application = application;
    }

    /**
     * Uses the application context rather than the application reference, together with the Gson
     * passed in by CommunicatorProvider.
     */
    PreferencesStore provideCommunicator(Gson gson) {
        return new PreferencesStore(application.getApplicationContext(), gson);
    }
    EventRelay provideStore(){

        return new EventRelay();
    }

    BluetoothController provideDeviceManager(){
        return new BluetoothController(application.getApplicationContext());
    }


    Gson provideGson() {
        // 16, 128 and 8 are the FINAL, TRANSIENT and STATIC modifier flags
        return new GsonBuilder()
                .excludeFieldsWithModifiers(16, 128, 8)
                .serializeNulls()
                .create();
    }
}
