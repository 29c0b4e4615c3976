/*
 * Wires a StatusPresenterImpl, whose constructor asks the application component to inject it and
 * then reads eventBus, so every field set here must be filled when injectMembers returns. The
 * static create factory and the constructor take the delegate and four providers in the same
 * order, and each injection pulls a value from every provider again.
 */
package pl.droidsonroids.rabbit.ui.main.status_fragment;

import com.google.gson.Gson;

import dagger.MembersInjector;

import javax.inject.Provider;

import pl.droidsonroids.rabbit.bluetooth.BluetoothController;
import pl.droidsonroids.rabbit.bus.EventRelay;
import pl.droidsonroids.rabbit.mvp.BasePresenter;
import pl.droidsonroids.rabbit.prefs.PreferencesStore;

/**
 * Injects a StatusPresenterImpl: the BasePresenter<StatusView> members go through the delegate
 * injector, then bluetoothController, preferencesStore, gson and eventBus are set from their providers.
 */
public final class StatusFragmentMembersInjector implements MembersInjector<StatusPresenterImpl> {
    /**
     * Injector for the fields declared in BasePresenter<StatusView>; it runs before the four
     * providers below are read.
     */
    private final MembersInjector<BasePresenter<StatusView>> presenterMembersInjector;
    private final Provider<BluetoothController> bluetoothControllerProvider;
    private final Provider<PreferencesStore> preferencesStoreProvider;
    private final Provider<Gson> gsonProvider;
    private final Provider<EventRelay> eventBusProvider;

    public StatusFragmentMembersInjector(
            MembersInjector<BasePresenter<StatusView>> presenterMembersInjector, Provider<BluetoothController> bluetoothControllerProvider, Provider<PreferencesStore> preferencesStoreProvider, Provider<Gson> gsonProvider, Provider<EventRelay> eventBusProvider) {
        // The asserts check only when assertions are enabled; without them a null provider is kept
        // and surfaces as a NullPointerException inside injectMembers.
        assert presenterMembersInjector != null;
        this.presenterMembersInjector = presenterMembersInjector;
        assert bluetoothControllerProvider != null;
        this.bluetoothControllerProvider = bluetoothControllerProvider;
        assert preferencesStoreProvider != null;
        this.preferencesStoreProvider = preferencesStoreProvider;
        assert gsonProvider != null;
        this.gsonProvider = gsonProvider;
        assert eventBusProvider != null;
        this.eventBusProvider = eventBusProvider;
    }

    @Override
    public void injectMembers(StatusPresenterImpl instance) {
        // Rejects null before anything is delegated, so the delegate never receives a null
        // instance.
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        presenterMembersInjector.injectMembers(instance);
        // The fields are assigned directly, so they must remain visible to this package.
        instance.bluetoothController = bluetoothControllerProvider.get();
        instance.preferencesStore = preferencesStoreProvider.get();
        instance.gson = gsonProvider.get();
        instance.eventBus = eventBusProvider.get();
    }

    public static MembersInjector<StatusPresenterImpl> create(
            MembersInjector<BasePresenter<StatusView>> presenterMembersInjector, Provider<BluetoothController> bluetoothControllerProvider, Provider<PreferencesStore> preferencesStoreProvider, Provider<Gson> gsonProvider, Provider<EventRelay> eventBusProvider) {
        return new StatusFragmentMembersInjector(
                presenterMembersInjector,
                bluetoothControllerProvider,
                preferencesStoreProvider,
                gsonProvider,
                eventBusProvider);
    }
}
