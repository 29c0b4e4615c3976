/*
 * Fills the presenter's injected fields from providers held since construction; create is a static
 * factory taking the same arguments as the constructor.
 */
package pl.droidsonroids.rabbit.ui.main.drivers_settings_main_fragment;

import com.google.gson.Gson;

import dagger.MembersInjector;
import javax.inject.Provider;

import pl.droidsonroids.rabbit.bluetooth.BluetoothController;
import pl.droidsonroids.rabbit.bus.EventRelay;
import pl.droidsonroids.rabbit.mvp.BasePresenter;
import pl.droidsonroids.rabbit.prefs.PreferencesStore;

/**
 * Dagger members injector. It sets the base presenter's members first, then the four collaborator
 * fields of the presenter.
 */
public final class DriversSettingsMainPresenterMembersInjector implements MembersInjector<DriversSettingsMainPresenterImpl> {
  private final MembersInjector<BasePresenter<DriversSettingsMainView>> parentInjector;
  private final Provider<PreferencesStore> preferencesStoreProvider;
  private final Provider<EventRelay> eventBusProvider;
  private final Provider<BluetoothController> bluetoothControllerProvider;
  private final Provider<Gson> gsonProvider;

  /**
   * The asserts run only when Java assertions are enabled. Otherwise a null argument is stored and
   * fails later, in injectMembers.
   */
  public DriversSettingsMainPresenterMembersInjector(MembersInjector<BasePresenter<DriversSettingsMainView>> parentInjector, Provider<PreferencesStore> preferencesStoreProvider, Provider<EventRelay> eventBusProvider, Provider<BluetoothController> bluetoothControllerProvider, Provider<Gson> gsonProvider) {  
    assert parentInjector != null;
    this.parentInjector = parentInjector;
    assert preferencesStoreProvider != null;
    this.preferencesStoreProvider = preferencesStoreProvider;
    assert eventBusProvider != null;
    this.eventBusProvider = eventBusProvider;
    assert bluetoothControllerProvider != null;
    this.bluetoothControllerProvider = bluetoothControllerProvider;
    assert gsonProvider != null;
    this.gsonProvider = gsonProvider;
  }

  @Override
  public void injectMembers(DriversSettingsMainPresenterImpl instance) {
    // A null instance is rejected before the parent injector sees it.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Delegating to the parent injector covers fields this class does not name.
    parentInjector.injectMembers(instance);
    // Each provider's get runs on every injection, so whether presenters share one store, bus,
    // controller or Gson depends on how that provider is scoped.
    instance.preferencesStore = preferencesStoreProvider.get();
    instance.eventBus = eventBusProvider.get();
    instance.bluetoothController = bluetoothControllerProvider.get();
    instance.gson = gsonProvider.get();
  }

  /**
   * Returns the interface type, so callers depend only on MembersInjector.
   */
  public static MembersInjector<DriversSettingsMainPresenterImpl> create(MembersInjector<BasePresenter<DriversSettingsMainView>> parentInjector, Provider<PreferencesStore> preferencesStoreProvider, Provider<EventRelay> eventBusProvider, Provider<BluetoothController> bluetoothControllerProvider, Provider<Gson> gsonProvider) {  
      return new DriversSettingsMainPresenterMembersInjector(parentInjector, preferencesStoreProvider, eventBusProvider, bluetoothControllerProvider, gsonProvider);
  }
}
