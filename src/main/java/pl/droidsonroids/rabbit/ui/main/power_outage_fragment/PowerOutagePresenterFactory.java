/*
 * Fills the injected fields of a PowerOutagePresenterImpl. It runs the BasePresenter injector
 * first, then sets preferencesStore and bluetoothController from their providers. create is a
 * static shorthand for the constructor.
 */
package pl.droidsonroids.rabbit.ui.main.power_outage_fragment;

import dagger.MembersInjector;

import javax.inject.Provider;

import pl.droidsonroids.rabbit.bluetooth.BluetoothController;
import pl.droidsonroids.rabbit.mvp.BasePresenter;
import pl.droidsonroids.rabbit.prefs.PreferencesStore;

public final class PowerOutagePresenterFactory implements MembersInjector<PowerOutagePresenterImpl> {
    private final MembersInjector<BasePresenter<PowerOutageView>> baseMembersInjector;

    private final Provider<PreferencesStore> preferencesStoreProvider;

    private final Provider<BluetoothController> bluetoothControllerProvider;

    public PowerOutagePresenterFactory(
            MembersInjector<BasePresenter<PowerOutageView>> baseMembersInjector,
            Provider<PreferencesStore> preferencesStoreProvider,
            Provider<BluetoothController> bluetoothControllerProvider) {
        // The asserts run only when assertions are enabled; otherwise a null argument is stored
        // and fails with a NullPointerException when injectMembers uses it.
        assert baseMembersInjector != null;
        this.baseMembersInjector = baseMembersInjector;
        assert preferencesStoreProvider != null;
        this.preferencesStoreProvider = preferencesStoreProvider;
        assert bluetoothControllerProvider != null;
        this.bluetoothControllerProvider = bluetoothControllerProvider;
    }

    @Override
    public void injectMembers(PowerOutagePresenterImpl instance) {
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        // Base-class fields are injected before this class's own two fields.
        baseMembersInjector.injectMembers(instance);
        // get is called on every injection, so whether presenters share these objects depends on
        // each provider's scope.
        instance.preferencesStore = preferencesStoreProvider.get();
        instance.bluetoothController = bluetoothControllerProvider.get();
    }

    public static MembersInjector<PowerOutagePresenterImpl> create(
            MembersInjector<BasePresenter<PowerOutageView>> baseMembersInjector,
            Provider<PreferencesStore> preferencesStoreProvider,
            Provider<BluetoothController> bluetoothControllerProvider) {
        return new PowerOutagePresenterFactory(
                baseMembersInjector, preferencesStoreProvider, bluetoothControllerProvider);
    }
}
