package pl.droidsonroids.rabbit.ui.main.drivers_settings_fragment;

import pl.droidsonroids.rabbit.bluetooth.BluetoothController;
import pl.droidsonroids.rabbit.bus.EventRelay;
import pl.droidsonroids.rabbit.mvp.BasePresenter;
import pl.droidsonroids.rabbit.prefs.PreferencesStore;

/**
 * Fills a DriversSettingsPresenterImpl's fields from the given providers, after the BasePresenter
 * fields are filled.
 */
public final class DriversSettingsFragmentInjector implements a.a_2<DriversSettingsPresenterImpl> {
  private final a.a_2<BasePresenter<DriversSettingsView>> baseInjector;
  private final javax.a.a_2<PreferencesStore> settingsProvider;
  private final javax.a.a_2<EventRelay> eventBusProvider;
  private final javax.a.a_2<BluetoothController> outputStoreProvider;

  public DriversSettingsFragmentInjector(a.a_2<BasePresenter<DriversSettingsView>> baseInjector, javax.a.a_2<PreferencesStore> settingsProvider, javax.a.a_2<EventRelay> eventBusProvider, javax.a.a_2<BluetoothController> outputStoreProvider) {
	// These assert checks run only when assertions are enabled. Otherwise a null provider is
	// stored here and fails later, at injection.
	assert baseInjector != null;
	this.baseInjector = baseInjector;
	assert settingsProvider != null;
	this.settingsProvider = settingsProvider;
	assert eventBusProvider != null;
	this.eventBusProvider = eventBusProvider;
	assert outputStoreProvider != null;
	this.outputStoreProvider = outputStoreProvider;
  }

  @Override
  public void a(DriversSettingsPresenterImpl instance) {
	if (instance == null) {
	  throw new NullPointerException("Cannot inject members into a null reference");
	}
	// Base fields go in first, and the fields below are set after them. The settings provider
	// fills settingsRepository, the event relay fills driversRepository, and the Bluetooth
	// controller fills rabbitRepository.
	baseInjector.a(instance);
	instance.settingsRepository = settingsProvider.a();
	instance.driversRepository = eventBusProvider.a();
	instance.rabbitRepository = outputStoreProvider.a();
  }

  public static a.a_2<DriversSettingsPresenterImpl> create(a.a_2<BasePresenter<DriversSettingsView>> baseInjector, javax.a.a_2<PreferencesStore> settingsProvider, javax.a.a_2<EventRelay> eventBusProvider, javax.a.a_2<BluetoothController> outputStoreProvider) {
	return new DriversSettingsFragmentInjector(baseInjector, settingsProvider, eventBusProvider, outputStoreProvider);
  }
}
