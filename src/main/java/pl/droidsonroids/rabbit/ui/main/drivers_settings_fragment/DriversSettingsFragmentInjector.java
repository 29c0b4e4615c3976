/*
 * Fills the dependency fields of a DriversSettingsPresenterImpl, even though the class name says
 * fragment. The base presenter fields come first, through a delegated MembersInjector. Then the
 * settings store, the event relay and the Bluetooth controller are set from their providers. Each
 * injectMembers call asks every provider again, so whether instances are shared depends only on
 * how those providers are bound.
 */
package pl.droidsonroids.rabbit.ui.main.drivers_settings_fragment;

import dagger.MembersInjector;

import javax.inject.Provider;

import pl.droidsonroids.rabbit.bluetooth.BluetoothController;
import pl.droidsonroids.rabbit.bus.EventRelay;
import pl.droidsonroids.rabbit.mvp.BasePresenter;
import pl.droidsonroids.rabbit.prefs.PreferencesStore;

public final class DriversSettingsFragmentInjector implements MembersInjector<DriversSettingsPresenterImpl> {
  private final MembersInjector<BasePresenter<DriversSettingsView>> baseInjector;
  private final Provider<PreferencesStore> preferencesStoreProvider;
  private final Provider<EventRelay> eventBusProvider;
  private final Provider<BluetoothController> bluetoothControllerProvider;

  public DriversSettingsFragmentInjector(MembersInjector<BasePresenter<DriversSettingsView>> baseInjector, Provider<PreferencesStore> preferencesStoreProvider, Provider<EventRelay> eventBusProvider, Provider<BluetoothController> bluetoothControllerProvider) {
	// These asserts run only when JVM assertions are enabled; otherwise a null argument is stored
	// and only fails later, inside injectMembers.
	assert baseInjector != null;
	this.baseInjector = baseInjector;
	assert preferencesStoreProvider != null;
	this.preferencesStoreProvider = preferencesStoreProvider;
	assert eventBusProvider != null;
	this.eventBusProvider = eventBusProvider;
	assert bluetoothControllerProvider != null;
	this.bluetoothControllerProvider = bluetoothControllerProvider;
  }

  @Override
  public void injectMembers(DriversSettingsPresenterImpl instance) {
	// A null instance is rejected before any provider or the base injector is touched, so no
	// provider is asked for a value.
	if (instance == null) {
	  throw new NullPointerException("Cannot inject members into a null reference");
	}
	// Base fields go in first, and the fields below are set after them. The settings provider
	// fills preferencesStore, the event relay fills eventBus, and the Bluetooth
	// controller fills bluetoothController.
	baseInjector.injectMembers(instance);
	instance.preferencesStore = preferencesStoreProvider.get();
	instance.eventBus = eventBusProvider.get();
	instance.bluetoothController = bluetoothControllerProvider.get();
  }

  /**
   * Static entry point that just wraps the constructor and returns it as the MembersInjector
   * interface.
   */
  public static MembersInjector<DriversSettingsPresenterImpl> create(MembersInjector<BasePresenter<DriversSettingsView>> baseInjector, Provider<PreferencesStore> preferencesStoreProvider, Provider<EventRelay> eventBusProvider, Provider<BluetoothController> bluetoothControllerProvider) {
	return new DriversSettingsFragmentInjector(baseInjector, preferencesStoreProvider, eventBusProvider, bluetoothControllerProvider);
  }
}
