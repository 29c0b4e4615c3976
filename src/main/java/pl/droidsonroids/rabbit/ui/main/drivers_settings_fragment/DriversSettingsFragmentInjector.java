package pl.droidsonroids.rabbit.ui.main.drivers_settings_fragment;

import dagger.MembersInjector;

import javax.inject.Provider;

import pl.droidsonroids.rabbit.bluetooth.BluetoothController;
import pl.droidsonroids.rabbit.bus.EventRelay;
import pl.droidsonroids.rabbit.mvp.BasePresenter;
import pl.droidsonroids.rabbit.prefs.PreferencesStore;

/**
 * Fills a DriversSettingsPresenterImpl's fields from the given providers, after the BasePresenter
 * fields are filled.
 */
public final class DriversSettingsFragmentInjector implements MembersInjector<DriversSettingsPresenterImpl> {
  private final MembersInjector<BasePresenter<DriversSettingsView>> baseInjector;
  private final Provider<PreferencesStore> settingsProvider;
  private final Provider<EventRelay> eventBusProvider;
  private final Provider<BluetoothController> outputStoreProvider;

  public DriversSettingsFragmentInjector(MembersInjector<BasePresenter<DriversSettingsView>> baseInjector, Provider<PreferencesStore> settingsProvider, Provider<EventRelay> eventBusProvider, Provider<BluetoothController> outputStoreProvider) {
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
  public void injectMembers(DriversSettingsPresenterImpl instance) {
	if (instance == null) {
	  throw new NullPointerException("Cannot inject members into a null reference");
	}
	// Base fields go in first, and the fields below are set after them. The settings provider
	// fills settingsRepository, the event relay fills driversRepository, and the Bluetooth
	// controller fills rabbitRepository.
	baseInjector.injectMembers(instance);
	instance.settingsRepository = settingsProvider.get();
	instance.driversRepository = eventBusProvider.get();
	instance.rabbitRepository = outputStoreProvider.get();
  }

  public static MembersInjector<DriversSettingsPresenterImpl> create(MembersInjector<BasePresenter<DriversSettingsView>> baseInjector, Provider<PreferencesStore> settingsProvider, Provider<EventRelay> eventBusProvider, Provider<BluetoothController> outputStoreProvider) {
	return new DriversSettingsFragmentInjector(baseInjector, settingsProvider, eventBusProvider, outputStoreProvider);
  }
}
