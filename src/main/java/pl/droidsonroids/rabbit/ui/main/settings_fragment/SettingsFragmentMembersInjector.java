/*
 * Fills the injectable fields of a SettingsPresenterImpl. The inherited
 * BasePresenter<SettingsView> members go to a delegate injector first. Then preferencesStore,
 * bluetoothController and eventBus are assigned straight from their providers, so those fields
 * must stay visible to this package.
 */
package pl.droidsonroids.rabbit.ui.main.settings_fragment;

import dagger.MembersInjector;

import javax.inject.Provider;

import pl.droidsonroids.rabbit.bluetooth.BluetoothController;
import pl.droidsonroids.rabbit.bus.EventRelay;
import pl.droidsonroids.rabbit.mvp.BasePresenter;
import pl.droidsonroids.rabbit.prefs.PreferencesStore;

public final class SettingsFragmentMembersInjector implements MembersInjector<SettingsPresenterImpl> {
    private final MembersInjector<BasePresenter<SettingsView>> presenterMembersInjector;
    private final Provider<PreferencesStore> preferencesStoreProvider;
    private final Provider<BluetoothController> bluetoothControllerProvider;
    private final Provider<EventRelay> eventBusProvider;

    /**
     * The asserts only run when the JVM has assertions enabled; otherwise a null provider is
     * stored and fails with a NullPointerException only once injectMembers calls it.
     */
    public SettingsFragmentMembersInjector(
            MembersInjector<BasePresenter<SettingsView>> presenterMembersInjector, Provider<PreferencesStore> preferencesStoreProvider, Provider<BluetoothController> bluetoothControllerProvider, Provider<EventRelay> eventBusProvider) {
        assert presenterMembersInjector != null;
        this.presenterMembersInjector = presenterMembersInjector;
        assert preferencesStoreProvider != null;
        this.preferencesStoreProvider = preferencesStoreProvider;
        assert bluetoothControllerProvider != null;
        this.bluetoothControllerProvider = bluetoothControllerProvider;
        assert eventBusProvider != null;
        this.eventBusProvider = eventBusProvider;
    }

    @Override
    public void injectMembers(SettingsPresenterImpl instance) {
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        // The delegate runs first so the base-class members are in place before the subclass
        // fields. get() is called again on every injection, so whether instances are shared
        // depends on how the providers are scoped.
        presenterMembersInjector.injectMembers(instance);
        instance.preferencesStore = preferencesStoreProvider.get();
        instance.bluetoothController = bluetoothControllerProvider.get();
        instance.eventBus = eventBusProvider.get();
    }

    /**
     * Static factory that forwards its arguments to the constructor in the same order.
     */
    public static MembersInjector<SettingsPresenterImpl> create(
            MembersInjector<BasePresenter<SettingsView>> presenterMembersInjector, Provider<PreferencesStore> preferencesStoreProvider, Provider<BluetoothController> bluetoothControllerProvider, Provider<EventRelay> eventBusProvider) {
        return new SettingsFragmentMembersInjector(
                presenterMembersInjector, preferencesStoreProvider, bluetoothControllerProvider, eventBusProvider);
    }
}
