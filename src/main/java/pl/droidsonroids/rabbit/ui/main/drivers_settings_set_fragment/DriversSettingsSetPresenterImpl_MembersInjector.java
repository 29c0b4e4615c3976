/*
 * Assigns the presenter's injected fields from providers, after delegating the BasePresenter
 * fields to the supertype injector. create is a static factory that does the same as the
 * constructor. DriversSettingsSetPresenterImpl reads eventBus right after requesting injection in
 * its constructor, so eventBus must hold a value by then.
 */
package pl.droidsonroids.rabbit.ui.main.drivers_settings_set_fragment;

import dagger.MembersInjector;
import javax.inject.Provider;

import pl.droidsonroids.rabbit.bluetooth.BluetoothController;
import pl.droidsonroids.rabbit.bus.EventRelay;
import pl.droidsonroids.rabbit.mvp.BasePresenter;

/**
 * Injects the BasePresenter members first, then eventBus and bluetoothController. Each provider is
 * called once per injection.
 */
public final class DriversSettingsSetPresenterImpl_MembersInjector implements MembersInjector<DriversSettingsSetPresenterImpl> {
  /**
   * Injector for the generic BasePresenter fields, so the supertype's members are filled by their
   * own injector rather than here.
   */
  private final MembersInjector<BasePresenter<DriversSettingsSetView>> presenterMembersInjector;
  private final Provider<EventRelay> eventBusProvider;
  private final Provider<BluetoothController> bluetoothControllerProvider;

  public DriversSettingsSetPresenterImpl_MembersInjector(MembersInjector<BasePresenter<DriversSettingsSetView>> presenterMembersInjector, Provider<EventRelay> eventBusProvider, Provider<BluetoothController> bluetoothControllerProvider) {  
    // These null checks are assert statements, active only when the JVM runs with assertions
    // enabled; otherwise a null provider surfaces later in injectMembers.
    assert presenterMembersInjector != null;
    this.presenterMembersInjector = presenterMembersInjector;
    assert eventBusProvider != null;
    this.eventBusProvider = eventBusProvider;
    assert bluetoothControllerProvider != null;
    this.bluetoothControllerProvider = bluetoothControllerProvider;
  }

  @Override
  public void injectMembers(DriversSettingsSetPresenterImpl instance) {  
    if (instance == null) {
      // Rejects a null target before any injector or provider is called.
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    presenterMembersInjector.injectMembers(instance);
    instance.eventBus = eventBusProvider.get();
    // In the presenter, bluetoothController is read only by isConnected, so assigning it after
    // eventBus does not affect the constructor's subscription.
    instance.bluetoothController = bluetoothControllerProvider.get();
  }

  public static MembersInjector<DriversSettingsSetPresenterImpl> create(MembersInjector<BasePresenter<DriversSettingsSetView>> presenterMembersInjector, Provider<EventRelay> eventBusProvider, Provider<BluetoothController> bluetoothControllerProvider) {  
      return new DriversSettingsSetPresenterImpl_MembersInjector(presenterMembersInjector, eventBusProvider, bluetoothControllerProvider);
  }
}
